/*
 * Set of states the POI search screen receives: the current-location entry, a list of stored POI
 * items, and a chosen POI. Each subclass is an immutable holder of one field, and its equals and
 * hashCode depend only on that field. As a result, two states with equal contents compare equal
 * even when they are different objects. Each subclass reaches the private base constructor through
 * the public constructor taking a marker, passing null.
 */
package com.torvatec.chargenow.presentation.views.search.poisearch;

import com.torvatec.chargenow.data.searchitems.CurrentLocationSearchItem;
import com.torvatec.chargenow.data.searchitems.POISearchItem;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class PoiSearchState {

    private PoiSearchState() {
    }

    /**
     * The marker argument is ignored; it exists only as the public route to the private
     * constructor.
     */
    public PoiSearchState(DefaultConstructorMarker marker) {
        this();
    }

    /**
     * Carries the current-location search item.
     */
    public static final class CurrentLocationItem extends PoiSearchState {
        @NotNull
        private final CurrentLocationSearchItem currItem;

        public CurrentLocationItem(@NotNull CurrentLocationSearchItem currItem) {
            super(null);
            this.currItem = currItem;
        }

        @NotNull
        public final CurrentLocationSearchItem getCurrItem() {
            return currItem;
        }

        @Override
        public boolean equals(@Nullable Object other) {
            // Identity shortcut first; otherwise the other object must be the same state type,
            // with its item equal by Intrinsics.areEqual.
            if (this != other) {
                if (other instanceof PoiSearchState.CurrentLocationItem) {
                    PoiSearchState.CurrentLocationItem state = (PoiSearchState.CurrentLocationItem) other;
                    if (Intrinsics.areEqual(currItem, state.currItem)) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            CurrentLocationSearchItem item = currItem;
            // Returns 0 for a null item, otherwise the item's own hash, so equal items give equal
            // state hashes.
            return item != null ? item.hashCode() : 0;
        }

        @Override
        @NotNull
        public String toString() {
            return "CurrentLocationItem(currItem=" + currItem + ")";
        }
    }

    /**
     * Carries the stored list of POI items.
     */
    public static final class PersistedPoiSearchItems extends PoiSearchState {
        @NotNull
        private final List<POISearchItem> items;

        public PersistedPoiSearchItems(@NotNull List<POISearchItem> items) {
            super(null);
            // The list is stored as given, without a copy, so later changes to the caller's list
            // show through getItems.
            this.items = items;
        }

        @NotNull
        public final List<POISearchItem> getItems() {
            return items;
        }

        @Override
        public boolean equals(@Nullable Object other) {
            if (this != other) {
                if (other instanceof PoiSearchState.PersistedPoiSearchItems) {
                    PoiSearchState.PersistedPoiSearchItems state = (PoiSearchState.PersistedPoiSearchItems) other;
                    // Compares by List equality: the same elements in the same order. [a, b]
                    // equals another [a, b], but not [b, a].
                    if (Intrinsics.areEqual(items, state.items)) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            List<POISearchItem> list = items;
            // Uses the list's own hash, which depends on element order, in line with equals.
            return list != null ? list.hashCode() : 0;
        }

        @Override
        @NotNull
        public String toString() {
            // Embeds the list's own string form, so every item's toString appears in the output.
            return "PersistedPoiSearchItems(items=" + items + ")";
        }
    }

    /**
     * Carries the POI the user picked.
     */
    public static final class SelectSearchPoi extends PoiSearchState {
        @NotNull
        private final POISearchItem poiItem;

        public SelectSearchPoi(@NotNull POISearchItem poiItem) {
            super(null);
            this.poiItem = poiItem;
        }

        @NotNull
        public final POISearchItem getPoiItem() {
            return poiItem;
        }

        @Override
        public boolean equals(@Nullable Object other) {
            if (this != other) {
                if (other instanceof PoiSearchState.SelectSearchPoi) {
                    PoiSearchState.SelectSearchPoi state = (PoiSearchState.SelectSearchPoi) other;
                    // Equal when both states hold POI items that are equal by the item's own
                    // equals.
                    if (Intrinsics.areEqual(poiItem, state.poiItem)) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            POISearchItem item = poiItem;
            return item != null ? item.hashCode() : 0;
        }

        @Override
        @NotNull
        public String toString() {
            return "SelectSearchPoi(poiItem=" + poiItem + ")";
        }
    }

}
