// Stand-in for the support library's Preference, under the short names this app's build called it:
// only its change listener, which the settings screen hands on to a framework preference.
package android.support.v7.preference;

public class Preference {
    /** Change listener: returns true to accept the new value. */
    public interface b {
        boolean a(Object newValue);
    }
}
