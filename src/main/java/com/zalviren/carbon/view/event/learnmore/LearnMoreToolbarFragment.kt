/*
 * Shows a learn-more screen with a back-arrow toolbar and two tappable option rows, each inflated
 * from one shared row layout into linearLearnMoreContainer. The Builder attaches an
 * EventsSubComponent after building. initVariables then uses it, or a freshly created one when
 * none was attached, to inject the telemetry listener and the URI opener. Both row click handlers
 * open a URL through openUriProvider, and only the event row also reports telemetry.
 */
package com.zalviren.carbon.view.event.learnmore

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import butterknife.BindView
import com.zalviren.carbon.R
import com.zalviren.carbon.R2
import com.zalviren.carbon.dagger.controller.home.events.preview.EventsModule
import com.zalviren.carbon.dagger.controller.home.events.preview.EventsSubComponent
import com.zalviren.carbon.provider.helper.EventHelper
import com.zalviren.carbon.provider.manager.telemetry.CarbonTelemetryListener
import com.zalviren.carbon.view.home.HomeActivity
import com.drarerex.frame.provider.helper.ResourceHelper
import com.drarerex.frame.provider.manager.OpenUriProvider
import com.drarerex.frame.view.fragment.BaseFragment
import com.drarerex.frame.view.fragment.toolbar.SimpleToolbarFragment
import com.drarerex.frame.view.helper.MultiStateFrameLayout
import javax.inject.Inject

class LearnMoreToolbarFragment : SimpleToolbarFragment() {

    @Inject
    lateinit var telemetry: CarbonTelemetryListener
    @Inject
    lateinit var openUriProvider: OpenUriProvider

    @BindView(R2.id.multiStateFrameLayoutLearnMore)
    lateinit var multiStateFrameLayoutLearnMore: MultiStateFrameLayout

    @BindView(R2.id.linearLearnMoreContainer)
    lateinit var linearLearnMoreContainer: LinearLayout

    private var eventsComponent: EventsSubComponent? = null

    private companion object {
        fun attachComponent(fragment: LearnMoreToolbarFragment, component: EventsSubComponent?) {
            fragment.eventsComponent = component
        }
    }

    override fun initVariables() {
        super.initVariables()
        // Injection must happen here, before any row is tapped, because the click handlers read
        // the lateinit telemetry and openUriProvider fields, which throw while unset.
        getEventsComponent().inject(this)
    }

    /**
     * Creates a new sub-component from HomeActivity only when the Builder attached null or
     * nothing, and keeps it for later calls.
     */
    private fun getEventsComponent(): EventsSubComponent {
        if (eventsComponent == null) {
            attachComponent(this, HomeActivity.getHomeControllerComponent().plus(EventsModule()))
        }
        return eventsComponent!!
    }

    override fun getLayoutResId(): Int = R.layout.fragment_learn_more

    override fun getTitle(): String = ResourceHelper.getStringById(R.string.learn_more_title)

    override fun createMultiStateLayout() = multiStateFrameLayoutLearnMore

    override fun getMvpView() = this

    /**
     * After the base class handles a proposed meeting, this screen closes itself.
     */
    override fun onMeetingProposed() {
        super.onMeetingProposed()
        goBack()
    }

    override fun getNavigationIconRes(): Int {
        // Sets the toolbar's accessibility label as a side effect, so toolbar must already exist
        // when the base class asks for the icon.
        toolbar.setNavigationContentDescription(R.string.content_description_back)
        return R.drawable.ic_arrow_back
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // addView appends, so the website row added first appears above the event row added
        // second.
        addSecondRow()
        addFirstRow()
    }

    private fun addOptionRow(
        @DrawableRes iconRes: Int,
        @StringRes titleRes: Int,
        @StringRes descriptionRes: Int,
        listener: View.OnClickListener
    ) {
        // attachToRoot is false, so the row gets the container's layout params without being
        // attached yet; addView below attaches it once it is filled in.
        val rowView = layoutInflater.inflate(
            R.layout.item_learn_more_option,
            linearLearnMoreContainer,
            false
        )

        // The row layout must contain imageIcon, textTitle and textDescription; otherwise
        // findViewById returns null and these calls throw.
        rowView.findViewById<ImageView>(R.id.imageIcon).setImageResource(iconRes)
        rowView.findViewById<TextView>(R.id.textTitle).setText(titleRes)
        rowView.findViewById<TextView>(R.id.textDescription).setText(descriptionRes)

        rowView.setOnClickListener(listener)

        linearLearnMoreContainer.addView(rowView)
    }

    private fun addFirstRow() {
        addOptionRow(
            R.drawable.ic_learn_more_event,
            R.string.learn_more_event_title,
            R.string.learn_more_event_description
        ) {
            // Telemetry is reported before the URL is opened; the website row below reports
            // nothing.
            telemetry.reportSessionAll()
            val url = EventHelper.getLearnMoreUrl()
            openUriProvider.openUri(url)
        }
    }

    private fun addSecondRow() {
        addOptionRow(
            R.drawable.ic_learn_more_website,
            R.string.learn_more_website_title,
            R.string.learn_more_website_description
        ) {
            val url = ResourceHelper.getStringById(R.string.learn_more_website_url)
            openUriProvider.openUri(url)
        }
    }

    class Builder : BaseFragment.CoreBuilder<LearnMoreToolbarFragment.Builder, LearnMoreToolbarFragment>() {

        private var eventsSubComponent: EventsSubComponent? = null

        override fun getFragmentClass(): Class<LearnMoreToolbarFragment> = LearnMoreToolbarFragment::class.java

        fun setEventsSubComponent(component: EventsSubComponent): Builder {
            this.eventsSubComponent = component
            return this
        }

        /**
         * The component is attached only after super.build creates the fragment, so an unset
         * builder field leaves the fragment to create its own in getEventsComponent.
         */
        override fun build(): LearnMoreToolbarFragment {
            val fragment = super.build()
            attachComponent(fragment, this.eventsSubComponent)
            return fragment
        }

    }
}
