package app.bytes;

import com.bumptech.glide.load.engine.Resource;

import com.bumptech.glide.util.Preconditions;

/**
 * Holds a byte array and reports its length as the size; the class keeps no other state.
 */
public class BytesResource implements Resource<byte[]> {
    private final byte[] bytes;

    public BytesResource(byte[] bytes) {
        // The array is checked for null before it is stored, and the result is kept for every
        // later call.
        this.bytes = Preconditions.checkNotNull(bytes);
    }
    @Override
    public void recycle() {}

    @Override
    public Class<byte[]> getResourceClass() {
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
