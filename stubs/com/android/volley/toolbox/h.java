// Stand-in for Volley's ImageLoader, under the short name this app's build called it. The app only
// declares a field of this type.
package com.android.volley.toolbox;

public class h {
}
