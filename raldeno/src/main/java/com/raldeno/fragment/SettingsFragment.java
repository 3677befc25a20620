/*
 * Menu screen of settings buttons. Five of the buttons swap the container R.id.fragment_settings
 * to a fresh screen fragment in a transaction added to the back stack, so Back returns here. The
 * privacy policy and terms buttons instead open a web-view dialog with a title and a page file
 * name. Views are bound in onActivityCreated from the root view saved in onCreateView.
 */
package com.raldeno.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;

import com.raldeno.utility.VTSUtils;
import com.raldeno.vtsexpert.R;

public class SettingsFragment extends Fragment implements OnClickListener {
	/**
	 * Kept from onCreateView because initialise looks up the buttons after the view has been
	 * created.
	 */
	View v;
	private Button btnOverSpeed, btnAlerts, btnMobileRegistration,btnUserProfile,btnChangePwd,btnPrivacyPolicy,btnTerms;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		v = inflater.inflate(R.layout.fragment_settings, container, false);
		
		return v;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		initialise();
	}

	private void initialise() {
		btnOverSpeed = (Button) v.findViewById(R.id.btn_over_speed);
		btnAlerts = (Button) v.findViewById(R.id.btn_alerts);
		btnMobileRegistration = (Button) v.findViewById(R.id.btn_mobile_registration);
		btnUserProfile=(Button) v.findViewById(R.id.btn_user_profile);
		btnChangePwd=(Button) v.findViewById(R.id.btn_change_password);
		btnPrivacyPolicy=(Button) v.findViewById(R.id.btn_privacy_policy);
		btnTerms=(Button) v.findViewById(R.id.btn_terms);
		btnOverSpeed.setOnClickListener(this);
		btnAlerts.setOnClickListener(this);
		btnMobileRegistration.setOnClickListener(this);
		btnUserProfile.setOnClickListener(this);
		btnChangePwd.setOnClickListener(this);
		btnPrivacyPolicy.setOnClickListener(this);
		btnTerms.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		if (v == btnOverSpeed) {
			FragmentTransaction ft = getFragmentManager().beginTransaction();
			Fragment newFragment = new OverSpeedFragment();
			// A new fragment is built on every click; the back stack entry named "back" lets the
			// system pop back to this screen.
			ft.replace(R.id.fragment_settings, newFragment)
					.addToBackStack("back").commit();
		} else if (v == btnAlerts) {
			FragmentTransaction ft = getFragmentManager().beginTransaction();
			Fragment newFragment = new AlertsFragment();
			ft.replace(R.id.fragment_settings, newFragment)
					.addToBackStack("back").commit();
		} else if (v == btnMobileRegistration) {
			FragmentTransaction ft = getFragmentManager().beginTransaction();
			Fragment newFragment = new MobileRegistrationFragment();
			ft.replace(R.id.fragment_settings, newFragment)
					.addToBackStack("back").commit();
		}
		else if (v == btnUserProfile) {
			FragmentTransaction ft = getFragmentManager().beginTransaction();
			Fragment newFragment = new ProfileFragment();
			ft.replace(R.id.fragment_settings, newFragment)
					.addToBackStack("back").commit();
		}
		else if (v == btnChangePwd) {
			FragmentTransaction ft = getFragmentManager().beginTransaction();
			Fragment newFragment = new ChangePasswordFragment();
			ft.replace(R.id.fragment_settings, newFragment)
					.addToBackStack("back").commit();
		}
		else if (v == btnPrivacyPolicy) {
			// Passes the dialog title and the page file name to VTSUtils, which decides how the
			// page is loaded.
			VTSUtils.showWebviewDialog(this.getActivity(), "Privacy Policy", "Privacy_policy.htm");
		}
		else if (v == btnTerms) {
			VTSUtils.showWebviewDialog(this.getActivity(), "Terms and Condition", "tnc.htm");
		}
	 }
  }
