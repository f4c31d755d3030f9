/*
 * Groups fifteen integer style identifiers as static fields; they are not final, so any code can
 * reassign them at run time and every later reader sees the change.
 */
package app.ids;

/**
 * resource IDs
 */
public abstract class StyleIds {
    public static int styleOne = 0x7f140040;
    public static int styleTwo = 0x7f140041;
    public static int styleThree = 0x7f140042;
    public static int styleFour = 0x7f140043;
    public static int styleFive = 0x7f140044;
    public static int styleSix = 0x7f140045;
    public static int styleSeven = 0x7f140046;
    public static int styleEight = 0x7f140047;
    public static int styleNine = 0x7f140049;
    public static int styleTen = 0x7f14004a;
    public static int styleEleven = 0x7f14004b;
    public static int styleTwelve = 0x7f14004c;
    public static int styleThirteen = 0x7f14004d;
    public static int styleFourteen = 0x7f14004e;
    public static int styleFifteen = 0x7f14004f;
}
