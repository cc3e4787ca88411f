/*
 * Events a legal screen can receive: terms HTML to show, an error to report, or the Idle singleton
 * for a finished action with nothing to display. Each data-carrying event compares and hashes by
 * its single field, while Idle has one shared instance.
 */
package com.torvatec.chargenow.presentation.views.settings.legal;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class LegalEvent {
  private LegalEvent() {
  }

  /**
   * The marker argument is ignored; the nested events pass null to reach the private no-argument
   * constructor.
   */
  public LegalEvent(DefaultConstructorMarker marker) {
    this();
  }

  public static final class ShowError extends LegalEvent {
    @NotNull
    private final Throwable throwable;

    @NotNull
        
    public final Throwable getThrowable() {
      return this.throwable;
    }

    /**
     * Throws if throwable is null, so the field is never null afterwards.
     */
    public ShowError(@NotNull Throwable throwable) {
      super((DefaultConstructorMarker)null);
      Intrinsics.checkNotNullParameter(throwable, "throwable");
      this.throwable = throwable;
    }

    @Override
    @NotNull
    public String toString() {
      return "ShowError(throwable=" + this.throwable + ")";
    }

    @Override
    public int hashCode() {
      // Same hash as the throwable, so events that are equal by the rule below hash alike.
      Throwable value = this.throwable;
      return value != null ? value.hashCode() : 0;
    }

    @Override
    public boolean equals(@Nullable Object other) {
      // Equal when it is the same object, or another ShowError whose throwable is equal by the
      // throwable's own equals.
      if (this != other) {
        if (other instanceof ShowError) {
          ShowError that = (ShowError)other;
          if (Intrinsics.areEqual(this.throwable, that.throwable)) {
            return true;
          }
        }

        return false;
      } else {
        return true;
      }
    }
  }

  public static final class ShowTerms extends LegalEvent {
    @NotNull
    private final String htmlString;

    @NotNull
        
    public final String getHtmlString() {
      return this.htmlString;
    }

    /**
     * Throws on null, so htmlString is always set.
     */
    public ShowTerms(@NotNull String htmlString) {
      super((DefaultConstructorMarker)null);
      Intrinsics.checkNotNullParameter(htmlString, "htmlString");
      this.htmlString = htmlString;
    }

    @Override
    @NotNull
    public String toString() {
      return "ShowTerms(htmlString=" + this.htmlString + ")";
    }

    @Override
    public int hashCode() {
      // Same hash as the HTML string, so two events carrying equal HTML hash alike.
      String value = this.htmlString;
      return value != null ? value.hashCode() : 0;
    }

    @Override
    public boolean equals(@Nullable Object other) {
      if (this != other) {
        if (other instanceof ShowTerms) {
          ShowTerms that = (ShowTerms)other;
          if (Intrinsics.areEqual(this.htmlString, that.htmlString)) {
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
   * Only one instance can exist because the constructor is private, and equals is not overridden,
   * so comparisons are by identity.
   */
  public static final class Idle extends LegalEvent {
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
