/*
 * Declares the method the fragment component implements to inject SplashFragment.
 */
package com.jalberix.wiatag.presentation;

public interface SplashFragment_GeneratedInjector {
    void injectSplashFragment(SplashFragment splashFragment);
}
