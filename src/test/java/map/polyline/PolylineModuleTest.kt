/*
 * Drives PolylineView through the module definition, as the host would, and reads back what the
 * stubbed AMap holds. show creates a view, attaches the map and then applies props through the
 * definition's prop converters. The tests check the registered names, the drawn options, the
 * fallbacks for bad input, simplification and tap events. PolylineExample prints instead of
 * asserting.
 */
package map.polyline

import android.graphics.Color
import com.amap.api.maps.AMap
import com.amap.api.maps.model.LatLng
import com.amap.api.maps.model.PolylineOptions
import expo.modules.gaodemap.overlays.PolylineView
import expo.modules.kotlin.modules.ModuleDefinitionData
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

private fun point(latitude: Double, longitude: Double) = mapOf("latitude" to latitude, "longitude" to longitude)

/**
 * Attaching the map first makes each prop draw at once; values pass through the definition's
 * converters as the JS side would send them.
 */
private fun ModuleDefinitionData.show(map: AMap, vararg props: Pair<String, Any?>) = view.createView(RuntimeEnvironment.getApplication()).also {
  (it as PolylineView).setMap(map)
  view.setProps(it, props.toMap())
}

@RunWith(RobolectricTestRunner::class)
class PolylineModuleTest {
  private val module = PolylineModule().definition()
  private val map = AMap()

  /**
   * single() fails unless exactly one line is on the map, which also shows that each redraw
   * removed the line before it.
   */
  private fun drawn() = map.polylines.single().options

  @Test
  fun `loading the module registers the view with its props and its event`() {
    assertEquals("PolylineView", module.name)
    val props = "points strokeWidth strokeColor texture dotted geodesic zIndex gradient simplificationTolerance"
    assertEquals(props.split(" ").toSet(), module.view.props.keys)
    assertEquals(listOf("onPolylinePress"), module.view.events)
  }

  @Test
  fun `props set through the definition draw the line`() {
    // Numbers are Doubles as they come from JS; 8.0 and 2.0 reach the Float setters through the
    // stub converter.
    module.show(map, "points" to listOf(point(1.0, 2.0), point(3.0, 4.0)), "strokeWidth" to 8.0,
      "strokeColor" to "#FF0000", "texture" to "a.png", "dotted" to true, "geodesic" to true, "zIndex" to 2.0,
      "gradient" to true)
    val line = listOf(LatLng(1.0, 2.0), LatLng(3.0, 4.0))
    assertEquals(PolylineOptions(line, 8f, Color.RED, "a.png", true, true, 2f, true), drawn())
  }

  @Test
  fun `the view skips bad points, reads a bad color as black, a negative width as 0 and clears on null`() {
    val view = module.show(map, "points" to listOf(point(1.0, 2.0), mapOf("latitude" to 1.5), point(3.0, 4.0)),
      "strokeColor" to "red", "strokeWidth" to -3.0)
    assertEquals(listOf(LatLng(1.0, 2.0), LatLng(3.0, 4.0)), drawn().points)
    assertEquals(0f, drawn().width)
    // "red" is a color name that parseColor accepts, so only this string falls back to black.
    module.view.setProps(view, mapOf("strokeColor" to "not a color"))
    assertEquals(Color.BLACK, drawn().color)
    // Null points become an empty list, which has fewer than two points, so the line is removed
    // and nothing replaces it.
    module.view.setProps(view, mapOf("points" to null))
    assertEquals(0, map.polylines.size)
  }

  @Test
  fun `simplification drops points within the tolerance in metres and a smaller one brings them back`() {
    // At latitude 60 the second point lies 0.56 m east of the line from the first to the third.
    val points = listOf(point(60.0, 0.0), point(60.001, 0.00001), point(60.002, 0.0), point(60.002, 0.004))
    // The whole line first splits at the third point, about 157 m off the diagonal from first to
    // last. In the first half the second point is 0.56 m off, within 1.0, so only it is dropped.
    val view = module.show(map, "points" to points, "simplificationTolerance" to 1.0)
    assertEquals(listOf(LatLng(60.0, 0.0), LatLng(60.002, 0.0), LatLng(60.002, 0.004)), drawn().points)
    // 0.5 is below 0.56, so the second point stays; this works because the view simplifies again
    // from its stored, unsimplified points.
    module.view.setProps(view, mapOf("simplificationTolerance" to 0.5))
    assertEquals(4, drawn().points.size)
  }

  @Test
  fun `a tap on a view's own line emits onPolylinePress from that view alone`() {
    val events = mutableListOf<Any>()
    module.view.listener = { view, name -> events += view to name }
    val views = List(2) { module.show(map, "points" to listOf(point(1.0, 2.0), point(3.0, 4.0))) }
    // Both views share one map, so every tap reaches both listeners; the identity check lets only
    // the owner emit, in the order the lines were added.
    map.polylines.forEach(map::click)
    assertEquals(views.map { it to "onPolylinePress" }, events)
  }
}

/** The example, run apart from the tests: plays the host's part and prints what it sees. */
@RunWith(RobolectricTestRunner::class)
class PolylineExample {
  @Test
  fun run() {
    val module = PolylineModule().definition()
    println("${module.name}: props ${module.view.props.keys}, events ${module.view.events}")
    module.view.listener = { _, name -> println("Event: $name") }
    val map = AMap()
    val points = listOf(point(39.9, 116.3), point(39.9001, 116.31), point(39.9, 116.32), point(39.95, 116.35))
    module.show(map, "points" to points, "strokeWidth" to 6.0, "strokeColor" to "blue", "simplificationTolerance" to 20.0)
    println("Drawn: ${map.polylines.single().options}")
    // The click reaches the view's own listener, so this prints Event: onPolylinePress.
    map.click(map.polylines.single())
  }
}
