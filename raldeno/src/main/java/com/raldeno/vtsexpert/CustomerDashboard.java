/*
 * Builds the dashboard shell: the toolbar becomes the action bar, the drawer fragment declared in
 * the layout is wired to the drawer layout and the toolbar, and the home fragment fills
 * R.id.container.
 */
package com.raldeno.vtsexpert;

import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.raldeno.fragment.CustomerHomeFragment;
import com.raldeno.fragment.CustomerNavigationDrawerFragment;

/**
 * Customer screen: the fleet map under a toolbar, with the customer drawer. The drawer's screens
 * open inside the home screen's own container (fragment_customer_home).
 */
public class CustomerDashboard extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_dashboard);
        Toolbar toolbar = (Toolbar) findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);
        CustomerNavigationDrawerFragment drawerFragment = (CustomerNavigationDrawerFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_customer_navigation_drawer);
        drawerFragment.setUp(R.id.fragment_customer_navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout), toolbar);
        // On recreation the fragment manager restores the home fragment by itself, so replacing it
        // here again would swap the restored screen for a fresh one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.container, CustomerHomeFragment.newInstance()).commit();
        }
    }
}
