// Stand-in helper (part of the sing-box core stand-in, no SFA class of this name): the core's local Clash API, served
// while the service runs when the config sets experimental.clash_api.external_controller. It answers
// GET /proxies/{tag}/delay?timeout=ms with {"delay": ms}: the time to open a TCP connection to the outbound's server
// (a group answers for its selected member); 404 for an unknown tag, 504 when the server can't be reached in time.
package io.nekohasekai.sfa.bg

import android.util.Log
import org.json.JSONObject
import java.io.IOException
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.ServerSocket
import java.net.Socket
import java.net.URLDecoder

internal class ClashApi private constructor(private val server: ServerSocket, private val outbounds: Map<String, JSONObject>) {

    fun close() {
        runCatching { server.close() }
    }

    private fun serve() {
        while (!server.isClosed) {
            val socket = try {
                server.accept()
            } catch (e: IOException) {
                return
            }
            Thread { socket.use { answer(it) } }.apply { isDaemon = true }.start()
        }
    }

    private fun answer(socket: Socket) {
        val reader = socket.getInputStream().bufferedReader()
        val requestLine = reader.readLine() ?: return
        while (!reader.readLine().isNullOrEmpty()) Unit
        val target = requestLine.split(" ").getOrNull(1) ?: ""
        val path = target.substringBefore('?')
        val query = target.substringAfter('?', "").split('&').associate { it.substringBefore('=') to it.substringAfter('=', "") }
        val match = Regex("^/proxies/(.+)/delay$").find(path)
        val (code, body) = if (match == null) {
            404 to JSONObject().put("message", "Resource not found")
        } else {
            // a path is %-decoded only: '+' stays '+'
            val tag = URLDecoder.decode(match.groupValues[1].replace("+", "%2B"), "UTF-8")
            val timeout = query["timeout"]?.toIntOrNull() ?: 5000
            when (val delay = delayOf(tag, timeout, 0)) {
                null -> 404 to JSONObject().put("message", "Resource not found")
                -1 -> 504 to JSONObject().put("message", "Timeout")
                else -> 200 to JSONObject().put("delay", delay)
            }
        }
        val bytes = body.toString().toByteArray()
        val reason = mapOf(200 to "OK", 404 to "Not Found", 504 to "Gateway Timeout")[code]
        socket.getOutputStream().apply {
            write(("HTTP/1.1 $code $reason\r\nContent-Type: application/json\r\nContent-Length: ${bytes.size}\r\n" +
                "Connection: close\r\n\r\n").toByteArray())
            write(bytes)
            flush()
        }
    }

    /** Milliseconds to connect to the outbound's server; -1 when it fails; null for an unknown tag. */
    private fun delayOf(tag: String, timeout: Int, depth: Int): Int? {
        val outbound = outbounds[tag] ?: return null
        if (depth > 8) return -1
        val members = outbound.optJSONArray("outbounds")
        if (members != null) {
            val selected = outbound.optString("default").ifEmpty { members.optString(0) }
            return if (selected.isEmpty()) -1 else delayOf(selected, timeout, depth + 1) ?: -1
        }
        val host = outbound.optString("server")
        val port = outbound.optInt("server_port", 0)
        if (host.isEmpty() || port == 0) return -1
        val start = System.nanoTime()
        return try {
            Socket().use { it.connect(InetSocketAddress(host, port), timeout) }
            ((System.nanoTime() - start) / 1_000_000).toInt().coerceAtLeast(1)
        } catch (e: IOException) {
            -1
        }
    }

    companion object {
        /** Starts the API the config asks for; null when it asks for none or the address can't be bound. */
        fun start(config: JSONObject): ClashApi? {
            val controller = config.optJSONObject("experimental")?.optJSONObject("clash_api")
                ?.optString("external_controller").orEmpty()
            if (controller.isEmpty()) return null
            val outbounds = config.optJSONArray("outbounds")?.let { array ->
                (0 until array.length()).map { array.getJSONObject(it) }.associateBy { it.optString("tag") }
            }.orEmpty()
            return try {
                val server = ServerSocket(controller.substringAfterLast(':').toInt(), 50,
                    InetAddress.getByName(controller.substringBeforeLast(':').ifEmpty { "127.0.0.1" }))
                ClashApi(server, outbounds).also { api ->
                    Thread { api.serve() }.apply { isDaemon = true }.start()
                }
            } catch (e: Exception) {
                Log.w("ClashApi", "Clash API not started on $controller: $e")
                null
            }
        }
    }
}
