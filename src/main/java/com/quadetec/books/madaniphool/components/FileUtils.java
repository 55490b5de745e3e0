/*
 * Builds the app's storage paths for gallery images, cached thumbnails and PDFs, reports whether
 * such files exist, prunes unexpected entries from the gallery and library folders, and measures
 * or clears the cache. The gallery and library roots come from AppState. Thumbnails live under a
 * Thumbnail folder inside the app's external files directory, so clearCache and getCacheSize both
 * cover them. The path builders create the parent folder before returning, and the status checks
 * first require writable external storage.
 */
package com.quadetec.books.madaniphool.components;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;

import com.quadetec.books.madaniphool.common.AppState;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class FileUtils {

    private static final String TAG = "d";

    /**
     * Appends ".jpg" to filename under the gallery root, so "abc" becomes galleryDirectory +
     * "/abc.jpg". The folder is created if missing, but the file itself need not exist.
     */
    public static String getImagePath(String filename) {
        createDirIfNotExist(AppState.galleryDirectory);

        final String jpegExtension = ".jpg";
        final String path = AppState.galleryDirectory + "/" + filename + jpegExtension;

        return path;
    }

    /**
     * Gives <external files dir>/Thumbnail/thm_<filename>.thm, creating the Thumbnail folder
     * first.
     */
    public static String getThumbnailPath(Context context, String filename) {
        String directory = context.getExternalFilesDir(null).getAbsolutePath() + "/Thumbnail";
        createDirIfNotExist(directory);

        final String thumbExtension = ".thm";
        final String path = directory + "/thm_" + filename + thumbExtension;

        return path;
    }

    /**
     * Uses the same scheme as getImagePath under the library root with ".pdf", so "abc" maps to
     * libraryDirectory + "/abc.pdf".
     */
    public static String getPdfPath(String filename) {
        createDirIfNotExist(AppState.libraryDirectory);

        final String pdfExtension = ".pdf";
        final String path = AppState.libraryDirectory + "/" + filename + pdfExtension;

        return path;
    }

    /**
     * True only for MEDIA_MOUNTED; a read-only mount counts as unavailable, because writing is
     * required as well.
     */
    public static boolean isStorageMounted() {
        boolean mounted = false;
        boolean writable = false;

        String state = Environment.getExternalStorageState();

        if (Environment.MEDIA_MOUNTED.equals(state)) {
            mounted = writable = true;
        }
        else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
            mounted = true;
            writable = false;
        }
        else {
            mounted = writable = false;
        }

        if (!(mounted && writable)) {
            return false;
        }

        return true;
    }

    /**
     * Converts the free bytes on external storage to whole mebibytes by integer division and
     * returns true only when that exceeds 1, so at least 2 MiB must be free; 1.9 MiB rounds down
     * to 1 and gives false. The long-based StatFs getters are used from API 18, and below that the
     * int-based ones, widened before multiplying.
     */
    public static boolean hasEnoughSpace() {
        StatFs stats = new StatFs(Environment.getExternalStorageDirectory().getPath());
        stats.restat(Environment.getExternalStorageDirectory().getPath());
        long sdAvailSize = 0;
        long availableSize = 0;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
            sdAvailSize = stats.getBlockSizeLong() * stats.getAvailableBlocksLong();
            availableSize = sdAvailSize / 1048576;
        }
        else {
            sdAvailSize = (long) stats.getBlockSize() * stats.getAvailableBlocks();
            availableSize = sdAvailSize / 1048576;
        }

        boolean freeSpaceMB = false;
        if (availableSize > 1) {
            freeSpaceMB = true;
        }
        return freeSpaceMB;
    }

    /**
     * Returns the names of .jpg files, extension included. Anything else in the gallery directory,
     * including subdirectories, is deleted as a side effect. An empty or unreadable directory gives
     * an empty list.
     */
    public static ArrayList<String> listImageFiles() {
        ArrayList<String> files = new ArrayList<String>();

        createDirIfNotExist(AppState.galleryDirectory);

        File directory = new File(AppState.galleryDirectory);
        String[] filenames = directory.list();
        if (filenames != null && filenames.length > 0) {
            for (String filename : filenames) {
                if (filename.endsWith(".jpg")) {
                    files.add(filename);
                }
                else {
                    FileUtils.deleteRecursive(directory + "/" + filename);
                }
            }
        }
        else {
            files.clear();
        }

        return files;
    }

    /**
     * Mirrors listImageFiles for the library folder: names ending in .pdf are returned with their
     * extension, and every other entry, folders included, is deleted.
     */
    public static ArrayList<String> listPdfFiles() {
        ArrayList<String> files = new ArrayList<String>();

        createDirIfNotExist(AppState.libraryDirectory);

        File directory = new File(AppState.libraryDirectory);
        String[] filenames = directory.list();
        if (filenames != null && filenames.length > 0) {
            for (String filename : filenames) {
                if (filename.endsWith(".pdf")) {
                    files.add(filename);
                }
                else {
                    FileUtils.deleteRecursive(directory + "/" + filename);
                }
            }
        }
        else {
            files.clear();
        }

        return files;
    }

    /**
     * Checks galleryDirectory/<filename>.jpg without creating the folder, unlike getImagePath.
     */
    public static String getImageStatus(String filename) {
        String imagePath = AppState.galleryDirectory + "/" + filename + ".jpg";
        return getFileStatus(imagePath);
    }

    /**
     * Gives "sd_card_not_available" when isStorageMounted is false. Otherwise it gives
     * "pearl_available" if the path is an existing regular file and "pearl_not_available" if not,
     * so a folder at that path counts as missing.
     */
    private static String getFileStatus(String filePath) {
        String fileStatus = "";

        boolean mounted = isStorageMounted();

        if (mounted) {
            File file = new File(filePath);
            if (file.isFile()) {
                fileStatus = "pearl_available";
            }
            else {
                fileStatus = "pearl_not_available";
            }
        }
        else {
            fileStatus = "sd_card_not_available";
        }

        return fileStatus;
    }

    public static String getPdfStatus(String filename) {
        String pdfPath = AppState.libraryDirectory + "/" + filename + ".pdf";
        return getFileStatus(pdfPath);
    }

    /**
     * Uses mkdirs, so any missing parent folders are created too.
     */
    private static void createDirIfNotExist(String path) {
        File file = new File(path);
        if (!file.isDirectory()) {
            file.mkdirs();
        }
    }

    /**
     * Deletes children depth first, because File.delete removes only empty directories. It stops
     * with false at the first entry that cannot be deleted and leaves the rest in place. A plain
     * file or a missing path goes straight to delete.
     */
    public static boolean deleteRecursive(String directoryOrFile) {
        File fileOrDirectory = new File(directoryOrFile);
        if (fileOrDirectory.isDirectory()) {
            String[] filenames = fileOrDirectory.list();
            for (int index = 0; index < filenames.length; index++) {
                if (!deleteRecursive(fileOrDirectory + "/" + filenames[index])) {
                    return false;
                }
            }
        }
        return fileOrDirectory.delete();
    }

    /**
     * Adds up the lengths of regular files and recurses into subfolders; entries that are neither
     * are skipped.
     */
    private static long getDirectorySize(File dir) {
        long size = 0;
        File[] files = dir.listFiles();

        for (File file : files) {
            if (file != null && file.isDirectory()) {
                size += getDirectorySize(file);
            }
            else if (file != null && file.isFile()) {
                size += file.length();
            }
        }

        return size;
    }

    /**
     * Picks the 1024-based unit from the base-1024 logarithm and prints at most one decimal, with
     * grouping. For 1536 the log ratio is 1.06, the unit index 1 and the text "1.5 KB"; 5,000,000
     * gives index 2 and "4.8 MB". Zero or negative sizes return "0 Bytes" before the logarithm,
     * which would otherwise be undefined.
     */
    public static String formatSize(long size) {
        if (size <= 0) {
            return "0 Bytes";
        }

        String[] units = { "Bytes", "KB", "MB", "GB", "TB" };
        int group = (int) (Math.log10(size) / Math.log10(1024));
        DecimalFormat format = new DecimalFormat("#,##0.#");

        return format.format(size / Math.pow(1024, group)) + " " + units[group];
    }

    /**
     * Totals the internal cache folder and, when present, the external files folder, which holds
     * the thumbnails, then formats the sum.
     */
    public static String getCacheSize(Activity activity) {
        long size = 0;
        int minimumValue = 0;

        size += getDirectorySize(activity.getCacheDir());
        // Null while external storage is unavailable, as clearCache allows for.
        File externalDir = activity.getExternalFilesDir(null);
        if (externalDir != null) {
            size += getDirectorySize(externalDir);
        }

        return formatSize(size + minimumValue);
    }

    /**
     * Deletes both folders themselves, not just their contents, and logs any exception instead of
     * rethrowing it, so a failure part way leaves whatever was not yet removed. The thumbnail
     * cache goes with the external files folder; getThumbnailPath recreates its folder on next
     * use.
     */
    public static void clearCache(Context context) {
        try {
            File cacheDir = context.getCacheDir();
            File filesDir = context.getExternalFilesDir(null);

            if(cacheDir!= null){
                FileUtils.deleteRecursive(cacheDir.getAbsolutePath());
            }

            if(filesDir!= null){
                FileUtils.deleteRecursive(filesDir.getAbsolutePath());
            }
        } catch (Exception e) {
            Log.e(TAG, "deleteCache: " + e.toString());
        }
    }


}
