package com.zalviren.carbon.provider.manager.segment

/**
 * Builds a telemetry action key from segments, joined with dots in the order they were added
 * (e.g. "event.session.click"). Blank segments are skipped.
 */
class ActionKeyBuilder {

    private val segments = ArrayList<String>()

    fun add(segment: String): ActionKeyBuilder {
        if (segment.isNotBlank()) segments.add(segment.trim())
        return this
    }

    fun build(): String = segments.joinToString(SEPARATOR)

    override fun toString(): String = build()

    companion object {
        private const val SEPARATOR = "."
    }
}
