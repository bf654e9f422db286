package com.zalviren.carbon.provider.manager.telemetry

import java.io.Serializable

/**
 * Where a telemetry report came from: the id of the referring screen's component and its kind,
 * "FEATURE" for a feature tile or "LOBBY" for a lobby module. The id may be unknown (null).
 */
data class TelemetryEventReferrer(
    val id: Long?,
    val type: String,
) : Serializable
