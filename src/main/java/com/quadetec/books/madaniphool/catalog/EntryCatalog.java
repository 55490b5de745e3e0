/*
 * Seeds the book table with ten fixed entries in one static pass. registerEntries first turns
 * every group, language and category number into its database id, then inserts the books with
 * those ids, so the lookup tables must already hold rows for every number used. getEntryCount
 * reports how many rows the pass adds and is kept in step by hand. Adding or removing an
 * insertBook call means changing its literal as well.
 */
package com.quadetec.books.madaniphool.catalog;

import com.quadetec.books.madaniphool.database.BookDatabase;
import com.quadetec.books.madaniphool.model.Book;

/**
 * Seeds BookDatabase with a small fixed library. Groups, languages and categories must be stored
 * first; every book keeps their database ids, as BookSync does.
 */
public class EntryCatalog {

    /**
     * Must equal the number of insertBook calls in registerEntries.
     */
    public static int getEntryCount() {
        // Example: adding an eleventh insertBook without raising this to 11 leaves the count and
        // the table out of step.
        return 10;
    }

    public static void registerEntries() {

        // Every lookup runs before the first insert. Books store the ids returned here, not the
        // numbers; ids are assigned by AUTOINCREMENT and differ from the numbers after a rebuild.
        int qaidaGroupId = BookDatabase.getGroupByNo(1001).getId();
        // Groups 1001 to 1009 are all used below. Each holds one book, except 1001, which holds
        // two editions.
        int ramadanGroupId = BookDatabase.getGroupByNo(1002).getId();
        int muzakaraGroupId = BookDatabase.getGroupByNo(1003).getId();
        int majalisGroupId = BookDatabase.getGroupByNo(1004).getId();
        int shuraGroupId = BookDatabase.getGroupByNo(1005).getId();
        int namazGroupId = BookDatabase.getGroupByNo(1006).getId();
        int pearlsGroupId = BookDatabase.getGroupByNo(1007).getId();
        int jumaGroupId = BookDatabase.getGroupByNo(1008).getId();
        int magazineGroupId = BookDatabase.getGroupByNo(1009).getId();

        // Only four languages are looked up. A book in another language needs its own lookup added
        // here before the inserts.
        int urduId = BookDatabase.getLanguageByNo(101).getId();
        int englishId = BookDatabase.getLanguageByNo(102).getId();
        int romanUrduId = BookDatabase.getLanguageByNo(103).getId();
        int arabicId = BookDatabase.getLanguageByNo(107).getId();

        // Each of categories 301 to 308 is used by at least one book below. misc holds both the
        // Roman Urdu prayer book and the Arabic book.
        int coursesId = BookDatabase.getCategoryByNo(301).getId();
        int monthsId = BookDatabase.getCategoryByNo(302).getId();
        int muzakaraId = BookDatabase.getCategoryByNo(303).getId();
        int majalisId = BookDatabase.getCategoryByNo(304).getId();
        int shuraId = BookDatabase.getCategoryByNo(305).getId();
        int miscId = BookDatabase.getCategoryByNo(306).getId();
        int pamphletsId = BookDatabase.getCategoryByNo(307).getId();
        int magazinesId = BookDatabase.getCategoryByNo(308).getId();

        // Book arguments, in order: id (assigned by the database, so 0 here), book number, group,
        // language, category, title, subtitle, size in KB, downloads, favorites, max pages, recent
        // page, pdf URL, thumbnail URL. The file number in both URLs is the book number. Titles
        // name the downloaded pdf, so they stay unique and hold no '/' or '.'.
        // Group 1001 holds the same book in Urdu and English.
        BookDatabase.insertBook(new Book(0, 2001, qaidaGroupId, urduId, coursesId, "Madani Qaida", "Quran reading course for beginners", 1843.27f, 0, 0, 48, 0, "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/library%2Fbooks%2F2001.pdf?alt=media&token=YOUR_DOWNLOAD_TOKEN", "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/library%2Fthumbnails%2F2001.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN"));
        // Shares group and category with 2001 and differs in language id, which is how two
        // editions of one book are told apart.
        BookDatabase.insertBook(new Book(0, 2002, qaidaGroupId, englishId, coursesId, "Madani Qaida English Edition", "Quran reading course for beginners", 1796.54f, 0, 0, 52, 0, "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/library%2Fbooks%2F2002.pdf?alt=media&token=YOUR_DOWNLOAD_TOKEN", "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/library%2Fthumbnails%2F2002.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN"));
        // The remaining groups hold one edition each.
        BookDatabase.insertBook(new Book(0, 2003, ramadanGroupId, urduId, monthsId, "Faizan e Ramadan", "Virtues and rulings of the month of Ramadan", 5210.88f, 0, 0, 214, 0, "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/library%2Fbooks%2F2003.pdf?alt=media&token=YOUR_DOWNLOAD_TOKEN", "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/library%2Fthumbnails%2F2003.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN"));
        // Every entry starts with 0 downloads, 0 favorites and recent page 0, and only max pages
        // and size differ per book.
        BookDatabase.insertBook(new Book(0, 2004, muzakaraGroupId, urduId, muzakaraId, "Madani Muzakara Sawal Jawab", "Selected questions and answers", 962.15f, 0, 0, 36, 0, "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/library%2Fbooks%2F2004.pdf?alt=media&token=YOUR_DOWNLOAD_TOKEN", "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/library%2Fthumbnails%2F2004.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN"));
        BookDatabase.insertBook(new Book(0, 2005, majalisGroupId, urduId, majalisId, "Majalis Ka Taaruf", "An introduction to the departments", 731.40f, 0, 0, 24, 0, "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/library%2Fbooks%2F2005.pdf?alt=media&token=YOUR_DOWNLOAD_TOKEN", "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/library%2Fthumbnails%2F2005.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN"));
        BookDatabase.insertBook(new Book(0, 2006, shuraGroupId, urduId, shuraId, "Shura Kay Madani Phool", "Guidance from the central council", 1288.62f, 0, 0, 40, 0, "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/library%2Fbooks%2F2006.pdf?alt=media&token=YOUR_DOWNLOAD_TOKEN", "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/library%2Fthumbnails%2F2006.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN"));
        // The only book with the Roman Urdu language id.
        BookDatabase.insertBook(new Book(0, 2007, namazGroupId, romanUrduId, miscId, "Namaz Kay Ahkam", "Rulings of prayer", 3950.07f, 0, 0, 160, 0, "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/library%2Fbooks%2F2007.pdf?alt=media&token=YOUR_DOWNLOAD_TOKEN", "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/library%2Fthumbnails%2F2007.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN"));
        // The only book with the Arabic language id, filed under misc like the book above.
        BookDatabase.insertBook(new Book(0, 2008, pearlsGroupId, arabicId, miscId, "Arabic Madani Pearls", "Selected sayings in Arabic", 845.93f, 0, 0, 28, 0, "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/library%2Fbooks%2F2008.pdf?alt=media&token=YOUR_DOWNLOAD_TOKEN", "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/library%2Fthumbnails%2F2008.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN"));
        // Smallest entry, at 412.36 KB and 16 pages.
        BookDatabase.insertBook(new Book(0, 2009, jumaGroupId, urduId, pamphletsId, "Juma Ki Fazilat", "A short pamphlet on Friday", 412.36f, 0, 0, 16, 0, "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/library%2Fbooks%2F2009.pdf?alt=media&token=YOUR_DOWNLOAD_TOKEN", "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/library%2Fthumbnails%2F2009.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN"));
        // Largest file here, at 6734.19 KB, about 6.6 MB (6734.19 / 1024 ≈ 6.58). It is also the
        // only entry in the magazines category.
        BookDatabase.insertBook(new Book(0, 2010, magazineGroupId, urduId, magazinesId, "Mahnama Faizan e Madina", "Monthly magazine", 6734.19f, 0, 0, 64, 0, "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/library%2Fbooks%2F2010.pdf?alt=media&token=YOUR_DOWNLOAD_TOKEN", "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/library%2Fthumbnails%2F2010.jpg?alt=media&token=YOUR_DOWNLOAD_TOKEN"));
    }

}
