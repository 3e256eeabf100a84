/*
 * Declares twelve static extension descriptors built by the p_2 factories, and
 * registerAllExtensions adds each of them to the registry it is given. The static initializers run
 * when the class is initialized, before any call to the method, so all twelve fields are set when
 * they are registered. The p_2.f form takes six arguments and p_2.e takes five. Most descriptors
 * share g.g_2 and g.class with q0.MESSAGE, and they differ in their first argument or in the
 * number they pass.
 */
package app.proto;

import a7.c0_2;
import a7.d;
import a7.g;
import a7.g0_2;
import a7.j_2;
import a7.l_2;
import a7.t_2;
import a7.v0_2;
import a7.y0;
import a7.y_2;

import g7.i_2;
import g7.o_2;
import g7.p_2;
import g7.q0;

public abstract class FieldExtensions {
  /**
   * Registers the descriptors in the order they are declared; a descriptor added to the fields
   * must also be added here or it stays unregistered.
   */
  public static void registerAllExtensions(i_2 registry) {
    registry.a(int32Extension);
    registry.a(classMessageExtension);
    registry.a(stringMessageExtension);
    registry.a(nestedMessageExtension);
    registry.a(fileMessageExtension);
    registry.a(serviceMessageExtension);
    registry.a(methodMessageExtension);
    registry.a(enumExtension);
    registry.a(mapEntryExtension);
    registry.a(oneofExtension);
    registry.a(fieldOptionsExtension);
    registry.a(messageOptionsExtension);
  }

  /**
   * The only descriptor that uses q0.INT32 and Integer.class instead of a message type.
   */
  public static final o_2 int32Extension =
    p_2.f(
        c0_2.k,
        0,
        null,
        151,
        q0.INT32,
        Integer.class);
  public static final o_2 classMessageExtension =
    p_2.e(
        j_2.J,
        g.g_2,
        150,
        q0.MESSAGE,
        g.class);
  public static final o_2 stringMessageExtension =
    p_2.e(
        l_2.i,
        g.g_2,
        150,
        q0.MESSAGE,
        g.class);
  public static final o_2 nestedMessageExtension =
    p_2.e(
        y_2.u,
        g.g_2,
        150,
        q0.MESSAGE,
        g.class);
  /**
   * The file, service and method descriptors share g0_2.u and differ only in the number they pass:
   * 150, 152 or 153.
   */
  public static final o_2 fileMessageExtension =
    p_2.e(
        g0_2.u,
        g.g_2,
        150,
        q0.MESSAGE,
        g.class);
  public static final o_2 serviceMessageExtension =
    p_2.e(
        g0_2.u,
        g.g_2,
        152,
        q0.MESSAGE,
        g.class);
  public static final o_2 methodMessageExtension =
    p_2.e(
        g0_2.u,
        g.g_2,
        153,
        q0.MESSAGE,
        g.class);
  /**
   * Also uses g0_2.u, but with d.p passed twice, number 151 and d.class.
   */
  public static final o_2 enumExtension =
    p_2.f(
        g0_2.u,
        d.p,
        d.p,
        151,
        q0.MESSAGE,
        d.class);
  public static final o_2 mapEntryExtension =
    p_2.e(
        t_2.g_2,
        g.g_2,
        150,
        q0.MESSAGE,
        g.class);
  public static final o_2 oneofExtension =
    p_2.e(
        y0.l,
        g.g_2,
        150,
        q0.MESSAGE,
        g.class);
  public static final o_2 fieldOptionsExtension =
    p_2.e(
        a7.q0.t,
        g.g_2,
        150,
        q0.MESSAGE,
        g.class);
  public static final o_2 messageOptionsExtension =
    p_2.e(
        v0_2.m,
        g.g_2,
        150,
        q0.MESSAGE,
        g.class);
}
