/*
 * Holds a single integer image identifier in a mutable static field.
 */
package app.ids;

public abstract class ImageIds {
    public static int icon = 0x7f080088;
}
