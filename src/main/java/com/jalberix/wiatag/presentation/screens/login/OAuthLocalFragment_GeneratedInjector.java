/*
 * Hilt_OAuthLocalFragment casts its fragment component to this type to inject.
 */
package com.jalberix.wiatag.presentation.screens.login;

public interface OAuthLocalFragment_GeneratedInjector {
    void injectOAuthLocalFragment(OAuthLocalFragment oAuthLocalFragment);
}
