package tracking;

import java.util.ArrayList;

/** Adds an event's own parameters to PageTracker's parallel key and value lists. */
public interface ParamsProvider {
    void addParams(ArrayList keys, ArrayList values);
}
