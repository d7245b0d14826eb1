package app.items

/** An entry of the premium screens' combined flows (ArrayFactoryLambda, CombinedDataSuspend kind 1). */
open class PremiumItem

/** The "no item" entry: a combine of PremiumItem flows emits it when every flow holds none. */
object NullItem : PremiumItem()
