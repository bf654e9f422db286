/*
 * Player view contract that adds one call on top of BasePlayerView.
 */
package com.zalviren.carbon.view.amazon

import com.zalviren.carbon.view.player.BasePlayerView

interface AmazonPlayerView : BasePlayerView {
    fun showPlayer()
}
