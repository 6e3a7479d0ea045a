/*
 * A RecyclerView laid out as a three-column grid, whose adapter is built from the attachment types
 * passed in.
 */
package com.jalberix.chat.views

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalberix.chat.attachpanel.AttachPanelAdapter
import com.jalberix.chat.attachpanel.AttachmentType

/** The grid of attachment types shown in the keyboard's place. */
class AttachmentsPanelView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RecyclerView(context, attrs) {

    init {
        layoutManager = GridLayoutManager(context, SPAN_COUNT)
    }

    fun setAttachments(vararg items: AttachmentType, listener: AttachPanelAdapter.OnAttachmentClickListener) {
        // Each call builds a new adapter that replaces the old one; the listener follows the
        // vararg, so it must be passed by name.
        adapter = AttachPanelAdapter(items.toList(), listener)
    }

    fun isVisible(): Boolean = visibility == VISIBLE

    companion object {
        private const val SPAN_COUNT = 3
    }
}
