package com.torvatec.chargenow.presentation.views.map.map;

// Maps each entry point to the case index used when switching over it.
public final class EntryPointSwitchMap {

	/**
	 * Indexed by ordinal. Constants without an entry keep 0, which matches neither case 1 nor 2.
	 */
	public static final int[] $SwitchMap$com$bmw$chargenow$presentation$views$map$map$MapEntry$EntryPoint = new int[QrScannerOrigin.values().length];

	static {
		$SwitchMap$com$bmw$chargenow$presentation$views$map$map$MapEntry$EntryPoint[QrScannerOrigin.TAB_BAR.ordinal()] = 1;
		$SwitchMap$com$bmw$chargenow$presentation$views$map$map$MapEntry$EntryPoint[QrScannerOrigin.DEEP_LINK.ordinal()] = 2;
	}
}
