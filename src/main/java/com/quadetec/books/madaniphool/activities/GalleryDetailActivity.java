/*
 * Pages through one photo album and carries out what each page asks for: viewing, sharing, set-as,
 * favorites, and downloading or deleting the photo's image. Download tracking lives in the default
 * SharedPreferences, where isDownloadActive both answers whether a download is running and removes
 * finished entries. A receiver for completed downloads rebuilds the pager, so every page reads its
 * state again. Favorites and downloads are also counted in a Firebase Realtime Database under
 * gallery/stateList/<photo number>, but only after anonymous sign-in has set cloudRef.
 * onBackPressed reports RESULT_OK to the caller only when dataChanged was set.
 */
package com.quadetec.books.madaniphool.activities;

import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.view.OnApplyWindowInsetsListener;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.WindowInsetsCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.MutableData;
import com.google.firebase.database.Transaction;
import com.google.firebase.database.ValueEventListener;
import com.quadetec.books.madaniphool.R;
import com.quadetec.books.madaniphool.adapter.PhotoPagerAdapter;
import com.quadetec.books.madaniphool.base.BaseActivity;
import com.quadetec.books.madaniphool.components.DownloadHelper;
import com.quadetec.books.madaniphool.components.FileUtils;
import com.quadetec.books.madaniphool.components.NetworkUtils;
import com.quadetec.books.madaniphool.components.ViewPagerFixed;
import com.quadetec.books.madaniphool.database.ImageDatabase;
import com.quadetec.books.madaniphool.database.SettingsDatabase;
import com.quadetec.books.madaniphool.listener.PhotoActionListener;
import com.quadetec.books.madaniphool.model.BookStats;
import com.quadetec.books.madaniphool.model.PearlLink;
import com.quadetec.books.madaniphool.model.PearlRef;
import com.quadetec.books.madaniphool.model.Photo;
import com.quadetec.books.madaniphool.model.PhotoAlbum;
import com.quadetec.books.madaniphool.transformer.DepthPageTransformer;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

/**
 * Detail screen paging through the photos of one PhotoAlbum, serving as the PhotoActionListener
 * for each page. The default preferences map each "<photoId>.jpg" key to its DownloadManager id
 * while a download is tracked. dataChanged decides the result reported on back.
 */
public class GalleryDetailActivity extends BaseActivity implements PhotoActionListener {

    private static final String TAG = "GalleryDetailActivity";
    private CoordinatorLayout coordinatorLayout;
    /**
     * setupPager gives it a new adapter for every full refresh. The download receiver keeps its
     * current item across that refresh.
     */
    private ViewPagerFixed viewPager;
    private TabLayout tabLayout;
    /**
     * Read once from the launching intent. It holds the album title, the tapped photo and the list
     * to page through.
     */
    private PhotoAlbum detailModel;
    /**
     * Set only in the Favorites and Downloads albums, where an action can change which photos the
     * caller's list should show.
     */
    private boolean dataChanged;

    /**
     * Root reference of the Firebase database, set by authListener once a user is signed in and
     * null before that.
     */
    private DatabaseReference cloudRef;
    private FirebaseAuth auth;
    private FirebaseAuth.AuthStateListener authListener;
    /**
     * Entries written here use the key "<photoId>.jpg" with a Long DownloadManager id as the
     * value.
     */
    private SharedPreferences prefs;

    //  region Private  ---------------------------------------------


    private void setupPager(int position) {
        ArrayList<Photo> photoList = detailModel.getPhotoList();

        // A fresh adapter rebuilds all pages, and each page re-reads its download state. Callers
        // use this as a full refresh.
        PhotoPagerAdapter pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager(), photoList);
        viewPager.setAdapter(pagerAdapter);
        // setupWithViewPager takes the tabs from the adapter that is current, so it has to follow
        // setAdapter.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);

        // Fall back to the position of the tapped photo
        if (position < 0) {
            Photo photoModel = detailModel.getPhotoModel();
            // indexOf relies on Photo's equals. onCreate passes -1 to reach this branch, while the
            // download receiver passes the current item and skips it.
            position = photoList.indexOf(photoModel);
        }

        // When called from the download receiver, this keeps the user on the page that was showing
        // before the rebuild.
        viewPager.setCurrentItem(position);
    }

    // Content URI of the downloaded image, named by the photo number, e.g. photo "A1" gives A1.jpg.
    private Uri getImageUri(Photo photo) {
        // The file is named by the photo number, while the preference key and the local records
        // use the photo id.
        File imageFile = new File(FileUtils.getImagePath(photo.getNo()));

        // This authority must match a FileProvider declared for the app, or getUriForFile throws
        // IllegalArgumentException.
        String provider = "com.quadetec.books.madaniphool.provider";
        return FileProvider.getUriForFile(this, provider, imageFile);
    }

    /**
     * ImageDatabase.deleteDownload matches on download_id, so the photo's row is looked up first.
     * A value below 1 means the photo has no download record.
     */
    private void deleteDownloadRecord(int photoId) {
        // Returns the id of the photo's download row, which is then used to delete it.
        int downloadId = ImageDatabase.getDownloadIdByPhoto(photoId);
        if (downloadId > 0) {
            // The deletion goes by the download row's id, not by the photo id.
            ImageDatabase.deleteDownload(downloadId);
        }
    }

    private void removeDownload(Photo photo,
                                TextView labelTextView,
                                ImageView downloadImageView) {

        // The key is the photo id plus ".jpg", e.g. photo 42 gives "42.jpg". startDownload,
        // getPhotoState and onDownloadAction build the same key, so all four must stay in step.
        String key = String.valueOf(photo.getId()) + ".jpg";
        // -1 means no download is tracked for this photo, and then nothing is removed.
        long downloadId = prefs.getLong(key, -1);
        if (downloadId > -1) {
            // DownloadHelper receives the DownloadManager id that startDownload stored under this
            // key.
            DownloadHelper.removeDownload(downloadId);

            // Dropping the key first makes getPhotoState stop reporting "pearl_downloading" when
            // updateButtons runs below.
            prefs.edit().remove(key).apply();

            // The local download record is dropped only when the file is really gone: deleted
            // here, or not there at all, as when the manager had not written it yet or removed
            // its partial file itself.
            String pathImage = FileUtils.getImagePath(photo.getNo());
            // deleteRecursive runs first. The exists test is evaluated only when deleteRecursive
            // reported that nothing was deleted.
            if (FileUtils.deleteRecursive(pathImage) || !new File(pathImage).exists()) {
                deleteDownloadRecord(photo.getId());
            }
        }

        // Runs even when no download was tracked, so the button always shows the state read after
        // the removal.
        updateButtons(photo, downloadImageView, labelTextView);
    }

    private void showMessage(String title, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setCancelable(true);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    private void signInAnonymously() {
        // A failed sign-in is only logged. cloudRef then stays null, and the counter updates and
        // the state sync are skipped.
        auth.signInAnonymously()
                .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(Task<AuthResult> task) {
                        if (!task.isSuccessful()) {
                            Exception exception = task.getException();
                            Log.e(TAG, "signInAnonymously", exception);
                        }
                    }
                });
    }

    /**
     * Flips the photo's favorite state in ImageDatabase and sets the button icon to match the new
     * state.
     */
    private void toggleFavorite(FloatingActionButton favoriteButton, Photo photo) {
        String message;
        int photoId = photo.getId();
        // A favorite record exists when its id is above 0. Only adding a favorite increments the
        // cloud counter.
        if (ImageDatabase.getFavoriteRowByPhoto(photoId) > 0) {
            // deleteFavorite takes the photo id, while the check above looks up the favorite row
            // by the same id.
            ImageDatabase.deleteFavorite(photoId);
            message = "Removed from Favorites";

            favoriteButton.setImageDrawable(
                    getResources().getDrawable(R.mipmap.ic_favorite_border_white_48dp));
        } else {
            PearlRef pearlRef = new PearlRef(1, photoId);
            ImageDatabase.insertFavorite(pearlRef);

            message = "Added to Favorites";

            favoriteButton.setImageDrawable(
                    getResources().getDrawable(R.mipmap.ic_favorite_white_48dp));

            updateCloudCounter(photo, "favorites");
        }

        // Only a screen listing Favorites has to tell its caller to reload.
        if (TextUtils.equals(detailModel.getAlbumTitle(), "Favorites")) {
            dataChanged = true;
        }

        showSnackbar(message);
    }

    private void onDownloadAction(Photo photo,
                                  ImageView downloadImageView,
                                  TextView labelTextView) {
        String key = String.valueOf(photo.getId()) + ".jpg";
        // An active download means the button reads "Cancel", so the tap cancels the download and
        // removes the file.
        if (isDownloadActive(key)) {
            // Request codes 22 to 27 each tie a permission request to one action. When permission
            // is missing, the tap is dropped, and onPermissionGranted later asks the user to tap
            // again.
            if (checkStoragePermission(25)) {
                removeDownload(photo, labelTextView, downloadImageView);
            }
        } else {
            String message;
            // The status strings come from FileUtils. "sd_card_not_available" stops every action,
            // "pearl_available" means the image is on the device, and any other value is treated
            // as not downloaded.
            String downloadStatus = FileUtils.getImageStatus(photo.getNo());
            if (downloadStatus.equals("sd_card_not_available")) {
                message = "SD card is not available.";
                showMessage("Message!", message);
            } else {
                if (downloadStatus.equals("pearl_available")) {
                    // Delete photo!

                    if (checkStoragePermission(26)) {
                        // The delete is deferred. The button shows "Download" right away, but the
                        // file is removed only when the snackbar goes away without Undo.
                        showRemovedSnackbar(photo, labelTextView, downloadImageView);
                    }
                } else {
                    // Download photo!
                    if (NetworkUtils.checkNetworkAndVibrate(this, false, false)) {

                        if (checkStoragePermission(24)) {
                            // Free space is checked only after permission is granted. When there
                            // is not enough space, the download is not queued.
                            boolean available = FileUtils.hasEnoughSpace();
                            if (available) {
                                startDownload(photo, downloadImageView, labelTextView);
                            } else {
                                message = "Can't download because there isn't enough space left on your SD card. " +
                                        "Please remove some files from your SD card and try again.";

                                showMessage("Message!", message);
                            }
                        }
                    } else {
                        message = "No Internet Connection.";
                        showMessage("Message!", message);

                    }
                }
            }

            // In the Downloads album this is set after any tap that was not a cancel, including
            // taps that only showed a message.
            if (TextUtils.equals(detailModel.getAlbumTitle(), "Downloads")) {
                dataChanged = true;
            }
        }
    }

    private void showRemovedSnackbar(final Photo photo,
                                     final TextView labelTextView,
                                     final ImageView downloadImageView) {

        downloadImageView.setImageDrawable(
                getResources().getDrawable(R.mipmap.ic_file_download_black_48dp));

        // updateButtons is not used here, because getPhotoState would still report the file as
        // available until it is deleted.
        labelTextView.setText("Download");

        Snackbar.make(coordinatorLayout, "Photo removed!",
                Snackbar.LENGTH_LONG)
                .setCallback(new Snackbar.Callback() {
                    @Override
                    public void onDismissed(Snackbar snackbar, int event) {
                        // Undo (ACTION) or a programmatic dismiss (MANUAL) keeps the file. A
                        // timeout, a swipe or a replacing snackbar all fall to default and delete
                        // it.
                        switch (event) {
                            case DISMISS_EVENT_ACTION:
                            case DISMISS_EVENT_MANUAL:

                                break;
                            default:
                                // The path is worked out again from the photo number when the
                                // snackbar closes.
                                String pathImage = FileUtils.getImagePath(photo.getNo());
                                // The local download record is dropped only when the file is
                                // really gone.
                                if (FileUtils.deleteRecursive(pathImage)) {
                                    deleteDownloadRecord(photo.getId());
                                }
                                // When the delete failed, the file is still found, so the button
                                // returns to Delete.
                                updateButtons(photo, downloadImageView, labelTextView);
                                break;
                        }
                    }
                })
                .setAction("Undo", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Undo only redraws from the real state. The file is still on disk, so the
                        // button returns to Delete.
                        updateButtons(photo, downloadImageView, labelTextView);
                    }
                }).show();
    }

    /**
     * Returns "pearl_downloading", "pearl_available", or any other status FileUtils reports.
     * Callers treat those other statuses as not downloaded.
     */
    private String getPhotoState(Photo photo) {
        String state;

        String key = String.valueOf(photo.getId()) + ".jpg";
        // An active download takes priority over whatever the file status reports.
        if (isDownloadActive(key)) {
            state = "pearl_downloading";
        } else {
            state = FileUtils.getImageStatus(photo.getNo());
        }

        return state;
    }

    /**
     * True when the photo's image is on the device. Otherwise the user is told to wait for the
     * running download or to download the photo first.
     */
    private boolean isImageAvailable(Photo photo) {
        // getPhotoState may remove a finished download's preference key as a side effect.
        String photoState = getPhotoState(photo);
        if (photoState.equals("pearl_available")) {
            return true;
        }

        if (photoState.equals("pearl_downloading")) {
            // A running download counts as not available, so the image can be used only once the
            // download has completed.
            showSnackbar("Please wait, while photo is downloading.");
        } else {
            showSnackbar("Please download this photo first.");
        }
        return false;
    }

    private void applyKeepAwake() {
        String keepAwake = SettingsDatabase.loadSettings().getStayAwake();
        // Any value other than "awake_yes" clears the flag, so the window always follows the
        // current setting.
        if (keepAwake.equals("awake_yes")) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    private void sharePhoto(Photo photo) {
        // The permission check runs first. While permission is being asked for, no availability
        // snackbar is shown.
        if (checkStoragePermission(23) && isImageAvailable(photo)) {
            Intent intentShareFile = new Intent();
            intentShareFile.setAction(Intent.ACTION_SEND);
            // The stream is the local file's content URI from the FileProvider, never the web URL.
            intentShareFile.putExtra(Intent.EXTRA_STREAM, getImageUri(photo));
            intentShareFile.setType("image/jpeg");
            // Without this grant the receiving app cannot read the content URI.
            intentShareFile.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            // createChooser lets the user pick the receiving app each time.
            startActivity(Intent.createChooser(
                    intentShareFile, "Share photo"));
        }
    }

    // Offers the downloaded image to apps that take it, e.g. as wallpaper or contact photo
    private void setPhotoAs(Photo photo) {
        if (checkStoragePermission(27) && isImageAvailable(photo)) {
            Intent intentSetAs = new Intent(Intent.ACTION_ATTACH_DATA);
            intentSetAs.setDataAndType(getImageUri(photo), "image/jpeg");
            intentSetAs.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            // onActivityResult reports a successful set for request 1105.
            startActivityForResult(Intent.createChooser(
                    intentSetAs, "Set as"), 1105);
        }
    }

    // Opens the downloaded image, or the web image when it is not on the device
    private void viewPhoto(Photo photo) {
        if (checkStoragePermission(22)) {
            Uri imageUri;
            // The web image is used for every state other than available, including while a
            // download is running.
            if (getPhotoState(photo).equals("pearl_available")) {
                imageUri = getImageUri(photo);
            } else {
                // The image URL is parsed as it is, so the viewer receives the web address.
                imageUri = Uri.parse(photo.getImageUrl());
            }

            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(imageUri, "image/*");
            // The read grant applies to the content URI case. A web URL is opened without it.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            // When no installed app handles the view intent, startActivity throws and the user
            // gets a message instead.
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                String title = "Message!";
                String message = "No application is found to view the image.";
                showMessage(title, message);
            }
        }
    }

    /**
     * Queues the image download, records its id under the photo key, switches the button to Cancel
     * and counts the download locally and in the cloud.
     */
    private void startDownload(Photo photo,
                               ImageView downloadImageView,
                               TextView labelTextView) {

        int photoId = photo.getId();
        String key = String.valueOf(photoId) + ".jpg";
        String title = photo.getTitle();
        String url = photo.getImageUrl();
        // The destination is the same path that getImageUri and removeDownload use, so a finished
        // download is found there.
        String destinationPath = FileUtils.getImagePath(photo.getNo());

        // The DownloadManager id is stored under the photo key. isDownloadActive and
        // removeDownload find the download through it.
        long downloadId = DownloadHelper.enqueueDownload(title, destinationPath, url);
        // apply() writes to disk asynchronously, but the in-memory preferences already hold the id
        // for the next isDownloadActive call.
        prefs.edit().putLong(key, downloadId).apply();

        // The label and icon are set directly, not through updateButtons, so the button reads
        // Cancel right away.
        labelTextView.setText("Cancel");

        downloadImageView.setImageDrawable(
                getResources().getDrawable(R.mipmap.ic_clear_black_48dp));

        // The download record is inserted once per photo, and a value below 1 means none exists.
        // The cloud counter below still counts every started download.
        if (ImageDatabase.getDownloadIdByPhoto(photoId) < 1) {
            PearlLink pearlLink = new PearlLink(1, photoId);
            ImageDatabase.insertDownload(pearlLink);
        }

        updateCloudCounter(photo, "downloads");
    }

    private void updateCloudCounter(Photo photo, String child) {
        // cloudRef stays null until anonymous sign-in completes, and until then counter updates
        // are skipped.
        if (cloudRef != null) {
            // The cloud node is keyed by the photo number, not by the photo id used for the
            // preference key.
            String key = photo.getNo();
            cloudRef.child("gallery").child("stateList").child(key).child(child)
                    .runTransaction(new Transaction.Handler() {
                        @Override
                        public Transaction.Result doTransaction(MutableData mutableData) {
                            // The counter starts at 1 when the node is missing, otherwise the
                            // stored Long is incremented, e.g. 41 becomes 42.
                            Object count = mutableData.getValue() == null ? (Object) 1 : (Long) mutableData.getValue() + 1;
                            mutableData.setValue(count);

                            // Set value and report transaction success
                            return Transaction.success(mutableData);
                        }

                        // Neither committed nor the error is read, so nothing on screen changes
                        // after the transaction.
                        @Override
                        public void onComplete(DatabaseError databaseError, boolean committed, DataSnapshot currentData) {

                        }
                    });
        }
    }

    private void syncCloudState(final Photo photo) {
        if (cloudRef != null) {
            String key = photo.getNo();

            // These local counts are captured before the asynchronous read. Cloud counts can only
            // raise them, never lower them, e.g. local 5 favorites with cloud 7 saves 7, while
            // cloud 3 keeps 5.
            final long localFavorites = photo.getFavorites();
            final long localDownloads = photo.getDownloads();

            // A single read, so later cloud changes are not followed while the page is open.
            cloudRef.child("gallery").child("stateList").child(key)
                    .addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    // BookStats is used for the photo node, and only its favorites and downloads
                    // are read.
                    BookStats photoStats = dataSnapshot.getValue(BookStats.class);
                    // Null when the photo has no node in the cloud, and then nothing changes.
                    if (photoStats != null) {
                        long favorites = photoStats.getFavorites();
                        long downloads = photoStats.getDownloads();

                        boolean sync = false;
                        // Each count is compared on its own, so one may rise while the other stays
                        // as it was.
                        if (favorites > localFavorites) {
                            // The Photo object passed in is updated in place before the database
                            // write below.
                            photo.setFavorites(favorites);

                            sync = true;
                        }

                        if (downloads > localDownloads) {
                            photo.setDownloads(downloads);

                            sync = true;
                        }

                        // The photo row is written only when at least one count rose.
                        if (sync) {
                            // updatePhoto stores the whole photo, including any count that was
                            // raised.
                            ImageDatabase.updatePhoto(photo);
                        }
                    }
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                    // A cancelled read is only logged, and the local counts stay as they were.
                    Log.e(TAG, "State:onCancelled", databaseError.toException());
                }
            });
        }
    }

    /**
     * Redraws a page's download button from getPhotoState, so the button follows the file on disk
     * and the tracked download.
     */
    private void updateButtons(Photo photo,
                               ImageView downloadImageView,
                               TextView labelTextView) {

        // The icon defaults to download. Downloading shows Cancel with the clear icon, and
        // available shows Delete with the delete icon.
        String state = getPhotoState(photo);

        int id = R.mipmap.ic_file_download_black_48dp;
        if (state.equals("pearl_downloading")) {
            id = R.mipmap.ic_clear_black_48dp;
            labelTextView.setText("Cancel");
        } else if (state.equals("pearl_available")) {
            id = R.mipmap.ic_delete_black_48dp;
            labelTextView.setText("Delete");
        } else {
            labelTextView.setText("Download");
        }

        downloadImageView.setImageDrawable(getResources().getDrawable(id));
    }

    private void showSnackbar(String message) {
        // A null listener makes the Snackbar hide its action, so only the message is shown.
        Snackbar.make(coordinatorLayout, message,
                Snackbar.LENGTH_LONG)
                .setAction("Action", null).show();
    }

    // Returns whether the download stored under the key is still in progress
    private boolean isDownloadActive(String key) {
        // -1 is the default for "no tracked download". Keys have the form "<photoId>.jpg".
        long downloadId = prefs.getLong(key, -1);

        boolean result = false;

        if (downloadId > -1) {
            // DownloadHelper maps the DownloadManager state of this id to a string such as
            // "status_running".
            String status = DownloadHelper.getDownloadStatus(downloadId);
            if (status.equals("status_paused") || status.equals("status_pending") || status.equals("status_running")) {
                result = true;
            }

            // This check also prunes stale entries. Any status that is not paused, pending or
            // running removes the key. commit() writes synchronously, so the next read already
            // sees the key gone.
            if (!result) {
                prefs.edit().remove(key).commit();
            }
        }

        return result;
    }

    // Handles download receiver
    private BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            // -1 is used when the intent has no download id extra.
            long downloadId = intent.getLongExtra(
                    DownloadManager.EXTRA_DOWNLOAD_ID, -1);

            Map<String, ?> allEntries = prefs.getAll();
            // Preferences hold the tracked download ids as Long values, so only a finished
            // download that this app started triggers a refresh. Rebuilding the pager at the
            // current item redraws every page's buttons and loads the downloaded image.
            if (allEntries.containsValue(downloadId)) {
                // The current item is passed on, so setupPager keeps the same page after the
                // rebuild.
                int position = viewPager.getCurrentItem();
                setupPager(position);
            }
        }
    };

    // Opens the downloads list when the download notification is clicked
    private BroadcastReceiver viewDownloadsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Opens the system downloads list. Any notification click broadcast received while the
            // receiver is registered ends up here.
            Intent intentDownloads = new Intent();
            intentDownloads.setAction(DownloadManager.ACTION_VIEW_DOWNLOADS);
            context.startActivity(intentDownloads);
        }
    };

    //  region Public  ---------------------------------------------

    @Override
    public void onPhotoClick(View view, Photo photo) {
        // Each page callback below is forwarded to one private handler of this activity.
        viewPhoto(photo);
    }

    @Override
    public void onShareClick(View view, Photo photo) {
        sharePhoto(photo);
    }

    @Override
    public void onSetAsClick(View view, Photo photo) {
        setPhotoAs(photo);
    }

    @Override
    public void onFavoriteButtonClick(FloatingActionButton fab, Photo photo) {
        toggleFavorite(fab, photo);
    }

    @Override
    public void onStateSync(Photo photo) {
        // A page calls this to raise its local counts to the cloud counts.
        syncCloudState(photo);
    }

    @Override
    public void onDownloadClick(Photo photo, ImageView downloadImage, TextView downloadText) {
        onDownloadAction(photo, downloadImage, downloadText);
    }

    @Override
    public String getDownloadState(Photo photo) {
        // Pages ask through this which label to show, so they see the same pruning of finished
        // downloads.
        return getPhotoState(photo);
    }

    /**
     * Each hint matches the request code passed to checkStoragePermission by the action that asked
     * for permission.
     */
    @Override
    public void onPermissionGranted(int requestCode) {
        String message;
        // Any other request code shows nothing.
        switch (requestCode) {
            case 24:
                message = "Tap on Download to start downloading!";
                showSnackbar(message);
                break;
            case 25:
                message = "Tap on Cancel to stop downloading!";
                showSnackbar(message);
                break;
            case 26:
                message = "Tap on Delete to remove the photo!";
                showSnackbar(message);
                break;
            case 23:
                message = "Tap on Share to share the photo!";
                showSnackbar(message);
                break;
            case 27:
                message = "Tap on Set as to use the photo!";
                showSnackbar(message);
                break;
            case 22:
                message = "Tap on the photo to view it!";
                showSnackbar(message);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // 1105 is the "Set as" chooser from setPhotoAs.
        if (requestCode == 1105 && resultCode == RESULT_OK) {
            String message = "Set successfully.";
            showSnackbar(message);
        }
    }

    @Override
    public void onBackPressed() {
        // The result has to be set before super.onBackPressed finishes the activity.
        Intent data = new Intent();

        // Report whether the shown data has been changed
        setResult(dataChanged ? RESULT_OK : RESULT_CANCELED, data);
        super.onBackPressed();

        ActivityCompat.finishAfterTransition(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.main_content);
        viewPager = (ViewPagerFixed) findViewById(R.id.viewpager);
        tabLayout = (TabLayout) findViewById(R.id.tabs);

        // Default handling runs first. If it leaves the insets unconsumed, every page child gets
        // the same insets, not just the first one.
        ViewCompat.setOnApplyWindowInsetsListener(viewPager, new OnApplyWindowInsetsListener() {
            @Override
            public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
                WindowInsetsCompat defaultInsets = ViewCompat.onApplyWindowInsets(v, insets);
                if (defaultInsets.isConsumed()) {
                    return defaultInsets;
                }

                // Every child receives the insets, even after one has consumed them, because the
                // loop never stops early.
                int count = viewPager.getChildCount();
                boolean dispatched = false;
                for (int i = 0; i < count; i++) {
                    if (ViewCompat.dispatchApplyWindowInsets(viewPager.getChildAt(i), defaultInsets).isConsumed()) {
                        dispatched = true;
                    }
                }

                // The system window insets are consumed only when at least one page took them.
                return dispatched ? defaultInsets.consumeSystemWindowInsets() : defaultInsets;
            }
        });

        // isDownloadActive reads prefs, and the pages reach it through getDownloadState. It is
        // assigned before the pager is set up.
        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        /* Initialize Firebase Authentication */
        auth = FirebaseAuth.getInstance();

        // Authentication listener
        authListener = new FirebaseAuth.AuthStateListener() {
            @Override
            public void onAuthStateChanged(FirebaseAuth firebaseAuth) {
                // Firebase calls the listener once when it is added and again on each sign-in
                // change, so a user signed in earlier also sets cloudRef.
                FirebaseUser user = firebaseAuth.getCurrentUser();
                if (user != null) {
                    // Once a user is signed in, cloudRef enables the counter updates and the state
                    // sync.
                    cloudRef = FirebaseDatabase.getInstance().getReference();
                }
            }
        };

        // Both databases must be ready before setupPager runs, because the pages call back into
        // them.
        if (!ImageDatabase.isInitialized()) {
            ImageDatabase.init(this);
        }

        if (!SettingsDatabase.isInitialized()) {
            SettingsDatabase.init(this);
        }

        // DownloadHelper must be initialized before startDownload, removeDownload or
        // isDownloadActive use it.
        DownloadHelper.initialize(this);

        // Refresh the pager when a download is completed
        IntentFilter completeFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // Clicks on a download notification are routed to viewDownloadsReceiver.
        IntentFilter notificationFilter = new IntentFilter(DownloadManager.ACTION_NOTIFICATION_CLICKED);
        // Both receivers are unregistered in onDestroy. Registration and unregistration must stay
        // paired, or unregisterReceiver throws IllegalArgumentException.
        registerReceiver(downloadReceiver, completeFilter);
        registerReceiver(viewDownloadsReceiver, notificationFilter);

        // Sets the custom animation
        viewPager.setPageTransformer(true, new DepthPageTransformer());

        // Set true if activity data is changed
        dataChanged = false;

        Intent intent = getIntent();
        Bundle arguments = intent.getExtras();
        // The launching intent must carry extras with a PhotoAlbum under "arg_detail_model".
        // setupPager below uses detailModel without a null check.
        detailModel = (PhotoAlbum) arguments.getSerializable("arg_detail_model");
        if (detailModel != null) {
            String albumTitle = detailModel.getAlbumTitle();
            // The photo count goes into the subtitle, which is set only when there is an action
            // bar.
            int size = detailModel.getPhotoList().size();
            // One photo gives "Contains 1 photo", and three give "Contains 3 photos".
            String sub = "Contains " + String.valueOf(size) + " photo";
            if (size > 1) {
                sub = sub + "s";
            }

            if (actionBar != null) {
                actionBar.setTitle(albumTitle);
                actionBar.setSubtitle(sub);
            } else {
                // Without an action bar only the title is set, and the photo count is not shown.
                setTitle(albumTitle);
            }
        }

        // Sign-in is asynchronous. authListener sets cloudRef once a user exists.
        signInAnonymously();
        // -1 makes setupPager start at the tapped photo.
        setupPager(-1);
        // Keep-awake is applied only on creation, so a settings change takes effect the next time
        // the screen opens.
        applyKeepAwake();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the registrations in onCreate, so both receivers stay active while the
        // activity is stopped.
        unregisterReceiver(downloadReceiver);
        unregisterReceiver(viewDownloadsReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The auth listener is attached only while the activity is started. cloudRef keeps its
        // last value after onStop.
        auth.addAuthStateListener(authListener);
    }

    @Override
    public void onStop() {
        super.onStop();
        // authListener is assigned in onCreate, so after creation this check always passes.
        if (authListener != null) {
            auth.removeAuthStateListener(authListener);
        }
    }

    //  endregion  ---------------------------------------------
}
