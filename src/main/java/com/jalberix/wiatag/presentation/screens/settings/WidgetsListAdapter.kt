/*
 * Shows widget models as settings rows that work in one of two modes. In normal mode, a debounced
 * row click goes to the listener and hidden widgets show a visibility label. In reorder mode,
 * touching down on the handle starts a drag through the attached ItemTouchHelper, and the switch
 * writes visibility into the models. Setting isReorderMode rebinds every row. context is captured
 * in onAttachedToRecyclerView and must exist before any bind.
 */
package com.jalberix.wiatag.presentation.screens.settings

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.jalberix.wiatag.R
import com.jalberix.wiatag.databinding.ItemWidgetOnSettingsBinding
import com.jalberix.wiatag.gone
import com.jalberix.wiatag.presentation.screens.main.WidgetModel
import com.jalberix.wiatag.utils.WiaTagLogger
import com.jalberix.wiatag.utils.setOnClickWithDebounceListener
import com.jalberix.wiatag.visible
import javax.inject.Inject

class WidgetsListAdapter(
    onItemClickListener: OnItemClickListener<in WidgetModel>
) : RecyclerView.Adapter<WidgetsListAdapter.ViewHolder>(), OnDragStartListener {

    var isReorderMode = false
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    @Inject
    lateinit var wiaTagLogger: WiaTagLogger

    /**
     * Unchecked cast: the listener accepts WidgetModel or a supertype, so treating it as
     * OnItemClickListener<WidgetModel> only narrows what it is handed.
     */
    private val onItemClickListener = onItemClickListener as OnItemClickListener<WidgetModel>

    /**
     * Must be assigned by the owner; while null, drag starts are silently ignored.
     */
    var itemTouchHelper: ItemTouchHelper? = null

    private lateinit var context: Context

    /**
     * Every read renumbers positions, including reads from getItemCount and bind. For example,
     * moving A from 0 to 2 in [A,B,C] gives B=0, C=1, A=2 on the next access.
     */
    var widgets: MutableList<WidgetModel> = mutableListOf()
        get() {
            // Keep each model's position in sync with its index in the list
            field.forEachIndexed { index, widgetModel ->
                widgetModel.position = index
            }
            return field
        }

    /**
     * Copies the elements into the adapter's own list rather than keeping the caller's list, then
     * refreshes every row.
     */
    fun updateWidgets(widgets: List<WidgetModel>) {
        this.widgets.clear()
        this.widgets.addAll(widgets)
        notifyDataSetChanged()
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)

        context = recyclerView.context
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemBinding = ItemWidgetOnSettingsBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )

        return ViewHolder(itemBinding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(widgets[position])
    }

    override fun onDragStarted(viewHolder: RecyclerView.ViewHolder?) {
        // The !! throws if a null holder arrives while a helper is attached.
        itemTouchHelper?.startDrag(viewHolder!!)
    }

    override fun getItemCount(): Int {
        return widgets.size
    }

    /**
     * Only reorders the data and does not notify the adapter; the new positions appear on the next
     * read of widgets.
     */
    fun onItemMove(fromPosition: Int, toPosition: Int) {
        val item = widgets.removeAt(fromPosition)
        widgets.add(toPosition, item)
    }

    inner class ViewHolder(val binding: ItemWidgetOnSettingsBinding) :
        RecyclerView.ViewHolder(binding.root) {
            var widget: WidgetModel? = null

        fun bind(widget: WidgetModel) {
            this.widget = widget

            val outValue = TypedValue()
            context.theme.resolveAttribute(android.R.attr.colorControlHighlight, outValue, true)

            binding.textView.text = widget.getTitle(context)
            binding.iconImageView.setImageResource(widget.iconResource)
            // Detaches the recycled row's old listener first, so setting isChecked does not write
            // into the previously bound widget.
            binding.visibilitySwitch.setOnCheckedChangeListener(null)
            binding.visibilitySwitch.isChecked = widget.isVisible
            if (isReorderMode) {
                binding.root.setOnClickListener(null)
                // Returning false leaves the touch unconsumed, so other touch handling still sees
                // the event.
                binding.arrowImageView.setOnTouchListener { _, motionEvent ->
                    if (motionEvent.action == MotionEvent.ACTION_DOWN) {
                        this@WidgetsListAdapter.onDragStarted(this)
                    }
                    false
                }
                // Updates the last model in the list that has this widgetType, not necessarily
                // this row's instance.
                binding.visibilitySwitch.setOnCheckedChangeListener { _, isChecked ->
                    this@WidgetsListAdapter.widgets.lastOrNull { it.widgetType == widget.widgetType }?.isVisible =
                        isChecked
                }
                binding.arrowImageView.setImageResource(R.drawable.ic_drag_handle)
                binding.visibilityDivider.visible()
                binding.visibilitySwitch.visible()
                binding.visibilityTextView.gone()
            } else {
                binding.arrowImageView.setOnTouchListener(null)
                // The position passed is the one the widgets getter last assigned, not the adapter
                // position.
                binding.root.setOnClickWithDebounceListener { onItemClickListener.onItemClick(widget, it, widget.position) }
                binding.visibilitySwitch.setOnCheckedChangeListener(null)
                binding.arrowImageView.setImageResource(R.drawable.ic_right_arrow)
                binding.visibilityDivider.gone()
                binding.visibilitySwitch.gone()
                if (widget.isVisible) {
                    binding.visibilityTextView.gone()
                } else {
                    binding.visibilityTextView.visible()
                }
            }
        }
    }

    companion object {
        interface OnItemClickListener<T> {
            fun onItemClick(item: T, v: View, position: Int)
        }
    }
}
