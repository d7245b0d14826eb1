// Stand-in for sing-box for Android's io.nekohasekai.sfa.database.Profile: a stored profile (id, order, name, config).
package io.nekohasekai.sfa.database

data class Profile(
    var id: Long = 0L,
    var userOrder: Long = 0L,
    var name: String = "",
    var typed: TypedProfile = TypedProfile(),
)
