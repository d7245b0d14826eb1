package app.storage

import java.io.File

/** Reads and writes a whole text file as UTF-8; a missing file reads as "". */
object FileTextStore {
    fun readText(file: File): String = if (file.exists()) file.readText(Charsets.UTF_8) else ""

    fun writeText(file: File, text: String) {
        file.parentFile?.mkdirs()
        file.writeText(text, Charsets.UTF_8)
    }
}
