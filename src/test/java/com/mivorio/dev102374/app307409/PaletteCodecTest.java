/*
 * Runs the app's palette decoder and encoder on PNGs built in the test, through a hand-written
 * bitmap decoder in the shape Glide calls. That decoder records each bitmap it makes in decoded,
 * so tests can check that the palette decoder recycled it or, for an encoded palette, made no
 * bitmap at all. Streams that begin with a 0 byte are read as encoded palettes, while PNG streams
 * go through the bitmap decoder. Further tests check PaletteTarget's size request and hand-off,
 * SwatchArray's indexing, equality and text form, the Glide configuration and PaletteHolder's
 * target map.
 */
package com.mivorio.dev102374.app307409;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.d.b;

import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.b.l;
import com.bumptech.glide.load.e;
import com.bumptech.glide.load.resource.c_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/** The palette codec as Glide calls it, on images made here. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PaletteCodecTest {
    // Multiples of 8 per channel, so the quantizer gives them back unchanged.
    private static final int BLUE = 0xFF2848C8;
    private static final int GREEN = 0xFF20B040;
    private static final int WHITE = 0xFFF8F8F8;

    /**
     * The last bitmap made by bitmaps; unchanged by a decode that does not go through
     * BitmapFactory.
     */
    private Bitmap decoded;

    /** Glide's part: decodes a stream into a bitmap resource that recycles its bitmap. */
    private final e<InputStream, Bitmap> bitmaps = new e<InputStream, Bitmap>() {
        @Override
        public l<Bitmap> a(InputStream source, int width, int height) {
            // Width and height are ignored; the stream is decoded at its own size.
            decoded = BitmapFactory.decodeStream(source);
            return new l<Bitmap>() {
                @Override
                public Bitmap a() { return decoded; }

                @Override
                public void c() { decoded.recycle(); }
            };
        }

        @Override
        public String a() { return "bitmaps"; }
    };
    /**
     * Streams reach the serialized reader or the bitmap decoder depending on their first byte.
     */
    private final PaletteStreamDecoder decoder = new PaletteStreamDecoder(new SerializedPaletteDecoder(), bitmaps);

    /** A 40x40 PNG: 30 rows of top, 10 rows of bottom. */
    private static byte[] png(int top, int bottom) {
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(top);
        // Rows 30 to 39 take the bottom colour, giving 30 x 40 = 1200 top pixels and 10 x 40 = 400
        // bottom ones.
        for (int y = 30; y < 40; y++) {
            for (int x = 0; x < 40; x++) {
                bitmap.setPixel(x, y, bottom);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    private b decode(byte[] bytes) throws IOException {
        // The size 40 by 40 matches the PNGs made by png.
        return (b) decoder.a(new ByteArrayInputStream(bytes), 40, 40).a();
    }

    @Test
    public void imageStreamsGivePalettesOfTheirColoursAndRecycleTheBitmap() throws IOException {
        b palette = decode(png(BLUE, GREEN));
        // Populations are 1200 and 400 pixels; comparing as sets ignores swatch order.
        assertEquals(Set.of(new b.d(BLUE, 1200), new b.d(GREEN, 400)), new HashSet<>(palette.a));
        // The palette decoder recycles the bitmap it got once the palette is built.
        assertTrue(decoded.isRecycled());
        // White is dropped by the default filter, so only the retry without filters keeps it.
        assertEquals(Set.of(new b.d(WHITE, 1600)), new HashSet<>(decode(png(WHITE, WHITE)).a));
    }

    @Test
    public void encodedPaletteDecodesToTheSameSwatches() throws IOException {
        b palette = decode(png(BLUE, GREEN));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        assertTrue(new PaletteEncoder(new SerializedPaletteEncoder()).a(new c_2<>(palette), out));
        byte[] bytes = out.toByteArray();
        // An encoded palette starts with a 0 byte, which routes it back to the serialized reader.
        assertEquals(0, bytes[0]);
        Bitmap before = decoded;
        b read = decode(bytes);
        assertEquals(palette.a, read.a);
        // decoded is the same object, so reading the encoded palette made no new bitmap.
        assertSame(before, decoded);
        // Each of the app's targets finds the same swatch in the palette read back.
        assertNotNull(palette.a(PaletteTargets.TARGET_B));
        // For every target the original palette lists, both palettes give the same swatch.
        for (android.support.v7.d.c target : palette.b()) {
            assertEquals(palette.a(target), read.a(target));
        }

        out.reset();
        out.write(0);
        new ObjectOutputStream(out).writeObject("not a palette");
        // A 0 byte followed by a serialized string that is no palette fails with "Cannot read
        // palette".
        IOException error = assertThrows(IOException.class, () -> decode(out.toByteArray()));
        assertEquals("Cannot read palette", error.getMessage());
    }

    @Test
    public void paletteTargetAsksForOriginalSizeAndHandsOverThePalette() throws IOException {
        b palette = decode(png(BLUE, GREEN));
        b[] received = new b[1];
        PaletteTarget target = new PaletteTarget(new SwatchConsumer() {
            @Override
            public void accept(b swatch) { received[0] = swatch; }

            @Override
            public void accept(b swatch, int index) { }
        });
        int[] size = new int[2];
        target.a((width, height) -> { size[0] = width; size[1] = height; });
        // Integer.MIN_VALUE in both dimensions is Glide's request for the original size.
        assertEquals(Integer.MIN_VALUE, size[0]);
        assertEquals(Integer.MIN_VALUE, size[1]);
        target.a(palette, null);
        // The palette reaches the one-argument accept; the indexed accept is not used here.
        assertSame(palette, received[0]);
    }

    @Test
    public void swatchArrayKeepsPalettesByIndex() throws IOException {
        b palette = decode(png(BLUE, GREEN));
        SwatchArray array = new SwatchArray(3);
        // Indexes 3 and -1 lie outside a size of 3 and change nothing, as toString below shows.
        array.put(3, palette);
        array.put(-1, palette);
        array.put(1, palette);
        array.put(2, null);
        assertNull(array.get(0));
        assertSame(palette, array.get(1));
        // The text lists indexes up to 1, the highest holding a palette, including the empty 0,
        // while the null put at 2 adds no entry.
        assertEquals(SwatchArray.class.getName() + "{0:null, 1:" + palette + "}", array.toString());

        SwatchArray other = new SwatchArray(3);
        other.put(1, palette);
        // An array given only index 1 equals one that also had out-of-range puts and a null at 2,
        // with the same hash code.
        assertEquals(array, other);
        assertEquals(array.hashCode(), other.hashCode());
        other.put(2, palette);
        assertNotEquals(array, other);
        assertNotEquals(array.hashCode(), other.hashCode());
    }

    @Test
    public void glideConfigurationPrefersArgb8888() {
        GlideBuilder builder = new GlideBuilder();
        new GlideConfiguration().a(builder);
        assertEquals(DecodeFormat.PREFER_ARGB_8888, builder.decodeFormat);
    }

    @Test
    public void paletteHolderKnowsFourteenDistinctTargets() throws Exception {
        // The map is private and static, so it is read by reflection with no instance.
        Field field = PaletteHolder.class.getDeclaredField("profilesByKey");
        field.setAccessible(true);
        Map<?, ?> targets = (Map<?, ?>) field.get(null);
        // Fourteen distinct values and fourteen keys mean no two keys share a target.
        assertEquals(14, new HashSet<>(targets.values()).size());
        assertEquals(14, targets.size());
    }
}
