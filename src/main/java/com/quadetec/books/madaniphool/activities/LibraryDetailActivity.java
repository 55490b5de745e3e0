/*
 * Shows the books of one category in a tabbed pager and carries out each page's read, share,
 * favorite, download and language actions through the listener methods. A book's download state
 * comes from two sources: the DownloadManager id kept in preferences, and the file status reported
 * by FileUtils. getBookState merges them into "pearl_downloading", "pearl_available" or another
 * FileUtils status, and updateButtons paints the download button from that state. Anonymous
 * Firebase sign-in lets the auth listener set cloudRef, and until then the cloud counters and the
 * sync are skipped. The pager is rebuilt from detailModel after a finished download, an OK result
 * or a language change.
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
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.v4.content.FileProvider;
import android.support.v4.view.OnApplyWindowInsetsListener;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.WindowInsetsCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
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
import com.quadetec.books.madaniphool.adapter.BookPagerAdapter;
import com.quadetec.books.madaniphool.base.BaseActivity;
import com.quadetec.books.madaniphool.components.ActivityLauncher;
import com.quadetec.books.madaniphool.components.DownloadHelper;
import com.quadetec.books.madaniphool.components.FileUtils;
import com.quadetec.books.madaniphool.components.NetworkUtils;
import com.quadetec.books.madaniphool.components.ViewPagerFixed;
import com.quadetec.books.madaniphool.database.BookDatabase;
import com.quadetec.books.madaniphool.database.SettingsDatabase;
import com.quadetec.books.madaniphool.listener.BookActionListener;
import com.quadetec.books.madaniphool.model.Book;
import com.quadetec.books.madaniphool.model.BookCategory;
import com.quadetec.books.madaniphool.model.BookStats;
import com.quadetec.books.madaniphool.model.PearlLink;
import com.quadetec.books.madaniphool.model.PearlRef;
import com.quadetec.books.madaniphool.transformer.DepthPageTransformer;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

/**
 * Detail screen paging through the books of one BookCategory, serving as the BookActionListener
 * for each page. The default preferences map each "<bookId>.pdf" key to its DownloadManager id
 * while a download is tracked. dataChanged decides the result reported on back.
 */
public class LibraryDetailActivity extends BaseActivity implements BookActionListener {

    private static final String TAG = "LibraryDetailActivity";
    private CoordinatorLayout coordinatorLayout;
    private ViewPagerFixed viewPager;
    private TabLayout tabLayout;
    private BookPagerAdapter pagerAdapter;
    private BookCategory detailModel;
    /**
     * Set to true only for the "Favorites" or "Downloads" category when an action touches that
     * data, or on an OK result for codes 1109 and 1102; onBackPressed turns it into RESULT_OK.
     */
    private boolean dataChanged;

    /**
     * Stays null until authListener sees a signed-in user, and it is never cleared afterwards;
     * updateCloudCounter and syncCloudState do nothing while it is null.
     */
    private DatabaseReference cloudRef;
    private FirebaseAuth auth;
    private FirebaseAuth.AuthStateListener authListener;
    /**
     * Assigned in onCreate and read by isDownloadActive, so every listener callback depends on
     * onCreate having run.
     */
    private SharedPreferences prefs;

    //  region Private  ---------------------------------------------


    private void setupPager(int position) {
        ArrayList<Book> bookList = detailModel.getBookList();

        pagerAdapter = new BookPagerAdapter(getSupportFragmentManager(), bookList);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);

        // Fall back to the position of the selected book
        if (position < 0) {
            Book bookModel = detailModel.getBookModel();
            // indexOf matches through Book.equals, and a selected book that is not in the list
            // gives -1.
            position = bookList.indexOf(bookModel);
        }

        viewPager.setCurrentItem(position);
    }

    /**
     * Request code 1109 is matched in onActivityResult, where an OK result rebuilds the pager and
     * marks the data as changed.
     */
    private void openReader(View sharedView, int id) {
        Intent intent = new Intent(this, CustomReaderActivity.class);
        intent.putExtra("arg_book_id", id);

        ActivityLauncher.startActivityWithAnimation(this,
                intent, 1109, sharedView);
    }

    /**
     * Cancels a tracked download. Example: book id 42 reads key "42.pdf", and a stored id of -1
     * means nothing is tracked, so only the buttons are repainted.
     */
    private void removeDownload(Book book,
                                TextView labelTextView,
                                ImageView downloadImageView) {

        int bookId = book.getId();
        String key = String.valueOf(bookId) + ".pdf";
        long downloadId = prefs.getLong(key, -1);
        if (downloadId > -1) {
            DownloadHelper.removeDownload(downloadId);

            // The key goes before updateButtons so that getBookState stops reporting
            // "pearl_downloading" for this book.
            prefs.edit().remove(key).apply();

            // Shows "Download" at once; updateButtons below repaints the button from the state
            // found on disk.
            downloadImageView.setImageDrawable(
                    getResources().getDrawable(R.mipmap.ic_file_download_white_48dp));

            labelTextView.setText("Download");

            String pathName = book.getTitle();
            String pathPdf = FileUtils.getPdfPath(pathName);
            boolean deleted = FileUtils.deleteRecursive(pathPdf);
            // The buttons are redrawn from the actual state either way. The local download record
            // is dropped only when the file is really gone: deleted here, or not there at all, as
            // when the manager had not written it yet or removed its partial file itself.
            if (deleted || !new File(pathPdf).exists()) {
                updateButtons(book, downloadImageView, labelTextView);

                if (BookDatabase.getDownloadIdByBookId(bookId) > 0) {
                    BookDatabase.deleteDownload(bookId);
                }
            } else {
                updateButtons(book, downloadImageView, labelTextView);
            }
        } else {
            updateButtons(book, downloadImageView, labelTextView);
        }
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

    /**
     * A failure is only logged, so cloudRef may stay null; a successful sign-in lets authListener
     * set cloudRef.
     */
    private void signInAnonymously() {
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
     * A favorite exists when its stored id is above 0. Only adding raises the cloud "favorites"
     * counter; removing leaves it as it is.
     */
    private void toggleFavorite(FloatingActionButton favoriteButton, Book book) {
        String message;
        int bookId = book.getId();
        if (BookDatabase.getFavoriteIdByBookId(bookId) > 0) {
            BookDatabase.deleteFavorite(bookId);
            message = "Removed from Favorites";

            favoriteButton.setImageDrawable(
                    getResources().getDrawable(R.mipmap.ic_favorite_border_white_48dp));
        } else {
            PearlRef pearlRef = new PearlRef(1, bookId);
            BookDatabase.insertFavorite(pearlRef);

            message = "Added to Favorites";

            favoriteButton.setImageDrawable(
                    getResources().getDrawable(R.mipmap.ic_favorite_white_48dp));

            updateCloudCounter(book, "favorites");
        }

        // Determine whether favorite data has been changed
        String category = detailModel.getCategory();
        if (TextUtils.equals(category, "Favorites")) {
            dataChanged = true;
        }

        showSnackbar(message);
    }

    /**
     * Picks the action from the current state. An active download is cancelled (permission 15). An
     * available file is deleted with an undo (16). Any other state starts a download (14), which
     * also needs a network connection and enough free space. Codes 12 to 16 match
     * onPermissionGranted, which only shows a hint to tap again, so a denied or pending check does
     * nothing here.
     */
    private void onDownloadAction(Book book,
                                  ImageView downloadImageView,
                                  TextView labelTextView) {
        int bookId = book.getId();
        String key = String.valueOf(bookId) + ".pdf";
        if (isDownloadActive(key)) {
            if(checkStoragePermission(15)) {
                removeDownload(book, labelTextView, downloadImageView);
            }
        } else {
            String message;
            String downloadStatus = FileUtils.getPdfStatus(book.getTitle());
            // FileUtils reports a missing card as a status string, so it is checked before the
            // file states.
            if (downloadStatus.equals("sd_card_not_available")) {
                message = "SD card is not available.";
                showMessage("Message!", message);
            } else {
                if (downloadStatus.equals("pearl_available")) {
                    // Delete book!

                    if(checkStoragePermission(16)) {
                        showRemovedSnackbar(book, labelTextView, downloadImageView);
                    }
                } else {
                    // Download book!
                    if (NetworkUtils.checkNetworkAndVibrate(this, false, false)) {

                        if(checkStoragePermission(14)) {
                            boolean available = FileUtils.hasEnoughSpace();
                            if (available) {
                                startDownload(book, downloadImageView, labelTextView);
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

            // Determine whether download data has been changed
            String category = detailModel.getCategory();
            if (TextUtils.equals(category, "Downloads")) {
                dataChanged = true;
            }
        }
    }

    /**
     * Deletion is deferred: the button shows "Download" right away, but the file stays until the
     * snackbar closes. A close by timeout, swipe or a newer snackbar reaches the default case and
     * deletes the file. Undo or a manual dismiss keeps it.
     */
    private void showRemovedSnackbar(final Book book,
                                     final TextView labelTextView,
                                     final ImageView downloadImageView) {

        downloadImageView.setImageDrawable(
                getResources().getDrawable(R.mipmap.ic_file_download_black_48dp));

        labelTextView.setText("Download");

        Snackbar.make(coordinatorLayout, "Book removed!",
                Snackbar.LENGTH_LONG)
                .setCallback(new Snackbar.Callback() {
                    @Override
                    public void onDismissed(Snackbar snackbar, int event) {
                        switch (event) {
                            case DISMISS_EVENT_ACTION:
                            case DISMISS_EVENT_MANUAL:

                                break;
                            default:
                                // The database download record is dropped only after the file has
                                // been deleted.
                                int bookId = book.getId();

                                String pathName = book.getTitle();
                                String pathPdf = FileUtils.getPdfPath(pathName);
                                boolean deleted = FileUtils.deleteRecursive(pathPdf);
                                if (deleted) {
                                    updateButtons(book, downloadImageView, labelTextView);

                                    if (BookDatabase.getDownloadIdByBookId(bookId) > 0) {
                                        BookDatabase.deleteDownload(bookId);
                                    }
                                }
                                break;
                        }
                    }

                    @Override
                    public void onShown(Snackbar snackbar) {

                    }
                })
                .setAction("Undo", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The file is still on disk, so repainting from the real state brings back
                        // "Delete".
                        updateButtons(book, downloadImageView, labelTextView);
                    }
                }).show();
    }

    /**
     * Replaces the page's book with the book of the same group in the chosen language, at the same
     * index. Example: a book at index 3 in group 7 becomes the group-7 book with the new language
     * id, and the pager is rebuilt at index 3. The book must be in the list, since set is given
     * its index.
     */
    private void replaceBook(Book book, String language) {
        int groupId = book.getGroupId();

        int languageId = BookDatabase.getLanguageIdByTitle(language);

        ArrayList<Book> bookList = detailModel.getBookList();

        int position = bookList.indexOf(book);

        Book newBook = BookDatabase.getBookByLanguageAndGroup(languageId, groupId);
        bookList.set(position, newBook);

        // Makes the new book the selected one, so a later setupPager(-1) would find it.
        detailModel.setBookModel(newBook);
        detailModel.setBookList(bookList);

        setupPager(position);
    }

    /**
     * An active download outranks the file status, so a partly written file reads as
     * "pearl_downloading". isDownloadActive may also remove a finished key as a side effect.
     */
    private String getBookState(Book book) {
        String state;

        String key = String.valueOf(book.getId()) + ".pdf";
        if (isDownloadActive(key)) {
            state = "pearl_downloading";
        } else {
            state = FileUtils.getPdfStatus(book.getTitle());
        }

        return state;
    }

    /**
     * Any setting other than "awake_yes" clears the flag, so a changed setting takes effect in
     * both directions.
     */
    private void applyKeepAwake() {
        String keepAwake = SettingsDatabase.loadSettings().getStayAwake();
        if (keepAwake.equals("awake_yes")) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
    }

    private void shareBook(View view, Book book) {
        if(checkStoragePermission(13)) {
            String bookState = getBookState(book);
            if (bookState.equals("pearl_downloading")) {
                String message = "Please wait, while book is downloading.";
                showSnackbar(message);
            } else if (bookState.equals("pearl_available")) {

                String pathPdf = FileUtils.getPdfPath(book.getTitle());
                File pdfFile = new File(pathPdf);

                // A FileProvider authority must match the provider declared in the manifest, or
                // getUriForFile throws.
                String provider = "com.quadetec.books.madaniphool.provider";
                Uri pdfUri = FileProvider.getUriForFile(this, provider, pdfFile);

                Intent intentShareFile = new Intent();
                intentShareFile.setAction(Intent.ACTION_SEND);
                intentShareFile.putExtra(Intent.EXTRA_STREAM, pdfUri);
                intentShareFile.setType("application/pdf");
                // Lets the receiving app read the content URI without storage permission of its
                // own.
                intentShareFile.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                startActivity(Intent.createChooser(
                        intentShareFile, "Share book"));
            } else {
                String message = "Please download this book first.";
                showSnackbar(message);
            }
        }
    }

    /**
     * Stores the id before changing the button, so getBookState sees the book as downloading at
     * once. A local download record is added only if none exists, so repeated downloads do not
     * duplicate it. The cloud counter is raised on every start.
     */
    private void startDownload(Book book,
                               ImageView downloadImageView,
                               TextView labelTextView) {

        int bookId = book.getId();
        String key = String.valueOf(bookId) + ".pdf";
        String title = book.getTitle();
        String url = book.getPdfUrl();
        String destinationPath = FileUtils.getPdfPath(title);

        long downloadId = DownloadHelper.enqueueDownload(title, destinationPath, url);
        prefs.edit().putLong(key, downloadId).apply();

        labelTextView.setText("Cancel");

        downloadImageView.setImageDrawable(
                getResources().getDrawable(R.mipmap.ic_clear_black_48dp));

        if (BookDatabase.getDownloadIdByBookId(bookId) < 1) {
            PearlLink pearlLink = new PearlLink(1, bookId);
            BookDatabase.insertDownload(pearlLink);
        }

        updateCloudCounter(book, "downloads");
    }

    /**
     * Increments library/stateList/<book no>/<child> in a transaction. A missing value becomes 1,
     * and an existing one goes up by one, for example 5 to 6. Firebase reruns doTransaction when
     * another client writes first, so concurrent increments are not lost. The key is getNo, not
     * getId.
     */
    private void updateCloudCounter(Book book, String child) {
        if (cloudRef != null) {
            String key = String.valueOf(book.getNo());
            cloudRef.child("library").child("stateList").child(key).child(child)
                    .runTransaction(new Transaction.Handler() {
                        @Override
                        public Transaction.Result doTransaction(MutableData mutableData) {
                            // Firebase returns whole numbers as Long, hence the cast.
                            Object count = mutableData.getValue() == null ? (Object) 1 : (Long) mutableData.getValue() + 1;
                            mutableData.setValue(count);

                            // Set value and report transaction success
                            return Transaction.success(mutableData);
                        }

                        @Override
                        public void onComplete(DatabaseError databaseError, boolean committed, DataSnapshot currentData) {

                        }
                    });
        }
    }

    /**
     * Opens the file through its MediaStore content URI in an outside viewer. If no app handles
     * PDFs, a dialog is shown instead of crashing.
     */
    private void openPdf(String pathPdf) {
        Uri pdfUri = getPdfUri(pathPdf);
        Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
        intent.setDataAndType(pdfUri, "application/pdf");
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            String title = "Message!";
            String message = "No application is found to view PDF file.";
            showMessage(title, message);
        }
    }

    private void readBook(View view, Book book) {
        if(checkStoragePermission(12)) {
            String title = book.getTitle();
            String bookState = getBookState(book);
            if (bookState.equals("pearl_downloading")) {
                String message = "Please wait, while book is downloading.";
                showSnackbar(message);
            } else if (bookState.equals("pearl_available")) {

                String pathPdf = FileUtils.getPdfPath(title);
                // The file is checked again because the state alone does not prove the path
                // exists. If it is missing, nothing happens.
                if (new File(pathPdf).exists()) {

                    String readerType = SettingsDatabase.loadSettings().getReaderType();
                    // The settings choose between an outside PDF app and the built-in reader,
                    // which gets only the book id.
                    if (readerType.equals("reader_external")) {
                        openPdf(pathPdf);
                    } else {
                        openReader(view, book.getId());
                    }
                }
            } else {
                String message = "Please download this book first.";
                showSnackbar(message);
            }
        }
    }

    /**
     * Reads the cloud counts once and only ever raises the local ones. Example: cloud favorites 12
     * against local 10 sets 12 and writes the book, while cloud 8 keeps 10. The database is
     * written once, and only when a count changed.
     */
    private void syncCloudState(final Book book) {
        if (cloudRef != null) {
            DatabaseReference stateRef = cloudRef.child("library").child("stateList");
            if (stateRef != null) {
                String key = String.valueOf(book.getNo());

                final long localFavorites = book.getFavorites();
                final long localDownloads = book.getDownloads();

                stateRef.child(key).addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot dataSnapshot) {
                        // Maps the node's children into BookStats, and returns null when the node
                        // for this book does not exist.
                        BookStats bookStats = dataSnapshot.getValue(BookStats.class);
                        if (bookStats != null) {
                            long favorites = bookStats.getFavorites();
                            long downloads = bookStats.getDownloads();

                            boolean sync = false;
                            if (favorites > localFavorites) {
                                book.setFavorites(favorites);

                                sync = true;
                            }

                            if (downloads > localDownloads) {
                                book.setDownloads(downloads);

                                sync = true;
                            }

                            if (sync) {
                                BookDatabase.updateBook(book);
                            }
                        }
                    }

                    @Override
                    public void onCancelled(DatabaseError databaseError) {
                        Log.e(TAG, "State:onCancelled", databaseError.toException());
                    }
                });
            }
        }
    }

    /**
     * Maps each state to an icon and label: downloading gives clear and "Cancel", available gives
     * delete and "Delete", and any other status gives download and "Download".
     */
    private void updateButtons(Book book,
                               ImageView downloadImageView,
                               TextView labelTextView) {

        String state = getBookState(book);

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
        Snackbar.make(coordinatorLayout, message,
                Snackbar.LENGTH_LONG)
                .setAction("Action", null).show();
    }

    //  region Public  ---------------------------------------------

    // Returns whether the download stored under the key is still in progress
    public boolean isDownloadActive(String key) {
        // Only paused, pending and running count as active. Every other status, including one not
        // in the lists, counts as inactive, and its key is removed with a synchronous commit.
        // Example: a finished download reports "status_successful", loses its key, and
        // getBookState falls through to the file status.
        long downloadId = prefs.getLong(key, -1);

        boolean result = false;

        if (downloadId > -1) {
            String status = DownloadHelper.getDownloadStatus(downloadId);
            if (status.equals("status_empty") || status.equals("status_failed") || status.equals("status_successful")) {
                result = false;
            } else if (status.equals("status_paused") || status.equals("status_pending") || status.equals("status_running")) {
                result = true;
            }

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

            // The id is -1 when the broadcast carries no id.
            long downloadId = intent.getLongExtra(
                    DownloadManager.EXTRA_DOWNLOAD_ID, -1);

            Map<String, ?> allEntries = prefs.getAll();
            // The primitive is boxed to Long, which matches the Long values kept by putLong. If
            // isDownloadActive already removed the key, no refresh happens here.
            if (allEntries.containsValue(downloadId)) {
                int position = viewPager.getCurrentItem();
                // Rebuilds at the current page so the button picks up the new file state.
                setupPager(position);
            }
        }
    };

    // Opens the downloads list when the download notification is clicked
    BroadcastReceiver viewDownloadsReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Opens the system downloads list when a download notification is tapped.
            Intent intentDownloads = new Intent();
            intentDownloads.setAction(DownloadManager.ACTION_VIEW_DOWNLOADS);
            context.startActivity(intentDownloads);
        }
    };

    /**
     * Looks up the file's row in the external MediaStore files table by its path and builds a
     * content URI from the row's _ID. It returns null when the query gives no cursor or no row,
     * and the cursor is closed in both branches.
     */
    public Uri getPdfUri(String pathPdf) {
        Uri pdfUri = null;

        Uri collection = MediaStore.Files.getContentUri("external");
        String[] projection = new String[]{MediaStore.Files.FileColumns._ID};
        String selection = MediaStore.Files.FileColumns.DATA + "=?";
        String[] selectionArgs = new String[]{pathPdf};
        Cursor cursor = getContentResolver().query(collection, projection, selection, selectionArgs, null);
        if (cursor != null && cursor.moveToFirst()) {

            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));

            cursor.close();

            pdfUri = MediaStore.Files.getContentUri("external", id);
        } else if (cursor != null) {

            cursor.close();
        }

        return pdfUri;
    }

    @Override
    public void onFavoriteClick(FloatingActionButton favoriteButton, Book book) {
        toggleFavorite(favoriteButton, book);
    }

    @Override
    public void onShareClick(View view, Book book) {
        shareBook(view, book);
    }

    @Override
    public void onStateSync(Book book) {
        syncCloudState(book);
    }

    @Override
    public void onDownloadClick(Book book, ImageView downloadImageView, TextView labelTextView) {
        onDownloadAction(book, downloadImageView, labelTextView);
    }

    @Override
    public void onLanguageChange(Book book, String language) {
        replaceBook(book, language);
    }

    @Override
    public String getDownloadState(Book book) {
        return getBookState(book);
    }

    @Override
    public void onReadClick(View view, Book book) {
        readBook(view, book);
    }

    /**
     * Only shows a hint to repeat the tap; the action itself is not replayed after the grant.
     */
    @Override
    public void onPermissionGranted(int requestCode) {
        String message;
        switch (requestCode) {
            case 14:
                message = "Tap on Download to start downloading!";
                showSnackbar(message);
                break;
            case 15:
                message = "Tap on Cancel to stop downloading!";
                showSnackbar(message);
                break;
            case 16:
                message = "Tap on Delete to remove the book!";
                showSnackbar(message);
                break;
            case 13:
                message = "Tap on Share to share the book!";
                showSnackbar(message);
                break;
            case 12:
                message = "Tap on View to view the book!";
                showSnackbar(message);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Code 1105 only confirms. Codes 1109 (the built-in reader) and 1102 rebuild the pager and
        // mark the data as changed, and only on RESULT_OK.
        switch (requestCode) {
            case 1105: {
                if (resultCode == RESULT_OK) {
                    String message = "Set successfully.";
                    showSnackbar(message);
                }
            }
            break;
            case 1109:
            case 1102: {
                if (resultCode == RESULT_OK) {
                    int position = viewPager.getCurrentItem();
                    setupPager(position);
                    dataChanged = true;
                }
            }
            break;
        }
    }

    @Override
    public void onBackPressed() {
        // The result intent carries no extras; the caller learns only OK or canceled.
        Intent data = new Intent();

        // Report whether the shown data has been changed
        setResult(dataChanged ? RESULT_OK : RESULT_CANCELED, data);
        super.onBackPressed();

        android.support.v4.app.ActivityCompat.finishAfterTransition(this);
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

        // Applies the default inset handling, then hands the insets to every page child, because
        // the pager does not pass them on by itself. The insets are reported as consumed when any
        // child consumed them.
        ViewCompat.setOnApplyWindowInsetsListener(viewPager, new OnApplyWindowInsetsListener() {
            @Override
            public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
                WindowInsetsCompat defaultInsets = ViewCompat.onApplyWindowInsets(v, insets);
                if (defaultInsets.isConsumed()) {
                    return defaultInsets;
                }

                int count = viewPager.getChildCount();
                boolean dispatched = false;
                for (int i = 0; i < count; i++) {
                    if (ViewCompat.dispatchApplyWindowInsets(viewPager.getChildAt(i), defaultInsets).isConsumed()) {
                        dispatched = true;
                    }
                }

                return dispatched ? defaultInsets.consumeSystemWindowInsets() : defaultInsets;
            }
        });

        // Must be set before setupPager, because pages ask for download state through
        // isDownloadActive.
        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        /* Initialize Firebase Authentication */
        auth = FirebaseAuth.getInstance();

        // Authentication listener
        authListener = new FirebaseAuth.AuthStateListener() {
            @Override
            public void onAuthStateChanged(FirebaseAuth firebaseAuth) {
                FirebaseUser user = firebaseAuth.getCurrentUser();
                if (user != null) {
                    cloudRef = FirebaseDatabase.getInstance().getReference();
                }
            }
        };

        // Both databases are needed before setupPager and the listener callbacks, so they are set
        // up here if not already.
        if (!BookDatabase.isInitialized()) {
            BookDatabase.initialize(this);
        }

        if (!SettingsDatabase.isInitialized()) {
            SettingsDatabase.init(this);
        }

        // Called before any enqueue, remove or status call reaches DownloadHelper.
        DownloadHelper.initialize(this);

        // Refresh the pager when a download is completed
        IntentFilter completeFilter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        IntentFilter notificationFilter = new IntentFilter(DownloadManager.ACTION_NOTIFICATION_CLICKED);
        // Paired with the unregister calls in onDestroy, so the receivers live as long as the
        // activity.
        registerReceiver(downloadReceiver, completeFilter);
        registerReceiver(viewDownloadsReceiver, notificationFilter);

        // Sets the custom animation
        viewPager.setPageTransformer(true, new DepthPageTransformer());

        // Set true if activity data is changed
        dataChanged = false;

        Intent intent = getIntent();
        Bundle arguments = intent.getExtras();
        // The extras and this model are required: setupPager below reads detailModel without a
        // null check.
        detailModel = (BookCategory) arguments.getSerializable("arg_detail_model");
        if (detailModel != null) {
            String category = detailModel.getCategory();
            int size = detailModel.getBookList().size();
            // Example: a size of 1 gives "Contains 1 book", and 3 gives "Contains 3 books".
            String sub = "Contains " + String.valueOf(size) + " book";
            if (size > 1) {
                sub = sub + "s";
            }

            if (actionBar != null) {
                actionBar.setTitle(category);
                actionBar.setSubtitle(sub);
            } else {
                setTitle(category);
            }
        }

        signInAnonymously();
        // -1 makes setupPager open on the selected book from detailModel.
        setupPager(-1);
        applyKeepAwake();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds no items of its own; the menu comes from the base class.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(downloadReceiver);
        unregisterReceiver(viewDownloadsReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The up arrow goes through onBackPressed, so the result is reported the same way as with
        // the back key.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with removal in onStop, so cloudRef is only set while the activity is started.
        auth.addAuthStateListener(authListener);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (authListener != null) {
            auth.removeAuthStateListener(authListener);
        }
    }

    //  endregion  ---------------------------------------------
}
