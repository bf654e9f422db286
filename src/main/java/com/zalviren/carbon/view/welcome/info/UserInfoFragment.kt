/*
 * Collects a new user's name, title, company, bio, city and avatar during the welcome flow and
 * hands the result to an injected presenter as a Profile. initVariables injects the presenter and
 * the URI opener through Dagger. onViewCreated then wires up the next button, the name watchers,
 * the avatar bottom sheet and, for user type 1, a terms checkbox whose text holds clickable links
 * built from string resources. updateNextButtonState decides whether the form is complete, both
 * while the user types and again on every click before submitProfile runs. The presenter answers
 * through the view callbacks, which fill the fields, show the photo, show or dismiss a progress
 * dialog, and finish by going back or restarting at the splash screen.
 */
package com.zalviren.carbon.view.welcome.info

import android.content.Intent
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.fragment.app.FragmentActivity
import butterknife.BindView
import com.zalviren.carbon.R
import com.zalviren.carbon.R2
import com.zalviren.carbon.core.CarbonApp
import com.zalviren.carbon.dagger.controller.welcome.DaggerWelcomeControllerComponent
import com.zalviren.carbon.dagger.controller.welcome.WelcomeControllerModule
import com.zalviren.carbon.model.entity.Profile
import com.zalviren.carbon.model.entity.ProviderInfo
import com.zalviren.carbon.view.splash.SplashScreenActivity
import com.bumptech.glide.request.RequestOptions
import com.google.android.libraries.places.api.model.Place
import com.google.android.libraries.places.api.model.TypeFilter
import com.google.android.libraries.places.widget.Autocomplete
import com.google.android.libraries.places.widget.model.AutocompleteActivityMode
import com.google.android.material.textfield.TextInputEditText
import com.drarerex.frame.extension.hide
import com.drarerex.frame.provider.builder.BottomSheetBuilder
import com.drarerex.frame.provider.helper.FrameLinkMovementMethod
import com.drarerex.frame.provider.helper.PlacesHelper
import com.drarerex.frame.provider.helper.ResourceHelper
import com.drarerex.frame.provider.manager.GlideProvider
import com.drarerex.frame.provider.manager.OpenUriProvider
import com.drarerex.frame.provider.utils.KeyboardUtils
import com.drarerex.frame.provider.utils.TextUtilsFrame
import com.drarerex.frame.provider.widget.dialog.FrameProgressDialog
import com.drarerex.frame.view.fragment.BaseFragment
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragment
import com.drarerex.frame.view.helper.MultiStateFrameLayout
import io.intercom.android.sdk.utilities.SimpleTextWatcher
import javax.inject.Inject

class UserInfoFragment : BaseToolbarFragment<UserInfoFragmentView, UserInfoFragmentPresenter>(),
    UserInfoFragmentView {

    // region Injections
    @Inject
    lateinit var presenterUserInfo: UserInfoFragmentPresenter

    /**
     * Used only by TermsClickableSpan to open the URL string resource behind a tapped terms link.
     */
    @Inject
    lateinit var openUriProvider: OpenUriProvider
    // endregion

    // region Views
    @BindView(R2.id.textInputFirstName)
    lateinit var textInputFirstName: TextInputEditText

    @BindView(R2.id.textInputLastName)
    lateinit var textInputLastName: TextInputEditText

    @BindView(R2.id.textInputTitle)
    lateinit var textInputTitle: TextInputEditText

    @BindView(R2.id.textInputCompany)
    lateinit var textInputCompany: TextInputEditText

    @BindView(R2.id.textInputBio)
    lateinit var textInputBio: TextInputEditText

    @BindView(R2.id.textInputLocation)
    lateinit var textInputLocation: TextInputEditText

    @BindView(R2.id.imageAvatar)
    lateinit var imageAvatar: ImageView

    @BindView(R2.id.btnNext)
    lateinit var btnNext: Button

    @BindView(R2.id.multiStateFrameLayoutUserInfo)
    lateinit var multiStateFrameLayoutUserInfo: MultiStateFrameLayout

    @BindView(R2.id.checkboxTerms)
    lateinit var checkboxTerms: CheckBox

    @BindView(R2.id.textSpannableTerms)
    lateinit var textSpannableTerms: TextView

    /**
     * At most one dialog is held: onUploadComplete first dismisses any existing one through
     * onUploadStarted, and onUploadStarted clears the reference after dismissing.
     */
    private var progressDialog: FrameProgressDialog? = null
    // endregion

    private var providerInfo: ProviderInfo? = null
    /**
     * Written only by Builder.build. The value 1 selects the terms variant, which also requires
     * the checkbox and saves with providerInfo; null or any other value takes the plain path.
     */
    private var userType: Int? = null
    /**
     * The location field is opened by click, not typed, so the chosen place is kept here. It comes
     * from an autocomplete result or from showProfile and is copied into the Profile on submit.
     */
    private var placeId: String? = null
    private var placeAddress: String? = null
    /**
     * showPhoto sets this on every call, even with a null or empty URL, so the next submit sends
     * whatever was shown last.
     */
    private var pictureUrl: String? = null

    /**
     * Starts the splash screen with setClearTask(true), so the welcome screens are not left under
     * it.
     */
    override fun onSignUpComplete() {
        SplashScreenActivity.Builder()
            .setClearTask(true)
            .start(context)
    }

    /**
     * Returns the field injected in initVariables; reading it before injection throws
     * UninitializedPropertyAccessException because it is lateinit.
     */
    override fun createPresenter(): UserInfoFragmentPresenter = presenterUserInfo

    override fun getMvpView(): UserInfoFragmentView = this

    override fun getLayoutResId(): Int {
        return R.layout.fragment_user_info
    }

    override fun createMultiStateLayout(): MultiStateFrameLayout? {
        return multiStateFrameLayoutUserInfo
    }

    override fun getTitle(): String? {
        return ""
    }

    /**
     * Results are routed three ways: autocomplete results fill the location, place picker results
     * only show a toast with the place name, and every other request code goes to the presenter.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Runs before the branching, so the keyboard is hidden for every result code.
        KeyboardUtils.hideKeyboard(activity)

        if (PlacesHelper.isAutocompleteRequest(requestCode)) {
            // A null intent or a null place yields a null address, which leaves the stored
            // location unchanged.
            val place = data?.let { PlacesHelper.getAutocompletePlace(requestCode, resultCode, it) }
            val address = place?.address

            // Only a non-empty address replaces placeId and placeAddress, so a place without an
            // address keeps the previous selection.
            if (TextUtilsFrame.isNotEmpty(address)) {
                placeId = place?.id
                placeAddress = address
                textInputLocation.setText(placeAddress)
            }
        } else if (PlacesHelper.isPlacePickerRequest(requestCode)) {
            val place = data?.let { PlacesHelper.getPickedPlace(requestCode, resultCode, it) }
            place?.let {
                Toast.makeText(context, "You selected the place: ${it.name}", Toast.LENGTH_SHORT)
                    .show()
            }
        } else {
            presenter.handleActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onDestroyView() {
        KeyboardUtils.hideKeyboard(activity)
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // setupViews reads userType, so the Builder must have set it before the view is created.
        setupViews()
    }

    // region Protected and private methods
    /**
     * Inject dependencies
     */
    override fun initVariables() {
        // Builds the welcome component on top of the application component; inject fills
        // presenterUserInfo and openUriProvider.
        DaggerWelcomeControllerComponent.builder()
            .appComponent(
                CarbonApp
                    .getInstance()
                    .getAppComponent()
            )
            .welcomeControllerModule(WelcomeControllerModule())
            .build()
            .inject(this)
    }

    /**
     * Submit the entered data as a profile,
     * together with the selected provider for user type 1
     */
    private fun submitProfile() {
        val title = textInputTitle.text.toString()
        val company = textInputCompany.text.toString()

        // Blank fields are sent as empty strings. Location, place id and picture URL come from the
        // fragment's fields, not from the views.
        val profile = Profile().apply {
            firstName = textInputFirstName.text.toString()
            lastName = textInputLastName.text.toString()
            bio = textInputBio.text.toString()
            this.title = title
            this.company = company
            this.placeAddress = this@UserInfoFragment.placeAddress
            this.placeId = this@UserInfoFragment.placeId
            this.pictureUrl = this@UserInfoFragment.pictureUrl
        }

        // When userType is 1 and providerInfo is null, neither save method is called.
        if (userType != 1) {
            presenter.saveProfile(profile)
        } else {
            providerInfo?.let {
                presenter.saveProfileWithProvider(profile, it)
            }
        }
    }

    /**
     * Only the first and last names are watched, because they are the text fields
     * updateNextButtonState checks; each keystroke re-evaluates the button.
     */
    private fun addTextWatchers() {
        textInputFirstName.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                super.onTextChanged(s, start, before, count)
                updateNextButtonState()
            }
        })

        textInputLastName.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                super.onTextChanged(s, start, before, count)
                updateNextButtonState()
            }
        })

        // The location is chosen through autocomplete; its result arrives in onActivityResult.
        textInputLocation.setOnClickListener { openPlaceAutocomplete() }
    }

    private fun setupViews() {
        // The plain variant hides the terms views and sets the button state right away. For type 1
        // the first evaluation happens when a watcher, the checkbox, refreshViews or a click calls
        // updateNextButtonState.
        val textActionDone = if (userType != 1) {
            checkboxTerms.hide()
            textSpannableTerms.hide()
            updateNextButtonState()
            ResourceHelper.getStringById(R.string.user_info_action)
        } else {
            setupTermsCheckbox()
            ResourceHelper.getStringById(R.string.user_info_action_with_terms)
        }
        btnNext.text = textActionDone
        // The click checks the form again and shows the required-fields message instead of
        // submitting when it is incomplete.
        btnNext.setOnClickListener {
            if (updateNextButtonState()) {
                submitProfile()
            } else {
                dialogManager.showMessage(ResourceHelper.getStringById(R.string.user_info_error_required_fields))
            }
        }
        addTextWatchers()
        imageAvatar.setOnClickListener { showActionSheet() }
    }

    /**
     * Open the city search of the places autocomplete
     */
    private fun openPlaceAutocomplete() {
        KeyboardUtils.hideKeyboard(activity)
        // Searches are restricted to cities, and only ID, NAME and ADDRESS are requested, which
        // are the fields onActivityResult reads.
        PlacesHelper.startAutocomplete(
            activity as FragmentActivity,
            Autocomplete.IntentBuilder(
                AutocompleteActivityMode.FULLSCREEN,
                listOf(Place.Field.ID, Place.Field.NAME, Place.Field.ADDRESS)
            ).setTypeFilter(TypeFilter.CITIES)
        )
    }

    private fun setupTermsCheckbox() {
        setupTermsText(
            textSpannableTerms,
            ResourceHelper.getStringById(R.string.terms_first_link_text),
            ResourceHelper.getStringById(R.string.terms_second_link_text)
        )

        // Checking or unchecking the box enables or disables the next button right away.
        checkboxTerms.setOnCheckedChangeListener { _, _ -> updateNextButtonState() }
    }

    private fun setupTermsText(textView: TextView, firstLink: String, secondLink: String) {
        // Composite terms text
        val templates: String = ResourceHelper.getStringById(R.string.terms_template)
        val spannableBuilderTerms = SpannableStringBuilder(templates)

        val firstLinkIndex =
            applyTermsSpan(spannableBuilderTerms, firstLink, R.string.terms_first_link_url)

        val secondLinkIndex =
            applyTermsSpan(spannableBuilderTerms, secondLink, R.string.terms_second_link_url)

        // Composite extended terms text
        if (ResourceHelper.getBoolean(R.bool.show_extended_terms)) {
            val firstCookiesLinkResource = R.string.terms_first_link_extended_url
            val textCookiesLinkResource = R.string.terms_second_link_extended_url
            val firstLinkCookies = ResourceHelper.getStringById(firstCookiesLinkResource)
            val secondLinkCookies = ResourceHelper.getStringById(textCookiesLinkResource)

            // Try to append second part of terms
            if (TextUtilsFrame.isNotEmpty(firstLinkCookies) &&
                TextUtilsFrame.isNotEmpty(secondLinkCookies)
            ) {
                // Falls back to the default replacement when the resource string is empty.
                val andString = ResourceHelper.getStringById(R.string.terms_extended_replacement)
                    .let { and ->
                        if (TextUtilsFrame.isNotEmpty(and)) {
                            and
                        } else {
                            ResourceHelper.getStringById(R.string.terms_extended_replacement_default)
                        }
                    }

                // Final string builder
                spannableBuilderTerms.apply {
                    // Separator
                    append(".").append(" ")
                    val and = ResourceHelper.getStringById(R.string.terms_replace_target)
                    // The replacement works on the untouched template, not on the builder, so the
                    // first sentence keeps its wording. If the replacement changes a link text,
                    // that link is not found in the copy and stays plain.
                    val processedCookies = templates.replace(and, andString)
                    append(processedCookies)

                    applyTermsSpanAt(
                        spannableBuilderTerms,
                        firstLink,
                        indexOf(firstLink, firstLinkIndex + 1),
                        firstCookiesLinkResource
                    )

                    applyTermsSpanAt(
                        spannableBuilderTerms,
                        secondLink,
                        indexOf(secondLink, secondLinkIndex + 1),
                        textCookiesLinkResource
                    )
                }
            }

            // Append third part
            val textBlah = ResourceHelper.getStringById(R.string.terms_extended_text)
            // The extended text is appended after another ". " separator only when it is
            // non-empty, and it gets no link span.
            if (TextUtilsFrame.isNotEmpty(textBlah)) {
                spannableBuilderTerms.apply {
                    append(".").append(" ").append(textBlah)
                }
            }
        }

        textView.run {
            // Without a link movement method the ClickableSpans would not receive taps. The
            // transparent highlight stops a tapped link from showing a highlight background.
            movementMethod = FrameLinkMovementMethod.getInstance()
            setText(spannableBuilderTerms, TextView.BufferType.SPANNABLE)
            setHighlightColor(ResourceHelper.getColor(android.R.color.transparent))
        }
    }

    /**
     * The resource id is resolved to a URL on each tap rather than when the span is created.
     */
    private inner class TermsClickableSpan(@StringRes private val resourceId: Int) :
        ClickableSpan() {

        override fun onClick(textView: View) {
            KeyboardUtils.hideKeyboard(activity)
            openUriProvider.openUri(ResourceHelper.getStringById(resourceId))
        }

        override fun updateDrawState(textPaint: TextPaint) {
            super.updateDrawState(textPaint)
            // Forces link color and an underline whatever the paint's previous style.
            textPaint.color = textPaint.linkColor
            textPaint.isUnderlineText = true
        }
    }

    /**
     * Links the first occurrence of linkText and returns its index, or -1 without adding a span.
     * setupTermsText uses that index to search for the second occurrence after it.
     */
    private fun applyTermsSpan(
        spannableTerms: SpannableStringBuilder,
        linkText: String,
        @StringRes linkResourceId: Int
    ): Int {
        val builderString = spannableTerms.toString()
        val firstLinkIndex = builderString.indexOf(linkText, 0)
        if (firstLinkIndex > -1) {
            spannableTerms.setSpan(
                TermsClickableSpan(
                    linkResourceId
                ),
                firstLinkIndex,
                firstLinkIndex + linkText.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        return firstLinkIndex
    }

    /**
     * Like applyTermsSpan, but the search starts at the given index, so a later occurrence can
     * receive a different URL. A negative start behaves like 0 in String.indexOf.
     */
    private fun applyTermsSpanAt(
        spannableTerms: SpannableStringBuilder,
        linkText: String,
        textFrameindex: Int,
        @StringRes linkResourceId: Int
    ) {
        val builderString = spannableTerms.toString()
        val firstLinkIndex = builderString.indexOf(linkText, textFrameindex)
        if (firstLinkIndex > -1) {
            spannableTerms.setSpan(
                TermsClickableSpan(
                    linkResourceId
                ),
                firstLinkIndex,
                firstLinkIndex + linkText.length,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
    }

    /**
     * The first three items forward to presenter actions. The fourth item is shown in red.
     */
    private fun showActionSheet() {
        dialogManager.showBottomSheet(
            BottomSheetBuilder()
                .setText(R.string.avatar_option_first)
                .setOnClickListener { v -> presenter.onFirstAction() }
                .addItem()
                .setText(R.string.avatar_option_second)
                .setOnClickListener { v -> presenter.onSecondAction() }
                .addItem()
                .setText(R.string.avatar_option_third)
                .setOnClickListener { v -> presenter.onThirdAction() }
                .addItem()
                .setText(R.string.avatar_option_last)
                .setTextColor(android.R.color.holo_red_light)
                .addItem()
        )
    }

    /**
     * Check if first and last names are filled in (and the terms accepted for user type 1)
     * and enable the next button accordingly
     *
     * @return whether the next button is enabled
     */
    private fun updateNextButtonState(): Boolean {
        // Example: first name "Ann" with an empty last name gives false and disables the button.
        // For type 1, both names filled but the box unchecked also gives false.
        val firstName = textInputFirstName.text.toString()
        val lastName = textInputLastName.text.toString()

        val nextEnabled: Boolean
        if (userType != 1) {
            nextEnabled = (firstName.isNonEmpty()
                    && lastName.isNonEmpty())
        } else {
            val termsAccepted = checkboxTerms.isChecked
            nextEnabled = (firstName.isNonEmpty()
                    && lastName.isNonEmpty()
                    && termsAccepted)
        }

        btnNext.isEnabled = nextEnabled
        return nextEnabled
    }

    /**
     * Treats the text as present only when TextUtilsFrame.hasText accepts it.
     */
    private fun String?.isNonEmpty(): Boolean {
        return TextUtilsFrame.hasText(this)
    }

    override fun showPhoto(pictureUrl: String?) {
        this.pictureUrl = pictureUrl
        // The URL is stored even when empty, but only a non-empty URL is loaded. Glide crops it to
        // a circle, with a placeholder shown while loading.
        if (TextUtilsFrame.isNotEmpty(pictureUrl)) {
            GlideProvider.loadImage(
                context,
                pictureUrl,
                imageAvatar,
                RequestOptions.circleCropTransform(), RequestOptions.placeholderOf(R.drawable.avatar_placeholder)
            )
        }
    }

    /**
     * Dismisses and forgets the progress dialog; does nothing when none is held.
     */
    override fun onUploadStarted() {
        progressDialog?.let {
            it.dismiss()
            progressDialog = null
        }
    }

    override fun onMeetingProposed() {
        super.onMeetingProposed()
        goBack()
    }

    /**
     * Switches the layout to content, dismisses any previous dialog, then shows a new progress
     * dialog with the text as its message when the text is non-empty.
     */
    override fun onUploadComplete(text: String?) {
        showContent()
        onUploadStarted()
        progressDialog = dialogManager.createProgressDialog(baseActivity)
        if (TextUtilsFrame.isNotEmpty(text)) {
            progressDialog?.setMessage(text)
        }
        progressDialog?.show()
    }

    /**
     * A null profile changes nothing. The place fields are stored so a resubmit keeps the
     * location, and null values become empty text. Setting the name fields fires the watchers, so
     * the button state follows.
     */
    override fun showProfile(profile: Profile?) {
        profile?.let {
            this.placeId = it.placeId
            this.placeAddress = it.placeAddress

            textInputFirstName.setText(it.firstName ?: "")
            textInputLastName.setText(it.lastName ?: "")
            textInputTitle.setText(it.title ?: "")
            textInputCompany.setText(it.company ?: "")
            textInputBio.setText(it.bio ?: "")
            textInputLocation.setText(
                placeAddress ?: ""
            )
            showPhoto(it.pictureUrl)
        }
    }

    /**
     * Filled-in fields may complete the form, so the next button is checked again.
     */
    override fun refreshViews() {
        updateNextButtonState()
    }

    /**
     * Saving finishes through onMeetingProposed, which calls the base handler and then goBack.
     */
    override fun onProfileSaved() {
        onMeetingProposed()
    }

    /**
     * Sets the navigation content description as a side effect each time the icon is requested.
     */
    override fun getNavigationIconRes(): Int {
        toolbar.setNavigationContentDescription(R.string.toolbar_navigation_description)
        return R.drawable.ic_toolbar_navigation
    }

    /**
     * Create instance
     */
    class Builder : BaseFragment.CoreBuilder<Builder, UserInfoFragment>() {

        /**
         * These values are copied into plain fields of the fragment in build.
         */
        private var providerInfo: ProviderInfo? = null
        private var userType: Int? = null

        override fun getFragmentClass(): Class<UserInfoFragment> {
            return UserInfoFragment::class.java
        }

        override fun build(): UserInfoFragment {
            // The base builder creates the fragment; the two values are then set directly on the
            // instance.
            val fragment = super.build()
            fragment.providerInfo = providerInfo
            fragment.userType = userType
            return fragment
        }

        fun setUserType(userType: Int): Builder {
            this.userType = userType
            return this
        }

        fun setProviderInfo(providerInfo: ProviderInfo): Builder {
            this.providerInfo = providerInfo
            return this
        }
    }
    // endregion
}
