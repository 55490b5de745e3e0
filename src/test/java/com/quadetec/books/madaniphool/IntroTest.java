/*
 * Tests the intro tour. The @Before method removes the first-run flag from the "app_settings"
 * preferences, so starting the main screen launches IntroActivity; every test then works on that
 * activity and its ViewPager. The tests cover the Next, Skip and Finish buttons, the colour
 * blending while a card is swiped, and the storage request on the last card. Only Finish stores
 * the flag as "false", and that stops later starts from opening the tour.
 */
package com.quadetec.books.madaniphool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.animation.ArgbEvaluator;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.quadetec.books.madaniphool.activities.IntroActivity;
import com.quadetec.books.madaniphool.activities.MainActivity;
import com.quadetec.books.madaniphool.components.SettingsStore;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * Product tour: opened by the main screen until it is finished once; seven cards whose colour,
 * indicator and buttons follow the page, the last one asking for storage.
 */
public class IntroTest extends AppTestBase {

    /**
     * The seven indicator views in card order, so an array index equals a pager position.
     */
    private static final int[] INDICATORS = {R.id.intro_indicator_1, R.id.intro_indicator_2,
            R.id.intro_indicator_3, R.id.intro_indicator_4, R.id.intro_indicator_5,
            R.id.intro_indicator_6, R.id.intro_indicator_7};

    private IntroActivity intro;
    private ViewPager pager;

    @Before
    public void openTourOnFirstRun() {
        seed();
        // commit() writes at once, so the main screen started on the next line already sees the
        // flag missing.
        app.getSharedPreferences("app_settings", 0).edit().remove("user_first_time").commit();
        MainActivity main = startMainScreen();
        intro = follow(main, IntroActivity.class);
        pager = (ViewPager) intro.findViewById(R.id.container);
    }

    /**
     * Next walks the seven cards, each with its colour and indicator; Finish on the last card is
     * remembered, so the main screen no longer opens the tour.
     */
    @Test
    public void nextWalksTheCardsAndFinishEndsTheFirstRun() {
        assertEquals(7, pager.getAdapter().getCount());
        assertEquals(0, selectedIndicator());
        assertTrue(find(pager, "Books Library & Photo Gallery") != null);
        // Six Next taps walk cards 1 to 6. After each tap the pager position and the single
        // selected indicator must both match the card index.
        for (int card = 1; card < 7; card++) {
            intro.findViewById(R.id.intro_btn_next).performClick();
            idle();
            assertEquals(card, pager.getCurrentItem());
            assertEquals(card, selectedIndicator());
        }
        // The last card's colour is red.
        assertEquals(color(R.color.fab_material_red_500), background());
        assertTrue(find(pager, "Permissions") != null);
        // Next is hidden on the last card, where Finish takes its place.
        assertEquals(View.GONE, intro.findViewById(R.id.intro_btn_next).getVisibility());

        intro.findViewById(R.id.intro_btn_finish).performClick();

        assertTrue(intro.isFinishing());
        // The flag is stored as the string "false". The default "true" is returned only while it
        // is absent.
        assertEquals("false", SettingsStore.getSetting(app, "user_first_time", "true"));
        shadowOf(app).clearNextStartedActivities();
        startMainScreen();
        // A main screen started after Finish launches nothing.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    /**
     * While a card is dragged the background sits between its colour and the next card's.
     */
    @Test
    public void backgroundBlendsBetweenCardColoursWhileSwiping() {
        int width = pager.getWidth();
        // A zero width would make the drag below move nothing.
        assertTrue(width > 0);

        pager.beginFakeDrag();
        // Dragging left by half the width puts the pager halfway from card 0 to card 1, so the
        // blend fraction is 0.5.
        pager.fakeDragBy(-width / 2f);

        // The expected colour is pink and purple mixed at 0.5, as ArgbEvaluator computes it.
        int expected = (int) new ArgbEvaluator().evaluate(0.5f,
                color(R.color.fab_material_pink_500), color(R.color.fab_material_purple_500));
        assertEquals(expected, background());
        pager.endFakeDrag();
    }

    /**
     * Skip leaves without remembering the tour, so the next start opens it again.
     */
    @Test
    public void skipDoesNotStoreTheFirstRunFlag() {
        intro.findViewById(R.id.intro_btn_skip).performClick();

        assertTrue(intro.isFinishing());
        assertEquals("true", SettingsStore.getSetting(app, "user_first_time", "true"));
        follow(startMainScreen(), IntroActivity.class);
    }

    /**
     * Reaching the last card asks for storage; when Android wants an explanation, the rationale
     * string comes first and its OK sends the request.
     */
    @Test
    public void lastCardAsksForStorageWithItsRationale() {
        // Makes Android report that a rationale should be shown, so the app must show its dialog
        // before asking.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, true);

        // Jumps straight to card 6, the last one, without pressing Next.
        pager.setCurrentItem(6);
        idle();

        // No request is sent while the rationale dialog is open.
        assertNull(shadowOf(intro).getLastRequestedPermission());
        AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.runtime_permissions_txt),
                ((TextView) rationale.findViewById(android.R.id.message)).getText().toString());
        rationale.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        ShadowActivity.PermissionsRequest request = shadowOf(intro).getLastRequestedPermission();
        // The request is sent only after the dialog's OK and uses code 11.
        assertEquals(11, request.requestCode);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
    }

    /**
     * Finds the indicator whose background was created from indicator_selected. It fails if two
     * are selected and returns -1 if none is.
     */
    private int selectedIndicator() {
        int selected = -1;
        for (int i = 0; i < INDICATORS.length; i++) {
            int resId = shadowOf(intro.findViewById(INDICATORS[i]).getBackground()).getCreatedFromResId();
            if (resId == R.drawable.indicator_selected) {
                assertEquals(-1, selected);
                selected = i;
            }
        }
        return selected;
    }

    private int background() {
        // The cast fails if the pager background is not a plain ColorDrawable.
        return ((ColorDrawable) pager.getBackground()).getColor();
    }

    private int color(int colorId) {
        return ContextCompat.getColor(app, colorId);
    }
}
