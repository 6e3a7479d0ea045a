/*
 * Lets a row's drag handle hand over its view holder, which may be null, to the code that starts
 * the drag.
 */
package com.jalberix.wiatag.presentation.screens.settings

import androidx.recyclerview.widget.RecyclerView

/** Told when a row's drag handle is pressed, so the row can be dragged to a new place. */
interface OnDragStartListener {
    fun onDragStarted(viewHolder: RecyclerView.ViewHolder?)
}
