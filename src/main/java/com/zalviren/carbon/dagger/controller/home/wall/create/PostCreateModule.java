/*
 * Dagger module with one unscoped provider that builds the post-create toolbar presenter from the
 * wall and upload interactors, so each PostCreateSubComponent injection gets a new presenter.
 */
package com.zalviren.carbon.dagger.controller.home.wall.create;

import com.zalviren.carbon.provider.network.interactor.upload.UploadInteractor;
import com.zalviren.carbon.provider.network.interactor.wall.WallInteractor;
import com.zalviren.carbon.view.home.pages.events.wall.create.PostCreateToolbarFragmentPresenterImpl;
import com.zalviren.carbon.view.home.pages.events.wall.create.PostCreateToolbarPresenter;
import dagger.Module;
import dagger.Provides;

/**
 * Presenters of the screens PostCreateSubComponent injects; each call builds a new one.
 */
@Module
public class PostCreateModule {

    @Provides
    public PostCreateToolbarPresenter providePostCreateToolbarPresenter(WallInteractor wallInteractor, UploadInteractor uploadInteractor) {
        // The constructor takes the wall interactor first, then the upload interactor.
        return new PostCreateToolbarFragmentPresenterImpl(wallInteractor, uploadInteractor);
    }
}
