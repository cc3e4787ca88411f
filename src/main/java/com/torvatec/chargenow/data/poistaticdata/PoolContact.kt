/*
 * Contact details of a pool; Gson leaves any missing field null.
 */
package com.torvatec.chargenow.data.poistaticdata

import com.google.gson.annotations.SerializedName

data class PoolContact(
  @SerializedName("email")
  val email: String?,
  @SerializedName("name")
  val name: String?,
  @SerializedName("phone")
  val phone: String?
)
