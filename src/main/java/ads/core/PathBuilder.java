package ads.core;

/**
 * Joins its parts into one string, in order.
 */
public final class PathBuilder {
    public static String concat(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            sb.append(part);
        }
        return sb.toString();
    }
}
