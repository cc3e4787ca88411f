/*
 * Models the rows of the operator filter list as three immutable row kinds, each tagged with a
 * fixed view type (0 section header, 1 letter subsection, 2 operator), and builds the flat row
 * list from operator data. buildFilterItems filters and sorts operators, splits them into
 * preferred partners and others, and hands each group to buildSections. buildSections emits a
 * header followed by operator rows from buildOperatorItems, optionally grouped under first-letter
 * subsections. Without a search query the result holds an optional selected section plus preferred
 * and other sections with counts; with a query it holds only the two matching sections, without
 * counts and with the query bolded in names. The only shared state is one static BoldTextFormatter
 * used for that bolding.
 */
package com.torvatec.chargenow.presentation.views.filter;

import android.text.SpannableString;

import com.torvatec.chargenow.format.CaseInsensitiveSortKt;
import com.torvatec.chargenow.feedback.style.BoldTextFormatter;
import com.torvatec.chargenow.feedback.style.TextBolder;
import com.torvatec.chargenow.availability.TechnicalCpoGroup;
import com.torvatec.chargenow.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The private constructor means only the nested row classes can extend this type; viewType is what
 * the adapter returns from getItemViewType and what picks the holder layout.
 */
public abstract class FilterItem {
    @NotNull
    public static final Companion Companion = new Companion();
    /**
     * Shared by every buildOperatorItems call to bold query matches; being static, one instance
     * serves all lists.
     */
    private static final BoldTextFormatter resourceProvider = new BoldTextFormatter();
    private final int viewType;

    private FilterItem(int viewType) {
        this.viewType = viewType;
    }

    public final int getViewType() {
        return viewType;
    }

    /**
     * Header row for one section; count is the number of operators in that section, and showCount
     * is true only outside search mode.
     */
    public static final class SectionItem extends FilterItem {
        private final int titleRes;
        private final int count;
        private final boolean showCount;
        private final boolean hasSubsections;
        private final boolean showClearButton;

        public SectionItem(int titleRes, int count, boolean showCount, boolean hasSubsections,
                boolean showClearButton) {
            super(0);
            this.titleRes = titleRes;
            this.count = count;
            this.showCount = showCount;
            this.hasSubsections = hasSubsections;
            this.showClearButton = showClearButton;
        }

        public final int getCount() {
            return count;
        }

        public final boolean getHasSubsections() {
            return hasSubsections;
        }

        public final boolean getShowClearButton() {
            return showClearButton;
        }

        public final boolean getShowCount() {
            return showCount;
        }

        public final int getTitleRes() {
            return titleRes;
        }

        /**
         * Value equality over all five fields, so two headers built from the same data compare
         * equal.
         */
        @Override
        public boolean equals(@Nullable Object other) {
            if (this != other) {
                if (other instanceof FilterItem.SectionItem) {
                    FilterItem.SectionItem section = (FilterItem.SectionItem) other;
                    if (titleRes == section.titleRes && count == section.count && showCount == section.showCount
                            && hasSubsections == section.hasSubsections
                            && showClearButton == section.showClearButton) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            // Combines the fields in declaration order with multiplier 31, each boolean adding 1
            // or 0; for titleRes 5, count 2 and all flags true: 5*31+2=157, 157*31+1=4868,
            // 4868*31+1=150909, 150909*31+1=4678180.
            int result = (titleRes * 31 + count) * 31;
            int showCountHash = this.showCount ? 1 : 0;
            result = (result + (showCountHash != 0 ? 1 : showCountHash)) * 31;
            int hasSubsectionsHash = this.hasSubsections ? 1 : 0;
            result = (result + (hasSubsectionsHash != 0 ? 1 : hasSubsectionsHash)) * 31;
            int showClearButtonHash = this.showClearButton ? 1 : 0;
            return result + (showClearButtonHash == 0 ? showClearButtonHash : 1);
        }

        @Override
        @NotNull
        public String toString() {
            return "SectionItem(titleRes=" + titleRes + ", count=" + count + ", showCount=" + showCount
                    + ", hasSubsections=" + hasSubsections + ", showClearButton=" + showClearButton + ")";
        }
    }

    /**
     * Letter heading inside a section that uses subsections; the title is a single upper-cased
     * character.
     */
    public static final class SubsectionItem extends FilterItem {
        @NotNull
        private final String title;

        public SubsectionItem(@NotNull String title) {
            super(1);
            this.title = title;
        }

        @NotNull
        public final String getTitle() {
            return title;
        }

        @Override
        public boolean equals(@Nullable Object other) {
            if (this != other) {
                if (other instanceof FilterItem.SubsectionItem) {
                    FilterItem.SubsectionItem subsection = (FilterItem.SubsectionItem) other;
                    if (Intrinsics.areEqual(title, subsection.title)) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            String title = this.title;
            return title != null ? title.hashCode() : 0;
        }

        @Override
        @NotNull
        public String toString() {
            return "SubsectionItem(title=" + title + ")";
        }
    }

    /**
     * Selectable operator row; title is the display text, possibly with the search query bolded,
     * and isLastOfSection marks the final row of its group so the view can hide its separator.
     */
    public static final class OperatorItem extends FilterItem {
        @NotNull
        private final SpannableString title;
        @NotNull
        private final TechnicalCpoGroup operator;
        private final boolean isLastOfSection;

        public OperatorItem(@NotNull SpannableString title, @NotNull TechnicalCpoGroup operator,
                boolean isLastOfSection) {
            super(2);
            this.title = title;
            this.operator = operator;
            this.isLastOfSection = isLastOfSection;
        }

        @NotNull
        public final TechnicalCpoGroup getOperator() {
            return operator;
        }

        @NotNull
        public final SpannableString getTitle() {
            return title;
        }

        public final boolean isLastOfSection() {
            return isLastOfSection;
        }

        @Override
        public boolean equals(@Nullable Object other) {
            if (this != other) {
                if (other instanceof FilterItem.OperatorItem) {
                    FilterItem.OperatorItem operatorItem = (FilterItem.OperatorItem) other;
                    // Equal only when title, operator and the last-row flag all match.
                    if (Intrinsics.areEqual(title, operatorItem.title)
                            && Intrinsics.areEqual(operator, operatorItem.operator)
                            && isLastOfSection == operatorItem.isLastOfSection) {
                        return true;
                    }
                }
                return false;
            }
            return true;
        }

        @Override
        public int hashCode() {
            SpannableString title = this.title;
            int result = (title != null ? title.hashCode() : 0) * 31;
            TechnicalCpoGroup operator = this.operator;
            result = (result + (operator != null ? operator.hashCode() : 0)) * 31;
            int isLastOfSectionHash = this.isLastOfSection ? 1 : 0;
            return result + (isLastOfSectionHash != 0 ? 1 : isLastOfSectionHash);
        }

        @Override
        @NotNull
        public String toString() {
            return "OperatorItem(title=" + title + ", operator=" + operator + ", isLastOfSection=" + isLastOfSection
                    + ")";
        }
    }

    public static final class Companion {
        private Companion() {}

        /**
         * Turns operators into OperatorItems in the given order; the last-row flag is set only for
         * the element at the list's last index, so when called once per letter group, each group's
         * final row gets it. Example: a group of three operators yields flags false, false, true.
         */
        private List<FilterItem> buildOperatorItems(List<TechnicalCpoGroup> operators, String searchQuery) {
            ArrayList<FilterItem> items = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(operators, 10));
            Iterator<TechnicalCpoGroup> iterator = operators.iterator();
            int index = 0;
            while (iterator.hasNext()) {
                TechnicalCpoGroup operator = iterator.next();
                int nextIndex = index + 1;
                // With no query the plain name is used; otherwise the name and query are passed to
                // boldenText on the shared formatter.
                SpannableString title = searchQuery == null ? new SpannableString(operator.getName())
                        : TextBolder.DefaultImpls.boldenText$default(resourceProvider, operator.getName(),
                        searchQuery, false, true, 4, null);
                items.add(new FilterItem.OperatorItem(title, operator, index == CollectionsKt.getLastIndex(operators)));
                index = nextIndex;
            }
            return items;
        }

        /**
         * Emits one header followed by the section's rows. The header's count is the operator
         * count before any grouping, and showCount is set only when searchQuery is null. An empty
         * operator list still yields the header alone.
         */
        private List<FilterItem> buildSections(int titleRes, List<TechnicalCpoGroup> operators, String searchQuery,
                boolean hasSubsections, boolean showClearButton) {
            ArrayList<FilterItem> items = new ArrayList<>();
            SectionItem section = new SectionItem(titleRes, operators.size(), searchQuery == null, hasSubsections,
                    showClearButton);
            items.add(section);
            List<FilterItem> operatorItems;
            if (hasSubsections) {
                // group operators by the upper-cased first letter of their name
                Map<Character, List<TechnicalCpoGroup>> groups = new LinkedHashMap<>();
                Iterator<TechnicalCpoGroup> iterator = operators.iterator();
                while (iterator.hasNext()) {
                    TechnicalCpoGroup operator = iterator.next();
                    // Takes the first character of the name, so names must be non-empty here or
                    // first throws NoSuchElementException.
                    Character letter = Character.toUpperCase(StringsKt.first(operator.getName()));
                    List<TechnicalCpoGroup> group = groups.get(letter);
                    if (group == null) {
                        group = new ArrayList<>();
                        groups.put(letter, group);
                    }
                    group.add(operator);
                }
                operatorItems = new ArrayList<>();
                // The LinkedHashMap keeps letters in order of first appearance, so sorted input
                // gives alphabetical subsections; for names ampere, apex, Bolt the rows are A,
                // ampere, apex, B, Bolt.
                for (Map.Entry<Character, List<TechnicalCpoGroup>> entry : groups.entrySet()) {
                    Collection<FilterItem> subsection = new ArrayList<>();
                    subsection.add(new SubsectionItem(String.valueOf(entry.getKey().charValue())));
                    CollectionsKt.addAll(subsection, FilterItem.Companion.buildOperatorItems(entry.getValue(), searchQuery));
                    CollectionsKt.addAll(operatorItems, subsection);
                }
            } else {
                // Without subsections the whole section is one group, so only its final operator
                // is flagged last.
                operatorItems = FilterItem.Companion.buildOperatorItems(operators, searchQuery);
            }
            CollectionsKt.addAll(items, operatorItems);
            return items;
        }

        /**
         * Entry point for rebuilding the list. A null query means browsing mode; an empty query
         * yields no operators, so both search sections show only their headers with a count of
         * zero; otherwise only names containing the query, ignoring case, are kept.
         */
        @NotNull
        public final List<FilterItem> buildFilterItems(@NotNull List<TechnicalCpoGroup> selectedOperators,
                @NotNull List<TechnicalCpoGroup> allOperators, @Nullable String searchQuery) {
            List<TechnicalCpoGroup> operators = allOperators;
            if (searchQuery != null) {
                if (searchQuery.length() == 0) {
                    operators = CollectionsKt.emptyList();
                } else {
                    operators = new ArrayList<>();
                    Iterator<TechnicalCpoGroup> iterator = allOperators.iterator();
                    while (iterator.hasNext()) {
                        TechnicalCpoGroup operator = iterator.next();
                        if (StringsKt.contains(operator.getName(), searchQuery, true)) {
                            operators.add(operator);
                        }
                    }
                }
            }
            // Sorting before grouping keeps each partner group, and later each letter group, in
            // name order.
            List<TechnicalCpoGroup> sortedOperators = CaseInsensitiveSortKt.sortedCaseInsensitiveBy(operators,
                    operator -> operator.getName());
            // Splits by isPreferredPartner; a missing key means there are no operators of that
            // kind, which the empty-list fallbacks below handle.
            Map<Boolean, List<TechnicalCpoGroup>> groups = new LinkedHashMap<>();
            for (TechnicalCpoGroup operator : sortedOperators) {
                Boolean preferred = operator.isPreferredPartner();
                List<TechnicalCpoGroup> group = groups.get(preferred);
                if (group == null) {
                    group = new ArrayList<>();
                    groups.put(preferred, group);
                }
                group.add(operator);
            }
            List<TechnicalCpoGroup> preferredGroup = groups.get(Boolean.TRUE);
            List<TechnicalCpoGroup> preferredPartners = preferredGroup == null ? CollectionsKt.emptyList() : preferredGroup;
            List<TechnicalCpoGroup> otherGroup = groups.get(Boolean.FALSE);
            List<TechnicalCpoGroup> otherOperators = otherGroup == null ? CollectionsKt.emptyList() : otherGroup;
            // Flattens the section lists into one row list. In browsing mode the selected section
            // comes first, and only when something is selected; it is sorted by name, shows the
            // clear button and lists every selected operator. The preferred section never uses
            // subsections, while the other-operators section does. In search mode the selection is
            // ignored and both sections use titles without counts.
            return CollectionsKt.flatten(searchQuery == null
                    ? CollectionsKt.listOf(!selectedOperators.isEmpty()
                    ? buildSections(R.string.filter_operators_selected_with_count,
                    CaseInsensitiveSortKt.sortedCaseInsensitiveBy(selectedOperators, operator -> operator.getName()),
                    null, false, true)
                    : CollectionsKt.<FilterItem>emptyList(),
                    buildSections(R.string.filter_operators_preferred_partners_with_count, preferredPartners, null,
                    false, false),
                    buildSections(R.string.filter_operators_other_operators_with_count, otherOperators, null, true,
                    false))
                    : CollectionsKt.listOf(buildSections(R.string.filter_operators_preferred_partners,
                    preferredPartners, searchQuery, false, false),
                    buildSections(R.string.filter_operators_other_operators, otherOperators, searchQuery, false,
                    false)));
        }
    }
}
