/*
 * Builds the driver screen once per creation: the layout is set, its toolbar becomes the action
 * bar, the drawer fragment is tied to the drawer layout and toolbar, and the home fragment fills
 * the container.
 */
package com.raldeno.driver;

import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import com.raldeno.fragment.DriverHomeFragment;
import com.raldeno.fragment.NavigationDrawerFragment;
import com.raldeno.vtsexpert.R;

/**
 * Driver screen: the driver home map under a toolbar, with the driver drawer.
 */
public class DriverDashboard extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driver_dashboard);
        Toolbar toolbar = (Toolbar) findViewById(R.id.app_bar);
        setSupportActionBar(toolbar);
        // The layout must declare this fragment with this ID, or the lookup returns null and setUp
        // throws.
        NavigationDrawerFragment drawerFragment = (NavigationDrawerFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
        drawerFragment.setUp(R.id.fragment_navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout), toolbar);
        // After recreation the fragment manager restores the existing home fragment, so adding
        // another only on a fresh start avoids replacing it.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.container, DriverHomeFragment.newInstance()).commit();
        }
    }
}
