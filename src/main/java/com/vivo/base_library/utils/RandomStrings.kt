/*
 * Draws count distinct numbers, as strings, from the inclusive range start..end.
 */
package com.vivo.base_library.utils

import kotlin.random.Random

object RandomStrings {

    @JvmStatic
    fun generateRandomStrings(start:Int, end:Int, count:Int, randomKey:String): Array<String> {


        // Equal keys give equal seeds, so calls repeat their output.
        val seedValue = randomKey.hashCode()

            val random = Random(seedValue)
            return (start..end).map { it.toString() }
                .shuffled(random)
                .take(count)
                .toTypedArray()
    }
}
