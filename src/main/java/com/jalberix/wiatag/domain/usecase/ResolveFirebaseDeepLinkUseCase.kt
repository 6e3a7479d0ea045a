/*
 * Turns the Firebase lookup task into a suspending call. The coroutine stays suspended until the
 * success or the failure listener resumes it. A failure becomes a null result rather than an
 * exception, so callers handle only null.
 */
package com.jalberix.wiatag.domain.usecase

import android.content.Intent
import android.net.Uri
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * Resolves the Firebase dynamic link an intent was opened with to its deep link; null when the
 * intent holds none or it can't be resolved.
 */
class ResolveFirebaseDeepLinkUseCase {
    suspend operator fun invoke(intent: Intent): Uri? = suspendCoroutine { continuation ->
        FirebaseDynamicLinks.getInstance().getDynamicLink(intent)
            .addOnSuccessListener { continuation.resume(it?.link) }
            .addOnFailureListener { continuation.resume(null) }
    }
}
