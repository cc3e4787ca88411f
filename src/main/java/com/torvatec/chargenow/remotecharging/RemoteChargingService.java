package com.torvatec.chargenow.remotecharging;

import j.a.a.b.i_2;
import j.a.a.b.x;

import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * Start and permission checks are keyed by evseId; session lookup and the stop check are keyed by
 * sessionId.
 */
public interface RemoteChargingService {
	@NotNull
	i_2<Set<String>> getActiveSessionIds();

	@NotNull
	x<ChargingResult> getChargingSession(@NotNull String sessionId);

	boolean hasActiveSession();

	boolean isChargingAllowed(@NotNull String evseId);

	boolean isChargingStopped(@NotNull String sessionId);

	@NotNull
	x<ChargingResult> startCharging(@NotNull String evseId);
}
