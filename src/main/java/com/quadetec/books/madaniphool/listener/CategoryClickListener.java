/*
 * Receives clicks from category lists, with separate calls for a CategoryItem and a section
 * ListItem.
 */
package com.quadetec.books.madaniphool.listener;

import android.view.View;

import com.quadetec.books.madaniphool.model.CategoryItem;
import com.quadetec.books.madaniphool.model.ListItem;

public interface CategoryClickListener {
    void onCategoryClick(View view, CategoryItem categoryItem);

    void onSectionClick(View view, ListItem listItem);
}
