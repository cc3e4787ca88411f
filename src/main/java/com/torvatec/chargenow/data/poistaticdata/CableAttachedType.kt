/*
 * Gson enum telling whether a cable is attached, with an UNKNOWN value.
 */
package com.torvatec.chargenow.data.poistaticdata

import com.google.gson.annotations.SerializedName

enum class CableAttachedType {

  @SerializedName("ATTACHED")
  ATTACHED,

  @SerializedName("UNKNOWN")
  UNKNOWN
}
