/*
 * Converts UserParameters into a User, carrying companyCodeId over as companyCode.
 */
package com.torvatec.chargenow.user;

public final class UserMappingKt {

    public static final User toUser(UserParameters parameters) {
        return createUser(parameters);
    }

    private static final User createUser(UserParameters parameters) {
        // User takes userId first while UserParameters takes companyCodeId first, so the arguments
        // are reordered here by name.
        return new User(
                parameters.getUserId(),
                parameters.getOemId(),
                parameters.getCompanyCodeId()
        );
    }
}
