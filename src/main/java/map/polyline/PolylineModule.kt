package map.polyline

import androidx.tracing.Trace
import expo.modules.gaodemap.overlays.PolylineView
import expo.modules.kotlin.views.c_2
import expo.modules.kotlin.views.p
import kotlin.reflect.KType
import kotlin.reflect.typeOf

class PolylineModule : j9.c_2() {
  override fun d(): j9.e_2 {
    Trace.beginSection("[ExpoModulesCore] " + javaClass + ".ModuleDefinition")
    return try {
      val definitionBuilder = j9.d_2(this)

      definitionBuilder.n("PolylineView")

      val viewProps = p(PolylineView::class, s9.P_2(PolylineView::class, false, PolylineViewClassProvider), definitionBuilder.i())
      z9.b_2.g(viewProps)
      // The view can emit only this event name; it must match the name used by the view and the
      // listener.
      viewProps.b("onPolylinePress")

      // Props: each takes the cached type for its class and nullability, or builds one from its type provider
      val typeCache = s9.d_2.a.a()

      // Keys pair a class with a nullable flag, so props sharing a key get the same cached entry:
      // texture with strokeColor, dotted and geodesic with gradient, and zIndex with strokeWidth.
      // A type built on a miss is not put back into the cache here, so each miss builds a fresh
      // one.
      var pointsType = typeCache[Pair(List::class, true)]
      if (pointsType == null) {
        pointsType = s9.b_2(s9.P_2(List::class, true, PointsTypeProvider), null)
      }
      // The setter takes List<*>?, so a null points value reaches setPoints as null.
      viewProps.h()["points"] = c_2("points", pointsType, PointsSetter)

      var strokeWidthType = typeCache[Pair(Float::class, false)]
      if (strokeWidthType == null) {
        strokeWidthType = s9.b_2(s9.P_2(Float::class, false, StrokeWidthTypeProvider), null)
      }
      viewProps.h()["strokeWidth"] = c_2("strokeWidth", strokeWidthType, StrokeWidthSetter)

      var strokeColorType = typeCache[Pair(String::class, true)]
      if (strokeColorType == null) {
        strokeColorType = s9.b_2(s9.P_2(String::class, true, StrokeColorTypeProvider), null)
      }
      viewProps.h()["strokeColor"] = c_2("strokeColor", strokeColorType, StrokeColorSetter)

      var textureType = typeCache[Pair(String::class, true)]
      if (textureType == null) {
        textureType = s9.b_2(s9.P_2(String::class, true, TextureTypeProvider), null)
      }
      viewProps.h()["texture"] = c_2("texture", textureType, TextureSetter)

      var dottedType = typeCache[Pair(Boolean::class, false)]
      if (dottedType == null) {
        dottedType = s9.b_2(s9.P_2(Boolean::class, false, DottedTypeProvider), null)
      }
      viewProps.h()["dotted"] = c_2("dotted", dottedType, DottedSetter)

      var geodesicType = typeCache[Pair(Boolean::class, false)]
      if (geodesicType == null) {
        geodesicType = s9.b_2(s9.P_2(Boolean::class, false, GeodesicTypeProvider), null)
      }
      viewProps.h()["geodesic"] = c_2("geodesic", geodesicType, GeodesicSetter)

      var zIndexType = typeCache[Pair(Float::class, false)]
      if (zIndexType == null) {
        zIndexType = s9.b_2(s9.P_2(Float::class, false, ZIndexTypeProvider), null)
      }
      viewProps.h()["zIndex"] = c_2("zIndex", zIndexType, ZIndexSetter)

      var gradientType = typeCache[Pair(Boolean::class, false)]
      if (gradientType == null) {
        gradientType = s9.b_2(s9.P_2(Boolean::class, false, GradientTypeProvider), null)
      }
      viewProps.h()["gradient"] = c_2("gradient", gradientType, GradientSetter)

      var simplificationToleranceType = typeCache[Pair(Double::class, false)]
      if (simplificationToleranceType == null) {
        simplificationToleranceType = s9.b_2(s9.P_2(Double::class, false, SimplificationToleranceTypeProvider), null)
      }
      viewProps.h()["simplificationTolerance"] = c_2("simplificationTolerance", simplificationToleranceType, SimplificationToleranceSetter)

      definitionBuilder.t(viewProps.c())

      definitionBuilder.p()
    } finally {
      Trace.endSection()
    }
  }

  /**
   * Each setter passes the converted value to the view unchanged; any range or null handling is
   * left to the view's setter.
   */
  private object PointsSetter : Function2<PolylineView, List<*>?, Unit> {
    override fun invoke(view: PolylineView, value: List<*>?) {
      view.setPoints(value)
    }
  }

  /**
   * The parameter is non-null Float, matching the non-nullable key used for this prop.
   */
  private object StrokeWidthSetter : Function2<PolylineView, Float, Unit> {
    override fun invoke(view: PolylineView, value: Float) {
      view.setStrokeWidth(value)
    }
  }

  private object StrokeColorSetter : Function2<PolylineView, String?, Unit> {
    override fun invoke(view: PolylineView, value: String?) {
      view.setStrokeColor(value)
    }
  }

  private object TextureSetter : Function2<PolylineView, String?, Unit> {
    override fun invoke(view: PolylineView, value: String?) {
      view.setTexture(value)
    }
  }

  private object DottedSetter : Function2<PolylineView, Boolean, Unit> {
    override fun invoke(view: PolylineView, value: Boolean) {
      view.setDotted(value)
    }
  }

  private object GeodesicSetter : Function2<PolylineView, Boolean, Unit> {
    override fun invoke(view: PolylineView, value: Boolean) {
      view.setGeodesic(value)
    }
  }

  private object ZIndexSetter : Function2<PolylineView, Float, Unit> {
    override fun invoke(view: PolylineView, value: Float) {
      view.setZIndex(value)
    }
  }

  private object GradientSetter : Function2<PolylineView, Boolean, Unit> {
    override fun invoke(view: PolylineView, value: Boolean) {
      view.setGradient(value)
    }
  }

  private object SimplificationToleranceSetter : Function2<PolylineView, Double, Unit> {
    override fun invoke(view: PolylineView, value: Double) {
      view.setSimplificationTolerance(value)
    }
  }

  /**
   * Each provider is a singleton returning a reified KType, so the type is built only when
   * invoked.
   */
  private object PolylineViewClassProvider : () -> KType {
    override fun invoke(): KType {
      return typeOf<PolylineView>()
    }
  }

  private object PointsTypeProvider : () -> KType {
    override fun invoke(): KType {
      return typeOf<List<Any>>()
    }
  }

  private object StrokeWidthTypeProvider : () -> KType {
    override fun invoke(): KType {
      return typeOf<Float>()
    }
  }

  private object StrokeColorTypeProvider : () -> KType {
    override fun invoke(): KType {
      return typeOf<String?>()
    }
  }

  private object TextureTypeProvider : () -> KType {
    override fun invoke(): KType {
      return typeOf<String?>()
    }
  }

  private object DottedTypeProvider : () -> KType {
    override fun invoke(): KType {
      return typeOf<Boolean>()
    }
  }

  private object GeodesicTypeProvider : () -> KType {
    override fun invoke(): KType {
      return typeOf<Boolean>()
    }
  }

  private object ZIndexTypeProvider : () -> KType {
    override fun invoke(): KType {
      return typeOf<Float>()
    }
  }

  private object GradientTypeProvider : () -> KType {
    override fun invoke(): KType {
      return typeOf<Boolean>()
    }
  }

  private object SimplificationToleranceTypeProvider : () -> KType {
    override fun invoke(): KType {
      return typeOf<Double>()
    }
  }
}
