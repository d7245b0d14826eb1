package app.home

/** Asks the home tab to connect again (HomeFragment.onStartConnectEvent), so changed settings take effect. */
class StartConnectEvent
