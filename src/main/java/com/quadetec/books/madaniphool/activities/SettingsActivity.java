/*
 * Shows the app's settings screen as a vertical list of eight fixed rows, built from the stored
 * AppSettings. The activity implements SettingSwitchListener, and onSettingToggled sends each call
 * to handleSettingClick by row id. Two rows flip switches and save the new value to
 * SettingsDatabase. Three open confirm or info dialogs, and three launch other screens. The
 * keep-awake value is applied to this window on create and after each change, and on back the
 * result code tells the caller whether keep-awake was changed.
 */
package com.quadetec.books.madaniphool.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.Switch;

import com.quadetec.books.madaniphool.R;
import com.quadetec.books.madaniphool.base.BaseActivity;
import com.quadetec.books.madaniphool.adapter.SettingsAdapter;
import com.quadetec.books.madaniphool.components.ActivityLauncher;
import com.quadetec.books.madaniphool.components.FileUtils;
import com.quadetec.books.madaniphool.listener.SettingSwitchListener;
import com.quadetec.books.madaniphool.common.AppState;
import com.quadetec.books.madaniphool.database.BookDatabase;
import com.quadetec.books.madaniphool.database.ImageDatabase;
import com.quadetec.books.madaniphool.database.SettingsDatabase;
import com.quadetec.books.madaniphool.model.AppSettings;
import com.quadetec.books.madaniphool.model.Setting;

import java.util.ArrayList;

public class SettingsActivity extends BaseActivity implements SettingSwitchListener {
    private CoordinatorLayout coordinatorLayout;
    private RecyclerView recyclerView;
    private ArrayList<Setting> settingsItems;
    /**
     * Set only by toggleKeepAwake, and it picks RESULT_OK or RESULT_CANCELED in onBackPressed, so
     * a reader-type change alone still returns RESULT_CANCELED.
     */
    private boolean settingsChanged;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_simple);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (null != actionBar) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        setTitle("Settings");

        settingsChanged = false;

        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.main_content);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        // Each database is initialized only if that has not happened yet. loadSettingsItems and
        // updateKeepAwake both read SettingsDatabase, so this must run before them.
        if (!BookDatabase.isInitialized()) {
            BookDatabase.initialize(this);
        }
        if (!ImageDatabase.isInitialized()) {
            ImageDatabase.init(this);
        }
        if (!SettingsDatabase.isInitialized()) {
            SettingsDatabase.init(this);
        }
        settingsItems = new ArrayList<>();
        loadSettingsItems();
        // Applies the stored keep-awake value to this window at start, so the screen state matches
        // the switch shown in row 1.
        updateKeepAwake();
    }

    /**
     * Returns true without inflating any menu, so the toolbar shows no menu items, and only the Up
     * button below is handled.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The Up arrow goes through onBackPressed, so it sets the same result code as the back
        // key.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private void loadSettingsItems() {
        AppSettings settings = SettingsDatabase.loadSettings();

        String stayAwake = settings.getStayAwake();
        String readerType = settings.getReaderType();

        // Only the exact strings count as on, so "awake_no" or any unknown value gives an
        // unchecked switch, and likewise for the reader type.
        boolean keepAwake = stayAwake.equals("awake_yes");
        boolean readBuiltIn = readerType.equals("reader_built_in");

        // Cleared first so a repeat call rebuilds the eight rows instead of appending eight more.
        settingsItems.clear();

        // Row ids 1 to 8 are the keys handleSettingClick switches on, so a new row needs a
        // matching case there. Only rows 1 and 2 carry a stored on/off state; the rest pass false.
        Setting item1 = new Setting(1, "Keep Awake", "Prevent Phone/Tablet from sleeping", keepAwake);
        settingsItems.add(item1);

        Setting item2 = new Setting(2, "PDF Reader", "Use built-in pdf reader to view pdf books", readBuiltIn);
        settingsItems.add(item2);

        Setting item3 = new Setting(3, "Cache Usage", "Check for locally cached content size.", false);
        settingsItems.add(item3);

        Setting item4 = new Setting(4, "Delete Favorites", "Delete all favorite books and images.", false);
        settingsItems.add(item4);

        Setting item5 = new Setting(5, "Delete Downloads", "Delete all downloaded books and images.", false);
        settingsItems.add(item5);

        Setting item6 = new Setting(6, "Product Tour", "Here's a little introduction to help you get familiar with navigation and other basics of the app.", false);
        settingsItems.add(item6);

        Setting item7 = new Setting(7, "Display Settings", "View Display Settings of your Phone/Tablet.", false);
        settingsItems.add(item7);

        Setting item8 = new Setting(8, "System Settings", "View system settings of "+ getString(R.string.app_name) +" app.", false);
        settingsItems.add(item8);

        // A new adapter and a new vertical layout manager are set on the RecyclerView each time
        // this runs.
        SettingsAdapter simpleItemRecyclerViewAdapter =
                new SettingsAdapter(this, this, settingsItems);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(recyclerView.getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        recyclerView.setLayoutManager(linearLayoutManager);

        recyclerView.setAdapter(simpleItemRecyclerViewAdapter);
    }

    /**
     * Reads the switch's current state and writes the opposite to both the switch and storage:
     * checked becomes "awake_no" and unchecked becomes "awake_yes". It then marks settingsChanged
     * and reapplies the window flag from the saved value.
     */
    private void toggleKeepAwake(Switch switchBtn) {
        AppSettings settings = SettingsDatabase.loadSettings();

        String stayAwake;

        if (switchBtn.isChecked()) {
            switchBtn.setChecked(false);
            stayAwake = "awake_no";

        } else {
            switchBtn.setChecked(true);
            stayAwake = "awake_yes";
        }

        settings.setStayAwake(stayAwake);

        SettingsDatabase.updateSettings(settings);

        settingsChanged = true;

        updateKeepAwake();
    }

    /**
     * The support Snackbar hides the action button when the listener passed to setAction is null,
     * so only the message shows, for the long duration.
     */
    private void showSnackbar(String message) {
        Snackbar.make(coordinatorLayout, message,
                Snackbar.LENGTH_LONG).setAction("Action", null).show();
    }

    /**
     * OK only closes the dialog. CLEAR empties the app cache through FileUtils and confirms with a
     * snackbar. Because the dialog is cancelable, tapping outside also closes it without clearing.
     */
    private void showClearCacheDialog(final String title, final String msg) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle(title);
        builder.setMessage(msg);
        builder.setCancelable(true);

        builder.setPositiveButton(
                "OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });

        builder.setNeutralButton(
                "CLEAR",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        FileUtils.clearCache(SettingsActivity.this);
                        String message = "Cleared Successfully!";
                        showSnackbar(message);
                        dialog.dismiss();
                    }
                });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * When isLocalItems is true, favorite rows are removed from both databases. When it is false,
     * the library and gallery folders are deleted from disk and then the matching download rows.
     */
    private void showDeleteDialog(final String title, final String msg, final boolean isLocalItems) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle(title);
        builder.setMessage(msg);
        builder.setCancelable(true);

        builder.setPositiveButton(
                "Delete",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if (isLocalItems) {
                            BookDatabase.deleteAllFavorites();
                            ImageDatabase.deleteFavorites();
                            String message = "Removed successfully!";
                            showSnackbar(message);
                        } else {
                            // Both folders are deleted before either table is touched. Download
                            // rows are cleared only for a folder whose delete returned true, and
                            // the snackbar shows if at least one did. If both fail, the tables
                            // stay as they are and no message appears.
                            boolean libraryDeleted = FileUtils.deleteRecursive(AppState.libraryDirectory);
                            boolean galleryDeleted = FileUtils.deleteRecursive(AppState.galleryDirectory);
                            boolean totalDeleted = false;
                            if (libraryDeleted) {
                                BookDatabase.deleteAllDownloads();
                                totalDeleted = true;
                            }
                            if (galleryDeleted) {
                                ImageDatabase.deleteDownloads();
                                totalDeleted = true;
                            }
                            if (totalDeleted) {
                                String message = "Removed successfully!";
                                showSnackbar(message);
                            }
                        }
                        dialog.dismiss();
                    }
                });

        builder.setNegativeButton(
                "Cancel",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * The size string from FileUtils is shown as "Size: " followed by that value, and the same
     * dialog offers to clear it.
     */
    private void showCacheUsage() {
        String path = FileUtils.getCacheSize(this);
        String title = "Cache Usage!";
        String msg = "Size: " + path;
        showClearCacheDialog(title, msg);
    }

    /**
     * Flips the switch the same way as toggleKeepAwake: checked becomes "reader_external" and
     * unchecked becomes "reader_built_in". The value is saved, but settingsChanged and the window
     * flags are left unchanged.
     */
    private void togglePdfReader(Switch switchBtn) {
        AppSettings settings = SettingsDatabase.loadSettings();

        String readerType;

        if (switchBtn.isChecked()) {
            switchBtn.setChecked(false);
            readerType = "reader_external";

        } else {
            switchBtn.setChecked(true);
            readerType = "reader_built_in";
        }

        settings.setReaderType(readerType);

        SettingsDatabase.updateSettings(settings);
    }

    private void handleSettingClick(Setting item, Switch switchBtn) {
        // The cases follow the ids given in loadSettingsItems, and any other id does nothing.
        // switchBtn is used only by ids 1 and 2.
        switch (item.getId()) {
            case 1:
                toggleKeepAwake(switchBtn);
                break;
            case 2:
                togglePdfReader(switchBtn);
                break;
            case 3:
                showCacheUsage();
                break;
            case 4:
                confirmDeleteFavorites();
                break;
            case 5:
                confirmDeleteDownloads();
                break;
            case 6:
                startProductTour();
                break;
            case 7:
                openDisplaySettings();
                break;
            case 8:
                openSystemSettings();
                break;
        }
    }

    private void confirmDeleteFavorites() {
        String title = "Delete Favorites!";
        String msg = "All favorite books and images will be removed.";
        showDeleteDialog(title, msg, true);
    }

    private void confirmDeleteDownloads() {
        // The delete dialog opens only when checkStoragePermission(16) returns true; otherwise
        // this method does nothing more. onPermissionGranted repeats the same check and dialog.
        boolean hasPermission = checkStoragePermission(16);
        if (hasPermission) {
            String title = "Delete Downloads!";
            String msg = "All downloaded books and images will be removed.";
            showDeleteDialog(title, msg, false);
        }
    }

    private void startProductTour() {
        Intent introIntent = new Intent(this, IntroActivity.class);
        // ActivityLauncher gets 0 and the coordinator layout for the animated start of
        // IntroActivity.
        ActivityLauncher.startActivityWithAnimation(this, introIntent, 0, coordinatorLayout);
    }

    private void openDisplaySettings() {
        // Opens the device's own display settings screen, not a screen inside this app.
        Intent intent = new Intent(android.provider.Settings.ACTION_DISPLAY_SETTINGS);
        startActivity(intent);
    }

    /**
     * Opens this app's details page in system settings, found by a "package:" URI built from
     * getPackageName(). The flags start it in a new task that is kept out of history and out of
     * the recents list.
     */
    private void openSystemSettings() {
        Intent intent = new Intent();
        intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setData(Uri.parse("package:" + getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        startActivity(intent);
    }

    private void updateKeepAwake() {
        // check for stay awake mode
        AppSettings settings = SettingsDatabase.loadSettings();

        String stayAwake = settings.getStayAwake();
        // Only the exact "awake_yes" adds FLAG_KEEP_SCREEN_ON, and any other value clears it.
        // Calling this after every change keeps the window in step with storage.
        if (stayAwake.equals("awake_yes")) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    @Override
    public void onSettingToggled(Setting setting, Switch switchBtn) {
        handleSettingClick(setting, switchBtn);
    }

    /**
     * position is not used. This repeats the check from confirmDeleteDownloads, so the downloads
     * dialog appears once the permission check passes.
     */
    @Override
    public void onPermissionGranted(int position) {
        boolean hasPermission = checkStoragePermission(16);
        if (hasPermission) {
            String title = "Delete Downloads!";
            String msg = "All downloaded books and images will be removed.";
            showDeleteDialog(title, msg, false);
        }
    }

    /**
     * RESULT_OK is returned only when keep-awake was toggled here, and the empty intent carries no
     * data. finishAfterTransition runs after the default back handling.
     */
    @Override
    public void onBackPressed() {
        Intent resultIntent = new Intent();

        int resultCode = RESULT_CANCELED;
        if (settingsChanged) {
            resultCode = RESULT_OK;
        }

        setResult(resultCode, resultIntent);
        super.onBackPressed();

        android.support.v4.app.ActivityCompat.finishAfterTransition(this);
    }
}
