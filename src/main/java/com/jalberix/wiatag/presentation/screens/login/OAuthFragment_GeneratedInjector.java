/*
 * Hilt_OAuthFragment casts its component to this type to inject OAuthFragment.
 */
package com.jalberix.wiatag.presentation.screens.login;

public interface OAuthFragment_GeneratedInjector {
    void injectOAuthFragment(OAuthFragment oAuthFragment);
}
