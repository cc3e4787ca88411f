/*
 * Defines four updates the search presenter sends to its view: open a chosen route by id, show a
 * chosen POI, and show the stored POI or route lists. Each action holds one final field and
 * defines equals, hashCode and toString over it, so two actions carrying equal data compare equal.
 * The nested classes reach the private constructor through the marker constructor at the end.
 */
package com.torvatec.chargenow.presentation.views.search.search;

import com.torvatec.chargenow.data.searchitems.POISearchItem;
import com.torvatec.chargenow.data.searchitems.RouteSearchItem;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class SearchAction {
    /**
     * Private, so outside code cannot call it directly; subclasses chain to it through the
     * DefaultConstructorMarker constructor.
     */
    private SearchAction() {
    }

    /**
     * Asks the view to open the stored route with the given id; SearchPresenterImpl creates one
     * for each id passed to selectRoute.
     */
    public static final class DisplaySearchRoute extends SearchAction {
        @NotNull
        private final String routeItemId;

        /**
         * Throws NullPointerException for a null id, so routeItemId is never null after
         * construction.
         */
        public DisplaySearchRoute(@NotNull String str) {
            super(null);
            Intrinsics.checkNotNullParameter(str, "routeItemId");
            this.routeItemId = str;
        }

        /**
         * Equal when the other object is a DisplaySearchRoute with an equal id. Example: two
         * actions built from the same id string are equal and share a hashCode.
         */
        @Override
        public boolean equals(@Nullable Object obj) {
            if (this != obj) {
                if (obj instanceof DisplaySearchRoute) {
                    if (Intrinsics.areEqual(this.routeItemId, ((DisplaySearchRoute) obj).routeItemId)) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        @Override
        @NotNull
        public String toString() {
            return "DisplaySearchRoute(routeItemId=" + this.routeItemId + ")";
        }

        @Override
        public int hashCode() {
            String str = this.routeItemId;
            return str != null ? str.hashCode() : 0;
        }

        @NotNull
        public final String getRouteItemId() {
            return this.routeItemId;
        }
    }

    /**
     * Asks the view to show a chosen POI; equality and hash follow POISearchItem's own equals and
     * hashCode.
     */
    public static final class DisplaySearchPoi extends SearchAction {
        @NotNull
        private final POISearchItem poiItem;

        public DisplaySearchPoi(@NotNull POISearchItem poiSearchItem) {
            super(null);
            Intrinsics.checkNotNullParameter(poiSearchItem, "poiItem");
            this.poiItem = poiSearchItem;
        }

        @Override
        public boolean equals(@Nullable Object obj) {
            if (this != obj) {
                if (obj instanceof DisplaySearchPoi) {
                    if (Intrinsics.areEqual(this.poiItem, ((DisplaySearchPoi) obj).poiItem)) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        @Override
        @NotNull
        public String toString() {
            return "DisplaySearchPoi(poiItem=" + this.poiItem + ")";
        }

        @Override
        public int hashCode() {
            POISearchItem poiSearchItem = this.poiItem;
            return poiSearchItem != null ? poiSearchItem.hashCode() : 0;
        }

        @NotNull
        public final POISearchItem getPoiItem() {
            return this.poiItem;
        }
    }

    /**
     * Carries the stored POI history; a failed load produces one with an empty list.
     */
    public static final class ShowPersistedPoiSearchItems extends SearchAction {
        @NotNull
        private final List<POISearchItem> items;

        public ShowPersistedPoiSearchItems(@NotNull List<POISearchItem> list) {
            super(null);
            Intrinsics.checkNotNullParameter(list, "items");
            this.items = list;
        }

        /**
         * Compares the lists with List.equals, so two actions are equal when their lists hold
         * equal items in the same order.
         */
        @Override
        public boolean equals(@Nullable Object obj) {
            if (this != obj) {
                if (obj instanceof ShowPersistedPoiSearchItems) {
                    if (Intrinsics.areEqual(this.items, ((ShowPersistedPoiSearchItems) obj).items)) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        @Override
        @NotNull
        public String toString() {
            return "ShowPersistedPoiSearchItems(items=" + this.items + ")";
        }

        @Override
        public int hashCode() {
            List<POISearchItem> list = this.items;
            return list != null ? list.hashCode() : 0;
        }

        @NotNull
        public final List<POISearchItem> getItems() {
            return this.items;
        }
    }

    /**
     * Carries the stored route history, with the same list-based equality as the POI variant; a
     * failed load yields an empty list.
     */
    public static final class ShowPersistedRouteSearchItems extends SearchAction {
        @NotNull
        private final List<RouteSearchItem> items;

        public ShowPersistedRouteSearchItems(@NotNull List<RouteSearchItem> list) {
            super(null);
            Intrinsics.checkNotNullParameter(list, "items");
            this.items = list;
        }

        @Override
        public boolean equals(@Nullable Object obj) {
            if (this != obj) {
                if (obj instanceof ShowPersistedRouteSearchItems) {
                    if (Intrinsics.areEqual(this.items, ((ShowPersistedRouteSearchItems) obj).items)) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        @Override
        @NotNull
        public String toString() {
            return "ShowPersistedRouteSearchItems(items=" + this.items + ")";
        }

        @Override
        public int hashCode() {
            List<RouteSearchItem> list = this.items;
            return list != null ? list.hashCode() : 0;
        }

        @NotNull
        public final List<RouteSearchItem> getItems() {
            return this.items;
        }
    }

    /**
     * The marker argument is ignored; nested actions pass null here only to reach the private
     * constructor.
     */
    public SearchAction(DefaultConstructorMarker defaultConstructorMarker) {
        this();
    }
}
