/*
 * Describes a place by its coordinates and names. A companion factory supplies a default location,
 * and equality looks only at the coordinates.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep

import unnamed.StringDecoder

@Keep
data class LocationBean(
    val latitude: Double,
    val longitude: Double,
    val country: String = StringDecoder.decode(""),
    val province: String,
    val city: String,
    val district: String,
    val source: Int = 0
) {
    companion object {
        /**
         * The default has latitude 0.0 and longitude 104.066541, and its names come from
         * StringDecoder.
         */
        fun createDefault(
        ) = LocationBean(
            latitude = 0.0,
            longitude = 104.066541,
            province = StringDecoder.decode(""),
            city = StringDecoder.decode(""),
            district = StringDecoder.decode("")
        )
    }
    /**
     * For example, city "A" and district "A" give "A", while "A" and "B" give "A B".
     */
    fun cityAndDistrict() = if (city == district) city else "$city $district"
    // Two locations are the same when their coordinates match
    override fun equals(other: Any?): Boolean = (other as? LocationBean)?.let {
        it.latitude == latitude && it.longitude == longitude
    } ?: false
    /**
     * Mixes only the two coordinates, matching equals, so beans that differ only in names or
     * source hash alike.
     */
    override fun hashCode(): Int = latitude.hashCode() * 31 + longitude.hashCode()
}
