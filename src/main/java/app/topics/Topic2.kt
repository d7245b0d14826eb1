package app.topics

/** One topic of a Topics answer: its taxonomy and model versions and its id. */
class Topic2(val taxonomyVersion: Long, val modelVersion: Long, val topicId: Int) {
    override fun equals(other: Any?): Boolean =
        other is Topic2 && taxonomyVersion == other.taxonomyVersion && modelVersion == other.modelVersion && topicId == other.topicId

    override fun hashCode(): Int = java.util.Objects.hash(taxonomyVersion, modelVersion, topicId)

    override fun toString(): String = "TaxonomyVersion=$taxonomyVersion, ModelVersion=$modelVersion, TopicCode=$topicId"
}
