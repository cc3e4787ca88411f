/*
 * Keeps the signed-in user's name, user parameters and selected contract in a SharedPreferences,
 * one key per field. Each setter writes all fields of its object in one editor and applies it.
 * Each getter reads the keys back and rebuilds the object only when its required keys are present,
 * otherwise returning null. The contract state is saved as its enum ordinal and turned back into a
 * ContractState by contractStateAt, and clear removes every key this class writes.
 */
package com.torvatec.chargenow.preferences.session;

import android.content.SharedPreferences;

import com.torvatec.chargenow.data.openinformer.ContractState;
import com.torvatec.chargenow.billing.invoice.Contract;
import com.torvatec.chargenow.user.UserParameters;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SessionPreferences implements UserSessionStore {

    private static final String USER_NAME = "USER_NAME";
    private static final String USER_PARAMETERS_USER_ID = "USER_PARAMETERS_USER_ID";
    private static final String USER_PARAMETERS_OEM_ID = "USER_PARAMETERS_OEM_ID";
    private static final String USER_PARAMETERS_COMPANY_CODE = "USER_PARAMETERS_COMPANY_CODE";
    private static final String SELECTED_CONTRACT_ID = "SELECTED_CONTRACT_ID";
    private static final String SELECTED_CONTRACT_NAME = "SELECTED_CONTRACT_NAME";
    private static final String SELECTED_CONTRACT_TARIFF_NAME = "SELECTED_CONTRACT_TARIFF_NAME";
    private static final String SELECTED_CONTRACT_TARIFF_SHORT_NAME = "SELECTED_CONTRACT_TARIFF_SHORT_NAME";
    private static final String SELECTED_CONTRACT_TARIFF_ID_NAME = "SELECTED_CONTRACT_TARIFF_ID_NAME";
    private static final String SELECTED_CONTRACT_CARD_NUMBER = "SELECTED_CONTRACT_CARD_NUMBER";
    private static final String SELECTED_CONTRACT_IS_HOME_OWNER = "SELECTED_CONTRACT_IS_HOME_OWNER";

    @NotNull
    private final SharedPreferences preferences;

    public SessionPreferences(@NotNull SharedPreferences sharedPreferences) {
        Intrinsics.checkNotNullParameter(sharedPreferences, "sharedPreferences");
        this.preferences = sharedPreferences;
    }

    /**
     * Turns a stored ordinal back into a ContractState, so 1 yields values()[1]. An index below
     * zero, or at or past the number of constants, becomes an IllegalArgumentException naming the
     * index. Ordinals follow declaration order, so reordering or removing constants changes what
     * already stored numbers map to.
     */
    private final ContractState contractStateAt(int index) {
        ContractState[] states = ContractState.values();

        try {
            return states[index];
        } catch (ArrayIndexOutOfBoundsException exception) {
            throw new IllegalArgumentException("unknown value to get ContractState: " + index);
        }
    }

    /**
     * Returns false at the first null argument and true otherwise, including for an empty argument
     * list.
     */
    private final boolean allNonNull(Object... values) {
        for (Object elem : values) {
            if (elem == null) {
                return false;
            }
        }

        return true;
    }

    @Override
    public void setUserName(@NotNull String userName) {
        Intrinsics.checkNotNullParameter(userName, "userName");
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a following getUserName already sees the new value.
        preferences.edit().putString(USER_NAME, userName).apply();
    }

    @Override
    public void setSelectedContract(@NotNull Contract selectedContract) {
        Intrinsics.checkNotNullParameter(selectedContract, "selectedContract");
        // All seven fields go into one editor, so they are applied together. The state is written
        // as the decimal string of its ordinal. A null from any string getter clears that key
        // instead of storing a value, and getSelectedContract then reads it as null.
        preferences.edit().putString(SELECTED_CONTRACT_ID, selectedContract.getId()).putString(SELECTED_CONTRACT_NAME, selectedContract.getContractName()).putString(SELECTED_CONTRACT_TARIFF_NAME, selectedContract.getTariffName()).putString(SELECTED_CONTRACT_TARIFF_SHORT_NAME, String.valueOf(selectedContract.getState().ordinal())).putString(SELECTED_CONTRACT_TARIFF_ID_NAME, selectedContract.getTariffId()).putString(SELECTED_CONTRACT_CARD_NUMBER, selectedContract.getCardNumber()).putBoolean(SELECTED_CONTRACT_IS_HOME_OWNER, selectedContract.isHomeOwner()).apply();
    }

    @Override
    @Nullable
    public UserParameters getUserParameters() {
        String userId = preferences.getString(USER_PARAMETERS_USER_ID, (String)null);
        String oemId = preferences.getString(USER_PARAMETERS_OEM_ID, (String)null);
        String companyCodeId = preferences.getString(USER_PARAMETERS_COMPANY_CODE, (String)null);
        // All three ids must be stored, otherwise the result is null rather than a partly filled
        // object; the constructor takes them as company code, OEM id, user id.
        if (allNonNull(new Object[]{companyCodeId, oemId, userId})) {
            Intrinsics.checkNotNull(companyCodeId);
            Intrinsics.checkNotNull(oemId);
            Intrinsics.checkNotNull(userId);
            return new UserParameters(companyCodeId, oemId, userId);
        } else {
            return null;
        }
    }

    @Override
    public void clear() {
        // Removes the same eleven keys the setters write, in one editor; other keys in these
        // preferences stay.
        preferences.edit().remove(USER_NAME).remove(USER_PARAMETERS_USER_ID).remove(USER_PARAMETERS_OEM_ID).remove(USER_PARAMETERS_COMPANY_CODE).remove(SELECTED_CONTRACT_ID).remove(SELECTED_CONTRACT_NAME).remove(SELECTED_CONTRACT_TARIFF_NAME).remove(SELECTED_CONTRACT_TARIFF_SHORT_NAME).remove(SELECTED_CONTRACT_TARIFF_ID_NAME).remove(SELECTED_CONTRACT_CARD_NUMBER).remove(SELECTED_CONTRACT_IS_HOME_OWNER).apply();
    }

    @Override
    @Nullable
    public Contract getSelectedContract() {
        String id = preferences.getString(SELECTED_CONTRACT_ID, (String)null);
        String contractName = preferences.getString(SELECTED_CONTRACT_NAME, (String)null);
        String tariffName = preferences.getString(SELECTED_CONTRACT_TARIFF_NAME, (String)null);
        String tariffShortName = preferences.getString(SELECTED_CONTRACT_TARIFF_SHORT_NAME, (String)null);
        String tariffId = preferences.getString(SELECTED_CONTRACT_TARIFF_ID_NAME, (String)null);
        String cardNumber = preferences.getString(SELECTED_CONTRACT_CARD_NUMBER, (String)null);
        boolean isHomeOwner = preferences.getBoolean(SELECTED_CONTRACT_IS_HOME_OWNER, false);
        // Only id, stored state and tariff id are required; contract name, tariff name and card
        // number may be null, and a missing home-owner flag reads as false.
        if (allNonNull(new Object[]{id, tariffShortName, tariffId})) {
            // A state value that is not a decimal integer makes Integer.parseInt throw
            // NumberFormatException, which is not caught here.
            Intrinsics.checkNotNull(id);
            Intrinsics.checkNotNull(tariffShortName);
            // the state is stored as its ordinal under the tariff short name key
            ContractState state = this.contractStateAt(Integer.parseInt(tariffShortName));
            Intrinsics.checkNotNull(tariffId);

            // The 0L and false arguments are fixed here, so whatever the saved contract held in
            // those positions is not restored.
            return new Contract(id, 0L, state, tariffId, contractName, tariffName, cardNumber, isHomeOwner, false, 256, (DefaultConstructorMarker)null);
        } else {
            return null;
        }
    }

    @Override
    public void setUserParameters(@NotNull UserParameters userParameters) {
        Intrinsics.checkNotNullParameter(userParameters, "userParameters");
        preferences.edit().putString(USER_PARAMETERS_USER_ID, userParameters.getUserId()).putString(USER_PARAMETERS_OEM_ID, userParameters.getOemId()).putString(USER_PARAMETERS_COMPANY_CODE, userParameters.getCompanyCodeId()).apply();
    }

    @Override
    @Nullable
    public String getUserName() {
        // Null until a name is set and again after clear.
        return preferences.getString(USER_NAME, (String)null);
    }

}
