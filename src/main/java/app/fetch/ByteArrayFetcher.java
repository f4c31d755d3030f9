/*
 * Glide Resource around a byte array that must not be null: get returns the array itself, getSize
 * reports its length in bytes, and the resource class is byte[].
 */
package app.fetch;

import com.bumptech.glide.util.Preconditions;

import com.bumptech.glide.load.engine.Resource;

public class ByteArrayFetcher implements Resource {
    private final byte[] data;

    public ByteArrayFetcher(byte[] data) {
        this.data = Preconditions.checkNotNull(data);
    }

    @Override
    public void recycle() {

    }

    @Override
    public byte[] get() {
        return this.data;
    }

    @Override
    public Class getResourceClass() {
        return byte[].class;
    }

    @Override
    public int getSize() {
        return this.data.length;
    }


}
