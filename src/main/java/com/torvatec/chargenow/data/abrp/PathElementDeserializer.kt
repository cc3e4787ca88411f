/*
 * Gson deserializer that reads a PathElement from a JSON array by position: items 0 and 1 as
 * Double, item 2 as Float. A non-array or a shorter array throws.
 */
package com.torvatec.chargenow.data.abrp

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

class PathElementDeserializer : JsonDeserializer<PlanResponse.PathElement> {

    override fun deserialize(
        data: JsonElement,
        typeOfSrc: Type?,
        context: JsonDeserializationContext?
    ): PlanResponse.PathElement? = PlanResponse.PathElement(
        data.asJsonArray[0].asDouble,
        data.asJsonArray[1].asDouble,
        data.asJsonArray[2].asFloat
    )
}
