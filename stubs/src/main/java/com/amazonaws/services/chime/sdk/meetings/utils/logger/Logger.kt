// Stand-in for the Amazon Chime SDK (video calls, not served): the SDK's logging, to logcat.
package com.amazonaws.services.chime.sdk.meetings.utils.logger

import android.util.Log

enum class LogLevel(val priority: Int) { VERBOSE(0), DEBUG(1), INFO(2), WARN(3), ERROR(4), OFF(5) }

interface Logger {
    fun verbose(tag: String, msg: String)
    fun debug(tag: String, msg: String)
    fun info(tag: String, msg: String)
    fun warn(tag: String, msg: String)
    fun error(tag: String, msg: String)
    fun setLogLevel(level: LogLevel)
    fun getLogLevel(): LogLevel
}

class ConsoleLogger @JvmOverloads constructor(private var level: LogLevel = LogLevel.INFO) : Logger {

    override fun verbose(tag: String, msg: String) {
        if (level.priority <= LogLevel.VERBOSE.priority) Log.v(tag, msg)
    }

    override fun debug(tag: String, msg: String) {
        if (level.priority <= LogLevel.DEBUG.priority) Log.d(tag, msg)
    }

    override fun info(tag: String, msg: String) {
        if (level.priority <= LogLevel.INFO.priority) Log.i(tag, msg)
    }

    override fun warn(tag: String, msg: String) {
        if (level.priority <= LogLevel.WARN.priority) Log.w(tag, msg)
    }

    override fun error(tag: String, msg: String) {
        if (level.priority <= LogLevel.ERROR.priority) Log.e(tag, msg)
    }

    override fun setLogLevel(level: LogLevel) {
        this.level = level
    }

    override fun getLogLevel(): LogLevel = level
}
