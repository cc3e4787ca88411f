/*
 * Optional conditions on a tariff, read by Gson from snake_case keys; every field defaults to
 * null, so a key missing from the JSON leaves its field null.
 */
package com.torvatec.chargenow.data.openinformer

import com.google.gson.annotations.SerializedName
import org.threeten.bp.DayOfWeek
import java.util.Date

/**
 * Days map to threeten DayOfWeek values and the dates to java.util.Date, while start_time and
 * end_time stay raw strings with no parsing.
 */
data class TariffRestrictionsDto(

	@SerializedName("day_of_week")
	val daysOfWeek: List<DayOfWeek>? = null,

	@SerializedName("end_date")
	val endDate: Date? = null,

	@SerializedName("end_time")
	val endTime: String? = null,

	@SerializedName("max_duration")
	val maxDuration: Int? = null,

	@SerializedName("max_kwh")
	val maxKwh: Double? = null,

	@SerializedName("max_power")
	val maxPower: Double? = null,

	@SerializedName("min_duration")
	val minDuration: Int? = null,

	@SerializedName("min_kwh")
	val minKwh: Double? = null,

	@SerializedName("min_power")
	val minPower: Double? = null,

	@SerializedName("start_date")
	val startDate: Date? = null,

	@SerializedName("start_time")
	val startTime: String? = null
)
