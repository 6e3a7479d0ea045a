/*
 * Shows a horizontal two-option segmented control, hostingBtn then localBtn, that keeps at most
 * one option selected and styles it. Each constructor runs init, which inflates the buttons, marks
 * the first selected, wires click listeners and posts a delayed styling pass. A click passes the
 * button's list position to updateButtons, which restyles every button, and then to
 * selectChangeListener. selectedId reads the selection back from the buttons' isSelected flags.
 */
package com.jalberix.wiatag.presentation.views

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.Button
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.google.android.material.button.MaterialButton
import com.jalberix.wiatag.R
import com.jalberix.wiatag.databinding.ViewSegmentControlBinding
import com.jalberix.wiatag.dpToPx

class SegmentControlView : LinearLayout {

    lateinit var binding: ViewSegmentControlBinding
    lateinit var controlsSwitch: List<MaterialButton>
    var selectChangeListener: SelectChangeListener? = null

    /**
     * Scans the buttons in order; the return inside the lambda leaves the getter with the first
     * selected index, and only when none is selected does run give 0.
     */
    val selectedId: Int
        get() = controlsSwitch.forEachIndexed { index, materialButton ->
            if (materialButton.isSelected) {
                return index
            }
        }.run { 0 }

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        init()
    }

    private fun init() {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
        dpToPx(1f).also {
            setPadding(it, it, it, it)
        }
        // The inflated views are attached straight to this layout as its children.
        binding =
            ViewSegmentControlBinding.inflate(LayoutInflater.from(context), this)

        background = ContextCompat.getDrawable(context, R.drawable.selector_background)

        controlsSwitch = listOf(
            binding.hostingBtn,
            binding.localBtn
        )
        // Marks the first option selected before any click. Its selected styling is applied later
        // by the delayed updateButtons, unless a click has chosen another option by then.
        controlsSwitch.first().isSelected = true

        controlsSwitch.forEach { button ->
            button.setOnClickListener { clickedButton ->
                val index = controlsSwitch.indexOf(clickedButton as Button)
                updateButtons(index)
                selectChangeListener?.onSelectionChanged(index)
            }
        }
        // Apply the styling of the current selection after a short delay
        postDelayed({
            updateButtons(selectedId)
        }, 200L)
    }

    /**
     * Sets isSelected on every button, so after updateButtons(1) localBtn gets the
     * background_secondary tint, a 1dp stroke and 4dp elevation, while hostingBtn goes transparent
     * with no stroke or elevation.
     */
    private fun updateButtons(selectedIndex: Int) {
        controlsSwitch.forEachIndexed { index, button ->
            button.isSelected = index == selectedIndex
            button.backgroundTintList = ContextCompat.getColorStateList(
                context,
                if (button.isSelected) R.color.background_secondary else R.color.transparent
            )
            button.strokeWidth = if (button.isSelected) dpToPx(1f) else 0
            button.elevation = if (button.isSelected) dpToPx(4f).toFloat() else 0f
        }
    }

    fun setOnSelectChangeListener(listener: SelectChangeListener) {
        selectChangeListener = listener
    }

    interface SelectChangeListener {
        fun onSelectionChanged(checkedId: Int)
    }
}
