/*
 * A closed range of comparable values with both ends included; it is empty when start exceeds
 * endInclusive.
 */
package app.range

interface ClosedRange<T : Comparable<T>> {
    val start: T

    val endInclusive: T

    fun contains(value: T): Boolean = value >= start && value <= endInclusive

    fun isEmpty(): Boolean = start > endInclusive
}
