package com.zalviren.carbon.dagger.controller.home.events.polling;

import com.zalviren.carbon.view.event.polling.PollingListFragment;
import dagger.Subcomponent;

/**
 * Child graph built from PollingModule; its bindings come from that module and the app component.
 */
@Subcomponent(modules = {PollingModule.class})
public interface PollingSubComponent {

    void inject(PollingListFragment pollingListFragment);
}
