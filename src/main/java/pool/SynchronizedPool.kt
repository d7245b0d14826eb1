/*
 * Serializes acquire and release on one shared lock, so threads cannot interleave pool updates.
 */
package pool

import androidx.core.util.Pools

/**
 * A synchronized implementation of a [Pools.SimplePool].
 */
class SynchronizedPool<T>(maxSize: Int) : Pools.SimplePool<T>(maxSize) {
    /**
     * Per-instance monitor held for the whole super call in both overrides.
     */
    @JvmField
    val lock = Any()

    override fun acquire(): T? {
        synchronized(lock) {
            return super.acquire()
        }
    }

    override fun release(instance: T & Any): Boolean {
        synchronized(lock) {
            return super.release(instance)
        }
    }
}
