/*
 * Plays a one-off pulse on a view. It snapshots the view into a bitmap, hides the view, animates a
 * temporary panel showing that snapshot outward and back, then restores the view. _initialize must
 * be called first: it records the view and its starting bounds, which serve as the rest position.
 * _start_animation runs a resumable sub whose states are separated by Sleep calls. While it runs,
 * every view in the target's parent is disabled through _abilitapanel and re-enabled at the end.
 */
package com.ZenvoNor.Kiosk;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

public class animation_pulse extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Static, so the sub lookup table is loaded from the class once and shared by every instance.
     */
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    /**
     * Builds this instance's BA only on the first call, but always resets the class globals, by
     * reflection in shell mode and otherwise by raising class_globals.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "com.ZenvoNor.Kiosk.animation_pulse");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", com.ZenvoNor.Kiosk.animation_pulse.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 
    public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.objects.ConcreteViewWrapper _myview = null;
public anywheresoftware.b4a.objects.PanelWrapper _newpanel = null;
public int _x0 = 0;
public int _y0 = 0;
public int _w0 = 0;
public int _h0 = 0;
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
/**
 * Sets the enabled state of every descendant of _p, not just its direct children. An exception is
 * recorded and logged, and the sub still returns an empty string.
 */
public String  _abilitapanel(anywheresoftware.b4a.objects.PanelWrapper _p,boolean _ab) throws Exception{
anywheresoftware.b4a.objects.ConcreteViewWrapper _conview = null;
try {
_conview = new anywheresoftware.b4a.objects.ConcreteViewWrapper();
// Enable or disable every view inside the panel
final anywheresoftware.b4a.BA.IterableList views = _p.GetAllViewsRecursive();
final int viewCount = views.getSize();
for (int index = 0; index < viewCount; index++) {
_conview = (anywheresoftware.b4a.objects.ConcreteViewWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ConcreteViewWrapper(), (android.view.View)(views.Get(index))));
_conview.setEnabled(_ab);
}
return "";
} catch (Exception e0) {
ba.setLastException(e0);
anywheresoftware.b4a.keywords.Common.LogImpl("428114952","Errore in Animation_Pulse",0);
return "";
}
}
public String  _class_globals() throws Exception{
_myview = new anywheresoftware.b4a.objects.ConcreteViewWrapper();
_newpanel = new anywheresoftware.b4a.objects.PanelWrapper();
_x0 = 0;
_y0 = 0;
_w0 = 0;
_h0 = 0;
_stato = 0;
_metastato = 0;
return "";
}
/**
 * Bounds are captured only here, so if the view later moves or resizes, the pulse still grows from
 * and returns to the old position.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba,anywheresoftware.b4a.objects.ConcreteViewWrapper _view) throws Exception{
innerInitialize(_ba);
_myview = _view;
_x0 = _view.getLeft();
_y0 = _myview.getTop();
_w0 = _myview.getWidth();
_h0 = _myview.getHeight();
return "";
}
/**
 * Returns as soon as the first state reaches its Sleep; the remaining states run later on the same
 * resumable sub object.
 */
public void  _start_animation() throws Exception{
ResumableSub_Start_Animation rsub = new ResumableSub_Start_Animation(this);
rsub.resume(ba, null);
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
/**
 * Keeps the snapshot bitmap and canvas between states. State -1 means finished, and each Sleep
 * sets the next state before returning.
 */
public static class ResumableSub_Start_Animation extends BA.ResumableSub {
public ResumableSub_Start_Animation(com.ZenvoNor.Kiosk.animation_pulse parent) {
this.parent = parent;
}
com.ZenvoNor.Kiosk.animation_pulse parent;
anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _b = null;
anywheresoftware.b4a.objects.drawable.CanvasWrapper _c = null;
anywheresoftware.b4a.agraham.reflection.Reflection _r = null;
anywheresoftware.b4a.objects.PanelWrapper _parentview = null;
Object[] _args = null;
String[] _types = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
{
return; }
case 0:
this.state = -1;
_b = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
// The snapshot uses the view's current size, while the overlay below is placed at the size saved
// in _initialize.
_b.InitializeMutable(parent._myview.getWidth(),parent._myview.getHeight());
_c = new anywheresoftware.b4a.objects.drawable.CanvasWrapper();
_c.Initialize2((android.graphics.Bitmap)(_b.getObject()));
_args = new Object[(int) (1)];
{
int d0 = _args.length;
for (int i0 = 0;i0 < d0;i0++) {
_args[i0] = new Object();
}
}
;
_types = new String[(int) (1)];
java.util.Arrays.fill(_types,"");
// Draw the view into the bitmap through the canvas' android.graphics.Canvas
_r = new anywheresoftware.b4a.agraham.reflection.Reflection();
_r.Target = (Object)(_c);
// The wrapper's canvas field is passed as View.draw's single argument, with its type named so the
// matching method is found.
_args[(int)(0)] = (Object)(_r.GetField("canvas"));
_types[(int)(0)] = "android.graphics.Canvas";
_r.Target = parent._myview.getObject();
_r.RunMethod4("draw",_args,_types);
// Runs before the overlay is added, so the overlay is not disabled; the animated view itself is.
parent._abilitapanel((anywheresoftware.b4a.objects.PanelWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.PanelWrapper(), (android.view.ViewGroup)(parent._myview.getParent()))),parent.__c.False);
parent._stato = (int) (0);
parent._myview.setVisible(parent.__c.False);
_parentview = new anywheresoftware.b4a.objects.PanelWrapper();
_parentview = (anywheresoftware.b4a.objects.PanelWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.PanelWrapper(), (android.view.ViewGroup)(parent._myview.getParent())));
parent._newpanel.Initialize(ba,"");
_parentview.AddView((android.view.View)(parent._newpanel.getObject()),parent._x0,parent._y0,parent._w0,parent._h0);
parent._newpanel.SetBackgroundImageNew((android.graphics.Bitmap)(_b.getObject()));
// Grows by 10 dip on each side over 150 ms. For example, at density 2 with x0 = 100 and w0 = 200,
// DipToCurrent(10) is 20 px, so the panel moves to left 80 and width 240.
parent._newpanel.SetLayoutAnimated((int) (150),(int) (parent._x0-parent.__c.DipToCurrent((int) (10))),(int) (parent._y0-parent.__c.DipToCurrent((int) (10))),(int) (parent._w0+parent.__c.DipToCurrent((int) (20))),(int) (parent._h0+parent.__c.DipToCurrent((int) (20))));
parent._newpanel.SetElevationAnimated((int) (150),(float) (parent.__c.DipToCurrent((int) (30))));
// Waking at 140 ms starts the shrink just before the 150 ms growth would end.
parent.__c.Sleep(ba,this,(int) (140));
this.state = 1;
return;
case 1:
this.state = -1;
// Shrinks back to the saved bounds and drops the elevation to 0 over 100 ms, then waits the same
// 100 ms.
parent._newpanel.SetLayoutAnimated((int) (100),parent._x0,parent._y0,parent._w0,parent._h0);
parent._newpanel.SetElevationAnimated((int) (100),(float) (0));
parent.__c.Sleep(ba,this,(int) (100));
this.state = 2;
return;
case 2:
this.state = -1;
parent._newpanel.setVisible(parent.__c.False);
// The overlay is removed before the parent's views are re-enabled, so only the views that were
// there before are touched.
parent._newpanel.RemoveView();
parent._abilitapanel((anywheresoftware.b4a.objects.PanelWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.PanelWrapper(), (android.view.ViewGroup)(parent._myview.getParent()))),parent.__c.True);
parent._myview.setVisible(parent.__c.True);
// Leaves the switch; because state is already -1, the next loop pass returns.
if (true) break;

            }
        }
    }
}
}
