package com.torvatec.chargenow.data.abrp

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Represents a car model in a response
 *
 * @property id the unique database ID
 * @property typeCode abrp identifier
 * @property name full Name of the Car Model Deliminated by Semicolons
 * @property recommendedMaxSpeed recommended maximum speed
 * @property referenceConsumption reference consumption
 * @property fastChargers compatible Fast Chargers
 * @property recommendedFastChargers recommended Fast Chargers
 * @property level2Chargers compatible Level 2 Chargers
 * @property forumURL link to a forum page about the specific model
 * @property deprecated if this model is deprecated
 * @property replacedByTypecode if deprecated, updated typecode that has replaced it
 * @property usableBatteryWh usable battery in Watt-hours
 */
class CarModel(
    @SerializedName("id")
    val id: Int,
    @SerializedName("typecode")
    val typeCode: String,
    @SerializedName("name")
    val name: String,
    @SerializedName("rec_max_speed")
    val recommendedMaxSpeed: Double,
    @SerializedName("ref_cons")
    val referenceConsumption: Double,
    @SerializedName("fast_chargers")
    val fastChargers: String,
    @SerializedName("rec_fast_chargers")
    val recommendedFastChargers: String,
    @SerializedName("level2_chargers")
    val level2Chargers: String,
    @SerializedName("forum_url")
    val forumURL: String?,
    @SerializedName("deprecated")
    val deprecated: Boolean?,
    @SerializedName("replaced_by")
    val replacedByTypecode: String?,
    @SerializedName("usable_battery_wh")
    val usableBatteryWh: Double
) : Parcelable {

    /**
     * Breaks down [name] to extract the company responsible for producing the car
     *
     * @return Make of the Car Model
     */
    val manufacturer: String get() = name.substringBefore(";")

    /**
     * Breaks down [name] to extract the model of the Car
     *
     * @return Model of the Car Model
     */
    val model: String get() = name.substringAfter(manufacturer).removePrefix(";")
        .substringBefore(";")

    /**
     * Breaks down [name] to extract the particular model name of the Car
     *
     * @return Model Name of the Car Model
     */
    fun getModelName(): String? = name.substringAfter(model)
        .removePrefix(";")
        .substringBefore(";")
        .run { if (isNotBlank()) this else null }

    /**
     * Breaks down [name] to extract the trim or variant name of the car if it exists
     *
     * @return Trim Name of the Car Model
     */
    fun getVariantName(): String? = getModelName()?.let { name.substringAfter(it) }
        ?.removePrefix(";")
        ?.substringBefore(";")
        ?.run { if (isNotBlank()) this else null }

    /**
     * Breaks down [name] to extract the full particular model and variant name of the car if it exists
     *
     * @return Full Model Name of the Car Model including variant
     */
    val fullName: String? get() {
        // Returns null when no model name can be read. The variant is appended after a comma only
        // when it is non-blank. For example, "Make;Model;Name;Trim" gives "Name, Trim", and
        // "Make;Model;Name" gives "Name". Each call to getModelName and getVariantName re-parses
        // name.
        return if (getModelName()?.isNotBlank() == true)
            getModelName() + if (getVariantName()?.isNotBlank() == true) ", ${getVariantName()}" else ""
        else null
    }

    /**
     * Joins the first two semicolon-separated parts with a space, so "Make;Model;Name;Trim" gives
     * "Make Model".
     */
    val makeAndModel: String get() = "$manufacturer $model"

    /**
     * Zero because the parcel carries only primitives and strings, no file descriptors.
     */
    override fun describeContents(): Int = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CarModel) return false

        if (id != other.id) return false
        if (typeCode != other.typeCode) return false
        if (name != other.name) return false
        // Doubles are compared with compareTo so that NaN equals NaN and -0.0 differs from 0.0.
        // This matches the bit-based Double.hashCode used in hashCode, keeping equal objects on
        // equal hashes.
        if (recommendedMaxSpeed.compareTo(other.recommendedMaxSpeed) != 0) return false
        if (referenceConsumption.compareTo(other.referenceConsumption) != 0) return false
        if (fastChargers != other.fastChargers) return false
        if (recommendedFastChargers != other.recommendedFastChargers) return false
        if (level2Chargers != other.level2Chargers) return false
        if (forumURL != other.forumURL) return false
        if (deprecated != other.deprecated) return false
        if (replacedByTypecode != other.replacedByTypecode) return false
        if (usableBatteryWh.compareTo(other.usableBatteryWh) != 0) return false

        return true
    }

    /**
     * Must cover exactly the fields checked in equals. Null nullable fields contribute 0.
     */
    override fun hashCode(): Int {
        var result = id
        result = 31 * result + typeCode.hashCode()
        result = 31 * result + name.hashCode()
        result = 31 * result + recommendedMaxSpeed.hashCode()
        result = 31 * result + referenceConsumption.hashCode()
        result = 31 * result + fastChargers.hashCode()
        result = 31 * result + recommendedFastChargers.hashCode()
        result = 31 * result + level2Chargers.hashCode()
        result = 31 * result + (forumURL?.hashCode() ?: 0)
        result = 31 * result + (deprecated?.hashCode() ?: 0)
        result = 31 * result + (replacedByTypecode?.hashCode() ?: 0)
        result = 31 * result + usableBatteryWh.hashCode()
        return result
    }

    override fun toString(): String =
        "CarModel(id=$id, typeCode=$typeCode, name=$name, recommendedMaxSpeed=$recommendedMaxSpeed, " +
            "referenceConsumption=$referenceConsumption, fastChargers=$fastChargers, " +
            "recommendedFastChargers=$recommendedFastChargers, level2Chargers=$level2Chargers, " +
            "forumURL=$forumURL, deprecated=$deprecated, replacedByTypecode=$replacedByTypecode, " +
            "usableBatteryWh=$usableBatteryWh)"

    /**
     * The write order is a contract with createFromParcel, which reads positionally. Adding,
     * removing or reordering a field here needs the same change there, or every later field is
     * read misaligned.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(typeCode)
        parcel.writeString(name)
        parcel.writeDouble(recommendedMaxSpeed)
        parcel.writeDouble(referenceConsumption)
        parcel.writeString(fastChargers)
        parcel.writeString(recommendedFastChargers)
        parcel.writeString(level2Chargers)
        parcel.writeString(forumURL)
        // presence flag, followed by the value if present
        if (deprecated != null) {
            parcel.writeInt(1)
            // The value is written only after a presence flag of 1, so null survives the round
            // trip distinct from false.
            parcel.writeInt(if (deprecated) 1 else 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(replacedByTypecode)
        parcel.writeDouble(usableBatteryWh)
    }

    /**
     * Android's parceling looks up a static field named CREATOR, and naming the companion object
     * this way provides it.
     */
    companion object CREATOR : Parcelable.Creator<CarModel> {
        override fun createFromParcel(parcel: Parcel): CarModel {
            // Kotlin evaluates arguments left to right, so the argument order must match the write
            // order. The non-null strings are asserted with !!, which holds because writeToParcel
            // always writes them non-null.
            return CarModel(
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readDouble(),
                parcel.readDouble(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString(),
                if (parcel.readInt() != 0) parcel.readInt() != 0 else null,
                parcel.readString(),
                parcel.readDouble()
            )
        }

        /**
         * Required by Parcelable.Creator for building typed arrays. The slots start null.
         */
        override fun newArray(size: Int): Array<CarModel?> {
            return arrayOfNulls(size)
        }
    }
}
