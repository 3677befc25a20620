/*
 * Lets a customer pick a bug category and send a description of it. initialise requests the
 * category list when online. asyncResponse turns each category object into a BugReport and
 * rebuilds the spinner with Choose Bug first, and shows any object carrying Msg as a toast. On
 * submit the input is checked, the chosen title is mapped back to its id through BugList, and the
 * id, CustomerID and encoded description are sent in one request.
 */
package com.raldeno.fragment;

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

import com.raldeno.entity.BugReport;
import com.raldeno.network.AsyncRequest;
import com.raldeno.utility.Global;
import com.raldeno.utility.VTSUtils;
import com.raldeno.vtsexpert.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BugReportFragment extends Fragment implements AsyncRequest.OnAsyncRequestComplete, View.OnClickListener {
    View v;
    Spinner spBugReports;
    ArrayList<BugReport> BugList = new ArrayList<>();
    ArrayList<String> BugTitleList = new ArrayList<>();
    EditText etReportDescription;
    Button btnSubmit;
    /**
     * Read from shared preferences in onCreateView; an empty string when the key is absent, and it
     * is sent as it is.
     */
    String CustomerID;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        v = inflater.inflate(R.layout.fragment_bug_report, container, false);
        CustomerID = VTSUtils.getPreference(getActivity()).getString("CustomerID", "");
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initialise();
    }

    /**
     * Returns the id of the last category whose title matches with case ignored, or an empty
     * string when none does, for example for the placeholder.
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
        spBugReports = (Spinner) v.findViewById(R.id.sp_report_title);
        etReportDescription = (EditText) v.findViewById(R.id.et_bugDescription);
        btnSubmit = (Button) v.findViewById(R.id.btn_report_submit);
        btnSubmit.setOnClickListener(this);
        // When offline, no titles are loaded and the spinner has no adapter. Titles are appended,
        // so a view rebuilt from the back stack starts from an emptied list.
        if (VTSUtils.isOnline(getActivity())) {
            BugList.clear();
            getBugTitles();
        }

    }

    public void getBugTitles() {
        String url = Global.Customer_Bug_Report_Get;
        System.out.println("URl::::" + url);

        AsyncRequest getBugReportsTask = new AsyncRequest(getActivity(), this);
        getBugReportsTask.execute(url);

    }

    public void submitBug() {
        // CheckUserInput runs before this, so the selection here is a real title and not null.
        String ID = getBugID(spBugReports.getSelectedItem().toString());
        // Only the description is encoded with Uri.encode; the id and CustomerID are appended as
        // they are.
        String url = Global.Customer_Bug_Report_Submit + "CustomerID=" + CustomerID + "&Bugstype=" + ID + "&Msg=" + Uri.encode(etReportDescription.getText().toString());
        System.out.println("URl::::" + url);

        AsyncRequest submitBugTask = new AsyncRequest(getActivity(), this);
        submitBugTask.execute(url);
    }

    private boolean CheckUserInput() {

        boolean result = false;

        // The null test covers the offline case, where no adapter was set; equals compares the
        // placeholder by its text.
        if (spBugReports.getSelectedItem() == null || spBugReports.getSelectedItem().equals("Choose Bug")) {

            VTSUtils.ShowToast("Select a Report !", getActivity());
        } else if (TextUtils.isEmpty(etReportDescription.getText().toString())) {
            etReportDescription.requestFocus();
            VTSUtils.ShowToast("Enter report description !", getActivity());
        } else {

            result = true;
        }
        return result;
    }

    /**
     * Overload that builds spinner items and sends no request; three categories give four entries,
     * with Choose Bug at position 0.
     */
    private ArrayList<String> getBugTitles(ArrayList<BugReport> BugList) {

        ArrayList<String> list = new ArrayList<>();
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
                    // Objects with Msg are shown as a toast and skipped; every other object must
                    // have id and BugsType, or JSONException stops parsing of the rest.
                    if (obj.has("Msg")) {
                        String Msg = obj.getString("Msg");
                        Toast.makeText(getActivity(), Msg, Toast.LENGTH_SHORT).show();
                    } else {

                        String BugID = obj.getString("id");
                        String BugType = obj.getString("BugsType");

                        BugReport entity = new BugReport(BugID, BugType);
                        BugList.add(entity);

                        // The title list and the adapter are rebuilt after each category, so the
                        // last adapter holds them all.
                        BugTitleList = getBugTitles(BugList);
                        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(getActivity(),
                                android.R.layout.simple_spinner_item, BugTitleList);
                        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        spBugReports.setAdapter(dataAdapter);


                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the submit button has this listener, so every click is handled as a submit.
        if (CheckUserInput()) {
            if (VTSUtils.isOnline(getActivity())) {
                submitBug();
            } else {
                VTSUtils.ShowToast("No Internet Connection !", getActivity());
            }

        }
    }
}
