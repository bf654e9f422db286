/*
 * Builds the lobby description as one column in which every block appears only when its data is
 * present, so an empty view state draws nothing but padding. The expanded state is owned by the
 * caller. This composable only reads isExpanded and reports the tap through
 * onShowMore.onComplete(). The caller has to pass isExpanded = true for the description to grow
 * past the line cap.
 */
package com.zalviren.carbon.provider.widget

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.zalviren.carbon.R
import com.zalviren.carbon.view.home.pages.events.lobby.module.description.LobbyDescriptionView
import com.drarerex.frame.provider.utils.TextUtilsFrame
import com.drarerex.frame.provider.widget.OnAsyncSetter

/**
 * Line cap for the description while isExpanded is false.
 */
private const val COLLAPSED_LINES = 4

/**
 * The lobby's event description block: the event picture, name and dates, how far the event has
 * run, its place when shown, and the description. Collapsed, the description is cut after a few
 * lines and "Show more" asks for the full text (onShowMore's onComplete).
 */
@Composable
fun EventDescription(viewState: LobbyDescriptionView.ViewState, onShowMore: OnAsyncSetter<Void>, isExpanded: Boolean) {
    Column(modifier = Modifier.fillMaxWidth().padding(16.dp)) {
        // A blank URL skips both the picture and its spacer; the same placeholder drawable is used
        // while loading and on error.
        if (viewState.eventPictureUrl.isNotBlank()) {
            CarbonNetworkImage(
                modifier = Modifier.fillMaxWidth().aspectRatio(16f / 9f),
                imageUrl = viewState.eventPictureUrl,
                defaultDrawableId = R.drawable.image_placeholder,
                errorDrawableId = R.drawable.image_placeholder,
                contentScale = ContentScale.Crop,
                contentDescription = viewState.eventName,
            )
            Spacer(modifier = Modifier.height(12.dp))
        }
        if (viewState.eventName.isNotBlank()) {
            BasicText(
                text = viewState.eventName,
                style = TextStyle(color = colorResource(R.color.account_primary_text), fontSize = 20.sp, fontWeight = FontWeight.Bold),
            )
        }
        // A value of "-1" is treated like a blank one and hides the dates line.
        if (viewState.eventDays.isNotBlank() && viewState.eventDays != "-1") {
            BasicText(
                text = viewState.eventDays,
                modifier = Modifier.padding(top = 4.dp),
                style = TextStyle(color = colorResource(R.color.account_secondary_text), fontSize = 14.sp),
            )
        }
        // Negative progress hides the bar entirely; values above 1 are clamped, so 1.3 draws a
        // full bar and never overflows the track.
        if (viewState.eventProgress >= 0f) {
            EventProgressBar(viewState.eventProgress.coerceIn(0f, 1f))
        }
        val location = viewState.eventLocation
        if (viewState.isLocationVisible && location != null) {
            // Keeps only the non-null, non-blank parts. For example, name "Hall A" with a blank
            // address gives "Hall A", and two blank parts give an empty string, which hides the
            // line.
            val place = listOfNotNull(location.name, location.address).filter { it.isNotBlank() }.joinToString(", ")
            if (place.isNotEmpty()) {
                BasicText(
                    text = place,
                    modifier = Modifier.padding(top = 8.dp),
                    style = TextStyle(color = colorResource(R.color.account_secondary_text), fontSize = 14.sp),
                )
            }
        }
        if (viewState.description.isNotBlank()) {
            // The description is treated as HTML: it goes through TextUtilsFrame.fromHtml and then
            // toString(), so only its plain characters reach BasicText, trimmed of surrounding
            // whitespace.
            BasicText(
                text = TextUtilsFrame.fromHtml(viewState.description).toString().trim(),
                modifier = Modifier.padding(top = 12.dp),
                style = TextStyle(color = colorResource(R.color.account_primary_text), fontSize = 15.sp),
                maxLines = if (isExpanded) Int.MAX_VALUE else COLLAPSED_LINES,
                overflow = TextOverflow.Ellipsis,
            )
            // Shown whenever the block is collapsed, whether or not the text was actually cut;
            // once expanded, no link is drawn.
            if (!isExpanded) {
                BasicText(
                    text = stringResource(R.string.event_description_show_more),
                    modifier = Modifier
                        .padding(top = 8.dp)
                        .clickable { onShowMore.onComplete() },
                    style = TextStyle(color = colorResource(R.color.account_action), fontSize = 14.sp, fontWeight = FontWeight.Medium),
                )
            }
        }
    }
}

@Composable
private fun EventProgressBar(progress: Float) {
    // The outer box is the full-width track; the inner box fills part of it from the start edge.
    Box(
        modifier = Modifier
            .padding(top = 8.dp)
            .fillMaxWidth()
            .height(6.dp)
            .background(colorResource(R.color.event_progress_track), RoundedCornerShape(3.dp)),
    ) {
        // fillMaxWidth(progress) sizes the fill as a fraction of the track, e.g. 0.25 covers a
        // quarter; the caller has already clamped progress to 0..1.
        Box(
            modifier = Modifier
                .fillMaxWidth(progress)
                .fillMaxHeight()
                .background(colorResource(R.color.event_progress_fill), RoundedCornerShape(3.dp)),
        )
    }
}
