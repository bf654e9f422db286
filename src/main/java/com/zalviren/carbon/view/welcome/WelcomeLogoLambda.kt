/*
 * Defines a composable lambda that draws the welcome logo at a size taken from dimension
 * resources, framed by a rounded-corner border.
 */
package com.zalviren.carbon.view.welcome

import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource

import com.zalviren.carbon.R

val WelcomeLogoLambda = @Composable {
    // Modifier order sets the layout: size fixes the box, the border is drawn on its outer edge,
    // and padding then insets the image inside the border. A null contentDescription marks the
    // logo as decorative.
    Image(painterResource(R.drawable.welcome_logo),
        contentDescription = null,
        modifier = Modifier
            .size(dimensionResource(R.dimen.welcome_logo_size))
            .border(
                dimensionResource(R.dimen.welcome_logo_border_width),
                colorResource(
                    R.color.welcome_logo_border,
                ),
                RoundedCornerShape(dimensionResource(R.dimen.welcome_logo_corner_radius)))
            .padding(dimensionResource(R.dimen.welcome_logo_padding)))}
