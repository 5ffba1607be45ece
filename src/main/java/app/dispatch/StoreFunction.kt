package app.dispatch

/** A function from one stored value to another, as MultiDispatchCallback applies it. */
interface StoreFunction<T, U> {
    fun apply(input: T): U
}
