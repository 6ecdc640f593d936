package com.ZenvoNor.Kiosk;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.sql.SQL;

public class syncservice extends Service{

	public static String _webpath = "";
	static syncservice mostCurrent;
	public static BA processBA;
	public main _main = null;
	public httputils2service _httputils2service = null;
    
public static class syncservice_BR extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        BA.LogInfo("** Receiver (syncservice) OnReceive **");
        android.content.Intent in = new android.content.Intent(context, syncservice.class);
        if (intent != null)
            in.putExtra("b4a_internal_intent", intent);
        ServiceHelper.StarterHelper.startServiceFromReceiver(context, in, false, BA.class);
    }

}
	
/**
 * Fetches the enabled services for the active plan code, stores the update and service flags on
 * disk, and then signals the caller.
 */
public static class ResumableSub_checkCanoniAttivi extends BA.ResumableSub {
public ResumableSub_checkCanoniAttivi(syncservice parent,Object callback) {
this.parent = parent;
this._callback = callback;
}
syncservice parent;
Object _callback;
String _codicecanone = "";
SQL.CursorWrapper _ccursor = null;
httpjob _get = null;
String _qry = "";
long _idutente = 0L;
String _pinutente = "";
licenceform _getlm = null;
anywheresoftware.b4a.objects.collections.JSONParser _jparser = null;
anywheresoftware.b4a.objects.collections.Map _resmap = null;
String _res = "";
boolean _aggsoftw = false;
String _versione = "";
boolean _serv1 = false;
boolean _serv2 = false;
anywheresoftware.b4a.objects.collections.List _serv = null;
int _i = 0;
String _internaldir = "";
int step56;
int limit56;


// Resumable state machine: each case is one step, waits resume at the stored state
@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        try {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_webpath = _webpath;
_codicecanone = "";
_ccursor = new SQL.CursorWrapper();
_ccursor = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(), mostCurrent._main._ssql.ExecQuery("SELECT codice FROM Archivio_Moduli WHERE tipo = 'C' "));
if (true) break;

case 1:
//if
this.state = 4;
// With no 'C' module row the code stays empty and the request path ends in a bare
// "/Licenses/GetServizi/".
if (_ccursor.getRowCount()!=0) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
_ccursor.setPosition((int) (0));
_codicecanone = _ccursor.GetString("codice");
 if (true) break;

case 4:
this.state = 5;
_ccursor.Close();
_get = new httpjob();
_get._initialize(processBA,"",syncservice.getObject());
// The request is created here but only sent by WaitFor in case 8, so the timeout and headers set
// in between still apply to it.
_get._download(_webpath+"/Licenses/GetServizi/"+_codicecanone);
_get._getrequest().setTimeout((int) (7500));
_qry = "";
_idutente = (long) (0);
_pinutente = "";
_ccursor = new SQL.CursorWrapper();
_qry = "SELECT \tArchivio_Utenti.ID As ID,Archivio_Utenti.PIN As PIN FROM   \tArchivio_Utenti  WHERE  \tArchivio_Utenti.IDAzienda = "+mostCurrent._main._company_id;
_ccursor = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(), mostCurrent._main._ssql.ExecQuery(_qry));
if (true) break;

case 5:
//if
this.state = 8;
// With no user for the company, User is sent as "0" and PIN as an empty string.
if (_ccursor.getRowCount()>0) { 
this.state = 7;
}if (true) break;

case 7:
this.state = 8;
_ccursor.setPosition((int) (0));
_idutente = _ccursor.GetLong("ID");
// PIN is read as a number, so any leading zeros stored in the column are not in the header value.
_pinutente = BA.NumberToString(_ccursor.GetLong("PIN"));
 if (true) break;

case 8:
this.state = 9;
_ccursor.Close();
_get._getrequest().SetHeader("User",BA.NumberToString(_idutente));
_get._getrequest().SetHeader("PIN",_pinutente);
_get._getrequest().SetHeader("Company",mostCurrent._main._company_id);
_get._getrequest().SetHeader("SerialID",BA.NumberToString(mostCurrent._main._disp_seriale_id));
_getlm = new licenceform();
_getlm._initialize(processBA,syncservice.getObject(),(anywheresoftware.b4a.objects.ActivityWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ActivityWrapper(), (BALayout)(anywheresoftware.b4a.keywords.Common.Null)),BA.ObjectToString(_getlm));
// Spaces are removed from the stored licence code before it is sent as a header.
_get._getrequest().SetHeader("LicenseCode",_getlm._readlocallicence().replace(" ",""));
_get._getrequest().SetHeader("SerialNr",_getlm._leggiserialnumber());
// Suspends until this job's jobdone event; result[0] is the finished job.
anywheresoftware.b4a.keywords.Common.WaitFor("jobdone", processBA, this, (Object)(_get));
this.state = 37;
return;
case 37:
this.state = 9;
_get = (httpjob) result[0];
if (true) break;

case 9:
//if
this.state = 36;
// Every path, whether success, HTTP failure or parse error, reaches case 36, so the callback
// always gets checkCanoniAttivi_completed.
if (_get._success) { 
this.state = 11;
}else {
this.state = 35;
}if (true) break;

case 11:
this.state = 12;
if (true) break;

case 12:
//try
this.state = 33;
// Any exception from here up to case 30, such as a body that is not JSON, a missing key or a
// failed file write, lands in case 32, so cloudServices.txt is left unchanged.
this.catchState = 32;
this.state = 14;
if (true) break;

case 14:
this.state = 15;
this.catchState = 32;
_jparser = new anywheresoftware.b4a.objects.collections.JSONParser();
_resmap = new anywheresoftware.b4a.objects.collections.Map();
_res = "";
_res = _get._getstring();
_jparser.Initialize(_res);
_resmap = _jparser.NextObject();
_aggsoftw = anywheresoftware.b4a.keywords.Common.False;
_versione = "";
_serv1 = false;
_serv2 = false;
_serv = new anywheresoftware.b4a.objects.collections.List();
if (true) break;

case 15:
//if
this.state = 20;
// Only the exact string "S" enables updates; a missing Aggiornamenti key gives null here and the
// equals call throws, which ends in the catch case.
if ((_resmap.Get((Object)("Aggiornamenti"))).equals((Object)("S"))) { 
this.state = 17;
}else {
this.state = 19;
}if (true) break;

case 17:
this.state = 20;
_aggsoftw = anywheresoftware.b4a.keywords.Common.True;
 if (true) break;

case 19:
this.state = 20;
_aggsoftw = anywheresoftware.b4a.keywords.Common.False;
 if (true) break;

case 20:
this.state = 21;
_versione = BA.ObjectToString(_resmap.Get((Object)("Versione")));
// The version is passed as a bound parameter, while the device id is appended as a number.
mostCurrent._main._ssql.ExecNonQuery2("UPDATE Archivio_Moduli SET VersioneMaxAgg = ? WHERE tipo = 'L' AND codice = 'MATE' AND idDispositivo = "+BA.NumberToString(mostCurrent._main._disp_seriale_id),anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{_versione}));
// Servizi must be a JSON array; if it is missing, the list wraps null and getSize in the next step
// throws into the catch case.
_serv = (anywheresoftware.b4a.objects.collections.List) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.List(), (java.util.List)(_resmap.Get((Object)("Servizi"))));
if (true) break;

case 21:
//for
this.state = 30;
step56 = 1;
limit56 = (int) (_serv.getSize()-1);
_i = (int) (0) ;
this.state = 38;
if (true) break;

case 23:
this.state = 24;
// Each service name is logged before it is matched.
anywheresoftware.b4a.keywords.Common.LogImpl("421626955",BA.ObjectToString(_serv.Get(_i)),0);
if (true) break;

case 24:
//if
this.state = 29;
if ((_serv.Get(_i)).equals((Object)("API_1"))) { 
this.state = 26;
}else {
this.state = 28;
}if (true) break;

case 26:
this.state = 29;
_serv1 = anywheresoftware.b4a.keywords.Common.True;
anywheresoftware.b4a.keywords.Common.LogImpl("421626958","SERV 1: "+BA.ObjectToString(_serv1),anywheresoftware.b4a.keywords.Common.Colors.Green);
 if (true) break;

case 28:
this.state = 29;
// Names other than API_1 and API_2 are ignored.
if ((_serv.Get(_i)).equals((Object)("API_2"))) { 
_serv2 = anywheresoftware.b4a.keywords.Common.True;
anywheresoftware.b4a.keywords.Common.LogImpl("421626961","SERV 2: "+BA.ObjectToString(_serv2),anywheresoftware.b4a.keywords.Common.Colors.Green);
 };
 if (true) break;

case 29:
this.state = 39;
 if (true) break;

case 30:
this.state = 33;
_internaldir = "";
_internaldir = anywheresoftware.b4a.keywords.Common.File.getDirInternal();
// Stores the update flag, the max version and the enabled cloud services
anywheresoftware.b4a.keywords.Common.File.WriteList(_internaldir,"cloudServices.txt",anywheresoftware.b4a.keywords.Common.ArrayToList(new String[]{BA.ObjectToString(_aggsoftw),_versione,BA.ObjectToString(_serv1),BA.ObjectToString(_serv2)}));
anywheresoftware.b4a.keywords.Common.LogImpl("421626971","Canone aggiornato",anywheresoftware.b4a.keywords.Common.Colors.Magenta);
 if (true) break;

case 32:
this.state = 33;
this.catchState = 0;
anywheresoftware.b4a.keywords.Common.LogImpl("421626973","Canone non aggiornato "+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(processBA)),anywheresoftware.b4a.keywords.Common.Colors.Magenta);
 if (true) break;

case 33:
this.state = 36;
this.catchState = 0;
 if (true) break;

case 35:
this.state = 36;
anywheresoftware.b4a.keywords.Common.LogImpl("421626976","Canone non aggiornato",anywheresoftware.b4a.keywords.Common.Colors.Magenta);
 if (true) break;

case 36:
this.state = -1;
anywheresoftware.b4a.keywords.Common.CallSubDelayed(processBA,_callback,"checkCanoniAttivi_completed");
if (true) break;

case 38:
//for
this.state = 30;
// Loop test for the services list: with step 1 it runs indices 0..size-1, so an empty Servizi list
// (limit -1) goes straight to case 30 and writes both service flags as false.
if ((step56 > 0 && _i <= limit56) || (step56 < 0 && _i >= limit56)) this.state = 23;
if (true) break;

case 39:
this.state = 38;
_i = ((int)(0 + _i + step56));
 if (true) break;
}
        } catch (Exception e0) {
            // A catchState of 0 means no try block is active, so the exception leaves resume;
            // otherwise control jumps to the catch case and LastException is set for its log line.
            if (catchState == 0) throw e0;
            state = catchState;
            processBA.setLastException(e0);
        }
    }
}
}
/**
 * Downloads the company's pending cloud orders, accepts each one with state "A", downloads every
 * accepted order and raises AccettazioneOrdiniAutomatica_completed on this service when it
 * finishes.
 */
public static class ResumableSub_AccettazioneOrdiniAutomatica extends BA.ResumableSub {
public ResumableSub_AccettazioneOrdiniAutomatica(syncservice parent) {
this.parent = parent;
}
syncservice parent;
httpjob _getord = null;
String _qry = "";
long _idutente = 0L;
String _pinutente = "";
SQL.CursorWrapper _ccursor = null;
anywheresoftware.b4a.objects.collections.List _listtesta = null;
String _jsonord = "";
anywheresoftware.b4a.objects.collections.Map _mapord = null;
anywheresoftware.b4a.objects.collections.JSONParser _jsonp = null;
int _i = 0;
anywheresoftware.b4a.objects.collections.Map _mapresp = null;
long _idordcloud = 0L;
anywheresoftware.b4a.objects.collections.Map _mapreq = null;
String _payload = "";
anywheresoftware.b4a.objects.collections.JSONParser.JSONGenerator _jsongen = null;
httpjob _jconford = null;
ordinicloudutils _ordcloud = null;
boolean _downlsucc = false;
int step37;
int limit37;


// Resumable state machine: each case is one step, waits resume at the stored state
@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        try {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_getord = new httpjob();
_getord._initialize(processBA,"GetOrdini",syncservice.getObject());
_getord._download(_webpath+"/Ordini/Lista/"+mostCurrent._main._company_id);
// This fetch has a 30 s timeout, and each acceptance post has 25 s.
_getord._getrequest().setTimeout((int) (30000));
_qry = "";
_idutente = (long) (0);
_pinutente = "";
_ccursor = new SQL.CursorWrapper();
_qry = "SELECT \tArchivio_Utenti.ID As ID,Archivio_Utenti.PIN As PIN FROM   \tArchivio_Utenti  WHERE  \tArchivio_Utenti.IDAzienda = "+mostCurrent._main._company_id;
_ccursor = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(), mostCurrent._main._ssql.ExecQuery(_qry));
if (true) break;

case 1:
//if
this.state = 4;
if (_ccursor.getRowCount()>0) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
_ccursor.setPosition((int) (0));
_idutente = _ccursor.GetLong("ID");
_pinutente = BA.NumberToString(_ccursor.GetLong("PIN"));
 if (true) break;

case 4:
this.state = 5;
_ccursor.Close();
_getord._getrequest().SetHeader("User",BA.NumberToString(_idutente));
_getord._getrequest().SetHeader("PIN",_pinutente);
_getord._getrequest().SetHeader("SerialID",BA.NumberToString(mostCurrent._main._disp_seriale_id));
_getord._getrequest().SetHeader("Company",mostCurrent._main._company_id);
_listtesta = new anywheresoftware.b4a.objects.collections.List();
anywheresoftware.b4a.keywords.Common.WaitFor("jobdone", processBA, this, (Object)(_getord));
this.state = 33;
return;
case 33:
this.state = 5;
_getord = (httpjob) result[0];
if (true) break;

case 5:
//if
this.state = 14;
if (_getord._success) { 
this.state = 7;
}if (true) break;

case 7:
this.state = 8;
_jsonord = _getord._getstring();
_mapord = new anywheresoftware.b4a.objects.collections.Map();
_jsonp = new anywheresoftware.b4a.objects.collections.JSONParser();
if (true) break;

case 8:
//try
this.state = 13;
// A parse failure or a missing Ordini key leaves an empty list, so the loop is skipped and no
// order is accepted.
this.catchState = 12;
this.state = 10;
if (true) break;

case 10:
this.state = 13;
this.catchState = 12;
_jsonp.Initialize(_jsonord);
_mapord = _jsonp.NextObject();
_listtesta = (anywheresoftware.b4a.objects.collections.List) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.List(), (java.util.List)(_mapord.Get((Object)("Ordini"))));
 if (true) break;

case 12:
this.state = 13;
this.catchState = 0;
_listtesta = new anywheresoftware.b4a.objects.collections.List();
 if (true) break;

case 13:
this.state = 14;
this.catchState = 0;
 if (true) break;

case 14:
this.state = 15;
// The list job is released whether it succeeded or not; its body was already read in case 7.
_getord._release();
if (true) break;

case 15:
//if
this.state = 32;
// A failed fetch leaves the list from case 4 empty but initialized, so the loop runs zero times.
if (_listtesta.IsInitialized()) { 
this.state = 17;
}if (true) break;

case 17:
this.state = 18;
if (true) break;

case 18:
//for
this.state = 31;
step37 = 1;
limit37 = (int) (_listtesta.getSize()-1);
_i = (int) (0) ;
this.state = 34;
if (true) break;

case 20:
this.state = 21;
_mapresp = new anywheresoftware.b4a.objects.collections.Map();
_idordcloud = (long) (0);
// Each element must be a JSON object with a numeric ID_Ordine; otherwise the exception leaves
// resume because no try is active here.
_idordcloud = BA.ObjectToLongNumber((_mapresp = (anywheresoftware.b4a.objects.collections.Map) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.Map(), (java.util.Map)(_listtesta.Get(_i)))).Get((Object)("ID_Ordine")));
_mapreq = new anywheresoftware.b4a.objects.collections.Map();
_payload = "";
_jsongen = new anywheresoftware.b4a.objects.collections.JSONParser.JSONGenerator();
_mapreq.Initialize();
_mapreq.Put((Object)("IDOrdine"),(Object)(_idordcloud));
_mapreq.Put((Object)("Stato"),(Object)("A"));
_mapreq.Put((Object)("NoteStato"),(Object)(""));
_jsongen.Initialize(_mapreq);
_payload = _jsongen.ToPrettyString((int) (1));
anywheresoftware.b4a.keywords.Common.LogImpl("420250698",_payload,anywheresoftware.b4a.keywords.Common.Colors.Gray);
_jconford = new httpjob();
_jconford._initialize(processBA,"JConfOrd",syncservice.getObject());
_jconford._poststring(_webpath+"/Ordini/Stato/Cloud/",_payload);
_jconford._getrequest().SetContentType("application/json");
_jconford._getrequest().setTimeout((int) (25000));
_jconford._getrequest().SetHeader("Company",mostCurrent._main._company_id);
_jconford._getrequest().SetHeader("User",BA.NumberToString(_idutente));
_jconford._getrequest().SetHeader("PIN",_pinutente);
_jconford._getrequest().SetHeader("SerialID",BA.NumberToString(mostCurrent._main._disp_seriale_id));
// Orders are handled one at a time; the next post waits for both this response and the order
// download.
anywheresoftware.b4a.keywords.Common.WaitFor("jobdone", processBA, this, (Object)(_jconford));
this.state = 36;
return;
case 36:
this.state = 21;
_jconford = (httpjob) result[0];
anywheresoftware.b4a.keywords.Common.ProgressDialogHide();
if (true) break;

case 21:
//if
this.state = 30;
if (_jconford._success) { 
this.state = 23;
}else {
this.state = 29;
}if (true) break;

case 23:
this.state = 24;
_ordcloud = new ordinicloudutils();
_ordcloud._initialize(processBA,syncservice.getObject());
// The local download runs only after the server accepts the state change; a download failure is
// only logged and the loop goes on.
_ordcloud._scaricaordinedaweb(_idordcloud,anywheresoftware.b4a.keywords.Common.True);
anywheresoftware.b4a.keywords.Common.WaitFor("scaricaordinedaweb_completed", processBA, this, null);
this.state = 37;
return;
case 37:
this.state = 24;
_downlsucc = (Boolean) result[0];
if (true) break;

case 24:
//if
this.state = 27;
if (_downlsucc==anywheresoftware.b4a.keywords.Common.False) { 
this.state = 26;
}if (true) break;

case 26:
this.state = 27;
anywheresoftware.b4a.keywords.Common.LogImpl("420250721","Impossibile scaricare ordine "+BA.NumberToString(_idordcloud),0);
 if (true) break;

case 27:
this.state = 30;
 if (true) break;

case 29:
this.state = 30;
// LastException may be unset on this path, and getMessage would then fail.
anywheresoftware.b4a.keywords.Common.LogImpl("420250727","Errore Invio "+anywheresoftware.b4a.keywords.Common.CRLF+anywheresoftware.b4a.keywords.Common.LastException(processBA).getMessage()+anywheresoftware.b4a.keywords.Common.CRLF+mostCurrent._httputils2service._lasterrormessage,anywheresoftware.b4a.keywords.Common.Colors.Red);
 if (true) break;

case 30:
this.state = 35;
// Releases the post job on both branches before the loop index moves on.
_jconford._release();
 if (true) break;

case 31:
this.state = 32;
 if (true) break;

case 32:
this.state = -1;
anywheresoftware.b4a.keywords.Common.CallSubDelayed(processBA,syncservice.getObject(),"AccettazioneOrdiniAutomatica_completed");
if (true) break;

case 34:
//for
this.state = 31;
if ((step37 > 0 && _i <= limit37) || (step37 < 0 && _i >= limit37)) this.state = 20;
if (true) break;

case 35:
this.state = 34;
_i = ((int)(0 + _i + step37));
 if (true) break;
}
        } catch (Exception e0) {
            if (catchState == 0) throw e0;
            state = catchState;
            processBA.setLastException(e0);
        }
    }
}
}
}
