/*
 * Turns the toolbar into the action bar, connects it and the drawer layout to the drawer fragment
 * that the layout declares, and adds the home fragment only on first creation. The drawer fragment
 * has to exist before setUp is called, so the layout must be inflated first.
 */
package com.evremex.ats;

import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.evremex.fragment.CustomerHomeFragment;
import com.evremex.fragment.CustomerNavigationDrawerFragment;

/**
 * The customer's screen after sign-in: the drawer menu, and the home map in txt_moving, the
 * container that the menu's screens replace.
 */
public class CustomerDashboard extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_dashboard);
        Toolbar toolbar = (Toolbar) findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);
        // The fragment comes from activity_customer_dashboard itself; if nav_drawer is missing
        // there, drawerFragment is null and setUp throws.
        CustomerNavigationDrawerFragment drawerFragment = (CustomerNavigationDrawerFragment)
                getSupportFragmentManager().findFragmentById(R.id.nav_drawer);
        drawerFragment.setUp(R.id.nav_drawer, (DrawerLayout) findViewById(R.id.drawer_layout), toolbar);
        // After recreation the fragment manager restores the screen shown before, so replacing it
        // here would drop the menu choice.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.txt_moving, CustomerHomeFragment.newInstance()).commit();
        }
    }
}
