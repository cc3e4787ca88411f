/*
 * Session storage contract: setters persist user parameters, name and selected contract, getters
 * are nullable so callers must handle an empty session, and clear drops everything.
 */
package com.torvatec.chargenow.preferences.session;

import com.torvatec.chargenow.billing.invoice.Contract;
import com.torvatec.chargenow.user.UserParameters;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface UserSessionStore {

    void setUserParameters(@NotNull UserParameters userParameters);

    void setUserName(@NotNull String userName);

    void setSelectedContract(@NotNull Contract selectedContract);

    @Nullable
    UserParameters getUserParameters();

    @Nullable
    String getUserName();

    @Nullable
    Contract getSelectedContract();

    void clear();

}
