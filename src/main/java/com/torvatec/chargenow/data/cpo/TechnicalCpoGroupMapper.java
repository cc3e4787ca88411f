package com.torvatec.chargenow.data.cpo;

import com.torvatec.chargenow.availability.TechnicalCpoGroup;

import org.jetbrains.annotations.NotNull;

/**
 * Converts between the domain group and the stored entity, field by field.
 */
public final class TechnicalCpoGroupMapper {

    /**
     * Map {@link TechnicalCpoGroupEntity} to {@link TechnicalCpoGroup}
     *
     * @param technicalCpoGroupEntity which for mapping
     * @return mapped {@link TechnicalCpoGroup}
     */
    @NotNull
    public static TechnicalCpoGroup toTechnicalCpoGroup(@NotNull TechnicalCpoGroupEntity technicalCpoGroupEntity) {
        return copyToGroup(technicalCpoGroupEntity);
    }

    /**
     * Map {@link TechnicalCpoGroup} to {@link TechnicalCpoGroupEntity}
     *
     * @param technicalCpoGroup which for mapping
     * @return mapped {@link TechnicalCpoGroupEntity}
     */
    @NotNull
    public static TechnicalCpoGroupEntity toTechnicalCpoGroupEntity(@NotNull TechnicalCpoGroup technicalCpoGroup) {
        return copyToEntity(technicalCpoGroup);
    }

    @NotNull
    private static TechnicalCpoGroup copyToGroup(@NotNull TechnicalCpoGroupEntity value) {
        // Copies name, preferred-partner flag and ids. A new field must be added here and in
        // copyToEntity, or it is lost on a save and load.
        return new TechnicalCpoGroup(value.getName(), value.isPreferredPartner(), value.getIds());
    }

    @NotNull
    private static TechnicalCpoGroupEntity copyToEntity(@NotNull TechnicalCpoGroup value) {
        // Mirror of copyToGroup. Both must list the same fields.
        return new TechnicalCpoGroupEntity(value.getName(), value.isPreferredPartner(), value.getIds());
    }
}
