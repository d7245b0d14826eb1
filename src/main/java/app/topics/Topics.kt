/*
 * Wraps a list of topics, with equality and hash both worked out on the set of elements.
 */
package app.topics

import java.util.Objects

class Topics(val topics: List<Topic2>) {

    // Order-insensitive comparison of the topic lists.
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Topics) return false
        // The size check keeps duplicates meaningful: [a, a] and [a] have the same set but are
        // unequal.
        if (topics.size != other.topics.size) return false
        return HashSet(topics) == HashSet(other.topics)
    }

    override fun hashCode(): Int {
        return Objects.hash(HashSet(topics))
    }

    override fun toString(): String {
        return "Topics=$topics"
    }
}
