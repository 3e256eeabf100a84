/*
 * InputStream over one protobuf-lite message that is serialized only when first read. While
 * message is set, nothing has been read yet. The first read either writes the whole message
 * straight into the caller's array or turns it into a byte array stream, after which message is
 * null and reads come from bufferStream. Once both are null the stream is at its end and returns
 * -1.
 */
package app.proto2;

import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.MessageLite;
import com.google.protobuf.Parser;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import rpc.ProtoSizedStream;

public final class MessageInputStream extends InputStream implements ProtoSizedStream {
    public ByteArrayInputStream bufferStream;
    public MessageLite message;
    public final Parser parser;

    public MessageInputStream(MessageLite message, Parser parser) {
        this.message = message;
        this.parser = parser;
    }

    @Override
    public final int available() {
        // Before any read, the full serialized size counts as available; afterwards only the bytes
        // left in the buffer do.
        MessageLite message = this.message;
        if (message != null) {
            return message.getSerializedSize();
        }
        ByteArrayInputStream bufferStream = this.bufferStream;
        if (bufferStream != null) {
            return bufferStream.available();
        }
        return 0;
    }

    @Override
    public final int read() {
        // A single-byte read always switches to the buffered copy, so later reads continue from
        // the same position.
        if (this.message != null) {
            this.bufferStream = new ByteArrayInputStream(this.message.toByteArray());
            this.message = null;
        }
        ByteArrayInputStream byteArrayInputStream = this.bufferStream;
        return byteArrayInputStream != null ? byteArrayInputStream.read() : -1;
    }

    @Override
    public final int read(byte[] buffer, int offset, int length) throws IOException {
        MessageLite message = this.message;
        if (message != null) {
            int serializedSize = message.getSerializedSize();
            // An empty message gives end of stream at once rather than a zero-length read.
            if (serializedSize == 0) {
                this.message = null;
                this.bufferStream = null;
                return -1;
            } else if (length >= serializedSize) {
                // The whole message fits, so it is written straight into the caller's buffer
                CodedOutputStream newInstance = CodedOutputStream.newInstance(buffer, offset, serializedSize);
                this.message.writeTo(newInstance);
                newInstance.flush();
                // Throws if writeTo wrote fewer than serializedSize bytes, so a short write is
                // never reported as a full read.
                newInstance.checkNoSpaceLeft();
                this.message = null;
                this.bufferStream = null;
                return serializedSize;
            } else {
                // When the caller's array is too small, for example a 25-byte message with length
                // 10, the message is copied to a byte array. This call returns its first 10 bytes,
                // and 15 stay in bufferStream.
                this.bufferStream = new ByteArrayInputStream(this.message.toByteArray());
                this.message = null;
            }
        }
        ByteArrayInputStream byteArrayInputStream = this.bufferStream;
        return byteArrayInputStream != null ? byteArrayInputStream.read(buffer, offset, length) : -1;
    }
}
