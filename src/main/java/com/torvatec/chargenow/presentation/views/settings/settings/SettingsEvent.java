/*
 * Events for the settings screen: a hotline number to show, whether the pricing entry is visible,
 * whether the user is signed in, and an Idle singleton for nothing to show. Each data-carrying
 * event compares and hashes by its single field, so two events with the same value are equal; Idle
 * has one instance and compares by identity. The no-argument constructor is private, and the
 * nested events reach it through the public marker constructor.
 */
package com.torvatec.chargenow.presentation.views.settings.settings;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Possible events that may happen during interacting with the settings screen.
 */

public abstract class SettingsEvent {
  private SettingsEvent() {
  }

  /**
   * The marker argument is ignored; the nested events pass null.
   */
  public SettingsEvent(DefaultConstructorMarker marker) {
    this();
  }

  public static final class ShowHotlineNumber extends SettingsEvent {
    @NotNull
    private final String phoneNumber;

    @NotNull
        
    public final String getPhoneNumber() {
      return this.phoneNumber;
    }

    /**
     * Throws on a null number, so phoneNumber is never null.
     */
    public ShowHotlineNumber(@NotNull String phoneNumber) {
      super((DefaultConstructorMarker)null);
      Intrinsics.checkNotNullParameter(phoneNumber, "phoneNumber");
      this.phoneNumber = phoneNumber;
    }

    @Override
    @NotNull
    public String toString() {
      return "ShowHotlineNumber(phoneNumber=" + this.phoneNumber + ")";
    }

    @Override
    public int hashCode() {
      String value = this.phoneNumber;
      // Hash of the number, matching equals, which compares the numbers.
      return value != null ? value.hashCode() : 0;
    }

    @Override
    public boolean equals(@Nullable Object other) {
      if (this != other) {
        if (other instanceof ShowHotlineNumber) {
          ShowHotlineNumber that = (ShowHotlineNumber)other;
          if (Intrinsics.areEqual(this.phoneNumber, that.phoneNumber)) {
            return true;
          }
        }

        return false;
      } else {
        return true;
      }
    }
  }

  public static final class ShowPricing extends SettingsEvent {
    private final boolean show;

    public final boolean getShow() {
      return this.show;
    }

    /**
     * true means the pricing entry should be visible; the presenter derives it from the contract's
     * pricing display state.
     */
    public ShowPricing(boolean show) {
      super((DefaultConstructorMarker)null);
      this.show = show;
    }

    @Override
    @NotNull
    public String toString() {
      return "ShowPricing(show=" + this.show + ")";
    }

    @Override
    public int hashCode() {
      boolean value = this.show;
      // Both branches give 1 for true, so true hashes to 1 and false to 0, consistent with equals
      // comparing the flag.
      return value ? 1 : (value ? 1 : 0);
    }

    @Override
    public boolean equals(@Nullable Object other) {
      if (this != other) {
        if (other instanceof ShowPricing) {
          ShowPricing that = (ShowPricing)other;
          if (this.show == that.show) {
            return true;
          }
        }

        return false;
      } else {
        return true;
      }
    }
  }

  public static final class UserLoggedIn extends SettingsEvent {
    private final boolean loggedIn;

    public final boolean isLoggedIn() {
      return this.loggedIn;
    }

    /**
     * Produced both for each observed sign-in state and, with false, after a successful logout.
     */
    public UserLoggedIn(boolean loggedIn) {
      super((DefaultConstructorMarker)null);
      this.loggedIn = loggedIn;
    }

    @Override
    @NotNull
    public String toString() {
      return "UserLoggedIn(loggedIn=" + this.loggedIn + ")";
    }

    @Override
    public int hashCode() {
      boolean value = this.loggedIn;
      // true hashes to 1 and false to 0, matching equals on the flag.
      return value ? 1 : (value ? 1 : 0);
    }

    @Override
    public boolean equals(@Nullable Object other) {
      if (this != other) {
        if (other instanceof UserLoggedIn) {
          UserLoggedIn that = (UserLoggedIn)other;
          if (this.loggedIn == that.loggedIn) {
            return true;
          }
        }

        return false;
      } else {
        return true;
      }
    }
  }

  /**
   * Single shared instance, emitted when there is nothing to show, for example an empty hotline
   * number.
   */
  public static final class Idle extends SettingsEvent {
    @NotNull
    public static final Idle instance;

    static {
      Idle idle = new Idle();
      instance = idle;
    }

    private Idle() {
      super((DefaultConstructorMarker)null);
    }
  }
}
