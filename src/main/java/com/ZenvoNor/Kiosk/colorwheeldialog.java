/*
 * Shows a custom-layout dialog with a round color wheel and a horizontal shade strip, and tells a
 * callback whether the user confirmed. _showasync runs a resumable sub that opens the dialog,
 * waits for dialog_ready to load the "WheelPicker" layout and bind canvases to its panels, then
 * waits for dialog_result. Touches on the wheel and strip panels update _colorresult and redraw
 * selection markers on transparent overlay panels. The callback gets only a boolean through
 * Color_Result, so the chosen color must be read from _colorresult. Call _initialize before
 * _showasync.
 */
package com.ZenvoNor.Kiosk;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

import java.lang.reflect.Method;
import java.util.HashMap;

public class colorwheeldialog extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    private static HashMap<String, Method> htSubs; 
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "com.ZenvoNor.Kiosk.colorwheeldialog");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        if (BA.isShellModeRuntimeCheck(ba)) {
			this.getClass().getMethod("_class_globals", colorwheeldialog.class).invoke(this, new Object[] {null});
		}
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }
    @Override
    public Object callSub(String sub, Object sender, Object[] args) throws Exception {
        BA.senderHolder.set(sender);
        return BA.SubDelegator.SubNotFound;
    }

public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.agraham.dialogs.InputDialog.CustomLayoutDialog _dialog = null;
public anywheresoftware.b4a.objects.drawable.CanvasWrapper _cvscolors = null;
public anywheresoftware.b4a.objects.drawable.CanvasWrapper _cvsoverlay = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnlcolors = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnloverlay = null;
/**
 * ARGB value of the last picked pixel; 0 until the first pick.
 */
public int _colorresult = 0;
public anywheresoftware.b4a.objects.drawable.CanvasWrapper _cvsgradient = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnlgradient = null;
public anywheresoftware.b4a.objects.drawable.CanvasWrapper _cvsovergrad = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnlovergrad = null;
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
_dialog = new anywheresoftware.b4a.agraham.dialogs.InputDialog.CustomLayoutDialog();
_cvscolors = new anywheresoftware.b4a.objects.drawable.CanvasWrapper();
_cvsoverlay = new anywheresoftware.b4a.objects.drawable.CanvasWrapper();
_pnlcolors = new anywheresoftware.b4a.objects.PanelWrapper();
_pnloverlay = new anywheresoftware.b4a.objects.PanelWrapper();
_colorresult = 0;
_cvsgradient = new anywheresoftware.b4a.objects.drawable.CanvasWrapper();
_cvsovergrad = new anywheresoftware.b4a.objects.drawable.CanvasWrapper();
_pnlovergrad = new anywheresoftware.b4a.objects.PanelWrapper();
_pnlgradient = new anywheresoftware.b4a.objects.PanelWrapper();
return "";
}
public void  _dialog_ready(anywheresoftware.b4a.objects.PanelWrapper _p) throws Exception{
}
public void  _dialog_result(int _res) throws Exception{
}
public String  _initialize(anywheresoftware.b4a.BA _ba) throws Exception{
innerInitialize(_ba);
return "";
}
/**
 * The wheel radius is taken as half the width for both axes, so a 400-pixel panel touched at (390,
 * 200) lies 190 from the centre and is accepted, while (10, 10) lies about 268.7 away and is
 * ignored.
 */
public String  _pnlcolors_touch(int _action,float _x,float _y) throws Exception{
anywheresoftware.b4a.objects.drawable.GradientDrawable _gradient = null;
anywheresoftware.b4a.objects.drawable.CanvasWrapper.RectWrapper _tmprect = null;
// ignore touches outside the round color wheel
if (__c.Sqrt(__c.Power((_x-(float) (_pnlcolors.getWidth()/(double)2)),2)+__c.Power((_y-(float) (_pnlcolors.getHeight()/(double)2)),2))>_pnlcolors.getWidth()/(double)2) { 
if (true) return "";
 };
// Reads the wheel bitmap directly, so the result is whatever the layout drew under the finger.
_colorresult = _cvscolors.getBitmap().GetPixel((int) (_x),(int) (_y));
_cvsoverlay.DrawColor(__c.Colors.Transparent);
// Clears the overlay, then draws a 20 dip ring with a 3 dip stroke at the touch point.
_cvsoverlay.DrawCircle(_x,_y,(float) (__c.DipToCurrent((int) (20))),__c.Colors.Black,__c.False,(float) (__c.DipToCurrent((int) (3))));
_pnloverlay.Invalidate();
_gradient = new anywheresoftware.b4a.objects.drawable.GradientDrawable();
// shade strip from black through the picked color to white
_gradient.Initialize(BA.getEnumFromString(android.graphics.drawable.GradientDrawable.Orientation.class,"LEFT_RIGHT"),new int[]{__c.Colors.Black,_colorresult,__c.Colors.White});
_pnlgradient.setBackground((android.graphics.drawable.Drawable)(_gradient.getObject()));
_cvsovergrad.DrawColor(__c.Colors.Transparent);
_tmprect = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.RectWrapper();
// The strip marker returns to the middle, where the three-stop gradient shows the picked color
// unchanged.
_tmprect.Initialize((int) (_pnlovergrad.getWidth()/(double)2-__c.DipToCurrent((int) (5))),__c.DipToCurrent((int) (0)),(int) (_pnlovergrad.getWidth()/(double)2+__c.DipToCurrent((int) (5))),_pnlgradient.getHeight());
_cvsovergrad.DrawRect((android.graphics.Rect)(_tmprect.getObject()),__c.Colors.Black,__c.False,(float) (__c.DipToCurrent((int) (3))));
_pnlovergrad.Invalidate();
return "";
}
/**
 * Touches on or beyond any edge are ignored, which keeps GetPixel inside the strip's bitmap.
 */
public String  _pnlgradient_touch(int _action,float _x,float _y) throws Exception{
anywheresoftware.b4a.objects.drawable.CanvasWrapper.RectWrapper _tmprect = null;
if (_x<=0 || _x>=_pnlgradient.getWidth() || _y<=0 || _y>=_pnlgradient.getHeight()) { 
if (true) return "";
 };
// The canvas is rebuilt on every touch so its bitmap captures the gradient background just set by
// a wheel touch.
_cvsgradient.Initialize((android.view.View)(_pnlgradient.getObject()));
_cvsovergrad.DrawColor(__c.Colors.Transparent);
_tmprect = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.RectWrapper();
_tmprect.Initialize((int) (_x-__c.DipToCurrent((int) (5))),__c.DipToCurrent((int) (0)),(int) (_x+__c.DipToCurrent((int) (5))),_pnlgradient.getHeight());
_cvsovergrad.DrawRect((android.graphics.Rect)(_tmprect.getObject()),__c.Colors.Black,__c.False,(float) (__c.DipToCurrent((int) (3))));
_pnlovergrad.Invalidate();
// On a 300-pixel strip, x = 75 lands a quarter of the way along, roughly halfway between black and
// the picked color.
_colorresult = _cvsgradient.getBitmap().GetPixel((int) (_x),(int) (_y));
return "";
}
/**
 * Returns to the caller at the first wait inside the resumable sub.
 */
public void  _showasync(Object _callback,String _title) throws Exception{
new ResumableSub_ShowAsync(this,_callback,_title).resume(ba, null);
}
/**
 * State machine: state 0 opens the dialog, 11 runs after dialog_ready, 12 after dialog_result, and
 * -1 ends it.
 */
public static class ResumableSub_ShowAsync extends BA.ResumableSub {
public ResumableSub_ShowAsync(com.ZenvoNor.Kiosk.colorwheeldialog parent,Object _callback,String _title) {
this.parent = parent;
this._callback = _callback;
this._title = _title;
}
com.ZenvoNor.Kiosk.colorwheeldialog parent;
Object _callback;
String _title;
Object _sf = null;
anywheresoftware.b4a.objects.PanelWrapper _dialogpanel = null;
int _result = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

        while (true) {
            switch (state) {
                case -1:
return;

case 0:
this.state = -1;
_sf = parent._dialog.ShowAsync(_title,"Ok","Cancel","",ba,(android.graphics.Bitmap)(parent.__c.Null),parent.__c.True);
// Sets the 300 by 500 dip size before waiting, while the dialog is being shown.
parent._dialog.SetSize(parent.__c.DipToCurrent((int) (300)),parent.__c.DipToCurrent((int) (500)));
// Suspends here; resume comes back in state 11 with the dialog panel in result[0].
parent.__c.WaitFor("dialog_ready", ba, this, _sf);
this.state = 11;
return;
case 11:
this.state = -1;
_dialogpanel = (anywheresoftware.b4a.objects.PanelWrapper) result[0];
;
_dialogpanel.LoadLayout("WheelPicker",ba);
// The canvases can only be bound after LoadLayout has filled the panel fields from the layout.
parent._cvscolors.Initialize((android.view.View)(parent._pnlcolors.getObject()));
parent._cvsoverlay.Initialize((android.view.View)(parent._pnloverlay.getObject()));
parent._cvsovergrad.Initialize((android.view.View)(parent._pnlovergrad.getObject()));
parent.__c.WaitFor("dialog_result", ba, this, _sf);
this.state = 12;
return;
case 12:
this.state = -1;
_result = (Integer) result[0];
;
// Posts true only for the Ok button, reported as DialogResponse.POSITIVE, and false for any other
// way the dialog closes.
parent.__c.CallSubDelayed2(ba,_callback,"Color_Result",(_result==parent.__c.DialogResponse.POSITIVE));
if (true) break;

            }
        }
    }
}
}
