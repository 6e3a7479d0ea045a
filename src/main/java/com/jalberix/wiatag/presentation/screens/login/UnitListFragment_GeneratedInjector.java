/*
 * Hilt_UnitListFragment casts its component to this type to inject UnitListFragment.
 */
package com.jalberix.wiatag.presentation.screens.login;

public interface UnitListFragment_GeneratedInjector {
    void injectUnitListFragment(UnitListFragment unitListFragment);
}
