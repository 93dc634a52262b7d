// Stand-in for the support library's ActionBar, under the short names this app's build called it;
// hands on to the framework ActionBar.
package android.support.v7.app;

public class ActionBar {
    final android.app.ActionBar bar;

    ActionBar(android.app.ActionBar bar) {
        this.bar = bar;
    }

    /** Sets the subtitle. */
    public void a(CharSequence subtitle) {
        bar.setSubtitle(subtitle);
    }

    /** Shows the bar. */
    public void b() {
        bar.show();
    }
}
