/*
 * Seeds the book database with a fixed list of thirteen languages and reports that count.
 */
package com.quadetec.books.madaniphool.catalog;

import com.quadetec.books.madaniphool.database.BookDatabase;
import com.quadetec.books.madaniphool.model.Language;

public class LanguageCatalog {

    /**
     * Must equal the number of insertLanguage calls in registerLanguages, currently 13; change
     * both together.
     */
    public static int getLanguageCount() {
        return 13;
    }

    /**
     * Ids run consecutively from 101 to 113 and each id is passed twice, with the placeholder "-"
     * as the last argument of every entry. The consecutive ids leave 114 as the next free value.
     */
    public static void registerLanguages() {
        BookDatabase.insertLanguage(new Language(101, 101, "Urdu", "-"));
        BookDatabase.insertLanguage(new Language(102, 102, "English", "-"));
        BookDatabase.insertLanguage(new Language(103, 103, "Roman Urdu", "-"));
        BookDatabase.insertLanguage(new Language(104, 104, "Bengali", "-"));
        BookDatabase.insertLanguage(new Language(105, 105, "Hindi", "-"));
        BookDatabase.insertLanguage(new Language(106, 106, "Sindhi", "-"));
        BookDatabase.insertLanguage(new Language(107, 107, "Arabic", "-"));
        BookDatabase.insertLanguage(new Language(108, 108, "Pashto", "-"));
        BookDatabase.insertLanguage(new Language(109, 109, "Balochi", "-"));
        BookDatabase.insertLanguage(new Language(110, 110, "Gujarati", "-"));
        BookDatabase.insertLanguage(new Language(111, 111, "Chinese", "-"));
        BookDatabase.insertLanguage(new Language(112, 112, "Turkish", "-"));
        BookDatabase.insertLanguage(new Language(113, 113, "Norwegian", "-"));
    }

}
