package com.zalviren.carbon.provider.widget

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import kotlin.math.sqrt

/**
 * Recognises shakes from the accelerometer: a jolt stronger than [SHAKE_THRESHOLD_GRAVITY] g counts
 * once per [SHAKE_SLOP_MS]; jolts less than [SHAKE_RESET_MS] apart belong to the same shake, and the
 * listener hears the number of jolts of the shake so far.
 */
class ShakeDetector : SensorEventListener {

    private var listener: ((count: Int) -> Unit)? = null
    private var lastShakeTime = 0L
    private var shakeCount = 0

    fun setListener(listener: (count: Int) -> Unit) {
        this.listener = listener
    }

    override fun onSensorChanged(event: SensorEvent) {
        if (event.values.size < 3) return
        val gX = event.values[0] / SensorManager.GRAVITY_EARTH
        val gY = event.values[1] / SensorManager.GRAVITY_EARTH
        val gZ = event.values[2] / SensorManager.GRAVITY_EARTH
        val gForce = sqrt(gX * gX + gY * gY + gZ * gZ)
        if (gForce <= SHAKE_THRESHOLD_GRAVITY) return

        val now = System.currentTimeMillis()
        if (lastShakeTime + SHAKE_SLOP_MS > now) return
        if (lastShakeTime + SHAKE_RESET_MS < now) shakeCount = 0
        lastShakeTime = now
        shakeCount++
        listener?.invoke(shakeCount)
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
    }

    companion object {
        const val SHAKE_THRESHOLD_GRAVITY = 2.7f
        const val SHAKE_SLOP_MS = 500L
        const val SHAKE_RESET_MS = 3000L
    }
}
