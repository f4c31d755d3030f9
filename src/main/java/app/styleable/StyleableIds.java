/*
 * Holds shared integer tables as public static, non-final arrays, together with a styleFlags int
 * that starts at zero. Any code can read, replace or modify them, and every change is seen across
 * the whole process.
 */
package app.styleable;

public abstract class StyleableIds {
    public static int styleFlags;
    /**
     * Each table lists its values in ascending order.
     */
    public static int[] colorAttrs = new int[]{
            16843173,
            16843551,
            16844359,
            2130968629,
            2130969235
    };
    public static int[] dimenAttrs = new int[]{
            2130969123,
            2130969124,
            2130969125,
            2130969126,
            2130969127,
            2130969128,
            2130969129
    };
    public static int[] textAttrs = new int[]{
            16844082,
            16844083,
            16844095,
            16844143,
            16844144,
            2130969121,
            2130969130,
            2130969131,
            2130969132,
            2130969896
    };
    public static int[] layoutAttrs = new int[]{
            16843165,
            16843166,
            16843169,
            16843170,
            16843171,
            16843172,
            16843265,
            16843275,
            16844048,
            16844049,
            16844050,
            16844051
    };
    /**
     * Its first value also opens colorAttrs.
     */
    public static int[] tintAttrs = new int[]{
            16843173,
            16844052
    };
    public static int[] shapeAttrs = new int[]{
            2130969704
    };
}
