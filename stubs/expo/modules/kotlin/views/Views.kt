// Stand-in for the Expo modules host's views.
package expo.modules.kotlin.views

import android.content.Context
import android.view.View
import kotlin.reflect.KClass

/** Builds a view's definition and serves as it: creates views, sets their props, delivers their events. */
class p<T : View>(private val viewClass: KClass<T>, viewType: s9.P_2, converters: Any?) {
  val events = mutableListOf<String>()
  val props = mutableMapOf<String, c_2<*, *>>()

  /** Stands for the JS side: gets each event that a view emits. */
  var listener: (View, String) -> Unit = { _, _ -> }

  fun b(vararg names: String) {
    events += names
  }

  fun h() = props

  fun c() = this

  fun createView(context: Context): View = viewClass.java.getConstructor(Context::class.java).newInstance(context).also {
    (it as? HostView)?.emitter = { name ->
      require(name in events) { "$name is not declared" }
      listener(it, name)
    }
  }

  /** Applies props as the JS side sends them; a name that is not a prop is ignored. */
  fun setProps(view: View, values: Map<String, Any?>) = values.forEach { (name, value) -> props[name]?.set(view, value) }
}

/** One prop: converts a raw value through its type and calls its setter on the view. */
class c_2<V : View, T>(name: String, private val type: s9.b_2, private val setter: (V, T) -> Unit) {
  @Suppress("UNCHECKED_CAST")
  fun set(view: View, value: Any?) = setter(view as V, type.convert(value) as T)
}

/** The base of a view that the host creates, through which it emits its events. */
open class HostView(context: Context) : View(context) {
  internal var emitter: (String) -> Unit = {}

  protected fun emit(name: String) = emitter(name)
}
