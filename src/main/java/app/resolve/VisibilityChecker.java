/*
 * Declares one boolean check that takes an h6.e owner and a q_2 member.
 */
package app.resolve;

import u7.q_2;

public interface VisibilityChecker {
   boolean checkAccess(h6.e owner, q_2 member);
}
