package app.events

/** Posted after a redeemed code unlocked a discount offer: content is the server's console JSON. */
class ConsoleDataEvent(val content: String)
