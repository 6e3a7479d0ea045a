/*
 * On every draw pass it takes the adapter position of the topmost child and asks the StickyHeader
 * for that section's header. It then inflates or reuses a view for the header's layout, binds it,
 * measures it and paints it at the top of the list. When the child under the header's bottom edge
 * is itself a header, the painted copy is moved up by the overlap, so the incoming header pushes
 * it off.
 */
package com.jalberix.chat.stickyheader

import android.graphics.Canvas
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView

/**
 * Draws the header of the section at the top of the list over it. The next section's header
 * pushes it up as it arrives.
 */
class HeaderItemDecoration(
    private val recyclerView: RecyclerView,
    private val listener: StickyHeader
) : RecyclerView.ItemDecoration() {

    /**
     * Keyed by layout id, so there is one inflated view per header layout; it is rebound on each
     * draw for whichever header uses that layout.
     */
    private val headerViews = HashMap<Int, View>()

    override fun onDrawOver(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val topChild = parent.getChildAt(0) ?: return
        val topPosition = parent.getChildAdapterPosition(topChild)
        if (topPosition == RecyclerView.NO_POSITION) return
        val headerPosition = listener.getHeaderPositionForItem(topPosition)
        if (headerPosition == RecyclerView.NO_POSITION) return

        val header = getHeaderView(headerPosition)
        val childInContact = getChildInContact(parent, header.bottom)
        // header.bottom equals the measured height because the header is laid out at 0. For
        // example, a height of 48 with the next header's top at 30 gives an offset of 30 - 48 =
        // -18, so the header is drawn 18 px higher.
        val offset = if (childInContact != null && listener.isHeader(parent.getChildAdapterPosition(childInContact))) {
            (childInContact.top - header.height).toFloat()
        } else 0f

        // Save and restore keep the translation from reaching later drawing on the same canvas.
        canvas.save()
        canvas.translate(0f, offset)
        header.draw(canvas)
        canvas.restore()
    }

    private fun getHeaderView(headerPosition: Int): View {
        val layout = listener.getHeaderLayout(headerPosition)
        val header = headerViews.getOrPut(layout) {
            LayoutInflater.from(recyclerView.context).inflate(layout, recyclerView, false)
        }
        listener.bindHeaderData(header, headerPosition)

        // The width comes from the list's width minus its horizontal padding, combined with the
        // header's own layout params; the height is left unspecified, so the header takes the
        // height its content needs.
        val widthSpec = View.MeasureSpec.makeMeasureSpec(recyclerView.width, View.MeasureSpec.EXACTLY)
        val heightSpec = View.MeasureSpec.makeMeasureSpec(recyclerView.height, View.MeasureSpec.UNSPECIFIED)
        header.measure(
            ViewGroup.getChildMeasureSpec(widthSpec, recyclerView.paddingLeft + recyclerView.paddingRight, header.layoutParams.width),
            ViewGroup.getChildMeasureSpec(heightSpec, recyclerView.paddingTop + recyclerView.paddingBottom, header.layoutParams.height)
        )
        header.layout(0, 0, header.measuredWidth, header.measuredHeight)
        return header
    }

    private fun getChildInContact(parent: RecyclerView, contactPoint: Int): View? {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            // A child counts when the contact point falls in its span, with the top included and
            // the bottom excluded; the method returns null when no child covers the point.
            if (child.bottom > contactPoint && child.top <= contactPoint) return child
        }
        return null
    }

    interface StickyHeader {
        /** The position of the header of the item's section, or RecyclerView.NO_POSITION. */
        fun getHeaderPositionForItem(itemPosition: Int): Int

        @LayoutRes
        fun getHeaderLayout(headerPosition: Int): Int

        fun bindHeaderData(header: View, headerPosition: Int)

        fun isHeader(itemPosition: Int): Boolean
    }
}
