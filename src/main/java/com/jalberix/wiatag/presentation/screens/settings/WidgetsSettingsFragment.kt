/*
 * Lists the main screen's widgets so they can be shown, hidden and reordered. onCreateView gives
 * the adapter the logger and an ItemTouchHelper whose moves go to the adapter. It then loads the
 * list through the view model and refreshes the adapter on each success. A tap changes one widget
 * at once through updateWidgetModel. A reorder stays in the adapter until the reorder button is
 * pressed again, which saves the adapter's whole list.
 */
package com.jalberix.wiatag.presentation.screens.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import com.jalberix.wiatag.R
import com.jalberix.wiatag.databinding.FragmentWidgetsSettingsBinding
import com.jalberix.wiatag.domain.core.Status
import com.jalberix.wiatag.presentation.screens.main.WidgetModel
import com.jalberix.wiatag.presentation.viewmodels.WidgetsViewModel
import dagger.hilt.android.AndroidEntryPoint

/**
 * The widgets of the main screen as a list. A tap shows or hides a widget; in reorder mode the
 * rows are dragged by their handles and shown or hidden by their switches, and the whole list is
 * saved when the mode is left.
 */
@AndroidEntryPoint
class WidgetsSettingsFragment : BaseFragment(),
    WidgetsListAdapter.Companion.OnItemClickListener<WidgetModel> {

    private lateinit var binding: FragmentWidgetsSettingsBinding
    private val widgetsViewModel: WidgetsViewModel by viewModels()
    /**
     * Created with the fragment and kept when the view is recreated; onCreateView sets its logger
     * and its touch helper again each time.
     */
    private val adapter = WidgetsListAdapter(this)

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = FragmentWidgetsSettingsBinding.inflate(inflater, container, false)
        binding.topAppBar.setNavigationOnClickListener { activity?.onBackPressed() }
        adapter.wiaTagLogger = wiaTagLogger
        binding.widgetsRecycler.adapter = adapter
        adapter.itemTouchHelper = ItemTouchHelper(object : ItemTouchHelper.SimpleCallback(
            ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0
        ) {
            override fun onMove(
                recyclerView: RecyclerView,
                viewHolder: RecyclerView.ViewHolder,
                target: RecyclerView.ViewHolder
            ): Boolean {
                // The adapter reorders its data first and the view then animates the move;
                // returning true tells ItemTouchHelper the move happened, so the drag continues
                // from the new place.
                adapter.onItemMove(viewHolder.adapterPosition, target.adapterPosition)
                adapter.notifyItemMoved(viewHolder.adapterPosition, target.adapterPosition)
                return true
            }

            override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {}

            // Dragging starts from the handle only
            override fun isLongPressDragEnabled() = false
        }).also { it.attachToRecyclerView(binding.widgetsRecycler) }

        binding.reorderButton.setOnClickListener {
            // Checked before the flag flips: leaving reorder mode saves the adapter's current
            // order, while entering it saves nothing.
            if (adapter.isReorderMode) {
                widgetsViewModel.setWidgets(adapter.widgets)
            }
            adapter.isReorderMode = !adapter.isReorderMode
            binding.reorderButton.setText(
                if (adapter.isReorderMode) R.string.done else R.string.change_widgets_order
            )
        }

        widgetsViewModel.widgetsList.observe(viewLifecycleOwner) {
            // An error or loading state keeps the current rows; a success with no data empties the
            // list.
            if (it.status == Status.SUCCESS) adapter.updateWidgets(it.data ?: emptyList())
        }
        widgetsViewModel.getWidgets()
        return binding.root
    }

    override fun onItemClick(item: WidgetModel, v: View, position: Int) {
        item.isVisible = !item.isVisible
        widgetsViewModel.updateWidgetModel(item)
    }
}
