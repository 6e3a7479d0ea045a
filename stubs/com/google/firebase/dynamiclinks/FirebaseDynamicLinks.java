// Stand-in for Firebase Dynamic Links' FirebaseDynamicLinks (com.google.firebase.dynamiclinks): a
// dynamic link carries the deep link it wraps in its "link" query parameter, and resolves to it.
// A URI without one is no dynamic link: the task succeeds with no data. Short links, which only
// the Firebase server could expand, resolve to no data as well.
package com.google.firebase.dynamiclinks;

import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseDynamicLinks {

    private static final FirebaseDynamicLinks INSTANCE = new FirebaseDynamicLinks();

    public static FirebaseDynamicLinks getInstance() {
        return INSTANCE;
    }

    /** The dynamic link the intent was opened with, if any. */
    public Task<PendingDynamicLinkData> getDynamicLink(Intent intent) {
        Uri dynamicLink = intent != null ? intent.getData() : null;
        String link = dynamicLink != null && dynamicLink.isHierarchical() ? dynamicLink.getQueryParameter("link") : null;
        return Tasks.forResult(link != null ? new PendingDynamicLinkData(Uri.parse(link)) : null);
    }
}
