// Stand-in for the data-binding runtime's DataBinderMapper (androidx.databinding): knows which
// binding class goes with which layout.
package androidx.databinding;

import android.view.View;

public abstract class DataBinderMapper {

    /** The binding of [view], the root of layout [layoutId], or null when the layout is not this mapper's. */
    public abstract ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId);

    /** The layout id for a root tag "layout/<name>_0", or 0 when the tag is not this mapper's. */
    public abstract int getLayoutId(String tag);
}
