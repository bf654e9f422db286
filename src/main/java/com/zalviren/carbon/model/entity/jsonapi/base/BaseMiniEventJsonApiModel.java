package com.zalviren.carbon.model.entity.jsonapi.base;

import com.zalviren.carbon.model.entity.EventLocation;

/**
 * The fields every event resource carries, down to its smallest (mini) form.
 */
public interface BaseMiniEventJsonApiModel {
    /**
     * No setter for the id. Implementations get it from Resource.
     */
    String getId();

    EventLocation getEventLocation();

    String getGatheringType();

    String getName();

    String getPictureUrl();

    void setGatheringType(String gatheringType);

    void setName(String name);

    void setPictureUrl(String pictureUrl);
}
