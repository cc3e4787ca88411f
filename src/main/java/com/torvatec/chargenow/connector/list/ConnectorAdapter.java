/*
 * Shows charging connectors in a RecyclerView, one ConnectorItem row per connector. Callers push
 * data through updateConnectors. It drops connectors whose plug type is UNKNOWN, replaces a
 * missing power level with 0, stores the rest as small value containers and redraws the whole
 * list. One operational state is kept beside the list and passed into every bind, so all rows show
 * the same charge point state rather than a state per connector.
 */
package com.torvatec.chargenow.connector.list;

import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.torvatec.chargenow.data.dynamicdata.ChargePointOperationalState;
import com.torvatec.chargenow.data.poistaticdata.CurrentType;
import com.torvatec.chargenow.data.poistaticdata.PlugType;
import com.torvatec.chargenow.availability.ConnectorInformation;
import com.torvatec.chargenow.presentation.customviews.connector.ConnectorItem;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public final class ConnectorAdapter extends RecyclerView.Adapter<ConnectorAdapter.ConnectorViewHolder> {
    /**
     * Replaced as a whole by updateConnectors, never changed in place; it starts empty, so the
     * list shows no rows until the first update.
     */
    private List<ConnectorDataContainer> items = new ArrayList<>();

    /**
     * Starts as UNKNOWN so that rows bound before any update still get a non-null state.
     */
    @NonNull
    private ChargePointOperationalState operationalState = ChargePointOperationalState.UNKNOWN;


    @Override
    public void onBindViewHolder(@NonNull final ConnectorViewHolder holder, final int position) {
        // RecyclerView only passes positions from 0 to getItemCount() - 1, so the get calls stay
        // within the current list.
        holder.bind(items.get(position).getPlugType(), items.get(position).getChargingSpeed(), items.get(position).getPhaseType(), operationalState);
    }

    @NonNull
    @Override
    public ConnectorViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
        // The row is built in code, without a layout to inflate, and every row is of this one
        // type, so viewType is not used; the row fills the list's width and its height wraps its
        // content.
        ConnectorItem item = new ConnectorItem(parent.getContext());
        item.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ConnectorViewHolder(item);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public final void updateConnectors(@NonNull final List<ConnectorInformation> newItems, @NonNull final ChargePointOperationalState operationalState) {
        // The state is stored before the list is rebuilt, and both reach the screen together at
        // the notify call below.
        this.operationalState = operationalState;

        // Example: three connectors, one with plug UNKNOWN and one with a null power level, give
        // two rows, the second with speed 0. Positions then refer to this filtered list, so they
        // differ from indexes into newItems whenever something was dropped.
        items = newItems.stream()
                .filter(connectorInformation -> connectorInformation.getConnectorType() != PlugType.UNKNOWN)
                .map(connector -> new ConnectorDataContainer(connector.getConnectorType(), connector.getPowerLevel() != null ? connector.getPowerLevel() : 0, connector.getPhaseType()))
                .collect(Collectors.toList());
        // Every row is rebound because the state change affects all rows, even when the connector
        // list itself is unchanged.
        notifyDataSetChanged();
    }

    public final class ConnectorViewHolder extends RecyclerView.ViewHolder {
        private final ConnectorItem item;

        public ConnectorViewHolder(@NonNull final ConnectorItem view) {
            super(view);
            item = view;
        }

        public final void bind(@NonNull final PlugType plugType, final int chargingSpeed, @NonNull final CurrentType phase, @NonNull final ChargePointOperationalState operationalState) {
            item.setData(plugType, chargingSpeed, phase, operationalState);
        }
    }

    /**
     * Holds the three values a row needs; equals and hashCode cover all three fields.
     */
    private static final class ConnectorDataContainer {
        @NonNull
        private final PlugType plugType;

        private final int chargingSpeed;

        @NonNull
        private final CurrentType phaseType;

        public ConnectorDataContainer(@NonNull final PlugType plugType, final int chargingSpeed, @NonNull final CurrentType phaseType) {
            this.plugType = plugType;
            this.chargingSpeed = chargingSpeed;
            this.phaseType = phaseType;
        }

        @NonNull
        public final PlugType getPlugType() {
            return plugType;
        }

        public final int getChargingSpeed() {
            return chargingSpeed;
        }

        @NonNull
        public final CurrentType getPhaseType() {
            return phaseType;
        }

        @Override
        public boolean equals(final Object obj) {
            if (obj != this) {
                if (obj instanceof ConnectorDataContainer) {
                    final ConnectorDataContainer that = (ConnectorDataContainer) obj;
                    return this.plugType.equals(that.plugType) &&
                            this.chargingSpeed == that.chargingSpeed &&
                            this.phaseType.equals(that.phaseType);
                } else {
                    return false;
                }
            } else {
                return true;
            }
        }

        @Override
        public int hashCode() {
            // Combines the fields with multiplier 31. For example, plug hash 5, speed 22 and phase
            // hash 7 give (5*31+22)*31+7 = 5494.
            return (this.plugType.hashCode() * 31 + this.chargingSpeed) * 31 + this.phaseType.hashCode();
        }

        @NonNull
        @Override
        public String toString() {
            return "ConnectorDataContainer(plugType=" + this.plugType + ", chargingSpeed=" + this.chargingSpeed + ", phaseType=" + this.phaseType + ')';
        }
    }
}
