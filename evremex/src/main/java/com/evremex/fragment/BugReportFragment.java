/*
 * Lets a customer file a problem report. The screen loads the list of report types into a spinner,
 * and Submit sends the chosen type's ID, the stored CustomerID and the typed description. Both
 * requests reply through asyncResponse, where entries with "Msg" are shown as toasts and all
 * others are parsed as types with "id" and "BugsType". The type list, its spinner entries and the
 * title-to-ID lookup all rely on BugList, so a report can only be submitted after the type reply
 * has arrived.
 */
package com.evremex.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.raldeno.vtsexpert.R;
import com.evremex.entity.BugReport;
import com.evremex.network.AsyncRequest;
import com.evremex.utility.Global;
import com.evremex.utility.VTSUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BugReportFragment extends Fragment implements AsyncRequest.OnAsyncRequestComplete, View.OnClickListener {

    /**
     * Root of the inflated layout; initialise finds every widget through it.
     */
    View v;

    EditText etReportDescription;
    Button btnSubmit;
    Spinner spBugReports;

    /**
     * Report types in reply order. getBugID maps a spinner title back to its ID here.
     */
    ArrayList<BugReport> BugList = new ArrayList<BugReport>();

    ArrayList<String> BugTitleList = new ArrayList<String>();
    /**
     * Read in onCreateView from preferences, and "" if never stored. Only submitBug sends it; the
     * type request has no parameters.
     */
    String CustomerID;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_customer_navigation_drawer,
                container, false);

        CustomerID = VTSUtils.getPreference(getActivity()).getString(
                "CustomerID", "");
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initialise();
    }

    /**
     * Matches ignoring case and keeps the last match. It returns "" when no type has that title.
     */
    public String getBugID(String BugTitle) {
        String ID = "";

        for (int i = 0; i < BugList.size(); i++) {
            if (BugList.get(i).getBugType().equalsIgnoreCase(BugTitle)) {
                ID = BugList.get(i).getBugID();
            }
        }
        return ID;
    }

    private void initialise() {
        spBugReports = (Spinner) v.findViewById(R.id.rl_change_pwd_form);
        etReportDescription = (EditText) v.findViewById(R.id.et_current_pwd);
        btnSubmit = (Button) v.findViewById(R.id.et_new_pwd);
        btnSubmit.setOnClickListener(this);

        // When offline at start, the types are never requested again, so the spinner stays without
        // entries. A rebuilt view drops the kept types, which are then loaded again.
        if (VTSUtils.isOnline(getActivity())) {
            BugList.clear();
            getBugTitles();
        }
    }

    /**
     * The base URL is requested as is, with no query parameters.
     */
    public void getBugTitles() {
        String url = Global.Customer_Bug_Report_Get;
        System.out.println("URl::::" + url);
        AsyncRequest getBugReportsTask = new AsyncRequest(getActivity(),
                this);
        getBugReportsTask.execute(url);
    }

    public void submitBug() {
        String ID = getBugID(spBugReports.getSelectedItem().toString());

        // The description is URL-encoded, so '&', '=' and '#' stay part of it.
        String url = Global.Customer_Bug_Report_Submit
                + "CustomerID="
                + CustomerID
                + "&Bugstype="
                + ID
                + "&Msg="
                + Uri.encode(etReportDescription.getText().toString());
        System.out.println("URl::::" + url);
        AsyncRequest submitBugTask = new AsyncRequest(getActivity(), this);
        submitBugTask.execute(url);
    }

    /**
     * The type is checked before the description, so each click shows at most one toast. A null
     * selection means the type list never arrived.
     */
    private boolean CheckUserInput() {
        boolean result = false;

        if (spBugReports.getSelectedItem() == null || spBugReports.getSelectedItem().equals("Choose Bug")) {

            VTSUtils.ShowToast("Select a Report !", getActivity());

        } else {
            if (TextUtils
                    .isEmpty(etReportDescription.getText().toString())) {
                etReportDescription.requestFocus();
                VTSUtils.ShowToast("Enter report description !",
                        getActivity());

            } else {
                result = true;
            }
        }

        return result;
    }

    /**
     * Builds the spinner entries: "Choose Bug" first, then each type. Types X and Y give "Choose
     * Bug", "X", "Y".
     */
    private ArrayList<String> getBugTitles(ArrayList<BugReport> BugList) {
        ArrayList<String> list = new ArrayList<String>();
        list.add("Choose Bug");
        for (int i = 0; i < BugList.size(); i++) {
            list.add(BugList.get(i).getBugType());
        }
        return list;
    }

    @Override
    public void asyncResponse(String response) {
        if (response != null && isAdded()) {
            try {
                JSONArray jsonArray = new JSONArray(response);

                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject obj = jsonArray.getJSONObject(i);

                    if (obj.has("Msg")) {
                        String Msg = obj.getString("Msg");
                        Toast.makeText(getActivity(), Msg, Toast.LENGTH_SHORT)
                                .show();
                    } else {

                        // A missing "id" or "BugsType" throws JSONException, which stops parsing
                        // but keeps the types already added.
                        String
                                BugID = obj.getString("id");
                        String BugType = obj.getString("BugsType");

                        BugReport entity = new BugReport(BugID, BugType);
                        BugList.add(entity);

                        // Each type entry rebuilds the titles and sets a new adapter, so the
                        // spinner holds every type once the last entry is processed.
                        BugTitleList = getBugTitles(BugList);

                        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(
                                getActivity(),
                                android.R.layout.simple_spinner_item,
                                BugTitleList);
                        dataAdapter
                                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

                        spBugReports.setAdapter(dataAdapter);

                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * btnSubmit is the only view registered with this listener, so every click is a submit
     * attempt. Input is checked before connectivity.
     */
    @Override
    public void onClick(View v) {
        if (CheckUserInput()) {
            if (VTSUtils.isOnline(getActivity())) {
                submitBug();
            } else {
                VTSUtils.ShowToast("No Internet Connection !", getActivity());
            }
        }
    }

}
