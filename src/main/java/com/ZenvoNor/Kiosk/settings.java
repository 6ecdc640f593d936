/*
 * Code module with no state of its own: _process_globals only returns an empty string, and
 * getObject always throws instead of returning an object.
 */
package com.ZenvoNor.Kiosk;

import anywheresoftware.b4a.BA;

public class settings {
private static settings mostCurrent = new settings();
        public static Object getObject() {
        throw new RuntimeException("Code module does not support this method.");}

public anywheresoftware.b4a.keywords.Common __c = null;
public com.ZenvoNor.Kiosk.main _main = null;
public static String  _process_globals() throws Exception{
return "";
}
}
