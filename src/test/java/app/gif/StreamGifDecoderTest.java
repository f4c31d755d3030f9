/*
 * Tests StreamGifDecoder using DefaultImageHeaderParser, an LruArrayPool and a stub wrapped
 * decoder. The stub accepts any ByteBuffer and returns its backing array as a ByteArrayFetcher
 * resource. handles should accept the GIF bytes only while animation is not disabled, and decode
 * should pass the whole stream through the stub unchanged. The second test also checks
 * IdentityTransformation and WrappedResource.
 */
package app.gif;

import static org.junit.Assert.*;

import app.fetch.ByteArrayFetcher;
import app.resource.IdentityTransformation;
import app.resource.WrappedResource;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.LruArrayPool;
import com.bumptech.glide.load.resource.bitmap.DefaultImageHeaderParser;
import com.bumptech.glide.load.resource.gif.GifOptions;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Collections;

import org.junit.Test;

public class StreamGifDecoderTest {
    private static final byte[] GIF = {'G', 'I', 'F', '8', '9', 'a'};
    private static final byte[] PNG = {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10};

    /**
     * The stub reads source.array(), so the decoder has to hand it an array-backed buffer, and the
     * resource then holds exactly the input bytes.
     */
    private final ResourceDecoder<ByteBuffer, byte[]> wrapped = new ResourceDecoder<ByteBuffer, byte[]>() {
        @Override public boolean handles(ByteBuffer source, Options options) { return true; }
        @Override public Resource<byte[]> decode(ByteBuffer source, int width, int height, Options options) {
            return new ByteArrayFetcher(source.array());
        }
    };
    private final StreamGifDecoder decoder = new StreamGifDecoder(
            Collections.singletonList(new DefaultImageHeaderParser()), wrapped, new LruArrayPool());

    @Test
    public void handlesOnlyGifStreamsWhileAnimationIsEnabled() throws IOException {
        assertTrue(decoder.handles(new ByteArrayInputStream(GIF), new Options()));
        assertFalse(decoder.handles(new ByteArrayInputStream(PNG), new Options()));
        // These are the same GIF bytes, but with DISABLE_ANIMATION set the decoder must refuse
        // them.
        assertFalse(decoder.handles(new ByteArrayInputStream(GIF), new Options().set(GifOptions.DISABLE_ANIMATION, true)));
    }

    @Test
    public void decodesThroughWrappedDecoderAndKeepsResources() throws IOException {
        var resource = decoder.decode(new ByteArrayInputStream(GIF), 1, 1, new Options());
        assertArrayEquals(GIF, (byte[]) resource.get());
        // The identity transformation returns the very same resource whatever size is asked for,
        // here 10 by 20.
        assertSame(resource, IdentityTransformation.getInstance().transform(null, resource, 10, 20));
        var text = new WrappedResource<>("text") { };
        // A WrappedResource around a string reports a size of 1 and String as its resource class.
        assertEquals(1, text.getSize());
        assertEquals(String.class, text.getResourceClass());
    }
}
