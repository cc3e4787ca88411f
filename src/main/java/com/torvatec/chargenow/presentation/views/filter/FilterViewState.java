/*
 * Describes the states the filter screen can be told to show, as a closed family of value classes.
 * The base constructor is private, so only the nested variants can extend it, and a consumer can
 * handle each case by its type. Apart from the Idle singleton, each variant keeps its payload in
 * final fields and derives equals, hashCode and toString from those fields alone. Two states built
 * from equal data therefore compare equal. Equality of the list and map payloads depends on their
 * element types' own equals.
 */
package com.torvatec.chargenow.presentation.views.filter;

import com.torvatec.chargenow.filter.state.FilterGroup;
import com.torvatec.chargenow.filter.state.FilterOption;
import com.torvatec.chargenow.filter.state.PowerRange;
import com.torvatec.chargenow.availability.TechnicalCpoGroup;

import java.util.List;
import java.util.Map;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class FilterViewState {

    /**
     * Private, so only the nested classes below, which can reach it, can subclass; no outside code
     * can add a state type.
     */
    private FilterViewState() {
    }

    /**
     * Has no payload and keeps Object's identity equality; since its constructor is private,
     * INSTANCE is the only instance, so identity and value equality coincide.
     */
    public static final class Idle extends FilterViewState {
        @NotNull
        public static final Idle INSTANCE = new Idle();

        private Idle() {
        }
    }

    /**
     * Each pair couples a FilterOption with a Boolean flag, kept in the caller's list order.
     */
    public static final class ShowFilterOptions extends FilterViewState {
        @NotNull
        private final List<Pair<FilterOption, Boolean>> filterOptions;

        public ShowFilterOptions(@NotNull List<? extends Pair<? extends FilterOption, Boolean>> filterOptions) {
            // The double cast only changes the static type from the wildcard form. The caller's
            // list itself is stored, not a copy, so later changes to that list change what equals,
            // hashCode and toString see.
            this.filterOptions = (List<Pair<FilterOption, Boolean>>) (List) filterOptions;
        }

        @NotNull
        public final List<Pair<FilterOption, Boolean>> getFilterOptions() {
            return this.filterOptions;
        }

        @Override
        public boolean equals(@Nullable Object other) {

            // Same instance returns true at once. Otherwise the other object must be the same
            // variant with an element-by-element equal list; Intrinsics.areEqual is a null-safe
            // equals.
            if (this != other) {
                if (other instanceof FilterViewState.ShowFilterOptions) {
                    if (Intrinsics.areEqual(this.filterOptions, ((FilterViewState.ShowFilterOptions) other).filterOptions)) {
                        return true;
                    }
                }
                return false;
            }

            return true;
        }

        @Override
        public int hashCode() {
            List local = this.filterOptions;
            // Null maps to 0, in line with areEqual treating two nulls as equal. Otherwise the
            // list's own hash is used, so equal lists give equal hashes.
            return local != null ? local.hashCode() : 0;
        }

        @Override
        @NotNull
        public String toString() {
            StringBuilder local = new StringBuilder();
            // The output is the variant name followed by the payload's own toString inside
            // parentheses.
            local.append("ShowFilterOptions(filterOptions=");
            local.append(this.filterOptions);
            local.append(")");
            return local.toString();
        }
    }

    /**
     * Wraps one PowerRange, so equality and hash rest entirely on PowerRange's own equals and
     * hashCode.
     */
    public static final class ShowPowerRange extends FilterViewState {
        @NotNull
        private final PowerRange powerRange;

        public ShowPowerRange(@NotNull PowerRange powerRange) {
            this.powerRange = powerRange;
        }

        @NotNull
        public final PowerRange getPowerRange() {
            return this.powerRange;
        }

        @Override
        public boolean equals(@Nullable Object other) {

            if (this != other) {
                if (other instanceof FilterViewState.ShowPowerRange) {
                    if (Intrinsics.areEqual(this.powerRange, ((FilterViewState.ShowPowerRange) other).powerRange)) {
                        return true;
                    }
                }

                return false;
            }

            return true;
        }

        @Override
        public int hashCode() {
            PowerRange local = this.powerRange;
            return local != null ? local.hashCode() : 0;
        }

        @Override
        @NotNull
        public String toString() {
            StringBuilder local = new StringBuilder();
            local.append("ShowPowerRange(powerRange=");
            local.append(this.powerRange);
            local.append(")");
            return local.toString();
        }
    }

    /**
     * Holds only the chosen operator groups; ShowAllOperators also carries the full list.
     */
    public static final class ShowOperators extends FilterViewState {
        @NotNull
        private final List<TechnicalCpoGroup> selectedOperators;

        public ShowOperators(@NotNull List<TechnicalCpoGroup> selectedOperators) {
            this.selectedOperators = selectedOperators;
        }

        @NotNull
        public final List<TechnicalCpoGroup> getSelectedOperators() {
            return this.selectedOperators;
        }

        @Override
        public boolean equals(@Nullable Object other) {

            if (this != other) {
                if (other instanceof FilterViewState.ShowOperators) {
                    if (Intrinsics.areEqual(this.selectedOperators, ((FilterViewState.ShowOperators) other).selectedOperators)) {
                        return true;
                    }
                }

                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            List local = this.selectedOperators;
            return local != null ? local.hashCode() : 0;
        }

        @Override
        @NotNull
        public String toString() {
            StringBuilder local = new StringBuilder();
            local.append("ShowOperators(selectedOperators=");
            local.append(this.selectedOperators);
            local.append(")");
            return local.toString();
        }
    }

    public static final class ShowAllOperators extends FilterViewState {
        @NotNull
        private final List<TechnicalCpoGroup> allOperators;
        @NotNull
        private final List<TechnicalCpoGroup> selectedOperators;

        /**
         * Arguments come selected first, then all, the reverse of the field order. Swapping them
         * still compiles because both have the same type.
         */
        public ShowAllOperators(@NotNull List<TechnicalCpoGroup> selectedOperators, @NotNull List<TechnicalCpoGroup> allOperators) {
            this.selectedOperators = selectedOperators;
            this.allOperators = allOperators;
        }

        @NotNull
        public final List<TechnicalCpoGroup> getAllOperators() {
            return this.allOperators;
        }

        @NotNull
        public final List<TechnicalCpoGroup> getSelectedOperators() {
            return this.selectedOperators;
        }

        @Override
        public boolean equals(@Nullable Object other) {

            if (this != other) {
                if (other instanceof FilterViewState.ShowAllOperators) {
                    // Both lists must match, so the same selection over a different full list is a
                    // different state.
                    if (Intrinsics.areEqual(this.selectedOperators, ((FilterViewState.ShowAllOperators) other).selectedOperators) && Intrinsics.areEqual(this.allOperators, ((FilterViewState.ShowAllOperators) other).allOperators)) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            List local = this.selectedOperators;
            // Combines the two hashes as selected times 31 plus all. For example, hashes 3 and 5
            // give 3*31+5 = 98, while swapping the lists gives 5*31+3 = 158, so order matters. Any
            // int overflow just wraps around.
            int result = local != null ? local.hashCode() : 0;
            List local2 = this.allOperators;
            return (result * 31) + (local2 != null ? local2.hashCode() : 0);
        }

        @Override
        @NotNull
        public String toString() {
            StringBuilder local = new StringBuilder();
            local.append("ShowAllOperators(selectedOperators=");
            local.append(this.selectedOperators);
            local.append(", allOperators=");
            local.append(this.allOperators);
            local.append(")");
            return local.toString();
        }
    }

    /**
     * Maps each FilterGroup to the list of options it holds.
     */
    public static final class ShowFilterSelection extends FilterViewState {
        @NotNull
        private final Map<FilterGroup, List<FilterOption>> filterSelection;

        public ShowFilterSelection(@NotNull Map<FilterGroup, ? extends List<? extends FilterOption>> filterSelection) {
            // Same unchecked widening as ShowFilterOptions: the map is stored as given, so
            // equality follows its later contents.
            this.filterSelection = (Map<FilterGroup, List<FilterOption>>) (Map) filterSelection;
        }

        @NotNull
        public final Map<FilterGroup, List<FilterOption>> getFilterSelection() {
            return this.filterSelection;
        }

        @Override
        public boolean equals(@Nullable Object other) {

            if (this != other) {
                if (other instanceof FilterViewState.ShowFilterSelection) {
                    // Map equality needs the same keys, with each group's option list equal in
                    // order as well as content.
                    if (Intrinsics.areEqual(this.filterSelection, ((FilterViewState.ShowFilterSelection) other).filterSelection)) {
                        return true;
                    }
                }

                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            Map local = this.filterSelection;
            return local != null ? local.hashCode() : 0;
        }

        @Override
        @NotNull
        public String toString() {
            StringBuilder local = new StringBuilder();
            local.append("ShowFilterSelection(filterSelection=");
            local.append(this.filterSelection);
            local.append(")");
            return local.toString();
        }
    }

    /**
     * No range is checked, so zero or negative distances are stored as given.
     */
    public static final class ShowAmenityWalkingDistance extends FilterViewState {
        private final int distanceInMeter;

        public ShowAmenityWalkingDistance(int distanceInMeter) {
            this.distanceInMeter = distanceInMeter;
        }

        public final int getDistanceInMeter() {
            return this.distanceInMeter;
        }

        @Override
        public boolean equals(@Nullable Object other) {

            if (this != other) {
                if (other instanceof FilterViewState.ShowAmenityWalkingDistance) {
                    if (this.distanceInMeter == ((FilterViewState.ShowAmenityWalkingDistance) other).distanceInMeter) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // The distance itself is the hash, so 500 meters hashes to 500, and equal distances
            // always hash alike.
            return this.distanceInMeter;
        }

        @Override
        @NotNull
        public String toString() {
            StringBuilder local = new StringBuilder();
            local.append("ShowAmenityWalkingDistance(distanceInMeter=");
            local.append(this.distanceInMeter);
            local.append(")");
            return local.toString();
        }
    }

    public static final class HasActiveFilter extends FilterViewState {
        private final boolean hasActiveFilter;

        public HasActiveFilter(boolean hasActiveFilter) {
            this.hasActiveFilter = hasActiveFilter;
        }

        public final boolean getHasActiveFilter() {
            return this.hasActiveFilter;
        }

        @Override
        public boolean equals(@Nullable Object other) {

            if (this != other) {
                if (other instanceof FilterViewState.HasActiveFilter) {
                    if (this.hasActiveFilter == ((FilterViewState.HasActiveFilter) other).hasActiveFilter) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // Gives 1 for true and 0 for false; the inner if leaves the value unchanged.
            boolean value = this.hasActiveFilter;
            if (value) {
                value = true;
            }
            return value ? 1 : 0;
        }

        @Override
        @NotNull
        public String toString() {
            StringBuilder local = new StringBuilder();
            local.append("ShowHasActiveFilter(hasActiveFilter=");
            local.append(this.hasActiveFilter);
            local.append(")");
            return local.toString();
        }
    }
}
