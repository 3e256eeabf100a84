/*
 * Callable property that reports its getter and its const and lateinit flags.
 */
package app.reflect;

public interface PropertyDescriptor extends ReflectCallable {
    FunctionLike getGetter();

    boolean isConst();

    boolean isLateinit();
}
