/*
 * Remote charging contract: start charging at an evseId, fetch a session, stream active session
 * identifiers, and answer synchronous checks about sessions and permission to charge.
 */
package com.torvatec.chargenow.remotecharging;

import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.Single;

import java.util.Set;

import org.jetbrains.annotations.NotNull;

public interface RemoteChargingService {
	@NotNull
	Flowable<Set<String>> getActiveSessionIds();

	@NotNull
	Single<ChargingResult> getChargingSession(@NotNull String sessionId);

	boolean hasActiveSession();

	boolean isChargingAllowed(@NotNull String evseId);

	boolean isChargingStopped(@NotNull String sessionId);

	@NotNull
	Single<ChargingResult> startCharging(@NotNull String evseId);
}
