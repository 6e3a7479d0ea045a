/*
 * Turns the widget list, the saved map layer and live positions from view models into a map
 * screen. onCreateView starts the MapView, builds the row adapter, and wires the buttons and
 * observers before asking for widgets and the layer. onMapReady may arrive before or after those
 * results, so the layer and the last position are kept in fields and applied whenever the map
 * appears. Widget clicks become requests on the activity-wide ActionsViewModel, and each lifecycle
 * callback is passed on to the MapView.
 */
package com.jalberix.wiatag.presentation.screens.main.map

import android.Manifest
import android.location.Location
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.view.updatePadding
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.jalberix.wiatag.R
import com.jalberix.wiatag.data.analytics.Analytics
import com.jalberix.wiatag.databinding.FragmentMapBinding
import com.jalberix.wiatag.domain.core.Result
import com.jalberix.wiatag.domain.core.Status
import com.jalberix.wiatag.gone
import com.jalberix.wiatag.presentation.permissions.PermissionHelper
import com.jalberix.wiatag.presentation.screens.main.WidgetModel
import com.jalberix.wiatag.presentation.screens.main.WidgetModel.Companion.WidgetType
import com.jalberix.wiatag.presentation.screens.main.map.WidgetsOnMapAdapter.Companion.OnItemClickListener
import com.jalberix.wiatag.presentation.viewmodels.LivePositionViewModel
import com.jalberix.wiatag.presentation.viewmodels.WidgetsViewModel
import com.jalberix.wiatag.viewmodels.ActionsViewModel
import com.jalberix.wiatag.visible
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * The widgets over a map of the device position. The SOS widget has its own button; the others
 * are icons in a row. Layers cycles normal, satellite, terrain and hybrid (kept in preferences),
 * target centres the map on the position and follows it until the map is touched, compass turns
 * the map north up.
 */
@AndroidEntryPoint
class MapFragment : Hilt_MapFragment(), OnMapReadyCallback {

    @Inject
    lateinit var analytics: Analytics

    private val widgetsViewModel: WidgetsViewModel by viewModels()
    private val livePositionViewModel: LivePositionViewModel by viewModels()
    /**
     * Scoped to the activity, so the host screen and the grid share this instance, while the other
     * two view models belong to this fragment alone.
     */
    private val actionsViewModel: ActionsViewModel by activityViewModels()

    private lateinit var binding: FragmentMapBinding
    private lateinit var adapter: WidgetsOnMapAdapter
    private var googleMap: GoogleMap? = null
    /**
     * Kept even while the map is null, so onMapReady can apply a layer that was loaded first.
     */
    private var currentMapLayer = GoogleMap.MAP_TYPE_NORMAL
    private var lastPosition: Location? = null
    /**
     * Lives on the fragment rather than the view, so it keeps its value if the view is recreated.
     */
    private var isFollowingPosition = true

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_map, container, false)
        // MapView needs onCreate before getMapAsync, and the map itself arrives later in
        // onMapReady.
        binding.mapView.onCreate(savedInstanceState)
        binding.mapView.getMapAsync(this)
        adapter = WidgetsOnMapAdapter(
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
        binding.widgetsRecyclerView.adapter = adapter
        setListeners()
        subscribeToViewModels()
        widgetsViewModel.getWidgets()
        widgetsViewModel.fetchCurrentMapLayer()
        return binding.root
    }

    private fun setListeners() {
        // Only a finger going down ends following; moves and lifts change nothing.
        binding.frameLayout.onTouch = {
            if (it.action == MotionEvent.ACTION_DOWN) {
                isFollowingPosition = false
            }
        }
        binding.layersImageView.setOnClickListener {
            // Cycles normal (1), satellite (2), terrain (3) and hybrid (4), then back to normal.
            // The new layer is logged, saved and shown at once.
            val layer = if (currentMapLayer >= GoogleMap.MAP_TYPE_HYBRID) {
                GoogleMap.MAP_TYPE_NORMAL
            } else {
                currentMapLayer + 1
            }
            analytics.postEvent("map", "map_layer", layer)
            widgetsViewModel.setCurrentMapLayer(layer)
            showMapLayer(layer)
        }
        binding.targetImageView.setOnClickListener {
            isFollowingPosition = true
            // With no known position nothing moves now, and the next live position moves the
            // camera instead.
            lastPosition?.let { moveCameraTo(it) }
        }
        binding.compassImageView.setOnClickListener {
            googleMap?.let { map ->
                val position = map.cameraPosition
                // Keeps target, zoom and tilt but sets bearing 0, turning the map north up. Does
                // nothing before the map is ready.
                map.animateCamera(
                    CameraUpdateFactory.newCameraPosition(
                        CameraPosition(position.target, position.zoom, position.tilt, 0f)
                    )
                )
            }
        }
    }

    private fun subscribeToViewModels() {
        widgetsViewModel.widgetsList.observe(viewLifecycleOwner) { result ->
            if (result.status == Status.SUCCESS) {
                val widgets = result.data.orEmpty().filter { it.isVisible }
                // Only the first visible SOS widget gets the button. The identity filter below
                // removes just that object, so any further SOS widget stays in the row.
                val sosWidget = widgets.firstOrNull { it.widgetType == WidgetType.SEND_SOS }
                showSosWidget(sosWidget)
                adapter.updateWidgets(widgets.filter { it !== sosWidget })
            }
        }
        widgetsViewModel.currentMapLayer.observe(viewLifecycleOwner) { result ->
            if (result.status == Status.SUCCESS) {
                // Null, or a value outside normal..hybrid such as 0, falls back to normal.
                showMapLayer(
                    result.data?.takeIf { it in GoogleMap.MAP_TYPE_NORMAL..GoogleMap.MAP_TYPE_HYBRID }
                        ?: GoogleMap.MAP_TYPE_NORMAL
                )
            }
        }
        livePositionViewModel.livePosition.observe(viewLifecycleOwner) {
            // Always stored, so target and onMapReady can use it even while not following.
            lastPosition = it
            if (isFollowingPosition) {
                moveCameraTo(it)
            }
        }
        actionsViewModel.actionIsInProgress.observe(viewLifecycleOwner) {
            // The pair holds a widget and a Result. Only data equal to true marks it in progress;
            // false or null clears it.
            adapter.setIsActionInProgress(it.first.widgetType, it.second.data == true)
        }
        // Attention icons and the position dot follow the permissions, which may have changed.
        actionsViewModel.needToRefreshScreen.observe(viewLifecycleOwner) {
            adapter.notifyDataSetChanged()
            googleMap?.let { showMyLocation(it) }
        }
        actionsViewModel.bottomPadding.observe(viewLifecycleOwner) {
            binding.widgetsRecyclerView.updatePadding(bottom = it)
        }
    }

    private fun showSosWidget(sosWidget: WidgetModel?) {
        // A null widget hides the button entirely.
        binding.sosWidget.root.apply {
            if (sosWidget == null) {
                gone()
            } else {
                visible()
                setOnClickListener { startWidgetAction(sosWidget) }
            }
        }
        sosWidget?.let {
            binding.sosWidget.iconImageView.setImageResource(it.iconResource)
            binding.sosWidget.textView.text = it.getTitle(requireContext())
        }
    }

    private fun startWidgetAction(widget: WidgetModel) {
        // The label is the lowercased type plus the source; for example, SEND_SOS gives "send_sos
        // map". Photos go through the take-photo state, and every other type is marked in progress
        // on ActionsViewModel.
        analytics.postEvent("action", "action", "${widget.widgetType.name.lowercase()} map")
        if (widget.widgetType == WidgetType.SEND_PHOTO) {
            actionsViewModel.setTakePhotoActionState(Result.success(true), false)
        } else {
            actionsViewModel.setActionIsInProgress(widget, Result.success(true))
        }
    }

    override fun onMapReady(map: GoogleMap) {
        googleMap = map
        map.mapType = currentMapLayer
        // The fragment's own target and compass buttons replace the map's built-in ones.
        map.uiSettings.isMyLocationButtonEnabled = false
        map.uiSettings.isCompassEnabled = false
        map.setOnCameraMoveListener {
            // Turns the icon against the bearing: with the map at bearing 90, the icon sits at -90
            // and still points north.
            binding.compassImageView.rotation = -map.cameraPosition.bearing
        }
        showMyLocation(map)
        // A position that arrived before the map existed is applied now.
        lastPosition?.let { moveCameraTo(it) }
    }

    private fun showMyLocation(map: GoogleMap) {
        // Turns the position dot on once the permission is granted; nothing here ever turns it
        // off.
        if (PermissionHelper.isPermissionGranted(requireActivity(), Manifest.permission.ACCESS_FINE_LOCATION)) {
            map.isMyLocationEnabled = true
        }
    }

    private fun showMapLayer(layer: Int) {
        currentMapLayer = layer
        // Before the map is ready only the field changes, and onMapReady applies it later.
        googleMap?.mapType = layer
    }

    private fun moveCameraTo(location: Location) {
        // Always animates at the fixed ZOOM, replacing whatever zoom the user had chosen.
        googleMap?.animateCamera(
            CameraUpdateFactory.newLatLngZoom(LatLng(location.latitude, location.longitude), ZOOM)
        )
    }

    override fun onStart() {
        super.onStart()
        binding.mapView.onStart()
    }

    override fun onResume() {
        super.onResume()
        binding.mapView.onResume()
    }

    override fun onPause() {
        // On the way down the MapView is told before super, the reverse of the order in onStart
        // and onResume.
        binding.mapView.onPause()
        super.onPause()
    }

    override fun onStop() {
        binding.mapView.onStop()
        super.onStop()
    }

    override fun onDestroyView() {
        binding.mapView.onDestroy()
        // Drops the map of the destroyed view, so calls made before a new onMapReady leave the map
        // untouched.
        googleMap = null
        super.onDestroyView()
    }

    companion object {
        const val ZOOM = 16f
    }
}
