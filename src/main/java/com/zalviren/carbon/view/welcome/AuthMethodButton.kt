/*
 * Draws one sign-in button: a full-width, outlined, rounded row with an icon and a label, sized
 * and coloured from the shared theme values. labelRes and iconRes turn the method string into
 * resources through matching when branches. The same string is passed back to onClick on a tap.
 * Any method other than the three named branches falls through to the SSO label and icon.
 */
package com.zalviren.carbon.view.welcome

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

import com.zalviren.carbon.R
import com.zalviren.carbon.view.base.compose.ThemeValues

/**
 * One sign-in button of the welcome screen for the given method: "google", "linkedin", "sso" or
 * "webex". A tap hands the same method string back, so the caller can start that flow.
 */
@Composable
fun AuthMethodButton(method: String, onClick: (String) -> Unit) {
    val colors = ThemeValues.colors
    val dimens = ThemeValues.dimens
    val shape = RoundedCornerShape(dimens.cornerRadius)

    // Modifier order matters here. The outer vertical padding sits outside the border, so it
    // spaces stacked buttons apart. The horizontal padding comes after clickable, so it insets the
    // content but stays inside the tappable area.
    Row(
        modifier = Modifier
            .padding(vertical = 6.dp)
            .fillMaxWidth()
            .height(dimens.buttonHeight)
            .border(1.dp, colors.outline, shape)
            .background(colors.surface, shape)
            .clickable(role = Role.Button, onClickLabel = stringResource(labelRes(method))) {
                // The click label reuses the visible label, so accessibility services announce the
                // same method name the row shows.
                onClick(method)
            }
            .padding(horizontal = dimens.spacing),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Center
    ) {
        // There is no content description because the text beside the icon already names the
        // method.
        Image(
            painter = painterResource(iconRes(method)),
            contentDescription = null,
            modifier = Modifier.size(20.dp)
        )
        Spacer(modifier = Modifier.width(dimens.spacing))
        BasicText(
            text = stringResource(labelRes(method)),
            style = ThemeValues.bodyStyle.copy(fontWeight = FontWeight.Medium)
        )
    }
}

/**
 * Unknown strings, "sso" included, get the SSO label. A new method needs a branch here and in
 * iconRes, or it shows as SSO.
 */
@StringRes
private fun labelRes(method: String): Int = when (method) {
    "google" -> R.string.auth_method_google
    "linkedin" -> R.string.auth_method_linkedin
    "webex" -> R.string.auth_method_webex
    else -> R.string.auth_method_sso
}

/**
 * Keeps the same keys as labelRes, so the icon and the label name the same method.
 */
@DrawableRes
private fun iconRes(method: String): Int = when (method) {
    "google" -> R.drawable.ic_auth_google
    "linkedin" -> R.drawable.ic_auth_linkedin
    "webex" -> R.drawable.ic_auth_webex
    else -> R.drawable.ic_auth_sso
}
