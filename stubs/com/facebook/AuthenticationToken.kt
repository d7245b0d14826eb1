// Stand-in for the Facebook SDK's com.facebook.AuthenticationToken, the type com.facebook.login.LoginResult carries:
// the OpenID Connect token string.
package com.facebook

class AuthenticationToken(val token: String)
