package com.evremex.utility;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.Toast;

import com.raldeno.vtsexpert.R;

/**
 * Helpers shared by the screens: preferences, connectivity, toasts, map pins, and the share, rate
 * and web page actions.
 */
public class VTSUtils {

    private static final String PREF_FILE_NAME = "VTS_preference";

    public static SharedPreferences getPreference(Context context) {
        return context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
    }

    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void ShowToast(String message, Context context) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Call right after startActivity: the new screen slides in from the right.
     */
    public static void setAnimation(Activity activity) {
        activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * Loads the drawable of that name and scales it to width x height, for a map marker.
     */
    public static Bitmap resizeMapIcons(String iconName, int width, int height, Context context) {
        int id = context.getResources().getIdentifier(iconName, "drawable", context.getPackageName());
        Bitmap icon = BitmapFactory.decodeResource(context.getResources(), id);
        return Bitmap.createScaledBitmap(icon, width, height, false);
    }

    public static void shareApp(Activity activity) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
        share.putExtra(Intent.EXTRA_TEXT, "Track your vehicles with " + activity.getString(R.string.app_name)
                + ": https://play.google.com/store/apps/details?id=" + activity.getPackageName());
        activity.startActivity(Intent.createChooser(share, "Share via"));
    }

    public static void launchMarket(Activity activity) {
        Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (ActivityNotFoundException e) {
            ShowToast("Unable to find market app", activity);
        }
    }

    /**
     * Shows the server's page (for example "tnc.htm") in a dialog with the given title.
     */
    public static void showWebviewDialog(Activity activity, String title, String page) {
        WebView webView = new WebView(activity);
        webView.loadUrl(Global.BASE + page);
        new AlertDialog.Builder(activity).setTitle(title).setView(webView)
                .setPositiveButton(android.R.string.ok, null).show();
    }
}
