// Stand-in for the Gaode map SDK, a renderer: keeps its polylines, reports taps on them, draws nothing.
package com.amap.api.maps

import com.amap.api.maps.model.Polyline
import com.amap.api.maps.model.PolylineOptions

class AMap {
  val polylines = mutableListOf<Polyline>()
  /**
   * Gaode's AMap takes one listener through setOnPolylineClickListener; this stub keeps many.
   */
  val polylineClickListeners = mutableListOf<(Polyline) -> Unit>()

  fun addPolyline(options: PolylineOptions) = Polyline(this, options).also { polylines += it }

  /** Stands for a tap on [polyline]. */
  fun click(polyline: Polyline) = polylineClickListeners.forEach { it(polyline) }
}
