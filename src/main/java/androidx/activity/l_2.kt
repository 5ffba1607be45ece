/*
 * Handles accept() by b. For 0 it calls a() on the dispatcher from Android T on and ignores the
 * value; otherwise it passes the value to a channel via trySend, which never suspends and whose
 * failure is ignored.
 */
package androidx.activity

import androidx.core.os.BuildCompat
import androidx.core.util.Consumer
import androidx.window.layout.WindowLayoutInfo
import kotlinx.coroutines.channels.Channel

@Suppress("UNCHECKED_CAST")
class l_2(val c: Any?, val b: Int) : Consumer<Any?> {

    override fun accept(value: Any?) {
        when(b) {
            0 -> {
                val dispatcher = c as OnBackPressedDispatcher
                if (BuildCompat.isAtLeastT()) { dispatcher.a()
                }
            }
            else -> { (c as Channel<WindowLayoutInfo>).trySend(value as WindowLayoutInfo)
            }
        }
    }
}
