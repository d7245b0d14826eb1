package app.instances

/** What a server offers: its location, and video or game routes. */
enum class ServerTag { Location, Video, Game }
