package com.facebook.login

import com.facebook.AccessToken
import com.facebook.AuthenticationToken

/**
 * This class represents the result of a login attempt.
 *
 * @param accessToken The new access token.
 * @param authenticationToken The new authentication token.
 * @param recentlyGrantedPermissions Recently granted permissions. May not be null.
 * @param recentlyDeniedPermissions Recently denied permissions. May not be null.
 */
data class LoginResult
/**
 * Because the defaulted parameter sits before required ones, Java callers get an overload without
 * authenticationToken, which passes null.
 */
@JvmOverloads
constructor(
    val accessToken: AccessToken,
    val authenticationToken: AuthenticationToken? = null,
    val recentlyGrantedPermissions: Set<String>,
    val recentlyDeniedPermissions: Set<String>
)
