// Stand-in for the support library's palette Target (android.support.v7.graphics.Target), under the
// short name this app's build called it: the saturation and lightness a swatch should have.
package android.support.v7.d;

import java.io.Serializable;

public final class c implements Serializable {
    public static final c a = of(0.35f, 1f, 1f, 0.55f, 0.74f, 1f);   // light vibrant
    public static final c b = of(0.35f, 1f, 1f, 0.3f, 0.5f, 0.7f);   // vibrant
    public static final c c = of(0.35f, 1f, 1f, 0f, 0.26f, 0.45f);   // dark vibrant
    public static final c d = of(0f, 0.3f, 0.4f, 0.55f, 0.74f, 1f);  // light muted
    public static final c e = of(0f, 0.3f, 0.4f, 0.3f, 0.5f, 0.7f);  // muted
    public static final c f = of(0f, 0.3f, 0.4f, 0f, 0.26f, 0.45f);  // dark muted

    /** Saturation minimum, target and maximum. */
    public float[] g;
    /** Lightness minimum, target and maximum. */
    public float[] h;
    /** Weights of saturation, lightness and population in a swatch's score. */
    public float[] i;
    /** Whether a swatch chosen for this target is kept from the targets after it. */
    public boolean j;

    /** A target that takes any swatch, scored mostly by lightness. */
    public c() {
        g = new float[] {0f, 0.5f, 1f};
        h = new float[] {0f, 0.5f, 1f};
        i = new float[] {0.24f, 0.52f, 0.24f};
        j = true;
    }

    private static c of(float minSat, float sat, float maxSat, float minLight, float light, float maxLight) {
        c target = new c();
        target.g = new float[] {minSat, sat, maxSat};
        target.h = new float[] {minLight, light, maxLight};
        return target;
    }
}
