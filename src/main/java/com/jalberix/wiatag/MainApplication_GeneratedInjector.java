/*
 * The one injection method that SingletonC implements to fill MainApplication's fields.
 */
package com.jalberix.wiatag;

public interface MainApplication_GeneratedInjector {
    void injectMainApplication(MainApplication mainApplication);
}
