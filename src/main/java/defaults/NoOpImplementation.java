package defaults;

import descriptors.Marker;

/**
 * 默认无操作实现。
 */
public final class NoOpImplementation implements Marker {
}
