/*
 * A no-argument function whose action is chosen by c. With c 0 it detaches three listeners from a
 * view, so it must receive the same instances that were registered. Any other c registers the
 * select clause in d, using the select instance taken from e, the parameter f and the suspend
 * block g.
 */
package androidx.activity

import android.view.View
import kotlin.jvm.internal.Lambda
import kotlinx.coroutines.selects.SelectClause2
import kotlinx.coroutines.selects.UnbiasedSelectBuilderImpl

@Suppress("UNCHECKED_CAST")
class t_2(val c: Int, val d: Any?, val e: Any?, val f: Any?, val g: Any?) : Lambda<Unit>(0), Function0<Unit> {
    override fun invoke() {
        when (c) {
            0 -> {
                val view = d as View
                val scrollChangeListener = e as s_2
                val layoutChangeListener = f as q_2
                val attachStateListener = g as View.OnAttachStateChangeListener
                view.getViewTreeObserver().removeOnScrollChangedListener(scrollChangeListener)
                view.removeOnLayoutChangeListener(layoutChangeListener)
                view.removeOnAttachStateChangeListener(attachStateListener)
            }
            else ->  {
                val instance = (e as UnbiasedSelectBuilderImpl<Any?>).instance
                val block = g as suspend (Any?) -> Any?
                (d as SelectClause2<Any?, Any?>).registerSelectClause2(instance, f, block)
            }
        }

    }

}
