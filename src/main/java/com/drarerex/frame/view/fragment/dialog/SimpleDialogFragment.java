package com.drarerex.frame.view.fragment.dialog;

/**
 * This {@link BaseDialogFragment} should be used when no MVP structure is necessary
 * for data binding and synchronization.
 * Its view and presenter are null.
 */
public abstract class SimpleDialogFragment<V extends BaseDialogFragmentView, P extends BaseDialogFragmentPresenter<V>>
    extends BaseDialogFragment<V, P>
{
    @Override
    protected V getMvpView() {
        return null;
    }

    @Override
    protected P createPresenter() {
        // Returning null makes onViewCreated() and onDestroyView() skip attaching and detaching
        // and only log it.
        return null;
    }
}
