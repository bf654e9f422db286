/*
 * Hosts one fragment that reaches it through the shared event bus. The Builder registers itself on
 * the bus when it resolves the activity class. Once the presenter attaches, it posts a ready
 * event. The Builder answers with an OpenFragmentInsideNestEvent carrying its stored fragment,
 * then unregisters, and the presenter passes that fragment to openFragment2. The fragment's tag is
 * kept so that back presses reach it first, and the loading state is hidden half a second after
 * the fragment is placed.
 */
package com.drarerex.frame.view.activity.nest;

import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.google.common.eventbus.Subscribe;
import com.drarerex.frame.R;
import com.drarerex.frame.R2;
import com.drarerex.frame.model.VariableHolder;
import com.drarerex.frame.model.event.NestActivityReadyEvent;
import com.drarerex.frame.model.event.OpenFragmentInsideNestEvent;
import com.drarerex.frame.provider.event.EventBusManager;
import com.drarerex.frame.provider.helper.FragmentHelper;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.widget.FrameCompletableObserver;
import com.drarerex.frame.provider.widget.OnAsyncSetter;
import com.drarerex.frame.view.activity.BaseActivity;
import com.drarerex.frame.view.activity.toolbar.BaseToolbarActivity;
import com.drarerex.frame.view.base.BasePresenterImpl;
import com.drarerex.frame.view.fragment.BaseFragment;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Completable;

import java.util.List;
import java.util.concurrent.TimeUnit;

public class NestActivity extends BaseToolbarActivity<NestActivityView, NestActivityPresenter> implements NestActivityView {
    protected @BindView(R2.id.msflNest) MultiStateFrameLayout msflNest;

    private String fragmentTag;
    private boolean fragmentOpened; //first fragment in fragment stack is opened

    @Override
    protected NestActivityView createView() {
        return this;
    }

    @Override
    protected NestActivityPresenter createPresenter() {
        return new NestActivityPresenterImpl();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_nest;
    }

    @Override
    protected MultiStateFrameLayout createStateLayout() {
        return msflNest;
    }

    /**
     * Looks up the hosted fragment by its stored tag. When that fragment is a BaseFragment and
     * FragmentHelper reports the press as handled, the activity's own back handling is skipped;
     * otherwise the superclass handles the press.
     */
    @Override
    public void handleBackPress() {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(fragmentTag);
        if(fragment instanceof BaseFragment && FragmentHelper.handleBackPressed((BaseFragment)fragment)) {
            return;
        }
        super.handleBackPress();
    }

    @Override
    public void openFragment2(BaseFragment<?, ?> baseFragment) {
        Logger.d(tag, "openFragment() called with: baseFragment = [" + baseFragment + "]");
        // Only the first call places a fragment. Later calls, such as a second open event, are
        // ignored, and the stored tag stays that of the first fragment.
        if(!fragmentOpened) {
            fragmentOpened = true;
            fragmentTag = BaseActivity.getFragmentTag(baseFragment);
            replaceFragmentWithBackStack(R.id.flNestContainer, baseFragment, true);
            // A 500 ms timer on the main thread hides the loading state whether it completes or
            // errors, and its subscription is passed to addDisposable.
            addDisposable(Completable.timer(500, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread())
                    .subscribeWith(new FrameCompletableObserver() {
                        @Override
                        public void onComplete() {
                            super.onComplete();
                            Logger.d(tag, "openFragment: onComplete: ");
                            hideLoading();
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                            Logger.e(tag, "openFragment: onError: ", e);
                            hideLoading();
                        }
                    }));
        }
    }

    @Override
    protected List<VariableHolder> createVariableHolders() {
        List<VariableHolder> variableHolders = super.createVariableHolders();
        variableHolders.add(new VariableHolder(fragmentOpened, new OnAsyncSetter<Object>() {
            @Override
            public void onResult(Object object) {
                fragmentOpened = (boolean) object;
            }
        }));
        variableHolders.add(new VariableHolder(fragmentTag, new OnAsyncSetter<Object>() {
            @Override
            public void onResult(Object object) {
                fragmentTag = (String) object;
            }
        }));
        return variableHolders;
    }

    /**
     * Supplies NestActivity as the activity class and keeps the fragment that will be sent to it
     * over the event bus.
     */
    public static class Builder extends BaseActivity.CoreBuilder<Builder, NestActivity> {
        private EventBusManager eventBusManager;
        protected final String tag = getClass().getSimpleName();

        private BaseFragment<?, ?> baseFragment;

        @Override
        protected Class<NestActivity> getActivityClass() {
            // Resolving the class also registers this builder on the shared bus, so it hears the
            // NestActivityReadyEvent posted when the nest presenter attaches.
            eventBusManager = BasePresenterImpl.getEventBusManager();
            eventBusManager.register(this);
            return NestActivity.class;
        }

        public Builder setFragment(BaseFragment<?, ?> baseFragment) {
            this.baseFragment = baseFragment;
            return this;
        }

        @Subscribe
        protected synchronized void handleNestActivityReadyEvent(NestActivityReadyEvent nestActivityReadyEvent) {
            Logger.d(tag, "handleNestActivityReadyEvent() called with: nestActivityReadyEvent = [" + nestActivityReadyEvent + "]");
            // A failure while posting is only logged, so the unregister below still runs and the
            // builder stops listening after the first ready event it receives.
            try{
                eventBusManager.post(new OpenFragmentInsideNestEvent(baseFragment));
            } catch (Exception ex) {
                Logger.e(tag, "handleNestActivityReadyEvent exception: ", ex);
            }
            eventBusManager.unregister(this);
        }
    }
}
