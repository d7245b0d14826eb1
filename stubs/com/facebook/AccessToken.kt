// Stand-in for the Facebook SDK's com.facebook.AccessToken, the type com.facebook.login.LoginResult carries:
// the access token string with its app and user ids.
package com.facebook

class AccessToken(val token: String, val applicationId: String, val userId: String)
