// Stand-in for the Expo modules host's types.
package expo.modules.kotlin.types

import kotlin.reflect.KClass
import kotlin.reflect.KType

/** A type whose KType is built only when first asked for. */
class LazyKType(val classifier: KClass<*>, val isMarkedNullable: Boolean, kTypeProvider: () -> KType) {
  val kType by lazy(kTypeProvider)
}

/** Converts a value as the JS side sends it, numbers as Double, to the Kotlin type of a prop. */
class AnyType(private val type: LazyKType, converters: Any?) {
  fun convert(value: Any?): Any? = when {
    value == null -> if (type.isMarkedNullable) null else throw IllegalArgumentException("null is not a ${type.kType}")
    // Only Float is converted; other classes are just cast, so a Double sent to an Int prop
    // throws, which Expo would convert.
    type.classifier == Float::class -> (value as Double).toFloat()
    else -> type.classifier.javaObjectType.cast(value)
  }
}

/** The host's cache of prebuilt types, keyed by class and nullable flag. */
object AnyTypeProvider {
  val typesMap = HashMap<Pair<KClass<*>, Boolean>, AnyType>()
}
