/*
 * Shows a full-screen dialog that embeds a LinkedIn web view fragment and exposes that fragment's
 * result Single. The web view fragment is created together with the dialog and is added to its
 * container once the view exists. When the web view reports that it is finished, the dialog
 * dismisses itself.
 */
package com.zalviren.carbon.view.welcome.linkedin;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalviren.carbon.R;
import com.drarerex.frame.provider.widget.OnAsyncSetter;
import com.drarerex.frame.view.fragment.dialog.BaseDialogFragment;
import com.drarerex.frame.view.fragment.dialog.SimpleDialogFragment;

import io.reactivex.rxjava3.core.Single;

public class LinkedInLoginFragment extends SimpleDialogFragment {

  /**
   * The inner fragment is built when the dialog is, so getResult can be called before
   * onViewCreated has added it.
   */
  private final LinkedInWebViewFragment webViewFragment = new LinkedInWebViewFragment.Builder()
    .setLoaded(true)
    .setUseAnimation(false)
    .setFinishSetter(new OnAsyncSetter() {
      @Override
      public void onComplete() {
        // Dismissing here ties the dialog's lifetime to the inner fragment closing.
        LinkedInLoginFragment.this.dismiss();
      }
    })
    .build();

  @Override
  protected int getLayoutResId() {
    return R.layout.fragment_linkedin_login;
  }

  public Single<String> getResult() {
    return webViewFragment.createResultSingle();
  }

  @Override
  public int getExtraLayoutId() {
    return 1;
  }

  @Override
  public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // Adds the inner fragment to the frame_linkedin_web_view container; the layout must provide
    // that id.
    addFragment(R.id.frame_linkedin_web_view, webViewFragment);
  }

  @Override
  protected int getThemeStyle() {
    // Full-screen theme with no title bar, so the web page uses the whole screen.
    return android.R.style.Theme_Black_NoTitleBar_Fullscreen;
  }

  public static class Builder extends BaseDialogFragment.CoreBuilder<Builder, LinkedInLoginFragment> {

    @Override
    protected Class<LinkedInLoginFragment> getFragmentClass() {
      return LinkedInLoginFragment.class;
    }
  }
}
