/*
 * Tests the storage permission flow on a book's detail screen. The @Before method cuts the
 * network, seeds the data and opens the first Courses book from the main screen. The tests tap an
 * action, check the request code recorded by Robolectric, and then call onRequestPermissionsResult
 * themselves, because nothing answers the request on its own. A grant must bring up the action's
 * snackbar hint, while a denial or an empty answer shows nothing and starts no activity.
 */
package com.quadetec.books.madaniphool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;

import com.quadetec.books.madaniphool.activities.CategoryListActivity;
import com.quadetec.books.madaniphool.activities.LibraryDetailActivity;
import com.quadetec.books.madaniphool.activities.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

/**
 * Storage permission asked by the book detail's actions: Android is asked with the action's code,
 * a grant shows the action's hint, a denial does nothing.
 */
public class PermissionTest extends AppTestBase {

    private LibraryDetailActivity detail;

    @Before
    public void openBookWithoutStorage() {
        // The network is cut before the screens start, so the whole flow runs without it.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        seed();
        MainActivity main = startMainScreen();
        row((RecyclerView) main.findViewById(R.id.recyclerView), "Courses").findViewById(R.id.viewClickItem).performClick();
        CategoryListActivity category = follow(main, CategoryListActivity.class);
        RecyclerView books = (RecyclerView) category.findViewById(R.id.recyclerView);
        // Called for its effect on the list before getChildAt(0); its result is not used.
        rows(books);
        books.getChildAt(0).findViewById(R.id.viewClickItem).performClick();
        detail = follow(category, LibraryDetailActivity.class);
    }

    /**
     * View and Share each ask with their own code; the grant answers with that action's hint.
     */
    @Test
    public void bookActionAsksForStorageAndAGrantShowsItsHint() {
        // The view action asks with code 12.
        detail.findViewById(R.id.viewClickDetailSetas).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(detail).getLastRequestedPermission();
        assertEquals(12, request.requestCode);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        idle();
        // Asking alone shows no hint; only the result handler does that.
        assertNull(snackbar(detail));

        // The grant is recorded before the result is delivered, so a permission check made by the
        // activity while it handles the result also passes.
        grantStorage();
        detail.onRequestPermissionsResult(12, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        idle();
        assertEquals("Tap on View to view the book!", snackbar(detail));

        // Storage is denied again, so the Share tap has to send a new request instead of acting at
        // once.
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        detail.findViewById(R.id.viewClickDetailShare).performClick();
        assertEquals(13, shadowOf(detail).getLastRequestedPermission().requestCode);
        grantStorage();
        // Reuses the first request's permission array, which names the same storage permission.
        detail.onRequestPermissionsResult(13, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        idle();
        assertEquals("Tap on Share to share the book!", snackbar(detail));
    }

    /**
     * A denied or cancelled request shows nothing and starts nothing.
     */
    @Test
    public void deniedPermissionDoesNothing() {
        detail.findViewById(R.id.viewClickDetailSetas).performClick();
        String[] permissions = shadowOf(detail).getLastRequestedPermission().requestedPermissions;
        shadowOf(app).clearNextStartedActivities();

        // A denial first, then an empty answer as delivered when the request is cancelled. Neither
        // may show a hint.
        detail.onRequestPermissionsResult(12, permissions, new int[]{PackageManager.PERMISSION_DENIED});
        detail.onRequestPermissionsResult(12, new String[0], new int[0]);
        idle();

        assertNull(snackbar(detail));
        assertNull(shadowOf(detail).getNextStartedActivity());
    }
}
