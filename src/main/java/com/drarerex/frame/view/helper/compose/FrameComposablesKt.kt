/*
 * Wraps content in up to four optional image decorations placed around its sides, and shows
 * network images loaded through Glide. drawableWrapper turns nullable drawable ids into optional
 * composables via getFrameImageFunction and passes them to imageWrapper, which positions them with
 * ConstraintLayout. frameNetworkImage forwards to fixedGlideImage, which starts a Glide request
 * per model and keeps the decoded bitmap in Compose state so its Box recomposes when the bitmap
 * arrives. Placeholder and error ids default to -1, which fixedGlideImage treats as no
 * placeholder.
 */
package com.drarerex.frame.view.helper.compose

import android.graphics.drawable.Drawable
import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.core.graphics.drawable.toBitmap
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

/**
 * A null id gives a null slot, so that side gets no decoration and the content reaches the parent
 * edge there; for example, setting only secondDrawable places one image on the start side.
 */
@Composable
fun drawableWrapper(
    modifier: Modifier = Modifier,
    @DrawableRes fisrtDrawable: Int? = null,
    @DrawableRes secondDrawable: Int? = null,
    @DrawableRes thirdDrawable: Int? = null,
    @DrawableRes fourthDrawable: Int? = null,
    content: @Composable () -> Unit,
) {
    imageWrapper(
        modifier = modifier,
        first = fisrtDrawable.getFrameImageFunction(),
        second = secondDrawable.getFrameImageFunction(),
        third = thirdDrawable.getFrameImageFunction(),
        fourth = fourthDrawable.getFrameImageFunction(),
        content = content,
    )
}


@Composable
fun frameImage(
    @DrawableRes drawableRes: Int,
) {
    // A null contentDescription marks these images as decorative, so accessibility services skip
    // them.
    Image(painterResource(drawableRes), contentDescription = null)
}

@Composable
fun frameNetworkImage(
    modifier: Modifier = Modifier,
    url: String,
    alignment: Alignment = Alignment.Center,
    contentDescription: String? = null,
    scale: ContentScale = ContentScale.Fit,
    @DrawableRes placeHolderRes: Int = -1,
    @DrawableRes errorDrawableRes: Int = -1,
) {
    // The -1 defaults are forwarded unchanged, so Glide also receives -1 as its placeholder and
    // error resource when none is given.
    fixedGlideImage(
        model = url,
        modifier = modifier,
        alignment = alignment,
        contentDescription = contentDescription,
        contentScale = scale,
        placeholderRes = placeHolderRes,
        errorRes = errorDrawableRes
    )
}

/**
 * Places first above, second at the start, third below and fourth at the end of the content; top
 * and bottom decorations are centred across the content's width, and side ones across its height.
 */
@Composable
fun imageWrapper(
    modifier: Modifier = Modifier,
    first: (@Composable () -> Unit)? = null,
    second: (@Composable () -> Unit)? = null,
    third: (@Composable () -> Unit)? = null,
    fourth: (@Composable () -> Unit)? = null,
    content: @Composable () -> Unit,
) {
    ConstraintLayout(
        modifier = modifier,
    ) {
        // All five refs are created even for null slots; the content links to a decoration's ref
        // only when that slot is present, so refs that are never placed are never linked to.
        val (firstRef, secondRef, thirdRef, fourthRef, contentRef) = createRefs()
        Box(
            modifier = Modifier.constrainAs(contentRef) {
                // Leave room for each decoration that is present
                top.linkTo(if (first != null) secondRef.bottom else parent.top)
                // The second slot is laid out under firstRef and the first under secondRef, so
                // these links must use the same refs as the let blocks below, or the content would
                // anchor to an unplaced ref.
                start.linkTo(if (second != null) firstRef.end else parent.start)
                bottom.linkTo(if (third != null) thirdRef.top else parent.bottom)
                end.linkTo(if (fourth != null) fourthRef.start else parent.end)
            },
            contentAlignment = Alignment.TopStart
        ) {
            content()
        }
        first?.let {
            // Its start and end follow the content, which is itself bounded by the side
            // decorations, so the top image centres over the content rather than over the whole
            // parent.
            Box(
                modifier = Modifier.constrainAs(
                    ref = secondRef,
                    constrainBlock = {
                        top.linkTo(parent.top)
                        start.linkTo(contentRef.start)
                        end.linkTo(contentRef.end)
                    }
                ),
                contentAlignment = Alignment.TopStart
            ) {
                it()
            }
        }
        second?.let {
            Box(
                modifier = Modifier.constrainAs(
                    ref = firstRef,
                    constrainBlock = {
                        start.linkTo(parent.start)
                        top.linkTo(contentRef.top)
                        bottom.linkTo(contentRef.bottom)
                    }
                ),
                contentAlignment = Alignment.TopStart
            ) {
                it()
            }
        }
        third?.let {
            Box(
                modifier = Modifier.constrainAs(
                    ref = thirdRef,
                    constrainBlock = {
                        bottom.linkTo(parent.bottom)
                        start.linkTo(contentRef.start)
                        end.linkTo(contentRef.end)
                    }
                ),
                contentAlignment = Alignment.TopStart
            ) {
                it()
            }
        }
        fourth?.let {
            Box(
                modifier = Modifier.constrainAs(
                    ref = fourthRef,
                    constrainBlock = {
                        end.linkTo(parent.end)
                        top.linkTo(contentRef.top)
                        bottom.linkTo(contentRef.bottom)
                    }
                ),
                contentAlignment = Alignment.TopStart
            ) {
                it()
            }
        }
    }
}

/**
 * Copies the receiver into a local so the lambda captures a non-null Int; a null receiver returns
 * null, so imageWrapper leaves that side empty.
 */
private fun Int?.getFrameImageFunction(): (@Composable (() -> Unit))? {
    val res = this
    return if (res != null) {
        { frameImage(res) }
    } else {
        null
    }
}

/**
 * Shows the loaded bitmap if there is one, otherwise the placeholder, otherwise an empty Box sized
 * by modifier.
 */
@Composable
fun fixedGlideImage(
    model: Any?,
    modifier: Modifier,
    alignment: Alignment,
    contentDescription: String?,
    contentScale: ContentScale,
    @DrawableRes placeholderRes: Int,
    @DrawableRes errorRes: Int,
) {
    val context = LocalContext.current
    // remember has no key, so when model changes, the previous bitmap stays on screen until the
    // new load replaces it; on first composition it is null and the placeholder shows.
    var image by remember { mutableStateOf<Any?>(null) }

    // Keyed on model, so a new url starts a new request. into() only enqueues it and returns, so
    // results arrive later through the target callbacks.
    LaunchedEffect(model) {
        Glide.with(context)
            .load(model)
            .placeholder(placeholderRes)
            .error(errorRes)
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(object : CustomTarget<Drawable>() {
                override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                    // toBitmap draws the drawable at its intrinsic size, and writing the state
                    // triggers recomposition.
                    image = resource.toBitmap().asImageBitmap()
                }

                // Left empty, so the state keeps the last bitmap even after Glide clears this
                // target.
                override fun onLoadCleared(placeholder: Drawable?) {
                }
            })
    }

    Box(modifier = modifier, contentAlignment = alignment) {
        // Render the loaded image or fallback to the placeholder
        if (image is ImageBitmap) {
            Image(
                bitmap = image as ImageBitmap,
                contentDescription = contentDescription,
                modifier = Modifier.fillMaxSize(),
                contentScale = contentScale
            )
        } else if (placeholderRes != -1) {
            // Display the placeholder until a bitmap has been loaded
            Image(
                painter = painterResource(placeholderRes),
                contentDescription = contentDescription,
                modifier = Modifier.fillMaxSize(),
                contentScale = contentScale
            )
        }
    }
}
