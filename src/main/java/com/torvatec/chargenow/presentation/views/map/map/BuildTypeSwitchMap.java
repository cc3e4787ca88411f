package com.torvatec.chargenow.presentation.views.map.map;

import com.torvatec.chargenow.config.BuildType;

public final class BuildTypeSwitchMap {
    // Maps each build type's ordinal to the case number used when switching on it
    public static final int[] BUILD_TYPE_CASES = new int[BuildType.values().length];

    static {
        BUILD_TYPE_CASES[BuildType.BETA.ordinal()] = 1;
        BUILD_TYPE_CASES[BuildType.DEBUG.ordinal()] = 2;
        BUILD_TYPE_CASES[BuildType.RELEASE.ordinal()] = 3;
    }
}
