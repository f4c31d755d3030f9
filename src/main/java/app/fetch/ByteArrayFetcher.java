package app.fetch;

import d3.k_2;

import k2.c_2;

public class ByteArrayFetcher implements c_2 {
    private final byte[] data;

    public ByteArrayFetcher(byte[] data) {
        this.data = k_2.d(data);
    }

    @Override
    public void d() {

    }

    @Override
    public byte[] get() {
        // Returns the stored array itself on every call, so writes to it are seen by every later
        // caller.
        return this.data;
    }

    @Override
    public Class c() {
        return byte[].class;
    }

    @Override
    public int b() {
        return this.data.length;
    }


}
