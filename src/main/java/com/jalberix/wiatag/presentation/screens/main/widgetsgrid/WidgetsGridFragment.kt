/*
 * Builds the grid screen by inflating a bare RecyclerView and filling it through
 * WidgetsGridAdapter with the visible widgets of this fragment's own WidgetsViewModel. The cards
 * follow the shared ActionsViewModel's in-progress flags, refresh requests and bottom padding. The
 * observers are tied to the view's lifecycle and registered before the widgets are requested.
 */
package com.jalberix.wiatag.presentation.screens.main.widgetsgrid

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.updatePadding
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalberix.wiatag.R
import com.jalberix.wiatag.data.analytics.Analytics
import com.jalberix.wiatag.domain.core.Result
import com.jalberix.wiatag.domain.core.Status
import com.jalberix.wiatag.presentation.screens.main.WidgetModel
import com.jalberix.wiatag.presentation.screens.main.WidgetModel.Companion.WidgetType
import com.jalberix.wiatag.presentation.screens.main.map.WidgetsOnMapAdapter.Companion.OnItemClickListener
import com.jalberix.wiatag.presentation.viewmodels.WidgetsViewModel
import com.jalberix.wiatag.utils.WiaTagLogger
import com.jalberix.wiatag.viewmodels.ActionsViewModel
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * The widgets as a grid of cards. A click starts the widget's action and an attention click asks
 * for its permission; MainFragment (a BaseActionsFragment) runs both through ActionsViewModel.
 */
@AndroidEntryPoint
class WidgetsGridFragment : Hilt_WidgetsGridFragment() {

    @Inject
    lateinit var wiaTagLogger: WiaTagLogger

    @Inject
    lateinit var analytics: Analytics

    private val widgetsViewModel: WidgetsViewModel by viewModels()
    /**
     * Activity scoped, so the map and the host screen see the same action state.
     */
    private val actionsViewModel: ActionsViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The layout's root is the RecyclerView itself, and the cast fails if the layout changes
        // that.
        val recyclerView =
            inflater.inflate(R.layout.fragment_widgets_grid, container, false) as RecyclerView
        val adapter = WidgetsGridAdapter(
            requireActivity(),
            object : OnItemClickListener<WidgetModel> {
                override fun onItemClick(item: WidgetModel, view: View, position: Int) {
                    startWidgetAction(item)
                }
            },
            object : OnItemClickListener<WidgetModel> {
                override fun onItemClick(item: WidgetModel, view: View, position: Int) {
                    actionsViewModel.setAttentionClick(item, true)
                }
            }
        )
        recyclerView.layoutManager = GridLayoutManager(requireContext(), SPAN_COUNT)
        recyclerView.adapter = adapter

        widgetsViewModel.widgetsList.observe(viewLifecycleOwner) { result ->
            if (result.status == Status.SUCCESS) {
                // filter keeps the same model objects, so flags the adapter sets land on the
                // models held in the view model's result.
                adapter.updateWidgets(result.data.orEmpty().filter { it.isVisible })
            }
        }
        actionsViewModel.actionIsInProgress.observe(viewLifecycleOwner) {
            // Marks the last listed widget of that type; only data equal to true counts as in
            // progress.
            adapter.setIsActionInProgress(it.first.widgetType, it.second.data == true)
        }
        // Attention icons follow the permissions, which may have changed.
        actionsViewModel.needToRefreshScreen.observe(viewLifecycleOwner) {
            adapter.notifyDataSetChanged()
        }
        actionsViewModel.bottomPadding.observe(viewLifecycleOwner) {
            // Applied to the list itself, replacing the layout's own bottom padding.
            recyclerView.updatePadding(bottom = it)
        }
        // Results arrive through the widgetsList observer above, and any status other than SUCCESS
        // leaves the grid unchanged.
        widgetsViewModel.getWidgets()
        return recyclerView
    }

    private fun startWidgetAction(widget: WidgetModel) {
        // The analytics label ends in widgets, for example "send_qr widgets", where the map's ends
        // in map. Photos take the photo-state path, and other types are marked in progress.
        wiaTagLogger.log("user action: ${widget.widgetType} widget")
        analytics.postEvent("action", "action", "${widget.widgetType.name.lowercase()} widgets")
        if (widget.widgetType == WidgetType.SEND_PHOTO) {
            actionsViewModel.setTakePhotoActionState(Result.success(true), false)
        } else {
            actionsViewModel.setActionIsInProgress(widget, Result.success(true))
        }
    }

    companion object {
        /**
         * Cards per row in the grid.
         */
        const val SPAN_COUNT = 2
    }
}
