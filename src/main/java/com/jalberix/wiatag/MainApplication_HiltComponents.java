/*
 * Declares one abstract component class per Hilt scope, each listing the interfaces its concrete
 * class must satisfy. The builder entry points fix each component's parent: SingletonC hands out
 * ActivityRetainedC and ServiceC builders, ActivityRetainedC hands out ActivityC builders,
 * ActivityC hands out FragmentC and ViewC builders, and FragmentC hands out ViewWithFragmentC
 * builders. Hilt's managers cast a parent to one of these entry points to reach a child builder,
 * and cast a component to a class's X_GeneratedInjector to inject that class. So each injector
 * interface must appear on the component that the class's base casts to.
 */
package com.jalberix.wiatag;

import com.jalberix.wiatag.presentation.MainActivity_GeneratedInjector;
import com.jalberix.wiatag.presentation.QrReaderFragment_GeneratedInjector;
import com.jalberix.wiatag.presentation.SplashFragment_GeneratedInjector;
import com.jalberix.wiatag.presentation.fcm.PushService_GeneratedInjector;
import com.jalberix.wiatag.presentation.screens.actions.BaseActionsFragment_GeneratedInjector;
import com.jalberix.wiatag.presentation.screens.login.CreateAndLoginFragment_GeneratedInjector;
import com.jalberix.wiatag.presentation.screens.login.LoginFragment_GeneratedInjector;
import com.jalberix.wiatag.presentation.screens.login.OAuthFragment_GeneratedInjector;
import com.jalberix.wiatag.presentation.screens.login.OAuthLocalFragment_GeneratedInjector;
import com.jalberix.wiatag.presentation.screens.login.UnitListFragment_GeneratedInjector;
import com.jalberix.wiatag.presentation.screens.main.MainFragment;
import com.jalberix.wiatag.presentation.screens.main.SendImageFragment_GeneratedInjector;
import com.jalberix.wiatag.presentation.screens.main.chat.ChatFragment;
import com.jalberix.wiatag.presentation.screens.main.map.MapFragment_GeneratedInjector;
import com.jalberix.wiatag.presentation.screens.main.widgetsgrid.WidgetsGridFragment_GeneratedInjector;
import com.jalberix.wiatag.presentation.screens.onboarding.OnboardingFragment_GeneratedInjector;
import com.jalberix.wiatag.presentation.screens.settings.CustomModeSettingsFragment;
import com.jalberix.wiatag.presentation.screens.settings.SendLogsFragment;
import com.jalberix.wiatag.presentation.screens.settings.SettingsFragment;
import com.jalberix.wiatag.presentation.screens.settings.WidgetsSettingsFragment;
import com.jalberix.wiatag.receivers.BatteryLevelReceiver_GeneratedInjector;
import com.jalberix.wiatag.receivers.BootReceiver_GeneratedInjector;
import com.jalberix.wiatag.receivers.CheckServiceReceiver_GeneratedInjector;
import com.jalberix.wiatag.receivers.DozeModeReceiver_GeneratedInjector;
import com.jalberix.wiatag.receivers.HeartBeatCheckerReceiver_GeneratedInjector;
import com.jalberix.wiatag.receivers.HeartBeatReceiver_GeneratedInjector;
import com.jalberix.wiatag.receivers.LiteModeReceiver_GeneratedInjector;
import com.jalberix.wiatag.receivers.LocationProviderChangedReceiver_GeneratedInjector;
import com.jalberix.wiatag.receivers.NetworkChangeReceiver_GeneratedInjector;
import com.jalberix.wiatag.receivers.ProviderChangeReceiver_GeneratedInjector;
import com.jalberix.wiatag.receivers.RecognitionReceiver_GeneratedInjector;
import com.jalberix.wiatag.receivers.RegisterMessagesReceiver_GeneratedInjector;
import com.jalberix.wiatag.receivers.RestoreRunningServiceReceiver_GeneratedInjector;
import com.jalberix.wiatag.receivers.ScheduleReceiver_GeneratedInjector;
import com.jalberix.wiatag.receivers.StopServiceByCommandDurationReceiver_GeneratedInjector;
import com.jalberix.wiatag.receivers.WakeAfterDozeReceiver_GeneratedInjector;
import com.jalberix.wiatag.services.ActionsBaseService_GeneratedInjector;
import com.jalberix.wiatag.services.ChatMessageService_GeneratedInjector;
import com.jalberix.wiatag.services.CurrentLocationService_GeneratedInjector;
import com.jalberix.wiatag.services.LiteModeService_GeneratedInjector;
import com.jalberix.wiatag.services.LocationTrackingService_GeneratedInjector;
import com.jalberix.wiatag.services.LogService_GeneratedInjector;
import com.jalberix.wiatag.services.SendBleService_GeneratedInjector;
import com.jalberix.wiatag.services.SendImageService_GeneratedInjector;
import com.jalberix.wiatag.services.SendNFCService_GeneratedInjector;
import com.jalberix.wiatag.services.SendQRService_GeneratedInjector;
import com.jalberix.wiatag.services.SendStatusService_GeneratedInjector;
import com.jalberix.wiatag.services.SosService_GeneratedInjector;
import com.jalberix.wiatag.services.TrackingEntryPoint;
import com.jalberix.wiatag.services.UpdateConfigService_GeneratedInjector;
import com.jalberix.wiatag.widgets.WidgetJobService_GeneratedInjector;

import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

/**
 * The component hierarchy of the app, as Hilt 2.50 declares it for MainApplication. Each component
 * implements the entry points Hilt's runtime casts it to and the X_GeneratedInjector interfaces of
 * the classes whose Hilt bases inject through it; DaggerMainApplication_HiltComponents_SingletonC
 * implements them all.
 */
public final class MainApplication_HiltComponents {
    /**
     * The private constructor means the class is never instantiated; it only groups the nested
     * component types.
     */
    private MainApplication_HiltComponents() {
    }

    /**
     * The root of the tree; Hilt_MainApplication builds it through its component manager. Besides
     * the application's own injector, it carries the injector of every broadcast receiver listed
     * here, so those receivers take their fields from this component. TrackingEntryPoint is the
     * one entry point declared in the app itself, and its accessors become reachable from this
     * component.
     */
    public abstract static class SingletonC implements SingletonComponent, GeneratedComponent,
            MainApplication_GeneratedInjector,
            FragmentGetContextFix.FragmentGetContextFixEntryPoint,
            HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
            ServiceComponentManager.ServiceComponentBuilderEntryPoint,
            TrackingEntryPoint,
            BatteryLevelReceiver_GeneratedInjector,
            BootReceiver_GeneratedInjector,
            CheckServiceReceiver_GeneratedInjector,
            DozeModeReceiver_GeneratedInjector,
            HeartBeatCheckerReceiver_GeneratedInjector,
            HeartBeatReceiver_GeneratedInjector,
            LiteModeReceiver_GeneratedInjector,
            LocationProviderChangedReceiver_GeneratedInjector,
            NetworkChangeReceiver_GeneratedInjector,
            ProviderChangeReceiver_GeneratedInjector,
            RecognitionReceiver_GeneratedInjector,
            RegisterMessagesReceiver_GeneratedInjector,
            RestoreRunningServiceReceiver_GeneratedInjector,
            ScheduleReceiver_GeneratedInjector,
            StopServiceByCommandDurationReceiver_GeneratedInjector,
            WakeAfterDozeReceiver_GeneratedInjector {
    }

    /**
     * Hilt's retained scope, which outlives configuration changes. It is the parent ActivityC
     * builders come from, and its lifecycle entry point exposes Hilt's retained lifecycle handle.
     */
    public abstract static class ActivityRetainedC implements ActivityRetainedComponent,
            GeneratedComponent,
            ActivityComponentManager.ActivityComponentBuilderEntryPoint,
            HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint {

        /**
         * Empty: it adds only this type to ActivityRetainedComponentBuilder, and the parent's
         * entry point returns it.
         */
        public interface Builder extends ActivityRetainedComponentBuilder {
        }
    }

    /**
     * The per-activity component, where MainActivity is the only injector listed. Its entry points
     * supply the default view-model factories, the activity view-model creator, and the builders
     * for FragmentC and ViewC.
     */
    public abstract static class ActivityC implements ActivityComponent, GeneratedComponent,
            MainActivity_GeneratedInjector,
            DefaultViewModelFactories.ActivityEntryPoint,
            HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
            FragmentComponentManager.FragmentComponentBuilderEntryPoint,
            ViewComponentManager.ViewComponentBuilderEntryPoint {

        /**
         * Empty like the other builders; FragmentC and ViewC are built through components reached
         * from this one.
         */
        public interface Builder extends ActivityComponentBuilder {
        }
    }

    /**
     * The per-fragment component, a child of ActivityC and the parent of ViewWithFragmentC. The
     * fragments named in the list inject through their X_GeneratedInjector interfaces, and the six
     * methods below cover further fragments with methods declared on the class itself.
     */
    public abstract static class FragmentC implements FragmentComponent, GeneratedComponent,
            DefaultViewModelFactories.FragmentEntryPoint,
            ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint,
            QrReaderFragment_GeneratedInjector,
            BaseActionsFragment_GeneratedInjector,
            CreateAndLoginFragment_GeneratedInjector,
            LoginFragment_GeneratedInjector,
            OAuthFragment_GeneratedInjector,
            OAuthLocalFragment_GeneratedInjector,
            UnitListFragment_GeneratedInjector,
            SendImageFragment_GeneratedInjector,
            MapFragment_GeneratedInjector,
            WidgetsGridFragment_GeneratedInjector,
            OnboardingFragment_GeneratedInjector,
            SplashFragment_GeneratedInjector {

        /**
         * Each method is abstract, so the concrete component must implement it; the argument is
         * the fragment whose fields it fills.
         */
        public abstract void injectMainFragment(MainFragment mainFragment);

        public abstract void injectChatFragment(ChatFragment chatFragment);

        public abstract void injectCustomModeSettingsFragment(
                CustomModeSettingsFragment customModeSettingsFragment);

        public abstract void injectSendLogsFragment(SendLogsFragment sendLogsFragment);

        public abstract void injectSettingsFragment(SettingsFragment settingsFragment);

        public abstract void injectWidgetsSettingsFragment(
                WidgetsSettingsFragment widgetsSettingsFragment);

        /**
         * Returned by the entry point on ActivityC when a fragment needs its component.
         */
        public interface Builder extends FragmentComponentBuilder {
        }
    }

    /**
     * The component for views bound to a fragment; it lists no injector or entry point, so only
     * its builder matters here.
     */
    public abstract static class ViewWithFragmentC implements ViewWithFragmentComponent,
            GeneratedComponent {

        public interface Builder extends ViewWithFragmentComponentBuilder {
        }
    }

    /**
     * Like ViewWithFragmentC, but for views tied only to an activity; its builder is reached
     * through ActivityC.
     */
    public abstract static class ViewC implements ViewComponent, GeneratedComponent {

        public interface Builder extends ViewComponentBuilder {
        }
    }

    /**
     * The per-view-model component; its one entry point gives HiltViewModelFactory the view-model
     * providers.
     */
    public abstract static class ViewModelC implements ViewModelComponent, GeneratedComponent,
            HiltViewModelFactory.ViewModelFactoriesEntryPoint {

        public interface Builder extends ViewModelComponentBuilder {
        }
    }

    /**
     * The per-service component, built through SingletonC's service builder entry point; every
     * service injector in the app's list is on it, including the push service and the widget job
     * service.
     */
    public abstract static class ServiceC implements ServiceComponent, GeneratedComponent,
            PushService_GeneratedInjector,
            ActionsBaseService_GeneratedInjector,
            ChatMessageService_GeneratedInjector,
            CurrentLocationService_GeneratedInjector,
            LiteModeService_GeneratedInjector,
            LocationTrackingService_GeneratedInjector,
            LogService_GeneratedInjector,
            SendBleService_GeneratedInjector,
            SendImageService_GeneratedInjector,
            SendNFCService_GeneratedInjector,
            SendQRService_GeneratedInjector,
            SendStatusService_GeneratedInjector,
            SosService_GeneratedInjector,
            UpdateConfigService_GeneratedInjector,
            WidgetJobService_GeneratedInjector {

        /**
         * Empty like the other builders; the parent's entry point returns this type.
         */
        public interface Builder extends ServiceComponentBuilder {
        }
    }
}
