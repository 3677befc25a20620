/*
 * Static helpers that keep no state between calls; each one takes the Context or Activity it acts
 * on. The single private preferences file is the store the screens share, such as the login values
 * LoginActivity keeps and the driver fields DriverInfoDialog reads.
 */
package com.raldeno.utility;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.widget.Toast;

import com.raldeno.vtsexpert.R;
import com.raldeno.widget.WebviewMessageDialog;

/**
 * Helpers shared by the screens: the app's preferences, connectivity, toasts, transitions, map
 * pins and the web page dialog.
 */
public class VTSUtils {

    public static SharedPreferences getPreference(Context context) {
        // Every caller reaches the same file through this name, so renaming it would leave the
        // stored logins and driver details behind in the old file.
        return context.getSharedPreferences("VTS_preference", Context.MODE_PRIVATE);
    }

    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when there is no default network, and that counts as
        // offline here.
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void ShowToast(String message, Context context) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /** Transition for the activity just started from activity. */
    public static void setAnimation(Activity activity) {
        // overridePendingTransition affects only the transition just requested, so call this right
        // after startActivity or finish, as LoginActivity does.
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    public static void shareApp(Activity activity) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
        // The link is built from the running package name, so for com.raldeno.vtsexpert it ends in
        // id=com.raldeno.vtsexpert, which DrawerJobsTest checks.
        share.putExtra(Intent.EXTRA_TEXT, "Track your vehicles with " + activity.getString(R.string.app_name)
                + ": https://play.google.com/store/apps/details?id=" + activity.getPackageName());
        activity.startActivity(Intent.createChooser(share, "Share via"));
    }

    public static void launchMarket(Activity activity) {
        try {
            // If no app handles the market scheme, startActivity throws ActivityNotFoundException
            // and the user sees a toast instead.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName())));
        } catch (ActivityNotFoundException e) {
            ShowToast("Unable to find market app", activity);
        }
    }

    /** The drawable named iconName, scaled to width x height. */
    public static Bitmap resizeMapIcons(String iconName, int width, int height, Context context) {
        // getIdentifier returns 0 when no drawable has this name, so iconName must name a drawable
        // that exists.
        int id = context.getResources().getIdentifier(iconName, "drawable", context.getPackageName());
        Bitmap imageBitmap = BitmapFactory.decodeResource(context.getResources(), id);
        // With filter false the bitmap is scaled by nearest neighbour, which keeps the pin edges
        // hard.
        return Bitmap.createScaledBitmap(imageBitmap, width, height, false);
    }

    /** Shows the server's page in a WebviewMessageDialog; its views exist once it is shown. */
    public static void showWebviewDialog(Context context, String title, String page) {
        WebviewMessageDialog dialog = new WebviewMessageDialog(context);
        dialog.show();
        dialog.setTitle(title);
        // page is a path under the same BASE as the API calls, so changing vts.server moves these
        // pages too.
        dialog.setWebViewContent(Global.BASE + page);
    }
}
