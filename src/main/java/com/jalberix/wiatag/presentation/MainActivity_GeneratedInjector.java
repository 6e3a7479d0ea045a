/*
 * Declares the method the activity component implements to fill MainActivity's fields.
 */
package com.jalberix.wiatag.presentation;

public interface MainActivity_GeneratedInjector {
    void injectMainActivity(MainActivity mainActivity);
}
