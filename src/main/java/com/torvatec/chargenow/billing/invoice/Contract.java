/*
 * Describes one contract: its id, activation date, state, tariff, optional names and card number,
 * a home-owner flag, and a mutable selection flag. It implements Parcelable so it can travel in
 * Android Parcels, and writeToParcel and ContractCreator must keep the same field order and
 * encodings. equals and hashCode include all nine fields, isSelected among them.
 */
package com.torvatec.chargenow.billing.invoice;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.torvatec.chargenow.data.openinformer.ContractState;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class Contract implements Parcelable {
    @NotNull
    private final String id;

    private final long activationDate;

    @NotNull
    private final ContractState state;

    @NotNull
    private final String tariffId;

    @Nullable
    private final String contractName;

    @Nullable
    private final String tariffName;

    @Nullable
    private final String cardNumber;

    private final boolean isHomeOwner;

    /**
     * The only mutable field. equals and hashCode read it, so calling setSelected on a Contract
     * held in a HashSet, or used as a HashMap key, leaves it filed under its old hash.
     */
    private boolean isSelected;

    /**
     * Android looks up this public static field by the name CREATOR when it reads a Contract back
     * from a Parcel.
     */
    public static final Creator<Contract> CREATOR = new ContractCreator();

    @Override
    public int describeContents() {
        // 0 means no file descriptors are written into the parcel.
        return 0;
    }

    public final long getActivationDate() {
        return this.activationDate;
    }

    @Nullable
    public final String getCardNumber() {
        return this.cardNumber;
    }

    @Nullable
    public final String getContractName() {
        return this.contractName;
    }

    @NotNull
    public final String getId() {
        return this.id;
    }

    @NotNull
    public final ContractState getState() {
        return this.state;
    }

    @Nullable
    public final String getTariffName() {
        return this.tariffName;
    }

    @NotNull
    public final String getTariffId() {
        return this.tariffId;
    }

    public final boolean isHomeOwner() {
        return this.isHomeOwner;
    }

    public final boolean isSelected() {
        return this.isSelected;
    }

    public final void setSelected(boolean selected) {
        this.isSelected = selected;
    }

    public Contract(@NotNull String id, long activationDate, @NotNull ContractState state, @NotNull String tariffId,
                    @Nullable String contractName, @Nullable String tariffName, @Nullable String cardNumber,
                    boolean isHomeOwner, boolean isSelected) {
        // Only id, state and tariffId are checked for null; the names and card number may be null.
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(state, "state");
        Intrinsics.checkNotNullParameter(tariffId, "tariffId");
        this.id = id;
        this.activationDate = activationDate;
        this.state = state;
        this.tariffId = tariffId;
        this.contractName = contractName;
        this.tariffName = tariffName;
        this.cardNumber = cardNumber;
        this.isHomeOwner = isHomeOwner;
        this.isSelected = isSelected;
    }

    // Default-argument constructor: bit 0x100 of the mask makes isSelected default to false.
    public Contract(String id, long activationDate, ContractState state, String tariffId, String contractName, String tariffName, String cardNumber, boolean isHomeOwner, boolean isSelected, int mask, DefaultConstructorMarker marker) {
        // Bits of the mask other than 0x100 are ignored and every other argument passes through as
        // given; marker is never read.
        this(id, activationDate, state, tariffId, contractName, tariffName, cardNumber, isHomeOwner, (mask & 256) != 0 ? false : isSelected);
    }

    @Override
    public void writeToParcel(@NotNull Parcel parcel, int flags) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        parcel.writeString(this.id);
        parcel.writeLong(this.activationDate);
        // The enum goes by name, so reading back needs ContractState to still have a constant of
        // that name.
        parcel.writeString(this.state.name());
        parcel.writeString(this.tariffId);
        parcel.writeString(this.contractName);
        parcel.writeString(this.tariffName);
        parcel.writeString(this.cardNumber);
        parcel.writeInt(this.isHomeOwner ? 1 : 0);
        parcel.writeInt(this.isSelected ? 1 : 0);
    }

    public static final class ContractCreator implements Parcelable.Creator<Contract> {
        @Override
        public Contract createFromParcel(@NotNull Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "in");
            // Reads in writeToParcel's order. Enum.valueOf throws IllegalArgumentException for an
            // unknown name, and a null id or tariffId read back is rejected by the constructor.
            // Any nonzero int reads as true: 1 gives true and 0 gives false.
            return new Contract(parcel.readString(), parcel.readLong(), (ContractState) Enum.valueOf(ContractState.class, parcel.readString()), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(), parcel.readInt() != 0, parcel.readInt() != 0);
        }

        @Override
        public Contract[] newArray(int size) {
            // Parcel uses this for typed arrays; every entry starts as null.
            return new Contract[size];
        }
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this != other) {
            if (other instanceof Contract) {
                Contract contract = (Contract) other;
                if (Intrinsics.areEqual(this.id, contract.id) && this.activationDate == contract.activationDate && Intrinsics.areEqual(this.state, contract.state) && Intrinsics.areEqual(this.tariffId, contract.tariffId) && Intrinsics.areEqual(this.contractName, contract.contractName) && Intrinsics.areEqual(this.tariffName, contract.tariffName) && Intrinsics.areEqual(this.cardNumber, contract.cardNumber) && this.isHomeOwner == contract.isHomeOwner && this.isSelected == contract.isSelected) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        String id = this.id;
        int result = ((id != null ? id.hashCode() : 0) * 31 + Long.hashCode(this.activationDate)) * 31;
        ContractState state = this.state;
        result = (result + (state != null ? state.hashCode() : 0)) * 31;
        String tariffId = this.tariffId;
        result = (result + (tariffId != null ? tariffId.hashCode() : 0)) * 31;
        String contractName = this.contractName;
        result = (result + (contractName != null ? contractName.hashCode() : 0)) * 31;
        String tariffName = this.tariffName;
        result = (result + (tariffName != null ? tariffName.hashCode() : 0)) * 31;
        String cardNumber = this.cardNumber;
        result = (result + (cardNumber != null ? cardNumber.hashCode() : 0)) * 31;
        result = (result + (this.isHomeOwner ? 1 : 0)) * 31;
        return result + (this.isSelected ? 1 : 0);
    }

    @Override
    @NotNull
    public String toString() {
        // Prints every field by name, in declaration order.
        return "Contract(id=" + this.id + ", activationDate=" + this.activationDate + ", state=" + this.state
                + ", tariffId=" + this.tariffId + ", contractName=" + this.contractName + ", tariffName="
                + this.tariffName + ", cardNumber=" + this.cardNumber + ", isHomeOwner=" + this.isHomeOwner
                + ", isSelected=" + this.isSelected + ")";
    }
}
