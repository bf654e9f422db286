package com.zalviren.carbon.dagger.controller.home.shake;

import com.zalviren.carbon.view.home.pages.shake.ShakeFragment;
import com.zalviren.carbon.view.home.pages.shake.list.ShakerResultFragment;
import com.zalviren.carbon.view.home.pages.shake.location.LocationFragment;
import dagger.Subcomponent;

/**
 * Child graph built from ShakeModule; its bindings come from that module and the app component.
 */
@Subcomponent(modules = {ShakeModule.class})
public interface ShakeSubComponent {

    void inject(ShakeFragment shakeFragment);

    void inject(ShakerResultFragment shakerResultFragment);

    void inject(LocationFragment locationFragment);
}
