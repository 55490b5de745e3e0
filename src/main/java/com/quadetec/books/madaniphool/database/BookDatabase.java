package com.quadetec.books.madaniphool.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.quadetec.books.madaniphool.common.AppState;
import com.quadetec.books.madaniphool.model.Book;
import com.quadetec.books.madaniphool.model.Category;
import com.quadetec.books.madaniphool.model.Group;
import com.quadetec.books.madaniphool.model.Language;
import com.quadetec.books.madaniphool.model.PearlLink;
import com.quadetec.books.madaniphool.model.PearlRef;
import com.quadetec.books.madaniphool.model.PhotoCount;

import java.util.ArrayList;

/**
 * Static access to the app's SQLite tables through one shared helper. Every query method opens the
 * database through getDatabase(), so initialize() must run before any of them.
 */
public class BookDatabase {
	
	public static final String TAG = "b";
	
	private static DatabaseHelper helper = null;

	/**
	 * Opens the single database file and rebuilds the whole schema when the stored version differs
	 * from the one passed to super.
	 */
	private static class DatabaseHelper extends SQLiteOpenHelper {

		public DatabaseHelper(Context context) {
			// Raising the version number makes onUpgrade drop and recreate every table on existing
			// installs. Favorites are kept only for old versions handled in its switch.
			super(context, "DB_Book_Madani_Pearls", null, 6);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			
			// All creates share one try block, so a failure in one skips the ones after it and is
			// only logged. onCreate still returns normally, so the helper records the database as
			// created.
			try {
				db.execSQL("create table table_groups("
						+ "group_id integer primary key autoincrement, "
						+ "group_no integer not null, "
						+ "group_title text not null, "
						+ "group_detail text not null);");
				db.execSQL("create table table_languages("
						+ "language_id integer primary key autoincrement, "
						+ "language_no integer not null, "
						+ "language_title text not null, "
						+ "language_detail text not null);");
				db.execSQL("create table table_categories("
						+ "category_id integer primary key autoincrement, "
						+ "category_no integer not null, "
						+ "category_title text not null, "
						+ "category_detail text not null);");
				db.execSQL("create table table_books_01("
						+ "book_id integer primary key autoincrement, "
						+ "book_no integer not null, "
						+ "book_group_no integer not null, "
						+ "language_id integer not null, "
						+ "category_id integer not null, "
						+ "book_title text not null, "
						+ "book_sub_title text not null, "
						+ "book_size float not null, "
						+ "book_downloads long not null, "
						+ "book_favorites long not null, "
						+ "book_max_pages integer not null, "
						+ "book_recent_page integer not null, "
						+ "book_pdf_url text not null, "
						+ "book_thumbnail_url text not null);");
				db.execSQL("create table table_downloads("
						+ "download_id integer primary key autoincrement, "
						+ "book_id integer not null);");
				db.execSQL("create table table_favorites("
						+ "favorite_id integer primary key autoincrement, "
						+ "book_id integer not null);");
			} catch (Exception e) {
				Log.e(TAG, "Exception onCreate() exception");
			}
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			
			Log.e(TAG, "Upgrading database from version " + oldVersion + " to "
					+ newVersion + "...");
			AppState.isBookDatabaseUpgraded = true;
			AppState.bookDatabaseOldVersion = oldVersion;
			// Keep the old settings and favorites before the tables are dropped
			switch (oldVersion) {
			// Version 1 also has table_setting, which is read here before it is dropped below.
			case 1:
				AppState.isSettingsUpgraded = true;
				AppState.settingsOldVersion = 0;
				AppState.oldSettings = readLegacySettings(db);
				// Book numbers rather than row ids are kept, since the recreated tables start
				// empty and any rows added later get fresh autoincrement ids.
				AppState.favoriteBookNos = getFavoriteBookNosFromV1(db);
				break;
			// Versions 2 to 4 keep books in table_books, and version 5 keeps them in
			// table_books_01. Any other old version saves no favorites.
			case 2:
			case 3:
			case 4:
				AppState.favoriteBookNos = getFavoriteBookNosFromV2(db);
				break;
			case 5:
				AppState.favoriteBookNos = getFavoriteBookNosFromV5(db);
				break;
			}

			// All reads from the old tables have to finish before these drops. Every table that
			// onCreate makes must also be gone before it runs. Its create statements have no IF
			// NOT EXISTS and share one try block, so the first table that still exists would stop
			// the creation of all later ones.
			db.execSQL("DROP TABLE IF EXISTS table_setting");
			db.execSQL("DROP TABLE IF EXISTS table_albums");
			db.execSQL("DROP TABLE IF EXISTS table_pearls");
			db.execSQL("DROP TABLE IF EXISTS table_books");
			// TABLE_NAMES has to list every table that onCreate creates, for the reason given
			// above.
			for (String tableName : TABLE_NAMES)
				db.execSQL("DROP TABLE IF EXISTS " + tableName);
			// onCreate leaves the new tables empty; only what was placed in AppState above
			// survives the upgrade.
			onCreate(db);
		}
	}

	public static long insertBook(Book b) {

		// Get the database. If it does not exist, this is where it will
		// also be created.
		SQLiteDatabase db = getDatabase();

		// Create the data we want to insert.
		ContentValues values = new ContentValues();
		values.put("book_no", b.getNo());
		values.put("book_group_no", b.getGroupId());
		values.put("language_id", b.getLanguageId());
		values.put("category_id", b.getCategoryId());
		values.put("book_title", escape(b.getTitle()));
		values.put("book_sub_title", escape(b.getSubTitle()));
		values.put("book_size", b.getSize());
		values.put("book_downloads", b.getDownloads());
		values.put("book_favorites", b.getFavorites());
		values.put("book_max_pages", b.getMaxPages());
		values.put("book_recent_page", b.getRecentPage());
		values.put("book_pdf_url", escape(b.getPdfUrl()));
		values.put("book_thumbnail_url", escape(b.getThumbnailUrl()));

		// Insert the data and get back a row id (simply table
		// key) that represents this transaction.
		return db.insert("table_books_01", null, values);
	}

	public static long insertCategory(Category c) {

		// Get the database. If it does not exist, this is where it will
		// also be created.
		SQLiteDatabase db = getDatabase();

		int no = c.getNo();
		String ti = escape(c.getTitle());
		String de = escape(c.getDetail());

		// Create the data we want to insert.
		ContentValues values = new ContentValues();
		values.put("category_no", no);
		values.put("category_title", ti);
		values.put("category_detail", de);

		// Insert the data and get back a row id (simply table
		// key) that represents this transaction.
		return db.insert("table_categories", null, values);
	}

	public static long insertGroup(Group g) {

		// Get the database. If it does not exist, this is where it will
		// also be created.
		SQLiteDatabase db = getDatabase();

		int no = g.getNo();
		String ti = escape(g.getTitle());
		String de = escape(g.getDetail());

		// Create the data we want to insert.
		ContentValues values = new ContentValues();
		values.put("group_no", no);
		values.put("group_title", ti);
		values.put("group_detail", de);

		// Insert the data and get back a row id (simply table
		// key) that represents this transaction.
		return db.insert("table_groups", null, values);
	}

	public static long insertLanguage(Language l) {

		// Get the database. If it does not exist, this is where it will
		// also be created.
		SQLiteDatabase db = getDatabase();

		int no = l.getNo();
		String ti = escape(l.getTitle());
		String de = escape(l.getDetail());

		// Create the data we want to insert.
		ContentValues values = new ContentValues();
		values.put("language_no", no);
		values.put("language_title", ti);
		values.put("language_detail", de);

		// Insert the data and get back a row id (simply table
		// key) that represents this transaction.
		return db.insert("table_languages", null, values);
	}

	/**
	 * Return a Book based on language id and group no
	 * 
	 * @param laId
	 * @param grNo
	 * @return the book
	 */
	public static Book getBookByLanguageAndGroup(int laId, int grNo) {

		// A lookup with no match returns an empty Book instead of null, so callers cannot rely on
		// a null check. When several rows match, only the first is used.
		Book book = new Book();

		String selectQuery = "SELECT * FROM table_books_01 WHERE language_id = "
				+ laId + " AND book_group_no = " + grNo;
		SQLiteDatabase db = getDatabase();

		Cursor c = db.rawQuery(selectQuery, null);

		if (c != null && !c.isClosed() && c.moveToFirst()) {
			// Indexes 0 to 13 follow the column order in the create statement for table_books_01,
			// and SELECT * returns that order. Adding or moving a column there shifts every Book
			// built in this class.
			book = new Book(c.getInt(0), c.getInt(1), c.getInt(2), c.getInt(3),
					c.getInt(4), unescape(c.getString(5)),
					unescape(c.getString(6)), c.getFloat(7), c.getLong(8),
					c.getLong(9), c.getInt(10), c.getInt(11),
					unescape(c.getString(12)), unescape(c.getString(13)));
		}

		if (c != null && !c.isClosed())
			c.close();

		return book;
	}

	/**
	 * Return a Book based on title
	 * 
	 * @param t
	 * @return the book
	 */
	public static Book getBookByTitle(String t) {

		SQLiteDatabase db = getDatabase();
		// The title is escaped before binding because stored titles are kept in escaped form;
		// binding the raw title would miss any title that contains a quote.
		String title = escape(t);

		Cursor c = db.query(
				"table_books_01",
				new String[] { "book_id", "book_no", "book_group_no",
						"language_id", "category_id", "book_title",
						"book_sub_title", "book_size", "book_downloads",
						"book_favorites", "book_max_pages",
						"book_recent_page", "book_pdf_url",
						"book_thumbnail_url" }, "book_title=?",
				new String[] { title }, null, null, null, null);

		Book book = new Book();
		if (c != null && !c.isClosed() && c.moveToFirst())
			book = new Book(c.getInt(0), c.getInt(1), c.getInt(2), c.getInt(3),
					c.getInt(4), unescape(c.getString(5)),
					unescape(c.getString(6)), c.getFloat(7), c.getLong(8),
					c.getLong(9), c.getInt(10), c.getInt(11),
					unescape(c.getString(12)), unescape(c.getString(13)));

		if (c != null && !c.isClosed())
			c.close();

		return book;
	}

	/**
	 * Return a group based on its number
	 * 
	 * @param no
	 * @return the group
	 */
	public static Group getGroupByNo(int no) {

		SQLiteDatabase db = getDatabase();

		Cursor c = db.query("table_groups", new String[] { "group_id",
				"group_no", "group_title", "group_detail" }, "group_no=?",
				new String[] { String.valueOf(no) }, null, null, null, null);

		Group group = new Group();
		if (c != null && !c.isClosed() && c.moveToFirst())
			group = new Group(c.getInt(0), c.getInt(1),
					unescape(c.getString(2)), unescape(c.getString(3)));

		if (c != null && !c.isClosed())
			c.close();

		return group;
	}

	/**
	 * Return books based on category id and language id, but with a sort order
	 * 
	 * @param catId
	 * @param langId
	 * @param byWhat
	 * @return the books
	 */
	public static ArrayList<Book> getBooksByCategory(int catId, int langId,
			String byWhat) {

		ArrayList<Book> books = new ArrayList<Book>();
		String selectQuery = "SELECT * FROM table_books_01 WHERE category_id = "
				+ catId;
		// A language id of zero or below leaves language out of the filter, so the category's
		// books in every language are returned.
		if (langId > 0)
			selectQuery += " AND language_id = " + langId;
		selectQuery += " ORDER BY ";
		// The sort label must match one of these strings exactly. Any other value falls back to A
		// to Z by title.
		if (byWhat.equals("By name: A to Z"))
			selectQuery += "book_title ASC";
		else if (byWhat.equals("By name: Z to A"))
			selectQuery += "book_title DESC";
		else if (byWhat.equals("By ID"))
			selectQuery += "book_id";
		else
			// default
			selectQuery += "book_title ASC";
		SQLiteDatabase db = getDatabase();

		Cursor c = db.rawQuery(selectQuery, null);

		if (c != null && !c.isClosed() && c.moveToFirst())
			do
				books.add(new Book(c.getInt(0), c.getInt(1), c.getInt(2), c
						.getInt(3), c.getInt(4), unescape(c.getString(5)),
						unescape(c.getString(6)), c.getFloat(7), c.getLong(8), c
								.getLong(9), c.getInt(10), c.getInt(11),
						unescape(c.getString(12)), unescape(c.getString(13))));
			while (c.moveToNext());

		if (c != null && !c.isClosed())
			c.close();

		return books;
	}

	/**
	 * Return favorite books based on language id, but with a sort order
	 * 
	 * @param laId
	 * @param byWhat
	 * @return the books
	 */
	public static ArrayList<Book> getFavoriteBooksByLanguage(int laId,
			String byWhat) {

		ArrayList<Book> books = new ArrayList<Book>();
		// With table_books_01 listed first, SELECT * puts its fourteen columns at indexes 0 to 13
		// and the favorite columns after them, which is what the Book constructor below reads.
		// Swapping the tables in FROM would shift every index.
		String selectQuery = "SELECT * FROM table_books_01, table_favorites "
				+ "WHERE table_books_01.book_id = table_favorites.book_id "
				+ "AND language_id = " + laId + " ORDER BY ";
		if (byWhat.equals("By name: A to Z"))
			selectQuery += "book_title ASC";
		else if (byWhat.equals("By name: Z to A"))
			selectQuery += "book_title DESC";
		else if (byWhat.equals("By ID"))
			selectQuery += "book_id";
		else
			// default
			selectQuery += "book_title ASC";
		SQLiteDatabase db = getDatabase();

		Cursor c = db.rawQuery(selectQuery, null);

		if (c != null && !c.isClosed() && c.moveToFirst())
			do
				books.add(new Book(c.getInt(0), c.getInt(1), c.getInt(2), c
						.getInt(3), c.getInt(4), unescape(c.getString(5)),
						unescape(c.getString(6)), c.getFloat(7), c.getLong(8), c
								.getLong(9), c.getInt(10), c.getInt(11),
						unescape(c.getString(12)), unescape(c.getString(13))));
			while (c.moveToNext());

		if (c != null && !c.isClosed())
			c.close();

		return books;
	}

	/**
	 * Function to initialize SQLite database
	 * 
	 * @param context
	 */
	public static void initialize(Context context) {
		// Only the first context is kept; later calls do nothing, even after close().
		if (helper == null) {
			helper = new DatabaseHelper(context);
		}
	}

	/**
	 * Function to insert a download entry in table
	 * 
	 * @param l
	 */
	public static void insertDownload(PearlLink l) {

		// Get the database. If it does not exist, this is where it will
		// also be created.
		SQLiteDatabase db = getDatabase();

		int pid = l.getPearlId();

		// Create the data we want to insert.
		ContentValues values = new ContentValues();
		// Stored in the book_id column, so it has to match a table_books_01 book_id for the joins
		// in getBooksBySection to find it.
		values.put("book_id", pid);

		// Insert the data and get back a row id (simply table
		// key) that represents this transaction.
		db.insert("table_downloads", null, values);
	}

	/**
	 * Function to insert a favorite entry in table
	 * 
	 * @param r
	 */
	public static void insertFavorite(PearlRef r) {

		// Get the database. If it does not exist, this is where it will
		// also be created.
		SQLiteDatabase db = getDatabase();

		// table_favorites has no unique constraint, so adding the same book twice creates two
		// rows, and the book appears twice in joined lists.
		int pid = r.getPearlId();

		// Create the data we want to insert.
		ContentValues values = new ContentValues();
		values.put("book_id", pid);

		// Insert the data and get back a row id (simply table
		// key) that represents this transaction.
		db.insert("table_favorites", null, values);
	}

	/**
	 * Function to check whether database is initialized
	 * 
	 * @return boolean
	 */
	public static boolean isInitialized() {
		return helper != null;
	}

	/**
	 * Function to update an entry in table
	 * 
	 * @param b
	 */
	public static int updateBook(Book b) {

		// Get the database. If it does not exist, this is where it will
		// also be created.
		SQLiteDatabase db = getDatabase();

		// Create the data we want to update.
		ContentValues values = new ContentValues();
		values.put("book_no", b.getNo());
		values.put("book_group_no", b.getGroupId());
		values.put("language_id", b.getLanguageId());
		values.put("category_id", b.getCategoryId());
		values.put("book_title", escape(b.getTitle()));
		values.put("book_sub_title", escape(b.getSubTitle()));
		values.put("book_size", b.getSize());
		values.put("book_downloads", b.getDownloads());
		values.put("book_favorites", b.getFavorites());
		values.put("book_max_pages", b.getMaxPages());
		values.put("book_recent_page", b.getRecentPage());
		values.put("book_pdf_url", escape(b.getPdfUrl()));
		values.put("book_thumbnail_url", escape(b.getThumbnailUrl()));

		// Update the row and get back the number of rows affected.
		return db.update("table_books_01", values, "book_id = ?",
				new String[] { String.valueOf(b.getId()) });
	}

	public static int updateCategory(Category c) {

		// Get the database. If it does not exist, this is where it will
		// also be created.
		SQLiteDatabase db = getDatabase();

		int id = c.getId();
		int no = c.getNo();
		String ti = escape(c.getTitle());
		String de = escape(c.getDetail());

		// Create the data we want to update.
		ContentValues values = new ContentValues();
		values.put("category_no", no);
		values.put("category_title", ti);
		values.put("category_detail", de);

		// Update the row and get back the number of rows affected.
		return db.update("table_categories", values, "category_id = ?",
				new String[] { String.valueOf(id) });
	}

	/**
	 * Function to update an entry in table
	 * 
	 * @param g
	 */
	public static int updateGroup(Group g) {

		// Get the database. If it does not exist, this is where it will
		// also be created.
		SQLiteDatabase db = getDatabase();

		int id = g.getId();
		int no = g.getNo();
		String ti = escape(g.getTitle());
		String de = escape(g.getDetail());

		// Create the data we want to update.
		ContentValues values = new ContentValues();
		values.put("group_no", no);
		values.put("group_title", ti);
		values.put("group_detail", de);

		// Update the row and get back the number of rows affected.
		return db.update("table_groups", values, "group_id = ?",
				new String[] { String.valueOf(id) });
	}

	public static int updateLanguage(Language l) {

		// Get the database. If it does not exist, this is where it will
		// also be created.
		SQLiteDatabase db = getDatabase();

		int id = l.getId();
		int no = l.getNo();
		String ti = escape(l.getTitle());
		String de = escape(l.getDetail());

		// Create the data we want to update.
		ContentValues values = new ContentValues();
		values.put("language_no", no);
		values.put("language_title", ti);
		values.put("language_detail", de);

		// Update the row and get back the number of rows affected.
		return db.update("table_languages", values, "language_id = ?",
				new String[] { String.valueOf(id) });
	}

	/**
	 * Return language id by language title
	 * 
	 * @param t language title
	 * @return language id
	 */
	public static int getLanguageIdByTitle(String t) {

		int languageId = 0;
		// LIKE without wildcards compares the whole title. SQLite's LOWER folds only ASCII
		// letters, so titles in other scripts must match case exactly. Returns 0 when no title
		// matches.
		String selectQuery = "SELECT language_id FROM "
				+ "table_languages WHERE LOWER (language_title) "
				+ "LIKE LOWER (?)";
		SQLiteDatabase db = getDatabase();

		// Titles are stored escaped, so the bound title is escaped the same way.
		Cursor c = db.rawQuery(selectQuery, new String[] { escape(t) });

		if (c != null && !c.isClosed() && c.moveToFirst())
			languageId = c.getInt(0);

		if (c != null && !c.isClosed())
			c.close();

		return languageId;
	}

	/**
	 * Return a language based on its id
	 * 
	 * @param languageId
	 * @return the language
	 */
	public static Language getLanguageById(int languageId) {

		SQLiteDatabase db = getDatabase();

		Cursor c = db.query("table_languages", new String[] { "language_id",
				"language_no", "language_title", "language_detail" },
				"language_id=?", new String[] { String.valueOf(languageId) },
				null, null, null, null);

		Language language = new Language();
		if (c != null && !c.isClosed() && c.moveToFirst())
			language = new Language(c.getInt(0), c.getInt(1),
					unescape(c.getString(2)), unescape(c.getString(3)));

		if (c != null && !c.isClosed())
			c.close();

		return language;
	}

	/**
	 * Function to close database
	 */
	public static void close() {

		// helper stays set after closing, so isInitialized() still returns true and the next
		// getDatabase() call opens the database again.
		if (helper != null)
			helper.close();
	}

	public static int getCategoryIdByTitle(String t) {

		int categoryId = 0;
		// SELECT * puts category_id at index 0, which is what getInt(0) reads. Returns 0 when no
		// title matches, and the same LIKE rules apply as in getLanguageIdByTitle.
		String selectQuery = "SELECT * FROM "
				+ "table_categories WHERE LOWER (category_title) "
				+ "LIKE LOWER (?)";
		SQLiteDatabase db = getDatabase();

		Cursor c = db.rawQuery(selectQuery, new String[] { escape(t) });

		if (c != null && !c.isClosed() && c.moveToFirst())
			categoryId = c.getInt(0);

		if (c != null && !c.isClosed())
			c.close();

		return categoryId;
	}

	public static Language getLanguageByNo(int no) {

		SQLiteDatabase db = getDatabase();

		Cursor c = db.query("table_languages", new String[] { "language_id",
				"language_no", "language_title", "language_detail" },
				"language_no=?", new String[] { String.valueOf(no) }, null,
				null, null, null);

		Language language = new Language();
		if (c != null && !c.isClosed() && c.moveToFirst())
			language = new Language(c.getInt(0), c.getInt(1),
					unescape(c.getString(2)), unescape(c.getString(3)));

		if (c != null && !c.isClosed())
			c.close();

		return language;
	}

	/**
	 * Return an ArrayList of language titles
	 * 
	 * @return an ArrayList of language titles
	 */
	public static ArrayList<String> getAllLanguageTitles() {

		ArrayList<String> languages = new ArrayList<String>();
		String selectQuery = "SELECT language_title FROM table_languages "
				+ "ORDER BY language_title ASC";
		SQLiteDatabase db = getDatabase();

		Cursor c = db.rawQuery(selectQuery, null);

		if (c != null && !c.isClosed() && c.moveToFirst())
			do
				languages.add(unescape(c.getString(0)));
			while (c.moveToNext());

		if (c != null && !c.isClosed())
			c.close();

		return languages;
	}

	public static Category getCategoryById(int id) {

		SQLiteDatabase db = getDatabase();

		Cursor c = db.query("table_categories", new String[] { "category_id",
				"category_no", "category_title", "category_detail" },
				"category_id=?", new String[] { String.valueOf(id) }, null,
				null, null, null);

		Category category = new Category();
		if (c != null && !c.isClosed() && c.moveToFirst())
			category = new Category(c.getInt(0), c.getInt(1),
					unescape(c.getString(2)), unescape(c.getString(3)));

		if (c != null && !c.isClosed())
			c.close();

		return category;
	}

	public static ArrayList<Category> getAllCategories() {

		ArrayList<Category> categories = new ArrayList<Category>();
		String selectQuery = "SELECT * FROM table_categories "
				+ "ORDER BY category_title ASC";
		SQLiteDatabase db = getDatabase();

		Cursor c = db.rawQuery(selectQuery, null);

		if (c != null && !c.isClosed() && c.moveToFirst())
			do
				categories.add(new Category(c.getInt(0), c.getInt(1), unescape(c
						.getString(2)), unescape(c.getString(3))));
			while (c.moveToNext());

		if (c != null && !c.isClosed())
			c.close();

		return categories;
	}

	public static ArrayList<Book> getBooksBySection(String section) {

		ArrayList<Book> books = new ArrayList<Book>();
		String selectQuery = "SELECT * FROM ";
		// "Recent" takes the 50 highest book_id rows, that is, the most recently inserted books.
		// Favorites and Downloads list entries newest first through their own autoincrement ids.
		// Any other section lists all books.
		if (section.equals("Recent"))
			selectQuery += "(SELECT * FROM table_books_01 "
					+ "ORDER BY book_id DESC LIMIT 50)";
		else if (section.equals("Favorites"))
			selectQuery += "table_books_01, table_favorites "
					+ "WHERE table_books_01.book_id = table_favorites.book_id";
		else if (section.equals("Downloads"))
			selectQuery += "table_books_01, table_downloads "
					+ "WHERE table_books_01.book_id = table_downloads.book_id";
		else
			// default
			selectQuery += "table_books_01";
		selectQuery += " ORDER BY ";
		if (section.equals("Recent"))
			selectQuery += "book_id DESC";
		else if (section.equals("Favorites"))
			selectQuery += "table_favorites.favorite_id DESC";
		else if (section.equals("Downloads"))
			selectQuery += "table_downloads.download_id DESC";
		else
			// default
			selectQuery += "book_id DESC";
		SQLiteDatabase db = getDatabase();

		Cursor c = db.rawQuery(selectQuery, null);

		if (c != null && !c.isClosed() && c.moveToFirst())
			do
				books.add(new Book(c.getInt(0), c.getInt(1), c.getInt(2), c
						.getInt(3), c.getInt(4), unescape(c.getString(5)),
						unescape(c.getString(6)), c.getFloat(7), c.getLong(8), c
								.getLong(9), c.getInt(10), c.getInt(11),
						unescape(c.getString(12)), unescape(c.getString(13))));
			while (c.moveToNext());

		if (c != null && !c.isClosed())
			c.close();

		return books;
	}

	/**
	 * Function to delete all entry in group table
	 */
	public static int deleteAllGroups() {

		SQLiteDatabase db = getDatabase();
		// Clears rows only. AUTOINCREMENT keeps counting, so rows added later get ids above the
		// deleted ones.
		return db.delete("table_groups", null, null);
	}

	public static Category getCategoryByNo(int no) {

		SQLiteDatabase db = getDatabase();

		Cursor c = db.query("table_categories", new String[] { "category_id",
				"category_no", "category_title", "category_detail" },
				"category_no=?", new String[] { String.valueOf(no) }, null,
				null, null, null);

		Category category = new Category();
		if (c != null && !c.isClosed() && c.moveToFirst())
			category = new Category(c.getInt(0), c.getInt(1),
					unescape(c.getString(2)), unescape(c.getString(3)));

		if (c != null && !c.isClosed())
			c.close();

		return category;
	}

	private static String readLegacySettings(SQLiteDatabase db) {

		String settings = "";

		// Select All Query
		String selectQuery = "SELECT * FROM table_setting";

		Cursor c = db.rawQuery(selectQuery, null);

		// Only the first row is read. Its six columns are joined with commas, the first read as an
		// integer. With no row the result is an empty string.
		if (c != null && !c.isClosed() && c.moveToFirst())
			settings = c.getInt(0) + "," + unescape(c.getString(1)) + ","
					+ unescape(c.getString(2)) + ","
					+ unescape(c.getString(3)) + ","
					+ unescape(c.getString(4)) + "," + unescape(c.getString(5));

		if (c != null && !c.isClosed())
			c.close();

		return settings;
	}

	/**
	 * Return searched Books based on search text
	 * 
	 * @param find
	 * @return the books
	 */
	public static ArrayList<Book> searchBooksByTitle(String find) {

		ArrayList<Book> books = new ArrayList<Book>();

		String title = escape(find);
		String selectQuery = "SELECT * FROM table_books_01";
		// An empty or null search text drops the filter and returns the first 50 titles from A to
		// Z. Otherwise '%' and '_' typed in the text act as LIKE wildcards. The escaped title is
		// escaped once more for the SQL literal, so it matches the stored (escaped) titles.
		if (!title.equals(""))
			selectQuery += " WHERE LOWER (book_title)" + " LIKE LOWER ('%"
					+ escape(title) + "%')";
		selectQuery += " ORDER BY book_title ASC LIMIT 50";
		SQLiteDatabase db = getDatabase();

		Cursor c = db.rawQuery(selectQuery, null);

		if (c != null && !c.isClosed() && c.moveToFirst())
			do
				books.add(new Book(c.getInt(0), c.getInt(1), c.getInt(2), c
						.getInt(3), c.getInt(4), unescape(c.getString(5)),
						unescape(c.getString(6)), c.getFloat(7), c.getLong(8), c
								.getLong(9), c.getInt(10), c.getInt(11),
						unescape(c.getString(12)), unescape(c.getString(13))));
			while (c.moveToNext());

		if (c != null && !c.isClosed())
			c.close();

		return books;
	}

	/**
	 * Function to delete all entry in language table
	 */
	public static int deleteAllLanguages() {

		SQLiteDatabase db = getDatabase();
		return db.delete("table_languages", null, null);
	}

	public static Book getBookByNo(int bo) {

		SQLiteDatabase db = getDatabase();

		Cursor c = db.query(
				"table_books_01",
				new String[] { "book_id", "book_no", "book_group_no",
						"language_id", "category_id", "book_title",
						"book_sub_title", "book_size", "book_downloads",
						"book_favorites", "book_max_pages",
						"book_recent_page", "book_pdf_url",
						"book_thumbnail_url" }, "book_no=?",
				new String[] { String.valueOf(bo) }, null, null, null, null);

		Book book = new Book();
		if (c != null && !c.isClosed() && c.moveToFirst())
			book = new Book(c.getInt(0), c.getInt(1), c.getInt(2), c.getInt(3),
					c.getInt(4), unescape(c.getString(5)),
					unescape(c.getString(6)), c.getFloat(7), c.getLong(8),
					c.getLong(9), c.getInt(10), c.getInt(11),
					unescape(c.getString(12)), unescape(c.getString(13)));

		if (c != null && !c.isClosed())
			c.close();

		return book;
	}

	/**
	 * Text columns hold values in SQL-quoted form. sqlEscapeString doubles each single quote and
	 * wraps the result in quotes, and the substring drops the two wrapping quotes, so "it's" is
	 * stored as "it''s". A null input becomes an empty string, which also satisfies the not-null
	 * columns.
	 */
	private static String escape(String input) {

		String output = "";
		if (input != null) {
			output = DatabaseUtils.sqlEscapeString(input);
			output = output.substring(1, output.length() - 1);
		}
		return output;
	}

	private static ArrayList<Integer> getFavoriteBookNosFromV1(SQLiteDatabase db) {

		ArrayList<Integer> ids = new ArrayList<Integer>();

		// Select All Query
		String selectQuery = "SELECT table_books.book_no"
				+ " FROM table_books, table_favorites"
				+ " WHERE table_books.book_id = table_favorites.book_id";

		Cursor c = db.rawQuery(selectQuery, null);

		if (c != null && !c.isClosed() && c.moveToFirst())
			do
				ids.add(c.getInt(0));
			while (c.moveToNext());

		if (c != null && !c.isClosed())
			c.close();

		return ids;
	}

	/**
	 * Function to delete all entry in category table
	 */
	public static int deleteAllCategories() {

		SQLiteDatabase db = getDatabase();
		return db.delete("table_categories", null, null);
	}

	public static Book getBookById(int id) {

		SQLiteDatabase db = getDatabase();

		Cursor c = db.query(
				"table_books_01",
				new String[] { "book_id", "book_no", "book_group_no",
						"language_id", "category_id", "book_title",
						"book_sub_title", "book_size", "book_downloads",
						"book_favorites", "book_max_pages",
						"book_recent_page", "book_pdf_url",
						"book_thumbnail_url" }, "book_id=?",
				new String[] { String.valueOf(id) }, null, null, null, null);

		Book book = new Book();
		if (c != null && !c.isClosed() && c.moveToFirst())
			book = new Book(c.getInt(0), c.getInt(1), c.getInt(2), c.getInt(3),
					c.getInt(4), unescape(c.getString(5)),
					unescape(c.getString(6)), c.getFloat(7), c.getLong(8),
					c.getLong(9), c.getInt(10), c.getInt(11),
					unescape(c.getString(12)), unescape(c.getString(13)));

		if (c != null && !c.isClosed())
			c.close();

		return book;
	}

	/**
	 * Reverses escape() by collapsing each doubled quote, so "it''s" reads back as "it's". Every
	 * text written goes through escape() and every text read goes through here; skipping either
	 * side leaves the quotes out of step. Null gives an empty string.
	 */
	private static String unescape(String input) {

		String output = "";
		if (input != null)
			output = input.replace("''", "'");
		return output;
	}

	private static ArrayList<Integer> getFavoriteBookNosFromV2(SQLiteDatabase db) {

		ArrayList<Integer> ids = new ArrayList<Integer>();

		// Select All Query
		String selectQuery = "SELECT table_books.book_no"
				+ " FROM table_books, table_favorites"
				+ " WHERE table_books.book_id = table_favorites.book_id";

		Cursor c = db.rawQuery(selectQuery, null);

		if (c != null && !c.isClosed() && c.moveToFirst())
			do
				ids.add(c.getInt(0));
			while (c.moveToNext());

		if (c != null && !c.isClosed())
			c.close();

		return ids;
	}

	/**
	 * Function to delete all entry in book table
	 */
	public static int deleteAllBooks() {

		SQLiteDatabase db = getDatabase();
		return db.delete("table_books_01", null, null);
	}

	public static int getDownloadIdByBookId(int id) {

		int downloadId = 0;
		// Returns 0 when the book has no download row, since autoincrement ids start at 1. When
		// several rows exist for the same book, only the first is used.
		String selectQuery = "SELECT download_id FROM"
				+ " table_downloads WHERE book_id = " + id;
		SQLiteDatabase db = getDatabase();

		Cursor c = db.rawQuery(selectQuery, null);

		if (c != null && !c.isClosed() && c.moveToFirst())
			downloadId = c.getInt(0);

		if (c != null && !c.isClosed())
			c.close();

		return downloadId;
	}

	private static ArrayList<Integer> getFavoriteBookNosFromV5(SQLiteDatabase db) {

		ArrayList<Integer> ids = new ArrayList<Integer>();

		// Select All Query
		String selectQuery = "SELECT table_books_01.book_no"
				+ " FROM table_books_01, table_favorites"
				+ " WHERE table_books_01.book_id = table_favorites.book_id";

		Cursor c = db.rawQuery(selectQuery, null);

		if (c != null && !c.isClosed() && c.moveToFirst())
			do
				ids.add(c.getInt(0));
			while (c.moveToNext());

		if (c != null && !c.isClosed())
			c.close();

		return ids;
	}

	/**
	 * Function to delete all entry in download table
	 */
	public static int deleteAllDownloads() {

		SQLiteDatabase db = getDatabase();
		return db.delete("table_downloads", null, null);
	}

	public static int getFavoriteIdByBookId(int id) {

		int favoriteId = 0;
		// favorite_id is the first column, so getInt(0) reads it. Autoincrement ids start at 1, so
		// 0 means the book has no favorite row.
		String selectQuery = "SELECT * FROM"
				+ " table_favorites WHERE book_id = " + id;
		SQLiteDatabase db = getDatabase();

		Cursor c = db.rawQuery(selectQuery, null);

		if (c != null && !c.isClosed() && c.moveToFirst())
			favoriteId = c.getInt(0);

		if (c != null && !c.isClosed())
			c.close();

		return favoriteId;
	}

	/**
	 * Function to delete all entry in favorite table
	 */
	public static int deleteAllFavorites() {

		SQLiteDatabase db = getDatabase();
		return db.delete("table_favorites", null, null);
	}

	public static ArrayList<PhotoCount> getTopBookTitles(int lim) {

		ArrayList<PhotoCount> titles = new ArrayList<PhotoCount>();
		// Counts rows that share an identical stored title, most frequent first. lim is placed
		// straight into the SQL, and SQLite treats a negative limit as no limit.
		String selectQuery = "SELECT book_title,"
				+ " COUNT(book_title) AS `Count` FROM table_books_01"
				+ " GROUP BY book_title" + " ORDER BY `Count` DESC LIMIT "
				+ lim;
		SQLiteDatabase db = getDatabase();

		Cursor c = db.rawQuery(selectQuery, null);

		if (c != null && !c.isClosed() && c.moveToFirst())
			do {
				String title = unescape(c.getString(0));
				int count = c.getInt(1);
				PhotoCount pc = new PhotoCount(title, count);
				titles.add(pc);
			} while (c.moveToNext());

		if (c != null && !c.isClosed())
			c.close();

		return titles;
	}

	public static int countGroups() {

		int count = 0;
		String selectQuery = "SELECT * FROM table_groups";
		SQLiteDatabase db = BookDatabase.getDatabase();

		Cursor c = db.rawQuery(selectQuery, null);

		if (c != null && !c.isClosed()) {
			// The count comes from loading every row through the cursor; an empty table or a null
			// cursor gives 0.
			count = c.getCount();
			c.close();
		}

		return count;
	}

	public static ArrayList<String> getLanguageTitlesByGroup(int groupNo) {

		ArrayList<String> titles = new ArrayList<String>();
		// One title is returned per matching book, so a language shared by several books in the
		// group appears once for each.
		String selectQuery = "SELECT language_title "
				+ "FROM table_books_01, table_languages "
				+ "WHERE book_group_no = " + groupNo
				+ " AND table_books_01.language_id = table_languages.language_id "
				+ "ORDER BY language_title ASC";
		SQLiteDatabase db = getDatabase();

		Cursor c = db.rawQuery(selectQuery, null);

		if (c != null && !c.isClosed() && c.moveToFirst())
			do
				titles.add(unescape(c.getString(0)));
			while (c.moveToNext());

		if (c != null && !c.isClosed())
			c.close();

		return titles;
	}

	public static int countLanguages() {

		int count = 0;
		String selectQuery = "SELECT * FROM table_languages";
		SQLiteDatabase db = BookDatabase.getDatabase();

		Cursor c = db.rawQuery(selectQuery, null);

		if (c != null && !c.isClosed()) {
			count = c.getCount();
			c.close();
		}

		return count;
	}

	public static int deleteGroup(int id) {

		SQLiteDatabase db = BookDatabase.getDatabase();
		return db.delete("table_groups", "group_id = ?", new String[] { String.valueOf(id) });
	}

	public static int countCategories() {

		int count = 0;
		String selectQuery = "SELECT * FROM table_categories";
		SQLiteDatabase db = BookDatabase.getDatabase();

		Cursor c = db.rawQuery(selectQuery, null);

		if (c != null && !c.isClosed()) {
			count = c.getCount();
			c.close();
		}

		return count;
	}

	public static int deleteLanguage(int id) {

		SQLiteDatabase db = BookDatabase.getDatabase();
		return db.delete("table_languages", "language_id = ?", new String[] { String.valueOf(id) });
	}

	public static int countBooks() {

		int count = 0;
		String selectQuery = "SELECT * FROM table_books_01";
		SQLiteDatabase db = BookDatabase.getDatabase();

		Cursor c = db.rawQuery(selectQuery, null);

		if (c != null && !c.isClosed()) {
			count = c.getCount();
			c.close();
		}

		return count;
	}

	public static int deleteCategory(int id) {

		SQLiteDatabase db = BookDatabase.getDatabase();
		return db.delete("table_categories", "category_id = ?", new String[] { String.valueOf(id) });
	}

	public static int countDownloads() {

		int count = 0;
		String selectQuery = "SELECT * FROM table_downloads";
		SQLiteDatabase db = BookDatabase.getDatabase();

		Cursor c = db.rawQuery(selectQuery, null);

		if (c != null && !c.isClosed()) {
			count = c.getCount();
			c.close();
		}

		return count;
	}

	public static int deleteBook(int id) {

		SQLiteDatabase db = BookDatabase.getDatabase();
		return db.delete("table_books_01", "book_id = ?", new String[] { String.valueOf(id) });
	}

	public static int countFavorites() {

		int count = 0;
		String selectQuery = "SELECT * FROM table_favorites";
		SQLiteDatabase db = BookDatabase.getDatabase();

		Cursor c = db.rawQuery(selectQuery, null);

		if (c != null && !c.isClosed()) {
			count = c.getCount();
			c.close();
		}

		return count;
	}

	public static void deleteDownload(int id) {

		SQLiteDatabase db = BookDatabase.getDatabase();
		// Removes rows by book_id, not download_id, so every download row for that book goes.
		db.delete("table_downloads", "book_id = ?", new String[] { String.valueOf(id) });
	}

	public static void deleteFavorite(int id) {

		SQLiteDatabase db = BookDatabase.getDatabase();
		// Removes rows by book_id, not favorite_id, so any duplicate favorite rows for the book go
		// as well.
		db.delete("table_favorites", "book_id = ?", new String[] { String.valueOf(id) });
	}

	public static int countBooksInCategory(int categoryId) {

		int count = 0;
		String selectQuery = "SELECT * FROM table_books_01 WHERE category_id = "
				+ categoryId;
		SQLiteDatabase db = getDatabase();

		Cursor c = db.rawQuery(selectQuery, null);

		if (c != null && !c.isClosed()) {
			count = c.getCount();
			c.close();
		}

		return count;
	}

	/**
	 * helper is null until initialize() runs. The first call to getWritableDatabase opens the
	 * file, creating it through onCreate or migrating it through onUpgrade, so that work happens
	 * inside whichever method calls here first.
	 */
	private static synchronized SQLiteDatabase getDatabase() {
		return helper.getWritableDatabase();
	}

	protected BookDatabase() {
	}

	private static final String[] TABLE_NAMES = { "table_groups",
			"table_languages", "table_categories", "table_books_01",
			"table_downloads", "table_favorites" };
}
