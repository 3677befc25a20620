/*
 * Builds a transparent, title-less, animated dialog that shows one message passed in at
 * construction and closes only from its OK button.
 */
package com.evremex.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.raldeno.vtsexpert.R;

/**
 * Shows the server's due-date message; OK closes it, which runs the dismiss listener.
 */
public class DueDateDialog extends Dialog {
    private final String message;

    public DueDateDialog(Context context, String message) {
        super(context);
        this.message = message;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // This is requested before setContentView, after which the feature can no longer be set.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setWindowAnimations(R.style.Dialog_animation);
        setContentView(R.layout.due_date_dialog);
        // Back and touches outside do not close the dialog.
        setCancelable(false);
        ((TextView) findViewById(R.id.txt_message)).setText(message);
        findViewById(R.id.btn_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
