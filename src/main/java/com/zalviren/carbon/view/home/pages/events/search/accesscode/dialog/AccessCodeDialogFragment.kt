/*
 * Shows a dialog where the user types an access code, with submit enabled only while the field has
 * text. The code goes to the injected presenter, which answers through showCodeError or
 * onAccessCodeAccepted. The Builder copies the title choice and the optional sub-components onto
 * the new fragment. initFields then injects from the search sub-component if one was given;
 * otherwise it builds one from the events sub-component or from the home controller component.
 */
package com.zalviren.carbon.view.home.pages.events.search.accesscode.dialog

import android.os.Bundle
import android.text.InputFilter
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.TextView
import butterknife.BindView
import com.zalviren.carbon.R
import com.zalviren.carbon.dagger.controller.home.events.preview.EventsModule
import com.zalviren.carbon.dagger.controller.home.events.preview.EventsSubComponent
import com.zalviren.carbon.dagger.controller.home.events.search.SearchModule
import com.zalviren.carbon.dagger.controller.home.events.search.SearchSubComponent
import com.zalviren.carbon.view.home.HomeActivity
import com.drarerex.frame.provider.helper.ResourceHelper
import com.drarerex.frame.provider.utils.KeyboardUtils
import com.drarerex.frame.provider.utils.TextUtilsFrame
import com.drarerex.frame.view.fragment.dialog.BaseDialogFragment
import com.drarerex.frame.view.helper.MultiStateFrameLayout
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import io.intercom.android.sdk.utilities.SimpleTextWatcher
import javax.inject.Inject

/**
 * Full-screen dialog of the event search where the user enters an access code that unlocks
 * private events. The alternate title is used when the app lists communities.
 */
class AccessCodeDialogFragment :
    BaseDialogFragment<AccessCodeDialogFragmentView, AccessCodeDialogFragmentPresenter>(),
    AccessCodeDialogFragmentView {

    @Inject
    lateinit var presenterAccessCode: AccessCodeDialogFragmentPresenter

    @BindView(R.id.Y4)
    lateinit var multiStateFrameLayoutAccessCode: MultiStateFrameLayout

    @BindView(R.id.V7)
    lateinit var textDescription: TextView

    @BindView(R.id.C)
    lateinit var btnSubmit: Button

    @BindView(R.id.u)
    lateinit var btnCancel: Button

    @BindView(R.id.X7)
    lateinit var textInputAccessCode: TextInputEditText

    @BindView(R.id.d8)
    lateinit var textInputLayoutAccessCode: TextInputLayout

    /**
     * Set only by the Builder; true picks the community wording of the description.
     */
    private var alternateTitle = false
    private var eventsSubComponent: EventsSubComponent? = null
    private var searchSubComponent: SearchSubComponent? = null

    override fun getLayoutResId(): Int = R.layout.dialog_access_code

    override fun getMvpView(): AccessCodeDialogFragmentView = this

    override fun createPresenter(): AccessCodeDialogFragmentPresenter = presenterAccessCode

    override fun findStateLayout(): MultiStateFrameLayout = multiStateFrameLayoutAccessCode

    override fun initFields() {
        super.initFields()
        // The presenter must be injected before createPresenter() reads it. A dialog recreated by
        // the system has no builder-set components and builds its own, as SearchFragment does.
        val component = searchSubComponent
            ?: (eventsSubComponent ?: HomeActivity.getHomeControllerComponent().plus(EventsModule())).plus(SearchModule())
        // Fills presenterAccessCode; the base class reads it through createPresenter, so this must
        // run before that call.
        component.inject(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        textDescription.text = ResourceHelper.getString(
            if (alternateTitle) R.string.access_code_description_community else R.string.access_code_description)
        // Starts disabled because the field starts empty; the watcher below keeps it in step with
        // the text.
        btnSubmit.isEnabled = false
        btnSubmit.setOnClickListener { submitCode() }
        btnCancel.setOnClickListener { dismiss() }
        // AllCaps upper-cases typed letters, so "ab12" is entered as "AB12".
        textInputAccessCode.filters = arrayOf(InputFilter.AllCaps())
        textInputAccessCode.imeOptions = EditorInfo.IME_ACTION_DONE
        textInputAccessCode.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(text: CharSequence, start: Int, before: Int, count: Int) {
                super.onTextChanged(text, start, before, count)
                // Any edit clears the previous error, so the message does not outlast the code it
                // was about.
                textInputLayoutAccessCode.error = null
                btnSubmit.isEnabled = TextUtilsFrame.hasText(text)
            }
        })
        // The keyboard's Done key submits only when the button would. Returning false for other
        // actions leaves them to the default handling.
        textInputAccessCode.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE && btnSubmit.isEnabled) {
                submitCode()
                true
            } else false
        }
    }

    private fun submitCode() {
        KeyboardUtils.hideKeyboard(baseActivity)
        // Sends the text as typed after the AllCaps filter; nothing is trimmed here.
        presenterAccessCode.submitAccessCode(textInputAccessCode.text.toString())
    }

    override fun showCodeError(message: String) {
        textInputLayoutAccessCode.error = message
    }

    override fun onAccessCodeAccepted() {
        showMessage(ResourceHelper.getString(R.string.access_code_accepted))
        // dismissAllowingStateLoss closes the dialog even if the answer arrives after its state
        // was saved.
        dismissAllowingStateLoss()
    }

    /**
     * Sub-components and the title choice are written onto the built dialog.
     */
    class Builder : BaseDialogFragment.CoreBuilder<Builder, AccessCodeDialogFragment>() {
        private var alternateTitle = false
        private var eventsSubComponent: EventsSubComponent? = null
        private var searchSubComponent: SearchSubComponent? = null

        override fun getFragmentClass(): Class<AccessCodeDialogFragment> = AccessCodeDialogFragment::class.java

        fun withAlternateTitle(alternateTitle: Boolean): Builder = apply { this.alternateTitle = alternateTitle }

        fun withEventsSubComponent(eventsSubComponent: EventsSubComponent?): Builder = apply { this.eventsSubComponent = eventsSubComponent }

        fun withSearchSubComponent(searchSubComponent: SearchSubComponent?): Builder = apply { this.searchSubComponent = searchSubComponent }

        /**
         * The values are written straight onto the instance that super.build() returns; a dialog
         * the system recreates starts with these fields at their defaults.
         */
        override fun build(): AccessCodeDialogFragment {
            val fragment = super.build()
            fragment.alternateTitle = alternateTitle
            fragment.eventsSubComponent = eventsSubComponent
            fragment.searchSubComponent = searchSubComponent
            return fragment
        }
    }
}
