/*
 * Turns the toolbar into the action bar, connects it and the drawer layout to the drawer fragment
 * that the layout declares, and adds the driver home fragment only on first creation. setUp needs
 * the fragment and the drawer layout that setContentView has just inflated.
 */
package com.evremex.driver;

import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.evremex.fragment.DriverHomeFragment;
import com.evremex.fragment.NavigationDrawerFragment;
import com.raldeno.vtsexpert.R;

/**
 * The driver's screen: the drawer menu, and the home map in lv_monthly_report, the container that
 * the menu's screens replace.
 */
public class DriverDashboard extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driver_dashboard);
        Toolbar toolbar = (Toolbar) findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);
        // The fragment comes from activity_driver_dashboard; if nav_drawer is missing there,
        // drawerFragment is null and setUp throws.
        NavigationDrawerFragment drawerFragment = (NavigationDrawerFragment)
                getSupportFragmentManager().findFragmentById(R.id.nav_drawer);
        drawerFragment.setUp(R.id.nav_drawer, (DrawerLayout) findViewById(R.id.drawer_layout), toolbar);
        // On recreation the restored fragment is kept, so the screen picked from the menu
        // survives.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.lv_monthly_report, DriverHomeFragment.newInstance()).commit();
        }
    }
}
