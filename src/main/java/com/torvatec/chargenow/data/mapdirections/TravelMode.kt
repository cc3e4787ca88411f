/*
 * Travel modes, each carrying the lowercase string sent as the mode query.
 */
package com.torvatec.chargenow.data.mapdirections

enum class TravelMode constructor(val apiKey: String) {
    DRIVING("driving"),
    WALKING("walking"),
    BICYCLING("bicycling"),
    TRANSIT("transit")
}
