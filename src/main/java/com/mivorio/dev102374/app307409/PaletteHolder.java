/*
 * Carries a palette through Java serialization. The palette is transient, so writeObject stores
 * the swatch list and one string key per target. readObject rebuilds the palette from those
 * swatches and the target instances it finds by key in a static map.
 */
package com.mivorio.dev102374.app307409;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A portable store for transferring palettes.
 */
final class PaletteHolder implements Serializable {
    private static final Map<String, android.support.v7.d.c> profilesByKey = new HashMap<>();

    static {
        // Registers six library targets and the eight PaletteTargets constants. Targets whose ten
        // fields all match produce the same key, and the later put replaces the earlier entry.
        profilesByKey.put(buildKey(android.support.v7.d.c.b), android.support.v7.d.c.b);
        profilesByKey.put(buildKey(android.support.v7.d.c.a), android.support.v7.d.c.a);
        profilesByKey.put(buildKey(android.support.v7.d.c.c), android.support.v7.d.c.c);
        profilesByKey.put(buildKey(android.support.v7.d.c.e), android.support.v7.d.c.e);
        profilesByKey.put(buildKey(android.support.v7.d.c.f), android.support.v7.d.c.f);
        profilesByKey.put(buildKey(android.support.v7.d.c.d), android.support.v7.d.c.d);
        profilesByKey.put(buildKey(PaletteTargets.TARGET_A), PaletteTargets.TARGET_A);
        profilesByKey.put(buildKey(PaletteTargets.TARGET_B), PaletteTargets.TARGET_B);
        profilesByKey.put(buildKey(PaletteTargets.TARGET_C), PaletteTargets.TARGET_C);
        profilesByKey.put(buildKey(PaletteTargets.TARGET_D), PaletteTargets.TARGET_D);
        profilesByKey.put(buildKey(PaletteTargets.TARGET_E), PaletteTargets.TARGET_E);
        profilesByKey.put(buildKey(PaletteTargets.TARGET_F), PaletteTargets.TARGET_F);
        profilesByKey.put(buildKey(PaletteTargets.TARGET_G), PaletteTargets.TARGET_G);
        profilesByKey.put(buildKey(PaletteTargets.TARGET_H), PaletteTargets.TARGET_H);
    }

    /**
     * Package-private so SerializedPaletteDecoder can read it directly after deserialization.
     * Written as its swatches and its targets' keys, and built again from them when read.
     */
    transient android.support.v7.d.b palette;

    /**
     * The palette is stored as given and is not checked until writeObject reads it.
     */
    public PaletteHolder(android.support.v7.d.b palette) {
        this.palette = palette;
    }

    private static String buildKey(android.support.v7.d.c profile) {
        // Joins ten target fields with underscores in a fixed order: j, i[2], i[1], h[0], h[1],
        // h[2], i[0], g[0], g[1], g[2]. Changing this order makes keys in stored data stop
        // matching profilesByKey.
        StringBuilder builder = new StringBuilder();
        builder.append(profile.j);
        builder.append("_").append(profile.i[2]);
        builder.append("_").append(profile.i[1]);
        builder.append("_").append(profile.h[0]);
        builder.append("_").append(profile.h[1]);
        builder.append("_").append(profile.h[2]);
        builder.append("_").append(profile.i[0]);
        builder.append("_").append(profile.g[0]);
        builder.append("_").append(profile.g[1]);
        builder.append("_").append(profile.g[2]);

        return builder.toString();
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        // Default fields go first, then the swatch list, then the key list, and readObject must
        // read them in that same order.
        out.defaultWriteObject();
        out.writeObject(new ArrayList<>(palette.a));
        ArrayList<String> keys = new ArrayList<>();
        for (android.support.v7.d.c target : palette.b()) {
            keys.add(buildKey(target));
        }
        out.writeObject(keys);
    }

    /**
     * Each key is looked up in profilesByKey, so the palette is chosen again for the app's own
     * target instances.
     */
    @SuppressWarnings("unchecked")
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        android.support.v7.d.b.a builder = new android.support.v7.d.b.a((List<android.support.v7.d.b.d>) in.readObject()).a();
        for (String key : (List<String>) in.readObject()) {
            builder.a(profilesByKey.get(key));
        }
        palette = builder.b();
    }
}
