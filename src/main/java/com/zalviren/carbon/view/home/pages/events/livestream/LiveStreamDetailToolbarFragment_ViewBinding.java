/*
 * Looks up eight views of LiveStreamDetailToolbarFragment by resource ID in the root view it is
 * given and stores them in the fragment's fields; unbind sets all of them back to null. Every
 * lookup is required: a missing ID makes the lookup fail with the field name in its message, so
 * the layout must contain all eight. The binding holds the fragment until unbind, which may run
 * only once, because a second call throws.
 */
package com.zalviren.carbon.view.home.pages.events.livestream;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalviren.carbon.R;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;

public final class LiveStreamDetailToolbarFragment_ViewBinding implements Unbinder {
    /**
     * Null after unbind; the check in unbind relies on this.
     */
    private LiveStreamDetailToolbarFragment target;

    @UiThread
    public LiveStreamDetailToolbarFragment_ViewBinding(
            LiveStreamDetailToolbarFragment target,
            View source
    ) {
        this.target = target;

        target.msflLiveStreamDetail = Utils.findRequiredViewAsType(source, R.id.msfl_live_stream_detail, "field 'msflLiveStreamDetail'", MultiStateFrameLayout.class);
        // Stored as a plain View with no cast, unlike the other fields.
        target.viewButtonLiveStream = Utils.findRequiredView(source, R.id.view_button_live_stream, "field 'viewButtonLiveStream'");
        target.imageLiveStream = Utils.findRequiredViewAsType(source, R.id.image_live_stream, "field 'imageLiveStream'", ImageView.class);
        target.titleLiveStream = Utils.findRequiredViewAsType(source, R.id.title_live_stream, "field 'titleLiveStream'", TextView.class);
        target.textButtonChat = Utils.findRequiredViewAsType(source, R.id.text_button_chat, "field 'textButtonChat'", TextView.class);
        target.textButtonQA = Utils.findRequiredViewAsType(source, R.id.text_button_qa, "field 'textButtonQA'", TextView.class);
        target.textButtonPolling = Utils.findRequiredViewAsType(source, R.id.text_button_polling, "field 'textButtonPolling'", TextView.class);
        target.textButtonCustomTab = Utils.findRequiredViewAsType(source, R.id.text_button_custom_tab, "field 'textButtonCustomTab'", TextView.class);
    }

    @Override
    public void unbind() {
        LiveStreamDetailToolbarFragment target = this.target;
        // Refuses a second unbind, because the target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields are nulled, so any repeat call fails the check above.
        this.target = null;

        target.msflLiveStreamDetail = null;
        target.viewButtonLiveStream = null;
        target.imageLiveStream = null;
        target.titleLiveStream = null;
        target.textButtonChat = null;
        target.textButtonQA = null;
        target.textButtonPolling = null;
        target.textButtonCustomTab = null;
    }
}
