/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package app.data.model;

public class Marker05 {
}
