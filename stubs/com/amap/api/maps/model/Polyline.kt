// Stand-in for the Gaode map SDK's model.
package com.amap.api.maps.model

import com.amap.api.maps.AMap

/**
 * Keeps coordinates as given, where the SDK's LatLng clamps latitude and wraps longitude.
 */
data class LatLng(val latitude: Double, val longitude: Double)

/** How a polyline is drawn; texture is the path or URI of its image. */
data class PolylineOptions(
  val points: List<LatLng>, val width: Float, val color: Int, val texture: String?,
  val dotted: Boolean, val geodesic: Boolean, val zIndex: Float, val gradient: Boolean,
)

class Polyline(private val map: AMap, val options: PolylineOptions) {
  fun remove() {
    map.polylines -= this
  }
}
