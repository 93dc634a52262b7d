package com.mivorio.dev102374.app307409;

import android.support.v7.d.c;

/**
 * The eight targets that the app's palettes are generated for: the six default kinds weighted
 * towards the most common colours, and a light and a dark target of any saturation.
 */
final class PaletteTargets {
    static final c TARGET_A = byPopulation(c.a.g, c.a.h);
    static final c TARGET_B = byPopulation(c.b.g, c.b.h);
    static final c TARGET_C = byPopulation(c.c.g, c.c.h);
    static final c TARGET_D = byPopulation(c.d.g, c.d.h);
    static final c TARGET_E = byPopulation(c.e.g, c.e.h);
    static final c TARGET_F = byPopulation(c.f.g, c.f.h);
    static final c TARGET_G = byPopulation(new float[] {0f, 0.5f, 1f}, new float[] {0.6f, 0.8f, 1f});
    static final c TARGET_H = byPopulation(new float[] {0f, 0.5f, 1f}, new float[] {0f, 0.2f, 0.4f});

    private PaletteTargets() {
    }

    private static c byPopulation(float[] saturation, float[] lightness) {
        c target = new c();
        target.g = saturation;
        target.h = lightness;
        // Weights of saturation, lightness and population.
        target.i = new float[] {0.1f, 0.3f, 0.6f};
        return target;
    }
}
