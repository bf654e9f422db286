/*
 * Dagger module for the account screens, reached through MeSubComponent.plus(AccountModule). Its
 * three unscoped providers each wrap the AccountInteractor in a new presenter for the list, add
 * and update flows. Screens therefore share the interactor binding but never a presenter.
 */
package com.zalviren.carbon.dagger.controller.home.me.account;

import com.zalviren.carbon.provider.network.interactor.account.AccountInteractor;
import com.zalviren.carbon.view.home.pages.me.account.addaccount.AccountAddPresenter;
import com.zalviren.carbon.view.home.pages.me.account.addaccount.AccountAddPresenterImpl;
import com.zalviren.carbon.view.home.pages.me.account.base.AccountListPresenter;
import com.zalviren.carbon.view.home.pages.me.account.base.AccountListPresenterImpl;
import com.zalviren.carbon.view.home.pages.me.account.updateaccount.AccountUpdatePresenter;
import com.zalviren.carbon.view.home.pages.me.account.updateaccount.AccountUpdatePresenterImpl;
import dagger.Module;
import dagger.Provides;

/**
 * Presenters of the screens AccountSubComponent injects; each call builds a new one.
 */
@Module
public class AccountModule {

    @Provides
    public AccountListPresenter provideAccountListPresenter(AccountInteractor accountInteractor) {
        return new AccountListPresenterImpl(accountInteractor);
    }

    /**
     * The add and update presenters take the same single dependency, so they differ only in the
     * implementation class chosen here.
     */
    @Provides
    public AccountAddPresenter provideAccountAddPresenter(AccountInteractor accountInteractor) {
        return new AccountAddPresenterImpl(accountInteractor);
    }

    @Provides
    public AccountUpdatePresenter provideAccountUpdatePresenter(AccountInteractor accountInteractor) {
        return new AccountUpdatePresenterImpl(accountInteractor);
    }
}
