/*
 * FunctionLike accessor that is also a Kotlin Function1, taking one argument.
 */
package app.reflect;

import kotlin.jvm.functions.Function1;

public interface GetterFunction extends FunctionLike, Function1 {
}
