/*
 * Describes one contract as parsed by Gson: its id, state, tariff id, optional activation time and
 * name, and the services attached to it.
 */
package com.torvatec.chargenow.data.openinformer

import com.google.gson.annotations.SerializedName

/**
 * services is null, not an empty list, when the JSON omits the key.
 */
data class ContractDto(
        @SerializedName("id")
        val id: String,
        @SerializedName("state")
        val contractState: ContractState,
        @SerializedName("activationDate")
        val activationDate: Long?,
        @SerializedName("tariffId")
        val tariffId: String,
        @SerializedName("name")
        val contractName: String?,
        @SerializedName("services")
        val services: List<ServiceDto>?
)
