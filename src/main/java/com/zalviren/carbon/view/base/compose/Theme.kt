/*
 * Theme builds AppColors and AppDimens from resources on each composition and publishes them
 * through two composition locals, which ThemeValues reads back through composable getters. Colours
 * have no fallback, so ThemeValues.colors and the text styles built on it throw outside Theme.
 * Dimensions fall back to defaults written in code.
 */
package com.zalviren.carbon.view.base.compose

import androidx.compose.foundation.text.selection.LocalTextSelectionColors
import androidx.compose.foundation.text.selection.TextSelectionColors
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.Immutable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.zalviren.carbon.R

/**
 * The app's colours for Compose content, read from the colour resources so Compose and the View
 * screens look alike.
 */
@Immutable
data class AppColors(
    val primary: Color,
    val onPrimary: Color,
    val background: Color,
    val surface: Color,
    val onSurface: Color,
    val secondaryText: Color,
    val outline: Color,
    val error: Color
)

/**
 * Text sizes and spacing shared by the Compose parts of the screens.
 */
@Immutable
data class AppDimens(
    val bodyTextSize: TextUnit,
    val titleTextSize: TextUnit,
    val captionTextSize: TextUnit,
    val buttonHeight: Dp,
    val cornerRadius: Dp,
    val spacing: Dp
)

/**
 * Has no default: reading it anywhere not wrapped in Theme throws with this message.
 */
val LocalAppColors = staticCompositionLocalOf<AppColors> {
    error("No AppColors provided: wrap the content in Theme { }")
}

/**
 * Used when no Theme is above the reader. Its text sizes match Theme's, but the three Dp values
 * are fixed here rather than read from dimension resources.
 */
val LocalAppDimens = staticCompositionLocalOf {
    AppDimens(
        bodyTextSize = 15.sp,
        titleTextSize = 18.sp,
        captionTextSize = 13.sp,
        buttonHeight = 48.dp,
        cornerRadius = 8.dp,
        spacing = 12.dp
    )
}

/**
 * Shorthand for the current theme values inside a composable.
 */
object ThemeValues {
    val colors: AppColors
        @Composable get() = LocalAppColors.current

    val dimens: AppDimens
        @Composable get() = LocalAppDimens.current

    /**
     * Built fresh on each read from the current locals, so the style follows whichever Theme
     * encloses the caller.
     */
    val bodyStyle: TextStyle
        @Composable get() = TextStyle(color = colors.onSurface, fontSize = dimens.bodyTextSize)

    val titleStyle: TextStyle
        @Composable get() = TextStyle(color = colors.onSurface, fontSize = dimens.titleTextSize)

    val captionStyle: TextStyle
        @Composable get() = TextStyle(color = colors.secondaryText, fontSize = dimens.captionTextSize)
}

/**
 * Wraps Compose content of the app: provides the app colours, sizes and the text selection
 * colours, all taken from the resources.
 */
@Composable
fun Theme(content: @Composable () -> Unit) {
    // Every colour is read from resources on each composition of Theme.
    val colors = AppColors(
        primary = colorResource(R.color.compose_primary),
        onPrimary = colorResource(R.color.compose_on_primary),
        background = colorResource(R.color.compose_background),
        surface = colorResource(R.color.compose_surface),
        onSurface = colorResource(R.color.compose_on_surface),
        secondaryText = colorResource(R.color.compose_secondary_text),
        outline = colorResource(R.color.compose_outline),
        error = colorResource(R.color.compose_error)
    )
    // Text sizes are fixed in code; only the button height, corner radius and spacing come from
    // dimension resources.
    val dimens = AppDimens(
        bodyTextSize = 15.sp,
        titleTextSize = 18.sp,
        captionTextSize = 13.sp,
        buttonHeight = dimensionResource(R.dimen.compose_button_height),
        cornerRadius = dimensionResource(R.dimen.compose_corner_radius),
        spacing = dimensionResource(R.dimen.compose_spacing)
    )
    // These are static composition locals, so a changed value recomposes the whole content, not
    // just the readers. The selection background is the primary colour at 40% alpha.
    CompositionLocalProvider(
        LocalAppColors provides colors,
        LocalAppDimens provides dimens,
        LocalTextSelectionColors provides TextSelectionColors(
            handleColor = colors.primary,
            backgroundColor = colors.primary.copy(alpha = 0.4f)
        ),
        content = content
    )
}
