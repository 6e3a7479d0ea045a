/*
 * Declares the call through which the Hilt component fills a ChatMessageService's injected fields.
 */
package com.jalberix.wiatag.services;

public interface ChatMessageService_GeneratedInjector {
  void injectChatMessageService(ChatMessageService chatMessageService);
}
