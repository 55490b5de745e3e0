/*
 * Reports whether the device has an active network that is connected or connecting, and can
 * vibrate briefly when it has none. The Activity and Context overloads do the same work; the
 * Context one serves callers without an activity, such as ImageLoader.
 */
package com.quadetec.books.madaniphool.components;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Vibrator;

public class NetworkUtils {

    /**
     * Returns true when the active NetworkInfo exists and is connected or connecting. Only when
     * that is false and showToast is true does it vibrate for 125 ms, on Honeycomb and later and
     * only if the device has a vibrator. showNotification does not affect the outcome.
     */
    @SuppressLint("NewApi")
    public static boolean checkNetworkAndVibrate(Activity activity, boolean showToast, boolean showNotification) {
        boolean connection = false;

        ConnectivityManager conectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = conectivityManager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
            connection = true;
        }
        else {
            connection = false;
        }

        if (!connection) {
            if (showToast) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
                    if (vibrator.hasVibrator()) {
                        vibrator.vibrate(125);
                    }
                }
            }
        }

        return connection;
    }

    /**
     * Same logic as the Activity overload, taking the system services from the context.
     */
    @SuppressLint("NewApi")
    public static boolean checkNetworkAndVibrate(Context context, boolean showToast, boolean showNotification) {
        boolean connection = false;

        ConnectivityManager conectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = conectivityManager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
            connection = true;
        }
        else {
            connection = false;
        }

        if (!connection) {
            if (showToast) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                    if (vibrator.hasVibrator()) {
                        vibrator.vibrate(125);
                    }
                }
            }
        }

        return connection;
    }

}
