package com.ZenvoNor.Kiosk;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

/**
 * Styles a view: for a text field, the color of the line drawn under the text.
 */
public class styleview extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        // ba is built once per instance. The sub map is loaded only by the first instance and
        // shared with the others through the static htSubs.
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "com.ZenvoNor.Kiosk.styleview");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", com.ZenvoNor.Kiosk.styleview.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 
public anywheresoftware.b4a.objects.ConcreteViewWrapper _mview = null;
public String  _class_globals() throws Exception{
_mview = new anywheresoftware.b4a.objects.ConcreteViewWrapper();
return "";
}
public String  _initialize(anywheresoftware.b4a.BA _ba,anywheresoftware.b4a.objects.ConcreteViewWrapper _view) throws Exception{
innerInitialize(_ba);
// Assigned after innerInitialize, because class_globals there replaces _mview with an empty
// wrapper.
_mview = _view;
return "";
}
/**
 * The underline is part of the EditText's background, so tinting the background gives the line
 * the color.
 */
public String  _edit_changeunderlinecolor(int _color) throws Exception{
_mview.getObject().setBackgroundTintList(android.content.res.ColorStateList.valueOf(_color));
return "";
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
// Subs are never dispatched by name here. Every call records the sender and reports SubNotFound.
return BA.SubDelegator.SubNotFound;
}
}
