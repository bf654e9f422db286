package com.drarerex.frame.view.base;

import com.drarerex.frame.provider.event.EventBusManager;
import com.drarerex.frame.provider.helper.Logger;

import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;

public abstract class BasePresenterImpl<BaseViewType extends BaseView> implements BasePresenter<BaseViewType> {
    /**
     * One static bus is shared by every presenter and by NestActivity.Builder, so events cross
     * presenter instances.
     */
    protected static EventBusManager eventBusManager = new EventBusManager();

    protected final String tag;

    private CompositeDisposable disposables;

    protected long pendingId = -1;

    protected BaseViewType view;
    protected CompositeDisposable viewDisposables;

    {
        tag = getClass().getSimpleName();
        // Created at construction so addDisposable works before the first attach.
        disposables = new CompositeDisposable();
    }

    public static EventBusManager getEventBusManager() {
        return eventBusManager;
    }

    @Override
    public void detachView2(boolean retainInstance) {
        Logger.d(tag, "detachView() called with: retainInstance = [" + retainInstance + "]");
        // retainInstance is only logged; this presenter's own disposables are not touched here.
        this.view = null;
        this.viewDisposables = null;
        eventBusManager.unregister(this);
    }

    public void addViewDisposable(Disposable disposable) {
        try {
            // Exceptions are logged and swallowed, such as the NullPointerException when no view
            // disposables are attached.
            viewDisposables.b(disposable);
        } catch (Exception ex) {
            Logger.e(tag, "addDisposable: ", ex);
        }
    }

    protected final synchronized void addDisposable(Disposable disposable) {
        if(disposables != null) disposables.b(disposable);
    }

    protected final synchronized void clearDisposables() {
        if(disposables != null) disposables.f();
    }

    @Override
    public void attachView2(BaseViewType view, CompositeDisposable viewDisposables){
        Logger.d(tag, "attachView() called with: view = [" + (view != null ? view.getClass().getSimpleName() : null) + "]");
        this.view = view;
        this.viewDisposables = viewDisposables;
        // With a null view the presenter stays off the bus, so no handler can reach a null view.
        if(view != null) {
            eventBusManager.register(this);
        }
        initDisposables();
    }

    protected final synchronized void initDisposables() {
        // A fresh composite is made on every attach; anything added before it is no longer tracked
        // by this field.
        disposables = new CompositeDisposable();
        addViewDisposable(disposables);
    }
}
