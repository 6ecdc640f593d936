/* Stand-in for the B4A runtime's colour constants (outside code, written from its callers). */
package anywheresoftware.b4a.keywords.constants;

public class Colors {
    public static final int Black = 0xFF000000, Blue = 0xFF0000FF, Cyan = 0xFF00FFFF, Gray = 0xFF888888,
            Green = 0xFF00FF00, LightGray = 0xFFCCCCCC, Magenta = 0xFFFF00FF, Red = 0xFFFF0000,
            Transparent = 0, White = 0xFFFFFFFF, Yellow = 0xFFFFFF00;

    public static int ARGB(int alpha, int r, int g, int b) {
        return (alpha << 24) | (r << 16) | (g << 8) | b;
    }

    public static int RGB(int r, int g, int b) {
        return ARGB(255, r, g, b);
    }
}
