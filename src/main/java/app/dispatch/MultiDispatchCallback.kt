/*
 * Implements several callback interfaces in one class and lets mode choose what each call does:
 * apply reads cursors or queries and runs SQLite databases and statements, getInterpolation maps
 * progress through an easing curve, onAcknowledgePurchaseResponse logs the billing result, and
 * isMatch tests a sequence. A mode only has meaning for the method whose branches list it. In any
 * other method it falls to that method's else branch, so mode 3 passed to apply treats its input
 * as a SupportSQLiteStatement.
 */
package app.dispatch

import android.database.Cursor
import android.util.Base64
import android.util.Log
import androidx.arch.core.util.Function
import androidx.constraintlayout.core.motion.utils.Easing
import androidx.constraintlayout.core.state.Interpolator
import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteStatement
import com.android.billingclient.api.AcknowledgePurchaseResponseListener
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.google.android.datatransport.runtime.TransportContext
import com.google.android.datatransport.runtime.util.PriorityMapping
import org.apache.commons.codec.language.bm.Rule

class MultiDispatchCallback(val mode: Int) : StoreFunction<Any?, Any?>, Interpolator,
    Function<Any?, Any?>, AcknowledgePurchaseResponseListener, Rule.RPattern {
    override fun apply(input: Any?): Any? {
        return when (mode) {
            // Mode 0 answers whether the cursor has at least one row.
            0 -> { (input as Cursor).getCount() > 0
            }
            1 -> {
                // Each row holds backend name, priority and Base64 encoded extras
                val cursor = input as Cursor
                val list = ArrayList<TransportContext>()
                // moveToNext starts before the first row, so the loop visits each row once, and an
                // empty cursor gives an empty list.
                while (cursor.moveToNext()) {
                    val builder = TransportContext.builder()
                        .setBackendName(cursor.getString(1))
                        .setPriority(PriorityMapping.valueOf(cursor.getInt(2)))
                    val extras = cursor.getString(3)
                    // A null extras column stays null; otherwise it is decoded with Base64 flag 0,
                    // the default alphabet.
                    list.add(builder.setExtras(if (extras == null) null else Base64.decode(extras, 0)).build())
                }
                list
            }
            10 -> { (input as SupportSQLiteDatabase).getPageSize()
            }
            11 -> { (input as SupportSQLiteDatabase).getPath()
            }
            12 -> { (input as SupportSQLiteDatabase).isReadOnly()
            }
            // This call may let other threads use the database by ending and restarting the
            // current transaction, and it returns whether that happened.
            13 -> { (input as SupportSQLiteDatabase).yieldIfContendedSafely()
            }
            14 -> { (input as SupportSQLiteDatabase).inTransaction()
            }
            15 -> { (input as SupportSQLiteDatabase).getMaximumSize()
            }
            16 -> { (input as SupportSQLiteDatabase).isDatabaseIntegrityOk()
            }
            17 -> { (input as SupportSQLiteDatabase).isDbLockedByCurrentThread()
            }
            18 -> { (input as SupportSQLiteDatabase).getAttachedDbs()
            }
            19 -> { (input as SupportSQLiteDatabase).getVersion()
            }
            20 -> { (input as SupportSQLiteDatabase).isWriteAheadLoggingEnabled
            }
            21 -> { (input as SupportSQLiteStatement).simpleQueryForString()
            }
            22 -> { (input as SupportSQLiteStatement).execute()
                // execute() returns nothing, so null is given as the result.
                null
            }
            23 -> { (input as SupportSQLiteStatement).executeInsert()
            }
            24 -> { (input as SupportSQLiteStatement).simpleQueryForLong()
            }
            else -> { (input as SupportSQLiteStatement).executeUpdateDelete()
            }
        }

    }
    override fun onAcknowledgePurchaseResponse(result: BillingResult) {
        when(mode) {
            // Mode 26 logs both outcomes, while every other mode logs only failures.
            26 -> if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                Log.e("InAppBilling", "Abo-Bestätigung fehlgeschlagen: ${result.getResponseCode()} – ${result.getDebugMessage()}")
            } else {
                Log.d("InAppBilling", "Abo-Kauf bei Google Play bestätigt")
            }
            else -> {
                if (result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                    Log.e("SubscriptionChecker", "Abo-Bestätigung fehlgeschlagen: ${result.debugMessage}")
                }
            }
        }
    }


    override fun getInterpolation(progress: Float): Float {
        // Modes 2 to 7 pick named curves, and any other mode uses a spline through the ten listed
        // values. Each call widens the Float progress to Double and narrows the curve value back,
        // so 0.5f is passed as 0.5.
        return when(mode) {
            2 -> Easing.getInterpolator("standard").get(progress.toDouble()).toFloat()
            3 -> Easing.getInterpolator("accelerate").get(progress.toDouble()).toFloat()
            4 -> Easing.getInterpolator("decelerate").get(progress.toDouble()).toFloat()
            5 -> Easing.getInterpolator("linear").get(progress.toDouble()).toFloat()
            6 -> Easing.getInterpolator("anticipate").get(progress.toDouble()).toFloat()
            7 -> Easing.getInterpolator("overshoot").get(progress.toDouble()).toFloat()
            else -> Easing.getInterpolator("spline(0.0, 0.2, 0.4, 0.6, 0.8 ,1.0, 0.8, 1.0, 0.9, 1.0)").get(progress.toDouble()).toFloat()
        }
    }


    override fun isMatch(sequence: CharSequence?): Boolean {
        return when(mode) {
            // Mode 28 matches only an empty sequence, and !! throws on null; every other mode
            // matches anything.
            28 -> sequence!!.length == 0
            else -> true
        }
    }

}
