// Stand-in for the Expo modules host's modules.
package expo.modules.kotlin.modules

import expo.modules.kotlin.views.ViewDefinitionBuilder

/** The base of a module; the host calls [definition]. */
abstract class Module {
  abstract fun definition(): ModuleDefinitionData
}

/** Builds a module's definition; the module has no type converters of its own. */
class ModuleDefinitionBuilder(module: Module) {
  /**
   * An unset name fails at buildModule here, where Expo falls back to the module class's simple
   * name.
   */
  private lateinit var name: String
  private lateinit var view: ViewDefinitionBuilder<*>
  val converters: Any? = null

  fun Name(name: String) {
    this.name = name
  }

  fun registerViewDefinition(view: ViewDefinitionBuilder<*>) {
    this.view = view
  }

  fun buildModule() = ModuleDefinitionData(name, view)
}

class ModuleDefinitionData(val name: String, val view: ViewDefinitionBuilder<*>)
