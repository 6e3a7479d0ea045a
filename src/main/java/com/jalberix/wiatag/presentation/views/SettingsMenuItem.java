/*
 * Inflates a vertical settings row and keeps references to its title, subtitle, switch and
 * divider. The constructor reads the title, and whether to show the switch, from XML. Afterwards
 * callers change the texts, the divider and the switch state through setters, or reach the child
 * views directly through the getters.
 */
package com.jalberix.wiatag.presentation.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.jalberix.wiatag.R;

/**
 * One row of the settings: a title (menuTitle), a subtitle once one is set, a switch when
 * showSwitch is true, and a bottom divider. The switch takes no touches: the row's click listener
 * flips it through setActive. Java, because callers use both isActive as a property and
 * setActive().
 */
public class SettingsMenuItem extends LinearLayout {
    private final TextView titleTextView;
    private final TextView subtitleTextView;
    private final CompoundButton switchView;
    private final View bottomDivider;

    /**
     * Only this two-argument constructor exists, so the row is built by XML inflation or with an
     * explicit attrs argument, which may be null.
     */
    public SettingsMenuItem(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_settings_menu_item, this, true);
        titleTextView = findViewById(R.id.menuItemTitle);
        subtitleTextView = findViewById(R.id.menuItemSubtitle);
        switchView = findViewById(R.id.menuItemSwitch);
        bottomDivider = findViewById(R.id.menuItemDivider);
        // The TypedArray is recycled in finally, so it is returned even if a read throws.
        // showSwitch defaults to false, which hides the switch.
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.SettingsMenuItem);
        try {
            // A missing menuTitle gives null, which leaves the title empty.
            titleTextView.setText(attributes.getString(R.styleable.SettingsMenuItem_menuTitle));
            switchView.setVisibility(attributes.getBoolean(R.styleable.SettingsMenuItem_showSwitch, false) ? VISIBLE : GONE);
        } finally {
            attributes.recycle();
        }
    }

    public void setTitle(String title) {
        titleTextView.setText(title);
    }

    public void setSubtitle(String subtitle) {
        // The subtitle is shown on any call, even with an empty string, and nothing in this class
        // hides it again.
        subtitleTextView.setText(subtitle);
        subtitleTextView.setVisibility(VISIBLE);
    }

    public void showBottomDivider(boolean isVisible) {
        bottomDivider.setVisibility(isVisible ? VISIBLE : GONE);
    }

    public boolean isActive() {
        return switchView.isChecked();
    }

    public void setActive(boolean active) {
        // setChecked notifies a change listener on the switch only when the checked state actually
        // changes.
        switchView.setChecked(active);
    }

    public TextView getTitleTextView() {
        return titleTextView;
    }

    public CompoundButton getSwitchView() {
        return switchView;
    }

    public View getBottomDivider() {
        return bottomDivider;
    }
}
