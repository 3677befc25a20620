/*
 * Inflates the support_info layout and keeps no fields, listeners or network calls, so the screen
 * shows only what that layout holds.
 */
package com.evremex.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raldeno.vtsexpert.R;

/**
 * Static screen: tells the customer where to get help.
 */
public class SupportFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Passing false leaves attaching the view to container to the fragment manager.
		return inflater.inflate(R.layout.support_info, container, false);
	}
}
