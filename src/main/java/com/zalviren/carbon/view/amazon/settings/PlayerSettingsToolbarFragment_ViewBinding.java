/*
 * Binds the PlayerSettingsToolbarFragment's views to the views found by id in source: a
 * multi-state frame, plus a captions row and a Tts row that each have a switch and a language
 * label. unbind clears those fields again. All lookups are the required kind, so a missing id
 * makes the constructor throw.
 */
package com.zalviren.carbon.view.amazon.settings;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalviren.carbon.R;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;

public final class PlayerSettingsToolbarFragment_ViewBinding implements Unbinder {
  private PlayerSettingsToolbarFragment target;

  @UiThread
  public PlayerSettingsToolbarFragment_ViewBinding(PlayerSettingsToolbarFragment target, View source) {
    this.target = target;

    target.msflPlayerSettings = Utils.findRequiredViewAsType(source, R.id.Q4, "field 'msflPlayerSettings'", MultiStateFrameLayout.class);
    // Rows and language containers are stored as plain View. Switches and labels are cast to
    // SwitchCompat and TextView, so a view of another class at those ids fails here rather than
    // later.
    target.viewCcRow = Utils.findRequiredView(source, R.id.W3, "field 'viewCcRow'");
    target.switchCaptions = Utils.findRequiredViewAsType(source, R.id.K7, "field 'switchCaptions'", SwitchCompat.class);
    target.viewCaptionLanguage = Utils.findRequiredView(source, R.id.Z6, "field 'viewCaptionLanguage'");
    target.textCaptionLanguage = Utils.findRequiredViewAsType(source, R.id.O8, "field 'textCaptionLanguage'", TextView.class);
    target.viewTtsRow = Utils.findRequiredView(source, R.id.y4, "field 'viewTtsRow'");
    target.switchTts = Utils.findRequiredViewAsType(source, R.id.N7, "field 'switchTts'", SwitchCompat.class);
    target.viewTtsLanguage = Utils.findRequiredView(source, R.id.m7, "field 'viewTtsLanguage'");
    target.textTtsLanguage = Utils.findRequiredViewAsType(source, R.id.pa, "field 'textTtsLanguage'", TextView.class);
  }

  @Override
  public void unbind() {
    PlayerSettingsToolbarFragment target = this.target;
    // The first unbind sets target to null, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // All nine fields are nulled, so the fragment keeps no views after unbind.
    target.msflPlayerSettings = null;
    target.viewCcRow = null;
    target.switchCaptions = null;
    target.viewCaptionLanguage = null;
    target.textCaptionLanguage = null;
    target.viewTtsRow = null;
    target.switchTts = null;
    target.viewTtsLanguage = null;
    target.textTtsLanguage = null;
  }
}
