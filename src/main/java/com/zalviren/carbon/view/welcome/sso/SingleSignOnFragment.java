/*
 * Full-screen dialog fragment that hosts one SingleSignOnWebViewFragment in its frame_content
 * container. It exposes that child's user result as a Single. The dialog dismisses itself when the
 * child reports completion through its async setter, so the caller only subscribes to observeUser.
 */
package com.zalviren.carbon.view.welcome.sso;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalviren.carbon.R;
import com.zalviren.carbon.model.entity.SSOUser;
import com.drarerex.frame.provider.widget.OnAsyncSetter;
import com.drarerex.frame.view.fragment.dialog.BaseDialogFragment;
import com.drarerex.frame.view.fragment.dialog.SimpleDialogFragment;

import io.reactivex.rxjava3.core.Single;

public class SingleSignOnFragment extends SimpleDialogFragment {

    /**
     * Built together with this fragment, so observeUser returns the child's Single even before
     * onViewCreated adds the child.
     */
    private final SingleSignOnWebViewFragment webViewFragment = ((SingleSignOnWebViewFragment.Builder) new SingleSignOnWebViewFragment.Builder()
            .setLoaded(true)
            .setUseAnimation(false))
            .setAsyncSetter(new OnAsyncSetter() {
                @Override
                public void onComplete() {
                    // Completion of the child closes the whole dialog, not just the web view.
                    dismiss();
                }
            }).build();

    public Single<SSOUser> observeUser() {
        return webViewFragment.getUserSingle();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_with_dialog_shadow;
    }

    @Override
    public int getExtraLayoutId() {
        return 1;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The child is added after super.onViewCreated, so the base setup of the view runs first.
        addFragment(R.id.frame_content, webViewFragment);
    }

    @Override
    protected int getThemeStyle() {
        return android.R.style.Theme_Black_NoTitleBar_Fullscreen;
    }

    /**
     * Ties the generic CoreBuilder to this class through getFragmentClass.
     */
    public static class Builder extends BaseDialogFragment.CoreBuilder<SingleSignOnFragment.Builder, SingleSignOnFragment> {
        @Override
        protected Class<SingleSignOnFragment> getFragmentClass() {
            return SingleSignOnFragment.class;
        }
    }
}
