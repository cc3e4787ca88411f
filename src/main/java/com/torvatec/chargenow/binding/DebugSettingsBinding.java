/*
 * Holds typed references to the views of the debug settings screen layout, so callers reach them
 * without repeated lookups. A caller gets an instance from inflate, or calls bind on a root that
 * is already inflated. inflate inflates the layout and hands its root to bind. bind looks up each
 * required child by ID in a fixed order, stops at the first one missing, and only on full success
 * passes every view to the private constructor. The instance keeps no other state. Each public
 * field points into the tree returned by getRoot.
 */
package com.torvatec.chargenow.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Switch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.torvatec.chargenow.presentation.customviews.settingssection.SettingsTextSectionView;
import com.torvatec.chargenow.presentation.customviews.toolbar.CustomToolbar;
import com.torvatec.chargenow.R;
import com.google.android.material.slider.Slider;

/**
 * All fields are final and set once in the constructor; nothing in this class attaches listeners
 * or changes any view's state.
 */
public final class DebugSettingsBinding {
  /**
   * Kept private and reached through getRoot; bind casts the incoming root to LinearLayout, so a
   * layout whose top element is another type fails there.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SettingsTextSectionView devMethod;

  @NonNull
  public final SettingsTextSectionView openChargingNoAuthScreen;

  @NonNull
  public final SettingsTextSectionView openChargingRfidScreen;

  @NonNull
  public final SettingsTextSectionView openChargingScreen;

  @NonNull
  public final SettingsTextSectionView resetCarSelection;

  @NonNull
  public final SettingsTextSectionView resetOneTimeButton;

  @NonNull
  public final Switch settingInAppNavigation;

  @NonNull
  public final Switch settingMixpanelDebugging;

  @NonNull
  public final SettingsTextSectionView settingRouteRefreshPeriod;

  /**
   * The slider and its surrounding ConstraintLayout have separate IDs and are bound separately, so
   * callers can reach the container as well as the slider inside it.
   */
  @NonNull
  public final Slider settingRouteRefreshPeriodSlider;

  @NonNull
  public final ConstraintLayout settingRouteRefreshPeriodSliderView;

  @NonNull
  public final Switch settingRouteSimulation;

  @NonNull
  public final SettingsTextSectionView settingRouteSimulationSpeed;

  @NonNull
  public final Slider settingRouteSimulationSpeedSlider;

  @NonNull
  public final ConstraintLayout settingRouteSimulationSpeedSliderView;

  @NonNull
  public final Switch settingTripPlanning;

  @NonNull
  public final CustomToolbar settingsToolbar;

  /**
   * Private so that instances come only from bind, which has already rejected every null view; the
   * constructor itself stores the arguments without checking them.
   */
  private DebugSettingsBinding(@NonNull LinearLayout rootView,
      @NonNull SettingsTextSectionView devMethod,
      @NonNull SettingsTextSectionView openChargingNoAuthScreen,
      @NonNull SettingsTextSectionView openChargingRfidScreen,
      @NonNull SettingsTextSectionView openChargingScreen,
      @NonNull SettingsTextSectionView resetCarSelection,
      @NonNull SettingsTextSectionView resetOneTimeButton,
      @NonNull Switch settingInAppNavigation, @NonNull Switch settingMixpanelDebugging,
      @NonNull SettingsTextSectionView settingRouteRefreshPeriod,
      @NonNull Slider settingRouteRefreshPeriodSlider,
      @NonNull ConstraintLayout settingRouteRefreshPeriodSliderView,
      @NonNull Switch settingRouteSimulation,
      @NonNull SettingsTextSectionView settingRouteSimulationSpeed,
      @NonNull Slider settingRouteSimulationSpeedSlider,
      @NonNull ConstraintLayout settingRouteSimulationSpeedSliderView,
      @NonNull Switch settingTripPlanning, @NonNull CustomToolbar settingsToolbar) {
    this.rootView = rootView;
    this.devMethod = devMethod;
    this.openChargingNoAuthScreen = openChargingNoAuthScreen;
    this.openChargingRfidScreen = openChargingRfidScreen;
    this.openChargingScreen = openChargingScreen;
    this.resetCarSelection = resetCarSelection;
    this.resetOneTimeButton = resetOneTimeButton;
    this.settingInAppNavigation = settingInAppNavigation;
    this.settingMixpanelDebugging = settingMixpanelDebugging;
    this.settingRouteRefreshPeriod = settingRouteRefreshPeriod;
    this.settingRouteRefreshPeriodSlider = settingRouteRefreshPeriodSlider;
    this.settingRouteRefreshPeriodSliderView = settingRouteRefreshPeriodSliderView;
    this.settingRouteSimulation = settingRouteSimulation;
    this.settingRouteSimulationSpeed = settingRouteSimulationSpeed;
    this.settingRouteSimulationSpeedSlider = settingRouteSimulationSpeedSlider;
    this.settingRouteSimulationSpeedSliderView = settingRouteSimulationSpeedSliderView;
    this.settingTripPlanning = settingTripPlanning;
    this.settingsToolbar = settingsToolbar;
  }

  /**
   * Returns the same object that bind received, already typed as LinearLayout.
   */
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DebugSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means nothing is attached, and the root's layout_ attributes from the
    // XML are not resolved against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DebugSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so that inflate returns the inflated root itself rather
    // than the parent; the parent still supplies layout parameters, and attaching is done by hand
    // below.
    View root = inflater.inflate(R.layout.debug_settings_activity, parent, false);
    // attachToParent true requires a non-null parent, because addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DebugSettingsBinding bind(@NonNull View rootView) {
    // Holds the ID of the lookup in progress, so after a failed lookup it names the missing view
    // for the error message.
    int id;
    // Each step stores its ID, then searches for it, and a null result breaks out of this labeled
    // block. That skips the return and falls through to the throw below. For example, if
    // open_charging_rfid_screen is absent, the first two lookups succeed, the third breaks out,
    // and id still holds R.id.open_charging_rfid_screen.
    missingId: {
      id = R.id.dev_method;
      // findViewById searches rootView and all its descendants; its generic result is cast on
      // assignment, so a view of the wrong class under this ID throws ClassCastException instead
      // of returning null.
      SettingsTextSectionView devMethod = rootView.findViewById(id);
      if (devMethod == null) {
        break missingId;
      }

      id = R.id.open_charging_no_auth_screen;
      SettingsTextSectionView openChargingNoAuthScreen = rootView.findViewById(id);
      if (openChargingNoAuthScreen == null) {
        break missingId;
      }

      id = R.id.open_charging_rfid_screen;
      SettingsTextSectionView openChargingRfidScreen = rootView.findViewById(id);
      if (openChargingRfidScreen == null) {
        break missingId;
      }

      id = R.id.open_charging_screen;
      SettingsTextSectionView openChargingScreen = rootView.findViewById(id);
      if (openChargingScreen == null) {
        break missingId;
      }

      id = R.id.reset_car_selection;
      SettingsTextSectionView resetCarSelection = rootView.findViewById(id);
      if (resetCarSelection == null) {
        break missingId;
      }

      id = R.id.reset_one_time_button;
      SettingsTextSectionView resetOneTimeButton = rootView.findViewById(id);
      if (resetOneTimeButton == null) {
        break missingId;
      }

      id = R.id.setting_in_app_navigation;
      Switch settingInAppNavigation = rootView.findViewById(id);
      if (settingInAppNavigation == null) {
        break missingId;
      }

      id = R.id.setting_mixpanel_debugging;
      Switch settingMixpanelDebugging = rootView.findViewById(id);
      if (settingMixpanelDebugging == null) {
        break missingId;
      }

      id = R.id.setting_route_refresh_period;
      SettingsTextSectionView settingRouteRefreshPeriod = rootView.findViewById(id);
      if (settingRouteRefreshPeriod == null) {
        break missingId;
      }

      id = R.id.setting_route_refresh_period_slider;
      Slider settingRouteRefreshPeriodSlider = rootView.findViewById(id);
      if (settingRouteRefreshPeriodSlider == null) {
        break missingId;
      }

      id = R.id.setting_route_refresh_period_slider_view;
      ConstraintLayout settingRouteRefreshPeriodSliderView = rootView.findViewById(id);
      if (settingRouteRefreshPeriodSliderView == null) {
        break missingId;
      }

      id = R.id.setting_route_simulation;
      Switch settingRouteSimulation = rootView.findViewById(id);
      if (settingRouteSimulation == null) {
        break missingId;
      }

      id = R.id.setting_route_simulation_speed;
      SettingsTextSectionView settingRouteSimulationSpeed = rootView.findViewById(id);
      if (settingRouteSimulationSpeed == null) {
        break missingId;
      }

      id = R.id.setting_route_simulation_speed_slider;
      Slider settingRouteSimulationSpeedSlider = rootView.findViewById(id);
      if (settingRouteSimulationSpeedSlider == null) {
        break missingId;
      }

      id = R.id.setting_route_simulation_speed_slider_view;
      ConstraintLayout settingRouteSimulationSpeedSliderView = rootView.findViewById(id);
      if (settingRouteSimulationSpeedSliderView == null) {
        break missingId;
      }

      id = R.id.setting_trip_planning;
      Switch settingTripPlanning = rootView.findViewById(id);
      if (settingTripPlanning == null) {
        break missingId;
      }

      id = R.id.settings_toolbar;
      CustomToolbar settingsToolbar = rootView.findViewById(id);
      if (settingsToolbar == null) {
        break missingId;
      }

      // Reached only when all eighteen lookups succeeded.
      return new DebugSettingsBinding((LinearLayout) rootView, devMethod, openChargingNoAuthScreen,
          openChargingRfidScreen, openChargingScreen, resetCarSelection, resetOneTimeButton,
          settingInAppNavigation, settingMixpanelDebugging, settingRouteRefreshPeriod,
          settingRouteRefreshPeriodSlider, settingRouteRefreshPeriodSliderView,
          settingRouteSimulation, settingRouteSimulationSpeed, settingRouteSimulationSpeedSlider,
          settingRouteSimulationSpeedSliderView, settingTripPlanning, settingsToolbar);
    }
    // getResourceName turns the numeric ID into its full package:type/entry name, which makes the
    // message readable.
    String missingId = rootView.getResources().getResourceName(id);
    // NullPointerException is thrown even though nothing was dereferenced; callers that catch it
    // get the missing ID in the message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
