/*
 * Provides the static hook that a Dagger component uses to assign an AccountListPresenter to the
 * fragment's presenterAccountList field.
 */
package com.zalviren.carbon.view.home.pages.me.account.base;

import dagger.MembersInjector;

public final class AccountListFragment_MembersInjector implements MembersInjector<AccountListFragment> {
  @Override
  public void injectMembers(AccountListFragment instance) {
  }

  public static void injectPresenterAccountList(final AccountListFragment listFragment, final AccountListPresenter presenter) {
    listFragment.presenterAccountList = presenter;
  }
}
