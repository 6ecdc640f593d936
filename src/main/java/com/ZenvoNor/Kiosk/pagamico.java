package com.ZenvoNor.Kiosk;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

/**
 * Wraps one cash-machine payment session: the socket link to the device, the overlay showing
 * amount due, inserted and change, and the report back to the caller through the
 * "connect_completed" callback.
 */
public class pagamico extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
	private void innerInitialize(BA _ba) throws Exception {
        // The BA object is created only once per instance, and the sub table is built by
        // reflection only on the first instance. Later instances reuse the static htSubs.
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "com.ZenvoNor.Kiosk.pagamico");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        // Either path runs _class_globals, so the fields below are reset to new objects every time
        // this runs.
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", pagamico.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 public anywheresoftware.b4a.keywords.Common __c = null;
public String _caship = "";
public boolean _isconnected = false;
public anywheresoftware.b4a.randomaccessfile.AsyncStreams _astream = null;
public anywheresoftware.b4a.objects.SocketWrapper _socket = null;
public String _str = "";
public anywheresoftware.b4a.objects.ActivityWrapper _mactivity = null;
public Object _mcallback = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnlshadow = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnlcontainer = null;
public anywheresoftware.b4a.objects.LabelWrapper _lbldapagare = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblinserito = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblresto = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btnannulla = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblesito = null;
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
public boolean _annulloinerrore = false;
/**
 * Handles device messages that arrive when no Wait For on astream_newdata is pending. While
 * CancelPayment or iniziapagamento is waiting, the message goes to that Wait For instead.
 */
public void  _astream_newdata(byte[] _buffer) throws Exception{
ResumableSub_astream_NewData rsub = new ResumableSub_astream_NewData(this,_buffer);
rsub.resume(ba, null);
}
public static class ResumableSub_astream_NewData extends BA.ResumableSub {
public ResumableSub_astream_NewData(com.ZenvoNor.Kiosk.pagamico parent,byte[] _buffer) {
this.parent = parent;
this._buffer = _buffer;
}
com.ZenvoNor.Kiosk.pagamico parent;
byte[] _buffer;
String _text = "";
anywheresoftware.b4a.objects.collections.JSONParser _jsonp = null;
anywheresoftware.b4a.objects.collections.Map _mapp = null;
String _rispostapagamico = "";
String _pagato = "";
String _resto = "";
String _err = "";

@Override
public void resume(BA ba, Object[] result) throws Exception{


    // The resumable-sub pattern. Each case is one step, and the method returns whenever it must
    // wait. It is re-entered with the same state once Sleep finishes.
    while (true) {
        switch (state) {
            case -1:
return;

case 0:
//C
this.state = 1;
 //BA.debugLine="Sub aStream_NewData (Buffer() As Byte)";
 //BA.debugLine="Dim text As String = \"\"";
_text = "";
 //BA.debugLine="text = BytesToString(Buffer, 0, Buffer.Length, \"";
_text = anywheresoftware.b4a.keywords.Common.BytesToString(_buffer,(int) (0),_buffer.length,"UTF8");
 //BA.debugLine="Log(text)";
anywheresoftware.b4a.keywords.Common.LogImpl("476021763",_text,anywheresoftware.b4a.keywords.Common.Colors.Blue);
 //BA.debugLine="Dim jsonp As JSONParser";
_jsonp = new anywheresoftware.b4a.objects.collections.JSONParser();
 //BA.debugLine="Dim mapp As Map";
_mapp = new anywheresoftware.b4a.objects.collections.Map();
 //BA.debugLine="jsonp.Initialize(text)";
_jsonp.Initialize(_text);
 //BA.debugLine="mapp = jsonp.NextObject";
_mapp = _jsonp.NextObject();
 //BA.debugLine="Dim rispostapagamico As String = \"\"";
_rispostapagamico = "";
 //BA.debugLine="rispostapagamico = mapp.Get(\"response\")";
_rispostapagamico = BA.ObjectToString(_mapp.Get((Object)("response")));
 //BA.debugLine="pagato = mapp.Get(\"collectedAmount\")";
_pagato = BA.ObjectToString(_mapp.Get((Object)("collectedAmount")));
 //BA.debugLine="resto = NumberToString(mapp.Get(\"changeCoins\") + m";
_resto = BA.NumberToString((double)(BA.ObjectToNumber(_mapp.Get((Object)("changeCoins")))+BA.ObjectToNumber(_mapp.Get((Object)("changeBanknotes")))));
 //BA.debugLine="err = mapp.Get(\"errorCode\")";
_err = BA.ObjectToString(_mapp.Get((Object)("errorCode")));
 // The message must be one JSON object. changeCoins and changeBanknotes are added into one change
 // amount; for example, 0.5 and 5 give "5.5".
 if (true) break;

case 1:
//if
this.state = 4;
 //BA.debugLine="If err <> \"\" Then checkerrori (err)";
if ((_err).equals("") == false) { 
this.state = 3;
}if (true) break;

case 3:
//C
this.state = 4;
// This starts the error dialog but does not wait for it to close, so the Select runs straight
// away.
parent._checkerrori(_err);
 if (true) break;

case 4:
//select
this.state = 11;
 //BA.debugLine="Select Case rispostapagamico";
switch (BA.switchObjectToInt(_rispostapagamico,"p","IN","PO")) {
case 0: {
this.state = 6;
if (true) break;
}
case 1: {
this.state = 8;
if (true) break;
}
case 2: {
this.state = 10;
if (true) break;
}
}if (true) break;

case 6:
//C
this.state = 11;
 //BA.debugLine="lblInserito.Text = utils.traduciparole(\"INSERI";
parent._lblinserito.setText(BA.ObjectToCharSequence(parent._utils._traduciparole(ba,"INSERITO ",parent._main._linguakiosk)+parent._utils._formattaprezzo(ba,BA.NumberToString(anywheresoftware.b4a.keywords.Common.Round2((double)(Double.parseDouble(_pagato)),(int) (2))))+"€"));
 if (true) break;

case 8:
//C
this.state = 11;
 //BA.debugLine="lblResto.Text = utils.traduciparole(\"RESTO \",ma";
parent._lblresto.setText(BA.ObjectToCharSequence(parent._utils._traduciparole(ba,"RESTO ",parent._main._linguakiosk)+parent._utils._formattaprezzo(ba,BA.NumberToString(anywheresoftware.b4a.keywords.Common.Round2((double)(Double.parseDouble(_resto)),(int) (2))))+"€"));
 //BA.debugLine="Sleep(5000)";
anywheresoftware.b4a.keywords.Common.Sleep(ba,this,5000);
this.state = 12;
return;
case 12:
//C
this.state = 11;
 //BA.debugLine="aStream.Write(\"CL\".GetBytes(\"UTF8\"))";
parent._astream.Write("CL".getBytes("UTF8"));
 //BA.debugLine="CallSubDelayed2(mCallback, \"connect_completed\",";
anywheresoftware.b4a.keywords.Common.CallSubNew2(ba,parent._mcallback,"connect_completed",BA.ObjectToNumber(_mapp.Get((Object)("collectedAmount"))));
 //BA.debugLine="pnlContainer.Visible = False";
parent._pnlcontainer.setVisible(anywheresoftware.b4a.keywords.Common.False);
 //BA.debugLine="pnlShadow.Visible = False";
parent._pnlshadow.setVisible(anywheresoftware.b4a.keywords.Common.False);
 if (true) break;

case 10:
//C
this.state = 11;
 //BA.debugLine="CallSubDelayed2(mCallback, \"connect_completed\",";
anywheresoftware.b4a.keywords.Common.CallSubNew2(ba,parent._mcallback,"connect_completed",BA.ObjectToNumber(_mapp.Get((Object)("collectedAmount"))));
 //BA.debugLine="pnlContainer.Visible = False";
parent._pnlcontainer.setVisible(anywheresoftware.b4a.keywords.Common.False);
 //BA.debugLine="pnlShadow.Visible = False";
parent._pnlshadow.setVisible(anywheresoftware.b4a.keywords.Common.False);
 if (true) break;

case 11:
//C
this.state = -1;
;
 //BA.debugLine="End Sub";
if (true) break;

            }
        }
    }
}
/**
 * Shows a progress dialog, then asks the device to cancel. The dialog is not closed anywhere in
 * this class.
 */
public String  _btnannulla_click() throws Exception{
 //BA.debugLine="Sub btnAnnulla_Click";
if (_annulloinerrore) { _annulloinerrore = false; return ""; }
 //BA.debugLine="ProgressDialogShow(\"annullo dell'ordine in corso";
anywheresoftware.b4a.keywords.Common.ProgressDialogShow(ba,BA.ObjectToCharSequence("annullo dell'ordine in corso..."));
 //BA.debugLine="CancelPayment";
_cancelpayment();
 //BA.debugLine="End Sub";
return "";
}
public void  _cancelpayment() throws Exception{
ResumableSub_CancelPayment rsub = new ResumableSub_CancelPayment(this);
rsub.resume(ba, null);
}
/**
 * Sends "AN" to the device and waits for its single JSON reply. It then hides the overlay and
 * reports 0 to the caller.
 */
public static class ResumableSub_CancelPayment extends BA.ResumableSub {
public ResumableSub_CancelPayment(com.ZenvoNor.Kiosk.pagamico parent) {
this.parent = parent;
}
com.ZenvoNor.Kiosk.pagamico parent;
byte[] _buffer = null;
String _text = "";
anywheresoftware.b4a.objects.collections.JSONParser _jsonp = null;
anywheresoftware.b4a.objects.collections.Map _mapp = null;
String _rispostapagamico = "";
String _err = "";

@Override
public void resume(BA ba, Object[] result) throws Exception{


    while (true) {
        switch (state) {
            case -1:
return;

case 0:
//C
this.state = 1;
 //BA.debugLine="If socket.Connected Then";

case 1:
//if
this.state = 8;
// If the socket is not connected, nothing is sent. The overlay is still hidden and the caller gets
// 0.
if (parent._socket.getConnected()) { 
this.state = 3;
}else {
this.state = 7;
}if (true) break;

case 3:
//C
this.state = 4;
 //BA.debugLine="aStream.Write(\"AN\".GetBytes(\"UTF8\"))";
parent._astream.Write("AN".getBytes("UTF8"));
 //BA.debugLine="Wait For aStream_NewData(Buffer() As Byte)";
anywheresoftware.b4a.keywords.Common.WaitFor("astream_newdata", ba, this, null);
// Resumes with the first astream_newdata payload. That payload is consumed here, so
// _astream_newdata does not see it.
this.state = 9;
return;
case 9:
//C
this.state = 4;
_buffer = (byte[]) result[0];
;
 //BA.debugLine="Dim text As String = \"\"";
_text = "";
 //BA.debugLine="text = BytesToString(Buffer, 0, Buffer.Length,";
_text = anywheresoftware.b4a.keywords.Common.BytesToString(_buffer,(int) (0),_buffer.length,"UTF8");
 //BA.debugLine="Log(text)";
anywheresoftware.b4a.keywords.Common.LogImpl("475890694",_text,anywheresoftware.b4a.keywords.Common.Colors.Blue);
 //BA.debugLine="Dim jsonp As JSONParser";
_jsonp = new anywheresoftware.b4a.objects.collections.JSONParser();
 //BA.debugLine="Dim mapp As Map";
_mapp = new anywheresoftware.b4a.objects.collections.Map();
 //BA.debugLine="jsonp.Initialize(text)";
_jsonp.Initialize(_text);
 //BA.debugLine="mapp = jsonp.NextObject";
_mapp = _jsonp.NextObject();
 //BA.debugLine="Dim rispostapagamico As String = \"\"";
_rispostapagamico = "";
 //BA.debugLine="rispostapagamico = mapp.Get(\"response\")";
_rispostapagamico = BA.ObjectToString(_mapp.Get((Object)("response")));
 //BA.debugLine="Log(\"risposta di pagamico: \" & rispostapagamico)";
anywheresoftware.b4a.keywords.Common.LogImpl("475890701","risposta di pagamico: "+_rispostapagamico,0);
 if (true) break;

case 4:
//if
this.state = 7;
// Only the "ER" response is checked for an error code. Any other reply goes straight to closing
// the overlay.
if ((_rispostapagamico).equals("ER")) { 
this.state = 6;
}if (true) break;

case 6:
//C
this.state = 7;
 //BA.debugLine="Dim err As String = \"\"";
_err = "";
 //BA.debugLine="err = mapp.Get(\"errorCode\")";
_err = BA.ObjectToString(_mapp.Get((Object)("errorCode")));
 //BA.debugLine="checkerrori (err)";
parent._annulloinerrore = true;
parent._checkerrori(_err);
 if (true) break;

case 7:
//C
this.state = 8;
 //BA.debugLine="pnlContainer.Visible = False";
parent._pnlcontainer.setVisible(anywheresoftware.b4a.keywords.Common.False);
 //BA.debugLine="pnlShadow.Visible = False";
parent._pnlshadow.setVisible(anywheresoftware.b4a.keywords.Common.False);
 //BA.debugLine="CallSubDelayed2(mCallback, \"connect_completed\", 0";
anywheresoftware.b4a.keywords.Common.CallSubNew2(ba,parent._mcallback,"connect_completed",(Object)(0.0));
 if (true) break;
;
 //BA.debugLine="End Sub";

case 8:
//C
this.state = -1;
;
 if (true) break;

			}
		}
	}
}
/**
 * Maps a device error code to a blocking message. After the user closes it, the order is cancelled
 * through btnAnnulla_Click, unless the error came in reply to a cancel.
 */
public void  _checkerrori(String _errore) throws Exception{
ResumableSub_checkerrori rsub = new ResumableSub_checkerrori(this,_errore);
rsub.resume(ba, null);
}
public static class ResumableSub_checkerrori extends BA.ResumableSub {
public ResumableSub_checkerrori(com.ZenvoNor.Kiosk.pagamico parent,String _errore) {
this.parent = parent;
this._errore = _errore;
}
com.ZenvoNor.Kiosk.pagamico parent;
String _errore;

@Override
public void resume(BA ba, Object[] result) throws Exception{


    while (true) {
        switch (state) {
            case -1:
return;

case 0:
//C
this.state = 1;
 //BA.debugLine="Select Case errore";
if (true) break;

case 1:
//select
this.state = 20;
// Only these eight codes trigger a message and a cancel. Unknown or empty codes take the default
// branch and do nothing else.
switch (BA.switchObjectToInt(_errore,"E200","E201","E202","E300","E301","E302","E303","E500")) {
case 0: {
this.state = 3;
if (true) break;
}
case 1: {
this.state = 5;
if (true) break;
}
case 2: {
this.state = 7;
if (true) break;
}
case 3: {
this.state = 9;
if (true) break;
}
case 4: {
this.state = 11;
if (true) break;
}
case 5: {
this.state = 13;
if (true) break;
}
case 6: {
this.state = 15;
if (true) break;
}
case 7: {
this.state = 17;
if (true) break;
}
default: {
this.state = 19;
}
}if (true) break;

case 3:
//C
this.state = 20;
 //BA.debugLine="Case \"E200\"";
 //BA.debugLine="MsgboxAsync(\"ERRORE: Accettatori vuoti, rivolge";
anywheresoftware.b4a.keywords.Common.MsgboxAsync(BA.ObjectToCharSequence("ERRORE: Accettatori vuoti, rivolgersi ad un operatore"),BA.ObjectToCharSequence("OrderPoint"),ba);
 //BA.debugLine="Wait For MsgBox_Result";
anywheresoftware.b4a.keywords.Common.WaitFor("msgbox_result", ba, this, null);
// Waits until the message box is dismissed before cancelling, so the user sees the reason first.
this.state = 21;
return;
case 21:
//C
this.state = 20;
 //BA.debugLine="btnAnnulla_Click";
parent._btnannulla_click();
 if (true) break;

case 5:
//C
this.state = 20;
 //BA.debugLine="Case \"E201\"";
 //BA.debugLine="MsgboxAsync(\"ERRORE: Stacker banconote vuoti, r";
anywheresoftware.b4a.keywords.Common.MsgboxAsync(BA.ObjectToCharSequence("ERRORE: Stacker banconote vuoti, rivolgersi ad un operatore"),BA.ObjectToCharSequence("OrderPoint"),ba);
 //BA.debugLine="Wait For MsgBox_Result";
anywheresoftware.b4a.keywords.Common.WaitFor("msgbox_result", ba, this, null);
this.state = 22;
return;
case 22:
//C
this.state = 20;
 //BA.debugLine="btnAnnulla_Click";
parent._btnannulla_click();
 if (true) break;

case 7:
//C
this.state = 20;
 //BA.debugLine="Case \"E202\"";
 //BA.debugLine="MsgboxAsync(\"ERRORE: Hopper monete vuoto, rivol";
anywheresoftware.b4a.keywords.Common.MsgboxAsync(BA.ObjectToCharSequence("ERRORE: Hopper monete vuoto, rivolgersi ad un operatore"),BA.ObjectToCharSequence("OrderPoint"),ba);
 //BA.debugLine="Wait For MsgBox_Result";
anywheresoftware.b4a.keywords.Common.WaitFor("msgbox_result", ba, this, null);
this.state = 23;
return;
case 23:
//C
this.state = 20;
 //BA.debugLine="btnAnnulla_Click";
parent._btnannulla_click();
 if (true) break;

case 9:
//C
this.state = 20;
 //BA.debugLine="Case \"E300\"";
 //BA.debugLine="MsgboxAsync(\"ERRORE: Importo superiore al limite";
anywheresoftware.b4a.keywords.Common.MsgboxAsync(BA.ObjectToCharSequence("ERRORE: Importo superiore al limite erogabile, rivolgersi ad un operatore"),BA.ObjectToCharSequence("OrderPoint"),ba);
 //BA.debugLine="Wait For MsgBox_Result";
anywheresoftware.b4a.keywords.Common.WaitFor("msgbox_result", ba, this, null);
this.state = 24;
return;
case 24:
//C
this.state = 20;
 //BA.debugLine="btnAnnulla_Click";
parent._btnannulla_click();
 if (true) break;

case 11:
//C
this.state = 20;
 //BA.debugLine="Case \"E301\"";
 //BA.debugLine="MsgboxAsync(\"ERRORE: Importo superiore alla disp";
anywheresoftware.b4a.keywords.Common.MsgboxAsync(BA.ObjectToCharSequence("ERRORE: Importo superiore alla disponibilità, rivolgersi ad un operatore"),BA.ObjectToCharSequence("OrderPoint"),ba);
 //BA.debugLine="Wait For MsgBox_Result";
anywheresoftware.b4a.keywords.Common.WaitFor("msgbox_result", ba, this, null);
this.state = 25;
return;
case 25:
//C
this.state = 20;
 //BA.debugLine="btnAnnulla_Click";
parent._btnannulla_click();
 if (true) break;

case 13:
//C
this.state = 20;
 //BA.debugLine="Case \"E302\"";
 //BA.debugLine="MsgboxAsync(\"ERRORE: Banconote insufficienti per";
anywheresoftware.b4a.keywords.Common.MsgboxAsync(BA.ObjectToCharSequence("ERRORE: Banconote insufficienti per effettuare il pagamento, rivolgersi ad un operatore"),BA.ObjectToCharSequence("OrderPoint"),ba);
 //BA.debugLine="Wait For MsgBox_Result";
anywheresoftware.b4a.keywords.Common.WaitFor("msgbox_result", ba, this, null);
this.state = 26;
return;
case 26:
//C
this.state = 20;
 //BA.debugLine="btnAnnulla_Click";
parent._btnannulla_click();
 if (true) break;

case 15:
//C
this.state = 20;
 //BA.debugLine="Case \"E303\"";
 //BA.debugLine="MsgboxAsync(\"ERRORE: Monete insufficienti per ef";
anywheresoftware.b4a.keywords.Common.MsgboxAsync(BA.ObjectToCharSequence("ERRORE: Monete insufficienti per effettuare il pagamento, rivolgersi ad un operatore"),BA.ObjectToCharSequence("OrderPoint"),ba);
 //BA.debugLine="Wait For MsgBox_Result";
anywheresoftware.b4a.keywords.Common.WaitFor("msgbox_result", ba, this, null);
this.state = 27;
return;
case 27:
//C
this.state = 20;
 //BA.debugLine="btnAnnulla_Click";
parent._btnannulla_click();
 if (true) break;

case 17:
//C
this.state = 20;
 //BA.debugLine="Case \"E500\"";
 //BA.debugLine="MsgboxAsync(\"ERRORE: Problema con POS, rivolgers";
anywheresoftware.b4a.keywords.Common.MsgboxAsync(BA.ObjectToCharSequence("ERRORE: Problema con POS, rivolgersi ad un operatore"),BA.ObjectToCharSequence("OrderPoint"),ba);
 //BA.debugLine="Wait For MsgBox_Result";
anywheresoftware.b4a.keywords.Common.WaitFor("msgbox_result", ba, this, null);
this.state = 28;
return;
case 28:
//C
this.state = 20;
 //BA.debugLine="btnAnnulla_Click";
parent._btnannulla_click();
 if (true) break;

case 19:
//C
this.state = 20;
 //BA.debugLine="Case Else";
parent._annulloinerrore = false;
 //BA.debugLine="Sleep(0)";
anywheresoftware.b4a.keywords.Common.Sleep(ba,this,(int) (0));
this.state = 29;
return;
case 29:
//C
this.state = 20;
;
 if (true) break;

case 20:
//C
this.state = -1;
;
 //BA.debugLine="End Sub";
if (true) break;

            }
        }
    }
}
/**
 * caship is copied from main once, when the instance is set up. Later changes in main are not
 * picked up until the next Initialize.
 */
public String  _class_globals() throws Exception{
 //BA.debugLine="Sub Class_Globals";
 //BA.debugLine="Dim caship As String = \"\"";
_caship = "";
 //BA.debugLine="caship = ipautomaticcash";
_caship = _main._ipautomaticcash;
 //BA.debugLine="Dim isconnected As Boolean = False";
_isconnected = false;
 //BA.debugLine="Dim aStream As AsyncStreams";
_astream = new anywheresoftware.b4a.randomaccessfile.AsyncStreams();
 //BA.debugLine="Dim socket As Socket";
_socket = new anywheresoftware.b4a.objects.SocketWrapper();
 //BA.debugLine="Dim str As String = \"\"";
_str = "";
 //BA.debugLine="Private mActivity As Activity";
_mactivity = new anywheresoftware.b4a.objects.ActivityWrapper();
 //BA.debugLine="Private mCallBack As Object";
_mcallback = new Object();
 //BA.debugLine="Private pnlShadow As Panel";
_pnlshadow = new anywheresoftware.b4a.objects.PanelWrapper();
 //BA.debugLine="Private pnlContainer As Panel";
_pnlcontainer = new anywheresoftware.b4a.objects.PanelWrapper();
 //BA.debugLine="Private lblDaPagare As Label";
_lbldapagare = new anywheresoftware.b4a.objects.LabelWrapper();
 //BA.debugLine="Private lblInserito As Label";
_lblinserito = new anywheresoftware.b4a.objects.LabelWrapper();
 //BA.debugLine="Private lblResto As Label";
_lblresto = new anywheresoftware.b4a.objects.LabelWrapper();
 //BA.debugLine="Private btnAnnulla As Button";
_btnannulla = new anywheresoftware.b4a.objects.ButtonWrapper();
 //BA.debugLine="Private lblEsito As Label";
_lblesito = new anywheresoftware.b4a.objects.LabelWrapper();
 //BA.debugLine="End Sub";
return "";
}
/**
 * Opens a new connection to the cash device, builds the overlay, and sends the start-payment
 * command for prz.
 */
public void  _connect(double _prz) throws Exception{
ResumableSub_connect rsub = new ResumableSub_connect(this,_prz);
rsub.resume(ba, null);
}
public static class ResumableSub_connect extends BA.ResumableSub {
public ResumableSub_connect(com.ZenvoNor.Kiosk.pagamico parent,double _prz) {
this.parent = parent;
this._prz = _prz;
}
com.ZenvoNor.Kiosk.pagamico parent;
double _prz;
boolean _successful = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{


    while (true) {
        switch (state) {
            case -1:
return;

case 0:
//C
this.state = 1;
 //BA.debugLine="If aStream.IsInitialized Then aStream.Close";

case 1:
//if
this.state = 4;
// Any previous stream and socket are closed first, so reconnecting does not leave two readers on
// the same device.
if (parent._astream.IsInitialized()) { 
this.state = 3;
}if (true) break;

case 3:
//C
this.state = 4;
parent._astream.Close();
;
 if (true) break;

case 4:
//if
this.state = 7;
if (parent._socket.IsInitialized()) { 
this.state = 6;
}if (true) break;

case 6:
//C
this.state = 7;
parent._socket.Close();
 if (true) break;

case 7:
//C
this.state = 8;
 //BA.debugLine="socket.Initialize(\"socket\")";
parent._socket.Initialize("socket");
 //BA.debugLine="socket.Connect(caship,main.portapagamico,0)";
// The machine's port is 9100 unless the settings give another.
parent._socket.Connect(ba,parent._caship,parent._main._portapagamico,(int) (0));
 //BA.debugLine="Wait For Socket_Connected (Successful As Boolean";
anywheresoftware.b4a.keywords.Common.WaitFor("socket_connected", ba, this, null);
// Resumes when the socket_connected event fires. Successful is false if the connection attempt
// failed.
this.state = 18;
return;
case 18:
//C
this.state = 8;
_successful = (Boolean) result[0];
;
 //BA.debugLine="If Successful Then";

case 8:
//if
this.state = 17;
// If the connection fails, nothing is drawn and no command is sent, and the caller gets 0.
if (_successful) { 
this.state = 10;
}else {
anywheresoftware.b4a.keywords.Common.CallSubNew2(ba,parent._mcallback,"connect_completed",(Object)(0.0));
}if (true) break;

case 10:
//C
this.state = 11;
 //BA.debugLine="Log(\"connesso a: \" & caship)";
anywheresoftware.b4a.keywords.Common.LogImpl("475694093","connesso a: "+parent._caship,0);
 //BA.debugLine="Sleep(1000)";
anywheresoftware.b4a.keywords.Common.Sleep(ba,this,(int) (1000));
// Waits 1 second between connecting and attaching the streams.
this.state = 19;
return;
case 19:
//C
this.state = 11;
;
 //BA.debugLine="aStream.Initialize(socket.InputStream, socket.O";
parent._astream.Initialize(ba,parent._socket.getInputStream(),parent._socket.getOutputStream(),"astream");
 //BA.debugLine="drawpagamico";
parent._drawpagamico();
 //BA.debugLine="lblDaPagare.Text = \"DA PAGARE \" & utils.formatta";
parent._lbldapagare.setText(BA.ObjectToCharSequence("DA PAGARE "+parent._utils._formattaprezzo(ba,BA.NumberToString(anywheresoftware.b4a.keywords.Common.Round2(_prz,(int) (2))))+"€"));
 //BA.debugLine="If main.usoposintegrato And tipopagselez = \"CA\"";
if (true) break;

case 11:
//if
this.state = 16;
// Mode 1 (the "PO" command) is used only when the integrated POS is enabled and the selected
// payment type is "CA". Otherwise mode 0 (the "IN" command) is used.
if (parent._main._usoposintegrato && (parent._main._tipopagselez).equals("CA")) { 
this.state = 13;
}else {
this.state = 15;
}if (true) break;

case 13:
//C
this.state = 16;
 //BA.debugLine="convertiimportoaincasso(prz, 1)";
parent._convertiimportoaincasso(_prz,(int) (1));
 if (true) break;

case 15:
//C
this.state = 16;
 //BA.debugLine="convertiimportoaincasso(prz, 0)";
parent._convertiimportoaincasso(_prz,(int) (0));
 if (true) break;
;
 //BA.debugLine="iniziapagamento";

case 16:
//C
this.state = 17;
// Runs only after str has been built by convertiimportoaincasso, because that is the text it
// sends.
parent._iniziapagamento();
;
 if (true) break;

case 17:
//C
this.state = -1;
;
 //BA.debugLine="End Sub";
if (true) break;

            }
        }
    }
}
/**
 * Builds the command in _str: a two-letter prefix plus the amount in cents, zero-padded to at
 * least 6 digits. For example, 12.5 becomes 1250 and then "IN001250" once the grouping comma from
 * NumberFormat is removed. Amounts of 10000.00 or more give more than 6 digits.
 */
public String  _convertiimportoaincasso(double _prz,int _tipo) throws Exception{
int _prezzo = 0;
 //BA.debugLine="Sub convertiimportoaincasso(prz As Double, tipo As";
 //BA.debugLine="Dim prezzo As Int = Round(Round2(prz, 2) * 100)";
_prezzo = (int) (anywheresoftware.b4a.keywords.Common.Round(anywheresoftware.b4a.keywords.Common.Round2(_prz,(int) (2))*100));
 //BA.debugLine="Log(\"prezzo = \"& prezzo)";
anywheresoftware.b4a.keywords.Common.LogImpl("475759621","prezzo = "+BA.NumberToString(_prezzo),0);
 //BA.debugLine="If tipo = 0 Then";
if (_tipo==0) { 
 //BA.debugLine="str = \"IN\" & NumberFormat(prezzo,6,0)";
_str = "IN"+anywheresoftware.b4a.keywords.Common.NumberFormat(_prezzo,(int) (6),(int) (0));
 }else {
 //BA.debugLine="str = \"PO\" & NumberFormat(prezzo,6,0)";
_str = "PO"+anywheresoftware.b4a.keywords.Common.NumberFormat(_prezzo,(int) (6),(int) (0));
 };
 //BA.debugLine="str = str.Replace(\",\",\"\")";
_str = _str.replace(",","");
 //BA.debugLine="Log(\"str: \" & str)";
anywheresoftware.b4a.keywords.Common.LogImpl("475759630","str: "+_str,0);
 //BA.debugLine="End Sub";
return "";
}
/**
 * Builds the overlay with a dimmed full-screen panel and a centred 500x300 dip card. The card is
 * split into rows of wh/5, so 60 dip each: amount due, inserted, change, then the cancel button,
 * which takes two rows minus a 30 dip margin on each side.
 */
public String  _drawpagamico() throws Exception{
int _ww = 0;
int _wh = 0;
int _height = 0;
anywheresoftware.b4a.objects.drawable.ColorDrawable _pnlbackground = null;
anywheresoftware.b4a.objects.drawable.ColorDrawable _cd = null;
anywheresoftware.b4a.objects.drawable.ColorDrawable _cdpressed = null;
 //BA.debugLine="Sub drawpagamico";
 //BA.debugLine="pnlShadow.Initialize(\"pnlShadow\")";
_pnlshadow.Initialize(ba,"pnlShadow");
 //BA.debugLine="pnlContainer.Initialize(\"\")";
_pnlcontainer.Initialize(ba,"");
 //BA.debugLine="lblDaPagare.Initialize(\"\")";
_lbldapagare.Initialize(ba,"");
 //BA.debugLine="lblInserito.Initialize(\"\")";
_lblinserito.Initialize(ba,"");
 //BA.debugLine="lblResto.Initialize(\"\")";
_lblresto.Initialize(ba,"");
 //BA.debugLine="btnAnnulla.Initialize(\"btnAnnulla\")";
_btnannulla.Initialize(ba,"btnAnnulla");
 //BA.debugLine="lblEsito.Initialize(\"lblEsito\")";
_lblesito.Initialize(ba,"lblEsito");
 //BA.debugLine="Dim ww As Int = DipToCurrent(500)";
_ww = anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (500));
 //BA.debugLine="Dim wh As Int = DipToCurrent(300)";
_wh = anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (300));
 //BA.debugLine="Dim height As Int = wh/5";
_height = (int) (_wh/(double)5);
 //BA.debugLine="mActivity.AddView(pnlShadow, 0, 0, mActivity.Wid";
_mactivity.AddView((android.view.View)(_pnlshadow.getObject()),(int) (0),(int) (0),_mactivity.getWidth(),_mactivity.getHeight());
 //BA.debugLine="pnlShadow.AddView(pnlContainer, (mActivity.Width-";
_pnlshadow.AddView((android.view.View)(_pnlcontainer.getObject()),(int) ((_mactivity.getWidth()-_ww)/(double)2),(int) ((_mactivity.getHeight()-_wh)/(double)2),_ww,_wh);
 //BA.debugLine="Dim pnlbackground As ColorDrawable";
_pnlbackground = new anywheresoftware.b4a.objects.drawable.ColorDrawable();
 //BA.debugLine="pnlbackground.Initialize(Colors.White, DipToCurre";
_pnlbackground.Initialize(anywheresoftware.b4a.keywords.Common.Colors.White,anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (25)));
 //BA.debugLine="pnlContainer.Background = pnlbackground";
_pnlcontainer.setBackground(_pnlbackground.getObject());
 //BA.debugLine="pnlShadow.Color = Colors.ARGB(100,0,0,0)";
_pnlshadow.setColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (100),(int) (0),(int) (0),(int) (0)));
 //BA.debugLine="pnlContainer.AddView(lblDaPagare, 0, 0, ww, heigh";
_pnlcontainer.AddView((android.view.View)(_lbldapagare.getObject()),(int) (0),(int) (0),_ww,_height);
 //BA.debugLine="pnlContainer.AddView(lblInserito, 0, height, ww,";
_pnlcontainer.AddView((android.view.View)(_lblinserito.getObject()),(int) (0),_height,_ww,_height);
 //BA.debugLine="pnlContainer.AddView(lblResto, 0, height*2, ww,";
_pnlcontainer.AddView((android.view.View)(_lblresto.getObject()),(int) (0),_height*2,_ww,_height);
 //BA.debugLine="pnlContainer.AddView(btnAnnulla, DipToCurrent(100";
_pnlcontainer.AddView((android.view.View)(_btnannulla.getObject()),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (100)),_height*3+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (30)),(int) (_ww-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (200))),(int) (_height*2-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (60))));
 //BA.debugLine="lblEsito.Gravity = Bit.Or(Gravity.CENTER_HORIZONTAL, Gravity.C";
_lblesito.setGravity(anywheresoftware.b4a.keywords.Common.Bit.Or(anywheresoftware.b4a.keywords.Common.Gravity.CENTER_HORIZONTAL,anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL));
 //BA.debugLine="lblEsito.Padding = Array As Int(DipToCurrent(20),";
_lblesito.setPadding(new int[]{anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (20)),(int) (0),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (20)),(int) (0)});
 //BA.debugLine="pnlContainer.AddView(lblEsito, 0, lblResto.Top +";
_pnlcontainer.AddView((android.view.View)(_lblesito.getObject()),(int) (0),_lblresto.getTop()+_lblresto.getHeight(),_pnlcontainer.getWidth(),(int) (_lblresto.getTop()+_lblresto.getHeight()));
 //BA.debugLine="lblEsito.Visible = False";
_lblesito.setVisible(anywheresoftware.b4a.keywords.Common.False);
 //BA.debugLine="lblDaPagare.Text = utils.traduciparole(\"DA PAGARE";
_lbldapagare.setText(BA.ObjectToCharSequence(_utils._traduciparole(ba,"DA PAGARE",_main._linguakiosk)));
 //BA.debugLine="lblInserito.Text = utils.traduciparole(\"INSERITO\"";
_lblinserito.setText(BA.ObjectToCharSequence(_utils._traduciparole(ba,"INSERITO",_main._linguakiosk)));
 //BA.debugLine="lblResto.Text = utils.traduciparole(\"RESTO\",main.";
_lblresto.setText(BA.ObjectToCharSequence(_utils._traduciparole(ba,"RESTO",_main._linguakiosk)));
 //BA.debugLine="btnAnnulla.Text = utils.traduciparole(\"Annulla\",m";
_btnannulla.setText(BA.ObjectToCharSequence(_utils._traduciparole(ba,"Annulla",_main._linguakiosk)));
 //BA.debugLine="lblDaPagare.TextColor = Colors.Black";
_lbldapagare.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Black);
 //BA.debugLine="lblInserito.TextColor = Colors.Black";
_lblinserito.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Black);
 //BA.debugLine="lblResto.TextColor = Colors.Black";
_lblresto.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Black);
 //BA.debugLine="btnAnnulla.TextColor = Colors.White";
_btnannulla.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.White);
 //BA.debugLine="lblEsito.TextColor = Colors.Red";
_lblesito.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Red);
 //BA.debugLine="lblDaPagare.TextSize = 22";
_lbldapagare.setTextSize((float) (22));
 //BA.debugLine="lblInserito.TextSize = 22";
_lblinserito.setTextSize((float) (22));
 //BA.debugLine="lblResto.TextSize = 22";
_lblresto.setTextSize((float) (22));
 //BA.debugLine="btnAnnulla.TextSize = 22";
_btnannulla.setTextSize((float) (22));
 //BA.debugLine="lblEsito.TextSize = 18";
_lblesito.setTextSize((float) (18));
 //BA.debugLine="lblDaPagare.Padding = Array As Int(DipToCurrent(2";
_lbldapagare.setPadding(new int[]{anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (25)),(int) (0),(int) (0),(int) (0)});
 //BA.debugLine="lblInserito.Padding = Array As Int(DipToCurrent(2";
_lblinserito.setPadding(new int[]{anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (25)),(int) (0),(int) (0),(int) (0)});
 //BA.debugLine="lblResto.Padding = Array As Int(DipToCurrent(25),";
_lblresto.setPadding(new int[]{anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (25)),(int) (0),(int) (0),(int) (0)});
 //BA.debugLine="btnAnnulla.Padding = Array As Int(0, 0, 0, 0)";
_btnannulla.setPadding(new int[]{(int) (0),(int) (0),(int) (0),(int) (0)});
 //BA.debugLine="Dim cd As ColorDrawable";
_cd = new anywheresoftware.b4a.objects.drawable.ColorDrawable();
 //BA.debugLine="Dim cdPressed As ColorDrawable";
_cdpressed = new anywheresoftware.b4a.objects.drawable.ColorDrawable();
 //BA.debugLine="cd.Initialize(Colors.Gray, DipToCurrent(15))'Colo";
_cd.Initialize(anywheresoftware.b4a.keywords.Common.Colors.Gray,anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (15)));
 //BA.debugLine="cdPressed.Initialize(Colors.Gray, DipToCurrent(15";
_cdpressed.Initialize(anywheresoftware.b4a.keywords.Common.Colors.Gray,anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (15)));
 //BA.debugLine="btnAnnulla.Background = cd";
_btnannulla.setBackground(_cd.getObject());
 //BA.debugLine="End Sub";
return "";
}
/**
 * Stores the activity that will host the overlay and the object that receives "connect_completed".
 * It also creates the SELFCASH folder in the default external directory if it is missing.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba,anywheresoftware.b4a.objects.ActivityWrapper _activity,Object _callback) throws Exception{
innerInitialize(_ba);
 //BA.debugLine="Public Sub Initialize(Activity As Activity, CallBa";
 //BA.debugLine="mActivity = Activity";
_mactivity = _activity;
 //BA.debugLine="mCallBack = CallBack";
_mcallback = _callback;
 //BA.debugLine="If Not(File.Exists(File.DirDefaultExternal,\"SELFC";
if (anywheresoftware.b4a.keywords.Common.Not(anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirDefaultExternal(),"SELFCASH"))) { 
anywheresoftware.b4a.keywords.Common.File.MakeDir(anywheresoftware.b4a.keywords.Common.File.getDirDefaultExternal(),"SELFCASH");};
 //BA.debugLine="End Sub";
return "";
}
/**
 * Sends the command built in _str and waits for one reply. An "ER" reply is passed to checkerrori.
 * Any other reply ends this sub, and later messages go to _astream_newdata.
 */
public void  _iniziapagamento() throws Exception{
ResumableSub_iniziapagamento rsub = new ResumableSub_iniziapagamento(this);
rsub.resume(ba, null);
}
public static class ResumableSub_iniziapagamento extends BA.ResumableSub {
public ResumableSub_iniziapagamento(com.ZenvoNor.Kiosk.pagamico parent) {
this.parent = parent;
}
com.ZenvoNor.Kiosk.pagamico parent;
byte[] _buffer = null;
String _text = "";
anywheresoftware.b4a.objects.collections.JSONParser _jsonp = null;
anywheresoftware.b4a.objects.collections.Map _mapp = null;
String _rispostapagamico = "";
String _err = "";

@Override
public void resume(BA ba, Object[] result) throws Exception{


    while (true) {
        switch (state) {
            case -1:
return;

case 0:
//C
this.state = 1;
 //BA.debugLine="If socket.Connected Then";

case 1:
//if
this.state = 8;
// If the socket is not connected, the command is not sent.
if (parent._socket.getConnected()) { 
this.state = 3;
}if (true) break;

case 3:
//C
this.state = 4;
 //BA.debugLine="aStream.Write(str.GetBytes(\"UTF8\"))";
parent._astream.Write(parent._str.getBytes("UTF8"));
 //BA.debugLine="Wait For aStream_NewData(Buffer() As Byte)";
anywheresoftware.b4a.keywords.Common.WaitFor("astream_newdata", ba, this, null);
this.state = 9;
return;
case 9:
//C
this.state = 4;
_buffer = (byte[]) result[0];
;
 //BA.debugLine="Dim text As String = \"\"";
_text = "";
 //BA.debugLine="text = BytesToString(Buffer, 0, Buffer.Length, \"";
_text = anywheresoftware.b4a.keywords.Common.BytesToString(_buffer,(int) (0),_buffer.length,"UTF8");
 //BA.debugLine="Log(text)";
anywheresoftware.b4a.keywords.Common.LogImpl("475825158",_text,anywheresoftware.b4a.keywords.Common.Colors.Blue);
 //BA.debugLine="Dim jsonp As JSONParser";
_jsonp = new anywheresoftware.b4a.objects.collections.JSONParser();
 //BA.debugLine="Dim mapp As Map";
_mapp = new anywheresoftware.b4a.objects.collections.Map();
 //BA.debugLine="jsonp.Initialize(text)";
_jsonp.Initialize(_text);
 //BA.debugLine="mapp = jsonp.NextObject";
_mapp = _jsonp.NextObject();
 //BA.debugLine="Dim rispostapagamico As String = \"\"";
_rispostapagamico = "";
 //BA.debugLine="rispostapagamico = mapp.Get(\"response\")";
_rispostapagamico = BA.ObjectToString(_mapp.Get((Object)("response")));
 //BA.debugLine="Log(\"risposta di pagamico: \" & rispostapagamico)";
anywheresoftware.b4a.keywords.Common.LogImpl("475825165","risposta di pagamico: "+_rispostapagamico,0);
 if (true) break;

case 4:
//if
this.state = 7;
if ((_rispostapagamico).equals("ER")) { 
this.state = 6;
}if (true) break;

case 6:
//C
this.state = 7;
 //BA.debugLine="Dim err As String = \"\"";
_err = "";
 //BA.debugLine="err = mapp.Get(\"errorCode\")";
_err = BA.ObjectToString(_mapp.Get((Object)("errorCode")));
 //BA.debugLine="checkerrori (err)";
parent._checkerrori(_err);
 if (true) break;

case 7:
//C
this.state = 8;
;
 if (true) break;

case 8:
//C
this.state = -1;
;
 //BA.debugLine="End Sub";
if (true) break;

            }
        }
    }
}
/**
 * Empty targets so that the msgbox_result and socket_connected events exist for the Wait For calls
 * above.
 */
public void  _msgbox_result() throws Exception{
}
public void  _socket_connected(boolean _successful) throws Exception{
}

/**
 * No subs are resolved through this delegator. Events are dispatched through htSubs instead.
 */
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
