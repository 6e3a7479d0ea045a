/*
 * Declares the method the fragment component implements to inject QrReaderFragment.
 */
package com.jalberix.wiatag.presentation;

public interface QrReaderFragment_GeneratedInjector {
  void injectQrReaderFragment(QrReaderFragment qrReaderFragment);
}
