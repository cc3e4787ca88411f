/*
 * Sends analytics events to Mixpanel, which is created only in the release and beta environments,
 * and shows each event as a toast when the debug dark-mode setting is on. Each event's parameter
 * map becomes a JSONObject through Gson. Every call reaches Mixpanel only after a null check, so
 * in the debug environment the methods do only the toasts and the local bookkeeping. timeEvent and
 * trackEvent share the activeEvents set: timing a name marks it active and tracking it clears it,
 * so a name is timed at most once between tracks. A brand-specific super property is registered
 * when the instance is created and again each time tracking is re-enabled.
 */
package com.torvatec.chargenow.analytics;

import android.content.Context;
import android.widget.Toast;

import com.torvatec.chargenow.brand.features.ChargingProvider;
import com.torvatec.chargenow.config.EnvironmentProvider;
import com.torvatec.chargenow.debug.settings.DebugSettings;
import com.torvatec.chargenow.feedback.ToastHelper;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import kotlin.NoWhenBranchMatchedException;
import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

public final class AnalyticsTracker implements AnalyticsService {
    private final Context context;
    private final DebugSettings debugSettings;
    /**
     * Set up with complex map key serialization and used only to turn parameter maps into JSON
     * text inside toJsonObject.
     */
    private final Gson gson;
    // Names of events whose timing has been started and not yet tracked
    private final Set<String> activeEvents;
    /**
     * Null in the debug environment; each method copies it into a local and checks for null before
     * using it.
     */
    private final MixpanelAPI mixpanel;
    private final ChargingProvider brand;

    public AnalyticsTracker(@NotNull String apiKey,
                            @NotNull EnvironmentProvider buildConfigService,
                            @NotNull Context context,
                            @NotNull DebugSettings debugSettingsService,
                            @NotNull ChargingProvider brand) {
        super();
        this.context = context;
        this.debugSettings = debugSettingsService;
        this.brand = brand;
        this.gson = (new GsonBuilder()).enableComplexMapKeySerialization().create();
        this.activeEvents = new LinkedHashSet<>();
        // Stays null unless the environment is RELEASE or BETA, so the DEBUG branch stores null.
        MixpanelAPI mixpanelApi = null;

        // Debug builds get no Mixpanel instance
        switch (buildConfigService.getEnvironment()) {
            case RELEASE:
            case BETA:
                // Builds the super properties from the brand and gson fields, which is why both
                // are assigned above this point.
                mixpanelApi = MixpanelAPI.getInstance(context, apiKey, this.buildSuperProperties());
                // falls through
            case DEBUG:
                this.mixpanel = mixpanelApi;
                break;
            // Reached only by an environment value not listed above; mixpanel is final, so every
            // path must either assign it or throw.
            default:
                throw new NoWhenBranchMatchedException();
        }

    }

    /**
     * Maps each brand to the fixed string sent as the SUPER_OEM super property; a brand missing
     * from the switch throws instead of falling back to a default.
     */
    private String superEventValue(ChargingProvider brand) {
        switch (brand) {
            case CHARGE_AND_FUEL:
                return "CHARGEANDFUEL";
            case E_CHARGE:
                return "FABRIKAM";
            case BMW_CHARGING:
                return "CONTOSO";
            case MINI:
                return "TAILSPIN";
            case ROUTING:
                return "NORTHWIND_ROUTING";
            case SIEMENS:
                return "ADVENTUREWORKS";
            case HYUNDAI:
                return "LITWARE";
            case KIA:
                return "WINGTIP";
            case FCA:
                return "PROSEWARE";
            case B2C:
                return "B2C";
            case CHARGENOW_FOR_BUSINESS:
                return "FLEETS";
            default:
                throw new NoWhenBranchMatchedException();
        }
    }

    /**
     * Wraps the single SUPER_OEM entry in a map and converts it, so the result is a one-key
     * JSONObject, or null if conversion fails.
     */
    private JSONObject buildSuperProperties() {
        return this.toJsonObject(MapsKt.mapOf(TuplesKt.to(AnalyticsEvent.AnalyticsKey.SUPER_OEM, this.superEventValue(this.brand))));
    }

    // Returns null when the map is null or cannot be converted
    private JSONObject toJsonObject(Map<AnalyticsEvent.AnalyticsKey, ?> params) {
        JSONObject result;
        if (params != null) {
            JSONObject json = null;

            try {
                // Gson writes the map as JSON text and the org.json parser reads it back; if
                // either step throws, json is still null and null is returned.
                json = new JSONObject(this.gson.toJson(params));
                result = json;
            } catch (Exception e) {
                result = json;
            }
        } else {
            result = null;
        }

        return result;
    }

    @Override
    public void setTrackingEnabled(boolean isEnabled) {
        // Enabling opts in first and then registers the super properties again, because disabling
        // clears them.
        if (isEnabled) {
            MixpanelAPI mixpanelApi = this.mixpanel;
            if (mixpanelApi != null) {
                mixpanelApi.optInTracking();
            }

            mixpanelApi = this.mixpanel;
            if (mixpanelApi != null) {
                mixpanelApi.registerSuperProperties(this.buildSuperProperties());
            }
        } else {

            // Disabling clears the super properties before opting out; with no Mixpanel instance
            // neither branch does anything.
            MixpanelAPI mixpanelApi = this.mixpanel;
            if (mixpanelApi != null) {
                mixpanelApi.clearSuperProperties();
            }

            mixpanelApi = this.mixpanel;
            if (mixpanelApi != null) {
                mixpanelApi.optOutTracking();
            }
        }

    }

    @Override
    public void timeEvent(@NotNull AnalyticsEvent event) {
        // The debug toast appears on every call, including repeated calls that return early below.
        if (debugSettings.isDarkModeEnabled()) {
            ToastHelper.Companion.show$default(ToastHelper.Companion, this.context, "Count time for " + event.getEventName(), 0, 4, null);
        }

        // A name that is already being timed is left alone, so the first start time stands until
        // trackEvent removes the name; for example timeEvent(A), timeEvent(A), trackEvent(A)
        // measures from the first call.
        if (this.activeEvents.contains(event.getEventName())) {
            return;
        }

        // The name is recorded even without a Mixpanel instance, so the set's bookkeeping is the
        // same in every environment.
        this.activeEvents.add(event.getEventName());

        MixpanelAPI mixpanelApi = this.mixpanel;
        if (mixpanelApi != null) {
            mixpanelApi.timeEvent(event.getEventName());
        }

    }

    @Override
    public boolean isEnabled() {
        MixpanelAPI mixpanelApi = this.mixpanel;
        // False whenever no instance exists, as in the debug environment; otherwise the inverse of
        // Mixpanel's opt-out state.
        return mixpanelApi != null && !mixpanelApi.hasOptedOutTracking();
    }

    @Override
    public void updatePeopleProperties(@Nullable Map<AnalyticsEvent.AnalyticsKey, String> params) {
        MixpanelAPI mixpanelApi = this.mixpanel;
        if (mixpanelApi != null) {
            MixpanelAPI.People people = mixpanelApi.getPeople();
            if (people != null) {
                // Ties the people profile to the current distinct id before setting properties; a
                // null or unconvertible map reaches set as null.
                people.identify(this.mixpanel.getDistinctId());
                people.set(this.toJsonObject(params));
            }
        }

    }

    @Override
    public void trackEvent(@NotNull AnalyticsEvent event) {
        // Converted once and reused for both the toast and the tracked event, so both show the
        // same properties.
        JSONObject props = this.toJsonObject(event.getParams());
        if (debugSettings.isDarkModeEnabled()) {
            Toast.makeText(this.context, event.getEventName() + ":\n" +
                    (props != null
                            ? props
                            : "No properties"), Toast.LENGTH_LONG).show();
        }

        // Removing the name lets the next timeEvent for it start a fresh timer; removing a name
        // that was never timed changes nothing.
        this.activeEvents.remove(event.getEventName());

        MixpanelAPI mixpanelApi = this.mixpanel;
        if (mixpanelApi != null) {
            mixpanelApi.track(event.getEventName(), props);
        }

    }
}
