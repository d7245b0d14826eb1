/*
 * Carries the observation flag together with a fixed SDK name. Since adsSdkName never varies,
 * equality depends only on shouldRecordObservation, and the constant-plus-flag hash agrees with
 * that.
 */
package app.topics

class TopicsRequest(
    val shouldRecordObservation: Boolean
) {

    val adsSdkName = "com.google.android.gms.ads"

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TopicsRequest) return false
        return adsSdkName == other.adsSdkName && shouldRecordObservation == other.shouldRecordObservation
    }

    override fun hashCode(): Int {
        return 1169068184 + shouldRecordObservation.hashCode()
    }

    override fun toString(): String {
        return "GetTopicsRequest: adsSdkName=$adsSdkName, shouldRecordObservation=$shouldRecordObservation"
    }
}
