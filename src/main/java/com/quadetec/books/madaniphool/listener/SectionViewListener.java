/*
 * Callback for a click on a section view, with its ListItem.
 */
package com.quadetec.books.madaniphool.listener;

import android.view.View;

import com.quadetec.books.madaniphool.model.ListItem;

public interface SectionViewListener {
    void onSectionViewClick(View view, ListItem listItem);
}
