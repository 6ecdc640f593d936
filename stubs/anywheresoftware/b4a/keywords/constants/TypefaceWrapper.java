/* Stand-in for the B4A runtime's Typeface (outside code, written from its callers): Android's Typeface. */
package anywheresoftware.b4a.keywords.constants;

import android.graphics.Typeface;

import anywheresoftware.b4a.AbsObjectWrapper;

/** Also the type of Common.Typeface, through which the static members are reached. */
public class TypefaceWrapper extends AbsObjectWrapper<Typeface> {
    public static final Typeface DEFAULT = Typeface.DEFAULT;
    public static final Typeface MONOSPACE = Typeface.MONOSPACE;
    public static final int STYLE_ITALIC = Typeface.ITALIC;

    public static Typeface CreateNew(Typeface family, int style) {
        return Typeface.create(family, style);
    }
}
