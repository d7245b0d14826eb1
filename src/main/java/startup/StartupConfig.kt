package startup

/** Start-up settings SoApplication keeps a slot for (none are read yet). */
class StartupConfig
