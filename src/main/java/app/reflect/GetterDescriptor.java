/*
 * FunctionLike accessor that is also a Kotlin Function0, taking no arguments.
 */
package app.reflect;

import kotlin.jvm.functions.Function0;

public interface GetterDescriptor extends FunctionLike, Function0 {
}
