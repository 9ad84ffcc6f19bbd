/*
 * Shows each element group's image and marks the row whose layout position equals
 * selectedPosition. Callers move the mark through setSelectedPosition, which redraws every row, so
 * the old mark clears while the new one is drawn.
 */
package com.dalritro.pipi.wallpaper.landing.preview;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.dalritro.pipi.wallpaper.R;
import com.dalritro.pipi.wallpaper.home.bean.LandingElementGroupBean;

import unnamed.ImageLoader3;

/**
 * The element groups of a landing wallpaper, one icon each; the selected one is framed and ticked.
 */
public class ElementGroupAdapter extends BaseQuickAdapter<LandingElementGroupBean, BaseViewHolder> {
    /**
     * Starts at 0, so the first group is marked before any choice is made. An index outside the
     * list marks no row.
     */
    private int selectedPosition = 0;

    public ElementGroupAdapter() {
        super(R.layout.item_element_list);
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, LandingElementGroupBean item) {
        ImageLoader3.with(getContext()).load(item.getImgUrl()).into((ImageView) holder.getView(R.id.elementIcon));
        // The layout position decides the mark, not the bean. If the list changes without
        // resetting selectedPosition, the mark lands on whatever now sits at that index.
        boolean selected = holder.getLayoutPosition() == selectedPosition;
        holder.getView(R.id.elementConfirm).setVisibility(selected ? View.VISIBLE : View.GONE);
        holder.getView(R.id.elementBackground).setBackgroundResource(selected ? R.drawable.bg_ff000000_c8_s1 : R.drawable.bg_b3ffffff_c8);
    }
}
