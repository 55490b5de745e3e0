/*
 * Wraps the system DownloadManager held in one static field. initialize stores it, enqueueDownload
 * queues a file and returns its id, getDownloadStatus turns that id into a status string, and
 * removeDownload drops it. initialize must run before any other call, because every other method
 * uses the field and it stays null until then.
 */
package com.quadetec.books.madaniphool.components;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.io.File;

public class DownloadHelper {

    /**
     * Shared by every method and set only by initialize.
     */
    private static DownloadManager downloadManager;

    public static void initialize(Context context) {
        downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
    }

    /**
     * path is a local file path, turned into a file URI for the destination. The download may use
     * Wi-Fi or mobile data but not roaming, and it shows in the system downloads list under
     * filename. The returned id is the key for getDownloadStatus and removeDownload.
     */
    public static long enqueueDownload(String filename, String path, String url) {
        long reference = 0;
        Uri uri = Uri.parse(url);
        Uri destination = Uri.fromFile(new File(path));
        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI |
                                       DownloadManager.Request.NETWORK_MOBILE);
        request.setAllowedOverRoaming(false);
        request.setVisibleInDownloadsUi(true);
        request.setTitle(filename);
        request.setDestinationUri(destination);
        reference = downloadManager.enqueue(request);
        return reference;
    }

    /**
     * Gives "status_empty" when the query returns no cursor or no row, for instance after
     * removeDownload; otherwise it gives the text from getStatusText. The cursor is closed in both
     * cases.
     */
    public static String getDownloadStatus(long reference) {
        String result = "status_empty";
        DownloadManager.Query query = new DownloadManager.Query();
        query.setFilterById(reference);

        Cursor cursor = downloadManager.query(query);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                result = getStatusText(cursor);
            }
        }
        if (cursor != null) {
            cursor.close();
        }

        return result;
    }

    /**
     * Maps the status column to one of five strings; a status outside the five cases leaves the
     * empty string. The returned value depends only on the status column.
     */
    private static String getStatusText(Cursor cursor) {
        int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
        int reason = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_REASON));
        String result = "";
        switch (status) {
            case DownloadManager.STATUS_FAILED: {
                result = "status_failed";

                switch (reason) {
                };

            } break;
            case DownloadManager.STATUS_PAUSED: {
                result = "status_paused";

                switch (reason) {
                };

            } break;
            case DownloadManager.STATUS_PENDING: {
                result = "status_pending";
            } break;
            case DownloadManager.STATUS_RUNNING: {
                result = "status_running";

            } break;
            case DownloadManager.STATUS_SUCCESSFUL: {
                result = "status_successful";
                String filenameColumnId = DownloadManager.COLUMN_LOCAL_URI;
                String filename = "";
                String filepath = "";
                int filenameIndex = cursor.getColumnIndex(filenameColumnId);
                if (cursor.moveToFirst()) {
                    String uri = cursor.getString(filenameIndex);
                    if (uri != null) {
                        File file = new File(uri);
                        filename = file.getName();
                        filepath = file.getAbsolutePath();
                    }
                }
                String message = "Filename: " + filename + ", FilePath" + filepath;
            } break;
        }
        return result;
    }

    /**
     * Cancels the download if it is still running and removes it from DownloadManager, which also
     * deletes a downloaded file; after this, the id yields "status_empty".
     */
    public static void removeDownload(long reference) {
        downloadManager.remove(reference);
    }
}
