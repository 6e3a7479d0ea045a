/*
 * Builds a settings row that wraps an inflated menu item together with an edit text and a spinner.
 * Attributes from the ExpandableView styleable set the title and whether each input is shown, with
 * the edit text shown and the spinner hidden by default. Setting isActive drives the row's switch
 * and shows the edit text only while active, and text reads and writes that edit text.
 */
package com.jalberix.wiatag.presentation.views

import android.content.Context
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.EditText
import androidx.appcompat.widget.AppCompatSpinner
import androidx.constraintlayout.widget.ConstraintLayout
import com.jalberix.wiatag.R
import com.jalberix.wiatag.databinding.ViewSettingsExpandingMenuItemBinding
import com.jalberix.wiatag.setVisible

class SettingsExpandingMenuItem(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
    ConstraintLayout(context, attrs, defStyleAttr) {

    private lateinit var binding: ViewSettingsExpandingMenuItemBinding

    constructor(context: Context) : this(context, null)
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    val editText: EditText
        get() = binding.editText
    val spinner: AppCompatSpinner
        get() = binding.spinner

    init {
        binding = ViewSettingsExpandingMenuItemBinding.inflate(LayoutInflater.from(context), this, true)
        // With null attrs no values are found, so each read below falls back to its given default.
        val attributes = context.theme.obtainStyledAttributes(attrs, R.styleable.ExpandableView, 0, 0)
        try {
            setVisible(attributes.getBoolean(R.styleable.ExpandableView_showEdit, true), editText)
            binding.settingsMenuItem.setTitle(attributes.getString(R.styleable.ExpandableView_expTitle) ?: "")
            setVisible(attributes.getBoolean(R.styleable.ExpandableView_showSpinner, false), spinner)
        } finally {
            // Runs in finally so the TypedArray is released even if a read throws.
            attributes.recycle()
        }
    }

    fun setTitle(title: String) {
        // Writes the title view directly, unlike setExpTitle, which goes through the menu item's
        // own setTitle.
        binding.settingsMenuItem.titleTextView.text = title
    }

    fun setExpTitle(title: String) {
        binding.settingsMenuItem.setTitle(title)
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        // The single-argument setTextAppearance exists only from API 23, so older versions need
        // the overload that takes a context.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            binding.settingsMenuItem.titleTextView.setTextAppearance(getTileTextAppearance(enabled))
        } else {
            binding.settingsMenuItem.titleTextView.setTextAppearance(binding.settingsMenuItem.titleTextView.context, getTileTextAppearance(enabled))
        }
    }

    var text: String
        get() = editText.text.toString()
        set(text) {
            binding.editText.setText(text)
        }

    var isActive: Boolean
        get() = binding.settingsMenuItem.switchView.isChecked
        set(active) {
            // Besides the switch, this shows or hides the edit text, so an inactive row hides its
            // input.
            binding.settingsMenuItem.setActive(active)
            setVisible(active, editText)
        }

    private fun getTileTextAppearance(isEnable: Boolean): Int {
        return if (isEnable) {
            R.style.Body
        } else {
            R.style.Body
        }
    }

    fun showBottomDivider(isVisible: Boolean) {
        setVisible(isVisible, binding.settingsMenuItem.bottomDivider)
    }
}
