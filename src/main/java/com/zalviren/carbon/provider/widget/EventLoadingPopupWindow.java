/*
 * Full-screen popup that shows an event's loading progress with a title, a picture, a progress bar
 * and an optional cancel button. Progress arrives through the setter returned by
 * getProgressSetter, which posts each update to the current activity's UI thread. The title and
 * picture are filled in from the first update whose event supplies them. The ordinary dismiss()
 * does nothing, so the window closes only through dismissWindow(). Closing unregisters the window
 * from the event bus it joined in showAsDropDown and then calls the listener given to
 * setOnDismissListener.
 */
package com.zalviren.carbon.provider.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalviren.carbon.R;
import com.zalviren.carbon.R2;
import com.zalviren.carbon.core.CarbonApp;
import com.zalviren.carbon.model.entity.Event;
import com.zalviren.carbon.model.entity.EventProgress;
import com.bumptech.glide.request.RequestOptions;
import com.drarerex.frame.provider.event.EventBusManager;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.helper.ResourceHelper;
import com.drarerex.frame.provider.manager.GlideProvider;
import com.drarerex.frame.provider.utils.TextUtilsFrame;
import com.drarerex.frame.provider.widget.BasePopupWindow;
import com.drarerex.frame.provider.widget.OnAsyncSetter;
import com.drarerex.frame.view.base.BasePresenterImpl;

public class EventLoadingPopupWindow extends BasePopupWindow {

    @BindView(R2.id.image_event)
    protected ImageView imageEvent;
    @BindView(R2.id.text_title)
    protected TextView textTitle;
    @BindView(R2.id.button_cancel)
    protected Button buttonCancel;
    @BindView(R2.id.progress_bar_loading)
    protected ProgressBar progressBarLoading;
    private final EventBusManager eventBusManager;
    /**
     * Built once in the constructor and handed out to whatever produces progress.
     */
    private final OnAsyncSetter<EventProgress> progressSetter;
    /**
     * Together with imageUrl, caches the first non-empty value so later updates do not reset the
     * title or reload the image.
     */
    private String eventName;
    private String imageUrl;
    /**
     * Told onBoolean(true) when the user taps cancel.
     */
    private final OnAsyncSetter<?> asyncSetter;
    /**
     * Set by the overridden setOnDismissListener and called from the internal listener after the
     * event-bus unregister.
     */
    private PopupWindow.OnDismissListener dismissListener;

    public EventLoadingPopupWindow(Context context, OnAsyncSetter<?> asyncSetter, boolean disableCancel) {
        super(context);
        this.asyncSetter = asyncSetter;
        eventBusManager = BasePresenterImpl.getEventBusManager();
        View contentView = LayoutInflater.from(context).inflate(getLayoutId(), null);
        this.setContentView(contentView);

        // Binding has to happen before applyProgressScale and the cancel-button setup, since both
        // use the bound views.
        ButterKnife.bind(this, contentView);

        // A drawable with no bitmap gives the window a non-null background that draws nothing.
        this.setBackgroundDrawable(new BitmapDrawable(context.getResources(), (Bitmap) null));

        applyProgressScale();

        if (disableCancel) {
            // INVISIBLE, not GONE, so the button keeps its space and the layout looks the same
            // either way.
            buttonCancel.setVisibility(View.INVISIBLE);

        } else {
            buttonCancel.setVisibility(View.VISIBLE);
            buttonCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The caller learns about the cancellation before the window closes.
                    // dismissWindow is used because dismiss() is a no-op here.
                    asyncSetter.onBoolean(true);
                    dismissWindow();
                }
            });
        }


        // Goes through super because this class's setOnDismissListener only stores its argument.
        // This internal listener therefore can't be replaced, and the unregister always runs
        // first.
        super.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                eventBusManager.unregister(EventLoadingPopupWindow.this);

                if (EventLoadingPopupWindow.this.dismissListener != null) {
                    EventLoadingPopupWindow.this.dismissListener.onDismiss();
                }
            }
        });

        progressSetter = new OnAsyncSetter<EventProgress>() {
            private void updateProgress(EventProgress eventProgress) {
                Event event = eventProgress.getEvent();
                if (event != null) {
                    // For example, if the first event has a name, the title is set once and a
                    // later event with another name leaves it unchanged. An empty name keeps
                    // eventName empty, so the next update tries again.
                    if (!TextUtilsFrame.isNotEmpty(eventName)) {
                        eventName = event.getName();
                        textTitle.setText(ResourceHelper.getString(R.string.event_loading_title, eventName));
                    }
                    if (!TextUtilsFrame.isNotEmpty(imageUrl)) {
                        imageUrl = event.getPictureUrl();
                        GlideProvider.loadImage(
                                EventLoadingPopupWindow.this.getContentView().getContext(),
                                imageUrl,
                                imageEvent,
                                RequestOptions.placeholderOf(R.drawable.placeholder_event),
                                GlideProvider.getDefaultTransition()
                        );
                    }
                }

                // The maximum is set before the progress so the index is measured against the
                // current total. For example, a total of 10 with index 3 fills the bar to 30
                // percent.
                progressBarLoading.setMax(eventProgress.getTotal());
                progressBarLoading.setProgress(eventProgress.getIndex());
            }

            @Override
            public void onResult(EventProgress eventProgress) {
                Logger.debug(tag, "onObjectResult() called with: eventProgress = [" + eventProgress + "]");
                try {
                    // Updates may come from any thread. If there is no current activity or it is
                    // finishing, the update is dropped, and any failure is only logged.
                    Activity activity = CarbonApp.getInstance().getActivityProvider().getCurrentActivity();
                    if (activity != null && !activity.isFinishing()) {
                        activity.runOnUiThread(() -> updateProgress(eventProgress));
                    }
                } catch (Exception e) {
                    Logger.e(tag, "onObjectResult: ", e);
                }

            }
        };
    }

    private void applyProgressScale() {
        TypedValue typedValue = new TypedValue();

        // The dimen is read as a raw float rather than a pixel size, so it acts as a unitless
        // factor that stretches the bar's height.
        ResourceHelper.getResources().getValue(R.dimen.progress_bar_scale_y, typedValue, true);
        float progressScale = typedValue.getFloat();
        progressBarLoading.setScaleY(progressScale);
    }

    @Override
    protected int getPopupHeight() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    protected int getPopupWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }


    // Ignored on purpose; the window is closed through dismissWindow()
    @Override
    public void dismiss() {
        Logger.debug(tag, "dismiss() called and overridden with empty block");

    }

    public void dismissWindow() {
        // Performs the real close, which fires the internal listener installed in the constructor.
        super.dismiss();
    }

    public OnAsyncSetter<EventProgress> getProgressSetter() {
        return progressSetter;
    }

    @LayoutRes
    protected int getLayoutId() {
        return R.layout.popup_event_loading;
    }

    @Override
    public void setOnDismissListener(PopupWindow.OnDismissListener onDismissListener) {
        // Stored rather than passed to super, so the internal unregistering listener stays
        // installed.
        dismissListener = onDismissListener;
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        super.showAsDropDown(anchor, xoff, yoff);
        // Registers only after showing, and the matching unregister runs on dismissal. Other show
        // methods do not register.
        eventBusManager.register(this);
    }
}
