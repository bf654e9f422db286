package com.zalviren.carbon.dagger.controller.home.amazonplayer;

import com.zalviren.carbon.view.amazon.AmazonPlayerActivity;
import com.zalviren.carbon.view.amazon.settings.PlayerSettingsToolbarFragment;
import com.zalviren.carbon.view.amazon.settings.language.PlayerLanguageListFragment;
import dagger.Subcomponent;

/**
 * Child graph built from AmazonPlayerModule; its bindings come from that module and the app component.
 */
@Subcomponent(modules = {AmazonPlayerModule.class})
public interface AmazonPlayerSubComponent {

    void inject(AmazonPlayerActivity amazonPlayerActivity);

    void inject(PlayerSettingsToolbarFragment playerSettingsToolbarFragment);

    void inject(PlayerLanguageListFragment playerLanguageListFragment);
}
