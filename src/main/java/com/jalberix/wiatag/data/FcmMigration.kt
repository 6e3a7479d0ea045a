/*
 * Logs in through the kit source, passing along the FCM token stored in preferences.
 */
package com.jalberix.wiatag.data

import com.jalberix.wiatag.domain.model.Credentials

internal suspend fun WiaTagRepositoryImpl.loginWithFcmToken(input: Credentials) {
    wiaTagKitSource.login(
        credentials = input,
        fcmToken = preferences.fcmToken,
    )
}
