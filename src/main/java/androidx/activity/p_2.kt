/*
 * Handles each emitted value by b: 0 sets the picture-in-picture source rect hint of an activity,
 * 1 adds the value to a collection, and any other b only counts emissions in a shared IntRef.
 */
package androidx.activity

import android.app.Activity
import android.graphics.Rect
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

@Suppress("UNCHECKED_CAST")
class p_2(val c: Any?, val b: Int) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (b) {
            0 -> Api26Impl.setPipParamsSourceRectHint(c as Activity, value as Rect)
            1 -> (c as MutableCollection<Any?>).add(value)
            else -> {(c as Ref.IntRef).element++} // Ref.IntRef.element : Int by reference object
        }
    }
}
