/*
 * Plain Gson-serialized record of a search item's name, address, id, location and timestamp,
 * stored under single-letter JSON keys.
 */
package com.torvatec.chargenow.data.searchitems

import com.google.android.gms.maps.model.LatLng
import com.google.gson.annotations.SerializedName

class StoredSearchItem(
    @SerializedName("b")
    var name: String,
    @SerializedName("d")
    var address: String,
    @SerializedName("e")
    var id: String,
    @SerializedName("f")
    var latLng: LatLng,
    @SerializedName("c")
    var timestamp: Long,
)
