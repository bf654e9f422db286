/*
 * Holds the attached dialog view and that view's CompositeDisposable, registering the presenter on
 * the shared event bus when a non-null view attaches and unregistering it on detach. The
 * presenter's own disposables live in one inner CompositeDisposable that is added to the view's
 * container, so disposing the view's container also ends the presenter's work. A new inner
 * container is created on the next attach when the old one was disposed.
 */
package com.drarerex.frame.view.fragment.dialog;

import com.drarerex.frame.provider.event.EventBusManager;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.view.base.BasePresenterImpl;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

/**
 * Base implementation of {@link BaseDialogFragmentPresenter}. Like
 * {@link BasePresenterImpl} it is on the shared event bus while a view is attached, and its
 * disposables are handed to the view's disposables so they end with the view.
 */
public abstract class BaseDialogFragmentPresenterImpl<BaseViewType extends BaseDialogFragmentView>
        implements BaseDialogFragmentPresenter<BaseViewType> {

    protected final String tag = getClass().getSimpleName();
    protected final String logTag = tag;

    protected BaseViewType view;
    protected CompositeDisposable viewDisposables;
    /**
     * Guarded by this; replaced in attachView once disposed, because a disposed
     * CompositeDisposable immediately disposes anything added to it.
     */
    private CompositeDisposable disposables = new CompositeDisposable();

    protected static EventBusManager getEventBusManager() {
        // Returns the same EventBusManager as BasePresenterImpl, so screen and dialog presenters
        // share one bus.
        return BasePresenterImpl.getEventBusManager();
    }

    @Override
    public void attachView(BaseViewType view, CompositeDisposable viewDisposables) {
        Logger.d(tag, "attachView() called with: view = [" + (view != null ? view.getClass().getSimpleName() : null) + "]");
        this.view = view;
        this.viewDisposables = viewDisposables;
        // Registration happens only for a non-null view, while detachView always unregisters.
        if (view != null) {
            getEventBusManager().register(this);
        }
        synchronized (this) {
            if (disposables == null || disposables.isDisposed()) disposables = new CompositeDisposable();
            if (viewDisposables != null) viewDisposables.add(disposables);
        }
    }

    @Override
    public void detachView(boolean retainInstance) {
        Logger.d(tag, "detachView() called with: retainInstance = [" + retainInstance + "]");
        this.view = null;
        this.viewDisposables = null;
        getEventBusManager().unregister(this);
    }

    /**
     * Work added here ends when the view's disposables are disposed or when clearDisposables runs;
     * clear() keeps the container usable, unlike dispose().
     */
    protected final synchronized void addDisposable(Disposable disposable) {
        if (disposables != null) disposables.add(disposable);
    }

    protected final synchronized void clearDisposables() {
        if (disposables != null) disposables.clear();
    }
}
