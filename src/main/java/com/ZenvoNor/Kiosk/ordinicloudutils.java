/*
 * Moves restaurant orders between the local database behind main's SQL object and a cloud web
 * service under syncservice's web path, in both directions. Each public entry point builds a
 * resumable state machine and runs it until it waits for an HTTP job; the framework resumes it
 * when that job's jobdone event arrives. Each request follows one pattern: a JSON body built from
 * a Map, the company's first user row for the User and PIN headers, and Company and SerialID
 * headers taken from main. Results go out as a delayed "<Name>_completed" call carrying a boolean,
 * mostly to the callback object passed to initialize. ScaricaOrdineDaWeb can chain
 * AggiornaOrdineLocaleSucloud, whose result comes back to this instance instead. initialize must
 * run before any other sub, because it creates the BA context that every state machine is resumed
 * on.
 */
package com.ZenvoNor.Kiosk;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.JSONParser;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;

/**
 * Each instance keeps its own BA context and callback, while the sub lookup table is held in one
 * static field for all instances; the SubDelegator interface is what lets other modules reach the
 * Field_ helpers by name through callSub.
 */
public class ordinicloudutils
extends B4AClass.ImplB4AClass
implements BA.SubDelegator{
    /**
     * Filled by the first instance that initializes and reused by all later ones, so the
     * reflection scan done by loadHtSubs runs only once while the class stays loaded.
     */
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
	/**
	 * Creates the BA context only while it is still null, so a second initialize keeps the
	 * existing context but still runs class_globals again, which resets _mcallback and
	 * _viewconverter to fresh objects.
	 */
	private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            // On the very first instance htSubs is still null at this point; the table is then
            // loaded into this BA just below and copied into the static field so later instances
            // pass it in here directly.
            ba = new anywheresoftware.b4a.BA(_ba, this, htSubs, "com.ZenvoNor.Kiosk.ordinicloudutils");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        // In shell mode class_globals is invoked by reflection, otherwise it is raised as an event
        // through the BA; either way the per-instance fields return to their starting values.
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", com.ZenvoNor.Kiosk.ordinicloudutils.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * Receives the _completed events of every sub except AggiornaOrdineLocaleSucloud. class_globals
 * sets it to a bare placeholder object, and initialize replaces it with the caller's object
 * afterwards.
 */
public Object _mcallback = null;
public anywheresoftware.b4a.objects.ButtonWrapper _viewconverter = null;
public b4a.example.dateutils _dateutils = null;
/**
 * References to the app's other modules. The state machines reach the database (main._ssql), the
 * company and device ids, the self-order flag, the web path, printing and order totals through
 * these fields of the parent instance.
 */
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
 * Resets the per-instance state. innerInitialize runs it on every initialize call, before the
 * callback is stored, which is why initialize assigns _mcallback only after this has run.
 */
public String  _class_globals() throws Exception{
_mcallback = new Object();
_viewconverter = new anywheresoftware.b4a.objects.ButtonWrapper();
return "";
}
/**
 * Sends a status code for a cloud order together with a date and time and, only after the cloud
 * accepts the request, writes it onto the local header row and, for code A, starts printing
 * through utils. Returns once the state machine reaches its wait for the HTTP job; the outcome
 * arrives later as ConfermaStatoOrdineWeb_completed on the callback.
 */
public void  _confermastatoordineweb(long _id_ord_cloud,long _id_ord_loc,String _stato,String _data_ordine,String _ora_ordine) throws Exception{
ResumableSub_ConfermaStatoOrdineWeb rsub = new ResumableSub_ConfermaStatoOrdineWeb(this,_id_ord_cloud,_id_ord_loc,_stato,_data_ordine,_ora_ordine);
// Starting at state 0, this first resume runs the synchronous part (payload, credential lookup,
// request set-up) and returns at the wait; the second resume is driven by jobdone.
rsub.resume(ba, null);
}
/**
 * State machine for ConfermaStatoOrdineWeb. Locals live in fields so they survive between the
 * first resume and the one driven by jobdone; every case sets the next state before doing its
 * work, and state -1 ends the machine.
 */
public static class ResumableSub_ConfermaStatoOrdineWeb extends BA.ResumableSub {
public ResumableSub_ConfermaStatoOrdineWeb(com.ZenvoNor.Kiosk.ordinicloudutils parent,long _id_ord_cloud,long _id_ord_loc,String _stato,String _data_ordine,String _ora_ordine) {
this.parent = parent;
this._id_ord_cloud = _id_ord_cloud;
this._id_ord_loc = _id_ord_loc;
this._stato = _stato;
this._data_ordine = _data_ordine;
this._ora_ordine = _ora_ordine;
}
com.ZenvoNor.Kiosk.ordinicloudutils parent;
long _id_ord_cloud;
long _id_ord_loc;
String _stato;
String _data_ordine;
String _ora_ordine;
Map _mapreq = null;
String _payload = "";
JSONParser.JSONGenerator _jsongen = null;
String _qry = "";
/**
 * _idutente and _pinutente keep 0 and the empty string when the company has no user row, and are
 * sent that way in the User and PIN headers.
 */
long _idutente = 0L;
String _pinutente = "";
anywheresoftware.b4a.sql.SQL.CursorWrapper _ccursor = null;
httpjob _jconford = null;
int _intstato = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception {

    // Each pass of the loop runs one case; "if (true) break" leaves the switch and loops on to the
    // state just set, while a bare return suspends the machine until resume is called again.
    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_mapreq = new Map();
_payload = "";
_jsongen = new JSONParser.JSONGenerator();
_mapreq.Initialize();
// IDOrdine carries the cloud id and idOrdinePuntoVendita the local id; the date and time strings
// are sent exactly as the caller formatted them and are reused unchanged in the local UPDATE
// below.
_mapreq.Put((Object)("IDOrdine"),(Object)(_id_ord_cloud));
_mapreq.Put((Object)("idOrdinePuntoVendita"),(Object)(_id_ord_loc));
_mapreq.Put((Object)("Stato"),(Object)(_stato));
_mapreq.Put((Object)("DataModificaStato"),(Object)(_data_ordine));
_mapreq.Put((Object)("OraModificaStato"),(Object)(_ora_ordine));
_jsongen.Initialize(_mapreq);
// The indent argument only changes the layout of the JSON text, not its content; the server
// receives the same keys and values either way.
_payload = _jsongen.ToPrettyString((int) (1));
_qry = "";
_idutente = 0L;
_pinutente = "";
_ccursor = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
// The company id from main is concatenated straight into the SQL text; only the first row of the
// result is used to supply the request credentials.
_qry = "SELECT \tArchivio_Utenti.ID As ID,Archivio_Utenti.PIN As PIN FROM   \tArchivio_Utenti  WHERE  \tArchivio_Utenti.IDAzienda = "+parent._main._company_id;
_ccursor = (anywheresoftware.b4a.sql.SQL.CursorWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(), parent._main._ssql.ExecQuery(_qry));
if (true) break;

case 1:
this.state = 4;
// With no user row the request is still sent, with User 0 and an empty PIN, rather than aborting
// the call.
if (_ccursor.getRowCount()>0) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
_ccursor.setPosition((int) (0));
_idutente = _ccursor.GetLong("ID");
// PIN is read as a number with GetLong and sent as that number's decimal text, so the header
// carries the numeric value of the column.
_pinutente = BA.NumberToString(_ccursor.GetLong("PIN"));
 if (true) break;

case 4:
this.state = 5;
// The cursor is closed before the wait, so it is not held open across the network call.
_ccursor.Close();
_jconford = new httpjob();
// The job is created with this instance as its target; the WaitFor below matches the jobdone event
// for this particular job object, so several calls in flight do not mix their replies.
_jconford._initialize(ba,"JConfOrd",parent);
_jconford._poststring(parent._syncservice._webpath+"/Ordini/Stato/Cloud/",_payload);
_jconford._getrequest().SetContentType("application/json");
// 25 000 ms timeout; a request that times out finishes as an unsuccessful job and takes the
// failure branch below.
_jconford._getrequest().setTimeout((int) (25000));
_jconford._getrequest().SetHeader("Company",parent._main._company_id);
_jconford._getrequest().SetHeader("User",BA.NumberToString(_idutente));
_jconford._getrequest().SetHeader("PIN",_pinutente);
_jconford._getrequest().SetHeader("SerialID",BA.NumberToString(parent._main._disp_seriale_id));
// Suspends here; when jobdone fires for _jconford the framework calls resume again, entering state
// 21 with the finished job in result[0].
anywheresoftware.b4a.keywords.Common.WaitFor("jobdone", ba, this, (Object)(_jconford));
this.state = 21;
return;
case 21:
this.state = 5;
// The finished job handed back replaces the local reference; its _success flag alone decides which
// branch runs next.
_jconford = (httpjob) result[0];
if (true) break;

case 5:
this.state = 20;
if (_jconford._success) { 
this.state = 7;
}else {
this.state = 19;
}if (true) break;

case 7:
this.state = 8;
// Default 0, so any code other than A or R is stored locally as 0, exactly like R.
_intstato = (int) (0);
if (true) break;

case 8:
this.state = 13;
// switchObjectToInt yields 0 for "A", 1 for "R" and -1 for anything else; -1 matches no case, the
// state stays 13 and _intstato keeps its default.
switch (BA.switchObjectToInt(_stato,"A","R")) {
case 0:
    this.state = 10;
    break;
case 1:
    this.state = 12;
    break;
}
if (true) break;

case 10:
this.state = 13;
_intstato = (int) (1);
 if (true) break;

case 12:
this.state = 13;
_intstato = (int) (0);
 if (true) break;

case 13:
this.state = 14;
// Runs only on the success branch, so a failed request leaves the local row untouched. Accettato
// is written as a quoted number, e.g. code "A" gives Accettato = '1', and the caller's date and
// time become DataConsegna and OraConsegna.
parent._main._ssql.ExecNonQuery("UPDATE Ordine_Testa SET Accettato = '"+BA.NumberToString(_intstato)+"', DataConsegna = '"+_data_ordine+"', OraConsegna = '"+_ora_ordine+"' WHERE ID_Ordine = "+BA.NumberToString(_id_ord_loc));
if (true) break;

case 14:
this.state = 17;
// Only code A prints; R and any other code just update the row and go straight to the log and
// callback.
if ((_stato).equals("A")) { 
this.state = 16;
}if (true) break;

case 16:
this.state = 17;
// The local order id is narrowed from long to int for utils' print routine.
parent._utils._lanciastampacomanda(ba,(int) (_id_ord_loc),anywheresoftware.b4a.keywords.Common.False);
 if (true) break;

case 17:
this.state = 20;
anywheresoftware.b4a.keywords.Common.LogImpl("475038783","Cambiato ID_Ordine "+BA.NumberToString(_id_ord_loc)+" su ordine web "+BA.NumberToString(_id_ord_cloud),anywheresoftware.b4a.keywords.Common.Colors.Cyan);
// CallSubDelayed2 posts the call to the message queue, so the callback's handler runs after this
// resume has finished rather than inside it.
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(ba,parent._mcallback,"ConfermaStatoOrdineWeb_completed",(Object)(anywheresoftware.b4a.keywords.Common.True));
 if (true) break;

case 19:
this.state = 20;
// The logged error text is httputils2service's last error message, not a value taken from this job
// object.
anywheresoftware.b4a.keywords.Common.LogImpl("475038786","Impossibile cambiare ID_Ordine "+BA.NumberToString(_id_ord_loc)+" su ordine web "+BA.NumberToString(_id_ord_cloud)+". Errore: "+parent._httputils2service._lasterrormessage,anywheresoftware.b4a.keywords.Common.Colors.Red);
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(ba,parent._mcallback,"ConfermaStatoOrdineWeb_completed",(Object)(anywheresoftware.b4a.keywords.Common.False));
 if (true) break;

case 20:
this.state = -1;
// Both outcomes end here, so the job is released exactly once whether the request succeeded or
// not.
_jconford._release();
if (true) break;

            }
        }
    }
}
/**
 * Sends the cloud only the two ids, telling it which local order now holds one of its orders. Used
 * by ScaricaOrdineDaWeb, whose machine waits for the result; nothing in the local database changes
 * here.
 */
public void  _aggiornaordinelocalesucloud(long _id_ord_loc,long _id_ord_cloud) throws Exception{
ResumableSub_AggiornaOrdineLocaleSucloud rsub = new ResumableSub_AggiornaOrdineLocaleSucloud(this,_id_ord_loc,_id_ord_cloud);
rsub.resume(ba, null);
}
/**
 * Same request and wait pattern as ConfermaStatoOrdineWeb's machine, without any local update
 * after the reply.
 */
public static class ResumableSub_AggiornaOrdineLocaleSucloud extends BA.ResumableSub {
public ResumableSub_AggiornaOrdineLocaleSucloud(com.ZenvoNor.Kiosk.ordinicloudutils parent,long _id_ord_loc,long _id_ord_cloud) {
this.parent = parent;
this._id_ord_loc = _id_ord_loc;
this._id_ord_cloud = _id_ord_cloud;
}
com.ZenvoNor.Kiosk.ordinicloudutils parent;
long _id_ord_loc;
long _id_ord_cloud;
Map _mapreq = null;
String _payload = "";
JSONParser.JSONGenerator _jsongen = null;
httpjob _jconford = null;
long _idutente = 0L;
String _pinutente = "";
anywheresoftware.b4a.sql.SQL.CursorWrapper _ccursor = null;
String _qry = "";

@Override
public void resume(BA ba, Object[] result) throws Exception {

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_mapreq = new Map();
_payload = "";
_jsongen = new JSONParser.JSONGenerator();
_mapreq.Initialize();
_mapreq.Put((Object)("IDOrdine"),(Object)(_id_ord_cloud));
_mapreq.Put((Object)("idOrdinePuntoVendita"),(Object)(_id_ord_loc));
_jsongen.Initialize(_mapreq);
_payload = _jsongen.ToPrettyString((int) (1));
_jconford = new httpjob();
_jconford._initialize(ba,"JConfOrd",parent);
// Same endpoint as ConfermaStatoOrdineWeb, but the body holds no Stato, date or time.
_jconford._poststring(parent._syncservice._webpath+"/Ordini/Stato/Cloud/",_payload);
_jconford._getrequest().SetContentType("application/json");
_jconford._getrequest().setTimeout((int) (25000));
_idutente = 0L;
_pinutente = "";
_ccursor = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_qry = "";
_qry = "SELECT \tArchivio_Utenti.ID As ID,Archivio_Utenti.PIN As PIN FROM   \tArchivio_Utenti  WHERE  \tArchivio_Utenti.IDAzienda = "+parent._main._company_id;
_ccursor = (anywheresoftware.b4a.sql.SQL.CursorWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(), parent._main._ssql.ExecQuery(_qry));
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
// Headers go on here, after the credentials query; the request object already exists from the post
// set-up above, so both steps only need to precede the WaitFor.
_jconford._getrequest().SetHeader("Company",parent._main._company_id);
_jconford._getrequest().SetHeader("User",BA.NumberToString(_idutente));
_jconford._getrequest().SetHeader("PIN",_pinutente);
_jconford._getrequest().SetHeader("SerialID",BA.NumberToString(parent._main._disp_seriale_id));
anywheresoftware.b4a.keywords.Common.WaitFor("jobdone", ba, this, (Object)(_jconford));
this.state = 11;
return;
case 11:
this.state = 5;
_jconford = (httpjob) result[0];
if (true) break;

case 5:
this.state = 10;
if (_jconford._success) { 
this.state = 7;
}else {
this.state = 9;
}if (true) break;

case 7:
this.state = 10;
anywheresoftware.b4a.keywords.Common.LogImpl("475169841","Cambiato ID_Ordine "+BA.NumberToString(_id_ord_loc)+" su ordine web "+BA.NumberToString(_id_ord_cloud),anywheresoftware.b4a.keywords.Common.Colors.Cyan);
// The result goes back to this class, where ScaricaOrdineDaWeb is waiting for it
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(ba,parent,"AggiornaOrdineLocaleSucloud_completed",(Object)(anywheresoftware.b4a.keywords.Common.True));
 if (true) break;

case 9:
this.state = 10;
anywheresoftware.b4a.keywords.Common.LogImpl("475169844","Impossibile cambiare ID_Ordine "+BA.NumberToString(_id_ord_loc)+" su ordine web "+BA.NumberToString(_id_ord_cloud)+". Errore: "+parent._httputils2service._lasterrormessage,anywheresoftware.b4a.keywords.Common.Colors.Red);
// A false result here makes the waiting ScaricaOrdineDaWeb stop and report
// ScaricaOrdineDaWeb_completed with false.
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(ba,parent,"AggiornaOrdineLocaleSucloud_completed",(Object)(anywheresoftware.b4a.keywords.Common.False));
 if (true) break;

case 10:
this.state = -1;
_jconford._release();
if (true) break;

            }
        }
    }
}
/**
 * Delegates to syncservice's Field_GetBoolean and returns its text. ScaricaOrdineDaWeb splices
 * that text into SQL statements exactly as returned, with no quoting added here.
 */
public String  _field_getboolean(Object _value) throws Exception{
return BA.ObjectToString(anywheresoftware.b4a.keywords.Common.CallSubNew2(ba,(Object)(syncservice.getObject()),"Field_GetBoolean",_value));
}
/**
 * Date counterpart of the helper above; every call in this class passes the format yyyy/MM/dd, and
 * the result is spliced into SQL as returned.
 */
public String  _field_getdate(String _value,String _format) throws Exception{
return BA.ObjectToString(anywheresoftware.b4a.keywords.Common.CallSubNew3(ba,(Object)(syncservice.getObject()),"Field_GetDate",(Object)(_value),(Object)(_format)));
}
/**
 * String counterpart used for every text column of a downloaded order; e.g. the header update
 * writes "DataOrdine = " followed directly by this result, so any quoting of the value must
 * already be part of what syncservice returns.
 */
public String  _field_getstring(Object _value) throws Exception{
return BA.ObjectToString(anywheresoftware.b4a.keywords.Common.CallSubNew2(ba,(Object)(syncservice.getObject()),"Field_GetString",_value));
}
/**
 * Must be called before anything else. The callback is stored after innerInitialize because
 * class_globals, run inside it, overwrites _mcallback with a placeholder.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba,Object _callback) throws Exception{
innerInitialize(_ba);
_mcallback = _callback;
return "";
}
/**
 * Uploads one local order with all its rows and customer data to the cloud, then stores the cloud
 * id returned for it on the local header. When the header row is missing it reports
 * InviaOrdineAWeb_completed with true without sending anything, so true alone does not prove an
 * upload.
 */
public void  _inviaordineaweb(long _id_ord) throws Exception{
ResumableSub_InviaOrdineAWeb rsub = new ResumableSub_InviaOrdineAWeb(this,_id_ord);
rsub.resume(ba, null);
}
/**
 * Fields hold the pieces of the payload while it is assembled across states; the stepN and limitN
 * pairs drive the five row loops, one pair per child table.
 */
public static class ResumableSub_InviaOrdineAWeb extends BA.ResumableSub {
public ResumableSub_InviaOrdineAWeb(com.ZenvoNor.Kiosk.ordinicloudutils parent,long _id_ord) {
this.parent = parent;
this._id_ord = _id_ord;
}
com.ZenvoNor.Kiosk.ordinicloudutils parent;
long _id_ord;
Map _mapordine = null;
Map _maptesta = null;
List _lstdettagli = null;
List _lstpers = null;
List _lstvaria = null;
List _lstrighelibere = null;
List _lstrighemultip = null;
anywheresoftware.b4a.sql.SQL.CursorWrapper _tcursor = null;
String _personarif = "";
long _idtavweb = 0L;
anywheresoftware.b4a.sql.SQL.CursorWrapper _cnvcursor = null;
anywheresoftware.b4a.sql.SQL.CursorWrapper _dcursor = null;
int _i = 0;
Map _rowmap = null;
List _lstanagr = null;
Map _mapanagr = null;
Map _mapanagrcompl = null;
Map _mapindirizzi = null;
Map _mapcontatti = null;
List _lstanagrdc = null;
List _lstanagrcontatto = null;
List _lstanagrindirizzo = null;
anywheresoftware.b4a.sql.SQL.CursorWrapper _indcursor = null;
anywheresoftware.b4a.sql.SQL.CursorWrapper _contcursor = null;
String _payload = "";
JSONParser.JSONGenerator _jsonmaker = null;
boolean _reqsucc = false;
httpjob _jobio = null;
String _qry = "";
long _idutente = 0L;
String _pinutente = "";
anywheresoftware.b4a.sql.SQL.CursorWrapper _ccursor = null;
JSONParser _jsontomap = null;
String _strres = "";
Map _newidordcloudmap = null;
long _newidordcloud = 0L;
int step8;
int limit8;
int step27;
int limit27;
int step96;
int limit96;
int step117;
int limit117;
int step129;
int limit129;

@Override
public void resume(BA ba, Object[] result) throws Exception {

    while (true) {
        // The try wraps the whole switch: while catchState is nonzero an exception moves the
        // machine to that handler state instead of ending it.
        try {
            switch (state) {
                case -1:
return;

case 0:
this.state = 1;
_mapordine = new Map();
_mapordine.Initialize();
_maptesta = new Map();
_maptesta.Initialize();
_lstdettagli = new List();
_lstdettagli.Initialize();
_lstpers = new List();
_lstpers.Initialize();
_lstvaria = new List();
_lstvaria.Initialize();
_lstrighelibere = new List();
_lstrighelibere.Initialize();
_lstrighemultip = new List();
_lstrighemultip.Initialize();
_tcursor = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_tcursor = (anywheresoftware.b4a.sql.SQL.CursorWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(), parent._main._ssql.ExecQuery("SELECT * FROM Ordine_Testa WHERE ID_Ordine = "+BA.NumberToString(_id_ord)));
if (true) break;

case 1:
this.state = 18;
// No header row: the order is reported as done and nothing is queried or sent.
if (_tcursor.getRowCount()==0) { 
this.state = 3;
}else {
this.state = 5;
}if (true) break;

case 3:
this.state = 18;
_tcursor.Close();
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(ba,parent._mcallback,"InviaOrdineAWeb_completed",(Object)(anywheresoftware.b4a.keywords.Common.True));
// The state is set to 18 but nothing resumes this machine after this return, so it ends here.
return;

case 5:
this.state = 6;
_tcursor.setPosition((int) (0));
_personarif = "";
_personarif = _tcursor.GetString("PersonaRif");
 if (true) break;

case 6:
this.state = 9;
// PersonaRif is cut to its first 50 characters, e.g. a 62-character name loses its last 12.
if (_personarif.length()>50) { 
this.state = 8;
}if (true) break;

case 8:
this.state = 9;
_personarif = _personarif.substring((int) (0),(int) (50));
 if (true) break;

case 9:
this.state = 10;
// Starts from the local table id; it is replaced only when a mapping row exists, so an unmapped
// table is sent with its local id and 0 is sent as 0.
_idtavweb = _tcursor.GetLong("ID_Tavolo");
_cnvcursor = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
if (true) break;

case 10:
this.state = 17;
if (_tcursor.GetLong("ID_Tavolo")>0) { 
this.state = 12;
}if (true) break;

case 12:
this.state = 13;
// The cloud expects its own table id, so the local one is translated
_cnvcursor = (anywheresoftware.b4a.sql.SQL.CursorWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(), parent._main._ssql.ExecQuery("SELECT ID_Tavolo_Locale FROM Tab_Tavoli WHERE ID_Tavolo = "+BA.NumberToString(_tcursor.GetLong("ID_Tavolo"))+""));
if (true) break;

case 13:
this.state = 16;
// No mapping row leaves _idtavweb at the local id set above.
if (_cnvcursor.getRowCount()!=0) { 
this.state = 15;
}if (true) break;

case 15:
this.state = 16;
_cnvcursor.setPosition((int) (0));
_idtavweb = _cnvcursor.GetLong("ID_Tavolo_Locale");
 if (true) break;

case 16:
this.state = 17;
_cnvcursor.Close();
 if (true) break;

case 17:
this.state = 18;
// ID_Ordine carries the local id; ID_Ordine_Cloud and ID_Ordine_Web further down are copied from
// the row as they stand.
_maptesta.Put((Object)("ID_Ordine"),(Object)(_id_ord));
_maptesta.Put((Object)("ID_Azienda"),(Object)(_tcursor.GetLong("ID_Azienda")));
_maptesta.Put((Object)("ID_Tavolo"),(Object)(_idtavweb));
_maptesta.Put((Object)("Coperti"),(Object)(_tcursor.GetInt("Coperti")));
_maptesta.Put((Object)("CopertiPagati"),(Object)(_tcursor.GetInt("CopertiPagati")));
_maptesta.Put((Object)("DataOrdine"),(Object)(_tcursor.GetString("DataOrdine")));
_maptesta.Put((Object)("OraOrdine"),(Object)(_tcursor.GetString("OraOrdine")));
_maptesta.Put((Object)("DataConsegna"),(Object)(_tcursor.GetString("DataConsegna")));
_maptesta.Put((Object)("OraConsegna"),(Object)(_tcursor.GetString("OraConsegna")));
_maptesta.Put((Object)("PersonaRif"),(Object)(_personarif));
_maptesta.Put((Object)("Tipo_Operatore"),(Object)(_tcursor.GetString("Tipo_Operatore")));
_maptesta.Put((Object)("ID_Operatore"),(Object)(_tcursor.GetLong("ID_Operatore")));
_maptesta.Put((Object)("Evaso"),(Object)(_tcursor.GetString("Evaso")));
_maptesta.Put((Object)("Pagato"),(Object)(_tcursor.GetString("Pagato")));
_maptesta.Put((Object)("Accettato"),(Object)(_tcursor.GetInt("Accettato")));
_maptesta.Put((Object)("Note"),(Object)(_tcursor.GetString("Note")));
_maptesta.Put((Object)("Domicilio"),(Object)(_tcursor.GetInt("Domicilio")));
_maptesta.Put((Object)("IDCliente"),(Object)(_tcursor.GetLong("IDCliente")));
_maptesta.Put((Object)("ID_Ordine_Web"),(Object)(_tcursor.GetLong("ID_Ordine_Web")));
_maptesta.Put((Object)("ID_Ordine_Cloud"),(Object)(_tcursor.GetLong("ID_Ordine_Cloud")));
_maptesta.Put((Object)("StampaPreconto"),(Object)(_tcursor.GetInt("StampaPreconto")));
_maptesta.Put((Object)("IDConto"),(Object)(_tcursor.GetLong("IDConto")));
_maptesta.Put((Object)("IDPVRitiro"),(Object)(_tcursor.GetLong("IDPVRitiro")));
_maptesta.Put((Object)("DeviceCliente"),(Object)(_tcursor.GetString("DeviceCliente")));
_maptesta.Put((Object)("ID_Ordine_Conto"),(Object)(_tcursor.GetLong("ID_Ordine_Conto")));
_maptesta.Put((Object)("IDSupplemento"),(Object)(_tcursor.GetLong("IDSupplemento")));
// The JSON key IdFattorino differs in case from the column IDFattorino it is read from; a rename
// must keep both spellings in step with their side.
_maptesta.Put((Object)("IdFattorino"),(Object)(_tcursor.GetLong("IDFattorino")));
// Fattura is sent as 0 for every order, whatever the row holds.
_maptesta.Put((Object)("Fattura"),(Object)(0));
_maptesta.Put((Object)("TotaleO"),(Object)(_tcursor.GetDouble("TotaleO")));
// Address and contact ids are read and sent as text, the same ids the address and contact lookups
// below join on.
_maptesta.Put((Object)("IDIndirizzoCons"),(Object)(_tcursor.GetString("IDIndirizzoCons")));
_maptesta.Put((Object)("IDContatto"),(Object)(_tcursor.GetString("IDContatto")));
// getObject stores the underlying java map inside the parent map, which the JSON generator
// serialises as a nested object.
_mapordine.Put((Object)("Testata_Ordine"),(Object)(_maptesta.getObject()));
if (true) break;

case 18:
this.state = 19;
// All header columns have been read into _maptesta by now, so its cursor can be closed before the
// child tables are queried.
_tcursor.Close();
_dcursor = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
// Detail rows whose TipoRiga is RO are left out of the upload.
_dcursor = (anywheresoftware.b4a.sql.SQL.CursorWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(), parent._main._ssql.ExecQuery("SELECT * FROM Ordine_Det WHERE ID_Ordine = "+BA.NumberToString(_id_ord)+" AND TipoRiga <> \'RO\'"));
if (true) break;

case 19:
this.state = 22;
step8 = 1;
// limit is row count minus 1, so an empty cursor gives limit -1 and the body never runs; with 3
// rows the loop visits positions 0, 1 and 2.
limit8 = (int) (_dcursor.getRowCount()-1);
_i = (int) (0) ;
this.state = 65;
if (true) break;
case 65:
this.state = 22;
// The test covers both step signs, but every loop here uses step 1, so only the first half ever
// applies.
if ((step8 > 0 && _i <= limit8) || (step8 < 0 && _i >= limit8)) this.state = 21;
if (true) break;

case 21:
this.state = 66;
_dcursor.setPosition(_i);
_rowmap = new Map();
_rowmap.Initialize();
_rowmap.Put((Object)("ID_Ordine"),(Object)(_dcursor.GetLong("ID_Ordine")));
_rowmap.Put((Object)("Riga"),(Object)(_dcursor.GetInt("Riga")));
_rowmap.Put((Object)("ID_Prodotto"),(Object)(_dcursor.GetLong("ID_Prodotto")));
_rowmap.Put((Object)("Qta"),(Object)(_dcursor.GetDouble("Qta")));
_rowmap.Put((Object)("QtaPagate"),(Object)(_dcursor.GetDouble("QtaPagate")));
_rowmap.Put((Object)("Inviato"),(Object)(_dcursor.GetInt("Inviato")));
_rowmap.Put((Object)("Inviato_Ora"),(Object)(_dcursor.GetString("Inviato_Ora")));
_rowmap.Put((Object)("Stampato"),(Object)(_dcursor.GetInt("Stampato")));
_rowmap.Put((Object)("Stampato_Ora"),(Object)(_dcursor.GetString("Stampato_Ora")));
_rowmap.Put((Object)("Evaso"),(Object)(_dcursor.GetInt("Evaso")));
_rowmap.Put((Object)("Evaso_Ora"),(Object)(_dcursor.GetString("Evaso_Ora")));
_rowmap.Put((Object)("Pagato"),(Object)(_dcursor.GetString("Pagato")));
// RigaAnnullata is sent as 0 for every row, whatever the column holds.
_rowmap.Put((Object)("RigaAnnullata"),(Object)(0));
_rowmap.Put((Object)("NumRicevuta"),(Object)(_dcursor.GetString("NumRicevuta")));
_rowmap.Put((Object)("TipoRiga"),(Object)(_dcursor.GetString("TipoRiga")));
_rowmap.Put((Object)("Trasferito"),(Object)(_dcursor.GetInt("Trasferito")));
_rowmap.Put((Object)("Trasferito_Ora"),(Object)(_dcursor.GetString("Trasferito_Ora")));
_rowmap.Put((Object)("OrdineConsegna"),(Object)(_dcursor.GetInt("OrdineConsegna")));
_rowmap.Put((Object)("Prezzo"),(Object)(_dcursor.GetDouble("Prezzo")));
_rowmap.Put((Object)("Descrizione"),(Object)(_dcursor.GetString("Descrizione")));
_rowmap.Put((Object)("NoteRiga"),(Object)(_dcursor.GetString("NoteRiga")));
_lstdettagli.Add(_rowmap.getObject());
if (true) break;

case 66:
this.state = 65;
// Moves to the next row and returns to the bound test in state 65.
_i = ((int)(0 + _i + step8)) ;
if (true) break;

case 22:
this.state = 23;
_dcursor.Close();
// The same cursor field is reused for each child table and is closed before each new query.
_dcursor = (anywheresoftware.b4a.sql.SQL.CursorWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(), parent._main._ssql.ExecQuery("SELECT * FROM Ordine_Personalizzazioni WHERE ID_Ordine = "+BA.NumberToString(_id_ord)+""));
if (true) break;

case 23:
this.state = 26;
step27 = 1;
limit27 = (int) (_dcursor.getRowCount()-1);
_i = (int) (0) ;
this.state = 67;
if (true) break;
case 67:
this.state = 26;
if ((step27 > 0 && _i <= limit27) || (step27 < 0 && _i >= limit27)) this.state = 25;
if (true) break;

case 25:
this.state = 68;
_dcursor.setPosition(_i);
_rowmap = new Map();
_rowmap.Initialize();
_rowmap.Put((Object)("ID_Ordine"),(Object)(_dcursor.GetLong("ID_Ordine")));
_rowmap.Put((Object)("Riga_Ordine"),(Object)(_dcursor.GetInt("Riga_Ordine")));
_rowmap.Put((Object)("ID_Pers"),(Object)(_dcursor.GetLong("ID_Pers")));
_lstpers.Add(_rowmap.getObject());
if (true) break;

case 68:
this.state = 67;
_i = ((int)(0 + _i + step27)) ;
if (true) break;

case 26:
this.state = 27;
_dcursor.Close();
// Variation rows keep their order row, variation row and sub-row numbers so the cloud can attach
// them to the right detail line.
_dcursor = (anywheresoftware.b4a.sql.SQL.CursorWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(), parent._main._ssql.ExecQuery("SELECT * FROM Ordine_Variazioni WHERE ID_Ordine = "+BA.NumberToString(_id_ord)+""));
if (true) break;

case 27:
this.state = 30;
step96 = 1;
limit96 = (int) (_dcursor.getRowCount()-1);
_i = (int) (0) ;
this.state = 69;
if (true) break;
case 69:
this.state = 30;
if ((step96 > 0 && _i <= limit96) || (step96 < 0 && _i >= limit96)) this.state = 29;
if (true) break;

case 29:
this.state = 70;
_dcursor.setPosition(_i);
_rowmap = new Map();
_rowmap.Initialize();
_rowmap.Put((Object)("ID_Ordine"),(Object)(_dcursor.GetLong("ID_Ordine")));
_rowmap.Put((Object)("Riga_Ordine"),(Object)(_dcursor.GetInt("Riga_Ordine")));
_rowmap.Put((Object)("Riga_Variazione"),(Object)(_dcursor.GetInt("Riga_Variazione")));
_rowmap.Put((Object)("ID_Tipo_Variazione"),(Object)(_dcursor.GetLong("ID_Tipo_Variazione")));
_rowmap.Put((Object)("ID_Ingrediente"),(Object)(_dcursor.GetLong("ID_Ingrediente")));
_rowmap.Put((Object)("SottoRiga_Ordine"),(Object)(_dcursor.GetInt("SottoRiga_Ordine")));
_lstvaria.Add(_rowmap.getObject());
if (true) break;

case 70:
this.state = 69;
_i = ((int)(0 + _i + step96)) ;
if (true) break;

case 30:
this.state = 31;
_dcursor.Close();
// Free-text rows carry their own price, fiscal interface, printer and department ids, copied
// column by column.
_dcursor = (anywheresoftware.b4a.sql.SQL.CursorWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(), parent._main._ssql.ExecQuery("SELECT * FROM Ordine_RigheLibere WHERE ID_Ordine = "+BA.NumberToString(_id_ord)+""));
if (true) break;

case 31:
this.state = 34;
step117 = 1;
limit117 = (int) (_dcursor.getRowCount()-1);
_i = (int) (0) ;
this.state = 71;
if (true) break;
case 71:
this.state = 34;
if ((step117 > 0 && _i <= limit117) || (step117 < 0 && _i >= limit117)) this.state = 33;
if (true) break;

case 33:
this.state = 72;
_dcursor.setPosition(_i);
_rowmap = new Map();
_rowmap.Initialize();
_rowmap.Put((Object)("ID_Ordine"),(Object)(_dcursor.GetLong("ID_Ordine")));
_rowmap.Put((Object)("Riga_Ordine"),(Object)(_dcursor.GetInt("Riga_Ordine")));
_rowmap.Put((Object)("Descrizione"),(Object)(_dcursor.GetString("Descrizione")));
_rowmap.Put((Object)("Prezzo"),(Object)(_dcursor.GetDouble("Prezzo")));
_rowmap.Put((Object)("IDIntFiscale"),(Object)(_dcursor.GetLong("IDIntFiscale")));
_rowmap.Put((Object)("IDStampante"),(Object)(_dcursor.GetLong("IDStampante")));
_rowmap.Put((Object)("IDReparto"),(Object)(_dcursor.GetLong("IDReparto")));
_lstrighelibere.Add(_rowmap.getObject());
if (true) break;

case 72:
this.state = 71;
_i = ((int)(0 + _i + step117)) ;
if (true) break;

case 34:
this.state = 35;
_dcursor.Close();
// Multiple-product rows link each product to its order row through Riga_Ordine and Riga_Prodotto.
_dcursor = (anywheresoftware.b4a.sql.SQL.CursorWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(), parent._main._ssql.ExecQuery("SELECT * FROM Ordine_RigheMultiple WHERE ID_Ordine = "+BA.NumberToString(_id_ord)+""));
if (true) break;

case 35:
this.state = 38;
step129 = 1;
limit129 = (int) (_dcursor.getRowCount()-1);
_i = (int) (0) ;
this.state = 73;
if (true) break;
case 73:
this.state = 38;
if ((step129 > 0 && _i <= limit129) || (step129 < 0 && _i >= limit129)) this.state = 37;
if (true) break;

case 37:
this.state = 74;
_dcursor.setPosition(_i);
_rowmap = new Map();
_rowmap.Initialize();
_rowmap.Put((Object)("ID_Ordine"),(Object)(_dcursor.GetLong("ID_Ordine")));
_rowmap.Put((Object)("Riga_Ordine"),(Object)(_dcursor.GetInt("Riga_Ordine")));
_rowmap.Put((Object)("Riga_Prodotto"),(Object)(_dcursor.GetInt("Riga_Prodotto")));
_rowmap.Put((Object)("ID_Prodotto"),(Object)(_dcursor.GetLong("ID_Prodotto")));
_lstrighemultip.Add(_rowmap.getObject());
if (true) break;

case 74:
this.state = 73;
_i = ((int)(0 + _i + step129)) ;
if (true) break;

case 38:
this.state = 39;
_dcursor.Close();
// The customer block is one record holding general data, an accounting list, and at most one
// address and one contact, each wrapped in a list.
_lstanagr = new List();
_mapanagr = new Map();
_mapanagrcompl = new Map();
_mapindirizzi = new Map();
_mapcontatti = new Map();
_lstanagrdc = new List();
_lstanagrcontatto = new List();
_lstanagrindirizzo = new List();
_lstanagr.Initialize();
_mapanagrcompl.Initialize();
_mapanagr.Initialize();
_mapindirizzi.Initialize();
_mapcontatti.Initialize();
_lstanagrdc.Initialize();
_lstanagrcontatto.Initialize();
_lstanagrindirizzo.Initialize();
// The customer is matched on both ID and Device, the pair stored in the order header as IDCliente
// and DeviceCliente.
_dcursor = (anywheresoftware.b4a.sql.SQL.CursorWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(), parent._main._ssql.ExecQuery("SELECT Anagrafica_EntitaContabili.* FROM\tAnagrafica_EntitaContabili INNER JOIN Ordine_Testa ON \tAnagrafica_EntitaContabili.ID = Ordine_Testa.IDCliente AND \tAnagrafica_EntitaContabili.Device = Ordine_Testa.DeviceCliente WHERE \tOrdine_Testa.ID_Ordine = "+BA.NumberToString(_id_ord)));
if (true) break;

case 39:
this.state = 50;
// With no matching customer, Anagrafica_Ordine is sent as an empty list and the address and
// contact lookups are skipped.
if (_dcursor.getRowCount()!=0) { 
this.state = 41;
}if (true) break;

case 41:
this.state = 42;
_dcursor.setPosition((int) (0));
_mapanagr.Put((Object)("Id"),(Object)(_dcursor.GetLong("ID")));
_mapanagr.Put((Object)("Device"),(Object)(_dcursor.GetString("Device")));
_mapanagr.Put((Object)("IdAzienda"),(Object)(_dcursor.GetLong("IDAzienda")));
_mapanagr.Put((Object)("Codice"),(Object)(_dcursor.GetString("Codice")));
_mapanagr.Put((Object)("Alias"),(Object)(_dcursor.GetString("Alias")));
_mapanagr.Put((Object)("RagioneSociale"),(Object)(_dcursor.GetString("RagioneSociale")));
_mapanagr.Put((Object)("Cognome"),(Object)(_dcursor.GetString("Cognome")));
_mapanagr.Put((Object)("Nome"),(Object)(_dcursor.GetString("Nome")));
// The column name contains an accented letter while the JSON key does not; both spellings must
// stay as they are.
_mapanagr.Put((Object)("IDTipoSocieta"),(Object)(_dcursor.GetLong("IDTipoSocietà")));
_mapanagr.Put((Object)("Indirizzo"),(Object)(_dcursor.GetString("Indirizzo")));
_mapanagr.Put((Object)("Citta"),(Object)(_dcursor.GetString("Citta")));
_mapanagr.Put((Object)("Cap"),(Object)(_dcursor.GetString("Cap")));
_mapanagr.Put((Object)("Provincia"),(Object)(_dcursor.GetString("Provincia")));
_mapanagr.Put((Object)("IDNazione"),(Object)(_dcursor.GetLong("IDNazione")));
_mapanagr.Put((Object)("IDZona"),(Object)(_dcursor.GetLong("IDZona")));
_mapanagr.Put((Object)("IDSottozona"),(Object)(_dcursor.GetLong("IDSottozona")));
_mapanagr.Put((Object)("IDLingua"),(Object)(_dcursor.GetLong("IDLingua")));
_mapanagr.Put((Object)("PartitaIva"),(Object)(_dcursor.GetString("PartitaIva")));
_mapanagr.Put((Object)("CodiceFiscale"),(Object)(_dcursor.GetString("CodiceFiscale")));
_mapanagr.Put((Object)("Telefono"),(Object)(_dcursor.GetString("Telefono")));
_mapanagr.Put((Object)("Cellulare"),(Object)(_dcursor.GetString("Cellulare")));
_mapanagr.Put((Object)("Fax"),(Object)(_dcursor.GetString("Fax")));
_mapanagr.Put((Object)("Email"),(Object)(_dcursor.GetString("Email")));
_mapanagr.Put((Object)("IscrizioneREA"),(Object)(_dcursor.GetString("IscrizioneREA")));
_mapanagr.Put((Object)("Note"),(Object)(_dcursor.GetString("Note")));
_mapanagr.Put((Object)("DataNascita"),(Object)(_dcursor.GetString("DataNascita")));
_mapanagr.Put((Object)("Sesso"),(Object)(_dcursor.GetString("Sesso")));
_mapanagr.Put((Object)("PercorsoImg"),(Object)(_dcursor.GetString("PercorsoImg")));
_mapanagr.Put((Object)("PIN"),(Object)(_dcursor.GetString("PIN")));
_mapanagr.Put((Object)("PUK"),(Object)(_dcursor.GetString("PUK")));
_mapanagr.Put((Object)("Obsoleto"),(Object)(_dcursor.GetInt("Obsoleto")));
_mapanagr.Put((Object)("Layout_OrdiniMobile"),(Object)(_dcursor.GetString("Layout_OrdiniMobile")));
_mapanagr.Put((Object)("InterfacciaWeb"),(Object)(_dcursor.GetString("InterfacciaWeb")));
_mapanagr.Put((Object)("Modificato"),(Object)(_dcursor.GetString("Modificato")));
// DataModifica goes through apiutils' date helper with format yyyy/MM/dd instead of being copied
// raw like the other dates.
_mapanagr.Put((Object)("DataModifica"),(Object)(parent._apiutils._post_getdate(ba,_dcursor.GetString("DataModifica"),"yyyy/MM/dd")));
_mapanagr.Put((Object)("IdIva"),(Object)(_dcursor.GetLong("IdIva")));
_mapanagr.Put((Object)("IntestatarioFiscale"),(Object)(_dcursor.GetInt("IntestatarioFiscale")));
_mapanagr.Put((Object)("Destinazione"),(Object)(_dcursor.GetInt("Destinazione")));
_mapanagr.Put((Object)("PuntoVendita"),(Object)(_dcursor.GetInt("PuntoVendita")));
_mapanagr.Put((Object)("IntFiscDefault"),(Object)(_dcursor.GetInt("IntFiscDefault")));
_mapanagr.Put((Object)("GYBLocationId"),(Object)(_dcursor.GetString("GYBLocationId")));
_mapanagr.Put((Object)("Cittadinanza"),(Object)(_dcursor.GetString("Cittadinanza")));
_mapanagr.Put((Object)("LuogoNascita"),(Object)(_dcursor.GetString("LuogoNascita")));
_mapanagr.Put((Object)("EmettitoreBP"),(Object)(_dcursor.GetInt("EmettitoreBP")));
_mapanagr.Put((Object)("CUU"),(Object)(_dcursor.GetString("CUU")));
_mapanagr.Put((Object)("PEC"),(Object)(_dcursor.GetString("PEC")));
_mapanagr.Put((Object)("GYBUserCode"),(Object)(_dcursor.GetString("GYBUserCode")));
_mapanagr.Put((Object)("GYBUserId"),(Object)(_dcursor.GetString("GYBUserId")));
_mapanagr.Put((Object)("Vettore"),(Object)(_dcursor.GetInt("Vettore")));
_indcursor = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
// The delivery address is found through the id stored in the order header, not through the
// customer's own addresses.
_indcursor = (anywheresoftware.b4a.sql.SQL.CursorWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(), parent._main._ssql.ExecQuery("SELECT AnEntCont_Indirizzi.* FROM\tAnEntCont_Indirizzi INNER JOIN Ordine_Testa ON \tAnEntCont_Indirizzi.ID = Ordine_Testa.IDIndirizzoCons WHERE \tOrdine_Testa.ID_Ordine = "+BA.NumberToString(_id_ord)));
if (true) break;

case 42:
this.state = 45;
if (_indcursor.getRowCount()>0) { 
this.state = 44;
}if (true) break;

case 44:
this.state = 45;
_indcursor.setPosition((int) (0));
_mapindirizzi.Put((Object)("ID"),(Object)(_indcursor.GetString("ID")));
_mapindirizzi.Put((Object)("IDAzienda"),(Object)(_indcursor.GetLong("IDAzienda")));
_mapindirizzi.Put((Object)("IDEntita"),(Object)(_indcursor.GetLong("IDEntita")));
_mapindirizzi.Put((Object)("DeviceEntita"),(Object)(_indcursor.GetString("DeviceEntita")));
_mapindirizzi.Put((Object)("Descrizione"),(Object)(_indcursor.GetString("Descrizione")));
_mapindirizzi.Put((Object)("Indirizzo"),(Object)(_indcursor.GetString("Indirizzo")));
_mapindirizzi.Put((Object)("Citta"),(Object)(_indcursor.GetString("Citta")));
_mapindirizzi.Put((Object)("CAP"),(Object)(_indcursor.GetString("CAP")));
_mapindirizzi.Put((Object)("Provincia"),(Object)(_indcursor.GetString("Provincia")));
_mapindirizzi.Put((Object)("IDNazione"),(Object)(_indcursor.GetLong("IDNazione")));
_mapindirizzi.Put((Object)("Preferito"),(Object)(_indcursor.GetLong("Preferito")));
_mapindirizzi.Put((Object)("Scala"),(Object)(_indcursor.GetString("Scala")));
_mapindirizzi.Put((Object)("Piano"),(Object)(_indcursor.GetString("Piano")));
_mapindirizzi.Put((Object)("Interno"),(Object)(_indcursor.GetString("Interno")));
_mapindirizzi.Put((Object)("Citofono"),(Object)(_indcursor.GetString("Citofono")));
_mapindirizzi.Put((Object)("Note"),(Object)(_indcursor.GetString("Note")));
// Only the first row of the join is added, so at most one address is sent.
_lstanagrindirizzo.Add(_mapindirizzi.getObject());
 if (true) break;

case 45:
this.state = 46;
_indcursor.Close();
_contcursor = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
// The contact is likewise found through the header's IDContatto, and at most one is sent.
_contcursor = (anywheresoftware.b4a.sql.SQL.CursorWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(), parent._main._ssql.ExecQuery("SELECT AnEntCont_Contatti.* FROM\tAnEntCont_Contatti INNER JOIN Ordine_Testa ON \tAnEntCont_Contatti.ID = Ordine_Testa.IDContatto WHERE \tOrdine_Testa.ID_Ordine = "+BA.NumberToString(_id_ord)));
if (true) break;

case 46:
this.state = 49;
if (_contcursor.getRowCount()>0) { 
this.state = 48;
}if (true) break;

case 48:
this.state = 49;
_contcursor.setPosition((int) (0));
_mapcontatti.Put((Object)("ID"),(Object)(_contcursor.GetString("ID")));
_mapcontatti.Put((Object)("IDAzienda"),(Object)(_contcursor.GetLong("IDAzienda")));
_mapcontatti.Put((Object)("IDEntita"),(Object)(_contcursor.GetLong("IDEntita")));
_mapcontatti.Put((Object)("DeviceEntita"),(Object)(_contcursor.GetString("DeviceEntita")));
_mapcontatti.Put((Object)("Nome"),(Object)(_contcursor.GetString("Nome")));
_mapcontatti.Put((Object)("Cognome"),(Object)(_contcursor.GetString("Cognome")));
_mapcontatti.Put((Object)("Posizione"),(Object)(_contcursor.GetString("Posizione")));
_mapcontatti.Put((Object)("EMail"),(Object)(_contcursor.GetString("EMail")));
_mapcontatti.Put((Object)("Cellulare"),(Object)(_contcursor.GetString("Cellulare")));
_mapcontatti.Put((Object)("Ufficio"),(Object)(_contcursor.GetString("Ufficio")));
_mapcontatti.Put((Object)("DataNascita"),(Object)(_contcursor.GetString("DataNascita")));
_mapcontatti.Put((Object)("Note"),(Object)(_contcursor.GetString("Note")));
_mapcontatti.Put((Object)("Pubblico"),(Object)(_contcursor.GetInt("Pubblico")));
_mapcontatti.Put((Object)("IDIndirizzo"),(Object)(_contcursor.GetString("IDIndirizzo")));
_lstanagrcontatto.Add(_mapcontatti.getObject());
 if (true) break;

case 49:
this.state = 50;
_contcursor.Close();
_mapanagrcompl.Put((Object)("Aec_DatiGenerali"),(Object)(_mapanagr.getObject()));
// Aec_DatiContabili is sent as an empty list, since no state adds anything to _lstanagrdc.
_mapanagrcompl.Put((Object)("Aec_DatiContabili"),(Object)(_lstanagrdc.getObject()));
_mapanagrcompl.Put((Object)("Aec_Indirizzi"),(Object)(_lstanagrindirizzo.getObject()));
_mapanagrcompl.Put((Object)("Aec_Contatti"),(Object)(_lstanagrcontatto.getObject()));
_lstanagr.Add(_mapanagrcompl.getObject());
 if (true) break;

case 50:
this.state = 51;
// _dcursor is the customer cursor at this point; it is closed both when a customer was found and
// when none was.
_dcursor.Close();
_mapordine.Put((Object)("Dettagli_Ordine"),(Object)(_lstdettagli.getObject()));
_mapordine.Put((Object)("Personalizzazioni_Ordine"),(Object)(_lstpers.getObject()));
_mapordine.Put((Object)("Variazioni_Ordine"),(Object)(_lstvaria.getObject()));
_mapordine.Put((Object)("RigheLibere_Ordine"),(Object)(_lstrighelibere.getObject()));
_mapordine.Put((Object)("RigheMultiple_Ordine"),(Object)(_lstrighemultip.getObject()));
_mapordine.Put((Object)("Anagrafica_Ordine"),(Object)(_lstanagr.getObject()));
_payload = "";
_jsonmaker = new JSONParser.JSONGenerator();
_jsonmaker.Initialize(_mapordine);
// An indent of 4 makes the payload readable in the files written below; the server reads the same
// JSON either way.
_payload = _jsonmaker.ToPrettyString((int) (4));
// Overwrites the same file on each upload, so it holds only the last payload, in the app's default
// external folder.
anywheresoftware.b4a.keywords.Common.File.WriteString(anywheresoftware.b4a.keywords.Common.File.getDirDefaultExternal(),"Payload_InvioOrdineACloud.txt",_payload);
_reqsucc = false;
_jobio = new httpjob();
_jobio._initialize(ba,"JobIO",parent);
_jobio._poststring(parent._syncservice._webpath+"/Ordini/Cloud",_payload);
_jobio._getrequest().SetContentType("application/json");
// 15 000 ms, a shorter timeout than the 25 000 ms used by the status calls.
_jobio._getrequest().setTimeout((int) (15000));
_qry = "";
_idutente = 0L;
_pinutente = "";
_ccursor = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_qry = "SELECT \tArchivio_Utenti.ID As ID,Archivio_Utenti.PIN As PIN FROM   \tArchivio_Utenti  WHERE  \tArchivio_Utenti.IDAzienda = "+parent._main._company_id;
_ccursor = (anywheresoftware.b4a.sql.SQL.CursorWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(), parent._main._ssql.ExecQuery(_qry));
if (true) break;

case 51:
this.state = 54;
if (_ccursor.getRowCount()>0) { 
this.state = 53;
}if (true) break;

case 53:
this.state = 54;
_ccursor.setPosition((int) (0));
_idutente = _ccursor.GetLong("ID");
_pinutente = BA.NumberToString(_ccursor.GetLong("PIN"));
 if (true) break;

case 54:
this.state = 55;
_ccursor.Close();
_jobio._getrequest().SetHeader("Company",parent._main._company_id);
_jobio._getrequest().SetHeader("User",BA.NumberToString(_idutente));
_jobio._getrequest().SetHeader("PIN",_pinutente);
_jobio._getrequest().SetHeader("SerialID",BA.NumberToString(parent._main._disp_seriale_id));
// The same payload is written a second time under a different file name, just before the request
// is awaited.
anywheresoftware.b4a.keywords.Common.File.WriteString(anywheresoftware.b4a.keywords.Common.File.getDirDefaultExternal(),"PayloadJSONordine.txt",_payload);
// Resumes at state 75 with the finished job in result[0].
anywheresoftware.b4a.keywords.Common.WaitFor("jobdone", ba, this, (Object)(_jobio));
this.state = 75;
return;
case 75:
this.state = 55;
_jobio = (httpjob) result[0];
// _reqsucc reflects only the HTTP outcome; a failure while reading or storing the returned id
// below does not change it.
_reqsucc = _jobio._success;
if (true) break;

case 55:
this.state = 64;
if (_jobio._success) { 
this.state = 57;
}if (true) break;

case 57:
this.state = 58;
if (true) break;

case 58:
this.state = 63;
// From here an exception sends the machine to state 62 instead of ending it.
this.catchState = 62;
this.state = 60;
if (true) break;

case 60:
this.state = 63;
this.catchState = 62;
// The response carries the id the cloud assigned to the order
_jsontomap = new JSONParser();
_strres = _jobio._getstring();
_jsontomap.Initialize(_strres);
_newidordcloudmap = new Map();
_newidordcloud = 0L;
_newidordcloudmap = _jsontomap.NextObject();
// Only the first JSON object of the reply is read, and only its ID_Ordine_Cloud value is used.
_newidordcloud = BA.ObjectToLongNumber(_newidordcloudmap.Get((Object)("ID_Ordine_Cloud")));
// NotificaModificaOrdineSucloud and AggiornaEvasoSucloud read this column back to address the
// order on the cloud.
parent._main._ssql.ExecNonQuery("UPDATE Ordine_Testa SET ID_Ordine_Cloud = "+BA.NumberToString(_newidordcloud)+" WHERE ID_Ordine = "+BA.NumberToString(_id_ord));
 if (true) break;

case 62:
this.state = 63;
this.catchState = 0;
// The handler only logs; the callback still receives the HTTP result held in _reqsucc.
anywheresoftware.b4a.keywords.Common.LogImpl("474973590","IMPOSSIBILE AGGIORNARE L'ID CLOUD SULL'ORDINE "+BA.NumberToString(_id_ord),anywheresoftware.b4a.keywords.Common.Colors.Magenta);
 if (true) break;

case 63:
this.state = 64;
// catchState returns to 0 so any later exception propagates out of resume instead of re-entering
// the handler.
this.catchState = 0;
 if (true) break;

case 64:
this.state = -1;
// Both HTTP outcomes end here: the job is released and the callback fires once with _reqsucc.
_jobio._release();
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(ba,parent._mcallback,"InviaOrdineAWeb_completed",(Object)(_reqsucc));
if (true) break;

            }
        }
        catch (Exception e) {
            // With no handler armed the exception leaves resume and no callback is made; otherwise
            // the machine continues at the handler state with the exception saved for
            // LastException.
            if (this.catchState == 0)
                throw e;

            this.state = this.catchState;
            ba.setLastException(e);
        }
    }
}
}
/**
 * Tells the cloud that an order which came from it was changed locally, by sending its cloud id
 * with Modificato set to S. Orders without a cloud id, or not of operator type C, are skipped and
 * still reported as true.
 */
public void  _notificamodificaordinesucloud(long _id_ord_loc) throws Exception{
ResumableSub_NotificaModificaOrdineSucloud rsub = new ResumableSub_NotificaModificaOrdineSucloud(this,_id_ord_loc);
rsub.resume(ba, null);
}
public static class ResumableSub_NotificaModificaOrdineSucloud extends BA.ResumableSub {
public ResumableSub_NotificaModificaOrdineSucloud(com.ZenvoNor.Kiosk.ordinicloudutils parent,long _id_ord_loc) {
this.parent = parent;
this._id_ord_loc = _id_ord_loc;
}
com.ZenvoNor.Kiosk.ordinicloudutils parent;
long _id_ord_loc;
Map _mapreq = null;
String _payload = "";
JSONParser.JSONGenerator _jsongen = null;
long _idordcloud = 0L;
String _tipoop = "";
anywheresoftware.b4a.sql.SQL.CursorWrapper _zcursor = null;
httpjob _jconford = null;
String _qry = "";
long _idutente = 0L;
String _pinutente = "";
anywheresoftware.b4a.sql.SQL.CursorWrapper _ccursor = null;

@Override
public void resume(BA ba, Object[] result) throws Exception {

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_mapreq = new Map();
_payload = "";
_jsongen = new JSONParser.JSONGenerator();
_idordcloud = 0L;
// The defaults T and 0 mean a missing header row is treated as a local order and skipped without
// any request.
_tipoop = "T";
_zcursor = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_zcursor = (anywheresoftware.b4a.sql.SQL.CursorWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(), parent._main._ssql.ExecQuery("SELECT ID_Ordine_Cloud, Tipo_Operatore FROM Ordine_Testa WHERE ID_Ordine = "+BA.NumberToString(_id_ord_loc)+""));
if (true) break;

case 1:
this.state = 4;
if (_zcursor.getRowCount()!=0) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
_zcursor.setPosition((int) (0));
_idordcloud = _zcursor.GetLong("ID_Ordine_Cloud");
_tipoop = _zcursor.GetString("Tipo_Operatore");
 if (true) break;

case 4:
this.state = 5;
_zcursor.Close();
if (true) break;

case 5:
this.state = 8;
// Only orders that came from the cloud are notified
if (_idordcloud==0 || (_tipoop).equals("C") == false) { 
this.state = 7;
}if (true) break;

case 7:
this.state = 8;
anywheresoftware.b4a.keywords.Common.LogImpl("475300885","Non notifico stato ordine "+BA.NumberToString(_id_ord_loc)+" perché locale",anywheresoftware.b4a.keywords.Common.Colors.Cyan);
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(ba,parent._mcallback,"NotificaModificaOrdineSucloud_completed",(Object)(anywheresoftware.b4a.keywords.Common.True));
// Nothing resumes the machine after this return, so state 8 is never reached for a skipped order.
return;

case 8:
this.state = 9;
_mapreq.Initialize();
// The cloud's own id, not the local one, identifies the order in this request.
_mapreq.Put((Object)("IDOrdine"),(Object)(_idordcloud));
_mapreq.Put((Object)("Modificato"),(Object)("S"));
_jsongen.Initialize(_mapreq);
_payload = _jsongen.ToPrettyString((int) (1));
_jconford = new httpjob();
_jconford._initialize(ba,"JConfOrd",parent);
// The plain status endpoint, without the /Cloud/ suffix used by ConfermaStatoOrdineWeb and
// AggiornaOrdineLocaleSucloud.
_jconford._poststring(parent._syncservice._webpath+"/Ordini/Stato/",_payload);
_jconford._getrequest().SetContentType("application/json");
_jconford._getrequest().setTimeout((int) (25000));
_qry = "";
_idutente = 0L;
_pinutente = "";
_ccursor = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_qry = "SELECT \tArchivio_Utenti.ID As ID,Archivio_Utenti.PIN As PIN FROM   \tArchivio_Utenti  WHERE  \tArchivio_Utenti.IDAzienda = "+parent._main._company_id;
_ccursor = (anywheresoftware.b4a.sql.SQL.CursorWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(), parent._main._ssql.ExecQuery(_qry));
if (true) break;

case 9:
this.state = 12;
if (_ccursor.getRowCount()>0) { 
this.state = 11;
}if (true) break;

case 11:
this.state = 12;
_ccursor.setPosition((int) (0));
_idutente = _ccursor.GetLong("ID");
_pinutente = BA.NumberToString(_ccursor.GetLong("PIN"));
 if (true) break;

case 12:
this.state = 13;
_ccursor.Close();
_jconford._getrequest().SetHeader("Company",parent._main._company_id);
_jconford._getrequest().SetHeader("User",BA.NumberToString(_idutente));
_jconford._getrequest().SetHeader("PIN",_pinutente);
_jconford._getrequest().SetHeader("SerialID",BA.NumberToString(parent._main._disp_seriale_id));
anywheresoftware.b4a.keywords.Common.WaitFor("jobdone", ba, this, (Object)(_jconford));
this.state = 19;
return;
case 19:
this.state = 13;
_jconford = (httpjob) result[0];
if (true) break;

case 13:
this.state = 18;
if (_jconford._success) { 
this.state = 15;
}else {
this.state = 17;
}if (true) break;

case 15:
this.state = 18;
anywheresoftware.b4a.keywords.Common.LogImpl("475300929","Notificato cambio ordine web "+BA.NumberToString(_idordcloud),anywheresoftware.b4a.keywords.Common.Colors.Cyan);
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(ba,parent._mcallback,"NotificaModificaOrdineSucloud_completed",(Object)(anywheresoftware.b4a.keywords.Common.True));
 if (true) break;

case 17:
this.state = 18;
anywheresoftware.b4a.keywords.Common.LogImpl("475300932","Impossibile notificare cambio ordine web "+BA.NumberToString(_idordcloud)+". Errore: "+parent._httputils2service._lasterrormessage,anywheresoftware.b4a.keywords.Common.Colors.Red);
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(ba,parent._mcallback,"NotificaModificaOrdineSucloud_completed",(Object)(anywheresoftware.b4a.keywords.Common.False));
 if (true) break;

case 18:
this.state = -1;
_jconford._release();
if (true) break;

            }
        }
    }
}
/**
 * Downloads one cloud order and rebuilds it locally under a new local id, deleting any earlier
 * download of the same cloud order first. With _confermaid true the new local id is reported to
 * the cloud before any rows are written, and a failure there stops the download.
 * ScaricaOrdineDaWeb_completed carries true only when every step up to the print check ran without
 * an exception.
 */
public void  _scaricaordinedaweb(long _id_ord_cloud,boolean _confermaid) throws Exception{
ResumableSub_ScaricaOrdineDaWeb rsub = new ResumableSub_ScaricaOrdineDaWeb(this,_id_ord_cloud,_confermaid);
rsub.resume(ba, null);
}
public static class ResumableSub_ScaricaOrdineDaWeb extends BA.ResumableSub {
public ResumableSub_ScaricaOrdineDaWeb(com.ZenvoNor.Kiosk.ordinicloudutils parent,long _id_ord_cloud,boolean _confermaid) {
this.parent = parent;
this._id_ord_cloud = _id_ord_cloud;
this._confermaid = _confermaid;
}
com.ZenvoNor.Kiosk.ordinicloudutils parent;
long _id_ord_cloud;
boolean _confermaid;
httpjob _getord = null;
long _idutente = 0L;
String _pinutente = "";
anywheresoftware.b4a.sql.SQL.CursorWrapper _ccursor = null;
String _qry = "";
boolean _succ = false;
String _jsonord = "";
Map _mapord = null;
JSONParser _jsonp = null;
List _listtesta = null;
List _listdet = null;
List _listpers = null;
List _listvar = null;
List _listrighelib = null;
List _listrighemult = null;
List _listanagr = null;
long _idordloc = 0L;
boolean _aggidsucc = false;
Map _maptest = null;
long _idtavlocale = 0L;
anywheresoftware.b4a.sql.SQL.CursorWrapper _cnvcursor = null;
String _dataordine = "";
String _dataconsegna = "";
int _statoaccettato = 0;
int _i = 0;
Map _mapdet = null;
Map _mappers = null;
Map _mapvar = null;
Map _mapriglib = null;
Map _maprigmul = null;
Map _mapanagr = null;
anywheresoftware.b4a.sql.SQL.CursorWrapper _ecursor = null;
double _totordscaricato = 0;
int step57;
int limit57;
int step71;
int limit71;
int step85;
int limit85;
int step96;
int limit96;
int step107;
int limit107;

@Override
public void resume(BA ba, Object[] result) throws Exception {

    while (true) {
        try {
            switch (state) {
                case -1:
return;

case 0:
this.state = 1;
if (true) break;

case 1:
this.state = 4;
// Downloads need main's self-order flag; without it the sub logs, reports false and returns before
// any request.
if (anywheresoftware.b4a.keywords.Common.Not(parent._main._modselforder)) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
anywheresoftware.b4a.keywords.Common.LogImpl("475104260","MODULO SELF ORDER NON ATTIVO",anywheresoftware.b4a.keywords.Common.Colors.Red);
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(ba,parent._mcallback,"ScaricaOrdineDaWeb_completed",(Object)(anywheresoftware.b4a.keywords.Common.False));
return;

case 4:
this.state = 5;
_getord = new httpjob();
_getord._initialize(ba,"GetOrd",parent);
// A GET request: the company id is part of the path and the cloud order id is a query parameter.
_getord._download(parent._syncservice._webpath+"/Ordini/"+parent._main._company_id+"?ID_Ordine="+BA.NumberToString(_id_ord_cloud));
// 30 000 ms, the longest timeout in this class.
_getord._getrequest().setTimeout((int) (30000));
_idutente = 0L;
_pinutente = "";
_ccursor = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_qry = "";
_qry = "SELECT \tArchivio_Utenti.ID As ID,Archivio_Utenti.PIN As PIN FROM   \tArchivio_Utenti  WHERE  \tArchivio_Utenti.IDAzienda = "+parent._main._company_id;
_ccursor = (anywheresoftware.b4a.sql.SQL.CursorWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(), parent._main._ssql.ExecQuery(_qry));
if (true) break;

case 5:
this.state = 8;
if (_ccursor.getRowCount()>0) { 
this.state = 7;
}if (true) break;

case 7:
this.state = 8;
_ccursor.setPosition((int) (0));
_idutente = _ccursor.GetLong("ID");
_pinutente = BA.NumberToString(_ccursor.GetLong("PIN"));
 if (true) break;

case 8:
this.state = 9;
_ccursor.Close();
_getord._getrequest().SetHeader("User",BA.NumberToString(_idutente));
_getord._getrequest().SetHeader("PIN",_pinutente);
_getord._getrequest().SetHeader("SerialID",BA.NumberToString(parent._main._disp_seriale_id));
_getord._getrequest().SetHeader("Company",parent._main._company_id);
// Resumes at state 73 with the finished download job.
anywheresoftware.b4a.keywords.Common.WaitFor("jobdone", ba, this, (Object)(_getord));
this.state = 73;
return;
case 73:
this.state = 9;
_getord = (httpjob) result[0];
// Starts false; only state 68, reached after every write has succeeded, sets it to true.
_succ = anywheresoftware.b4a.keywords.Common.False;
if (true) break;

case 9:
this.state = 72;
if (_getord._success) { 
this.state = 11;
}if (true) break;

case 11:
this.state = 12;
_jsonord = _getord._getstring();
_mapord = new Map();
_jsonp = new JSONParser();
if (true) break;

case 12:
this.state = 71;
// From here through state 68, including the wait for the id confirmation, any exception leads to
// state 70 and the result stays false.
this.catchState = 70;
this.state = 14;
if (true) break;

case 14:
this.state = 15;
this.catchState = 70;
_jsonp.Initialize(_jsonord);
// The reply must be a single JSON object whose keys name the tables, each holding a list of row
// maps.
_mapord = _jsonp.NextObject();
_listtesta = new List();
_listdet = new List();
_listpers = new List();
_listvar = new List();
_listrighelib = new List();
_listrighemult = new List();
_listanagr = new List();
_listtesta = (anywheresoftware.b4a.objects.collections.List) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.List(), (java.util.List)(_mapord.Get((Object)("Ordine_Testa"))));
_listdet = (anywheresoftware.b4a.objects.collections.List) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.List(), (java.util.List)(_mapord.Get((Object)("Ordine_Det"))));
_listpers = (anywheresoftware.b4a.objects.collections.List) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.List(), (java.util.List)(_mapord.Get((Object)("Ordine_Personalizzazioni"))));
_listvar = (anywheresoftware.b4a.objects.collections.List) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.List(), (java.util.List)(_mapord.Get((Object)("Ordine_Variazioni"))));
_listrighelib = (anywheresoftware.b4a.objects.collections.List) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.List(), (java.util.List)(_mapord.Get((Object)("Ordine_RigheLibere"))));
_listrighemult = (anywheresoftware.b4a.objects.collections.List) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.List(), (java.util.List)(_mapord.Get((Object)("Ordine_RigheMultiple"))));
_listanagr = (anywheresoftware.b4a.objects.collections.List) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.List(), (java.util.List)(_mapord.Get((Object)("Anagrafica_EntitaContabili"))));
// A previously downloaded copy of the same cloud order is replaced
parent._main._ssql.ExecNonQuery("DELETE FROM Ordine_Testa WHERE ID_Ordine_Cloud = "+BA.NumberToString(_id_ord_cloud)+" AND Tipo_Operatore = \'C\' ");
_qry = "";
// The id returned here is the local order that the UPDATE and all the INSERTs below fill in, in
// place of the cloud order id.
_idordloc = parent._utils._createstataordineindipendente(ba,anywheresoftware.b4a.keywords.Common.False);
if (true) break;

case 15:
this.state = 22;
if (_confermaid) { 
this.state = 17;
}if (true) break;

case 17:
this.state = 18;
// The wait names the nested sub's completion event, so this machine resumes at state 74 with that
// sub's boolean in result[0].
parent._aggiornaordinelocalesucloud(_idordloc,_id_ord_cloud);
anywheresoftware.b4a.keywords.Common.WaitFor("aggiornaordinelocalesucloud_completed", ba, this, null);
this.state = 74;
return;
case 74:
this.state = 18;
_aggidsucc = (Boolean) result[0];
if (true) break;

case 18:
this.state = 21;
// On failure the download stops and reports false; nothing done so far is undone, including the
// DELETE above.
if (_aggidsucc==anywheresoftware.b4a.keywords.Common.False) { 
this.state = 20;
}if (true) break;

case 20:
this.state = 21;
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(ba,parent._mcallback,"ScaricaOrdineDaWeb_completed",(Object)(anywheresoftware.b4a.keywords.Common.False));
return;

case 21:
this.state = 22;
 if (true) break;

case 22:
this.state = 23;
_maptest = new Map();
// Only the first element of Ordine_Testa is used as the header.
_maptest = (anywheresoftware.b4a.objects.collections.Map) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.Map(), (java.util.Map)(_listtesta.Get((int) (0))));
_idtavlocale = BA.ObjectToLongNumber(_maptest.Get((Object)("ID_Tavolo")));
_cnvcursor = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
if (true) break;

case 23:
this.state = 30;
// A cloud table id of 0, or one with no mapping row, is stored locally as it came.
if (BA.ObjectToNumber(_maptest.Get((Object)("ID_Tavolo")))>0) { 
this.state = 25;
}if (true) break;

case 25:
this.state = 26;
// The cloud table id is translated back to the local one
_cnvcursor = (anywheresoftware.b4a.sql.SQL.CursorWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(), parent._main._ssql.ExecQuery("SELECT ID_Tavolo FROM Tab_Tavoli WHERE ID_Tavolo_Locale = "+BA.ObjectToString(_maptest.Get((Object)("ID_Tavolo")))+""));
if (true) break;

case 26:
this.state = 29;
if (_cnvcursor.getRowCount()!=0) { 
this.state = 28;
}if (true) break;

case 28:
this.state = 29;
_cnvcursor.setPosition((int) (0));
_idtavlocale = _cnvcursor.GetLong("ID_Tavolo");
 if (true) break;

case 29:
this.state = 30;
_cnvcursor.Close();
 if (true) break;

case 30:
this.state = 31;
_dataordine = BA.ObjectToString(_maptest.Get((Object)("DataOrdine")));
if (true) break;

case 31:
this.state = 34;
// Every dot becomes a slash, e.g. a value in the pattern dd.MM.yyyy ends up as dd/MM/yyyy; values
// without dots are kept unchanged.
if (_dataordine.contains(".")) { 
this.state = 33;
}if (true) break;

case 33:
this.state = 34;
_dataordine = _dataordine.replace(".","/");
 if (true) break;

case 34:
this.state = 35;
_dataconsegna = BA.ObjectToString(_maptest.Get((Object)("DataConsegna")));
if (true) break;

case 35:
this.state = 38;
if (_dataconsegna.contains(".")) { 
this.state = 37;
}if (true) break;

case 37:
this.state = 38;
_dataconsegna = _dataconsegna.replace(".","/");
 if (true) break;

case 38:
this.state = 39;
// Kept for later: an Accettato of 1 triggers printing after all rows and the total are stored.
_statoaccettato = (int) (BA.ObjectToNumber(_maptest.Get((Object)("Accettato"))));
// ID_Ordine_Cloud takes the id from the reply and ID_Ordine_Web the new local id, and every header
// gets main's default fiscal interface id. Numbers go in through ObjectToString and text through
// the Field_ helpers, so each value's form decides how it is written.
_qry = "UPDATE Ordine_Testa SET  ID_Ordine_Cloud = "+BA.ObjectToString(_maptest.Get((Object)("ID_Ordine")))+", ID_Ordine_Web = "+BA.NumberToString(_idordloc)+", ID_Azienda = "+BA.ObjectToString(_maptest.Get((Object)("ID_Azienda")))+", ID_Tavolo = "+BA.NumberToString(_idtavlocale)+", Coperti = "+BA.ObjectToString(_maptest.Get((Object)("Coperti")))+", CopertiPagati = "+BA.ObjectToString(_maptest.Get((Object)("CopertiPagati")))+", DataOrdine = "+parent._field_getstring((Object)(_dataordine))+", OraOrdine = "+parent._field_getstring(_maptest.Get((Object)("OraOrdine")))+", DataConsegna = "+parent._field_getstring((Object)(_dataconsegna))+", OraConsegna = "+parent._field_getstring(_maptest.Get((Object)("OraConsegna")))+", PersonaRif = "+parent._field_getstring(_maptest.Get((Object)("PersonaRif")))+", Tipo_Operatore = "+parent._field_getstring(_maptest.Get((Object)("Tipo_Operatore")))+", ID_Operatore = "+BA.ObjectToString(_maptest.Get((Object)("ID_Operatore")))+", Evaso = "+parent._field_getstring(_maptest.Get((Object)("Evaso")))+", Pagato = "+parent._field_getstring(_maptest.Get((Object)("Pagato")))+", Accettato = "+parent._field_getstring(_maptest.Get((Object)("Accettato")))+", Note = "+parent._field_getstring(_maptest.Get((Object)("Note")))+", Domicilio = "+parent._field_getboolean(_maptest.Get((Object)("Domicilio")))+", IDCliente = "+BA.ObjectToString(_maptest.Get((Object)("IDCliente")))+", StampaPreconto = "+parent._field_getboolean(_maptest.Get((Object)("StampaPreconto")))+", IDConto = "+BA.ObjectToString(_maptest.Get((Object)("IDConto")))+", IDPVRitiro = "+BA.ObjectToString(_maptest.Get((Object)("IDPVRitiro")))+", DeviceCliente = "+parent._field_getstring(_maptest.Get((Object)("DeviceCliente")))+", ID_Ordine_Conto = "+BA.ObjectToString(_maptest.Get((Object)("ID_Ordine_Conto")))+", IDSupplemento = "+BA.ObjectToString(_maptest.Get((Object)("IDSupplemento")))+", IdFattorino = "+BA.ObjectToString(_maptest.Get((Object)("IdFattorino")))+", IDContatto = "+parent._field_getstring(_maptest.Get((Object)("IDContatto")))+", IDIndirizzoCons = "+parent._field_getstring(_maptest.Get((Object)("IDIndirizzoCons")))+", IDIntFiscale = "+BA.NumberToString(parent._main._id_int_fisc_default)+"";
_qry = _qry+" WHERE ID_Ordine = "+BA.NumberToString(_idordloc)+" ";
parent._main._ssql.ExecNonQuery(_qry);
if (true) break;

case 39:
this.state = 42;
step57 = 1;
// Same bounds rule as the upload loops: an empty list gives limit -1 and no inserts.
limit57 = (int) (_listdet.getSize()-1);
_i = (int) (0) ;
this.state = 75;
if (true) break;
case 75:
this.state = 42;
if ((step57 > 0 && _i <= limit57) || (step57 < 0 && _i >= limit57)) this.state = 41;
if (true) break;

case 41:
this.state = 76;
_mapdet = new Map();
_mapdet = (anywheresoftware.b4a.objects.collections.Map) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.Map(), (java.util.Map)(_listdet.Get(_i)));
// Each detail row is rebuilt under the local id, with main's default fiscal interface id appended
// as the last value.
_qry = "INSERT INTO Ordine_Det (ID_Ordine, Riga, ID_Prodotto, Qta, QtaPagate, InPreparazione, Inviato, Inviato_Ora, Stampato, Stampato_Ora, Evaso, Evaso_Ora, Pagato, RigaAnnullata, NumRicevuta, TipoRiga, Trasferito, Trasferito_Ora, OrdineConsegna, Prezzo, Descrizione, NoteRiga, InPreparazione_Ora, ScontoP, ScontoV, DescrizioneRicCliente, IDIntFiscale) VALUES (";
_qry = _qry+BA.NumberToString(_idordloc)+", ";
_qry = _qry+BA.ObjectToString(_mapdet.Get((Object)("Riga")))+", ";
_qry = _qry+BA.ObjectToString(_mapdet.Get((Object)("ID_Prodotto")))+", ";
_qry = _qry+BA.ObjectToString(_mapdet.Get((Object)("Qta")))+", ";
_qry = _qry+BA.ObjectToString(_mapdet.Get((Object)("QtaPagate")))+", ";
_qry = _qry+parent._field_getboolean(_mapdet.Get((Object)("InPreparazione")))+", ";
_qry = _qry+parent._field_getboolean(_mapdet.Get((Object)("Inviato")))+", ";
_qry = _qry+parent._field_getstring(_mapdet.Get((Object)("Inviato_Ora")))+", ";
_qry = _qry+parent._field_getboolean(_mapdet.Get((Object)("Stampato")))+", ";
_qry = _qry+parent._field_getstring(_mapdet.Get((Object)("Stampato_Ora")))+", ";
_qry = _qry+parent._field_getboolean(_mapdet.Get((Object)("Evaso")))+", ";
_qry = _qry+parent._field_getstring(_mapdet.Get((Object)("Evaso_Ora")))+", ";
_qry = _qry+parent._field_getstring(_mapdet.Get((Object)("Pagato")))+", ";
_qry = _qry+parent._field_getboolean(_mapdet.Get((Object)("RigaAnnullata")))+", ";
_qry = _qry+parent._field_getstring(_mapdet.Get((Object)("NumRicevuta")))+", ";
_qry = _qry+parent._field_getstring(_mapdet.Get((Object)("TipoRiga")))+", ";
_qry = _qry+parent._field_getboolean(_mapdet.Get((Object)("Trasferito")))+", ";
_qry = _qry+parent._field_getstring(_mapdet.Get((Object)("Trasferito_Ora")))+", ";
_qry = _qry+BA.ObjectToString(_mapdet.Get((Object)("OrdineConsegna")))+", ";
_qry = _qry+BA.ObjectToString(_mapdet.Get((Object)("Prezzo")))+", ";
_qry = _qry+parent._field_getstring(_mapdet.Get((Object)("Descrizione")))+", ";
_qry = _qry+parent._field_getstring(_mapdet.Get((Object)("NoteRiga")))+", ";
_qry = _qry+parent._field_getstring(_mapdet.Get((Object)("InPreparazione_Ora")))+", ";
_qry = _qry+BA.ObjectToString(_mapdet.Get((Object)("ScontoP")))+", ";
_qry = _qry+BA.ObjectToString(_mapdet.Get((Object)("ScontoV")))+", ";
_qry = _qry+parent._field_getstring(_mapdet.Get((Object)("DescrizioneRicCliente")))+", ";
_qry = _qry+BA.NumberToString(parent._main._id_int_fisc_default)+" ) ";
parent._main._ssql.ExecNonQuery(_qry);
if (true) break;

case 76:
this.state = 75;
_i = ((int)(0 + _i + step57)) ;
if (true) break;

case 42:
this.state = 45;
step71 = 1;
limit71 = (int) (_listpers.getSize()-1);
_i = (int) (0) ;
this.state = 77;
if (true) break;
case 77:
this.state = 45;
if ((step71 > 0 && _i <= limit71) || (step71 < 0 && _i >= limit71)) this.state = 44;
if (true) break;

case 44:
this.state = 78;
_mappers = new Map();
_mappers = (anywheresoftware.b4a.objects.collections.Map) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.Map(), (java.util.Map)(_listpers.Get(_i)));
_qry = "INSERT INTO Ordine_Personalizzazioni (ID_Ordine, Riga_Ordine, ID_Pers) "+"VALUES ("+BA.NumberToString(_idordloc)+", "+BA.ObjectToString(_mappers.Get((Object)("Riga_Ordine")))+", "+BA.ObjectToString(_mappers.Get((Object)("ID_Pers")))+" ) ";
parent._main._ssql.ExecNonQuery(_qry);
if (true) break;

case 78:
this.state = 77;
_i = ((int)(0 + _i + step71)) ;
if (true) break;

case 45:
this.state = 48;
step85 = 1;
limit85 = (int) (_listvar.getSize()-1);
_i = (int) (0) ;
this.state = 79;
if (true) break;
case 79:
this.state = 48;
if ((step85 > 0 && _i <= limit85) || (step85 < 0 && _i >= limit85)) this.state = 47;
if (true) break;

case 47:
this.state = 80;
_mapvar = new Map();
_mapvar = (anywheresoftware.b4a.objects.collections.Map) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.Map(), (java.util.Map)(_listvar.Get(_i)));
_qry = "INSERT INTO Ordine_Variazioni (ID_Ordine, Riga_Ordine, Riga_Variazione, ID_Tipo_Variazione, ID_Ingrediente, SottoRiga_Ordine) VALUES ("+BA.NumberToString(_idordloc)+", "+BA.ObjectToString(_mapvar.Get((Object)("Riga_Ordine")))+", "+BA.ObjectToString(_mapvar.Get((Object)("Riga_Variazione")))+", "+BA.ObjectToString(_mapvar.Get((Object)("ID_Tipo_Variazione")))+", "+BA.ObjectToString(_mapvar.Get((Object)("ID_Ingrediente")))+", "+BA.ObjectToString(_mapvar.Get((Object)("SottoRiga_Ordine")))+" ) ";
parent._main._ssql.ExecNonQuery(_qry);
if (true) break;

case 80:
this.state = 79;
_i = ((int)(0 + _i + step85)) ;
if (true) break;

case 48:
this.state = 51;
step96 = 1;
limit96 = (int) (_listrighelib.getSize()-1);
_i = (int) (0) ;
this.state = 81;
if (true) break;
case 81:
this.state = 51;
if ((step96 > 0 && _i <= limit96) || (step96 < 0 && _i >= limit96)) this.state = 50;
if (true) break;

case 50:
this.state = 82;
_mapriglib = new Map();
_mapriglib = (anywheresoftware.b4a.objects.collections.Map) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.Map(), (java.util.Map)(_listrighelib.Get(_i)));
_qry = "INSERT INTO Ordine_RigheLibere (ID_Ordine, Riga_Ordine, Descrizione, Prezzo, IDIntFiscale, IDReparto, IDStampante, Tipo, IDStampante2, IDStampante3, IDStampante4, IDStampante5) VALUES ("+BA.NumberToString(_idordloc)+", "+BA.ObjectToString(_mapriglib.Get((Object)("Riga_Ordine")))+", "+parent._field_getstring(_mapriglib.Get((Object)("Descrizione")))+", "+BA.ObjectToString(_mapriglib.Get((Object)("Prezzo")))+", "+BA.ObjectToString(_mapriglib.Get((Object)("IDIntFiscale")))+", "+BA.ObjectToString(_mapriglib.Get((Object)("IDReparto")))+", "+BA.ObjectToString(_mapriglib.Get((Object)("IDStampante")))+", "+parent._field_getstring(_mapriglib.Get((Object)("Tipo")))+", "+BA.ObjectToString(_mapriglib.Get((Object)("IDStampante2")))+", "+BA.ObjectToString(_mapriglib.Get((Object)("IDStampante3")))+", "+BA.ObjectToString(_mapriglib.Get((Object)("IDStampante4")))+", "+BA.ObjectToString(_mapriglib.Get((Object)("IDStampante5")))+") ";
parent._main._ssql.ExecNonQuery(_qry);
if (true) break;

case 82:
this.state = 81;
_i = ((int)(0 + _i + step96)) ;
if (true) break;

case 51:
this.state = 54;
step107 = 1;
limit107 = (int) (_listrighemult.getSize()-1);
_i = (int) (0) ;
this.state = 83;
if (true) break;
case 83:
this.state = 54;
if ((step107 > 0 && _i <= limit107) || (step107 < 0 && _i >= limit107)) this.state = 53;
if (true) break;

case 53:
this.state = 84;
_maprigmul = new Map();
_maprigmul = (anywheresoftware.b4a.objects.collections.Map) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.Map(), (java.util.Map)(_listrighemult.Get(_i)));
// This statement alone brackets its table name; its values follow the same split between numbers
// and helper-formatted text.
_qry = "INSERT INTO [Ordine_RigheMultiple] (ID_Ordine, Riga_Ordine, Riga_Prodotto, ID_Prodotto, OrdineConsegna, Inviato, Inviato_Ora, Stampato, Stampato_Ora, Evaso, Evaso_Ora, InPreparazione, InPreparazione_Ora, ProssimaPrep, ProssimaPrep_Ora) VALUES ("+BA.NumberToString(_idordloc)+", "+BA.ObjectToString(_maprigmul.Get((Object)("Riga_Ordine")))+", "+BA.ObjectToString(_maprigmul.Get((Object)("Riga_Prodotto")))+", "+BA.ObjectToString(_maprigmul.Get((Object)("ID_Prodotto")))+", "+BA.ObjectToString(_maprigmul.Get((Object)("OrdineConsegna")))+", "+parent._field_getboolean(_maprigmul.Get((Object)("Inviato")))+", "+parent._field_getstring(_maprigmul.Get((Object)("Inviato_Ora")))+", "+parent._field_getboolean(_maprigmul.Get((Object)("Stampato")))+", "+parent._field_getstring(_maprigmul.Get((Object)("Stampato_Ora")))+", "+parent._field_getboolean(_maprigmul.Get((Object)("Evaso")))+", "+parent._field_getstring(_maprigmul.Get((Object)("Evaso_Ora")))+", "+parent._field_getboolean(_maprigmul.Get((Object)("InPreparazione")))+", "+parent._field_getstring(_maprigmul.Get((Object)("InPreparazione_Ora")))+", "+parent._field_getboolean(_maprigmul.Get((Object)("ProssimaPrep")))+", "+parent._field_getstring(_maprigmul.Get((Object)("ProssimaPrep_Ora")))+" ) ";
parent._main._ssql.ExecNonQuery(_qry);
if (true) break;

case 84:
this.state = 83;
_i = ((int)(0 + _i + step107)) ;
if (true) break;

case 54:
this.state = 55;
_mapanagr = new Map();
if (true) break;

case 55:
this.state = 64;
// Only the first customer record in the reply is used, and an order without one is still stored.
if (_listanagr.getSize()>0) { 
this.state = 57;
}if (true) break;

case 57:
this.state = 58;
_mapanagr = (anywheresoftware.b4a.objects.collections.Map) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.Map(), (java.util.Map)(_listanagr.Get((int) (0))));
_ecursor = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
// Looked up by ID and Device, the same pair the upload joins on, to choose between insert and
// update.
_ecursor = (anywheresoftware.b4a.sql.SQL.CursorWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(), parent._main._ssql.ExecQuery("SELECT * FROM Anagrafica_EntitaContabili WHERE ID = "+BA.ObjectToString(_mapanagr.Get((Object)("ID")))+" AND Device = "+parent._field_getstring(_mapanagr.Get((Object)("Device")))+" "));
if (true) break;

case 58:
this.state = 63;
// The customer record is inserted when missing, otherwise updated
if (_ecursor.getRowCount()==0) { 
this.state = 60;
}else {
this.state = 62;
}if (true) break;

case 60:
this.state = 63;
// Modificato is written as A on insert, just as the update below sets it.
_qry = "INSERT INTO Anagrafica_EntitaContabili (IDAzienda, ID,"+"Codice, Alias, RagioneSociale, IDTipoSocietà, "+"Cognome, Nome, Indirizzo, Citta, "+"Cap, Provincia, IDNazione, "+"IDZona, IDSottozona, IDLingua, "+"PartitaIva, CodiceFiscale, "+"Telefono, Cellulare, Fax, Email, IscrizioneREA, Note, "+"DataNascita, Sesso, PercorsoImg, "+"PIN, PUK, Obsoleto, Layout_OrdiniMobile, InterfacciaWeb, "+"Device, Modificato, DataModifica, "+"IdIva, IntestatarioFiscale, Destinazione, PuntoVendita, IntFiscDefault, "+"GYBLocationID, Cittadinanza, LuogoNascita, EmettitoreBP, "+"CUU, PEC, GYBUserCode, GYBUserId, Vettore, IdUtenteECommerce) "+" VALUES ("+BA.ObjectToString(_mapanagr.Get((Object)("IDAzienda")))+", "+BA.ObjectToString(_mapanagr.Get((Object)("ID")))+", "+parent._field_getstring(_mapanagr.Get((Object)("Codice")))+", "+parent._field_getstring(_mapanagr.Get((Object)("Alias")))+", "+parent._field_getstring(_mapanagr.Get((Object)("RagioneSociale")))+", "+BA.ObjectToString(_mapanagr.Get((Object)("IDTipoSocietà")))+", "+parent._field_getstring(_mapanagr.Get((Object)("Cognome")))+", "+parent._field_getstring(_mapanagr.Get((Object)("Nome")))+", "+parent._field_getstring(_mapanagr.Get((Object)("Indirizzo")))+", "+parent._field_getstring(_mapanagr.Get((Object)("Citta")))+", "+parent._field_getstring(_mapanagr.Get((Object)("Cap")))+", "+parent._field_getstring(_mapanagr.Get((Object)("Provincia")))+", "+BA.ObjectToString(_mapanagr.Get((Object)("IDNazione")))+", "+BA.ObjectToString(_mapanagr.Get((Object)("IDZona")))+", "+BA.ObjectToString(_mapanagr.Get((Object)("IDSottozona")))+", "+BA.ObjectToString(_mapanagr.Get((Object)("IDLingua")))+", "+parent._field_getstring(_mapanagr.Get((Object)("PartitaIva")))+", "+parent._field_getstring(_mapanagr.Get((Object)("CodiceFiscale")))+", "+parent._field_getstring(_mapanagr.Get((Object)("Telefono")))+", "+parent._field_getstring(_mapanagr.Get((Object)("Cellulare")))+", "+parent._field_getstring(_mapanagr.Get((Object)("Fax")))+", "+parent._field_getstring(_mapanagr.Get((Object)("Email")))+", "+parent._field_getstring(_mapanagr.Get((Object)("IscrizioneREA")))+", "+parent._field_getstring(_mapanagr.Get((Object)("Note")))+", "+parent._field_getdate(BA.ObjectToString(_mapanagr.Get((Object)("DataNascita"))),"yyyy/MM/dd")+", "+parent._field_getstring(_mapanagr.Get((Object)("Sesso")))+", "+parent._field_getstring(_mapanagr.Get((Object)("PercorsoImg")))+", "+parent._field_getstring(_mapanagr.Get((Object)("PIN")))+", "+parent._field_getstring(_mapanagr.Get((Object)("PUK")))+", "+parent._field_getboolean(_mapanagr.Get((Object)("Obsoleto")))+", "+parent._field_getstring(_mapanagr.Get((Object)("Layout_OrdiniMobile")))+", "+parent._field_getstring(_mapanagr.Get((Object)("InterfacciaWeb")))+", "+parent._field_getstring(_mapanagr.Get((Object)("Device")))+", "+parent._field_getstring((Object)("A"))+", "+parent._field_getdate(BA.ObjectToString(_mapanagr.Get((Object)("DataModifica"))),"yyyy/MM/dd")+", "+BA.ObjectToString(_mapanagr.Get((Object)("IdIva")))+", "+parent._field_getboolean(_mapanagr.Get((Object)("IntestatarioFiscale")))+", "+parent._field_getboolean(_mapanagr.Get((Object)("Destinazione")))+", "+parent._field_getboolean(_mapanagr.Get((Object)("PuntoVendita")))+", "+parent._field_getboolean(_mapanagr.Get((Object)("IntFiscDefault")))+", "+BA.ObjectToString(_mapanagr.Get((Object)("GYBLocationID")))+", "+parent._field_getstring(_mapanagr.Get((Object)("Cittadinanza")))+", "+parent._field_getstring(_mapanagr.Get((Object)("LuogoNascita")))+", "+parent._field_getboolean(_mapanagr.Get((Object)("EmettitoreBP")))+", "+parent._field_getstring(_mapanagr.Get((Object)("CUU")))+", "+parent._field_getstring(_mapanagr.Get((Object)("PEC")))+", "+parent._field_getstring(_mapanagr.Get((Object)("GYBUserCode")))+", "+BA.ObjectToString(_mapanagr.Get((Object)("GYBUserId")))+", "+parent._field_getboolean(_mapanagr.Get((Object)("Vettore")))+", "+parent._field_getstring(_mapanagr.Get((Object)("IdUtenteECommerce")))+") ";
parent._main._ssql.ExecNonQuery(_qry);
 if (true) break;

case 62:
this.state = 63;
// The WHERE clause adds IDAzienda to the ID and Device pair used by the lookup that chose this
// branch.
_qry = "UPDATE Anagrafica_EntitaContabili SET Codice = "+parent._field_getstring(_mapanagr.Get((Object)("Codice")))+", Alias = "+parent._field_getstring(_mapanagr.Get((Object)("Alias")))+", RagioneSociale = "+parent._field_getstring(_mapanagr.Get((Object)("RagioneSociale")))+", IDTipoSocietà = "+BA.ObjectToString(_mapanagr.Get((Object)("IDTipoSocietà")))+", Cognome = "+parent._field_getstring(_mapanagr.Get((Object)("Cognome")))+", Nome = "+parent._field_getstring(_mapanagr.Get((Object)("Nome")))+", Indirizzo = "+parent._field_getstring(_mapanagr.Get((Object)("Indirizzo")))+", Citta = "+parent._field_getstring(_mapanagr.Get((Object)("Citta")))+", Cap = "+parent._field_getstring(_mapanagr.Get((Object)("Cap")))+", Provincia = "+parent._field_getstring(_mapanagr.Get((Object)("Provincia")))+", IDNazione = "+BA.ObjectToString(_mapanagr.Get((Object)("IDNazione")))+", IDZona = "+BA.ObjectToString(_mapanagr.Get((Object)("IDZona")))+", IDSottozona = "+BA.ObjectToString(_mapanagr.Get((Object)("IDSottozona")))+", IDLingua = "+BA.ObjectToString(_mapanagr.Get((Object)("IDLingua")))+", PartitaIva = "+parent._field_getstring(_mapanagr.Get((Object)("PartitaIva")))+", CodiceFiscale = "+parent._field_getstring(_mapanagr.Get((Object)("CodiceFiscale")))+", Telefono = "+parent._field_getstring(_mapanagr.Get((Object)("Telefono")))+", Cellulare = "+parent._field_getstring(_mapanagr.Get((Object)("Cellulare")))+", Fax = "+parent._field_getstring(_mapanagr.Get((Object)("Fax")))+", Email = "+parent._field_getstring(_mapanagr.Get((Object)("Email")))+", IscrizioneREA = "+parent._field_getstring(_mapanagr.Get((Object)("IscrizioneREA")))+", Note = "+parent._field_getstring(_mapanagr.Get((Object)("Note")))+", DataNascita = "+parent._field_getdate(BA.ObjectToString(_mapanagr.Get((Object)("DataNascita"))),"yyyy/MM/dd")+", Sesso = "+parent._field_getstring(_mapanagr.Get((Object)("Sesso")))+", PercorsoImg = "+parent._field_getstring(_mapanagr.Get((Object)("PercorsoImg")))+", PIN = "+parent._field_getstring(_mapanagr.Get((Object)("PIN")))+", PUK = "+parent._field_getstring(_mapanagr.Get((Object)("PUK")))+", Obsoleto = "+parent._field_getboolean(_mapanagr.Get((Object)("Obsoleto")))+", Layout_OrdiniMobile = "+parent._field_getstring(_mapanagr.Get((Object)("Layout_OrdiniMobile")))+", InterfacciaWeb = "+parent._field_getstring(_mapanagr.Get((Object)("InterfacciaWeb")))+", Device = "+parent._field_getstring(_mapanagr.Get((Object)("Device")))+", Modificato = \'A\', DataModifica = "+parent._field_getdate(BA.ObjectToString(_mapanagr.Get((Object)("DataModifica"))),"yyyy/MM/dd")+", IdIva = "+BA.ObjectToString(_mapanagr.Get((Object)("IdIva")))+", IntestatarioFiscale = "+parent._field_getboolean(_mapanagr.Get((Object)("IntestatarioFiscale")))+", Destinazione = "+parent._field_getboolean(_mapanagr.Get((Object)("Destinazione")))+", PuntoVendita = "+parent._field_getboolean(_mapanagr.Get((Object)("PuntoVendita")))+", IntFiscDefault = "+parent._field_getboolean(_mapanagr.Get((Object)("IntFiscDefault")))+", GYBLocationID = "+BA.ObjectToString(_mapanagr.Get((Object)("GYBLocationID")))+", Cittadinanza = "+parent._field_getstring(_mapanagr.Get((Object)("Cittadinanza")))+", LuogoNascita = "+parent._field_getstring(_mapanagr.Get((Object)("LuogoNascita")))+", EmettitoreBP = "+parent._field_getboolean(_mapanagr.Get((Object)("EmettitoreBP")))+", CUU = "+parent._field_getstring(_mapanagr.Get((Object)("CUU")))+", PEC = "+parent._field_getstring(_mapanagr.Get((Object)("PEC")))+", GYBUserCode = "+parent._field_getstring(_mapanagr.Get((Object)("GYBUserCode")))+", GYBUserId = "+BA.ObjectToString(_mapanagr.Get((Object)("GYBUserId")))+", Vettore = "+parent._field_getboolean(_mapanagr.Get((Object)("Vettore")))+", IdUtenteECommerce = "+parent._field_getstring(_mapanagr.Get((Object)("IdUtenteECommerce")))+" WHERE IDAzienda = "+BA.ObjectToString(_mapanagr.Get((Object)("IDAzienda")))+" AND ID = "+BA.ObjectToString(_mapanagr.Get((Object)("ID")))+" AND Device = "+parent._field_getstring(_mapanagr.Get((Object)("Device")))+" ";
parent._main._ssql.ExecNonQuery(_qry);
 if (true) break;

case 63:
this.state = 64;
 if (true) break;

case 64:
this.state = 65;
// Once every row exists, the intestatario of the detail rows is updated and the order total is
// recomputed locally rather than taken from the reply.
parent._utils._aggiornaintestatariosudettagliordine(ba,_idordloc);
_totordscaricato = 0;
// The total comes back as text; a value Double.parseDouble cannot read throws and goes to the
// handler, leaving the result false.
_totordscaricato = (double)(Double.parseDouble(parent._utils._calcolatotaleordineid(ba,BA.NumberToString(_idordloc))));
parent._main._ssql.ExecNonQuery("UPDATE Ordine_Testa SET TotaleO = "+BA.NumberToString(_totordscaricato)+" WHERE ID_Ordine = "+BA.NumberToString(_idordloc));
if (true) break;

case 65:
this.state = 68;
if (_statoaccettato==1) { 
this.state = 67;
}if (true) break;

case 67:
this.state = 68;
// Printing runs only for orders whose downloaded Accettato was 1.
parent._utils._lanciastampacomanda(ba,(int) (_idordloc),anywheresoftware.b4a.keywords.Common.False);
 if (true) break;

case 68:
this.state = 71;
_succ = anywheresoftware.b4a.keywords.Common.True;
 if (true) break;

case 70:
this.state = 71;
this.catchState = 0;
// Logs the exception text with colour 0; _succ stays false.
anywheresoftware.b4a.keywords.Common.LogImpl("475104750",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(ba)),0);
 if (true) break;

case 71:
this.state = 72;
this.catchState = 0;
 if (true) break;

case 72:
this.state = -1;
// Every path that gets past the module check ends here: HTTP failure, exception or full success.
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(ba,parent._mcallback,"ScaricaOrdineDaWeb_completed",(Object)(_succ));
if (true) break;

            }
        }
        catch (Exception e) {
            if (this.catchState == 0)
                throw e;

            this.state = this.catchState;
            ba.setLastException(e);
        }
    }
}
}
/**
 * Sends an Evaso value and optionally a status code for an order that came from the cloud. When a
 * code is given, the local Accettato is updated before the request is sent, so that change stays
 * even if the cloud call fails; orders that are local only are skipped and reported as true.
 */
public void  _aggiornaevasosucloud(long _idord_locale,String _evaso,String _stato) throws Exception{
ResumableSub_AggiornaEvasoSucloud rsub = new ResumableSub_AggiornaEvasoSucloud(this,_idord_locale,_evaso,_stato);
rsub.resume(ba, null);
}
public static class ResumableSub_AggiornaEvasoSucloud extends BA.ResumableSub {
public ResumableSub_AggiornaEvasoSucloud(com.ZenvoNor.Kiosk.ordinicloudutils parent,long _idord_locale,String _evaso,String _stato) {
this.parent = parent;
this._idord_locale = _idord_locale;
this._evaso = _evaso;
this._stato = _stato;
}
com.ZenvoNor.Kiosk.ordinicloudutils parent;
long _idord_locale;
String _evaso;
String _stato;
Map _mapreq = null;
String _payload = "";
JSONParser.JSONGenerator _jsongen = null;
long _idordcloud = 0L;
String _tipoop = "";
anywheresoftware.b4a.sql.SQL.CursorWrapper _zcursor = null;
int _numbstato = 0;
httpjob _jconford = null;
String _qry = "";
long _idutente = 0L;
String _pinutente = "";
anywheresoftware.b4a.sql.SQL.CursorWrapper _ccursor = null;

@Override
public void resume(BA ba, Object[] result) throws Exception {

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_mapreq = new Map();
_payload = "";
_jsongen = new JSONParser.JSONGenerator();
_idordcloud = 0L;
_tipoop = "T";
_zcursor = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_zcursor = (anywheresoftware.b4a.sql.SQL.CursorWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(), parent._main._ssql.ExecQuery("SELECT ID_Ordine_Cloud, Tipo_Operatore FROM Ordine_Testa WHERE ID_Ordine = "+BA.NumberToString(_idord_locale)));
if (true) break;

case 1:
this.state = 4;
if (_zcursor.getRowCount()!=0) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
_zcursor.setPosition((int) (0));
_idordcloud = _zcursor.GetLong("ID_Ordine_Cloud");
_tipoop = _zcursor.GetString("Tipo_Operatore");
 if (true) break;

case 4:
this.state = 5;
_zcursor.Close();
if (true) break;

case 5:
this.state = 8;
// Only orders that came from the cloud are updated there
if (_idordcloud==0 || (_tipoop).equals("C") == false) { 
this.state = 7;
}if (true) break;

case 7:
this.state = 8;
anywheresoftware.b4a.keywords.Common.LogImpl("475235350","Non cambio Evaso "+_evaso+" su ordine "+BA.NumberToString(_idord_locale)+" perché locale",anywheresoftware.b4a.keywords.Common.Colors.Cyan);
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(ba,parent._mcallback,"AggiornaEvasoSucloud_completed",(Object)(anywheresoftware.b4a.keywords.Common.True));
return;

case 8:
this.state = 9;
_mapreq.Initialize();
_mapreq.Put((Object)("IDOrdine"),(Object)(_idordcloud));
_mapreq.Put((Object)("Evaso"),(Object)(_evaso));
if (true) break;

case 9:
this.state = 36;
// A null or empty code sends Evaso alone and leaves the local row untouched.
if (_stato != null && !_stato.equals("")) { 
this.state = 11;
}if (true) break;

case 11:
this.state = 12;
_mapreq.Put((Object)("Stato"),(Object)(_stato));
// Each code maps to an Accettato value: A gives 1, R 0, U 5 and C 6; any other code stores 0.
_numbstato = (int) (0);
if (true) break;

case 12:
this.state = 17;
if ((_stato).equals("A")) { 
this.state = 14;
}if (true) break;

case 14:
this.state = 17;
_numbstato = (int) (1);
 if (true) break;

case 17:
this.state = 18;
 if (true) break;

case 18:
this.state = 23;
if ((_stato).equals("R")) { 
this.state = 20;
}if (true) break;

case 20:
this.state = 23;
_numbstato = (int) (0);
 if (true) break;

case 23:
this.state = 24;
 if (true) break;

case 24:
this.state = 29;
if ((_stato).equals("U")) { 
this.state = 26;
}if (true) break;

case 26:
this.state = 29;
_numbstato = (int) (5);
 if (true) break;

case 29:
this.state = 30;
 if (true) break;

case 30:
this.state = 35;
if ((_stato).equals("C")) { 
this.state = 32;
}if (true) break;

case 32:
this.state = 35;
_numbstato = (int) (6);
 if (true) break;

case 35:
this.state = 36;
// Written as an unquoted number, unlike the quoted value ConfermaStatoOrdineWeb writes to the same
// column.
parent._main._ssql.ExecNonQuery("UPDATE Ordine_Testa SET Accettato = "+BA.NumberToString(_numbstato)+" WHERE ID_Ordine = "+BA.NumberToString(_idord_locale));
if (true) break;

case 36:
this.state = 37;
_jsongen.Initialize(_mapreq);
_payload = _jsongen.ToPrettyString((int) (1));
_jconford = new httpjob();
_jconford._initialize(ba,"JConfOrd",parent);
_jconford._poststring(parent._syncservice._webpath+"/Ordini/Stato/",_payload);
_jconford._getrequest().SetContentType("application/json");
_jconford._getrequest().setTimeout((int) (25000));
_qry = "";
_idutente = 0L;
_pinutente = "";
_ccursor = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_qry = "SELECT \tArchivio_Utenti.ID As ID,Archivio_Utenti.PIN As PIN FROM   \tArchivio_Utenti  WHERE  \tArchivio_Utenti.IDAzienda = "+parent._main._company_id;
_ccursor = (anywheresoftware.b4a.sql.SQL.CursorWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(), parent._main._ssql.ExecQuery(_qry));
if (true) break;

case 37:
this.state = 40;
if (_ccursor.getRowCount()>0) { 
this.state = 39;
}if (true) break;

case 39:
this.state = 40;
_ccursor.setPosition((int) (0));
_idutente = _ccursor.GetLong("ID");
_pinutente = BA.NumberToString(_ccursor.GetLong("PIN"));
 if (true) break;

case 40:
this.state = 41;
_ccursor.Close();
_jconford._getrequest().SetHeader("Company",parent._main._company_id);
_jconford._getrequest().SetHeader("User",BA.NumberToString(_idutente));
_jconford._getrequest().SetHeader("PIN",_pinutente);
_jconford._getrequest().SetHeader("SerialID",BA.NumberToString(parent._main._disp_seriale_id));
// The code sent and the whole request map are logged before the request goes out.
anywheresoftware.b4a.keywords.Common.LogImpl("475235403","Cambio Evaso '"+_evaso+"', Stato '"+_stato+"' ",anywheresoftware.b4a.keywords.Common.Colors.Cyan);
anywheresoftware.b4a.keywords.Common.LogImpl("475235404",BA.ObjectToString(_mapreq),anywheresoftware.b4a.keywords.Common.Colors.Cyan);
anywheresoftware.b4a.keywords.Common.WaitFor("jobdone", ba, this, (Object)(_jconford));
this.state = 47;
return;
case 47:
this.state = 41;
_jconford = (httpjob) result[0];
if (true) break;

case 41:
this.state = 46;
if (_jconford._success) { 
this.state = 43;
}else {
this.state = 45;
}if (true) break;

case 43:
this.state = 46;
anywheresoftware.b4a.keywords.Common.LogImpl("475235409","Cambiato Evaso "+_evaso+" su ordine web "+BA.NumberToString(_idordcloud),anywheresoftware.b4a.keywords.Common.Colors.Cyan);
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(ba,parent._mcallback,"AggiornaEvasoSucloud_completed",(Object)(anywheresoftware.b4a.keywords.Common.True));
 if (true) break;

case 45:
this.state = 46;
anywheresoftware.b4a.keywords.Common.LogImpl("475235412","Impossibile cambiare Evaso "+_evaso+" su ordine web "+BA.NumberToString(_idordcloud)+". Errore: "+parent._httputils2service._lasterrormessage,anywheresoftware.b4a.keywords.Common.Colors.Red);
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(ba,parent._mcallback,"AggiornaEvasoSucloud_completed",(Object)(anywheresoftware.b4a.keywords.Common.False));
 if (true) break;

case 46:
this.state = -1;
_jconford._release();
if (true) break;

            }
        }
    }
}
// Targets of Wait For; the waiting subs receive the event, so these stay empty
public void  _aggiornaordinelocalesucloud_completed(boolean _success) throws Exception{
}
/**
 * Target sub of every HTTP job here, since each job is created with this instance as its target.
 */
public void  _jobdone(httpjob _job) throws Exception{
}
/**
 * Name-based entry point for calls from other modules: only the three Field_ helpers can be
 * reached this way.
 */
@Override
public Object callSub(String method, Object sender, Object[] args) throws Exception {
// Records the sender first so the called sub can find out who invoked it.
BA.senderHolder.set(sender);
if (BA.fastSubCompare(method, "FIELD_GETBOOLEAN"))
	return _field_getboolean(args[0]);
if (BA.fastSubCompare(method, "FIELD_GETDATE"))
	return _field_getdate((String) args[0], (String) args[1]);
if (BA.fastSubCompare(method, "FIELD_GETSTRING"))
	return _field_getstring(args[0]);
// Any other name, the resumable subs included, is answered with SubNotFound.
return BA.SubDelegator.SubNotFound;
}
}
