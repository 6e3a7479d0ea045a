/*
 * Builds a horizontal row from an inflated layout and looks up its four children once. It then
 * fills the title and description from XML attributes. Callers switch between the action button
 * and the granted mark with setIsGranted, and attach a click handler with
 * setOnButtonClickListener. title and description read and write the TextViews directly, so they
 * always show the current text.
 */
package com.jalberix.wiatag.presentation.views

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.withStyledAttributes
import androidx.core.view.ViewCompat
import com.google.android.material.button.MaterialButton
import com.jalberix.wiatag.R
import com.jalberix.wiatag.setVisibilityVisibleOrGone

/**
 * One row of the onboarding checklist: a title, a description and either a button that asks for
 * the permission or opens the setting, or a mark once it is granted. The texts come from the
 * itemTitle and itemDescription attributes or are set in code.
 */
class PermissionHelperItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val titleTextView: TextView
    private val descriptionTextView: TextView
    private val actionButton: MaterialButton
    private val grantedImageView: ImageView

    var title: String
        get() = titleTextView.text.toString()
        set(value) {
            titleTextView.text = value
        }

    var description: String
        get() = descriptionTextView.text.toString()
        set(value) {
            descriptionTextView.text = value
        }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        // attachToRoot is true, so the inflated children join this view and the requireViewById
        // lookups below find them. Each lookup throws if its id is missing from the layout.
        LayoutInflater.from(context).inflate(R.layout.view_permission_helper_item, this, true)
        titleTextView = ViewCompat.requireViewById<TextView>(this, R.id.titleTextView)
        descriptionTextView = ViewCompat.requireViewById<TextView>(this, R.id.descriptionTextView)
        actionButton = ViewCompat.requireViewById<MaterialButton>(this, R.id.actionButton)
        grantedImageView = ViewCompat.requireViewById<ImageView>(this, R.id.grantedImageView)
        // This must follow the lookups, because the title and description setters write to the
        // TextViews. withStyledAttributes recycles the TypedArray after the block. A missing
        // attribute gives null, which orEmpty turns into empty text.
        context.withStyledAttributes(attrs, R.styleable.PermissionHelperItemView) {
            title = getString(R.styleable.PermissionHelperItemView_itemTitle).orEmpty()
            description = getString(R.styleable.PermissionHelperItemView_itemDescription).orEmpty()
        }
    }

    /**
     * A granted item shows the mark; otherwise the button shows with [buttonText].
     */
    fun setIsGranted(granted: Boolean, buttonText: String = context.getString(R.string.allow_permission)) {
        // The text is set even when granted, while the button is hidden. The default buttonText is
        // evaluated on every call, so a later setIsGranted(false) without it shows the allow label
        // again.
        actionButton.text = buttonText
        actionButton.setVisibilityVisibleOrGone(!granted)
        grantedImageView.setVisibilityVisibleOrGone(granted)
    }

    fun setOnButtonClickListener(listener: () -> Unit) {
        // Replaces any earlier listener, and the handler receives no view.
        actionButton.setOnClickListener { listener() }
    }
}
