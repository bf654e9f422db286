/*
 * Full-screen dialog fragment that hosts one WebexAuthWebViewFragment in its frame_content
 * container. Its presenter and view types are the plain base ones. observeUser forwards a code to
 * the child and returns the child's Single of WebexUser. The dialog dismisses itself when the
 * child reports completion, so callers need only subscribe.
 */
package com.zalviren.carbon.view.welcome.webex;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalviren.carbon.R;
import com.zalviren.carbon.model.entity.WebexUser;
import com.drarerex.frame.provider.widget.OnAsyncSetter;
import com.drarerex.frame.view.fragment.dialog.BaseDialogFragment;
import com.drarerex.frame.view.fragment.dialog.BaseDialogFragmentPresenter;
import com.drarerex.frame.view.fragment.dialog.BaseDialogFragmentView;
import com.drarerex.frame.view.fragment.dialog.SimpleDialogFragment;

import io.reactivex.rxjava3.core.Single;

public class WebexAuthFragment extends SimpleDialogFragment<BaseDialogFragmentView, BaseDialogFragmentPresenter<BaseDialogFragmentView>> {

    /**
     * Built together with this fragment, so observeUser works on the same child before and after
     * it is attached in onViewCreated.
     */
    private final WebexAuthWebViewFragment webViewFragment = ((WebexAuthWebViewFragment.Builder) new WebexAuthWebViewFragment.Builder()
            .setLoaded(true)
            .setUseAnimation(false))
            .setAsyncSetter(new OnAsyncSetter<Void>() {
                @Override
                public void onComplete() {
                    // Completion of the child closes the whole dialog.
                    dismiss();
                }
            }).build();

    public Single<WebexUser> observeUser(String code) {
        // The code is passed through unchanged; each call asks the child for its own Single.
        return webViewFragment.getUserSingle(code);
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
    public static class Builder extends BaseDialogFragment.CoreBuilder<WebexAuthFragment.Builder, WebexAuthFragment> {
        @Override
        protected Class<WebexAuthFragment> getFragmentClass() {
            return WebexAuthFragment.class;
        }
    }
}
