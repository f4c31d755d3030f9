/*
 * Adapts a byte-buffer GIF decoder to InputStream input for Glide. handles inspects the stream
 * header through the parser list and array pool. decode reads the whole stream into memory, wraps
 * it in a ByteBuffer and forwards it with the requested size and options. Both interface methods
 * cast the untyped input to InputStream.
 */
package app.gif;

import android.util.Log;

import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.ImageHeaderParserUtils;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.resource.gif.GifOptions;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

/**
 * Decodes GIF input streams by reading them fully into a byte buffer
 * and handing that buffer to the wrapped decoder.
 */
public class StreamGifDecoder implements ResourceDecoder {
   private final List parsers;
   private final ResourceDecoder decoder;
   private final ArrayPool arrayPool;

   public StreamGifDecoder(List parsers, ResourceDecoder decoder, ArrayPool arrayPool) {
      this.parsers = parsers;
      this.decoder = decoder;
      this.arrayPool = arrayPool;
   }

   /**
    * Copies in 16 KB chunks until read returns -1; an IOException is logged at warn level when
    * loggable and becomes a null result instead of a thrown error.
    */
   private static byte[] readStream(InputStream inputStream) {
      ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(16384);

      try {
         byte[] buffer = new byte[16384];

         int bytesRead;
         while ((bytesRead = inputStream.read(buffer)) != -1) {
            byteArrayOutputStream.write(buffer, 0, bytesRead);
         }
         byteArrayOutputStream.flush();

      } catch (IOException e) {
         if (Log.isLoggable("StreamGifDecoder", Log.WARN)) {
            Log.w("StreamGifDecoder", "Error reading data from stream", e);
         }
         return null;
      }

      return byteArrayOutputStream.toByteArray();
   }

   @Override public boolean handles(Object input, Options options) throws IOException {
      return this.isGif((InputStream)input, options);
   }

   @Override public Resource decode(Object input, int img_width, int img_height, Options options) throws IOException {
      return this.decodeStream((InputStream)input, img_width, img_height, options);
   }

   /**
    * Returns null when reading failed, so partly read data is dropped and the wrapped decoder is
    * not called.
    */
   public Resource decodeStream(InputStream inputStream, int img_width, int img_height, Options options) throws IOException {
      byte[] data = readStream(inputStream);
      if (data == null) {
         return null;
      } else {
         ByteBuffer byteBuffer = ByteBuffer.wrap(data);
         return this.decoder.decode(byteBuffer, img_width, img_height, options);
      }
   }

   /**
    * Answers false whenever the DISABLE_ANIMATION option is set, without reading the header;
    * otherwise true only if the parsers identify the stream as GIF.
    */
   public boolean isGif(InputStream inputStream, final Options options) throws IOException {
      return !(Boolean) options.get(GifOptions.DISABLE_ANIMATION) &&
            ImageHeaderParserUtils.getType(
                  this.parsers, inputStream, this.arrayPool
            ) == ImageHeaderParser.ImageType.GIF;
   }
}
