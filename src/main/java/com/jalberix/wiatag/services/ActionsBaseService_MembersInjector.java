/*
 * Fills currentLocationGetter and notificationsHelper, the two fields every action service shares,
 * from Dagger Providers. injectMembers reads each provider once and passes each value to a public
 * static setter. The subclass injectors call those same setters for their own instances, so the
 * base fields are written in one place.
 */
package com.jalberix.wiatag.services;

import com.jalberix.wiatag.NotificationsHelper;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Assigns ActionsBaseService's currentLocationGetter and notificationsHelper fields; the component
 * also calls it for every action service.
 */
public final class ActionsBaseService_MembersInjector implements MembersInjector<ActionsBaseService> {
  private final Provider<CurrentLocationGetter> currentLocationGetterProvider;

  private final Provider<NotificationsHelper> notificationsHelperProvider;

  public ActionsBaseService_MembersInjector(
      Provider<CurrentLocationGetter> currentLocationGetterProvider,
      Provider<NotificationsHelper> notificationsHelperProvider) {
    this.currentLocationGetterProvider = currentLocationGetterProvider;
    this.notificationsHelperProvider = notificationsHelperProvider;
  }

  public static MembersInjector<ActionsBaseService> create(
      Provider<CurrentLocationGetter> currentLocationGetterProvider,
      Provider<NotificationsHelper> notificationsHelperProvider) {
    return new ActionsBaseService_MembersInjector(currentLocationGetterProvider, notificationsHelperProvider);
  }

  @Override
  public void injectMembers(ActionsBaseService instance) {
    // The location getter is set before the notifications helper. Neither setter reads the other
    // field, so this order carries no dependency.
    injectCurrentLocationGetter(instance, currentLocationGetterProvider.get());
    injectNotificationsHelper(instance, notificationsHelperProvider.get());
  }

  /**
   * Public and static so that subclass injectors can set the inherited field without an instance
   * of this class.
   */
  public static void injectCurrentLocationGetter(ActionsBaseService instance,
      CurrentLocationGetter currentLocationGetter) {
    instance.currentLocationGetter = currentLocationGetter;
  }

  public static void injectNotificationsHelper(ActionsBaseService instance,
      NotificationsHelper notificationsHelper) {
    instance.notificationsHelper = notificationsHelper;
  }
}
