package com.zalviren.carbon.model.event;

/**
 * The number of banners the event landing shows changed; the banner strip shows only when
 * there are some.
 */
public class BannerStateEvent {

    private final int bannerCount;

    public BannerStateEvent(int bannerCount) {
        this.bannerCount = bannerCount;
    }

    public int getBannerCount() {
        return bannerCount;
    }

    @Override
    public String toString() {
        return "BannerStateEvent{bannerCount=" + bannerCount + '}';
    }
}
