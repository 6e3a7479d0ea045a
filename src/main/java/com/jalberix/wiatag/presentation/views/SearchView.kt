/*
 * Wraps one single-line EditText in a LinearLayout. After every edit it forwards the text to a
 * single registered listener as a plain string.
 */
package com.jalberix.wiatag.presentation.views

import android.content.Context
import android.util.AttributeSet
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import androidx.core.widget.doAfterTextChanged
import com.jalberix.wiatag.R

/** A search field that reports each change of its text to the listener. */
class SearchView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    val searchEditText: EditText = EditText(context).apply {
        // With an id its text is kept while the screen is on the back stack, as the query is
        id = R.id.searchEditText
        hint = context.getString(R.string.search)
        isSingleLine = true
        // This only sets the keyboard's action button. Callers can handle the action themselves
        // through the public searchEditText.
        imeOptions = EditorInfo.IME_ACTION_SEARCH
    }

    private var onSearchQueryListener: OnSearchQueryListener? = null

    init {
        addView(searchEditText, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        // Fires for every change, including programmatic setText. Changes made before a listener
        // is set are dropped, and a null Editable becomes an empty query.
        searchEditText.doAfterTextChanged { text ->
            onSearchQueryListener?.onQueryTextChanged(text?.toString().orEmpty())
        }
    }

    fun setOnSearchQueryListener(listener: OnSearchQueryListener) {
        // Replaces the previous listener; only one is kept at a time.
        onSearchQueryListener = listener
    }

    interface OnSearchQueryListener {
        fun onQueryTextChanged(query: String)
    }
}
