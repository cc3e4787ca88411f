/*
 * Holds the metadata part of a service response, mapped by Gson from snake_case keys; plan time
 * and log id may be missing.
 */
package com.torvatec.chargenow.data.abrp

import com.google.gson.annotations.SerializedName

data class Metadata(
        @SerializedName("server_type") var serverType: String,
        @SerializedName("server") var server: String,
        @SerializedName("frontend") var frontend: String,
        @SerializedName("plan_time") var planTime: Double?,
        @SerializedName("log_id") var logId: Int?
)
