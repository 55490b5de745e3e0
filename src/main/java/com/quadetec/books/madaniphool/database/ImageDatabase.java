/*
 * Keeps the app's albums, photos, download marks and favorite marks in one local SQLite database,
 * and gives the rest of the app static methods to count, insert, update, delete and query them.
 * One static helper is created by init, and it must exist before any public method other than init
 * and isInitialized runs, because those methods open the database through getDatabase. Text fields
 * go through escapeSql before they are written and through unescapeSql when they are read, so
 * stored text holds doubled single quotes. Downloads and favorites are rows that point at a photo
 * by photo_id, and the category queries join them with the photo table. When an older database
 * version is opened, the helper saves the favorite photo numbers into AppState, drops every table
 * and recreates the tables empty.
 */
package com.quadetec.books.madaniphool.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.quadetec.books.madaniphool.common.AppState;
import com.quadetec.books.madaniphool.model.PearlLink;
import com.quadetec.books.madaniphool.model.PearlRef;
import com.quadetec.books.madaniphool.model.Photo;
import com.quadetec.books.madaniphool.model.PhotoCount;
import com.quadetec.books.madaniphool.model.Section;

import java.util.ArrayList;

/**
 * Every member is static, and the protected constructor does nothing, so all state lives in the
 * shared helper field.
 */
public class ImageDatabase
{
    /**
     * Album column names. album_id is also stored in each photo row to say which album the photo
     * belongs to.
     */
    private static final String TABLE_COLUMN_ALBUM_ID    = "album_id";
    private static final String TABLE_COLUMN_ALBUM_NO    = "album_no";
    private static final String TABLE_COLUMN_ALBUM_ORDER = "album_order";
    private static final String TABLE_COLUMN_ALBUM_TITLE = "album_title";
    private static final String TABLE_COLUMN_ALBUM_DETAIL = "album_detail";

    /**
     * Photo column names. photo_id is also the link column in the downloads and favorites tables,
     * which is what the joins below match on.
     */
    private static final String TABLE_COLUMN_PHOTO_ID        = "photo_id";
    private static final String TABLE_COLUMN_PHOTO_NO        = "photo_no";
    private static final String TABLE_COLUMN_PHOTO_TITLE     = "photo_title";
    private static final String TABLE_COLUMN_PHOTO_DETAIL    = "photo_detail";
    private static final String TABLE_COLUMN_PHOTO_THUMBNAIL = "photo_thumbnail";
    private static final String TABLE_COLUMN_PHOTO_IMAGE_URL = "photo_image_url";
    private static final String TABLE_COLUMN_PHOTO_DIMENSION = "photo_dimension";
    private static final String TABLE_COLUMN_PHOTO_SIZE      = "photo_size";
    private static final String TABLE_COLUMN_PHOTO_FAVORITES = "photo_favorites";
    private static final String TABLE_COLUMN_PHOTO_DOWNLOADS = "photo_downloads";
    private static final String TABLE_COLUMN_FAVORITE_ID     = "favorite_id";
    private static final String TABLE_COLUMN_DOWNLOAD_ID     = "download_id";
    /**
     * Log tag used by onUpgrade.
     */
    public  static final String TAG                = "a";
    /**
     * SQLiteOpenHelper compares this with the version stored in the database file, and a higher
     * value here runs onUpgrade, which wipes every table.
     */
    private static final int    DATABASE_VERSION   = 5;
    /**
     * Name of the database file the helper opens or creates.
     */
    private static final String DATABASE_NAME      = "DB_Images_Madani_Pearls";
    // NOTE : Don't forget to increment 'DATABASE_VERSION' before adding a new table.
    private static final String TABLE_NAME_ALBUMS    = "table_albums";
    private static final String TABLE_NAME_PHOTOS    = "table_photos";// LEGACY - We migrate 'table_photos' to 'table_photos_01'.
    private static final String TABLE_NAME_PHOTOS_01 = "table_photos_01";
    private static final String TABLE_NAME_DOWNLOADS = "table_downloads";
    private static final String TABLE_NAME_FAVORITES = "table_favorites";
    /**
     * Tables dropped in a loop by onUpgrade. The legacy photo table is not in this list and is
     * dropped on its own.
     */
    private static final String[] TABLE_NAMES = {
            TABLE_NAME_ALBUMS,      // position [0] of this array
            TABLE_NAME_PHOTOS_01,   // [1]
            TABLE_NAME_DOWNLOADS,   // [2]
            TABLE_NAME_FAVORITES    // [3]
    };
    /**
     * Stays null until init runs. getDatabase dereferences it, so a call made before init fails
     * with a NullPointerException.
     */
    private static ImageDatabaseHelper helper = null;
    // ############################### CLASS WIDE VARIABLE(s) ###################################



    protected ImageDatabase()
    {
        // NO CODE
    }



    /**
     * SQLiteOpenHelper runs onCreate when the database file is new, and runs onUpgrade when the
     * stored version is lower than DATABASE_VERSION. Both run inside the first getWritableDatabase
     * call.
     */
    private static class ImageDatabaseHelper extends SQLiteOpenHelper
    {
        public ImageDatabaseHelper(Context context)
        {
            // A null factory makes the helper use the default cursor factory.
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }



        /**
         * The column order matters: getAlbums reads the result of SELECT * by position, so id, no,
         * order, title and detail must stay at indexes 0 to 4.
         */
        private static final String CREATE_TABLE_ALBUMS =
            "create table "+TABLE_NAME_ALBUMS+
            "("+
            TABLE_COLUMN_ALBUM_ID+" integer primary key autoincrement, "+
            TABLE_COLUMN_ALBUM_NO+" integer not null, "+
            TABLE_COLUMN_ALBUM_ORDER+" integer not null, "+
            TABLE_COLUMN_ALBUM_TITLE+" text not null, "+
            TABLE_COLUMN_ALBUM_DETAIL+" text not null"+
            ");";
        /**
         * This creates 'table_photos_01', not the legacy table. The column order must match
         * indexes 0 to 10 used by every SELECT * reader. photo_no is text, so photo numbers are
         * compared as strings.
         */
        private static final String CREATE_TABLE_PHOTOS =
            "create table "+TABLE_NAME_PHOTOS_01+
            "("+
            TABLE_COLUMN_PHOTO_ID+" integer primary key autoincrement, "+
            TABLE_COLUMN_PHOTO_NO+" text not null, "+
            TABLE_COLUMN_ALBUM_ID+" integer not null, "+
            TABLE_COLUMN_PHOTO_TITLE+" text not null, "+
            TABLE_COLUMN_PHOTO_DETAIL+" text not null, "+
            TABLE_COLUMN_PHOTO_THUMBNAIL+" text not null, "+
            TABLE_COLUMN_PHOTO_IMAGE_URL+" text not null, "+
            TABLE_COLUMN_PHOTO_SIZE+" float not null, "+
            TABLE_COLUMN_PHOTO_DIMENSION+" text not null, "+
            TABLE_COLUMN_PHOTO_FAVORITES+" long not null, "+
            TABLE_COLUMN_PHOTO_DOWNLOADS+" long not null"+
            ");";
        /**
         * One row per download mark. Nothing makes photo_id unique, so the same photo can be
         * marked more than once.
         */
        private static final String CREATE_TABLE_DOWNLOADS =
            "create table "+TABLE_NAME_DOWNLOADS+
            "("+
            TABLE_COLUMN_DOWNLOAD_ID+" integer primary key autoincrement, "+
            TABLE_COLUMN_PHOTO_ID+" integer not null"+
            ");";
        /**
         * One row per favorite mark, with the same lack of uniqueness on photo_id as the downloads
         * table.
         */
        private static final String CREATE_TABLE_FAVORITES =
            "create table "+TABLE_NAME_FAVORITES+
            "("+
            TABLE_COLUMN_FAVORITE_ID+" integer primary key autoincrement, "+
            TABLE_COLUMN_PHOTO_ID+" integer not null"+
            ");";
        /**
         * IF EXISTS makes this a no-op on databases that never had the legacy table, such as
         * version 4.
         */
        private static final String DROP_TABLE_PHOTOS_LEGACY = "DROP TABLE IF EXISTS "+TABLE_NAME_PHOTOS;

        @Override
        public void onCreate(SQLiteDatabase db)
        {
            // If one CREATE throws, the remaining statements are skipped and the exception is
            // dropped, so onCreate still returns normally.
            try
            {
                // The four tables do not depend on each other, so the order of these statements
                // does not affect the result.
                db.execSQL(CREATE_TABLE_ALBUMS);
                db.execSQL(CREATE_TABLE_PHOTOS);
                db.execSQL(CREATE_TABLE_DOWNLOADS);
                db.execSQL(CREATE_TABLE_FAVORITES);
            }
            catch(Exception e)
            {
            }
        }



        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
        {
            // Logged at error level, so the upgrade shows in the log even when lower levels are
            // filtered out.
            Log.e(TAG,"Upgrading database from version "+oldVersion+" to "+newVersion+"...");
            // Recover Favorites only.
            AppState.isImageDatabaseUpgraded = true;
            AppState.imageDatabaseOldVersion = oldVersion;
            // The favorite numbers must be read before the drops below, which delete both the
            // photo tables and the favorites table. Versions 2 and 3 kept photos in the legacy
            // table and version 4 in 'table_photos_01'. Any other old version recovers nothing and
            // leaves 'favoritePhotoNos' as it was.
            switch(oldVersion)
            {
                // Versions 2 and 3 fall through to the same legacy read.
                case 2:
                case 3:
                {
                    AppState.favoritePhotoNos = getFavoritePhotoNumbersLegacy(db);
                }
                break;
                case 4:
                {
                    AppState.favoritePhotoNos = getFavoritePhotoNumbers(db);
                }
                break;
                default:
                break;
            }
            // Both the legacy table and the current tables are dropped, so onCreate starts from an
            // empty database whatever the old layout was.
            db.execSQL(DROP_TABLE_PHOTOS_LEGACY);
            for(String name : TABLE_NAMES)
            {
                // IF EXISTS keeps the loop from throwing when an older layout lacks one of these
                // tables.
                db.execSQL("DROP TABLE IF EXISTS "+name);
            }
            // DROP TABLES AND BE DONE WITH IT !!!
            onCreate(db);
        }
    }// END OF HELPER CLASS.



    // Escapes quotes the SQL way and strips the surrounding quotes added by 'sqlEscapeString'.
    private static String escapeSql(String string)
    {
        // A null input gives the empty string, so escaped columns receive "" instead of null.
        String escaped = "";
        if(string != null)
        {
            // sqlEscapeString doubles each single quote and wraps the whole value in quotes. For
            // example, it's becomes 'it''s'.
            escaped = DatabaseUtils.sqlEscapeString(string);
            // Removing the first and last characters leaves it''s, which is what gets stored.
            escaped = escaped.substring(1, escaped.length()-1);
        }
        return escaped;
    }



    /**
     * Reverses escapeSql by turning each doubled quote back into one: it''s becomes it's. A null
     * input gives "".
     */
    private static String unescapeSql(String string)
    {
        String unescaped = "";
        if(string != null)
        {
            unescaped = string.replace("''", "'");
        }
        return unescaped;
    }



    /**
     * Returns the writable database of the helper; 'init' must have been called before.
     *
     * @return object of type SQLiteDatabase
     */
    private static synchronized SQLiteDatabase getDatabase()
    {
        // The first call opens the file and runs onCreate or onUpgrade as needed. Later calls
        // return the database that is already open. Because the method is synchronized on the
        // class, concurrent first calls do not each try to open the database.
        return helper.getWritableDatabase();
    }



    /**
     * Reads the photo numbers of all favorites from 'table_photos_01' (used when upgrading from version 4).
     *
     * @param mDatabase database being upgraded
     * @return list of photo numbers
     */
    private static ArrayList<String> getFavoritePhotoNumbers(SQLiteDatabase mDatabase)
    {
        // Works on the database handed to onUpgrade for the same reason as
        // 'getFavoritePhotoNumbersLegacy'. A photo favorited more than once appears once per
        // favorites row.
        ArrayList<String> photoNumbers = new ArrayList<>();
        // This is an implicit inner join, so a favorite row whose photo_id has no matching photo
        // row is left out of the result.
        String sqlQuery = "SELECT " + TABLE_NAME_PHOTOS_01  + "." + TABLE_COLUMN_PHOTO_NO + " " +
                "FROM " + TABLE_NAME_PHOTOS_01 + ", " +  TABLE_NAME_FAVORITES + " " +
                "WHERE " + TABLE_NAME_PHOTOS_01  + "." + TABLE_COLUMN_PHOTO_ID + " = " + TABLE_NAME_FAVORITES + "." + TABLE_COLUMN_PHOTO_ID;
        Cursor mCursor = mDatabase.rawQuery(sqlQuery, null);
        // moveToFirst returns false on an empty result, which leaves the list empty.
        if((mCursor != null) && !mCursor.isClosed() && (mCursor.moveToFirst()))
        {
            do
            {
                // Photo numbers are stored escaped, so they are unescaped before being handed to
                // AppState.
                String photoNumber = mCursor.getString(0);
                photoNumbers.add(unescapeSql(photoNumber));
            }while(mCursor.moveToNext());
        }
        if((mCursor != null) && !mCursor.isClosed())
        {
            mCursor.close();
        }
        return photoNumbers;
    }



    /**
     * True once init has run. It says nothing about whether the database file has been opened yet.
     */
    public static boolean isInitialized()
    {
        boolean initialized = (helper != null);
        return initialized;
    }



    /**
     * Only the first Context is used. Later calls keep the existing helper.
     */
    public static void init(Context context)
    {
        if(helper == null)
        {
            // Creating the helper does not open the database; that happens on the first
            // getDatabase call.
            helper = new ImageDatabaseHelper(context);
        }
    }



    /**
     * Counts the rows by loading the whole table through SELECT *. A null cursor gives 0.
     */
    public static int getAlbumCount()
    {
        int count = 0;
        Cursor mCursor = getDatabase().rawQuery("SELECT * FROM "+TABLE_NAME_ALBUMS, null);
        if((mCursor != null) && !mCursor.isClosed())
        {
            count = mCursor.getCount();
            mCursor.close();
        }
        return count;
    }



    /**
     * Counts rows in the current photo table only. The legacy table is not counted.
     */
    public static int getPhotoCount()
    {
        int count = 0;
        Cursor mCursor = getDatabase().rawQuery("SELECT * FROM "+TABLE_NAME_PHOTOS_01, null);
        if((mCursor != null) && !mCursor.isClosed())
        {
            count = mCursor.getCount();
            mCursor.close();
        }
        return count;
    }

    /**
     * Groups photos by stored title and returns each title with the number of photos that share
     * it, largest group first. For titles A, A and B with maxCount 1, the result is a single entry
     * (A, 2). SQLite treats a negative LIMIT as no limit. The order of groups with equal counts is
     * not fixed.
     */
    public static ArrayList<PhotoCount> getTopPhotoCounts(int maxCount)
    {
        final ArrayList<PhotoCount> mList = new ArrayList<>();
        String mQuery = "SELECT "+TABLE_COLUMN_PHOTO_TITLE+", COUNT("+TABLE_COLUMN_PHOTO_TITLE+") AS `Count` FROM "+TABLE_NAME_PHOTOS_01+" " +
                "GROUP BY "+TABLE_COLUMN_PHOTO_TITLE+" ORDER BY `Count` DESC " +
                "LIMIT "+maxCount;
        Cursor mCursor = getDatabase().rawQuery(mQuery, null);
        if((mCursor != null) && !mCursor.isClosed() && (mCursor.moveToFirst()))
        {
            do
            {
                // Column 0 is the grouped title, which is stored escaped. Column 1 is the alias
                // Count.
                String title = unescapeSql(mCursor.getString(0));
                int total = mCursor.getInt(1);
                PhotoCount photoCount = new PhotoCount(title, total);
                mList.add(photoCount);
            }while(mCursor.moveToNext());
        }
        if((mCursor != null) && !mCursor.isClosed())
        {
            mCursor.close();
        }
        return mList;
    }

    /**
     * Counts download rows. A photo marked twice counts twice.
     */
    public static int getDownloadCount()
    {
        int count = 0;
        Cursor mCursor = getDatabase().rawQuery("SELECT * FROM "+TABLE_NAME_DOWNLOADS, null);
        if((mCursor != null) && !mCursor.isClosed())
        {
            count = mCursor.getCount();
            mCursor.close();
        }
        return count;
    }



    /**
     * Counts favorite rows. A photo marked twice counts twice.
     */
    public static int getFavoriteCount()
    {
        int count = 0;
        Cursor mCursor = getDatabase().rawQuery("SELECT * FROM "+TABLE_NAME_FAVORITES, null);
        if((mCursor != null) && !mCursor.isClosed())
        {
            count = mCursor.getCount();
            mCursor.close();
        }
        return count;
    }



    /**
     * albumId is an int, so concatenating it into the query can only produce a number.
     */
    public static int getPhotoCountByAlbum(int albumId)
    {
        int count = 0;
        String sqlQuery = "SELECT * FROM "+TABLE_NAME_PHOTOS_01+" WHERE "+TABLE_COLUMN_ALBUM_ID+" = "+albumId;
        Cursor mCursor = getDatabase().rawQuery(sqlQuery, null);
        if((mCursor != null) && !mCursor.isClosed())
        {
            count = mCursor.getCount();
            mCursor.close();
        }
        return count;
    }



    /**
     * Inserts a new album row.
     *
     * @param album album to insert
     * @return row id of the new album, or -1 on error
     */
    public static long insertAlbum(Section album)
    {
        // Holds the new row id returned by insert.
        long insert;
        final SQLiteDatabase mDatabase = getDatabase();
        // Numbers are stored as they are; only the text fields are escaped.
        int no = album.getNo();
        int order = album.getOrder();
        String title = escapeSql(album.getTitle());
        String detail = escapeSql(album.getDetail());
        ContentValues cv = new ContentValues();
        cv.put(TABLE_COLUMN_ALBUM_NO, no);
        cv.put(TABLE_COLUMN_ALBUM_ORDER, order);
        cv.put(TABLE_COLUMN_ALBUM_TITLE, title);
        cv.put(TABLE_COLUMN_ALBUM_DETAIL, detail);
        insert = mDatabase.insert(TABLE_NAME_ALBUMS, null, cv);
        return insert;
    }



    /**
     * Every text field is escaped before binding, so quotes are stored doubled. On failure, insert
     * returns -1 as for albums.
     */
    public static long insertPhoto(Photo photo)
    {
        long insert;
        final SQLiteDatabase mDatabase = getDatabase();
        // photo_no is escaped too, so it is stored with doubled quotes like the other text fields.
        String number = escapeSql(photo.getNo());
        int albumId = photo.getAlbumId();
        String title = escapeSql(photo.getTitle());
        String detail = escapeSql(photo.getDetail());
        String url_thumbnail = escapeSql(photo.getThumbnailUrl());
        String url_image = escapeSql(photo.getImageUrl());
        float size = photo.getSize();
        String dimension = escapeSql(photo.getDimension());
        long favsTotal = photo.getFavorites();
        long downloadTotal = photo.getDownloads();
        ContentValues cv = new ContentValues();
        cv.put(TABLE_COLUMN_PHOTO_NO, number);
        cv.put(TABLE_COLUMN_ALBUM_ID, albumId);
        cv.put(TABLE_COLUMN_PHOTO_TITLE, title);
        cv.put(TABLE_COLUMN_PHOTO_DETAIL, detail);
        cv.put(TABLE_COLUMN_PHOTO_THUMBNAIL, url_thumbnail);
        cv.put(TABLE_COLUMN_PHOTO_IMAGE_URL, url_image);
        cv.put(TABLE_COLUMN_PHOTO_SIZE, size);
        cv.put(TABLE_COLUMN_PHOTO_DIMENSION, dimension);
        cv.put(TABLE_COLUMN_PHOTO_FAVORITES, favsTotal);
        cv.put(TABLE_COLUMN_PHOTO_DOWNLOADS, downloadTotal);
        insert = mDatabase.insert(TABLE_NAME_PHOTOS_01, null, cv);
        return insert;
    }



    /**
     * The photo is identified by getPearlId. Nothing checks whether that photo exists or is
     * already marked, so calling this twice adds two rows.
     */
    public static void insertDownload(PearlLink link)
    {
        final SQLiteDatabase mDatabase = getDatabase();
        int photoId = link.getPearlId();
        ContentValues cv = new ContentValues();
        cv.put(TABLE_COLUMN_PHOTO_ID, photoId);
        mDatabase.insert(TABLE_NAME_DOWNLOADS, null, cv);
    }



    /**
     * Like insertDownload, this adds a favorite row without checking for an existing one for the
     * same photo.
     */
    public static void insertFavorite(PearlRef pearlRef)
    {
        final SQLiteDatabase mDatabase = getDatabase();
        int photoId = pearlRef.getPearlId();
        ContentValues cv = new ContentValues();
        cv.put(TABLE_COLUMN_PHOTO_ID, photoId);
        mDatabase.insert(TABLE_NAME_FAVORITES, null, cv);
    }



    /**
     * Deletes every album row. AUTOINCREMENT keeps its counter, so new albums do not reuse old
     * ids.
     */
    public static int deleteAlbums()
    {
        int count;
        final SQLiteDatabase mDatabase = getDatabase();
        count = mDatabase.delete(TABLE_NAME_ALBUMS, null, null);
        return count;
    }



    /**
     * Deletes every photo row. Ids keep rising afterwards, which keeps the Recent ordering by
     * photo_id newest first.
     */
    public static int deletePhotos()
    {
        int count;
        final SQLiteDatabase mDatabase = getDatabase();
        count = mDatabase.delete(TABLE_NAME_PHOTOS_01, null, null);
        return count;
    }



    /**
     * Deletes every download row.
     */
    public static int deleteDownloads()
    {
        int count;
        final SQLiteDatabase mDatabase = getDatabase();
        count = mDatabase.delete(TABLE_NAME_DOWNLOADS, null, null);
        return count;
    }



    /**
     * Deletes every favorite row.
     */
    public static int deleteFavorites()
    {
        int count;
        final SQLiteDatabase mDatabase = getDatabase();
        count = mDatabase.delete(TABLE_NAME_FAVORITES, null, null);
        return count;
    }



    /**
     * Deletes only the album row. Photos whose album_id points at it stay in the photo table.
     */
    public static int deleteAlbum(final int albumId)
    {
        int count;
        final SQLiteDatabase mDatabase = getDatabase();
        String where = "("+TABLE_COLUMN_ALBUM_ID+" = "+"?"+")";
        String whereArgs[] = { String.valueOf(albumId) };
        count = mDatabase.delete(TABLE_NAME_ALBUMS, where, whereArgs);
        return count;
    }



    /**
     * Download and favorite rows that point at this photo stay. The joins in getPhotosByCategory
     * then skip them because no photo matches.
     */
    public static int deletePhoto(final int photoId)
    {
        int count;
        final SQLiteDatabase mDatabase = getDatabase();
        String where = "("+TABLE_COLUMN_PHOTO_ID+" = "+"?"+")";
        String whereArgs[] = { String.valueOf(photoId) };
        count = mDatabase.delete(TABLE_NAME_PHOTOS_01, where, whereArgs);
        return count;
    }



    /**
     * Deletes by download_id, the download row's own key, not by photo.
     */
    public static void deleteDownload(final int downloadId)
    {
        final SQLiteDatabase mDatabase = getDatabase();
        String where = "("+TABLE_COLUMN_DOWNLOAD_ID+" = "+"?"+")";
        String whereArgs[] = { String.valueOf(downloadId) };
        mDatabase.delete(TABLE_NAME_DOWNLOADS, where, whereArgs);
    }



    /**
     * The where clause matches on photo_id, so every favorite row for that photo is removed,
     * including duplicates.
     */
    public static void deleteFavorite(final int photoId)
    {
        final SQLiteDatabase mDatabase = getDatabase();
        String where = "("+TABLE_COLUMN_PHOTO_ID+" = "+"?"+")";
        String whereArgs[] = { String.valueOf(photoId) };
        mDatabase.delete(TABLE_NAME_FAVORITES, where, whereArgs);
    }



    /**
     * Overwrites every column of the album whose id is album.getId(). It returns 0 when no row has
     * that id.
     */
    public static int updateAlbum(Section album)
    {
        int affectedRows;
        final SQLiteDatabase mDatabase = getDatabase();
        int id = album.getId();
        int no = album.getNo();
        int order = album.getOrder();
        String title = escapeSql(album.getTitle());
        String detail = escapeSql(album.getDetail());
        ContentValues cv = new ContentValues();
        cv.put(TABLE_COLUMN_ALBUM_NO, no);
        cv.put(TABLE_COLUMN_ALBUM_ORDER, order);
        cv.put(TABLE_COLUMN_ALBUM_TITLE, title);
        cv.put(TABLE_COLUMN_ALBUM_DETAIL, detail);
        String where = "("+TABLE_COLUMN_ALBUM_ID+" = "+"?"+")";
        String whereArgs[] = { String.valueOf(id) };
        affectedRows = mDatabase.update(TABLE_NAME_ALBUMS, cv, where, whereArgs);
        return affectedRows;
    }



    /**
     * Overwrites all ten data columns of the photo whose id is photo.getId(), escaping text as
     * insertPhoto does. It returns 0 when no row matches.
     */
    public static int updatePhoto(Photo photo)
    {
        int affectedRows;
        final SQLiteDatabase mDatabase = getDatabase();
        int id = photo.getId();
        String number = escapeSql(photo.getNo());
        int albumId = photo.getAlbumId();
        String title = escapeSql(photo.getTitle());
        String detail = escapeSql(photo.getDetail());
        String url_thumbnail = escapeSql(photo.getThumbnailUrl());
        String url_image = escapeSql(photo.getImageUrl());
        float size = photo.getSize();
        String dimension = escapeSql(photo.getDimension());
        long favsTotal = photo.getFavorites();
        long downloadTotal = photo.getDownloads();
        ContentValues cv = new ContentValues();
        cv.put(TABLE_COLUMN_PHOTO_NO, number);
        cv.put(TABLE_COLUMN_ALBUM_ID, albumId);
        cv.put(TABLE_COLUMN_PHOTO_TITLE, title);
        cv.put(TABLE_COLUMN_PHOTO_DETAIL, detail);
        cv.put(TABLE_COLUMN_PHOTO_THUMBNAIL, url_thumbnail);
        cv.put(TABLE_COLUMN_PHOTO_IMAGE_URL, url_image);
        cv.put(TABLE_COLUMN_PHOTO_SIZE, size);
        cv.put(TABLE_COLUMN_PHOTO_DIMENSION, dimension);
        cv.put(TABLE_COLUMN_PHOTO_FAVORITES, favsTotal);
        cv.put(TABLE_COLUMN_PHOTO_DOWNLOADS, downloadTotal);
        String where = "("+TABLE_COLUMN_PHOTO_ID+" = "+"?"+")";
        String whereArgs[] = { String.valueOf(id) };
        affectedRows = mDatabase.update(TABLE_NAME_PHOTOS_01, cv, where, whereArgs);
        return affectedRows;
    }



    /**
     * Returns an album built by the no-argument Section constructor when no row has this id, so
     * callers get an object rather than null.
     */
    public static Section getAlbum(final int albumId)
    {
        final SQLiteDatabase mDatabase = getDatabase();
        final Cursor mCursor = mDatabase.query(
                /* table name            */ TABLE_NAME_ALBUMS,
                /* column names          */ new String[]
                    {
                            TABLE_COLUMN_ALBUM_ID,
                            TABLE_COLUMN_ALBUM_NO,
                            TABLE_COLUMN_ALBUM_ORDER,
                            TABLE_COLUMN_ALBUM_TITLE,
                            TABLE_COLUMN_ALBUM_DETAIL
                    },
                /* column selection 'where'   */ TABLE_COLUMN_ALBUM_ID + "=?",
                /* 'where' column selections  */ new String[] { String.valueOf(albumId) },
                /* 'group by' column names    */ null,
                /* 'having' filter args strs  */ null,
                /* 'order by' column names    */ null,
                /* limit row count            */ null);
        Section album = new Section();
        if((mCursor != null) && !mCursor.isClosed())
        {
            if(mCursor.moveToFirst())
            {
                // Indexes follow the column array passed to query above, not the table layout.
                int id = mCursor.getInt(0);// WARNING: Hardcoded index.
                int no = mCursor.getInt(1);// WARNING: Hardcoded index.
                int order = mCursor.getInt(2);// WARNING: Hardcoded index.
                String title = unescapeSql(mCursor.getString(3));// WARNING: Hardcoded index.
                String detail = unescapeSql(mCursor.getString(4));// WARNING: Hardcoded index.
                album = new Section(id, no, order, title, detail);
            }
        }
        if((mCursor != null) && !mCursor.isClosed())
        {
            mCursor.close();
        }
        return album;
    }



    /**
     * Returns a photo built by the no-argument Photo constructor when the id is not found.
     */
    public static Photo getPhotoById(final int photoId)
    {
        final SQLiteDatabase mDatabase = getDatabase();
        final Cursor mCursor = mDatabase.query(
                /* table name            */ TABLE_NAME_PHOTOS_01,
                /* column names          */ new String[]
                {
                        TABLE_COLUMN_PHOTO_ID,
                        TABLE_COLUMN_PHOTO_NO,
                        TABLE_COLUMN_ALBUM_ID,
                        TABLE_COLUMN_PHOTO_TITLE,
                        TABLE_COLUMN_PHOTO_DETAIL,
                        TABLE_COLUMN_PHOTO_THUMBNAIL,
                        TABLE_COLUMN_PHOTO_IMAGE_URL,
                        TABLE_COLUMN_PHOTO_SIZE,
                        TABLE_COLUMN_PHOTO_DIMENSION,
                        TABLE_COLUMN_PHOTO_FAVORITES,
                        TABLE_COLUMN_PHOTO_DOWNLOADS
                },
                /* column selection 'where'   */ TABLE_COLUMN_PHOTO_ID + "=?",
                /* 'where' column selections  */ new String[] { String.valueOf(photoId) },
                /* 'group by' column names    */ null,
                /* 'having' filter args strs  */ null,
                /* 'order by' column names    */ null,
                /* limit row count            */ null);
        Photo photo = new Photo();
        if((mCursor != null) && !mCursor.isClosed())
        {
            if(mCursor.moveToFirst())
            {
                int id = mCursor.getInt(0);// WARNING: Hardcoded index.
                String number = unescapeSql(mCursor.getString(1));// WARNING: Hardcoded index.
                int albumId = mCursor.getInt(2);// WARNING: Hardcoded index.
                String title = unescapeSql(mCursor.getString(3));// WARNING: Hardcoded index.
                String detail = unescapeSql(mCursor.getString(4));// WARNING: Hardcoded index.
                String url_thumb = unescapeSql(mCursor.getString(5));// WARNING: Hardcoded index.
                String url_image = unescapeSql(mCursor.getString(6));// WARNING: Hardcoded index.
                float imageSize = mCursor.getFloat(7);// WARNING: Hardcoded index.
                String dimension = unescapeSql(mCursor.getString(8));// WARNING: Hardcoded index.
                long favTotal = mCursor.getLong(9);// WARNING: Hardcoded index.
                long downloadTotal = mCursor.getLong(10);// WARNING: Hardcoded index.
                photo = new Photo(id, number, albumId, title, detail, url_thumb, url_image, imageSize, dimension, favTotal, downloadTotal);
            }
        }
        if((mCursor != null) && !mCursor.isClosed())
        {
            mCursor.close();
        }
        return photo;
    }



    /**
     * photoNumber is bound unchanged and compared with = against the stored photo_no text. Only
     * the first matching row is read, and a photo built by the no-argument constructor is returned
     * when none match.
     */
    public static Photo getPhotoByNumber(final String photoNumber)
    {
        final SQLiteDatabase mDatabase = getDatabase();
        final Cursor mCursor = mDatabase.query(
                /* table name            */ TABLE_NAME_PHOTOS_01,
                /* column names          */ new String[]
                {
                        TABLE_COLUMN_PHOTO_ID,
                        TABLE_COLUMN_PHOTO_NO,
                        TABLE_COLUMN_ALBUM_ID,
                        TABLE_COLUMN_PHOTO_TITLE,
                        TABLE_COLUMN_PHOTO_DETAIL,
                        TABLE_COLUMN_PHOTO_THUMBNAIL,
                        TABLE_COLUMN_PHOTO_IMAGE_URL,
                        TABLE_COLUMN_PHOTO_SIZE,
                        TABLE_COLUMN_PHOTO_DIMENSION,
                        TABLE_COLUMN_PHOTO_FAVORITES,
                        TABLE_COLUMN_PHOTO_DOWNLOADS
                },
                /* column selection 'where'   */ TABLE_COLUMN_PHOTO_NO + "=?",
                /* 'where' column selections  */ new String[] { photoNumber },
                /* 'group by' column names    */ null,
                /* 'having' filter args strs  */ null,
                /* 'order by' column names    */ null,
                /* limit row count            */ null);
        Photo photo = new Photo();
        if((mCursor != null) && !mCursor.isClosed())
        {
            if(mCursor.moveToFirst())
            {
                int id = mCursor.getInt(0);// WARNING: Hardcoded index.
                String number = unescapeSql(mCursor.getString(1));// WARNING: Hardcoded index.
                int albumId = mCursor.getInt(2);// WARNING: Hardcoded index.
                String title = unescapeSql(mCursor.getString(3));// WARNING: Hardcoded index.
                String detail = unescapeSql(mCursor.getString(4));// WARNING: Hardcoded index.
                String url_thumb = unescapeSql(mCursor.getString(5));// WARNING: Hardcoded index.
                String url_image = unescapeSql(mCursor.getString(6));// WARNING: Hardcoded index.
                float imageSize = mCursor.getFloat(7);// WARNING: Hardcoded index.
                String dimension = unescapeSql(mCursor.getString(8));// WARNING: Hardcoded index.
                long favTotal = mCursor.getLong(9);// WARNING: Hardcoded index.
                long downloadTotal = mCursor.getLong(10);// WARNING: Hardcoded index.
                photo = new Photo(id, number, albumId, title, detail, url_thumb, url_image, imageSize, dimension, favTotal, downloadTotal);
            }
        }
        if((mCursor != null) && !mCursor.isClosed())
        {
            mCursor.close();
        }
        return photo;
    }



    /**
     * album_no has no unique constraint, so when several albums share a number only the first row
     * returned is used.
     */
    public static Section getAlbumByNumber(final int number)
    {
        final SQLiteDatabase mDatabase = getDatabase();
        final Cursor mCursor = mDatabase.query(
                /* table name            */ TABLE_NAME_ALBUMS,
                /* column names          */ new String[]
                {
                        TABLE_COLUMN_ALBUM_ID,
                        TABLE_COLUMN_ALBUM_NO,
                        TABLE_COLUMN_ALBUM_ORDER,
                        TABLE_COLUMN_ALBUM_TITLE,
                        TABLE_COLUMN_ALBUM_DETAIL
                },
                /* column selection 'where'   */ TABLE_COLUMN_ALBUM_NO + "=?",
                /* 'where' column selections  */ new String[] {String.valueOf(number)},
                /* 'group by' column names    */ null,
                /* 'having' filter args strs  */ null,
                /* 'order by' column names    */ null,
                /* limit row count            */ null);
        Section album = new Section();
        if((mCursor != null) && !mCursor.isClosed())
        {
            if(mCursor.moveToFirst())
            {
                int id = mCursor.getInt(0);// WARNING: Hardcoded index.
                int no = mCursor.getInt(1);// WARNING: Hardcoded index.
                int order = mCursor.getInt(2);// WARNING: Hardcoded index.
                String title = unescapeSql(mCursor.getString(3));// WARNING: Hardcoded index.
                String detail = unescapeSql(mCursor.getString(4));// WARNING: Hardcoded index.
                album = new Section(id, no, order, title, detail);
            }
        }
        if((mCursor != null) && !mCursor.isClosed())
        {
            mCursor.close();
        }
        return album;
    }



    /**
     * Returns 0 when the photo has no download row. AUTOINCREMENT ids start at 1, so 0 never names
     * a real row. When there are several rows, the first one returned wins.
     */
    public static int getDownloadIdByPhoto(final int photoId)
    {
        String sqlQuery = "SELECT "+TABLE_COLUMN_DOWNLOAD_ID+" " +
                "FROM "+TABLE_NAME_DOWNLOADS+" " +
                "WHERE "+TABLE_COLUMN_PHOTO_ID+" = "+photoId;
        int downloadId = 0;
        final Cursor mCursor = getDatabase().rawQuery(sqlQuery, null);
        if((mCursor != null) && !mCursor.isClosed())
        {
            if(mCursor.moveToFirst())
            {
                downloadId = mCursor.getInt(0);
            }
        }
        if((mCursor != null) && !mCursor.isClosed())
        {
            mCursor.close();
        }
        return downloadId;
    }



    /**
     * With SELECT *, column 0 is favorite_id, following CREATE_TABLE_FAVORITES. Returns 0 when the
     * photo is not a favorite.
     */
    public static int getFavoriteIdByPhoto(final int photoId)
    {
        String sqlQuery = "SELECT * FROM "+TABLE_NAME_FAVORITES+" WHERE "+TABLE_COLUMN_PHOTO_ID+" = "+photoId;
        int favoriteId = 0;
        final Cursor mCursor = getDatabase().rawQuery(sqlQuery, null);
        if((mCursor != null) && !mCursor.isClosed())
        {
            if(mCursor.moveToFirst())
            {
                favoriteId = mCursor.getInt(0);
            }
        }
        if((mCursor != null) && !mCursor.isClosed())
        {
            mCursor.close();
        }
        return favoriteId;
    }



    /**
     * Runs the same query and reads the same column as getFavoriteIdByPhoto, so both return the
     * same value.
     */
    public static int getFavoriteRowByPhoto(final int photoId)
    {
        String sqlQuery = "SELECT * FROM "+TABLE_NAME_FAVORITES+" WHERE "+TABLE_COLUMN_PHOTO_ID+" = "+photoId;
        int favoriteId = 0;
        final Cursor mCursor = getDatabase().rawQuery(sqlQuery, null);
        if((mCursor != null) && !mCursor.isClosed())
        {
            if(mCursor.moveToFirst())
            {
                favoriteId = mCursor.getInt(0);
            }
        }
        if((mCursor != null) && !mCursor.isClosed())
        {
            mCursor.close();
        }
        return favoriteId;
    }



    public static int getAlbumIdByTitle(String searchTerm)
    {
        // Titles are stored escaped, so the bound term is escaped the same way.
        searchTerm = escapeSql(searchTerm);
        // No % is added around the term, so the whole title must match, ignoring case; a % or _ in
        // the term still acts as a wildcard. For example, flowers matches a stored Flowers but not
        // Flowers 2. With SELECT *, column 0 is album_id.
        String sqlQuery = "SELECT * FROM "+TABLE_NAME_ALBUMS+" " +
                "WHERE LOWER "+"("+TABLE_COLUMN_ALBUM_TITLE+")"+" " +
                "LIKE LOWER "+"(?)";
        int albumId = 0;
        final Cursor mCursor = getDatabase().rawQuery(sqlQuery, new String[]{searchTerm});
        if((mCursor != null) && !mCursor.isClosed())
        {
            if(mCursor.moveToFirst())
            {
                albumId = mCursor.getInt(0);
            }
        }
        if((mCursor != null) && !mCursor.isClosed())
        {
            mCursor.close();
        }
        return albumId;
    }



    /**
     * Ordered by album_order, not by id. Albums with equal order values come back in no fixed
     * order.
     */
    public static ArrayList<Section> getAlbums()
    {
        final ArrayList<Section> photosList = new ArrayList<>();
        String sqlQuery = "SELECT * FROM "+TABLE_NAME_ALBUMS+" ORDER BY "+TABLE_COLUMN_ALBUM_ORDER+" ASC";
        final Cursor mCursor = getDatabase().rawQuery(sqlQuery, null);
        if((mCursor != null) && !mCursor.isClosed() && (mCursor.moveToFirst()))
        {
            do
            {
                // SELECT * returns columns in CREATE_TABLE_ALBUMS order, which is what these
                // indexes rely on.
                int id = mCursor.getInt(0);// WARNING: Hardcoded index.
                int no = mCursor.getInt(1);// WARNING: Hardcoded index.
                int order = mCursor.getInt(2);// WARNING: Hardcoded index.
                String title = unescapeSql(mCursor.getString(3));// WARNING: Hardcoded index.
                String detail = unescapeSql(mCursor.getString(4));// WARNING: Hardcoded index.
                Section photo = new Section(id, no, order, title, detail);
                photosList.add(photo);
            }
            while(mCursor.moveToNext());
        }
        if((mCursor != null) && !mCursor.isClosed())
        {
            mCursor.close();
        }
        return photosList;
    }



    /**
     * Newest photos come first, because ids from AUTOINCREMENT only grow.
     */
    public static ArrayList<Photo> getPhotosByAlbum(int albumId)
    {
        final ArrayList<Photo> photosList = new ArrayList<>();
        String sqlQuery = "SELECT * FROM "+TABLE_NAME_PHOTOS_01+" " +
                "WHERE "+TABLE_COLUMN_ALBUM_ID+" = "+albumId+" ORDER BY "+TABLE_COLUMN_PHOTO_ID+" DESC";
        final Cursor mCursor = getDatabase().rawQuery(sqlQuery, null);
        if((mCursor != null) && !mCursor.isClosed() && (mCursor.moveToFirst()))
        {
            do
            {
                int id = mCursor.getInt(0);// WARNING: Hardcoded index.
                String number = unescapeSql(mCursor.getString(1));// WARNING: Hardcoded index.
                int album = mCursor.getInt(2);// WARNING: Hardcoded index.
                String title = unescapeSql(mCursor.getString(3));// WARNING: Hardcoded index.
                String detail = unescapeSql(mCursor.getString(4));// WARNING: Hardcoded index.
                String thumbNail = unescapeSql(mCursor.getString(5));// WARNING: Hardcoded index.
                String url = unescapeSql(mCursor.getString(6));// WARNING: Hardcoded index.
                float size = mCursor.getFloat(7);// WARNING: Hardcoded index.
                String dimension = unescapeSql(mCursor.getString(8));// WARNING: Hardcoded index.
                long favorite = mCursor.getLong(9);// WARNING: Hardcoded index.
                long download = mCursor.getLong(10);// WARNING: Hardcoded index.
                Photo photo = new Photo(id, number, album, title, detail, thumbNail, url, size, dimension, favorite, download);
                photosList.add(photo);
            }
            while(mCursor.moveToNext());
        }
        if((mCursor != null) && !mCursor.isClosed())
        {
            mCursor.close();
        }
        return photosList;
    }



    // Reads the photo numbers of all favorites from the legacy 'table_photos' (used when upgrading from versions 2 and 3).
    private static ArrayList<String> getFavoritePhotoNumbersLegacy(SQLiteDatabase mDatabase)
    {
        // Reads through the database handle given to onUpgrade. Calling getDatabase here would
        // re-enter the helper while it is still opening, which SQLiteOpenHelper rejects.
        ArrayList<String> photoNumbers = new ArrayList<>();
        // The legacy table still exists at this point because onUpgrade drops it only after this
        // read.
        String sqlQuery = "SELECT " + TABLE_NAME_PHOTOS  + "." + TABLE_COLUMN_PHOTO_NO + " " +
                "FROM " + TABLE_NAME_PHOTOS + ", " +  TABLE_NAME_FAVORITES + " " +
                "WHERE " + TABLE_NAME_PHOTOS  + "." + TABLE_COLUMN_PHOTO_ID + " = " + TABLE_NAME_FAVORITES + "." + TABLE_COLUMN_PHOTO_ID;
        Cursor mCursor = mDatabase.rawQuery(sqlQuery, null);
        if((mCursor != null) && !mCursor.isClosed() && (mCursor.moveToFirst()))
        {
            do
            {
                String photoNumber = mCursor.getString(0);
                photoNumbers.add(unescapeSql(photoNumber));
            }while(mCursor.moveToNext());
        }
        if((mCursor != null) && !mCursor.isClosed())
        {
            mCursor.close();
        }
        return photoNumbers;
    }



    /**
     * category must not be null, because equals is called on it. Any string other than Recent,
     * Favorites or Downloads returns every photo.
     */
    public static ArrayList<Photo> getPhotosByCategory(String category)
    {
        final ArrayList<Photo> photosList = new ArrayList<>();
        String sqlQuery = "";
        if(category.equals("Recent")) // Recents.
        {
            // The inner query keeps the 50 highest photo ids. The outer ORDER BY sorts them again,
            // because SQLite does not promise that a subquery's order carries through to the outer
            // result.
            sqlQuery = "SELECT * FROM "+
                    "(SELECT * FROM "+TABLE_NAME_PHOTOS_01+" ORDER BY "+TABLE_COLUMN_PHOTO_ID+" DESC LIMIT 50)";
            sqlQuery += " ORDER BY "+TABLE_COLUMN_PHOTO_ID+" DESC";
        }
        else
        if(category.equals("Favorites")) // Favorites.
        {
            // Listing the photo table first makes SELECT * put its 11 columns at indexes 0 to 10,
            // ahead of favorite_id and the duplicate photo_id, so the shared reader below works
            // for the joins too.
            sqlQuery = "SELECT * FROM "+
                    TABLE_NAME_PHOTOS_01+", "+TABLE_NAME_FAVORITES+" "+
                    "WHERE "+TABLE_NAME_PHOTOS_01+"."+TABLE_COLUMN_PHOTO_ID+" = "+
                    TABLE_NAME_FAVORITES+"."+TABLE_COLUMN_PHOTO_ID;
            // Sorted by favorite_id, so the most recently marked favorite comes first. A photo
            // marked twice appears twice.
            sqlQuery += " ORDER BY "+TABLE_NAME_FAVORITES+"."+TABLE_COLUMN_FAVORITE_ID+" DESC";
        }
        else
        if(category.equals("Downloads")) // Downloads.
        {
            // Downloads are joined the same way as favorites, with the photo columns first and the
            // most recent download row first.
            sqlQuery = "SELECT * FROM "+
                    TABLE_NAME_PHOTOS_01+", "+TABLE_NAME_DOWNLOADS+" "+
                    "WHERE "+TABLE_NAME_PHOTOS_01+"."+TABLE_COLUMN_PHOTO_ID+" = "+
                    TABLE_NAME_DOWNLOADS+"."+TABLE_COLUMN_PHOTO_ID;
            sqlQuery += " ORDER BY "+TABLE_NAME_DOWNLOADS+"."+TABLE_COLUMN_DOWNLOAD_ID+" DESC";
        }
        else // All.
        {
            sqlQuery = "SELECT * FROM "+TABLE_NAME_PHOTOS_01;
            sqlQuery += " ORDER BY "+TABLE_COLUMN_PHOTO_ID+" DESC";
        }
        // Every branch gives the photo columns at indexes 0 to 10, so one loop reads every
        // category.
        final Cursor mCursor = getDatabase().rawQuery(sqlQuery, null);
        if((mCursor != null) && !mCursor.isClosed() && (mCursor.moveToFirst()))
        {
            do
            {
                int id = mCursor.getInt(0);// WARNING: Hardcoded index.
                String number = unescapeSql(mCursor.getString(1));// WARNING: Hardcoded index.
                int album = mCursor.getInt(2);// WARNING: Hardcoded index.
                String title = unescapeSql(mCursor.getString(3));// WARNING: Hardcoded index.
                String detail = unescapeSql(mCursor.getString(4));// WARNING: Hardcoded index.
                String thumbNail = unescapeSql(mCursor.getString(5));// WARNING: Hardcoded index.
                String url = unescapeSql(mCursor.getString(6));// WARNING: Hardcoded index.
                float size = mCursor.getFloat(7);// WARNING: Hardcoded index.
                String dimension = unescapeSql(mCursor.getString(8));// WARNING: Hardcoded index.
                long favs = mCursor.getLong(9);// WARNING: Hardcoded index.
                long downloads = mCursor.getLong(10);// WARNING: Hardcoded index.
                Photo photo = new Photo(id, number, album, title, detail, thumbNail, url, size, dimension, favs, downloads);
                photosList.add(photo);
            }
            while(mCursor.moveToNext());
        }
        if((mCursor != null) && !mCursor.isClosed())
        {
            mCursor.close();
        }
        return photosList;
    }



    /**
     * searchTerm must not be null, because equals is called on it after escaping.
     */
    public static ArrayList<Photo> searchPhotosByTitle(String searchTerm)
    {
        final ArrayList<Photo> photosList = new ArrayList<>();
        // Worked example: it's becomes it''s here, and the second escapeSql below makes it
        // it''''s. The SQL literal then reads as it''s, which is the stored form of the title.
        String escapedTerm = escapeSql(searchTerm);
        String sqlQuery = "";
        // An empty term skips the filter, so the query returns the first 50 photos by title.
        if(!searchTerm.equals(""))
        {
            // The term is wrapped in '%' so it matches anywhere in the title. A '%' or '_' inside
            // the term acts as a wildcard too. The escaped term is escaped once more for the SQL
            // literal, so it matches the stored (escaped) titles.
            sqlQuery = "SELECT * FROM "+TABLE_NAME_PHOTOS_01+" " +
                    "WHERE LOWER "+"("+TABLE_COLUMN_PHOTO_TITLE+")"+" " +
                    "LIKE LOWER "+"('%"+escapeSql(escapedTerm)+"%')";
        }
        else
        {
            sqlQuery = "SELECT * FROM "+TABLE_NAME_PHOTOS_01;
        }
        // Both branches share this sort and cap. Sorting uses the stored, escaped titles, so at
        // most 50 photos come back in alphabetical order.
        sqlQuery += " ORDER BY "+TABLE_COLUMN_PHOTO_TITLE+" ASC LIMIT 50";
        final Cursor mCursor = getDatabase().rawQuery(sqlQuery, null);
        if((mCursor != null) && !mCursor.isClosed() && (mCursor.moveToFirst()))
        {
            do
            {
                int id = mCursor.getInt(0);// WARNING: Hardcoded index.
                String number = unescapeSql(mCursor.getString(1));// WARNING: Hardcoded index.
                int album = mCursor.getInt(2);// WARNING: Hardcoded index.
                String title = unescapeSql(mCursor.getString(3));// WARNING: Hardcoded index.
                String detail = unescapeSql(mCursor.getString(4));// WARNING: Hardcoded index.
                String thumbNail = unescapeSql(mCursor.getString(5));// WARNING: Hardcoded index.
                String url = unescapeSql(mCursor.getString(6));// WARNING: Hardcoded index.
                float size = mCursor.getFloat(7);// WARNING: Hardcoded index.
                String dimension = unescapeSql(mCursor.getString(8));// WARNING: Hardcoded index.
                long favs = mCursor.getLong(9);// WARNING: Hardcoded index.
                long downloads = mCursor.getLong(10);// WARNING: Hardcoded index.
                Photo photo = new Photo(id, number, album, title, detail, thumbNail, url, size, dimension, favs, downloads);
                photosList.add(photo);
            }
            while(mCursor.moveToNext());
        }
        if((mCursor != null) && !mCursor.isClosed())
        {
            mCursor.close();
        }
        return photosList;
    }
}
