/*
 * Declares four queries that each take an h6.e and return a raw Collection, one of which also
 * takes an f name.
 */
package app.resolve;

import f7.f;

import java.util.Collection;

public interface MemberCollector {
   Collection getMembers(h6.e owner);

   Collection getMembersByName(f name, h6.e owner);

   Collection getConstructors(h6.e owner);

   Collection getNestedClasses(h6.e owner);
}
