/*
 * Collects search filters through the PoiFilterTarget setters and holds them in private fields for
 * Gson to write out under the annotated keys. Several setters write to fields whose JSON key
 * differs from the setter name, so check the annotation before you rename anything.
 */
package com.torvatec.chargenow.data.poistaticdata

import com.google.gson.annotations.SerializedName

/**
 * Apart from the constructor or copy, nothing here sets language, valueAddedServices or
 * fallbackLanguage, and fallbackLanguage defaults to en.
 */
data class PoolFilterCriteria(
  @SerializedName("authenticationMethods")
  private var authenticationMethods: List<AuthenticationMethod>? = null,
  @SerializedName("cableAttachedTypes")
  private var cableAttachedTypes: List<CableAttachedType>? = null,
  @SerializedName("language")
  private var language: String? = null,
  @SerializedName("fallbackLanguage")
  private val fallbackLanguage: String = "en",
  @SerializedName("minPowerLevel")
  private var minPowerInKw: Int? = null,
  @SerializedName("maxPowerLevel")
  private var maxPowerInKw: Int? = null,
  @SerializedName("open24Hours")
  private var open24Hours: Boolean? = null,
  @SerializedName("paymentMethods")
  private var paymentMethods: List<PaymentMethod>? = null,
  @SerializedName("plugTypes")
  private var plugTypes: List<PlugType>? = null,
  @SerializedName("poolLocationTypes")
  private var poolLocationTypes: List<ParkingType>? = null,
  @SerializedName("valueAddedServices")
  private var valueAddedServices: List<Any>? = null,
  @SerializedName("dcsTcpoIds")
  private var technicalCpoGroupIds: List<String>? = null
) : PoiFilterTarget {

  /**
   * Each setter replaces the whole list or value, so passing null clears that filter.
   */
  override fun setPlugTypes(plugTypes: List<PlugType>?) {
    this.plugTypes = plugTypes
  }

  /**
   * Parking types are sent under the poolLocationTypes key.
   */
  override fun setParkingTypes(parkingTypes: List<ParkingType>?) {
    this.poolLocationTypes = parkingTypes
  }

  override fun setPaymentTypes(paymentTypes: List<PaymentMethod>?) {
    this.paymentMethods = paymentTypes
  }

  override fun setOpen24Hours(open24Hours: Boolean?) {
    this.open24Hours = open24Hours
  }

  /**
   * Attachment types fill the cableAttachedTypes key.
   */
  override fun setAttachmentTypes(attachmentTypes: List<CableAttachedType>?) {
    this.cableAttachedTypes = attachmentTypes
  }

  /**
   * The value is written to maxPowerLevel.
   */
  override fun setMaxPower(maxPower: Int?) {
    this.maxPowerInKw = maxPower
  }

  override fun setAuthenticationTypes(authenticationTypes: List<AuthenticationMethod>?) {
    this.authenticationMethods = authenticationTypes
  }

  /**
   * The value is written to minPowerLevel.
   */
  override fun setMinPower(minPower: Int?) {
    this.minPowerInKw = minPower
  }

  /**
   * Charge point IDs are stored in technicalCpoGroupIds and serialized under the dcsTcpoIds key.
   */
  override fun setChargePointIds(chargePointIds: List<String>?) {
    this.technicalCpoGroupIds = chargePointIds
  }
}
