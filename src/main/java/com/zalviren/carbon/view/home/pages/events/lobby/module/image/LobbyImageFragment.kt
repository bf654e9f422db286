/*
 * Shows a lobby image block as a single network image inside a Compose view. The presenter loads
 * the block by moduleId and delivers a view state with the URL and a cover flag. Cover images are
 * drawn at a fixed 2:1 ratio and stretched to fill it, while other images fill the width at their
 * own height. After each render the fragment calls finishBlock.
 */
package com.zalviren.carbon.view.home.pages.events.lobby.module.image

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.ComposeView
import butterknife.BindView
import com.zalviren.carbon.R
import com.zalviren.carbon.R2
import com.zalviren.carbon.provider.widget.CarbonNetworkImage
import com.zalviren.carbon.view.home.pages.events.lobby.module.base.BaseLobbyModuleFragment
import com.drarerex.frame.model.VariableHolder
import com.drarerex.frame.provider.widget.OnAsyncSetter
import javax.inject.Inject

class LobbyImageFragment : BaseLobbyModuleFragment<LobbyImageView>(), LobbyImageView {

    @Inject
    lateinit var imagePresenter: LobbyImagePresenter

    @BindView(R2.id.frame_lobby_image_outer)
    lateinit var frameLobbyImageOuter: FrameLayout

    @BindView(R2.id.image_container)
    lateinit var imageContainer: ComposeView

    /**
     * Width divided by height, so a 360dp wide cover is drawn 180dp tall.
     */
    private val aspectRatio = 2f

    override fun getLayoutResId() = R.layout.fragment_lobby_image

    override fun getMvpView() = this

    override fun createPresenter() = imagePresenter

    override fun updateViewState(viewState: LobbyImageView.ViewState) {
        var modifier: Modifier = Modifier
        var contentScale: ContentScale = ContentScale.FillWidth
        if (viewState.isCoverImage) {
            modifier = modifier.aspectRatio(aspectRatio)
            contentScale = ContentScale.FillBounds
        }
        // setContent replaces any earlier composition, so each new view state redraws the image.
        imageContainer.setContent {
            // An empty URL or a failed load shows the placeholder drawable.
            CarbonNetworkImage(modifier = modifier,
                imageUrl = viewState.imageUrl,
                defaultDrawableId = R.drawable.image_placeholder,
                errorDrawableId = R.drawable.image_placeholder,
                contentScale = contentScale,
                contentDescription = "")
        }

        // Called for every view state, including the empty one used on errors, so the block always
        // finishes.
        finishBlock()
    }

    override fun getContentContainer(): ViewGroup = frameLobbyImageOuter

    override fun initVariables() {
        super.initVariables()

        // createPresenter returns this lateinit field, so injection must happen here, before the
        // presenter is requested.
        moduleComponent.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Starts the load once the base view setup is done; the result comes back through
        // updateViewState.
        imagePresenter.executeBlock(moduleId)
    }

    override fun createVariables(): MutableList<VariableHolder> {
        val variables = super.createVariables()
        // Registers moduleId with a setter that writes any value handed back into the field, cast
        // to Long.
        variables.add(VariableHolder(moduleId, object : OnAsyncSetter<Any> {
            override fun onResult(input: Any) {
                moduleId = input as Long
            }
        }))
        return variables
    }

    class Builder : BaseLobbyModuleFragment.Builder<LobbyImageView, LobbyImageFragment>() {

        override fun getFragmentClass() = LobbyImageFragment::class.java
    }
}
