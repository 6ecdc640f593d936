/* Stand-in for the B4A runtime's Accessibility library (outside code, written from its callers). */
package anywheresoftware.b4a.objects;

import anywheresoftware.b4a.BA;

public class Accessibility {
    public static class Accessibility2 {
        /** The font size the user chose in the system settings, as a factor (1 is normal). */
        public float GetUserFontScale() {
            return BA.applicationContext.getResources().getConfiguration().fontScale;
        }
    }
}
