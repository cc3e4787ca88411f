/*
 * Models each state the login screen can show. Started, Success, Idle and InvalidState each have
 * one shared instance with no data and no equals override, so they compare by identity.
 * NoContractsError carries a message and a button flag and compares by value. Every subclass calls
 * the marker constructor, which delegates to the private one.
 */
package com.torvatec.chargenow.presentation.views.login;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class LoginState {

   private LoginState() {}

   public LoginState(DefaultConstructorMarker marker) {
      this();
   }

   /**
    * Built by toLoginState for an IllegalArgumentError; both the text and the button flag depend
    * on the brand.
    */
   public static final class NoContractsError extends LoginState {

      @NotNull
      private final String message;
      /**
       * Tells the view whether to offer the add-contract button.
       */
      private final boolean showAddContractButton;


      public NoContractsError(@NotNull String  message, boolean  showAddContractButton) {
         super((DefaultConstructorMarker)null);
         Intrinsics.checkNotNullParameter(message, "message");
         this.message = message;
         this.showAddContractButton = showAddContractButton;
      }

      @NotNull
      public final String getMessage() {
         return this.message;
      }

      public final boolean getShowAddContractButton() {
         return this.showAddContractButton;
      }

      @Override
      @NotNull
      public String toString() {
         StringBuilder builder = new StringBuilder();
         builder.append("NoContractsError(message=");
         builder.append(this.message);
         builder.append(", showAddContractButton=");
         builder.append(this.showAddContractButton);
         builder.append(")");
         return builder.toString();
      }


      @Override
      public int hashCode() {
         String msg = this.message;
         // The hash is the message hash times 31, plus 1 when the flag is set; two errors with the
         // same text and different flags therefore differ by exactly 1.
         int result = (msg != null? msg.hashCode(): 0) * 31;
         boolean showContractButton = this.showAddContractButton;
         byte one = 1;
         byte showContraBTNinteger = showContractButton? one: 0;
         return result + showContraBTNinteger;
      }

      @Override
      public boolean equals(@Nullable Object obj) {
         if(this != obj) {
            if(obj instanceof LoginState.NoContractsError) {
               LoginState.NoContractsError that = (LoginState.NoContractsError)obj;
               if(Intrinsics.areEqual(this.message, that.message) && this.showAddContractButton == that.showAddContractButton) {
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
    * Emitted when sign-in succeeds and the user is registered.
    */
   public static final class Success extends LoginState {

      @NotNull
      public static final LoginState.Success INSTANCE = new LoginState.Success();


      private Success() {
         super((DefaultConstructorMarker)null);
      }
   }

   /**
    * Emitted for each authorization response as soon as it is handed on.
    */
   public static final class Started extends LoginState {

      @NotNull
      public static final LoginState.Started INSTANCE = new LoginState.Started();


      private Started() {
         super((DefaultConstructorMarker)null);
      }
   }

   /**
    * Emitted when the response state did not match the request and the invalid-state flag is on.
    */
   public static final class InvalidState extends LoginState {

      @NotNull
      public static final LoginState.InvalidState INSTANCE = new LoginState.InvalidState();


      private InvalidState() {
         super((DefaultConstructorMarker)null);
      }
   }

   /**
    * Emitted when sign-in fails, when the user is not registered, or when an error maps to nothing
    * more specific.
    */
   public static final class Idle extends LoginState {

      @NotNull
      public static final LoginState.Idle INSTANCE = new LoginState.Idle();


      private Idle() {
         super((DefaultConstructorMarker)null);
      }
   }
}
