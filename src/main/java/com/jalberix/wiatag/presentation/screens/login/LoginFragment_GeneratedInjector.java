/*
 * Hilt_LoginFragment casts its component to this type to inject LoginFragment's fields.
 */
package com.jalberix.wiatag.presentation.screens.login;

public interface LoginFragment_GeneratedInjector {
    void injectLoginFragment(LoginFragment loginFragment);
}
