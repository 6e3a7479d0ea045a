/*
 * Turns a list of WidgetModel into grid cards and routes card and attention clicks to the two
 * listeners. updateWidgets replaces the list and setIsActionInProgress flips a model's flag, each
 * followed by a full rebind. bind re-reads the flag, unread count, beacon status and current
 * permissions every time, so notifyDataSetChanged alone refreshes the attention icons. One
 * ViewHolder class serves both layouts, and the view that only the other layout has is passed as
 * null.
 */
package com.jalberix.wiatag.presentation.screens.main.widgetsgrid

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.jalberix.wiatag.R
import com.jalberix.wiatag.databinding.ItemWidgetOnGridBeaconBinding
import com.jalberix.wiatag.databinding.ItemWidgetOnGridBinding
import com.jalberix.wiatag.gone
import com.jalberix.wiatag.isBluetoothGranted
import com.jalberix.wiatag.presentation.permissions.PermissionHelper
import com.jalberix.wiatag.presentation.screens.main.WidgetModel
import com.jalberix.wiatag.presentation.screens.main.WidgetModel.Companion.WidgetType
import com.jalberix.wiatag.presentation.screens.main.map.WidgetsOnMapAdapter.Companion.OnItemClickListener
import com.jalberix.wiatag.visible

/**
 * Widget cards for the grid: icon, title, a hint (status, unread count, beacon state) and the
 * attention icon of a missing permission, as on the map. Beacons use item_widget_on_grid_beacon.
 * Card clicks are ignored while the widget's action is in progress.
 */
class WidgetsGridAdapter(
    private val activityContext: Activity,
    private val onItemClickListener: OnItemClickListener<in WidgetModel>,
    private val onAttentionClickListener: OnItemClickListener<in WidgetModel>
) : RecyclerView.Adapter<WidgetsGridAdapter.ViewHolder>() {

    /**
     * Replaced whole by updateWidgets; it is the caller's list object, not a copy.
     */
    private var widgets: List<WidgetModel> = listOf()

    inner class ViewHolder(
        root: View,
        itemCard: View,
        private val iconImageView: ImageView,
        private val textView: TextView,
        private val hintView: TextView,
        private val attentionView: ImageView,
        private val dotView: View?,
        private val beaconStatusView: ImageView?
    ) : RecyclerView.ViewHolder(root) {

        // Null until the first bind, so clicks before then do nothing.
        private var widget: WidgetModel? = null

        init {
            // A card whose action is running ignores clicks. bindingAdapterPosition can be
            // NO_POSITION while the item is being removed.
            itemCard.setOnClickListener { view ->
                widget?.takeUnless { it.isInProgress }?.let {
                    onItemClickListener.onItemClick(it, view, bindingAdapterPosition)
                }
            }
            // Attention clicks go through even while the action is in progress.
            attentionView.setOnClickListener { view ->
                widget?.let { onAttentionClickListener.onItemClick(it, view, bindingAdapterPosition) }
            }
        }

        fun bind(widget: WidgetModel) {
            this.widget = widget
            val context = itemView.context
            iconImageView.setImageResource(widget.iconResource)
            textView.text = widget.getTitle(context)
            hintView.text = getHint(context, widget)
            // Half transparent while the action runs, matching the ignored card clicks.
            itemView.alpha = if (widget.isInProgress) 0.5f else 1f
            val attentionIcon = getAttentionIcon(widget)
            if (attentionIcon == null) {
                attentionView.gone()
            } else {
                attentionView.setImageResource(attentionIcon)
                attentionView.visible()
            }
            // A null unread count is treated as 0; only the regular layout has a dot, so beacon
            // cards skip this.
            dotView?.visibility =
                if ((widget.chatUnreadMessages ?: 0) > 0) View.VISIBLE else View.GONE
            // Only beacon cards have this view. Status 0 tints it red, 1 green, and anything else,
            // null included, gray.
            beaconStatusView?.imageTintList = ColorStateList.valueOf(
                ContextCompat.getColor(
                    context,
                    when (widget.beaconStatus) {
                        0 -> R.color.red
                        1 -> R.color.green
                        else -> R.color.gray
                    }
                )
            )
        }
    }

    /**
     * For example, a chat with 3 unread messages gives the unread_messages text with 3. Other
     * types, and a null status name, give an empty hint.
     */
    private fun getHint(context: Context, widget: WidgetModel): String = when (widget.widgetType) {
        WidgetType.STATUS -> widget.selectedStatusName ?: ""
        WidgetType.CHAT -> (widget.chatUnreadMessages ?: 0).let {
            if (it > 0) context.getString(R.string.unread_messages, it) else ""
        }
        WidgetType.BEACON -> context.getString(
            when (widget.beaconStatus) {
                0 -> R.string.beacon_out_of_range
                1 -> R.string.beacon_in_range
                else -> R.string.beacon_unknown
            }
        )
        else -> ""
    }

    /**
     * ic_attention for a permission the action cannot run without, ic_attention_orange for
     * location (and, for beacons, Bluetooth scan or Bluetooth off), null when nothing is missing.
     */
    private fun getAttentionIcon(widget: WidgetModel): Int? {
        fun needs(permission: String) =
            PermissionHelper.isNeedToAskForPermission(activityContext, permission)
        // Checked once for every type, even those whose branch ignores it.
        val needsLocation = needs(Manifest.permission.ACCESS_FINE_LOCATION)
        return when (widget.widgetType) {
            WidgetType.SEND_POSITION -> R.drawable.ic_attention.takeIf { needsLocation }
            // A missing camera outranks location, so a QR widget lacking both shows ic_attention.
            WidgetType.SEND_QR, WidgetType.SEND_PHOTO -> when {
                needs(Manifest.permission.CAMERA) -> R.drawable.ic_attention
                needsLocation -> R.drawable.ic_attention_orange
                else -> null
            }
            WidgetType.SEND_IMAGE, WidgetType.STATUS ->
                R.drawable.ic_attention_orange.takeIf { needsLocation }
            WidgetType.SEND_SOS -> when {
                // The phone permission counts only when an emergency number is set; with none,
                // only location can raise an icon.
                !widget.emergencyNumber.isNullOrEmpty() && needs(Manifest.permission.CALL_PHONE) ->
                    R.drawable.ic_attention
                needsLocation -> R.drawable.ic_attention_orange
                else -> null
            }
            WidgetType.BEACON -> R.drawable.ic_attention_orange.takeIf {
                // Shown only for a known status of 0 or 1; any other status never gets an icon.
                widget.beaconStatus in (0..1) && (!activityContext.isBluetoothGranted() || isBluetoothOff())
            }
            else -> null
        }
    }

    private fun isBluetoothOff(): Boolean {
        val bluetoothManager =
            activityContext.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
        // A device without a Bluetooth adapter yields null, which is not false, so it does not
        // count as off.
        return bluetoothManager.adapter?.isEnabled == false
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Beacon cards get the beacon layout with no dot view, and all others get the regular
        // layout with no status view.
        if (viewType == BEACON_VIEW_TYPE) {
            val binding = ItemWidgetOnGridBeaconBinding.inflate(inflater, parent, false)
            return ViewHolder(
                binding.root, binding.itemCard, binding.iconImageView, binding.textView,
                binding.hintView, binding.attentionView, null, binding.beaconStatusView
            )
        }
        val binding = ItemWidgetOnGridBinding.inflate(inflater, parent, false)
        return ViewHolder(
            binding.root, binding.itemCard, binding.iconImageView, binding.textView,
            binding.hintView, binding.attentionView, binding.dotView, null
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(widgets[position])
    }

    override fun getItemCount(): Int = widgets.size

    /**
     * The numbers only need to differ: 6 for beacons and 1 for the rest.
     */
    override fun getItemViewType(position: Int): Int =
        if (widgets[position].widgetType == WidgetType.BEACON) BEACON_VIEW_TYPE else 1

    fun updateWidgets(widgets: List<WidgetModel>) {
        this.widgets = widgets
        // Rebinds every card.
        notifyDataSetChanged()
    }

    fun setIsActionInProgress(type: WidgetType, isInProgress: Boolean) {
        // Changes the last listed widget of that type in place, on the model object itself. If no
        // widget of that type is listed, the flag is dropped, though every card is still rebound.
        widgets.lastOrNull { it.widgetType == type }?.isInProgress = isInProgress
        notifyDataSetChanged()
    }

    companion object {
        const val BEACON_VIEW_TYPE = 6
    }
}
