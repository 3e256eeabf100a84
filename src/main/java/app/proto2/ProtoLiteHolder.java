/*
 * Marshaller state for one protobuf-lite message type: the default instance, checked non-null
 * before use, and the parser taken from it.
 */
package app.proto2;

import com.google.common.base.Preconditions;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLite;
import com.google.protobuf.Parser;

import rpc.ProtoMarshaller;

public final class ProtoLiteHolder implements ProtoMarshaller {
    public final int cachedSize;
    public final MessageLite defaultInstance;
    public final Parser parser;
    /**
     * Static, so one ThreadLocal serves every instance, and each thread sees only its own value.
     */
    public static final ThreadLocal threadLocal = new ThreadLocal();

    public ProtoLiteHolder(GeneratedMessageLite genericInstance) {
        this.defaultInstance = Preconditions.checkNotNull(genericInstance, "defaultInstance cannot be null");
        this.parser = genericInstance.getParserForType();
        this.cachedSize = -1;
    }
}
