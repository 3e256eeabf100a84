/*
 * Declares three lookups keyed on f7 types: one returns an h6.e, one a raw Collection and one a
 * boolean.
 */
package app.resolve;

import f7.f;

import java.util.Collection;

public interface ClassResolver {
   h6.e resolveClass(f7.b_2 classKey);

   Collection getClasses(f7.c packageKey);

   boolean hasMember(f7.c packageKey, f name);
}
