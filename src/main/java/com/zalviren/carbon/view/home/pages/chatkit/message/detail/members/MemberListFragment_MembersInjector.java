/*
 * Supplies MemberListFragment with its presenter through Dagger's MembersInjector contract,
 * writing straight into the fragment's field.
 */
package com.zalviren.carbon.view.home.pages.chatkit.message.detail.members;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MemberListFragment_MembersInjector implements MembersInjector<MemberListFragment> {
  private final Provider<MemberListPresenter> presenterProvider;

  public MemberListFragment_MembersInjector(Provider<MemberListPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(MemberListFragment instance) {
    // Each call asks the provider again, so whether the fragment gets a shared presenter depends
    // on the provider's binding.
    injectPresenter(instance, presenterProvider.get());
  }

  public static void injectPresenter(MemberListFragment instance, MemberListPresenter presenter) {
    instance.presenterMemberList = presenter;
  }
}
