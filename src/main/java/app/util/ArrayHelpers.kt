package app.util

/**
 * Reflection keeps the receiver's runtime component type; the new elements start as null.
 */
fun <T> Array<T>.newArray(size: Int): Array<T> =
    (java.lang.reflect.Array.newInstance(javaClass.componentType, size) as Array<T>)

fun checkRange(fromIndex: Int, toIndex: Int) {
    // Equal indices pass as an empty range.
    if (fromIndex > toIndex) {
        throw IndexOutOfBoundsException("toIndex ($fromIndex) is greater than size ($toIndex).")
    }
}
