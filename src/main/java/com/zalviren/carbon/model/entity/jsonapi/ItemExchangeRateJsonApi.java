package com.zalviren.carbon.model.entity.jsonapi;

import androidx.annotation.Nullable;

import com.zalviren.carbon.model.entity.jsonapi.base.BaseRateJsonApi;
import com.squareup.moshi.Json;

import moe.banana.jsonapi2.JsonApi;

/**
 * The answer to rating an item ("item_exchange_rates"): the attendee's item exchange with the new
 * rating, plus the item's new rating summary in the "item_rate" attribute object.
 */
@JsonApi(type = "item_exchange_rates")
public class ItemExchangeRateJsonApi extends ItemExchangeJsonApi {
    private static final long serialVersionUID = 2876190423554079813L;

    @Json(name = "item_rate")
    @Nullable
    private BaseRateJsonApi itemRateJsonApi;
    public BaseRateJsonApi getItemRateJsonApi() {
        return itemRateJsonApi;
    }
}
