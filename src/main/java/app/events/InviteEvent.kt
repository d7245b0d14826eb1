package app.events

/** Posted (sticky) when a discount purchase succeeded; MainActivity then shows the purchase result. */
class InviteEvent
