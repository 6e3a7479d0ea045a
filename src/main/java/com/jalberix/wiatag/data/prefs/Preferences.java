/*
 * Wraps one SharedPreferences file with typed getters and setters, each with its own default for a
 * missing key. Object values such as credentials, config, widgets, locations and the last saved
 * message are stored as Gson JSON strings. They are read back through fromJson, which turns a
 * missing or unparsable value into null. Most writes use apply and return at once, while setConfig
 * and clear use commit so that the change is on disk before they go on. setConfig is the one
 * method that does more than store: it posts events to the shared EventObservable.
 */
package com.jalberix.wiatag.data.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalberix.wiatag.data.WiaTagRepositoryImpl;
import com.jalberix.wiatag.data.analytics.Analytics;
import com.jalberix.wiatag.data.db.MessageEntity;
import com.jalberix.wiatag.data.models.BleWidget;
import com.jalberix.wiatag.data.models.Config;
import com.jalberix.wiatag.data.models.LocationDto;
import com.jalberix.wiatag.data.models.Widgets;
import com.jalberix.wiatag.data.models.WidgetModel;
import com.jalberix.wiatag.data.models.WidgetModel.Companion.WidgetType;
import com.jalberix.wiatag.domain.event.Event;
import com.jalberix.wiatag.domain.event.EventObservable;
import com.jalberix.wiatag.domain.model.Credentials;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import kotlin.Pair;

/**
 * The app's settings and state, kept in the SharedPreferences file "unit_preferences". Some keys
 * are also read and written directly by other code, under the names of the public constants.
 * Written in Java because callers use both the getter and the property form of its members.
 */
public class Preferences {
    public static final String PREFERENCES_NAME = "unit_preferences";

    /**
     * Other code passes these strings to the same file, so changing a value makes it lose what was
     * already stored under the old name.
     */
    public static final String KEY_SERVER_URL = "KEY_SERVER_URL";
    public static final String KEY_CREDENTIALS = "KEY_CREDENTIALS";
    public static final String KEY_AUTH_TOKEN = "key_auth_token";
    public static final String KEY_WIALON_USER_NAME = "key_wialon_user_name";
    public static final String KEY_IS_NFC_ENABLE = "key_is_nfc_enable";
    public static final String KEY_IS_NFC_AUTOSEND_ENABLE = "key_is_nfc_autosend_enable";
    public static final String KEY_SCHEDULE_ENABLED_BY_USER = "key_schedule_enabled_by_user";
    public static final String KEY_BLE_UUID = "key_ble_uuid";
    public static final String KEY_BLE_STATUS = "key_ble_status";

    // Runs and tests point the fixed server addresses at another machine (e.g. 127.0.0.1) by
    // setting these keys; unset, the addresses named in the code are used.
    public static final String KEY_TRACKER_HOST = "key_tracker_host";
    public static final String KEY_TRACKER_PORT = "key_tracker_port";
    public static final String KEY_API_URL = "key_api_url";
    public static final String KEY_APP_ID = "key_app_id";

    /**
     * These strings are the names stored on the device, so changing one makes the old value
     * unreadable, and the getter then returns its default.
     */
    private static final String KEY_IS_MIGRATION_NEEDED = "key_is_migration_needed";
    private static final String KEY_FCM_TOKEN = "key_fcm_token";
    private static final String KEY_STATUS_TO_SEND_NAME = "key_status_to_send_name";
    private static final String KEY_STATUS_TO_SEND_INDEX = "key_status_to_send_index";
    private static final String KEY_LAST_ERROR = "key_last_error";
    private static final String KEY_SYSTEM_LOCATION_SERVICE_STATE = "key_system_location_service_state";
    private static final String KEY_CURRENT_SCREEN = "key_current_screen";
    private static final String KEY_LAST_STATUS_NAME = "key_last_status_name";
    private static final String KEY_LAST_STATUS_TIME = "key_last_status_time";
    private static final String KEY_CONFIG = "key_config";
    private static final String KEY_CONFIG_NOT_SENT = "key_config_not_sent";
    private static final String KEY_SID = "key_sid";
    private static final String KEY_USER_ID = "key_user_id";
    private static final String KEY_HW_IP = "key_hw_ip";
    private static final String KEY_UNIT_PORT = "key_unit_port";
    private static final String KEY_LAST_SENT_TIME = "key_last_sent_time";
    private static final String KEY_USE_FCM = "key_use_fcm";
    private static final String KEY_USE_TCP = "key_use_tcp";
    private static final String KEY_WIDGETS = "key_widgets";
    private static final String KEY_CURRENT_MAP_LAYER = "key_current_map_layer";
    private static final String KEY_WHITE_LIST_CHECKED = "key_white_list_checked";
    private static final String KEY_WHITE_LIST_DONE_CLICKED = "key_white_list_done_clicked";
    private static final String KEY_CHINA_CHECKED = "key_china_checked";
    private static final String KEY_CHINA_DONE_CLICKED = "key_china_done_clicked";
    private static final String KEY_SKIP_CLICKED = "key_skip_clicked";
    private static final String KEY_LOCATION_SETTING_ENABLED = "key_location_setting_enabled";
    private static final String KEY_LAST_SEND_HEART_BEAT_TIME = "key_last_send_heart_beat_time";
    private static final String KEY_TIME_TO_STOP_BY_COMMAND_INTERVAL = "key_time_to_stop_by_command_interval";
    private static final String KEY_LATEST_OBTAINED_LOCATION = "key_latest_obtained_location";
    private static final String KEY_LAST_SAVED_LOCATION = "key_last_saved_location";

    // Kept by clear(): the migration is not run again, and the device's token and the server
    // settings outlive a logout.
    private static final List<String> KEYS_KEPT_ON_CLEAR = Arrays.asList(KEY_IS_MIGRATION_NEEDED,
            KEY_FCM_TOKEN, KEY_TRACKER_HOST, KEY_TRACKER_PORT, KEY_API_URL, KEY_APP_ID);

    private final SharedPreferences preferences;
    /**
     * Only setConfig uses this, to announce changes.
     */
    private final EventObservable eventObservable;
    private final Gson gson = new Gson();

    public Preferences(Context context, EventObservable eventObservable, Analytics analytics) {
        // MODE_PRIVATE keeps the file to this app.
        this.preferences = context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
        this.eventObservable = eventObservable;
    }

    /**
     * Defaults to true, so a file without the key reports that migration is needed until
     * setMigrationNeeded(false) is called; clear keeps this key.
     */
    public boolean isMigrationNeeded() {
        return preferences.getBoolean(KEY_IS_MIGRATION_NEEDED, true);
    }

    public void setMigrationNeeded(boolean migrationNeeded) {
        preferences.edit().putBoolean(KEY_IS_MIGRATION_NEEDED, migrationNeeded).apply();
    }

    public boolean isNFCEnabled() {
        return preferences.getBoolean(KEY_IS_NFC_ENABLE, false);
    }

    public void setNFCEnabled(boolean enabled) {
        preferences.edit().putBoolean(KEY_IS_NFC_ENABLE, enabled).apply();
    }

    /**
     * Autosend defaults to on, while NFC itself defaults to off.
     */
    public boolean isNFCAutosendEnabled() {
        return preferences.getBoolean(KEY_IS_NFC_AUTOSEND_ENABLE, true);
    }

    public void setNFCAutosendEnabled(boolean enabled) {
        preferences.edit().putBoolean(KEY_IS_NFC_AUTOSEND_ENABLE, enabled).apply();
    }

    @Nullable
    public String getFcmToken() {
        return preferences.getString(KEY_FCM_TOKEN, null);
    }

    public void setFcmToken(@Nullable String fcmToken) {
        // Passing null removes the key, as putString does with a null value; the same holds for
        // every nullable string setter below.
        preferences.edit().putString(KEY_FCM_TOKEN, fcmToken).apply();
    }

    @Nullable
    public Credentials getCredentials() {
        // Null when nothing is stored or when the stored JSON no longer parses as Credentials.
        return fromJson(preferences.getString(KEY_CREDENTIALS, null), Credentials.class);
    }

    public void setCredentials(@Nullable Credentials credentials) {
        preferences.edit().putString(KEY_CREDENTIALS, credentials == null ? null : gson.toJson(credentials)).apply();
    }

    /** The status sent with each message, with its index; null while none is selected. */
    @Nullable
    public Pair<String, Integer> getStatusToSendConfig() {
        // A missing or empty name gives null whatever index is stored; otherwise a missing index
        // reads as -1.
        String name = preferences.getString(KEY_STATUS_TO_SEND_NAME, "");
        if (name == null || name.isEmpty()) {
            return null;
        }
        return new Pair<>(name, preferences.getInt(KEY_STATUS_TO_SEND_INDEX, -1));
    }

    public void setStatusToSendConfig(String name, int index) {
        // Both keys go through one editor, so they are written together.
        preferences.edit()
                .putString(KEY_STATUS_TO_SEND_NAME, name)
                .putInt(KEY_STATUS_TO_SEND_INDEX, index)
                .apply();
    }

    @Nullable
    public String getLastError() {
        // Null until saveError stores a message; saving null clears it.
        return preferences.getString(KEY_LAST_ERROR, null);
    }

    public void saveError(@Nullable String message) {
        preferences.edit().putString(KEY_LAST_ERROR, message).apply();
    }

    /** -1 until the state was first read. */
    public int getSystemLocationServiceState() {
        return preferences.getInt(KEY_SYSTEM_LOCATION_SERVICE_STATE, -1);
    }

    public void setSystemLocationServiceState(int state) {
        preferences.edit().putInt(KEY_SYSTEM_LOCATION_SERVICE_STATE, state).apply();
    }

    public int getCurrentScreen() {
        return preferences.getInt(KEY_CURRENT_SCREEN, 0);
    }

    public void setCurrentScreen(int screen) {
        preferences.edit().putInt(KEY_CURRENT_SCREEN, screen).apply();
    }

    /** The last status sent and when (ms), or null and 0. */
    @NonNull
    public Pair<String, Long> getLastStatus() {
        return new Pair<>(preferences.getString(KEY_LAST_STATUS_NAME, null),
                preferences.getLong(KEY_LAST_STATUS_TIME, 0));
    }

    public void saveLastStatus(@Nullable String name) {
        // The time is taken here, when the status is saved. A null name removes the name key but
        // still records a time, so getLastStatus then gives null with that time.
        preferences.edit()
                .putString(KEY_LAST_STATUS_NAME, name)
                .putLong(KEY_LAST_STATUS_TIME, System.currentTimeMillis())
                .apply();
    }

    @NonNull
    public Config getConfig() {
        // A missing or unreadable config yields a new default Config, so callers never get null.
        Config config = fromJson(preferences.getString(KEY_CONFIG, null), Config.class);
        return config == null ? new Config() : config;
    }

    /**
     * Stores the config and tells the screens. A changed beacon id is stored as the BLE uuid and
     * announced, so that BLE restarts with it.
     */
    public void setConfig(Context context, Config config) {
        // commit writes to disk before returning, so the config is stored before any event goes
        // out.
        preferences.edit().putString(KEY_CONFIG, gson.toJson(config)).commit();
        // A missing widget list, a missing BLE widget and a null bleid all count as an empty uuid.
        String bleUuid = "";
        Widgets widgets = config.getWidgetsList() == null ? null : config.getWidgetsList().getWidgets();
        BleWidget ble = widgets == null ? null : widgets.getBle();
        if (ble != null && ble.getBleid() != null) {
            bleUuid = ble.getBleid();
        }
        // Compared with the stored uuid before it is overwritten. With nothing stored yet,
        // getBleUUID gives its default, so a config whose bleid is "abc" differs and fires
        // BLE_CONFIG_CHANGED; passing the same config again fires only SETTINGS_UPDATE.
        if (!bleUuid.equals(getBleUUID())) {
            preferences.edit().putString(KEY_BLE_UUID, bleUuid).commit();
            eventObservable.notify(Event.BLE_CONFIG_CHANGED);
        }
        // Sent on every call, after any BLE event, whether or not anything changed.
        eventObservable.notify(Event.SETTINGS_UPDATE);
    }

    /** The beacon's region state (0 out, 1 in, -1 error), or null before any. */
    @Nullable
    public Integer getBleStatusToSend() {
        // contains is checked first because getInt needs a default and -1 is also a real state; a
        // missing key gives null.
        return preferences.contains(KEY_BLE_STATUS) ? preferences.getInt(KEY_BLE_STATUS, -1) : null;
    }

    @NonNull
    public String getBleUUID() {
        return Objects.requireNonNull(preferences.getString(KEY_BLE_UUID, ""));
    }

    @NonNull
    public Pair<Credentials, Config> getCredentialsAndConfig() {
        // The credentials may be null; the config never is.
        return new Pair<>(getCredentials(), getConfig());
    }

    @NonNull
    public String getServerUrl() {
        // Falls back to the repository's MAIN_URL when no URL is stored, including after clear,
        // which removes this key.
        return Objects.requireNonNull(preferences.getString(KEY_SERVER_URL, WiaTagRepositoryImpl.MAIN_URL));
    }

    public void setServerUrl(String serverUrl) {
        preferences.edit().putString(KEY_SERVER_URL, serverUrl).apply();
    }

    @Nullable
    public String getSid() {
        return preferences.getString(KEY_SID, null);
    }

    public void setSid(@Nullable String sid) {
        preferences.edit().putString(KEY_SID, sid).apply();
    }

    @Nullable
    public Long getUserId() {
        // contains lets 0 be a real id, while a missing key gives null.
        return preferences.contains(KEY_USER_ID) ? preferences.getLong(KEY_USER_ID, 0) : null;
    }

    public void setUserId(@Nullable Long userId) {
        // Null removes the key rather than storing a sentinel value, so getUserId reads null
        // again.
        if (userId == null) {
            preferences.edit().remove(KEY_USER_ID).apply();
        } else {
            preferences.edit().putLong(KEY_USER_ID, userId).apply();
        }
    }

    @Nullable
    public String getHwIp() {
        return preferences.getString(KEY_HW_IP, null);
    }

    public void setHwIp(@Nullable String hwIp) {
        preferences.edit().putString(KEY_HW_IP, hwIp).apply();
    }

    public int getUnitPort() {
        return preferences.getInt(KEY_UNIT_PORT, 0);
    }

    public void setUnitPort(int unitPort) {
        preferences.edit().putInt(KEY_UNIT_PORT, unitPort).apply();
    }

    @Nullable
    public String getWialonUserName() {
        return preferences.getString(KEY_WIALON_USER_NAME, null);
    }

    public void setWialonUserName(@Nullable String wialonUserName) {
        preferences.edit().putString(KEY_WIALON_USER_NAME, wialonUserName).apply();
    }

    /** Drops the unit's session and settings, keeping only KEYS_KEPT_ON_CLEAR. */
    public boolean clear() {
        // The keys are taken from getAll, every key not kept is removed in one editor, and commit
        // writes them all at once, returning false if the write fails. For example, with KEY_SID
        // and KEY_FCM_TOKEN stored, only KEY_SID is removed.
        SharedPreferences.Editor editor = preferences.edit();
        for (String key : preferences.getAll().keySet()) {
            if (!KEYS_KEPT_ON_CLEAR.contains(key)) {
                editor.remove(key);
            }
        }
        return editor.commit();
    }

    public boolean isConfigNotSent() {
        return preferences.getBoolean(KEY_CONFIG_NOT_SENT, false);
    }

    public void setConfigNotSent(boolean configNotSent) {
        preferences.edit().putBoolean(KEY_CONFIG_NOT_SENT, configNotSent).apply();
    }

    /**
     * 0 until saveLastSentTime records a time.
     */
    public long getLastSentTime() {
        return preferences.getLong(KEY_LAST_SENT_TIME, 0);
    }

    public void saveLastSentTime(long time) {
        preferences.edit().putLong(KEY_LAST_SENT_TIME, time).apply();
    }

    /** Whether server commands come by FCM (first) and by TCP (second). */
    @NonNull
    public Pair<Boolean, Boolean> getPushState() {
        // Both default to true, so with nothing stored both ways are on.
        return new Pair<>(preferences.getBoolean(KEY_USE_FCM, true), preferences.getBoolean(KEY_USE_TCP, true));
    }

    public void setPushState(boolean useFcm, boolean useTcp) {
        // Both flags are written through one editor.
        preferences.edit().putBoolean(KEY_USE_FCM, useFcm).putBoolean(KEY_USE_TCP, useTcp).apply();
    }

    /** The widgets' order and visibility; every widget, in the default order, until set. */
    @NonNull
    public List<WidgetModel> getWidgets() {
        // The TypeToken keeps the element type, so Gson builds WidgetModel objects rather than
        // maps. A missing or unreadable list gives the default; a stored list comes back as saved
        // and is not merged with the current widget types.
        List<WidgetModel> widgets = fromJson(preferences.getString(KEY_WIDGETS, null),
                new TypeToken<List<WidgetModel>>() { }.getType());
        if (widgets == null) {
            widgets = new ArrayList<>();
            for (WidgetType type : WidgetType.values()) {
                if (type != WidgetType.UNDEFINED) {
                    // Positions follow the enum order from 0, because widgets.size() is read
                    // before each add: SEND_POSITION is 0, BEACON 1, and so on to SEND_IMAGE 7,
                    // all visible and not extended.
                    widgets.add(new WidgetModel(type.getType(), true, widgets.size(), false));
                }
            }
        }
        return widgets;
    }

    public void setWidgets(List<WidgetModel> widgets) {
        // The list is stored in the order given; getWidgets returns that order and does not sort
        // by position.
        preferences.edit().putString(KEY_WIDGETS, gson.toJson(widgets)).apply();
    }

    public int getCurrentMapLayer() {
        return preferences.getInt(KEY_CURRENT_MAP_LAYER, 0);
    }

    public void setCurrentMapLayer(int layer) {
        preferences.edit().putInt(KEY_CURRENT_MAP_LAYER, layer).apply();
    }

    public boolean isWhiteListChecked() {
        return preferences.getBoolean(KEY_WHITE_LIST_CHECKED, false);
    }

    /**
     * These flags only go from false to true here; within this class only clear removes them.
     */
    public void setWhiteListChecked() {
        preferences.edit().putBoolean(KEY_WHITE_LIST_CHECKED, true).apply();
    }

    public boolean isWhiteListDoneClicked() {
        return preferences.getBoolean(KEY_WHITE_LIST_DONE_CLICKED, false);
    }

    public void setWhiteListDoneClicked() {
        preferences.edit().putBoolean(KEY_WHITE_LIST_DONE_CLICKED, true).apply();
    }

    public boolean isChinaChecked() {
        return preferences.getBoolean(KEY_CHINA_CHECKED, false);
    }

    public void setChinaChecked() {
        preferences.edit().putBoolean(KEY_CHINA_CHECKED, true).apply();
    }

    public boolean isChinaDoneClicked() {
        return preferences.getBoolean(KEY_CHINA_DONE_CLICKED, false);
    }

    public void setChinaDoneClicked() {
        preferences.edit().putBoolean(KEY_CHINA_DONE_CLICKED, true).apply();
    }

    public boolean isSkipClicked() {
        return preferences.getBoolean(KEY_SKIP_CLICKED, false);
    }

    public void setSkipClicked() {
        preferences.edit().putBoolean(KEY_SKIP_CLICKED, true).apply();
    }

    public boolean isLocationSettingEnabled() {
        return preferences.getBoolean(KEY_LOCATION_SETTING_ENABLED, false);
    }

    public void setLocationSettingEnabled(boolean enabled) {
        preferences.edit().putBoolean(KEY_LOCATION_SETTING_ENABLED, enabled).apply();
    }

    public void setLastSendHeartBeatTime(long time) {
        preferences.edit().putLong(KEY_LAST_SEND_HEART_BEAT_TIME, time).apply();
    }

    /** When (ms) a server command said tracking must stop; 0 when none is pending. */
    public long getTimeToStopByCommandInterval() {
        return preferences.getLong(KEY_TIME_TO_STOP_BY_COMMAND_INTERVAL, 0);
    }

    public void setTimeToStopByCommandInterval(long time) {
        // Storing 0 matches the getter's default, which means no stop is pending.
        preferences.edit().putLong(KEY_TIME_TO_STOP_BY_COMMAND_INTERVAL, time).apply();
    }

    @Nullable
    public LocationDto getLatestObtainedLocation() {
        return fromJson(preferences.getString(KEY_LATEST_OBTAINED_LOCATION, null), LocationDto.class);
    }

    public void setLatestObtainedLocation(Location location) {
        // Only these seven values are kept; getAccuracy is stored as horizontalAccuracy.
        LocationDto locationDto = new LocationDto(location.getTime(), location.getLatitude(),
                location.getLongitude(), location.getAltitude(), location.getSpeed(),
                location.getAccuracy(), location.getBearing());
        // apply, so frequent location updates do not make the caller wait on disk writes.
        preferences.edit().putString(KEY_LATEST_OBTAINED_LOCATION, gson.toJson(locationDto)).apply();
    }

    public boolean getScheduleEnabledByUser() {
        // Defaults to true when it was never set.
        return preferences.getBoolean(KEY_SCHEDULE_ENABLED_BY_USER, true);
    }

    public void setScheduleEnabledByUser(boolean enabled) {
        preferences.edit().putBoolean(KEY_SCHEDULE_ENABLED_BY_USER, enabled).apply();
    }

    /** The last location message saved for sending, shown on the tracking panel. */
    @Nullable
    public MessageEntity getLastSavedLocation() {
        return fromJson(preferences.getString(KEY_LAST_SAVED_LOCATION, null), MessageEntity.class);
    }

    public void setLastSavedLocation(MessageEntity messageEntity) {
        // The whole MessageEntity, id included, is written as JSON, separate from the database
        // row.
        preferences.edit().putString(KEY_LAST_SAVED_LOCATION, gson.toJson(messageEntity)).apply();
    }

    /** The tracking server host to use in place of the given one, when set. */
    @NonNull
    public String getTrackerHost(@NonNull String defaultHost) {
        // requireNonNull can fail only if null was passed as the default and no host is stored,
        // since storing null removes the key; getApiUrl and getAppId behave the same way.
        return Objects.requireNonNull(preferences.getString(KEY_TRACKER_HOST, defaultHost));
    }

    public int getTrackerPort(int defaultPort) {
        return preferences.getInt(KEY_TRACKER_PORT, defaultPort);
    }

    /** The Wialon API address to send a request for the given one to. */
    @NonNull
    public String getApiUrl(@NonNull String url) {
        // With KEY_API_URL unset, the given url comes back unchanged; once it is set, every url
        // passed in is replaced by the stored one.
        return Objects.requireNonNull(preferences.getString(KEY_API_URL, url));
    }

    @NonNull
    public String getAppId(@NonNull String defaultAppId) {
        // As with the other override getters, a stored id takes the place of the default.
        return Objects.requireNonNull(preferences.getString(KEY_APP_ID, defaultAppId));
    }

    @Nullable
    private <T> T fromJson(@Nullable String json, java.lang.reflect.Type type) {
        // A missing key arrives as null and returns null without calling Gson.
        if (json == null) {
            return null;
        }
        try {
            return gson.fromJson(json, type);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
