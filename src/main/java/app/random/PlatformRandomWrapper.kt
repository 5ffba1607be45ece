/*
 * Exposes a java.util.Random as a Kotlin Random through AbstractPlatformRandom, which draws its
 * values from impl, and makes it Serializable with a fixed serialVersionUID.
 */
package app.random

import java.io.Serializable
import kotlin.random.AbstractPlatformRandom

class PlatformRandomWrapper(override val impl: java.util.Random) : AbstractPlatformRandom(), Serializable {

    private companion object {
        private const val serialVersionUID = 0L
    }
}
