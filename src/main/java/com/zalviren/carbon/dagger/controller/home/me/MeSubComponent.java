package com.zalviren.carbon.dagger.controller.home.me;

import com.zalviren.carbon.dagger.controller.home.me.account.AccountModule;
import com.zalviren.carbon.dagger.controller.home.me.account.AccountSubComponent;
import com.zalviren.carbon.view.home.pages.me.MeToolbarFragment;
import com.zalviren.carbon.view.home.pages.me.settings.SettingsFragment;
import dagger.Subcomponent;

/**
 * Child graph built from MeModule; its bindings come from that module and the app component.
 */
@Subcomponent(modules = {MeModule.class})
public interface MeSubComponent {

    void inject(MeToolbarFragment meToolbarFragment);

    void inject(SettingsFragment settingsFragment);

    AccountSubComponent plus(AccountModule accountModule);
}
