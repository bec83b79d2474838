/*
 * Holds one mutable static limit shared across the process, starting at 20.
 */
package app;

public class DefaultValues {
   public static int limit = 20;
}
