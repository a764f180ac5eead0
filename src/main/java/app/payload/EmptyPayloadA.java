/*
 * Payload variant that hands its bytes to PayloadBase unchanged and overrides emptyBytes with a
 * ByteCodec decode.
 */
package app.payload;

final class EmptyPayloadA extends PayloadBase {

    EmptyPayloadA(byte[] bytes) {
        super(bytes);
    }

    @Override
    protected final byte[] emptyBytes() {
        return ByteCodec.decode("");
    }
}
