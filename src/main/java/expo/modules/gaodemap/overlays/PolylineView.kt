/*
 * Keeps one polyline's options and redraws it on the attached map whenever a prop or the map
 * changes. Each setter copies the stored options with one field changed and hands them to draw.
 * draw saves them, removes the previous line and adds a new one only when a map is attached and
 * there are at least two points. Props set before setMap are only stored until setMap draws them.
 * The stored options keep every point, so simplification always starts from the full list.
 */
package expo.modules.gaodemap.overlays

import android.content.Context
import android.graphics.Color
import com.amap.api.maps.AMap
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.Polyline
import com.amap.api.maps.model.PolylineOptions
import expo.modules.kotlin.views.ExpoView

/** Draws one polyline from its props on the map that holds it, and emits onPolylinePress on a tap. */
class PolylineView(context: Context) : ExpoView(context) {
  private var map: AMap? = null
  private var polyline: Polyline? = null
  private var tolerance = 0.0
  private var options = PolylineOptions(emptyList(), 10f, Color.BLACK, null, false, false, 0f, false)

  fun setMap(map: AMap) {
    this.map = map
    // Matches the tapped line by identity, so on a map shared by several views only the view that
    // owns that line emits.
    map.polylineClickListeners += { if (it === polyline) emit("onPolylinePress") }
    draw()
  }

  /** Each item is a map with numeric latitude and longitude; an item without both is skipped. */
  fun setPoints(points: List<*>?) = draw(options.copy(points = points.orEmpty().mapNotNull {
    val latitude = (it as? Map<*, *>)?.get("latitude") as? Number
    val longitude = (it as? Map<*, *>)?.get("longitude") as? Number
    if (latitude != null && longitude != null) LatLng(latitude.toDouble(), longitude.toDouble()) else null
  }))

  fun setStrokeWidth(strokeWidth: Float) = draw(options.copy(width = strokeWidth.coerceAtLeast(0f)))

  /**
   * A null or unparseable color falls back to black instead of failing the prop.
   */
  fun setStrokeColor(strokeColor: String?) =
    draw(options.copy(color = strokeColor?.let { runCatching { Color.parseColor(it) }.getOrNull() } ?: Color.BLACK))

  fun setTexture(texture: String?) = draw(options.copy(texture = texture))

  fun setDotted(dotted: Boolean) = draw(options.copy(dotted = dotted))

  fun setGeodesic(geodesic: Boolean) = draw(options.copy(geodesic = geodesic))

  fun setZIndex(zIndex: Float) = draw(options.copy(zIndex = zIndex))

  fun setGradient(gradient: Boolean) = draw(options.copy(gradient = gradient))

  /** In metres; 0 or less keeps every point. */
  fun setSimplificationTolerance(tolerance: Double) {
    this.tolerance = tolerance
    draw()
  }

  private fun draw(options: PolylineOptions = this.options) {
    this.options = options
    polyline?.remove()
    // Removing first keeps at most one line per view on the map; with fewer than two points
    // nothing is added and polyline stays null.
    polyline = if (options.points.size < 2) null else map?.addPolyline(options.copy(points = simplify(options.points)))
  }

  /** Douglas-Peucker, on a flat projection in metres around the first point. */
  private fun simplify(line: List<LatLng>): List<LatLng> {
    if (tolerance <= 0) return line
    // Earth radius times pi over 180, about 111,195 m per degree of latitude.
    val metresPerDegree = 6_371_000 * Math.PI / 180
    val (first, last) = line.first() to line.last()
    // At latitude 60 the cosine is 0.5, so a degree of longitude spans about 55,597 m there.
    fun x(point: LatLng) = (point.longitude - first.longitude) * metresPerDegree * Math.cos(Math.toRadians(first.latitude))
    fun y(point: LatLng) = (point.latitude - first.latitude) * metresPerDegree
    val dx = x(last)
    val dy = y(last)
    val distances = line.map {
      // The segment's nearest point lies at t along it; NaN where the segment is a point.
      val t = (x(it) * dx + y(it) * dy) / (dx * dx + dy * dy)
      val along = if (t.isNaN()) 0.0 else t.coerceIn(0.0, 1.0)
      Math.hypot(x(it) - along * dx, y(it) - along * dy)
    }
    // Only interior points can be dropped; a two-point line has none and comes back whole.
    val farthest = (1 until line.lastIndex).maxByOrNull(distances::get) ?: return line
    if (distances[farthest] <= tolerance) return listOf(first, last)
    // Both halves hold the farthest point, so dropLast keeps it from appearing twice.
    return simplify(line.subList(0, farthest + 1)).dropLast(1) + simplify(line.subList(farthest, line.size))
  }
}
