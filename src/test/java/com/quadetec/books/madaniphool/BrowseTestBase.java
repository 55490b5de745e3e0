/*
 * Base that every browse and reader test extends. Its @Before makes storage look mounted and stops
 * Picasso from loading from the web. The helpers then walk the UI: openList starts the main screen
 * once and taps a row, tapCell opens a detail screen, page returns the pager's current fragment
 * view, and most steps idle so posted work finishes before the asserts. It also reads the cloud
 * tree, switches the network and drives the shadow DownloadManager.
 */
package com.quadetec.books.madaniphool;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.quadetec.books.madaniphool.activities.CategoryListActivity;
import com.quadetec.books.madaniphool.activities.MainActivity;
import com.quadetec.books.madaniphool.common.AppState;
import com.squareup.picasso.Downloader;
import com.squareup.picasso.Picasso;

import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Paths;
import java.time.Duration;

/**
 * Steps the browse and reader tests share: the main screen's rows, the grids they open, the
 * detail pages, snackbars, dialogs, the cloud tree and Robolectric's DownloadManager.
 */
abstract class BrowseTestBase extends AppTestBase {

    /**
     * Started on the first openList and reused, so every list in a test opens from the same main
     * screen.
     */
    protected MainActivity main;
    /**
     * The network Robolectric reported before the first network call, kept so that network(true)
     * can restore it.
     */
    private NetworkInfo online;

    /**
     * Shared storage as on a device: mounted (Robolectric starts with it removed), with free space,
     * and at the root AppState read once when the app started (Robolectric gives each test
     * another). The catalogue's images live on a web host: Picasso gets a downloader that fails
     * every web load at once, so no test reaches it. Local files still load.
     */
    @Before
    public void deviceState() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(AppState.externalRootPath));
        ShadowStatFs.registerStats(AppState.externalRootPath, 100000, 100000, 100000);
        // Picasso keeps its shared instance in a private static field. Replacing it by reflection
        // makes the app's image loads use the failing downloader.
        Field singleton = Picasso.class.getDeclaredField("singleton");
        singleton.setAccessible(true);
        singleton.set(null, new Picasso.Builder(app).downloader(new Downloader() {
            @Override
            public Response load(Uri uri, int networkPolicy) throws IOException {
                // Failing at once means a web image load errors out straight away and nothing
                // waits on it.
                throw new IOException("no network in tests: " + uri);
            }

            @Override
            public void shutdown() {
            }
        }).build());
    }

    /**
     * Taps a row of the main screen (shown on first use): a library row, or with gallery set, the
     * first row so named after the "Photo Gallery" header.
     */
    protected CategoryListActivity openList(String label, boolean gallery) {
        if (main == null) {
            main = startMainScreen();
        }
        RecyclerView rows = (RecyclerView) main.findViewById(R.id.recyclerView);
        rows(rows);
        // inGallery turns true at the first row starting with "Photo Gallery" and stays true
        // through the |=. A row is chosen only on the requested side of that header, so a label
        // found both above and below it matches just once.
        boolean inGallery = false;
        // Only rows attached as RecyclerView children are searched, so a row outside the laid-out
        // part of the list is not found and the AssertionError is thrown.
        for (int i = 0; i < rows.getChildCount(); i++) {
            String text = text(rows.getChildAt(i));
            inGallery |= text.startsWith("Photo Gallery");
            if (inGallery == gallery && text.startsWith(label)) {
                rows.getChildAt(i).findViewById(R.id.viewClickItem).performClick();
                return follow(main, CategoryListActivity.class);
            }
        }
        throw new AssertionError("no row " + label);
    }

    protected static RecyclerView grid(Activity list) {
        RecyclerView grid = (RecyclerView) list.findViewById(R.id.recyclerView);
        // Tests call this again after a result comes back, so the child count they read is the one
        // after the list reloads.
        rows(grid);
        return grid;
    }

    /**
     * Taps the thumbnail at the position in the grid and starts the detail screen it asks for.
     */
    protected static <T extends Activity> T tapCell(Activity list, int position, Class<T> detail) {
        grid(list).getChildAt(position).findViewById(R.id.viewClickItem).performClick();
        return follow(list, detail);
    }

    /**
     * The view of the page the detail pager shows.
     */
    protected static View page(Activity detail) {
        ViewPager pager = (ViewPager) detail.findViewById(R.id.viewpager);
        // The adapter returns the fragment for the current position, and its view is the page.
        // After setCurrentItem the caller must idle first so that this view exists.
        return ((Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem())).getView();
    }

    protected static String textOf(View root, int id) {
        return text(root.findViewById(id));
    }

    protected static void tap(View root, int id) {
        root.findViewById(id).performClick();
        // idle after the click lets posted work run, such as snackbars, dialogs and started
        // activities, before the caller asserts.
        idle();
    }

    /**
     * Lets the shown snackbar time out (LENGTH_LONG) and finish its exit.
     */
    protected static void waitOutSnackbar() {
        // Advancing the main looper by 4 seconds runs the snackbar's dismiss callbacks, which is
        // where a delete without Undo takes effect.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
    }

    protected static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns null when no dialog was shown or the latest one is already dismissed.
        return dialog == null || !dialog.isShowing() ? null
                : ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * Turns the network off, or back on with the network Robolectric started with.
     */
    protected void network(boolean on) {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Captured only once, even when the first call turns the network off, so a later call can
        // always bring back the original network.
        if (online == null) {
            online = manager.getActiveNetworkInfo();
        }
        shadowOf(manager).setActiveNetworkInfo(on ? online : null);
    }

    protected ShadowDownloadManager downloads() {
        return shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
    }

    /**
     * Robolectric's manager leaves a request without a status; the real one reports it.
     */
    protected void setStatus(long downloadId, int status) {
        shadowOf(downloads().getRequest(downloadId)).setStatus(status);
    }

    /**
     * A finished download as the manager leaves it: the file at its destination, the status and
     * the completion broadcast.
     */
    protected void finishDownload(long downloadId, byte[] content) throws IOException {
        // The status and the file are both in place before the completion broadcast, so the
        // receiver that handles it finds a successful request and its file.
        setStatus(downloadId, DownloadManager.STATUS_SUCCESSFUL);
        writeFile(shadowOf(downloads().getRequest(downloadId)).getDestination().getPath(), content);
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, downloadId));
        idle();
    }

    protected static void writeFile(String path, byte[] content) throws IOException {
        try (FileOutputStream out = new FileOutputStream(new File(path))) {
            out.write(content);
        }
    }

    /**
     * The cloud value at the path, read as the app reads it.
     */
    protected static Object cloud(String path) {
        // A one-element array holds the value because the anonymous listener cannot assign a local
        // variable. idle delivers the read, and the method returns null if onCancelled runs or no
        // value arrives.
        final Object[] value = new Object[1];
        FirebaseDatabase.getInstance().getReference().child(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                value[0] = dataSnapshot.getValue();
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }
        });
        idle();
        return value[0];
    }

    /**
     * Hands the detail screen's result to the list that started it, as Android does after back.
     */
    protected static void returnResult(Activity list, Activity detail) {
        // Passes the detail screen's own start intent as the request, together with its result
        // code and data, to the list's result handling. idle lets the list finish reloading.
        shadowOf(list).receiveResult(detail.getIntent(), shadowOf(detail).getResultCode(), shadowOf(detail).getResultIntent());
        idle();
    }
}
