/*
 * Looks up Throwable's addSuppressed(Throwable) and getSuppressed methods by reflection once, when
 * the private object is first used, and invokes addSuppressed through the found method. The
 * file-level suppression lets createRandom reach the internal FallbackThreadLocalRandom.
 * Subclasses can override both functions.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.util2

import java.lang.reflect.Method
import kotlin.random.FallbackThreadLocalRandom
import kotlin.random.Random

open class SuppressionHelper {

	private object SuppressedMethods {

		private val methods = Throwable::class.java.methods

		@JvmField
		val addSuppressedMethod: Method? = methods
			.find { it.name == "addSuppressed" && it.parameterTypes.singleOrNull() == Throwable::class.java }

		@JvmField
		val getSuppressedMethod: Method? = methods.find { it.name == "getSuppressed" }
	}

	// reflective call, does nothing when Throwable has no addSuppressed method
	open fun addSuppressed(cause: Throwable, exception: Throwable) {
		SuppressedMethods.addSuppressedMethod?.invoke(cause, exception)
	}

	open fun createRandom(): Random = FallbackThreadLocalRandom()
}
