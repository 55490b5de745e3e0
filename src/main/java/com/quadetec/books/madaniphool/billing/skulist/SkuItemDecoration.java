/*
 * Adds vertical gaps around product rows and reads the adapter's count on every layout pass, so
 * the last-row rule follows setItems.
 */
package com.quadetec.books.madaniphool.billing.skulist;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Spaces the product rows: headerGap above the first row and rowGap below every row but the last.
 */
public class SkuItemDecoration extends RecyclerView.ItemDecoration {
    private SkuAdapter adapter;
    private int headerGap;
    private int rowGap;

    public SkuItemDecoration(SkuAdapter adapter, int headerGap, int rowGap) {
        this.adapter = adapter;
        this.headerGap = headerGap;
        this.rowGap = rowGap;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Only the first row gets headerGap on top.
        if (position == 0) {
            outRect.top = headerGap;
        }
        // Example with 3 items: position 0 gets headerGap on top and rowGap below, position 1 gets
        // rowGap below, and position 2 gets nothing. With a single item it gets only headerGap,
        // because 0 < 0 fails.
        if (position < adapter.getItemCount() - 1) {
            outRect.bottom = rowGap;
        }
    }
}
