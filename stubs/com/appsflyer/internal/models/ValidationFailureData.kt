// Stand-in for the AppsFlyer purchase connector's com.appsflyer.internal.models.ValidationFailureData.
package com.appsflyer.internal.models

data class ValidationFailureData(val status: Int, val description: String)
