/*
 * Shows a fixed screen: the fragment only inflates the fragment_over_speed layout and keeps no
 * listeners, data or state of its own.
 */
package com.evremex.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raldeno.vtsexpert.R;

public class InviteCustomerFriendsFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_over_speed, container, false);
	}
}
