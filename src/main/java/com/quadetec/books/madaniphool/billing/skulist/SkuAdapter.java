/*
 * Shows store products in a RecyclerView. setItems swaps in the SkuItem list, each row is inflated
 * from item_list_sku with the theme's selectable background, and binding copies title, price and
 * description from the item's SkuDetails. setLoader must be called before any row is tapped,
 * because the click handler calls the loader directly. The view type comes from each item's row
 * type, but every type gets the same holder and layout.
 */
package com.quadetec.books.madaniphool.billing.skulist;

import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.billingclient.api.SkuDetails;
import com.quadetec.books.madaniphool.R;
import com.quadetec.books.madaniphool.billing.skulist.row.SkuItem;
import com.quadetec.books.madaniphool.billing.skulist.row.SkuLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for product rows with one holder type; every holder is cast to SkuViewHolder on bind.
 * A tap on a row hands its item to the loader, which starts the purchase.
 */
public class SkuAdapter extends RecyclerView.Adapter {
    /**
     * One instance is reused for every theme lookup. Only resourceId is read right after each
     * resolve, so sharing it between calls is enough.
     */
    private final TypedValue backgroundValue = new TypedValue();
    private SkuLoader loader;
    // Empty until setItems, because the list may be laid out before the products arrive
    private List<SkuItem> items = new ArrayList<>();

    public void setLoader(SkuLoader loader) {
        this.loader = loader;
    }

    // Replaces the whole list and redraws it.
    public void setItems(List<SkuItem> items) {
        // The list is kept rather than copied, so a caller that changes it later must call
        // setItems again for the rows to redraw.
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Row types only separate RecyclerView's recycling pools here, since createSkuHolder
        // ignores viewType.
        return items.get(position).getRowType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createSkuHolder(parent, viewType);
    }

    public SkuViewHolder createSkuHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_sku, parent, false);
        // The adapter has no context of its own, so the theme's selectable background is resolved
        // from the list's context.
        parent.getContext().getTheme().resolveAttribute(R.attr.selectableItemBackground, backgroundValue, true);
        // With resolveRefs true, the attribute resolves to a drawable resource, and its id becomes
        // the row background that shows touch feedback.
        itemView.setBackgroundResource(backgroundValue.resourceId);
        return new SkuViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createSkuHolder is the only place that creates holders for this
        // adapter.
        bindSkuHolder((SkuViewHolder) holder, position);
    }

    public void bindSkuHolder(final SkuViewHolder holder, final int position) {
        // The item is stored on the holder so the click listener reads the current item and not a
        // captured position.
        holder.item = items.get(position);

        SkuDetails details = holder.item.getSkuDetails();
        holder.titleView.setText(details.getTitle());
        holder.priceView.setText(details.getPrice());
        holder.descriptionView.setText(details.getDescription());

        // Each bind sets a new listener, which replaces the old one on a recycled view.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads holder.item at click time, so a recycled row buys the product now shown.
                loader.onSkuRowClicked(holder.item);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Returns 0 before setItems, so an early layout draws no rows and binds nothing.
        return items.size();
    }

    public static class SkuViewHolder extends RecyclerView.ViewHolder {
        public final View rootView;
        public final TextView titleView;
        public final TextView priceView;
        public final TextView descriptionView;
        public SkuItem item;

        public SkuViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            this.titleView = (TextView) rootView.findViewById(R.id.textViewSkuItemTitle);
            this.priceView = (TextView) rootView.findViewById(R.id.textViewSkuItemPrice);
            this.descriptionView = (TextView) rootView.findViewById(R.id.textViewSkuItemDescription);
        }

        @Override
        public String toString() {
            // Adds the title and price to the default text, so a logged holder shows which product
            // it holds.
            return super.toString() + ", " + titleView.getText() + ", " + priceView.getText();
        }
    }
}
