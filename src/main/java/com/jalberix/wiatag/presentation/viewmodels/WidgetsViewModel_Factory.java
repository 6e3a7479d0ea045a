/*
 * Builds WidgetsViewModel instances for Dagger from six providers, one per use case or event
 * subscriber the view model needs. The constructor and create only store the providers. Each get
 * pulls one value from every provider and passes them to newInstance, which calls the
 * WidgetsViewModel constructor in a fixed argument order. newInstance can also be called directly
 * with objects already in hand, skipping the providers.
 */
package com.jalberix.wiatag.presentation.viewmodels;

import com.jalberix.wiatag.domain.event.EventSubscriber;
import com.jalberix.wiatag.domain.usecase.GetCurrentMapLayerUseCase;
import com.jalberix.wiatag.domain.usecase.GetWidgetsUseCase;
import com.jalberix.wiatag.domain.usecase.SetCurrentMapLayerUseCase;
import com.jalberix.wiatag.domain.usecase.SetWidgetsUseCase;
import com.jalberix.wiatag.domain.usecase.UpdateWidgetModelUseCase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WidgetsViewModel_Factory implements Factory<WidgetsViewModel> {
  /**
   * Providers are held rather than resolved here, so no dependency is created until get builds a
   * view model.
   */
  private final Provider<GetWidgetsUseCase> getWidgetsUseCaseProvider;

  private final Provider<SetWidgetsUseCase> setWidgetsUseCaseProvider;

  private final Provider<UpdateWidgetModelUseCase> updateWidgetModelUseCaseProvider;

  private final Provider<EventSubscriber> eventSubscriberProvider;

  private final Provider<GetCurrentMapLayerUseCase> getCurrentMapLayerUseCaseProvider;

  private final Provider<SetCurrentMapLayerUseCase> setCurrentMapLayerUseCaseProvider;

  /**
   * Only stores the providers without calling any, so building the factory creates no use case.
   */
  public WidgetsViewModel_Factory(Provider<GetWidgetsUseCase> getWidgetsUseCaseProvider,
      Provider<SetWidgetsUseCase> setWidgetsUseCaseProvider,
      Provider<UpdateWidgetModelUseCase> updateWidgetModelUseCaseProvider,
      Provider<EventSubscriber> eventSubscriberProvider,
      Provider<GetCurrentMapLayerUseCase> getCurrentMapLayerUseCaseProvider,
      Provider<SetCurrentMapLayerUseCase> setCurrentMapLayerUseCaseProvider) {
    this.getWidgetsUseCaseProvider = getWidgetsUseCaseProvider;
    this.setWidgetsUseCaseProvider = setWidgetsUseCaseProvider;
    this.updateWidgetModelUseCaseProvider = updateWidgetModelUseCaseProvider;
    this.eventSubscriberProvider = eventSubscriberProvider;
    this.getCurrentMapLayerUseCaseProvider = getCurrentMapLayerUseCaseProvider;
    this.setCurrentMapLayerUseCaseProvider = setCurrentMapLayerUseCaseProvider;
  }

  @Override
  public WidgetsViewModel get() {
    // Every provider is read again on each call. Whether two view models share a use case
    // therefore depends on each provider's own scoping, not on this factory.
    return newInstance(getWidgetsUseCaseProvider.get(), setWidgetsUseCaseProvider.get(), updateWidgetModelUseCaseProvider.get(), eventSubscriberProvider.get(), getCurrentMapLayerUseCaseProvider.get(), setCurrentMapLayerUseCaseProvider.get());
  }

  /**
   * Static entry point equal to the constructor, so callers get a factory without using new.
   */
  public static WidgetsViewModel_Factory create(
      Provider<GetWidgetsUseCase> getWidgetsUseCaseProvider,
      Provider<SetWidgetsUseCase> setWidgetsUseCaseProvider,
      Provider<UpdateWidgetModelUseCase> updateWidgetModelUseCaseProvider,
      Provider<EventSubscriber> eventSubscriberProvider,
      Provider<GetCurrentMapLayerUseCase> getCurrentMapLayerUseCaseProvider,
      Provider<SetCurrentMapLayerUseCase> setCurrentMapLayerUseCaseProvider) {
    return new WidgetsViewModel_Factory(getWidgetsUseCaseProvider, setWidgetsUseCaseProvider, updateWidgetModelUseCaseProvider, eventSubscriberProvider, getCurrentMapLayerUseCaseProvider, setCurrentMapLayerUseCaseProvider);
  }

  /**
   * Takes ready instances, so it needs no provider, and keeps the same parameter order that get
   * passes them in.
   */
  public static WidgetsViewModel newInstance(GetWidgetsUseCase getWidgetsUseCase,
      SetWidgetsUseCase setWidgetsUseCase, UpdateWidgetModelUseCase updateWidgetModelUseCase,
      EventSubscriber eventSubscriber, GetCurrentMapLayerUseCase getCurrentMapLayerUseCase,
      SetCurrentMapLayerUseCase setCurrentMapLayerUseCase) {
    return new WidgetsViewModel(getWidgetsUseCase, setWidgetsUseCase, updateWidgetModelUseCase, eventSubscriber, getCurrentMapLayerUseCase, setCurrentMapLayerUseCase);
  }
}
