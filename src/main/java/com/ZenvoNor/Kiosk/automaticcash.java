/*
 * Runs a cash-payment dialog against a networked cash machine, which it reaches by posting JSON to
 * _cashurl, and shows the amount due, the amount inserted and the change in a modal overlay.
 * PaymentRequest draws the overlay and checks SELFCASH/ongoingPayment.txt for an open payment. If
 * there is none, it posts the new request, saves the returned id in that file and starts a
 * one-second timer. Each tick posts a status query for the saved id and hands status replies to
 * updatepaymentdetails. The id file is the state the steps share, and it persists on disk:
 * non-empty means a payment is open, and it is emptied when a status reply reports payment_status
 * "1" or the machine rejects the id. Outcomes end by removing pnlshadow and calling main's
 * PaymentRequest_completed with the amount paid or 0; _initialize must run first, because it
 * creates the folder and the timer.
 */
package com.ZenvoNor.Kiosk;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;

import b4a.example.dateutils;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * Implements SubDelegator so the runtime can route event and CallSub dispatch for this instance
 * through callSub and the shared htSubs table.
 */
public class automaticcash extends B4AClass.ImplB4AClass implements BA.SubDelegator{
/**
 * Filled once from this class's subs on the first innerInitialize. Being static, every later
 * instance reuses it without scanning the class again.
 */
private static HashMap<String, Method> htSubs;
public Common __c = null;
public anywheresoftware.b4a.objects.Timer _connectiontimer = null;
/**
 * Set by connectiontimer_tick before it posts a poll, and cleared when that poll's job comes back.
 * This keeps at most one timer poll outstanding, however many ticks fire while the machine is slow
 * to answer.
 */
public boolean _pollinprogress = false;
/**
 * Base URL for every post. class_globals builds it from main's address, so it holds the value main
 * had when this instance was initialized.
 */
public String _cashurl = "";
/**
 * Amount inserted, in currency units, as last reported by updatepaymentdetails (2000 inserted
 * cents gives 20.0). PrelievoPerRimborso converts it back to cents.
 */
public double _pagato = 0;
/**
 * Activity that draw adds the overlay to; set by _initialize.
 */
public anywheresoftware.b4a.objects.ActivityWrapper _mactivity = null;
public Object _mcallback = null;
/**
 * Full-screen dimming layer that holds pnlcontainer, so a single RemoveView on it closes the whole
 * dialog.
 */
public anywheresoftware.b4a.objects.PanelWrapper _pnlshadow = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnlcontainer = null;
public anywheresoftware.b4a.objects.LabelWrapper _lbldapagare = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblinserito = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblresto = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btnannulla = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblesito = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btnconferma = null;
public dateutils _dateutils = null;
public main _main = null;
public settings _settings = null;
public utils _utils = null;
public sp_skt _sp_skt = null;
public printspooler _printspooler = null;
public usermonitor _usermonitor = null;
public syncservice _syncservice = null;
public apiutils _apiutils = null;
public autostart _autostart = null;
public dbutils _dbutils = null;
public ecrutils _ecrutils = null;
public httppost _httppost = null;
public httputils2service _httputils2service = null;
public importainavvio _importainavvio = null;
public s_skt _s_skt = null;
public scaricaimg _scaricaimg = null;
public starter _starter = null;

private void innerInitialize(BA _ba) throws Exception{
// Creates the BA only on the first call, so calling again on the same instance keeps the existing
// one.
if (ba == null) {
ba = new BA(_ba, this, htSubs, "com.ZenvoNor.Kiosk.automaticcash");
if (htSubs == null) {
ba.loadHtSubs(this.getClass());
htSubs = ba.htSubs;
}
}
// Both branches run class_globals, which creates the view wrappers and the timer; the shell-mode
// branch does it by reflection, the other raises it as an event.
if (BA.isShellModeRuntimeCheck(ba)) {
this.getClass().getMethod("_class_globals", automaticcash.class).invoke(this, new Object[] {null});
} else {
ba.raiseEvent2(null, true, "class_globals", false);
}
}
/**
 * Must be called before any other sub: it runs class_globals, which creates _connectiontimer, and
 * it stores the activity that draw later adds the overlay to.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba,anywheresoftware.b4a.objects.ActivityWrapper _mactivity1,Object _callback) throws Exception{
innerInitialize(_ba);
_mactivity = _mactivity1;
_mcallback = _callback;
// Creates the SELFCASH folder when it is absent, because checkorder, PaymentRequest and the poll
// read and write ongoingPayment.txt inside it.
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirDefaultExternal(),"SELFCASH")==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.File.MakeDir(anywheresoftware.b4a.keywords.Common.File.getDirDefaultExternal(),"SELFCASH");
 };
// The timer starts disabled with a 1000 ms interval; only run_connection_timer(True) starts
// polling.
_connectiontimer.Initialize(ba,"connectiontimer",(long) (1000));
_connectiontimer.setEnabled(anywheresoftware.b4a.keywords.Common.False);
return "";
}
public void  _btnannulla_click() throws Exception{
// Cancels the open payment and waits for CancelPayment to report that it has finished.
ResumableSub_btnAnnulla_Click rsub = new ResumableSub_btnAnnulla_Click(this);
rsub.resume(ba, null);
}
public static class ResumableSub_btnAnnulla_Click extends BA.ResumableSub {
public ResumableSub_btnAnnulla_Click(automaticcash parent) {
this.parent = parent;
}
automaticcash parent;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = -1;
parent._cancelpayment();
// CancelPayment raises CancelPayment_completed with CallSubDelayed only after its own HTTP job has
// returned, so this sub resumes once the cancel round trip is over, whether it succeeded or not.
anywheresoftware.b4a.keywords.Common.WaitFor("cancelpayment_completed", ba, this, null);
this.state = 1;
return;
case 1:
this.state = -1;
;
if (true) break;

            }
        }
    }
}
public String  _btnconferma_click() throws Exception{
// Only closes the overlay when main is not paused, because CallSubNew2 targets main directly. main
// receives 0.0 here, not _pagato.
if (anywheresoftware.b4a.keywords.Common.IsPaused(ba, _main.getObject())==anywheresoftware.b4a.keywords.Common.False) { 
_pnlshadow.RemoveView();
anywheresoftware.b4a.keywords.Common.CallSubNew2(ba,(Object)(_main.getObject()),"PaymentRequest_completed",(Object)(0.0));
 };
return "";
}
/**
 * Sends a cancel request for the id saved in ongoingPayment.txt. The saved id stays in the file;
 * in this class only updatepaymentdetails and the poll's rejected-id branch empty it.
 */
public void  _cancelpayment() throws Exception{
ResumableSub_CancelPayment rsub = new ResumableSub_CancelPayment(this);
rsub.resume(ba, null);
}
public static class ResumableSub_CancelPayment extends BA.ResumableSub {
public ResumableSub_CancelPayment(automaticcash parent) {
this.parent = parent;
}
automaticcash parent;
String _id = "";
boolean _rimborsabile = false;
String _codrimborsabile = "";
String _richiestajson = "";
httpjob _j3 = null;
double _res = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_id = "";
// Reads the id that PaymentRequest or _response saved. If no payment is open this is the empty
// string, and the request carries an empty id.
_id = anywheresoftware.b4a.keywords.Common.File.ReadString(anywheresoftware.b4a.keywords.Common.File.getDirDefaultExternal(),"SELFCASH/ongoingPayment.txt");
_rimborsabile = false;
_rimborsabile = anywheresoftware.b4a.keywords.Common.False;
_codrimborsabile = "";
_codrimborsabile = BA.NumberToString(2);
_richiestajson = "";
// With a saved id of abc, this yields { "tipo" : "3", "id" : "abc", "tipo_annullamento": "2",
// "opName": "op1" }, because _codrimborsabile is the text "2".
_richiestajson = "{ \"tipo\" : \"3\", \"id\" : \""+_id+"\", \"tipo_annullamento\": \""+_codrimborsabile+"\",  \"opName\": \"op1\" }";
anywheresoftware.b4a.keywords.Common.LogImpl("430736406","Cancel request: "+_richiestajson,0);
_j3 = new httpjob();
_j3._initialize(ba,"j3",parent);
// With a 10000 ms timeout, an unreachable machine sends the job to the failure branch after about
// ten seconds.
_j3._getrequest().setTimeout((int) (10000));
_j3._poststring(parent._cashurl,_richiestajson);
_j3._getrequest().SetContentType("application/json;charset=UTF-8");
// Resumes at state 7 when the JobDone event arrives with _j3 as its sender, and the finished job
// comes back in result[0].
anywheresoftware.b4a.keywords.Common.WaitFor("jobdone", ba, this, (Object)(_j3));
this.state = 7;
return;
case 7:
this.state = 1;
_j3 = (httpjob) result[0];
;
if (true) break;

case 1:
this.state = 6;
// A successful reply needs no handling here, because the running poll will see the changed status.
// Only a failure closes the dialog from this sub.
if (_j3._success) { 
this.state = 3;
}else {
this.state = 5;
}if (true) break;

case 3:
this.state = 6;
 if (true) break;

case 5:
this.state = 6;
anywheresoftware.b4a.keywords.Common.LogImpl("430736425","Il server non ha risposto",0);
// The failure path stops polling, removes the overlay and reports 0 to main, the same shutdown
// used by every network failure in this class.
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence(parent._utils._traduciparole(ba,"Impossibile connettersi alla Automatic Cash. Verificare se l'indirizzo ip è corretto",parent._main._linguakiosk)),anywheresoftware.b4a.keywords.Common.True);
parent._run_connection_timer(anywheresoftware.b4a.keywords.Common.False);
parent._pnlshadow.RemoveView();
_res = 0;
anywheresoftware.b4a.keywords.Common.CallSubNew2(ba,(Object)(parent._main.getObject()),"PaymentRequest_completed",(Object)(_res));
if (true) break;

// Both outcomes end here, so the job is always released and CancelPayment_completed is always
// raised, which lets btnAnnulla_Click resume.
case 6:
this.state = -1;
;
_j3._release();
anywheresoftware.b4a.keywords.Common.CallSubDelayed(ba,parent,"CancelPayment_completed");
if (true) break;

            }
        }
    }
}
// True when no payment is in progress (ongoingPayment.txt is empty)
public boolean  _checkorder() throws Exception{
// Creates the file empty when it is absent, so a first run counts as no open payment and the
// ReadString below has a file to read.
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirDefaultExternal(),"SELFCASH/ongoingPayment.txt")==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.File.WriteString(anywheresoftware.b4a.keywords.Common.File.getDirDefaultExternal(),"SELFCASH/ongoingPayment.txt","");
 };
// Any non-empty content, even whitespace, counts as an open payment and blocks a new request.
if ((anywheresoftware.b4a.keywords.Common.File.ReadString(anywheresoftware.b4a.keywords.Common.File.getDirDefaultExternal(),"SELFCASH/ongoingPayment.txt")).equals("")) { 
anywheresoftware.b4a.keywords.Common.LogImpl("430015496","Il file ongoingPayment e' vuoto, quindi non ci sono pagamenti in corso",0);
if (true) return anywheresoftware.b4a.keywords.Common.True;
 }else {
anywheresoftware.b4a.keywords.Common.LogImpl("430015501","Contenuto del file in checkOrder : \""+anywheresoftware.b4a.keywords.Common.File.ReadString(anywheresoftware.b4a.keywords.Common.File.getDirDefaultExternal(),"SELFCASH/ongoingPayment.txt")+anywheresoftware.b4a.keywords.Common.Chr((int) (34)),0);
if (true) return anywheresoftware.b4a.keywords.Common.False;
 };
return false;
}
/**
 * Target of the CancelPayment_completed event that btnAnnulla_Click waits for; it needs no body
 * because WaitFor does the work.
 */
public void  _cancelpayment_completed() throws Exception{
}
/**
 * Sends a one-off status query for the saved id through JsonRequest. _response then routes a reply
 * with tipo "2" to updatepaymentdetails.
 */
public String  _checkpaymentstatus() throws Exception{
String _checkrequest = "";
_checkrequest = "";
_checkrequest = "{ \"tipo\": \"2\", \"id\": \""+anywheresoftware.b4a.keywords.Common.File.ReadString(anywheresoftware.b4a.keywords.Common.File.getDirDefaultExternal(),"SELFCASH/ongoingPayment.txt")+"\", \"opName\": \"op1\" }";
_jsonrequest(_checkrequest);
return "";
}
/**
 * Runs at initialization and replaces every view field with a new, uninitialized wrapper; draw
 * initializes them before use.
 */
public String  _class_globals() throws Exception{
_connectiontimer = new anywheresoftware.b4a.objects.Timer();
_cashurl = "";
_cashurl = "https://"+_main._ipautomaticcash+"/selfcashapi/";
_pagato = 0;
_mactivity = new anywheresoftware.b4a.objects.ActivityWrapper();
_mcallback = new Object();
_pnlshadow = new anywheresoftware.b4a.objects.PanelWrapper();
_pnlcontainer = new anywheresoftware.b4a.objects.PanelWrapper();
_lbldapagare = new anywheresoftware.b4a.objects.LabelWrapper();
_lblinserito = new anywheresoftware.b4a.objects.LabelWrapper();
_lblresto = new anywheresoftware.b4a.objects.LabelWrapper();
_btnannulla = new anywheresoftware.b4a.objects.ButtonWrapper();
_lblesito = new anywheresoftware.b4a.objects.LabelWrapper();
_btnconferma = new anywheresoftware.b4a.objects.ButtonWrapper();
return "";
}
/**
 * Each tick starts a new status request only when the previous one has finished.
 */
public void  _connectiontimer_tick() throws Exception{
// A tick that fires while the previous poll is still waiting returns at once, so polls never
// overlap.
if (_pollinprogress) return;
_pollinprogress = true;
ResumableSub_connectiontimer_tick rsub = new ResumableSub_connectiontimer_tick(this);
rsub.resume(ba, null);
}
// Polls the cash machine for the status of the payment saved in ongoingPayment.txt
public static class ResumableSub_connectiontimer_tick extends BA.ResumableSub {
public ResumableSub_connectiontimer_tick(automaticcash parent) {
this.parent = parent;
}
automaticcash parent;
String _checkpayment = "";
String _paymentid = "";
httpjob _j2 = null;
anywheresoftware.b4a.objects.collections.JSONParser _json = null;
anywheresoftware.b4a.objects.collections.Map _map1 = null;
String _id = "";
String _text = "";
String _tipo = "";
double _res = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_checkpayment = "";
_paymentid = "";
// The poll always reads the id fresh from the file, so a payment id saved after the timer started
// is picked up on the next tick.
_paymentid = anywheresoftware.b4a.keywords.Common.File.ReadString(anywheresoftware.b4a.keywords.Common.File.getDirDefaultExternal(),"SELFCASH/ongoingPayment.txt");
_checkpayment = "{ \"tipo\": \"2\", \"id\": \""+_paymentid+"\", \"opName\": \"op1\" }";
_j2 = new httpjob();
_j2._initialize(ba,"j2",parent);
_j2._getrequest().setTimeout((int) (10000));
_j2._poststring(parent._cashurl,_checkpayment);
_j2._getrequest().SetContentType("application/json;charset=UTF-8");
anywheresoftware.b4a.keywords.Common.WaitFor("jobdone", ba, this, (Object)(_j2));
this.state = 13;
return;
case 13:
this.state = 1;
_j2 = (httpjob) result[0];
;
// The flag is cleared as soon as the reply arrives, before it is parsed, so a failure in the
// handling below does not leave it set.
parent._pollinprogress = false;
if (true) break;

case 1:
this.state = 12;
if (_j2._success) { 
this.state = 3;
}else {
this.state = 11;
}if (true) break;

case 3:
this.state = 4;
anywheresoftware.b4a.keywords.Common.LogImpl("430670871",_j2._getstring(),0);
_json = new anywheresoftware.b4a.objects.collections.JSONParser();
_map1 = new anywheresoftware.b4a.objects.collections.Map();
_id = "";
_text = "";
_tipo = "";
// A missing key comes back as the text "null" from ObjectToString, which is what the second branch
// below tests for tipo.
_json.Initialize(_j2._getstring());
_map1 = _json.NextObject();
_id = BA.ObjectToString(_map1.Get((Object)("id")));
_tipo = BA.ObjectToString(_map1.Get((Object)("tipo")));
if (true) break;

case 4:
this.state = 9;
// A reply with tipo "2" is a status report, and updatepaymentdetails refreshes the labels from it.
if ((_tipo).equals(BA.NumberToString(2))) { 
this.state = 6;
}else if((_tipo).equals("null") && (_map1.Get((Object)(("mess"))).equals((Object)(104)))) { 
this.state = 8;
}if (true) break;

case 6:
this.state = 9;
parent._updatepaymentdetails(_j2._getstring());
 if (true) break;

case 8:
this.state = 9;
anywheresoftware.b4a.keywords.Common.LogImpl("430670889","ID nel file errato",0);
// Emptying the file lets the next PaymentRequest pass checkorder instead of being blocked by the
// stale id.
anywheresoftware.b4a.keywords.Common.File.WriteString(anywheresoftware.b4a.keywords.Common.File.getDirDefaultExternal(),"SELFCASH/ongoingPayment.txt","");
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence(parent._utils._traduciparole(ba,"Pagamento pendente. Rieffettuare la richiesta.",parent._main._linguakiosk)),anywheresoftware.b4a.keywords.Common.True);
parent._run_connection_timer(anywheresoftware.b4a.keywords.Common.False);
parent._pnlshadow.RemoveView();
_res = 0;
anywheresoftware.b4a.keywords.Common.CallSubNew2(ba,(Object)(parent._main.getObject()),"PaymentRequest_completed",(Object)(_res));
 if (true) break;

case 9:
this.state = 12;
;
 if (true) break;

case 11:
this.state = 12;
// On a failed poll the timer is disabled, so after this no further ticks fire until a new
// PaymentRequest starts it.
anywheresoftware.b4a.keywords.Common.LogImpl("430670898","Il server non ha risposto",0);
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence(parent._utils._traduciparole(ba,"Impossibile connettersi alla Automatic Cash. Verificare se l'indirizzo ip è corretto",parent._main._linguakiosk)),anywheresoftware.b4a.keywords.Common.True);
parent._run_connection_timer(anywheresoftware.b4a.keywords.Common.False);
parent._pnlshadow.RemoveView();
_res = 0;
anywheresoftware.b4a.keywords.Common.CallSubNew2(ba,(Object)(parent._main.getObject()),"PaymentRequest_completed",(Object)(_res));
 if (true) break;

case 12:
this.state = -1;
;
// Every path out of the poll, success or failure, releases the job here.
_j2._release();
if (true) break;

            }
        }
    }
}
/**
 * Builds the overlay from scratch on each call, which is why the views are re-initialized first.
 * PaymentRequest calls it before any network work.
 */
public String  _draw() throws Exception{
int _largezzacontainer = 0;
int _altezzacontainer = 0;
int _rigodim = 0;
anywheresoftware.b4a.objects.drawable.ColorDrawable _background = null;
anywheresoftware.b4a.objects.drawable.ColorDrawable _bnkg = null;
anywheresoftware.b4a.objects.drawable.ColorDrawable _bnkg2 = null;
_pnlshadow.Initialize(ba,"pnlShadow");
_pnlcontainer.Initialize(ba,"");
_lbldapagare.Initialize(ba,"");
_lblinserito.Initialize(ba,"");
_lblresto.Initialize(ba,"");
_btnannulla.Initialize(ba,"btnAnnulla");
_lblesito.Initialize(ba,"lblEsito");
_btnconferma.Initialize(ba,"btnConferma");
// The container is 500 x 300 dip, and the 300 dip is split into five rows of 60 dip each.
_largezzacontainer = anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (500));
_altezzacontainer = anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (300));
_rigodim = (int) (_altezzacontainer/(double)5);
// The dim layer covers the whole activity, so its event name routes taps outside the dialog to
// pnlshadow_click.
_mactivity.AddView((android.view.View)(_pnlshadow.getObject()),(int) (0),(int) (0),_mactivity.getWidth(),_mactivity.getHeight());
// Centres the container. On a 1280-pixel-wide activity with 500 dip at density 1, the left edge is
// (1280 - 500) / 2 = 390.
_pnlshadow.AddView((android.view.View)(_pnlcontainer.getObject()),(int) ((_mactivity.getWidth()-_largezzacontainer)/(double)2),(int) ((_mactivity.getHeight()-_altezzacontainer)/(double)2),_largezzacontainer,_altezzacontainer);
_background = new anywheresoftware.b4a.objects.drawable.ColorDrawable();
_background.Initialize(anywheresoftware.b4a.keywords.Common.Colors.White,anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (25)));
_pnlcontainer.setBackground((android.graphics.drawable.Drawable)(_background.getObject()));
// Alpha 100 out of 255 gives a translucent black behind the white rounded container.
_pnlshadow.setColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (100),(int) (0),(int) (0),(int) (0)));
// The three amount labels fill rows 0, 1 and 2, at tops of 0, 60 and 120 dip.
_pnlcontainer.AddView((android.view.View)(_lbldapagare.getObject()),(int) (0),(int) (0),_largezzacontainer,_rigodim);
_pnlcontainer.AddView((android.view.View)(_lblinserito.getObject()),(int) (0),_rigodim,_largezzacontainer,_rigodim);
_pnlcontainer.AddView((android.view.View)(_lblresto.getObject()),(int) (0),_rigodim*2,_largezzacontainer,_rigodim);
// btnannulla is inset 100 dip from each side (width 300 dip), starts at 3 x 60 + 30 = 210 dip and
// is 2 x 60 - 60 = 60 dip tall.
_pnlcontainer.AddView((android.view.View)(_btnannulla.getObject()),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (100)),(int) ((_rigodim*3)+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (30))),(int) (_largezzacontainer-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (200))),(int) ((_rigodim*2)-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (60))));
_lblesito.setGravity(anywheresoftware.b4a.keywords.Common.Bit.Or(anywheresoftware.b4a.keywords.Common.Gravity.CENTER_HORIZONTAL,anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL));
_lblesito.setPadding(new int[]{anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (20)),(int) (0),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (20)),(int) (0)});
// btnconferma has the same size, placed 10 dip above the container's bottom: 300 - 60 - 10 = 230
// dip. It sits mostly over btnannulla, and only one of the two is ever shown at a time.
_pnlcontainer.AddView((android.view.View)(_btnconferma.getObject()),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (100)),(int) (_pnlcontainer.getHeight()-((_rigodim*2)-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (60)))-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (10))),(int) (_largezzacontainer-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (200))),(int) ((_rigodim*2)-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (60))));
// lblesito fills the gap between lblresto's bottom (180 dip) and btnconferma's top (230 dip), so
// it is 50 dip tall.
_pnlcontainer.AddView((android.view.View)(_lblesito.getObject()),(int) (0),(int) (_lblresto.getTop()+_lblresto.getHeight()),_pnlcontainer.getWidth(),(int) (_btnconferma.getTop()-(_lblresto.getTop()+_lblresto.getHeight())));
// Result text and the OK button stay hidden until updatepaymentdetails sees payment_status "1" and
// swaps them in for btnannulla; the still-in-progress branch of PaymentRequest also shows
// lblesito.
_lblesito.setVisible(anywheresoftware.b4a.keywords.Common.False);
_btnconferma.setVisible(anywheresoftware.b4a.keywords.Common.False);
_lbldapagare.setText(BA.ObjectToCharSequence(_utils._traduciparole(ba,"DA PAGARE",_main._linguakiosk)));
_lblinserito.setText(BA.ObjectToCharSequence(_utils._traduciparole(ba,"INSERITO",_main._linguakiosk)));
_lblresto.setText(BA.ObjectToCharSequence(_utils._traduciparole(ba,"RESTO",_main._linguakiosk)));
_btnannulla.setText(BA.ObjectToCharSequence(_utils._traduciparole(ba,"Annulla",_main._linguakiosk)));
_btnconferma.setText(BA.ObjectToCharSequence(_utils._traduciparole(ba,"OK",_main._linguakiosk)));
_lbldapagare.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Black);
_lblinserito.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Black);
_lblresto.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Black);
_btnannulla.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.White);
_lblesito.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Red);
_btnconferma.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.White);
_lbldapagare.setTextSize((float) (22));
_lblinserito.setTextSize((float) (22));
_lblresto.setTextSize((float) (22));
_btnannulla.setTextSize((float) (22));
_lblesito.setTextSize((float) (18));
_btnconferma.setTextSize((float) (22));
_lbldapagare.setPadding(new int[]{anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (25)),(int) (0),(int) (0),(int) (0)});
_lblinserito.setPadding(new int[]{anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (25)),(int) (0),(int) (0),(int) (0)});
_lblresto.setPadding(new int[]{anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (25)),(int) (0),(int) (0),(int) (0)});
_btnannulla.setPadding(new int[]{(int) (0),(int) (0),(int) (0),(int) (0)});
_bnkg = new anywheresoftware.b4a.objects.drawable.ColorDrawable();
_bnkg2 = new anywheresoftware.b4a.objects.drawable.ColorDrawable();
// Each button gets its own drawable, grey with 15 dip rounded corners.
_bnkg.Initialize(anywheresoftware.b4a.keywords.Common.Colors.Gray,anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (15)));
_bnkg2.Initialize(anywheresoftware.b4a.keywords.Common.Colors.Gray,anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (15)));
_btnannulla.setBackground((android.graphics.drawable.Drawable)(_bnkg.getObject()));
_btnconferma.setBackground((android.graphics.drawable.Drawable)(_bnkg2.getObject()));
return "";
}
/**
 * Target sub for the JobDone event; the resumable subs receive the job through WaitFor("jobdone")
 * instead.
 */
public void  _jobdone(httpjob _j) throws Exception{
}
/**
 * Posts any JSON request to _cashurl and routes a successful reply to _response. It returns to the
 * caller at its first wait, before the reply arrives.
 */
public void  _jsonrequest(String _richiestajson) throws Exception{
ResumableSub_JsonRequest rsub = new ResumableSub_JsonRequest(this,_richiestajson);
rsub.resume(ba, null);
}
public static class ResumableSub_JsonRequest extends BA.ResumableSub {
public ResumableSub_JsonRequest(automaticcash parent,String _request) {
this.parent = parent;
this._request = _request;
}
automaticcash parent;
String _request;
httpjob _j = null;
double _res = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_j = new httpjob();
// Unlike the cancel and poll jobs, this job has an empty name, and JobDone is still matched to
// this sub by the job object passed to WaitFor.
_j._initialize(ba,"",parent);
_j._getrequest().setTimeout((int) (10000));
_j._poststring(parent._cashurl,_request);
_j._getrequest().SetContentType("application/json;charset=UTF-8");
anywheresoftware.b4a.keywords.Common.WaitFor("jobdone", ba, this, (Object)(_j));
this.state = 7;
return;
case 7:
this.state = 1;
_j = (httpjob) result[0];
;
if (true) break;

case 1:
this.state = 6;
if (_j._success) { 
this.state = 3;
}else {
this.state = 5;
}if (true) break;

case 3:
this.state = 6;
anywheresoftware.b4a.keywords.Common.LogImpl("429884431",_j._getstring(),0);
// Successful replies go through _response, which saves an id (tipo "1") or updates the amounts
// (tipo "2").
parent._response(_j._getstring());
 if (true) break;

case 5:
this.state = 6;
anywheresoftware.b4a.keywords.Common.LogImpl("429884434","Il server non ha risposto",0);
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence(parent._utils._traduciparole(ba,"Impossibile connettersi alla Automatic Cash. Verificare se l'indirizzo ip è corretto",parent._main._linguakiosk)),anywheresoftware.b4a.keywords.Common.True);
parent._run_connection_timer(anywheresoftware.b4a.keywords.Common.False);
parent._pnlshadow.RemoveView();
_res = 0;
anywheresoftware.b4a.keywords.Common.CallSubNew2(ba,(Object)(parent._main.getObject()),"PaymentRequest_completed",(Object)(_res));
 if (true) break;

case 6:
this.state = -1;
;
_j._release();
if (true) break;

            }
        }
    }
}
/**
 * Starts a payment of _impo in currency units. Only one payment can be open at a time, as enforced
 * through checkorder and ongoingPayment.txt.
 */
public void  _paymentrequest(double _impo) throws Exception{
ResumableSub_PaymentRequest rsub = new ResumableSub_PaymentRequest(this,_impo);
rsub.resume(ba, null);
}
public static class ResumableSub_PaymentRequest extends BA.ResumableSub {
public ResumableSub_PaymentRequest(automaticcash parent,double _impo) {
this.parent = parent;
this._impo = _impo;
}
automaticcash parent;
double _impo;
int _importo = 0;
String _request = "";
httpjob _j1 = null;
anywheresoftware.b4a.objects.collections.JSONParser _json = null;
anywheresoftware.b4a.objects.collections.Map _map1 = null;
String _id = "";
String _text = "";
String _tipo = "";
double _res = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
// Converts to whole cents with rounding: 12.5 becomes 1250, and 12.345 becomes Round(1234.5) =
// 1235.
_importo = (int) (anywheresoftware.b4a.keywords.Common.Round(_impo*100));
if (true) break;

case 1:
this.state = 22;
if (anywheresoftware.b4a.keywords.Common.IsNumber(BA.NumberToString(_importo))) { 
this.state = 3;
}else {
this.state = 21;
}if (true) break;

case 3:
this.state = 4;
// The overlay is drawn before the open-payment check, so both the new-request branch and the
// still-in-progress branch show it.
parent._draw();
// With 1250 cents the label shows DA PAGARE, then Round2(12.5, 2) formatted by _formattaprezzo,
// then the euro sign.
parent._lbldapagare.setText(BA.ObjectToCharSequence("DA PAGARE "+parent._utils._formattaprezzo(ba,BA.NumberToString(anywheresoftware.b4a.keywords.Common.Round2(_importo/(double)100,(int) (2))))+"\u20ac"));
_request = "";
// For 1250 cents this posts { "tipo": "1", "importo": "1250", "opName": "admin", "operatore":
// "op1" ,"refundable": "1" }.
_request = "{ \"tipo\": \"1\", \"importo\": \""+BA.NumberToString(_importo)+"\", \"opName\": \"admin\", \"operatore\": \"op1\" ,\"refundable\": \"1\" }";
if (true) break;

case 4:
this.state = 19;
// A new request is sent only when the id file is empty. Otherwise nothing is posted, and the
// payment already in the file keeps being polled.
if (parent._checkorder()) { 
this.state = 6;
}else {
this.state = 18;
}if (true) break;

case 6:
this.state = 7;
_j1 = new httpjob();
_j1._initialize(ba,"",parent);
_j1._getrequest().setTimeout((int) (10000));
_j1._poststring(parent._cashurl,_request);
_j1._getrequest().SetContentType("application/json;charset=UTF-8");
anywheresoftware.b4a.keywords.Common.WaitFor("jobdone", ba, this, (Object)(_j1));
this.state = 23;
return;
case 23:
this.state = 7;
_j1 = (httpjob) result[0];
;
if (true) break;

case 7:
this.state = 16;
if (_j1._success) { 
this.state = 9;
}else {
this.state = 15;
}if (true) break;

case 9:
this.state = 10;
anywheresoftware.b4a.keywords.Common.LogImpl("430081055",_j1._getstring(),0);
_json = new anywheresoftware.b4a.objects.collections.JSONParser();
_map1 = new anywheresoftware.b4a.objects.collections.Map();
_id = "";
_text = "";
_tipo = "";
_json.Initialize(_j1._getstring());
_map1 = _json.NextObject();
_id = BA.ObjectToString(_map1.Get((Object)("id")));
_tipo = BA.ObjectToString(_map1.Get((Object)("tipo")));
if (true) break;

case 10:
this.state = 13;
// Only a reply with tipo "1" has its id saved. Any other reply leaves the file as it was.
if ((_tipo).equals(BA.NumberToString(1))) { 
this.state = 12;
}if (true) break;

case 12:
this.state = 13;
anywheresoftware.b4a.keywords.Common.File.WriteString(anywheresoftware.b4a.keywords.Common.File.getDirDefaultExternal(),"SELFCASH/ongoingPayment.txt",_id);
 if (true) break;

case 13:
this.state = 16;
;
anywheresoftware.b4a.keywords.Common.LogImpl("430081071","Response: "+_j1._getstring(),0);
// Polling starts after any successful reply, including one whose tipo is not "1", in which case
// the ticks query whatever id the file holds.
parent._run_connection_timer(anywheresoftware.b4a.keywords.Common.True);
 if (true) break;

case 15:
this.state = 16;
anywheresoftware.b4a.keywords.Common.LogImpl("430081075","Il server non ha risposto",0);
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence(parent._utils._traduciparole(ba,"Impossibile connettersi alla Automatic Cash. Verificare se l'indirizzo ip è corretto",parent._main._linguakiosk)),anywheresoftware.b4a.keywords.Common.True);
parent._run_connection_timer(anywheresoftware.b4a.keywords.Common.False);
parent._pnlshadow.RemoveView();
_res = 0;
anywheresoftware.b4a.keywords.Common.CallSubNew2(ba,(Object)(parent._main.getObject()),"PaymentRequest_completed",(Object)(_res));
 if (true) break;

case 16:
this.state = 19;
;
_j1._release();
 if (true) break;

case 18:
this.state = 19;
anywheresoftware.b4a.keywords.Common.LogImpl("430081087","Nuovo pagamento non inoltrato, esiste ancora un pagamento in corso",0);
// Tells the customer that a payment is still open and starts polling its saved id, so the overlay
// then tracks that earlier payment.
parent._lblesito.setVisible(anywheresoftware.b4a.keywords.Common.True);
parent._lblesito.setText(BA.ObjectToCharSequence(parent._utils._traduciparole(ba,"È ancora in corso un pagamento",parent._main._linguakiosk)));
parent._run_connection_timer(anywheresoftware.b4a.keywords.Common.True);
 if (true) break;

case 19:
this.state = 22;
;
 if (true) break;

case 21:
this.state = 22;
// Reached when the cent amount, converted to text, does not pass IsNumber. In that case no overlay
// is drawn and no request is sent.
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence(parent._utils._traduciparole(ba,"Importo non valido, inserire una stringa numerica",parent._main._linguakiosk)),anywheresoftware.b4a.keywords.Common.True);
 if (true) break;

case 22:
this.state = -1;
;
if (true) break;

            }
        }
    }
}
/**
 * Empty handler for taps on the dim layer: they reach this sub and change nothing in the dialog.
 */
public String  _pnlshadow_click() throws Exception{
return "";
}
/**
 * Asks the machine to pay out the amount last recorded in _pagato. It waits 2000 ms before sending
 * the request.
 */
public void  _prelievoperrimborso() throws Exception{
ResumableSub_PrelievoPerRimborso rsub = new ResumableSub_PrelievoPerRimborso(this);
rsub.resume(ba, null);
}
public static class ResumableSub_PrelievoPerRimborso extends BA.ResumableSub {
public ResumableSub_PrelievoPerRimborso(automaticcash parent) {
this.parent = parent;
}
automaticcash parent;
String _richiestajson = "";
int _intpagato = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = -1;
_richiestajson = "";
anywheresoftware.b4a.keywords.Common.Sleep(ba,this,(int) (2000));
this.state = 1;
return;
case 1:
this.state = -1;
;
_intpagato = (int) (0);
// _pagato 20.0 becomes 2000 cents. If no status has been received on this instance, _pagato is 0
// and the request asks for 0.
_intpagato = (int) (anywheresoftware.b4a.keywords.Common.Round(parent._pagato*100));
// Sends tipo "10" with taglio "all" and an empty opName, for example { "tipo": "10",  "importo":
// "2000","opName": "","taglio": "all" }.
_richiestajson = "{ \"tipo\": \"10\",  \"importo\": \""+BA.NumberToString(_intpagato)+"\",\"opName\": \"\",\"taglio\": \"all\" }";
anywheresoftware.b4a.keywords.Common.LogImpl("430474255","Richiesta di prelievo : "+_richiestajson,0);
parent._jsonrequest(_richiestajson);
// JsonRequest returns at its first wait, so PrelievoPerRimborso_completed is raised right after
// the request is sent, before any reply arrives.
anywheresoftware.b4a.keywords.Common.CallSubDelayed(ba,parent,"PrelievoPerRimborso_completed");
if (true) break;

            }
        }
    }
}
/**
 * Sends tipo "65" for the given id through JsonRequest. The request has no opName, and a reply is
 * handled by _response like any other.
 */
public String  _refundrequest(String _paymentid) throws Exception{
String _refundrequestjson = "";
_refundrequestjson = "";
_refundrequestjson = "{ \"tipo\": \"65\", \"id\": \""+_paymentid+"\" }";
_jsonrequest(_refundrequestjson);
return "";
}
/**
 * Parses a reply, branches on its tipo and logs the whole text. A tipo other than "1" or "2" only
 * produces a log line.
 */
public String  _response(String _text) throws Exception{
anywheresoftware.b4a.objects.collections.JSONParser _jsonparser = null;
anywheresoftware.b4a.objects.collections.Map _jsonmap = null;
String _id = "";
String _tipo = "";
_jsonparser = new anywheresoftware.b4a.objects.collections.JSONParser();
_jsonmap = new anywheresoftware.b4a.objects.collections.Map();
_jsonparser.Initialize(_text);
_jsonmap = _jsonparser.NextObject();
_id = "";
_id = BA.ObjectToString(_jsonmap.Get((Object)("id")));
_tipo = "";
_tipo = BA.ObjectToString(_jsonmap.Get((Object)("tipo")));
anywheresoftware.b4a.keywords.Common.LogImpl("429949965",_id,0);
// A status reply from a one-off query updates the labels exactly like a timer poll.
if ((_tipo).equals(BA.NumberToString(2))) { 
_updatepaymentdetails(_text);
 };
if ((_tipo).equals(BA.NumberToString(1))) { 
// Saves the id of a newly accepted payment, so from now on checkorder reports an open payment and
// the timer polls this id.
anywheresoftware.b4a.keywords.Common.File.WriteString(anywheresoftware.b4a.keywords.Common.File.getDirDefaultExternal(),"SELFCASH/ongoingPayment.txt",_id);
 };
if ((_tipo).equals(BA.NumberToString(1)) == false && (_tipo).equals(BA.NumberToString(2)) == false) { 
anywheresoftware.b4a.keywords.Common.LogImpl("429949977","",0);
 };
anywheresoftware.b4a.keywords.Common.LogImpl("429949982","Response: "+_text,0);
return "";
}
/**
 * The interval is reset to 1000 ms in both branches; the flag only decides whether ticks fire.
 */
public String  _run_connection_timer(boolean _enable) throws Exception{
if (_enable==anywheresoftware.b4a.keywords.Common.True) { 
_connectiontimer.setInterval((long) (1000));
_connectiontimer.setEnabled(anywheresoftware.b4a.keywords.Common.True);
 }else {
_connectiontimer.setInterval((long) (1000));
_connectiontimer.setEnabled(anywheresoftware.b4a.keywords.Common.False);
 };
return "";
}
/**
 * Expects a JSON object with payment_status and a nested payment_details map holding status,
 * amount and inserted as cents. A missing or non-numeric amount makes parseDouble throw.
 */
public String  _updatepaymentdetails(String _text) throws Exception{
anywheresoftware.b4a.objects.collections.Map _mapstatus = null;
anywheresoftware.b4a.objects.collections.JSONParser _jsonparser = null;
anywheresoftware.b4a.objects.collections.Map _jsonmap1 = null;
String _paymentstatus = "";
anywheresoftware.b4a.objects.collections.Map _paymentdetail = null;
String _status = "";
String _amount = "";
String _inserito = "";
String _resto = "";
_mapstatus = new anywheresoftware.b4a.objects.collections.Map();
_jsonparser = new anywheresoftware.b4a.objects.collections.JSONParser();
_jsonparser.Initialize(_text);
_jsonmap1 = new anywheresoftware.b4a.objects.collections.Map();
_jsonmap1 = _jsonparser.NextObject();
_paymentstatus = "";
_paymentstatus = BA.ObjectToString(_jsonmap1.Get((Object)("payment_status")));
_paymentdetail = new anywheresoftware.b4a.objects.collections.Map();
_paymentdetail.setObject((java.util.Map)(_jsonmap1.Get((Object)("payment_details"))));
_status = "";
_status = BA.ObjectToString(_paymentdetail.Get((Object)("status")));
_amount = "";
_amount = BA.ObjectToString(_paymentdetail.Get((Object)("amount")));
_inserito = "";
// Example: inserted 2000 and amount 1250 give _inserito = "750", the difference in cents, then
// _pagato = 20.0 and _resto = "7.5".
_pagato = (double)(BA.ObjectToNumber(_paymentdetail.Get((Object)("inserted"))));
_inserito = BA.NumberToString((_pagato)-(double)(Double.parseDouble(_amount)));
_pagato = _pagato/(double)100;
_resto = "";
_resto = BA.NumberToString((Double.parseDouble(_inserito))/(double)100);
// Both labels are rounded to two decimals before formatting, so 7.5 is displayed from Round2(7.5,
// 2).
_lblinserito.setText(BA.ObjectToCharSequence(_utils._traduciparole(ba,"INSERITO ",_main._linguakiosk)+_utils._formattaprezzo(ba,BA.NumberToString(anywheresoftware.b4a.keywords.Common.Round2(_pagato,(int) (2))))+"\u20ac"));
_lblresto.setText(BA.ObjectToCharSequence(_utils._traduciparole(ba,"RESTO ",_main._linguakiosk)+_utils._formattaprezzo(ba,BA.NumberToString(anywheresoftware.b4a.keywords.Common.Round2(Double.parseDouble(_resto),(int) (2))))+"\u20ac"));
anywheresoftware.b4a.keywords.Common.LogImpl("430408805","Da pagare "+_amount,0);
anywheresoftware.b4a.keywords.Common.LogImpl("430408806","Pagato "+BA.NumberToString(_pagato),anywheresoftware.b4a.keywords.Common.Colors.Green);
anywheresoftware.b4a.keywords.Common.LogImpl("430408807","Resto "+_resto,0);
// payment_status "1" closes the payment: the file is emptied, polling stops and the Annulla button
// gives way to the result text and OK.
if ((_paymentstatus).equals(BA.NumberToString(1))) { 
anywheresoftware.b4a.keywords.Common.File.WriteString(anywheresoftware.b4a.keywords.Common.File.getDirDefaultExternal(),"SELFCASH/ongoingPayment.txt","");
_run_connection_timer(anywheresoftware.b4a.keywords.Common.False);
_btnannulla.setVisible(anywheresoftware.b4a.keywords.Common.False);
_lblesito.setVisible(anywheresoftware.b4a.keywords.Common.True);
_btnconferma.setVisible(anywheresoftware.b4a.keywords.Common.True);
if ((_status).equals("completed")) { 
// Only a completed payment closes the overlay automatically, and only while main is not paused;
// main receives the inserted amount in currency units, which is _pagato.
if (anywheresoftware.b4a.keywords.Common.IsPaused(ba, _main.getObject())==anywheresoftware.b4a.keywords.Common.False) { 
_pnlshadow.RemoveView();
anywheresoftware.b4a.keywords.Common.CallSubNew2(ba,(Object)(_main.getObject()),"PaymentRequest_completed",(Object)(_pagato));
 };
 }else if((_status).equals("notCompleted")) { 
// For the remaining statuses the overlay stays open with the explanation in lblesito, until
// btnconferma reports 0 to main.
_lblesito.setText(BA.ObjectToCharSequence(_utils._traduciparole(ba,"Il pagamento non è ancora completato in quanto la Automatic Cash non è riuscita a completare il pagamento del resto.",_main._linguakiosk)));
 }else if((_status).equals("returned")) { 
_lblesito.setText(BA.ObjectToCharSequence(_utils._traduciparole(ba,"Il pagamento è stato annullato, l’eventuale importo inserito è stato restituito al cliente",_main._linguakiosk)));
 }else if((_status).equals("partial")) { 
_lblesito.setText(BA.ObjectToCharSequence(_utils._traduciparole(ba,"Il pagamento è stato annullato con accettazione del pagamento parziale",_main._linguakiosk)));
 }else if((_status).equals("deleted")) { 
_lblesito.setText(BA.ObjectToCharSequence(_utils._traduciparole(ba,"Il pagamento è stato annullato prima che il cliente inserisse denaro",_main._linguakiosk)));
 };
 }else if((_paymentstatus).equals(BA.NumberToString(2))) { 
// payment_status "2" only logs the detail status; the labels were already refreshed above and
// polling continues.
anywheresoftware.b4a.keywords.Common.LogImpl("430408840","stato "+_status,0);
 };
return "";
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
	// Records the sender, then returns SubNotFound for every name, which leaves the lookup of the
	// sub to the runtime and its htSubs table.
	BA.senderHolder.set(sender);
	return BA.SubDelegator.SubNotFound;
}
}
