/*
 * Lists app settings as rows with a title, a detail line and a switch, filled from a Setting list
 * that is kept by reference. Each bind copies the setting's selected state into the switch, shows
 * the switch only at positions 0 and 1, and passes taps on the row's click area to a
 * SettingSwitchListener with the item and its switch view. The adapter itself changes nothing on
 * tap. Rows play a rubber-band animation the first time each position is bound.
 */
package com.quadetec.books.madaniphool.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.quadetec.books.madaniphool.R;
import com.quadetec.books.madaniphool.listener.SettingSwitchListener;
import com.quadetec.books.madaniphool.model.Setting;

import java.util.List;

public class SettingsAdapter extends RecyclerView.Adapter {
    private final TypedValue backgroundValue = new TypedValue();
    private SettingSwitchListener listener;
    private int backgroundResId;
    private Context context;
    private List<Setting> items;
    /**
     * -1 means no row has been animated yet, so row 0 animates on its first bind.
     */
    private int lastAnimatedPosition = -1;

    public SettingsAdapter(Context context, SettingSwitchListener listener, List<Setting> items) {
        context.getTheme().resolveAttribute(R.attr.selectableItemBackground, backgroundValue, true);
        this.listener = listener;
        // Kept so that every row inflated later gets the theme's selectable background.
        this.backgroundResId = backgroundValue.resourceId;
        this.context = context;
        this.items = items;
    }

    // Animates each position only the first time it is shown.
    private void animateItemEntrance(View itemView, int position) {
        // For example, after rows 0 to 3 the mark is 3; rebinding row 1 skips the animation, and
        // row 4 plays it and sets the mark to 4.
        if (position > lastAnimatedPosition) {
            YoYo.with(Techniques.RubberBand)
                    .duration(500L)
                    .playOn(itemView);
            lastAnimatedPosition = position;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createSettingHolder(parent, viewType);
    }

    public SettingViewHolder createSettingHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_settings, parent, false);
        itemView.setBackgroundResource(backgroundResId);
        return new SettingViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindSettingHolder((SettingViewHolder) holder, position);
    }

    public void bindSettingHolder(final SettingViewHolder holder, final int position) {
        // The item is kept on the holder so the click listener reports the setting currently
        // bound, even after recycling.
        holder.item = items.get(position);

        String title = holder.item.getTitle();
        String detail = holder.item.getDetail();
        boolean isEnabled = holder.item.isSelected();

        holder.titleView.setText(title);
        holder.detailView.setText(detail);
        // Both the checked state and the visibility below must be set on every bind. A holder
        // recycled from position 2 or later arrives with its switch GONE, and without the VISIBLE
        // branch it would stay hidden at positions 0 and 1.
        holder.switchView.setChecked(isEnabled);

        // Only the first two settings show a switch.
        if (position > 1)
            holder.switchView.setVisibility(View.GONE);
        else
            holder.switchView.setVisibility(View.VISIBLE);

        holder.clickArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The live switch view is passed along with the item; this method neither flips
                // the switch nor updates the Setting.
                listener.onSettingToggled(holder.item, holder.switchView);
            }
        });

        animateItemEntrance(holder.rootView, position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static class SettingViewHolder extends RecyclerView.ViewHolder {
        public final View rootView;
        public final View clickArea;
        public final TextView titleView;
        public final TextView detailView;
        public final Switch switchView;
        public Setting item;

        public SettingViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            this.clickArea = rootView.findViewById(R.id.viewClickItem);
            this.titleView = (TextView) rootView.findViewById(R.id.textViewSettingItemTitle);
            this.detailView = (TextView) rootView.findViewById(R.id.textViewSettingItemDetail);
            this.switchView = (Switch) rootView.findViewById(R.id.switchSettingItem);
        }

        @Override
        public String toString() {
            return super.toString() + ", " + titleView.getText() + ", " + detailView.getText() + ", " + switchView.isChecked();
        }
    }
}
