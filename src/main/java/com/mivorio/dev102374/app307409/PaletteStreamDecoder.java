/*
 * Glide decoder that peeks at the first byte of a stream to pick a path. A zero byte marks a
 * serialized palette: it is consumed and the rest goes to the wrapped palette decoder. Any other
 * first byte sends the whole stream to the bitmap decoder, and a palette is built from the bitmap
 * with the eight PaletteTargets targets.
 */
package com.mivorio.dev102374.app307409;

import android.graphics.Bitmap;

import com.bumptech.glide.load.resource.c_2;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes either a serialized palette or a bitmap from which a palette is generated.
 * A leading zero byte marks a serialized palette.
 */
public class PaletteStreamDecoder implements com.bumptech.glide.load.e {

    private final com.bumptech.glide.load.e<InputStream, android.support.v7.d.b> paletteDecoder;
    private final com.bumptech.glide.load.e<InputStream, Bitmap> bitmapDecoder;

    public PaletteStreamDecoder(com.bumptech.glide.load.e<InputStream, android.support.v7.d.b> paletteDecoder,
                                com.bumptech.glide.load.e<InputStream, Bitmap> bitmapDecoder) {
        this.paletteDecoder = paletteDecoder;
        this.bitmapDecoder = bitmapDecoder;
    }

    private com.bumptech.glide.load.b.l<android.support.v7.d.b> decodePalette(InputStream source,
                                             int width,
                                             int height) throws IOException {
        // Peeking needs mark and reset, so a stream without them is wrapped in a
        // BufferedInputStream first.
        if (!source.markSupported()) {
            source = new BufferedInputStream(source);
        }
        if (!source.markSupported()) {
            throw new IllegalArgumentException("Cannot peek");
        }

        // Marks one byte, reads it and resets, so the bitmap path sees the stream from its start.
        // An empty stream reads -1, which is not 0, so it also takes the bitmap path.
        source.mark(1);
        boolean isBitmap = source.read() != 0;
        source.reset();

        com.bumptech.glide.load.b.l result;
        if (isBitmap) {
            com.bumptech.glide.load.b.l<Bitmap> bitmapResource = bitmapDecoder.a(source, width, height);
            try {
                android.support.v7.d.b palette = new android.support.v7.d.b.a(bitmapResource.a())
                        .a().a(PaletteTargets.TARGET_A).a(PaletteTargets.TARGET_B).a(PaletteTargets.TARGET_C).a(PaletteTargets.TARGET_D)
                        .a(PaletteTargets.TARGET_E).a(PaletteTargets.TARGET_F).a(PaletteTargets.TARGET_G).a(PaletteTargets.TARGET_H)
                        .b();
                // An empty swatch list from the first build starts a second build, whose builder.a
                // list is cleared before b() is called.
                if (palette.a.isEmpty()) {
                    // retry without filters
                    android.support.v7.d.b.a builder = new android.support.v7.d.b.a(bitmapResource.a())
                            .a().a(PaletteTargets.TARGET_A).a(PaletteTargets.TARGET_B).a(PaletteTargets.TARGET_C).a(PaletteTargets.TARGET_D)
                            .a(PaletteTargets.TARGET_E).a(PaletteTargets.TARGET_F).a(PaletteTargets.TARGET_G).a(PaletteTargets.TARGET_H);
                    builder.a.clear();
                    palette = builder.b();
                }

                result = new c_2<>(palette);
            }
            finally {
                // Runs in finally, so c() is called on the bitmap resource whether or not building
                // the palette throws.
                bitmapResource.c();
            }
        }
        else {
            // Consumes the zero marker, so the palette decoder starts right at the serialized
            // data.
            if (source.read() != 0) {
                throw new IOException("Cannot read palette magic.");
            }
            result = paletteDecoder.a(source, width, height);
        }

        return result;
    }

    @Override
    public final com.bumptech.glide.load.b.l a(Object source, int width, int height) throws IOException {
        return decodePalette((InputStream) source, width, height);
    }

    @Override
    public final String a() {
        return PaletteStreamDecoder.class.getSimpleName();
    }

}
