/*
 * Wraps content in a Material theme whose palette comes from color resources, dark or light
 * according to the system setting unless darkTheme is passed.
 */
package com.alnerel.hbles.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material.MaterialTheme
import androidx.compose.material.darkColors
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource

import com.alnerel.EZT.R

@Composable
fun HBLESAppTheme(darkTheme: Boolean = isSystemInDarkTheme(), content: @Composable () -> Unit) {
    // The dark palette sets no secondaryVariant, so it keeps the darkColors default; the light
    // palette sets all four colors.
    val colors = if (darkTheme) {
        darkColors(
            primary = colorResource(R.color.purple_200),
            primaryVariant = colorResource(R.color.purple_700),
            secondary = colorResource(R.color.teal_200)
        )
    } else {
        lightColors(
            primary = colorResource(R.color.purple_500),
            primaryVariant = colorResource(R.color.purple_700),
            secondary = colorResource(R.color.teal_200),
            secondaryVariant = colorResource(R.color.teal_700)
        )
    }

    MaterialTheme(colors = colors, content = content)
}
