/*
 * Forwards every socket-creation overload unchanged to one base factory picked at construction, so
 * sockets opened through it use the given network.
 */
package app.auth

import android.net.Network
import java.net.InetAddress
import java.net.Socket
import javax.net.SocketFactory

/** Opens sockets on [network] (the non-VPN network), or on the default one when there is none. */
class NetworkSocketFactory(network: Network?) : SocketFactory() {
    /**
     * A null network falls back to the JVM default factory; the choice is fixed for the life of
     * this instance.
     */
    private val base: SocketFactory = network?.socketFactory ?: getDefault()

    override fun createSocket(): Socket = base.createSocket()
    override fun createSocket(host: String, port: Int): Socket = base.createSocket(host, port)
    override fun createSocket(host: String, port: Int, localHost: InetAddress, localPort: Int): Socket =
        base.createSocket(host, port, localHost, localPort)
    override fun createSocket(host: InetAddress, port: Int): Socket = base.createSocket(host, port)
    override fun createSocket(address: InetAddress, port: Int, localAddress: InetAddress, localPort: Int): Socket =
        base.createSocket(address, port, localAddress, localPort)
}
