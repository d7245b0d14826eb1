package app.instances

/** The outcome of a code exchange (u_a_i_r_p): success with the reply's console JSON, or one of the refusals. */
abstract class ApiResult

/**
 * data holds the console JSON as received.
 */
class ApiSuccessResult(val data: String) : ApiResult()

/**
 * Refusal codes of the reply's trail (38810, 38896, 38899, 38899 with follow = 1, 38900): ExchangeInviteCode's names for
 * the refusals that UiCallback 13 names below, taken in the order both give them.
 */
val Code38810Result: ApiResult get() = UnsupportedVersionResult
/**
 * These getters hand out the shared singletons, so a result can be matched by identity or with is.
 */
val Code38896Result: ApiResult get() = SecurityFailedResult
val Code38899Result: ApiResult get() = TooFrequentResult
/**
 * 38899 maps to two results, told apart by follow = 1.
 */
val Code38899FollowResult: ApiResult get() = TerminalResult
val Code38900Result: ApiResult get() = TimeErrorResult

/** No reply, or an HTTP status other than 200. */
object NetworkErrorResult : ApiResult()

/** Any other trail (UiCallback's UnknownErrorResult). */
val UnknownResult: ApiResult get() = UnknownErrorResult

/** The refusals a redeem result may carry, each shown as its toast (UiCallback 13). */
object UnsupportedVersionResult : ApiResult()
object SecurityFailedResult : ApiResult()
object TooFrequentResult : ApiResult()
object TerminalResult : ApiResult()
object TimeErrorResult : ApiResult()
object UnknownErrorResult : ApiResult()
/**
 * The only refusal that carries a text.
 */
class FailureResult(val message: String) : ApiResult()
