package com.mivorio.dev102374.app307409;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Hands a link to whatever app views it; throws ActivityNotFoundException when none does.
 */
final class LinkOpener {
    private LinkOpener() {
    }

    static void open(Context context, String link) {
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
    }
}
