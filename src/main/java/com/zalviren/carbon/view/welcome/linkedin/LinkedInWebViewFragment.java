/*
 * Runs the LinkedIn OAuth authorization page in a WebView and turns the redirect into a single
 * result. onCreate adds a random state token to the authorization URL, and the URL listener
 * catches the redirect, checks that token, then emits the code or an error into resultProcessor.
 * createResultSingle wraps that processor so that a success or an error closes the fragment. A
 * PublishProcessor does not replay, so a caller must subscribe before the redirect arrives.
 */
package com.zalviren.carbon.view.welcome.linkedin;

import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;

import androidx.annotation.Nullable;

import java.math.BigInteger;
import java.security.SecureRandom;

import com.zalviren.carbon.provider.manager.linkedinv2.LinkedInAuth2InteractorImpl;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.utils.TextUtilsFrame;
import com.drarerex.frame.provider.widget.OnAsyncSetter;
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentPresenter;
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragmentView;
import com.drarerex.frame.view.helper.WebViewFragment;

import io.reactivex.rxjava3.core.Single;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.processors.PublishProcessor;

public class LinkedInWebViewFragment extends WebViewFragment<BaseToolbarFragmentView, BaseToolbarFragmentPresenter<BaseToolbarFragmentView>> {
  /**
   * resultProcessor will publish the final Result
   */
  private final PublishProcessor<String> resultProcessor = PublishProcessor.create();
  /**
   * Called after each close; the builder sets it, and it may be null.
   */
  private OnAsyncSetter finishSetter;
  /**
   * Set in onCreate; a redirect arriving while it is still null is rejected.
   */
  private String expectedState;

  @Override
  protected void closeFragment() {
    super.closeFragment();
    // Cancellation is reported as an error only when the inherited destroyed flag is set after the
    // base close.
    if (destroyed) {
      resultProcessor.onError(new RuntimeException("User has been cancelled"));
    }
    if (finishSetter != null) {
      finishSetter.onComplete();
    }
  }

  /**
   * singleOrError requires exactly one item before completion; completing with none also gives an
   * error.
   */
  public Single<String> createResultSingle() {
    return resultProcessor
      .hide()
      .singleOrError()
      .doOnError((Consumer<Throwable>) e -> {
        // Close fragment when error happens
        if (!destroyed) {
          closeFragment();
        }
      })
      .doOnSuccess((Consumer<String>) s -> {
        // Close fragment when the result arrives
        closeFragment();
      });
  }

  private final OverrideUrlListener overrideUrlListener2 = new OverrideUrlListener() {
    @Override
    public boolean onOverrideUrl(WebView view, String url) {

      // Only redirects to the registered URI are handled and consumed (true); other URLs return
      // false and are not handled here.
      if (url.startsWith(LinkedInAuth2InteractorImpl.REDIRECT_URI)) {
        Logger.log("LinkedInWebViewFragment", "");
        Uri uri = Uri.parse(url);
        /*LinkedIn Authorize Result*/
        String stateToken = uri.getQueryParameter("state");

        // The state is checked before anything else, so a redirect with a missing or foreign state
        // fails even if it carries a code.
        if (expectedState == null || !expectedState.equals(stateToken)) {
          RuntimeException e = new RuntimeException("State token doesn't match stateToken: " + stateToken);
          Logger.e("LinkedInWebViewFragment", e.getMessage(), e);
          resultProcessor.onError(e);
          return true;
        }
        // A non-empty error parameter means LinkedIn denied the request, and it is reported as an
        // error.
        String error_description = uri.getQueryParameter("error");
        if (TextUtilsFrame.isNotEmpty(error_description)) {
          RuntimeException e = new RuntimeException("Error Happens: " + error_description);
          Logger.e("LinkedInWebViewFragment", e.getMessage(), e);
          resultProcessor.onError(e);
          return true;
        }

        // With a matching state and no error, a missing code is treated as refusal.
        String authToken = uri.getQueryParameter("code");
        if (authToken == null) {
          RuntimeException e = new RuntimeException("The user doesn't allow authorization.");
          Logger.log("LinkedInWebViewFragment", e.getMessage());
          resultProcessor.onError(e);
          return true;
        }
        // For example, …?code=abc&state=S with expectedState S emits "abc" and then completes, and
        // the Single then succeeds with "abc".
        resultProcessor.onNext(authToken);
        resultProcessor.onComplete();
        return true;
      }
      return false;
    }
  };

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    LinkedInAuth2InteractorImpl.prepare();

    // The random value lies in [0, 2^130); in base 32 each digit holds 5 bits, so the token has at
    // most 26 characters.
    expectedState = new BigInteger(130, new SecureRandom()).toString(32);
    String url = withState(LinkedInAuth2InteractorImpl.getAuthorizationUrl(), expectedState);
    setUrl(url);
    setOverrideUrlListener(overrideUrlListener2);
  }

  private static String withState(String url, String state) {
    Uri authUri = Uri.parse(url);
    // The query is rebuilt from scratch so that any existing state parameter can be dropped while
    // all other values are kept.
    Uri.Builder builder = authUri.buildUpon().clearQuery();
    for (String name : authUri.getQueryParameterNames()) {
      // For example, a=1&state=old&b=2&b=3 becomes a=1&b=2&b=3 before the new state is added.
      if ("state".equals(name)) {
        continue;
      }
      for (String value : authUri.getQueryParameters(name)) {
        builder.appendQueryParameter(name, value);
      }
    }
    // The state is always appended last, so the URL carries exactly one state.
    builder.appendQueryParameter("state", state);
    return builder.build().toString();
  }

  @Override
  public void showError(String error) {
    super.showError(error);
    // Load errors from the base class are also pushed to the result, which makes the Single fail.
    resultProcessor.onError(new RuntimeException(error));
  }

  public static class Builder extends WebBuilder<Builder, LinkedInWebViewFragment> {
    private OnAsyncSetter finishSetter;

    @Override
    protected Class<LinkedInWebViewFragment> getFragmentClass() {
      return LinkedInWebViewFragment.class;
    }

    @Override
    public LinkedInWebViewFragment build() {
      LinkedInWebViewFragment fragment = super.build();
      // finishSetter is copied onto the built instance, so only fragments made through this
      // builder get a close callback.
      fragment.finishSetter = finishSetter;
      return fragment;
    }

    public Builder setFinishSetter(OnAsyncSetter finishSetter) {
      this.finishSetter = finishSetter;
      return this;
    }
  }
}
