/*
 * Binds ConnectionDetailToolbarFragment's views to its fields and wires four click targets to its
 * handler methods. The constructor looks up each required view in the source view, casts it to the
 * field's type and keeps the four clickable views so unbind can detach their listeners. Clicks go
 * through DebouncingOnClickListener, which drops rapid repeated clicks. unbind clears the bindings
 * once, and a second call throws.
 */
package com.zalviren.carbon.view.home.pages.connections.detail;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalviren.carbon.R;
import com.drarerex.frame.provider.widget.ExpandableTextView;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;

public class ConnectionDetailToolbarFragment_ViewBinding implements Unbinder {
    private ConnectionDetailToolbarFragment target;

    private View viewTextMessage;
    private View viewTextMeet;
    private View viewVideoChat;
    private View viewBlock;

    /**
     * Butter Knife's required-view lookups throw when an id is missing from the inflated layout,
     * so a layout mismatch fails here rather than leaving a field null.
     */
    @UiThread
    public ConnectionDetailToolbarFragment_ViewBinding(final ConnectionDetailToolbarFragment target, View source) {
        this.target = target;

        View view;
        target.multiStateFrameLayout = Utils
                .findRequiredViewAsType(source, R.id.o5, "field 'multiStateFrameLayout'", MultiStateFrameLayout.class);
        target.imageConnection = Utils
                .findRequiredViewAsType(source, R.id.S2, "field 'imageConnection'", ImageView.class);
        target.textFullName = Utils
                .findRequiredViewAsType(source, R.id.m9, "field 'textFullName'", TextView.class);
        target.textTitle = Utils.findRequiredViewAsType(source, R.id.oa, "field 'textTitle'", TextView.class);
        target.textCompany = Utils
                .findRequiredViewAsType(source, R.id.U8, "field 'textCompany'", TextView.class);
        target.textLocation = Utils
                .findRequiredViewAsType(source, R.id.B9, "field 'textLocation'", TextView.class);
        // The view is found once and used both for the field and for the click listener, so the
        // field and the handler always refer to the same view.
        view = Utils.findRequiredView(source, R.id.J9, "field 'textMessage' and method 'onMessageClick'");
        target.textMessage = Utils.castView(view, R.id.J9, "field 'textMessage'", TextView.class);
        viewTextMessage = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMessageClick();
            }
        });
        // Same pattern as the message view: one lookup serves both the textMeet field and
        // onMeetClick.
        view = Utils.findRequiredView(source, R.id.D9, "field 'textMeet' and method 'onMeetClick'");
        target.textMeet = Utils.castView(view, R.id.D9, "field 'textMeet'", TextView.class);
        viewTextMeet = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onMeetClick();
            }
        });
        target.linearDescription = Utils.findRequiredViewAsType(source, R.id.a4, "field 'linearDescription'", LinearLayout.class);
        target.textSummary = Utils.findRequiredViewAsType(source, R.id.ma, "field 'textSummary'", ExpandableTextView.class);
        target.frameMeetingList = Utils.findRequiredViewAsType(source, R.id.K1, "field 'frameMeetingList'", FrameLayout.class);
        // The video-chat and block targets have no fields; the views are kept only so unbind can
        // remove their listeners.
        viewVideoChat = Utils.findRequiredView(source, R.id.sa, "method 'onVideoChatClick'");
        viewVideoChat.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onVideoChatClick();
            }
        });
        viewBlock = Utils.findRequiredView(source, R.id.E8, "method 'onBlockClick'");
        viewBlock.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBlockClick();
            }
        });
    }

    /**
     * The target is cleared before anything else, so a repeated call reaches the exception instead
     * of clearing things twice. Removing the listeners stops the views from holding a reference
     * back to the fragment.
     */
    @Override
    @CallSuper
    public void unbind() {
        ConnectionDetailToolbarFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.multiStateFrameLayout = null;
        target.imageConnection = null;
        target.textFullName = null;
        target.textTitle = null;
        target.textCompany = null;
        target.textLocation = null;
        target.textMessage = null;
        target.textMeet = null;
        target.linearDescription = null;
        target.textSummary = null;
        target.frameMeetingList = null;

        viewTextMessage.setOnClickListener(null);
        viewTextMessage = null;
        viewTextMeet.setOnClickListener(null);
        viewTextMeet = null;
        viewVideoChat.setOnClickListener(null);
        viewVideoChat = null;
        viewBlock.setOnClickListener(null);
        viewBlock = null;
    }
}
