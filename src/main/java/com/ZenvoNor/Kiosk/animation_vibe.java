/*
 * Shakes a view sideways three times using a 50 ms timer, stepping left, centre, right, centre for
 * each shake. _initialize must be called first: it records the view's bounds and sets up the
 * stopped timer whose ticks call _tmr_animate_tick. _start_animation enables the timer, disables
 * the view and resets both counters. The tick handler then moves the view one step per tick, and
 * after three shakes it stops the timer, puts the view back at its saved left edge and enables it.
 */
package com.ZenvoNor.Kiosk;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

public class animation_vibe extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Static, so the sub table is loaded once and shared by every instance.
     */
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "com.ZenvoNor.Kiosk.animation_vibe");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", com.ZenvoNor.Kiosk.animation_vibe.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 
    public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.objects.ConcreteViewWrapper _myview = null;
/**
 * Its ticks raise the Tmr_Animate event, which _tmr_animate_tick handles.
 */
public anywheresoftware.b4a.objects.Timer _tmr_animate = null;
public int _x0 = 0;
public int _y0 = 0;
public int _w0 = 0;
public int _h0 = 0;
/**
 * _stato is the step within one shake, from 0 to 3, and _metastato counts finished shakes.
 */
public int _stato = 0;
public int _metastato = 0;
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
_myview = new anywheresoftware.b4a.objects.ConcreteViewWrapper();
_tmr_animate = new anywheresoftware.b4a.objects.Timer();
_x0 = 0;
_y0 = 0;
_w0 = 0;
_h0 = 0;
_stato = 0;
_metastato = 0;
return "";
}
public String  _initialize(anywheresoftware.b4a.BA _ba,anywheresoftware.b4a.objects.ConcreteViewWrapper _view) throws Exception{
innerInitialize(_ba);
_myview = _view;
// The timer is left disabled until _start_animation.
_tmr_animate.Initialize(ba,"Tmr_Animate",(long) (50));
_tmr_animate.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_x0 = _myview.getLeft();
_y0 = _myview.getTop();
_w0 = _myview.getWidth();
_h0 = _myview.getHeight();
return "";
}
public String  _start_animation() throws Exception{
_tmr_animate.setEnabled(anywheresoftware.b4a.keywords.Common.True);
_myview.setEnabled(anywheresoftware.b4a.keywords.Common.False);
// Each start makes its own three shakes.
_stato = (int) (0);
_metastato = (int) (0);
return "";
}
/**
 * In a full run, ticks 1 to 12 make the moves, four per shake. Tick 13 sees _metastato at 3 and
 * stops, so the whole shake lasts about 650 ms.
 */
public String  _tmr_animate_tick() throws Exception{
// After three shakes stop the timer and put the view back in place
if (_metastato>=3) { 
_tmr_animate.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_myview.setLeft(_x0);
_myview.setEnabled(anywheresoftware.b4a.keywords.Common.True);
if (true) return "";
 };
switch (_stato) {
case 0: {
_stato = (int) (1);
// DipToCurrent turns 4 dip into pixels, so the offset looks the same on any screen density.
_myview.setLeft((int) (_x0-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (4))));
 break; }
case 1: {
_stato = (int) (2);
_myview.setLeft(_x0);
 break; }
case 2: {
_stato = (int) (3);
_myview.setLeft((int) (_x0+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (4))));
 break; }
case 3: {
_stato = (int) (4);
_myview.setLeft(_x0);
// The step returns straight to 0 so the next tick begins a new shake.
_stato = (int) (0);
_metastato = (int) (_metastato+1);
 break; }
}
;
return "";
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
