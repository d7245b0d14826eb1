package app.instances

/** The backend's order of the video and game groups of the server list. */
data class ServerGroups(val videoOrder: List<ServerInfo>, val gameOrder: List<ServerInfo>)
