/*
 * Declares one method that returns geometry type names as a string array.
 */
package geometry;

public interface GeometryProvider {

    String[] getGeometryType();
}
