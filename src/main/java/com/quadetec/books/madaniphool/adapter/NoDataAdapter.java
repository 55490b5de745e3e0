/*
 * Shows a list of ListItem entries, each as an icon, title and detail row built from the no-data
 * layout, and reports row taps to a SectionViewListener together with the tapped item. There is
 * one holder type: onCreateViewHolder inflates it and gives it the theme's selectable background,
 * which the constructor resolves once. onBindViewHolder fills the holder from the item at that
 * position, wires the tap and plays a rubber-band animation the first time each position appears.
 * The list is kept by reference, so getItemCount always reflects its current size.
 */
package com.quadetec.books.madaniphool.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.quadetec.books.madaniphool.R;
import com.quadetec.books.madaniphool.listener.SectionViewListener;
import com.quadetec.books.madaniphool.model.ListItem;

import java.util.List;

public class NoDataAdapter extends RecyclerView.Adapter {
    /**
     * Scratch holder for the theme lookup; only its resourceId is kept, copied into
     * backgroundResId.
     */
    private final TypedValue backgroundValue = new TypedValue();
    private SectionViewListener listener;
    private int backgroundResId;
    private Context context;
    private List<ListItem> items;
    /**
     * Highest position animated so far; starting at -1 lets position 0 animate on its first bind.
     */
    private int lastAnimatedPosition = -1;

    public NoDataAdapter(Context context, SectionViewListener listener, List<ListItem> items) {
        // Passing true resolves references, so resourceId names the final drawable rather than
        // another attribute.
        context.getTheme().resolveAttribute(R.attr.selectableItemBackground, backgroundValue, true);
        this.listener = listener;
        this.backgroundResId = backgroundValue.resourceId;
        this.context = context;
        this.items = items;
    }

    // Animates each position only the first time it is shown.
    private void animateItemEntrance(View itemView, int position) {
        // The mark only grows. After rows 0 to 5 have been shown it is 5, so scrolling back to row
        // 3 plays nothing, while row 6 animates and moves the mark to 6.
        if (position > lastAnimatedPosition) {
            YoYo.with(Techniques.RubberBand)
                    .duration(500L)
                    .playOn(itemView);
            lastAnimatedPosition = position;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createNoDataHolder(parent, viewType);
    }

    public NoDataViewHolder createNoDataHolder(ViewGroup parent, int viewType) {
        View noConnectionLayout = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_no_data, parent, false);
        // Every new row gets the theme's pressed-state background, so taps give visual feedback.
        noConnectionLayout.setBackgroundResource(backgroundResId);
        return new NoDataViewHolder(noConnectionLayout);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindNoDataHolder((NoDataViewHolder) holder, position);
    }

    public void bindNoDataHolder(final NoDataViewHolder holder, final int position) {
        // The item is stored on the holder so that the click listener reads it at tap time, and a
        // recycled holder reports the item it was last bound to.
        holder.item = items.get(position);

        String title = holder.item.getTitle();
        String detail = holder.item.getDetail();
        int resId = holder.item.getIconId();
        Drawable icon = context.getResources().getDrawable(resId);

        holder.titleView.setText(title);
        holder.detailView.setText(detail);
        holder.iconView.setImageDrawable(icon);

        // The divider is always hidden here, whereas SearchAdapter shows it for the same layout.
        holder.bottomDivider.setVisibility(View.GONE);

        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSectionViewClick(holder.rootView, holder.item);
            }
        });

        animateItemEntrance(holder.rootView, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class NoDataViewHolder extends RecyclerView.ViewHolder {
        public final View rootView;
        public final ImageView iconView;
        public final TextView titleView;
        public final TextView detailView;
        public final LinearLayout container;
        public final View bottomDivider;
        public ListItem item;

        public NoDataViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            this.container = (LinearLayout) rootView.findViewById(R.id.linearLayoutNoConnectionItem);
            this.titleView = (TextView) rootView.findViewById(R.id.textViewNoConnectionItemTitle);
            this.detailView = (TextView) rootView.findViewById(R.id.textViewNoConnectionItemDetail);
            this.iconView = (ImageView) rootView.findViewById(R.id.imageViewNoConnectionItemIcon);
            this.bottomDivider = rootView.findViewById(R.id.viewBottom);
        }

        @Override
        public String toString() {
            return super.toString() + ", " + titleView.getText();
        }
    }
}
