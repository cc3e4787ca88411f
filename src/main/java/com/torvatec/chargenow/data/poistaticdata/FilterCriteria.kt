/*
 * Holds a set of filter values that Gson writes under the JSON names in the annotations, so the
 * wire names differ from the Kotlin ones: minPowerInKw goes out as minPowerLevel and
 * technicalCpoGroupIds as dcsTcpoIds. Every field is a nullable private var that starts at null.
 * Callers fill fields through the PoiFilterTarget setters and read them back through the plain
 * getters. With Gson's default settings a field left null is omitted from the JSON.
 */
package com.torvatec.chargenow.data.poistaticdata

import com.google.gson.annotations.SerializedName

/**
 * As a data class with var properties, equals and hashCode cover every constructor field, so any
 * setter call changes the hash; do not mutate an instance while it is a key in a hash map or an
 * element of a hash set.
 */
data class FilterCriteria(
    @SerializedName("minPowerLevel") private var minPowerInKw: Int? = null,
    @SerializedName("maxPowerLevel") private var maxPowerInKw: Int? = null,
    @SerializedName("open24Hours") private var open24Hours: Boolean? = null,
    @SerializedName("excludedPoolIds") private var excludedPoolIds: List<String>? = null,
    @SerializedName("authenticationMethods") private var authenticationMethods: List<AuthenticationMethod>? = null,
    @SerializedName("cableAttachedTypes") private var cableAttachedTypes: List<CableAttachedType>? = null,
    @SerializedName("valueAddedServices") private var valueAddedServices: List<Any>? = null,
    @SerializedName("poolLocationTypes") private var poolLocationTypes: List<ParkingType>? = null,
    @SerializedName("plugTypes") private var plugTypes: List<PlugType>? = null,
    @SerializedName("paymentMethods") private var paymentMethods: List<PaymentMethod>? = null,
    @SerializedName("dcsTcpoIds") private var technicalCpoGroupIds: List<String>? = null
) : PoiFilterTarget {
    /**
     * Setter names follow PoiFilterTarget rather than the fields: setParkingTypes fills
     * poolLocationTypes and setPaymentTypes fills paymentMethods.
     */
    override fun setPlugTypes(plugTypes: List<PlugType>?) {
        this.plugTypes = plugTypes
    }

    override fun setParkingTypes(poolLocationTypes: List<ParkingType>?) {
        this.poolLocationTypes = poolLocationTypes
    }

    override fun setPaymentTypes(paymentMethods: List<PaymentMethod>?) {
        this.paymentMethods = paymentMethods
    }

    override fun setOpen24Hours(open24Hours: Boolean?) {
        this.open24Hours = open24Hours
    }

    override fun setAttachmentTypes(cableAttachedTypes: List<CableAttachedType>?) {
        this.cableAttachedTypes = cableAttachedTypes
    }

    override fun setMaxPower(maxPowerInKw: Int?) {
        this.maxPowerInKw = maxPowerInKw
    }

    override fun setAuthenticationTypes(authenticationMethods: List<AuthenticationMethod>?) {
        this.authenticationMethods = authenticationMethods
    }

    override fun setMinPower(minPowerInKw: Int?) {
        this.minPowerInKw = minPowerInKw
    }

    /**
     * The ids passed here are stored in technicalCpoGroupIds and serialized as dcsTcpoIds.
     */
    override fun setChargePointIds(technicalCpoGroupIds: List<String>?) {
        this.technicalCpoGroupIds = technicalCpoGroupIds
    }

    fun getAuthenticationMethods(): List<AuthenticationMethod>? = authenticationMethods

    fun getCableAttachedTypes(): List<CableAttachedType>? = cableAttachedTypes

    fun getMaxPowerInKw(): Int? = maxPowerInKw

    fun getMinPowerInKw(): Int? = minPowerInKw

    fun getOpen24Hours(): Boolean? = open24Hours

    fun getPaymentMethods(): List<PaymentMethod>? = paymentMethods

    fun getPlugTypes(): List<PlugType>? = plugTypes

    fun getPoolLocationTypes(): List<ParkingType>? = poolLocationTypes

    fun getTechnicalCpoGroupIds(): List<String>? = technicalCpoGroupIds

    /**
     * valueAddedServices has no setter in this class, so it is filled only through the constructor
     * or by Gson.
     */
    fun getValueAddedServices(): List<Any>? = valueAddedServices
}
