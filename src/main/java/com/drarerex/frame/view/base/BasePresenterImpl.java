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
    public static EventBusManager eventBusManager = new EventBusManager();
    /** The same bus as {@link #eventBusManager}. */
    protected static final EventBusManager eventBus = eventBusManager;

    /**
     * Source named for local data changes a presenter makes itself (e.g. a stored profile updated
     * after a connection went away).
     */
    public static final String DEFAULT_SOURCE = "presenter";

    /**
     * Id of the signed-in user, kept by the app while a user is signed in; null while unknown.
     */
    public static volatile Long currentUserId;

    protected final String tag;
    /** Same value as {@link #tag}; both names are read by subclasses. */
    protected final String logTag;

    private CompositeDisposable disposables;

    protected long pendingId = -1;

    protected BaseViewType view;
    protected CompositeDisposable viewDisposables;

    {
        tag = getClass().getSimpleName();
        logTag = tag;
        // Created at construction so addDisposable works before the first attach.
        disposables = new CompositeDisposable();
    }

    public static EventBusManager getEventBusManager() {
        return eventBusManager;
    }

    @Override
    public void detachView(boolean retainInstance) {
        Logger.d(tag, "detachView() called with: retainInstance = [" + retainInstance + "]");
        onViewDetached(retainInstance);
        // retainInstance only goes to onViewDetached; this presenter's own disposables are not touched here.
        this.view = null;
        this.viewDisposables = null;
        eventBusManager.unregister(this);
    }

    public void addViewDisposable(Disposable disposable) {
        try {
            // Exceptions are logged and swallowed, such as the NullPointerException when no view
            // disposables are attached.
            viewDisposables.add(disposable);
        } catch (Exception ex) {
            Logger.e(tag, "addDisposable: ", ex);
        }
    }

    protected final synchronized void addDisposable(Disposable disposable) {
        if(disposables != null) disposables.add(disposable);
    }

    protected final synchronized void clearDisposables() {
        if(disposables != null) disposables.clear();
    }

    @Override
    public void attachView(BaseViewType view, CompositeDisposable viewDisposables){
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
        // A fresh composite is made only when none is live; anything added before the attach stays
        // tracked by this field.
        if (disposables == null || disposables.isDisposed()) disposables = new CompositeDisposable();
        addViewDisposable(disposables);
    }

    /**
     * Called first thing in detachView, while the view is still set; subclasses release what
     * they hold for the view here.
     */
    public void onViewDetached(boolean retainInstance) {
        Logger.d(tag, "onViewDetached() called with: retainInstance = [" + retainInstance + "]");
    }

    /**
     * Hands a disposable container to the view's disposables, so it is disposed with the view.
     */
    protected void setDisposable(CompositeDisposable compositeDisposable) {
        addViewDisposable(compositeDisposable);
    }

    public static EventBusManager getEventBus() {
        return eventBusManager;
    }

    /**
     * Posts the event on the bus shared by all presenters.
     */
    public static void post(Object event) {
        eventBusManager.post(event);
    }
}
