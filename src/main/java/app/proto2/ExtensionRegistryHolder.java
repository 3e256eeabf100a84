/*
 * Process-wide, volatile protobuf extension registry; it starts empty and can be replaced.
 */
package app.proto2;

import com.google.protobuf.ExtensionRegistryLite;

public abstract class ExtensionRegistryHolder {
    public static volatile ExtensionRegistryLite registry = ExtensionRegistryLite.getEmptyRegistry();
}
