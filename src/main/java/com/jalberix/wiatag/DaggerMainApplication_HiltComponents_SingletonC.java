/*
 * Wires the app's object graph for dependency injection. A singleton component holds once-built
 * shared objects such as the database, logger, analytics, event factory and repository. Nested
 * components for retained activity state, activities, fragments, views, ViewModels and services
 * draw on it for what they inject. builder() needs an ApplicationContextModule to produce the
 * singleton, and each child builder receives the parent implementations it uses. Shared objects
 * come from DoubleCheck-wrapped SwitchingProviders chosen by an integer id, while use cases and
 * several helpers are built fresh per request, and ViewModels are found by class-name string in a
 * map of providers.
 */
package com.jalberix.wiatag;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;

import com.jalberix.wiatag.data.DeviceDataProvider;
import com.jalberix.wiatag.data.analytics.Analytics;
import com.jalberix.wiatag.data.db.AppDatabase;
import com.jalberix.wiatag.data.db.ChatDao;
import com.jalberix.wiatag.data.db.LocationsDao;
import com.jalberix.wiatag.data.db.LogsDao;
import com.jalberix.wiatag.data.prefs.Preferences;
import com.jalberix.wiatag.data.remote.WiaTagKitSource;
import com.jalberix.wiatag.data.remote.wialonapi.WialonRemote;
import com.jalberix.wiatag.di.ApplicationModule_ProvideAlarmsHelperFactory;
import com.jalberix.wiatag.di.ApplicationModule_ProvideAnalyticsFactory;
import com.jalberix.wiatag.di.ApplicationModule_ProvideContextFactory;
import com.jalberix.wiatag.di.ApplicationModule_ProvideLocationFilterFactory;
import com.jalberix.wiatag.di.ApplicationModule_ProvideLoggerFactory;
import com.jalberix.wiatag.di.ApplicationModule_ProvideSharedPreferencesFactory;
import com.jalberix.wiatag.di.DatabaseModule;
import com.jalberix.wiatag.di.DatabaseModule_ProvideAppDatabaseFactory;
import com.jalberix.wiatag.di.DatabaseModule_ProvideChatDaoFactory;
import com.jalberix.wiatag.di.DatabaseModule_ProvideLocationsDaoFactory;
import com.jalberix.wiatag.di.DatabaseModule_ProvideLogsDaoFactory;
import com.jalberix.wiatag.di.EventFactoryModule;
import com.jalberix.wiatag.di.EventFactoryModule_ProvideEventFactoryFactory;
import com.jalberix.wiatag.di.EventFactoryModule_ProvideEventObservableFactory;
import com.jalberix.wiatag.di.EventFactoryModule_ProvideEventSubscriberFactory;
import com.jalberix.wiatag.di.RepositoryModule_ProvideDeviceDataSourceFactory;
import com.jalberix.wiatag.di.RepositoryModule_ProvideMigrationHelperFactory;
import com.jalberix.wiatag.di.RepositoryModule_ProvideWiaTagKitSourceFactory;
import com.jalberix.wiatag.di.RepositoryModule_ProvideWiaTagRepositoryFactory;
import com.jalberix.wiatag.di.RepositoryModule_ProvideWialonRemoteFactory;
import com.jalberix.wiatag.domain.WiaTagRepository;
import com.jalberix.wiatag.domain.event.EventFactory;
import com.jalberix.wiatag.domain.event.EventObservable;
import com.jalberix.wiatag.domain.event.EventSubscriber;
import com.jalberix.wiatag.domain.usecase.ChangePushStateUseCase;
import com.jalberix.wiatag.domain.usecase.CheckCredentialsUseCase;
import com.jalberix.wiatag.domain.usecase.CheckSystemLocationServiceStateUseCase;
import com.jalberix.wiatag.domain.usecase.ConnectUnitUseCase;
import com.jalberix.wiatag.domain.usecase.CreateUnitUseCase;
import com.jalberix.wiatag.domain.usecase.DeleteChatMessageUseCase;
import com.jalberix.wiatag.domain.usecase.DeleteTokenIfNeededUseCase;
import com.jalberix.wiatag.domain.usecase.GetCredentialsAndConfigUseCase;
import com.jalberix.wiatag.domain.usecase.GetCredentialsUseCase;
import com.jalberix.wiatag.domain.usecase.GetCurrentMapLayerUseCase;
import com.jalberix.wiatag.domain.usecase.GetCurrentScreenUseCase;
import com.jalberix.wiatag.domain.usecase.GetCurrentStatusUseCase;
import com.jalberix.wiatag.domain.usecase.GetErrorAndMessagesCountUseCase;
import com.jalberix.wiatag.domain.usecase.GetLocalConfigUseCase;
import com.jalberix.wiatag.domain.usecase.GetPushStateUseCase;
import com.jalberix.wiatag.domain.usecase.GetUnitsUseCase;
import com.jalberix.wiatag.domain.usecase.GetWialonUserNameUseCase;
import com.jalberix.wiatag.domain.usecase.GetWidgetsUseCase;
import com.jalberix.wiatag.domain.usecase.LoginDeepLinkUseCase;
import com.jalberix.wiatag.domain.usecase.LoginHostPortUseCase;
import com.jalberix.wiatag.domain.usecase.LogoutUseCase;
import com.jalberix.wiatag.domain.usecase.ResolveFirebaseDeepLinkUseCase;
import com.jalberix.wiatag.domain.usecase.SaveChatMessageUseCase;
import com.jalberix.wiatag.domain.usecase.SaveConfigUseCase;
import com.jalberix.wiatag.domain.usecase.SaveLocationsUseCase;
import com.jalberix.wiatag.domain.usecase.SendBleStateUseCase;
import com.jalberix.wiatag.domain.usecase.SendChatMsgUseCase;
import com.jalberix.wiatag.domain.usecase.SendConfigUseCase;
import com.jalberix.wiatag.domain.usecase.SendCurrentLocationUseCase;
import com.jalberix.wiatag.domain.usecase.SendHeartBeatUseCase;
import com.jalberix.wiatag.domain.usecase.SendImageUseCase;
import com.jalberix.wiatag.domain.usecase.SendLocationsUseCase;
import com.jalberix.wiatag.domain.usecase.SendLogsUseCase;
import com.jalberix.wiatag.domain.usecase.SendNFCUseCase;
import com.jalberix.wiatag.domain.usecase.SendQRUseCase;
import com.jalberix.wiatag.domain.usecase.SendQueryPhotoDeclineParamUseCase;
import com.jalberix.wiatag.domain.usecase.SendRemoteMessageUseCase;
import com.jalberix.wiatag.domain.usecase.SendSONUseCase;
import com.jalberix.wiatag.domain.usecase.SendSOSUseCase;
import com.jalberix.wiatag.domain.usecase.SendStatusUseCase;
import com.jalberix.wiatag.domain.usecase.SetCurrentMapLayerUseCase;
import com.jalberix.wiatag.domain.usecase.SetCurrentScreenUseCase;
import com.jalberix.wiatag.domain.usecase.SetStatusUseCase;
import com.jalberix.wiatag.domain.usecase.SetTrackingModeUseCase;
import com.jalberix.wiatag.domain.usecase.SetWidgetsUseCase;
import com.jalberix.wiatag.domain.usecase.TokenLoginUseCase;
import com.jalberix.wiatag.domain.usecase.UpdateWidgetModelUseCase;
import com.jalberix.wiatag.location.LocationFilter;
import com.jalberix.wiatag.migration.MigrationHelper;
import com.jalberix.wiatag.presentation.MainActivity;
import com.jalberix.wiatag.presentation.MainActivity_MembersInjector;
import com.jalberix.wiatag.presentation.QrReaderFragment;
import com.jalberix.wiatag.presentation.QrReaderFragment_MembersInjector;
import com.jalberix.wiatag.presentation.SplashFragment;
import com.jalberix.wiatag.presentation.fcm.PushService;
import com.jalberix.wiatag.presentation.fcm.PushService_MembersInjector;
import com.jalberix.wiatag.presentation.screens.actions.BaseActionsFragment;
import com.jalberix.wiatag.presentation.screens.actions.BaseActionsFragment_MembersInjector;
import com.jalberix.wiatag.presentation.screens.login.CreateAndLoginFragment;
import com.jalberix.wiatag.presentation.screens.login.CreateAndLoginFragment_MembersInjector;
import com.jalberix.wiatag.presentation.screens.login.LoginFragment;
import com.jalberix.wiatag.presentation.screens.login.LoginFragment_MembersInjector;
import com.jalberix.wiatag.presentation.screens.login.OAuthFragment;
import com.jalberix.wiatag.presentation.screens.login.OAuthFragment_MembersInjector;
import com.jalberix.wiatag.presentation.screens.login.OAuthLocalFragment;
import com.jalberix.wiatag.presentation.screens.login.UnitListFragment;
import com.jalberix.wiatag.presentation.screens.login.UnitListFragment_MembersInjector;
import com.jalberix.wiatag.presentation.screens.main.MainFragment;
import com.jalberix.wiatag.presentation.screens.main.SendImageFragment;
import com.jalberix.wiatag.presentation.screens.main.chat.ChatFragment;
import com.jalberix.wiatag.presentation.screens.main.map.MapFragment;
import com.jalberix.wiatag.presentation.screens.main.map.MapFragment_MembersInjector;
import com.jalberix.wiatag.presentation.screens.main.widgetsgrid.WidgetsGridFragment;
import com.jalberix.wiatag.presentation.screens.main.widgetsgrid.WidgetsGridFragment_MembersInjector;
import com.jalberix.wiatag.presentation.screens.onboarding.OnboardingFragment;
import com.jalberix.wiatag.presentation.screens.onboarding.OnboardingFragment_MembersInjector;
import com.jalberix.wiatag.presentation.screens.settings.CustomModeSettingsFragment;
import com.jalberix.wiatag.presentation.screens.settings.SendLogsFragment;
import com.jalberix.wiatag.presentation.screens.settings.SettingsFragment;
import com.jalberix.wiatag.presentation.screens.settings.WidgetsSettingsFragment;
import com.jalberix.wiatag.presentation.viewmodels.ChatViewModel;
import com.jalberix.wiatag.presentation.viewmodels.ChatViewModel_HiltModules_KeyModule_ProvideFactory;
import com.jalberix.wiatag.presentation.viewmodels.CreateUnitViewModel;
import com.jalberix.wiatag.presentation.viewmodels.CreateUnitViewModel_HiltModules_KeyModule_ProvideFactory;
import com.jalberix.wiatag.presentation.viewmodels.LivePositionViewModel;
import com.jalberix.wiatag.presentation.viewmodels.LivePositionViewModel_HiltModules_KeyModule_ProvideFactory;
import com.jalberix.wiatag.presentation.viewmodels.LoginViewModel;
import com.jalberix.wiatag.presentation.viewmodels.LoginViewModel_Factory;
import com.jalberix.wiatag.presentation.viewmodels.LoginViewModel_HiltModules_KeyModule_ProvideFactory;
import com.jalberix.wiatag.presentation.viewmodels.LoginViewModel_MembersInjector;
import com.jalberix.wiatag.presentation.viewmodels.SettingsViewModel;
import com.jalberix.wiatag.presentation.viewmodels.SettingsViewModel_HiltModules_KeyModule_ProvideFactory;
import com.jalberix.wiatag.presentation.viewmodels.UnitListViewModel;
import com.jalberix.wiatag.presentation.viewmodels.UnitListViewModel_HiltModules_KeyModule_ProvideFactory;
import com.jalberix.wiatag.presentation.viewmodels.WidgetsViewModel;
import com.jalberix.wiatag.presentation.viewmodels.WidgetsViewModel_HiltModules_KeyModule_ProvideFactory;
import com.jalberix.wiatag.receivers.AlarmsHelper;
import com.jalberix.wiatag.receivers.BatteryLevelReceiver;
import com.jalberix.wiatag.receivers.BatteryLevelReceiver_MembersInjector;
import com.jalberix.wiatag.receivers.BootReceiver;
import com.jalberix.wiatag.receivers.BootReceiver_MembersInjector;
import com.jalberix.wiatag.receivers.CheckServiceReceiver;
import com.jalberix.wiatag.receivers.CheckServiceReceiver_MembersInjector;
import com.jalberix.wiatag.receivers.DozeModeReceiver;
import com.jalberix.wiatag.receivers.DozeModeReceiver_MembersInjector;
import com.jalberix.wiatag.receivers.HeartBeatCheckerReceiver;
import com.jalberix.wiatag.receivers.HeartBeatCheckerReceiver_MembersInjector;
import com.jalberix.wiatag.receivers.HeartBeatReceiver;
import com.jalberix.wiatag.receivers.HeartBeatReceiver_MembersInjector;
import com.jalberix.wiatag.receivers.LiteModeReceiver;
import com.jalberix.wiatag.receivers.LiteModeReceiver_MembersInjector;
import com.jalberix.wiatag.receivers.LocationProviderChangedReceiver;
import com.jalberix.wiatag.receivers.LocationProviderChangedReceiver_MembersInjector;
import com.jalberix.wiatag.receivers.NetworkChangeReceiver;
import com.jalberix.wiatag.receivers.NetworkChangeReceiver_MembersInjector;
import com.jalberix.wiatag.receivers.ProviderChangeReceiver;
import com.jalberix.wiatag.receivers.ProviderChangeReceiver_MembersInjector;
import com.jalberix.wiatag.receivers.RecognitionReceiver;
import com.jalberix.wiatag.receivers.RecognitionReceiver_MembersInjector;
import com.jalberix.wiatag.receivers.RegisterMessagesReceiver;
import com.jalberix.wiatag.receivers.RegisterMessagesReceiver_MembersInjector;
import com.jalberix.wiatag.receivers.RestoreRunningServiceReceiver;
import com.jalberix.wiatag.receivers.RestoreRunningServiceReceiver_MembersInjector;
import com.jalberix.wiatag.receivers.ScheduleReceiver;
import com.jalberix.wiatag.receivers.ScheduleReceiver_MembersInjector;
import com.jalberix.wiatag.receivers.StopServiceByCommandDurationReceiver;
import com.jalberix.wiatag.receivers.StopServiceByCommandDurationReceiver_MembersInjector;
import com.jalberix.wiatag.receivers.WakeAfterDozeReceiver;
import com.jalberix.wiatag.receivers.WakeAfterDozeReceiver_MembersInjector;
import com.jalberix.wiatag.services.ActionsBaseService;
import com.jalberix.wiatag.services.ActionsBaseService_MembersInjector;
import com.jalberix.wiatag.services.ChatMessageService;
import com.jalberix.wiatag.services.ChatMessageService_MembersInjector;
import com.jalberix.wiatag.services.CurrentLocationGetter;
import com.jalberix.wiatag.services.CurrentLocationService;
import com.jalberix.wiatag.services.CurrentLocationService_MembersInjector;
import com.jalberix.wiatag.services.LiteModeService;
import com.jalberix.wiatag.services.LiteModeService_MembersInjector;
import com.jalberix.wiatag.services.LocationTrackingService;
import com.jalberix.wiatag.services.LocationTrackingService_MembersInjector;
import com.jalberix.wiatag.services.LogService;
import com.jalberix.wiatag.services.LogService_MembersInjector;
import com.jalberix.wiatag.services.SendBleService;
import com.jalberix.wiatag.services.SendBleService_MembersInjector;
import com.jalberix.wiatag.services.SendImageService;
import com.jalberix.wiatag.services.SendImageService_MembersInjector;
import com.jalberix.wiatag.services.SendNFCService;
import com.jalberix.wiatag.services.SendNFCService_MembersInjector;
import com.jalberix.wiatag.services.SendQRService;
import com.jalberix.wiatag.services.SendQRService_MembersInjector;
import com.jalberix.wiatag.services.SendStatusService;
import com.jalberix.wiatag.services.SendStatusService_MembersInjector;
import com.jalberix.wiatag.services.SosService;
import com.jalberix.wiatag.services.SosService_MembersInjector;
import com.jalberix.wiatag.services.UpdateConfigService;
import com.jalberix.wiatag.services.UpdateConfigService_MembersInjector;
import com.jalberix.wiatag.utils.WiaTagLogger;
import com.jalberix.wiatag.viewmodels.ActionsViewModel;
import com.jalberix.wiatag.viewmodels.ActionsViewModel_HiltModules_KeyModule_ProvideFactory;
import com.jalberix.wiatag.viewmodels.LocationServiceModel;
import com.jalberix.wiatag.viewmodels.MainViewModel;
import com.jalberix.wiatag.viewmodels.MainViewModel_HiltModules_KeyModule_ProvideFactory;
import com.jalberix.wiatag.viewmodels.TrackingInfoViewModel;
import com.jalberix.wiatag.viewmodels.TrackingInfoViewModel_HiltModules_KeyModule_ProvideFactory;
import com.jalberix.wiatag.viewmodels.UnitsAfterLoginViewModel;
import com.jalberix.wiatag.viewmodels.UnitsAfterLoginViewModel_HiltModules_KeyModule_ProvideFactory;
import com.jalberix.wiatag.widgets.WidgetJobService;
import com.jalberix.wiatag.widgets.WidgetJobService_MembersInjector;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideApplicationFactory;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;
import dagger.internal.Provider;
import dagger.internal.SetBuilder;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

/**
 * Only exposes builder(). The private constructor stops callers from instantiating this outer
 * class, so the live component objects are the nested Impl classes created through the builders
 * below.
 */
public final class DaggerMainApplication_HiltComponents_SingletonC {
  private DaggerMainApplication_HiltComponents_SingletonC() {
  }

  /**
   * Returns a new Builder on each call. Nothing is shared between builders, so two builds from
   * separate builders yield two independent singleton components, each with its own cached
   * providers.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Collects the three modules the singleton component is built from. Only the application context
   * module is mandatory; the database and event-factory modules may be supplied to replace the
   * defaults that build() creates.
   */
  public static final class Builder {
    /**
     * Module that supplies the Application and Context read by most singleton providers. It stays
     * null until the setter runs, and build() treats that as an error.
     */
    private ApplicationContextModule applicationContextModule;

    private DatabaseModule databaseModule;

    private EventFactoryModule eventFactoryModule;

    private Builder() {
    }

    /**
     * Rejects null at the call site through checkNotNull, so a missing module fails here with a
     * NullPointerException instead of later inside the graph. Calling the setter twice keeps the
     * last module given.
     */
    public Builder applicationContextModule(ApplicationContextModule applicationContextModule) {
      this.applicationContextModule = Preconditions.checkNotNull(applicationContextModule);
      return this;
    }

    /**
     * Optional override. If it is never called, build() substitutes a new DatabaseModule. A null
     * argument is rejected just as in the required setter.
     */
    public Builder databaseModule(DatabaseModule databaseModule) {
      this.databaseModule = Preconditions.checkNotNull(databaseModule);
      return this;
    }

    /**
     * Optional like databaseModule(). The module given here becomes the one passed to the
     * EventFactory, EventObservable and EventSubscriber provisions in SingletonCImpl.
     */
    public Builder eventFactoryModule(EventFactoryModule eventFactoryModule) {
      this.eventFactoryModule = Preconditions.checkNotNull(eventFactoryModule);
      return this;
    }

    /**
     * Validates the modules and assembles the singleton component. Example:
     * builder().applicationContextModule(m).build() passes the check for m, finds both optional
     * modules unset, creates a new DatabaseModule and EventFactoryModule, and returns a
     * SingletonCImpl over m and those two defaults.
     */
    public MainApplication_HiltComponents.SingletonC build() {
      // checkBuilderRequirement throws an IllegalStateException when the context module was never
      // set, because most providers in SingletonCImpl read it.
      Preconditions.checkBuilderRequirement(applicationContextModule, ApplicationContextModule.class);
      // Defaults are written back into the builder fields. Calling build() again on the same
      // builder therefore reuses these module objects, but it still creates a separate
      // SingletonCImpl with its own caches.
      if (databaseModule == null) {
        this.databaseModule = new DatabaseModule();
      }
      if (eventFactoryModule == null) {
        this.eventFactoryModule = new EventFactoryModule();
      }
      // The SingletonCImpl constructor runs its initialize step before returning, so all shared
      // provider fields are assigned before the caller can request anything.
      return new SingletonCImpl(applicationContextModule, databaseModule, eventFactoryModule);
    }
  }

  /**
   * Builds the retained component for one activity. A SavedStateHandleHolder must be given before
   * build(); the singleton reference comes from retainedComponentBuilder() and is fixed at
   * construction.
   */
  private static final class ActivityRetainedCBuilder implements MainApplication_HiltComponents.ActivityRetainedC.Builder {
    private final SingletonCImpl singletonCImpl;

    private SavedStateHandleHolder savedStateHandleHolder;

    private ActivityRetainedCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ActivityRetainedCBuilder savedStateHandleHolder(
        SavedStateHandleHolder savedStateHandleHolder) {
      this.savedStateHandleHolder = Preconditions.checkNotNull(savedStateHandleHolder);
      return this;
    }

    /**
     * Fails with IllegalStateException when savedStateHandleHolder() was not called first;
     * otherwise the holder is passed to the new ActivityRetainedCImpl.
     */
    @Override
    public MainApplication_HiltComponents.ActivityRetainedC build() {
      Preconditions.checkBuilderRequirement(savedStateHandleHolder, SavedStateHandleHolder.class);
      return new ActivityRetainedCImpl(singletonCImpl, savedStateHandleHolder);
    }
  }

  /**
   * Builds the activity-level component under a given retained component. The Activity must be set
   * before build(), or checkBuilderRequirement throws.
   */
  private static final class ActivityCBuilder implements MainApplication_HiltComponents.ActivityC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private Activity activity;

    private ActivityCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ActivityCBuilder activity(Activity activity) {
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }

    @Override
    public MainApplication_HiltComponents.ActivityC build() {
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      return new ActivityCImpl(singletonCImpl, activityRetainedCImpl, activity);
    }
  }

  /**
   * Builds a fragment component that sits beneath an activity component. It carries the singleton,
   * retained and activity implementations so fragment injection can use singleton providers and
   * hand ViewModel factory lookups up to the activity.
   */
  private static final class FragmentCBuilder implements MainApplication_HiltComponents.FragmentC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private Fragment fragment;

    private FragmentCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public FragmentCBuilder fragment(Fragment fragment) {
      this.fragment = Preconditions.checkNotNull(fragment);
      return this;
    }

    @Override
    public MainApplication_HiltComponents.FragmentC build() {
      Preconditions.checkBuilderRequirement(fragment, Fragment.class);
      return new FragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragment);
    }
  }

  /**
   * Builds the component for a view attached inside a fragment, carrying all four ancestor
   * implementations. A View is required before build().
   */
  private static final class ViewWithFragmentCBuilder implements MainApplication_HiltComponents.ViewWithFragmentC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl;

    private View view;

    private ViewWithFragmentCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentCImpl fragmentCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;
    }

    @Override
    public ViewWithFragmentCBuilder view(View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public MainApplication_HiltComponents.ViewWithFragmentC build() {
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewWithFragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl, view);
    }
  }

  /**
   * Builds the component for a view attached directly to an activity, with no fragment in the
   * chain, so it carries only the singleton, retained and activity implementations.
   */
  private static final class ViewCBuilder implements MainApplication_HiltComponents.ViewC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private View view;

    private ViewCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public ViewCBuilder view(View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public MainApplication_HiltComponents.ViewC build() {
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, view);
    }
  }

  /**
   * Builds a per-ViewModel component. Both the SavedStateHandle and the ViewModelLifecycle must be
   * set. build() checks the handle first, so when both are missing the error names
   * SavedStateHandle.
   */
  private static final class ViewModelCBuilder implements MainApplication_HiltComponents.ViewModelC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private SavedStateHandle savedStateHandle;

    private ViewModelLifecycle viewModelLifecycle;

    private ViewModelCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ViewModelCBuilder savedStateHandle(SavedStateHandle handle) {
      this.savedStateHandle = Preconditions.checkNotNull(handle);
      return this;
    }

    @Override
    public ViewModelCBuilder viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
      this.viewModelLifecycle = Preconditions.checkNotNull(viewModelLifecycle);
      return this;
    }

    @Override
    public MainApplication_HiltComponents.ViewModelC build() {
      Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
      Preconditions.checkBuilderRequirement(viewModelLifecycle, ViewModelLifecycle.class);
      return new ViewModelCImpl(singletonCImpl, activityRetainedCImpl, savedStateHandle, viewModelLifecycle);
    }
  }

  /**
   * Builds a service component directly under the singleton, skipping the activity levels. The
   * Service must be supplied before build().
   */
  private static final class ServiceCBuilder implements MainApplication_HiltComponents.ServiceC.Builder {
    private final SingletonCImpl singletonCImpl;

    private Service service;

    private ServiceCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ServiceCBuilder service(Service service) {
      this.service = Preconditions.checkNotNull(service);
      return this;
    }

    @Override
    public MainApplication_HiltComponents.ServiceC build() {
      Preconditions.checkBuilderRequirement(service, Service.class);
      return new ServiceCImpl(singletonCImpl, service);
    }
  }

  /**
   * View component nested in a fragment. It keeps references to its ancestors but defines no
   * injection methods of its own.
   */
  private static final class ViewWithFragmentCImpl extends MainApplication_HiltComponents.ViewWithFragmentC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl;

    private final ViewWithFragmentCImpl viewWithFragmentCImpl = this;

    private ViewWithFragmentCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentCImpl fragmentCImpl, View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;


    }
  }

  /**
   * Fragment-level component. Its public inject methods forward to private helpers that call
   * MembersInjector setters with values taken from the singleton component. Nothing is cached at
   * this level, so a Preferences obtained through preferences() is a new object for each fragment
   * injection.
   */
  private static final class FragmentCImpl extends MainApplication_HiltComponents.FragmentC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl = this;

    private FragmentCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        Fragment fragmentParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;


    }

    /**
     * Delegates to the activity component, so a fragment resolves its ViewModels against the same
     * key set and the same ViewModel component construction as its host activity.
     */
    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      return activityCImpl.getHiltInternalFactoryFactory();
    }

    /**
     * Passes this fragment component as the parent for views created inside the fragment.
     */
    @Override
    public ViewWithFragmentComponentBuilder viewWithFragmentComponentBuilder() {
      return new ViewWithFragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl);
    }

    /**
     * Pattern for the methods below: the overriding method returns void and calls a private helper
     * that sets the members and returns the instance.
     */
    @Override
    public void injectQrReaderFragment(QrReaderFragment qrReaderFragment) {
      injectQrReaderFragment2(qrReaderFragment);
    }

    @Override
    public void injectBaseActionsFragment(BaseActionsFragment baseActionsFragment) {
      injectBaseActionsFragment2(baseActionsFragment);
    }

    @Override
    public void injectCreateAndLoginFragment(CreateAndLoginFragment createAndLoginFragment) {
      injectCreateAndLoginFragment2(createAndLoginFragment);
    }

    @Override
    public void injectLoginFragment(LoginFragment loginFragment) {
      injectLoginFragment2(loginFragment);
    }

    @Override
    public void injectOAuthFragment(OAuthFragment oAuthFragment) {
      injectOAuthFragment2(oAuthFragment);
    }

    @Override
    public void injectUnitListFragment(UnitListFragment unitListFragment) {
      injectUnitListFragment2(unitListFragment);
    }

    @Override
    public void injectMainFragment(MainFragment mainFragment) {
      injectMainFragment2(mainFragment);
    }

    @Override
    public void injectSendImageFragment(SendImageFragment sendImageFragment) {
      injectSendImageFragment2(sendImageFragment);
    }

    @Override
    public void injectChatFragment(ChatFragment chatFragment) {
      injectChatFragment2(chatFragment);
    }

    @Override
    public void injectMapFragment(MapFragment mapFragment) {
      injectMapFragment2(mapFragment);
    }

    @Override
    public void injectWidgetsGridFragment(WidgetsGridFragment widgetsGridFragment) {
      injectWidgetsGridFragment2(widgetsGridFragment);
    }

    @Override
    public void injectOnboardingFragment(OnboardingFragment onboardingFragment) {
      injectOnboardingFragment2(onboardingFragment);
    }

    @Override
    public void injectCustomModeSettingsFragment(CustomModeSettingsFragment customModeSettingsFragment) {
      injectCustomModeSettingsFragment2(customModeSettingsFragment);
    }

    @Override
    public void injectSendLogsFragment(SendLogsFragment sendLogsFragment) {
      injectSendLogsFragment2(sendLogsFragment);
    }

    @Override
    public void injectSettingsFragment(SettingsFragment settingsFragment) {
      injectSettingsFragment2(settingsFragment);
    }

    @Override
    public void injectWidgetsSettingsFragment(WidgetsSettingsFragment widgetsSettingsFragment) {
      injectWidgetsSettingsFragment2(widgetsSettingsFragment);
    }

    /**
     * QrReaderFragment gets only the logger. It comes from the memoized provider, so it is the
     * same logger object the rest of the component receives.
     */
    private QrReaderFragment injectQrReaderFragment2(QrReaderFragment instance) {
      QrReaderFragment_MembersInjector.injectWiaTagLogger(instance, singletonCImpl.provideLoggerProvider.get());
      return instance;
    }

    /**
     * Sets the logger, then analytics, on a BaseActionsFragment. The same two injector calls are
     * repeated for each fragment type below that is handled through
     * BaseActionsFragment_MembersInjector.
     */
    private BaseActionsFragment injectBaseActionsFragment2(BaseActionsFragment instance) {
      BaseActionsFragment_MembersInjector.injectWiaTagLogger(instance, singletonCImpl.provideLoggerProvider.get());
      BaseActionsFragment_MembersInjector.injectAnalytics(instance, singletonCImpl.provideAnalyticsProvider.get());
      return instance;
    }

    /**
     * CreateAndLoginFragment receives only the shared analytics object, through its own injector.
     */
    private CreateAndLoginFragment injectCreateAndLoginFragment2(CreateAndLoginFragment instance) {
      CreateAndLoginFragment_MembersInjector.injectAnalytics(instance, singletonCImpl.provideAnalyticsProvider.get());
      return instance;
    }

    /**
     * LoginFragment receives the shared logger and a Preferences from preferences(). That method
     * constructs a new Preferences on each call, so this fragment's object is not shared with
     * other injected targets.
     */
    private LoginFragment injectLoginFragment2(LoginFragment instance) {
      LoginFragment_MembersInjector.injectWiaTagLogger(instance, singletonCImpl.provideLoggerProvider.get());
      LoginFragment_MembersInjector.injectPreferences(instance, singletonCImpl.preferences());
      return instance;
    }

    /**
     * OAuthFragment receives only a newly built Preferences.
     */
    private OAuthFragment injectOAuthFragment2(OAuthFragment instance) {
      OAuthFragment_MembersInjector.injectPreferences(instance, singletonCImpl.preferences());
      return instance;
    }

    /**
     * UnitListFragment receives only the shared analytics object.
     */
    private UnitListFragment injectUnitListFragment2(UnitListFragment instance) {
      UnitListFragment_MembersInjector.injectAnalytics(instance, singletonCImpl.provideAnalyticsProvider.get());
      return instance;
    }

    /**
     * MainFragment receives exactly the logger and analytics that BaseActionsFragment declares,
     * through that class's injector. No MainFragment-specific injector is called.
     */
    private MainFragment injectMainFragment2(MainFragment instance) {
      BaseActionsFragment_MembersInjector.injectWiaTagLogger(instance, singletonCImpl.provideLoggerProvider.get());
      BaseActionsFragment_MembersInjector.injectAnalytics(instance, singletonCImpl.provideAnalyticsProvider.get());
      return instance;
    }

    /**
     * SendImageFragment and ChatFragment below follow the same pattern as MainFragment: only the
     * BaseActionsFragment members are set.
     */
    private SendImageFragment injectSendImageFragment2(SendImageFragment instance) {
      BaseActionsFragment_MembersInjector.injectWiaTagLogger(instance, singletonCImpl.provideLoggerProvider.get());
      BaseActionsFragment_MembersInjector.injectAnalytics(instance, singletonCImpl.provideAnalyticsProvider.get());
      return instance;
    }

    private ChatFragment injectChatFragment2(ChatFragment instance) {
      BaseActionsFragment_MembersInjector.injectWiaTagLogger(instance, singletonCImpl.provideLoggerProvider.get());
      BaseActionsFragment_MembersInjector.injectAnalytics(instance, singletonCImpl.provideAnalyticsProvider.get());
      return instance;
    }

    /**
     * MapFragment receives only analytics, through its own injector.
     */
    private MapFragment injectMapFragment2(MapFragment instance) {
      MapFragment_MembersInjector.injectAnalytics(instance, singletonCImpl.provideAnalyticsProvider.get());
      return instance;
    }

    /**
     * WidgetsGridFragment has its own injector for the logger and analytics rather than going
     * through BaseActionsFragment_MembersInjector.
     */
    private WidgetsGridFragment injectWidgetsGridFragment2(WidgetsGridFragment instance) {
      WidgetsGridFragment_MembersInjector.injectWiaTagLogger(instance, singletonCImpl.provideLoggerProvider.get());
      WidgetsGridFragment_MembersInjector.injectAnalytics(instance, singletonCImpl.provideAnalyticsProvider.get());
      return instance;
    }

    /**
     * Onboarding gets the shared logger and a newly built Preferences.
     */
    private OnboardingFragment injectOnboardingFragment2(OnboardingFragment instance) {
      OnboardingFragment_MembersInjector.injectWiaTagLogger(instance, singletonCImpl.provideLoggerProvider.get());
      OnboardingFragment_MembersInjector.injectPreferences(instance, singletonCImpl.preferences());
      return instance;
    }

    /**
     * This fragment and the settings-related fragments that follow reuse the BaseActionsFragment
     * injector, receiving the shared logger and analytics only.
     */
    private CustomModeSettingsFragment injectCustomModeSettingsFragment2(CustomModeSettingsFragment instance) {
      BaseActionsFragment_MembersInjector.injectWiaTagLogger(instance, singletonCImpl.provideLoggerProvider.get());
      BaseActionsFragment_MembersInjector.injectAnalytics(instance, singletonCImpl.provideAnalyticsProvider.get());
      return instance;
    }

    private SendLogsFragment injectSendLogsFragment2(SendLogsFragment instance) {
      BaseActionsFragment_MembersInjector.injectWiaTagLogger(instance, singletonCImpl.provideLoggerProvider.get());
      BaseActionsFragment_MembersInjector.injectAnalytics(instance, singletonCImpl.provideAnalyticsProvider.get());
      return instance;
    }

    private SettingsFragment injectSettingsFragment2(SettingsFragment instance) {
      BaseActionsFragment_MembersInjector.injectWiaTagLogger(instance, singletonCImpl.provideLoggerProvider.get());
      BaseActionsFragment_MembersInjector.injectAnalytics(instance, singletonCImpl.provideAnalyticsProvider.get());
      return instance;
    }

    private WidgetsSettingsFragment injectWidgetsSettingsFragment2(WidgetsSettingsFragment instance) {
      BaseActionsFragment_MembersInjector.injectWiaTagLogger(instance, singletonCImpl.provideLoggerProvider.get());
      BaseActionsFragment_MembersInjector.injectAnalytics(instance, singletonCImpl.provideAnalyticsProvider.get());
      return instance;
    }

    /**
     * Required by the fragment component contract but has an empty body: OAuthLocalFragment
     * receives no members from this component.
     */
    @Override
    public void injectOAuthLocalFragment(OAuthLocalFragment oAuthLocalFragment) {
    }

    /**
     * As with the method above, SplashFragment is accepted and left unchanged.
     */
    @Override
    public void injectSplashFragment(SplashFragment splashFragment) {
    }
  }

  /**
   * View component directly under an activity. Like the fragment-nested one, it stores its
   * ancestors and provides no injection of its own.
   */
  private static final class ViewCImpl extends MainApplication_HiltComponents.ViewC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final ViewCImpl viewCImpl = this;

    private ViewCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl, View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;


    }
  }

  /**
   * Activity-level component. It supplies the ViewModel factory pieces for its activity, opens
   * fragment and view components beneath itself, and injects MainActivity from singleton sources.
   */
  private static final class ActivityCImpl extends MainApplication_HiltComponents.ActivityC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl = this;

    private ActivityCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, Activity activityParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;


    }

    /**
     * Builds the Hilt internal factory from the ViewModel key set and a new ViewModelCBuilder over
     * the singleton and retained components. The ViewModel component built from that builder
     * supplies the provider map used when a listed ViewModel is requested.
     */
    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getViewModelKeys(), new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl));
    }

    /**
     * Lists eleven keys, one for each ViewModel class that has an entry in
     * ViewModelCImpl.getHiltViewModelMap, and the set builder is sized for those 11 adds. Keep
     * this list, that map and the SwitchingProvider ids in step when adding or removing a
     * ViewModel.
     */
    @Override
    public Set<String> getViewModelKeys() {
      return SetBuilder.<String>newSetBuilder(11).add(ActionsViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(ChatViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(CreateUnitViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(LivePositionViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(LoginViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(MainViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(SettingsViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(TrackingInfoViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(UnitListViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(UnitsAfterLoginViewModel_HiltModules_KeyModule_ProvideFactory.provide()).add(WidgetsViewModel_HiltModules_KeyModule_ProvideFactory.provide()).build();
    }

    /**
     * Returns a new ViewModelCBuilder on each call, so each ViewModel can receive its own
     * ViewModel component.
     */
    @Override
    public ViewModelComponentBuilder getViewModelComponentBuilder() {
      return new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    /**
     * Each call opens a new fragment builder, with this activity component passed as the parent.
     */
    @Override
    public FragmentComponentBuilder fragmentComponentBuilder() {
      return new FragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    /**
     * Each call opens a new view builder for views attached straight to the activity.
     */
    @Override
    public ViewComponentBuilder viewComponentBuilder() {
      return new ViewCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    @Override
    public void injectMainActivity(MainActivity mainActivity) {
      injectMainActivity2(mainActivity);
    }

    /**
     * Injects four members in order: analytics, logger, a newly built Preferences and the shared
     * EventSubscriber. Only the Preferences is created fresh; the other three come from memoized
     * singleton providers.
     */
    private MainActivity injectMainActivity2(MainActivity instance) {
      MainActivity_MembersInjector.injectAnalytics(instance, singletonCImpl.provideAnalyticsProvider.get());
      MainActivity_MembersInjector.injectWiaTagLogger(instance, singletonCImpl.provideLoggerProvider.get());
      MainActivity_MembersInjector.injectPreferences(instance, singletonCImpl.preferences());
      MainActivity_MembersInjector.injectEventSubscriber(instance, singletonCImpl.provideEventSubscriberProvider.get());
      return instance;
    }
  }

  /**
   * Component for a single ViewModel, created through ViewModelCBuilder. It builds use cases on
   * demand, each wrapping the singleton repository, and exposes one SwitchingProvider per
   * ViewModel class through getHiltViewModelMap.
   */
  private static final class ViewModelCImpl extends MainApplication_HiltComponents.ViewModelC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ViewModelCImpl viewModelCImpl = this;

    /**
     * Provider fields filled in by initialize(). They are not wrapped in DoubleCheck, so every
     * get() runs the matching switch case again instead of returning a cached object.
     */
    private Provider<ActionsViewModel> actionsViewModelProvider;

    private Provider<ChatViewModel> chatViewModelProvider;

    private Provider<CreateUnitViewModel> createUnitViewModelProvider;

    private Provider<LivePositionViewModel> livePositionViewModelProvider;

    private Provider<LoginViewModel> loginViewModelProvider;

    private Provider<MainViewModel> mainViewModelProvider;

    private Provider<SettingsViewModel> settingsViewModelProvider;

    private Provider<TrackingInfoViewModel> trackingInfoViewModelProvider;

    private Provider<UnitListViewModel> unitListViewModelProvider;

    private Provider<UnitsAfterLoginViewModel> unitsAfterLoginViewModelProvider;

    private Provider<WidgetsViewModel> widgetsViewModelProvider;

    /**
     * initialize() runs inside the constructor, so all eleven provider fields are set before the
     * component reaches the builder's caller.
     */
    private ViewModelCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, SavedStateHandle savedStateHandleParam,
        ViewModelLifecycle viewModelLifecycleParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;


      initialize(savedStateHandleParam, viewModelLifecycleParam);

    }

    /**
     * Use-case factories. Each call creates a new use case around the one memoized
     * WiaTagRepository, so two ViewModels never share a use-case object, only the repository
     * behind it.
     */
    private DeleteChatMessageUseCase deleteChatMessageUseCase() {
      return new DeleteChatMessageUseCase(singletonCImpl.provideWiaTagRepositoryProvider.get());
    }

    private CreateUnitUseCase createUnitUseCase() {
      return new CreateUnitUseCase(singletonCImpl.provideWiaTagRepositoryProvider.get());
    }

    /**
     * ConnectUnitUseCase is requested by the CreateUnit, Login, UnitList and UnitsAfterLogin cases
     * of SwitchingProvider, and each request creates its own instance.
     */
    private ConnectUnitUseCase connectUnitUseCase() {
      return new ConnectUnitUseCase(singletonCImpl.provideWiaTagRepositoryProvider.get());
    }

    private CheckCredentialsUseCase checkCredentialsUseCase() {
      return new CheckCredentialsUseCase(singletonCImpl.provideWiaTagRepositoryProvider.get());
    }

    private LoginHostPortUseCase loginHostPortUseCase() {
      return new LoginHostPortUseCase(singletonCImpl.provideWiaTagRepositoryProvider.get());
    }

    private LogoutUseCase logoutUseCase() {
      return new LogoutUseCase(singletonCImpl.provideWiaTagRepositoryProvider.get());
    }

    private LoginDeepLinkUseCase loginDeepLinkUseCase() {
      return new LoginDeepLinkUseCase(singletonCImpl.provideWiaTagRepositoryProvider.get());
    }

    private GetCredentialsAndConfigUseCase getCredentialsAndConfigUseCase() {
      return new GetCredentialsAndConfigUseCase(singletonCImpl.provideWiaTagRepositoryProvider.get());
    }

    private DeleteTokenIfNeededUseCase deleteTokenIfNeededUseCase() {
      return new DeleteTokenIfNeededUseCase(singletonCImpl.provideWiaTagRepositoryProvider.get());
    }

    private SetTrackingModeUseCase setTrackingModeUseCase() {
      return new SetTrackingModeUseCase(singletonCImpl.provideWiaTagRepositoryProvider.get());
    }

    private SetCurrentScreenUseCase setCurrentScreenUseCase() {
      return new SetCurrentScreenUseCase(singletonCImpl.provideWiaTagRepositoryProvider.get());
    }

    private GetCurrentScreenUseCase getCurrentScreenUseCase() {
      return new GetCurrentScreenUseCase(singletonCImpl.provideWiaTagRepositoryProvider.get());
    }

    private GetCurrentStatusUseCase getCurrentStatusUseCase() {
      return new GetCurrentStatusUseCase(singletonCImpl.provideWiaTagRepositoryProvider.get());
    }

    private GetErrorAndMessagesCountUseCase getErrorAndMessagesCountUseCase() {
      return new GetErrorAndMessagesCountUseCase(singletonCImpl.provideWiaTagRepositoryProvider.get());
    }

    /**
     * ServiceCImpl has its own SendConfigUseCase factory; both build the use case the same way,
     * from the same repository provider.
     */
    private SendConfigUseCase sendConfigUseCase() {
      return new SendConfigUseCase(singletonCImpl.provideWiaTagRepositoryProvider.get());
    }

    private SendQueryPhotoDeclineParamUseCase sendQueryPhotoDeclineParamUseCase() {
      return new SendQueryPhotoDeclineParamUseCase(singletonCImpl.provideWiaTagRepositoryProvider.get());
    }

    private SetStatusUseCase setStatusUseCase() {
      return new SetStatusUseCase(singletonCImpl.provideWiaTagRepositoryProvider.get());
    }

    private SendLogsUseCase sendLogsUseCase() {
      return new SendLogsUseCase(singletonCImpl.provideWiaTagRepositoryProvider.get());
    }

    private ChangePushStateUseCase changePushStateUseCase() {
      return new ChangePushStateUseCase(singletonCImpl.provideWiaTagRepositoryProvider.get());
    }

    private GetWialonUserNameUseCase getWialonUserNameUseCase() {
      return new GetWialonUserNameUseCase(singletonCImpl.provideWiaTagRepositoryProvider.get());
    }

    private GetPushStateUseCase getPushStateUseCase() {
      return new GetPushStateUseCase(singletonCImpl.provideWiaTagRepositoryProvider.get());
    }

    private GetCredentialsUseCase getCredentialsUseCase() {
      return new GetCredentialsUseCase(singletonCImpl.provideWiaTagRepositoryProvider.get());
    }

    private GetLocalConfigUseCase getLocalConfigUseCase() {
      return new GetLocalConfigUseCase(singletonCImpl.provideWiaTagRepositoryProvider.get());
    }

    private SaveConfigUseCase saveConfigUseCase() {
      return new SaveConfigUseCase(singletonCImpl.provideWiaTagRepositoryProvider.get());
    }

    private TokenLoginUseCase tokenLoginUseCase() {
      return new TokenLoginUseCase(singletonCImpl.provideWiaTagRepositoryProvider.get());
    }

    private GetUnitsUseCase getUnitsUseCase() {
      return new GetUnitsUseCase(singletonCImpl.provideWiaTagRepositoryProvider.get());
    }

    private GetWidgetsUseCase getWidgetsUseCase() {
      return new GetWidgetsUseCase(singletonCImpl.provideWiaTagRepositoryProvider.get());
    }

    private SetWidgetsUseCase setWidgetsUseCase() {
      return new SetWidgetsUseCase(singletonCImpl.provideWiaTagRepositoryProvider.get());
    }

    private UpdateWidgetModelUseCase updateWidgetModelUseCase() {
      return new UpdateWidgetModelUseCase(singletonCImpl.provideWiaTagRepositoryProvider.get());
    }

    private GetCurrentMapLayerUseCase getCurrentMapLayerUseCase() {
      return new GetCurrentMapLayerUseCase(singletonCImpl.provideWiaTagRepositoryProvider.get());
    }

    private SetCurrentMapLayerUseCase setCurrentMapLayerUseCase() {
      return new SetCurrentMapLayerUseCase(singletonCImpl.provideWiaTagRepositoryProvider.get());
    }

    /**
     * Assigns provider ids 0 through 10 in the same order as the ViewModel map entries. The id is
     * the only link between a field and the switch case that builds it, so a change of numbering
     * here has to be matched in SwitchingProvider.get().
     */
    @SuppressWarnings("unchecked")
    private void initialize(final SavedStateHandle savedStateHandleParam,
        final ViewModelLifecycle viewModelLifecycleParam) {
      this.actionsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 0);
      this.chatViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 1);
      this.createUnitViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 2);
      this.livePositionViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 3);
      this.loginViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 4);
      this.mainViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 5);
      this.settingsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 6);
      this.trackingInfoViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 7);
      this.unitListViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 8);
      this.unitsAfterLoginViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 9);
      this.widgetsViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 10);
    }

    /**
     * Maps fully qualified ViewModel class names to their providers. The strings mix the
     * viewmodels and presentation.viewmodels packages, matching the imported classes. The raw
     * Provider casts let the typed providers be stored as providers of ViewModel. The eleven
     * entries correspond to the eleven keys in getViewModelKeys.
     */
    @Override
    public Map<String, javax.inject.Provider<ViewModel>> getHiltViewModelMap() {
      return MapBuilder.<String, javax.inject.Provider<ViewModel>>newMapBuilder(11).put("com.jalberix.wiatag.viewmodels.ActionsViewModel", ((Provider) actionsViewModelProvider)).put("com.jalberix.wiatag.presentation.viewmodels.ChatViewModel", ((Provider) chatViewModelProvider)).put("com.jalberix.wiatag.presentation.viewmodels.CreateUnitViewModel", ((Provider) createUnitViewModelProvider)).put("com.jalberix.wiatag.presentation.viewmodels.LivePositionViewModel", ((Provider) livePositionViewModelProvider)).put("com.jalberix.wiatag.presentation.viewmodels.LoginViewModel", ((Provider) loginViewModelProvider)).put("com.jalberix.wiatag.viewmodels.MainViewModel", ((Provider) mainViewModelProvider)).put("com.jalberix.wiatag.presentation.viewmodels.SettingsViewModel", ((Provider) settingsViewModelProvider)).put("com.jalberix.wiatag.viewmodels.TrackingInfoViewModel", ((Provider) trackingInfoViewModelProvider)).put("com.jalberix.wiatag.presentation.viewmodels.UnitListViewModel", ((Provider) unitListViewModelProvider)).put("com.jalberix.wiatag.viewmodels.UnitsAfterLoginViewModel", ((Provider) unitsAfterLoginViewModelProvider)).put("com.jalberix.wiatag.presentation.viewmodels.WidgetsViewModel", ((Provider) widgetsViewModelProvider)).build();
    }

    /**
     * Returns an empty map: none of the ViewModels here is built through an assisted factory.
     */
    @Override
    public Map<String, Object> getHiltViewModelAssistedMap() {
      return Collections.<String, Object>emptyMap();
    }

    /**
     * Sets the logger on an already constructed LoginViewModel, so that field is still unset while
     * LoginViewModel's constructor runs.
     */
    private LoginViewModel injectLoginViewModel(LoginViewModel instance) {
      LoginViewModel_MembersInjector.injectWiaTagLogger(instance, singletonCImpl.provideLoggerProvider.get());
      return instance;
    }

    /**
     * Dispatches ViewModel construction by integer id so that one class can back all eleven
     * provider fields. The unchecked cast to T holds only while each field's declared type matches
     * the class its id builds.
     */
    @SuppressWarnings("unchecked")
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final ViewModelCImpl viewModelCImpl;

      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl,
          ActivityRetainedCImpl activityRetainedCImpl, ViewModelCImpl viewModelCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.viewModelCImpl = viewModelCImpl;
        this.id = id;
      }

      /**
       * Builds a new ViewModel for this provider's id on each call, taking singleton collaborators
       * from singletonCImpl and use cases from viewModelCImpl.
       */
      @Override
      public T get() {
        switch (id) {
          // ActionsViewModel takes the Application from the context module plus the shared
          // EventSubscriber and logger; it needs no use cases.
          case 0: // com.jalberix.wiatag.viewmodels.ActionsViewModel 
          return (T) new ActionsViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule), singletonCImpl.provideEventSubscriberProvider.get(), singletonCImpl.provideLoggerProvider.get());

          // ChatViewModel receives a fresh DeleteChatMessageUseCase alongside the Application and
          // the logger.
          case 1: // com.jalberix.wiatag.presentation.viewmodels.ChatViewModel 
          return (T) new ChatViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule), viewModelCImpl.deleteChatMessageUseCase(), singletonCImpl.provideLoggerProvider.get());

          // Two use cases, each a separate object wrapping the same repository.
          case 2: // com.jalberix.wiatag.presentation.viewmodels.CreateUnitViewModel 
          return (T) new CreateUnitViewModel(viewModelCImpl.createUnitUseCase(), viewModelCImpl.connectUnitUseCase());

          // LivePositionViewModel depends only on the Application.
          case 3: // com.jalberix.wiatag.presentation.viewmodels.LivePositionViewModel 
          return (T) new LivePositionViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule));

          // Created through LoginViewModel_Factory with analytics, five repository-backed use
          // cases and a ResolveFirebaseDeepLinkUseCase that takes no arguments, then passed
          // through injectLoginViewModel to receive its logger.
          case 4: // com.jalberix.wiatag.presentation.viewmodels.LoginViewModel 
          return (T) viewModelCImpl.injectLoginViewModel(LoginViewModel_Factory.newInstance(singletonCImpl.provideAnalyticsProvider.get(), viewModelCImpl.checkCredentialsUseCase(), viewModelCImpl.connectUnitUseCase(), viewModelCImpl.loginHostPortUseCase(), viewModelCImpl.logoutUseCase(), viewModelCImpl.loginDeepLinkUseCase(), new ResolveFirebaseDeepLinkUseCase()));

          // The largest ViewModel: fourteen constructor arguments, eleven of them newly built use
          // cases. CheckSystemLocationServiceStateUseCase comes from the singleton component's
          // factory rather than this one, but it is still created fresh on each call.
          case 5: // com.jalberix.wiatag.viewmodels.MainViewModel 
          return (T) new MainViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule), viewModelCImpl.getCredentialsAndConfigUseCase(), viewModelCImpl.deleteTokenIfNeededUseCase(), viewModelCImpl.setTrackingModeUseCase(), viewModelCImpl.setCurrentScreenUseCase(), viewModelCImpl.getCurrentScreenUseCase(), viewModelCImpl.getCurrentStatusUseCase(), viewModelCImpl.getErrorAndMessagesCountUseCase(), singletonCImpl.checkSystemLocationServiceStateUseCase(), viewModelCImpl.sendConfigUseCase(), viewModelCImpl.sendQueryPhotoDeclineParamUseCase(), viewModelCImpl.setStatusUseCase(), singletonCImpl.provideEventSubscriberProvider.get(), singletonCImpl.provideLoggerProvider.get());

          // SettingsViewModel receives seven fresh use cases, the shared logger and a newly built
          // Preferences.
          case 6: // com.jalberix.wiatag.presentation.viewmodels.SettingsViewModel 
          return (T) new SettingsViewModel(viewModelCImpl.sendLogsUseCase(), singletonCImpl.provideLoggerProvider.get(), viewModelCImpl.changePushStateUseCase(), viewModelCImpl.getWialonUserNameUseCase(), viewModelCImpl.getPushStateUseCase(), viewModelCImpl.getCredentialsUseCase(), viewModelCImpl.getLocalConfigUseCase(), viewModelCImpl.saveConfigUseCase(), singletonCImpl.preferences());

          // TrackingInfoViewModel uses no use cases; it gets the Application, the shared
          // EventSubscriber and a fresh Preferences.
          case 7: // com.jalberix.wiatag.viewmodels.TrackingInfoViewModel 
          return (T) new TrackingInfoViewModel(ApplicationContextModule_ProvideApplicationFactory.provideApplication(singletonCImpl.applicationContextModule), singletonCImpl.provideEventSubscriberProvider.get(), singletonCImpl.preferences());

          // UnitListViewModel needs only a connection use case of its own.
          case 8: // com.jalberix.wiatag.presentation.viewmodels.UnitListViewModel 
          return (T) new UnitListViewModel(viewModelCImpl.connectUnitUseCase());

          // UnitsAfterLoginViewModel gets token login, unit listing and unit connection use cases:
          // three separate objects over one repository.
          case 9: // com.jalberix.wiatag.viewmodels.UnitsAfterLoginViewModel 
          return (T) new UnitsAfterLoginViewModel(viewModelCImpl.tokenLoginUseCase(), viewModelCImpl.getUnitsUseCase(), viewModelCImpl.connectUnitUseCase());

          // WidgetsViewModel combines five use cases with the shared EventSubscriber, which is
          // fourth in the argument list.
          case 10: // com.jalberix.wiatag.presentation.viewmodels.WidgetsViewModel 
          return (T) new WidgetsViewModel(viewModelCImpl.getWidgetsUseCase(), viewModelCImpl.setWidgetsUseCase(), viewModelCImpl.updateWidgetModelUseCase(), singletonCImpl.provideEventSubscriberProvider.get(), viewModelCImpl.getCurrentMapLayerUseCase(), viewModelCImpl.setCurrentMapLayerUseCase());

          // Reached only if an id outside 0 to 10 was stored. initialize() assigns only 0 to 10,
          // so reaching this means initialize() and this switch disagree.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Component kept for one activity across its recreations. It holds the memoized
   * ActivityRetainedLifecycle and creates activity components under itself.
   */
  private static final class ActivityRetainedCImpl extends MainApplication_HiltComponents.ActivityRetainedC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl = this;

    private Provider<ActivityRetainedLifecycle> provideActivityRetainedLifecycleProvider;

    private ActivityRetainedCImpl(SingletonCImpl singletonCImpl,
        SavedStateHandleHolder savedStateHandleHolderParam) {
      this.singletonCImpl = singletonCImpl;

      initialize(savedStateHandleHolderParam);

    }

    /**
     * DoubleCheck makes the lifecycle provider build its object once and return it afterwards, so
     * every getActivityRetainedLifecycle() call on this component yields the same instance.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final SavedStateHandleHolder savedStateHandleHolderParam) {
      this.provideActivityRetainedLifecycleProvider = DoubleCheck.provider(new SwitchingProvider<ActivityRetainedLifecycle>(singletonCImpl, activityRetainedCImpl, 0));
    }

    /**
     * Each call makes an ActivityCBuilder tied to this retained component, so the ViewModel
     * builders those activity components create refer back to this retained component.
     */
    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      return new ActivityCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      return provideActivityRetainedLifecycleProvider.get();
    }

    @SuppressWarnings("unchecked")
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
          int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.id = id;
      }

      /**
       * Only id 0 exists at this level; any other id throws AssertionError.
       */
      @Override
      public T get() {
        switch (id) {
          case 0: // dagger.hilt.android.ActivityRetainedLifecycle 
          return (T) ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();

          default: throw new AssertionError(id);
        }
      }
    }
  }

  /**
   * Component for one Android Service. It builds use cases fresh around the singleton repository
   * and injects the service classes. The helpers for services handled through
   * ActionsBaseService_MembersInjector set those base members first, then the service's own.
   */
  private static final class ServiceCImpl extends MainApplication_HiltComponents.ServiceC {
    private final SingletonCImpl singletonCImpl;

    private final ServiceCImpl serviceCImpl = this;

    private ServiceCImpl(SingletonCImpl singletonCImpl, Service serviceParam) {
      this.singletonCImpl = singletonCImpl;


    }

    /**
     * Use-case factories for services. As with the ViewModel ones, each call returns a new object
     * holding the memoized WiaTagRepository.
     */
    private SendChatMsgUseCase sendChatMsgUseCase() {
      return new SendChatMsgUseCase(singletonCImpl.provideWiaTagRepositoryProvider.get());
    }

    private SaveChatMessageUseCase saveChatMessageUseCase() {
      return new SaveChatMessageUseCase(singletonCImpl.provideWiaTagRepositoryProvider.get());
    }

    private SendCurrentLocationUseCase sendCurrentLocationUseCase() {
      return new SendCurrentLocationUseCase(singletonCImpl.provideWiaTagRepositoryProvider.get());
    }

    private SendLogsUseCase sendLogsUseCase() {
      return new SendLogsUseCase(singletonCImpl.provideWiaTagRepositoryProvider.get());
    }

    private SendBleStateUseCase sendBleStateUseCase() {
      return new SendBleStateUseCase(singletonCImpl.provideWiaTagRepositoryProvider.get());
    }

    private SendImageUseCase sendImageUseCase() {
      return new SendImageUseCase(singletonCImpl.provideWiaTagRepositoryProvider.get());
    }

    private SendNFCUseCase sendNFCUseCase() {
      return new SendNFCUseCase(singletonCImpl.provideWiaTagRepositoryProvider.get());
    }

    private SendQRUseCase sendQRUseCase() {
      return new SendQRUseCase(singletonCImpl.provideWiaTagRepositoryProvider.get());
    }

    private SendStatusUseCase sendStatusUseCase() {
      return new SendStatusUseCase(singletonCImpl.provideWiaTagRepositoryProvider.get());
    }

    private SendSOSUseCase sendSOSUseCase() {
      return new SendSOSUseCase(singletonCImpl.provideWiaTagRepositoryProvider.get());
    }

    private SendConfigUseCase sendConfigUseCase() {
      return new SendConfigUseCase(singletonCImpl.provideWiaTagRepositoryProvider.get());
    }

    /**
     * Public inject methods forward to private helpers that set members through the
     * MembersInjector classes.
     */
    @Override
    public void injectPushService(PushService pushService) {
      injectPushService2(pushService);
    }

    @Override
    public void injectActionsBaseService(ActionsBaseService actionsBaseService) {
      injectActionsBaseService2(actionsBaseService);
    }

    @Override
    public void injectChatMessageService(ChatMessageService chatMessageService) {
      injectChatMessageService2(chatMessageService);
    }

    @Override
    public void injectCurrentLocationService(CurrentLocationService currentLocationService) {
      injectCurrentLocationService2(currentLocationService);
    }

    @Override
    public void injectLiteModeService(LiteModeService liteModeService) {
      injectLiteModeService2(liteModeService);
    }

    @Override
    public void injectLocationTrackingService(LocationTrackingService locationTrackingService) {
      injectLocationTrackingService2(locationTrackingService);
    }

    @Override
    public void injectLogService(LogService logService) {
      injectLogService2(logService);
    }

    @Override
    public void injectSendBleService(SendBleService sendBleService) {
      injectSendBleService2(sendBleService);
    }

    @Override
    public void injectSendImageService(SendImageService sendImageService) {
      injectSendImageService2(sendImageService);
    }

    @Override
    public void injectSendNFCService(SendNFCService sendNFCService) {
      injectSendNFCService2(sendNFCService);
    }

    @Override
    public void injectSendQRService(SendQRService sendQRService) {
      injectSendQRService2(sendQRService);
    }

    @Override
    public void injectSendStatusService(SendStatusService sendStatusService) {
      injectSendStatusService2(sendStatusService);
    }

    @Override
    public void injectSosService(SosService sosService) {
      injectSosService2(sosService);
    }

    @Override
    public void injectUpdateConfigService(UpdateConfigService updateConfigService) {
      injectUpdateConfigService2(updateConfigService);
    }

    @Override
    public void injectWidgetJobService(WidgetJobService widgetJobService) {
      injectWidgetJobService2(widgetJobService);
    }

    /**
     * PushService gets its Preferences from sharedPreferencesSourcePreferences(), which goes
     * through ApplicationModule's shared-preferences factory with the raw application context,
     * unlike preferences() used by some other targets.
     */
    private PushService injectPushService2(PushService instance) {
      PushService_MembersInjector.injectPreferences(instance, singletonCImpl.sharedPreferencesSourcePreferences());
      return instance;
    }

    /**
     * Base-class injection: a new CurrentLocationGetter, which itself builds a new Preferences,
     * and a new NotificationsHelper. The service helpers below repeat these two calls before their
     * own.
     */
    private ActionsBaseService injectActionsBaseService2(ActionsBaseService instance) {
      ActionsBaseService_MembersInjector.injectCurrentLocationGetter(instance, singletonCImpl.currentLocationGetter());
      ActionsBaseService_MembersInjector.injectNotificationsHelper(instance, singletonCImpl.notificationsHelper());
      return instance;
    }

    /**
     * Base members are set before subclass members. Both chat use cases are fresh objects, while
     * the EventObservable is the shared memoized one.
     */
    private ChatMessageService injectChatMessageService2(ChatMessageService instance) {
      ActionsBaseService_MembersInjector.injectCurrentLocationGetter(instance, singletonCImpl.currentLocationGetter());
      ActionsBaseService_MembersInjector.injectNotificationsHelper(instance, singletonCImpl.notificationsHelper());
      ChatMessageService_MembersInjector.injectSendChatMessageUseCase(instance, sendChatMsgUseCase());
      ChatMessageService_MembersInjector.injectSaveChatMessageUseCase(instance, saveChatMessageUseCase());
      ChatMessageService_MembersInjector.injectEventObservable(instance, singletonCImpl.provideEventObservableProvider.get());
      return instance;
    }

    /**
     * CurrentLocationService adds a fresh SendCurrentLocationUseCase and the shared
     * EventObservable after the base members.
     */
    private CurrentLocationService injectCurrentLocationService2(CurrentLocationService instance) {
      ActionsBaseService_MembersInjector.injectCurrentLocationGetter(instance, singletonCImpl.currentLocationGetter());
      ActionsBaseService_MembersInjector.injectNotificationsHelper(instance, singletonCImpl.notificationsHelper());
      CurrentLocationService_MembersInjector.injectSendCurrentLocationUseCase(instance, sendCurrentLocationUseCase());
      CurrentLocationService_MembersInjector.injectEventObservable(instance, singletonCImpl.provideEventObservableProvider.get());
      return instance;
    }

    /**
     * LiteModeService is not injected through ActionsBaseService_MembersInjector here. It receives
     * device data, the logger, a new LocationServiceModel and a newly built Preferences.
     */
    private LiteModeService injectLiteModeService2(LiteModeService instance) {
      LiteModeService_MembersInjector.injectDeviceDataProvider(instance, singletonCImpl.provideDeviceDataSourceProvider.get());
      LiteModeService_MembersInjector.injectWiaTagLogger(instance, singletonCImpl.provideLoggerProvider.get());
      LiteModeService_MembersInjector.injectServiceModel(instance, singletonCImpl.serviceModel());
      LiteModeService_MembersInjector.injectPreferences(instance, singletonCImpl.preferences());
      return instance;
    }

    /**
     * Receives its own LocationServiceModel from serviceModel(), so it does not share that model
     * object with LiteModeService. Its Preferences comes through the shared-preferences factory.
     */
    private LocationTrackingService injectLocationTrackingService2(
        LocationTrackingService instance) {
      LocationTrackingService_MembersInjector.injectWiaTagLogger(instance, singletonCImpl.provideLoggerProvider.get());
      LocationTrackingService_MembersInjector.injectServiceModel(instance, singletonCImpl.serviceModel());
      LocationTrackingService_MembersInjector.injectEventObservable(instance, singletonCImpl.provideEventObservableProvider.get());
      LocationTrackingService_MembersInjector.injectPreferences(instance, singletonCImpl.sharedPreferencesSourcePreferences());
      return instance;
    }

    /**
     * LogService gets a fresh SendLogsUseCase and NotificationsHelper, but not the base-class
     * location getter.
     */
    private LogService injectLogService2(LogService instance) {
      LogService_MembersInjector.injectSendLogsUseCase(instance, sendLogsUseCase());
      LogService_MembersInjector.injectNotificationsHelper(instance, singletonCImpl.notificationsHelper());
      return instance;
    }

    /**
     * The BLE, image, NFC, QR, status and SOS services share one shape: the two base members, one
     * fresh use case and the shared EventObservable.
     */
    private SendBleService injectSendBleService2(SendBleService instance) {
      ActionsBaseService_MembersInjector.injectCurrentLocationGetter(instance, singletonCImpl.currentLocationGetter());
      ActionsBaseService_MembersInjector.injectNotificationsHelper(instance, singletonCImpl.notificationsHelper());
      SendBleService_MembersInjector.injectSendBleStateUseCase(instance, sendBleStateUseCase());
      SendBleService_MembersInjector.injectEventObservable(instance, singletonCImpl.provideEventObservableProvider.get());
      return instance;
    }

    private SendImageService injectSendImageService2(SendImageService instance) {
      ActionsBaseService_MembersInjector.injectCurrentLocationGetter(instance, singletonCImpl.currentLocationGetter());
      ActionsBaseService_MembersInjector.injectNotificationsHelper(instance, singletonCImpl.notificationsHelper());
      SendImageService_MembersInjector.injectSendImageUseCase(instance, sendImageUseCase());
      SendImageService_MembersInjector.injectEventObservable(instance, singletonCImpl.provideEventObservableProvider.get());
      return instance;
    }

    private SendNFCService injectSendNFCService2(SendNFCService instance) {
      ActionsBaseService_MembersInjector.injectCurrentLocationGetter(instance, singletonCImpl.currentLocationGetter());
      ActionsBaseService_MembersInjector.injectNotificationsHelper(instance, singletonCImpl.notificationsHelper());
      SendNFCService_MembersInjector.injectSendNFCUseCase(instance, sendNFCUseCase());
      SendNFCService_MembersInjector.injectEventObservable(instance, singletonCImpl.provideEventObservableProvider.get());
      return instance;
    }

    private SendQRService injectSendQRService2(SendQRService instance) {
      ActionsBaseService_MembersInjector.injectCurrentLocationGetter(instance, singletonCImpl.currentLocationGetter());
      ActionsBaseService_MembersInjector.injectNotificationsHelper(instance, singletonCImpl.notificationsHelper());
      SendQRService_MembersInjector.injectSendQRUseCase(instance, sendQRUseCase());
      SendQRService_MembersInjector.injectEventObservable(instance, singletonCImpl.provideEventObservableProvider.get());
      return instance;
    }

    private SendStatusService injectSendStatusService2(SendStatusService instance) {
      ActionsBaseService_MembersInjector.injectCurrentLocationGetter(instance, singletonCImpl.currentLocationGetter());
      ActionsBaseService_MembersInjector.injectNotificationsHelper(instance, singletonCImpl.notificationsHelper());
      SendStatusService_MembersInjector.injectSendStatusUseCase(instance, sendStatusUseCase());
      SendStatusService_MembersInjector.injectEventObservable(instance, singletonCImpl.provideEventObservableProvider.get());
      return instance;
    }

    private SosService injectSosService2(SosService instance) {
      ActionsBaseService_MembersInjector.injectCurrentLocationGetter(instance, singletonCImpl.currentLocationGetter());
      ActionsBaseService_MembersInjector.injectNotificationsHelper(instance, singletonCImpl.notificationsHelper());
      SosService_MembersInjector.injectSendSOSUseCase(instance, sendSOSUseCase());
      SosService_MembersInjector.injectEventObservable(instance, singletonCImpl.provideEventObservableProvider.get());
      return instance;
    }

    /**
     * Six members: a config-sending use case, a new Preferences, the shared EventObservable, a new
     * NotificationsHelper, a ScheduleManager that is itself given another new Preferences, and the
     * shared logger.
     */
    private UpdateConfigService injectUpdateConfigService2(UpdateConfigService instance) {
      UpdateConfigService_MembersInjector.injectSendConfigUseCase(instance, sendConfigUseCase());
      UpdateConfigService_MembersInjector.injectPreferences(instance, singletonCImpl.preferences());
      UpdateConfigService_MembersInjector.injectEventObservable(instance, singletonCImpl.provideEventObservableProvider.get());
      UpdateConfigService_MembersInjector.injectNotificationsHelper(instance, singletonCImpl.notificationsHelper());
      UpdateConfigService_MembersInjector.injectScheduleManager(instance, singletonCImpl.scheduleManager());
      UpdateConfigService_MembersInjector.injectWiaTagLogger(instance, singletonCImpl.provideLoggerProvider.get());
      return instance;
    }

    /**
     * Widget jobs get Preferences through the shared-preferences factory.
     */
    private WidgetJobService injectWidgetJobService2(WidgetJobService instance) {
      WidgetJobService_MembersInjector.injectPreferences(instance, singletonCImpl.sharedPreferencesSourcePreferences());
      return instance;
    }
  }

  /**
   * Root component. It owns the three modules and twelve memoized providers, offers private
   * factories for per-request objects, exposes several objects to callers directly, and injects
   * the application and the broadcast receivers.
   */
  private static final class SingletonCImpl extends MainApplication_HiltComponents.SingletonC {
    private final ApplicationContextModule applicationContextModule;

    private final DatabaseModule databaseModule;

    private final EventFactoryModule eventFactoryModule;

    private final SingletonCImpl singletonCImpl = this;

    /**
     * Memoized providers set in initialize(). A field's first get() builds the object through
     * SwitchingProvider, and later calls return the cached result.
     */
    private Provider<AppDatabase> provideAppDatabaseProvider;

    private Provider<EventFactory> provideEventFactoryProvider;

    private Provider<EventObservable> provideEventObservableProvider;

    private Provider<Analytics> provideAnalyticsProvider;

    private Provider<WiaTagLogger> provideLoggerProvider;

    private Provider<WiaTagKitSource> provideWiaTagKitSourceProvider;

    private Provider<WialonRemote> provideWialonRemoteProvider;

    private Provider<DeviceDataProvider> provideDeviceDataSourceProvider;

    private Provider<MigrationHelper> provideMigrationHelperProvider;

    /**
     * The repository provider backs every use case in this document, so the whole app reads and
     * writes through the one WiaTagRepository cached here.
     */
    private Provider<WiaTagRepository> provideWiaTagRepositoryProvider;

    private Provider<AlarmsHelper> provideAlarmsHelperProvider;

    private Provider<EventSubscriber> provideEventSubscriberProvider;

    /**
     * Modules are stored before initialize() so that SwitchingProvider cases, which read them
     * through singletonCImpl, find them set.
     */
    private SingletonCImpl(ApplicationContextModule applicationContextModuleParam,
        DatabaseModule databaseModuleParam, EventFactoryModule eventFactoryModuleParam) {
      this.applicationContextModule = applicationContextModuleParam;
      this.databaseModule = databaseModuleParam;
      this.eventFactoryModule = eventFactoryModuleParam;
      initialize(applicationContextModuleParam, databaseModuleParam, eventFactoryModuleParam);

    }

    /**
     * Asks the DatabaseModule for a LogsDao from the memoized AppDatabase; the first call triggers
     * database creation through provider id 1.
     */
    private LogsDao daoSourceLogsDao() {
      return DatabaseModule_ProvideLogsDaoFactory.provideLogsDao(databaseModule, provideAppDatabaseProvider.get());
    }

    /**
     * Passes the context module's Context through ApplicationModule's context provider. It feeds
     * preferences(), scheduleManager(), notificationsHelper(), currentLocationGetter() and
     * RecognitionReceiver injection.
     */
    private Context context() {
      return ApplicationModule_ProvideContextFactory.provideContext(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule));
    }

    /**
     * Creates a new Preferences on every call from context(), the shared EventObservable and
     * analytics. The first call can cascade: the EventObservable provider builds the EventFactory,
     * and analytics builds its own singleton.
     */
    private Preferences preferences() {
      return new Preferences(context(), provideEventObservableProvider.get(), provideAnalyticsProvider.get());
    }

    private LocationsDao daoSourceLocationsDao() {
      return DatabaseModule_ProvideLocationsDaoFactory.provideLocationsDao(databaseModule, provideAppDatabaseProvider.get());
    }

    private ChatDao daoSourceChatDao() {
      return DatabaseModule_ProvideChatDaoFactory.provideChatDao(databaseModule, provideAppDatabaseProvider.get());
    }

    /**
     * Second route to a Preferences object, through ApplicationModule's shared-preferences factory
     * with the raw context rather than context(). The repository and several services and
     * receivers use this one.
     */
    private Preferences sharedPreferencesSourcePreferences() {
      return ApplicationModule_ProvideSharedPreferencesFactory.provideSharedPreferences(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule), provideEventObservableProvider.get(), provideAnalyticsProvider.get());
    }

    /**
     * Builds a ScheduleManager through its factory, then sets its Preferences, so that member is
     * absent while ScheduleManager's constructor runs.
     */
    private ScheduleManager scheduleManager() {
      return injectScheduleManager(ScheduleManager_Factory.newInstance(context()));
    }

    /**
     * A new NotificationsHelper on every call, built from context().
     */
    private NotificationsHelper notificationsHelper() {
      return new NotificationsHelper(context());
    }

    /**
     * Each call creates a new CurrentLocationGetter together with a new Preferences for it.
     */
    private CurrentLocationGetter currentLocationGetter() {
      return new CurrentLocationGetter(ApplicationContextModule_ProvideApplicationFactory.provideApplication(applicationContextModule), context(), preferences());
    }

    /**
     * Used by both MainViewModel and ProviderChangeReceiver; each gets its own use-case object
     * over the shared repository.
     */
    private CheckSystemLocationServiceStateUseCase checkSystemLocationServiceStateUseCase() {
      return new CheckSystemLocationServiceStateUseCase(provideWiaTagRepositoryProvider.get());
    }

    private SendHeartBeatUseCase sendHeartBeatUseCase() {
      return new SendHeartBeatUseCase(provideWiaTagRepositoryProvider.get());
    }

    /**
     * SendLocationsUseCase is built for both LocationServiceModel and NetworkChangeReceiver.
     */
    private SendLocationsUseCase sendLocationsUseCase() {
      return new SendLocationsUseCase(provideWiaTagRepositoryProvider.get());
    }

    private SendRemoteMessageUseCase sendRemoteMessageUseCase() {
      return new SendRemoteMessageUseCase(provideWiaTagRepositoryProvider.get());
    }

    private SaveLocationsUseCase saveLocationsUseCase() {
      return new SaveLocationsUseCase(provideWiaTagRepositoryProvider.get());
    }

    private SendSONUseCase sendSONUseCase() {
      return new SendSONUseCase(provideWiaTagRepositoryProvider.get());
    }

    /**
     * Wraps each SwitchingProvider in DoubleCheck, so the object for that id is cached after its
     * first successful build. Nothing is built here. Field order does not follow the ids, but all
     * fields must be assigned before any get() call, which the constructor guarantees.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final ApplicationContextModule applicationContextModuleParam,
        final DatabaseModule databaseModuleParam, final EventFactoryModule eventFactoryModuleParam) {
      // AppDatabase uses id 1. Ids are not in field order, so use the comments in the switch to
      // match an id to a type.
      this.provideAppDatabaseProvider = DoubleCheck.provider(new SwitchingProvider<AppDatabase>(singletonCImpl, 1));
      this.provideEventFactoryProvider = DoubleCheck.provider(new SwitchingProvider<EventFactory>(singletonCImpl, 3));
      // Example of the lazy chain: the EventObservable has id 2, and its first get() calls
      // provideEventFactoryProvider.get(), which builds the EventFactory under id 3.
      this.provideEventObservableProvider = DoubleCheck.provider(new SwitchingProvider<EventObservable>(singletonCImpl, 2));
      this.provideAnalyticsProvider = DoubleCheck.provider(new SwitchingProvider<Analytics>(singletonCImpl, 4));
      // Logger is id 0. Its first build pulls in the LogsDao, and so AppDatabase, plus a new
      // Preferences, and so EventObservable and Analytics.
      this.provideLoggerProvider = DoubleCheck.provider(new SwitchingProvider<WiaTagLogger>(singletonCImpl, 0));
      this.provideWiaTagKitSourceProvider = DoubleCheck.provider(new SwitchingProvider<WiaTagKitSource>(singletonCImpl, 6));
      this.provideWialonRemoteProvider = DoubleCheck.provider(new SwitchingProvider<WialonRemote>(singletonCImpl, 7));
      this.provideDeviceDataSourceProvider = DoubleCheck.provider(new SwitchingProvider<DeviceDataProvider>(singletonCImpl, 8));
      this.provideMigrationHelperProvider = DoubleCheck.provider(new SwitchingProvider<MigrationHelper>(singletonCImpl, 9));
      // Repository is id 5 and has the widest set of dependencies. Its first get() can trigger
      // every provider from 0 to 9 that has not yet run.
      this.provideWiaTagRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<WiaTagRepository>(singletonCImpl, 5));
      this.provideAlarmsHelperProvider = DoubleCheck.provider(new SwitchingProvider<AlarmsHelper>(singletonCImpl, 10));
      // EventSubscriber uses the same memoized EventFactory as EventObservable, so both come from
      // one factory instance.
      this.provideEventSubscriberProvider = DoubleCheck.provider(new SwitchingProvider<EventSubscriber>(singletonCImpl, 11));
    }

    /**
     * Entry point for application and receiver injection. Each public method forwards to a private
     * helper named with a trailing 2.
     */
    @Override
    public void injectMainApplication(MainApplication mainApplication) {
      injectMainApplication2(mainApplication);
    }

    @Override
    public void injectBatteryLevelReceiver(BatteryLevelReceiver batteryLevelReceiver) {
      injectBatteryLevelReceiver2(batteryLevelReceiver);
    }

    @Override
    public void injectBootReceiver(BootReceiver bootReceiver) {
      injectBootReceiver2(bootReceiver);
    }

    @Override
    public void injectCheckServiceReceiver(CheckServiceReceiver checkServiceReceiver) {
      injectCheckServiceReceiver2(checkServiceReceiver);
    }

    @Override
    public void injectDozeModeReceiver(DozeModeReceiver dozeModeReceiver) {
      injectDozeModeReceiver2(dozeModeReceiver);
    }

    @Override
    public void injectHeartBeatCheckerReceiver(HeartBeatCheckerReceiver heartBeatCheckerReceiver) {
      injectHeartBeatCheckerReceiver2(heartBeatCheckerReceiver);
    }

    @Override
    public void injectHeartBeatReceiver(HeartBeatReceiver heartBeatReceiver) {
      injectHeartBeatReceiver2(heartBeatReceiver);
    }

    @Override
    public void injectLiteModeReceiver(LiteModeReceiver liteModeReceiver) {
      injectLiteModeReceiver2(liteModeReceiver);
    }

    @Override
    public void injectLocationProviderChangedReceiver(
        LocationProviderChangedReceiver locationProviderChangedReceiver) {
      injectLocationProviderChangedReceiver2(locationProviderChangedReceiver);
    }

    @Override
    public void injectNetworkChangeReceiver(NetworkChangeReceiver networkChangeReceiver) {
      injectNetworkChangeReceiver2(networkChangeReceiver);
    }

    @Override
    public void injectProviderChangeReceiver(ProviderChangeReceiver providerChangeReceiver) {
      injectProviderChangeReceiver2(providerChangeReceiver);
    }

    @Override
    public void injectRecognitionReceiver(RecognitionReceiver recognitionReceiver) {
      injectRecognitionReceiver2(recognitionReceiver);
    }

    @Override
    public void injectRegisterMessagesReceiver(RegisterMessagesReceiver registerMessagesReceiver) {
      injectRegisterMessagesReceiver2(registerMessagesReceiver);
    }

    @Override
    public void injectRestoreRunningServiceReceiver(
        RestoreRunningServiceReceiver restoreRunningServiceReceiver) {
      injectRestoreRunningServiceReceiver2(restoreRunningServiceReceiver);
    }

    @Override
    public void injectScheduleReceiver(ScheduleReceiver scheduleReceiver) {
      injectScheduleReceiver2(scheduleReceiver);
    }

    @Override
    public void injectStopServiceByCommandDurationReceiver(
        StopServiceByCommandDurationReceiver stopServiceByCommandDurationReceiver) {
      injectStopServiceByCommandDurationReceiver2(stopServiceByCommandDurationReceiver);
    }

    @Override
    public void injectWakeAfterDozeReceiver(WakeAfterDozeReceiver wakeAfterDozeReceiver) {
      injectWakeAfterDozeReceiver2(wakeAfterDozeReceiver);
    }

    /**
     * Contributes no values to this set, leaving the library's default behaviour in place.
     */
    @Override
    public Set<Boolean> getDisableFragmentGetContextFix() {
      return Collections.<Boolean>emptySet();
    }

    /**
     * Each call starts a new retained component builder over this singleton.
     */
    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
      return new ActivityRetainedCBuilder(singletonCImpl);
    }

    /**
     * Each call starts a new service component builder over this singleton.
     */
    @Override
    public ServiceComponentBuilder serviceComponentBuilder() {
      return new ServiceCBuilder(singletonCImpl);
    }

    /**
     * Builds a new LocationFilter on each call from a fresh Preferences, the raw application
     * context and the shared logger.
     */
    @Override
    public LocationFilter locationFilter() {
      return ApplicationModule_ProvideLocationFilterFactory.provideLocationFilter(preferences(), ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule), provideLoggerProvider.get());
    }

    /**
     * Returns the memoized logger, the same instance injected elsewhere.
     */
    @Override
    public WiaTagLogger wiaTagLogger() {
      return provideLoggerProvider.get();
    }

    @Override
    public DeviceDataProvider deviceDataProvider() {
      return provideDeviceDataSourceProvider.get();
    }

    /**
     * Creates a new LocationServiceModel per call with three fresh use cases. It is exposed here
     * and also injected into LiteModeService and LocationTrackingService.
     */
    @Override
    public LocationServiceModel serviceModel() {
      return new LocationServiceModel(saveLocationsUseCase(), sendLocationsUseCase(), sendSONUseCase());
    }

    /**
     * Returns the memoized AlarmsHelper shared with the receivers that inject it.
     */
    @Override
    public AlarmsHelper alarmsHelper() {
      return provideAlarmsHelperProvider.get();
    }

    /**
     * Sets the one member ScheduleManager receives here: a new Preferences from preferences().
     */
    private ScheduleManager injectScheduleManager(ScheduleManager instance) {
      ScheduleManager_MembersInjector.injectPreferences(instance, preferences());
      return instance;
    }

    /**
     * Injects eight members into the application. Reading the repository here runs its dependency
     * chain, so if nothing requested them earlier, this is where the database, remote sources and
     * logger get created.
     */
    private MainApplication injectMainApplication2(MainApplication instance) {
      MainApplication_MembersInjector.injectWiaTagLogger(instance, provideLoggerProvider.get());
      MainApplication_MembersInjector.injectWiaTagRepository(instance, provideWiaTagRepositoryProvider.get());
      MainApplication_MembersInjector.injectAlarmsHelper(instance, provideAlarmsHelperProvider.get());
      MainApplication_MembersInjector.injectEventObservable(instance, provideEventObservableProvider.get());
      MainApplication_MembersInjector.injectAnalytics(instance, provideAnalyticsProvider.get());
      MainApplication_MembersInjector.injectScheduleManager(instance, scheduleManager());
      MainApplication_MembersInjector.injectPreferences(instance, sharedPreferencesSourcePreferences());
      MainApplication_MembersInjector.injectNotificationHelper(instance, notificationsHelper());
      return instance;
    }

    /**
     * BatteryLevelReceiver gets analytics and the Preferences from the shared-preferences factory.
     */
    private BatteryLevelReceiver injectBatteryLevelReceiver2(BatteryLevelReceiver instance) {
      BatteryLevelReceiver_MembersInjector.injectAnalytics(instance, provideAnalyticsProvider.get());
      BatteryLevelReceiver_MembersInjector.injectPreferences(instance, sharedPreferencesSourcePreferences());
      return instance;
    }

    /**
     * BootReceiver gets a shared-factory Preferences and a ScheduleManager that carries its own
     * new Preferences.
     */
    private BootReceiver injectBootReceiver2(BootReceiver instance) {
      BootReceiver_MembersInjector.injectPreferences(instance, sharedPreferencesSourcePreferences());
      BootReceiver_MembersInjector.injectScheduleManager(instance, scheduleManager());
      return instance;
    }

    private CheckServiceReceiver injectCheckServiceReceiver2(CheckServiceReceiver instance) {
      CheckServiceReceiver_MembersInjector.injectPreferences(instance, sharedPreferencesSourcePreferences());
      CheckServiceReceiver_MembersInjector.injectWiaTagLogger(instance, provideLoggerProvider.get());
      return instance;
    }

    private DozeModeReceiver injectDozeModeReceiver2(DozeModeReceiver instance) {
      DozeModeReceiver_MembersInjector.injectPreferences(instance, sharedPreferencesSourcePreferences());
      DozeModeReceiver_MembersInjector.injectWiaTagLogger(instance, provideLoggerProvider.get());
      return instance;
    }

    /**
     * HeartBeatCheckerReceiver receives a new CurrentLocationGetter, which carries its own new
     * Preferences, plus a separate new Preferences, the shared AlarmsHelper and the logger.
     */
    private HeartBeatCheckerReceiver injectHeartBeatCheckerReceiver2(
        HeartBeatCheckerReceiver instance) {
      HeartBeatCheckerReceiver_MembersInjector.injectCurrentLocationGetter(instance, currentLocationGetter());
      HeartBeatCheckerReceiver_MembersInjector.injectPreferences(instance, preferences());
      HeartBeatCheckerReceiver_MembersInjector.injectAlarmsHelper(instance, provideAlarmsHelperProvider.get());
      HeartBeatCheckerReceiver_MembersInjector.injectWiaTagLogger(instance, provideLoggerProvider.get());
      return instance;
    }

    /**
     * Four members; the SendHeartBeatUseCase is built fresh, and Preferences comes from
     * preferences() rather than the shared-preferences factory.
     */
    private HeartBeatReceiver injectHeartBeatReceiver2(HeartBeatReceiver instance) {
      HeartBeatReceiver_MembersInjector.injectWiaTagLogger(instance, provideLoggerProvider.get());
      HeartBeatReceiver_MembersInjector.injectAlarmsHelper(instance, provideAlarmsHelperProvider.get());
      HeartBeatReceiver_MembersInjector.injectSendHeartBeatUseCase(instance, sendHeartBeatUseCase());
      HeartBeatReceiver_MembersInjector.injectPreferences(instance, preferences());
      return instance;
    }

    private LiteModeReceiver injectLiteModeReceiver2(LiteModeReceiver instance) {
      LiteModeReceiver_MembersInjector.injectWiaTagLogger(instance, provideLoggerProvider.get());
      LiteModeReceiver_MembersInjector.injectAlarmsHelper(instance, provideAlarmsHelperProvider.get());
      return instance;
    }

    private LocationProviderChangedReceiver injectLocationProviderChangedReceiver2(
        LocationProviderChangedReceiver instance) {
      LocationProviderChangedReceiver_MembersInjector.injectPreferences(instance, preferences());
      return instance;
    }

    /**
     * Only a SendLocationsUseCase is set; this receiver gets no logger or Preferences from this
     * component.
     */
    private NetworkChangeReceiver injectNetworkChangeReceiver2(NetworkChangeReceiver instance) {
      NetworkChangeReceiver_MembersInjector.injectSendLocationsUseCase(instance, sendLocationsUseCase());
      return instance;
    }

    private ProviderChangeReceiver injectProviderChangeReceiver2(
        ProviderChangeReceiver instance) {
      ProviderChangeReceiver_MembersInjector.injectCheckSystemLocationServiceStateUseCase(instance, checkSystemLocationServiceStateUseCase());
      return instance;
    }

    /**
     * Receives both a new Preferences and a Context from context().
     */
    private RecognitionReceiver injectRecognitionReceiver2(RecognitionReceiver instance) {
      RecognitionReceiver_MembersInjector.injectPreferences(instance, preferences());
      RecognitionReceiver_MembersInjector.injectContext(instance, context());
      return instance;
    }

    private RegisterMessagesReceiver injectRegisterMessagesReceiver2(
        RegisterMessagesReceiver instance) {
      RegisterMessagesReceiver_MembersInjector.injectSendRemoteMessageUseCase(instance, sendRemoteMessageUseCase());
      return instance;
    }

    private RestoreRunningServiceReceiver injectRestoreRunningServiceReceiver2(
        RestoreRunningServiceReceiver instance) {
      RestoreRunningServiceReceiver_MembersInjector.injectPreferences(instance, sharedPreferencesSourcePreferences());
      RestoreRunningServiceReceiver_MembersInjector.injectWiaTagLogger(instance, provideLoggerProvider.get());
      return instance;
    }

    private ScheduleReceiver injectScheduleReceiver2(ScheduleReceiver instance) {
      ScheduleReceiver_MembersInjector.injectWiaTagLogger(instance, provideLoggerProvider.get());
      ScheduleReceiver_MembersInjector.injectPreferences(instance, preferences());
      return instance;
    }

    private StopServiceByCommandDurationReceiver injectStopServiceByCommandDurationReceiver2(
        StopServiceByCommandDurationReceiver instance) {
      StopServiceByCommandDurationReceiver_MembersInjector.injectWiaTagLogger(instance, provideLoggerProvider.get());
      return instance;
    }

    private WakeAfterDozeReceiver injectWakeAfterDozeReceiver2(WakeAfterDozeReceiver instance) {
      WakeAfterDozeReceiver_MembersInjector.injectPreferences(instance, sharedPreferencesSourcePreferences());
      WakeAfterDozeReceiver_MembersInjector.injectWiaTagLogger(instance, provideLoggerProvider.get());
      return instance;
    }

    /**
     * Singleton-level dispatcher: the id picks which module factory builds the object. It reads
     * modules and other providers from singletonCImpl at call time, so provider fields need only
     * be set before the first get().
     */
    @SuppressWarnings("unchecked")
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.id = id;
      }

      /**
       * Each case builds a new object; caching comes from the DoubleCheck wrapper in initialize(),
       * not from here.
       */
      @Override
      public T get() {
        switch (id) {
          // The logger needs a LogsDao, so building it first builds the database (id 1) if needed,
          // plus a Preferences from preferences().
          case 0: // com.jalberix.wiatag.utils.WiaTagLogger 
          return (T) ApplicationModule_ProvideLoggerFactory.provideLogger(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.daoSourceLogsDao(), singletonCImpl.preferences());

          // Database built from the DatabaseModule and the raw application context.
          case 1: // com.jalberix.wiatag.data.db.AppDatabase 
          return (T) DatabaseModule_ProvideAppDatabaseFactory.provideAppDatabase(singletonCImpl.databaseModule, ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          // Takes the memoized EventFactory (id 3), so this observable and the subscriber of case
          // 11 come from one factory.
          case 2: // com.jalberix.wiatag.domain.event.EventObservable 
          return (T) EventFactoryModule_ProvideEventObservableFactory.provideEventObservable(singletonCImpl.eventFactoryModule, singletonCImpl.provideEventFactoryProvider.get());

          case 3: // com.jalberix.wiatag.domain.event.EventFactory 
          return (T) EventFactoryModule_ProvideEventFactoryFactory.provideEventFactory(singletonCImpl.eventFactoryModule);

          // Analytics depends only on context, so it can be built before or after any other
          // provider.
          case 4: // com.jalberix.wiatag.data.analytics.Analytics 
          return (T) ApplicationModule_ProvideAnalyticsFactory.provideAnalytics(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          // Ten arguments in fixed order, mixing memoized singletons with per-call objects.
          // Because DoubleCheck caches the repository, the two DAOs and the shared-factory
          // Preferences are fetched for it only on this first build.
          case 5: // com.jalberix.wiatag.domain.WiaTagRepository 
          return (T) RepositoryModule_ProvideWiaTagRepositoryFactory.provideWiaTagRepository(singletonCImpl.provideWiaTagKitSourceProvider.get(), singletonCImpl.provideWialonRemoteProvider.get(), singletonCImpl.daoSourceLocationsDao(), singletonCImpl.daoSourceChatDao(), singletonCImpl.provideLoggerProvider.get(), singletonCImpl.sharedPreferencesSourcePreferences(), singletonCImpl.provideDeviceDataSourceProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideEventObservableProvider.get(), singletonCImpl.provideMigrationHelperProvider.get());

          // The kit source and the Wialon remote in the next case each need only the raw
          // application context.
          case 6: // com.jalberix.wiatag.data.remote.WiaTagKitSource 
          return (T) RepositoryModule_ProvideWiaTagKitSourceFactory.provideWiaTagKitSource(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 7: // com.jalberix.wiatag.data.remote.wialonapi.WialonRemote 
          return (T) RepositoryModule_ProvideWialonRemoteFactory.provideWialonRemote(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 8: // com.jalberix.wiatag.data.DeviceDataProvider 
          return (T) RepositoryModule_ProvideDeviceDataSourceFactory.provideDeviceDataSource(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          // MigrationHelper is built without any arguments.
          case 9: // com.jalberix.wiatag.migration.MigrationHelper 
          return (T) RepositoryModule_ProvideMigrationHelperFactory.provideMigrationHelper();

          // AlarmsHelper depends only on context.
          case 10: // com.jalberix.wiatag.receivers.AlarmsHelper 
          return (T) ApplicationModule_ProvideAlarmsHelperFactory.provideAlarmsHelper(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          // Uses the eventFactoryModule and the cached EventFactory, the same pair that builds the
          // EventObservable in case 2.
          case 11: // com.jalberix.wiatag.domain.event.EventSubscriber 
          return (T) EventFactoryModule_ProvideEventSubscriberFactory.provideEventSubscriber(singletonCImpl.eventFactoryModule, singletonCImpl.provideEventFactoryProvider.get());

          // Unreachable while initialize() assigns only ids 0 to 11; an unknown id throws
          // AssertionError carrying that id.
          default: throw new AssertionError(id);
        }
      }
    }
  }
}
