package com.quadetec.books.madaniphool.catalog;

import com.quadetec.books.madaniphool.database.SettingsDatabase;
import com.quadetec.books.madaniphool.model.AppSettings;

/**
 * Forwards counts and load calls to the individual catalogs, so callers use one class.
 */
public class CatalogLoader {

    public static int getMinCount() {
        return 1;
    }

    public static int getSectionCount() {
        return GroupCatalog.getGroupCount();
    }

    /**
     * The sum starts at zero, so the result is exactly the entry count.
     */
    public static int getCategoryTotal() {
        int total = 0;
        total = total + EntryCatalog.getEntryCount();
        return total;
    }

    public static int getLanguageTotal() {
        return LanguageCatalog.getLanguageCount();
    }

    public static int getSubjectTotal() {
        return SubjectCatalog.getSubjectCount();
    }

    public static int getNullCount() {
        return 0;
    }

    public static int getNoneCount() {
        return 0;
    }

    public static void registerSortOptions() {
        // Writes the single settings row with id 1. The string defaults are positional, so their
        // order must match the AppSettings constructor.
        SettingsDatabase.insertSettings(new AppSettings(1,
                "By name: A to Z", "awake_yes", "2.0", "auto_update_yes", "reader_built_in"));
    }

    public static void loadSections() {
        GroupCatalog.populateGroups();
    }

    public static void loadLanguages() {
        LanguageCatalog.registerLanguages();
    }

    public static void loadSubjects() {
        SubjectCatalog.registerSubjects();
    }

    public static void loadCategories() {
        EntryCatalog.registerEntries();
    }

}
