/*
 * Adapts a Kotlin Random to the java.util.Random API by passing each overridden value method to
 * impl, so code that needs a java.util.Random draws from the Kotlin source.
 */
package app.random

public class RandomWrapper(val impl: kotlin.random.Random) : java.util.Random() {
    var seeded = false

    override fun nextInt(): Int = impl.nextInt()
    override fun nextInt(bound: Int): Int = impl.nextInt(bound)
    public override fun next(bits: Int): Int = impl.nextBits(bits)
    override fun nextBoolean(): Boolean = impl.nextBoolean()
    override fun nextBytes(bytes: ByteArray) {
        impl.nextBytes(bytes)
    }
    override fun nextDouble(): Double = impl.nextDouble()
    override fun nextFloat(): Float = impl.nextFloat()
    override fun nextLong(): Long = impl.nextLong()
    override fun setSeed(seed: Long) {
        // The first call comes from the java.util.Random constructor
        if (seeded) {
            throw UnsupportedOperationException("Setting seed is not supported.")
        } else {
            seeded = true
        }
    }

    private companion object {
        private const val serialVersionUID = 0L
    }
}
