/*
 * Gives one entry point for seeding the settings, group, language, subject and book tables, and
 * reports how many rows each seed should yield. Each total is either a fixed number or comes from
 * the catalog class that performs the matching inserts.
 */
package com.quadetec.books.madaniphool.catalog;

import com.quadetec.books.madaniphool.database.SettingsDatabase;
import com.quadetec.books.madaniphool.model.AppSettings;

public class CatalogLoader {

    /**
     * Stays 1 because registerSettings inserts exactly one settings row.
     */
    public static int getSettingsTotal() {
        return 1;
    }

    public static int getGroupTotal() {
        return GroupCatalog.getGroupCount();
    }

    public static int getBookTotal() {
        return EntryCatalog.getEntryCount();
    }

    public static int getLanguageTotal() {
        return LanguageCatalog.getLanguageCount();
    }

    public static int getSubjectTotal() {
        return SubjectCatalog.getSubjectCount();
    }

    /**
     * Favorites and downloads are never seeded here, so both totals are fixed at zero.
     */
    public static int getFavoriteTotal() {
        return 0;
    }

    public static int getDownloadTotal() {
        return 0;
    }

    /**
     * The single default row has id 1, which matches the settings total of 1 above.
     */
    public static void registerSettings() {
        SettingsDatabase.insertSettings(new AppSettings(1,
                "By name: A to Z", "awake_yes", "2.0", "auto_update_yes", "reader_built_in"));
    }

    public static void loadGroups() {
        GroupCatalog.populateGroups();
    }

    public static void loadLanguages() {
        LanguageCatalog.registerLanguages();
    }

    public static void loadSubjects() {
        SubjectCatalog.registerSubjects();
    }

    public static void loadBooks() {
        EntryCatalog.registerEntries();
    }

}
