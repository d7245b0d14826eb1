// Stand-in for sing-box for Android's io.nekohasekai.sfa.database.TypedProfile: where a profile's config file is
// (a local file the app wrote).
package io.nekohasekai.sfa.database

class TypedProfile {
    var path = ""
}
