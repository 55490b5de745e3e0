/*
 * Runs the app from its launcher activity without a device, under AppTestRunner with native
 * graphics so that drawing produces real pixels. launchMainScreen is shared with StartupTest. It
 * drains stale started intents, builds the splash activity, polls until the splash starts
 * MainActivity, then builds MainActivity with that same intent. start then binds every adapter
 * position to print its text, and draws the decor view into a bitmap saved under target.
 */
package com.quadetec.books.madaniphool;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quadetec.books.madaniphool.activities.MainActivity;
import com.quadetec.books.madaniphool.activities.SplashScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app in its host, as the README says: the launcher activity runs start-up until it
 * opens the main screen, whose rows are printed and whose window is saved as a PNG.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Activity main = launchMainScreen();

        // Rows are bound straight through the adapter rather than read from laid-out children, so
        // positions off screen are printed too.
        RecyclerView list = (RecyclerView) main.findViewById(R.id.recyclerView);
        RecyclerView.Adapter adapter = list.getAdapter();
        System.out.println("Main screen: " + main.getTitle());
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // A fresh holder for each position, created for that position's view type, since rows
            // may use different layouts.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            System.out.println("  " + rowText(holder.itemView));
        }

        View window = main.getWindow().getDecorView();
        // The bitmap takes the decor view's size after setup has laid it out; ARGB_8888 keeps full
        // colour and alpha.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        File png = new File("target/main-screen.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png);
    }

    /**
     * Runs the splash screen until its worker thread opens MainActivity, then starts that.
     */
    static Activity launchMainScreen() throws InterruptedException {
        // Drains the application's queue of started intents, so intents left by earlier launches
        // in the same test are not mistaken for this splash's.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // forget the screens that earlier starts opened
        }
        Activity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        Intent next = null;
        // Up to 300 rounds of 100 ms, about 30 seconds. Each round sleeps to let the worker thread
        // move on, then idles the main looper so a start it posted can run.
        for (int i = 0; i < 300 && next == null; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
            next = shadowOf(splash).getNextStartedActivity();
        }
        // Fails with the intent it got, or with null after the timeout, when start-up goes
        // anywhere but MainActivity.
        if (next == null || !MainActivity.class.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("start-up did not open the main screen: " + next);
        }
        // Main is built from the splash's own intent, so any extras it carries reach MainActivity.
        // Idling 2 seconds of looper time then runs delayed posts before callers read the screen.
        Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return main;
    }

    /**
     * Collects the text of visible, non-empty TextViews depth first, each followed by a space, so
     * a row reads like Courses 2 books.
     */
    private static String rowText(View view) {
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // A hidden or empty label adds nothing, so it leaves no extra space.
            return view.getVisibility() == View.VISIBLE && text.length() > 0 ? text + " " : "";
        }
        StringBuilder text = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                text.append(rowText(((ViewGroup) view).getChildAt(i)));
            }
        }
        return text.toString().trim();
    }
}
