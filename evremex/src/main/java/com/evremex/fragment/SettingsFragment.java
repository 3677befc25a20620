/*
 * Builds a settings menu whose layout is inflated once in onCreateView and kept in the field v.
 * onActivityCreated then finds the menu buttons in that stored view and registers this fragment as
 * the single click listener for all of them. initialise reads v, so it must run after onCreateView
 * has assigned it. Each click reaches onClick, which either swaps a new screen into R.id.ll_driver
 * or asks VTSUtils to show a web page dialog.
 */
package com.evremex.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.raldeno.vtsexpert.R;
import com.evremex.utility.VTSUtils;

/**
 * Settings menu. Each button either replaces the content of R.id.ll_driver with another screen or
 * opens a web page dialog.
 */
public class SettingsFragment extends Fragment implements View.OnClickListener{

    /**
     * These are assigned in initialise and compared by reference in onClick, so they stay null
     * until onActivityCreated has run.
     */
    private Button btnOverSpeed,btnAlerts,btnMobileRegistration,btnUserProfile,btnChangePwd,btnPrivacyPolicy,btnTerms,btnDocuments;
    private Button btnEngineProfile;
    /**
     * Holds the inflated root so initialise can search it; inside onClick a parameter of the same
     * name hides this field.
     */
    View v;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        //     Inflate the layout for this fragment
        v = inflater.inflate(R.layout.fragment_vehicles, container, false);

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onActivityCreated runs after onCreateView, so v is already set when initialise reads it.
        initialise();
    }

    private void initialise(){
        // Every id must resolve to a Button in fragment_vehicles, or the cast throws.
        btnOverSpeed = (Button) v.findViewById(R.id.theft_protection_toggle);
        btnAlerts = (Button) v.findViewById(R.id.txt_theft_protection_title);
        btnMobileRegistration = (Button) v.findViewById(R.id.ll_bottom_menu);
        btnUserProfile = (Button) v.findViewById(R.id.rl_map_view);
        btnChangePwd = (Button) v.findViewById(R.id.rg_views);
        btnPrivacyPolicy = (Button) v.findViewById(R.id.rl_footer_new);
        btnTerms = (Button) v.findViewById(R.id.rl_drive_theft);
        btnDocuments = (Button) v.findViewById(R.id.rb_normal);
        btnEngineProfile = (Button) v.findViewById(R.id.rb_satellite);

        // With this one listener on every button, every tap ends in onClick; a button not
        // registered here would do nothing when tapped.
        btnOverSpeed.setOnClickListener(this);
        btnAlerts.setOnClickListener(this);
        btnMobileRegistration.setOnClickListener(this);
        btnUserProfile.setOnClickListener(this);
        btnChangePwd.setOnClickListener(this);
        btnPrivacyPolicy.setOnClickListener(this);
        btnTerms.setOnClickListener(this);
        btnDocuments.setOnClickListener(this);
        btnEngineProfile.setOnClickListener(this);
    }

    /**
     * Buttons are matched by identity against the stored fields. Each screen change is added to
     * the back stack as "back", so pressing Back returns to this menu.
     */
    @Override
    public void onClick(View v) {

        // Here v is the clicked view, and == matches because each field holds the exact instance
        // found in the layout.
        if(v==btnOverSpeed){
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            // replace removes whatever fragment fills ll_driver, this menu included, and commit
            // schedules the change instead of running it at once.
            transaction.replace(R.id.ll_driver, new OverSpeedFragment()).addToBackStack("back").commit();

        }
        else if(v==btnAlerts){
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.replace(R.id.ll_driver, new AlertsFragment()).addToBackStack("back").commit();

        }
        else if(v==btnMobileRegistration){

            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.replace(R.id.ll_driver, new MobileRegistrationFragment()).addToBackStack("back").commit();

        }
        else if(v==btnUserProfile){

            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.replace(R.id.ll_driver, new ProfileFragment()).addToBackStack("back").commit();

        }
        else  if(v==btnChangePwd){
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.replace(R.id.ll_driver, new ChangePasswordFragment()).addToBackStack("back").commit();

        }
        else if(v==btnPrivacyPolicy){

            // The title and the page file name are both passed to VTSUtils, which shows the
            // dialog.
            VTSUtils.showWebviewDialog(getActivity(),"Privacy Policy","Privacy_policy.htm");
        }
        else if(v==btnTerms){
            // This follows the same dialog path as the privacy policy, with its own title and page
            // file.
            VTSUtils.showWebviewDialog(getActivity(),"Terms and Condition","tnc.htm");

        }
        else if(v==btnDocuments){
            // A new fragment instance is built on every tap, so returning to a screen never reuses
            // the earlier instance's state.
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.replace(R.id.ll_driver, new DocumentsFragment()).addToBackStack("back").commit();

        }
        else if(v==btnEngineProfile){
            FragmentTransaction transaction = getFragmentManager().beginTransaction();
            transaction.replace(R.id.ll_driver, new EngineProfileFragment()).addToBackStack("back").commit();

        }

    }
}
