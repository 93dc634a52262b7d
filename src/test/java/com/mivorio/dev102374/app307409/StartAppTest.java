/*
 * Runs the launcher screen against the test feed server and checks that its list fills with three
 * items. After setup the test runs the service the screen started, then idles until the adapter
 * count reaches three. The window is then measured and laid out at 480 by 1200 in two passes, and
 * its title, subtitle and each row's visible texts are printed before the window is drawn and
 * saved. texts walks each row's view tree depth first to build the printed line.
 */
package com.mivorio.dev102374.app307409;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.ExternalResource;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app as its host does: the feed server, the launcher screen and the feed service, then
 * prints what the screen shows and writes it to target/Flickr5936.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppTest {
    /**
     * ExternalResource runs its setup before and its teardown after each test.
     */
    @Rule
    public final ExternalResource feedServer = TestSupport.feedServer();

    @Test
    public void launcherListsTheFeed() throws Exception {
        ActivityController<Flickr5936> controller = Robolectric.buildActivity(Flickr5936.class).setup();
        Flickr5936 activity = controller.get();
        // The list only fills after the started service has run.
        TestSupport.runStartedService();
        RecyclerView list = activity.findViewById(R.id.recycler);
        TestSupport.idleUntil(() -> list.getAdapter().getItemCount() == 3);

        View root = activity.getWindow().getDecorView();
        // A second pass picks up layout requested during the first, and each pass idles until no
        // layout is pending.
        for (int pass = 0; pass < 2; pass++) {
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1200, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 480, 1200);
            TestSupport.idleUntil(() -> !root.isLayoutRequested());
        }
        System.out.println(activity.getTitle() + " | " + activity.getActionBar().getSubtitle());
        for (int i = 0; i < list.getChildCount(); i++) {
            System.out.println("- " + texts(list.getChildAt(i)));
        }
        Bitmap bitmap = Bitmap.createBitmap(480, 1200, Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(bitmap));
        // The target directory must exist, or FileOutputStream throws FileNotFoundException.
        try (FileOutputStream out = new FileOutputStream("target/Flickr5936.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertEquals(3, list.getAdapter().getItemCount());
    }

    /**
     * A visible TextView gives its text plus a space and a hidden one gives nothing; a group joins
     * its children's texts in order, and any other view gives an empty string.
     */
    private static String texts(View view) {
        if (view instanceof TextView) {
            return view.getVisibility() == View.VISIBLE ? ((TextView) view).getText() + " " : "";
        }
        StringBuilder builder = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                builder.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return builder.toString();
    }
}
