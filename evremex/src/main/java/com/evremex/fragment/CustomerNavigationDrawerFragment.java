/*
 * Shows the customer's navigation drawer: a RecyclerView of nine icon-and-label entries, plus a
 * toggle that links the drawer to the toolbar. onCreate reads a stored "user learned drawer" flag.
 * setUp must be called by the host activity after that, and before any item click, because clicks
 * use the DrawerLayout it stores. On first use, setUp opens the drawer unless the fragment is
 * being restored, and the first opening saves the flag as the string "true". A click closes the
 * drawer, then either swaps the content area for another fragment on the back stack, runs the
 * share or market helper, or signs out by deleting stored login keys and starting the login
 * screen.
 */
package com.evremex.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raldeno.vtsexpert.R;
import com.evremex.adapter.GippyzMenuAdapter;
import com.evremex.ats.LoginActivity;
import com.evremex.entity.DrawerMenu;
import com.evremex.utility.VTSUtils;

import java.util.ArrayList;
import java.util.List;

public class CustomerNavigationDrawerFragment extends Fragment implements GippyzMenuAdapter.GippyzOnItemClickListener {

    /**
     * Values in this file are stored as strings, so the boolean flag is written as "true" and read
     * back through Boolean.valueOf. Both static helpers below use this file name.
     */
    private static String PREF_FILE_NAME = "VTS_preference";//preference file name
    private static String KEY_USER_LEARNED_DRAWER = "user_learned_drawer";
    DrawerLayout mDrawerLayout;
    ActionBarDrawerToggle mDrawerToggle;
    RecyclerView mRecyclerView;
    GippyzMenuAdapter adapter;
    List<DrawerMenu> data = new ArrayList<>();

    //To keep track whether user has seen the drawer and is aware that the drawer
    //Exists. By default drawer is opened
    private boolean mUserLearnedDrawer;
    /**
     * True when the fragment is being recreated from saved state. In that case setUp leaves the
     * drawer closed, even for a user who has never opened it.
     */
    private boolean mFromSavedInstanceState;
    private View containerView;

    public CustomerNavigationDrawerFragment() {
    }

    @Override

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Boolean.valueOf returns true only for "true", ignoring case. A missing key returns the
        // default "false", so the drawer opens on first run.
        mUserLearnedDrawer = Boolean.valueOf(readFromPreferences(getActivity(), KEY_USER_LEARNED_DRAWER, "false"));
        if (savedInstanceState != null) {

            mFromSavedInstanceState = true;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_driver_home, container, false);
        mRecyclerView = (RecyclerView) v.findViewById(R.id.sp_report_type);
        // getData builds a new list on each call. Clicks come back to this fragment, and
        // onItemClicked maps the clicked position to an action.
        adapter = new GippyzMenuAdapter(getActivity(), getData());
        adapter.setClickListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(adapter);

        return v;
    }

    /**
     * Labels and icons are paired by index, and the loop stops at the end of the shorter array.
     * Both arrays hold nine entries, giving positions 0 to 8. onItemClicked depends on this order,
     * so reordering either array changes what each row does.
     */
    public static List<DrawerMenu> getData() {
        List<DrawerMenu> data = new ArrayList<>();

        // preparing navigation drawer items
        int[] icons = {R.drawable.idle_car, R.drawable.ic_small_car_pin, R.drawable.ic_tooltip_fuel_moving, R.drawable.ic_tooltip_fuel_stopped, R.drawable.ic_support_email, R.drawable.ic_share, R.drawable.ic_cast_on_0_light, R.drawable.ic_support, R.drawable.ic_tooltip_acl_idle};
        String[] items = {"Vehicle", "Reports", "Subscription", "Support", "Share", "Rate this App", "Bug Report", "Settings", "Sign Out"};
        for (int i = 0; i < items.length && i < icons.length; i++) {
            data.add(new DrawerMenu(icons[i], items[i]));
        }
        return data;
    }

    public void setUp(int fragment_id, DrawerLayout drawer, Toolbar toolbar) {

        // openDrawer below is given this view, so the id must name the drawer view inside the
        // DrawerLayout.
        containerView = getActivity().findViewById(fragment_id);
        mDrawerLayout = drawer;
        // The same string resource is used for both the open and the close accessibility
        // descriptions.
        mDrawerToggle = new ActionBarDrawerToggle(getActivity(), mDrawerLayout, toolbar, R.string.app_name, R.string.app_name) {
            //Called when drawer is open
            @Override
            public void onDrawerOpened(View drawerView) {
                // The flag is written only on the first opening. Later openings skip the
                // preference write.
                if (!mUserLearnedDrawer) {
                    mUserLearnedDrawer = true;
                    saveToPreferences(getActivity(), KEY_USER_LEARNED_DRAWER, mUserLearnedDrawer + "");

                }
                // Makes the activity rebuild its options menu, so the menu can differ while the
                // drawer is open or closed.
                getActivity().invalidateOptionsMenu();


            }

            //Called when drawer is closed
            @Override
            public void onDrawerClosed(View drawerView) {
                getActivity().invalidateOptionsMenu();


            }
        };
        //Open the drawer until the user has learned about it

        if (!mUserLearnedDrawer && !mFromSavedInstanceState) {
            mDrawerLayout.openDrawer(containerView);
        }
        // The toggle receives the drawer's slide and open/close events, which animate the toolbar
        // icon and call the overrides above.
        mDrawerLayout.setDrawerListener(mDrawerToggle);
        // Sync the toggle state once the drawer layout has been laid out
        mDrawerLayout.post(new Runnable() {
            @Override
            public void run() {
                mDrawerToggle.syncState();
            }
        });
    }

    public static void saveToPreferences(Context context, String preferenceName, String preferenceValue) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(preferenceName, preferenceValue);
        // apply updates the in-memory values at once and writes to disk in the background, so
        // readFromPreferences sees the new value straight away.
        editor.apply();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        System.gc();
    }

    /**
     * preferenceValue is the default that is returned when the key is absent.
     */
    public static String readFromPreferences(Context context, String preferenceName, String preferenceValue) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getString(preferenceName, preferenceValue);
    }

    @Override
    public void onItemClicked(View v, int position) {
        // The start drawer is closed before any action, whatever position was clicked.
        mDrawerLayout.closeDrawer(GravityCompat.START);

        // Positions 0, 1, 2, 3, 6 and 7 replace the view txt_moving with a new fragment and add it
        // to the back stack under "back", so Back returns to the previous screen. The positions
        // are distinct, so at most one branch runs.
        if (position == 0) {
            FragmentTransaction ft = getFragmentManager()
                    .beginTransaction();
            ft.replace(R.id.txt_moving, new VehiclesFragment()).addToBackStack("back")
                    .commit();

        }
        if (position == 1) {
            FragmentTransaction ft = getFragmentManager()
                    .beginTransaction();
            ft.replace(R.id.txt_moving, new CustomerReportFragment()).addToBackStack("back")
                    .commit();

        }
        if (position == 2) {
            FragmentTransaction ft = getFragmentManager()
                    .beginTransaction();
            ft.replace(R.id.txt_moving, new SubscriptionFragment()).addToBackStack("back")
                    .commit();

        }
        if (position == 3) {
            FragmentTransaction ft = getFragmentManager()
                    .beginTransaction();
            ft.replace(R.id.txt_moving, new SupportFragment()).addToBackStack("back")
                    .commit();
        }
        if (position == 4) {
            VTSUtils.shareApp(getActivity());


        }
        if (position == 5) {
            VTSUtils.launchMarket(getActivity());
        }

        if (position == 6) {
            FragmentTransaction ft = getFragmentManager()
                    .beginTransaction();
            ft.replace(R.id.txt_moving, new BugReportFragment()).addToBackStack("back")
                    .commit();

        }
        if (position == 7) {
            FragmentTransaction ft = getFragmentManager()
                    .beginTransaction();
            ft.replace(R.id.txt_moving, new SettingsFragment()).addToBackStack("back").commit();


        }
        if (position == 8) {
            // Sign out: each key is removed with commit, which writes synchronously, so the keys
            // are gone before the login screen starts.
            VTSUtils.getPreference(getActivity()).edit().remove("username").commit();
            VTSUtils.getPreference(getActivity()).edit().remove("password").commit();
            VTSUtils.getPreference(getActivity()).edit().remove("isLoggedIn").commit();
            Intent intent=new Intent(getActivity(), LoginActivity.class);
            startActivity(intent);
            VTSUtils.setAnimation(getActivity());
            // Finishing this activity keeps Back on the login screen from returning to the
            // signed-in screens.
            getActivity().finish();


        }

    }
}
