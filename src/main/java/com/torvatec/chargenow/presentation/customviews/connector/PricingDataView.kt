/*
 * Renders a tariff's pricing inside a card as rows of cost text, with restriction conditions or a
 * link shown instead of or alongside them. The fixed layout is inflated once in init, and
 * setPricingData then rebuilds the dynamic rows for each new PricingData. Before any rows are
 * built, applyPricingState removes the previous rows and chooses the visible sections from
 * data.type. Each cost row's text comes from buildCostPair, which uses the injected formatting
 * helpers, so injection in init must have run before any data is set. Restricted rows also get
 * condition labels from buildRestrictionLines, and a tap on the link text is passed to the
 * caller's OnLinkClickListener.
 */
package com.torvatec.chargenow.presentation.customviews.connector

import android.content.Context
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.torvatec.chargenow.DaggerInjector
import com.torvatec.chargenow.R.id as ViewIds
import com.torvatec.chargenow.billing.invoice.PriceComponent
import com.torvatec.chargenow.billing.invoice.PricingData
import com.torvatec.chargenow.billing.invoice.TariffRestrictions
import com.torvatec.chargenow.business.utils.ResourceHelper
import com.torvatec.chargenow.data.openinformer.PricingType
import com.torvatec.chargenow.feedback.style.FormattingUtils
import com.torvatec.chargenow.feedback.style.TextBolder
import com.torvatec.chargenow.feedback.style.boldenText
import com.torvatec.chargenow.format.formattedStepSize
import com.torvatec.chargenow.format.formatEndDate
import com.torvatec.chargenow.format.formatEndTime
import com.torvatec.chargenow.format.formatMaxDuration
import com.torvatec.chargenow.format.formatMaxKwh
import com.torvatec.chargenow.format.formatMaxPower
import com.torvatec.chargenow.format.formatMinDuration
import com.torvatec.chargenow.format.formatMinKwh
import com.torvatec.chargenow.format.formatMinPower
import com.torvatec.chargenow.format.formatStartDate
import com.torvatec.chargenow.format.formatStartTime
import com.torvatec.chargenow.format.WeekdayNamesKt.toShortDayName
import com.torvatec.chargenow.R
import com.google.android.material.card.MaterialCardView
import com.ibm.icu.text.MeasureFormat
import com.ibm.icu.util.Measure
import com.ibm.icu.util.MeasureUnit
import java.util.Locale
import javax.inject.Inject

class PricingDataView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
): LinearLayout(context, attrs, defStyleAttr) {

    /**
     * Injected in init and used only to format a price in its currency; as a lateinit it must be
     * injected before setPricingData builds any row, which does not happen in edit mode.
     */
    @Inject
    lateinit var formattingUtils: FormattingUtils

    /**
     * Used through the boldenText extension to bold the variable part (price, date, time, amount)
     * inside each translated sentence.
     */
    @Inject
    lateinit var spannableHelper: TextBolder

    /**
     * Last data applied; setPricingData compares new data against it with == and returns early on
     * equality, so the existing rows and click listener stay as they are.
     */
    private var pricingData: PricingData? = null

    /**
     * Implemented by the host to receive the tariff's pricingLink when the link text is tapped.
     */
    interface OnLinkClickListener {
        fun onLinkClicked(link: String)
    }

    init {
        // attachToRoot is true, so the layout's views become direct children of this LinearLayout
        // and can be found with findViewById below.
        LayoutInflater.from(context).inflate(R.layout.pricing_data_view, this, true)

        // Injection is skipped in the layout editor's preview, where the app component is not
        // available.
        if (!isInEditMode) {
            DaggerInjector.getInstance().appComponent.inject(this)
        }
    }

    /**
     * Returns the styled cost text and the "billed per" text for one row; a null component yields
     * two empty strings, so the caller still adds a row, but with empty texts.
     */
    private fun buildCostPair(priceComponent: PriceComponent?, currency: String, isRestriction: Boolean): Pair<SpannableString, String> {
        return if (priceComponent == null) {
            Pair(SpannableString(""), "")
        } else {
            val cost = formatPriceComponent(priceComponent, currency, isRestriction)
            val billedPerText = formatBilledPer(priceComponent)

            Pair(cost, billedPerText)
        }
    }

    /**
     * The basic cost container is passed only as the parent for layout params (attachToRoot
     * false); the caller adds the row itself, and restricted rows use the same params.
     */
    private fun createCostRow(cost: Spannable, billedPer: String): LinearLayout {
        val pricingLayout = findViewById<LinearLayout>(ViewIds.pricing_data_basic_cost_container)

        val costRowView = LayoutInflater.from(context).inflate(R.layout.pricing_data_element, pricingLayout, false) as LinearLayout

        val priceItemCost = costRowView.findViewById<TextView>(ViewIds.cost)
        priceItemCost.text = cost

        val priceBilledPer = costRowView.findViewById<TextView>(ViewIds.billed_per)
        priceBilledPer.text = billedPer

        return costRowView
    }

    /**
     * Inflated against the row it will go into so it gets that row's layout params; the caller
     * decides the insert position.
     */
    private fun createRestrictionLabel(restriction: Spannable, parent: ViewGroup): View {
        val restrictionView = LayoutInflater.from(context).inflate(R.layout.pricing_data_restriction_label, parent, false)

        val restrictionLabel = restrictionView.findViewById<TextView>(ViewIds.restriction_label)
        restrictionLabel.text = restriction

        return restrictionView
    }

    /**
     * A blank step size gives an empty string, so no "billed per" text is shown; otherwise the
     * step size is placed into the billed-per template.
     */
    private fun formatBilledPer(priceComponent: PriceComponent): String {
        val stepSizeText = priceComponent.formattedStepSize()
        return if (stepSizeText.isBlank()) {
            ""
        } else {
            ResourceHelper.getFormattedString(R.string.ocpi_pricing_billed_per, stepSizeText)
        }
    }

    /**
     * Formats the price in its currency, places it into a per-type sentence and bolds the price
     * part; isRestriction is passed through to boldenText unchanged.
     */
    private fun formatPriceComponent(priceComponent: PriceComponent, currency: String, isRestriction: Boolean): SpannableString {
        val costText = formattingUtils.formatCurrency(currency, priceComponent.price)
        // Narrow width in the default locale gives the shortest unit symbol for the unit texts
        // below.
        val units = MeasureFormat.getInstance(Locale.getDefault(), MeasureFormat.FormatWidth.NARROW)
        return when (priceComponent.type) {
            PricingType.FLAT -> {
                val cost = ResourceHelper.getFormattedString(R.string.ocpi_pricing_per_charge, costText)
                spannableHelper.boldenText(SpannableString(cost), costText, isRestriction)
            }
            PricingType.ENERGY -> {
                // The unit symbol is taken by formatting a measure of 1 and deleting every "1"
                // before trimming, e.g. a rendering "1 kWh" gives "kWh"; any other "1" in the
                // localized text would be removed as well.
                val unit = units.format(Measure(1, MeasureUnit.KILOWATT_HOUR)).replace("1", "").trim()
                val value = ResourceHelper.getFormattedString(R.string.ocpi_pricing_value_per_step, costText, unit)
                spannableHelper.boldenText(value, costText, isRestriction)
            }
            PricingType.TIME -> {
                val unit = units.format(Measure(1, MeasureUnit.HOUR)).replace("1", "").trim()
                val value = ResourceHelper.getFormattedString(R.string.ocpi_pricing_value_per_step, costText, unit)
                spannableHelper.boldenText(value, costText, isRestriction)
            }
            PricingType.PARKING_TIME -> {
                val unit = units.format(Measure(1, MeasureUnit.HOUR)).replace("1", "").trim()
                val value = ResourceHelper.getFormattedString(R.string.ocpi_pricing_value_per_step, costText, unit)
                // Parking time uses the same per-hour sentence as TIME, wrapped in an extra
                // parking template, and only the price inside it is bolded.
                val complete = ResourceHelper.getFormattedString(R.string.ocpi_pricing_parking_time, value)
                spannableHelper.boldenText(complete, costText, isRestriction)
            }
        }
    }

    /**
     * Builds up to six lines in a fixed order: date range, weekdays, time of day, duration, power,
     * energy. Each range puts its lower bound first; when both bounds exist they share one line,
     * separated by a space, with the upper-bound sentence's first letter lowercased. E.g. "From
     * 08:00" and "Until 18:00" become "From 08:00 until 18:00". A group whose values are all null
     * adds no line.
     */
    private fun buildRestrictionLines(restrictions: TariffRestrictions): MutableList<SpannableStringBuilder> {
        // Build source data (translation + variable)
        val restrictionLabels = mutableListOf<SpannableStringBuilder>()
        var currentLabel = SpannableStringBuilder()

        // Start date (X) + (Y)
        val startDate = restrictions.formatStartDate()
        var startDateSet = if (startDate != null) {
            val startDateText = ResourceHelper.getFormattedString(R.string.ocpi_pricing_date_from, startDate)
            currentLabel.append(spannableHelper.boldenText(startDateText, startDate))
            true
        } else { false}

        // End date (X) + (Y)
        val endDate = restrictions.formatEndDate()
        if (endDate != null) {
            var endDateText = ResourceHelper.getFormattedString(R.string.ocpi_pricing_date_until, endDate)
            if (startDateSet) {
                currentLabel.append(" ")
                endDateText = endDateText.decapitalize()
            }
            currentLabel.append(spannableHelper.boldenText(endDateText, endDate))
        }
        // A builder with nothing appended is blank and is skipped; after a line is stored, a new
        // builder is started so the stored line is not appended to again.
        if (!currentLabel.isBlank()) {
            restrictionLabels.add(currentLabel)
            currentLabel = SpannableStringBuilder()
        }

        // Allowed on days of week (X)
        val allowedOnWeekDays = restrictions.daysOfWeek
        if (allowedOnWeekDays != null) {
            // Days are turned into short names and joined with ", ", and the whole joined list is
            // bolded as one span.
            val daysString = allowedOnWeekDays.joinToString(separator = ", ") { toShortDayName(it) }
            val restrictionText = ResourceHelper.getFormattedString(R.string.ocpi_pricing_on_these_days, daysString)
            currentLabel.append(spannableHelper.boldenText(restrictionText, daysString))
        }
        if (!currentLabel.isBlank()) {
            restrictionLabels.add(currentLabel)
            currentLabel = SpannableStringBuilder()
        }

        // start time (X) + end time (Y)
        val startTime = restrictions.formatStartTime()
        val startTimeSet = if (startTime != null) {
            val startTimeText = ResourceHelper.getFormattedString(R.string.ocpi_pricing_time_from, startTime)
            currentLabel.append(spannableHelper.boldenText(startTimeText, startTime))
            true
        } else { false }

        val endTime = restrictions.formatEndTime()
        if (endTime != null) {
            var endTimeText = ResourceHelper.getFormattedString(R.string.ocpi_pricing_time_until, endTime)
            if (startTimeSet) {
                currentLabel.append(" ")
                endTimeText = endTimeText.decapitalize()
            }
            currentLabel.append(spannableHelper.boldenText(endTimeText, endTime))
        }
        if (!currentLabel.isBlank()) {
            restrictionLabels.add(currentLabel)
            currentLabel = SpannableStringBuilder()
        }

        // min duration (X) + max duration (Y)
        val minDuration = restrictions.formatMinDuration()
        val minDurationSet = if (minDuration != null) {
            // Duration, power and energy reuse the same minimum/maximum templates; only the
            // formatted value carries what kind of amount it is.
            val minDurationTest = ResourceHelper.getFormattedString(R.string.ocpi_pricing_from_minimum, minDuration)
            currentLabel.append(spannableHelper.boldenText(minDurationTest, minDuration))
            true
        } else { false }

        val maxDuration = restrictions.formatMaxDuration()
        if (maxDuration != null) {
            var maxDurationText = ResourceHelper.getFormattedString(R.string.ocpi_pricing_up_to_maximum, maxDuration)
            if (minDurationSet) {
                currentLabel.append(" ")
                maxDurationText = maxDurationText.decapitalize()
            }
            currentLabel.append(spannableHelper.boldenText(maxDurationText, maxDuration))
        }
        if (!currentLabel.isBlank()) {
            restrictionLabels.add(currentLabel)
            currentLabel = SpannableStringBuilder()
        }


        // Min power (X) + max power (Y)
        val minPower = restrictions.formatMinPower()
        val minPowerSet = if (minPower != null) {
            val minPowerText = ResourceHelper.getFormattedString(R.string.ocpi_pricing_from_minimum, minPower)
            currentLabel.append(spannableHelper.boldenText(minPowerText, minPower))
            true
        } else { false }

        val maxPower = restrictions.formatMaxPower()
        if (maxPower != null) {
            var maxPowerText = ResourceHelper.getFormattedString(R.string.ocpi_pricing_up_to_maximum, maxPower)
            if (minPowerSet) {
                currentLabel.append(" ")
                maxPowerText = maxPowerText.decapitalize()
            }
            currentLabel.append(spannableHelper.boldenText(maxPowerText, maxPower))
        }
        if (!currentLabel.isBlank()) {
            restrictionLabels.add(currentLabel)
            currentLabel = SpannableStringBuilder()
        }

        // min kWh (X) + max kWh (Y)
        val minKwh = restrictions.formatMinKwh()
        val minKwhSet = if (minKwh != null) {
            val minKwhText = ResourceHelper.getFormattedString(R.string.ocpi_pricing_from_minimum, minKwh)
            currentLabel.append(spannableHelper.boldenText(minKwhText, minKwh))
            true
        } else { false }

        val maxKwh = restrictions.formatMaxKwh()
        if (maxKwh != null) {
            var maxKwhText = ResourceHelper.getFormattedString(R.string.ocpi_pricing_up_to_maximum, maxKwh)
            if (minKwhSet) {
                currentLabel.append(" ")
                maxKwhText = maxKwhText.decapitalize()
            }
            currentLabel.append(spannableHelper.boldenText(maxKwhText, maxKwh))
        }
        if (!currentLabel.isBlank()) {
            restrictionLabels.add(currentLabel)
            currentLabel = SpannableStringBuilder()
        }

        return restrictionLabels
    }

    /**
     * Resets the view to a clean state before new rows are added: the first child of the basic
     * container and the first two of the restricted container are kept as part of the layout, and
     * every other child is a row from an earlier call. All sections are then hidden, the
     * restricted title reset and the card shown, before data.type picks what to reveal.
     */
    private fun applyPricingState(data: PricingData) {
        val basicCostsContainer = findViewById<LinearLayout>(ViewIds.pricing_data_basic_cost_container)
        basicCostsContainer.removeViews(1, basicCostsContainer.childCount - 1) // keeps the first child

        val restrictedCostsContainer = findViewById<LinearLayout>(ViewIds.pricing_data_restricted_cost_container)
        restrictedCostsContainer.removeViews(2, restrictedCostsContainer.childCount - 2) // keeps the first two children

        val noDataText = findViewById<TextView>(ViewIds.pricing_data_no_data_text)
        noDataText.visibility = View.GONE
        basicCostsContainer.visibility = View.GONE
        restrictedCostsContainer.visibility = View.GONE

        val restrictedCostsTitle = findViewById<TextView>(ViewIds.pricing_data_restricted_cost_title)
        restrictedCostsTitle.text = resources.getString(R.string.ocpi_pricing_additional_cost)

        val linkText = findViewById<TextView>(ViewIds.pricing_data_link_text)
        linkText.visibility = View.GONE

        val card = findViewById<MaterialCardView>(ViewIds.pricing_data_card)
        card.visibility = View.VISIBLE


        // Each type sets its own sections visible on top of the hidden defaults, so no state from
        // an earlier type carries over.
        when (data.type) {
            PricingData.PricingType.NO_DATA -> {
                noDataText.visibility = View.VISIBLE
            }
            PricingData.PricingType.BASIC_ONLY -> {
                basicCostsContainer.visibility = View.VISIBLE
            }
            PricingData.PricingType.RESTRICTED_ONLY -> {
                // With no basic costs shown, the restricted section is titled as the main list of
                // costs rather than as additional costs.
                restrictedCostsTitle.text = resources.getString(R.string.ocpi_pricing_following_costs)
                restrictedCostsContainer.visibility = View.VISIBLE
            }
            PricingData.PricingType.BASIC_PLUS_RESTRICTED -> {
                basicCostsContainer.visibility = View.VISIBLE
                restrictedCostsContainer.visibility = View.VISIBLE
            }
            // LINK hides the whole card and shows only the link text; the click handler for it is
            // attached at the end of setPricingData.
            PricingData.PricingType.LINK -> {
                linkText.text = resources.getString(R.string.ocpi_pricing_show_tariff_information)
                linkText.visibility = View.VISIBLE
                card.visibility = View.GONE
            }
        }
    }

    /**
     * Returns without changes for equal data. Otherwise it resets sections, then appends one row
     * per basic cost and per restricted cost in list order, each restricted row with its condition
     * labels above the cost text.
     */
    fun setPricingData(data: PricingData, listener: OnLinkClickListener?) {
        if (pricingData == data) {
            return
        }
        pricingData = data

        // Toggle visibility of top level elements
        applyPricingState(data)

        // Basic costs
        data.basicCosts.forEachIndexed { index, basicCost ->
            val (cost, billedPer) = buildCostPair(basicCost.priceComponent, basicCost.currency, false)
            // Every basic cost after the first is prefixed with "+ ", e.g. three costs show as
            // "A", "+ B", "+ C".
            val adjustedCost = if (index > 0) {
                SpannableString.valueOf( SpannableStringBuilder("+ ")
                    .append(cost))
            } else {
                cost
            }
            val basicCostRow = createCostRow(adjustedCost, billedPer)
            findViewById<LinearLayout>(ViewIds.pricing_data_basic_cost_container).addView(basicCostRow)
        }

        // Restricted costs
        data.restrictedCosts.forEach { restrictedCost ->
            var (cost, billedPer) = buildCostPair(restrictedCost.priceComponent, restrictedCost.currency, true)
            // Only in BASIC_PLUS_RESTRICTED does a restricted cost get a "+ " prefix, marking it
            // as added to the basic price.
            if (data.type == PricingData.PricingType.BASIC_PLUS_RESTRICTED) {
                val prefixColor = ResourceHelper.getColor(R.color.text_success)
                var costLabel = SpannableStringBuilder()
                // The prefix is bold and in the success colour only when basic costs exist;
                // otherwise it stays plain text.
                if (data.basicCosts.isNotEmpty()) {
                    val boldSpan = StyleSpan(Typeface.BOLD)
                    // Both spans start at 0 (the builder is still empty) and end after "+ ", so
                    // they cover only the prefix and not the appended cost.
                    val boldSpanStart = costLabel.length
                    val spanColor = ForegroundColorSpan(prefixColor)
                    val colorSpanStart = costLabel.length

                    costLabel = costLabel.append("+ ")

                    costLabel.setSpan(spanColor, colorSpanStart, costLabel.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    costLabel.setSpan(boldSpan, boldSpanStart, costLabel.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                } else {
                    costLabel.append("+ ")
                }
                // The prefix and the cost's own styled text are combined into the row's single
                // cost text.
                cost = SpannableString.valueOf(costLabel.append(cost))
            }
            val restrictedCostRow = createCostRow(cost, billedPer)
            // Each label is inserted at the top, so they are added in reverse to keep their order
            buildRestrictionLines(restrictedCost.restrictions).reversed().forEach { spannableRestriction ->
                restrictedCostRow.addView(createRestrictionLabel(spannableRestriction, restrictedCostRow), 0)
            }

            findViewById<LinearLayout>(ViewIds.pricing_data_restricted_cost_container).addView(restrictedCostRow)
        }

        // Link touch listener
        if (data.pricingLink != null) {
            val link = findViewById<TextView>(ViewIds.pricing_data_link_text)
            link.setOnClickListener(LinkClickListener(listener, data))
        }
    }

    /**
     * Holds the listener and the data it was built for, so a tap reports the link of that data;
     * with a null listener the tap does nothing.
     */
    private class LinkClickListener(private val listener: OnLinkClickListener?, private val pricingData: PricingData): View.OnClickListener {
        override fun onClick(v: View?) {
            listener?.onLinkClicked(pricingData.pricingLink!!)
        }
    }
}
