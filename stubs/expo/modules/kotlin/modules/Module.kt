// Stand-in for the Expo modules host's modules.
package j9

import expo.modules.kotlin.views.p

/** The base of a module; the host calls [d]. */
abstract class c_2 {
  abstract fun d(): e_2
}

/** Builds a module's definition; the module has no type converters of its own, so [i] is null. */
class d_2(module: c_2) {
  private lateinit var name: String
  private lateinit var view: p<*>

  fun n(name: String) {
    this.name = name
  }

  fun i(): Any? = null

  fun t(view: p<*>) {
    this.view = view
  }

  fun p() = e_2(name, view)
}

class e_2(val name: String, val view: p<*>)
