/*
 * Shows a list of StatusModel rows in a RecyclerView, each as a card with a checkbox and a name,
 * and passes card taps to the given listener. The caller replaces the whole list through
 * updateStatuses, which rebinds every row. onBindViewHolder hands each item to its ViewHolder,
 * which stores it and picks the card and text colors from its checked flag. The adapter must be
 * attached to a RecyclerView before any row binds, because attaching supplies the context used for
 * colors.
 */
package com.jalberix.wiatag.presentation.screens.main

import android.annotation.SuppressLint
import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.jalberix.wiatag.R
import com.jalberix.wiatag.databinding.ItemStatusBinding
import com.jalberix.wiatag.utils.WiaTagLogger

import javax.inject.Inject

class StatusListAdapter(
    private val onItemClickListener: OnItemClickListener<StatusModel>,
) : RecyclerView.Adapter<StatusListAdapter.ViewHolder>() {

    @Inject
    lateinit var wiaTagLogger: WiaTagLogger

    companion object {
        /**
         * Declared contravariant, so a listener typed for a supertype of StatusModel can be passed
         * here.
         */
        interface OnItemClickListener<in T> {
            fun onItemClick(item: T, v: View, position: Int)
        }
    }

    /**
     * Set only in onAttachedToRecyclerView; bind reads it, so binding before attachment throws for
     * an uninitialized lateinit property.
     */
    private lateinit var context: Context
    var statuses: List<StatusModel> = emptyList()

    @SuppressLint("NotifyDataSetChanged")
    fun updateStatuses(statuses: List<StatusModel>) {
        // Keeps the caller's list reference; getItemCount and onBindViewHolder read from it, and
        // the full refresh rebinds every visible row.
        this.statuses = statuses
        notifyDataSetChanged()
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        context = recyclerView.context
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding =
            ItemStatusBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding, onItemClickListener)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(statuses[position])
    }

    override fun getItemCount(): Int = statuses.size

    inner class ViewHolder(
        val binding: ItemStatusBinding,
        onItemClickListener: OnItemClickListener<StatusModel>?,
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Holds the item last bound to this recycled holder, so the one click listener set in init
         * reports the current item; until the first bind it is null and a tap does nothing.
         */
        var status: StatusModel? = null

        init {
            binding.itemCard.setOnClickListener { view ->
                status?.let { onItemClickListener?.onItemClick(it, view, adapterPosition) }
            }
        }

        fun bind(status: StatusModel) {
            this.status = status
            val typedValue = TypedValue()
            context.theme.resolveAttribute(android.R.attr.colorControlHighlight, typedValue, true)
            binding.apply {
                textView.text =
                    status.name
                checkBox.isChecked = status.isChecked
                // A checked row gets a violet card with white text, and an unchecked row a
                // tertiary card with primary label text.
                itemCard.backgroundTintList =
                    ContextCompat.getColorStateList(
                        context,
                        if (status.isChecked) {
                            R.color.background_violet

                        } else {
                            R.color.background_tertiary
                        }
                    )
                textView.setTextColor(
                    ContextCompat.getColorStateList(
                        context,
                        if (status.isChecked) {
                            R.color.color_white
                        } else {
                            R.color.label_primary
                        }
                    )
                )
            }
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    fun setIsActionInProgress(type: WidgetModel.Companion.WidgetType, isInProgress: Boolean) {
        // Forces every visible row to rebind from the current statuses list.
        notifyDataSetChanged()
    }
}
