/*
 * Dialog that asks for an event access code. The Builder stores whether the code is required and a
 * JoinButtonListener on the new fragment. Once the view exists, initViews picks the description
 * text from the required flag and wires the buttons and the input field. Submitting by button or
 * by keyboard action dismisses the dialog and passes the upper-cased text to the listener.
 */
package com.zalviren.carbon.view.home.pages.events.eventcode.dialog

import android.os.Bundle
import android.text.InputFilter
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.TextView

import butterknife.BindView

import com.zalviren.carbon.R
import com.google.android.material.textfield.TextInputEditText
import com.drarerex.frame.provider.helper.Logger
import com.drarerex.frame.provider.helper.ResourceHelper
import com.drarerex.frame.provider.utils.TextUtilsFrame
import com.drarerex.frame.view.fragment.dialog.BaseDialogFragment
import com.drarerex.frame.view.fragment.dialog.BaseDialogFragmentPresenter
import com.drarerex.frame.view.fragment.dialog.BaseDialogFragmentView
import com.drarerex.frame.view.fragment.dialog.SimpleDialogFragment

import io.intercom.android.sdk.utilities.SimpleTextWatcher

class EventCodeDialogFragment : SimpleDialogFragment<BaseDialogFragmentView, BaseDialogFragmentPresenter<BaseDialogFragmentView>>() {

    @BindView(R.id.button_submit)
    internal lateinit var btnSubmit: Button

    @BindView(R.id.button_cancel)
    internal lateinit var btnCancel: Button

    @BindView(R.id.text_input_access_code)
    internal lateinit var textInputAccessCode: TextInputEditText

    @BindView(R.id.text_description)
    internal lateinit var textDescription: TextView

    /**
     * Set only by Builder.build and read when the views are created; false selects the optional
     * wording.
     */
    private var required: Boolean = false

    private var joinButtonListener: JoinButtonListener? = null

    override fun getLayoutResId() = R.layout.dialog_event_code

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
    }

    override fun getThemeStyle() = R.style.F_Dialog_WithoutTitle

    private fun initViews() {
        textDescription.text = ResourceHelper.getString(if (required) R.string.event_code_dialog_required else R.string.event_code_dialog_optional)

        btnSubmit.setOnClickListener { submitCode() }
        btnCancel.setOnClickListener { dismiss() }
        // On each edit, Submit is enabled or disabled by whether TextUtilsFrame.hasText accepts
        // the current text.
        textInputAccessCode.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(text: CharSequence, start: Int, before: Int, count: Int) {
                super.onTextChanged(text, start, before, count)
                btnSubmit.isEnabled = TextUtilsFrame.hasText(text)
            }
        })
        textInputAccessCode.imeOptions = EditorInfo.IME_ACTION_DONE
        // IME_ACTION_UNSPECIFIED is also 0, the id a hardware Enter key reports, so both the Done
        // key and Enter submit; other actions return false and keep their default handling.
        textInputAccessCode.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_UNSPECIFIED) {
                submitCode()
                return@setOnEditorActionListener true
            } else {
                return@setOnEditorActionListener false
            }
        }
        // Typed letters are upper-cased as they are entered, so "ab12" reaches the listener as
        // "AB12".
        textInputAccessCode.filters = arrayOf(InputFilter.AllCaps())
    }

    /**
     * The dialog is dismissed even if no listener was set. The state-loss variant lets this run
     * after the host has saved its state, and listener exceptions are only logged, so they never
     * escape the click or editor callback.
     */
    private fun submitCode() {
        dismissAllowingStateLoss()
        val code = textInputAccessCode.text.toString()
        try {
            joinButtonListener?.onCodeEntered(code)
        } catch (e: Exception) {
            Logger.e(logTag, "join: ", e)
        }
    }

    class Builder : BaseDialogFragment.CoreBuilder<Builder, EventCodeDialogFragment>() {
        private var required: Boolean = false
        private var joinButtonListener: JoinButtonListener? = null

        fun setRequired(required: Boolean) = apply { this.required = required }

        fun setJoinButtonListener(joinButtonListener: JoinButtonListener) = apply { this.joinButtonListener = joinButtonListener }

        override fun getFragmentClass() = EventCodeDialogFragment::class.java

        /**
         * The flag and listener go onto the instance fields rather than the arguments bundle, so
         * they live only on this fragment object.
         */
        override fun build(): EventCodeDialogFragment {
            val fragment = super.build()!!
            fragment.required = required
            fragment.joinButtonListener = joinButtonListener
            return fragment
        }
    }

    interface JoinButtonListener {
        fun onCodeEntered(code: String)
    }
}
