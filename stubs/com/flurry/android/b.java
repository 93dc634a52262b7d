// Stand-in for Flurry's session listener, under the short name this app's build called it.
package com.flurry.android;

public interface b {
    /** Called once the session has started. */
    void a();
}
