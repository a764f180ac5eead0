/*
 * Same shape as EmptyPayloadA: bytes go straight to PayloadBase, and emptyBytes comes from
 * ByteCodec.
 */
package app.payload;

final class EmptyPayloadB extends PayloadBase {

    EmptyPayloadB(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected final byte[] emptyBytes() {
        return ByteCodec.decode("");
    }
}
