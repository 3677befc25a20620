/*
 * Shows a fixed list of menu entries inside a navigation drawer and acts on taps by list position.
 * onCreate loads a saved flag that records whether the drawer has ever been opened. The host then
 * calls setUp with its DrawerLayout and Toolbar, which installs the toggle and opens the drawer
 * for a user who has never opened it. getData builds the entries, and their order fixes the
 * positions that onItemClicked switches on. The static preference helpers read and write string
 * values in one private preferences file.
 */
package com.evremex.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldeno.vtsexpert.R;
import com.evremex.adapter.GippyzMenuAdapter;
import com.evremex.entity.DrawerMenu;
import com.evremex.utility.VTSUtils;

import java.util.ArrayList;
import java.util.List;

public class NavigationDrawerFragment extends Fragment implements GippyzMenuAdapter.GippyzOnItemClickListener {

    /**
     * The flag is stored as the string "true" or "false" in this file, because both helpers deal
     * only in strings.
     */
    private static String PREF_FILE_NAME = "VTS_preference";
    private static String KEY_USER_LEARNED_DRAWER = "user_learned_drawer";
    RecyclerView mRecyclerView;
    GippyzMenuAdapter adapter;

    private ImageView imgProfile;
    private TextView txtUserName;
    private TextView txtUserEmail;



    private boolean mUserLearnedDrawer;
    /**
     * True when the fragment is recreated with saved state, which stops setUp from opening the
     * drawer on its own again.
     */
    private boolean mFromSavedInstanceState;
    private View containerView;
    DrawerLayout mDrawerLayout;
    ActionBarDrawerToggle mDrawerToggle;

    List<DrawerMenu> data = new ArrayList<>();

    public NavigationDrawerFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // An absent key yields the default "false", and Boolean.valueOf gives true only for
        // "true", ignoring case.
        mUserLearnedDrawer = Boolean.valueOf(readFromPreferences(getActivity(), KEY_USER_LEARNED_DRAWER, "false"));
        if (savedInstanceState != null) {
            mFromSavedInstanceState = true;
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        //     Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_support, container, false);
        mRecyclerView = (RecyclerView) v.findViewById(R.id.sp_report_type);




        adapter = new GippyzMenuAdapter(getActivity(), getData());
        adapter.setClickListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        mRecyclerView.setAdapter(adapter);

        return v;

    }

    /**
     * Pairs icons and labels by index, so entry i gets icons[i] and items[i]; the resulting order
     * is the position order that onItemClicked relies on.
     */
    public static List<DrawerMenu> getData() {
        List<DrawerMenu> data = new ArrayList<>();


        // preparing navigation drawer items
        int[] icons = {R.drawable.ic_media_route_off_mono_dark, R.drawable.ic_support_email,
                R.drawable.ic_share, R.drawable.ic_cast_on_0_light, R.drawable.ic_tooltip_acl_idle};
        String[] items = {"Invite Friends","Share", "Rate this App",
                "Bug Report", "Sign Out"};
        // Stops at the shorter array, so an extra label or icon is dropped rather than throwing;
        // with five of each the list has five entries.
        for (int i = 0; i < items.length && i < icons.length; i++) {
            DrawerMenu list = new DrawerMenu(icons[i], items[i]);
            data.add(list);
        }

        return data;
    }






    /**
     * Needs the fragment attached, as it uses getActivity(), and must run before any tap, because
     * onItemClicked closes the mDrawerLayout set here. fragment_id names the drawer's content view
     * in the activity layout.
     */
    public void setUp(int fragment_id, DrawerLayout drawer, Toolbar toolbar) {
        containerView = getActivity().findViewById(fragment_id);
        mDrawerLayout = drawer;
        mDrawerToggle = new ActionBarDrawerToggle(getActivity(), mDrawerLayout, toolbar, R.string.app_name, R.string.app_name) {
            @Override
            public void onDrawerOpened(View drawerView) {
                if (!mUserLearnedDrawer) {
                    mUserLearnedDrawer = true;
                    // Saving on the first open means later launches read true and skip the
                    // automatic open.
                    saveToPreferences(getActivity(), KEY_USER_LEARNED_DRAWER, mUserLearnedDrawer + "");
                }
                // Asks the activity to rebuild its options menu so the menu can reflect whether
                // the drawer is open or closed.
                getActivity().invalidateOptionsMenu();
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                getActivity().invalidateOptionsMenu();
            }
        };
        // Opens the drawer only for a user who has never opened it, and only on a fresh start, not
        // after recreation.
        if (!mUserLearnedDrawer && !mFromSavedInstanceState) {
            mDrawerLayout.openDrawer(containerView);
        }
        mDrawerLayout.setDrawerListener(mDrawerToggle);
        // syncState is posted so it runs after the layout pass, when the drawer's restored state
        // is known, keeping the toolbar icon in step.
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
        editor.apply();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        System.gc();
    }

    /**
     * Returns the stored string, or preferenceValue when the key has never been written.
     */
    public static String readFromPreferences(Context context, String preferenceName, String preferenceValue) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getString(preferenceName, preferenceValue);
    }

    @Override
    public void onItemClicked(View v, int position) {

        // The drawer closes on every click. Screens replace the content and go on the back stack.
        mDrawerLayout.closeDrawer(Gravity.START);
        // Position is tested by separate checks. Each value matches at most one branch, and a
        // position above four does nothing beyond closing the drawer.
        if (position==0)
        {

            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            // Replaces whatever is in the lv_monthly_report container and records the change under
            // "back", so Back restores the previous screen.
            transaction.replace(R.id.lv_monthly_report, new VehiclesFragment()).addToBackStack("back").commit();

        }
        if (position == 1) {
            VTSUtils.shareApp(getActivity());
        }
        if (position == 2) {
            VTSUtils.launchMarket(getActivity());
        }
        if (position == 3) {
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.replace(R.id.lv_monthly_report, new BugReportFragment()).addToBackStack("back").commit();
        }
        // Sign out: DriverLogin is still underneath, so closing the dashboard shows it again.
        if (position == 4) {
            getActivity().finish();
        }
    }


}
