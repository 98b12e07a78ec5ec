// Stand-in for the Expo modules host's shared style props.
package z9

import expo.modules.kotlin.views.p

/** Adds the host's shared style props to a view; no job here uses them, so it adds none. */
object b_2 {
  fun g(view: p<*>) = Unit
}
