package com.quadetec.books.madaniphool.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.quadetec.books.madaniphool.common.AppState;
import com.quadetec.books.madaniphool.model.AppSettings;

/**
 * Manages the application settings' database connection.
 */

public class SettingsDatabase {

    public static final String TAG = "c";
    private static final String[] tableNames = new String[]{
            "table_settings_01"
    };
    /**
     * Database helper and connection to manage the database.
     */
    private static SettingsDbHelper helper = null;
    /**
     * Constructor.
     */
    protected SettingsDatabase() {
        super();
    }

    /**
     * Returns a string with all single quotes escaped with an additional single quote.
     * To unescape the string, first remove the starting and ending single quotes,
     * then replace all two sequential single quotes with a single quote.
     *
     * @param plainText The text to be escaped
     * @return The escaped text
     */
    private static String escapeSql(String plainText) {
        // Returns "" for null, so the not-null columns in the settings table always receive a
        // value.
        String escapedText = "";
        if (plainText != null) {
            // sqlEscapeString wraps the text in single quotes and doubles inner ones; the two
            // substrings strip the outer pair, e.g. it's -> 'it''s' -> it''s.
            escapedText = DatabaseUtils.sqlEscapeString(plainText).substring(1);
            escapedText = escapedText.substring(0, escapedText.length() - 1);
        }
        return escapedText;
    }

    /**
     * Initialize the database. Must be called at least once to create the db connection.
     *
     * @param context The application context
     */
    public static void init(Context context) {
        // Only the first call creates the helper; later calls keep the existing helper and ignore
        // their context.
        if (helper == null) {
            helper = new SettingsDbHelper(context);
        }
    }

    /**
     * Insert the initial application settings into the database.
     *
     * @param settings AppSettings
     */
    public static void insertSettings(AppSettings settings) {
        // Values are stored in escaped form, with doubled quotes, so every reader must pass them
        // through unescapeSql.
        SQLiteDatabase db = getDatabase();

        String sorting = SettingsDatabase.escapeSql(settings.getSort());
        String stayAwake = SettingsDatabase.escapeSql(settings.getStayAwake());
        String version = SettingsDatabase.escapeSql(settings.getVersion());
        String autoUpdate = SettingsDatabase.escapeSql(settings.getAutoUpdate());
        String readerType = SettingsDatabase.escapeSql(settings.getReaderType());

        ContentValues initialSettings = new ContentValues();
        initialSettings.put("setting_sorting", sorting);
        initialSettings.put("setting_stay_awake", stayAwake);
        initialSettings.put("setting_version", version);
        initialSettings.put("setting_auto_update", autoUpdate);
        initialSettings.put("setting_reader_type", readerType);

        // No setting_id is given, so the autoincrement column assigns a new id; callers insert
        // once and then update by that id.
        db.insert(tableNames[0], null, initialSettings);
    }

    /**
     * @return true if initialized, false if not.
     */
    public static boolean isInitialized() {
        return helper != null;
    }

    /**
     * Update the application settings with new values.
     *
     * @param settings AppSettings
     * @return the number of rows affected
     */
    public static int updateSettings(AppSettings settings) {
        SQLiteDatabase db = getDatabase();

        // The id is bound as a where argument; if no row has this id, nothing changes and 0 is
        // returned.
        int id = settings.getId();
        String sorting = SettingsDatabase.escapeSql(settings.getSort());
        String stayAwake = SettingsDatabase.escapeSql(settings.getStayAwake());
        String version = SettingsDatabase.escapeSql(settings.getVersion());
        String autoUpdate = SettingsDatabase.escapeSql(settings.getAutoUpdate());
        String readerType = SettingsDatabase.escapeSql(settings.getReaderType());

        ContentValues updatedSettings = new ContentValues();
        updatedSettings.put("setting_sorting", sorting);
        updatedSettings.put("setting_stay_awake", stayAwake);
        updatedSettings.put("setting_version", version);
        updatedSettings.put("setting_auto_update", autoUpdate);
        updatedSettings.put("setting_reader_type", readerType);

        String where = "setting_id = ?";
        String[] whereArgs = {String.valueOf(id)};

        return db.update(tableNames[0], updatedSettings, where, whereArgs);
    }

    /**
     * Get settings from the settings table.
     *
     * @return the settings of the first row, or empty settings
     */
    public static AppSettings loadSettings() {
        SQLiteDatabase db = getDatabase();
        Cursor cursor = null;

        // Only the first row is read; further rows are ignored.
        cursor = db.rawQuery("SELECT * FROM " + tableNames[0], null);
        AppSettings settings = new AppSettings();

        // On an empty table the default AppSettings built above is returned.
        if (cursor != null && !cursor.isClosed() && cursor.moveToFirst()) {
            // Indexes 0 to 5 follow the column order in onCreate; reordering the create statement
            // breaks these reads.
            int id = cursor.getInt(0);
            String sort = SettingsDatabase.unescapeSql(cursor.getString(1));
            String stayAwake = SettingsDatabase.unescapeSql(cursor.getString(2));
            String version = SettingsDatabase.unescapeSql(cursor.getString(3));
            String autoUpdate = SettingsDatabase.unescapeSql(cursor.getString(4));
            String readerType = SettingsDatabase.unescapeSql(cursor.getString(5));

            settings = new AppSettings(id, sort, stayAwake, version, autoUpdate, readerType);
        }

        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }

        return settings;
    }

    /**
     * Returns a string with all single quotes unescaped.
     *
     * @param escapedText The text with the escaped characters
     * @return The unescaped text
     */
    private static String unescapeSql(String escapedText) {
        String unescapedText = "";
        if (escapedText != null) {
            // Reverses escapeSql, e.g. it''s -> it's; null becomes "".
            unescapedText = escapedText.replace("''", "'");
        }
        return unescapedText;
    }

    public static int clearSettings() {
        SQLiteDatabase db = getDatabase();

        // A null where clause deletes every row; the return value is the number removed.
        int count = db.delete(tableNames[0], null, null);
        return count;
    }


    /**
     * Returns the old settings table.
     * @param db  SQLiteDatabase The database
     * @return String. The settings, separated by a comma
     */
    private static String readOldSettings(SQLiteDatabase db){
        Cursor cursor = null;
        String tempString = "";

        cursor = db.rawQuery("SELECT * FROM table_settings", null);

        if (cursor != null && !cursor.isClosed() && cursor.moveToFirst()) {
            int id = cursor.getInt(0);
            String sort = unescapeSql(cursor.getString(1));
            String listStyle = unescapeSql(cursor.getString(2));
            String gridType = unescapeSql(cursor.getString(3));
            String numColumnsP = unescapeSql(cursor.getString(4));
            String numColumnsL = unescapeSql(cursor.getString(5));
            String spacing = unescapeSql(cursor.getString(6));
            String version = unescapeSql(cursor.getString(7));

            // Example result: 1,name,list,grid,2,3,4,1.0 with values joined by commas and no
            // escaping.
            tempString = id + "," + sort + "," + listStyle + "," + gridType + "," + numColumnsP + "," + numColumnsL + "," + spacing + "," + version;
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return tempString;
    }

    /**
     * Counts the rows of the settings table.
     *
     * @return the number of rows
     */
    public static int countSettings() {
        SQLiteDatabase db = getDatabase();
        int count = 0;
        // The count comes from the cursor, so all rows are fetched only to be counted.
        Cursor cursor = db.rawQuery("SELECT  * FROM " + tableNames[0], null);
        if (cursor != null && !cursor.isClosed()) {
            count = cursor.getCount();
            cursor.close();
        }
        return count;
    }

    /**
     * Returns the first row of the current settings table, separated by a comma.
     */
    private static String readSettingsTable(SQLiteDatabase db){
        Cursor cursor = null;
        String tempString = "";

        cursor = db.rawQuery("SELECT * FROM " + tableNames[0], null);
        if (cursor != null && !cursor.isClosed() && cursor.moveToFirst()) {
            int id = cursor.getInt(0);
            String sort = unescapeSql(cursor.getString(1));
            String stayAwake = unescapeSql(cursor.getString(2));
            String version = unescapeSql(cursor.getString(3));
            String autoUpdate = unescapeSql(cursor.getString(4));
            String readerType = unescapeSql(cursor.getString(5));

            tempString = id + "," + sort + "," + stayAwake + "," + version + "," + autoUpdate + "," + readerType;
        }
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        return tempString;
    }

    /**
     * Get the database which will be used for all accesses.
     *
     * @return The database
     */
    private static synchronized SQLiteDatabase getDatabase() {
        return helper.getWritableDatabase();
    }

    /**
     * Creates and upgrades the settings database.
     */
    private static class SettingsDbHelper extends SQLiteOpenHelper {

        /**
         * The name of the database for this application.
         */
        private static final String DATABASE_NAME = "DB_Settings";
        /**
         * The version number of the database for this application.
         */
        private static final int DATABASE_VERSION = 5;


        /**
         * Constructor.
         *
         * @param context The application context
         */
        public SettingsDbHelper(Context context) {
            // Raising DATABASE_VERSION runs onUpgrade, which drops and recreates the tables, so a
            // new version needs its own case below.
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }


        @Override
        public void onCreate(SQLiteDatabase db) {
            try {
                // The column order here fixes the cursor indexes used by every reader in this
                // class.
                db.execSQL("create table " + tableNames[0] + "(setting_id integer primary key autoincrement, "
                        + "setting_sorting text not null, "
                        + "setting_stay_awake text not null, "
                        + "setting_version text not null, "
                        + "setting_auto_update text not null, "
                        + "setting_reader_type text not null"
                        + ");");

            } catch (Exception e) {
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // onUpgrade runs only for stored versions 1 to 4, below 5, so the switch covers every
            // old version that can reach it.
            Log.e(TAG, "Upgrading database from version " + oldVersion + " to " + newVersion + "...");

            // keep the old version and its settings before the tables are dropped
            AppState.isSettingsUpgraded = true;
            AppState.settingsOldVersion = oldVersion;

            switch (oldVersion) {
                case 1:
                case 2:
                case 3:
                    // These reads must come before the drops below, since afterwards the tables no
                    // longer exist.
                    AppState.oldSettings = SettingsDatabase.readOldSettings(db);
                    break;
                case 4:
                    AppState.oldSettings = SettingsDatabase.readSettingsTable(db);
                    break;
            }

            // The legacy table is dropped as well, so databases upgraded from versions 1 to 3 keep
            // no stale table.
            db.execSQL("DROP TABLE IF EXISTS table_settings");

            for (String name : tableNames) {
                db.execSQL("DROP TABLE IF EXISTS " + name);
            }

            // The recreated table is empty; old values survive only in the AppState fields set
            // above.
            onCreate(db);
        }
    }
}
