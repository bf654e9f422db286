/*
 * Provides the static hook that a Dagger component uses to assign an AccountAddPresenter to the
 * fragment's presenterAccountAdd field.
 */
package com.zalviren.carbon.view.home.pages.me.account.addaccount;

import dagger.MembersInjector;

public final class AccountAddFragment_MembersInjector implements MembersInjector<AccountAddFragment> {
  @Override
  public void injectMembers(AccountAddFragment instance) {
  }

  public static void injectPresenterAccountAdd(final AccountAddFragment addFragment, final AccountAddPresenter presenter) {
    addFragment.presenterAccountAdd = presenter;
  }
}
