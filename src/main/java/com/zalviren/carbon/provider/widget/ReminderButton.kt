/*
 * Builds a checkable reminder button from a layout with a label and an optional icon, both read
 * from XML attributes. When an icon is given, the label uses a different text size. The background
 * and state-dependent colour lists are then set in code.
 */
package com.zalviren.carbon.provider.widget

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.widget.CheckedTextView
import butterknife.BindView
import butterknife.ButterKnife
import com.zalviren.carbon.R
import com.drarerex.frame.extension.visible
import com.drarerex.frame.provider.helper.ResourceHelper
import com.drarerex.frame.provider.widget.CheckedConstraintLayout
import com.drarerex.frame.provider.widget.CheckedImageView

class ReminderButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : CheckedConstraintLayout(context, attrs, defStyleAttr) {
    @BindView(R.id.label)
    internal lateinit var label: CheckedTextView
    @BindView(R.id.image)
    internal lateinit var icon: CheckedImageView

    init {
        // With attachToRoot true, inflate returns this view, so the binding targets this button's
        // own children.
        LayoutInflater.from(context).inflate(R.layout.view_reminder_button, this, true).let { ButterKnife.bind(it) }
        // The styled attributes are read only after binding because the results are written
        // straight into label and icon.
        context.theme.obtainStyledAttributes(attrs, R.styleable.ReminderButton, 0, 0).apply {
            // Label size depends on whether an icon is set
            getDrawable(R.styleable.ReminderButton_icon)?.let {
                icon.setImageDrawable(it)
                icon.visible()
                label.setTextSize(
                    TypedValue.COMPLEX_UNIT_PX,
                    this@ReminderButton.resources.getDimension(R.dimen.reminder_button_text_size_with_icon)
                )
            } ?: label.setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                this@ReminderButton.resources.getDimension(R.dimen.reminder_button_text_size)
            )
            label.text = getText(R.styleable.ReminderButton_label)

            // The TypedArray has to be recycled once all attributes are read; getText above must
            // run before this.
            recycle()
        }

        // Set after the attributes are read, so it overrides any background given in XML.
        background = ResourceHelper.getDrawable(R.drawable.bg_reminder_button)
        // The icon tint and the label colour share one colour state list, so both follow the same
        // view state.
        icon.imageTintList = ResourceHelper.getColorStateList(R.color.reminder_button_foreground)
        label.setTextColor(ResourceHelper.getColorStateList(R.color.reminder_button_foreground))
    }
}
