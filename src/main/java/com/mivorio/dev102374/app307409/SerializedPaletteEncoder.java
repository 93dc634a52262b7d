/*
 * Glide encoder that wraps a palette resource's value in a PaletteHolder and writes it by Java
 * serialization, reporting success as a boolean.
 */
package com.mivorio.dev102374.app307409;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

/**
 * Writes a palette as a serialized {@link PaletteHolder}.
 */
public class SerializedPaletteEncoder implements com.bumptech.glide.load.f {

    private static boolean writePalette(com.bumptech.glide.load.b.l<android.support.v7.d.b> data, OutputStream os) {
        PaletteHolder holder = new PaletteHolder(data.a());
        boolean result = false;
        try {
            ObjectOutputStream objectOutputStream = new ObjectOutputStream(os);
            objectOutputStream.writeObject(holder);
            // Flushes so buffered bytes reach the stream. The ObjectOutputStream is never closed,
            // so the underlying stream stays open for the caller.
            objectOutputStream.flush();
            result = true;
        }
        catch (IOException ex) {
            result = false;
        }
        return result;
    }

    @Override
    public final String a() {
        return SerializedPaletteEncoder.class.getSimpleName();
    }

    @Override
    public final boolean a(Object obj, OutputStream stream) {
        return writePalette((com.bumptech.glide.load.b.l) obj, stream);
    }

}
