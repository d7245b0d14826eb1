package app.common

import android.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

object CryptoUtil {
    /**
     * If decryption throws, Kotlin's lazy caches nothing and tries again on the next getKey()
     * call.
     */
    val key = lazy { decryptString("kuWDUN8Yx0_{n__45") }

    /**
     * Undoes the encoding step by step: swap case, reverse, shift each char code down by 2,
     * Base64-decode, then AES/ECB decrypt; e.g. "aB1" becomes "Ab1", then "1bA", then "/`?" before
     * decoding. Null or empty input gives "", and malformed input throws.
     */
    fun decryptString(encryptedText: String?): String {
        if (encryptedText.isNullOrEmpty()) return ""

        // 1. 字符大小写交换
        val swappedCase = encryptedText.map { char ->
            when {
                char.isUpperCase() -> char.lowercaseChar()
                char.isLowerCase() -> char.uppercaseChar()
                else -> char
            }
        }.joinToString("")

        // 2. 字符串反转
        val reversed = swappedCase.reversed()

        // 3. ASCII编码偏移
        val shifted = reversed.map { char ->
            (char.code - 2).toChar()
        }.joinToString("")

        // 4. Base64解码
        val decoded = Base64.decode(shifted, Base64.DEFAULT)
        // 5. AES解密
        val keyBytes = Base64.decode("GvyIymDJv32xXYlkgYzptV==", Base64.DEFAULT)
        val secretKey = SecretKeySpec(keyBytes, "AES")
        val cipher = Cipher.getInstance("AES/ECB/PKCS5Padding")
        cipher.init(Cipher.DECRYPT_MODE, secretKey)
        val decryptedBytes = cipher.doFinal(decoded)
        return String(decryptedBytes, Charsets.UTF_8)
    }

    fun decodeBase64(encodedText: String): String {
        return try {
            // Invalid Base64 throws inside the try, so the result is "".
            val decodedBytes = Base64.decode(encodedText, Base64.DEFAULT)
            String(decodedBytes, Charsets.UTF_8)
        } catch (e: Throwable) {
            ""
        }
    }

    fun encodeBase64(text: String): String {
        return try {
            val textBytes = text.toByteArray(Charsets.UTF_8)
            // NO_WRAP keeps the output on one line with no trailing newline.
            val encodedBytes = Base64.encode(textBytes, Base64.NO_WRAP)
            String(encodedBytes, Charsets.UTF_8)
        } catch (e: Throwable) {
            ""
        }
    }
    fun getKey(): String = key.value
}
