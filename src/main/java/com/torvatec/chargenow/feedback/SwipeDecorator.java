/*
 * Sets the bounds of a swipe icon and of the background revealed behind a RecyclerView item as it
 * is dragged sideways. Only bounds are set, so the caller draws both drawables afterwards.
 */
package com.torvatec.chargenow.feedback;

import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class SwipeDecorator {

    @NotNull public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }

        /**
         * Positions the swipe icon and the background behind the item for the given horizontal offset.
         */
        public final void drawSwipeBackground(@NotNull RecyclerView.ViewHolder viewHolder, float offset, @NotNull Drawable icon, @NotNull Drawable background) {
            Intrinsics.checkNotNullParameter(viewHolder, "viewHolder");
            Intrinsics.checkNotNullParameter(icon, "icon");
            Intrinsics.checkNotNullParameter(background, "background");
            View view = viewHolder.itemView;
            Intrinsics.checkNotNullExpressionValue(view, "viewHolder.itemView");
            // Twice the icon width, used as the icon's inset from the revealed edge.
            int intrinsicWidth = icon.getIntrinsicWidth() * 2;
            // Centres the icon vertically in the item. For example, top 100, height 80 and a 24 px
            // icon give top 128 and bottom 152.
            int top = view.getTop() + ((view.getHeight() - icon.getIntrinsicHeight()) / 2);
            int intrinsicHeight = icon.getIntrinsicHeight() + top;
            if (offset > 0) {
                // On a right swipe the icon stays fixed: with left 0 and a 24 px icon it spans 48
                // to 72, while the background grows with the offset.
                int left = view.getLeft() + intrinsicWidth;
                icon.setBounds(left, top, icon.getIntrinsicWidth() + left, intrinsicHeight);
                background.setBounds(view.getLeft(), view.getTop(), view.getLeft() + ((int) offset), view.getBottom());
            } else if (offset < 0) {
                // On a left swipe the icon follows the item's moving right edge. For example,
                // right 1080, offset -200 and a 24 px icon put it at 904 to 928 over a background
                // from 880 to 1080.
                icon.setBounds((int) ((view.getRight() + offset) + intrinsicWidth - icon.getIntrinsicWidth()), top, (int) (view.getRight() + offset + intrinsicWidth), intrinsicHeight);
                background.setBounds(view.getRight() + ((int) offset), view.getTop(), view.getRight(), view.getBottom());
            } else {
                // At rest both drawables collapse to empty bounds, so nothing shows.
                background.setBounds(0, 0, 0, 0);
                icon.setBounds(0, 0, 0, 0);
            }
        }
    }
}
