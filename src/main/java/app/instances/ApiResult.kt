package app.instances

/** The outcome of a code exchange (u_a_i_r_p): success with the reply's console JSON, or one of the refusals. */
abstract class ApiResult

class ApiSuccessResult(val data: String) : ApiResult()

/** Refusal codes of the reply's trail (38810, 38896, 38899, 38899 with follow = 1, 38900). */
object Code38810Result : ApiResult()
object Code38896Result : ApiResult()
object Code38899Result : ApiResult()
object Code38899FollowResult : ApiResult()
object Code38900Result : ApiResult()

/** No reply, or an HTTP status other than 200. */
object NetworkErrorResult : ApiResult()

/** Any other trail. */
object UnknownResult : ApiResult()

/** The refusals a redeem result may carry, each shown as its toast (UiCallback 13). */
object UnsupportedVersionResult : ApiResult()
object SecurityFailedResult : ApiResult()
object TooFrequentResult : ApiResult()
object TerminalResult : ApiResult()
object TimeErrorResult : ApiResult()
object UnknownErrorResult : ApiResult()
class FailureResult(val message: String) : ApiResult()
