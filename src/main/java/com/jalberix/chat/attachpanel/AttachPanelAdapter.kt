/*
 * Shows a list of attachment types in a RecyclerView, one AttachmentItemView per row, and reports
 * taps to a listener. Every holder shares the adapter's converters and listener; binding a row
 * stores its type in the holder, so the click handler set up at creation reports the type bound
 * last.
 */
package com.jalberix.chat.attachpanel

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class AttachPanelAdapter(private val attachments: List<AttachmentType> = mutableListOf(),
                         private val attachmentClickListener: OnAttachmentClickListener
) : RecyclerView.Adapter<AttachPanelAdapter.AttachViewHolder>() {

    /**
     * Both converters stay at their defaults and are handed by reference to every view holder.
     */
    private var labelConverter: BaseLabelConverter = DefaultLabelConverter()
    private var iconConverter: BaseIconConverter = DefaultIconConverter()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AttachViewHolder {
        val v = AttachmentItemView(parent.context)
        return AttachViewHolder(
            v,
            labelConverter,
            iconConverter,
            attachmentClickListener
        )
    }

    override fun getItemCount(): Int = attachments.size

    override fun onBindViewHolder(holder: AttachViewHolder, position: Int) {
        holder.bind(attachments[position])
    }

    class AttachViewHolder(private val v: AttachmentItemView,
                           private val labelConverter: BaseLabelConverter,
                           private val iconConverter: BaseIconConverter,
                           private val attachmentClickListener: OnAttachmentClickListener
    ) : RecyclerView.ViewHolder(v) {

        private lateinit var attachmentType: AttachmentType

        init {
            // Set once per holder, not per bind, so it reads attachmentType at click time; a click
            // before the first bind would throw because the lateinit field is unset.
            v.setOnClickListener { attachmentClickListener.onClick(attachmentType) }
        }

        fun bind(type: AttachmentType) {
            attachmentType = type
            // Both converters must return non-null for every bound type; a null result throws
            // here.
            v.setIcon(iconConverter.convert(type)!!)
            v.setText( labelConverter.convert(type)!!)
        }
    }

    interface OnAttachmentClickListener {
        fun onClick(attachmentType: AttachmentType)
    }
}
