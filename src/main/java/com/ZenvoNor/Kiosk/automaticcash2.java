/*
 * Drives an automatic cash machine over HTTPS by posting JSON requests to a URL built from the IP
 * held in main, and reacts to the replies. A payment request is sent only when
 * SELFCASH/ongoingPayment.txt is empty. The type 1 reply writes the new id into that file, and a
 * one-second timer then polls the status of that id. Status replies of type 2 update main's cash
 * label and, depending on payment_status and status, close, cancel, refund or keep waiting,
 * emptying the file when the payment ends. _initialize must run before any request, since it
 * builds the URL and the timer.
 */
package com.ZenvoNor.Kiosk;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

import java.lang.reflect.Method;
import java.util.HashMap;

public class automaticcash2 extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    private static HashMap<String, Method> htSubs;
	/**
	 * Creates the BA on the first call and loads the sub-method table once per class into the
	 * static htSubs, so later instances reuse it. It then runs class_globals (by reflection in
	 * shell mode, as an event otherwise), which creates the timer and resets the URL.
	 */
	private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "com.ZenvoNor.Kiosk.automaticcash2");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        if (BA.isShellModeRuntimeCheck(ba)) {
			   this.getClass().getMethod("_class_globals", com.ZenvoNor.Kiosk.automaticcash2.class).invoke(this, new Object[] {null});
            } else {
         ba.raiseEvent2(null, true, "class_globals", false);
		}
    }

 
    public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.objects.Timer _connectiontimer = null;
/**
 * Set by the timer tick and cleared when any HTTP job of this class finishes, so a tick is skipped
 * while a polled request is still open.
 */
public boolean _pollinprogress = false;
/**
 * Built in _initialize from main's IP; every request of this class is posted here.
 */
public String _cashurl = "";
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
 * Sends a type 3 request with the id read from the ongoing-payment file, stops polling, resets
 * main's cash label to 0 and 0, asks main to close the payment and empties the file. The id is
 * already in the request string before the file is emptied, and the reply arrives later through
 * _response.
 */
public String  _cancelpayment() throws Exception{
String _request = "";
_request = "";
_request = "{ \"tipo\" : \"3\", \"id\" : \""+__c.File.ReadString(__c.File.getDirDefaultExternal(),"SELFCASH/ongoingPayment.txt")+"\", \"tipo_annullamento\": \""+BA.NumberToString(2)+"\",  \"opName\": \"op1\" }";
_jsonrequest(_request);
_run_connection_timer(__c.False);
__c.CallSubDelayed3(ba,(Object)(_main.getObject()),"UpdateCashLabel",(Object)("0"),(Object)("0"));
__c.CallSubDelayed(ba,(Object)(_main.getObject()),"ChiudiPagamentoCassaAutomatica");
__c.File.WriteString(__c.File.getDirDefaultExternal(),"SELFCASH/ongoingPayment.txt","");
return "";
}
/**
 * Returns true when no payment is in progress. A missing file is first created empty, so a fresh
 * install reads as free; any content, even a single space, returns false.
 */
public boolean  _checkorder() throws Exception{
if (__c.File.Exists(__c.File.getDirDefaultExternal(),"SELFCASH/ongoingPayment.txt")==__c.False) { 
__c.File.WriteString(__c.File.getDirDefaultExternal(),"SELFCASH/ongoingPayment.txt","");
 };
// An empty file means no payment is in progress
if ((__c.File.ReadString(__c.File.getDirDefaultExternal(),"SELFCASH/ongoingPayment.txt")).equals("")) { 
__c.LogImpl("431129608","Il file ongoingPayment e' vuoto, quindi non ci sono pagamenti in corso",0);
if (true) return __c.True;
 }else {
// The closing quote from Chr(34) makes trailing spaces in the stored id visible in the log.
__c.LogImpl("431129613","Contenuto del file in checkOrder : \""+__c.File.ReadString(__c.File.getDirDefaultExternal(),"SELFCASH/ongoingPayment.txt")+BA.ObjectToString(__c.Chr(34)),0);
if (true) return __c.False;
 };
return false;
}
/**
 * Asks for the status (type 2) of the id stored in the ongoing-payment file; _response routes the
 * type 2 reply to _updatepaymentdetails.
 */
public String  _checkpaymentstatus() throws Exception{
String _request = "";
_request = "";
_request = "{ \"tipo\": \"2\", \"id\": \""+__c.File.ReadString(__c.File.getDirDefaultExternal(),"SELFCASH/ongoingPayment.txt")+"\", \"opName\": \"op1\" }";
_jsonrequest(_request);
return "";
}
public String  _class_globals() throws Exception{
_connectiontimer = new anywheresoftware.b4a.objects.Timer();
_cashurl = "";
return "";
}
/**
 * Starts the resumable request, which runs until it waits for jobdone and then returns, so the
 * caller continues before the reply is handled.
 */
public void _jsonrequest(String _request) throws Exception{
new ResumableSub_JsonRequest(this,_request).resume(ba, null);
}
/**
 * State 0 posts the JSON and waits for jobdone; state 7 takes the finished job. State 1 branches
 * on success to 3, which hands the body to _response, or to 5, which logs, shows a toast and stops
 * polling. State 6 releases the job.
 */
public static class ResumableSub_JsonRequest extends BA.ResumableSub {
public ResumableSub_JsonRequest(com.ZenvoNor.Kiosk.automaticcash2 parent,String _request) {
this.parent = parent;
this._request = _request;
}
com.ZenvoNor.Kiosk.automaticcash2 parent;
String _request;
httpjob _j = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_j = new httpjob();
_j._initialize(ba,"",parent);
// 10000 ms is 10 s; meanwhile the one-second timer keeps ticking, but its ticks return early while
// _pollinprogress is set.
_j._getrequest().setTimeout((int) (10000));
_j._poststring(parent._cashurl,_request);
_j._getrequest().SetContentType("application/json;charset=UTF-8");
// Resumes in state 7 when the job completes
parent.__c.WaitFor("jobdone", ba, this, (Object)(_j));
this.state = 7;
return;
case 7:
this.state = 1;
_j = (httpjob) result[0];
;
// Cleared for every finished job, polled or not, which lets the next tick send a new status
// request.
parent._pollinprogress = false;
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
parent._response(_j._getstring());
 if (true) break;

case 5:
this.state = 6;
parent.__c.LogImpl("430998546","Il server non ha risposto",0);
parent.__c.ToastMessageShow(BA.ObjectToCharSequence("Impossibile connettersi alla Automatic Cash. Verificare se l'indirizzo ip è corretto"),parent.__c.True);
// After a failed request no further status requests go out until a new payment enables the timer
// again.
parent._run_connection_timer(parent.__c.False);
 if (true) break;

case 6:
this.state = -1;
// Reached from both the success and the failure branch, so the job is released either way.
_j._release();
if (true) break;

            }
        }
    }
}
/**
 * Fires every 1000 ms while _run_connection_timer(True) keeps the timer enabled.
 */
public String  _connectiontimer_tick() throws Exception{
// a new status request only when the previous one has finished
if (_pollinprogress) return "";
_pollinprogress = true;
_checkpaymentstatus();
return "";
}
/**
 * Ensures the SELFCASH folder for the ongoing-payment file exists and sets up the 1 s timer
 * disabled until a payment starts. The URL takes main's IP at this moment, so a later change of
 * that IP is not seen until _initialize runs again.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba) throws Exception{
innerInitialize(_ba);
if (__c.File.Exists(__c.File.getDirDefaultExternal(),"SELFCASH")==__c.False) { 
__c.File.MakeDir(__c.File.getDirDefaultExternal(),"SELFCASH");
 };
_connectiontimer.Initialize(ba,"connectiontimer",(long) (1000));
_connectiontimer.setEnabled(__c.False);
_cashurl = "https://"+_main._ipautomaticcash+"/selfcashapi/";
return "";
}
public void  _jobdone(httpjob _j) throws Exception{
}
/**
 * Sends a type 1 request only if _checkorder reports no ongoing payment, then starts polling;
 * otherwise it only logs. The id is written to the file only when the type 1 reply reaches
 * _response, so status requests sent before that carry the file's current, empty content.
 */
public String  _paymentrequest(double _uiamount) throws Exception{
int _iamount = 0;
String _request = "";
_iamount = 0;
_request = "";
// Amount in cents
_iamount = (int) (__c.Round(_uiamount*100));
if (__c.IsNumber(BA.NumberToString(_iamount))) { 
_request = "{ \"tipo\": \"1\", \"importo\": \""+BA.NumberToString(_iamount)+"\", \"opName\": \"admin\", \"operatore\": \"op1\" ,\"refundable\": \"1\" }";
if (_checkorder()) { 
_jsonrequest(_request);
_run_connection_timer(__c.True);
 }else {
__c.LogImpl("431195156","Nuovo pagamento non inoltrato, esiste ancora un pagamento in corso",0);
 };
 }else {
__c.ToastMessageShow(BA.ObjectToCharSequence("Importo non valido, inserire una stringa numerica"),__c.True);
 };
return "";
}
/**
 * Sends a type 65 request for the given id. Unlike the other requests it carries no opName and
 * touches neither the ongoing-payment file nor the timer.
 */
public String  _refundrequest(String _id) throws Exception{
String _request = "";
_request = "";
_request = "{ \"tipo\": \"65\", \"id\": \""+_id+"\" }";
_jsonrequest(_request);
return "";
}
/**
 * Parses the reply as a JSON object and dispatches on its tipo field: 2 goes to
 * _updatepaymentdetails and 1 stores its id as the ongoing payment. Every reply, whatever its
 * type, is then logged.
 */
public String  _response(String _json) throws Exception{
anywheresoftware.b4a.objects.collections.JSONParser _jp = null;
anywheresoftware.b4a.objects.collections.Map _map2 = null;
String _id = "";
String _tipo = "";
_jp = new anywheresoftware.b4a.objects.collections.JSONParser();
_map2 = new anywheresoftware.b4a.objects.collections.Map();
_jp.Initialize(_json);
_map2 = _jp.NextObject();
_id = BA.ObjectToString(_map2.Get((Object)("id")));
_tipo = BA.ObjectToString(_map2.Get((Object)("tipo")));
if (_tipo.equals(BA.NumberToString(2))) { 
_updatepaymentdetails(_json);};
// A new payment's id is stored as the ongoing payment
if (_tipo.equals(BA.NumberToString(1))) { 
__c.File.WriteString(__c.File.getDirDefaultExternal(),"SELFCASH/ongoingPayment.txt",_id);};
__c.LogImpl("431064091","Response: "+_json,0);
_utils._traduciparole(getActivityBA(),"Tipo di risposta: ",_main._linguakiosk);
_utils._traduciparole(getActivityBA(),". Consulta il manuale per maggiori informazioni",_main._linguakiosk);
return "";
}
/**
 * Both branches set the interval to 1000 ms; only the enabled state differs.
 */
public String  _run_connection_timer(boolean _enable) throws Exception{
if (_enable) { 
_connectiontimer.setInterval((long) (1000));
_connectiontimer.setEnabled(__c.True);
 }else {
_connectiontimer.setInterval((long) (1000));
_connectiontimer.setEnabled(__c.False);
 };
return "";
}
public void _updatepaymentdetails(String _json) throws Exception{
new ResumableSub_UpdatePaymentDetails(this,_json).resume(ba, null);
}
/**
 * Stores the sender and answers SubNotFound for every name.
 */
@Override
public Object callSub(String method, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
/**
 * State 0 parses payment_status and payment_details, computes the change and updates main. State 1
 * switches on payment_status: "1" goes to 3, "2" goes to 5 and then 6, and anything else goes to
 * 13. State 6 sends status notCompleted to 8, which warns, waits in 15 and then cancels and
 * refunds; any other status goes to 10, which only logs. Every path ends in 14.
 */
public static class ResumableSub_UpdatePaymentDetails extends BA.ResumableSub {
public ResumableSub_UpdatePaymentDetails(com.ZenvoNor.Kiosk.automaticcash2 parent,String _json) {
this.parent = parent;
this._json = _json;
}
com.ZenvoNor.Kiosk.automaticcash2 parent;
String _json;
anywheresoftware.b4a.objects.collections.Map _map1 = null;
anywheresoftware.b4a.objects.collections.JSONParser _jp = null;
String _esitorichiesta = "";
anywheresoftware.b4a.objects.collections.Map _map2 = null;
String _dapagare = "";
String _pagato = "";
String _resto = "";
String _status = "";

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_map1 = new anywheresoftware.b4a.objects.collections.Map();
_jp = new anywheresoftware.b4a.objects.collections.JSONParser();
_esitorichiesta = "";
_jp.Initialize(_json);
_map1 = _jp.NextObject();
_esitorichiesta = BA.ObjectToString(_map1.Get((Object)("payment_status")));
_map2 = new anywheresoftware.b4a.objects.collections.Map();
_map2 = (anywheresoftware.b4a.objects.collections.Map) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.Map(), (java.util.Map)(_map1.Get((Object)("payment_details"))));
_dapagare = "";
_pagato = "";
_resto = "";
_status = "";
_status = BA.ObjectToString(_map2.Get((Object)("status")));
_dapagare = BA.ObjectToString(_map2.Get((Object)("amount")));
_pagato = BA.ObjectToString(_map2.Get((Object)("inserted")));
// Change is inserted minus amount, both in cents: inserted 2000 and amount 1250 give 750. A
// missing field becomes the string "null", and parseDouble throws on it.
_resto = BA.NumberToString(Double.parseDouble(_pagato)-Double.parseDouble(_dapagare));
parent.__c.LogImpl("431326237","Da pagare "+_dapagare,0);
parent.__c.LogImpl("431326238","Pagato "+_pagato,0);
parent.__c.LogImpl("431326239","Resto "+_resto,0);
// Amounts arrive in cents
_pagato = BA.NumberToString((double)(Double.parseDouble(_pagato))/(double)100);
_resto = BA.NumberToString((double)(Double.parseDouble(_resto))/(double)100);
parent.__c.CallSubDelayed3(ba,(Object)(parent._main.getObject()),"UpdateCashLabel",(Object)(_pagato),(Object)(parent._utils._formattaprezzo(parent.getActivityBA(),_resto)));
// main._pagato holds the inserted amount in units from the latest status reply, overwritten on
// each one.
parent._main._pagato = _pagato;
if (true) break;

case 1:
this.state = 14;
switch (BA.switchObjectToInt(_esitorichiesta,BA.NumberToString(1),BA.NumberToString(2))) {
case 0: {
this.state = 3;
break; }
case 1: {
this.state = 5;
break; }
default: {
this.state = 13;
break; }
}
;
 if (true) break;

case 3:
this.state = 14;
// Only a completed payment prints the receipt; a returned, partial or deleted one closes as cancelled.
if (_status.equals("completed")) parent.__c.CallSubDelayed(ba,(Object)(parent._main.getObject()),"stampaScontrino");
// The file is emptied before main's delayed calls run, so a payment request made right after
// passes _checkorder.
parent.__c.File.WriteString(parent.__c.File.getDirDefaultExternal(),"SELFCASH/ongoingPayment.txt","");
parent._run_connection_timer(parent.__c.False);
parent.__c.CallSubDelayed(ba,(Object)(parent._main.getObject()),_status.equals("completed") ? "ChiudiPagamentoCassaAutomatica2" : "ChiudiPagamentoCassaAutomatica");
 if (true) break;

case 5:
this.state = 6;
if (true) break;

case 6:
this.state = 11;
// Only the exact string notCompleted takes the cancel path; any other status under payment_status
// "2" just logs and keeps polling.
switch (BA.switchObjectToInt(_status,"notCompleted")) {
case 0: {
this.state = 8;
break; }
default: {
this.state = 10;
break; }
}
;
 if (true) break;

case 8:
this.state = 11;
// Polling stops, so that the cancel and the refund below run once.
parent._run_connection_timer(parent.__c.False);
parent.__c.CallSubDelayed2(ba,(Object)(parent._main.getObject()),"disponiPanelAvviso","Impossibile erogare il resto. Annullamento dell'ordine in corso...");
// Resumes in state 15 after 5 s, so the warning panel stays up before main cancels and starts the
// refund.
parent.__c.Sleep(parent.getActivityBA(),this,5000);
this.state = 15;
return;
case 15:
this.state = 11;
;
parent.__c.CallSubDelayed(ba,(Object)(parent._main.getObject()),"ButtonOKConfermaAnnullamentoPagamento_Click");
parent.__c.CallSubDelayed(ba,(Object)(parent._main.getObject()),"PrelievoPerRimborso");
// Both calls above are delayed calls, so they run after this sub returns, by which time the file
// is already empty.
parent.__c.File.WriteString(parent.__c.File.getDirDefaultExternal(),"SELFCASH/ongoingPayment.txt","");
 if (true) break;

case 10:
this.state = 11;
parent.__c.LogImpl("431326294","Pagamento in corso...",0);
 if (true) break;

case 11:
this.state = 14;
;
 if (true) break;

case 13:
this.state = 14;
// Any payment_status other than "1" or "2", including a missing one read as "null", clears the
// ongoing payment here without changing the timer.
parent.__c.File.WriteString(parent.__c.File.getDirDefaultExternal(),"SELFCASH/ongoingPayment.txt","");
parent.__c.LogImpl("431326300","Si e' verificato un errore",0);
 if (true) break;

case 14:
this.state = -1;
;
if (true) break;

            }
        }
    }
}
}
