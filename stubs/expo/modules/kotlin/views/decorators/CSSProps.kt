// Stand-in for the Expo modules host's shared style props.
package expo.modules.kotlin.views.decorators

import expo.modules.kotlin.views.ViewDefinitionBuilder

/** Would add the host's shared style props to a view; no job here uses them. */
fun ViewDefinitionBuilder<*>.UseCSSProps() = Unit
