/*
 * Declares the writing side that mirrors Decoder. It covers primitive and string writes, null and
 * not-null markers, inline encoding, whole-value encoding through a SerializationStrategy, and
 * beginStructure and beginCollection, which return kotlinx CompositeEncoders for a structure's
 * elements.
 */
package serialization.encoding;

import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.modules.SerializersModule;
import kotlinx.serialization.SerializationStrategy;
import kotlinx.serialization.encoding.CompositeEncoder;

public interface Encoder {
    /**
     * Takes the collection's element count at the start, before any element is written.
     */
    CompositeEncoder beginCollection(SerialDescriptor descriptor, int size);

    CompositeEncoder beginStructure(SerialDescriptor descriptor);

    void encodeBoolean(boolean value);

    void encodeByte(byte value);

    void encodeChar(char value);

    void encodeDouble(double value);

    void encodeFloat(float value);

    Encoder encodeInline(SerialDescriptor descriptor);

    void encodeInt(int value);

    void encodeLong(long value);

    void encodeNotNullMark();

    void encodeNull();

    void encodeSerializableValue(SerializationStrategy serializer, Object value);

    void encodeShort(short value);

    void encodeString(String value);

    /**
     * Exposes the SerializersModule that this encoder holds.
     */
    SerializersModule getSerializersModule();
}
