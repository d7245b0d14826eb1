package console

/** EventBus event: the discount push ("console" JSON) the home tab counts down. */
class ConsoleDataEvent(@JvmField val content: String)
