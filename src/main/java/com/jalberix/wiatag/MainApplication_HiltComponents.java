package com.jalberix.wiatag;

import com.jalberix.wiatag.data.DeviceDataProvider;
import com.jalberix.wiatag.location.LocationFilter;
import com.jalberix.wiatag.presentation.MainActivity;
import com.jalberix.wiatag.presentation.MainActivity_GeneratedInjector;
import com.jalberix.wiatag.presentation.QrReaderFragment;
import com.jalberix.wiatag.presentation.QrReaderFragment_GeneratedInjector;
import com.jalberix.wiatag.presentation.SplashFragment;
import com.jalberix.wiatag.presentation.SplashFragment_GeneratedInjector;
import com.jalberix.wiatag.presentation.fcm.PushService;
import com.jalberix.wiatag.presentation.fcm.PushService_GeneratedInjector;
import com.jalberix.wiatag.presentation.screens.actions.BaseActionsFragment;
import com.jalberix.wiatag.presentation.screens.actions.BaseActionsFragment_GeneratedInjector;
import com.jalberix.wiatag.presentation.screens.login.CreateAndLoginFragment;
import com.jalberix.wiatag.presentation.screens.login.CreateAndLoginFragment_GeneratedInjector;
import com.jalberix.wiatag.presentation.screens.login.LoginFragment;
import com.jalberix.wiatag.presentation.screens.login.LoginFragment_GeneratedInjector;
import com.jalberix.wiatag.presentation.screens.login.OAuthFragment;
import com.jalberix.wiatag.presentation.screens.login.OAuthFragment_GeneratedInjector;
import com.jalberix.wiatag.presentation.screens.login.OAuthLocalFragment;
import com.jalberix.wiatag.presentation.screens.login.OAuthLocalFragment_GeneratedInjector;
import com.jalberix.wiatag.presentation.screens.login.UnitListFragment;
import com.jalberix.wiatag.presentation.screens.login.UnitListFragment_GeneratedInjector;
import com.jalberix.wiatag.presentation.screens.main.MainFragment;
import com.jalberix.wiatag.presentation.screens.main.SendImageFragment;
import com.jalberix.wiatag.presentation.screens.main.SendImageFragment_GeneratedInjector;
import com.jalberix.wiatag.presentation.screens.main.chat.ChatFragment;
import com.jalberix.wiatag.presentation.screens.main.map.MapFragment;
import com.jalberix.wiatag.presentation.screens.main.map.MapFragment_GeneratedInjector;
import com.jalberix.wiatag.presentation.screens.main.widgetsgrid.WidgetsGridFragment;
import com.jalberix.wiatag.presentation.screens.main.widgetsgrid.WidgetsGridFragment_GeneratedInjector;
import com.jalberix.wiatag.presentation.screens.onboarding.OnboardingFragment;
import com.jalberix.wiatag.presentation.screens.onboarding.OnboardingFragment_GeneratedInjector;
import com.jalberix.wiatag.presentation.screens.settings.CustomModeSettingsFragment;
import com.jalberix.wiatag.presentation.screens.settings.SendLogsFragment;
import com.jalberix.wiatag.presentation.screens.settings.SettingsFragment;
import com.jalberix.wiatag.presentation.screens.settings.WidgetsSettingsFragment;
import com.jalberix.wiatag.receivers.AlarmsHelper;
import com.jalberix.wiatag.receivers.BatteryLevelReceiver;
import com.jalberix.wiatag.receivers.BatteryLevelReceiver_GeneratedInjector;
import com.jalberix.wiatag.receivers.BootReceiver;
import com.jalberix.wiatag.receivers.BootReceiver_GeneratedInjector;
import com.jalberix.wiatag.receivers.CheckServiceReceiver;
import com.jalberix.wiatag.receivers.CheckServiceReceiver_GeneratedInjector;
import com.jalberix.wiatag.receivers.DozeModeReceiver;
import com.jalberix.wiatag.receivers.DozeModeReceiver_GeneratedInjector;
import com.jalberix.wiatag.receivers.HeartBeatCheckerReceiver;
import com.jalberix.wiatag.receivers.HeartBeatCheckerReceiver_GeneratedInjector;
import com.jalberix.wiatag.receivers.HeartBeatReceiver;
import com.jalberix.wiatag.receivers.HeartBeatReceiver_GeneratedInjector;
import com.jalberix.wiatag.receivers.LiteModeReceiver;
import com.jalberix.wiatag.receivers.LiteModeReceiver_GeneratedInjector;
import com.jalberix.wiatag.receivers.LocationProviderChangedReceiver;
import com.jalberix.wiatag.receivers.LocationProviderChangedReceiver_GeneratedInjector;
import com.jalberix.wiatag.receivers.NetworkChangeReceiver;
import com.jalberix.wiatag.receivers.NetworkChangeReceiver_GeneratedInjector;
import com.jalberix.wiatag.receivers.ProviderChangeReceiver;
import com.jalberix.wiatag.receivers.ProviderChangeReceiver_GeneratedInjector;
import com.jalberix.wiatag.receivers.RecognitionReceiver;
import com.jalberix.wiatag.receivers.RecognitionReceiver_GeneratedInjector;
import com.jalberix.wiatag.receivers.RegisterMessagesReceiver;
import com.jalberix.wiatag.receivers.RegisterMessagesReceiver_GeneratedInjector;
import com.jalberix.wiatag.receivers.RestoreRunningServiceReceiver;
import com.jalberix.wiatag.receivers.RestoreRunningServiceReceiver_GeneratedInjector;
import com.jalberix.wiatag.receivers.ScheduleReceiver;
import com.jalberix.wiatag.receivers.ScheduleReceiver_GeneratedInjector;
import com.jalberix.wiatag.receivers.StopServiceByCommandDurationReceiver;
import com.jalberix.wiatag.receivers.StopServiceByCommandDurationReceiver_GeneratedInjector;
import com.jalberix.wiatag.receivers.WakeAfterDozeReceiver;
import com.jalberix.wiatag.receivers.WakeAfterDozeReceiver_GeneratedInjector;
import com.jalberix.wiatag.services.ActionsBaseService;
import com.jalberix.wiatag.services.ActionsBaseService_GeneratedInjector;
import com.jalberix.wiatag.services.ChatMessageService;
import com.jalberix.wiatag.services.ChatMessageService_GeneratedInjector;
import com.jalberix.wiatag.services.CurrentLocationService;
import com.jalberix.wiatag.services.CurrentLocationService_GeneratedInjector;
import com.jalberix.wiatag.services.LiteModeService;
import com.jalberix.wiatag.services.LiteModeService_GeneratedInjector;
import com.jalberix.wiatag.services.LocationTrackingService;
import com.jalberix.wiatag.services.LocationTrackingService_GeneratedInjector;
import com.jalberix.wiatag.services.LogService;
import com.jalberix.wiatag.services.LogService_GeneratedInjector;
import com.jalberix.wiatag.services.SendBleService;
import com.jalberix.wiatag.services.SendBleService_GeneratedInjector;
import com.jalberix.wiatag.services.SendImageService;
import com.jalberix.wiatag.services.SendImageService_GeneratedInjector;
import com.jalberix.wiatag.services.SendNFCService;
import com.jalberix.wiatag.services.SendNFCService_GeneratedInjector;
import com.jalberix.wiatag.services.SendQRService;
import com.jalberix.wiatag.services.SendQRService_GeneratedInjector;
import com.jalberix.wiatag.services.SendStatusService;
import com.jalberix.wiatag.services.SendStatusService_GeneratedInjector;
import com.jalberix.wiatag.services.SosService;
import com.jalberix.wiatag.services.SosService_GeneratedInjector;
import com.jalberix.wiatag.services.TrackingEntryPoint;
import com.jalberix.wiatag.services.UpdateConfigService;
import com.jalberix.wiatag.services.UpdateConfigService_GeneratedInjector;
import com.jalberix.wiatag.utils.WiaTagLogger;
import com.jalberix.wiatag.viewmodels.LocationServiceModel;
import com.jalberix.wiatag.widgets.WidgetJobService;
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
    private MainApplication_HiltComponents() {
    }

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
        public abstract void injectMainApplication(MainApplication mainApplication);

        public abstract void injectBatteryLevelReceiver(BatteryLevelReceiver batteryLevelReceiver);

        public abstract void injectBootReceiver(BootReceiver bootReceiver);

        public abstract void injectCheckServiceReceiver(CheckServiceReceiver checkServiceReceiver);

        public abstract void injectDozeModeReceiver(DozeModeReceiver dozeModeReceiver);

        public abstract void injectHeartBeatCheckerReceiver(
                HeartBeatCheckerReceiver heartBeatCheckerReceiver);

        public abstract void injectHeartBeatReceiver(HeartBeatReceiver heartBeatReceiver);

        public abstract void injectLiteModeReceiver(LiteModeReceiver liteModeReceiver);

        public abstract void injectLocationProviderChangedReceiver(
                LocationProviderChangedReceiver locationProviderChangedReceiver);

        public abstract void injectNetworkChangeReceiver(NetworkChangeReceiver networkChangeReceiver);

        public abstract void injectProviderChangeReceiver(
                ProviderChangeReceiver providerChangeReceiver);

        public abstract void injectRecognitionReceiver(RecognitionReceiver recognitionReceiver);

        public abstract void injectRegisterMessagesReceiver(
                RegisterMessagesReceiver registerMessagesReceiver);

        public abstract void injectRestoreRunningServiceReceiver(
                RestoreRunningServiceReceiver restoreRunningServiceReceiver);

        public abstract void injectScheduleReceiver(ScheduleReceiver scheduleReceiver);

        public abstract void injectStopServiceByCommandDurationReceiver(
                StopServiceByCommandDurationReceiver stopServiceByCommandDurationReceiver);

        public abstract void injectWakeAfterDozeReceiver(WakeAfterDozeReceiver wakeAfterDozeReceiver);

        // TrackingEntryPoint: what the tracking service reads through EntryPointAccessors
        public abstract LocationFilter locationFilter();

        public abstract WiaTagLogger wiaTagLogger();

        public abstract DeviceDataProvider deviceDataProvider();

        public abstract LocationServiceModel serviceModel();

        public abstract AlarmsHelper alarmsHelper();
    }

    public abstract static class ActivityRetainedC implements ActivityRetainedComponent,
            GeneratedComponent,
            ActivityComponentManager.ActivityComponentBuilderEntryPoint,
            HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint {

        public interface Builder extends ActivityRetainedComponentBuilder {
        }
    }

    public abstract static class ActivityC implements ActivityComponent, GeneratedComponent,
            MainActivity_GeneratedInjector,
            DefaultViewModelFactories.ActivityEntryPoint,
            HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
            FragmentComponentManager.FragmentComponentBuilderEntryPoint,
            ViewComponentManager.ViewComponentBuilderEntryPoint {
        public abstract void injectMainActivity(MainActivity mainActivity);

        public interface Builder extends ActivityComponentBuilder {
        }
    }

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
        public abstract void injectQrReaderFragment(QrReaderFragment qrReaderFragment);

        public abstract void injectBaseActionsFragment(BaseActionsFragment baseActionsFragment);

        public abstract void injectCreateAndLoginFragment(
                CreateAndLoginFragment createAndLoginFragment);

        public abstract void injectLoginFragment(LoginFragment loginFragment);

        public abstract void injectOAuthFragment(OAuthFragment oAuthFragment);

        public abstract void injectUnitListFragment(UnitListFragment unitListFragment);

        public abstract void injectMainFragment(MainFragment mainFragment);

        public abstract void injectSendImageFragment(SendImageFragment sendImageFragment);

        public abstract void injectChatFragment(ChatFragment chatFragment);

        public abstract void injectMapFragment(MapFragment mapFragment);

        public abstract void injectWidgetsGridFragment(WidgetsGridFragment widgetsGridFragment);

        public abstract void injectOnboardingFragment(OnboardingFragment onboardingFragment);

        public abstract void injectCustomModeSettingsFragment(
                CustomModeSettingsFragment customModeSettingsFragment);

        public abstract void injectSendLogsFragment(SendLogsFragment sendLogsFragment);

        public abstract void injectSettingsFragment(SettingsFragment settingsFragment);

        public abstract void injectWidgetsSettingsFragment(
                WidgetsSettingsFragment widgetsSettingsFragment);

        public abstract void injectOAuthLocalFragment(OAuthLocalFragment oAuthLocalFragment);

        public abstract void injectSplashFragment(SplashFragment splashFragment);

        public interface Builder extends FragmentComponentBuilder {
        }
    }

    public abstract static class ViewWithFragmentC implements ViewWithFragmentComponent,
            GeneratedComponent {

        public interface Builder extends ViewWithFragmentComponentBuilder {
        }
    }

    public abstract static class ViewC implements ViewComponent, GeneratedComponent {

        public interface Builder extends ViewComponentBuilder {
        }
    }

    public abstract static class ViewModelC implements ViewModelComponent, GeneratedComponent,
            HiltViewModelFactory.ViewModelFactoriesEntryPoint {

        public interface Builder extends ViewModelComponentBuilder {
        }
    }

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
        public abstract void injectPushService(PushService pushService);

        public abstract void injectActionsBaseService(ActionsBaseService actionsBaseService);

        public abstract void injectChatMessageService(ChatMessageService chatMessageService);

        public abstract void injectCurrentLocationService(
                CurrentLocationService currentLocationService);

        public abstract void injectLiteModeService(LiteModeService liteModeService);

        public abstract void injectLocationTrackingService(
                LocationTrackingService locationTrackingService);

        public abstract void injectLogService(LogService logService);

        public abstract void injectSendBleService(SendBleService sendBleService);

        public abstract void injectSendImageService(SendImageService sendImageService);

        public abstract void injectSendNFCService(SendNFCService sendNFCService);

        public abstract void injectSendQRService(SendQRService sendQRService);

        public abstract void injectSendStatusService(SendStatusService sendStatusService);

        public abstract void injectSosService(SosService sosService);

        public abstract void injectUpdateConfigService(UpdateConfigService updateConfigService);

        public abstract void injectWidgetJobService(WidgetJobService widgetJobService);

        public interface Builder extends ServiceComponentBuilder {
        }
    }
}
