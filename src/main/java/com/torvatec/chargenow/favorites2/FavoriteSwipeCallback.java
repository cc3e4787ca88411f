/*
 * Adds swipe-to-delete and reordering to the favorites list through RecyclerView's
 * ItemTouchHelper. Each move and each left swipe is passed to FavoriteAdapterCallbacks as adapter
 * positions. The delete icon and background drawable are loaded once in the constructor. They are
 * redrawn on every swipe frame in onChildDraw.
 */
package com.torvatec.chargenow.favorites2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.torvatec.chargenow.business.utils.ResourceHelper;
import com.torvatec.chargenow.feedback.SwipeDecorator;

import com.torvatec.chargenow.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class FavoriteSwipeCallback extends ItemTouchHelper.Callback {

    private final Drawable deleteIcon;
    private final ColorDrawable background;
    @NotNull
    private final FavoriteAdapterCallbacks adapter;

    public FavoriteSwipeCallback(@Nullable Context context,
                                 @NotNull FavoriteAdapterCallbacks adapter) {
        super();
        this.adapter = adapter;
        deleteIcon = ResourceHelper.getDrawable$default(ResourceHelper.INSTANCE, R.drawable.ic_delete, null, 2,
                null);
        background = new ColorDrawable(ResourceHelper.getColor$default(ResourceHelper.INSTANCE,
                R.color.button_stop_background, null, 2, null));
    }

    @Override
    public boolean isLongPressDragEnabled() {
        // getMovementFlags allows dragging, but a long press does not start it, so a drag begins
        // only when startDrag is called on the ItemTouchHelper.
        return false;
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return true;
    }

    @Override
    public boolean onMove(@NotNull RecyclerView recyclerView,
                          @NotNull RecyclerView.ViewHolder viewHolder,
                          @NotNull RecyclerView.ViewHolder target) {
        // Returning true tells ItemTouchHelper the move was accepted. A position is
        // RecyclerView.NO_POSITION (-1) when the holder is not bound to the adapter, and it is
        // passed on unchanged.
        adapter.onItemMoved(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(@NotNull RecyclerView.ViewHolder viewHolder, int direction) {
        adapter.onItemDismissed(viewHolder.getAdapterPosition());
    }

    @Override
    public int getMovementFlags(@NotNull RecyclerView recyclerView,
                                @NotNull RecyclerView.ViewHolder p1) {
        // Dragging is allowed up and down, and swiping only to the left, so a right swipe is not
        // recognized.
        return ItemTouchHelper.Callback.makeMovementFlags(
            ItemTouchHelper.UP | ItemTouchHelper.DOWN,
            ItemTouchHelper.LEFT);
    }

    @Override
    public void onChildDraw(@NotNull Canvas c, @NotNull RecyclerView recyclerView,
                            @NotNull RecyclerView.ViewHolder viewHolder, float dX, float dY,
                            int actionState, boolean isCurrentlyActive) {
        super
            .onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);

        int deleteIconColor = ResourceHelper.getColor$default(ResourceHelper.INSTANCE, R.color.white, null, 2, null);
        // The white tint is reapplied on each frame to the one shared icon drawable.
        deleteIcon.setTint(deleteIconColor);
        SwipeDecorator.Companion.drawSwipeBackground(viewHolder, dX, deleteIcon, background);
        // The background is drawn before the icon so that the icon stays visible on top of it.
        background.draw(c);
        deleteIcon.draw(c);
    }

}
