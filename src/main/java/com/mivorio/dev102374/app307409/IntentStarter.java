/*
 * Defers an activity launch: run() starts the stored intent from the stored context whenever the
 * Runnable is executed.
 */
package com.mivorio.dev102374.app307409;

import android.content.Context;
import android.content.Intent;

public final class IntentStarter implements Runnable {

    private final Context context;
    private final Intent intent;

    public IntentStarter(Context context, Intent intent) {
        this.context = context;
        this.intent = intent;
    }

    @Override
    public final void run() {
        context.startActivity(intent);
    }
}
