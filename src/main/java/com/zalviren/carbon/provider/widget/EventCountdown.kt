/*
 * Turns a millisecond count into a live day, hour, minute and second display. The state is seeded
 * from the argument, and a coroutine keyed to that same argument lowers it by one second per tick.
 * Each recomposition splits the remaining whole seconds into four zero-padded units laid across a
 * row. A new remainingMillis from the caller resets the state and the ticking loop together.
 */
package com.zalviren.carbon.provider.widget

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zalviren.carbon.R
import kotlinx.coroutines.delay

/**
 * The time left until the event starts as days, hours, minutes and seconds, counting down every
 * second and stopping at zero.
 */
@Composable
fun EventCountdown(remainingMillis: Long) {
    // Keyed on remainingMillis so a new value from the caller restarts the count; negative input
    // is clamped so the display starts at all zeros.
    var remaining by remember(remainingMillis) { mutableLongStateOf(remainingMillis.coerceAtLeast(0L)) }
    // Restarted whenever remainingMillis changes and cancelled when the composable leaves; the
    // loop exits once remaining reaches 0, so nothing ticks after zero.
    LaunchedEffect(remainingMillis) {
        while (remaining > 0L) {
            delay(1000L)
            // The clamp keeps a leftover below one second from going negative, e.g. 1500 ms
            // becomes 500 and then 0.
            remaining = (remaining - 1000L).coerceAtLeast(0L)
        }
    }
    // Integer division drops the part below a second, e.g. 90_061_500 ms gives 90_061 s.
    val totalSeconds = remaining / 1000L
    Row(
        modifier = Modifier.fillMaxWidth().padding(16.dp),
        horizontalArrangement = Arrangement.SpaceEvenly,
    ) {
        // With 90_061 s this gives 1 day; the remainder 3_661 gives 1 hour; 90_061 % 3_600 = 61
        // gives 1 minute; 61 % 60 leaves 1 second. Days are not capped, so 100 days shows as 100.
        CountdownUnit(totalSeconds / 86_400L, stringResource(R.string.countdown_days))
        CountdownUnit(totalSeconds % 86_400L / 3_600L, stringResource(R.string.countdown_hours))
        CountdownUnit(totalSeconds % 3_600L / 60L, stringResource(R.string.countdown_minutes))
        CountdownUnit(totalSeconds % 60L, stringResource(R.string.countdown_seconds))
    }
}

@Composable
private fun CountdownUnit(value: Long, label: String) {
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        // Values below 10 get a leading zero ("5" becomes "05"); longer values are shown
        // unchanged.
        BasicText(
            text = value.toString().padStart(2, '0'),
            style = TextStyle(color = colorResource(R.color.account_primary_text), fontSize = 28.sp, fontWeight = FontWeight.Bold),
        )
        BasicText(
            text = label,
            style = TextStyle(color = colorResource(R.color.account_secondary_text), fontSize = 12.sp),
        )
    }
}
