// Stand-in for the support library's Palette (android.support.v7.graphics.Palette), under the short
// names this app's build called it. Quantizing hands on to the framework's internal palette code.
package android.support.v7.d;

import android.graphics.Bitmap;

import com.android.internal.graphics.ColorUtils;
import com.android.internal.graphics.palette.Palette;
import com.android.internal.graphics.palette.Quantizer;

import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class b implements Serializable {
    /** Drops near-black and near-white colours, and the red-orange band of skin tones. */
    private static final b_2 DEFAULT_FILTER = (rgb, hsl) ->
            hsl[2] > 0.05f && hsl[2] < 0.95f && !(hsl[0] >= 10f && hsl[0] <= 37f && hsl[1] <= 0.82f);

    /** The swatches of this palette. */
    public final List<d> a;
    private final HashMap<c, d> selected = new HashMap<>();
    private final List<c> targets;

    private b(List<d> swatches, List<c> targets) {
        a = swatches;
        this.targets = new ArrayList<>(targets);
        int maxPopulation = 1;
        for (d swatch : swatches) {
            maxPopulation = Math.max(maxPopulation, swatch.population);
        }
        Set<d> used = new HashSet<>();
        for (c target : targets) {
            d best = null;
            float bestScore = -1f;
            for (d swatch : swatches) {
                float[] hsl = swatch.hsl();
                if (used.contains(swatch) || !inRange(hsl[1], target.g) || !inRange(hsl[2], target.h)) {
                    continue;
                }
                float score = target.i[0] * (1f - Math.abs(hsl[1] - target.g[1]))
                        + target.i[1] * (1f - Math.abs(hsl[2] - target.h[1]))
                        + target.i[2] * swatch.population / maxPopulation;
                if (score > bestScore) {
                    best = swatch;
                    bestScore = score;
                }
            }
            if (best != null) {
                selected.put(target, best);
                if (target.j) {
                    used.add(best);
                }
            }
        }
    }

    private static boolean inRange(float value, float[] range) {
        return value >= range[0] && value <= range[2];
    }

    /** The swatch chosen for target when this palette was generated, or null. */
    public d a(c target) {
        return selected.get(target);
    }

    /** The targets this palette was generated for. */
    public List<c> b() {
        return targets;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof b && a.equals(((b) o).a);
    }

    @Override
    public int hashCode() {
        return a.hashCode();
    }

    @Override
    public String toString() {
        return "Palette" + a;
    }

    /** A colour of the palette and how many pixels it stands for. */
    public static final class d implements Serializable {
        private final int rgb;
        private final int population;

        public d(int rgb, int population) {
            this.rgb = rgb;
            this.population = population;
        }

        float[] hsl() {
            float[] hsl = new float[3];
            ColorUtils.colorToHSL(rgb, hsl);
            return hsl;
        }

        @Override
        public boolean equals(Object o) {
            return o instanceof d && rgb == ((d) o).rgb && population == ((d) o).population;
        }

        @Override
        public int hashCode() {
            return 31 * rgb + population;
        }

        @Override
        public String toString() {
            return String.format("Swatch[#%08X, population %d]", rgb, population);
        }
    }

    /** Builds a palette from a bitmap. */
    public static final class a {
        /** Filters that each must allow a colour for its swatch to be kept. */
        public final List<b_2> a = new ArrayList<>(List.of(DEFAULT_FILTER));
        private final List<c> targets = new ArrayList<>(List.of(c.a, c.b, c.c, c.d, c.e, c.f));
        private final Bitmap bitmap;
        private final List<d> givenSwatches;

        public a(Bitmap bitmap) {
            this.bitmap = bitmap;
            this.givenSwatches = null;
        }

        /** Builds from swatches found before, choosing them for the targets again. */
        public a(List<d> swatches) {
            this.bitmap = null;
            this.givenSwatches = swatches;
        }

        /** Clears the targets. */
        public a a() {
            targets.clear();
            return this;
        }

        /** Adds a target. */
        public a a(c target) {
            targets.add(target);
            return this;
        }

        /**
         * Quantizes the bitmap and keeps the swatches whose colour every filter allows; swatches
         * given instead of a bitmap are kept as they are.
         */
        public b b() {
            if (bitmap == null) {
                return new b(givenSwatches, targets);
            }
            Palette palette = new Palette.Builder(bitmap, colorCutQuantizer()).generate();
            List<d> swatches = new ArrayList<>();
            float[] hsl = new float[3];
            for (Palette.Swatch swatch : palette.getSwatches()) {
                ColorUtils.colorToHSL(swatch.getInt(), hsl);
                if (allowed(swatch.getInt(), hsl)) {
                    swatches.add(new d(swatch.getInt(), swatch.getPopulation()));
                }
            }
            return new b(swatches, targets);
        }

        private boolean allowed(int rgb, float[] hsl) {
            for (b_2 filter : a) {
                if (!filter.a(rgb, hsl)) {
                    return false;
                }
            }
            return true;
        }

        /** The framework's ColorCutQuantizer is package-private, so it is made through reflection. */
        private static Quantizer colorCutQuantizer() {
            try {
                Constructor<?> constructor = Class.forName("com.android.internal.graphics.palette.ColorCutQuantizer")
                        .getDeclaredConstructor();
                constructor.setAccessible(true);
                return (Quantizer) constructor.newInstance();
            }
            catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot create ColorCutQuantizer", e);
            }
        }
    }

    /**
     * A colour filter (b.b in the app's build; renamed because a member type cannot share its
     * enclosing class's name).
     */
    public interface b_2 {
        boolean a(int rgb, float[] hsl);
    }
}
