// Stand-in for the Expo modules host's shared style props.
package z9

import expo.modules.kotlin.views.p

/** Would add the host's shared style props to a view; no job here uses them. */
object b_2 {
  fun g(view: p<*>) = Unit
}
