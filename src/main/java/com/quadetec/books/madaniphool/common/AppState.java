/*
 * Public static values with no instance state: storage paths derived from the external storage
 * root, plus mutable flags, old version numbers and lists for search, database and settings
 * upgrades, favorites and login.
 */
package com.quadetec.books.madaniphool.common;

import android.os.Environment;

import java.util.ArrayList;

public class AppState {

    public static final String externalRootPath = Environment.getExternalStorageDirectory().getPath();
    public static final String appDirectory = externalRootPath + "/SampleStudio/Madani Phool";
    /**
     * Library and gallery paths nest under appDirectory, because each is built by appending to it.
     */
    public static final String libraryDirectory = appDirectory + "/Library";
    public static final String galleryDirectory = appDirectory + "/Gallery";
    public static boolean isSearching = false;
    public static boolean isBookDatabaseUpgraded = false;
    public static int bookDatabaseOldVersion = 0;
    public static boolean isImageDatabaseUpgraded = false;
    public static int imageDatabaseOldVersion = 0;
    public static boolean isSettingsUpgraded = false;
    public static int settingsOldVersion = 0;
    public static String oldSettings = null;
    /**
     * Both favorite lists start null rather than empty.
     */
    public static ArrayList<Integer> favoriteBookNos = null;
    public static ArrayList<String> favoritePhotoNos = null;
    public static boolean isLoggedIn = false;
    public static String statusKey = "status_current";

}
