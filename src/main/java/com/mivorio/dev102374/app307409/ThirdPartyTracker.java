package com.mivorio.dev102374.app307409;

/**
 * The third-party analytics tracker; AnalyticsHelper touches its single instance while that
 * tracker is in use.
 */
final class ThirdPartyTracker {
    private ThirdPartyTracker() {
    }

    static final class SingletonHolder {
        static final ThirdPartyTracker instance = new ThirdPartyTracker();
    }
}
