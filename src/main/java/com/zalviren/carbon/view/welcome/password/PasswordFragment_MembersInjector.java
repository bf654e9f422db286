package com.zalviren.carbon.view.welcome.password;

import dagger.MembersInjector;

public final class PasswordFragment_MembersInjector implements MembersInjector<PasswordFragment> {
  /**
   * Writes the presenter straight into the fragment's presenterPassword field rather than through
   * a setter.
   */
  public static void injectPresenter(PasswordFragment instance,
      PasswordFragmentPresenter presenter) {
    instance.presenterPassword = presenter;
  }
}
