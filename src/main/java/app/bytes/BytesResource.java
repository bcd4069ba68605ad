package app.bytes;

import g4.v_2;

import z4.k_2;

/**
 * Holds a byte array and reports its length as the size; the class keeps no other state.
 */
public class BytesResource implements v_2<byte[]> {
    private final byte[] bytes;

    public BytesResource(byte[] bytes) {
        // The array passes through k_2.d before it is stored, and the result is kept for every
        // later call.
        this.bytes = k_2.d(bytes);
    }
    @Override
    public void a() {}

    @Override
    public Class<byte[]> b() {
        return byte[].class;
    }

    @Override
    public byte[] get() {
        // Hands back the stored array itself, so a caller that writes into it changes what later
        // callers see.
        return bytes;
    }

    @Override
    public int getSize() {
        // Size counts bytes: a 1024-element array reports 1024.
        return bytes.length;
    }
}
