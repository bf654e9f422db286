// Stand-in for the Amazon Chime SDK (video calls, not served): the render views and their GL
// setup. Frames are not decoded on the device, so the views stay empty.
package com.amazonaws.services.chime.sdk.meetings.audiovideo.video.gl

import android.content.Context
import android.util.AttributeSet
import android.view.TextureView
import com.amazonaws.services.chime.sdk.meetings.audiovideo.video.VideoRenderView

/**
 * The GL context shared by the render views.
 */
interface EglCore {
    fun release()
}

interface EglCoreFactory {
    fun createEglCore(): EglCore
}

class DefaultEglCoreFactory : EglCoreFactory {
    private var cores = 0

    override fun createEglCore(): EglCore {
        cores++
        return object : EglCore {
            override fun release() {
                cores--
            }
        }
    }
}

interface EglVideoRenderView : VideoRenderView {
    fun init(eglCoreFactory: EglCoreFactory)
    fun release()
}

open class TextureRenderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : TextureView(context, attrs), EglVideoRenderView {

    private var eglCore: EglCore? = null

    override fun init(eglCoreFactory: EglCoreFactory) {
        if (eglCore == null) eglCore = eglCoreFactory.createEglCore()
    }

    override fun release() {
        eglCore?.release()
        eglCore = null
    }
}
