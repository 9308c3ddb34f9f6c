/*
 * Wraps two activity-bound helpers for the fragments: a connectivity check they run before each
 * request, and an alert with only an OK button that they show when the check fails.
 */
package com.dalnenor.movie.Util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dalnenor.movie.InterFace.InterstitialAdView;

public class Method {

    private Activity activity;

    public Method(Activity activity, InterstitialAdView interstitialAdView) {
        this.activity = activity;
    }

    /**
     * Returns false when no network is active, since getActiveNetworkInfo then returns null, and
     * also when the active network is not connected.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    public void alertBox(String message) {
        new AlertDialog.Builder(activity).setMessage(message).setPositiveButton(android.R.string.ok, null).show();
    }
}
