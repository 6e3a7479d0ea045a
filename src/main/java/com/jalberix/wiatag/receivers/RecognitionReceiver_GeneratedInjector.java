/*
 * HiltBroadcastReceiver casts its component to this to inject a RecognitionReceiver.
 */
package com.jalberix.wiatag.receivers;

public interface RecognitionReceiver_GeneratedInjector {
  void injectRecognitionReceiver(RecognitionReceiver recognitionReceiver);
}
