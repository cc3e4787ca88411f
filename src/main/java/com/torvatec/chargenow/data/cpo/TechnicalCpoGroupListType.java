package com.torvatec.chargenow.data.cpo;

import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * TypeToken which is used by GSON to deserialize the list of TechnicalCpoGroupEntity.
 */
public final class TechnicalCpoGroupListType extends TypeToken<List<? extends TechnicalCpoGroupEntity>> {
    /**
     * Keeps the generic list type for Gson in getTechnicalCpoGroups.
     */
    TechnicalCpoGroupListType() {
    }
}
