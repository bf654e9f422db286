/*
 * Contract for a minimal item read by id, name, order value and picture URL; the id has no setter
 * here.
 */
package com.zalviren.carbon.model.entity.jsonapi.base;

public interface BaseMiniItemJsonApiModel {
    String getId();

    String getName();

    int getOrderValue();

    String getPictureUrl();

    void setName(String name);

    void setOrderValue(int orderValue);

    void setPictureUrl(String pictureUrl);
}
