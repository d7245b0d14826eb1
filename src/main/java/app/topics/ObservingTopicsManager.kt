/*
 * kind 1 adds the caller's observation-recording flag to the request; any other kind builds the
 * base request, which carries only the SDK name.
 */
package app.topics

import android.adservices.topics.GetTopicsRequest
import android.adservices.topics.TopicsManager

class ObservingTopicsManager(topicsManager: TopicsManager, val kind: Int): TopicsClient(topicsManager) {

    override fun buildRequest(topicRequest: TopicsRequest): GetTopicsRequest {
        return when (kind) {
            1 -> GetTopicsRequest.Builder().setAdsSdkName(topicRequest.adsSdkName)
                .setShouldRecordObservation(topicRequest.shouldRecordObservation)
                .build()
            else -> super.buildRequest(topicRequest)
        }
    }
}
