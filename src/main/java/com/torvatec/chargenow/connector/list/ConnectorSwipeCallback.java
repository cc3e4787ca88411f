/*
 * Lets the user delete connector rows by swiping them to the left. Behind the row it draws a
 * background in the button_stop_background color with a white delete icon. A finished swipe is
 * reported to the SwipeDeleteListener by adapter position, and the listener does the removal. Row
 * types named in the ignore list cannot be swiped or dragged.
 */
package com.torvatec.chargenow.connector.list;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.torvatec.chargenow.business.utils.ResourceHelper;
import com.torvatec.chargenow.feedback.SwipeDecorator;
import com.torvatec.chargenow.R;

import kotlin.collections.ArraysKt;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;

import org.jetbrains.annotations.Nullable;

public final class ConnectorSwipeCallback extends ItemTouchHelper.SimpleCallback {

    @NonNull
    private final SwipeDeleteListener adapter;
    @NonNull
    private final Drawable deleteIcon;
    @NonNull
    private final KClass<? extends RecyclerView.ViewHolder>[] viewHoldersToIgnore;
    @NonNull
    private final Drawable background;

    /**
     * The ignored types are given as Kotlin classes and are compared against each view holder's
     * exact runtime class.
     */
    public ConnectorSwipeCallback(@Nullable final Context context, @NonNull final SwipeDeleteListener adapter, @NonNull final KClass<? extends RecyclerView.ViewHolder>... viewHoldersToIgnore) {
        // no drag, swipe to the left only
        super(0, ItemTouchHelper.LEFT);
        this.adapter = adapter;
        this.viewHoldersToIgnore = viewHoldersToIgnore;

        // The icon and the background are loaded once and reused for every frame; only their
        // bounds and tint are set while drawing.
        deleteIcon = ResourceHelper.INSTANCE.getDrawable(R.drawable.ic_delete);
        background = new ColorDrawable(ResourceHelper.INSTANCE.getColor((R.color.button_stop_background)));
    }

    @Override
    public void onSwiped(@NonNull final RecyclerView.ViewHolder viewHolder, final int direction) {
        // This position can be NO_POSITION (-1) if the adapter changed while the swipe was
        // running, and it is passed on unchanged, so the listener must handle it.
        final int position = viewHolder.getAdapterPosition();
        adapter.onItemSwiped(position);
    }

    @Override
    public boolean onMove(@NonNull final RecyclerView recyclerView, @NonNull final RecyclerView.ViewHolder viewHolder, @NonNull final RecyclerView.ViewHolder viewHolder1) {
        // no move support
        return false;
    }

    @Override
    public int getMovementFlags(@NonNull final RecyclerView recyclerView, @NonNull final RecyclerView.ViewHolder viewHolder) {
        // view holder types on the ignore list get no flags
        if (ArraysKt.contains(viewHoldersToIgnore, Reflection.getOrCreateKotlinClass(viewHolder.getClass()))) {
            return 0;
        }
        return super.getMovementFlags(recyclerView, viewHolder);
    }

    @Override
    public void onChildDraw(@NonNull final Canvas c, @NonNull final RecyclerView recyclerView, @NonNull final RecyclerView.ViewHolder viewHolder, final float dX, final float dY, final int actionState, final boolean isCurrentlyActive) {
        // The base call moves the row by dX first; the background and icon are then drawn on the
        // same canvas for this frame.
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);

        // The tint is set again on every frame before drawing.
        deleteIcon.setTint(ResourceHelper.INSTANCE.getColor(R.color.white));

        // Positions both drawables for the current swipe offset dX, so they must be drawn only
        // after this call.
        SwipeDecorator.Companion.drawSwipeBackground(viewHolder, dX, deleteIcon, background);
        background.draw(c);
        deleteIcon.draw(c);
    }
}
