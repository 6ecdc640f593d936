package com.ZenvoNor.Kiosk;

import android.app.Service;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.collections.JSONParser;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.sql.SQL;

public class syncservice extends Service {
public static String _webpath = "";
    static syncservice mostCurrent;
	public static BA processBA;
public com.ZenvoNor.Kiosk.main _main = null;

/**
 * Resumable sub. It fetches the technician PIN from the server and stores it in main and in
 * technical.txt. It always ends by releasing the job and calling getPinTecnico_completed on the
 * callback, whether the request succeeded or not.
 */
public static class ResumableSub_getPinTecnico extends BA.ResumableSub {
public ResumableSub_getPinTecnico(com.ZenvoNor.Kiosk.syncservice parent,Object callback) {
this.parent = parent;
_callback = callback;
}
com.ZenvoNor.Kiosk.syncservice parent;
httpjob _j = null;
String _qry = "";
long _idutente = 0L;
String _pinutente = "";
SQL.CursorWrapper _ccursor = null;
com.ZenvoNor.Kiosk.licenceform _lm = null;
boolean _rsuccess = false;
String _json = "";
JSONParser _jsonp = null;
Map _mymap = null;
String _esito = "";
String _pin = "";
String _fileintern = "";
Object _callback;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    // state machine; on an exception inside the try block execution jumps to catchState
    while (true) {
    try {
    while (true) {
        switch (state) {
            case -1:
                return;

            case 0:
this.state = 1;
_j = new httpjob();
_j._initialize(processBA,"",syncservice.getObject());
_j._download(_webpath+"/Parametri/PinTecnico");
_j._getrequest().setTimeout(20000);
_qry = "";
_idutente = (long) (0);
_pinutente = "";
_ccursor = new SQL.CursorWrapper();
_qry = "SELECT \tArchivio_Utenti.ID As ID,"+"Archivio_Utenti.PIN As PIN FROM   \tArchivio_Utenti  WHERE  \tArchivio_Utenti.IDAzienda = "+parent.mostCurrent._main._company_id;
// Only the first user row of the company is used. With no rows, User is sent as "0" and PIN as an
// empty string.
_ccursor = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(), parent.mostCurrent._main._ssql.ExecQuery(_qry));
if (true) break;

case 1:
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
// The cursor is closed on both paths, with or without rows, before the headers that depend on it
// are set.
_ccursor.Close();
_j._getrequest().SetHeader("User",BA.NumberToString(_idutente));
_j._getrequest().SetHeader("PIN",_pinutente);
_j._getrequest().SetHeader("SerialID",BA.NumberToString(parent.mostCurrent._main._disp_seriale_id));
_j._getrequest().SetHeader("Company",parent.mostCurrent._main._company_id);
_lm = new licenceform();
_lm._initialize(processBA,syncservice.getObject(),(ActivityWrapper) AbsObjectWrapper.ConvertToWrapper(new ActivityWrapper(), (BALayout)(Common.Null)),"LicenseForm");
_j._getrequest().SetHeader("SerialNr",_lm._leggiserialnumber());
_j._getrequest().SetHeader("LicenseCode",_lm._readlocallicence().replace(" ",""));
_rsuccess = Common.False;
// Execution suspends here. The sub resumes at state 19 once the jobdone event for this job fires.
Common.WaitFor("jobdone", processBA, this, (Object)(_j));
this.state = 19;
return;
case 19:
this.state = 5;
_j = (httpjob) result[0];
_rsuccess = _j._success;
if (true) break;

case 5:
this.state = 18;
if (_j._success) { 
this.state = 7;
}if (true) break;

case 7:
this.state = 8;
if (true) break;

case 8:
this.state = 17;
// JSON parsing runs under catchState 16. A malformed body or a non-object response goes to state
// 16 instead of throwing, so the job is still released in state 18.
this.catchState = 16;
this.state = 10;
if (true) break;

case 10:
this.state = 11;
this.catchState = 16;
_json = "";
_jsonp = new JSONParser();
_json = _j._getstring();
_mymap = new Map();
_jsonp.Initialize(_json);
_mymap = _jsonp.NextObject();
_esito = BA.ObjectToString(_mymap.Get((Object)("esito")));
_pin = BA.ObjectToString(_mymap.Get((Object)("descrizione")));
 if (true) break;

case 11:
this.state = 14;
// The stored PIN is replaced only when esito is exactly "OK". Any other reply leaves the previous
// value in memory and on disk unchanged.
if (_esito.equals("OK")) { 
this.state = 13;
}if (true) break;

case 13:
this.state = 14;
parent.mostCurrent._main._pintecnico = _pin;
_fileintern = "";
_fileintern = Common.File.getDirInternal();
// The PIN is persisted in internal storage, so the value survives a restart of the process.
Common.File.WriteString(_fileintern,"technical.txt",_pin);
 if (true) break;

case 14:
this.state = 17;
 if (true) break;

case 16:
this.state = 17;
this.catchState = 0;
 if (true) break;

case 17:
this.state = 18;
this.catchState = 0;
 if (true) break;

case 18:
this.state = -1;
_j._release();
Common.CallSubNew(processBA,_callback,"getPinTecnico_completed");
 if (true) break;

            }
        }
    }
    catch (Exception e) {
        // catchState 0 means no try block is active, so the exception propagates to the caller.
        if (catchState == 0)
            throw e;
        this.state = catchState;
        processBA.setLastException(e);
    }
    }
}
}
/**
 * Resumable sub. It downloads the active module licences for the company and rewrites
 * Archivio_Moduli with them. It has no catch states, so a parse or SQL error propagates out of
 * resume and the completion callback is not raised.
 */
public static class ResumableSub_checkLicenzeModuliAttivi extends BA.ResumableSub {
public ResumableSub_checkLicenzeModuliAttivi(com.ZenvoNor.Kiosk.syncservice parent,Object callback) {
this.parent = parent;
_callback = callback;
}
com.ZenvoNor.Kiosk.syncservice parent;
int limit35;
int step35;
httpjob _get = null;
String _qry = "";
long _idutente = 0L;
String _pinutente = "";
SQL.CursorWrapper _ccursor = null;
com.ZenvoNor.Kiosk.licenceform _getlm = null;
JSONParser _jparser = null;
List _resmap = null;
String _res = "";
boolean _turnooper = false;
int _i = 0;
Map _map = null;
Object _callback;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
                return;

            case 0:
this.state = 1;
_get = new httpjob();
_qry = "";
_idutente = (long) (0);
_pinutente = "";
_ccursor = new SQL.CursorWrapper();
_webpath = _webpath;
_get._initialize(processBA,"",syncservice.getObject());
_get._download(_webpath+"/Licenses/GetModuli/"+parent.mostCurrent._main._company_id);
// The timeout here is shorter than the 20000 ms used for the PIN request.
_get._getrequest().setTimeout(7500);
_qry = "SELECT \tArchivio_Utenti.ID As ID,"+"Archivio_Utenti.PIN As PIN FROM   \tArchivio_Utenti  WHERE  \tArchivio_Utenti.IDAzienda = "+parent.mostCurrent._main._company_id;
_ccursor = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(), parent.mostCurrent._main._ssql.ExecQuery(_qry));
if (true) break;

case 1:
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
_get._getrequest().SetHeader("User",BA.NumberToString(_idutente));
_get._getrequest().SetHeader("PIN",_pinutente);
_getlm = new licenceform();
// The last argument is the text form of the just-created form object, not a fixed name.
_getlm._initialize(processBA,syncservice.getObject(),(ActivityWrapper) AbsObjectWrapper.ConvertToWrapper(new ActivityWrapper(), (BALayout)(Common.Null)),BA.ObjectToString(_getlm));
_get._getrequest().SetHeader("LicenseCode",_getlm._readlocallicence().replace(" ",""));
_get._getrequest().SetHeader("SerialNr",_getlm._leggiserialnumber());
Common.WaitFor("jobdone", processBA, this, (Object)(_get));
this.state = 15;
return;
case 15:
this.state = 5;
_get = (httpjob) result[0];
if (true) break;

case 5:
this.state = 14;
if (_get._success) { 
this.state = 7;
}else {
this.state = 13;
}if (true) break;

case 7:
this.state = 8;
_jparser = new JSONParser();
_resmap = new List();
_res = "";
_res = _get._getstring();
_jparser.Initialize(_res);
// NextArray expects a top-level JSON array. Each element must be an object for the Map conversion
// in state 10.
Common.LogImpl("421561384",BA.ObjectToString(_resmap = _jparser.NextArray()),0);
_turnooper = Common.False;
// The table is emptied before the loop inserts. If an insert fails partway, the table is left
// partly filled. If the array is empty, it is left empty.
parent.mostCurrent._main._ssql.ExecNonQuery("DELETE FROM Archivio_Moduli ");
if (true) break;

case 8:
this.state = 11;
step35 = 1;
// With an empty array, limit35 is -1, so the check in state 16 fails at once and no rows are
// inserted.
limit35 = (int) (_resmap.getSize()-1);
_i = (int) (0) ;
this.state = 16;
if (true) break;

case 10:
this.state = 17;
_map = new Map();
_map = (Map)(AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(_resmap.Get(_i))));
// values are bound as parameters so quotes in the received data cannot break the statement
parent.mostCurrent._main._ssql.ExecNonQuery2("INSERT INTO Archivio_Moduli (tipo,codice,scadenza,idDispositivo,versione) VALUES (?, ?, ?, ?, ? )",Common.ArrayToList(new Object[]{BA.ObjectToString(_map.Get((Object)("tipo"))),BA.ObjectToString(_map.Get((Object)("codice"))),BA.ObjectToString(_map.Get((Object)("scadenza"))),_map.Get((Object)("idDispositivo")),BA.ObjectToString(_map.Get((Object)("versione")))}));
 if (true) break;

case 11:
this.state = 14;
Common.LogImpl("421561410","Moduli aggiornati",Common.Colors.Magenta);
 if (true) break;

case 13:
this.state = 14;
Common.LogImpl("421561412","Moduli non aggiornati",Common.Colors.Magenta);
 if (true) break;

case 14:
this.state = -1;
// This is raised on both success and failure, through CallSubDelayed rather than the direct call
// used by getPinTecnico.
Common.CallSubDelayed(processBA,_callback,"checkLicenzeModuliAttivi_completed");
 if (true) break;

case 16:
this.state = 11;
// The generic for-loop test handles either sign of step. With step 1 it iterates i = 0..size-1;
// for example, size 3 gives i = 0, 1, 2.
if ((step35 > 0 && _i <= limit35) || (step35 < 0 && _i >= limit35)) this.state = 10;
if (true) break;

case 17:
this.state = 16;
_i = ((int)(0 + _i + step35)) ;
if (true) break;

            }
        }
    }
}
}
