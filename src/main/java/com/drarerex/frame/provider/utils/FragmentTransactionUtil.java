package com.drarerex.frame.provider.utils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.drarerex.frame.R;
import com.drarerex.frame.view.fragment.BaseFragment;

public class FragmentTransactionUtil {

  private FragmentTransactionUtil() {
  }

  /**
   * Begin transaction on <code>fragmentManager</code>. Set animations according to <code>fragment</code> type.
   * If <code>fragment</code> is instance of <code>BaseFragment</code> and animation is needed it will set custom
   * animations on transaction otherwise it will set empty animations.
   * 
   * @param fragmentManager current <code>FragmentManager</code>
   * @param fragment {@link Fragment} to analyze for animation
   * @return {@link FragmentTransaction} begun from <code>fragmentManager</code>
   * @see FragmentManager#beginTransaction()
   * @see FragmentTransaction#setCustomAnimations(int, int, int, int)
   */
  public static FragmentTransaction beginAnimatedTransaction(FragmentManager fragmentManager, Fragment fragment) {
    FragmentTransaction transaction = fragmentManager.beginTransaction();
    boolean isUseAnimation = fragment instanceof BaseFragment && ((BaseFragment) fragment).isUseAnimation();
    if (isUseAnimation) {
      // The pop animations reuse the same pair, so going back animates the same way as going
      // forward.
      transaction.setCustomAnimations(R.anim.fragment_enter, R.anim.fragment_exit, R.anim.fragment_enter,
          R.anim.fragment_exit);
    } else {
      // Zero resource ids mean no animation for enter, exit, pop enter and pop exit.
      transaction.setCustomAnimations(0, 0, 0, 0);
    }
    // The transaction is only begun here. The caller still adds its operations and commits it.
    return transaction;
  }

}
