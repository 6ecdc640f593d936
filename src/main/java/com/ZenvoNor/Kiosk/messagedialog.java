/*
 * Shows two kinds of overlay on an activity: a modal message box with up to three buttons that
 * reports the chosen response to a callback, and a short toast near the bottom that fades out by
 * itself. Both are built by inizializza, which puts a full-screen shadow panel on the activity and
 * places a rounded white container holding a label, plus buttons for the box, inside it. A button
 * click posts a DialogResponse to MessageDialog_result on the callback, fades the container, waits
 * 300 ms and removes the overlay. Each toast starts its own 2000 ms TimerDissolve timer and is
 * queued in Toasts, and each tick fades and removes the oldest queued toast. Initialize must run
 * first, because it creates the BA and runs class_globals, which builds the panels and the Toasts
 * list.
 */
package com.ZenvoNor.Kiosk;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

import java.lang.reflect.Method;
import java.util.HashMap;

public class messagedialog extends B4AClass.ImplB4AClass implements BA.SubDelegator{
	/**
	 * Shared by all instances. It is filled by reflection on the first innerInitialize, and later
	 * instances hand it to the BA constructor so the lookup is done only once.
	 */
	private static HashMap<String, Method> htSubs;

	/**
	 * A BA is made only on the first call per instance. class_globals runs on every call, so
	 * calling it again replaces the panels and starts a new, empty Toasts list.
	 */
	private void innerInitialize(BA _ba) throws Exception {
		if (ba == null) {
			ba = new BA(_ba, this, htSubs, "com.ZenvoNor.Kiosk.messagedialog");
			if (htSubs == null) {
				ba.loadHtSubs(this.getClass());
				htSubs = ba.htSubs;
			}
		}
		// In shell mode class_globals is invoked by reflection. Otherwise it is raised as an event
		// through the BA, and both routes run the same sub.
		if (BA.isShellModeRuntimeCheck(ba)) {
			this.getClass().getMethod("_class_globals", com.ZenvoNor.Kiosk.messagedialog.class).invoke(this, new Object[] {null});
		} else {
			ba.raiseEvent2(null, true, "class_globals", false);
		}
	}

	/**
	 * Two-step state machine. State 0 runs synchronously up to the Sleep, records state 1 and
	 * returns. The Sleep later calls resume again, which enters case 1. A resume at state -1
	 * returns at once.
	 */
	public static class ResumableSub_BtnAnnulla_Click extends BA.ResumableSub {
		public ResumableSub_BtnAnnulla_Click(messagedialog parent) {
			this.parent = parent;
		}
		messagedialog parent;
	anywheresoftware.b4a.objects.PanelWrapper _shadow = null;

		@Override
		public void resume(BA ba, Object[] result) throws Exception{
			while (true) {
			switch (state) {
				case -1:
					return;

				case 0:
// The state is reset to -1 first, so the case ends the sub unless a later line chooses a next
// step.
this.state = -1;
 // report the cancel response to the callback
parent.__c.CallSubDelayed2(ba,parent._mcallback,"MessageDialog_result",(Object)(parent.__c.DialogResponse.CANCEL));
// The box is the one whose button was clicked: a toast shown since then has panels of its own.
_shadow = (anywheresoftware.b4a.objects.PanelWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.PanelWrapper(), (android.view.ViewGroup)(((android.view.View)(parent.__c.Sender(ba))).getParent().getParent()));
 //BA.debugLine="Panel_container.SetVisibleAnimated(300,False)";
_shadow.GetView((int) (0)).SetVisibleAnimated((int) (300),parent.__c.False);
 //BA.debugLine="Sleep(300)";
parent.__c.Sleep(ba,this,(int) (300));
// The 300 ms wait matches the fade length, so the overlay is removed only after the animation has
// finished. The callback, posted with CallSubDelayed2, can run while the box is still fading.
this.state = 1;
return;

				case 1:
this.state = -1;
 //BA.debugLine="close(Shadow)";
parent._close(_shadow);
 // After the break the loop sees state -1 and returns, which ends the sub.
 break;
			}
		}
	}
}
/**
 * Same flow as the cancel handler, except that the response posted to the callback is NEGATIVE.
 */
public static class ResumableSub_BtnNo_Click extends BA.ResumableSub {
	public ResumableSub_BtnNo_Click(messagedialog parent) {
		this.parent = parent;
	}
	messagedialog parent;
	anywheresoftware.b4a.objects.PanelWrapper _shadow = null;

	@Override
	public void resume(BA ba, Object[] result) throws Exception{
		while (true) {
		switch (state) {
			case -1:
				return;

			case 0:
this.state = -1;
 // report the negative response to the callback
parent.__c.CallSubDelayed2(ba,parent._mcallback,"MessageDialog_result",(Object)(parent.__c.DialogResponse.NEGATIVE));
// The box is the one whose button was clicked: a toast shown since then has panels of its own.
_shadow = (anywheresoftware.b4a.objects.PanelWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.PanelWrapper(), (android.view.ViewGroup)(((android.view.View)(parent.__c.Sender(ba))).getParent().getParent()));
 //BA.debugLine="Panel_container.SetVisibleAnimated(300,False)";
_shadow.GetView((int) (0)).SetVisibleAnimated((int) (300),parent.__c.False);
 //BA.debugLine="Sleep(300)";
parent.__c.Sleep(ba,this,(int) (300));
// Resumes in case 1 after the 300 ms fade, then removes the overlay.
this.state = 1;
return;

			case 1:
this.state = -1;
 //BA.debugLine="close(Shadow)";
parent._close(_shadow);
 break;
		}
	}
}
}
/**
 * Same flow as the cancel handler, except that the response posted to the callback is POSITIVE.
 */
public static class ResumableSub_BtnOk_Click extends BA.ResumableSub {
	public ResumableSub_BtnOk_Click(messagedialog parent) {
		this.parent = parent;
	}
	messagedialog parent;
	anywheresoftware.b4a.objects.PanelWrapper _shadow = null;

	@Override
	public void resume(BA ba, Object[] result) throws Exception{
		while (true) {
		switch (state) {
			case -1:
				return;

			case 0:
this.state = -1;
 // report the positive response to the callback
parent.__c.CallSubDelayed2(ba,parent._mcallback,"MessageDialog_result",(Object)(parent.__c.DialogResponse.POSITIVE));
// The box is the one whose button was clicked: a toast shown since then has panels of its own.
_shadow = (anywheresoftware.b4a.objects.PanelWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.PanelWrapper(), (android.view.ViewGroup)(((android.view.View)(parent.__c.Sender(ba))).getParent().getParent()));
 //BA.debugLine="Panel_container.SetVisibleAnimated(300,False)";
_shadow.GetView((int) (0)).SetVisibleAnimated((int) (300),parent.__c.False);
 //BA.debugLine="Sleep(300)";
parent.__c.Sleep(ba,this,(int) (300));
// Resumes in case 1 after the 300 ms fade, then removes the overlay.
this.state = 1;
return;

			case 1:
this.state = -1;
 //BA.debugLine="close(Shadow)";
parent._close(_shadow);
 break;
		}
	}
}
}
/**
 * Three states. State 0 stops the timer, dequeues the toast, starts the fade and sleeps. State 2
 * removes the faded toast. State 1 ends the sub.
 */
public static class ResumableSub_TimerDissolve_Tick extends BA.ResumableSub {
	public ResumableSub_TimerDissolve_Tick(messagedialog parent) {
		this.parent = parent;
	}
	messagedialog parent;
	anywheresoftware.b4a.objects.Timer _mtimer = null;
	anywheresoftware.b4a.objects.PanelWrapper _toast = null;

	@Override
	public void resume(BA ba, Object[] result) throws Exception{
		while (true) {
		switch (state) {
			case -1:
				return;

			case 0:
// Defaults to ending in case 1. The later assignment to 2 replaces it before the sleep.
this.state = 1;
 //BA.debugLine="mTimer = Sender";
_mtimer = (anywheresoftware.b4a.objects.Timer)(parent.__c.Sender(ba));
 //BA.debugLine="mTimer.Enabled = False";
_mtimer.setEnabled(parent.__c.False);
// The toasts last the same time, so this timer's toast is the oldest one still shown.
_toast = (anywheresoftware.b4a.objects.PanelWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.PanelWrapper(), (android.view.ViewGroup)(parent._toasts.Get((int) (0))));
// The toast leaves the queue before the 1000 ms fade, so a tick from another toast during that
// fade takes the next one. Toasts shown at 0 s and 0.5 s tick at 2 s and 2.5 s, and each tick
// finds its own toast at index 0.
parent._toasts.RemoveAt((int) (0));
 //BA.debugLine="Toast.GetView(0).SetVisibleAnimated(1000,False)";
_toast.GetView((int) (0)).SetVisibleAnimated((int) (1000),parent.__c.False);
 //BA.debugLine="Sleep(1000)";
parent.__c.Sleep(ba,this,(int) (1000));
this.state = 2;
return;
// Runs 1000 ms later, once the fade has finished. It detaches the container and then the shadow
// from the activity, and continues to case 1 to end.
case 2:
this.state = 1;
;
 //BA.debugLine="Toast.RemoveAllViews";
_toast.RemoveAllViews();
 //BA.debugLine="Toast.RemoveView";
_toast.RemoveView();
 if (true) break;

			case 1:
this.state = -1;
;
 if (true) break;
		}
	}
}
}
/**
 * Stores the sender so Sender(ba) can return it to the handlers here. Every name gets SubNotFound,
 * so no sub is dispatched directly from this method.
 */
@Override
 public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * Full-screen overlay of the most recent box or toast. inizializza replaces it on every show, so
 * older overlays are reached through Sender or the Toasts list instead.
 */
public anywheresoftware.b4a.objects.PanelWrapper _panel_shadow = null;
/**
 * Rounded white panel inside the latest overlay. It holds the label at child 0 and, for a box, the
 * buttons at children 1 to 3.
 */
public anywheresoftware.b4a.objects.PanelWrapper _panel_container = null;
public anywheresoftware.b4a.objects.ActivityWrapper _mactivity = null;
/**
 * Receives MessageDialog_result with a DialogResponse when a box button is clicked.
 */
public Object _mcallback = null;
public String _mmessage = "";
public String _mpositivetext = "";
/**
 * An empty negative or cancel text hides that button in the box. The positive button is shown even
 * when its text is empty.
 */
public String _mnegativetext = "";
public String _mcanceltext = "";
/**
 * Shadow panels of toasts not yet dissolved, oldest first. Each TimerDissolve tick removes index
 * 0.
 */
public anywheresoftware.b4a.objects.collections.List _toasts = null;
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
 * Each click builds a new resumable sub and runs it up to its first Sleep. Clicks on several open
 * boxes each get their own sub.
 */
public void  _btnannulla_click() throws Exception{
ResumableSub_BtnAnnulla_Click rsub = new ResumableSub_BtnAnnulla_Click(this);
rsub.resume(ba, null);
}
public void  _btnno_click() throws Exception{
ResumableSub_BtnNo_Click rsub = new ResumableSub_BtnNo_Click(this);
rsub.resume(ba, null);
}
public void  _btnok_click() throws Exception{
ResumableSub_BtnOk_Click rsub = new ResumableSub_BtnOk_Click(this);
rsub.resume(ba, null);
}
/**
 * Creates the wrappers without any views. inizializza builds the real panels later, so nothing is
 * shown yet.
 */
public String  _class_globals() throws Exception{
 //BA.debugLine="Sub Class_Globals";
 //BA.debugLine="Private Panel_Shadow As Panel";
_panel_shadow = new anywheresoftware.b4a.objects.PanelWrapper();
 //BA.debugLine="Private Panel_container As Panel";
_panel_container = new anywheresoftware.b4a.objects.PanelWrapper();
 //BA.debugLine="Private mActivity As Activity";
_mactivity = new anywheresoftware.b4a.objects.ActivityWrapper();
 //BA.debugLine="Private mCallBack As Object";
_mcallback = new Object();
 //BA.debugLine="Private mMessage,mPositiveText ,mNegativeText ,m";
_mmessage = "";
_mpositivetext = "";
_mnegativetext = "";
_mcanceltext = "";
 //BA.debugLine="Private Toasts As List";
_toasts = new anywheresoftware.b4a.objects.collections.List();
// The list must be initialized here, before the first toast adds to it.
_toasts.Initialize();
 //BA.debugLine="End Sub";
return "";
}
/**
 * Removes the container from the overlay first and then the overlay from the activity, which drops
 * the whole dialog.
 */
public String  _close(anywheresoftware.b4a.objects.PanelWrapper _shadow) throws Exception{
 //BA.debugLine="Private Sub close(Shadow As Panel)";
 //BA.debugLine="Shadow.RemoveAllViews";
_shadow.RemoveAllViews();
 //BA.debugLine="Shadow.RemoveView";
_shadow.RemoveView();
 //BA.debugLine="End Sub";
return "";
}
/**
 * innerInitialize has to come first: its class_globals assigns new objects to mActivity and
 * mCallBack, which would overwrite values set before it.
 */
public String  _initialize(anywheresoftware.b4a.BA ba,anywheresoftware.b4a.objects.ActivityWrapper _activity,Object _callback) throws Exception{
innerInitialize(ba);
 //BA.debugLine="Public Sub Initialize (Activity As Activity, mCall";
 //BA.debugLine="mActivity=Activity";
_mactivity = _activity;
 //BA.debugLine="mCallBack=mCallback";
_mcallback = _callback;
 //BA.debugLine="End Sub";
return "";
}
/**
 * tipo 1 builds the message box and any other value builds a toast. The current mMessage and
 * button texts are read at this point, so callers set them before calling.
 */
public String  _inizializza(int _tipo) throws Exception{
anywheresoftware.b4a.objects.drawable.ColorDrawable _cd = null;
int _w = 0;
int _w1 = 0;
int _h = 0;
int _h1 = 0;
anywheresoftware.b4a.objects.LabelWrapper _lblmessaggio = null;
anywheresoftware.b4a.objects.ButtonWrapper _btnok = null;
anywheresoftware.b4a.objects.ButtonWrapper _btnno = null;
anywheresoftware.b4a.objects.ButtonWrapper _btnannulla = null;
anywheresoftware.b4a.objects.drawable.CanvasWrapper _canvas = null;
int _pbtnok = 0;
int _pbtnno = 0;
int _pbtnannulla = 0;
int _hbtn = 0;
anywheresoftware.b4a.objects.Timer _timer = null;
 //BA.debugLine="Private Sub inizializza(tipo As Int)";
 //BA.debugLine="Panel_Shadow.Initialize(IIf(tipo=1,\"Panel_Shadow\"";
_panel_shadow.Initialize(ba,BA.ObjectToString(((_tipo==1) ? ("Panel_Shadow") : (""))));
 //BA.debugLine="Panel_container.Initialize(\"\")";
_panel_container.Initialize(ba,"");
 //BA.debugLine="Dim cd As ColorDrawable";
_cd = new anywheresoftware.b4a.objects.drawable.ColorDrawable();
 //BA.debugLine="cd.Initialize(Colors.White,30dip)";
_cd.Initialize(anywheresoftware.b4a.keywords.Common.Colors.White,anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (30)));
 //BA.debugLine="Panel_Shadow.Color=Colors.Transparent";
_panel_shadow.setColor(anywheresoftware.b4a.keywords.Common.Colors.Transparent);
 //BA.debugLine="Panel_container.Background=cd";
_panel_container.setBackground(_cd.getObject());
 //BA.debugLine="Panel_container.Visible=False";
_panel_container.setVisible(anywheresoftware.b4a.keywords.Common.False);
 //BA.debugLine="Dim w,w1,h,h1 As Int";
_w = 0;
_w1 = 0;
_h = 0;
_h1 = 0;
 //BA.debugLine="If tipo=1 Then";
if (_tipo==1) { 
 //BA.debugLine="w1=800dip";
_w1 = anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (800));
 //BA.debugLine="If w1>mActivity.Width Then w1=mActivity.Width-10d";
if (_w1>_mactivity.getWidth()) { 
_w1 = (int) (_mactivity.getWidth()-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (10)));};
 //BA.debugLine="h1=350dip";
_h1 = anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (350));
 //BA.debugLine="mActivity.AddView(Panel_Shadow,0,0,mActivity.Widt";
_mactivity.AddView((android.view.View)(_panel_shadow.getObject()),(int) (0),(int) (0),_mactivity.getWidth(),_mactivity.getHeight());
 //BA.debugLine="Panel_Shadow.AddView(Panel_container,(Panel_Shadow";
_panel_shadow.AddView((android.view.View)(_panel_container.getObject()),(int) ((_panel_shadow.getWidth()/(double)2)-(_w1/(double)2)),(int) ((_panel_shadow.getHeight()/(double)2)-(_h1/(double)2)),_w1,_h1);
 }else {
 //BA.debugLine="w=500dip";
_w = anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (500));
 //BA.debugLine="If w>mActivity.Width Then w=mActivity.Width-10dip";
if (_w>_mactivity.getWidth()) { 
_w = (int) (_mactivity.getWidth()-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (10)));};
 //BA.debugLine="h=100dip";
_h = anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (100));
_mactivity.AddView((android.view.View)(_panel_shadow.getObject()),(int) (0),(int) (0),_mactivity.getWidth(),_mactivity.getHeight());
 //BA.debugLine="Panel_Shadow.AddView(Panel_container,Panel_Shadow";
_panel_shadow.AddView((android.view.View)(_panel_container.getObject()),(int) ((_panel_shadow.getWidth()/(double)2)-(_w/(double)2)),(int) (_panel_shadow.getHeight()-(_h*2)),_w,_h);
 };
 //BA.debugLine="Dim lblMessaggio As Label";
_lblmessaggio = new anywheresoftware.b4a.objects.LabelWrapper();
 //BA.debugLine="lblMessaggio.Initialize(\"\")";
_lblmessaggio.Initialize(ba,"");
 //BA.debugLine="lblMessaggio.Text=mMessage";
_lblmessaggio.setText(BA.ObjectToCharSequence(_mmessage));
 //BA.debugLine="lblMessaggio.TextColor=Colors.Black";
_lblmessaggio.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Black);
 //BA.debugLine="lblMessaggio.Gravity=Bit.Or(Gravity.CENTER_HORIZO";
_lblmessaggio.setGravity(anywheresoftware.b4a.keywords.Common.Bit.Or(anywheresoftware.b4a.keywords.Common.Gravity.CENTER_HORIZONTAL,anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL));
 //BA.debugLine="If tipo=1 Then";
if (_tipo==1) { 
 //BA.debugLine="Panel_container.AddView(lblMessaggio,0,0,Panel_c";
_panel_container.AddView((android.view.View)(_lblmessaggio.getObject()),(int) (0),(int) (0),_panel_container.getWidth(),(int) (_panel_container.getHeight()-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (50))));
 //BA.debugLine="Panel_Shadow.Color=Colors.ARGB(100,0,0,0)";
_panel_shadow.setColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (100),(int) (0),(int) (0),(int) (0)));
 //BA.debugLine="Dim btnOk,btnNo,btnAnnulla As Button";
_btnok = new anywheresoftware.b4a.objects.ButtonWrapper();
// Child order in the container is label 0, OK 1, No 2, Annulla 3. setlayout depends on that order.
_btnno = new anywheresoftware.b4a.objects.ButtonWrapper();
_btnannulla = new anywheresoftware.b4a.objects.ButtonWrapper();
 //BA.debugLine="btnOk.Initialize(\"BtnOk\")";
_btnok.Initialize(ba,"BtnOk");
 //BA.debugLine="btnAnnulla.Initialize(\"BtnAnnulla\")";
_btnannulla.Initialize(ba,"BtnAnnulla");
 //BA.debugLine="btnNo.Initialize(\"BtnNo\")";
_btnno.Initialize(ba,"BtnNo");
 //BA.debugLine="btnOk.TextSize=34";
_btnok.setTextSize((float) (34));
 //BA.debugLine="btnAnnulla.TextSize=34";
_btnannulla.setTextSize((float) (34));
 //BA.debugLine="btnNo.TextSize=34";
_btnno.setTextSize((float) (34));
 //BA.debugLine="lblMessaggio.TextSize=42";
_lblmessaggio.setTextSize((float) (42));
 //BA.debugLine="lblMessaggio.Typeface=Typeface.CreateNew(Typeface";
_lblmessaggio.setTypeface(anywheresoftware.b4a.keywords.Common.Typeface.CreateNew(anywheresoftware.b4a.keywords.Common.Typeface.DEFAULT,anywheresoftware.b4a.keywords.Common.Typeface.STYLE_ITALIC));
 //BA.debugLine="btnOk.Padding=Array As Int(0,0,0,0)";
_btnok.setPadding(new int[]{(int) (0),(int) (0),(int) (0),(int) (0)});
 //BA.debugLine="btnAnnulla.Padding=Array As Int(0,0,0,0)";
_btnannulla.setPadding(new int[]{(int) (0),(int) (0),(int) (0),(int) (0)});
 //BA.debugLine="btnNo.Padding=Array As Int(0,0,0,0)";
_btnno.setPadding(new int[]{(int) (0),(int) (0),(int) (0),(int) (0)});
 //BA.debugLine="btnOk.Color=Colors.Transparent";
_btnok.setColor(anywheresoftware.b4a.keywords.Common.Colors.Transparent);
 //BA.debugLine="btnAnnulla.Color=Colors.Transparent";
_btnannulla.setColor(anywheresoftware.b4a.keywords.Common.Colors.Transparent);
 //BA.debugLine="btnNo.Color=Colors.Transparent";
_btnno.setColor(anywheresoftware.b4a.keywords.Common.Colors.Transparent);
 //BA.debugLine="btnOk.TextColor=Colors.Black";
_btnok.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Black);
 //BA.debugLine="btnAnnulla.TextColor=Colors.Black";
_btnannulla.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Black);
 //BA.debugLine="btnNo.TextColor=Colors.Black";
_btnno.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Black);
 //BA.debugLine="btnOk.Text=mPositiveText";
_btnok.setText(BA.ObjectToCharSequence(_mpositivetext));
 //BA.debugLine="btnAnnulla.Text=mCancelText";
_btnannulla.setText(BA.ObjectToCharSequence(_mcanceltext));
 //BA.debugLine="btnNo.Text=mnegativeText";
_btnno.setText(BA.ObjectToCharSequence(_mnegativetext));
 //BA.debugLine="If mCancelText=\"\" Then btnAnnulla.Visible=False";
if ((_mcanceltext).equals("")) { 
_btnannulla.setVisible(anywheresoftware.b4a.keywords.Common.False);};
 //BA.debugLine="If mnegativeText=\"\" Then btnNo.Visible=False";
if ((_mnegativetext).equals("")) { 
_btnno.setVisible(anywheresoftware.b4a.keywords.Common.False);};
 //BA.debugLine="Dim canvas As Canvas";
_canvas = new anywheresoftware.b4a.objects.drawable.CanvasWrapper();
 //BA.debugLine="canvas.Initialize(Panel_container)";
_canvas.Initialize((android.view.View)(_panel_container.getObject()));
 //BA.debugLine="Dim pbtnOk As Int=canvas.MeasureStringWidth(mPosi";
_pbtnok = (int) (_canvas.MeasureStringWidth(_mpositivetext,anywheresoftware.b4a.keywords.Common.Typeface.DEFAULT,(float) (34))+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (40)));
 //BA.debugLine="Dim pbtnNo As Int=canvas.MeasureStringWidth(mNega";
_pbtnno = (int) (_canvas.MeasureStringWidth(_mnegativetext,anywheresoftware.b4a.keywords.Common.Typeface.DEFAULT,(float) (34))+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (40)));
 //BA.debugLine="Dim pbtnAnnulla As Int=canvas.MeasureStringWidth(";
_pbtnannulla = (int) (_canvas.MeasureStringWidth(_mcanceltext,anywheresoftware.b4a.keywords.Common.Typeface.DEFAULT,(float) (34))+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (40)));
 //BA.debugLine="Dim hbtn As Int=75dip";
_hbtn = anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (75));
 //BA.debugLine="Panel_container.AddView(btnOk,Panel_container.Wi";
_panel_container.AddView((android.view.View)(_btnok.getObject()),(int) (_panel_container.getWidth()-_pbtnok),(int) (_panel_container.getHeight()-_hbtn),_pbtnok,_hbtn);
 //BA.debugLine="Panel_container.AddView(btnNo,btnOk.Left-pbtnNo,P";
_panel_container.AddView((android.view.View)(_btnno.getObject()),(int) (_btnok.getLeft()-_pbtnno),(int) (_panel_container.getHeight()-_hbtn),_pbtnno,_hbtn);
 //BA.debugLine="Panel_container.AddView(btnAnnulla,0,Panel_contai";
_panel_container.AddView((android.view.View)(_btnannulla.getObject()),(int) (0),(int) (_panel_container.getHeight()-_hbtn),_pbtnannulla,_hbtn);
 }else {
 //BA.debugLine="Panel_container.AddView(lblMessaggio,0,0,Panel_c";
_panel_container.AddView((android.view.View)(_lblmessaggio.getObject()),(int) (0),(int) (0),_panel_container.getWidth(),_panel_container.getHeight());
 //BA.debugLine="lblMessaggio.TextSize=22";
_lblmessaggio.setTextSize((float) (22));
 //BA.debugLine="Dim timer As Timer";
_timer = new anywheresoftware.b4a.objects.Timer();
 //BA.debugLine="timer.Initialize(\"TimerDissolve\",2000)";
_timer.Initialize(ba,"TimerDissolve",(long) (2000));
 //BA.debugLine="timer.Enabled=True";
_timer.setEnabled(anywheresoftware.b4a.keywords.Common.True);
 //BA.debugLine="Toasts.Add(Panel_Shadow)";
_toasts.Add((Object)(_panel_shadow.getObject()));
 };
 //BA.debugLine="Panel_Shadow.BringToFront";
_panel_shadow.BringToFront();
 //BA.debugLine="Panel_container.SetVisibleAnimated(200,True)";
_panel_container.SetVisibleAnimated((int) (200),anywheresoftware.b4a.keywords.Common.True);
 //BA.debugLine="Panel_container.SetElevationAnimated(200,20dip)";
_panel_container.SetElevationAnimated((int) (200),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (20)));
 //BA.debugLine="End Sub";
return "";
}
public String  _panel_shadow_click() throws Exception{
 //BA.debugLine="Private Sub Panel_Shadow_Click";
 //BA.debugLine="End Sub";
return "";
}
/**
 * Resizes the latest container and repositions its children by index: child 0 is the label and
 * children 1 to 3 are buttons. It therefore needs a container built by showMessageBox, because a
 * toast container has only child 0.
 */
public String  _setlayout(double _left,double _top,double _width,double _height) throws Exception{
anywheresoftware.b4a.objects.LabelWrapper _lblmessaggio = null;
anywheresoftware.b4a.objects.ButtonWrapper _btnok = null;
anywheresoftware.b4a.objects.ButtonWrapper _btnannulla = null;
anywheresoftware.b4a.objects.ButtonWrapper _btnno = null;
 //BA.debugLine="Public Sub SetLayout (Left As Double, Top As Doubl";
 //BA.debugLine="Panel_container.SetLayout(Left,Top,Width,Height)";
_panel_container.SetLayout((int) (_left),(int) (_top),(int) (_width),(int) (_height));
 //BA.debugLine="Dim lblMessaggio As Label";
_lblmessaggio = new anywheresoftware.b4a.objects.LabelWrapper();
 //BA.debugLine="lblMessaggio=Panel_container.GetView(0)";
_lblmessaggio = (anywheresoftware.b4a.objects.LabelWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.LabelWrapper(), (android.widget.TextView)(_panel_container.GetView((int) (0)).getObject()));
 //BA.debugLine="lblMessaggio.SetLayout(0,0,Panel_container.Width,";
_lblmessaggio.SetLayout((int) (0),(int) (0),_panel_container.getWidth(),(int) (_panel_container.getHeight()-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (70))));
 //BA.debugLine="Dim btnOk,btnNo,btnAnnulla As Button";
_btnok = new anywheresoftware.b4a.objects.ButtonWrapper();
_btnannulla = new anywheresoftware.b4a.objects.ButtonWrapper();
_btnno = new anywheresoftware.b4a.objects.ButtonWrapper();
 //BA.debugLine="btnOk=Panel_container.GetView(1)";
_btnok = (anywheresoftware.b4a.objects.ButtonWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ButtonWrapper(), (android.widget.Button)(_panel_container.GetView((int) (1)).getObject()));
 //BA.debugLine="btnOk.SetLayout(50dip,Panel_container.Height-70di";
_btnok.SetLayout(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (50)),(int) (_panel_container.getHeight()-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (70))),(int) (_panel_container.getWidth()/(double)6),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (70)));
 //BA.debugLine="btnAnnulla=Panel_container.GetView(2)";
_btnannulla = (anywheresoftware.b4a.objects.ButtonWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ButtonWrapper(), (android.widget.Button)(_panel_container.GetView((int) (2)).getObject()));
// Child 2 starts at four sixths of the width minus 50dip. Example: width 1200 at density 2 gives
// 800 - 100 = 700.
_btnannulla.SetLayout((int) (_panel_container.getWidth()/(double)6*4-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (50))),(int) (_panel_container.getHeight()-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (70))),(int) (_panel_container.getWidth()/(double)6),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (70)));
 //BA.debugLine="btnNo=Panel_container.GetView(3)";
_btnno = (anywheresoftware.b4a.objects.ButtonWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ButtonWrapper(), (android.widget.Button)(_panel_container.GetView((int) (3)).getObject()));
// Child 3 starts at five sixths of the width minus 50dip. Example: width 1200 at density 2 gives
// 1000 - 100 = 900.
_btnno.SetLayout((int) (_panel_container.getWidth()/(double)6*5-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (50))),(int) (_panel_container.getHeight()-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (70))),(int) (_panel_container.getWidth()/(double)6),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (70)));
 //BA.debugLine="End Sub";
return "";
}
/**
 * The texts are stored before inizializza reads them. Each call adds a new overlay, and an earlier
 * box stays on screen until one of its buttons is clicked.
 */
public String  _showmessagebox(String _message,String _positivetext,String _negativetext,String _canceltext) throws Exception{
 //BA.debugLine="Public Sub showMessageBox (Message As String, Posi";
 //BA.debugLine="mPositiveText=PositiveText";
_mpositivetext = _positivetext;
 //BA.debugLine="mNegativeText=NegativeText";
_mnegativetext = _negativetext;
 //BA.debugLine="mCancelText=CancelText";
_mcanceltext = _canceltext;
 //BA.debugLine="mMessage=Message";
_mmessage = _message;
 //BA.debugLine="inizializza(1)";
_inizializza((int) (1));
 //BA.debugLine="End Sub";
return "";
}
/**
 * Only the message is set. The stored button texts are left unchanged, but the toast path does not
 * use them.
 */
public String  _showtoastmessage(String _message) throws Exception{
 //BA.debugLine="Public Sub showToastMessage (Message As String)";
 //BA.debugLine="mMessage=Message";
_mmessage = _message;
 //BA.debugLine="inizializza(0)";
_inizializza((int) (0));
 //BA.debugLine="End Sub";
return "";
}
/**
 * Raised by whichever toast timer fires. The sub it starts dequeues the oldest toast rather than
 * the one tied to this timer.
 */
public void  _timerdissolve_tick() throws Exception{
ResumableSub_TimerDissolve_Tick rsub = new ResumableSub_TimerDissolve_Tick(this);
rsub.resume(ba, null);
}
}
