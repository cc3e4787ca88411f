/*
 * Starts and stops remote charging at a charging point through a backend API, then polls the
 * session status until it settles. Each public request reads the current user id, fetches
 * credentials, marks the evse id as having an active request in a relay, calls the API, and passes
 * the response to a start or stop handler. Both handlers end in handleResponseStatus, which either
 * finishes or schedules another status poll with a growing delay. A session id is stored in the
 * repository after a start, and cleared on STOPPED, on a stop answered with 404, and on an error
 * status after a start. HTTP codes and status reasons are mapped to result error types and
 * reported to analytics as start or stop result events.
 */
package com.torvatec.chargenow.remotecharging

import com.torvatec.chargenow.data.auth.CredentialsProvider
import com.torvatec.chargenow.data.remotecharging.IRemoteChargingApi
import com.torvatec.chargenow.data.remotecharging.RemoteChargingRequest
import com.torvatec.chargenow.data.remotecharging.RemoteChargingResponse
import com.torvatec.chargenow.data.remotecharging.RemoteChargingResponse.Reason
import com.torvatec.chargenow.data.remotecharging.RemoteChargingResponse.SessionStatusCode
import com.torvatec.chargenow.exception.ExtendedRuntimeException
import com.torvatec.chargenow.analytics.AnalyticsEvent
import com.torvatec.chargenow.analytics.AnalyticsService
import com.torvatec.chargenow.config.SchedulerProvider
import com.torvatec.chargenow.remotecharging.ChargingResult.ErrorType.*
import com.torvatec.chargenow.user.UserService
import com.torvatec.chargenow.session.ChargingSessionRepository
import com.google.gson.GsonBuilder
import com.google.gson.JsonSyntaxException
import com.jakewharton.rxrelay3.BehaviorRelay
import io.reactivex.rxjava3.core.BackpressureStrategy
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Single
import retrofit2.Response
import java.net.HttpURLConnection
import java.util.LinkedHashSet
import java.util.concurrent.TimeUnit
import kotlin.math.min

class RemoteChargingServiceImpl(
        private val accessRepository: CredentialsProvider,
        private val remoteChargingApi: IRemoteChargingApi,
        private val schedulerProvider: SchedulerProvider,
        private val chargingSessionRepository: ChargingSessionRepository,
        private val userService: UserService,
        private val analyticsService: AnalyticsService
) : RemoteChargingService {

    /**
     * Holds the evse ids that currently have a request in flight. It starts as an empty set and is
     * replaced by a fresh copy on each change, so subscribers of getActiveSessionIds see whole
     * snapshots. Because it is a set, a second request for the same id adds nothing.
     */
    private val activeRequestsRelay: BehaviorRelay<Set<String>> = BehaviorRelay.createDefault(LinkedHashSet())

    /**
     * Sends a remote start for evseId. Without a logged-in user it returns AUTHENTICATION_FAILED
     * at once and never calls the API. Otherwise the work is deferred, so it runs again on each
     * subscription. Errors from credentials or the network are turned into results by
     * onErrorReturn, so the Single always succeeds and doOnSuccess releases the active-request
     * mark on both paths.
     */
    override fun getChargingSession(evseId: String): Single<ChargingResult> {

        analyticsService.trackEvent(AnalyticsEvent.StartChargingEvent)

        // Check if user is logged on
        val userId = userService.getCurrentUser()?.let { return@let it.id }
                ?: run {
                    trackTechnicalError(evseId, ChargingAction.START)
                    return Single.just(ChargingResult.RemoteChargingError(AUTHENTICATION_FAILED))
                }

        if (isChargingStopped(evseId)) {
            // An active request for this charging point is not treated as an error; continue anyway.
        }

        // The id is marked active only after credentials arrive. If getCredentials fails,
        // untrackActiveRequest still runs, which is harmless because removing an absent id leaves
        // the set unchanged.
        return Single
                .defer {
                    // Read credentials and call RemoteChargingAPI
                    // to remotely start charging
                    accessRepository
                            .getCredentials()
                            .flatMap { connectorx ->
                                trackActiveRequest(evseId)
                                remoteChargingApi.remoteChargingStart(
                                        connectorx.oemSubscriptionKey,
                                        connectorx.dcsAuthorizationToken,
                                        connectorx.oemAuthenticationToken,
                                        userId,
                                        RemoteChargingRequest(evseId)
                                )
                            }
                            .flatMap { response ->
                                handleStartResponse(evseId, userId, response)
                            }
                            .onErrorReturn { e ->
                                trackTechnicalError(evseId, ChargingAction.START)
                                // Any throwable here, including one raised while polling, becomes
                                // a RemoteChargingError and is reported as a technical error for
                                // START.
                                mapThrowableToResult(e)
                            }
                            // Release the active request
                            .doOnSuccess { untrackActiveRequest(evseId) }
                            .doOnDispose { untrackActiveRequest(evseId) }
                            .subscribeOn(schedulerProvider.ioScheduler)
                            .observeOn(schedulerProvider.mainThreadScheduler)
                }
    }

    override fun hasActiveSession(): Boolean = chargingSessionRepository.hasActiveSession()

    /**
     * True when the repository holds a stored session for this evse id, which is what the stop
     * request below requires before it calls the API.
     */
    override fun isChargingAllowed(evseId: String): Boolean =
            chargingSessionRepository.containsSession(evseId)

    /**
     * Reads the active-request set, not the session repository, so this is true only while a start
     * or stop call for evseId is in flight.
     */
    override fun isChargingStopped(evseId: String): Boolean {
        return activeRequestsRelay.value?.run {
            contains(evseId)
        } ?: false
    }

    /**
     * Sends a remote stop for evseId using the session id stored by a previous start. Without a
     * user, or without a stored session, it returns AUTHENTICATION_FAILED without calling the API.
     * The rest mirrors the start flow: deferred, errors mapped to results, and the active mark
     * released on success or dispose.
     */
    override fun startCharging(evseId: String): Single<ChargingResult> {

        analyticsService.trackEvent(AnalyticsEvent.StopChargingEvent)

        // Check if user is logged on
        val userId = userService.getCurrentUser()?.let { return@let it.id }
                ?: run {
                    trackTechnicalError(evseId, ChargingAction.STOP)
                    return Single.just(ChargingResult.RemoteChargingError(AUTHENTICATION_FAILED))
                }

        // Check for existing session
        if (!chargingSessionRepository.containsSession(evseId)) {
            trackTechnicalError(evseId, ChargingAction.STOP)
            return Single.just(ChargingResult.RemoteChargingError(AUTHENTICATION_FAILED))
        }

        if (isChargingStopped(evseId)) {
            // An active request for this charging point is not treated as an error; continue anyway.
        }

        // The session id is read once, before subscription. Every later poll in this flow uses
        // this value.
        val sessionId = chargingSessionRepository.getSessionId(evseId)
        return Single
                .defer {
                    // Read credentials and call RemoteChargingAPI
                    // to remotely stop charging
                    accessRepository
                            .getCredentials()
                            .flatMap { connectorx ->
                                trackActiveRequest(evseId)
                                remoteChargingApi.remoteChargingStop(
                                        connectorx.oemSubscriptionKey,
                                        connectorx.dcsAuthorizationToken,
                                        connectorx.oemAuthenticationToken,
                                        userId,
                                        sessionId,
                                        RemoteChargingRequest(evseId)
                                )
                            }
                            .flatMap { response -> handleStopResponse(evseId, userId, sessionId, response) }
                            .onErrorReturn { e ->
                                trackTechnicalError(evseId, ChargingAction.STOP)
                                mapThrowableToResult(e)
                            }
                            // Release the active request
                            .doOnSuccess { untrackActiveRequest(evseId) }
                            .doOnDispose { untrackActiveRequest(evseId) }
                            .subscribeOn(schedulerProvider.ioScheduler)
                            .observeOn(schedulerProvider.mainThreadScheduler)
                }
    }

    /**
     * Under LATEST backpressure, a slow consumer gets only the newest set and intermediate
     * snapshots are dropped.
     */
    override fun getActiveSessionIds(): Flowable<Set<String>> =
            activeRequestsRelay.toFlowable(BackpressureStrategy.LATEST)

    /**
     * Waits pollInterval ms, then fetches the status. A failed response or empty body ends the
     * flow with a mapped error without clearing the session. Otherwise handleResponseStatus may
     * call back here with a longer delay. The shown code places no limit on the number of polls,
     * so polling stops only on a final status, a failed response, an error or disposal.
     */
    private fun pollChargingStatus(
            evseId: String,
            userId: String,
            sessionId: String,
            action: ChargingAction,
            pollInterval: Long): Single<ChargingResult> {

        return waitForMillis(pollInterval)
                .flatMap {
                    // Read credentials and call RemoteChargingAPI
                    // to get the current remote charging status
                    accessRepository
                            .getCredentials()
                            .flatMap { connectorx ->
                                remoteChargingApi.remoteChargingStatus(
                                        connectorx.oemSubscriptionKey,
                                        connectorx.dcsAuthorizationToken,
                                        connectorx.oemAuthenticationToken,
                                        userId,
                                        sessionId
                                )
                            }
                            .flatMap { response ->
                                if (!response.isSuccessful) {
                                    return@flatMap completeWith(mapResponse(evseId, action, response), evseId, false)
                                }

                                if (response.body() == null) {
                                    return@flatMap completeWith(mapResponse(evseId, action, response), evseId, false)
                                }

                                // Grows the delay by a step up to a cap. Starting from
                                // POLL_DEFAULT_DELAY, the waits are 0, 1000, 2000, 3000, and then
                                // 3000 ms for every later poll, since min(3000 + 1000, 3000) =
                                // 3000.
                                val newDelay = min(pollInterval + POLL_STEP, POLL_MAX_DELAY)

                                // Handle response and poll again if needed
                                return@flatMap handleResponseStatus(evseId, userId, sessionId, action, newDelay, response)
                            }
                }
    }

    /**
     * A non-2xx start, or a body without dcsSessionId, ends as a mapped error. Nothing is stored
     * in that case, so there is nothing to clear. With a 200 response and a null body,
     * mapResponseError sees no reason and yields GENERAL_ERROR.
     */
    private fun handleStartResponse(
            evseId: String,
            userId: String,
            response: Response<RemoteChargingResponse>): Single<ChargingResult> {

        val action = ChargingAction.START
        if (!response.isSuccessful) {
            return completeWith(mapResponse(evseId, action, response), evseId, false)
        }

        // The session is stored before the status is checked. An error status is then cleared by
        // handleResponseStatus, because action is START.
        val sessionId = response.body()?.data?.dcsSessionId
                ?: return completeWith(mapResponse(evseId, action, response), evseId, false)

        // We store the session independent of the failure / success of the remote charging service.
        storeSession(evseId, sessionId)

        // A delay of 0 means a pending status is polled right away.
        return handleResponseStatus(evseId, userId, sessionId, action, POLL_DEFAULT_DELAY, response)
    }

    /**
     * A 404 on stop is treated as success and clears the session. It is checked before
     * isSuccessful because 404 is not in the 2xx range.
     */
    private fun handleStopResponse(
            evseId: String,
            userId: String,
            sessionId: String,
            response: Response<RemoteChargingResponse>): Single<ChargingResult> {

        val action = ChargingAction.STOP

        // Special handling in case a 404 is returned from the backend
        if (response.code() == 404) {
            // The session is not known anymore, so charging is already stopped: clear the stored session.
            trackStatus(evseId, action)
            return completeWith(ChargingResult.Success, evseId, true)
        }

        if (!response.isSuccessful) {
            return completeWith(mapResponse(evseId, action, response), evseId, false)
        }

        if (response.body() == null) {
            return completeWith(mapResponse(evseId, action, response), evseId, false)
        }

        return handleResponseStatus(evseId, userId, sessionId, action, POLL_DEFAULT_DELAY, response)
    }

    /**
     * Wraps an already decided result. When clearSession is true, the repository entry is removed
     * as a side effect before the Single is built, not when it is subscribed.
     */
    private fun completeWith(result: ChargingResult, evseId: String, clearSession: Boolean): Single<ChargingResult> {

        // Clear the stored session only when requested
        if (clearSession) {
            clearSession(evseId)
        }

        return Single.just(result)
    }

    private fun clearSession(evseId: String) = chargingSessionRepository.removeSession(evseId)

    /**
     * Records the session with the current wall-clock time in milliseconds.
     */
    private fun storeSession(evseId: String, sessionId: String) =
            chargingSessionRepository.putActiveSession(evseId, sessionId, System.currentTimeMillis())

    /**
     * Only HTTP 200 reads the parsed body. Any other code, including another 2xx such as 201, goes
     * to the error-body parser. For such a code errorBody is null and the result is GENERAL_ERROR.
     */
    private fun mapResponse(
            evseId: String,
            action: ChargingAction,
            response: Response<RemoteChargingResponse>): ChargingResult.RemoteChargingError =
            when (response.code()) {
                HttpURLConnection.HTTP_OK -> {
                    // HTTP 200, but the response status reports an error
                    mapResponseError(evseId, action, response)
                }
                else ->
                    // Map the error body to a result
                    mapErrorResponse(evseId, action, response)
            }

    /**
     * Reports the body's status code and reason as a Failure event with HTTP 200. The reasons
     * CREDIT_NOTE, CREDIT_LIMIT_EXCEEDED, NO_CONNECTION and AUTHENTICATION_FAILED map to
     * CHARGE_POINT_NOT_REACHABLE. TECHNICAL_ERROR, any other reason, or a missing body map to
     * GENERAL_ERROR.
     */
    private fun mapResponseError(
            evseId: String,
            action: ChargingAction,
            response: Response<RemoteChargingResponse>): ChargingResult.RemoteChargingError {
        response.body()?.let { trackSuccess(evseId, action, it) }
        return when (response.body()?.status?.reason) {
            Reason.CREDIT_NOTE -> ChargingResult.RemoteChargingError(CHARGE_POINT_NOT_REACHABLE)
            Reason.CREDIT_LIMIT_EXCEEDED -> ChargingResult.RemoteChargingError(CHARGE_POINT_NOT_REACHABLE)
            Reason.NO_CONNECTION -> ChargingResult.RemoteChargingError(CHARGE_POINT_NOT_REACHABLE)
            Reason.AUTHENTICATION_FAILED -> ChargingResult.RemoteChargingError(CHARGE_POINT_NOT_REACHABLE)
            Reason.TECHNICAL_ERROR -> ChargingResult.RemoteChargingError(GENERAL_ERROR)
            else -> ChargingResult.RemoteChargingError(GENERAL_ERROR)
        }
    }

    /**
     * Parses the error body as a RemoteChargingResponse and picks an error type from the HTTP code
     * and reason. For example, 400 with NO_CONNECTION gives CHARGE_POINT_NOT_REACHABLE, 400 with
     * CREDIT_NOTE gives AUTHENTICATION_FAILED, 403 gives AUTHENTICATION_FAILED for any reason, and
     * 500 gives INTERNAL_ERROR.
     */
    private fun mapErrorResponse(
            evseId: String,
            action: ChargingAction,
            response: Response<RemoteChargingResponse>): ChargingResult.RemoteChargingError {
        val gson = GsonBuilder().create()
        var remoteChargingResponse: RemoteChargingResponse? = null
        try {
            // OkHttp's ResponseBody.string() consumes the body, so it can be read only once per
            // response. Gson returns null for a null string, and that case falls through to
            // GENERAL_ERROR.
            remoteChargingResponse =
                    gson.fromJson(response.errorBody()?.string(), RemoteChargingResponse::class.java)
        } catch (e: JsonSyntaxException) {
            // Malformed JSON is reported as a technical error and still ends as GENERAL_ERROR
            // below.
            trackTechnicalError(evseId, action)
        }

        if (remoteChargingResponse != null) {

            val reason = remoteChargingResponse.status.reason

            trackRemoteResponse(evseId, action, response.code(), remoteChargingResponse)

            return when (response.code()) {
                // A 404 maps VEHICLE_NOT_ON and UNKNOWN_SYSTEM_TYPE to AUTHENTICATION_FAILED;
                // other reasons give GENERAL_ERROR. A stop never reaches this branch because
                // handleStopResponse handles 404 first.
                HttpURLConnection.HTTP_NOT_FOUND -> when (reason) {
                    Reason.VEHICLE_NOT_ON -> ChargingResult.RemoteChargingError(AUTHENTICATION_FAILED)
                    Reason.UNKNOWN_SYSTEM_TYPE -> ChargingResult.RemoteChargingError(AUTHENTICATION_FAILED)
                    else -> ChargingResult.RemoteChargingError(GENERAL_ERROR)
                }
                HttpURLConnection.HTTP_FORBIDDEN -> ChargingResult.RemoteChargingError(AUTHENTICATION_FAILED)
                HttpURLConnection.HTTP_BAD_REQUEST -> when (reason) {
                    Reason.AUTHENTICATION_FAILED -> ChargingResult.RemoteChargingError(CHARGE_POINT_NOT_REACHABLE)
                    Reason.NO_CONNECTION -> ChargingResult.RemoteChargingError(CHARGE_POINT_NOT_REACHABLE)
                    Reason.TECHNICAL_ERROR -> ChargingResult.RemoteChargingError(CHARGE_POINT_NOT_REACHABLE)
                    Reason.CREDIT_NOTE -> ChargingResult.RemoteChargingError(AUTHENTICATION_FAILED)
                    Reason.CREDIT_LIMIT_EXCEEDED -> ChargingResult.RemoteChargingError(AUTHENTICATION_FAILED)
                    else -> ChargingResult.RemoteChargingError(GENERAL_ERROR)
                }
                HttpURLConnection.HTTP_INTERNAL_ERROR -> ChargingResult.RemoteChargingError(INTERNAL_ERROR)
                else -> ChargingResult.RemoteChargingError(GENERAL_ERROR)
            }
        }

        return ChargingResult.RemoteChargingError(GENERAL_ERROR)
    }

    /**
     * Decides from the body's status code whether the flow ends or polls again. AUTHORIZED ends in
     * success and keeps the session. STOPPED ends in success and clears it. CPO_ERROR, ERROR or a
     * missing status fall through to the mapped error. Any other code polls again after the given
     * delay.
     */
    private fun handleResponseStatus(
            evseId: String,
            userId: String,
            sessionId: String,
            action: ChargingAction,
            delay: Long,
            response: Response<RemoteChargingResponse>): Single<ChargingResult> {

        val remoteChargingStatus = response.body()?.status

        // Depending on the status we have to poll again
        when (remoteChargingStatus?.code) {
        // Successful
            SessionStatusCode.AUTHORIZED -> {
                trackStatus(evseId, action)
                return completeWith(ChargingResult.Success, evseId, false)
            }
        // Mapped to an error below
            SessionStatusCode.CPO_ERROR -> {
            }
            SessionStatusCode.ERROR -> {
            }
        // Timed out
            SessionStatusCode.STOPPED -> {
                // Tracked as success and the stored session is cleared
                trackStatus(evseId, action)
                return completeWith(ChargingResult.Success, evseId, true)
            }
            // A body or status that is null counts as an error, not as pending, so polling stops
            // here.
            null -> {
            }
        // Poll using a delay (IN_PROGRESS and the remaining pending status)
            else -> return pollChargingStatus(
                    evseId,
                    userId,
                    sessionId,
                    action,
                    delay)
        }

        // Any other status is mapped to an error; the stored session is cleared only for START
        return completeWith(mapResponse(evseId, action, response), evseId, action == ChargingAction.START)
    }

    /**
     * Without an explicit scheduler, RxJava's delay emits on the computation scheduler, so the
     * next status call starts there.
     */
    private fun waitForMillis(delay: Long): Single<Unit> =
            Single.just(Unit).delay(delay, TimeUnit.MILLISECONDS)

    private fun trackStatus(evseId: String, action: ChargingAction) =
            trackEvent(evseId, action, AnalyticsEvent.EventResult.SuccessResult)

    /**
     * Despite its name, this records a Failure event with HTTP 200 and the status code and reason
     * taken from the body.
     */
    private fun trackSuccess(evseId: String, action: ChargingAction, response: RemoteChargingResponse) {
        val remoteChargingStatus = response.status
        trackEvent(evseId, action, AnalyticsEvent.EventResult.Failure(
                HttpURLConnection.HTTP_OK,
                remoteChargingStatus.code.toString(),
                remoteChargingStatus.reason.toString()))
    }

    /**
     * Records a Failure event with the actual HTTP code and the status code and reason parsed from
     * the error body.
     */
    private fun trackRemoteResponse(evseId: String, action: ChargingAction, code: Int, response: RemoteChargingResponse) {
        val remoteChargingStatus = response.status
        trackEvent(evseId, action, AnalyticsEvent.EventResult.Failure(
                code,
                remoteChargingStatus.code.toString(),
                remoteChargingStatus.reason.toString()))
    }

    /**
     * Records a Failure event with no HTTP code or reason and the fixed code "TECHNICAL_ERROR".
     */
    private fun trackTechnicalError(evseId: String, action: ChargingAction) =
            trackEvent(evseId, action, AnalyticsEvent.EventResult.Failure(
                    null, "TECHNICAL_ERROR", null))

    /**
     * The action picks the analytics event type, remote start or remote stop, for the same result
     * payload.
     */
    private fun trackEvent(evseId: String, action: ChargingAction, result: AnalyticsEvent.EventResult) {
        val event = when (action) {
            ChargingAction.START -> {
                AnalyticsEvent.TrackRemoteStartResultEvent(
                        evseId,
                        result)
            }
            ChargingAction.STOP -> {
                AnalyticsEvent.TrackRemoteStopResultEvent(
                        evseId,
                        result)
            }
        }
        analyticsService.trackEvent(event)
    }

    /**
     * ExtendedRuntimeException becomes AUTHENTICATION_FAILED; every other throwable becomes
     * GENERAL_ERROR.
     */
    private fun mapThrowableToResult(throwable: Throwable): ChargingResult.RemoteChargingError {
        return if (throwable is ExtendedRuntimeException) {
            ChargingResult.RemoteChargingError(AUTHENTICATION_FAILED)
        } else {
            ChargingResult.RemoteChargingError(GENERAL_ERROR)
        }
    }

    /**
     * Locks on the relay so the read-copy-accept sequence cannot interleave with another add or
     * remove and lose an update. The set is copied, not mutated, so snapshots already emitted stay
     * unchanged.
     */
    private fun trackActiveRequest(evseId: String) = synchronized(activeRequestsRelay) {
        // Add the id of the evse station that has an active request
        val newValue = activeRequestsRelay.value?.toMutableSet() ?: LinkedHashSet()
        // With two requests for the same evse, the id is stored once, so whichever finishes first
        // removes it for both.
        newValue.add(evseId)
        activeRequestsRelay.accept(newValue)
    }

    private fun untrackActiveRequest(evseId: String) = synchronized(activeRequestsRelay) {
        // Remove the id of the evse station that has no active request anymore
        val newValue = activeRequestsRelay.value?.toMutableSet() ?: LinkedHashSet()
        newValue.remove(evseId)
        activeRequestsRelay.accept(newValue)
    }

    /**
     * Selects the analytics event type. After an error status, it also decides whether the stored
     * session is cleared: START clears it, STOP keeps it.
     */
    enum class ChargingAction {
        START,
        STOP
    }

    companion object {
        /**
         * With 0, the first status poll after a pending start or stop response runs without
         * waiting.
         */
        private const val POLL_DEFAULT_DELAY: Long = 0
        /**
         * Added to the previous wait for each further poll.
         */
        private const val POLL_STEP: Long = 1000
        /**
         * Upper bound on the wait between polls; once reached, every later poll waits this long.
         */
        private const val POLL_MAX_DELAY: Long = 3000
    }
}
