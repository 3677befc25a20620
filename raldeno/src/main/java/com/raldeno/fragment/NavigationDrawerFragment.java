/*
 * Builds the app's side navigation drawer. It shows a five-entry menu in a RecyclerView and links
 * the drawer to the toolbar through an ActionBarDrawerToggle. onCreate reads from
 * SharedPreferences whether the user has ever opened the drawer, and setUp opens it automatically
 * only until then. The host must call setUp after creation, because the drawer layout and toggle
 * are stored there and onItemClicked uses them. A menu tap closes the drawer, then swaps a
 * fragment into R.id.driver_map, shares the app, opens the market listing or finishes the
 * activity.
 */
package com.raldeno.fragment;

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

import com.raldeno.adapter.GippyzMenuAdapter;
import com.raldeno.entity.DrawerMenu;
import com.raldeno.utility.VTSUtils;
import com.raldeno.vtsexpert.R;

import java.util.ArrayList;
import java.util.List;

public class NavigationDrawerFragment extends Fragment implements
		GippyzMenuAdapter.GippyzOnItemClickListener {
	/**
	 * File name and key used by both saveToPreferences and readFromPreferences; the flag is stored
	 * as a string.
	 */
	private static String PREF_FILE_NAME = "VTS_preference";
	private static String KEY_USER_LEARNED_DRAWER = "user_learned_drawer";
	private View containerView;
	/**
	 * Loaded in onCreate and set to true on the first drawer open.
	 */
	private boolean mUserLearnedDrawer;
	/**
	 * True when the fragment is recreated from saved state; setUp then does not force the drawer
	 * open.
	 */
	private boolean mFromSavedInstanceState;
	private ImageView imgProfile;
	private TextView txtUserName, txtUserEmail;
	RecyclerView mRecyclerView;
	GippyzMenuAdapter adapter;
	ActionBarDrawerToggle mDrawerToggle;
	DrawerLayout mDrawerLayout;

	List<DrawerMenu> data = new ArrayList<DrawerMenu>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Boolean.valueOf is true only for "true" in any case; the "false" default applies on
		// first run, when the key is absent.
		mUserLearnedDrawer = Boolean.valueOf(readFromPreferences(
				getActivity(), KEY_USER_LEARNED_DRAWER, "false"));

		if (savedInstanceState != null) {
			mFromSavedInstanceState = true;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_navigation_drawer,
				container, false);
		mRecyclerView = (RecyclerView) v.findViewById(R.id.drawer_list);
		adapter = new GippyzMenuAdapter(getActivity(), getData());
		// Menu taps are routed to onItemClicked with the adapter position.
		adapter.setClickListener(this);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
		mRecyclerView.setAdapter(adapter);
		return v;
	}

	/** this will generate menu indicator and text for menu list */
	public static List<DrawerMenu> getData() {
		List<DrawerMenu> data = new ArrayList<DrawerMenu>();
		// Parallel arrays: entry i pairs icons[i] with items[i], and its position is the number
		// onItemClicked switches on.
		int[] icons = { R.drawable.ic_invite, R.drawable.ic_share,
				R.drawable.ic_rate, R.drawable.design_snackbar_background,
				R.drawable.ic_signout };
		String[] items = { "Invite Friends", "Share", "Rate this App",
				"Bug Report", "Sign Out" };
		// Bounding by both lengths means a size mismatch drops the extra entries instead of
		// throwing; both arrays hold five now.
		for (int i = 0; i < items.length && i < icons.length; i++) {
			data.add(new DrawerMenu(icons[i], items[i]));
		}

		return data;
	}

	/**
	 * Sets up the drawer toggle and opens the drawer until the user has seen it
	 */
	public void setUp(int fragment_id, DrawerLayout drawer, Toolbar toolbar) {
		// fragment_id names the drawer's own view in the activity layout; openDrawer below needs
		// that view.
		containerView = getActivity().findViewById(fragment_id);
		mDrawerLayout = drawer;
		// app_name serves as both the open and the close accessibility text.
		mDrawerToggle = new ActionBarDrawerToggle(getActivity(), mDrawerLayout,
				toolbar, R.string.app_name, R.string.app_name
		) {

			@Override
			public void onDrawerOpened(View drawerView) {
				// The flag is saved only once, on the first open; later opens skip the write.
				if (!mUserLearnedDrawer) {
					mUserLearnedDrawer = true;
					saveToPreferences(getActivity(),
							KEY_USER_LEARNED_DRAWER,
							mUserLearnedDrawer + "");
				}
				// Redraws the options menu so it matches the drawer's new state.
				getActivity().invalidateOptionsMenu();
			}

			@Override
			public void onDrawerClosed(View drawerView) {
				getActivity().invalidateOptionsMenu();
			}

		};

		// Opens the drawer only on a first-ever run that is not a recreation, so a rotation does
		// not reopen it.
		if (!mUserLearnedDrawer && !mFromSavedInstanceState) {
			mDrawerLayout.openDrawer(containerView);
		}

		mDrawerLayout.setDrawerListener(mDrawerToggle);
		// syncState is posted so it runs after the drawer layout has restored its state, keeping
		// the toggle icon in step.
		mDrawerLayout.post(new Runnable() {

			@Override
			public void run() {
				mDrawerToggle.syncState();
			}
		});

	}

	/** Saves a string value to the shared preferences file */
	public static void saveToPreferences(Context context,
			String preferenceName, String preferenceValue) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				PREF_FILE_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putString(preferenceName, preferenceValue);

		// apply() updates the in-memory values at once and writes to disk in the background.
		editor.apply();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		// System.gc() is only a request; the runtime may ignore it.
		System.gc();
	}

	public static String readFromPreferences(Context context,
			String preferenceName, String defaultValue) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(
				PREF_FILE_NAME, Context.MODE_PRIVATE);

		// Returns defaultValue when the key has never been saved.
		return sharedPreferences.getString(preferenceName, defaultValue);
	}

	@Override
	public void onItemClicked(View v, int position) {
		// The drawer is closed before the action, so it does not stay over the new screen.
		mDrawerLayout.closeDrawer(Gravity.START);
		// Screens replace the content and add a back-stack entry so Back returns.
		if (position == 0)
		{
			FragmentTransaction transaction = getFragmentManager()
					.beginTransaction();
			transaction.replace(R.id.driver_map, new VehiclesFragment())
					.addToBackStack("back").commit();
		}
		if (position == 1) {
			VTSUtils.shareApp(getActivity());
		}
		if (position == 2) {
			VTSUtils.launchMarket(getActivity());
		}
		if (position == 3) {
			FragmentTransaction transaction = getFragmentManager()
					.beginTransaction();
			transaction.replace(R.id.driver_map, new BugReportFragment())
					.addToBackStack("back").commit();
		}
		// Sign out: DriverLogin is still underneath, so closing the dashboard shows it again.
		if (position == 4) {
			// Finishes the hosting activity.
			getActivity().finish();
		}
	}

}
