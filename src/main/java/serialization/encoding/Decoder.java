/*
 * Declares the reading side of a serialization format. It covers primitive and string reads,
 * null-marker checks, inline decoding, whole-value decoding through a DeserializationStrategy, and
 * beginStructure, which returns a kotlinx CompositeDecoder for reading a structure's elements.
 */
package serialization.encoding;

import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.DeserializationStrategy;
import kotlinx.serialization.encoding.CompositeDecoder;

public interface Decoder {
    CompositeDecoder beginStructure(SerialDescriptor descriptor);

    boolean decodeBoolean();

    byte decodeByte();

    char decodeChar();

    double decodeDouble();

    float decodeFloat();

    Decoder decodeInline(SerialDescriptor descriptor);

    int decodeInt();

    long decodeLong();

    boolean decodeNotNullMark();

    Void decodeNull();

    Object decodeSerializableValue(DeserializationStrategy deserializer);

    short decodeShort();

    String decodeString();
}
