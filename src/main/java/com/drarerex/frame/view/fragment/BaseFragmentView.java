package com.drarerex.frame.view.fragment;

import com.drarerex.frame.view.activity.BaseActivity;
import com.drarerex.frame.view.base.BaseFragmentCallback;
import com.drarerex.frame.view.base.BaseView;

/**
 * The Base View which is extends view entry for all other views with extra
 * methods to handle error and sth.
 */
@SuppressWarnings("unused")
public interface BaseFragmentView extends BaseView, BaseFragmentCallback {

    /**
     * @return Activity instance of this fragment.
     */
    BaseActivity getBaseActivity2();

    /**
     * Lets the hosting activity handle a back navigation.
     */
    void goBack();

    /**
     * Returns true when the back press was consumed.
     */
    boolean onBackPressed();

    /**
     * @return the fragment.
     */
    BaseFragment getFragment();
}
