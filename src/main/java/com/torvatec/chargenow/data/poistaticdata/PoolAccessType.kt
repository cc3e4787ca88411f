/*
 * Gson enum of pool access kinds plus UNKNOWN; each JSON name equals its constant name.
 */
package com.torvatec.chargenow.data.poistaticdata

import com.google.gson.annotations.SerializedName

enum class PoolAccessType {

  @SerializedName("PRIVATE")
  PRIVATE,

  @SerializedName("RESTRICTED")
  RESTRICTED,

  @SerializedName("COMPANY")
  COMPANY,

  @SerializedName("PAYED")
  PAYED,

  @SerializedName("PUBLIC")
  PUBLIC,

  @SerializedName("UNKNOWN")
  UNKNOWN
}
