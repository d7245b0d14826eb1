// Stand-in for sing-box for Android's io.nekohasekai.sfa.constant.Status: the state of the proxy service.
package io.nekohasekai.sfa.constant

enum class Status {
    Stopped,
    Starting,
    Started,
    Stopping,
}
