// Stand-in for the AppsFlyer purchase connector's com.appsflyer.api.Store: the store whose purchases are observed.
package com.appsflyer.api

enum class Store {
    GOOGLE
}
