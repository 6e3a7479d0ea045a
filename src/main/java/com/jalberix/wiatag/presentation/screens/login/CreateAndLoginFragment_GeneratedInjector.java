/*
 * Declares the method the fragment component implements to inject CreateAndLoginFragment.
 */
package com.jalberix.wiatag.presentation.screens.login;

public interface CreateAndLoginFragment_GeneratedInjector {
    void injectCreateAndLoginFragment(CreateAndLoginFragment createAndLoginFragment);
}
