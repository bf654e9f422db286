/*
 * Shows a player settings screen with a captions row and a text-to-speech row. Each row has a
 * visibility flag, an on/off switch and a language entry. The Builder writes those flags and an
 * optional VOD player component straight onto the new fragment. initVariables injects the
 * presenter from that component, or from a lazily built Amazon player component. onViewCreated
 * then applies the flags and wires the listeners. Switch changes go to the presenter, language
 * rows open a language list fragment, and the presenter pushes the chosen language names back
 * through the view methods.
 */
package com.zalviren.carbon.view.amazon.settings

import android.os.Bundle
import android.view.View
import android.widget.CompoundButton
import android.widget.TextView

import androidx.appcompat.widget.SwitchCompat

import butterknife.BindView

import com.zalviren.carbon.R
import com.zalviren.carbon.dagger.controller.home.amazonplayer.AmazonPlayerModule
import com.zalviren.carbon.dagger.controller.home.amazonplayer.AmazonPlayerSubComponent
import com.zalviren.carbon.dagger.controller.home.vodplayer.VodPlayerSubComponent
import com.zalviren.carbon.provider.enums.PlayerLanguagePickerType
import com.zalviren.carbon.provider.manager.amazonplayer.caption.CaptionManager
import com.zalviren.carbon.view.amazon.settings.language.PlayerLanguageListFragment
import com.zalviren.carbon.view.home.HomeActivity
import com.drarerex.frame.provider.helper.ResourceHelper
import com.drarerex.frame.provider.utils.KeyboardUtils
import com.drarerex.frame.provider.utils.ViewUtils
import com.drarerex.frame.view.fragment.BaseFragment
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragment
import com.drarerex.frame.view.helper.MultiStateFrameLayout

import javax.inject.Inject

class PlayerSettingsToolbarFragment : BaseToolbarFragment<PlayerSettingsToolbarView, PlayerSettingsToolbarPresenter>(), PlayerSettingsToolbarView {

    @BindView(R.id.msflPlayerSettings)
    lateinit var msflPlayerSettings: MultiStateFrameLayout

    @BindView(R.id.viewCcRow)
    lateinit var viewCcRow: View

    @BindView(R.id.switchCaptions)
    lateinit var switchCaptions: SwitchCompat

    @BindView(R.id.viewCaptionLanguage)
    lateinit var viewCaptionLanguage: View

    @BindView(R.id.textCaptionLanguage)
    lateinit var textCaptionLanguage: TextView

    @BindView(R.id.viewTtsRow)
    lateinit var viewTtsRow: View

    @BindView(R.id.switchTts)
    lateinit var switchTts: SwitchCompat

    @BindView(R.id.viewTtsLanguage)
    lateinit var viewTtsLanguage: View

    @BindView(R.id.textTtsLanguage)
    lateinit var textTtsLanguage: TextView

    @Inject
    lateinit var presenterPlayerSettings: PlayerSettingsToolbarPresenter

    /**
     * Built only when no VOD component was supplied, then cached so injection and every language
     * picker share the same instance.
     */
    private var amazonPlayerComponent: AmazonPlayerSubComponent? = null

    private var vodPlayerComponent: VodPlayerSubComponent? = null

    /**
     * These four flags are set only by Builder.build, before the view exists, and setupViews reads
     * them once.
     */
    private var ccRowVisible: Boolean = false
    private var captionsEnabled: Boolean = false

    private var ttsRowVisible: Boolean = false
    private var ttsEnabled: Boolean = false

    /**
     * Synchronized so concurrent callers cannot build two components. The first call adds
     * AmazonPlayerModule to the home controller component and later calls return the cached one.
     */
    @Synchronized
    private fun getOrCreateAmazonPlayerComponent(): AmazonPlayerSubComponent {
        val component = amazonPlayerComponent
        if (component != null) {
            return component
        }
        val newComponent = HomeActivity.getHomeControllerComponent().plus(AmazonPlayerModule())
        amazonPlayerComponent = newComponent
        return newComponent
    }

    override fun getTitle(): String {
        return ResourceHelper.getStringById(R.string.player_settings_title)
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_player_settings_toolbar
    }

    override fun getNavigationIconRes(): Int {
        // Sets the toolbar's navigation content description every time the icon resource is
        // requested.
        toolbar.setNavigationContentDescription(R.string.navigation_description)
        return R.drawable.ic_navigation
    }

    override fun initVariables() {
        super.initVariables()
        // A supplied VOD component takes priority, and the Amazon component is created only when
        // it is null. This injection must happen before createPresenter reads
        // presenterPlayerSettings, or the lateinit access throws.
        val component = vodPlayerComponent
        if (component != null) {
            component.inject(this)
        } else {
            getOrCreateAmazonPlayerComponent().inject(this)
        }
    }

    override fun createMultiStateLayout(): MultiStateFrameLayout? {
        return msflPlayerSettings
    }

    override fun getMvpView(): PlayerSettingsToolbarView {
        return this
    }

    override fun createPresenter(): PlayerSettingsToolbarPresenter {
        return presenterPlayerSettings
    }

    override fun onDestroyView() {
        // Hides the keyboard while the activity reference is still usable, before the base class
        // tears the view down.
        KeyboardUtils.hideKeyboard(baseActivity)
        super.onDestroyView()
    }

    override fun onMeetingProposed() {
        // After the base handling, the settings screen closes itself by going back.
        super.onMeetingProposed()
        goBack()
    }

    @Synchronized
    private fun setupViews() {

        /* Setup caption row */
        ViewUtils.setVisible(viewCcRow, ccRowVisible)
        // Gives the initial label from CaptionManager; later changes arrive through
        // setCaptionLanguageName.
        textCaptionLanguage.text = CaptionManager.getCaptionLanguageName(baseActivity)

        // The checked state is set before the listener is attached, so restoring the initial value
        // does not post a caption state event.
        switchCaptions.isChecked = captionsEnabled
        switchCaptions.setOnCheckedChangeListener { buttonView: CompoundButton?, isChecked: Boolean -> onCaptionsCheckedChanged(buttonView, isChecked) }

        viewCaptionLanguage.setOnClickListener { onCaptionLanguageClick(it) }

        /* Setup tts row */
        ViewUtils.setVisible(viewTtsRow, ttsRowVisible)
        textTtsLanguage.text = CaptionManager.getTtsLanguageName(baseActivity)

        // As with captions, the TTS state is applied before its listener, so only user toggles
        // reach the presenter.
        switchTts.isChecked = ttsEnabled
        switchTts.setOnCheckedChangeListener { buttonView: CompoundButton?, isChecked: Boolean -> onTtsCheckedChanged(buttonView, isChecked) }

        viewTtsLanguage.setOnClickListener { onTtsLanguageClick(it) }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupViews()
    }

    private fun onCaptionsCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        // Does not update captionsEnabled; the new state travels only through the presenter's
        // event.
        presenter.setCaptionsEnabled(isChecked)
    }

    private fun onCaptionLanguageClick(v: View?) {
        showLanguagePicker(PlayerLanguagePickerType.CAPTION)
    }

    private fun onTtsCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        presenter.setTtsEnabled(isChecked)
    }

    private fun onTtsLanguageClick(v: View?) {
        showLanguagePicker(PlayerLanguagePickerType.TTS)
    }

    @Synchronized
    private fun showLanguagePicker(type: PlayerLanguagePickerType) {
        // Exactly one component is passed on. With a VOD component the Amazon one is null; without
        // it the cached Amazon component is used, so the picker is created or injected from the
        // same graph as this screen.
        val component1 = vodPlayerComponent
        addFragment(R.id.fragment_container,
                PlayerLanguageListFragment.Builder().withPickerType(type)
                .withVodPlayerComponent(component1)
                .withAmazonPlayerComponent(if (component1 == null) getOrCreateAmazonPlayerComponent() else null)
                .build())
    }

    /**
     * Called by the presenter when an UpdateCaptionLanguageEvent arrives, replacing the label set
     * in setupViews.
     */
    override fun setCaptionLanguageName(languageVisibleName: String) {
        textCaptionLanguage.text = languageVisibleName
    }

    override fun setTtsLanguageName(languageVisibleName: String) {
        textTtsLanguage.text = languageVisibleName
    }

    /**
     * Opened from a player's settings button: which rows show and the current switch states.
     */
    class Builder : BaseFragment.CoreBuilder<Builder, PlayerSettingsToolbarFragment>() {
        /**
         * Every flag defaults to false, so a row stays hidden with its switch off unless
         * withCaptions or withTts is called.
         */
        private var vodPlayerComponent: VodPlayerSubComponent? = null
        private var ccRowVisible = false
        private var captionsEnabled = false
        private var ttsRowVisible = false
        private var ttsEnabled = false

        fun withVodPlayerComponent(component: VodPlayerSubComponent?) = apply { vodPlayerComponent = component }

        fun withCaptions(rowVisible: Boolean, enabled: Boolean) = apply {
            ccRowVisible = rowVisible
            captionsEnabled = enabled
        }

        fun withTts(rowVisible: Boolean, enabled: Boolean) = apply {
            ttsRowVisible = rowVisible
            ttsEnabled = enabled
        }

        override fun build(): PlayerSettingsToolbarFragment {
            // The instance from CoreBuilder is asserted non-null, then the settings are assigned
            // as plain fields rather than through arguments.
            val fragment = super.build()!!
            fragment.vodPlayerComponent = vodPlayerComponent
            fragment.ccRowVisible = ccRowVisible
            fragment.captionsEnabled = captionsEnabled
            fragment.ttsRowVisible = ttsRowVisible
            fragment.ttsEnabled = ttsEnabled
            return fragment
        }

        override fun getFragmentClass(): Class<PlayerSettingsToolbarFragment> = PlayerSettingsToolbarFragment::class.java
    }
}
