/*
 * Fetches the current time over NTP, trying a fixed list of servers in turn and returning the
 * first answer as a millisecond count. getNetworkTime drives the loop and saves each success under
 * "ntp_time" in PreferenceStore, while queryServer does one UDP exchange and parses the reply.
 */
package app.ralsavo.config

import java.io.IOException
import java.net.DatagramPacket
import java.net.DatagramSocket
import java.net.InetAddress
import java.net.SocketTimeoutException

object ClockSource {
    val ntpServers = arrayOf(
        "time.google.com",
        "time.windows.com",
        "time.cloudflare.com",
        "pool.ntp.org"
    )
    
    fun logMessage(message: String) {
    }

    /**
     * Stops at the first server that answers. A timeout yields null and any thrown error is
     * caught, so both move on to the next server, and null comes back only when every server
     * fails.
     */
    fun getNetworkTime(): Long? {
        for (server in ntpServers) {
            try {
                val networkTime = queryServer(server)
                logMessage("getNetworkTime time== $networkTime")
                if (networkTime != null) {
                    PreferenceStore.getInstance().putLong("ntp_time", networkTime)
                    return networkTime
                }
            } catch (e: Exception) {
                logMessage("getNetworkTime e== $e")
            }
        }
        return null
    }

    @Throws(IOException::class)
    fun queryServer(server: String): Long? {
        logMessage("getNetworkTime $server")
        var socket: DatagramSocket? = null
        try {
            socket = DatagramSocket()
            // Without this two-second read timeout, receive could block indefinitely on a server
            // that never replies.
            socket.soTimeout = 2000

            val address = InetAddress.getByName(server)
            val buffer = ByteArray(48)

            // LI | Version | Mode
            buffer[0] = 0x1B.toByte()

            val request = DatagramPacket(buffer, buffer.size, address, 123)
            socket.send(request)
            val response = DatagramPacket(buffer, buffer.size)
            socket.receive(response)
            // Bytes 40–43 are read as an unsigned big-endian 32-bit seconds count; masking each
            // byte with 0xFF stops sign extension.
            val seconds = (buffer[40].toLong() and 0xFF shl 24) or
                    (buffer[41].toLong() and 0xFF shl 16) or
                    (buffer[42].toLong() and 0xFF shl 8) or
                    (buffer[43].toLong() and 0xFF)

            val fraction = (buffer[44].toLong() and 0xFF shl 24) or
                    (buffer[45].toLong() and 0xFF shl 16) or
                    (buffer[46].toLong() and 0xFF shl 8) or
                    (buffer[47].toLong() and 0xFF)

            val timestamp = (seconds - 2208988800L) * 1000L

            // The fraction counts units of 1/2^32 second, so 0x80000000 gives 2147483648 × 1000 /
            // 4294967296 = 500 ms.
            val milliseconds = (fraction * 1000L) / 4294967296L

            return timestamp + milliseconds

        } catch (e: SocketTimeoutException) {
            return null
        } finally {
            socket?.close()
        }
    }
}
