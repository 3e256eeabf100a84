/*
 * Extends j4.h with one method that maps an int index to another int.
 */
package app.api;

public interface IndexMapper extends j4.h {
   int mapIndex(int index);
}
