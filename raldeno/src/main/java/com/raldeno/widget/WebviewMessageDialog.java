/*
 * Shows a titled dialog that loads a page into a WebView, with a close button. onCreate configures
 * the transparent, untitled window, inflates the layout, binds the title, web view and button, and
 * turns on JavaScript in the web view. setTitle and setWebViewContent use views found in onCreate,
 * so they must be called after the dialog is created.
 */
package com.raldeno.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.raldeno.vtsexpert.R;

public class WebviewMessageDialog extends Dialog {
    WebView mWebView;
    TextView title;
    Context context;
    public WebviewMessageDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window background is fully transparent, so only the layout's own background shows.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The no-title request has to come before setContentView, since the platform throws if
        // features are requested after content is added.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setWindowAnimations(R.style.Dialog_animation);
        setContentView(android.support.design.R.layout.support_simple_spinner_dropdown_item);
        title = (TextView) findViewById(R.id.txt_title);
        mWebView = (WebView) findViewById(android.support.design.R.id.text2);
        setCancelable(false);
        setCanceledOnTouchOutside(true);

        Button btnClose = (Button) findViewById(R.id.btn_close);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Settings are applied here, so they hold for every page later loaded through
        // setWebViewContent.
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setScrollbarFadingEnabled(true);
        // The vertical scroll bar is hidden; fading applies to any scroll bar still drawn.
        mWebView.setVerticalScrollBarEnabled(false);
    }

    /**
     * Both listener overrides only forward to Dialog.
     */
    @Override
    public void setOnCancelListener(OnCancelListener listener) {
        super.setOnCancelListener(listener);
    }

    @Override
    public void setOnDismissListener(OnDismissListener listener) {
        super.setOnDismissListener(listener);
    }

    public void setTitle(String title) {
        this.title.setText(title);
    }
    /**
     * Passes the string to WebView.loadUrl unchanged; mWebView is null before onCreate, so calling
     * this earlier throws NullPointerException.
     */
    public void setWebViewContent(String url) {

         mWebView.loadUrl(url);
    }

}
