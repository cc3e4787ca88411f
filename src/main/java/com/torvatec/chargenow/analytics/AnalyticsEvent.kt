/*
 * Defines every analytics event the app can report as a subtype of one sealed base class holding
 * an event name and an optional map of parameters keyed by AnalyticsKey. Events without data are
 * singleton objects with null params, while events with data build their map in the constructor,
 * turning some inputs into strings and nested enums into their key strings. Remote start and stop
 * results share an abstract base that turns an EventResult into success, EVSE id and error
 * entries. Equality and hashing go by name and params, so two separately built events with the
 * same data are interchangeable.
 */
package com.torvatec.chargenow.analytics

import com.google.android.gms.maps.model.LatLng
import com.google.gson.annotations.SerializedName

/**
 * Sealed class for events handling on Analytics
 */
sealed class AnalyticsEvent(val eventName: String, val params: Map<AnalyticsKey, Any?>? = null) {

    /**
     * Each constant carries a Gson SerializedName, so when Gson writes a constant it emits that
     * string instead of the Kotlin name, e.g. SEARCH_STATE becomes "administrative_area_level_1".
     */
    enum class AnalyticsKey {

        @SerializedName("charge_point_operator")
        CHARGE_POINT_OPERATOR,
        @SerializedName("searchTerm")
        SEARCH_TERM,
        @SerializedName("latitude")
        SEARCH_LATITUDE,
        @SerializedName("longitude")
        SEARCH_LONGITUDE,
        @SerializedName("country")
        SEARCH_COUNTRY,
        @SerializedName("administrative_area_level_1")
        SEARCH_STATE,
        @SerializedName("locality")
        SEARCH_CITY,
        @SerializedName("route")
        SEARCH_STREET,
        @SerializedName("street_number")
        SEARCH_HOUSE_NUMBER,
        @SerializedName("oem")
        SUPER_OEM,
        @SerializedName("start_method")
        START_METHOD,
        @SerializedName("success")
        SUCCESS,
        @SerializedName("evse_id")
        EVSE_ID,
        @SerializedName("error")
        ERROR,
        @SerializedName("navigation_provider")
        NAVIGATION_PROVIDER,
        @SerializedName("isSignedIn")
        IS_SIGNED_IN,
        @SerializedName("selected_amenity")
        SELECTED_AMENITY_FOR_BREAK,
        @SerializedName("selected_amenities")
        SELECTED_AMENITIES_IN_FILTER,
        /**
         * TRIP_PLANNER_ROUTE_LENGTH and ROUTE_LENGTH, like TRIP_PLANNER_ROUTE_COUNT_CHARGE_STOPS
         * and COUNT_CHARGE_STOPS, carry identical serialized names; SelectedTripEvent uses the
         * first pair and IternioPlanRefreshCalledEvent the second.
         */
        @SerializedName("route_length")
        TRIP_PLANNER_ROUTE_LENGTH,
        @SerializedName("count_charge_stops")
        TRIP_PLANNER_ROUTE_COUNT_CHARGE_STOPS,
        @SerializedName("reason_for_timer_stop")
        TRIP_PLANNER_ROUTE_REASON_FOR_TIMER_STOP,
        @SerializedName("rating_value")
        RATING_VALUE,
        @SerializedName("rating_value_before")
        RATING_VALUE_BEFORE,
        @SerializedName("rating_value_after")
        RATING_VALUE_AFTER,
        @SerializedName("raw_content")
        RAW_QR_CODE_CONTENT,
        @SerializedName("extracted_evse_id")
        EXTRACTED_EVSE_ID,
        @SerializedName("selected_amenity_break_category")
        SELECTED_AMENITY_BREAK_CATEGORY,
        @SerializedName("plan_uuid")
        PLAN_UUID,
        @SerializedName("route_length")
        ROUTE_LENGTH,
        @SerializedName("count_charge_stops")
        COUNT_CHARGE_STOPS,
        @SerializedName("origin")
        ORIGIN
    }

    /**
     * Value equality over eventName and params only, so two TrackAddCouponsEvent(true) instances
     * are equal even though the subclass defines no equals; the runtime class itself is not
     * compared.
     */
    override fun equals(other: Any?): Boolean =
            other is AnalyticsEvent && eventName == other.eventName && params == other.params

    /**
     * Consistent with equals: the name's hash times 31 plus the map's hash, with null params
     * adding 0, as for every object event.
     */
    override fun hashCode(): Int = eventName.hashCode() * 31 + (params?.hashCode() ?: 0)

    /**
     * Keeps the QR payload as scanned next to the EVSE id extracted from it, both as given.
     */
    class TrackQrScanEvent(rawQRCodeContent: String, extractedEvseId: String) : AnalyticsEvent(
            eventName = "TrackQRScan",
            params = mapOf(
                    AnalyticsKey.RAW_QR_CODE_CONTENT to rawQRCodeContent,
                    AnalyticsKey.EXTRACTED_EVSE_ID to extractedEvseId
            )
    )

    /**
     * The flag is stored as the string "true" or "false", whereas RemoteActionResultEvent stores
     * SUCCESS as a Boolean.
     */
    class TrackAddCouponsEvent(success: Boolean) : AnalyticsEvent(
            eventName = "TrackAddCoupons",
            params = mapOf(
                    AnalyticsKey.SUCCESS to success.toString()
            )
    )

    /**
     * Coordinates are stored in their Double string form, e.g. latitude 48.137 becomes "48.137";
     * null address parts still appear as keys mapped to null, so the map always has all eight
     * entries.
     */
    class SearchOnMapEvent(term: String,
                           latLng: LatLng,
                           country: String?,
                           state: String?,
                           city: String?,
                           street: String?,
                           houseNumber: String?)
        : AnalyticsEvent(
            eventName = "SearchOnMap",
            params = mapOf(
                    AnalyticsKey.SEARCH_TERM to term,
                    AnalyticsKey.SEARCH_LATITUDE to latLng.latitude.toString(),
                    AnalyticsKey.SEARCH_LONGITUDE to latLng.longitude.toString(),
                    AnalyticsKey.SEARCH_COUNTRY to country,
                    AnalyticsKey.SEARCH_STATE to state,
                    AnalyticsKey.SEARCH_CITY to city,
                    AnalyticsKey.SEARCH_STREET to street,
                    AnalyticsKey.SEARCH_HOUSE_NUMBER to houseNumber
            )
    )

    /**
     * A null origin yields a map whose single ORIGIN entry is null, not null or empty params.
     */
    class UseQrScannerEvent(origin: QrScanOrigin?) :
        AnalyticsEvent(
            eventName = "UseQRScanner",
            params = mapOf(AnalyticsKey.ORIGIN to origin?.key)
        ) {
        // key is the string put into params, e.g. DEEP_LINK stores "deep_link".
        enum class QrScanOrigin(val key: String) {
            TAB_BAR("tab_bar"),
            DEEP_LINK("deep_link")
        }
    }

    /**
     * Stores the StartMethod's key string under START_METHOD, not the enum constant.
     */
    class OpenChargingScreenEvent(startMethod: StartMethod) :
            AnalyticsEvent(
                    eventName = "OpenChargingScreen",
                    params = mapOf(
                            AnalyticsKey.START_METHOD to startMethod.key
                    )
            ) {
        enum class StartMethod(val key: String) {
            INSTANT_REMOTE_START_STOP("instant_remote_start_stop"),
            RFID_CARD("rfid_card"),
            NO_AUTHENTICATION("no_authentication")
        }
    }

    class CpoSupportHotlineEvent(operator: String) :
            AnalyticsEvent(
                    eventName = "CPOSupportHotline",
                    params = mapOf(
                            AnalyticsKey.CHARGE_POINT_OPERATOR to operator
                    )
            )

    /**
     * Events without parameters are singleton objects whose params stay null.
     */
    object DcsSupportHotlineEvent :
            AnalyticsEvent(eventName = "DCSSupportHotline")

    object ClickOnLegendEvent :
            AnalyticsEvent(eventName = "ClickOnLegend")

    class ClickOnNavigationEvent(navigationProvider: String) :
            AnalyticsEvent(
                    eventName = "ClickOnNavigation",
                    params = mapOf(AnalyticsKey.NAVIGATION_PROVIDER to navigationProvider)
            )

    /**
     * Shares the NAVIGATION_PROVIDER key with ClickOnNavigationEvent and differs from it only in
     * event name.
     */
    class ClickOnExportRouteEvent(navigationProvider: String) :
            AnalyticsEvent(
                    eventName = "ClickOnExportRoute",
                    params = mapOf(AnalyticsKey.NAVIGATION_PROVIDER to navigationProvider)
            )

    object ClickOnSwitchContractsEvent :
            AnalyticsEvent(eventName = "ClickOnSwitchContracts")

    /**
     * The array goes into the map as is; Map equality compares arrays by reference, so two
     * instances built from different arrays with the same content are not equal, and a null array
     * is stored as a null value.
     */
    class FilterOnMapEvent(selectedAmenities: Array<String>?) :
            AnalyticsEvent(
                    eventName = "FilterOnMap",
                    params = mapOf(AnalyticsKey.SELECTED_AMENITIES_IN_FILTER to selectedAmenities)
            )

    object ClickOnPoiEvent :
            AnalyticsEvent(eventName = "ClickOnPOI")

    object ClickOnFuelPoiEvent :
            AnalyticsEvent(eventName = "ClickOnFuelPOI")

    object ClickOnDashboardEvent :
            AnalyticsEvent(eventName = "ClickOnDashboard")

    object ClickOnContractsEvent :
            AnalyticsEvent(eventName = "ClickOnContracts")

    object ClickOnInvoicesEvent :
            AnalyticsEvent(eventName = "ClickOnInvoices")

    object ClickOnListViewEvent :
            AnalyticsEvent(eventName = "ClickOnListView")

    object ClickOnWaypointListEvent :
            AnalyticsEvent(eventName = "ClickOnWaypointList")

    object ClickOnFavoritesEvent :
            AnalyticsEvent(eventName = "ClickOnFavorites")

    object ClickOnFavoritesListEvent :
            AnalyticsEvent(eventName = "ClickOnFavoritesList")

    object ClickOnMyRatingsEvent :
            AnalyticsEvent(eventName = "ClickOnMyRatings")

    /**
     * The rating is stored as an Int, so this map holds a number where TrackAddCouponsEvent holds
     * a string.
     */
    class AddRatingEvent(value: Int) :
            AnalyticsEvent(
                    eventName = "AddRating",
                    params = mapOf(
                            AnalyticsKey.RATING_VALUE to value
                    )
            )

    /**
     * Both the old and the new rating are kept as separate Int entries in the one event.
     */
    class EditRatingEvent(valueBefore: Int, valueAfter: Int) :
            AnalyticsEvent(
                    eventName = "EditRating",
                    params = mapOf(
                            AnalyticsKey.RATING_VALUE_BEFORE to valueBefore,
                            AnalyticsKey.RATING_VALUE_AFTER to valueAfter
                    )
            )

    object DeleteRatingEvent :
            AnalyticsEvent(eventName = "DeleteRating"
            )

    object QrCodeInformationNeededEvent :
            AnalyticsEvent(eventName = "QRCodeInformationNeeded")

    object StartChargingEvent :
            AnalyticsEvent(eventName = "StartCharging")

    object StopChargingEvent :
            AnalyticsEvent(eventName = "StopCharging")

    object SearchNearestPoiEvent :
            AnalyticsEvent(eventName = "SearchNearestPOI")

    class AddedAmenityBreakEvent(selectedAmenityName: String) :
            AnalyticsEvent(
                    eventName = "AddedAmenityBreak",
                    params = mapOf(AnalyticsKey.SELECTED_AMENITY_FOR_BREAK to selectedAmenityName)
            )

    object UseTurnByTurnNavigationEvent : AnalyticsEvent(eventName = "UseTurnByTurnNavigation")

    object UsedTurnByTurnNavigationEvent : AnalyticsEvent(eventName = "UsedTurnByTurnNavigation")

    object UseTripPlannerEvent : AnalyticsEvent(eventName = "UseTripPlanner")

    /**
     * Omitting the reason records START_TIMER's key, so UsedTripPlannerEvent() equals
     * UsedTripPlannerEvent(TimerStopReason.START_TIMER).
     */
    class UsedTripPlannerEvent(reasonForTimerStop: TimerStopReason = TimerStopReason.START_TIMER) :
            AnalyticsEvent(
                    eventName = "UsedTripPlanner",
                    params = mapOf(
                            AnalyticsKey.TRIP_PLANNER_ROUTE_REASON_FOR_TIMER_STOP to reasonForTimerStop.key
                    )
            ) {
        enum class TimerStopReason(val key: String) {
            START_NAVIGATION("start_navigation"),
            RETURN_TO_MAP("return_to_map"),
            NAVIGATE_TO_STATION("navigate_to_station"),
            START_TIMER("")
        }
    }

    /**
     * Both values go in as Int under the TRIP_PLANNER_ prefixed keys.
     */
    class SelectedTripEvent(routeLength: Int, countChargeStops: Int) :
            AnalyticsEvent(
                    eventName = "SelectedTrip",
                    params = mapOf(
                            AnalyticsKey.TRIP_PLANNER_ROUTE_LENGTH to routeLength,
                            AnalyticsKey.TRIP_PLANNER_ROUTE_COUNT_CHARGE_STOPS to countChargeStops
                    )
            )

    /**
     * A null category is stored as a null value under its key rather than left out.
     */
    class IternioPlanCalledEvent(selectedAmenityBreakCategory: String?) :
            AnalyticsEvent(
                    eventName = "IternioPlanCalled",
                    params = mapOf(AnalyticsKey.SELECTED_AMENITY_BREAK_CATEGORY to selectedAmenityBreakCategory)
            )

    class IternioPlanRefreshCalledEvent(planUuid: String, routeLength: Int, countChargeStops: Int) :
            AnalyticsEvent(
                    eventName = "IternioPlanRefreshCalled",
                    params = mapOf(
                            AnalyticsKey.PLAN_UUID to planUuid,
                            AnalyticsKey.ROUTE_LENGTH to routeLength,
                            AnalyticsKey.COUNT_CHARGE_STOPS to countChargeStops
                    )
            )

    /**
     * Start and stop results differ only in event name; the shared base builds the params from the
     * result.
     */
    class TrackRemoteStartResultEvent(evseId: String, result: EventResult) :
            RemoteActionResultEvent(
                    key = "TrackRemoteStartResult",
                    evseId = evseId,
                    result = result
            )

    class TrackRemoteStopResultEvent(evseId: String, result: EventResult) :
            RemoteActionResultEvent(
                    key = "TrackRemoteStopResult",
                    evseId = evseId,
                    result = result
            )

    /**
     * Sealed, so the when in RemoteActionResultEvent covers both cases without an else branch;
     * Failure's statusCode and errorType may be null.
     */
    sealed class EventResult {
        object SuccessResult : EventResult()
        data class Failure(val statusCode: Int?, val status: String, val errorType: String?) : EventResult()
    }

    /**
     * Success yields SUCCESS=true plus EVSE_ID; failure adds ERROR as statusCode_status_errorType
     * from a string template, so nulls print as "null", e.g. Failure(null, "TIMEOUT", null) gives
     * "null_TIMEOUT_null" and Failure(409, "BUSY", "CPO") gives "409_BUSY_CPO".
     */
    abstract class RemoteActionResultEvent(
            key: String, evseId: String, result: EventResult) :
            AnalyticsEvent(
                    eventName = key,
                    params = when (result) {
                        is EventResult.SuccessResult ->
                            mapOf(
                                    AnalyticsKey.SUCCESS to true,
                                    AnalyticsKey.EVSE_ID to evseId
                            )
                        is EventResult.Failure ->
                            mapOf(
                                    AnalyticsKey.SUCCESS to false,
                                    AnalyticsKey.EVSE_ID to evseId,
                                    AnalyticsKey.ERROR to "${result.statusCode}_${result.status}_${result.errorType}"
                            )
                    }
            )

}
