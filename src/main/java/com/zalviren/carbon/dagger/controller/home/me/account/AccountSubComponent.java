/*
 * Child graph created by MeSubComponent.plus that injects the account list, add, update and
 * edit-accounts screens. It uses AccountModule's presenters plus any binding the parent graph
 * exposes.
 */
package com.zalviren.carbon.dagger.controller.home.me.account;

import com.zalviren.carbon.view.home.pages.me.account.addaccount.AccountAddFragment;
import com.zalviren.carbon.view.home.pages.me.account.base.AccountListFragment;
import com.zalviren.carbon.view.home.pages.me.account.editaccount.EditAccountsFragment;
import com.zalviren.carbon.view.home.pages.me.account.updateaccount.AccountUpdateFragment;
import dagger.Subcomponent;

/**
 * Child graph built from AccountModule; its bindings come from that module and the app component.
 */
@Subcomponent(modules = {AccountModule.class})
public interface AccountSubComponent {

    // AccountModule has no presenter named for this screen. Its injected fields are satisfied by
    // whatever bindings this graph and its parents hold.
    void inject(EditAccountsFragment editAccountsFragment);

    void inject(AccountListFragment accountListFragment);

    void inject(AccountAddFragment accountAddFragment);

    void inject(AccountUpdateFragment accountUpdateFragment);
}
