/*
 * Feeds a RecyclerView one ChargePointSelectionItem row per ChargePointItem and runs start and
 * stop charging requests for a row's EVSE id. A row reports taps through a listener that calls its
 * holder's request methods. Each request subscribes on the IO scheduler and delivers its result on
 * the main thread. The result updates the row's charging flag and tells the ChargePointListener
 * the outcome with a string resource. Each request's Disposable is held by its holder and by the
 * adapter's shared CompositeDisposable, so recycling a row or calling clearSubscriptions cancels
 * it. The injected service, scheduler and disposable fields must be set before any row is bound.
 */
package com.torvatec.chargenow.presentation.views.charging.chargepointselection;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.torvatec.chargenow.DaggerInjector;
import com.torvatec.chargenow.remotecharging.ChargingResult;
import com.torvatec.chargenow.remotecharging.RemoteChargingService;
import com.torvatec.chargenow.user.UserService;
import com.torvatec.chargenow.config.SchedulerProvider;
import com.torvatec.chargenow.data.dynamicdata.ChargePointOperationalState;
import com.torvatec.chargenow.data.poistaticdata.ChargePoint;
import com.torvatec.chargenow.availability.ConnectorInformation;
import com.torvatec.chargenow.presentation.customviews.ChargePointSelectionItem;
import com.torvatec.chargenow.R;

import java.util.List;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;

public final class ChargePointAdapter extends RecyclerView.Adapter<ChargePointAdapter.ChargePointViewHolder> {
    /**
     * Shared by all holders: every request's Disposable is added here so that clearSubscriptions
     * can dispose all of them together. It is public so ChargePointAdapterInjector can assign it.
     */
    public CompositeDisposable compositeSubscription;
    private final ChargePointListener chargePointListener;
    /**
     * The current rows. It starts as an empty list and is only ever replaced as a whole by
     * setChargePoints.
     */
    private List<ChargePointItem> chargePoints;
    public UserService chargingStatusRepository;
    /**
     * These are public so ChargePointAdapterInjector can assign them, and they are read through
     * the getters below whenever a row binds or sends a request.
     */
    public RemoteChargingService remoteChargingService;
    public SchedulerProvider scheduleProvider;

    /**
     * Receives each request's outcome on the main thread, along with the EVSE id and a string
     * resource: either the success message or the error message chosen by getErrorMessageRes.
     */
    public interface ChargePointListener {
        void onStartResult(boolean success, @NotNull String evseId, int messageRes);

        void onStopResult(boolean success, @NotNull String evseId, int messageRes);
    }

    /**
     * Holds one row view and at most one pending request for it, because starting a new request
     * always cancels the previous one first.
     */
    public final class ChargePointViewHolder extends RecyclerView.ViewHolder {
        /**
         * Set when a request starts and reset to null only by cancelRequest.
         */
        private Disposable subscription;
        private final ChargePointSelectionItem view;
        /**
         * Created once per holder and attached to the view again on every bind, so taps on a
         * reused view reach this holder's request methods.
         */
        private final ChargePointSelectionItem.ChargingListener startStopListener = new ChargePointSelectionItem.ChargingListener() {
            @Override
            public void onStopCharging(@NotNull String evseId) {
                stopCharging(evseId);
            }

            @Override
            public void onStartCharging(@NotNull String evseId) {
                startCharging(evseId);
            }
        };

        public ChargePointViewHolder(@NotNull ChargePointSelectionItem chargePointSelectionItem) {
            super(chargePointSelectionItem);
            this.view = chargePointSelectionItem;
        }

        // Returns the error message resource, or null when the request succeeded.
        private final Integer getErrorMessageRes(ChargingResult result) {
            Integer messageRes;
            if (result instanceof ChargingResult.Success) {
                messageRes = null;
            } else {
                // A result that is neither Success nor RemoteChargingError throws, so a new
                // ChargingResult subtype fails at once instead of silently showing no message.
                if (!(result instanceof ChargingResult.RemoteChargingError)) {
                    throw new NoWhenBranchMatchedException();
                }
                ChargingResult.ErrorType errorType = ((ChargingResult.RemoteChargingError) result).getErrorType();
                int res;
                // Each ErrorType picks its own message resource, and a value not listed here
                // throws the same exception as an unknown result type.
                switch (errorType) {
                    case AUTHENTICATION_FAILED:
                        res = R.string.app_charging_authentication_error;
                        break;
                    case CHARGE_POINT_NOT_REACHABLE:
                        res = R.string.app_charging_charge_point_not_reachable;
                        break;
                    case GENERAL_ERROR:
                        res = R.string.app_charging_general_error;
                        break;
                    case INTERNAL_ERROR:
                        res = R.string.app_charging_internal_error;
                        break;
                    default:
                        throw new NoWhenBranchMatchedException();
                }
                messageRes = res;
            }
            return messageRes;
        }

        /**
         * Returns early without a request when the service's check for this EVSE id is true.
         * Otherwise it drops this holder's pending request, subscribes on the IO scheduler,
         * observes on the main thread, and registers the new subscription with the shared
         * composite.
         */
        private final void startCharging(String evseId) {
            if (ChargePointAdapter.this.getRemoteChargingService().isChargingStopped(evseId)) {
                String logMessage = "Start charging request already active for " + evseId + ".";
                return;
            }
            // Cancelling first keeps at most one request per holder, so a slower earlier result
            // can no longer overwrite the row after a newer tap.
            cancelRequest();
            String logMessage = "Starting charging request for " + evseId + ".";
            this.subscription = ChargePointAdapter.this.getRemoteChargingService().getChargingSession(evseId).subscribeOn(ChargePointAdapter.this.getScheduleProvider().getIoScheduler()).observeOn(ChargePointAdapter.this.getScheduleProvider().getMainThreadScheduler()).subscribe(result -> {
                boolean success = result instanceof ChargingResult.Success;
                Integer errorRes = getErrorMessageRes(result);
                // Success has no error resource, so the start-success message is used. For
                // example, a RemoteChargingError with AUTHENTICATION_FAILED gives success=false
                // with app_charging_authentication_error.
                int messageRes = errorRes != null ? errorRes.intValue() : R.string.start_charging_success;
                // The row shows charging only when the start result is a Success.
                this.view.setCharging(success);
                ChargePointAdapter.this.chargePointListener.onStartResult(success, evseId, messageRes);
            });
            // Registering with the shared composite lets cancelRequest and clearSubscriptions
            // dispose this request later.
            Disposable disposable = this.subscription;
            if (disposable != null) {
                ChargePointAdapter.this.getCompositeSubscription().add(disposable);
            }
        }

        /**
         * Uses the same guard, cancellation, threading and registration as startCharging, but
         * reports through onStopResult with the stop-success message when no error is present.
         */
        private final void stopCharging(String evseId) {
            if (ChargePointAdapter.this.getRemoteChargingService().isChargingStopped(evseId)) {
                String logMessage = "Stop charging request already active for " + evseId + ".";
                return;
            }
            cancelRequest();
            String logMessage = "Stopping charging request for " + evseId + ".";
            this.subscription = ChargePointAdapter.this.getRemoteChargingService().startCharging(evseId).subscribeOn(ChargePointAdapter.this.getScheduleProvider().getIoScheduler()).observeOn(ChargePointAdapter.this.getScheduleProvider().getMainThreadScheduler()).subscribe(result -> {
                boolean success = result instanceof ChargingResult.Success;
                Integer errorRes = getErrorMessageRes(result);
                int messageRes = errorRes != null ? errorRes.intValue() : R.string.stop_charging_success;
                // The flag is the inverse of success: a successful stop clears the charging flag,
                // and a failed stop leaves the row showing charging.
                this.view.setCharging(!success);
                ChargePointAdapter.this.chargePointListener.onStopResult(success, evseId, messageRes);
            });
            Disposable disposable = this.subscription;
            if (disposable != null) {
                ChargePointAdapter.this.getCompositeSubscription().add(disposable);
            }
        }

        /**
         * Runs on every bind, including when a recycled holder is reused. It resets the charging
         * flag from the service's answer for this EVSE id, then the row data, then the listener.
         */
        public final void bindChargePoint(@NotNull ChargePoint chargePoint, @NotNull List<ConnectorInformation> list, @NotNull ChargePointOperationalState chargePointOperationalState) {
            this.view.setCharging(ChargePointAdapter.this.getRemoteChargingService().isChargingAllowed(chargePoint.getEvseId()));
            this.view.setData(chargePoint, list, chargePointOperationalState);
            this.view.setStartStopListener(this.startStopListener);
        }

        /**
         * CompositeDisposable.remove also disposes the request, so its result callback never runs
         * afterwards. The method does nothing when no request is pending.
         */
        public final void cancelRequest() {
            Disposable disposable = this.subscription;
            if (disposable != null) {
                ChargePointAdapter.this.getCompositeSubscription().remove(disposable);
                this.subscription = null;
            }
        }
    }

    /**
     * Requests injection for this adapter's fields from the app component. The list starts empty,
     * so getItemCount returns 0 until setChargePoints runs.
     */
    public ChargePointAdapter(@NotNull ChargePointListener chargePointListener) {
        super();
        this.chargePointListener = chargePointListener;
        DaggerInjector.Companion.getInstance().getAppComponent().inject(this);
        this.chargePoints = CollectionsKt.emptyList();
    }

    /**
     * Disposes every request registered by any holder but keeps the composite usable, so later
     * taps can still start new requests.
     */
    public final void clearSubscriptions() {
        CompositeDisposable compositeDisposable = this.compositeSubscription;
        compositeDisposable.clear();
    }

    @Override
    public int getItemCount() {
        return this.chargePoints.size();
    }

    @NotNull
    public final CompositeDisposable getCompositeSubscription() {
        return this.compositeSubscription;
    }

    @NotNull
    public final RemoteChargingService getRemoteChargingService() {
        return this.remoteChargingService;
    }

    @NotNull
    public final SchedulerProvider getScheduleProvider() {
        return this.scheduleProvider;
    }

    /**
     * An item's id is its position, so the third row has id 2, whichever charge point it shows.
     */
    @Override
    public long getItemId(int position) {
        return (long) position;
    }

    @Override
    public void onBindViewHolder(@NotNull ChargePointViewHolder chargePointViewHolder, int position) {
        // getOrNull returns null for a position outside the list, so an out-of-range position
        // binds nothing instead of throwing.
        ChargePointItem chargePointItem = CollectionsKt.getOrNull(this.chargePoints, position);
        if (chargePointItem != null) {
            chargePointViewHolder.bindChargePoint(chargePointItem.getChargePoint(), chargePointItem.getConnectorInformation(), chargePointItem.getOperationalState());
        }
    }

    @Override
    @NotNull
    public ChargePointViewHolder onCreateViewHolder(@NotNull ViewGroup viewGroup, int viewType) {
        Context context = viewGroup.getContext();
        ChargePointSelectionItem chargePointSelectionItem = new ChargePointSelectionItem(context);
        // The values -1 and -2 are MATCH_PARENT and WRAP_CONTENT: the row takes the parent's full
        // width and a height that fits its content.
        chargePointSelectionItem.setLayoutParams(new ViewGroup.LayoutParams(-1, -2));
        return new ChargePointViewHolder(chargePointSelectionItem);
    }

    @Override
    public void onViewRecycled(@NotNull ChargePointViewHolder chargePointViewHolder) {
        // A recycled holder will next show another charge point, so its pending request is
        // cancelled before its result can update the reused view.
        super.onViewRecycled(chargePointViewHolder);
        chargePointViewHolder.cancelRequest();
    }

    /**
     * Keeps the caller's list reference as is, without copying, and redraws every row.
     */
    public final void setChargePoints(@NotNull List<ChargePointItem> list) {
        this.chargePoints = list;
        notifyDataSetChanged();
    }
}
