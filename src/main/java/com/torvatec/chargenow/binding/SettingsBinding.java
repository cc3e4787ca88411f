/*
 * Holds typed references to the views of the settings screen layout, which has separate containers
 * and headers for logged-in and logged-out use. A caller gets an instance either through inflate,
 * which inflates the layout and passes its root to bind, or by calling bind on a root that is
 * already inflated. bind finds each required child by ID in a fixed order, stops at the first
 * missing one, and builds the instance only when every lookup succeeds. The root is used twice: as
 * rootView behind getRoot, and as the public rootLayout field.
 */
package com.torvatec.chargenow.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.torvatec.chargenow.presentation.customviews.buttons.DCSButtonLogin;
import com.torvatec.chargenow.presentation.customviews.settingssection.SettingsTextSectionView;
import com.torvatec.chargenow.presentation.customviews.toolbar.CustomToolbar;
import com.torvatec.chargenow.R;

/**
 * Every field is final and set once by the constructor; the class only hands out references and
 * never changes a view.
 */
public final class SettingsBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final SettingsTextSectionView chargingRecordList;

  @NonNull
  public final LinearLayout containerLegalLoggedIn;

  @NonNull
  public final LinearLayout containerLoggedIn;

  @NonNull
  public final SettingsTextSectionView debugSettings;

  @NonNull
  public final SettingsTextSectionView hotlineButton;

  @NonNull
  public final SettingsTextSectionView imprintButton;

  @NonNull
  public final SettingsTextSectionView invoiceList;

  @NonNull
  public final CustomToolbar loggedInToolbar;

  @NonNull
  public final ImageView loggedOutClose;

  @NonNull
  public final ConstraintLayout loggedOutHeader;

  @NonNull
  public final DCSButtonLogin loginButton;

  @NonNull
  public final TextView logoutButton;

  @NonNull
  public final LinearLayout logoutContainer;

  @NonNull
  public final LinearLayout myVehicleSection;

  @NonNull
  public final SettingsTextSectionView ownReviews;

  @NonNull
  public final SettingsTextSectionView pricingInformation;

  @NonNull
  public final SettingsTextSectionView privacyInfo;

  @NonNull
  public final SettingsTextSectionView revocation;

  /**
   * Same object as rootView: bind fills it by casting the root, not by looking up an ID.
   */
  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final SettingsTextSectionView selectedContract;

  @NonNull
  public final SettingsTextSectionView termsAndConditions;

  @NonNull
  public final SettingsTextSectionView usageData;

  @NonNull
  public final TextView versionName;

  /**
   * Private, so only bind creates instances, and it calls this only after each lookup returned a
   * non-null view.
   */
  private SettingsBinding(@NonNull RelativeLayout rootView,
      @NonNull SettingsTextSectionView chargingRecordList, @NonNull LinearLayout containerBottom,
      @NonNull LinearLayout containerLegalLoggedIn, @NonNull LinearLayout containerLoggedIn,
      @NonNull LinearLayout containerSettingsLoggedIn,
      @NonNull SettingsTextSectionView debugSettings,
      @NonNull SettingsTextSectionView hotlineButton,
      @NonNull SettingsTextSectionView imprintButton, @NonNull SettingsTextSectionView invoiceList,
      @NonNull CustomToolbar loggedInToolbar, @NonNull ImageView loggedOutClose,
      @NonNull ConstraintLayout loggedOutHeader, @NonNull DCSButtonLogin loginButton,
      @NonNull TextView logoutButton, @NonNull LinearLayout logoutContainer,
      @NonNull LinearLayout myVehicleSection, @NonNull SettingsTextSectionView ownReviews,
      @NonNull SettingsTextSectionView pricingInformation,
      @NonNull SettingsTextSectionView privacyInfo, @NonNull SettingsTextSectionView revocation,
      @NonNull RelativeLayout rootLayout, @NonNull SettingsTextSectionView selectedContract,
      @NonNull SettingsTextSectionView termsAndConditions,
      @NonNull SettingsTextSectionView usageData, @NonNull TextView versionName) {
    this.rootView = rootView;
    this.chargingRecordList = chargingRecordList;
    this.containerLegalLoggedIn = containerLegalLoggedIn;
    this.containerLoggedIn = containerLoggedIn;
    this.debugSettings = debugSettings;
    this.hotlineButton = hotlineButton;
    this.imprintButton = imprintButton;
    this.invoiceList = invoiceList;
    this.loggedInToolbar = loggedInToolbar;
    this.loggedOutClose = loggedOutClose;
    this.loggedOutHeader = loggedOutHeader;
    this.loginButton = loginButton;
    this.logoutButton = logoutButton;
    this.logoutContainer = logoutContainer;
    this.myVehicleSection = myVehicleSection;
    this.ownReviews = ownReviews;
    this.pricingInformation = pricingInformation;
    this.privacyInfo = privacyInfo;
    this.revocation = revocation;
    this.rootLayout = rootLayout;
    this.selectedContract = selectedContract;
    this.termsAndConditions = termsAndConditions;
    this.usageData = usageData;
    this.versionName = versionName;
  }

  /**
   * Returns the view that bind was given, typed as RelativeLayout.
   */
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means nothing is attached, and the root's layout_ attributes in the XML are
    // not applied against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false makes inflate return the layout's own root rather than the
    // parent, which bind needs; the parent still provides layout parameters, and any attaching
    // happens just below.
    View root = inflater.inflate(R.layout.settings_activity, parent, false);
    // When attachToParent is true, parent must be non-null because addView is called on it without
    // a check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SettingsBinding bind(@NonNull View rootView) {
    // Records the ID of the lookup in progress, so that on failure the code after the block knows
    // which view was missing.
    int id;
    // A null lookup breaks out of this labeled block. That skips the return, and execution reaches
    // the throw with id still set to the failing ID. For example, if logged_out_close is missing,
    // every lookup through logged_in_toolbar succeeds, then the block exits with id equal to
    // R.id.logged_out_close.
    missingId: {
      id = R.id.charging_record_list;
      // findViewById searches rootView and its whole subtree; the result is cast on assignment, so
      // a view of another class under this ID throws ClassCastException rather than being treated
      // as missing.
      SettingsTextSectionView chargingRecordList = rootView.findViewById(id);
      if (chargingRecordList == null) {
        break missingId;
      }

      // Required like every other lookup: a layout without container_bottom ends binding with the
      // exception below.
      id = R.id.container_bottom;
      LinearLayout containerBottom = rootView.findViewById(id);
      if (containerBottom == null) {
        break missingId;
      }

      id = R.id.container_legal_logged_in;
      LinearLayout containerLegalLoggedIn = rootView.findViewById(id);
      if (containerLegalLoggedIn == null) {
        break missingId;
      }

      id = R.id.container_logged_in;
      LinearLayout containerLoggedIn = rootView.findViewById(id);
      if (containerLoggedIn == null) {
        break missingId;
      }

      id = R.id.container_settings_logged_in;
      LinearLayout containerSettingsLoggedIn = rootView.findViewById(id);
      if (containerSettingsLoggedIn == null) {
        break missingId;
      }

      id = R.id.debug_settings;
      SettingsTextSectionView debugSettings = rootView.findViewById(id);
      if (debugSettings == null) {
        break missingId;
      }

      id = R.id.hotline_button;
      SettingsTextSectionView hotlineButton = rootView.findViewById(id);
      if (hotlineButton == null) {
        break missingId;
      }

      id = R.id.imprint_button;
      SettingsTextSectionView imprintButton = rootView.findViewById(id);
      if (imprintButton == null) {
        break missingId;
      }

      id = R.id.invoice_list;
      SettingsTextSectionView invoiceList = rootView.findViewById(id);
      if (invoiceList == null) {
        break missingId;
      }

      id = R.id.logged_in_toolbar;
      CustomToolbar loggedInToolbar = rootView.findViewById(id);
      if (loggedInToolbar == null) {
        break missingId;
      }

      id = R.id.logged_out_close;
      ImageView loggedOutClose = rootView.findViewById(id);
      if (loggedOutClose == null) {
        break missingId;
      }

      id = R.id.logged_out_header;
      ConstraintLayout loggedOutHeader = rootView.findViewById(id);
      if (loggedOutHeader == null) {
        break missingId;
      }

      id = R.id.login_button;
      DCSButtonLogin loginButton = rootView.findViewById(id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.logout_button;
      TextView logoutButton = rootView.findViewById(id);
      if (logoutButton == null) {
        break missingId;
      }

      id = R.id.logout_container;
      LinearLayout logoutContainer = rootView.findViewById(id);
      if (logoutContainer == null) {
        break missingId;
      }

      id = R.id.my_vehicle_section;
      LinearLayout myVehicleSection = rootView.findViewById(id);
      if (myVehicleSection == null) {
        break missingId;
      }

      id = R.id.own_reviews;
      SettingsTextSectionView ownReviews = rootView.findViewById(id);
      if (ownReviews == null) {
        break missingId;
      }

      id = R.id.pricing_information;
      SettingsTextSectionView pricingInformation = rootView.findViewById(id);
      if (pricingInformation == null) {
        break missingId;
      }

      id = R.id.privacy_info;
      SettingsTextSectionView privacyInfo = rootView.findViewById(id);
      if (privacyInfo == null) {
        break missingId;
      }

      id = R.id.revocation;
      SettingsTextSectionView revocation = rootView.findViewById(id);
      if (revocation == null) {
        break missingId;
      }

      // No lookup here; the root doubles as rootLayout. A root that is not a RelativeLayout throws
      // ClassCastException at this point, before the remaining IDs are checked.
      RelativeLayout rootLayout = (RelativeLayout) rootView;

      id = R.id.selected_contract;
      SettingsTextSectionView selectedContract = rootView.findViewById(id);
      if (selectedContract == null) {
        break missingId;
      }

      id = R.id.terms_and_conditions;
      SettingsTextSectionView termsAndConditions = rootView.findViewById(id);
      if (termsAndConditions == null) {
        break missingId;
      }

      id = R.id.usage_data;
      SettingsTextSectionView usageData = rootView.findViewById(id);
      if (usageData == null) {
        break missingId;
      }

      id = R.id.version_name;
      TextView versionName = rootView.findViewById(id);
      if (versionName == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded.
      return new SettingsBinding((RelativeLayout) rootView, chargingRecordList, containerBottom,
          containerLegalLoggedIn, containerLoggedIn, containerSettingsLoggedIn, debugSettings,
          hotlineButton, imprintButton, invoiceList, loggedInToolbar, loggedOutClose,
          loggedOutHeader, loginButton, logoutButton, logoutContainer, myVehicleSection, ownReviews,
          pricingInformation, privacyInfo, revocation, rootLayout, selectedContract,
          termsAndConditions, usageData, versionName);
    }
    // getResourceName expands the numeric ID to its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    // A NullPointerException carries the missing view's name; no reference was dereferenced to
    // cause it.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
