/*
 * Starts an activity with a scale-up transition from a given view where the platform supports it,
 * and chooses between a plain start and a start for result by the request code.
 */
package com.quadetec.books.madaniphool.components;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Build;
import android.view.View;

public class ActivityLauncher {

    /**
     * A code above zero starts for a result with that code; zero or a negative code starts without
     * one. On API levels below Jelly Bean the same choice is made without any animation.
     */
    public static void startActivityWithAnimation(Activity activity, Intent intent, int code, View view) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            // The new activity grows from a zero-size rectangle at the centre of view. If view has
            // not been laid out, its width and height are zero and the start point is its top-left
            // corner.
            ActivityOptions options =
                    ActivityOptions.makeScaleUpAnimation(view, view.getWidth()/2, view.getHeight()/2, 0, 0);

            if (code > 0) {
                activity.startActivityForResult(intent, code, options.toBundle());
            }
            else {
                activity.startActivity(intent, options.toBundle());
            }

        }
        else {
            if (code > 0) {
                activity.startActivityForResult(intent, code);
            }
            else {
                activity.startActivity(intent);
            }
        }
    }
}
