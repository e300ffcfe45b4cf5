/*
 * An Int range with step 1 whose start and end are the first and last it inherits from
 * IntProgression2.
 */
package app.range

class IntRange2(start: Int, endInclusive: Int) : IntProgression2(start, endInclusive, 1), ClosedRange<Int> {

    override val start: Int get() = first
    override val endInclusive: Int get() = last
    override fun isEmpty(): Boolean {
        return first > last
    }

    // All empty ranges are equal to each other
    override fun equals(other: Any?): Boolean {
        if (other !is IntRange2) return false

        // Example: IntRange2(5, 1) equals EMPTY (1, 0), as both are empty.
        return isEmpty() && other.isEmpty() ||
                first == other.first && last == other.last
    }

    override fun hashCode(): Int {
        // Every empty range hashes to -1, matching equals.
        if (isEmpty()) return -1
        return (31 * first + last)
    }

    override fun toString(): String {
        return "$first..$last"
    }

    companion object { val EMPTY:IntRange2 = IntRange2(1, 0) }
}
