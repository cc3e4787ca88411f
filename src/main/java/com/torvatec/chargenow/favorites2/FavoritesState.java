/*
 * Closed set of UI states for the favorites list: the shared EmptyState, or ShowFavorites holding
 * the list, a title suffix and a filter-info flag. The private constructor limits subclasses to
 * the nested ones.
 */
package com.torvatec.chargenow.favorites2;

import com.torvatec.chargenow.favorites.FavoriteModel;

import java.util.List;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class FavoritesState {

    private FavoritesState() {
    }

    public static final class EmptyState extends FavoritesState {
        @NotNull
        public static final EmptyState INSTANCE = new EmptyState();

        /**
         * The private constructor keeps INSTANCE the only EmptyState, so checks by identity and by
         * instanceof agree.
         */
        private EmptyState() {
        }
    }

    /**
     * Value object: equals, hashCode and toString cover all three fields, so two states with equal
     * lists, titles and flags compare equal.
     */
    public static final class ShowFavorites extends FavoritesState {
        @NotNull
        private final List<FavoriteModel> favorites;
        @NotNull
        private final String titleExtension;
        private final boolean showFilterInfo;

        @SuppressWarnings("unchecked")
        public ShowFavorites(@NotNull List<? extends FavoriteModel> favorites,
                             @NotNull String titleExtension,
                             boolean showFilterInfo) {
            // The list is kept by reference, not copied, so later changes to the caller's list
            // show through here and in equals.
            this.favorites = (List<FavoriteModel>) favorites;
            this.titleExtension = titleExtension;
            this.showFilterInfo = showFilterInfo;
        }

        @NotNull
        public final List<FavoriteModel> getFavorites() {
            return favorites;
        }

        @NotNull
        public final String getTitleExtension() {
            return titleExtension;
        }

        @Override
        public boolean equals(@Nullable Object o) {
            if (this == o) {
                return true;
            }
            if (o instanceof ShowFavorites) {
                ShowFavorites other = (ShowFavorites) o;
                return Objects.equals(favorites, other.favorites)
                    && Objects.equals(titleExtension, other.titleExtension)
                    && showFilterInfo == other.showFilterInfo;
            }
            return false;
        }

        @Override
        public int hashCode() {
            // Example: a list hash of 5, a title hash of 7 and the flag true give (5*31+7)*31+1 =
            // 5023.
            int result = (favorites != null ? favorites.hashCode() : 0) * 31;
            result = (result + (titleExtension != null ? titleExtension.hashCode() : 0)) * 31;
            return result + (showFilterInfo ? 1 : 0);
        }

        @Override
        @NotNull
        public String toString() {
            return "ShowFavorites(favorites=" + favorites + ", titleExtension=" + titleExtension
                + ", showFilterInfo=" + showFilterInfo + ")";
        }
    }

}
