// Stand-in for the Expo modules host's tracing, handed on to Android's.
package q2

import android.os.Trace

object a_2 {
  fun c(name: String) = Trace.beginSection(name)

  fun f() = Trace.endSection()
}
