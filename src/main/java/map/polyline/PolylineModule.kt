/*
 * Registers a native Expo view module named "PolylineView" whose view class is PolylineView, with
 * CSS style props, the onPolylinePress event and nine typed props. Each prop pairs a type with a
 * setter object. The type is taken from the shared AnyTypeProvider.typesMap by class and
 * nullability, or built from a lazy type provider object when the map has no entry. The setter
 * forwards the converted value to the matching PolylineView method, and the whole build runs
 * inside one trace section.
 */
package map.polyline

import androidx.tracing.Trace
import expo.modules.gaodemap.overlays.PolylineView
import expo.modules.kotlin.modules.*
import expo.modules.kotlin.types.*
import expo.modules.kotlin.views.*
import expo.modules.kotlin.views.decorators.UseCSSProps
import kotlin.reflect.KType
import kotlin.reflect.typeOf

class PolylineModule : Module() {
  override fun definition(): ModuleDefinitionData {
    // The section opened here is closed in the finally block, so it ends even when building the
    // definition throws.
    Trace.beginSection("[ExpoModulesCore] " + javaClass + ".ModuleDefinition")
    return try {
      val definitionBuilder = ModuleDefinitionBuilder(this)

      definitionBuilder.Name("PolylineView")

      // LazyKType holds the class plus a provider, so the view's KType is computed through
      // PolylineViewTypeProvider only when the type is needed, not here.
      val viewProps = ViewDefinitionBuilder(PolylineView::class, LazyKType(PolylineView::class, false, PolylineViewTypeProvider), definitionBuilder.converters)
      viewProps.UseCSSProps()
      viewProps.Events("onPolylinePress")

      // Props: each takes the cached type for its class and nullability, or builds one from its type provider
      val typeCache = AnyTypeProvider.typesMap

      // The cache key is (class, nullable); for points it is (List, true), so a nullable List type
      // already in the map is reused as is and PointsTypeProvider is skipped.
      var pointsType = typeCache[Pair(List::class, true)]
      if (pointsType == null) {
        pointsType = AnyType(LazyKType(List::class, true, PointsTypeProvider), null)
      }
      viewProps.props["points"] = ConcreteViewProp("points", pointsType, PointsSetter)

      var strokeWidthType = typeCache[Pair(Float::class, false)]
      if (strokeWidthType == null) {
        strokeWidthType = AnyType(LazyKType(Float::class, false, StrokeWidthTypeProvider), null)
      }
      viewProps.props["strokeWidth"] = ConcreteViewProp("strokeWidth", strokeWidthType, StrokeWidthSetter)

      var strokeColorType = typeCache[Pair(String::class, true)]
      if (strokeColorType == null) {
        strokeColorType = AnyType(LazyKType(String::class, true, StrokeColorTypeProvider), null)
      }
      viewProps.props["strokeColor"] = ConcreteViewProp("strokeColor", strokeColorType, StrokeColorSetter)

      // This looks up the same (String, true) key as strokeColor, so when that key is cached both
      // props share one AnyType and TextureTypeProvider is never called.
      var textureType = typeCache[Pair(String::class, true)]
      if (textureType == null) {
        textureType = AnyType(LazyKType(String::class, true, TextureTypeProvider), null)
      }
      viewProps.props["texture"] = ConcreteViewProp("texture", textureType, TextureSetter)

      var dottedType = typeCache[Pair(Boolean::class, false)]
      if (dottedType == null) {
        dottedType = AnyType(LazyKType(Boolean::class, false, DottedTypeProvider), null)
      }
      viewProps.props["dotted"] = ConcreteViewProp("dotted", dottedType, DottedSetter)

      // The same sharing applies here: dotted, geodesic and gradient all look up (Boolean, false),
      // and strokeWidth and zIndex both look up (Float, false).
      var geodesicType = typeCache[Pair(Boolean::class, false)]
      if (geodesicType == null) {
        geodesicType = AnyType(LazyKType(Boolean::class, false, GeodesicTypeProvider), null)
      }
      viewProps.props["geodesic"] = ConcreteViewProp("geodesic", geodesicType, GeodesicSetter)

      var zIndexType = typeCache[Pair(Float::class, false)]
      if (zIndexType == null) {
        zIndexType = AnyType(LazyKType(Float::class, false, ZIndexTypeProvider), null)
      }
      viewProps.props["zIndex"] = ConcreteViewProp("zIndex", zIndexType, ZIndexSetter)

      var gradientType = typeCache[Pair(Boolean::class, false)]
      if (gradientType == null) {
        gradientType = AnyType(LazyKType(Boolean::class, false, GradientTypeProvider), null)
      }
      viewProps.props["gradient"] = ConcreteViewProp("gradient", gradientType, GradientSetter)

      // simplificationTolerance is the only prop keyed by Double, so it shares no cache key with
      // any other prop in this module.
      var simplificationToleranceType = typeCache[Pair(Double::class, false)]
      if (simplificationToleranceType == null) {
        simplificationToleranceType = AnyType(LazyKType(Double::class, false, SimplificationToleranceTypeProvider), null)
      }
      viewProps.props["simplificationTolerance"] = ConcreteViewProp("simplificationTolerance", simplificationToleranceType, SimplificationToleranceSetter)

      // Every prop is stored in viewProps.props above before build() runs, and the view definition
      // is registered before buildModule() assembles the module data this method returns.
      definitionBuilder.registerViewDefinition(viewProps.build())

      definitionBuilder.buildModule()
    } finally {
      Trace.endSection()
    }
  }

  /**
   * Each setter is a stateless singleton taking the view and the already converted prop value;
   * here a null list is passed straight to setPoints, so null handling is left to the view.
   */
  private object PointsSetter : Function2<PolylineView, List<*>?, Unit> {
    override fun invoke(view: PolylineView, value: List<*>?) {
      view.setPoints(value)
    }
  }

  /**
   * The parameter is a non-null Float, so unlike the String? and List<*>? setters this one never
   * receives null.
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

  /**
   * Takes a Double, matching the Double key used for this prop's type in definition().
   */
  private object SimplificationToleranceSetter : Function2<PolylineView, Double, Unit> {
    override fun invoke(view: PolylineView, value: Double) {
      view.setSimplificationTolerance(value)
    }
  }

  /**
   * Type providers are singletons implementing () -> KType; each gives LazyKType the full Kotlin
   * type, including nullability, when that type is resolved.
   */
  private object PolylineViewTypeProvider : () -> KType {
    override fun invoke(): KType {
      return typeOf<PolylineView>()
    }
  }

  /**
   * Reached only when (List, true) is missing from typesMap.
   */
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

  /**
   * String? here matches both the nullable cache key and the String? parameter of
   * StrokeColorSetter.
   */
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

  /**
   * Like the other providers, this is reached only on a cache miss, here for (Double, false).
   */
  private object SimplificationToleranceTypeProvider : () -> KType {
    override fun invoke(): KType {
      return typeOf<Double>()
    }
  }
}
