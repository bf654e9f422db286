package com.zalviren.carbon.dagger.controller.home.vodplayer;

import com.zalviren.carbon.view.amazon.settings.PlayerSettingsToolbarFragment;
import com.zalviren.carbon.view.amazon.settings.language.PlayerLanguageListFragment;
import com.zalviren.carbon.view.vod.VodPlayerActivity;
import dagger.Subcomponent;

/**
 * Child graph built from VodPlayerModule; its bindings come from that module and the app component.
 */
@Subcomponent(modules = {VodPlayerModule.class})
public interface VodPlayerSubComponent {

    void inject(VodPlayerActivity vodPlayerActivity);

    void inject(PlayerSettingsToolbarFragment playerSettingsToolbarFragment);

    void inject(PlayerLanguageListFragment playerLanguageListFragment);
}
