/*
 * Registers each binding layout under its resource id and root tag, then serves two lookups from
 * those tables. getDataBinder checks that an inflated root carries the expected tag and builds its
 * binding; getLayoutId maps a tag back to a resource id. The static block fills all three tables
 * once, when the class loads, and after that the lookups only read them.
 */
package com.jalberix.wiatag;

import android.util.SparseArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.jalberix.wiatag.databinding.FragmentBottomSheetDialogStatusBindingImpl;
import com.jalberix.wiatag.databinding.FragmentChatBindingImpl;
import com.jalberix.wiatag.databinding.FragmentCreateUnitBindingImpl;
import com.jalberix.wiatag.databinding.FragmentOauthBindingImpl;
import com.jalberix.wiatag.databinding.FragmentOauthLocalBindingImpl;
import com.jalberix.wiatag.databinding.FragmentSendImageBindingImpl;
import com.jalberix.wiatag.databinding.FragmentUnitListBindingImpl;
import com.jalberix.wiatag.databinding.FragmentMainBindingImpl;
import com.jalberix.wiatag.databinding.FragmentMapBindingImpl;
import com.jalberix.wiatag.databinding.FragmentOnboardingBindingImpl;
import com.jalberix.wiatag.databinding.FragmentSendLogsBindingImpl;
import com.jalberix.wiatag.databinding.FragmentSettingsBindingImpl;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiFunction;

/**
 * Maps each data-binding layout (root tagged "layout/<name>_0") to its binding class.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * Maps a layout id to the tag its root view must carry.
     */
    private static final SparseArray<String> TAGS = new SparseArray<>();
    /**
     * Maps a layout id to the binding constructor, which is called with the component and the root
     * view.
     */
    private static final SparseArray<BiFunction<DataBindingComponent, View, ViewDataBinding>> BINDINGS =
        new SparseArray<>();
    /**
     * The reverse of TAGS: maps a tag to its layout id.
     */
    private static final Map<String, Integer> LAYOUT_IDS = new HashMap<>();

    static {
        // One line a layout.
        add(R.layout.fragment_bottom_sheet_dialog_status, "layout/fragment_bottom_sheet_dialog_status_0", FragmentBottomSheetDialogStatusBindingImpl::new);
        add(R.layout.fragment_chat, "layout/fragment_chat_0", FragmentChatBindingImpl::new);
        add(R.layout.fragment_create_unit, "layout/fragment_create_unit_0", FragmentCreateUnitBindingImpl::new);
        add(R.layout.fragment_oauth, "layout/fragment_oauth_0", FragmentOauthBindingImpl::new);
        add(R.layout.fragment_oauth_local, "layout/fragment_oauth_local_0", FragmentOauthLocalBindingImpl::new);
        add(R.layout.fragment_send_image, "layout/fragment_send_image_0", FragmentSendImageBindingImpl::new);
        add(R.layout.fragment_unit_list, "layout/fragment_unit_list_0", FragmentUnitListBindingImpl::new);
        add(R.layout.fragment_main, "layout/fragment_main_0", FragmentMainBindingImpl::new);
        add(R.layout.fragment_map, "layout/fragment_map_0", FragmentMapBindingImpl::new);
        add(R.layout.fragment_onboarding, "layout/fragment_onboarding_0", FragmentOnboardingBindingImpl::new);
        add(R.layout.fragment_send_logs, "layout/fragment_send_logs_0", FragmentSendLogsBindingImpl::new);
        add(R.layout.fragment_settings, "layout/fragment_settings_0", FragmentSettingsBindingImpl::new);
    }

    /**
     * Writes all three tables together so they stay in step; a repeated id or tag overwrites the
     * earlier entry.
     */
    private static void add(int layoutId, String tag,
                            BiFunction<DataBindingComponent, View, ViewDataBinding> binding) {
        TAGS.put(layoutId, tag);
        BINDINGS.put(layoutId, binding);
        LAYOUT_IDS.put(tag, layoutId);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        String tag = TAGS.get(layoutId);
        // A layout that is not registered here gets null rather than an exception.
        if (tag == null) {
            return null;
        }
        // The root's tag must equal the registered string exactly, for example
        // "layout/fragment_chat_0" for R.layout.fragment_chat; a null or different tag throws, and
        // the message names both tags.
        if (!tag.equals(view.getTag())) {
            throw new IllegalArgumentException("The tag for " + tag + " is invalid. Received: " + view.getTag());
        }
        // This is never null here, because add stored both entries for every id that has a tag.
        return BINDINGS.get(layoutId).apply(component, view);
    }

    @Override
    public int getLayoutId(String tag) {
        Integer layoutId = tag == null ? null : LAYOUT_IDS.get(tag);
        // Returns 0 for a null or unknown tag, so the caller gets no exception.
        return layoutId == null ? 0 : layoutId;
    }
}
