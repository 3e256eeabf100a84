/*
 * Declares one accessor that hands an o_2 instance to whoever calls it.
 */
package app.api;

import b4.o_2;

public interface DataSourceProvider {
   o_2 getDataSource();
}
