/*
 * Measures many proxies' delays at once and splits their labels into usable and unusable lists.
 * Each pair's proxy name is probed in its own async job. A success yields the JSON "delay" value.
 * An error result or thrown exception yields 5000 marked unsuccessful. After all jobs finish,
 * labels are partitioned by the success flag and delay, keeping each list in input order.
 */
package app.auth

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import org.json.JSONObject

suspend fun CoroutineScope.runLatencyBatch(
    probes: ArrayList<Pair<String, String>>
): Pair<List<String>, List<String>> {

    val jobs = probes.map { (proxyName, label) ->
        async {
            try {
                when (val result = ProxyDelayClient.measureDelay(proxyName)) {
                    is SuccessResult -> {
                        val delay = try {
                            JSONObject(result.response).getInt("delay")
                        } catch (_: Exception) {
                            // An unparseable success body gets 5999, which the filter below always
                            // rejects.
                            5999
                        }
                        Triple(label, delay, true)
                    }

                    is ErrorResult -> {
                        Triple(label, 5000, false)
                    }
                }
            } catch (_: Exception) {
                Triple(label, 5000, false)
            }
        }
    }

    val entries = jobs.awaitAll()

    val good = ArrayList<Triple<String, Int, Boolean>>()
    val bad = ArrayList<Triple<String, Int, Boolean>>()

    // Only successful probes with a delay strictly between 0 and 4999 count as usable
    for (rec in entries) {
        val delay = rec.second
        if (rec.third && delay < 4999 && delay > 0) good.add(rec) else bad.add(rec)
    }

    return good.map { it.first } to bad.map { it.first }
}
