/*
 * Shows an untitled dialog with the stored driver's name, phone, licence number and address, plus
 * a close button. onCreate sets up the window, inflates the layout, binds the views and fills the
 * four fields from shared preferences read through VTSUtils, with each defaulting to an empty
 * string. setTitle writes to the title view found in onCreate, so it works only once the dialog
 * has been created, e.g. after show().
 */
package com.raldeno.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldeno.utility.VTSUtils;
import com.raldeno.vtsexpert.R;

public class DriverInfoDialog extends Dialog {
    TextView title, txtName,txtPhone,txtAddress,txtDL;
    ImageView icDriver;
    Context context;


    public DriverInfoDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window background is fully transparent, so only the layout's own background shows
        // around the content.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // requestFeature must come before setContentView, because the platform throws if window
        // features are requested after content is added.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setWindowAnimations(R.style.Dialog_animation);
        setContentView(R.layout.driver_info_dialog);
        title = (TextView) findViewById(R.id.txt_title);

        icDriver = (ImageView) findViewById(R.id.img_driver);

        txtName = (TextView) findViewById(R.id.txt_driver_name_value);
        txtPhone = (TextView) findViewById(R.id.txt_driver_phone_value);
        txtDL = (TextView) findViewById(R.id.txt_driver_dl_value);
        txtAddress = (TextView) findViewById(R.id.txt_driver_address_value);

        setCancelable(false);
        // This second call lets a touch outside the dialog cancel it.
        setCanceledOnTouchOutside(true);

        Button btnClose = (Button) findViewById(R.id.btn_close);
        // The close button only dismisses; it passes no result back.
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // The keys DriverName, Mobile, LicenceNo and Address are read once, at creation; a missing
        // key shows as empty text, and later preference changes do not update a dialog that is
        // already built.
        txtName.setText(VTSUtils.getPreference(context).getString("DriverName",""));
        txtPhone.setText(VTSUtils.getPreference(context).getString("Mobile",""));
        txtDL.setText(VTSUtils.getPreference(context).getString("LicenceNo",""));
        txtAddress.setText(VTSUtils.getPreference(context).getString("Address",""));

    }

    /**
     * Both overrides only forward to Dialog and add no behaviour.
     */
    @Override
    public void setOnCancelListener(OnCancelListener listener) {
        super.setOnCancelListener(listener);
    }

    @Override
    public void setOnDismissListener(OnDismissListener listener) {
        super.setOnDismissListener(listener);
    }

    /**
     * Sets the header text; the title field is null until onCreate has run, so calling this
     * earlier throws NullPointerException.
     */
    public void setTitle(String title) {
        this.title.setText(title);
    }
}
