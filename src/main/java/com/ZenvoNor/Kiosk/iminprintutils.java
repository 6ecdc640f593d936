/*
 * Wraps a receipt-printer library object so the rest of the app can drive the printer through
 * plain method calls. `_initialize` must run first. It obtains the printer instance from the
 * library's static `getInstance(context)` through `JavaObject` reflection, stores it in
 * `_miminprint`, then calls `initPrinter` and logs the status. Each print or style method forwards
 * its arguments to the library method of the same name on that stored instance and returns an
 * empty string.
 */
package com.ZenvoNor.Kiosk;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

public class iminprintutils extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Method map shared by every instance of this class; only the first instance fills it, and
     * later instances reuse it.
     */
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        // The `BA` is created once per instance, so calling `_initialize` again keeps the existing
        // `BA` but still reruns `class_globals` below.
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "com.ZenvoNor.Kiosk.iminprintutils");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        // `class_globals` resets every field, so it has to run before `_initialize` assigns
        // `_context` and the printer wrappers; otherwise those values would be overwritten.
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", iminprintutils.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 public anywheresoftware.b4a.keywords.Common __c = null;
public Object _context = null;
/**
 * Wrapper around the library class itself, used only to reach its static `getInstance` method.
 */
public anywheresoftware.b4j.object.JavaObject _iminprint = null;
/**
 * Wrapper around the printer instance returned by `getInstance`. Every forwarding method calls
 * through it, so they need `_initialize` to have run first.
 */
public anywheresoftware.b4j.object.JavaObject _miminprint = null;
public b4a.example.dateutils _dateutils = null;
public com.ZenvoNor.Kiosk.main _main = null;
public com.ZenvoNor.Kiosk.settings _settings = null;
public com.ZenvoNor.Kiosk.utils _utils = null;
public com.ZenvoNor.Kiosk.sp_skt _sp_skt = null;
public com.ZenvoNor.Kiosk.printspooler _printspooler = null;
public com.ZenvoNor.Kiosk.usermonitor _usermonitor = null;
public com.ZenvoNor.Kiosk.syncservice _syncservice = null;
public com.ZenvoNor.Kiosk.apiutils _apiutils = null;
public com.ZenvoNor.Kiosk.autostart _autostart = null;
public com.ZenvoNor.Kiosk.dbutils _dbutils = null;
public com.ZenvoNor.Kiosk.ecrutils _ecrutils = null;
public com.ZenvoNor.Kiosk.httppost _httppost = null;
public com.ZenvoNor.Kiosk.httputils2service _httputils2service = null;
public com.ZenvoNor.Kiosk.importainavvio _importainavvio = null;
public com.ZenvoNor.Kiosk.s_skt _s_skt = null;
public com.ZenvoNor.Kiosk.scaricaimg _scaricaimg = null;
public com.ZenvoNor.Kiosk.starter _starter = null;
public String  _class_globals() throws Exception{
_context = new Object();
_iminprint = new anywheresoftware.b4j.object.JavaObject();
_miminprint = new anywheresoftware.b4j.object.JavaObject();
return "";
}
/**
 * Calls `getPrinterStatus` on the stored instance and converts the returned object to a long.
 */
public long  _getprinterstatus() throws Exception{
return BA.ObjectToLongNumber(_miminprint.RunMethod("getPrinterStatus",new Object[0]));
}
/**
 * Sets up the `BA`, then builds the printer instance and initializes the hardware. Errors from
 * `initPrinter` are logged and not rethrown.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba,Object _thecontext) throws Exception{
innerInitialize(_ba);
anywheresoftware.b4j.object.JavaObject _jo = null;
anywheresoftware.b4a.agraham.reflection.Reflection _r = null;
// Assigned after `innerInitialize`, because `class_globals` inside it would replace this value.
_context = _thecontext;
_jo = new anywheresoftware.b4j.object.JavaObject();
// The context handed to `getInstance` comes from this `InitializeContext(ba)` call, not from
// `_thecontext`.
_jo.InitializeContext(ba);
_iminprint = new anywheresoftware.b4j.object.JavaObject();
_miminprint = new anywheresoftware.b4j.object.JavaObject();
// the printer library is reached through its static getInstance(context)
_miminprint.setObject(_iminprint.InitializeStatic("com.imin.printerlib.IminPrintUtils").RunMethod("getInstance",new Object[]{(Object)(_jo.getObject())}));
new anywheresoftware.b4j.object.JavaObject();
_r = new anywheresoftware.b4a.agraham.reflection.Reflection();
// `Reflection` targets the same instance held by `_miminprint`, so `initPrinter` runs on the
// object the print methods use later.
_r.Target = (Object)(_miminprint.getObject());
try {
_r.RunMethod("initPrinter");
anywheresoftware.b4a.keywords.Common.LogImpl("470975512","esito : "+BA.NumberToString(_getprinterstatus()),anywheresoftware.b4a.keywords.Common.Colors.Cyan);
 } 
       catch (Exception e) {
			// The exception is recorded on the `BA` so `LastException` can read it for the log
			// line; `_miminprint` stays set even when `initPrinter` failed.
			ba.setLastException(e);
anywheresoftware.b4a.keywords.Common.LogImpl("470975515","ERRORE"+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(getActivityBA())),anywheresoftware.b4a.keywords.Common.Colors.Cyan);
 };
return "";
}
public String  _partialcut() throws Exception{
_miminprint.RunMethod("partialCut",new Object[0]);
return "";
}
public String  _printandfeedpaper(int _dotline) throws Exception{
_miminprint.RunMethod("printAndFeedPaper",new Object[]{(Object)(_dotline)});
return "";
}
public String  _printandlinefeed() throws Exception{
_miminprint.RunMethod("printAndLineFeed",new Object[0]);
return "";
}
/**
 * Passes four arguments to `printColumnsText`: the text, width, alignment and style arrays, in
 * that order.
 */
public String  _printcolumnstext(String[] _colstextarr,int[] _colswidtharr,int[] _colsalign,int _font,int[] _styles) throws Exception{
_miminprint.RunMethod("printColumnsText",new Object[]{(Object)(_colstextarr),(Object)(_colswidtharr),(Object)(_colsalign),(Object)(_styles)});
return "";
}
public String  _printsinglebitmap(anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _bitmap) throws Exception{
_miminprint.RunMethod("printSingleBitmap",new Object[]{(Object)(_bitmap.getObject())});
return "";
}
public String  _printtext(String _text) throws Exception{
// The `String` array becomes the argument list itself, so `printText` receives one `String`
// argument.
_miminprint.RunMethod("printText",(Object[]) new String[]{_text});
return "";
}
public String  _printtext2(String _text,int _letterspcscax) throws Exception{
// Same library method name as `_printtext`, called with a second int argument.
_miminprint.RunMethod("printText",new Object[]{(Object)(_text),(Object)(_letterspcscax)});
return "";
}
public String  _setalignment(int _stylealign) throws Exception{
_miminprint.RunMethod("setAlignment",new Object[]{(Object)(_stylealign)});
return "";
}
public String  _settextsize(int _size) throws Exception{
_miminprint.RunMethod("setTextSize",new Object[]{(Object)(_size)});
return "";
}
public String  _settextstyle(int _styles) throws Exception{
_miminprint.RunMethod("setTextStyle",new Object[]{(Object)(_styles)});
return "";
}
public String  _settexttypeface(anywheresoftware.b4a.keywords.constants.TypefaceWrapper _typeface) throws Exception{
_miminprint.RunMethod("setTextTypeface",new Object[]{(Object)(_typeface.getObject())});
return "";
}
public String  _settextwidth(int _val) throws Exception{
_miminprint.RunMethod("setTextWidth",new Object[]{(Object)(_val)});
return "";
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
// Stores the sender, then returns `SubNotFound` for every sub name so `BA` resolves the call
// itself.
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
