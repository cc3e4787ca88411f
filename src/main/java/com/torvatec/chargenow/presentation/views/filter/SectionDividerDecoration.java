/*
 * Draws a divider above each section header in the operator filter list and reserves room for it.
 * A row counts as a header when the adapter reports view type 0, which matches FilterItem's
 * section rows. getItemOffsets sets the top gap and onDraw paints the divider into it, skipping
 * position 0.
 */
package com.torvatec.chargenow.presentation.views.filter;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.view.ViewGroupKt;
import androidx.recyclerview.widget.RecyclerView;

import com.torvatec.chargenow.business.utils.ResourceHelper;
import com.torvatec.chargenow.R;

import java.util.Iterator;

import org.jetbrains.annotations.NotNull;

public final class SectionDividerDecoration extends RecyclerView.ItemDecoration {
    private final Drawable divider = ResourceHelper.getDrawable$default(ResourceHelper.INSTANCE,
            R.drawable.divider_section, null, 2, null);

    private final boolean isSectionHeader(RecyclerView parent, int position) {
        RecyclerView.Adapter adapter = parent.getAdapter();
        // With no adapter attached, no row counts as a header.
        return adapter != null && adapter.getItemViewType(position) == 0;
    }

    @Override
    public void getItemOffsets(@NotNull Rect outRect, @NotNull View view, @NotNull RecyclerView parent,
            @NotNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int position = parent.getChildAdapterPosition(view);
        if (position != RecyclerView.NO_POSITION && isSectionHeader(parent, position)) {
            // The first header gets a negative top offset of 20 dp, which pulls it upward instead
            // of leaving room for a divider; every later header gets exactly the divider's height.
            outRect.top = position == 0
                    ? ResourceHelper.dpToPx$default(ResourceHelper.INSTANCE, Integer.valueOf(-20),
                    null, 2, null) : divider.getIntrinsicHeight();
        }
    }

    @Override
    public void onDraw(@NotNull Canvas canvas, @NotNull RecyclerView parent, @NotNull RecyclerView.State state) {
        for (Iterator<View> iterator = ViewGroupKt.getChildren(parent).iterator(); iterator.hasNext();) {
            View view = iterator.next();
            int position = parent.getChildAdapterPosition(view);
            if (position != RecyclerView.NO_POSITION && position != 0 && isSectionHeader(parent, position)) {
                // Spans the full width inside the gap that getItemOffsets left above the header.
                divider.setBounds(0, view.getTop() - divider.getIntrinsicHeight(), parent.getWidth(), view.getTop());
                divider.draw(canvas);
            }
        }
    }
}
