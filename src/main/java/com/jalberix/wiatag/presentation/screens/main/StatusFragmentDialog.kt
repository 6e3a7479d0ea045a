/*
 * Bottom sheet that lists the status names of the "available" set in a WidgetModel and returns the
 * user's choice to the previous back stack entry. onCreateView reads the model from its arguments
 * and builds one StatusModel per name, which it hands to StatusListAdapter. A tap checks that row
 * and writes the chosen name and its index into the model. It then stores the model in the
 * previous entry's SavedStateHandle under KEY and dismisses. Dismissing without a tap stores null
 * under the same key. onCreateDialog gives the sheet a blurred screenshot of the host activity as
 * its window background.
 */
package com.jalberix.wiatag.presentation.screens.main

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.databinding.DataBindingUtil
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.jalberix.wiatag.R
import com.jalberix.wiatag.databinding.FragmentBottomSheetDialogStatusBinding

class StatusFragmentDialog : BottomSheetDialogFragment() {

    lateinit var binding: FragmentBottomSheetDialogStatusBinding
    /**
     * Stays null until onCreateView reads the arguments; the click handler changes this object in
     * place before storing it as the result.
     */
    var widgetModel: WidgetModel? = null
    val statuses: MutableList<StatusModel> = mutableListOf()
    /**
     * Stays null until a row is tapped, so onDismiss can tell a cancelled sheet from a choice;
     * after a tap it holds the checked name, or "" if none is found.
     */
    var selected: String? = null
    lateinit var statusAdapter: StatusListAdapter

    companion object {
        /**
         * Key under which the result is placed in the previous entry's SavedStateHandle, where the
         * caller observes it.
         */
        const val KEY = "StatusFragmentDialog"
        private const val ARG_WIDGET_MODEL = "widget_model"

        @JvmStatic
        fun newInstance(widgetModel: WidgetModel) =
                StatusFragmentDialog().apply {
                    arguments = Bundle().apply {
                        putParcelable(ARG_WIDGET_MODEL, widgetModel)
                    }
                }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        binding = DataBindingUtil.inflate(
                inflater,
                R.layout.fragment_bottom_sheet_dialog_status,
                container,
                false
        )

        statusAdapter = StatusListAdapter(object : StatusListAdapter.Companion.OnItemClickListener<StatusModel> {
            override fun onItemClick(item: StatusModel, view: View, position: Int) {
                // Only the tapped position ends up checked; for example, tapping position 2 of
                // four rows clears rows 0, 1 and 3.
                for (item in statuses.withIndex()) {
                    item.value.isChecked = item.index == position
                }
                statusAdapter.updateStatuses(statuses)

                // The "" fallback keeps selected non-null, so the onDismiss that dismiss()
                // triggers below does not replace the result with null.
                selected = statusAdapter.statuses.findLast { it.isChecked }?.name ?: ""
                widgetModel?.selectedStatusName = selected
                // The id is the name's position in the available set: -1 if the name is missing,
                // and null if the model or the set is absent.
                widgetModel?.selectedStatusId = widgetModel?.statusSets?.get("available")?.values?.indexOf(widgetModel?.selectedStatusName)
                findNavController().previousBackStackEntry?.savedStateHandle?.set(StatusFragmentDialog.KEY, widgetModel)
                dismiss()
            }
        })

        binding.apply {
            widgetModel = arguments?.get(ARG_WIDGET_MODEL) as? WidgetModel

            // Rows follow the set's order, so list positions match the indices the click handler
            // relies on; a name starts checked only when statusTriggerOnce is false and it equals
            // the current selectedStatusName.
            widgetModel?.statusSets?.get("available")?.values?.forEachIndexed { index, statusName ->
                statuses.add(StatusModel(statusName, index, if (widgetModel?.statusTriggerOnce == false) statusName == (widgetModel?.selectedStatusName ?: "") else false))
            }

            statusRecycler.setHasFixedSize(true)
            // No cap on recycled views of type 0, so rows scrolled away are kept for reuse instead
            // of being discarded.
            statusRecycler.recycledViewPool.setMaxRecycledViews(0, Int.MAX_VALUE)
            statusRecycler.layoutManager = LinearLayoutManager(statusRecycler.context)
            statusRecycler.adapter = statusAdapter
            statusAdapter.updateStatuses(statuses)

            // Clears any result left from an earlier showing, so the caller sees only what this
            // sheet writes.
            findNavController().previousBackStackEntry?.savedStateHandle?.remove<WidgetModel>(StatusFragmentDialog.KEY)
        }

        return binding.root
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Writes null only when no row was tapped; after a tap this still runs, but selected is
        // already set, so the stored model stays in place.
        if (selected == null) findNavController().previousBackStackEntry?.savedStateHandle?.set(StatusFragmentDialog.KEY, null)
        super.onDismiss(dialog)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val bottomSheetDialog =
                BottomSheetDialog(requireContext(), theme)
        // The sheet opens fully expanded, and with skipCollapsed set, dragging it down hides it
        // without stopping at the collapsed height.
        bottomSheetDialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
        val activity = requireActivity()
        // The screenshot is taken while the dialog is being built, so it captures the activity
        // beneath; 25 is the largest radius ScriptIntrinsicBlur accepts.
        val blurScreenShot: Bitmap = gausianBlur(takeScreenShot(activity), 25f)
        val drawable: Drawable = BitmapDrawable(resources, blurScreenShot)
        bottomSheetDialog.window!!.setBackgroundDrawable(drawable)
        bottomSheetDialog.window?.attributes?.windowAnimations = R.style.MyBottomSheetDialogAnimation
        bottomSheetDialog.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        bottomSheetDialog.behavior.skipCollapsed = true
        return bottomSheetDialog
    }

    private fun takeScreenShot(activity: Activity): Bitmap {
        val view: View = activity.window.decorView
        // Requires a laid-out decor view, because createBitmap throws IllegalArgumentException for
        // a zero width or height.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        view.draw(canvas)
        return bitmap
    }

    @Suppress("DEPRECATION")
    private fun gausianBlur(sentBitmap: Bitmap, radius: Float): Bitmap {
        // Serves as the output target, with the same size and config as the source, which the two
        // allocations need.
        val bitmap = Bitmap.createBitmap(sentBitmap)
        val rs = RenderScript.create(requireContext())
        val input = Allocation.createFromBitmap(rs, sentBitmap)
        val output = Allocation.createFromBitmap(rs, bitmap)
        // U8_4 matches the four 8-bit channels of the ARGB_8888 screenshot.
        val script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs))
        script.setRadius(radius)
        script.setInput(input)
        script.forEach(output)
        // Copies the blurred pixels from the output allocation back into the bitmap that is
        // returned.
        output.copyTo(bitmap)
        // Each RenderScript object holds native resources, so all of them are destroyed once the
        // pixels have been copied out.
        script.destroy()
        input.destroy()
        output.destroy()
        rs.destroy()
        return bitmap
    }
}
