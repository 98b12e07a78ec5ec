// Stand-in for the Expo modules host's views.
package expo.modules.kotlin.views

import android.content.Context
import android.view.View
import expo.modules.kotlin.types.AnyType
import expo.modules.kotlin.types.LazyKType
import kotlin.reflect.KClass

/** Builds a view's definition and serves as it: creates views, sets their props, delivers their events. */
class ViewDefinitionBuilder<T : View>(private val viewClass: KClass<T>, viewType: LazyKType, converters: Any?) {
  val events = mutableListOf<String>()
  val props = mutableMapOf<String, ConcreteViewProp<*, *>>()

  /** Stands for the JS side: gets each event that a view emits. */
  var listener: (View, String) -> Unit = { _, _ -> }

  fun Events(vararg names: String) {
    events += names
  }

  fun build() = this

  /**
   * Uses a Context-only constructor, whereas Expo's ExpoView also takes an AppContext.
   */
  fun createView(context: Context): View = viewClass.java.getConstructor(Context::class.java).newInstance(context).also {
    (it as? ExpoView)?.emitter = { name ->
      require(name in events) { "$name is not declared" }
      listener(it, name)
    }
  }

  /** Applies props as the JS side sends them; a name that is not a prop is ignored. */
  fun setProps(view: View, values: Map<String, Any?>) = values.forEach { (name, value) -> props[name]?.set(view, value) }
}

/** One prop: converts a raw value through its type and calls its setter on the view. */
class ConcreteViewProp<V : View, T>(name: String, private val type: AnyType, private val setter: (V, T) -> Unit) {
  @Suppress("UNCHECKED_CAST")
  fun set(view: View, value: Any?) = setter(view as V, type.convert(value) as T)
}

/** The base of a view that the host creates, through which it emits its events. */
open class ExpoView(context: Context) : View(context) {
  internal var emitter: (String) -> Unit = {}

  /**
   * Expo's ExpoView has no emit by name; its events go through EventDispatcher properties.
   */
  protected fun emit(name: String) = emitter(name)
}
