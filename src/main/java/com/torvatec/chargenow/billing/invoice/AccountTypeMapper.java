/*
 * Maps a UserProfile to its account type, for use as a reusable RxJava map step.
 */
package com.torvatec.chargenow.billing.invoice;

import com.torvatec.chargenow.data.openinformer.AccountType;
import com.torvatec.chargenow.user.UserProfile;

final class AccountTypeMapper<T, R> implements io.reactivex.rxjava3.functions.Function<UserProfile, AccountType> {

    /**
     * Stateless, so this one shared instance can serve every map call.
     */
    public static final AccountTypeMapper INSTANCE = new AccountTypeMapper();

    @Override
    public final AccountType apply(UserProfile userProfile) {
        return userProfile.getAccountType();
    }
}
