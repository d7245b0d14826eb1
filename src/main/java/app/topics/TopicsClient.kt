/*
 * getTopics hands off to fetchTopics, which asks the overridable buildRequest for the platform
 * request. It then suspends until TopicsManager answers through an OutcomeReceiver, turns each
 * returned topic into a Topic2 with the same taxonomy version, model version and id, and wraps the
 * list in Topics.
 */
package app.topics

import android.adservices.topics.GetTopicsResponse
import android.adservices.topics.TopicsManager
import android.os.OutcomeReceiver
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine
import android.adservices.topics.GetTopicsRequest

// Topics API client on top of the platform TopicsManager.
abstract class TopicsClient(val topicsManager: TopicsManager) {

    open suspend fun getTopics(topicRequest: TopicsRequest): Topics =  fetchTopics(this, topicRequest)



    open fun buildRequest(topicRequest: TopicsRequest): GetTopicsRequest {
        return GetTopicsRequest.Builder().setAdsSdkName(topicRequest.adsSdkName)
            .build()
    }


    companion object {
        suspend fun fetchTopics(topicsClient: TopicsClient, topicRequest: TopicsRequest): Topics {

            val request = topicsClient.buildRequest(topicRequest)

            val response = suspendCancellableCoroutine<GetTopicsResponse> { cont ->

                topicsClient.topicsManager.getTopics(
                    request,
                    Runnable::run,
                    object : OutcomeReceiver<GetTopicsResponse, Exception> {
                        override fun onResult(result: GetTopicsResponse) = cont.resume(result)
                        // An error from the platform is rethrown from the suspension point, so the
                        // caller of getTopics gets the exception.
                        override fun onError(error: Exception) = cont.resumeWithException(error)
                    }
                )
            }

            val topics = response.topics.map {
                Topic2(it.taxonomyVersion, it.modelVersion, it.topicId)
            }
            return Topics(topics)
        }

    }
}
