/*
 * Empty view holder for sponsor entries that passes null to CommonItemViewHolder and adds nothing
 * of its own.
 */
package com.zalviren.carbon.view.home.pages.shake.list.adapter

import androidx.compose.runtime.internal.StabilityInferred
import com.zalviren.carbon.view.base.adapter.CommonItemViewHolder

@StabilityInferred(parameters = 0)
class ShakerSponsorViewHolder protected constructor() : CommonItemViewHolder(null)
