/*
 * Declares the call through which the Hilt component fills an ActionsBaseService's injected
 * fields.
 */
package com.jalberix.wiatag.services;

public interface ActionsBaseService_GeneratedInjector {
  void injectActionsBaseService(ActionsBaseService actionsBaseService);
}
