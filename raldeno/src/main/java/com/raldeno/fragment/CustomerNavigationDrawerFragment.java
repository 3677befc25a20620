/*
 * Builds the customer's side drawer: a fixed nine-entry menu in a RecyclerView, a toggle that ties
 * the drawer to the toolbar, and the action for each tapped entry. The host activity must call
 * setUp once its layout exists, passing the id of the view holding this fragment, the DrawerLayout
 * and the Toolbar. onItemClicked relies on the mDrawerLayout set there. Whether the user has ever
 * opened the drawer is kept as a "true"/"false" string in a private preferences file: it is read
 * in onCreate and written on the first open, and until then the drawer opens by itself. Most
 * entries swap a fragment into the host's R.id.fragment_customer_home container; Share and Rate
 * call helpers, and Sign Out clears stored login values and returns to LoginActivity.
 */
package com.raldeno.fragment;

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

import com.raldeno.adapter.GippyzMenuAdapter;
import com.raldeno.entity.DrawerMenu;
import com.raldeno.utility.VTSUtils;
import com.raldeno.vtsexpert.LoginActivity;
import com.raldeno.vtsexpert.R;

import java.util.ArrayList;
import java.util.List;

public class CustomerNavigationDrawerFragment extends Fragment implements GippyzMenuAdapter.GippyzOnItemClickListener {
    /**
     * Name of the private SharedPreferences file used by both static preference helpers, so every
     * caller of them shares this one file.
     */
    private static String PREF_FILE_NAME = "VTS_preference";
    private static String KEY_USER_LEARNED_DRAWER = "user_learned_drawer";
    GippyzMenuAdapter adapter;
    RecyclerView mRecyclerView;
    private boolean mUserLearnedDrawer;
    private boolean mFromSavedInstanceState;
    private View containerView;
    DrawerLayout mDrawerLayout;
    ActionBarDrawerToggle mDrawerToggle;
    List<DrawerMenu> data = new ArrayList<DrawerMenu>();

    public CustomerNavigationDrawerFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flag is stored as a string, so it is parsed with Boolean.valueOf; the "false"
        // default and any stored value other than "true" (ignoring case) both give false.
        mUserLearnedDrawer = Boolean.valueOf(readFromPreferences(getActivity(), KEY_USER_LEARNED_DRAWER, "false"));
        // A non-null bundle means the fragment is being recreated, for example after a rotation,
        // so setUp will not force the drawer open again.
        if (savedInstanceState != null) {
            mFromSavedInstanceState = true;
        }


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_customer_navigation_drawer, container, false);
        mRecyclerView = (RecyclerView) v.findViewById(R.id.drawer_list);
        // The menu list is built fresh each time the view is created, and taps come back to
        // onItemClicked because this fragment is the adapter's listener.
        adapter = new GippyzMenuAdapter(getActivity(), getData());
        adapter.setClickListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(adapter);


        return v;
    }

    /**
     * Pairs icons with labels by index, stopping at the shorter array; both hold nine entries.
     * Their order fixes the positions onItemClicked switches on (0 Vehicle through 8 Sign Out), so
     * adding or reordering an entry needs the same change there.
     */
    public static List<DrawerMenu> getData() {
        List<DrawerMenu> data = new ArrayList<DrawerMenu>();
        int[] icons = {R.drawable.ic_vehicle, R.drawable.ic_report, R.drawable.ic_subscription, R.drawable.ic_support, R.drawable.ic_share, R.drawable.ic_rate,
                android.support.design.R.drawable.design_snackbar_background, R.drawable.ic_settings, R.drawable.ic_signout};
        String[] items = {"Vehicle", "Reports", "Subscription", "Support", "Share", "Rate this App", "Bug Report", "Settings", "Sign Out"};
        for (int i = 0; i < items.length && i < icons.length; i++) {
            DrawerMenu current = new DrawerMenu(icons[i], items[i]);
            data.add(current);
        }

        return data;
    }

    /**
     * fragment_id is looked up through the activity, so this must run after the activity's content
     * view is set. Both string arguments to the toggle are its open and close descriptions.
     */
    public void setUp(int fragment_id, DrawerLayout drawer, Toolbar toolbar) {

        containerView = getActivity().findViewById(fragment_id);
        mDrawerLayout = drawer;
        mDrawerToggle = new ActionBarDrawerToggle(getActivity(), mDrawerLayout, toolbar, R.string.app_name, R.string.app_name) {
            @Override
            public void onDrawerOpened(View drawerView) {
                // Only the first open writes the preference; later opens skip the write.
                if (!mUserLearnedDrawer) {
                    mUserLearnedDrawer = true;
                    saveToPreferences(getActivity(), KEY_USER_LEARNED_DRAWER, "" + mUserLearnedDrawer);
                }
                // Invalidating the options menu makes the activity rebuild its action bar items
                // for the new drawer state.
                getActivity().invalidateOptionsMenu();
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                getActivity().invalidateOptionsMenu();
            }
        };

        // Opens the drawer for a user who has never opened it, but not when the fragment was
        // recreated.
        if (!mUserLearnedDrawer && !mFromSavedInstanceState) {
            mDrawerLayout.openDrawer(containerView);
        }
        // Registering the toggle as listener is what makes the open and close callbacks above run
        // and the toolbar icon follow the drawer.
        mDrawerLayout.setDrawerListener(mDrawerToggle);
        // syncState is posted to run after the pending layout pass, so the toolbar icon matches
        // the open state DrawerLayout has restored by then.
        mDrawerLayout.post(new Runnable() {
            @Override
            public void run() {
                mDrawerToggle.syncState();
            }
        });


    }

    /**
     * apply writes asynchronously: a read in the same process sees the value at once, while the
     * disk write may finish later.
     */
    public static void saveToPreferences(Context context, String preferenceName, String preferenceValue) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(preferenceName, preferenceValue);
        editor.apply();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        System.gc();
    }

    /**
     * The third parameter is the default returned when the key is absent.
     */
    public static String readFromPreferences(Context context, String preferenceName, String preferenceValue) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getString(preferenceName, preferenceValue);

    }

    @Override
    public void onItemClicked(View v, int position) {
        // The drawer is closed first for every entry, Sign Out included.
        mDrawerLayout.closeDrawer(GravityCompat.START);
        if (position == 0) {
            // Each screen entry replaces the host container and goes on the back stack as "back",
            // so Back returns to the previous screen; tapping the same entry twice stacks two
            // copies.
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.replace(R.id.fragment_customer_home, new VehiclesFragment()).addToBackStack("back").commit();
        }
        if (position == 1) {
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.replace(R.id.fragment_customer_home, new CustomerReportFragment()).addToBackStack("back").commit();
        }
        if (position == 2) {
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.replace(R.id.fragment_customer_home, new SubscriptionFragment()).addToBackStack("back").commit();
        }
        if (position == 3) {
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.replace(R.id.fragment_customer_home, new SupportFragment()).addToBackStack("back").commit();
        }
        if (position == 4) {
            VTSUtils.shareApp(getActivity());
        }
        if (position == 5) {
            VTSUtils.launchMarket(getActivity());
        }
        if (position == 6) {
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.replace(R.id.fragment_customer_home, new BugReportFragment()).addToBackStack("back").commit();
        }
        if (position == 7) {
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.replace(R.id.fragment_customer_home, new SettingsFragment()).addToBackStack("back").commit();
        }
        if (position == 8) {
            // Each key is removed and committed synchronously on its own, so all three are gone
            // before LoginActivity starts.
            VTSUtils.getPreference(getActivity()).edit().remove("username").commit();
            VTSUtils.getPreference(getActivity()).edit().remove("password").commit();
            VTSUtils.getPreference(getActivity()).edit().remove("isLoggedIn").commit();
            startActivity(new Intent(getActivity(), LoginActivity.class));
            VTSUtils.setAnimation(getActivity());
            // Finishing the host after starting LoginActivity takes this activity out of the task,
            // so Back from the login screen does not return to it.
            getActivity().finish();
        }

    }
}
