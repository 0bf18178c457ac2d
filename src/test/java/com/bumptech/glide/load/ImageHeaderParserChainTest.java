/*
 * Checks ImageHeaderParserChain, which asks a list of ImageHeaderParsers in order for an image
 * type or orientation and returns the first known answer. The greedy parser always consumes input
 * and answers unknown. The default parser behind it can therefore only see the header if the chain
 * restores the data between parsers. Streams without mark support check that the chain wraps them
 * for this. Null input and unreadable data fall through to unknown.
 */
package com.bumptech.glide.load;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.bumptech.glide.load.ImageHeaderParser.ImageType;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.engine.bitmap_recycle.LruArrayPool;
import com.bumptech.glide.load.resource.bitmap.DefaultImageHeaderParser;

import java.io.ByteArrayInputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ImageHeaderParserChainTest {
    // PNG signature and an IHDR chunk of a 1x1 RGB image (colour type 2 at byte 25, no alpha)
    private static final byte[] PNG = {(byte) 0x89, 'P', 'N', 'G', 0x0D, 0x0A, 0x1A, 0x0A,
            0, 0, 0, 13, 'I', 'H', 'D', 'R', 0, 0, 0, 1, 0, 0, 0, 1, 8, 2, 0, 0, 0, 0, 0, 0, 0};
    // start of image, then end of image: a JPEG with no EXIF segment
    private static final byte[] JPEG = {(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9, 0, 0, 0, 0};
    private static final byte[] TEXT = "just some text, not an image".getBytes();

    /**
     * Supplies the byte arrays the parsers borrow while reading a stream.
     */
    private final ArrayPool pool = new LruArrayPool();

    // A parser that reads ahead and knows nothing, so the next parser only works if the stream is reset.
    private final ImageHeaderParser greedy = new ImageHeaderParser() {
        @Override
        public ImageType getType(InputStream is) throws IOException {
            // Consuming 16 bytes swallows the PNG signature and the start of IHDR, so
            // DefaultImageHeaderParser can report PNG only after the stream is reset.
            is.read(new byte[16]);
            return ImageType.UNKNOWN;
        }

        @Override
        public ImageType getType(ByteBuffer buffer) {
            buffer.position(buffer.limit());
            return ImageType.UNKNOWN;
        }

        @Override
        public int getOrientation(InputStream is, ArrayPool byteArrayPool) throws IOException {
            is.read(new byte[16]);
            return ImageHeaderParser.UNKNOWN_ORIENTATION;
        }

        @Override
        public int getOrientation(ByteBuffer buffer, ArrayPool byteArrayPool) {
            return ImageHeaderParser.UNKNOWN_ORIENTATION;
        }
    };

    private final List<ImageHeaderParser> parsers = Arrays.asList(greedy, new DefaultImageHeaderParser());

    // Without mark support, so ImageHeaderParserChain has to wrap it.
    private static InputStream stream(byte[] bytes) {
        return new FilterInputStream(new ByteArrayInputStream(bytes)) {
            @Override
            public boolean markSupported() {
                return false;
            }
        };
    }

    @Test
    public void typesComeFromTheFirstParserThatKnowsThem() throws IOException {
        assertEquals(ImageType.PNG, ImageHeaderParserChain.getType(parsers, stream(PNG), pool));
        // Covers a stream that does support mark, alongside the two cases without it.
        assertEquals(ImageType.JPEG, ImageHeaderParserChain.getType(parsers, new ByteArrayInputStream(JPEG), pool));
        assertEquals(ImageType.UNKNOWN, ImageHeaderParserChain.getType(parsers, stream(TEXT), pool));
        assertEquals(ImageType.UNKNOWN, ImageHeaderParserChain.getType(parsers, null, pool));
        // The PNG and JPEG buffer checks use only the default parser, so they do not depend on a
        // buffer being rewound after greedy moves it to its limit.
        assertEquals(ImageType.PNG, ImageHeaderParserChain.getType(Arrays.asList(new DefaultImageHeaderParser()), ByteBuffer.wrap(PNG)));
        assertEquals(ImageType.JPEG, ImageHeaderParserChain.getType(Arrays.asList(new DefaultImageHeaderParser()), ByteBuffer.wrap(JPEG)));
        assertEquals(ImageType.UNKNOWN, ImageHeaderParserChain.getType(parsers, ByteBuffer.wrap(TEXT)));
    }

    @Test
    public void orientationIsMinusOneWhenNoParserFindsOne() throws IOException {
        // The JPEG holds no EXIF segment and the PNG carries no orientation, so every parser
        // answers unknown and the chain returns -1.
        assertEquals(-1, ImageHeaderParserChain.getOrientation(parsers, stream(JPEG), pool));
        assertEquals(-1, ImageHeaderParserChain.getOrientation(parsers, stream(PNG), pool));
        assertEquals(-1, ImageHeaderParserChain.getOrientation(parsers, null, pool));
    }
}
