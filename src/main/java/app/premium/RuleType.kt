package app.premium

/** Which list a rules page shows: apps/sites not yet added or already added, to skip or to use the VPN. */
enum class RuleType { TYPE_UNADDED_SKIP, TYPE_ADDED_SKIP, TYPE_UNADDED_USE, TYPE_ADDED_USE }
