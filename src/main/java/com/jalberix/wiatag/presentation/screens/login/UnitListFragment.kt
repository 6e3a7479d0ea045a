/*
 * Shows the units available after login, lets the user narrow them by name and either tap one to
 * connect or open unit creation. The full list is read from an activity-scoped shared view model
 * into `units`. The adapter's Filter derives `shownUnits` from `units`, and the adapter renders
 * only `shownUnits`. Item taps go to the fragment's own view model, while the `isAlreadyLoggedIn`
 * observer navigates to the main screen on success or shows an error. `buttonsLocked` is shared by
 * the create button and item taps so that one tap at a time starts an action.
 */
package com.jalberix.wiatag.presentation.screens.login

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.Filter
import android.widget.Filterable
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.jalberix.wiatag.R
import com.jalberix.wiatag.data.analytics.Analytics
import com.jalberix.wiatag.data.models.UnitModel
import com.jalberix.wiatag.databinding.FragmentUnitListBinding
import com.jalberix.wiatag.databinding.ItemUnitBinding
import com.jalberix.wiatag.domain.core.Result
import com.jalberix.wiatag.domain.core.Status
import com.jalberix.wiatag.gone
import com.jalberix.wiatag.hideKeyboard
import com.jalberix.wiatag.invisible
import com.jalberix.wiatag.presentation.MainActivity
import com.jalberix.wiatag.presentation.viewmodels.UnitListViewModel
import com.jalberix.wiatag.presentation.views.SearchView
import com.jalberix.wiatag.presentation.views.ToastErrorView
import com.jalberix.wiatag.viewmodels.UnitsAfterLoginViewModel
import com.jalberix.wiatag.visible
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint
class UnitListFragment : Hilt_UnitListFragment() {

    private val unitListViewModel: UnitListViewModel by viewModels()
    /**
     * Obtained from `requireActivity()` in onCreateView, so it is the same instance seen by other
     * fragments of this activity.
     */
    lateinit var unitsAfterViewModel: UnitsAfterLoginViewModel
    private lateinit var binding: FragmentUnitListBinding

    @Inject
    lateinit var analytics: Analytics

    /**
     * Set by the create button and by a tap on a valid unit. It is cleared only when the view is
     * created and on an ERROR result, so repeated taps cannot start a second navigation or
     * connection meanwhile.
     */
    var buttonsLocked = false

    /**
     * Keeps the last query so that getUnitsFromSharedViewModel can reapply it when units are
     * loaded after the user has already typed.
     */
    private var filteringChars: CharSequence? = null

    private val unitsAdapter = UnitsAdapter()

    /**
     * `units` holds every loaded unit; `shownUnits` is the filtered subset the adapter displays.
     */
    var units: List<UnitModel> = emptyList()
    var shownUnits: List<UnitModel> = emptyList()

    /**
     * Inserting at index 0 places the newest toast first in the alerts container.
     */
    fun showErrorToast(label: String) {
        val toastView = ToastErrorView(binding.alertsWarning.context, label)
        binding.alertsWarning.addView(toastView, 0)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Reset whenever the view is recreated, for example on returning from the create screen,
        // where the lock was left set.
        buttonsLocked = false
        unitsAfterViewModel = ViewModelProvider(requireActivity()).get(
            UnitsAfterLoginViewModel::class.java
        )

        val binding = DataBindingUtil.inflate<FragmentUnitListBinding>(
            inflater,
            R.layout.fragment_unit_list,
            container,
            false
        )
        binding.createUnitButton.setOnClickListener {
            if (!buttonsLocked) {
                buttonsLocked = true
                hideKeyboard(requireActivity())
                navigateToCreateUnit()
            }
        }
        binding.topAppBar.setNavigationOnClickListener {
            hideKeyboard(requireActivity())
            activity?.onBackPressed()
        }

        binding.unitsRecycler.run {
            adapter = unitsAdapter
            layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        }

        binding.searchView.setOnSearchQueryListener(object : SearchView.OnSearchQueryListener {
            override fun onQueryTextChanged(query: String) {
                filteringChars = query
                unitsAdapter.filter.filter(query)
            }
        })
        // The search key only keeps focus in the field and consumes the event, because filtering
        // already happens on each text change.
        binding.searchView.searchEditText.setOnEditorActionListener { _, actionId, _ ->
            return@setOnEditorActionListener when (actionId) {
                EditorInfo.IME_ACTION_SEARCH -> {
                    binding.searchView.searchEditText.requestFocus()
                    true
                }
                else -> false
            }
        }
        // Stored before loading units, because showErrorToast and the filter's publishResults read
        // this field.
        this.binding = binding
        getUnitsFromSharedViewModel()

        // Tied to viewLifecycleOwner, so updates stop when the view is destroyed. SUCCESS leaves
        // `buttonsLocked` set because the screen is left, while ERROR releases it for another try.
        unitListViewModel.isAlreadyLoggedIn().observe(
            viewLifecycleOwner
        ) { result ->
            when (result.status) {
                Status.LOADING -> {
                    binding.progressBar.visible()
                }
                Status.SUCCESS -> {
                    binding.progressBar.invisible()
                    analytics.postEvent("login_type", "login_type", "account")
                    findNavController().navigate(
                        UnitListFragmentDirections.actionFragmentUnitListToMainFragment()
                    )
                }
                Status.ERROR -> {
                    buttonsLocked = false
                    binding.progressBar.invisible()
                    result.message?.let { showError(it) }
                }
                else -> {}
            }
        }

        return binding.root
    }

    private fun getUnitsFromSharedViewModel() {
        // Reads the current value once instead of observing it, so later changes to the shared
        // LiveData are not shown until the view is recreated.
        val result = unitsAfterViewModel.unitsResultLiveData.value as Result<List<UnitModel>>

        when (result.status) {
            Status.SUCCESS -> {
                units = result.data!!
                // If the user typed "tr" before the data arrived, only the matching units are
                // shown instead of the full list.
                if(!filteringChars.isNullOrEmpty())
                {
                    unitsAdapter.filter.filter(filteringChars)
                }else{
                    shownUnits = result.data!!
                    unitsAdapter.notifyDataSetChanged()
                }
            }
            Status.ERROR -> {
                result.message?.let { showError(it) }
            }
            else -> {}
        }
    }

    /**
     * Blank messages are ignored. An exception, such as the host not being MainActivity or the
     * fragment being detached, is caught and the message is dropped.
     */
    private fun showError(message: String) {
        if (message.isNotBlank()) {
            try {
                (requireActivity() as MainActivity).showError(message)
            } catch (e: Exception) {
            }
        }
    }

    private fun navigateToCreateUnit() {
        findNavController().navigate(
            UnitListFragmentDirections.actionFragmentUnitListToCreateFragment()
        )
    }

    /**
     * The unit's uid, psw and name are passed in that order by the item click handler.
     */
    private fun connectUnit(unit: String, password : String, unitName : String) {
        unitListViewModel.connectUnit(unit, password, unitName)
    }

    inner class UnitsAdapter : RecyclerView.Adapter<UnitsAdapter.ViewHolder>(),
        Filterable {

        inner class ViewHolder(private val itemBinding: ItemUnitBinding) :
            RecyclerView.ViewHolder(itemBinding.root) {

            var unit: UnitModel? = null

            init {
                // Connects to the tapped unit unless its unique id is missing
                itemBinding.root.setOnClickListener {
                    if (!buttonsLocked) {
                        // A null unit, null uid or blank uid counts as invalid. The lock is left
                        // unset, so the user can still tap another unit.
                        if (unit?.uid == null || unit!!.uid.isBlank()) {
                            showErrorToast(getString(R.string.invalid_unique_id))
                        } else {
                            buttonsLocked = true

                            // The local copy of `unit` allows its fields to be read without
                            // repeating `!!`.
                            val unit = unit!!
                            connectUnit(unit.uid, unit.psw, unit.name)
                        }
                    }
                }
            }

            /**
             * Stores the item so that the click listener set once in init acts on whatever unit
             * this recycled holder currently shows.
             */
            fun bind(item: UnitModel) {
                unit = item
                itemBinding.unitNameTextView.text = item.name
                itemBinding.unitIdTextView.text = item.uid
            }
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ) = ViewHolder(
            ItemUnitBinding.inflate(
                LayoutInflater.from(context),
                parent,
                false
            )
        )

        override fun getItemCount(): Int = shownUnits.size

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.bind(shownUnits[position])
        }


        /**
         * Returns the single filter instance below, so every query reuses the same Filter.
         */
        override fun getFilter(): Filter {
            return filter
        }

        /**
         * performFiltering runs off the main thread and does a case-insensitive substring match on
         * the unit name. For example, the query "TRUCK" matches "Truck 12" and "big truck" but not
         * "Van". An empty or null query returns the whole `units` list.
         */
        private val filter = object : Filter() {
            override fun performFiltering(charSequence: CharSequence?): FilterResults {
                val filteredList = ArrayList<UnitModel>()
                val filterResults = FilterResults()
                if (charSequence.isNullOrEmpty()) {
                    filterResults.values = units
                    filterResults.count = units.size
                    return filterResults
                }
                for (unit in units!!) {
                    if (unit.name.lowercase().contains(
                            charSequence.toString().lowercase()
                        )
                    ) {
                        filteredList.add(unit)
                    }
                }
                filterResults.values = filteredList
                filterResults.count = filteredList.size

                return filterResults
            }

            override fun publishResults(
                charSequence: CharSequence,
                filterResults: FilterResults
            ) {
                // Runs on the main thread. It replaces the displayed list, then scrolls to the top
                // when results exist, or shows the nothing-found group when none match.
                shownUnits = filterResults.values as List<UnitModel>
                notifyDataSetChanged()

                if (!shownUnits.isNullOrEmpty()) {
                    binding.unitsRecycler.scrollToPosition(0)
                    binding.nothingFoundGroup.gone()
                } else {
                    binding.nothingFoundGroup.visible()
                }
            }
        }
    }

}
