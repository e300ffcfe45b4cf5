/*
 * Forwards lifecycle callbacks to observers held through weak references, so registering does not
 * keep an observer alive. Entries are keyed by hashCode, so removal goes by hashCode alone. Each
 * forwarded call skips entries whose referent has been collected.
 */
package app.lifecycle

import java.lang.ref.WeakReference

class WeakObserverRegistry : ActivityLifecycleCallbacks {

	private val observers = LinkedHashMap<Int, WeakReference<ActivityLifecycleCallbacks>>()

	fun addObserver(lifeCycle: ActivityLifecycleCallbacks) {
		val hashCode = lifeCycle.hashCode()
		// A reference already stored under this hashCode is kept while its referent is alive; a
		// cleared reference, or no entry at all, is replaced by a new reference to the given
		// observer.
		val observer = observers[hashCode]?.let { ref ->
			ref.get()?.let { inner -> ref }
		} ?: WeakReference(lifeCycle)
		observers[hashCode] = observer
	}

	fun removeObserver(lifeCycle: ActivityLifecycleCallbacks) {
		val hashCode = lifeCycle.hashCode()
		observers.remove(hashCode)
	}

	override fun onPause() = observers.values.forEach { item -> item.get()?.onPause() }

	override fun onResume() = observers.values.forEach { item -> item.get()?.onResume() }

	override fun onStart() = observers.values.forEach { item -> item.get()?.onStart() }

	override fun onStop() = observers.values.forEach { item -> item.get()?.onStop() }
}
