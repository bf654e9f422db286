/*
 * Supplies the custom-item detail screens with presenters: each @Provides method receives its
 * interactors from the graph and wraps them in a new implementation on every request. Four
 * list-presenter bindings (linked video rooms, items, properties, locations) are identical to
 * those in AgendaDetailModule. Dagger therefore rejects any graph that installs both modules
 * together.
 */
package com.zalviren.carbon.dagger.controller.home.events.customdetail;

import com.zalviren.carbon.provider.network.interactor.event.EventInteractor;
import com.zalviren.carbon.provider.network.interactor.item.ItemInteractor;
import com.zalviren.carbon.provider.network.interactor.session.SessionInteractor;
import com.zalviren.carbon.provider.network.interactor.videochat.VideoChatInteractor;
import com.zalviren.carbon.view.home.pages.events.customdetail.CustomDetailPresenter;
import com.zalviren.carbon.view.home.pages.events.customdetail.CustomDetailPresenterImpl;
import com.zalviren.carbon.view.home.pages.events.customdetail.itemlist.ItemListPresenter;
import com.zalviren.carbon.view.home.pages.events.customdetail.itemlist.ItemListPresenterImpl;
import com.zalviren.carbon.view.home.pages.events.customdetail.locationlist.LocationListPresenter;
import com.zalviren.carbon.view.home.pages.events.customdetail.locationlist.LocationListPresenterImpl;
import com.zalviren.carbon.view.home.pages.events.customdetail.property.PropertyListPresenter;
import com.zalviren.carbon.view.home.pages.events.customdetail.property.PropertyListPresenterImpl;
import com.zalviren.carbon.view.home.pages.events.customdetail.videoRoomList.LinkedVideoRoomListPresenter;
import com.zalviren.carbon.view.home.pages.events.customdetail.videoRoomList.LinkedVideoRoomListPresenterImpl;
import com.zalviren.carbon.view.home.pages.events.session.SessionListPresenter;
import com.zalviren.carbon.view.home.pages.events.session.SessionListPresenterImpl;
import dagger.Module;
import dagger.Provides;

/**
 * Presenters of the screens CustomItemDetailSubComponent injects; each call builds a new one.
 */
@Module
public class CustomItemDetailModule {

    /**
     * Unscoped, like every method here: two fragments injected from this module never share a
     * presenter instance.
     */
    @Provides
    public LinkedVideoRoomListPresenter provideLinkedVideoRoomListPresenter(VideoChatInteractor videoChatInteractor) {
        return new LinkedVideoRoomListPresenterImpl(videoChatInteractor);
    }

    /**
     * Needs no graph dependencies; the no-argument constructor is all Dagger calls.
     */
    @Provides
    public ItemListPresenter provideItemListPresenter() {
        return new ItemListPresenterImpl();
    }

    @Provides
    public PropertyListPresenter providePropertyListPresenter() {
        return new PropertyListPresenterImpl();
    }

    @Provides
    public LocationListPresenter provideLocationListPresenter() {
        return new LocationListPresenterImpl();
    }

    /**
     * This is the only binding in this module that needs ItemInteractor, so that interactor must
     * be bound upstream as long as this method stays.
     */
    @Provides
    public CustomDetailPresenter provideCustomDetailPresenter(EventInteractor eventInteractor, ItemInteractor itemInteractor) {
        return new CustomDetailPresenterImpl(eventInteractor, itemInteractor);
    }

    /**
     * The session list presenter takes the same EventInteractor and SessionInteractor pair as the
     * session-detail presenter in AgendaDetailModule.
     */
    @Provides
    public SessionListPresenter provideSessionListPresenter(EventInteractor eventInteractor, SessionInteractor sessionInteractor) {
        return new SessionListPresenterImpl(eventInteractor, sessionInteractor);
    }
}
