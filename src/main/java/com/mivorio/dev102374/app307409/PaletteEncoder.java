/*
 * Glide encoder wrapper that writes one zero byte, then lets the wrapped palette encoder write the
 * rest of the palette to the same stream.
 */
package com.mivorio.dev102374.app307409;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes a leading zero byte before delegating to the wrapped encoder,
 * so that {@link PaletteStreamDecoder} can recognize a serialized palette.
 */
public class PaletteEncoder implements com.bumptech.glide.load.f {
    private final com.bumptech.glide.load.f<android.support.v7.d.b> encoder;

    public PaletteEncoder(com.bumptech.glide.load.f<android.support.v7.d.b> encoder) {
        this.encoder = encoder;
    }

    private boolean encodePalette(com.bumptech.glide.load.b.l<android.support.v7.d.b> data, OutputStream os) {
        boolean result;
        try {
            // If writing the marker throws, the wrapped encoder is never called and false is
            // returned. An IOException from the wrapped encoder also yields false.
            os.write(0);
            result = encoder.a(data, os);
        }
        catch (IOException e) {
            result = false;
        }

        return result;
    }

    @Override
    public final String a() {
        return PaletteEncoder.class.getSimpleName();
    }

    @Override
    public final boolean a(Object obj, OutputStream stream) {
        return encodePalette((com.bumptech.glide.load.b.l) obj, stream);
    }
}
