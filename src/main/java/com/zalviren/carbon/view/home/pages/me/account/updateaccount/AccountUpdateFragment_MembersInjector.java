package com.zalviren.carbon.view.home.pages.me.account.updateaccount;

import dagger.MembersInjector;

public final class AccountUpdateFragment_MembersInjector implements MembersInjector<AccountUpdateFragment> {
  @Override
  public void injectMembers(AccountUpdateFragment instance) {
  }

  /**
   * Assigns accountUpdatePresenter directly, replacing any presenter already set on the fragment.
   */
  public static void injectPresenterAccountUpdate(final AccountUpdateFragment updateFragment, final AccountUpdatePresenter presenter) {
    updateFragment.accountUpdatePresenter = presenter;
  }
}
