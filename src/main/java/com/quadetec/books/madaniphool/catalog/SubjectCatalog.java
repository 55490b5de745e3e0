/*
 * Seeds the book database with eight fixed subject categories and reports that count.
 */
package com.quadetec.books.madaniphool.catalog;

import com.quadetec.books.madaniphool.database.BookDatabase;
import com.quadetec.books.madaniphool.model.Category;

public class SubjectCatalog {

    /**
     * Ids run from 301 to 308, each passed twice, with "-" as the last argument; adding a category
     * means bumping getSubjectCount as well.
     */
    public static void registerSubjects() {
        BookDatabase.insertCategory(new Category(301, 301, "Courses", "-"));
        BookDatabase.insertCategory(new Category(302, 302, "Islamic Months", "-"));
        BookDatabase.insertCategory(new Category(303, 303, "Madani Muzakara", "-"));
        BookDatabase.insertCategory(new Category(304, 304, "Majalis", "-"));
        BookDatabase.insertCategory(new Category(305, 305, "Markazi Majlis e Shura", "-"));
        BookDatabase.insertCategory(new Category(306, 306, "Miscellaneous", "-"));
        BookDatabase.insertCategory(new Category(307, 307, "Pamphlets", "-"));
        BookDatabase.insertCategory(new Category(308, 308, "Magazines", "-"));
    }

    /**
     * Must match the eight inserts above.
     */
    public static int getSubjectCount() {
        return 8;
    }

}
