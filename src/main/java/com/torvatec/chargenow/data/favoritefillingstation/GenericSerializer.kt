/*
 * Gson adapter that stores a value's concrete class in its JSON as a "class" property and reads it
 * back through the name-to-class table given at construction. Writing serializes the object, then
 * adds the table key whose class equals the declared type. Reading looks the "class" value up in
 * the table and uses the requested type when the key is not in the table or the element is not an
 * object.
 */
package com.torvatec.chargenow.data.favoritefillingstation

import com.google.gson.Gson
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type
import java.util.HashMap

class GenericSerializer(private val classKeys: HashMap<String, Class<*>>) :
        JsonSerializer<Any>, JsonDeserializer<Any> {
    /**
     * A plain instance with no adapters registered, so the inner calls never come back into this
     * class.
     */
    private val gson = Gson()

    private fun getClassForKey(
            map: HashMap<String, Class<*>>, key: String, default: Class<*>
    ): Class<*> =
            map.getOrElse(key) { return default }

    private fun findKeyForType(map: HashMap<String, Class<*>>, type: Type): String? =
            map.keys.find {
                map[it] == type
            }

    @Throws(JsonParseException::class)
    override fun deserialize(
            json: JsonElement, typeOfT: Type, context: JsonDeserializationContext
    ): Any {
        val clz: Type = when {
            // With "pool" mapped to FavoritePool, an object carrying "class":"pool" is read as
            // FavoritePool.
            json.isJsonObject -> classKeys[json.asJsonObject["class"].asString] ?: typeOfT
            else              -> typeOfT
        }
        return gson.fromJson(json, clz)
    }

    override fun serialize(
            src: Any, typeOfSrc: Type, context: JsonSerializationContext
    ): JsonElement = gson.toJsonTree(src).also {
        if (it.isJsonObject) {
            it.asJsonObject.addProperty("class", findKeyForType(classKeys, typeOfSrc))
        }
    }
}
