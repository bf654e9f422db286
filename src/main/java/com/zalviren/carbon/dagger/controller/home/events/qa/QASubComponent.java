package com.zalviren.carbon.dagger.controller.home.events.qa;

import com.zalviren.carbon.view.event.qanda.QAListFragment;
import dagger.Subcomponent;

/**
 * Child graph built from QAModule; its bindings come from that module and the app component.
 */
@Subcomponent(modules = {QAModule.class})
public interface QASubComponent {

    void inject(QAListFragment qAListFragment);
}
