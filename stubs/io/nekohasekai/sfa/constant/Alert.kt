// Stand-in for sing-box for Android's io.nekohasekai.sfa.constant.Alert: why the service could not start.
package io.nekohasekai.sfa.constant

enum class Alert {
    RequestVPNPermission,
    RequestNotificationPermission,
    EmptyConfiguration,
    CreateService,
}
