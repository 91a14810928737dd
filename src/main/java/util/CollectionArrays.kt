/*
 * Copies a Collection into an Object array while trusting only its iterator, not its reported
 * size. Both functions size the result from size(), then write elements as the iterator yields
 * them. If more arrive than expected, the array grows by about half, up to a fixed cap; if fewer
 * arrive, it is trimmed or null-terminated. toArray always builds a fresh array, while toArrayInto
 * fills the caller's array in place when it is long enough.
 */
package util

import java.util.Arrays

object CollectionArrays {
    /**
     * The same zero-length instance is returned for every empty input.
     */
    private val EMPTY_ARRAY: Array<Any?> = arrayOfNulls<Any>(0)
    fun toArray(collection: Collection<*>): Array<Any?> {
        var result: Array<Any?>
        val size: Int = collection.size
        val empty: Array<Any?> = EMPTY_ARRAY
        if (size == 0) {
            return empty
        }
        val it: Iterator<*> = collection.iterator()
        // A nonzero size with an iterator that yields nothing still gives the empty array.
        if (!it.hasNext()) {
            return empty
        }
        result = arrayOfNulls<Any>(size)
        var i = 0
        while (true) {
            val count: Int = i + 1
            result[i] = it.next()
            if (count >= result.size) {
                if (!it.hasNext()) {
                    return result
                }
                // the collection yielded more elements than its size reported: grow by about half
                var length: Int = (count * 3 + 1).ushr(1)
                // The growth arithmetic can wrap for very large counts. In that case the length is
                // set to the fixed cap, or OutOfMemoryError is thrown if count has already reached
                // it.
                if (length <= count) {
                    if (count >= 2147483645) {
                        throw OutOfMemoryError()
                    }
                    length = 2147483645
                }
                result = Arrays.copyOf<Any?>(result, length)
            } else if (!it.hasNext()) {
                // Example: size reports 5 but the iterator yields 3, so the 5-slot array is
                // trimmed to its first 3 elements.
                return Arrays.copyOf<Any?>(result, count)
            }
            i = count
        }
    }

    fun toArrayInto(collection: Collection<*>, array: Array<Any?>): Array<Any?> {
        val size: Int = collection.size
        if (size == 0) {
            if (array.size > 0) {
                // For an empty collection, a null in the first slot marks the end; the rest of the
                // array is left untouched.
                array[0] = null
            }
            return array
        }
        val it: Iterator<*> = collection.iterator()
        if (!it.hasNext()) {
            if (array.size > 0) {
                array[0] = null
            }
            return array
        }
        // Reflection gives the new array the same component type as the one passed in, sized to
        // the reported size.
        var result: Array<Any?> = if (size <= array.size) array else java.lang.reflect.Array.newInstance(array.javaClass.getComponentType(), size) as Array<Any?>
        var i = 0
        while (true) {
            val count: Int = i + 1
            result[i] = it.next()
            if (count >= result.size) {
                if (!it.hasNext()) {
                    return result
                }
                // the collection yielded more elements than its size reported: grow by about half
                var length: Int = (count * 3 + 1).ushr(1)
                if (length <= count) {
                    if (count >= 2147483645) {
                        throw OutOfMemoryError()
                    }
                    length = 2147483645
                }
                result = Arrays.copyOf(result, length)
            } else if (!it.hasNext()) {
                return if (result === array) {
                    // In this branch count is below array.size, so the slot after the last element
                    // exists. Example: a length-5 array with 3 elements gets null at index 3, and
                    // indices 4 onward are untouched.
                    array[count] = null
                    array
                } else {
                    // Reached after growth, or when a new array was allocated, so the result is
                    // trimmed to the number of elements actually written.
                    Arrays.copyOf(result, count)
                }
            }
            i = count
        }
    }
}
