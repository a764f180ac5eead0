package app.util

/**
 * Reflection keeps the receiver's runtime component type; the new elements start as null.
 */
fun <T> Array<T>.newArray(size: Int): Array<T> =
    (java.lang.reflect.Array.newInstance(javaClass.componentType, size) as Array<T>)

fun checkRange(toIndex: Int, size: Int) {
    // An index equal to the size passes as the end of the range.
    if (toIndex > size) {
        throw IndexOutOfBoundsException("toIndex ($toIndex) is greater than size ($size).")
    }
}
