/*
 * Holds one shared f7.c constant built from the kotlin.internal.PlatformDependent name.
 */
package app.resolve;

public abstract class PlatformDependentNames {
   public static final f7.c PLATFORM_DEPENDENT_NAME = new f7.c("kotlin.internal.PlatformDependent");
}
