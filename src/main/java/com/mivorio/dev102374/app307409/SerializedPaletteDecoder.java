/*
 * Glide decoder that reads one PaletteHolder by Java serialization and returns its rebuilt palette
 * as a resource. The requested width and height are ignored.
 */
package com.mivorio.dev102374.app307409;

import com.bumptech.glide.load.resource.c_2;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;

/**
 * Reads a palette serialized by {@link SerializedPaletteEncoder}.
 */
public class SerializedPaletteDecoder implements com.bumptech.glide.load.e {

    private static com.bumptech.glide.load.b.l<android.support.v7.d.b> readPalette(InputStream source) throws IOException {
        try {
            ObjectInputStream objectInputStream = new ObjectInputStream(source);
            PaletteHolder holder = (PaletteHolder) objectInputStream.readObject();
            return new c_2<>(holder.palette);
        }
        catch (Exception ex) {
            // Any failure, including a wrong object type or a class that cannot be found, is
            // rethrown as an IOException that keeps the cause.
            throw new IOException("Cannot read palette", ex);
        }
    }

    @Override
    public final com.bumptech.glide.load.b.l a(Object source, int width, int height) throws IOException {
        return readPalette((InputStream) source);
    }

    @Override
    public final String a() {
        return SerializedPaletteDecoder.class.getSimpleName();
    }

}
