/*
 * Holds a minimal item resource with a name, a picture URL and an order value, mapped from
 * snake_case keys and exposed through BaseMiniItemJsonApiModel. It has no relationships, so each
 * getter returns its stored field directly.
 */
package com.zalviren.carbon.model.entity.jsonapi.base;

import com.squareup.moshi.Json;

import moe.banana.jsonapi2.Resource;

public class BaseMiniItemJsonApi extends Resource implements BaseMiniItemJsonApiModel {
    private static final long serialVersionUID = 2183864834482370036L;

    private String name;
    /**
     * Being a primitive int, a missing order_value key leaves this at 0 instead of null.
     */
    @Json(name = "order_value")
    private int orderValue;
    @Json(name = "picture_url")
    private String pictureUrl;

    @Override
    public String getName() {
        return name;
    }

    @Override
    public int getOrderValue() {
        return orderValue;
    }

    @Override
    public String getPictureUrl() {
        return pictureUrl;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public void setOrderValue(int orderValue) {
        this.orderValue = orderValue;
    }

    @Override
    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }
}
