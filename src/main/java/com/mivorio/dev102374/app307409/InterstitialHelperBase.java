/*
 * Provides the shared logic for interstitial ad helpers, running a caller's action at a point set
 * by the subclass's ad type. requestAd stores the action and runs it at once for BEFORE_CHECK, for
 * IMMEDIATE, or whenever no ad is loaded. Otherwise the action waits until the subclass reports
 * onAdShown, which runs it for ON_SHOWN and ON_SHOWN_OR_FAILED, or onAdFailed, which runs it only
 * for ON_SHOWN_OR_FAILED. Immediate runs and both callbacks notify AdLoader that the interstitial
 * finished. Static fields hold audio state shared by every helper and updated by the nested
 * receiver.
 */
package com.mivorio.dev102374.app307409;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class InterstitialHelperBase {

    // Track whether an interstitial can be shown.
    boolean canShow = true;

    static Context appContext;

    static AudioServiceReceiver audioReceiver;
    static boolean awaitingAudioPause;
    static AudioItem currentAudio;

    /**
     * Acts only on Paused events, and only while awaitingAudioPause is set: it records the paused
     * item in currentAudio and clears the flag.
     */
    public static class AudioServiceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && "".equals(intent.getAction())) {
                String eventType = intent.getStringExtra("");
                switch(AudioEvents.PlaybackState.valueOf(eventType)) {
                    case Paused:
                        if (awaitingAudioPause) {
                            currentAudio = intent.getParcelableExtra("");
                            awaitingAudioPause = false;
                        }
                        break;
                }

            }
        }
    }

    protected abstract int getAdType();
    protected abstract boolean showAd(Activity activity);
    protected abstract void loadAd();

    protected void onAdClosed() {}
    protected abstract boolean isLoaded();
    protected abstract boolean isReady();

    private Runnable pendingAction;

    /**
     * Clearing after the run means a stored action executes at most once, even if both requestAd
     * and a later callback reach this point.
     */
    private void runPendingAction() {
        if (pendingAction != null) {
            pendingAction.run();
            pendingAction = null;
        }
    }

    public final boolean requestAd(Runnable runWhenLoaded) {
        pendingAction = runWhenLoaded;

        if (getAdType() == AdType.BEFORE_CHECK) {
            // We don't care whether the ad is loaded or fails to load
            runPendingAction();
            AdLoader.onInterstitialFinished();
            // The action has already run, so the return value only reports whether an ad was
            // loaded.
            return isLoaded();
        }

        boolean isLoaded = isLoaded();

        // Example: ON_SHOWN with an ad loaded runs nothing here and leaves the action for
        // onAdShown; the same type with no ad loaded runs it now.
        if (!isLoaded || getAdType() == AdType.IMMEDIATE) {
            runPendingAction();
            AdLoader.onInterstitialFinished();
        }

        return isLoaded;
    }

    protected final void onAdFailed() {
        // An ON_SHOWN action stays pending after a failure, until a later requestAd replaces it.
        if (getAdType() == AdType.ON_SHOWN_OR_FAILED) {
            runPendingAction();
        }
        AdLoader.onInterstitialFinished();
    }

    protected final void onAdShown() {
        if (getAdType() == AdType.ON_SHOWN || getAdType() == AdType.ON_SHOWN_OR_FAILED) {
            runPendingAction();
        }

        AdLoader.onInterstitialFinished();
    }
}
