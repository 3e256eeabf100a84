/*
 * Builds Firebase components by mapping a fixed integer, chosen at construction, to one static
 * creator method on a registrar class. The container handed to create is passed straight through
 * to that method, and its result is returned unchanged.
 */
package app.components;

import com.google.firebase.abt.component.AbtRegistrar;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.concurrent.ExecutorsRegistrar;
import com.google.firebase.datatransport.TransportRegistrar;
import com.google.firebase.installations.FirebaseInstallationsRegistrar;
import com.google.firebase.perf.FirebasePerfRegistrar;
import com.google.firebase.platforminfo.DefaultUserAgentPublisher;
import com.google.firebase.sessions.FirebaseSessionsRegistrar;

/**
 * Component factory that dispatches to a registrar's component creator by index.
 */
public final class RegistrarFactory implements ComponentFactory {
  /**
   * Selects the creator branch in create; it is fixed once set, so each instance always produces
   * the same kind of component.
   */
  public final int type;

  public RegistrarFactory(int register) {
    this.type = register;
  }

  @Override
  public final Object create(ComponentContainer container) {
    // Indices 0 to 11 each name one creator method; keep these numbers stable, because callers
    // depend on the index-to-method pairing.
    switch (type) {
      case 0:
        return AbtRegistrar.a(container);
      case 1:
        return TransportRegistrar.c(container);
      case 2:
        return TransportRegistrar.b(container);
      case 3:
        return TransportRegistrar.a(container);
      case 4:
        return ExecutorsRegistrar.g(container);
      case 5:
        return ExecutorsRegistrar.e(container);
      case 6:
        return ExecutorsRegistrar.a(container);
      case 7:
        return ExecutorsRegistrar.d(container);
      case 8:
        return FirebaseInstallationsRegistrar.a(container);
      case 9:
        return DefaultUserAgentPublisher.a(container);
      case 10:
        return FirebaseSessionsRegistrar.b(container);
      case 11:
        return FirebaseSessionsRegistrar.a(container);
      // Any value outside 0 to 11, including negatives, falls here, so this branch doubles as the
      // catch-all.
      default:
        return FirebasePerfRegistrar.a(container);
    }
  }
}
