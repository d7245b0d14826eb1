/*
 * Provides mutual exclusion by name. Within the process, every FileLock2 with the same filename
 * shares one ReentrantLock. Optionally, it also takes an exclusive lock on "<filename>.lck" for
 * exclusion across processes. Each lock call must be matched by unlock on the same thread. unlock
 * closes the channel, which frees the file lock, and then releases the thread lock.
 */
package io.filelock

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.nio.channels.FileChannel
import java.util.HashMap
import java.util.concurrent.locks.Lock
import java.util.concurrent.locks.ReentrantLock

class FileLock2(directory: File?, filename: String) {
    /**
     * LOCKS is a plain HashMap, so lookups and inserts happen inside synchronized(LOCKS). Two
     * instances with the same filename get the same lock, whatever their directories.
     */
    private val threadLock: Lock = synchronized(LOCKS) {
        LOCKS.getOrPut(filename) { ReentrantLock() }
    }

    private val lockFile: File? = directory?.let {
        File(it, "$filename.lck")
    }

    private var channel: FileChannel? = null

    /**
     * Acquires the lock.
     *
     * @param isThreadLock `true` to also lock the lock file, so the lock holds across processes.
     */
    fun lock(isThreadLock: Boolean) {
        // The thread lock is taken first and stays held even if the file lock fails, so unlock
        // must always follow.
        this.threadLock.lock()
        if (isThreadLock) {
            try {
                if (this.lockFile == null) {
                    throw IOException("No lock directory was provided.")
                }
                this.lockFile.parentFile?.mkdirs()
                val channel = FileOutputStream(this.lockFile).channel
                channel.lock()
                this.channel = channel
            } catch (e: IOException) {
                // A failed file lock is swallowed: the caller then holds only the thread lock,
                // with no exclusion across processes.
                this.channel = null
            }
        }
    }

    /**
     * Frees the lock.
     */
    fun unlock() {
        channel?.let {
            try {
                it.close()
            } catch (e: IOException) {
            }
        }
        this.threadLock.unlock()
    }

    companion object {
        private val LOCKS: MutableMap<String, Lock> = HashMap()
    }
}
