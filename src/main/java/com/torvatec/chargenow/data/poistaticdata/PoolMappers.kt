/*
 * Maps Gson models onto the availability types. The public extension functions toOperator and
 * toPoiDetails each delegate to a private mapper. mapPoi flattens a Pool into a
 * PointOfInterest.Pool: it derives boolean flags from enums and sets, and it takes the first
 * station, contact and web-URL description it finds.
 */
package com.torvatec.chargenow.data.poistaticdata

import android.util.Patterns
import com.torvatec.chargenow.availability.PointOfInterest
import com.torvatec.chargenow.availability.TechnicalCpoGroup
import com.torvatec.chargenow.availability.TechnicalCpoLogo
import com.google.android.gms.maps.model.LatLng

fun TechnicalCpoGroupDto.toOperator(): TechnicalCpoGroup = mapOperator(this)
fun Pool.toPoiDetails(): PointOfInterest.Pool = mapPoi(this)

/**
 * The group name is trimmed; the preferred-partner flag and ids pass through unchanged.
 */
private fun mapOperator(group: TechnicalCpoGroupDto) = TechnicalCpoGroup(group.name.trim(), group.isPreferredPartner, group.ids)

private fun mapLogo(logo: TechnicalCpoLogoDto) = TechnicalCpoLogo(logo.name, logo.url, logo.width, logo.height)

private fun mapPoi(pool: Pool): PointOfInterest.Pool {
    // Prefers the location tagged POI. If none is tagged, it takes the first location, which
    // throws NoSuchElementException when locations is empty.
    val poiLocation = pool.locations.find { it.type == AreaType.POI } ?: pool.locations.first()
    // The authentication flags come only from the first station. With no stations, both the RFID
    // and REMOTE flags are false.
    val authenticationMethods = pool.chargingStations.firstOrNull()?.authenticationMethods ?: setOf()
    // The last argument is the first description text across all locations that matches
    // Patterns.WEB_URL, or null if none matches.
    return PointOfInterest.Pool(
        pool.id,
        LatLng(poiLocation.coordinate.latitude, poiLocation.coordinate.longitude),
        pool.chargingStations.size,
        pool.technicalCpoName,
        pool.technicalCpoLogoDto?.let(::mapLogo),
        authenticationMethods.contains(AuthenticationMethod.RFID),
        authenticationMethods.contains(AuthenticationMethod.REMOTE),
        pool.open24h ?: false,
        pool.paymentMethods?.contains(PaymentMethod.NO_PAYMENT) ?: false,
        pool.locationType == ParkingType.PARKING_GARAGE,
        when(pool.accessType) {
            // These four access types give true; any other value, null included, gives false.
            PoolAccessType.PRIVATE, PoolAccessType.PAYED,
            PoolAccessType.COMPANY, PoolAccessType.RESTRICTED -> true
            else -> false
        },
        pool.contacts?.firstOrNull()?.phone,
        pool.chargingStations.flatMap { it.chargePoints },
        pool.chargingStations,
        poiLocation,
        null, null,
        pool.locations.flatMap { l -> l.locationDescriptions ?: emptyList() }.map { it.text }.firstOrNull { it != null && Patterns.WEB_URL.matcher(it).matches() }
    )
}
