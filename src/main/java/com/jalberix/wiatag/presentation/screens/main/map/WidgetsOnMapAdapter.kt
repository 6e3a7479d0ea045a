/*
 * Shows a row of widget buttons over the map in a RecyclerView, using a beacon cell for BEACON
 * widgets and a plain cell for every other type. updateWidgets replaces the whole list and redraws
 * it. setIsActionInProgress marks one model as busy so its icon ignores taps. On each bind a
 * holder clears its badges, then shows them again from permission checks against the activity, or
 * from Bluetooth state for beacons. The theme context is captured in onAttachedToRecyclerView and
 * read by both bind methods, so it must be set before any row is bound, or the lateinit read
 * throws.
 */
package com.jalberix.wiatag.presentation.screens.main.map

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.graphics.drawable.RippleDrawable
import android.os.Build
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.jalberix.wiatag.R
import com.jalberix.wiatag.databinding.ItemWidgetOnMapBeaconBinding
import com.jalberix.wiatag.databinding.ItemWidgetOnMapBinding
import com.jalberix.wiatag.gone
import com.jalberix.wiatag.presentation.permissions.PermissionHelper
import com.jalberix.wiatag.presentation.permissions.PermissionState
import com.jalberix.wiatag.presentation.screens.main.WidgetModel
import com.jalberix.wiatag.utils.WiaTagLogger
import com.jalberix.wiatag.utils.getColorFromResource
import com.jalberix.wiatag.visible

import javax.inject.Inject

/**
 * The activity is used only for permission queries, while theme and colour lookups go through the
 * RecyclerView's context. Icon taps go to onItemClickListener and badge taps go to
 * onAttentionClickListener.
 */
class WidgetsOnMapAdapter(
    private val activityContext: Activity,
    private val onItemClickListener: OnItemClickListener<in WidgetModel>,
    private val onAttentionClickListener: OnItemClickListener<in WidgetModel>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    @Inject
    lateinit var wiaTagLogger: WiaTagLogger
    /**
     * Starts empty, so getItemCount is 0 until updateWidgets is called. The list reference is kept
     * as given, so its models are the same objects the caller holds.
     */
    private var widgets: List<WidgetModel> = listOf()
    /**
     * Set when the adapter is attached to a RecyclerView; both bind methods resolve theme
     * attributes, icons and colours through it.
     */
    private lateinit var context: Context

    companion object {
        /**
         * Both holders always pass 0 as position, so callers must identify the item from the
         * model, not from the index.
         */
        interface OnItemClickListener<T> {
            fun onItemClick(item: T, view: View, position: Int)
        }
    }

    /**
     * Used for every widget type except BEACON. The listeners are captured once at creation, and
     * each later bind only swaps the model the click handlers read.
     */
    inner class ViewHolder(
        val binding: ItemWidgetOnMapBinding,
        onItemClickListener: OnItemClickListener<in WidgetModel>?,
        onAttentionClickListener: OnItemClickListener<in WidgetModel>?
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Null until the first bind, so a tap that arrives before binding is dropped.
         */
        var widget: WidgetModel? = null

        init {
            binding.iconImageView.setOnClickListener {
                if (widget == null) return@setOnClickListener
                // Taps are swallowed while the model's action is running; the flag is switched
                // through setIsActionInProgress, which rebinds all rows.
                if (widget!!.isInProgress) return@setOnClickListener
                onItemClickListener?.onItemClick(widget!!, it, 0)
            }
            binding.attentionView.setOnClickListener {
                if (widget == null) return@setOnClickListener
                // Unlike the icon, the badge stays clickable while an action is in progress.
                onAttentionClickListener?.onItemClick(widget!!, it, 0)
            }
        }

        fun bind(widget: WidgetModel) {
            this.widget = widget

            val rootIcon = widget.getIcon(context)
            // The theme's highlight colour is found through the attribute's resource id and
            // wrapped as a single-colour list for the ripple.
            val outValue = TypedValue()
            context.theme.resolveAttribute(
                android.R.attr.colorControlHighlight,
                outValue,
                true
            )
            val colorStateList = ColorStateList.valueOf(
                ContextCompat.getColor(
                    context,
                    outValue.resourceId
                )
            )
            // The widget icon serves as both content and mask, so the ripple is clipped to the
            // icon's shape.
            val rippleDrawable =
                RippleDrawable(
                    colorStateList,
                    rootIcon,
                    rootIcon
                )

            // Below API N the ripple background is not applied; the icon only gets an additive
            // tint mode.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                binding.iconImageView.imageTintMode = PorterDuff.Mode.ADD
            } else {
                binding.iconImageView.background = rippleDrawable
            }

            // Holders are recycled, so both indicators are hidden first; without this a badge or
            // dot from the previous widget would remain.
            binding.attentionView.gone()
            binding.dotView.gone()

            // When both checks fire, the later image wins. For example, with location and call
            // permissions both missing and an emergency number set, the badge ends up as
            // ic_attention rather than the orange one. The call check runs only when an emergency
            // number is present.
            if (widget.widgetType == WidgetModel.Companion.WidgetType.SEND_SOS) {
                if (PermissionHelper.isNeedToAskForPermission(
                        activityContext,
                        Manifest.permission.ACCESS_FINE_LOCATION
                    )
                ) {
                    binding.attentionView.visible()
                    binding.attentionView.setImageResource(R.drawable.ic_attention_orange)
                }
                val emergencyNumber = widget.emergencyNumber
                if (!emergencyNumber.isNullOrEmpty()) {
                    if (PermissionHelper.isNeedToAskForPermission(
                            activityContext,
                            Manifest.permission.CALL_PHONE
                        )
                    ) {
                        binding.attentionView.visible()
                        binding.attentionView.setImageResource(R.drawable.ic_attention)
                    }
                }
            }
            // Unlike the other location checks, a missing location permission here shows
            // ic_attention instead of the orange badge.
            if (widget.widgetType == WidgetModel.Companion.WidgetType.SEND_POSITION) {
                if (PermissionHelper.isNeedToAskForPermission(
                        activityContext,
                        Manifest.permission.ACCESS_FINE_LOCATION
                    )
                ) {
                    binding.attentionView.visible()
                    binding.attentionView.setImageResource(R.drawable.ic_attention)
                }
            }
            // The camera check runs after the location check, so a missing camera permission
            // overrides the orange badge with ic_attention.
            if (widget.widgetType == WidgetModel.Companion.WidgetType.SEND_QR) {
                if (PermissionHelper.isNeedToAskForPermission(
                        activityContext,
                        Manifest.permission.ACCESS_FINE_LOCATION
                    )
                ) {
                    binding.attentionView.visible()
                    binding.attentionView.setImageResource(R.drawable.ic_attention_orange)
                }
                if (PermissionHelper.isNeedToAskForPermission(
                        activityContext,
                        Manifest.permission.CAMERA
                    )
                ) {
                    binding.attentionView.visible()
                    binding.attentionView.setImageResource(R.drawable.ic_attention)
                }
            }
            // Same precedence as SEND_QR: the camera badge replaces the location badge when both
            // permissions are missing.
            if (widget.widgetType == WidgetModel.Companion.WidgetType.SEND_PHOTO) {
                if (PermissionHelper.isNeedToAskForPermission(
                        activityContext,
                        Manifest.permission.ACCESS_FINE_LOCATION
                    )
                ) {
                    binding.attentionView.visible()
                    binding.attentionView.setImageResource(R.drawable.ic_attention_orange)
                }
                if (PermissionHelper.isNeedToAskForPermission(
                        activityContext,
                        Manifest.permission.CAMERA
                    )
                ) {
                    binding.attentionView.visible()
                    binding.attentionView.setImageResource(R.drawable.ic_attention)
                }
            }
            if (widget.widgetType == WidgetModel.Companion.WidgetType.SEND_IMAGE) {
                if (PermissionHelper.isNeedToAskForPermission(
                        activityContext,
                        Manifest.permission.ACCESS_FINE_LOCATION
                    )
                ) {
                    binding.attentionView.visible()
                    binding.attentionView.setImageResource(R.drawable.ic_attention_orange)
                }
            }
            if (widget.widgetType == WidgetModel.Companion.WidgetType.STATUS) {
                if (PermissionHelper.isNeedToAskForPermission(
                        activityContext,
                        Manifest.permission.ACCESS_FINE_LOCATION
                    )
                ) {
                    binding.attentionView.visible()
                    binding.attentionView.setImageResource(R.drawable.ic_attention_orange)
                }
            }
            if (widget.widgetType == WidgetModel.Companion.WidgetType.CHAT) {
                // A null unread count is treated as 0, so the dot appears only for a positive
                // count.
                if ((widget.chatUnreadMessages ?: 0) > 0) {
                    binding.dotView.visible()
                }
            }

            // The displayed image comes from iconResource, while the ripple above is built from
            // getIcon.
            binding.iconImageView.setImageResource(widget.iconResource)
        }
    }

    /**
     * There is no item-listener parameter, so the icon tap below reads the adapter's own
     * onItemClickListener through the inner-class reference.
     */
    inner class BeaconViewHolder(
        val binding: ItemWidgetOnMapBeaconBinding,
        onAttentionClickListener: OnItemClickListener<in WidgetModel>?
    ) : RecyclerView.ViewHolder(binding.root) {

        var widget: WidgetModel? = null

        init {
            binding.iconImageView.setOnClickListener {
                if (widget == null) return@setOnClickListener
                if (widget!!.isInProgress) return@setOnClickListener
                onItemClickListener?.onItemClick(widget!!, it, 0)
            }
            binding.attentionView.setOnClickListener {
                if (widget == null) return@setOnClickListener
                onAttentionClickListener?.onItemClick(widget!!, it, 0)
            }
        }

        fun bind(widget: WidgetModel) {
            this.widget = widget

            val rootIcon = widget.getIcon(context)
            val outValue = TypedValue()
            context.theme.resolveAttribute(
                android.R.attr.colorControlHighlight,
                outValue,
                true
            )
            val colorStateList =
                ColorStateList.valueOf(
                    ContextCompat.getColor(
                        context,
                        outValue.resourceId
                    )
                )

            val rippleDrawable =
                RippleDrawable(
                    colorStateList,
                    rootIcon,
                    rootIcon
                )

            // Status 0 tints the indicator red and 1 tints it green. Any other value falls to
            // gray, which is also the case that skips the attention checks below.
            when (widget.beaconStatus) {
                0 -> {
                    binding.beaconStatusView.imageTintList =
                        ColorStateList.valueOf(context.getColorFromResource(R.color.red))
                }
                1 -> {
                    binding.beaconStatusView.imageTintList =
                        ColorStateList.valueOf(context.getColorFromResource(R.color.green))
                }
                else -> {
                    binding.beaconStatusView.imageTintList =
                        ColorStateList.valueOf(context.getColorFromResource(R.color.gray))
                }
            }

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                binding.iconImageView.imageTintMode = PorterDuff.Mode.ADD
            } else {
                binding.iconImageView.background = rippleDrawable
            }

            binding.attentionView.gone()
            // Badges are considered only for status 0 or 1. BLUETOOTH_SCAN is checked only on API
            // 31 and above, where it is a runtime permission. Both checks set the same orange
            // image, so their order does not matter.
            if (widget.beaconStatus in (0..1)) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && PermissionHelper.getPermissionState(
                        activityContext,
                        Manifest.permission.BLUETOOTH_SCAN
                    ) != PermissionState.PERMISSION_GRANTED
                ) {
                    binding.attentionView.visible()
                    binding.attentionView.setImageResource(R.drawable.ic_attention_orange)
                }

                val bluetoothManager =
                    context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
                // The adapter is null on devices without Bluetooth; then no badge is shown for a
                // disabled radio.
                val bluetoothAdapter: BluetoothAdapter? = bluetoothManager.adapter
                if (bluetoothAdapter != null) {
                    if (!bluetoothAdapter.isEnabled) {
                        binding.attentionView.visible()
                        binding.attentionView.setImageResource(R.drawable.ic_attention_orange)
                    }
                }
            }
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // The RecyclerView's context carries the theme used by resolveAttribute in both bind
        // methods.
        context = recyclerView.context
    }

    /**
     * The viewType comes from getItemViewType; any value other than 6 produces the plain holder.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // View type 6 is the beacon widget
        if (viewType == 6) {
            return BeaconViewHolder(
                binding =
                ItemWidgetOnMapBeaconBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                ),
                onAttentionClickListener = onAttentionClickListener
            )
        }
        return ViewHolder(
            binding =
            ItemWidgetOnMapBinding.inflate(LayoutInflater.from(parent.context), parent, false),
            onItemClickListener = onItemClickListener,
            onAttentionClickListener = onAttentionClickListener
        )
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        // A holder is exactly one of the two classes, so only one bind runs per call.
        if(holder is ViewHolder) { holder.bind(widget = widgets[position]) }
        if(holder is BeaconViewHolder) { holder.bind(widget = widgets[position]) }
    }

    override fun getItemCount(): Int {
        return widgets.size
    }

    override fun getItemViewType(position: Int): Int {
        // These two codes must stay in step with the check in onCreateViewHolder, or beacons would
        // be bound into the wrong layout.
        if(widgets[position].widgetType == WidgetModel.Companion.WidgetType.BEACON) {
            return 6
        } else {
            return 1
        }
    }

    fun updateWidgets(widgets: List<WidgetModel>) {
        this.widgets = widgets
        // With no diffing, every visible row is rebound, which also re-runs all permission and
        // Bluetooth checks.
        notifyDataSetChanged()
    }

    fun setIsActionInProgress(type: WidgetModel.Companion.WidgetType, isInProgress: Boolean) {
        // If several widgets share the type, only the last one is flagged. If none matches,
        // nothing changes, but all rows are still rebound. The model is changed in place, so the
        // caller's list sees the new flag too.
        val widget = widgets.lastOrNull { it.widgetType == type }
        widget?.isInProgress = isInProgress
        notifyDataSetChanged()
    }
}
