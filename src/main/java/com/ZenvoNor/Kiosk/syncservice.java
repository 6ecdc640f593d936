/*
 * Keeps the kiosk's local SQLite data and the web server in step from an Android service. Three
 * timers, switched on in _service_start, drive tick subs: one uploads operator logs and unsent
 * sales, one accepts cloud orders, and one pulls changed tables, the price list and users. Other
 * subs upload single records or fetch licence data for callers. Each long step is a resumable sub
 * whose resume method runs until a Wait For and is re-entered when the awaited event fires.
 * Requests carry the first local user's ID and PIN plus device headers, and finished subs report
 * through CallSubDelayed or CallSubNew.
 */
package com.ZenvoNor.Kiosk;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.net.SMTPWrapper;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.Timer;
import anywheresoftware.b4a.objects.collections.JSONParser;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.sql.SQL;

import java.util.Arrays;

/**
 * Background service that owns the periodic table synchronisation; the static mostCurrent and
 * processBA are what the resumable sub reaches through to get at the database, the HTTP layer and
 * the timer.
 *
 * Android service that keeps the kiosk's local data in step with the server, running its long
 * steps as resumable subs so they can wait on other events without blocking.
 *
 * Background service that uploads stored warehouse movements to the server, one row per call, and
 * reports the outcome to a caller-supplied callback.
 */
public class syncservice extends Service {
    /**
     * Set to the running instance in onCreate and cleared in onDestroy. The resumable subs
     * dereference it without a check to reach main's database and ids and the apiutils, utils and
     * httputils2service helpers. They therefore rely on the service being alive whenever a timer
     * tick, or a wait that resumes later, runs them.
     */
    static syncservice mostCurrent;
	/**
	 * Created once per process by the first onCreate and kept when the service is destroyed and
	 * created again. Every Wait For registration, CallSubDelayed target and timer event in this
	 * class goes through this one object, so a sub suspended before a restart resumes against the
	 * same runtime.
	 */
	public static BA processBA;  //Clase base para todas las aplicaciones B4A
    /**
     * Made anew on every onCreate; handleStart hands it to StarterHelper.handleStartIntent, which
     * wraps the start intent before it is passed to Service_Start.
     */
    private ServiceHelper _service;
/**
 * Base URL of the server; each endpoint path, such as "/MovimentiMag/", is appended to it.
 * Base URL that every request path in this service is appended to.
 */
	public static String _webpath = ""; //Direccion web a donde estan los archivos sinc.
/**
 * The three sync timers are constructed in _process_globals, given their event names and intervals
 * in _service_create and switched on in _service_start. Initialize is what binds each timer to its
 * TimerSync_..._Tick sub, so it has to run before _service_start enables them.
 */
public static Timer _timersync_lv2 = null;
    public static Timer _timersync_acc;
    public static Timer _timersync_lv1;
	/**
	 * One SMTP client shared by every run of InviaEmailFattureAmm. That sub initialises it again
	 * from the Tab_Impostazioni_Email row before each invoice it sends, so settings changed
	 * between invoices are picked up.
	 */
	public static SMTPWrapper _mail = null;
	/**
	 * Reached as mostCurrent._main: its _ssql database, _company_id and _disp_seriale_id appear in
	 * the queries, URLs and headers of this service, and its mode flags decide which uploads run.
	 */
	public main _main = null;//clase form que contiene variables globales que usan todas las clases
	public utils _utils = null;//clase que contiene metodos generales
/**
 * Reached through mostCurrent for _ottienilistacampi, _tabellaesistente, _tabellasincronizzata,
 * _anagrafichenuoveinviate, _listinosincronizzato and the _post_getdate and _post_gettime
 * conversions used when building upload payloads.
 */
public apiutils _apiutils = null;
	/**
	 * Its _lasterrormessage is appended to a job's own error text in the failure logs, and
	 * InviaVendita compares it with the server's reply for a sale that is already present.
	 */
	public httputils2service _httputils2service = null;

    /**
     * Returns the class itself. HttpJob initialisation and CallSubDelayed take it as the target
     * module, so the JobDone events of this service's requests and the completion events of its
     * subs are raised back on this service, where the waiting subs are registered.
     */
    public static Class<?> getObject() {
		return syncservice.class;
	}
	@Override
	public void onCreate() {
        super.onCreate();
        // mostCurrent is set before anything else so that the Service_Create event raised further
        // down already finds the instance, and the subs it triggers can reach main through it.
        mostCurrent = this;
        // processBA survives a destroy and re-create within one process, so this block (shell-mode
        // check, main's process globals, the table of subs and ServiceHelper.init) runs only for
        // the first creation; later creations only rebuild the ServiceHelper and relink processBA.
        if (processBA == null) {
		    processBA = new BA(this, null, null, "com.ZenvoNor.Kiosk", "com.ZenvoNor.Kiosk.syncservice");
            if (BA.isShellModeRuntimeCheck(processBA)) {
                processBA.raiseEvent2(null, true, "SHELL", false);
		    }
            try {
                // main's initializeProcessGlobals is called by reflection so that main's globals
                // exist before any sub here reads them. Any failure, such as the method being
                // absent, aborts the creation of the service as a RuntimeException.
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            // Builds the by-name table of this class's subs that raiseEvent and the Service_Start
            // lookup in handleStart use; a sub missing from it is simply not raised.
            processBA.loadHtSubs(this.getClass());
            ServiceHelper.init();
        }
        _service = new ServiceHelper(this);
        // Links processBA to the live instance so events are delivered to it; onDestroy sets the
        // link back to null before clearing mostCurrent.
        processBA.service = this;
        
        if (BA.isShellModeRuntimeCheck(processBA)) {
			processBA.raiseEvent2(null, true, "CREATE", true, "com.ZenvoNor.Kiosk.syncservice", processBA, _service, anywheresoftware.b4a.keywords.Common.Density);
		}
		// When startFromServiceCreate returns true, Service_Create is raised here at once.
		// Otherwise creation is finished later by the Runnable queued in onStartCommand, which
		// raises service_create itself before handling the start.
		if (ServiceHelper.StarterHelper.startFromServiceCreate(processBA, false)) {
		    processBA.setActivityPaused(false);
            BA.LogInfo("*** Service (syncservice) Create ***");
		    processBA.raiseEvent(null, "service_create");
		}
        processBA.runHook("oncreate", this, null);
    }
		@Override
	public void onStart(android.content.Intent intent, int startId) {
		// Older platform entry point; it forwards with zero flags and zero start id so both entry
		// points share the handling in onStartCommand.
		onStartCommand(intent, 0, 0);
    }
    @Override
    public int onStartCommand(final android.content.Intent intent, int flags, int startId) {
    	// If StarterHelper.onStartCommand does not run handleStart through the first Runnable, the
    	// start is queued with addWaitForLayout. That queued Runnable unpauses processBA, raises
    	// service_create, handles the start and then removes itself from the wait list, so
    	// Service_Create always precedes Service_Start on that path.
    	if (!ServiceHelper.StarterHelper.onStartCommand(processBA, new Runnable() {
            public void run() {
                handleStart(intent);
            }})) {
			ServiceHelper.StarterHelper.addWaitForLayout (new Runnable() {
				public void run() {
                    processBA.setActivityPaused(false);
                    BA.LogInfo("** Service (syncservice) Create **");
					processBA.raiseEvent(null, "service_create");
					handleStart(intent);
                    ServiceHelper.StarterHelper.removeWaitForLayout();
				}
			});
		}
        processBA.runHook("onstartcommand", this, new Object[] {intent, flags, startId});
		// START_NOT_STICKY: if the system kills the process the service is not recreated on its
		// own, so the sync timers stay off until something starts the service again, for example
		// the receiver at the end of this class.
		return android.app.Service.START_NOT_STICKY;
    }
    @Override
    public void onTaskRemoved(android.content.Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
    }
    private void handleStart(android.content.Intent intent) {
    	BA.LogInfo("** Service (syncservice) Start **");
    	// Service_Start is looked up by name in the table built by loadHtSubs. When the sub takes
    	// a parameter, the start intent is wrapped by StarterHelper first; otherwise it is raised
    	// with no arguments. _service_start below takes one argument, so the wrapped-intent branch
    	// is the one used.
    	java.lang.reflect.Method startEvent = processBA.htSubs.get("service_start");
    	if (startEvent != null) {
    		if (startEvent.getParameterTypes().length > 0) {
    			anywheresoftware.b4a.objects.IntentWrapper iw = ServiceHelper.StarterHelper.handleStartIntent(intent, _service, processBA);
    			processBA.raiseEvent(null, "service_start", iw);
            }
            else {
                processBA.raiseEvent(null, "service_start");
            }
        };
    }
	
	@Override
	public void onDestroy() {
        super.onDestroy();
		BA.LogInfo("** Service (syncservice) Destroy **");
		// service_destroy is raised before processBA.service and mostCurrent are cleared, so
		// _service_destroy still runs with the instance in place and switches the three timers off
		// before the references go away.
		processBA.raiseEvent(null, "service_destroy");
        processBA.service = null;
		mostCurrent = null;
		processBA.setActivityPaused(true);
        processBA.runHook("ondestroy", this, null);
	}

	@Override
	public android.os.IBinder onBind(android.content.Intent intent) {
		// Binding is not offered; the service is only driven through start requests.
		return null;
	}

public static String  _process_globals() throws Exception{
// _webpath starts empty, and every URL in this service is _webpath followed by a path such as
// /Tabelle/ or /Vendite/, so it has to hold the server address before the first request is built.
_webpath = "";
// The timers and the SMTP client are only constructed here; _service_create gives the timers their
// events and intervals, and InviaEmailFattureAmm initialises the client from the stored settings.
_timersync_lv2 = new anywheresoftware.b4a.objects.Timer();
_timersync_acc = new anywheresoftware.b4a.objects.Timer();
_timersync_lv1 = new anywheresoftware.b4a.objects.Timer();
_mail = new anywheresoftware.b4a.net.SMTPWrapper();
return "";
}
public static String  _service_create() throws Exception{
// Each timer raises TimerSync_<name>_Tick; every tick switches its own timer off while it runs and
// back on when it ends. Lv1 sends operator logs and sales every minute, Acc accepts cloud orders
// every 30 s, Lv2 pulls the changed tables every 5 minutes.
_timersync_lv1.Initialize(processBA,"TimerSync_Lv1",(long) (60000));
_timersync_acc.Initialize(processBA,"TimerSync_Acc",(long) (30000));
_timersync_lv2.Initialize(processBA,"TimerSync_Lv2",(long) (300000));
return "";
}
public static String  _service_destroy() throws Exception{
// Only the timers stop. A sub already suspended on an HTTP job, a Sleep or a completion event is
// not cancelled here and resumes when that event arrives, possibly after the service has been
// destroyed.
_timersync_lv1.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_timersync_acc.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_timersync_lv2.setEnabled(anywheresoftware.b4a.keywords.Common.False);
return "";
}
public static String  _service_start(anywheresoftware.b4a.objects.IntentWrapper _startingintent) throws Exception{
// Each start request switches the timers on again. Nothing here calls the tick subs directly, so
// the first tick of each comes one full interval later: one minute for Lv1, 30 seconds for Acc and
// five minutes for Lv2.
_timersync_lv1.setEnabled(anywheresoftware.b4a.keywords.Common.True);
_timersync_acc.setEnabled(anywheresoftware.b4a.keywords.Common.True);
_timersync_lv2.setEnabled(anywheresoftware.b4a.keywords.Common.True);
return "";
}
/**
 * SQL literals for values read from the server's JSON: a quoted text with its single quotes
 * doubled, 1 or 0 for a flag (true/false or a number), and a date re-written in the local format.
 * A missing value gives NULL (0 for a flag).
 */
public static String  _field_getstring(Object _value) throws Exception{
if (_value== null) { 
if (true) return "NULL";};
// Worked cases: null gives NULL, the text l'arte gives 'l''arte' so the value stays one SQL
// literal, and the number 12 gives the quoted text '12', which the database stores in a text
// column.
if (true) return "'"+BA.ObjectToString(_value).replace("'","''")+"'";
return "";
}
public static String  _field_getboolean(Object _value) throws Exception{
if (_value== null) { 
if (true) return "0";};
// A Number counts as true unless it is zero: 2 or -1 give 1, 0 and 0.0 give 0. Any other value
// goes through BA.ObjectToBoolean, so a Boolean true or the text true gives 1 and other text gives
// 0.
if (_value instanceof Number) { 
if (true) return (((Number) _value).doubleValue()!=0?"1":"0");};
if (true) return (BA.ObjectToBoolean(_value)?"1":"0");
return "";
}
/**
 * The server sends dates as "yyyy-MM-ddTHH:mm:ss", the form apiutils._post_getdate uploads; the
 * date part is written in _format, e.g. "yyyy/MM/dd", the form the local tables keep.
 */
public static String  _field_getdate(String _value,String _format) throws Exception{
// Callers pass BA.ObjectToString of a map value, which is the text null for a missing key, so that
// text is treated like an empty value and also yields NULL instead of being parsed.
if (_value== null || (_value).equals("") || (_value).equals("null")) { 
if (true) return "NULL";};
// parse reads only as much text as the yyyy-MM-dd pattern needs, so a trailing T and time are
// ignored. The parsed day is then printed with _format, for example yyyy/MM/dd, and wrapped in
// quotes. Locale.US fixes the digits whatever the device language. Text that does not begin with a
// date throws ParseException to the caller.
if (true) return "'"+new java.text.SimpleDateFormat(_format, java.util.Locale.US).format(new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US).parse(_value))+"'";
return "";
}
public static void  _timersync_lv2_tick() throws Exception{
// Tick event of _timersync_lv2. A new state machine is built for each tick, so no variable carries
// over from the previous tick; its parent is null because the sub uses only static members of this
// class.
ResumableSub_TimerSync_Lv2_Tick rsub = new ResumableSub_TimerSync_Lv2_Tick(null);
rsub.resume(processBA, null);
}
// Periodic synchronisation of the local tables with the server; each Wait For returns and resumes at the state set just before it.
public static class ResumableSub_TimerSync_Lv2_Tick extends BA.ResumableSub {
public ResumableSub_TimerSync_Lv2_Tick(com.ZenvoNor.Kiosk.syncservice parent) {
this.parent = parent;
}
com.ZenvoNor.Kiosk.syncservice parent;
/**
 * Bound and step of the For over the server's list of changed tables, kept as fields so the loop
 * survives across the state transitions 17, 85, 19 and 86.
 */
int limit49;
int step49;
/**
 * Update flags read from the change-list response. _updtlistino is passed to _sincronizza_listino
 * and _updtutenti to _sincronizza_utenti at the end of the tick; each of those subs imports only
 * when its flag is true and otherwise just raises its completion event.
 */
boolean _updtlistino = false;
boolean _updtutenti = false;
boolean _updtfidelity = false;
boolean _updtprenotazioni = false;
/**
 * Names of the tables the server reports as changed, stored lower-cased. Every table step below
 * looks up its own name lower-cased with IndexOf, so the letter case used by the server does not
 * matter; an absent name means that table is not downloaded this tick.
 */
anywheresoftware.b4a.objects.collections.List _updttabelle = null;
httpjob _get = null;
String _qry = "";
long _idutente = 0L;
String _pinutente = "";
SQL.CursorWrapper _ccursor = null;
com.ZenvoNor.Kiosk.licenceform _lm = null;
/**
 * Success flag of the change-list job, read only after JobDone has handed the finished job back in
 * result[0].
 */
boolean _getsuccess = false;
String _json = "";
anywheresoftware.b4a.objects.collections.JSONParser _jparser = null;
anywheresoftware.b4a.objects.collections.Map _jmap = null;
anywheresoftware.b4a.objects.collections.List _tmpupstt = null;
int _t = 0;
String _strtab = "";
/**
 * Recomputed before each _sincronizza_tabella call: true only when that table's lower-cased name
 * is in _updttabelle. It is the last argument of the call and decides whether anything is
 * downloaded for that table.
 */
boolean _dasincronizzare = false;
/**
 * One array of linked-table descriptors per table step. An array may be empty, as for Tab_Nazioni
 * and Tab_Allergeni, and _map_var and _map_rep are rebuilt and reused by more than one step, so
 * each step starts from its own fresh array.
 */
anywheresoftware.b4a.objects.collections.Map[] _map_iva = null;
anywheresoftware.b4a.objects.collections.Map[] _map_rep = null;
anywheresoftware.b4a.objects.collections.Map[] _map_var = null;
anywheresoftware.b4a.objects.collections.Map[] _map_prep = null;
anywheresoftware.b4a.objects.collections.Map[] _map_stp = null;
anywheresoftware.b4a.objects.collections.Map[] _map_unm = null;
anywheresoftware.b4a.objects.collections.Map[] _map_dep = null;
anywheresoftware.b4a.objects.collections.Map[] _map_sov = null;
anywheresoftware.b4a.objects.collections.Map[] _map_cat = null;
anywheresoftware.b4a.objects.collections.Map[] _map_soc = null;
anywheresoftware.b4a.objects.collections.Map[] _map_ing = null;
anywheresoftware.b4a.objects.collections.Map _mapchiavi = null;
anywheresoftware.b4a.objects.collections.Map _mapjoind = null;
anywheresoftware.b4a.objects.collections.Map[] _map_tpp = null;
anywheresoftware.b4a.objects.collections.Map[] _map_per = null;
anywheresoftware.b4a.objects.collections.Map[] _map_naz = null;
anywheresoftware.b4a.objects.collections.Map[] _map_all = null;
anywheresoftware.b4a.objects.collections.Map[] _map_fid = null;
anywheresoftware.b4a.objects.collections.Map[] _map_pag = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    // The outer loop keeps the state machine alive after an exception: the catch at the end stores
    // it, moves to catchState and loops back into the switch. With catchState 0, outside the try
    // region, the exception leaves resume and reaches the timer or event that called it.
    while (true) {
      try {
        while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_timersync_lv2.setEnabled(anywheresoftware.b4a.keywords.Common.False);
if (true) break;

case 1:
this.state = 83;
// Without an open database the tick jumps straight to state 83, which only switches the timer back
// on; no request is made.
if (mostCurrent._main._ssql.IsInitialized()) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
if (true) break;

case 4:
//try
this.state = 82;
// From here to state 82 an exception goes to state 81, which logs the message in red and still
// passes through 82 to 83, so the timer is switched on again even after a failed sync.
this.catchState = 81;
this.state = 6;
if (true) break;

case 6:
this.state = 7;
this.catchState = 81;
// Defaults for a tick in which the change list is not fetched, so later steps read false for every
// flag and an empty table list.
_updtlistino = anywheresoftware.b4a.keywords.Common.False;
_updtutenti = anywheresoftware.b4a.keywords.Common.False;
_updtfidelity = anywheresoftware.b4a.keywords.Common.False;
_updtprenotazioni = anywheresoftware.b4a.keywords.Common.False;
_updttabelle = new anywheresoftware.b4a.objects.collections.List();
_updttabelle.Initialize();
if (true) break;

case 7:
this.state = 24;
// _servizio1 gates both the change-list request and, in state 25, the whole table sequence; with
// it off the tick goes on to the _servizio2 check and the end states without contacting the
// server.
if (mostCurrent._main._servizio1==anywheresoftware.b4a.keywords.Common.True) { 
this.state = 9;
}if (true) break;

case 9:
this.state = 10;
_get = new httpjob();
_get._initialize(processBA,"",syncservice.getObject());
// Changed tables are asked for per company and device: company 5 and device 7 give _webpath +
// /Tabelle/DaAggiornare/5?IDDisp=7. The request is given a 30-second timeout before its headers
// are set.
_get._download(_webpath+"/Tabelle/DaAggiornare/"+mostCurrent._main._company_id+"?IDDisp="+BA.NumberToString(mostCurrent._main._disp_seriale_id));
_get._getrequest().setTimeout((int) (30000));
_qry = "";
_idutente = (long) (0);
_pinutente = "";
_ccursor = new SQL.CursorWrapper();
// Only the first user row of the company is read, in state 12. With no local user the headers
// carry User 0 and an empty PIN, and the request is still sent.
_qry = "SELECT \t"+"Archivio_Utenti"+".ID As ID,"+"Archivio_Utenti"+".PIN As PIN FROM   \t"+"Archivio_Utenti"+"  WHERE  \t"+"Archivio_Utenti"+".IDAzienda = "+mostCurrent._main._company_id;
_ccursor.setObject((android.database.Cursor)(mostCurrent._main._ssql.ExecQuery(_qry)));
if (true) break;

case 10:
this.state = 13;
if (_ccursor.getRowCount()>0) { 
this.state = 12;
}if (true) break;

case 12:
this.state = 13;
_ccursor.setPosition((int) (0));
_idutente = _ccursor.GetLong("ID");
// PIN is read as a number and sent as its decimal digits; a stored 1234 gives the header value
// 1234.
_pinutente = BA.NumberToString(_ccursor.GetLong("PIN"));
if (true) break;

case 13:
this.state = 14;
_ccursor.Close();
_get._getrequest().SetHeader("User",BA.NumberToString(_idutente));
_get._getrequest().SetHeader("PIN",_pinutente);
_get._getrequest().SetHeader("SerialID",BA.NumberToString(mostCurrent._main._disp_seriale_id));
_get._getrequest().SetHeader("Company",mostCurrent._main._company_id);
_lm = new com.ZenvoNor.Kiosk.licenceform();
_lm._initialize(processBA,syncservice.getObject(),(ActivityWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new ActivityWrapper(), (BALayout)(anywheresoftware.b4a.keywords.Common.Null)),"LicenseForm");
// The serial number and the local licence code, the latter with every space removed, are sent next
// to the user and device headers.
_get._getrequest().SetHeader("SerialNr",_lm._leggiserialnumber());
_get._getrequest().SetHeader("LicenseCode",_lm._readlocallicence().replace(" ",""));
// Suspends the tick until JobDone fires for this job. The runtime then calls resume with the
// finished job in result[0], and the machine carries on at state 84.
anywheresoftware.b4a.keywords.Common.WaitFor("jobdone", processBA, this, _get);
this.state = 84;
return;
case 84:
this.state = 14;
// The job handed back by the event replaces _get, so the success flag read here is the finished
// job's, and later states read the response from that same object.
_getsuccess = (_get = (httpjob) result[0])._success;
if (true) break;

case 14:
this.state = 23;
if (_getsuccess) { 
this.state = 16;
}else {
// On a failed request the job is released and the tick ends here, its timer on again.
this.state = 22;
}if (true) break;

case 16:
this.state = 17;
_json = _get._getstring();
_jparser = new anywheresoftware.b4a.objects.collections.JSONParser();
_jmap = new anywheresoftware.b4a.objects.collections.Map();
_jparser.Initialize(_json);
_jmap = _jparser.NextObject();
_tmpupstt = new anywheresoftware.b4a.objects.collections.List();
// Each flag is the server's value for its key; BA.ObjectToBoolean gives false for a missing key,
// so a flag the server leaves out means no import for that area.
_updtlistino = BA.ObjectToBoolean(_jmap.Get((Object)("Listino")));
_updtutenti = BA.ObjectToBoolean(_jmap.Get((Object)("Utenti")));
_updtfidelity = BA.ObjectToBoolean(_jmap.Get((Object)("Fidelity")));
_updtprenotazioni = BA.ObjectToBoolean(_jmap.Get((Object)("Prenotazioni")));
// Tabelle holds the changed table names; the loop below copies them lower-cased into _updttabelle,
// which outlives the JSON map.
_tmpupstt = (anywheresoftware.b4a.objects.collections.List) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.List(), (java.util.List)(_jmap.Get((Object)("Tabelle"))));
if (true) break;

case 17:
//for
this.state = 20;
step49 = 1;
// The bound is size minus one, so an empty list gives -1 and the body never runs. States 85
// (test), 19 (body) and 86 (increment) form the loop, and 85 leaves to state 20 when the index
// passes the bound.
limit49 = (int) (_tmpupstt.getSize()-1);
_t = (int) (0) ;
this.state = 85;
if (true) break;

case 85:
this.state = 20;
if ((step49 > 0 && _t <= limit49) || (step49 < 0 && _t >= limit49)) this.state = 19;
if (true) break;

case 86:
this.state = 85;
_t = ((int)(0 + _t + step49)) ;
if (true) break;

case 19:
this.state = 86;
_strtab = "";
_strtab = BA.ObjectToString(_tmpupstt.Get(_t));
// For example Tab_IVA is stored as tab_iva, which is the form each IndexOf check below looks for.
_updttabelle.Add((Object)(_strtab.toLowerCase()));
if (true) break;

case 20:
this.state = 23;
// The response has been read and copied, so the job is released before the long table sequence
// rather than held through all its waits.
_get._release();
 if (true) break;

case 22:
this.state = 23;
_get._release();
_timersync_lv2.setEnabled(anywheresoftware.b4a.keywords.Common.True);
if (true) return ;
 if (true) break;

case 23:
this.state = 24;
 if (true) break;

case 24:
this.state = 25;
// Reset before the table steps; each step below sets it again for its own table just before
// calling _sincronizza_tabella.
_dasincronizzare = anywheresoftware.b4a.keywords.Common.False;
if (true) break;

case 25:
this.state = 76;
if (mostCurrent._main._servizio1==anywheresoftware.b4a.keywords.Common.True) { 
this.state = 27;
}if (true) break;

case 27:
this.state = 28;
// Descriptor maps for _sincronizza_tabella: NomeTabellaAggiuntiva names a linked table whose rows
// for every synced ID are deleted and inserted again, and NomeCampoChiave is the column the delete
// matches. Tab_IVA has one linked table, Tab_IVA_Gestione, keyed by IDTab.
_map_iva = new anywheresoftware.b4a.objects.collections.Map[(int) (1)];
{
int d0 = _map_iva.length;
for (int i0 = 0;i0 < d0;i0++) {
_map_iva[i0] = new anywheresoftware.b4a.objects.collections.Map();
}
}
;
_map_iva[(int) (0)].Initialize();
_map_iva[(int) (0)].Put((Object)("NomeTabellaAggiuntiva"),(Object)("Tab_IVA_Gestione"));
_map_iva[(int) (0)].Put((Object)("NomeCampoChiave"),(Object)("IDTab"));
_map_iva[(int) (0)].Put((Object)("Sincronizza"),(Object)(anywheresoftware.b4a.keywords.Common.True));
_dasincronizzare = _updttabelle.IndexOf((Object)("Tab_IVA".toLowerCase()))!=-1;
// Arguments: table name, linked tables, no images, no jolly table or jolly key, no FK column, and
// the changed flag. With the flag false, Sincronizza_Tabella downloads nothing and only raises its
// completion event, so every table step still costs one wait.
_sincronizza_tabella("Tab_IVA",_map_iva,anywheresoftware.b4a.keywords.Common.False,"","","",_dasincronizzare);
// Waits for SincronizzaTabella_completed, which Sincronizza_Tabella queues with CallSubDelayed.
// Because it is queued and not called, this Wait For is already registered when the event is
// delivered, even when the sub finished without any request, and the tick resumes at state 87.
anywheresoftware.b4a.keywords.Common.WaitFor("sincronizzatabella_completed", processBA, this, null);
this.state = 87;
return;
case 87:
this.state = 28;
if (true) break;

case 28:
this.state = 31;
// Tab_RepartiReg is handled only when apiutils._tabellasincronizzata returns true for Tab_IVA.
// Later steps gate themselves the same way on the tables they depend on, so a table whose
// prerequisites fail is left for a later tick.
if (mostCurrent._apiutils._tabellasincronizzata(processBA,"Tab_IVA")) { 
this.state = 30;
}if (true) break;

case 30:
this.state = 31;
_map_rep = new anywheresoftware.b4a.objects.collections.Map[(int) (1)];
{
int d0 = _map_rep.length;
for (int i0 = 0;i0 < d0;i0++) {
_map_rep[i0] = new anywheresoftware.b4a.objects.collections.Map();
}
}
;
_map_rep[(int) (0)].Initialize();
_map_rep[(int) (0)].Put((Object)("NomeTabellaAggiuntiva"),(Object)("Tab_RepartiReg_Gestione"));
_map_rep[(int) (0)].Put((Object)("NomeCampoChiave"),(Object)("IDTab"));
_map_rep[(int) (0)].Put((Object)("Sincronizza"),(Object)(anywheresoftware.b4a.keywords.Common.True));
_dasincronizzare = _updttabelle.IndexOf((Object)("Tab_RepartiReg".toLowerCase()))!=-1;
_sincronizza_tabella("Tab_RepartiReg",_map_rep,anywheresoftware.b4a.keywords.Common.False,"","","",_dasincronizzare);
anywheresoftware.b4a.keywords.Common.WaitFor("sincronizzatabella_completed", processBA, this, null);
this.state = 88;
return;
case 88:
this.state = 31;
if (true) break;

case 31:
this.state = 32;
_map_var = new anywheresoftware.b4a.objects.collections.Map[(int) (1)];
{
int d0 = _map_var.length;
for (int i0 = 0;i0 < d0;i0++) {
_map_var[i0] = new anywheresoftware.b4a.objects.collections.Map();
}
}
;
_map_var[(int) (0)].Initialize();
_map_var[(int) (0)].Put((Object)("NomeTabellaAggiuntiva"),(Object)("Tab_TipiSocieta_Gestione"));
_map_var[(int) (0)].Put((Object)("NomeCampoChiave"),(Object)("IDTab"));
_map_var[(int) (0)].Put((Object)("Sincronizza"),(Object)(anywheresoftware.b4a.keywords.Common.True));
// Tab_TipiSocieta runs whatever happened in the steps before it. It reuses _map_var, which later
// steps rebuild for Tab_TipiVariazioni and Tab_TipiMultiGusto.
_dasincronizzare = _updttabelle.IndexOf((Object)("Tab_TipiSocieta".toLowerCase()))!=-1;
_sincronizza_tabella("Tab_TipiSocieta",_map_var,anywheresoftware.b4a.keywords.Common.False,"","","",_dasincronizzare);
anywheresoftware.b4a.keywords.Common.WaitFor("sincronizzatabella_completed", processBA, this, null);
this.state = 89;
return;
case 89:
this.state = 32;
// Tables with two linked tables, such as Tab_PuntiPreparazione with Gestione and Monitor, get a
// two-element array; Sincronizza_Tabella repeats its delete-and-insert for each element in array
// order.
_map_prep = new anywheresoftware.b4a.objects.collections.Map[(int) (2)];
{
int d0 = _map_prep.length;
for (int i0 = 0;i0 < d0;i0++) {
_map_prep[i0] = new anywheresoftware.b4a.objects.collections.Map();
}
}
;
_map_prep[(int) (0)].Initialize();
_map_prep[(int) (0)].Put((Object)("NomeTabellaAggiuntiva"),(Object)("Tab_PuntiPreparazione_Gestione"));
_map_prep[(int) (0)].Put((Object)("NomeCampoChiave"),(Object)("IDTab"));
_map_prep[(int) (0)].Put((Object)("Sincronizza"),(Object)(anywheresoftware.b4a.keywords.Common.True));
_map_prep[(int) (1)].Initialize();
_map_prep[(int) (1)].Put((Object)("NomeTabellaAggiuntiva"),(Object)("Tab_PuntiPreparazione_Monitor"));
_map_prep[(int) (1)].Put((Object)("NomeCampoChiave"),(Object)("IDTab"));
_map_prep[(int) (1)].Put((Object)("Sincronizza"),(Object)(anywheresoftware.b4a.keywords.Common.True));
_dasincronizzare = _updttabelle.IndexOf((Object)("Tab_PuntiPreparazione".toLowerCase()))!=-1;
_sincronizza_tabella("Tab_PuntiPreparazione",_map_prep,anywheresoftware.b4a.keywords.Common.False,"","","",_dasincronizzare);
anywheresoftware.b4a.keywords.Common.WaitFor("sincronizzatabella_completed", processBA, this, null);
this.state = 90;
return;
case 90:
this.state = 32;
_map_stp = new anywheresoftware.b4a.objects.collections.Map[(int) (2)];
{
int d0 = _map_stp.length;
for (int i0 = 0;i0 < d0;i0++) {
_map_stp[i0] = new anywheresoftware.b4a.objects.collections.Map();
}
}
;
_map_stp[(int) (0)].Initialize();
_map_stp[(int) (0)].Put((Object)("NomeTabellaAggiuntiva"),(Object)("Tab_Stampanti_Gestione"));
_map_stp[(int) (0)].Put((Object)("NomeCampoChiave"),(Object)("IDTab"));
_map_stp[(int) (0)].Put((Object)("Sincronizza"),(Object)(anywheresoftware.b4a.keywords.Common.True));
_map_stp[(int) (1)].Initialize();
_map_stp[(int) (1)].Put((Object)("NomeTabellaAggiuntiva"),(Object)("Tab_Stampanti_Sale"));
_map_stp[(int) (1)].Put((Object)("NomeCampoChiave"),(Object)("IDTab"));
_map_stp[(int) (1)].Put((Object)("Sincronizza"),(Object)(anywheresoftware.b4a.keywords.Common.True));
_dasincronizzare = _updttabelle.IndexOf((Object)("Tab_Stampanti".toLowerCase()))!=-1;
_sincronizza_tabella("Tab_Stampanti",_map_stp,anywheresoftware.b4a.keywords.Common.False,"","","",_dasincronizzare);
anywheresoftware.b4a.keywords.Common.WaitFor("sincronizzatabella_completed", processBA, this, null);
this.state = 91;
return;
case 91:
this.state = 32;
_map_unm = new anywheresoftware.b4a.objects.collections.Map[(int) (1)];
{
int d0 = _map_unm.length;
for (int i0 = 0;i0 < d0;i0++) {
_map_unm[i0] = new anywheresoftware.b4a.objects.collections.Map();
}
}
;
_map_unm[(int) (0)].Initialize();
_map_unm[(int) (0)].Put((Object)("NomeTabellaAggiuntiva"),(Object)("Tab_UnitaMisura_Gestione"));
_map_unm[(int) (0)].Put((Object)("NomeCampoChiave"),(Object)("IDTab"));
_map_unm[(int) (0)].Put((Object)("Sincronizza"),(Object)(anywheresoftware.b4a.keywords.Common.True));
_dasincronizzare = _updttabelle.IndexOf((Object)("Tab_UnitaMisura".toLowerCase()))!=-1;
_sincronizza_tabella("Tab_UnitaMisura",_map_unm,anywheresoftware.b4a.keywords.Common.False,"","","",_dasincronizzare);
anywheresoftware.b4a.keywords.Common.WaitFor("sincronizzatabella_completed", processBA, this, null);
this.state = 92;
return;
case 92:
this.state = 32;
if (true) break;

case 32:
this.state = 35;
// Tab_Depositi, like Tab_TipiPagamento further down, is synced only when
// apiutils._anagrafichenuoveinviate returns true.
if (mostCurrent._apiutils._anagrafichenuoveinviate(processBA)) { 
this.state = 34;
}if (true) break;

case 34:
this.state = 35;
_map_dep = new anywheresoftware.b4a.objects.collections.Map[(int) (1)];
{
int d0 = _map_dep.length;
for (int i0 = 0;i0 < d0;i0++) {
_map_dep[i0] = new anywheresoftware.b4a.objects.collections.Map();
}
}
;
_map_dep[(int) (0)].Initialize();
_map_dep[(int) (0)].Put((Object)("NomeTabellaAggiuntiva"),(Object)("Tab_Depositi_Gestione"));
_map_dep[(int) (0)].Put((Object)("NomeCampoChiave"),(Object)("IDTab"));
_map_dep[(int) (0)].Put((Object)("Sincronizza"),(Object)(anywheresoftware.b4a.keywords.Common.True));
_dasincronizzare = _updttabelle.IndexOf((Object)("Tab_Depositi".toLowerCase()))!=-1;
_sincronizza_tabella("Tab_Depositi",_map_dep,anywheresoftware.b4a.keywords.Common.False,"","","",_dasincronizzare);
anywheresoftware.b4a.keywords.Common.WaitFor("sincronizzatabella_completed", processBA, this, null);
this.state = 93;
return;
case 93:
this.state = 35;
if (true) break;

case 35:
this.state = 36;
_map_var = new anywheresoftware.b4a.objects.collections.Map[(int) (1)];
{
int d0 = _map_var.length;
for (int i0 = 0;i0 < d0;i0++) {
_map_var[i0] = new anywheresoftware.b4a.objects.collections.Map();
}
}
;
_map_var[(int) (0)].Initialize();
_map_var[(int) (0)].Put((Object)("NomeTabellaAggiuntiva"),(Object)("Tab_TipiVariazioni_Gestione"));
_map_var[(int) (0)].Put((Object)("NomeCampoChiave"),(Object)("IDTab"));
_map_var[(int) (0)].Put((Object)("Sincronizza"),(Object)(anywheresoftware.b4a.keywords.Common.True));
_dasincronizzare = _updttabelle.IndexOf((Object)("Tab_TipiVariazioni".toLowerCase()))!=-1;
// Tab_TipiVariazioni also has a jolly table: local Gestione_Variazioni rows whose
// ID_TipoVariazione equals a synced ID are deleted and replaced from the response's
// Gestione_Variazioni list.
_sincronizza_tabella("Tab_TipiVariazioni",_map_var,anywheresoftware.b4a.keywords.Common.False,"Gestione_Variazioni","ID_TipoVariazione","",_dasincronizzare);
anywheresoftware.b4a.keywords.Common.WaitFor("sincronizzatabella_completed", processBA, this, null);
this.state = 94;
return;
case 94:
this.state = 36;
if (true) break;

case 36:
this.state = 39;
// Tab_SoglieVariazioni here and Tab_Categorie in the next step are both handled only when
// apiutils._tabellasincronizzata is true for Tab_TipiVariazioni.
if (mostCurrent._apiutils._tabellasincronizzata(processBA,"Tab_TipiVariazioni")) { 
this.state = 38;
}if (true) break;

case 38:
this.state = 39;
_map_sov = new anywheresoftware.b4a.objects.collections.Map[(int) (1)];
{
int d0 = _map_sov.length;
for (int i0 = 0;i0 < d0;i0++) {
_map_sov[i0] = new anywheresoftware.b4a.objects.collections.Map();
}
}
;
_map_sov[(int) (0)].Initialize();
_map_sov[(int) (0)].Put((Object)("NomeTabellaAggiuntiva"),(Object)("Tab_SoglieVariazioni_Gestione"));
_map_sov[(int) (0)].Put((Object)("NomeCampoChiave"),(Object)("IDTab"));
_map_sov[(int) (0)].Put((Object)("Sincronizza"),(Object)(anywheresoftware.b4a.keywords.Common.True));
_dasincronizzare = _updttabelle.IndexOf((Object)("Tab_SoglieVariazioni".toLowerCase()))!=-1;
_sincronizza_tabella("Tab_SoglieVariazioni",_map_sov,anywheresoftware.b4a.keywords.Common.False,"","","",_dasincronizzare);
anywheresoftware.b4a.keywords.Common.WaitFor("sincronizzatabella_completed", processBA, this, null);
this.state = 95;
return;
case 95:
this.state = 39;
if (true) break;

case 39:
this.state = 42;
if (mostCurrent._apiutils._tabellasincronizzata(processBA,"Tab_TipiVariazioni")) { 
this.state = 41;
}if (true) break;

case 41:
this.state = 42;
_map_cat = new anywheresoftware.b4a.objects.collections.Map[(int) (2)];
{
int d0 = _map_cat.length;
for (int i0 = 0;i0 < d0;i0++) {
_map_cat[i0] = new anywheresoftware.b4a.objects.collections.Map();
}
}
;
_map_cat[(int) (0)].Initialize();
_map_cat[(int) (0)].Put((Object)("NomeTabellaAggiuntiva"),(Object)("Tab_Categorie_Gestione"));
_map_cat[(int) (0)].Put((Object)("NomeCampoChiave"),(Object)("IDTab"));
_map_cat[(int) (0)].Put((Object)("Sincronizza"),(Object)(anywheresoftware.b4a.keywords.Common.True));
_map_cat[(int) (1)].Initialize();
_map_cat[(int) (1)].Put((Object)("NomeTabellaAggiuntiva"),(Object)("Tab_Categorie_Variazioni"));
_map_cat[(int) (1)].Put((Object)("NomeCampoChiave"),(Object)("IDTab"));
_map_cat[(int) (1)].Put((Object)("Sincronizza"),(Object)(anywheresoftware.b4a.keywords.Common.True));
_dasincronizzare = _updttabelle.IndexOf((Object)("Tab_Categorie".toLowerCase()))!=-1;
_sincronizza_tabella("Tab_Categorie",_map_cat,anywheresoftware.b4a.keywords.Common.False,"","","",_dasincronizzare);
anywheresoftware.b4a.keywords.Common.WaitFor("sincronizzatabella_completed", processBA, this, null);
this.state = 96;
return;
case 96:
this.state = 42;
if (true) break;

case 42:
this.state = 45;
// Sub-categories need both Tab_TipiVariazioni and Tab_Categorie to pass the check.
if (mostCurrent._apiutils._tabellasincronizzata(processBA,"Tab_TipiVariazioni")==anywheresoftware.b4a.keywords.Common.True && mostCurrent._apiutils._tabellasincronizzata(processBA,"Tab_Categorie")) { 
this.state = 44;
}if (true) break;

case 44:
this.state = 45;
_map_soc = new anywheresoftware.b4a.objects.collections.Map[(int) (2)];
{
int d0 = _map_soc.length;
for (int i0 = 0;i0 < d0;i0++) {
_map_soc[i0] = new anywheresoftware.b4a.objects.collections.Map();
}
}
;
_map_soc[(int) (0)].Initialize();
_map_soc[(int) (0)].Put((Object)("NomeTabellaAggiuntiva"),(Object)("Tab_Categorie_Gestione"));
// Same linked tables as Tab_Categorie, but keyed by IDSottoCat, so the delete in
// Sincronizza_Tabella clears the linked rows of each synced sub-category rather than those of a
// category.
_map_soc[(int) (0)].Put((Object)("NomeCampoChiave"),(Object)("IDSottoCat"));
_map_soc[(int) (0)].Put((Object)("Sincronizza"),(Object)(anywheresoftware.b4a.keywords.Common.True));
_map_soc[(int) (1)].Initialize();
_map_soc[(int) (1)].Put((Object)("NomeTabellaAggiuntiva"),(Object)("Tab_Categorie_Variazioni"));
_map_soc[(int) (1)].Put((Object)("NomeCampoChiave"),(Object)("IDSottoCat"));
_map_soc[(int) (1)].Put((Object)("Sincronizza"),(Object)(anywheresoftware.b4a.keywords.Common.True));
_dasincronizzare = _updttabelle.IndexOf((Object)("Tab_SottoCategorie".toLowerCase()))!=-1;
// The FK argument names a column copied into each main-table insert when the received row carries
// it; here the column called FK is inserted right after Codice.
_sincronizza_tabella("Tab_SottoCategorie",_map_soc,anywheresoftware.b4a.keywords.Common.False,"","","FK",_dasincronizzare);
anywheresoftware.b4a.keywords.Common.WaitFor("sincronizzatabella_completed", processBA, this, null);
this.state = 97;
return;
case 97:
this.state = 45;
if (true) break;

case 45:
this.state = 48;
// Ingredients are synced only after all seven tables they refer to pass
// apiutils._tabellasincronizzata; if any one fails, the ingredient step waits for a later tick.
if (mostCurrent._apiutils._tabellasincronizzata(processBA,"Tab_TipiVariazioni")==anywheresoftware.b4a.keywords.Common.True && mostCurrent._apiutils._tabellasincronizzata(processBA,"Tab_Categorie")==anywheresoftware.b4a.keywords.Common.True && mostCurrent._apiutils._tabellasincronizzata(processBA,"Tab_SottoCategorie")==anywheresoftware.b4a.keywords.Common.True && mostCurrent._apiutils._tabellasincronizzata(processBA,"Tab_Depositi")==anywheresoftware.b4a.keywords.Common.True && mostCurrent._apiutils._tabellasincronizzata(processBA,"Tab_Stampanti")==anywheresoftware.b4a.keywords.Common.True && mostCurrent._apiutils._tabellasincronizzata(processBA,"Tab_IVA")==anywheresoftware.b4a.keywords.Common.True && mostCurrent._apiutils._tabellasincronizzata(processBA,"Tab_UnitaMisura")) { 
this.state = 47;
}if (true) break;

case 47:
this.state = 48;
// Six linked tables, each keyed by IDTab. Sincronizza_Tabella handles them in this order and skips
// any that is missing locally or absent from the response.
_map_ing = new anywheresoftware.b4a.objects.collections.Map[(int) (6)];
{
int d0 = _map_ing.length;
for (int i0 = 0;i0 < d0;i0++) {
_map_ing[i0] = new anywheresoftware.b4a.objects.collections.Map();
}
}
;
_map_ing[(int) (0)].Initialize();
_map_ing[(int) (0)].Put((Object)("NomeTabellaAggiuntiva"),(Object)("Tab_Ingredienti_Allergeni"));
_map_ing[(int) (0)].Put((Object)("NomeCampoChiave"),(Object)("IDTab"));
_map_ing[(int) (0)].Put((Object)("Sincronizza"),(Object)(anywheresoftware.b4a.keywords.Common.True));
_map_ing[(int) (1)].Initialize();
_map_ing[(int) (1)].Put((Object)("NomeTabellaAggiuntiva"),(Object)("Tab_Ingredienti_Cat"));
_map_ing[(int) (1)].Put((Object)("NomeCampoChiave"),(Object)("IDTab"));
_map_ing[(int) (1)].Put((Object)("Sincronizza"),(Object)(anywheresoftware.b4a.keywords.Common.True));
_map_ing[(int) (2)].Initialize();
_map_ing[(int) (2)].Put((Object)("NomeTabellaAggiuntiva"),(Object)("Tab_Ingredienti_Consumi"));
_map_ing[(int) (2)].Put((Object)("NomeCampoChiave"),(Object)("IDTab"));
_map_ing[(int) (2)].Put((Object)("Sincronizza"),(Object)(anywheresoftware.b4a.keywords.Common.True));
_map_ing[(int) (3)].Initialize();
_map_ing[(int) (3)].Put((Object)("NomeTabellaAggiuntiva"),(Object)("Tab_Ingredienti_Depositi"));
_map_ing[(int) (3)].Put((Object)("NomeCampoChiave"),(Object)("IDTab"));
_map_ing[(int) (3)].Put((Object)("Sincronizza"),(Object)(anywheresoftware.b4a.keywords.Common.True));
_map_ing[(int) (4)].Initialize();
_map_ing[(int) (4)].Put((Object)("NomeTabellaAggiuntiva"),(Object)("Tab_Ingredienti_Gestione"));
_map_ing[(int) (4)].Put((Object)("NomeCampoChiave"),(Object)("IDTab"));
_map_ing[(int) (4)].Put((Object)("Sincronizza"),(Object)(anywheresoftware.b4a.keywords.Common.True));
_map_ing[(int) (5)].Initialize();
_map_ing[(int) (5)].Put((Object)("NomeTabellaAggiuntiva"),(Object)("Tab_Ingredienti_Magazzino"));
_map_ing[(int) (5)].Put((Object)("NomeCampoChiave"),(Object)("IDTab"));
_map_ing[(int) (5)].Put((Object)("Sincronizza"),(Object)(anywheresoftware.b4a.keywords.Common.True));
_dasincronizzare = _updttabelle.IndexOf((Object)("Tab_Ingredienti".toLowerCase()))!=-1;
_sincronizza_tabella("Tab_Ingredienti",_map_ing,anywheresoftware.b4a.keywords.Common.False,"","","",_dasincronizzare);
anywheresoftware.b4a.keywords.Common.WaitFor("sincronizzatabella_completed", processBA, this, null);
this.state = 98;
return;
case 98:
this.state = 48;
if (true) break;

case 48:
this.state = 51;
// Local variation rows are uploaded only when Tab_Ingredienti, Tab_Categorie and
// Tab_SottoCategorie all pass the check.
if (mostCurrent._apiutils._tabellasincronizzata(processBA,"Tab_Ingredienti")==anywheresoftware.b4a.keywords.Common.True && mostCurrent._apiutils._tabellasincronizzata(processBA,"Tab_Categorie") && mostCurrent._apiutils._tabellasincronizzata(processBA,"Tab_SottoCategorie")) { 
this.state = 50;
}if (true) break;

case 50:
this.state = 51;
_mapchiavi = new anywheresoftware.b4a.objects.collections.Map();
_mapchiavi.Initialize();
// Campi_Chiave for the upload: the key column names, each with an empty value. InviaTabellaSingola
// puts this map into the payload unchanged.
_mapchiavi.Put((Object)("ID_TipoVariazione"),(Object)(""));
_mapchiavi.Put((Object)("ID_Ingrediente"),(Object)(""));
_mapjoind = new anywheresoftware.b4a.objects.collections.Map();
_mapjoind.Initialize();
// Join descriptor copied into the upload payload: company column IDAzienda, foreign key
// ID_TipoVariazione, joined table Tab_TipiVariazioni and its column ID.
_mapjoind.Put((Object)("NomeCampoCompany"),(Object)("IDAzienda"));
_mapjoind.Put((Object)("NomeCampoFK"),(Object)("ID_TipoVariazione"));
_mapjoind.Put((Object)("NomeTabJoin"),(Object)("Tab_TipiVariazioni"));
_mapjoind.Put((Object)("NomeCampoJoin"),(Object)("ID"));
// The third argument is the column matched against each pending Sinc_Tabella IDTab, so the rows
// sent are the Gestione_Variazioni rows whose ID_TipoVariazione equals a pending ID.
_inviatabellasingola("Gestione_Variazioni",_mapchiavi,"ID_TipoVariazione",_mapjoind);
// InviaTabellaSingola queues InviaTabellaSingola_completed on this service after it has gone
// through every pending entry, which resumes the tick at state 99.
anywheresoftware.b4a.keywords.Common.WaitFor("inviatabellasingola_completed", processBA, this, null);
this.state = 99;
return;
case 99:
this.state = 51;
if (true) break;

case 51:
this.state = 52;
_map_tpp = new anywheresoftware.b4a.objects.collections.Map[(int) (1)];
{
int d0 = _map_tpp.length;
for (int i0 = 0;i0 < d0;i0++) {
_map_tpp[i0] = new anywheresoftware.b4a.objects.collections.Map();
}
}
;
_map_tpp[(int) (0)].Initialize();
_map_tpp[(int) (0)].Put((Object)("NomeTabellaAggiuntiva"),(Object)("Tab_TipiPersonalizzazioni_Gestione"));
_map_tpp[(int) (0)].Put((Object)("NomeCampoChiave"),(Object)("IDTab"));
_map_tpp[(int) (0)].Put((Object)("Sincronizza"),(Object)(anywheresoftware.b4a.keywords.Common.True));
_dasincronizzare = _updttabelle.IndexOf((Object)("Tab_TipiPersonalizzazioni".toLowerCase()))!=-1;
_sincronizza_tabella("Tab_TipiPersonalizzazioni",_map_tpp,anywheresoftware.b4a.keywords.Common.False,"","","",_dasincronizzare);
anywheresoftware.b4a.keywords.Common.WaitFor("sincronizzatabella_completed", processBA, this, null);
this.state = 100;
return;
case 100:
this.state = 52;
if (true) break;

case 52:
this.state = 55;
if (mostCurrent._apiutils._tabellasincronizzata(processBA,"Tab_Ingredienti")==anywheresoftware.b4a.keywords.Common.True && mostCurrent._apiutils._tabellasincronizzata(processBA,"Tab_TipiPersonalizzazioni")) { 
this.state = 54;
}if (true) break;

case 54:
this.state = 55;
_map_per = new anywheresoftware.b4a.objects.collections.Map[(int) (2)];
{
int d0 = _map_per.length;
for (int i0 = 0;i0 < d0;i0++) {
_map_per[i0] = new anywheresoftware.b4a.objects.collections.Map();
}
}
;
_map_per[(int) (0)].Initialize();
_map_per[(int) (0)].Put((Object)("NomeTabellaAggiuntiva"),(Object)("Gestione_Personalizzazioni"));
_map_per[(int) (0)].Put((Object)("NomeCampoChiave"),(Object)("ID_Pers"));
_map_per[(int) (0)].Put((Object)("Sincronizza"),(Object)(anywheresoftware.b4a.keywords.Common.True));
_map_per[(int) (1)].Initialize();
_map_per[(int) (1)].Put((Object)("NomeTabellaAggiuntiva"),(Object)("Tab_TipiPersonalizzazioni_Gestione"));
_map_per[(int) (1)].Put((Object)("NomeCampoChiave"),(Object)("IDTab"));
_map_per[(int) (1)].Put((Object)("Sincronizza"),(Object)(anywheresoftware.b4a.keywords.Common.True));
_dasincronizzare = _updttabelle.IndexOf((Object)("Tab_PersProdotti".toLowerCase()))!=-1;
// Tab_PersProdotti: IDTipo is the FK column copied into its inserts, and its linked tables are
// Gestione_Personalizzazioni keyed by ID_Pers and Tab_TipiPersonalizzazioni_Gestione keyed by
// IDTab.
_sincronizza_tabella("Tab_PersProdotti",_map_per,anywheresoftware.b4a.keywords.Common.False,"","","IDTipo",_dasincronizzare);
anywheresoftware.b4a.keywords.Common.WaitFor("sincronizzatabella_completed", processBA, this, null);
this.state = 101;
return;
case 101:
this.state = 55;
if (true) break;

case 55:
this.state = 56;
// A zero-length array: Tab_Nazioni has no linked tables, so the linked-table loop in
// Sincronizza_Tabella gets bound -1 and is skipped; the initialising loop below runs zero times
// too.
_map_naz = new anywheresoftware.b4a.objects.collections.Map[(int) (0)];
{
int d0 = _map_naz.length;
for (int i0 = 0;i0 < d0;i0++) {
_map_naz[i0] = new anywheresoftware.b4a.objects.collections.Map();
}
}
;
_dasincronizzare = _updttabelle.IndexOf((Object)("Tab_Nazioni".toLowerCase()))!=-1;
_sincronizza_tabella("Tab_Nazioni",_map_naz,anywheresoftware.b4a.keywords.Common.False,"","","",_dasincronizzare);
anywheresoftware.b4a.keywords.Common.WaitFor("sincronizzatabella_completed", processBA, this, null);
this.state = 102;
return;
case 102:
this.state = 56;
_map_all = new anywheresoftware.b4a.objects.collections.Map[(int) (0)];
{
int d0 = _map_all.length;
for (int i0 = 0;i0 < d0;i0++) {
_map_all[i0] = new anywheresoftware.b4a.objects.collections.Map();
}
}
;
_dasincronizzare = _updttabelle.IndexOf((Object)("Tab_Allergeni".toLowerCase()))!=-1;
_sincronizza_tabella("Tab_Allergeni",_map_all,anywheresoftware.b4a.keywords.Common.False,"","","",_dasincronizzare);
anywheresoftware.b4a.keywords.Common.WaitFor("sincronizzatabella_completed", processBA, this, null);
this.state = 103;
return;
case 103:
this.state = 56;
if (true) break;

case 56:
this.state = 59;
// Tab_TipiFidelity is handled only when Tab_RepartiReg passes the check.
if (mostCurrent._apiutils._tabellasincronizzata(processBA,"Tab_RepartiReg")) { 
this.state = 58;
}if (true) break;

case 58:
this.state = 59;
_map_fid = new anywheresoftware.b4a.objects.collections.Map[(int) (2)];
{
int d0 = _map_fid.length;
for (int i0 = 0;i0 < d0;i0++) {
_map_fid[i0] = new anywheresoftware.b4a.objects.collections.Map();
}
}
;
_map_fid[(int) (0)].Initialize();
_map_fid[(int) (0)].Put((Object)("NomeTabellaAggiuntiva"),(Object)("Tab_TipiFidelity_Gestione"));
_map_fid[(int) (0)].Put((Object)("NomeCampoChiave"),(Object)("IDTab"));
_map_fid[(int) (0)].Put((Object)("Sincronizza"),(Object)(anywheresoftware.b4a.keywords.Common.True));
_map_fid[(int) (1)].Initialize();
_map_fid[(int) (1)].Put((Object)("NomeTabellaAggiuntiva"),(Object)("Tab_TipiFidelity_SogliePremi"));
_map_fid[(int) (1)].Put((Object)("NomeCampoChiave"),(Object)("IDTab"));
_map_fid[(int) (1)].Put((Object)("Sincronizza"),(Object)(anywheresoftware.b4a.keywords.Common.True));
_dasincronizzare = _updttabelle.IndexOf((Object)("Tab_TipiFidelity".toLowerCase()))!=-1;
_sincronizza_tabella("Tab_TipiFidelity",_map_fid,anywheresoftware.b4a.keywords.Common.False,"","","",_dasincronizzare);
anywheresoftware.b4a.keywords.Common.WaitFor("sincronizzatabella_completed", processBA, this, null);
this.state = 104;
return;
case 104:
this.state = 59;
if (true) break;

case 59:
this.state = 60;
_map_var = new anywheresoftware.b4a.objects.collections.Map[(int) (1)];
{
int d0 = _map_var.length;
for (int i0 = 0;i0 < d0;i0++) {
_map_var[i0] = new anywheresoftware.b4a.objects.collections.Map();
}
}
;
_map_var[(int) (0)].Initialize();
_map_var[(int) (0)].Put((Object)("NomeTabellaAggiuntiva"),(Object)("Tab_TipiMultiGusto_Gestione"));
_map_var[(int) (0)].Put((Object)("NomeCampoChiave"),(Object)("IDTab"));
_map_var[(int) (0)].Put((Object)("Sincronizza"),(Object)(anywheresoftware.b4a.keywords.Common.True));
_dasincronizzare = _updttabelle.IndexOf((Object)("Tab_TipiMultiGusto".toLowerCase()))!=-1;
// Tab_TipiMultiGusto has the jolly table Tab_TipiMultiGusto_Prodotti, keyed by IDTab.
_sincronizza_tabella("Tab_TipiMultiGusto",_map_var,anywheresoftware.b4a.keywords.Common.False,"Tab_TipiMultiGusto_Prodotti","IDTab","",_dasincronizzare);
anywheresoftware.b4a.keywords.Common.WaitFor("sincronizzatabella_completed", processBA, this, null);
this.state = 105;
return;
case 105:
this.state = 60;
if (true) break;

case 60:
this.state = 63;
if (mostCurrent._apiutils._anagrafichenuoveinviate(processBA)) { 
this.state = 62;
}if (true) break;

case 62:
this.state = 63;
_map_pag = new anywheresoftware.b4a.objects.collections.Map[(int) (2)];
{
int d0 = _map_pag.length;
for (int i0 = 0;i0 < d0;i0++) {
_map_pag[i0] = new anywheresoftware.b4a.objects.collections.Map();
}
}
;
_map_pag[(int) (0)].Initialize();
_map_pag[(int) (0)].Put((Object)("NomeTabellaAggiuntiva"),(Object)("Tab_TipiPagamento_Gestione"));
_map_pag[(int) (0)].Put((Object)("NomeCampoChiave"),(Object)("IDTab"));
_map_pag[(int) (0)].Put((Object)("Sincronizza"),(Object)(anywheresoftware.b4a.keywords.Common.True));
_map_pag[(int) (1)].Initialize();
_map_pag[(int) (1)].Put((Object)("NomeTabellaAggiuntiva"),(Object)("Tab_TipiPagamento_Rate"));
_map_pag[(int) (1)].Put((Object)("NomeCampoChiave"),(Object)("IDTab"));
_map_pag[(int) (1)].Put((Object)("Sincronizza"),(Object)(anywheresoftware.b4a.keywords.Common.True));
_dasincronizzare = _updttabelle.IndexOf((Object)("Tab_TipiPagamento".toLowerCase()))!=-1;
_sincronizza_tabella("Tab_TipiPagamento",_map_pag,anywheresoftware.b4a.keywords.Common.False,"","","",_dasincronizzare);
anywheresoftware.b4a.keywords.Common.WaitFor("sincronizzatabella_completed", processBA, this, null);
this.state = 106;
return;
case 106:
this.state = 63;
if (true) break;

case 63:
this.state = 66;
// The price list is imported only when Tab_Ingredienti, Tab_Categorie, Tab_SottoCategorie,
// Tab_Stampanti, Tab_IVA, Tab_TipiMultiGusto and Tab_UnitaMisura pass
// apiutils._tabellasincronizzata and apiutils._anagrafichenuoveinviate is true.
if ((mostCurrent._apiutils._tabellasincronizzata(processBA,"Tab_Ingredienti")==anywheresoftware.b4a.keywords.Common.True && mostCurrent._apiutils._tabellasincronizzata(processBA,"Tab_Categorie") && mostCurrent._apiutils._tabellasincronizzata(processBA,"Tab_SottoCategorie") && mostCurrent._apiutils._tabellasincronizzata(processBA,"Tab_Stampanti") && mostCurrent._apiutils._tabellasincronizzata(processBA,"Tab_IVA") && mostCurrent._apiutils._tabellasincronizzata(processBA,"Tab_TipiMultiGusto")) && (mostCurrent._apiutils._tabellasincronizzata(processBA,"Tab_UnitaMisura") && mostCurrent._apiutils._anagrafichenuoveinviate(processBA))) { 
this.state = 65;
}if (true) break;

case 65:
this.state = 66;
// _updtlistino decides whether Sincronizza_Listino imports; with false it only raises
// SincronizzaListino_completed, which wakes the Wait For below.
_sincronizza_listino(_updtlistino);
anywheresoftware.b4a.keywords.Common.WaitFor("sincronizzalistino_completed", processBA, this, null);
this.state = 107;
return;
case 107:
this.state = 66;
if (true) break;

case 66:
this.state = 69;
if (mostCurrent._apiutils._tabellasincronizzata(processBA,"Tab_RepartiReg")) { 
this.state = 68;
}if (true) break;

case 68:
this.state = 69;
_map_rep = new anywheresoftware.b4a.objects.collections.Map[(int) (2)];
{
int d0 = _map_rep.length;
for (int i0 = 0;i0 < d0;i0++) {
_map_rep[i0] = new anywheresoftware.b4a.objects.collections.Map();
}
}
;
_map_rep[(int) (0)].Initialize();
_map_rep[(int) (0)].Put((Object)("NomeTabellaAggiuntiva"),(Object)("Tab_SpeseTrasporto_Gestione"));
_map_rep[(int) (0)].Put((Object)("NomeCampoChiave"),(Object)("IDTab"));
_map_rep[(int) (0)].Put((Object)("Sincronizza"),(Object)(anywheresoftware.b4a.keywords.Common.True));
_map_rep[(int) (1)].Initialize();
_map_rep[(int) (1)].Put((Object)("NomeTabellaAggiuntiva"),(Object)("Tab_SpeseTrasporto_Soglie"));
_map_rep[(int) (1)].Put((Object)("NomeCampoChiave"),(Object)("IDTab"));
_map_rep[(int) (1)].Put((Object)("Sincronizza"),(Object)(anywheresoftware.b4a.keywords.Common.True));
_dasincronizzare = _updttabelle.IndexOf((Object)("Tab_SpeseTrasporto".toLowerCase()))!=-1;
_sincronizza_tabella("Tab_SpeseTrasporto",_map_rep,anywheresoftware.b4a.keywords.Common.False,"","","",_dasincronizzare);
anywheresoftware.b4a.keywords.Common.WaitFor("sincronizzatabella_completed", processBA, this, null);
this.state = 108;
return;
case 108:
this.state = 69;
if (true) break;

case 69:
this.state = 72;
// Tab_TipiMultiGusto_Prodotti rows are uploaded only when apiutils._listinosincronizzato is true.
if (mostCurrent._apiutils._listinosincronizzato(processBA)) { 
this.state = 71;
}if (true) break;

case 71:
this.state = 72;
_mapchiavi = new anywheresoftware.b4a.objects.collections.Map();
_mapchiavi.Initialize();
// Key columns of Tab_TipiMultiGusto_Prodotti sent as Campi_Chiave: IDTab, Riga and IDProdotto; the
// local rows are selected by IDTab.
_mapchiavi.Put((Object)("IDTab"),(Object)(""));
_mapchiavi.Put((Object)("Riga"),(Object)(""));
_mapchiavi.Put((Object)("IDProdotto"),(Object)(""));
_mapjoind = new anywheresoftware.b4a.objects.collections.Map();
_mapjoind.Initialize();
_mapjoind.Put((Object)("NomeCampoCompany"),(Object)("IDAzienda"));
_mapjoind.Put((Object)("NomeCampoFK"),(Object)("IDTab"));
_mapjoind.Put((Object)("NomeTabJoin"),(Object)("Tab_TipiMultiGusto"));
_mapjoind.Put((Object)("NomeCampoJoin"),(Object)("ID"));
_inviatabellasingola("Tab_TipiMultiGusto_Prodotti",_mapchiavi,"IDTab",_mapjoind);
anywheresoftware.b4a.keywords.Common.WaitFor("inviatabellasingola_completed", processBA, this, null);
this.state = 109;
return;
case 109:
this.state = 72;
if (true) break;

case 72:
this.state = 75;
if (mostCurrent._apiutils._tabellasincronizzata(processBA,"Tab_IVA")==anywheresoftware.b4a.keywords.Common.True) { 
this.state = 74;
}if (true) break;

case 74:
this.state = 75;
_mapchiavi = new anywheresoftware.b4a.objects.collections.Map();
_mapchiavi.Initialize();
// Flag_Azienda is sent with IDAzienda as key and selection column and with every join entry empty,
// so its pending entries are matched on IDAzienda.
_mapchiavi.Put((Object)("IDAzienda"),(Object)(""));
_mapjoind = new anywheresoftware.b4a.objects.collections.Map();
_mapjoind.Initialize();
_mapjoind.Put((Object)("NomeCampoCompany"),(Object)(""));
_mapjoind.Put((Object)("NomeCampoFK"),(Object)(""));
_mapjoind.Put((Object)("NomeTabJoin"),(Object)(""));
_mapjoind.Put((Object)("NomeCampoJoin"),(Object)(""));
_inviatabellasingola("Flag_Azienda",_mapchiavi,"IDAzienda",_mapjoind);
anywheresoftware.b4a.keywords.Common.WaitFor("inviatabellasingola_completed", processBA, this, null);
this.state = 110;
return;
case 110:
this.state = 75;
if (true) break;

case 75:
this.state = 76;
_mapjoind = new anywheresoftware.b4a.objects.collections.Map();
_mapjoind.Initialize();
_mapjoind.Put((Object)("NomeCampoCompany"),(Object)(""));
_mapjoind.Put((Object)("NomeCampoFK"),(Object)(""));
_mapjoind.Put((Object)("NomeTabJoin"),(Object)(""));
_mapjoind.Put((Object)("NomeCampoJoin"),(Object)(""));
// Fis_Azienda is uploaded with an empty join descriptor and selected by IDAzienda, like
// Flag_Azienda; this step runs whatever the Tab_IVA check gave.
_inviatabellasingola("Fis_Azienda",_mapchiavi,"IDAzienda",_mapjoind);
anywheresoftware.b4a.keywords.Common.WaitFor("inviatabellasingola_completed", processBA, this, null);
this.state = 111;
return;
case 111:
this.state = 76;
// Users come last; _updtutenti decides whether Sincronizza_Utenti imports or only raises
// Sincronizza_Utenti_completed.
_sincronizza_utenti(_updtutenti);
anywheresoftware.b4a.keywords.Common.WaitFor("sincronizza_utenti_completed", processBA, this, null);
this.state = 112;
return;
case 112:
this.state = 76;
if (true) break;

case 76:
this.state = 79;
if (mostCurrent._main._servizio2) { 
this.state = 78;
}if (true) break;

case 78:
this.state = 79;
if (true) break;

case 79:
this.state = 82;
if (true) break;

case 81:
//catch
this.state = 82;
this.catchState = 0;
// The message of the last exception is logged in red; the tick then passes through state 82 to 83,
// where catchState is back at 0.
anywheresoftware.b4a.keywords.Common.LogImpl("420447754",anywheresoftware.b4a.keywords.Common.LastException(processBA).getMessage(),anywheresoftware.b4a.keywords.Common.Colors.Red);
 if (true) break;

case 82:
this.state = 83;
this.catchState = 0;
 if (true) break;

case 83:
this.state = -1;
// Reached on every path that neither returns early nor rethrows, including a closed database and a
// logged exception, so the five-minute cycle carries on.
_timersync_lv2.setEnabled(anywheresoftware.b4a.keywords.Common.True);
if (true) break;

            }
        }
      } catch (Exception e) {
        if (this.catchState == 0) {
            throw e;
        }
        // The exception is stored for LastException, which state 81 reads, and the loop re-enters
        // the switch at the handler state.
        this.state = this.catchState;
        processBA.setLastException(e);
      }
    }
}
}

public static void  _timersync_acc_tick() throws Exception{
// Tick event of _timersync_acc, every 30 seconds; a fresh state machine is built for each tick,
// with a null parent.
ResumableSub_TimerSync_Acc_Tick rsub = new ResumableSub_TimerSync_Acc_Tick(null);
rsub.resume(processBA, null);
}
    /**
     * Tick of the 30-second timer: with an open database and the self-order settings in place it
     * runs the automatic acceptance of cloud orders and waits for it to finish before switching
     * the timer back on.
     */
    public static class ResumableSub_TimerSync_Acc_Tick extends BA.ResumableSub {
		public ResumableSub_TimerSync_Acc_Tick(syncservice parent) {
			this.parent = parent;
		}
		syncservice parent;
		
        @Override
		public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
		try {
			switch (state) {
				case -1:
					return;

				case 0:
					this.state = 1;
					syncservice._timersync_acc.setEnabled(false);
					break;

				case 1:
					// the sync only runs with an open database
					this.state = 14;
					if (mostCurrent._main._ssql.IsInitialized()) {
						this.state = 3;
					}
					break;

				case 3:
					this.state = 4;
					break;

				case 4:
					// try
					this.state = 13;
					// Exceptions from here to state 13 go to state 12, which logs LastException
					// and then reaches state 14, so the timer is switched back on after a failure
					// too.
					this.catchState = 12;
					this.state = 6;
					break;

				case 6:
					this.state = 7;
					this.catchState = 12;
					break;

				case 7:
					this.state = 10;
					if (mostCurrent._main._mod_tablet.equals("I") && mostCurrent._main._modselforder
							&& mostCurrent._main._modselfterzi) {
						this.state = 9;
					}
					break;

				case 9:
					this.state = 10;
					// AccettazioneOrdiniAutomatica queues its completion on this service with
					// CallSubDelayed, which wakes this Wait For; the tick resumes at state 15.
					syncservice._accettazioneordiniautomatica();
					Common.WaitFor("accettazioneordiniautomatica_completed", syncservice.processBA, this, null);
					this.state = 15;
					return;

				case 10:
					this.state = 13;
					break;

				case 12:
					// catch
					this.state = 13;
					this.catchState = 0;
					Common.LogImpl("420316170", BA.ObjectToString(Common.LastException(syncservice.processBA)), 0);
					break;

				case 13:
					this.state = 14;
					this.catchState = 0;
					break;

				case 14:
					this.state = -1;
					syncservice._timersync_acc.setEnabled(true);
					break;

				// Resumption point after the acceptance run; it rejoins the normal path at state
				// 10, which leads through 13 to 14.
				case 15:
					this.state = 10;
					break;

				default:
					break;
            }
        } 
       catch (Exception e) {
			// Same exception routing as the other tick subs: with catchState 0 the exception
			// leaves resume, otherwise it is stored and the switch resumes at the handler.
			if (this.catchState == 0)
				throw e;

			state = catchState;
			syncservice.processBA.setLastException(e);
		}
		}
		}

}

public static void  _timersync_lv1_tick() throws Exception{
// Tick event of _timersync_lv1, every minute; creates a fresh state machine each time, with a null
// parent.
ResumableSub_TimerSync_Lv1_Tick rsub = new ResumableSub_TimerSync_Lv1_Tick(null);
rsub.resume(processBA, null);
}
    /**
     * Tick of the one-minute timer: sends the queued operator logs, then, when sales upload is
     * enabled, each unsent sale one at a time with a short pause between sends.
     */
    public static class ResumableSub_TimerSync_Lv1_Tick extends BA.ResumableSub {
		public ResumableSub_TimerSync_Lv1_Tick(syncservice parent) {
			this.parent = parent;
		}
		syncservice parent;
		int limit9;
		int step9;
		/**
		 * Cursor over the unsent sales, kept open across the waits of the send loop and closed in
		 * state 19 once every row has been handled.
		 */
		SQL.CursorWrapper _tcursor = null;
		int _i = 0;
		long _numdoc = 0L;
		boolean _success = false;

        @Override
		public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
		try {
			switch (state) {
				case -1:
					return;

				case 0:
					this.state = 1;
					syncservice._timersync_lv1.setEnabled(false);
					break;

				case 1:
					// the sync only runs with an open database
					this.state = 24;
					if (mostCurrent._main._ssql.IsInitialized()) {
						this.state = 3;
					}
					break;

				case 3:
					this.state = 4;
					break;

				case 4:
					// try
					this.state = 23;
					this.catchState = 22;
					this.state = 6;
					break;

				case 6:
					this.state = 7;
					this.catchState = 22;
					// Operator logs are sent first and awaited before any sale, so within one tick
					// the two uploads never run side by side.
					syncservice._invialogoperatori();
					Common.WaitFor("invialogoperatori_completed", syncservice.processBA, this, null);
					this.state = 25;
					return;

				case 25:
					this.state = 7;
					break;

				case 7:
					this.state = 20;
					// Sales are uploaded only with _servizio2 on and tablet mode I; otherwise the
					// tick ends after the operator logs.
					if (mostCurrent._main._servizio2 && mostCurrent._main._mod_tablet.equals("I")) {
						this.state = 9;
					}
					break;

				case 9:
					// sales not yet sent
					this.state = 10;
					_tcursor = new SQL.CursorWrapper();
					_tcursor = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(),
							mostCurrent._main._ssql.ExecQuery("SELECT * FROM Vendite_Testa WHERE Inviata = '0' "));
					break;

				case 10:
					// for i = 0 to RowCount - 1
					this.state = 19;
					step9 = 1;
					// One upload per unsent row; an empty result gives bound -1 and no sends.
					limit9 = _tcursor.getRowCount() - 1;
					_i = 0;
					this.state = 26;
					break;

				case 12:
					this.state = 13;
					_tcursor.setPosition(_i);
					_numdoc = 0L;
					_numdoc = _tcursor.GetLong("NumDoc");
					// This service is the callback, so InviaVendita_completed resumes this loop at
					// state 28. InviaVendita sets Inviata to '1' on success, so a failed sale
					// stays in the next tick's query and is tried again.
					syncservice._inviavendita(syncservice.getObject(), _numdoc);
					Common.WaitFor("inviavendita_completed", syncservice.processBA, this, null);
					this.state = 28;
					return;

				case 28:
					this.state = 13;
					// _success is the Boolean passed with InviaVendita_completed; the loop goes on
					// to the pause whatever its value.
					_success = (Boolean) result[0];
					Common.LogImpl("420381794", "", 0);
					break;

				case 13:
					// pause between sends, longer when many are pending
					this.state = 18;
					// Worked case: with 10 unsent sales each send is followed by a 100 ms pause;
					// with 30 or more, each is followed by 200 ms, so 40 sales add 8 seconds of
					// pauses.
					if (_tcursor.getRowCount() < 30) {
						this.state = 15;
					} else {
						this.state = 17;
					}
					break;

				case 15:
					this.state = 18;
					// Sleep suspends the sub and resumes it at state 29 after the pause, letting
					// other queued events run between sends.
					Common.Sleep(syncservice.processBA, this, 100);
					this.state = 29;
					return;

				case 29:
					this.state = 18;
					break;

				case 17:
					this.state = 18;
					Common.Sleep(syncservice.processBA, this, 200);
					this.state = 30;
					return;

				case 30:
					this.state = 18;
					break;

				case 18:
					this.state = 27;
					break;

				case 19:
					this.state = 20;
					// Closed only after the loop, since every iteration moves the same cursor to
					// its row before reading NumDoc.
					_tcursor.Close();
					break;

				case 20:
					this.state = 23;
					break;

				case 22:
					// catch
					this.state = 23;
					this.catchState = 0;
					// Logs the message in red; the tick still reaches state 24 and switches its
					// timer back on.
					Common.LogImpl("420381812", Common.LastException(syncservice.processBA).getMessage(), Colors.Red);
					break;

				case 23:
					this.state = 24;
					this.catchState = 0;
					break;

				case 24:
					this.state = -1;
					syncservice._timersync_lv1.setEnabled(true);
					break;

				case 26:
					this.state = 19;
					if ((step9 > 0 && _i <= limit9) || (step9 < 0 && _i >= limit9)) this.state = 12;
					break;

				case 27:
					this.state = 26;
					_i = _i + 0 + step9;
					break;

				default:
					break;
            }
        } 
       catch (Exception e) {
			if (this.catchState == 0)
				throw e;

			state = catchState;
			syncservice.processBA.setLastException(e);
		}
		}
		}

}

public static void  _sincronizza_utenti(boolean _daimportare) throws Exception{
// Entry point. The state machine runs at once up to its first Wait For, so when _daimportare is
// false the completion event has already been queued, but not yet delivered, when this returns.
ResumableSub_Sincronizza_Utenti rsub = new ResumableSub_Sincronizza_Utenti(null,_daimportare);
rsub.resume(processBA, null);
}
// Resumable state machine that downloads the users of this device, stores them locally
// and then confirms each imported user back to the server.
public static class ResumableSub_Sincronizza_Utenti extends BA.ResumableSub {
public ResumableSub_Sincronizza_Utenti(syncservice parent,boolean _daimportare) {
this.parent = parent;
this._daimportare = _daimportare;
}
syncservice parent;
/**
 * When false the sub skips everything and only queues Sincronizza_Utenti_completed.
 */
boolean _daimportare;
SQL.CursorWrapper _scursor = null;
String _qry = "";
/**
 * IDs of the users written locally; each is confirmed to the server with its own PUT after the
 * download job is released.
 */
List _listok = null;
httpjob _get = null;
long _idutente = 0L;
String _pinutente = "";
SQL.CursorWrapper _ccursor = null;
licenceform _getlm = null;
String _sjson = "";
JSONParser _json_p = null;
Map _mapnew = null;
String _nonqry = "";
List _dlstdati = null;
int _i = 0;
Map _mapele = null;
SQL.CursorWrapper _pcursor = null;
List _listdel = null;
List _dlstimmg = null;
List _dlstingr = null;
String _tabellaconferm = "";
httpjob _put = null;
int step40;
int limit40;
int step60;
int limit60;
int step73;
int limit73;
int step85;
int limit85;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_scursor = new SQL.CursorWrapper();
_qry = "";
if (true) break;

case 1:
this.state = 50;
if (_daimportare) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
_listok = new List();
_listok.Initialize();
// Request the users of this company for this device
_get = new httpjob();
_get._initialize(processBA,"",syncservice.getObject());
// Users of the company for this device, for example _webpath + /Utenti/5?IDDisp=7, with a
// five-second timeout.
_get._download(_webpath+"/Utenti/"+main._company_id+"?IDDisp="+BA.NumberToString(main._disp_seriale_id));
_get._getrequest().setTimeout(5000);
_qry = "";
_idutente = 0L;
_pinutente = "";
_ccursor = new SQL.CursorWrapper();
_qry = "SELECT "+"\tArchivio_Utenti.ID As ID,"+"Archivio_Utenti.PIN As PIN FROM   "+"\tArchivio_Utenti  WHERE  "+"\tArchivio_Utenti.IDAzienda = "+main._company_id;
_ccursor = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(), main._ssql.ExecQuery(_qry));
if (true) break;

case 4:
this.state = 7;
if (_ccursor.getRowCount()>0) { 
this.state = 6;
}if (true) break;

case 6:
this.state = 7;
_ccursor.setPosition(0);
_idutente = _ccursor.GetLong("ID");
_pinutente = BA.NumberToString(_ccursor.GetLong("PIN"));
 if (true) break;

case 7:
this.state = 8;
_ccursor.Close();
// Authentication headers for the request
_get._getrequest().SetHeader("User",BA.NumberToString(_idutente));
_get._getrequest().SetHeader("PIN",_pinutente);
_get._getrequest().SetHeader("SerialID",BA.NumberToString(main._disp_seriale_id));
_get._getrequest().SetHeader("Company",main._company_id);
_getlm = new licenceform();
_getlm._initialize(processBA,syncservice.getObject(),(ActivityWrapper) AbsObjectWrapper.ConvertToWrapper(new ActivityWrapper(), (BALayout) Common.Null),BA.ObjectToString(_getlm));
_get._getrequest().SetHeader("LicenseCode",_getlm._readlocallicence().replace(" ",""));
_get._getrequest().SetHeader("SerialNr",_getlm._leggiserialnumber());
// Resumes at state 51 with the finished job in result[0].
Common.WaitFor("jobdone", processBA, this, _get);
this.state = 51;
return;
case 51:
this.state = 8;
_get = (httpjob) result[0];
if (true) break;

case 8:
this.state = 37;
// A failed request skips to state 37: the job is released and, with _listok still empty, no
// confirmation is sent before the completion event.
if (_get._success) { 
this.state = 10;
}if (true) break;

case 10:
this.state = 11;
_sjson = _get._getstring();
_json_p = new JSONParser();
_mapnew = new Map();
_nonqry = "";
_json_p.Initialize(_sjson);
_mapnew = _json_p.NextObject();
_dlstdati = new List();
// The Archivio_Utenti key holds the user list; images and permissions come under their own keys
// further down.
_dlstdati = (List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List)(_mapnew.Get("Archivio_Utenti")));
if (true) break;

case 11:
this.state = 20;
step40 = 1;
limit40 = _dlstdati.getSize()-1;
_i = 0;
this.state = 52;
if (true) break;

case 52:
this.state = 20;
if ((step40 > 0 && _i <= limit40) || (step40 < 0 && _i >= limit40)) this.state = 13;
if (true) break;

case 53:
this.state = 52;
_i = _i + 0 + step40;
if (true) break;

case 13:
this.state = 14;
_mapele = new Map();
_mapele = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(_dlstdati.Get(_i)));
// Each user is replaced by ID. In the insert, eleven values are bound to the ? marks in the order
// of the array below, while text and flag columns are inlined through _field_getstring and
// _field_getboolean.
main._ssql.ExecNonQuery2("DELETE FROM Archivio_Utenti WHERE ID = ?",Common.ArrayToList(new Object[]{_mapele.Get("ID")}));
_nonqry = "INSERT INTO Archivio_Utenti (ID,IDAzienda,Codice,Alias,Nome,Cognome,Descrizione,Password,TipoUtente,IDLinguaDefault,IDMenu,Dir_Server,Dir_Locale,PIN,InterfacciaWeb,Layout_OrdiniMobile,DimPulsantiWeb,NrOperatoreMF,IDCassa,ScontrinoDaWeb,TestoProdottiWeb,TestoProdottiCassa,MostraTuttiWeb,SelezioneObblSottoCat,MostraPreferitiWeb,AbilitaModificaRigaInv,AbilitaModPesoRigaInvWebApp,MostraAlfabetoProdWebApp,RighePulsantiLiberi,DimPulsantiLiberi,TempoLimiteOperazione,FormAvvio, Fattorino, DallasKey) VALUES  (";
_nonqry = _nonqry+"?,?,"+_field_getstring(_mapele.Get("Codice"))+","+_field_getstring(_mapele.Get("Alias"))+","+_field_getstring(_mapele.Get("Nome"))+","+_field_getstring(_mapele.Get("Cognome"))+","+_field_getstring(_mapele.Get("Descrizione"))+","+_field_getstring(_mapele.Get("Password"))+",?,?,?,"+_field_getstring(_mapele.Get("Dir_Server"))+","+_field_getstring(_mapele.Get("Dir_Locale"));
_nonqry = _nonqry+","+_field_getstring(_mapele.Get("PIN"))+","+_field_getstring(_mapele.Get("InterfacciaWeb"))+","+_field_getstring(_mapele.Get("Layout_OrdiniMobile"))+","+_field_getstring(_mapele.Get("DimPulsantiWeb"))+",?,?,"+_field_getboolean(_mapele.Get("ScontrinoDaWeb"))+","+_field_getstring(_mapele.Get("TestoProdottiWeb"));
_nonqry = _nonqry+","+_field_getstring(_mapele.Get("TestoProdottiCassa"))+","+_field_getboolean(_mapele.Get("MostraTuttiWeb"))+","+_field_getboolean(_mapele.Get("SelezioneObblSottoCat"))+","+_field_getboolean(_mapele.Get("MostraPreferitiWeb"))+","+_field_getboolean(_mapele.Get("AbilitaModificaRigaInv"))+","+_field_getboolean(_mapele.Get("AbilitaModPesoRigaInvWebApp"))+","+_field_getboolean(_mapele.Get("MostraAlfabetoProdWebApp"));
// DallasKey is passed as a query parameter
_nonqry = _nonqry+",?,?,?,"+_field_getstring(_mapele.Get("FormAvvio"))+","+_field_getboolean(_mapele.Get("Fattorino"))+","+"?)";
// DallasKey is bound as text through BA.ObjectToString, so a missing key is stored as the text
// null rather than as NULL.
main._ssql.ExecNonQuery2(_nonqry,Common.ArrayToList(new Object[]{_mapele.Get("ID"),_mapele.Get("IDAzienda"),_mapele.Get("TipoUtente"),_mapele.Get("IDLinguaDefault"),_mapele.Get("IDMenu"),_mapele.Get("NrOperatoreMF"),_mapele.Get("IDCassa"),_mapele.Get("RighePulsantiLiberi"),_mapele.Get("DimPulsantiLiberi"),_mapele.Get("TempoLimiteOperazione"),BA.ObjectToString(_mapele.Get("DallasKey"))}));
_pcursor = new SQL.CursorWrapper();
// Tab_Parametri keeps one ASPXPO row per user, with the user ID in Riga and the PIN in
// Descrizione: it is inserted when missing (state 16) and updated otherwise (state 18).
_pcursor = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(), main._ssql.ExecQuery2("SELECT * FROM Tab_Parametri WHERE ini = 'ASPXPO' AND Riga = ?",new String[]{BA.ObjectToString(_mapele.Get("ID"))}));
if (true) break;

case 14:
this.state = 19;
if (_pcursor.getRowCount()==0) { 
this.state = 16;
}else {
this.state = 18;
}if (true) break;

case 16:
this.state = 19;
main._ssql.ExecNonQuery2("INSERT INTO Tab_Parametri (ini, Riga, Descrizione, IDAzienda) VALUES ('ASPXPO',?,"+_field_getstring(_mapele.Get("PIN"))+","+main._company_id+") ",Common.ArrayToList(new Object[]{_mapele.Get("ID")}));
 if (true) break;

case 18:
this.state = 19;
main._ssql.ExecNonQuery2("UPDATE Tab_Parametri SET Descrizione = "+_field_getstring(_mapele.Get("PIN"))+" WHERE ini = 'ASPXPO' AND Riga = ?",Common.ArrayToList(new Object[]{_mapele.Get("ID")}));
 if (true) break;

case 19:
this.state = 53;
_pcursor.Close();
// Added only after the insert and the Tab_Parametri write have run, so only stored users are
// confirmed.
_listok.Add(_mapele.Get("ID"));
 if (true) break;

case 20:
this.state = 21;
_listdel = new List();
_listdel.Initialize();
_dlstimmg = new List();
// Images are replaced per IDTab: _listdel remembers which IDTab values were already cleared in
// this run, so several images of one user do not delete each other.
_dlstimmg = (List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List)(_mapnew.Get("Archivio_Utenti_Immagini")));
if (true) break;

case 21:
this.state = 28;
step60 = 1;
limit60 = _dlstimmg.getSize()-1;
_i = 0;
this.state = 54;
if (true) break;

case 54:
this.state = 28;
if ((step60 > 0 && _i <= limit60) || (step60 < 0 && _i >= limit60)) this.state = 23;
if (true) break;

case 55:
this.state = 54;
_i = _i + 0 + step60;
if (true) break;

case 23:
this.state = 24;
_mapele = new Map();
_mapele = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(_dlstimmg.Get(_i)));
 if (true) break;

case 24:
this.state = 27;
// Delete the old images of each IDTab only once
if (_listdel.IndexOf(_mapele.Get("IDTab"))==-1) { 
this.state = 26;
}if (true) break;

case 26:
this.state = 27;
main._ssql.ExecNonQuery2("DELETE FROM Archivio_Utenti_Immagini WHERE IDTab = ?",Common.ArrayToList(new Object[]{_mapele.Get("IDTab")}));
_listdel.Add(_mapele.Get("IDTab"));
 if (true) break;

case 27:
this.state = 55;
// Text columns are inlined through _field_getstring; ID, IDTab and Riga are bound as parameters.
_nonqry = "INSERT INTO Archivio_Utenti_Immagini (ID, IDTab, Riga, Descrizione, Percorso) VALUES (?,?,?,"+_field_getstring(_mapele.Get("Descrizione"))+","+_field_getstring(_mapele.Get("Percorso"))+")";
main._ssql.ExecNonQuery2(_nonqry,Common.ArrayToList(new Object[]{_mapele.Get("ID"),_mapele.Get("IDTab"),_mapele.Get("Riga")}));
 if (true) break;

case 28:
this.state = 29;
_dlstingr = new List();
_dlstingr = (List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List)(_mapnew.Get("Gestione_Abil_Utenti")));
// Cleared so that an IDTab already cleared for images still gets its permissions deleted once.
_listdel.Clear();
if (true) break;

case 29:
this.state = 36;
step73 = 1;
limit73 = _dlstingr.getSize()-1;
_i = 0;
this.state = 56;
if (true) break;

case 56:
this.state = 36;
if ((step73 > 0 && _i <= limit73) || (step73 < 0 && _i >= limit73)) this.state = 31;
if (true) break;

case 57:
this.state = 56;
_i = _i + 0 + step73;
if (true) break;

case 31:
this.state = 32;
_mapele = new Map();
_mapele = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(_dlstingr.Get(_i)));
 if (true) break;

case 32:
this.state = 35;
// Delete the old permissions of each IDTab only once
if (_listdel.IndexOf(_mapele.Get("IDTab"))==-1) { 
this.state = 34;
}if (true) break;

case 34:
this.state = 35;
main._ssql.ExecNonQuery2("DELETE FROM Gestione_Abil_Utenti WHERE IDTab = ?",Common.ArrayToList(new Object[]{_mapele.Get("IDTab")}));
_listdel.Add(_mapele.Get("IDTab"));
 if (true) break;

case 35:
this.state = 57;
_nonqry = "INSERT INTO Gestione_Abil_Utenti (ID, IDAzienda, IDTab, Operazione, Abilitato) VALUES (?,?,?,"+_field_getstring(_mapele.Get("Operazione"))+","+_field_getboolean(_mapele.Get("Abilitato"))+")";
main._ssql.ExecNonQuery2(_nonqry,Common.ArrayToList(new Object[]{_mapele.Get("ID"),_mapele.Get("IDAzienda"),_mapele.Get("IDTab")}));
 if (true) break;

case 36:
this.state = 37;
 if (true) break;

case 37:
this.state = 38;
// Released before the confirmations; the response map has already been fully read.
_get._release();
 if (true) break;

case 38:
this.state = 49;
step85 = 1;
limit85 = _listok.getSize()-1;
_i = 0;
this.state = 58;
if (true) break;

case 58:
this.state = 49;
if ((step85 > 0 && _i <= limit85) || (step85 < 0 && _i >= limit85)) this.state = 40;
if (true) break;

case 59:
this.state = 58;
_i = _i + 0 + step85;
if (true) break;

case 40:
this.state = 41;
// Confirm the imported user to the server
_tabellaconferm = "";
// Worked body for company 5, device 7 and user 12: { "IDAzienda": 5, "IDDisp": 7, "IDUtente": 12
// }.
_tabellaconferm = "{ "+"\"IDAzienda\": "+main._company_id+", \"IDDisp\": "+BA.NumberToString(main._disp_seriale_id)+", "+"\"IDUtente\": "+BA.ObjectToString(_listok.Get(_i))+" "+"}";
_put = new httpjob();
_put._initialize(processBA,"Put",syncservice.getObject());
// _download sets up the request, then InitializePut2 turns it into a PUT to the same URL carrying
// the UTF-8 JSON bytes; the timeout, headers and content type are set after that.
_put._download(_webpath+"/Utenti/");
_put._getrequest().InitializePut2(_webpath+"/Utenti/",_tabellaconferm.getBytes("UTF8"));
_put._getrequest().setTimeout(5000);
_qry = "";
_idutente = 0L;
_pinutente = "";
_ccursor = new SQL.CursorWrapper();
// Credentials are read again for every confirmation rather than reused from the download.
_qry = "SELECT "+"\tArchivio_Utenti.ID As ID,"+"Archivio_Utenti.PIN As PIN FROM   "+"\tArchivio_Utenti  WHERE  "+"\tArchivio_Utenti.IDAzienda = "+main._company_id;
_ccursor = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(), main._ssql.ExecQuery(_qry));
if (true) break;

case 41:
this.state = 44;
if (_ccursor.getRowCount()>0) { 
this.state = 43;
}if (true) break;

case 43:
this.state = 44;
_ccursor.setPosition(0);
_idutente = _ccursor.GetLong("ID");
_pinutente = BA.NumberToString(_ccursor.GetLong("PIN"));
 if (true) break;

case 44:
this.state = 45;
_ccursor.Close();
_put._getrequest().SetHeader("User",BA.NumberToString(_idutente));
_put._getrequest().SetHeader("PIN",_pinutente);
_put._getrequest().SetContentType("application/json");
Common.WaitFor("jobdone", processBA, this, _put);
this.state = 60;
return;
case 60:
this.state = 45;
_put = (httpjob) result[0];
if (true) break;

case 45:
this.state = 48;
// Only a successful confirmation is logged; on failure the loop moves on to the next user, which
// is not retried in this run.
if (_put._success) { 
this.state = 47;
}if (true) break;

case 47:
this.state = 48;
Common.LogImpl("420644055","Utenti confermo "+BA.ObjectToString(_listok.Get(_i)),Colors.LightGray);
 if (true) break;

case 48:
this.state = 59;
_put._release();
 if (true) break;

case 49:
this.state = 50;
 if (true) break;

case 50:
this.state = -1;
// Queued rather than called, so a caller that waits for Sincronizza_Utenti_completed right after
// starting this sub is already registered when the event is delivered.
Common.CallSubDelayed(processBA,syncservice.getObject(),"Sincronizza_Utenti_completed");
if (true) break;

            }
        }
    }
}

public static void  _sincronizza_tabella(String _nometabella,anywheresoftware.b4a.objects.collections.Map[] _maptabaggiuntive,boolean _haimmagini,String _tabellajolly,String _chiavejolly,String _nomecampofk,boolean _elementidascaricare) throws Exception{
// Entry point; each call in this class is followed by a Wait For on SincronizzaTabella_completed.
ResumableSub_Sincronizza_Tabella rsub = new ResumableSub_Sincronizza_Tabella(null,_nometabella,_maptabaggiuntive,_haimmagini,_tabellajolly,_chiavejolly,_nomecampofk,_elementidascaricare);
rsub.resume(processBA, null);
}
// Downloads one table (with descriptions, images, extra tables and a "jolly" table) and confirms each row to the server.
public static class ResumableSub_Sincronizza_Tabella extends BA.ResumableSub {
int limit105;
int limit141;
int limit144;
int limit148;
int limit187;
int limit37;
int limit56;
int limit65;
int limit72;
int limit80;
int limit83;
int limit88;
int step105;
int step141;
int step144;
int step148;
int step187;
int step37;
int step56;
int step65;
int step72;
int step80;
int step83;
int step88;
SQL.CursorWrapper _scursor = null;
/**
 * IDs of main-table rows written in this run; they drive the deletes in the linked and jolly
 * tables and the final PUT confirmations, one per ID.
 */
List _listtabcorr = null;
List _listok = null;
httpjob _get = null;
String _qry = "";
long _idutente = 0L;
String _pinutente = "";
SQL.CursorWrapper _ccursor = null;
String _sjson = "";
JSONParser _json_p = null;
Map _mapnew = null;
String _nonqry = "";
List _listtb = null;
int _i = 0;
Map _mapele = null;
String _strfk = "";
String _fldfk = "";
List _listdsc = null;
List _listimg = null;
int _t = 0;
String _nometabaggiuntiva = "";
String _nomecampochiave = "";
List _listacampi = null;
List _listta = null;
String _stringacampi = "";
String _stringavalori = "";
Map _maplow = null;
int _v = 0;
String _keyat = "";
/**
 * Used to test whether a received ID is already taken locally in a linked or jolly table.
 */
SQL.CursorWrapper _checkcursor = null;
int _c = 0;
/**
 * Column descriptor from apiutils._ottienilistacampi: element 0 is the column name and element 1
 * its type, of which LONG and TEXT are handled.
 */
String[] _cmplist = null;
String _aggelemento = "";
String _tabellaconferm = "";
httpjob _put = null;

public ResumableSub_Sincronizza_Tabella(com.ZenvoNor.Kiosk.syncservice parent,String _nometabella,Map[] _maptabaggiuntive,boolean _haimmagini,String _tabellajolly,String _chiavejolly,String _nomecampofk,boolean _elementidascaricare) {
this.parent = parent;
this._nometabella = _nometabella;
this._maptabaggiuntive = _maptabaggiuntive;
this._haimmagini = _haimmagini;
this._tabellajolly = _tabellajolly;
this._chiavejolly = _chiavejolly;
this._nomecampofk = _nomecampofk;
this._elementidascaricare = _elementidascaricare;
}
/**
 * Always null here, yet parent.mostCurrent and parent._field_getstring work, since Java resolves
 * static members through the declared type without dereferencing the reference.
 */
com.ZenvoNor.Kiosk.syncservice parent;
/**
 * Main table name; also the JSON key of its rows, the Tabella query value, the NomeTabella in each
 * confirmation and the prefix of its _Descrizioni and _Immagini tables.
 */
String _nometabella;
Map[] _maptabaggiuntive;
/**
 * When true, the images of each received row are deleted and inserted again from <table>_Immagini.
 */
boolean _haimmagini;
/**
 * Optional jolly table, handled after the linked tables when its name is not empty; _chiavejolly
 * is its column matched against each synced ID.
 */
String _tabellajolly;
String _chiavejolly;
/**
 * Column copied into the main-table insert, right after Codice, only when the received row map
 * contains that key.
 */
String _nomecampofk;
/**
 * False skips the download and the confirmations; the sub then only queues its completion event.
 */
boolean _elementidascaricare;

/**
 * Inline SQL value: numbers and booleans as they are, null as the text null (SQL NULL), anything
 * else quoted with single quotes doubled; 42 gives 42 and l'arte gives 'l''arte'.
 */
private static String _sqlvalue(Object o) {
if (o == null || o instanceof Number || o instanceof Boolean) return BA.ObjectToString(o);
return "'" + BA.ObjectToString(o).replace("'", "''") + "'";
}

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        try {
        // States here move on with continue, which re-enters the switch just as break does in the
        // other subs' inner loop.
        while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_scursor = new SQL.CursorWrapper();
_listtabcorr = new List();
continue;

case 1:
//if
this.state = 161;
// With _elementidascaricare false the sub jumps to state 161 and only queues
// SincronizzaTabella_completed.
if (_elementidascaricare) { 
this.state = 3;
}
continue;

case 3:
this.state = 4;
_listok = new List();
_listok.Initialize();
_get = new httpjob();
_get._initialize(processBA,"",com.ZenvoNor.Kiosk.syncservice.getObject());
// Rows of one table for this company and device, for example _webpath +
// /Tabelle/5?IDDisp=7&Tabella=Tab_IVA, with a 35-second timeout.
_get._download(_webpath+"/Tabelle/"+mostCurrent._main._company_id+"?IDDisp="+BA.NumberToString(mostCurrent._main._disp_seriale_id)+"&Tabella="+_nometabella);
_get._getrequest().setTimeout((int) (35000));
_qry = "";
_idutente = 0L;
_pinutente = "";
_ccursor = new SQL.CursorWrapper();
_qry = "SELECT \tArchivio_Utenti.ID As ID,Archivio_Utenti.PIN As PIN FROM   \tArchivio_Utenti  WHERE   Archivio_Utenti.IDAzienda = "+mostCurrent._main._company_id;
_ccursor = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(), mostCurrent._main._ssql.ExecQuery(_qry));
continue;

case 4:
//if
this.state = 11;
if (_ccursor.getRowCount()>0) { 
this.state = 6;
}
continue;

case 6:
this.state = 7;
_ccursor.setPosition((int) (0));
_idutente = _ccursor.GetLong("ID");
// Here the PIN is read as text, with a null turned into an empty string in states 7 to 9; the
// confirmation requests below read it as a number instead.
_pinutente = _ccursor.GetString("PIN");
continue;

case 7:
//if
this.state = 10;
if (_pinutente== null) { 
this.state = 9;
}
continue;

case 9:
this.state = 10;
_pinutente = "";
continue;

case 10:
this.state = 11;
continue;

case 11:
this.state = 12;
_ccursor.Close();
_get._getrequest().SetHeader("User",BA.NumberToString(_idutente));
_get._getrequest().SetHeader("PIN",_pinutente);
// Resumes at state 162, which stores the finished job and continues at state 12.
Common.WaitFor("jobdone", processBA, this, (Object)(_get));
this.state = 162;
return;

case 12:
//if
this.state = 148;
// A failed download goes to state 148: the job is released and, with _listok empty, no
// confirmation is sent.
if (_get._success) { 
this.state = 14;
}
continue;

case 14:
this.state = 15;
_sjson = _get._getstring();
_json_p = new JSONParser();
_mapnew = new Map();
_nonqry = "";
_json_p.Initialize(_sjson);
_mapnew = _json_p.NextObject();
_listtb = new List();
// The response map holds, by key, the main rows under the table name and the lists for
// <table>_Descrizioni, <table>_Immagini, each linked table and the jolly table.
_listtb = (List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List)(_mapnew.Get((Object)(_nometabella))));
continue;

case 15:
//for
this.state = 26;
step37 = 1;
limit37 = (int) (_listtb.getSize()-1);
_i = (int) (0) ;
this.state = 163;
continue;

case 17:
this.state = 18;
_mapele = new Map();
_mapele = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(_listtb.Get(_i)));
// Each received row replaces the local row with the same ID; its descriptions, and its images when
// _haimmagini, are deleted here and inserted again from their own lists afterwards.
parent.mostCurrent._main._ssql.ExecNonQuery("DELETE FROM "+_nometabella+" WHERE ID = "+_sqlvalue(_mapele.Get((Object)("ID"))));
_strfk = "";
_fldfk = "";
continue;

case 18:
//if
this.state = 21;
if (_mapele.ContainsKey((Object)(_nomecampofk))) { 
this.state = 20;
}
continue;

case 20:
this.state = 21;
_strfk = ","+_sqlvalue(_mapele.Get((Object)(_nomecampofk)));
_fldfk = ", "+_nomecampofk;
continue;

case 21:
this.state = 22;
// Only ID, IDAzienda, Codice, the optional FK column, Alias and Obsoleto are written; with FK
// IDTipo and row ID 3 the column list is (ID, IDAzienda, Codice, IDTipo, Alias, Obsoleto) and the
// values start with 3.
_nonqry = "INSERT INTO "+_nometabella+" (ID, IDAzienda, Codice"+_fldfk+", Alias, Obsoleto ) VALUES ("+_sqlvalue(_mapele.Get((Object)("ID")))+","+_sqlvalue(_mapele.Get((Object)("IDAzienda")))+","+parent._field_getstring(_mapele.Get((Object)("Codice")))+_strfk+","+parent._field_getstring(_mapele.Get((Object)("Alias")))+","+parent._field_getboolean(_mapele.Get((Object)("Obsoleto")))+")";
parent.mostCurrent._main._ssql.ExecNonQuery(_nonqry);
parent.mostCurrent._main._ssql.ExecNonQuery("DELETE FROM "+_nometabella+"_Descrizioni WHERE IDTab = "+_sqlvalue(_mapele.Get((Object)("ID"))));
continue;

case 22:
//if
this.state = 25;
if (_haimmagini) { 
this.state = 24;
}
continue;

case 24:
this.state = 25;
parent.mostCurrent._main._ssql.ExecNonQuery("DELETE FROM "+_nometabella+"_Immagini WHERE IDTab = "+_sqlvalue(_mapele.Get((Object)("ID"))));
continue;

case 25:
this.state = 164;
// Recorded after the insert, so only written rows reach the linked-table deletes and the
// confirmations.
_listok.Add(_mapele.Get((Object)("ID")));
continue;

case 26:
this.state = 27;
_listdsc = new List();
// Descriptions are inserted as received; the old ones were already deleted per IDTab in the
// main-row loop.
_listdsc = (List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List)(_mapnew.Get((Object)(_nometabella+"_Descrizioni"))));
continue;

case 27:
//for
this.state = 30;
step56 = 1;
limit56 = (int) (_listdsc.getSize()-1);
_i = (int) (0) ;
this.state = 165;
continue;

case 29:
this.state = 166;
_mapele = new Map();
_mapele = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(_listdsc.Get(_i)));
_nonqry = "INSERT INTO "+_nometabella+"_Descrizioni (ID, IDTab, IDLingua, Descrizione, Note ) VALUES ("+_sqlvalue(_mapele.Get((Object)("ID")))+","+_sqlvalue(_mapele.Get((Object)("IDTab")))+","+_sqlvalue(_mapele.Get((Object)("IDLingua")))+","+parent._field_getstring(_mapele.Get((Object)("Descrizione")))+","+parent._field_getstring(_mapele.Get((Object)("Note")))+")";
parent.mostCurrent._main._ssql.ExecNonQuery(_nonqry);
continue;

case 30:
//if
this.state = 37;
if (_haimmagini) { 
this.state = 32;
}
continue;

case 32:
this.state = 33;
_listimg = new List();
// Images are inserted as received, after the per-row delete done in state 24.
_listimg = (List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List)(_mapnew.Get((Object)(_nometabella+"_Immagini"))));
continue;

case 33:
//for
this.state = 36;
step65 = 1;
limit65 = (int) (_listimg.getSize()-1);
_i = (int) (0) ;
this.state = 167;
continue;

case 35:
this.state = 168;
_mapele = new Map();
_mapele = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(_listimg.Get(_i)));
_nonqry = "INSERT INTO "+_nometabella+"_Immagini (ID, IDTab, Riga, Descrizione, Percorso ) VALUES ("+_sqlvalue(_mapele.Get((Object)("ID")))+","+_sqlvalue(_mapele.Get((Object)("IDTab")))+","+_sqlvalue(_mapele.Get((Object)("Riga")))+","+parent._field_getstring(_mapele.Get((Object)("Descrizione")))+","+parent._field_getstring(_mapele.Get((Object)("Percorso")))+")";
parent.mostCurrent._main._ssql.ExecNonQuery(_nonqry);
continue;

case 36:
this.state = 37;
continue;

case 37:
//for
this.state = 96;
step72 = 1;
// The bound is the array length minus one, so an empty descriptor array skips the linked tables;
// each element is handled in states 39 to 95.
limit72 = (int) (_maptabaggiuntive.length-1);
_t = (int) (0) ;
this.state = 169;
continue;

case 39:
this.state = 40;
_nometabaggiuntiva = BA.ObjectToString(_maptabaggiuntive[_t].Get((Object)("NomeTabellaAggiuntiva")));
_nomecampochiave = BA.ObjectToString(_maptabaggiuntive[_t].Get((Object)("NomeCampoChiave")));
_listacampi = new List();
// Local columns of the linked table; they define the column list of each insert and which value
// every received row contributes.
_listacampi = parent.mostCurrent._apiutils._ottienilistacampi(processBA,_nometabaggiuntiva);
continue;

case 40:
//if
this.state = 95;
// Skipped when apiutils._tabellaesistente returns false for the linked table.
if (parent.mostCurrent._apiutils._tabellaesistente(processBA,_nometabaggiuntiva)) { 
this.state = 42;
}
continue;

case 42:
this.state = 43;
_listta = new List();
_listta = (List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List)(_mapnew.Get((Object)(_nometabaggiuntiva))));
continue;

case 43:
//if
this.state = 94;
// A linked table absent from the response gives an uninitialised list and is skipped, so its local
// rows stay as they are.
if (_listta.IsInitialized()) { 
this.state = 45;
}
continue;

case 45:
this.state = 46;
continue;

case 46:
//for
this.state = 49;
step80 = 1;
limit80 = (int) (_listok.getSize()-1);
_i = (int) (0) ;
this.state = 171;
continue;

case 48:
this.state = 172;
// Clears the linked rows of each synced ID, for example DELETE FROM Tab_IVA_Gestione WHERE IDTab =
// 3, before the received rows are inserted.
parent.mostCurrent._main._ssql.ExecNonQuery("DELETE FROM "+_nometabaggiuntiva+" WHERE "+_nomecampochiave+" = "+_sqlvalue(_listok.Get(_i)));
continue;

case 49:
//for
this.state = 93;
step83 = 1;
limit83 = (int) (_listta.getSize()-1);
_i = (int) (0) ;
this.state = 173;
continue;

case 51:
this.state = 52;
_qry = "";
_stringacampi = "";
_stringavalori = "";
_mapele = new Map();
_maplow = new Map();
// Row keys are copied lower-cased into _maplow, and columns are looked up lower-cased too, so a
// JSON field IDTab or idtab fills the IDTab column either way.
_mapele = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(_listta.Get(_i)));
_maplow.Initialize();
continue;

case 52:
//for
this.state = 55;
step88 = 1;
limit88 = (int) (_mapele.getSize()-1);
_v = (int) (0) ;
this.state = 175;
continue;

case 54:
this.state = 176;
_keyat = "";
_keyat = BA.ObjectToString(_mapele.GetKeyAt(_v));
_maplow.Put((Object)(_keyat.toLowerCase()),_mapele.GetValueAt(_v));
continue;

case 55:
this.state = 68;
// Errors in the ID check (states 57 to 65) are logged in state 67 and the row is still inserted.
this.catchState = 67;
this.state = 57;
continue;

case 57:
this.state = 58;
this.catchState = 67;
Common.LogImpl("420775085",BA.ObjectToString(_maplow.Get((Object)("id"))),0);
continue;

case 58:
//if
this.state = 65;
// A received ID already used locally is replaced with a fresh one from utils._ottieninuovoid
// before the insert, so the row is added under a new ID.
if (_maplow.Get((Object)("id"))!= null) { 
this.state = 60;
}
continue;

case 60:
this.state = 61;
_checkcursor = new SQL.CursorWrapper();
_checkcursor = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(), parent.mostCurrent._main._ssql.ExecQuery("SELECT * FROM "+_nometabaggiuntiva+" WHERE ID = "+_sqlvalue(_maplow.Get((Object)("id")))));
continue;

case 61:
//if
this.state = 64;
if (_checkcursor.getRowCount()>0) { 
this.state = 63;
}
continue;

case 63:
this.state = 64;
_maplow.Put((Object)("id"),(Object)(parent.mostCurrent._utils._ottieninuovoid(processBA,_nometabaggiuntiva,"ID")));
continue;

case 64:
this.state = 65;
_checkcursor.Close();
continue;

case 65:
this.state = 68;
continue;

case 67:
this.state = 68;
this.catchState = 0;
Common.LogImpl("420775094",BA.ObjectToString(Common.LastException(processBA)),0);
continue;

case 68:
//for
this.state = 87;
this.catchState = 0;
step105 = 1;
// Builds the column and value lists in step, one entry per local column.
limit105 = (int) (_listacampi.getSize()-1);
_c = (int) (0) ;
this.state = 177;
continue;

case 70:
this.state = 71;
_cmplist = new String[(int) (2)];
Arrays.fill(_cmplist,"");
_cmplist = (String[])(_listacampi.Get(_c));
continue;

case 71:
//if
this.state = 74;
// A comma goes before every column except the first, so columns ID, IDTab and Riga give
// ID,IDTab,Riga.
if (_c!=0) { 
this.state = 73;
}
continue;

case 73:
this.state = 74;
_stringacampi = _stringacampi+",";
_stringavalori = _stringavalori+",";
continue;

case 74:
this.state = 75;
_stringacampi = _stringacampi+_cmplist[(int) (0)];
_aggelemento = "";
continue;

case 75:
//if
this.state = 86;
// LONG values go through _sqlvalue; TEXT values become 1 or 0 when the received value is a
// Boolean, otherwise a quoted string or NULL.
if ((_cmplist[(int) (1)]).equals("LONG")) { 
this.state = 77;
}else if((_cmplist[(int) (1)]).equals("TEXT")) { 
this.state = 79;
}
continue;

case 77:
this.state = 86;
_aggelemento = _sqlvalue(_maplow.Get((Object)(_cmplist[(int) (0)].toLowerCase())));
continue;

case 79:
this.state = 80;
continue;

case 80:
//if
this.state = 85;
if ((_maplow.Get((Object)(_cmplist[(int) (0)].toLowerCase()))) instanceof Boolean) { 
this.state = 82;
}else {
this.state = 84;
}
continue;

case 82:
this.state = 85;
_aggelemento = parent._field_getboolean(_maplow.Get((Object)(_cmplist[(int) (0)].toLowerCase())));
continue;

case 84:
this.state = 85;
_aggelemento = parent._field_getstring(_maplow.Get((Object)(_cmplist[(int) (0)].toLowerCase())));
continue;

case 85:
this.state = 86;
continue;

case 86:
this.state = 178;
_stringavalori = _stringavalori+_aggelemento;
continue;

case 87:
this.state = 92;
// A failed insert is logged with its query in state 91 and the next row follows.
this.catchState = 91;
this.state = 89;
continue;

case 89:
this.state = 92;
this.catchState = 91;
_qry = "INSERT INTO "+_nometabaggiuntiva+" ("+_stringacampi+") VALUES ("+_stringavalori+") ";
parent.mostCurrent._main._ssql.ExecNonQuery(_qry);
continue;

case 91:
this.state = 92;
this.catchState = 0;
Common.LogImpl("420775138",Common.LastException(processBA).getMessage()+BA.ObjectToString(Common.Chr(10))+_qry,Common.Colors.Red);
continue;

case 92:
this.state = 174;
this.catchState = 0;
continue;

case 93:
this.state = 94;
continue;

case 94:
this.state = 95;
continue;

case 95:
this.state = 170;
continue;

case 96:
//if
this.state = 147;
// The jolly step runs only when a jolly table name was passed.
if ((_tabellajolly).equals("") == false) { 
this.state = 98;
}
continue;

case 98:
this.state = 99;
_listacampi = new List();
_listacampi = parent.mostCurrent._apiutils._ottienilistacampi(processBA,_tabellajolly);
continue;

case 99:
//if
this.state = 146;
if (parent.mostCurrent._apiutils._tabellaesistente(processBA,_tabellajolly)) { 
this.state = 101;
}
continue;

case 101:
this.state = 102;
_listta = new List();
_listta = (List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List)(_mapnew.Get((Object)(_tabellajolly))));
continue;

case 102:
//if
this.state = 145;
if (_listta.IsInitialized()) { 
this.state = 104;
}
continue;

case 104:
this.state = 105;
continue;

case 105:
//for
this.state = 108;
step141 = 1;
limit141 = (int) (_listok.getSize()-1);
_i = (int) (0) ;
this.state = 179;
continue;

case 107:
this.state = 180;
// Clears jolly rows for each synced ID through _chiavejolly, for example DELETE FROM
// Tab_TipiMultiGusto_Prodotti WHERE IDTab = 3.
parent.mostCurrent._main._ssql.ExecNonQuery("DELETE FROM "+_tabellajolly+" WHERE "+_chiavejolly+" = "+_sqlvalue(_listok.Get(_i)));
continue;

case 108:
//for
this.state = 144;
step144 = 1;
limit144 = (int) (_listta.getSize()-1);
_i = (int) (0) ;
this.state = 181;
continue;

case 110:
this.state = 111;
_qry = "";
_stringacampi = "";
_stringavalori = "";
_mapele = new Map();
_mapele = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(_listta.Get(_i)));
continue;

case 111:
//for
this.state = 143;
step148 = 1;
limit148 = (int) (_listacampi.getSize()-1);
_c = (int) (0) ;
this.state = 183;
continue;

case 113:
this.state = 114;
_cmplist = new String[(int) (2)];
Arrays.fill(_cmplist,"");
_cmplist = (String[])(_listacampi.Get(_c));
continue;

case 114:
//if
this.state = 117;
if (_c!=0) { 
this.state = 116;
}
continue;

case 116:
this.state = 117;
_stringacampi = _stringacampi+",";
_stringavalori = _stringavalori+",";
continue;

case 117:
this.state = 118;
_stringacampi = _stringacampi+_cmplist[(int) (0)];
_aggelemento = "";
continue;

case 118:
//if
this.state = 129;
if ((_cmplist[(int) (1)]).equals("LONG")) { 
this.state = 120;
}else if((_cmplist[(int) (1)]).equals("TEXT")) { 
this.state = 122;
}
continue;

case 120:
this.state = 129;
// Unlike the linked tables, jolly values are read with the exact column name as key, so the JSON
// field names have to match the local columns in case.
_aggelemento = _sqlvalue(_mapele.Get((Object)(_cmplist[(int) (0)])));
continue;

case 122:
this.state = 123;
continue;

case 123:
//if
this.state = 128;
if ((_mapele.Get((Object)(_cmplist[(int) (0)]))) instanceof Boolean) { 
this.state = 125;
}else {
this.state = 127;
}
continue;

case 125:
this.state = 128;
_aggelemento = parent._field_getboolean(_mapele.Get((Object)(_cmplist[(int) (0)])));
continue;

case 127:
this.state = 128;
_aggelemento = parent._field_getstring(_mapele.Get((Object)(_cmplist[(int) (0)])));
continue;

case 128:
this.state = 129;
continue;

case 129:
this.state = 142;
// The ID check sits in its own try: an error is logged in state 141 and the value built so far is
// still appended in state 142.
this.catchState = 141;
this.state = 131;
continue;

case 131:
this.state = 132;
this.catchState = 141;
continue;

case 132:
//if
this.state = 139;
// Only for the id column: if that ID already exists in the jolly table, utils._ottieninuovoid
// supplies a new one, which replaces the value appended in state 142.
if (_cmplist[(int) (0)].toLowerCase().equals("id")) { 
this.state = 134;
}
continue;

case 134:
this.state = 135;
_checkcursor = new SQL.CursorWrapper();
_checkcursor = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(), parent.mostCurrent._main._ssql.ExecQuery("SELECT * FROM "+_tabellajolly+" WHERE ID = "+_sqlvalue(_mapele.Get((Object)(_cmplist[(int) (0)])))));
continue;

case 135:
//if
this.state = 138;
if (_checkcursor.getRowCount()>0) { 
this.state = 137;
}
continue;

case 137:
this.state = 138;
_aggelemento = BA.NumberToString(parent.mostCurrent._utils._ottieninuovoid(processBA,_tabellajolly,"ID"));
continue;

case 138:
this.state = 139;
_checkcursor.Close();
continue;

case 139:
this.state = 142;
continue;

case 141:
this.state = 142;
this.catchState = 0;
Common.LogImpl("420775206",BA.ObjectToString(Common.LastException(processBA)),0);
continue;

case 142:
this.state = 184;
this.catchState = 0;
_stringavalori = _stringavalori+_aggelemento;
continue;

case 143:
this.state = 182;
// One insert per received jolly row, using the lists built in states 110 to 142.
_qry = "INSERT INTO "+_tabellajolly+" ("+_stringacampi+") VALUES ("+_stringavalori+") ";
parent.mostCurrent._main._ssql.ExecNonQuery(_qry);
continue;

case 144:
this.state = 145;
continue;

case 145:
this.state = 146;
continue;

case 146:
this.state = 147;
continue;

case 147:
this.state = 148;
continue;

case 148:
this.state = 149;
// Reached by both download outcomes; the job is released before the confirmations.
_get._release();
continue;

case 149:
//for
this.state = 160;
step187 = 1;
limit187 = (int) (_listok.getSize()-1);
_i = (int) (0) ;
this.state = 185;
continue;

case 151:
this.state = 152;
_tabellaconferm = "";
// Worked body for company 5, device 7 and row 3 of Tab_IVA: { "IDAzienda": 5, "IDDisp": 7,
// "IDTab": 3, "NomeTabella": "Tab_IVA" }.
_tabellaconferm = "{ \"IDAzienda\": "+mostCurrent._main._company_id+", \"IDDisp\": "+BA.NumberToString(mostCurrent._main._disp_seriale_id)+", \"IDTab\": "+BA.ObjectToString(_listok.Get(_i))+", \"NomeTabella\": \""+_nometabella+"\" }";
_put = new httpjob();
_put._initialize(processBA,"Put",com.ZenvoNor.Kiosk.syncservice.getObject());
_put._download(_webpath+"/Tabelle/");
_put._getrequest().InitializePut2(_webpath+"/Tabelle/",_tabellaconferm.getBytes("UTF8"));
// One PUT per synced row, each with a 25-second timeout and credentials read again.
_put._getrequest().setTimeout((int) (25000));
_qry = "";
_idutente = 0L;
_pinutente = "";
_ccursor = new SQL.CursorWrapper();
_qry = "SELECT \tArchivio_Utenti.ID As ID,Archivio_Utenti.PIN As PIN FROM   \tArchivio_Utenti  WHERE  \tArchivio_Utenti.IDAzienda = "+mostCurrent._main._company_id;
_ccursor = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(), mostCurrent._main._ssql.ExecQuery(_qry));
continue;

case 152:
//if
this.state = 155;
if (_ccursor.getRowCount()>0) { 
this.state = 154;
}
continue;

case 154:
this.state = 155;
_ccursor.setPosition((int) (0));
_idutente = _ccursor.GetLong("ID");
_pinutente = BA.NumberToString(_ccursor.GetLong("PIN"));
continue;

case 155:
this.state = 156;
_ccursor.Close();
_put._getrequest().SetHeader("User",BA.NumberToString(_idutente));
_put._getrequest().SetHeader("PIN",_pinutente);
_put._getrequest().SetContentType("application/json");
Common.WaitFor("jobdone", processBA, this, (Object)(_put));
this.state = 187;
return;

case 156:
//if
this.state = 159;
// Only a successful confirmation is logged; a failure just moves on to the next ID.
if (_put._success) { 
this.state = 158;
}
continue;

case 158:
this.state = 159;
Common.LogImpl("420775266",_nometabella+" confermo "+BA.ObjectToString(_listok.Get(_i)),Common.Colors.LightGray);
continue;

case 159:
this.state = 186;
_put._release();
continue;

case 160:
this.state = 161;
continue;

case 161:
this.state = -1;
// Queued with CallSubDelayed, so a caller's Wait For placed right after the call is in place even
// when the sub ends without waiting, as it does when nothing is to be downloaded.
Common.CallSubDelayed(processBA,com.ZenvoNor.Kiosk.syncservice.getObject(),"SincronizzaTabella_completed");
continue;

case 162:
this.state = 12;
_get = (httpjob) result[0];
continue;

// States 163 to 186 are the tests and increments of the For loops above: each test state leads to
// its body or to the state after the loop.
case 163:
this.state = 26;
if ((step37 > 0 && _i <= limit37) || (step37 < 0 && _i >= limit37)) this.state = 17;
continue;

case 164:
this.state = 163;
_i = ((int)(0 + _i + step37)) ;
continue;

case 165:
this.state = 30;
if ((step56 > 0 && _i <= limit56) || (step56 < 0 && _i >= limit56)) this.state = 29;
continue;

case 166:
this.state = 165;
_i = ((int)(0 + _i + step56)) ;
continue;

case 167:
this.state = 36;
if ((step65 > 0 && _i <= limit65) || (step65 < 0 && _i >= limit65)) this.state = 35;
continue;

case 168:
this.state = 167;
_i = ((int)(0 + _i + step65)) ;
continue;

case 169:
this.state = 96;
if ((step72 > 0 && _t <= limit72) || (step72 < 0 && _t >= limit72)) this.state = 39;
continue;

case 170:
this.state = 169;
_t = ((int)(0 + _t + step72)) ;
continue;

case 171:
this.state = 49;
if ((step80 > 0 && _i <= limit80) || (step80 < 0 && _i >= limit80)) this.state = 48;
continue;

case 172:
this.state = 171;
_i = ((int)(0 + _i + step80)) ;
continue;

case 173:
this.state = 93;
if ((step83 > 0 && _i <= limit83) || (step83 < 0 && _i >= limit83)) this.state = 51;
continue;

case 174:
this.state = 173;
_i = ((int)(0 + _i + step83)) ;
continue;

case 175:
this.state = 55;
if ((step88 > 0 && _v <= limit88) || (step88 < 0 && _v >= limit88)) this.state = 54;
continue;

case 176:
this.state = 175;
_v = ((int)(0 + _v + step88)) ;
continue;

case 177:
this.state = 87;
if ((step105 > 0 && _c <= limit105) || (step105 < 0 && _c >= limit105)) this.state = 70;
continue;

case 178:
this.state = 177;
_c = ((int)(0 + _c + step105)) ;
continue;

case 179:
this.state = 108;
if ((step141 > 0 && _i <= limit141) || (step141 < 0 && _i >= limit141)) this.state = 107;
continue;

case 180:
this.state = 179;
_i = ((int)(0 + _i + step141)) ;
continue;

case 181:
this.state = 144;
if ((step144 > 0 && _i <= limit144) || (step144 < 0 && _i >= limit144)) this.state = 110;
continue;

case 182:
this.state = 181;
_i = ((int)(0 + _i + step144)) ;
continue;

case 183:
this.state = 143;
if ((step148 > 0 && _c <= limit148) || (step148 < 0 && _c >= limit148)) this.state = 113;
continue;

case 184:
this.state = 183;
_c = ((int)(0 + _c + step148)) ;
continue;

case 185:
this.state = 160;
if ((step187 > 0 && _i <= limit187) || (step187 < 0 && _i >= limit187)) this.state = 151;
continue;

case 186:
this.state = 185;
_i = ((int)(0 + _i + step187)) ;
continue;

case 187:
this.state = 156;
_put = (httpjob) result[0];
continue;

default:
continue;
}
        }
        }
        catch (Exception e) {
            // With catchState 0 the exception leaves resume; otherwise it is stored for
            // LastException and the switch resumes at the handler.
            if (catchState == 0)
                throw e;
            state = catchState;
            processBA.setLastException(e);
        }
    }
}
}

public static void  _sincronizza_listino(boolean _daimportare) throws Exception{
// Entry point; the Lv2 tick calls it and then waits for SincronizzaListino_completed.
ResumableSub_Sincronizza_Listino rsub = new ResumableSub_Sincronizza_Listino(null,_daimportare);
rsub.resume(processBA, null);
}
	/**
	 * Runs Importa_Listino when asked and then, if main._pvidcat is non-zero and main is not
	 * paused, queues MyObjBtn_Tap on main for that category; it always ends by queuing
	 * SincronizzaListino_completed.
	 */
	public static class ResumableSub_Sincronizza_Listino extends BA.ResumableSub {
		public ResumableSub_Sincronizza_Listino(com.ZenvoNor.Kiosk.syncservice parent, boolean _daimportare) {
			this.parent = parent;
			this._daimportare = _daimportare;
		}
		com.ZenvoNor.Kiosk.syncservice parent;
		boolean _daimportare;
		anywheresoftware.b4a.sql.SQL.CursorWrapper _scursor = null;
		String _qry = "";
		boolean _succlistino = false;

		@Override
		public void resume(BA ba, Object[] result) throws Exception{
			while (true) {
				switch (state) {
					case -1:
					return;
					case 0:
						state = 1;
						_scursor = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
						_qry = "";
						continue;
					case 1:
						state = 12;
						// With _daimportare false the sub goes straight to state 12 and only
						// queues its completion.
						if (_daimportare) {
							state = 3;
							}
						continue;
					case 3:
						state = 4;
						// This service is the callback and importatutto is false, so
						// Importa_Listino uses the per-device URL and confirms each product it
						// stores.
						syncservice._importa_listino(syncservice.getObject(), false);
						// waits for the import and resumes in state 13 with its result
						Common.WaitFor("importa_listino_completed", syncservice.processBA, this, null);
						state = 13;
						return;
					case 4:
						state = 11;
						// The tap is queued only when main._pvidcat is non-zero and main is not
						// paused.
						if (main._pvidcat != 0L) {
							state = 6;
							}
						continue;
					case 6:
						state = 7;
						continue;
					case 7:
						state = 10;
						if (!Common.IsPaused(syncservice.processBA, main.getObject())) {
							state = 9;
							}
						continue;
					case 9:
						state = 10;
						// refreshes the selected category on the main activity
						Common.CallSubDelayed3(syncservice.processBA, main.getObject(), "MyObjBtn_Tap", main._pvidcat, false);
						continue;
					case 10:
						state = 11;
						continue;
					case 11:
						state = 12;
						continue;
					case 12:
						state = -1;
						// Reached on every path, with or without an import.
						Common.CallSubDelayed(syncservice.processBA, syncservice.getObject(), "SincronizzaListino_completed");
						continue;
					case 13:
						state = 4;
						// The Boolean passed with Importa_Listino_completed; the refresh that
						// follows runs whatever its value.
						_succlistino = (Boolean) result[0];
						continue;
					default:
						continue;
			}
		}
		}
	}

public static void  _scaricaanagrafiche(Object _callback) throws Exception{
// Entry point; the result comes back through ScaricaAnagrafiche_completed on _callback, with a
// Boolean.
ResumableSub_ScaricaAnagrafiche rsub = new ResumableSub_ScaricaAnagrafiche(null,_callback);
rsub.resume(processBA, null);
}
    // Downloads the registry records of the company, writes them into the local database
    // and confirms every main record back to the server.
    public static class ResumableSub_ScaricaAnagrafiche extends BA.ResumableSub {
		public ResumableSub_ScaricaAnagrafiche(com.ZenvoNor.Kiosk.syncservice parent, Object _callback) {
			this.parent = parent;
			this._callback = _callback;
		}
		com.ZenvoNor.Kiosk.syncservice parent;
        Object _callback;
        int limitContatti;
        int limitIndirizzi;
        int stepAnagrafiche;
        int stepDatiContabili;
        int stepContatti;
        int stepIndirizzi;
        String _qry = "";
        /**
         * Becomes true once any confirmation PUT succeeds and stays true, so the callback gets
         * true when at least one record was confirmed, and false for an empty list, a failed
         * download or failed confirmations.
         */
        boolean _esitopositivo = false;
        httpjob _job = null;
        long _idutente = 0L;
        String _pinutente = "";
        SQL.CursorWrapper _ccursor = null;
        String _sjson = "";
        JSONParser _json_p = null;
        Map _mapjson = null;
        List _listanag = null;
        List _listdati = null;
        List _listcontatti = null;
        List _listindirizzi = null;
        int limitAnagrafiche;
        int limitDatiContabili;
        int _a = 0;
        Map _mapanagr = null;
        SQL.CursorWrapper _ecursor = null;
        String _anagrconferm = "";
        httpjob _put = null;
        Map _mapandc = null;
        Map _mapancont = null;
        Map _mapanind = null;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                try {
                    while (true) {
                        switch (state) {
                            case -1:
                                return;

                            case 0:
                                this.state = 1;
                                _qry = "";
                                _esitopositivo = false;
                                _job = new httpjob();
                                _job._initialize(processBA,"",syncservice.getObject());
                                // Accounting entities of the company for this device, with a
                                // 20-second timeout.
                                _job._download(_webpath+"/Anagrafiche/"+mostCurrent._main._company_id+"?IDDisp="+BA.NumberToString(mostCurrent._main._disp_seriale_id));
                                _job._getrequest().setTimeout((int) (20000));
                                _qry = "";
                                _idutente = (long) (0);
                                _pinutente = "";
                                _ccursor = new SQL.CursorWrapper();
                                _qry = ("SELECT \tArchivio_Utenti.ID As ID,Archivio_Utenti.PIN As PIN FROM   \tArchivio_Utenti  WHERE  \tArchivio_Utenti.IDAzienda = "+mostCurrent._main._company_id);
                                _ccursor = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(), mostCurrent._main._ssql.ExecQuery(_qry));
                                if (true) break;

                            case 1:
                                this.state = 4;
                                if (_ccursor.getRowCount()>0) {
                                    this.state = 3;
                                }
                                if (true) break;

                            case 3:
                                this.state = 4;
                                _ccursor.setPosition((int) (0));
                                _idutente = _ccursor.GetLong("ID");
                                _pinutente = BA.NumberToString(_ccursor.GetLong("PIN"));
                                if (true) break;

                            case 4:
                                this.state = 5;
                                _ccursor.Close();
                                _job._getrequest().SetHeader("User",BA.NumberToString(_idutente));
                                _job._getrequest().SetHeader("PIN",_pinutente);
                                Common.WaitFor("jobdone", processBA, this, (Object)(_job));
                                this.state = 92;
                                return;

                            case 92:
                                this.state = 5;
                                _job = (httpjob) result[0];
                                if (true) break;

                            case 5:
                                this.state = 91;
                                // A failed download goes to state 91: release, then report false.
                                if (_job._success) {
                                    this.state = 7;
                                }
                                if (true) break;

                            case 7:
                                this.state = 8;
                                _sjson = _job._getstring();
                                _json_p = new JSONParser();
                                _mapjson = new Map();
                                _listanag = new List();
                                _listdati = new List();
                                _listcontatti = new List();
                                _listindirizzi = new List();
                                if (true) break;

                            case 8:
                                this.state = 90;
                                // From here to state 90 an exception goes to state 89, which logs
                                // only the message and still reaches the release and the callback.
                                this.catchState = 89;
                                this.state = 10;
                                if (true) break;

                            case 10:
                                this.state = 11;
                                this.catchState = 89;
                                _json_p.Initialize(_sjson);
                                _mapjson = _json_p.NextObject();
                                // Four lists from one response: entities, accounting data,
                                // contacts and addresses, handled in that order.
                                _listanag = (List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List) (_mapjson.Get((Object)("Anagrafica_EntitaContabili"))));
                                _listdati = (List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List) (_mapjson.Get((Object)("AnEntCont_DatiContabili"))));
                                _listcontatti = (List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List) (_mapjson.Get((Object)("AnEntCont_Contatti"))));
                                _listindirizzi = (List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List) (_mapjson.Get((Object)("AnEntCont_Indirizzi"))));
                                if (true) break;

                            case 11:
                                this.state = 24;
                                stepAnagrafiche = 1;
                                limitAnagrafiche = (int) (_listanag.getSize()-1);
                                _a = (int) (0) ;
                                this.state = 93;
                                if (true) break;

                            case 13:
                                this.state = 14;
                                _mapanagr = new Map();
                                _mapanagr = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) _listanag.Get(_a));
                                _ecursor = new SQL.CursorWrapper();
                                // An entity is identified locally by company, ID and Device
                                // together; no row means insert (state 16), otherwise update
                                // (state 18).
                                _ecursor = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(), mostCurrent._main._ssql.ExecQuery("SELECT * FROM Anagrafica_EntitaContabili WHERE IDAzienda = "+mostCurrent._main._company_id+" AND ID = "+BA.ObjectToString(_mapanagr.Get((Object)("ID")))+" AND Device = "+syncservice._field_getstring(_mapanagr.Get((Object)("Device")))+" "));
                                if (true) break;

                            case 14:
                                this.state = 19;
                                if (_ecursor.getRowCount()==0) {
                                    this.state = 16;
                                }else {
                                    this.state = 18;
                                }
                                if (true) break;

                            case 16:
                                this.state = 19;
                                // Modificato is written as 'A' for every downloaded entity; dates
                                // go through _field_getdate into yyyy/MM/dd, and numeric IDs are
                                // inlined as text.
                                _qry = ("INSERT INTO Anagrafica_EntitaContabili (IDAzienda, ID,Codice, Alias, RagioneSociale, IDTipoSociet\u00e0, Cognome, Nome, Indirizzo, Citta, Cap, Provincia, IDNazione, IDZona, IDSottozona, IDLingua, PartitaIva, CodiceFiscale, Telefono, Cellulare, Fax, Email, IscrizioneREA, Note, DataNascita, Sesso, PercorsoImg, PIN, PUK, Obsoleto, Layout_OrdiniMobile, InterfacciaWeb, Device, Modificato, DataModifica, IdIva, IntestatarioFiscale, Destinazione, PuntoVendita, IntFiscDefault, GYBLocationID, Cittadinanza, LuogoNascita, EmettitoreBP, CUU, PEC, GYBUserCode, GYBUserId, Vettore, IdUtenteECommerce)  VALUES ("
                                        +BA.ObjectToString(_mapanagr.Get((Object)("IDAzienda")))+", "
                                        +BA.ObjectToString(_mapanagr.Get((Object)("ID")))+", "
                                        +syncservice._field_getstring(_mapanagr.Get((Object)("Codice")))+", "
                                        +syncservice._field_getstring(_mapanagr.Get((Object)("Alias")))+", "
                                        +syncservice._field_getstring(_mapanagr.Get((Object)("RagioneSociale")))+", "
                                        +BA.ObjectToString(_mapanagr.Get((Object)("IDTipoSociet\u00e0")))+", "
                                        +syncservice._field_getstring(_mapanagr.Get((Object)("Cognome")))+", "
                                        +syncservice._field_getstring(_mapanagr.Get((Object)("Nome")))+", "
                                        +syncservice._field_getstring(_mapanagr.Get((Object)("Indirizzo")))+", "
                                        +syncservice._field_getstring(_mapanagr.Get((Object)("Citta")))+", "
                                        +syncservice._field_getstring(_mapanagr.Get((Object)("Cap")))+", "
                                        +syncservice._field_getstring(_mapanagr.Get((Object)("Provincia")))+", "
                                        +BA.ObjectToString(_mapanagr.Get((Object)("IDNazione")))+", "
                                        +BA.ObjectToString(_mapanagr.Get((Object)("IDZona")))+", "
                                        +BA.ObjectToString(_mapanagr.Get((Object)("IDSottozona")))+", "
                                        +BA.ObjectToString(_mapanagr.Get((Object)("IDLingua")))+", "
                                        +syncservice._field_getstring(_mapanagr.Get((Object)("PartitaIva")))+", "
                                        +syncservice._field_getstring(_mapanagr.Get((Object)("CodiceFiscale")))+", "
                                        +syncservice._field_getstring(_mapanagr.Get((Object)("Telefono")))+", "
                                        +syncservice._field_getstring(_mapanagr.Get((Object)("Cellulare")))+", "
                                        +syncservice._field_getstring(_mapanagr.Get((Object)("Fax")))+", "
                                        +syncservice._field_getstring(_mapanagr.Get((Object)("Email")))+", "
                                        +syncservice._field_getstring(_mapanagr.Get((Object)("IscrizioneREA")))+", "
                                        +syncservice._field_getstring(_mapanagr.Get((Object)("Note")))+", "
                                        +syncservice._field_getdate(BA.ObjectToString(_mapanagr.Get((Object)("DataNascita"))),"yyyy/MM/dd")+", "
                                        +syncservice._field_getstring(_mapanagr.Get((Object)("Sesso")))+", "
                                        +syncservice._field_getstring(_mapanagr.Get((Object)("PercorsoImg")))+", "
                                        +syncservice._field_getstring(_mapanagr.Get((Object)("PIN")))+", "
                                        +syncservice._field_getstring(_mapanagr.Get((Object)("PUK")))+", "
                                        +syncservice._field_getboolean(_mapanagr.Get((Object)("Obsoleto")))+", "
                                        +syncservice._field_getstring(_mapanagr.Get((Object)("Layout_OrdiniMobile")))+", "
                                        +syncservice._field_getstring(_mapanagr.Get((Object)("InterfacciaWeb")))+", "
                                        +syncservice._field_getstring(_mapanagr.Get((Object)("Device")))+", "
                                        +syncservice._field_getstring("A")+", "
                                        +syncservice._field_getdate(BA.ObjectToString(_mapanagr.Get((Object)("DataModifica"))),"yyyy/MM/dd")+", "
                                        +BA.ObjectToString(_mapanagr.Get((Object)("IdIva")))+", "
                                        +syncservice._field_getboolean(_mapanagr.Get((Object)("IntestatarioFiscale")))+", "
                                        +syncservice._field_getboolean(_mapanagr.Get((Object)("Destinazione")))+", "
                                        +syncservice._field_getboolean(_mapanagr.Get((Object)("PuntoVendita")))+", "
                                        +syncservice._field_getboolean(_mapanagr.Get((Object)("IntFiscDefault")))+", "
                                        +BA.ObjectToString(_mapanagr.Get((Object)("GYBLocationID")))+", "
                                        +syncservice._field_getstring(_mapanagr.Get((Object)("Cittadinanza")))+", "
                                        +syncservice._field_getstring(_mapanagr.Get((Object)("LuogoNascita")))+", "
                                        +syncservice._field_getboolean(_mapanagr.Get((Object)("EmettitoreBP")))+", "
                                        +syncservice._field_getstring(_mapanagr.Get((Object)("CUU")))+", "
                                        +syncservice._field_getstring(_mapanagr.Get((Object)("PEC")))+", "
                                        +syncservice._field_getstring(_mapanagr.Get((Object)("GYBUserCode")))+", "
                                        +BA.ObjectToString(_mapanagr.Get((Object)("GYBUserId")))+", "
                                        +syncservice._field_getboolean(_mapanagr.Get((Object)("Vettore")))+", "
                                        +syncservice._field_getstring(_mapanagr.Get((Object)("IdUtenteECommerce")))+") ");
                                // The query holds PIN and PUK, so only the record id is logged
                                Common.LogImpl("421102750","INSERT INTO Anagrafica_EntitaContabili ID = "+BA.ObjectToString(_mapanagr.Get((Object)("ID"))),0);
                                mostCurrent._main._ssql.ExecNonQuery(_qry);
                                if (true) break;

                            case 18:
                                this.state = 19;
                                // Same columns as the insert except IDAzienda and ID, which form
                                // the WHERE clause together with Device.
                                _qry = ("UPDATE Anagrafica_EntitaContabili SET Codice = "+syncservice._field_getstring(_mapanagr.Get((Object)("Codice")))+", Alias = "+syncservice._field_getstring(_mapanagr.Get((Object)("Alias")))+", RagioneSociale = "+syncservice._field_getstring(_mapanagr.Get((Object)("RagioneSociale")))+", IDTipoSociet\u00e0 = "+BA.ObjectToString(_mapanagr.Get((Object)("IDTipoSociet\u00e0")))+", Cognome = "+syncservice._field_getstring(_mapanagr.Get((Object)("Cognome")))+", Nome = "+syncservice._field_getstring(_mapanagr.Get((Object)("Nome")))+", Indirizzo = "+syncservice._field_getstring(_mapanagr.Get((Object)("Indirizzo")))+", Citta = "+syncservice._field_getstring(_mapanagr.Get((Object)("Citta")))+", Cap = "+syncservice._field_getstring(_mapanagr.Get((Object)("Cap")))+", Provincia = "+syncservice._field_getstring(_mapanagr.Get((Object)("Provincia")))+", IDNazione = "+BA.ObjectToString(_mapanagr.Get((Object)("IDNazione")))+", IDZona = "+BA.ObjectToString(_mapanagr.Get((Object)("IDZona")))+", IDSottozona = "+BA.ObjectToString(_mapanagr.Get((Object)("IDSottozona")))+", IDLingua = "+BA.ObjectToString(_mapanagr.Get((Object)("IDLingua")))+", PartitaIva = "+syncservice._field_getstring(_mapanagr.Get((Object)("PartitaIva")))+", CodiceFiscale = "+syncservice._field_getstring(_mapanagr.Get((Object)("CodiceFiscale")))+", Telefono = "+syncservice._field_getstring(_mapanagr.Get((Object)("Telefono")))+", Cellulare = "+syncservice._field_getstring(_mapanagr.Get((Object)("Cellulare")))+", Fax = "+syncservice._field_getstring(_mapanagr.Get((Object)("Fax")))+", Email = "+syncservice._field_getstring(_mapanagr.Get((Object)("Email")))+", IscrizioneREA = "+syncservice._field_getstring(_mapanagr.Get((Object)("IscrizioneREA")))+", Note = "+syncservice._field_getstring(_mapanagr.Get((Object)("Note")))+", DataNascita = "+syncservice._field_getdate(BA.ObjectToString(_mapanagr.Get((Object)("DataNascita"))),"yyyy/MM/dd")+", Sesso = "+syncservice._field_getstring(_mapanagr.Get((Object)("Sesso")))+", PercorsoImg = "+syncservice._field_getstring(_mapanagr.Get((Object)("PercorsoImg")))+", PIN = "+syncservice._field_getstring(_mapanagr.Get((Object)("PIN")))+", PUK = "+syncservice._field_getstring(_mapanagr.Get((Object)("PUK")))+", Obsoleto = "+syncservice._field_getboolean(_mapanagr.Get((Object)("Obsoleto")))+", Layout_OrdiniMobile = "+syncservice._field_getstring(_mapanagr.Get((Object)("Layout_OrdiniMobile")))+", InterfacciaWeb = "+syncservice._field_getstring(_mapanagr.Get((Object)("InterfacciaWeb")))+", Device = "+syncservice._field_getstring(_mapanagr.Get((Object)("Device")))+", Modificato = 'A', DataModifica = "+syncservice._field_getdate(BA.ObjectToString(_mapanagr.Get((Object)("DataModifica"))),"yyyy/MM/dd")+", IdIva = "+BA.ObjectToString(_mapanagr.Get((Object)("IdIva")))+", IntestatarioFiscale = "+syncservice._field_getboolean(_mapanagr.Get((Object)("IntestatarioFiscale")))+", Destinazione = "+syncservice._field_getboolean(_mapanagr.Get((Object)("Destinazione")))+", PuntoVendita = "+syncservice._field_getboolean(_mapanagr.Get((Object)("PuntoVendita")))+", IntFiscDefault = "+syncservice._field_getboolean(_mapanagr.Get((Object)("IntFiscDefault")))+", GYBLocationID = "+BA.ObjectToString(_mapanagr.Get((Object)("GYBLocationID")))+", Cittadinanza = "+syncservice._field_getstring(_mapanagr.Get((Object)("Cittadinanza")))+", LuogoNascita = "+syncservice._field_getstring(_mapanagr.Get((Object)("LuogoNascita")))+", EmettitoreBP = "+syncservice._field_getboolean(_mapanagr.Get((Object)("EmettitoreBP")))+", CUU = "+syncservice._field_getstring(_mapanagr.Get((Object)("CUU")))+", PEC = "+syncservice._field_getstring(_mapanagr.Get((Object)("PEC")))+", GYBUserCode = "+syncservice._field_getstring(_mapanagr.Get((Object)("GYBUserCode")))+", GYBUserId = "+BA.ObjectToString(_mapanagr.Get((Object)("GYBUserId")))+", Vettore = "+syncservice._field_getboolean(_mapanagr.Get((Object)("Vettore")))+", IdUtenteECommerce = "+syncservice._field_getstring(_mapanagr.Get((Object)("IdUtenteECommerce")))+"") + (" WHERE IDAzienda = "+BA.ObjectToString(_mapanagr.Get((Object)("IDAzienda")))+" AND ID = "+BA.ObjectToString(_mapanagr.Get((Object)("ID")))+" AND Device = "+syncservice._field_getstring(_mapanagr.Get((Object)("Device")))+" ");
                                // The query holds PIN and PUK, so only the record id is logged
                                Common.LogImpl("421102804","UPDATE Anagrafica_EntitaContabili ID = "+BA.ObjectToString(_mapanagr.Get((Object)("ID"))),0);
                                mostCurrent._main._ssql.ExecNonQuery(_qry);
                                if (true) break;

                            case 19:
                                this.state = 20;
                                _ecursor.Close();
                                // Worked body for company 5, device 7 and entity 40 from device X:
                                // { "IDAzienda": 5, "IDDisp": 7, "ID": 40, "Device": 'X' }, the
                                // device being single-quoted by _field_getstring.
                                _anagrconferm = ("{ \"IDAzienda\": "+BA.ObjectToString(_mapanagr.Get((Object)("IDAzienda")))+", \"IDDisp\": "+BA.NumberToString(mostCurrent._main._disp_seriale_id)+", \"ID\": "+BA.ObjectToString(_mapanagr.Get((Object)("ID")))+", \"Device\": "+syncservice._field_getstring(_mapanagr.Get((Object)("Device")))+" }")+("");
                                _put = new httpjob();
                                _put._initialize(processBA,"Put",syncservice.getObject());
                                _put._download(_webpath+"/Anagrafiche/");
                                _put._getrequest().InitializePut2(_webpath+"/Anagrafiche/",_anagrconferm.getBytes("UTF8"));
                                // Five-second timeout per confirmation; the credentials are those
                                // read for the download.
                                _put._getrequest().setTimeout((int) (5000));
                                _put._getrequest().SetHeader("User",BA.NumberToString(_idutente));
                                _put._getrequest().SetHeader("PIN",_pinutente);
                                _put._getrequest().SetContentType("application/json");
                                Common.WaitFor("jobdone", processBA, this, (Object)(_put));
                                this.state = 95;
                                return;

                            case 95:
                                this.state = 20;
                                _put = (httpjob) result[0];
                                if (true) break;

                            case 20:
                                this.state = 23;
                                // Success only sets _esitopositivo; the next entity follows either
                                // way.
                                if (_put._success) {
                                    this.state = 22;
                                }
                                if (true) break;

                            case 22:
                                this.state = 23;
                                _esitopositivo = BA.ObjectToBoolean(true);
                                if (true) break;

                            case 23:
                                this.state = 94;
                                // Each confirmation job is released before the loop moves on
                                // through state 94.
                                _put._release();
                                if (true) break;

                            case 24:
                                this.state = 45;
                                stepDatiContabili = 1;
                                limitDatiContabili = (int) (_listdati.getSize()-1);
                                _a = (int) (0) ;
                                this.state = 96;
                                if (true) break;

                            case 26:
                                this.state = 27;
                                _mapandc = new Map();
                                _mapandc = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) _listdati.Get(_a));
                                _ecursor = new SQL.CursorWrapper();
                                // Accounting rows are matched by IDEntita and DeviceEntita only; a
                                // match means update (state 37), none means insert (state 29).
                                _ecursor = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(), mostCurrent._main._ssql.ExecQuery("SELECT * FROM AnEntCont_DatiContabili WHERE IDEntita = "+BA.ObjectToString(_mapandc.Get((Object)("IDEntita")))+" AND DeviceEntita = "+syncservice._field_getstring(_mapandc.Get((Object)("DeviceEntita")))+" "));
                                if (true) break;

                            case 27:
                                this.state = 44;
                                if (_ecursor.getRowCount()==0) {
                                    this.state = 29;
                                }else {
                                    this.state = 37;
                                }
                                if (true) break;

                            case 29:
                                this.state = 30;
                                _qry = ("INSERT INTO AnEntCont_DatiContabili (ID, IDAzienda, IDEntita, DeviceEntita, Tipo, Sconto1, Sconto2, Sconto3, IDIva, IDPagamento, NoteFattura, CIG, CUP, EsigibilitaIva, IDListino)  VALUES ("
                                        +BA.ObjectToString(_mapandc.Get((Object)("ID")))+", "
                                        +BA.ObjectToString(_mapandc.Get((Object)("IDAzienda")))+", "
                                        +BA.ObjectToString(_mapandc.Get((Object)("IDEntita")))+", "
                                        +syncservice._field_getstring(_mapandc.Get((Object)("DeviceEntita")))+", "
                                        +syncservice._field_getstring(_mapandc.Get((Object)("Tipo")))+", "
                                        +BA.ObjectToString(_mapandc.Get((Object)("Sconto1")))+", "
                                        +BA.ObjectToString(_mapandc.Get((Object)("Sconto2")))+", "
                                        +BA.ObjectToString(_mapandc.Get((Object)("Sconto3")))+", "
                                        +BA.ObjectToString(_mapandc.Get((Object)("IDIva")))+", "
                                        +BA.ObjectToString(_mapandc.Get((Object)("IDPagamento")))+", "
                                        +syncservice._field_getstring(_mapandc.Get((Object)("NoteFattura")))+", "
                                        +syncservice._field_getstring(_mapandc.Get((Object)("CIG")))+", "
                                        +syncservice._field_getstring(_mapandc.Get((Object)("CUP")))+", "
                                        +syncservice._field_getstring(_mapandc.Get((Object)("EsigibilitaIva")))+", "
                                        +BA.ObjectToString(_mapandc.Get((Object)("IDListino")))+") ");
                                Common.LogImpl("421102876",_qry,0);
                                if (true) break;

                            case 30:
                                this.state = 35;
                                // Inner try: a failed insert is logged in state 34, and that
                                // handler sets catchState back to 89 so the outer handler covers
                                // the rest of the run.
                                this.catchState = 34;
                                this.state = 32;
                                if (true) break;

                            case 32:
                                this.state = 35;
                                this.catchState = 34;
                                mostCurrent._main._ssql.ExecNonQuery(_qry);
                                if (true) break;

                            case 34:
                                this.state = 35;
                                this.catchState = 89;
                                Common.LogImpl("421102880",BA.ObjectToString(Common.LastException(processBA)),0);
                                if (true) break;

                            case 35:
                                this.state = 44;
                                this.catchState = 89;
                                if (true) break;

                            case 37:
                                this.state = 38;
                                // The update also rewrites ID and IDAzienda, with the WHERE clause
                                // on IDAzienda, IDEntita and DeviceEntita.
                                _qry = ("UPDATE AnEntCont_DatiContabili SET ID = "+BA.ObjectToString(_mapandc.Get((Object)("ID")))+", IDAzienda = "+BA.ObjectToString(_mapandc.Get((Object)("IDAzienda")))+", IDEntita = "+BA.ObjectToString(_mapandc.Get((Object)("IDEntita")))+", DeviceEntita = "+syncservice._field_getstring(_mapandc.Get((Object)("DeviceEntita")))+", Tipo = "+syncservice._field_getstring(_mapandc.Get((Object)("Tipo")))+", Sconto1 = "+BA.ObjectToString(_mapandc.Get((Object)("Sconto1")))+", Sconto2 = "+BA.ObjectToString(_mapandc.Get((Object)("Sconto2")))+", Sconto3 = "+BA.ObjectToString(_mapandc.Get((Object)("Sconto3")))+", IDIva = "+BA.ObjectToString(_mapandc.Get((Object)("IDIva")))+", IDPagamento = "+BA.ObjectToString(_mapandc.Get((Object)("IDPagamento")))+", NoteFattura = "+syncservice._field_getstring(_mapandc.Get((Object)("NoteFattura")))+", CIG = "+syncservice._field_getstring(_mapandc.Get((Object)("CIG")))+", CUP = "+syncservice._field_getstring(_mapandc.Get((Object)("CUP")))+", EsigibilitaIva = "+syncservice._field_getstring(_mapandc.Get((Object)("EsigibilitaIva")))+", IDListino = "+BA.ObjectToString(_mapandc.Get((Object)("IDListino")))+"") + (" WHERE IDAzienda = "+BA.ObjectToString(_mapandc.Get((Object)("IDAzienda")))+" AND IDEntita = "+BA.ObjectToString(_mapandc.Get((Object)("IDEntita")))+" AND DeviceEntita = "+syncservice._field_getstring(_mapandc.Get((Object)("DeviceEntita")))+" ");
                                Common.LogImpl("421102901",_qry,0);
                                if (true) break;

                            case 38:
                                this.state = 43;
                                this.catchState = 42;
                                this.state = 40;
                                if (true) break;

                            case 40:
                                this.state = 43;
                                this.catchState = 42;
                                mostCurrent._main._ssql.ExecNonQuery(_qry);
                                if (true) break;

                            case 42:
                                this.state = 43;
                                this.catchState = 89;
                                Common.LogImpl("421102905",BA.ObjectToString(Common.LastException(processBA)),0);
                                if (true) break;

                            case 43:
                                this.state = 44;
                                this.catchState = 89;
                                if (true) break;

                            case 44:
                                this.state = 97;
                                _ecursor.Close();
                                if (true) break;

                            case 45:
                                this.state = 66;
                                stepContatti = 1;
                                limitContatti = (int) (_listcontatti.getSize()-1);
                                _a = (int) (0) ;
                                this.state = 98;
                                if (true) break;

                            case 47:
                                this.state = 48;
                                _mapancont = new Map();
                                _mapancont = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) _listcontatti.Get(_a));
                                _ecursor = new SQL.CursorWrapper();
                                // Contacts use the same insert-or-update pattern, keyed by
                                // IDEntita and DeviceEntita.
                                _ecursor = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(), mostCurrent._main._ssql.ExecQuery("SELECT * FROM AnEntCont_Contatti WHERE IDEntita = "+BA.ObjectToString(_mapancont.Get((Object)("IDEntita")))+" AND DeviceEntita = "+syncservice._field_getstring(_mapancont.Get((Object)("DeviceEntita")))+" "));
                                if (true) break;

                            case 48:
                                this.state = 65;
                                if (_ecursor.getRowCount()==0) {
                                    this.state = 50;
                                }else {
                                    this.state = 58;
                                }
                                if (true) break;

                            case 50:
                                this.state = 51;
                                _qry = ("INSERT INTO AnEntCont_Contatti (ID, IDAzienda, IDEntita, DeviceEntita, Nome, Cognome, Posizione, EMail, Cellulare, Ufficio, DataNascita, Note, Pubblico, IDIndirizzo)  VALUES ("
                                        +syncservice._field_getstring(_mapancont.Get((Object)("ID")))+", "
                                        +BA.ObjectToString(_mapancont.Get((Object)("IDAzienda")))+", "
                                        +BA.ObjectToString(_mapancont.Get((Object)("IDEntita")))+", "
                                        +syncservice._field_getstring(_mapancont.Get((Object)("DeviceEntita")))+", "
                                        +syncservice._field_getstring(_mapancont.Get((Object)("Nome")))+", "
                                        +syncservice._field_getstring(_mapancont.Get((Object)("Cognome")))+", "
                                        +syncservice._field_getstring(_mapancont.Get((Object)("Posizione")))+", "
                                        +syncservice._field_getstring(_mapancont.Get((Object)("EMail")))+", "
                                        +syncservice._field_getstring(_mapancont.Get((Object)("Cellulare")))+", "
                                        +syncservice._field_getstring(_mapancont.Get((Object)("Ufficio")))+", "
                                        +syncservice._field_getstring(_mapancont.Get((Object)("DataNascita")))+", "
                                        +syncservice._field_getstring(_mapancont.Get((Object)("Note")))+", "
                                        +syncservice._field_getboolean(_mapancont.Get((Object)("Pubblico")))+", "
                                        +syncservice._field_getstring(_mapancont.Get((Object)("IDIndirizzo")))+") ");
                                Common.LogImpl("421102953",_qry,0);
                                if (true) break;

                            case 51:
                                this.state = 56;
                                this.catchState = 55;
                                this.state = 53;
                                if (true) break;

                            case 53:
                                this.state = 56;
                                this.catchState = 55;
                                mostCurrent._main._ssql.ExecNonQuery(_qry);
                                if (true) break;

                            case 55:
                                this.state = 56;
                                this.catchState = 89;
                                Common.LogImpl("421102957",BA.ObjectToString(Common.LastException(processBA)),0);
                                if (true) break;

                            case 56:
                                this.state = 65;
                                this.catchState = 89;
                                if (true) break;

                            case 58:
                                this.state = 59;
                                _qry = ("UPDATE AnEntCont_Contatti SET ID = "+syncservice._field_getstring(_mapancont.Get((Object)("ID")))+", IDAzienda = "+BA.ObjectToString(_mapancont.Get((Object)("IDAzienda")))+", IDEntita = "+BA.ObjectToString(_mapancont.Get((Object)("IDEntita")))+", DeviceEntita = "+syncservice._field_getstring(_mapancont.Get((Object)("DeviceEntita")))+", Nome = "+syncservice._field_getstring(_mapancont.Get((Object)("Nome")))+", Cognome = "+syncservice._field_getstring(_mapancont.Get((Object)("Cognome")))+", Posizione = "+syncservice._field_getstring(_mapancont.Get((Object)("Posizione")))+", EMail = "+syncservice._field_getstring(_mapancont.Get((Object)("EMail")))+", Cellulare = "+syncservice._field_getstring(_mapancont.Get((Object)("Cellulare")))+", Ufficio = "+syncservice._field_getstring(_mapancont.Get((Object)("Ufficio")))+", DataNascita = "+syncservice._field_getstring(_mapancont.Get((Object)("DataNascita")))+", Note = "+syncservice._field_getstring(_mapancont.Get((Object)("Note")))+", Pubblico = "+syncservice._field_getboolean(_mapancont.Get((Object)("Pubblico")))+", IDIndirizzo = "+syncservice._field_getstring(_mapancont.Get((Object)("IDIndirizzo")))+"") + (" WHERE IDAzienda = "+BA.ObjectToString(_mapancont.Get((Object)("IDAzienda")))+" AND IDEntita = "+BA.ObjectToString(_mapancont.Get((Object)("IDEntita")))+" AND DeviceEntita = "+syncservice._field_getstring(_mapancont.Get((Object)("DeviceEntita")))+" ");
                                Common.LogImpl("421102978",_qry,0);
                                if (true) break;

                            case 59:
                                this.state = 64;
                                this.catchState = 63;
                                this.state = 61;
                                if (true) break;

                            case 61:
                                this.state = 64;
                                this.catchState = 63;
                                mostCurrent._main._ssql.ExecNonQuery(_qry);
                                if (true) break;

                            case 63:
                                this.state = 64;
                                this.catchState = 89;
                                Common.LogImpl("421102982",BA.ObjectToString(Common.LastException(processBA)),0);
                                if (true) break;

                            case 64:
                                this.state = 65;
                                this.catchState = 89;
                                if (true) break;

                            case 65:
                                this.state = 99;
                                if (true) break;

                            case 66:
                                this.state = 87;
                                stepIndirizzi = 1;
                                limitIndirizzi = (int) (_listindirizzi.getSize()-1);
                                _a = (int) (0) ;
                                this.state = 100;
                                if (true) break;

                            case 68:
                                this.state = 69;
                                _mapanind = new Map();
                                _mapanind = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) _listindirizzi.Get(_a));
                                _ecursor = new SQL.CursorWrapper();
                                // Addresses use the same pattern, and their full statements are
                                // logged in states 71 and 79.
                                _ecursor = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(), mostCurrent._main._ssql.ExecQuery("SELECT * FROM AnEntCont_Indirizzi WHERE IDEntita = "+BA.ObjectToString(_mapanind.Get((Object)("IDEntita")))+" AND DeviceEntita = "+syncservice._field_getstring(_mapanind.Get((Object)("DeviceEntita")))+" "));
                                if (true) break;

                            case 69:
                                this.state = 86;
                                if (_ecursor.getRowCount()==0) {
                                    this.state = 71;
                                }else {
                                    this.state = 79;
                                }
                                if (true) break;

                            case 71:
                                this.state = 72;
                                _qry = ("INSERT INTO AnEntCont_Indirizzi (ID, IDAzienda, IDEntita, DeviceEntita, Descrizione, Indirizzo, Citta, CAP, Provincia, IDNazione, Preferito, Scala, Piano, Interno, Citofono, Note)  VALUES ("
                                        +syncservice._field_getstring(_mapanind.Get((Object)("ID")))+", "
                                        +BA.ObjectToString(_mapanind.Get((Object)("IDAzienda")))+", "
                                        +BA.ObjectToString(_mapanind.Get((Object)("IDEntita")))+", "
                                        +syncservice._field_getstring(_mapanind.Get((Object)("DeviceEntita")))+", "
                                        +syncservice._field_getstring(_mapanind.Get((Object)("Descrizione")))+", "
                                        +syncservice._field_getstring(_mapanind.Get((Object)("Indirizzo")))+", "
                                        +syncservice._field_getstring(_mapanind.Get((Object)("Citta")))+", "
                                        +syncservice._field_getstring(_mapanind.Get((Object)("CAP")))+", "
                                        +syncservice._field_getstring(_mapanind.Get((Object)("Provincia")))+", "
                                        +BA.ObjectToString(_mapanind.Get((Object)("IDNazione")))+", "
                                        +syncservice._field_getboolean(_mapanind.Get((Object)("Preferito")))+", "
                                        +syncservice._field_getstring(_mapanind.Get((Object)("Scala")))+", "
                                        +syncservice._field_getstring(_mapanind.Get((Object)("Piano")))+", "
                                        +syncservice._field_getstring(_mapanind.Get((Object)("Interno")))+", "
                                        +syncservice._field_getstring(_mapanind.Get((Object)("Citofono")))+", "
                                        +syncservice._field_getstring(_mapanind.Get((Object)("Note")))+") ");
                                Common.LogImpl("421103036",_qry,0);
                                if (true) break;

                            case 72:
                                this.state = 77;
                                this.catchState = 76;
                                this.state = 74;
                                if (true) break;

                            case 74:
                                this.state = 77;
                                this.catchState = 76;
                                mostCurrent._main._ssql.ExecNonQuery(_qry);
                                if (true) break;

                            case 76:
                                this.state = 77;
                                this.catchState = 89;
                                Common.LogImpl("421103040",BA.ObjectToString(Common.LastException(processBA)),0);
                                if (true) break;

                            case 77:
                                this.state = 86;
                                this.catchState = 89;
                                if (true) break;

                            case 79:
                                this.state = 80;
                                _qry = ("UPDATE AnEntCont_Indirizzi SET ID = "+syncservice._field_getstring(_mapanind.Get((Object)("ID")))+", IDAzienda = "+BA.ObjectToString(_mapanind.Get((Object)("IDAzienda")))+", IDEntita = "+BA.ObjectToString(_mapanind.Get((Object)("IDEntita")))+", DeviceEntita = "+syncservice._field_getstring(_mapanind.Get((Object)("DeviceEntita")))+", Descrizione = "+syncservice._field_getstring(_mapanind.Get((Object)("Descrizione")))+", Indirizzo = "+syncservice._field_getstring(_mapanind.Get((Object)("Indirizzo")))+", Citta = "+syncservice._field_getstring(_mapanind.Get((Object)("Citta")))+", CAP = "+syncservice._field_getstring(_mapanind.Get((Object)("CAP")))+", Provincia = "+syncservice._field_getstring(_mapanind.Get((Object)("Provincia")))+", IDNazione = "+BA.ObjectToString(_mapanind.Get((Object)("IDNazione")))+", Preferito = "+syncservice._field_getboolean(_mapanind.Get((Object)("Preferito")))+", Scala = "+syncservice._field_getstring(_mapanind.Get((Object)("Scala")))+", Piano = "+syncservice._field_getstring(_mapanind.Get((Object)("Piano")))+", Interno = "+syncservice._field_getstring(_mapanind.Get((Object)("Interno")))+", Citofono = "+syncservice._field_getstring(_mapanind.Get((Object)("Citofono")))+", Note = "+syncservice._field_getstring(_mapanind.Get((Object)("Note")))+"") + (" WHERE IDAzienda = "+BA.ObjectToString(_mapanind.Get((Object)("IDAzienda")))+" AND IDEntita = "+BA.ObjectToString(_mapanind.Get((Object)("IDEntita")))+" AND DeviceEntita = "+syncservice._field_getstring(_mapanind.Get((Object)("DeviceEntita")))+" ");
                                Common.LogImpl("421103063",_qry,0);
                                if (true) break;

                            case 80:
                                this.state = 85;
                                this.catchState = 84;
                                this.state = 82;
                                if (true) break;

                            case 82:
                                this.state = 85;
                                this.catchState = 84;
                                mostCurrent._main._ssql.ExecNonQuery(_qry);
                                if (true) break;

                            case 84:
                                this.state = 85;
                                this.catchState = 89;
                                Common.LogImpl("421103067",BA.ObjectToString(Common.LastException(processBA)),0);
                                if (true) break;

                            case 85:
                                this.state = 86;
                                this.catchState = 89;
                                if (true) break;

                            case 86:
                                this.state = 101;
                                if (true) break;

                            case 87:
                                this.state = 90;
                                if (true) break;

                            case 89:
                                this.state = 90;
                                // Reached for any exception outside the inner tries, for example
                                // malformed JSON; processing stops and the sub goes on to release
                                // and report.
                                this.catchState = 0;
                                // The downloaded JSON holds PIN and PUK, so only the error message is logged
                                Common.LogImpl("421103089",Common.LastException(processBA).getMessage(),Common.Colors.Red);
                                if (true) break;

                            case 90:
                                this.state = 91;
                                this.catchState = 0;
                                if (true) break;

                            case 91:
                                this.state = -1;
                                // Releases the download job and passes _esitopositivo to
                                // ScaricaAnagrafiche_completed on _callback.
                                _job._release();
                                Common.CallSubDelayed2(processBA,_callback,"ScaricaAnagrafiche_completed",(Object)(_esitopositivo));
                                if (true) break;

                            case 93:
                                this.state = 24;
                                // States 93 to 101 are the For tests and increments; the entity
                                // loop moves on only after each confirmation wait.
                                if (stepAnagrafiche > 0 && _a <= limitAnagrafiche || stepAnagrafiche < 0 && _a >= limitAnagrafiche) this.state = 13;
                                if (true) break;

                            case 94:
                                this.state = 93;
                                _a = ((_a) + ((int)(0 + stepAnagrafiche))) ;
                                if (true) break;

                            case 96:
                                this.state = 45;
                                if (stepDatiContabili > 0 && _a <= limitDatiContabili || stepDatiContabili < 0 && _a >= limitDatiContabili) this.state = 26;
                                if (true) break;

                            case 97:
                                this.state = 96;
                                _a = ((_a) + ((int)(0 + stepDatiContabili))) ;
                                if (true) break;

                            case 98:
                                this.state = 66;
                                if (stepContatti > 0 && _a <= limitContatti || stepContatti < 0 && _a >= limitContatti) this.state = 47;
                                if (true) break;

                            case 99:
                                this.state = 98;
                                _a = ((_a) + ((int)(0 + stepContatti))) ;
                                if (true) break;

                            case 100:
                                this.state = 87;
                                if (stepIndirizzi > 0 && _a <= limitIndirizzi || stepIndirizzi < 0 && _a >= limitIndirizzi) this.state = 68;
                                if (true) break;

                            case 101:
                                this.state = 100;
                                _a = ((_a) + ((int)(0 + stepIndirizzi))) ;
                                if (true) break;

                            default:
                                break;
                        }
                    }
                } catch (Exception e) {
                    if (this.catchState == 0) {
                        throw e;
                    }
                    this.state = this.catchState;
                    processBA.setLastException(e);
                }
            }
        }
    }

public static void  _inviavendita(Object _callback,long _numdoc) throws Exception{
// Entry point; the Lv1 tick calls it with this service as callback and waits for
// InviaVendita_completed.
ResumableSub_InviaVendita rsub = new ResumableSub_InviaVendita(null,_callback,_numdoc);
rsub.resume(processBA, null);
}
	/**
	 * Builds one JSON document for a sale from Vendite_Testa, Vendite_Det, Vendite_det_MenuFissi
	 * and Vendite_Pagamenti, under V_Testa, V_Righe, V_Righe_MF and V_Pag, posts it to /Vendite/
	 * and marks the sale sent.
	 */
	public static class ResumableSub_InviaVendita extends BA.ResumableSub {
		public ResumableSub_InviaVendita(com.ZenvoNor.Kiosk.syncservice parent, Object _callback,
				long _numdoc) {
			this.parent = parent;
			this._callback = _callback;
			this._numdoc = _numdoc;
		}
		com.ZenvoNor.Kiosk.syncservice parent;
		Object _callback;
		long _numdoc;
		int limit127;
		int limit54;
		int limit92;
		int step127;
		int step54;
		int step92;
		/**
		 * Outcome passed to the callback: true after a successful post, false otherwise, including
		 * a duplicate reply even though the sale is then marked sent.
		 */
		boolean _esitopositivo = false;
		String _payload = "";
		anywheresoftware.b4a.sql.SQL.CursorWrapper _tcursor = null;
		anywheresoftware.b4a.sql.SQL.CursorWrapper _dcursor = null;
		anywheresoftware.b4a.sql.SQL.CursorWrapper _pcursor = null;
		anywheresoftware.b4a.objects.collections.Map _mapvendita = null;
		anywheresoftware.b4a.objects.collections.Map _maptesta = null;
		anywheresoftware.b4a.objects.collections.List _listdet = null;
		int _d = 0;
		anywheresoftware.b4a.objects.collections.Map _mapdet = null;
		anywheresoftware.b4a.objects.collections.List _listmenuf = null;
		anywheresoftware.b4a.objects.collections.Map _mapmenuf = null;
		anywheresoftware.b4a.objects.collections.List _listpagamenti = null;
		int _p = 0;
		anywheresoftware.b4a.objects.collections.Map _mappag = null;
		anywheresoftware.b4a.objects.collections.JSONParser.JSONGenerator _jsongen = null;
		com.ZenvoNor.Kiosk.httpjob _job = null;
		String _qry = "";
		long _idutente = 0L;
		String _pinutente = "";
		anywheresoftware.b4a.sql.SQL.CursorWrapper _ccursor = null;

// State machine: each call runs until the next Wait For or the end of the sub.
@Override
public void resume(anywheresoftware.b4a.BA ba, Object[] result) throws Exception{

    while (true) {
		switch (state) {
			case -1:
return;

case 0:
this.state = 1;
_esitopositivo = false;
_payload = "";
_tcursor = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_dcursor = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_pcursor = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_mapvendita = new anywheresoftware.b4a.objects.collections.Map();
_maptesta = new anywheresoftware.b4a.objects.collections.Map();
_listdet = new anywheresoftware.b4a.objects.collections.List();
_mapdet = new anywheresoftware.b4a.objects.collections.Map();
_listmenuf = new anywheresoftware.b4a.objects.collections.List();
_mapmenuf = new anywheresoftware.b4a.objects.collections.Map();
_listpagamenti = new anywheresoftware.b4a.objects.collections.List();
_mappag = new anywheresoftware.b4a.objects.collections.Map();
_mapvendita.Initialize();
// NumDoc identifies the sale in all four tables.
_tcursor = (anywheresoftware.b4a.sql.SQL.CursorWrapper) (AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(),parent.mostCurrent._main._ssql.ExecQuery("SELECT * FROM Vendite_Testa WHERE NumDoc = "+BA.NumberToString(_numdoc))));
if (true) break;

case 1:
this.state = 30;
// No head row: the sub goes straight to state 30, closes the cursor and reports false.
if (_tcursor.getRowCount()!=0) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
_tcursor.setPosition((int) (0));
_maptesta.Initialize();
_maptesta.Put((Object)("IdAzienda"),(Object)(_tcursor.GetLong("ID_Azienda")));
_maptesta.Put((Object)("NumDoc"),(Object)(_numdoc));
_maptesta.Put((Object)("Logotipo"),(Object)(_tcursor.GetString("Logotipo")));
_maptesta.Put((Object)("Progressivo"),(Object)(_tcursor.GetLong("Progressivo")));
_maptesta.Put((Object)("Anno"),(Object)(_tcursor.GetString("Anno")));
_maptesta.Put((Object)("DataDoc"),(Object)(_tcursor.GetString("DataDoc")));
_maptesta.Put((Object)("NCassa"),(Object)(_tcursor.GetInt("nCassa")));
_maptesta.Put((Object)("NChiusura"),(Object)(_tcursor.GetLong("nChiusura")));
_maptesta.Put((Object)("IDIntFiscale"),(Object)(_tcursor.GetLong("IDIntFiscale")));
_maptesta.Put((Object)("OraDoc"),(Object)(_tcursor.GetString("OraDoc")));
_maptesta.Put((Object)("TotaleV"),(Object)(_tcursor.GetDouble("TotaleV")));
_maptesta.Put((Object)("RestoC"),(Object)(_tcursor.GetDouble("RestoC")));
_maptesta.Put((Object)("ValoreSconto"),(Object)(_tcursor.GetDouble("ValoreSconto")));
_maptesta.Put((Object)("IdCliente"),(Object)(_tcursor.GetLong("IDCliente")));
_maptesta.Put((Object)("DeviceCliente"),(Object)(_tcursor.GetString("DeviceCliente")));
_maptesta.Put((Object)("Evaso"),(Object)(_tcursor.GetInt("Evaso")));
_maptesta.Put((Object)("IDOrdine"),(Object)(_tcursor.GetLong("IDOrdine")));
_maptesta.Put((Object)("Asporto"),(Object)(_tcursor.GetInt("Asporto")));
_maptesta.Put((Object)("Domicilio"),(Object)(_tcursor.GetInt("Domicilio")));
_maptesta.Put((Object)("InPreparazione"),(Object)(_tcursor.GetInt("InPreparazione")));
_maptesta.Put((Object)("NumCoperti"),(Object)(_tcursor.GetInt("NumCoperti")));
_maptesta.Put((Object)("Servizio"),(Object)(_tcursor.GetString("Servizio")));
_maptesta.Put((Object)("BuonoPasto"),(Object)(_tcursor.GetString("BuonoPasto")));
_maptesta.Put((Object)("NoteExtra"),(Object)(_tcursor.GetString("NoteExtra")));
_maptesta.Put((Object)("IDUtente"),(Object)(_tcursor.GetLong("IDUtente")));
_maptesta.Put((Object)("TipoPagamento"),(Object)(_tcursor.GetString("TipoPagamento")));
_maptesta.Put((Object)("IDIva"),(Object)(_tcursor.GetLong("IDIva")));
_maptesta.Put((Object)("InviatoGYB"),(Object)(_tcursor.GetInt("InviatoGYB")));
_maptesta.Put((Object)("InviatoSDI"),(Object)(_tcursor.GetInt("InviatoSDI")));
_maptesta.Put((Object)("InviatoAruba"),(Object)(_tcursor.GetInt("InviatoAruba")));
_maptesta.Put((Object)("NomeFileXML"),(Object)(_tcursor.GetString("NomeFileXML")));
_maptesta.Put((Object)("RecoverCode"),(Object)(_tcursor.GetString("RecoverCode")));
_maptesta.Put((Object)("EvasoBarData"),(Object)(_tcursor.GetString("EvasoBarData")));
_maptesta.Put((Object)("EvasoBarOra"),(Object)(_tcursor.GetString("EvasoBarOra")));
// IDDoc is always sent as 0.
_maptesta.Put((Object)("IDDoc"),(Object)(0));
_maptesta.Put((Object)("IDTavolo"),(Object)(_tcursor.GetLong("IDTavolo")));
_maptesta.Put((Object)("UnitaVendita"),(Object)(_tcursor.GetString("UnitaVendita")));
_mapvendita.Put((Object)("V_Testa"),(Object)(_maptesta.getObject()));
_listdet.Initialize();
_dcursor = (anywheresoftware.b4a.sql.SQL.CursorWrapper) (AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(),parent.mostCurrent._main._ssql.ExecQuery("SELECT * FROM Vendite_Det WHERE NumDoc = "+BA.NumberToString(_numdoc))));
if (true) break;

case 4:
this.state = 7;
step54 = 1;
limit54 = (int) (_dcursor.getRowCount()-1);
_d = (int) (0) ;
this.state = 31;
if (true) break;

case 31:
this.state = 7;
if ((step54 > 0 && _d <= limit54) || (step54 < 0 && _d >= limit54)) this.state = 6;
if (true) break;

case 32:
this.state = 31;
_d = ((int)(0 + _d + step54)) ;
if (true) break;

case 6:
this.state = 32;
_dcursor.setPosition(_d);
// Initialize gives the wrapper a new underlying map, so each getObject added to the list is a
// separate map even though _mapdet is reused for every row.
_mapdet.Initialize();
_mapdet.Put((Object)("id"),(Object)(_dcursor.GetLong("ID")));
_mapdet.Put((Object)("NumDoc"),(Object)(_numdoc));
_mapdet.Put((Object)("IdAzienda"),(Object)(_dcursor.GetLong("Id_Azienda")));
_mapdet.Put((Object)("Logotipo"),(Object)(_dcursor.GetString("Logotipo")));
_mapdet.Put((Object)("Progressivo"),(Object)(_dcursor.GetLong("Progressivo")));
_mapdet.Put((Object)("Anno"),(Object)(_dcursor.GetString("Anno")));
_mapdet.Put((Object)("DataDoc"),(Object)(_dcursor.GetString("DataDoc")));
_mapdet.Put((Object)("NCassa"),(Object)(_dcursor.GetLong("nCassa")));
_mapdet.Put((Object)("NChiusura"),(Object)(_dcursor.GetLong("nChiusura")));
// IDIntFiscale is sent as 0 on lines, while the head carries the stored value.
_mapdet.Put((Object)("IDIntFiscale"),(Object)(0));
_mapdet.Put((Object)("TipoRiga"),(Object)(_dcursor.GetString("TipoRiga")));
_mapdet.Put((Object)("IDProdotto"),(Object)(_dcursor.GetLong("IDProdotto")));
_mapdet.Put((Object)("Descrizione"),(Object)(_dcursor.GetString("Descrizione")));
_mapdet.Put((Object)("Qta"),(Object)(_dcursor.GetDouble("Qta")));
_mapdet.Put((Object)("Prezzo"),(Object)(_dcursor.GetDouble("Prezzo")));
_mapdet.Put((Object)("Totale"),(Object)(_dcursor.GetDouble("Totale")));
_mapdet.Put((Object)("TotaleVar"),(Object)(_dcursor.GetDouble("TotaleVar")));
_mapdet.Put((Object)("DetVarIng"),(Object)(_dcursor.GetString("DetVarIng")));
_mapdet.Put((Object)("DetPers"),(Object)(_dcursor.GetString("DetPers")));
_mapdet.Put((Object)("Variazioni"),(Object)(_dcursor.GetString("Variazioni")));
_mapdet.Put((Object)("DescrizioneRicCliente"),(Object)(_dcursor.GetString("DescrizioneRicCliente")));
_mapdet.Put((Object)("IDIva"),(Object)(_dcursor.GetLong("IDIva")));
_mapdet.Put((Object)("IDReparto"),(Object)(_dcursor.GetLong("IDReparto")));
_mapdet.Put((Object)("Rif_FatDiff"),(Object)(_dcursor.GetLong("Rif_FatDiff")));
_mapdet.Put((Object)("ScontoV"),(Object)(_dcursor.GetDouble("ScontoV")));
_mapdet.Put((Object)("ScontoP"),(Object)(_dcursor.GetDouble("ScontoP")));
_mapdet.Put((Object)("TotaleNetto"),(Object)(_dcursor.GetDouble("TotaleNetto")));
_listdet.Add((Object)(_mapdet.getObject()));
 if (true) break;

case 7:
this.state = 8;
_dcursor.Close();
_mapvendita.Put((Object)("V_Righe"),(Object)(_listdet.getObject()));
_listmenuf.Initialize();
// The cursor variable is reused for the fixed-menu lines once the detail cursor has been closed.
_dcursor = (anywheresoftware.b4a.sql.SQL.CursorWrapper) (AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(),parent.mostCurrent._main._ssql.ExecQuery("SELECT * FROM Vendite_det_MenuFissi WHERE NumDoc = "+BA.NumberToString(_numdoc))));
if (true) break;

case 8:
this.state = 11;
step92 = 1;
limit92 = (int) (_dcursor.getRowCount()-1);
_d = (int) (0) ;
this.state = 33;
if (true) break;

case 33:
this.state = 11;
if ((step92 > 0 && _d <= limit92) || (step92 < 0 && _d >= limit92)) this.state = 10;
if (true) break;

case 34:
this.state = 33;
_d = ((int)(0 + _d + step92)) ;
if (true) break;

case 10:
this.state = 34;
_dcursor.setPosition(_d);
_mapmenuf.Initialize();
_mapmenuf.Put((Object)("id"),(Object)(_dcursor.GetLong("ID")));
_mapmenuf.Put((Object)("NumDoc"),(Object)(_numdoc));
_mapmenuf.Put((Object)("IdAzienda"),(Object)(_dcursor.GetLong("Id_Azienda")));
_mapmenuf.Put((Object)("Logotipo"),(Object)(_dcursor.GetString("Logotipo")));
_mapmenuf.Put((Object)("Progressivo"),(Object)(_dcursor.GetLong("Progressivo")));
_mapmenuf.Put((Object)("Anno"),(Object)(_dcursor.GetString("Anno")));
_mapmenuf.Put((Object)("DataDoc"),(Object)(_dcursor.GetString("DataDoc")));
_mapmenuf.Put((Object)("NCassa"),(Object)(_dcursor.GetLong("nCassa")));
_mapmenuf.Put((Object)("NChiusura"),(Object)(_dcursor.GetLong("nChiusura")));
_mapmenuf.Put((Object)("IDIntFiscale"),(Object)(0));
_mapmenuf.Put((Object)("TipoRiga"),(Object)(_dcursor.GetString("TipoRiga")));
_mapmenuf.Put((Object)("IDProdotto"),(Object)(_dcursor.GetLong("IDProdotto")));
_mapmenuf.Put((Object)("Descrizione"),(Object)(_dcursor.GetString("Descrizione")));
_mapmenuf.Put((Object)("Qta"),(Object)(_dcursor.GetDouble("Qta")));
_mapmenuf.Put((Object)("Prezzo"),(Object)(_dcursor.GetDouble("Prezzo")));
_mapmenuf.Put((Object)("Totale"),(Object)(_dcursor.GetDouble("Totale")));
_mapmenuf.Put((Object)("TotaleVar"),(Object)(_dcursor.GetDouble("TotaleVar")));
_mapmenuf.Put((Object)("DetVarIng"),(Object)(_dcursor.GetString("DetVarIng")));
_mapmenuf.Put((Object)("DetPers"),(Object)(_dcursor.GetString("DetPers")));
_mapmenuf.Put((Object)("Variazioni"),(Object)(_dcursor.GetString("Variazioni")));
_mapmenuf.Put((Object)("DescrizioneRicCliente"),(Object)(_dcursor.GetString("DescrizioneRicCliente")));
_mapmenuf.Put((Object)("IDIva"),(Object)(_dcursor.GetLong("IDIva")));
_mapmenuf.Put((Object)("IDReparto"),(Object)(_dcursor.GetLong("IDReparto")));
_mapmenuf.Put((Object)("Rif_FatDiff"),(Object)(_dcursor.GetLong("Rif_FatDiff")));
_listmenuf.Add((Object)(_mapmenuf.getObject()));
 if (true) break;

case 11:
this.state = 12;
_dcursor.Close();
_mapvendita.Put((Object)("V_Righe_MF"),(Object)(_listmenuf.getObject()));
_listpagamenti.Initialize();
// Payments follow the same pattern with their own cursor.
_pcursor = (anywheresoftware.b4a.sql.SQL.CursorWrapper) (AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(),parent.mostCurrent._main._ssql.ExecQuery("SELECT * FROM Vendite_Pagamenti WHERE NumDoc = "+BA.NumberToString(_numdoc))));
if (true) break;

case 12:
this.state = 15;
step127 = 1;
limit127 = (int) (_pcursor.getRowCount()-1);
_p = (int) (0) ;
this.state = 35;
if (true) break;

case 35:
this.state = 15;
if ((step127 > 0 && _p <= limit127) || (step127 < 0 && _p >= limit127)) this.state = 14;
if (true) break;

case 36:
this.state = 35;
_p = ((int)(0 + _p + step127)) ;
if (true) break;

case 14:
this.state = 36;
_pcursor.setPosition(_p);
_mappag.Initialize();
_mappag.Put((Object)("id"),(Object)(_pcursor.GetLong("ID")));
_mappag.Put((Object)("NumDoc"),(Object)(_numdoc));
_mappag.Put((Object)("IdAzienda"),(Object)(_pcursor.GetLong("Id_Azienda")));
_mappag.Put((Object)("Logotipo"),(Object)(_pcursor.GetString("Logotipo")));
_mappag.Put((Object)("Progressivo"),(Object)(_pcursor.GetLong("Progressivo")));
_mappag.Put((Object)("Anno"),(Object)(_pcursor.GetString("Anno")));
_mappag.Put((Object)("DataDoc"),(Object)(_pcursor.GetString("DataDoc")));
_mappag.Put((Object)("NCassa"),(Object)(_pcursor.GetLong("nCassa")));
_mappag.Put((Object)("NChiusura"),(Object)(_pcursor.GetLong("nChiusura")));
_mappag.Put((Object)("Valore"),(Object)(_pcursor.GetDouble("Valore")));
_mappag.Put((Object)("TipoPagamento"),(Object)(_pcursor.GetString("TipoPagamento")));
_mappag.Put((Object)("IDPagamento"),(Object)(_pcursor.GetLong("IDPagamento")));
_mappag.Put((Object)("Descrizione"),(Object)(_pcursor.GetString("Descrizione")));
_mappag.Put((Object)("Riscosso"),(Object)(_pcursor.GetInt("Riscosso")));
_listpagamenti.Add((Object)(_mappag.getObject()));
 if (true) break;

case 15:
this.state = 16;
_pcursor.Close();
_mapvendita.Put((Object)("V_Pag"),(Object)(_listpagamenti.getObject()));
_jsongen = new anywheresoftware.b4a.objects.collections.JSONParser.JSONGenerator();
_jsongen.Initialize(_mapvendita);
// Indented by one space; the same text is logged, posted and written to PayloadJSONvendita.txt.
_payload = _jsongen.ToPrettyString((int) (1));
Common.LogImpl("420906190",_payload,Common.Colors.LightGray);
_job = new com.ZenvoNor.Kiosk.httpjob();
_job._initialize(parent.processBA,"",syncservice.getObject());
// Posts the JSON with a 25-second timeout; the headers follow once the credentials are read.
_job._poststring(_webpath+"/Vendite/",_payload);
_job._getrequest().SetContentType("application/json");
_job._getrequest().setTimeout((int) (25000));
_qry = "";
_idutente = 0L;
_pinutente = "";
_ccursor = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
// credentials of the company's user, sent as request headers
_qry = "SELECT \tArchivio_Utenti.ID As ID,Archivio_Utenti.PIN As PIN FROM   \tArchivio_Utenti  WHERE  \tArchivio_Utenti.IDAzienda = "+parent.mostCurrent._main._company_id;
_ccursor = (anywheresoftware.b4a.sql.SQL.CursorWrapper) (AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(),parent.mostCurrent._main._ssql.ExecQuery(_qry)));
if (true) break;

case 16:
this.state = 19;
if (_ccursor.getRowCount()>0) { 
this.state = 18;
}if (true) break;

case 18:
this.state = 19;
_ccursor.setPosition((int) (0));
_idutente = _ccursor.GetLong("ID");
_pinutente = BA.NumberToString(_ccursor.GetLong("PIN"));
if (true) break;

case 19:
this.state = 20;
_ccursor.Close();
_job._getrequest().SetHeader("Company",parent.mostCurrent._main._company_id);
_job._getrequest().SetHeader("User",BA.NumberToString(_idutente));
_job._getrequest().SetHeader("PIN",_pinutente);
_job._getrequest().SetHeader("SerialID",BA.NumberToString(parent.mostCurrent._main._disp_seriale_id));
// Overwrites PayloadJSONvendita.txt in the external default folder on every send, so it holds the
// last sale payload.
Common.File.WriteString(Common.File.getDirDefaultExternal(),"PayloadJSONvendita.txt",_payload);
Common.WaitFor("jobdone", parent.processBA, this, (Object)(_job));
this.state = 37;
return;
case 37:
this.state = 20;
_job = (com.ZenvoNor.Kiosk.httpjob) result[0];
if (true) break;

case 20:
this.state = 29;
if (_job._success) { 
this.state = 22;
}else {
this.state = 24;
}if (true) break;

case 22:
this.state = 29;
_esitopositivo = true;
// Inviata = '1' drops the sale from the Lv1 tick's selection.
parent.mostCurrent._main._ssql.ExecNonQuery("UPDATE Vendite_Testa SET Inviata = '1' WHERE NumDoc = "+BA.NumberToString(_numdoc));
 if (true) break;

case 24:
this.state = 25;
Common.LogImpl("420906229","Errore Invio",Common.Colors.Red);
// The error text is the job's message followed by httputils2service._lasterrormessage.
Common.LogImpl("420906230",_job._errormessage+parent.mostCurrent._httputils2service._lasterrormessage,Common.Colors.Red);
 if (true) break;

case 25:
this.state = 28;
// the server already holds this sale: mark it as sent all the same
if (parent.mostCurrent._httputils2service._lasterrormessage.equals("-1 vendita già presente")) { 
this.state = 27;
}if (true) break;

case 27:
this.state = 28;
// Same update as the success branch, while _esitopositivo stays false.
parent.mostCurrent._main._ssql.ExecNonQuery("UPDATE Vendite_Testa SET Inviata = '1' WHERE NumDoc = "+BA.NumberToString(_numdoc));
 if (true) break;

case 28:
this.state = 29;
 if (true) break;

case 29:
this.state = 30;
_job._release();
 if (true) break;

case 30:
this.state = -1;
_tcursor.Close();
// Reported on every path, after the head cursor is closed.
Common.CallSubDelayed2(parent.processBA,_callback,"InviaVendita_completed",(Object)(_esitopositivo));
if (true) break;

            }
        }
    }
	}

public static void  _inviatabellasingola(String _nometabella,anywheresoftware.b4a.objects.collections.Map _mapcambiinchiave,String _recordmain,anywheresoftware.b4a.objects.collections.Map _chiavijoindel) throws Exception{
// Entry point; each call in this class is followed by a Wait For on InviaTabellaSingola_completed.
ResumableSub_InviaTabellaSingola rsub = new ResumableSub_InviaTabellaSingola(null,_nometabella,_mapcambiinchiave,_recordmain,_chiavijoindel);
rsub.resume(processBA, null);
}
/**
 * For each pending Sinc_Tabella entry of one table for this device and company, sends the local
 * rows whose _recordmain column equals the entry's IDTab, with the key and join descriptors, to
 * /Tabelle/TabellaAggiuntiva/.
 */
public static class ResumableSub_InviaTabellaSingola extends anywheresoftware.b4a.BA.ResumableSub {
public ResumableSub_InviaTabellaSingola(syncservice parent,String _nometabella,anywheresoftware.b4a.objects.collections.Map _mapcambiinchiave,String _recordmain,anywheresoftware.b4a.objects.collections.Map _chiavijoindel) {
this.parent = parent;
this._nometabella = _nometabella;
this._mapcambiinchiave = _mapcambiinchiave;
this._recordmain = _recordmain;
this._chiavijoindel = _chiavijoindel;
}
syncservice parent;
anywheresoftware.b4a.sql.SQL.CursorWrapper _scursor = null;
/**
 * Payload map reused for every entry; its keys are overwritten each time.
 */
anywheresoftware.b4a.objects.collections.Map _mapglob = null;
/**
 * Rows of the current entry, cleared before each entry is read.
 */
anywheresoftware.b4a.objects.collections.List _listglob = null;
boolean _foundsomething = false;
anywheresoftware.b4a.objects.collections.List _listacampi = null;
int _s = 0;
anywheresoftware.b4a.sql.SQL.CursorWrapper _tcursor = null;
int _t = 0;
anywheresoftware.b4a.objects.collections.Map _maprec = null;
int _f = 0;
String _nometabella;
anywheresoftware.b4a.objects.collections.Map _mapcambiinchiave;
String[] _cmplist = null;
String _recordmain;
String _payload = "";
anywheresoftware.b4a.objects.collections.JSONParser.JSONGenerator _jsongen = null;
httpjob _jobts = null;
String _qry = "";
long _idutente = 0L;
String _pinutente = "";
anywheresoftware.b4a.objects.collections.Map _chiavijoindel;
anywheresoftware.b4a.sql.SQL.CursorWrapper _ccursor = null;
int step9;
int limit9;
int step15;
int limit15;
int step19;
int limit19;

@Override
public void resume(anywheresoftware.b4a.BA ba, Object[] result) throws Exception{
while (true) {

		switch (state) {
			case -1:
return;

case 0:
this.state = 1;
_scursor = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_mapglob = new anywheresoftware.b4a.objects.collections.Map();
_listglob = new anywheresoftware.b4a.objects.collections.List();
_mapglob.Initialize();
_listglob.Initialize();
_foundsomething = false;
_listacampi = new anywheresoftware.b4a.objects.collections.List();
// Local column list with types; only LONG and TEXT columns are put into the rows sent.
_listacampi = apiutils._ottienilistacampi(processBA,_nometabella);
// pending sync entries of this table for this device and company
_scursor.setObject((android.database.Cursor)(mostCurrent._main._ssql.ExecQuery("SELECT Operazione, IDTab FROM Sinc_Tabella WHERE NomeTabella LIKE '"+_nometabella+"' AND IDDisp = "+BA.NumberToString(mostCurrent._main._disp_seriale_id)+" AND IDAzienda = "+mostCurrent._main._company_id+" ")));
if (true) break;

case 1:
this.state = 6;
if (_scursor.getRowCount()>0) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 6;
_foundsomething = true;
if (true) break;

case 6:
this.state = 7;
if (true) break;

case 7:
this.state = 46;
step9 = 1;
// Entries are processed one after another, each waiting for its POST.
limit9 = (int) (_scursor.getRowCount()-1);
_s = (int) (0) ;
this.state = 47;
if (true) break;

case 47:
this.state = 46;
if ((step9 > 0 && _s <= limit9) || (step9 < 0 && _s >= limit9)) this.state = 9;
if (true) break;

case 48:
this.state = 47;
_s = ((int)(0 + _s + step9)) ;
if (true) break;

case 9:
this.state = 10;
_scursor.setPosition(_s);
_tcursor = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
// Rows matched by _recordmain: for Gestione_Variazioni an entry with IDTab 9 selects WHERE
// ID_TipoVariazione = 9, so one entry may send several rows.
_tcursor.setObject((android.database.Cursor)(mostCurrent._main._ssql.ExecQuery("SELECT * FROM "+_nometabella+" WHERE "+_recordmain+" = "+BA.NumberToString(_scursor.GetLong("IDTab")))));
if (true) break;

case 10:
this.state = 45;
// No matching rows: state 44 drops just this entry.
if (_tcursor.getRowCount()!=0) { 
this.state = 12;
}else {
this.state = 44;
}if (true) break;

case 12:
this.state = 13;
_listglob.Clear();
if (true) break;

case 13:
this.state = 32;
step15 = 1;
limit15 = (int) (_tcursor.getRowCount()-1);
_t = (int) (0) ;
this.state = 49;
if (true) break;

case 49:
this.state = 32;
if ((step15 > 0 && _t <= limit15) || (step15 < 0 && _t >= limit15)) this.state = 15;
if (true) break;

case 50:
this.state = 49;
_t = ((int)(0 + _t + step15)) ;
if (true) break;

case 15:
this.state = 16;
_tcursor.setPosition(_t);
_maprec = new anywheresoftware.b4a.objects.collections.Map();
_maprec.Initialize();
if (true) break;

case 16:
this.state = 31;
step19 = 1;
limit19 = (int) (_listacampi.getSize()-1);
_f = (int) (0) ;
this.state = 51;
if (true) break;

case 51:
this.state = 31;
if ((step19 > 0 && _f <= limit19) || (step19 < 0 && _f >= limit19)) this.state = 18;
if (true) break;

case 52:
this.state = 51;
_f = ((int)(0 + _f + step19)) ;
if (true) break;

case 18:
this.state = 19;
_cmplist = new String[(int) (2)];
java.util.Arrays.fill(_cmplist,"");
// field name and field type
_cmplist = (String[])(_listacampi.Get(_f));
if (true) break;

case 19:
this.state = 30;
if ((_cmplist[(int) (1)]).equals("LONG")) { 
this.state = 21;
}else if((_cmplist[(int) (1)]).equals("TEXT")) { 
this.state = 29;
}if (true) break;

case 21:
this.state = 22;
if (true) break;

case 22:
this.state = 27;
// whole numbers are sent as Long, the others as Double
if (_tcursor.GetDouble(_cmplist[(int) (0)]).doubleValue() % 1.0 == 0.0) { 
this.state = 24;
}else {
this.state = 26;
}if (true) break;

case 24:
this.state = 27;
// A stored 3.0 is put as the Long 3, while 2.5 is put as a Double in state 26.
_maprec.Put((Object)(_cmplist[(int) (0)]),(Object)(_tcursor.GetLong(_cmplist[(int) (0)])));
 if (true) break;

case 26:
this.state = 27;
_maprec.Put((Object)(_cmplist[(int) (0)]),(Object)(_tcursor.GetDouble(_cmplist[(int) (0)])));
 if (true) break;

case 27:
this.state = 30;
 if (true) break;

case 29:
this.state = 30;
_maprec.Put((Object)(_cmplist[(int) (0)]),(Object)(_tcursor.GetString(_cmplist[(int) (0)])));
 if (true) break;

case 30:
this.state = 52;
 if (true) break;

case 31:
this.state = 50;
_listglob.Add(_maprec.getObject());
 if (true) break;

case 32:
this.state = 33;
_mapglob.Put((Object)("Nome"),(Object)(_nometabella));
// The four join entries are copied from _chiavijoindel, and Campi_Chiave is the caller's key map
// as it is.
_mapglob.Put((Object)("NomeCampoCompany"),_chiavijoindel.Get((Object)("NomeCampoCompany")));
_mapglob.Put((Object)("NomeCampoFK"),_chiavijoindel.Get((Object)("NomeCampoFK")));
_mapglob.Put((Object)("NomeTabJoin"),_chiavijoindel.Get((Object)("NomeTabJoin")));
_mapglob.Put((Object)("NomeCampoJoin"),_chiavijoindel.Get((Object)("NomeCampoJoin")));
_mapglob.Put((Object)("Campi_Chiave"),_mapcambiinchiave.getObject());
_mapglob.Put((Object)("Struttura_Tabella"),_listglob.getObject());
_payload = "";
_jsongen = new anywheresoftware.b4a.objects.collections.JSONParser.JSONGenerator();
_jsongen.Initialize(_mapglob);
// The pretty-printed payload is logged, posted with a 25-second timeout and written to
// Provatest.txt.
_payload = _jsongen.ToPrettyString((int) (1));
Common.LogImpl("420578376",_payload,Colors.LightGray);
_jobts = new httpjob();
_jobts._initialize(processBA,"JobTS",syncservice.getObject());
_jobts._poststring(_webpath+"/Tabelle/TabellaAggiuntiva/",_payload);
_jobts._getrequest().SetContentType("application/json");
_jobts._getrequest().setTimeout((int) (25000));
// Overwrites Provatest.txt in the external default folder with the latest payload.
File.WriteString(File.getDirDefaultExternal(),"Provatest.txt",_payload);
_qry = "";
_idutente = 0L;
_pinutente = "";
_ccursor = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_qry = "SELECT \tArchivio_Utenti.ID As ID,Archivio_Utenti.PIN As PIN FROM   \tArchivio_Utenti  WHERE  \tArchivio_Utenti.IDAzienda = "+mostCurrent._main._company_id;
_ccursor.setObject((android.database.Cursor)(mostCurrent._main._ssql.ExecQuery(_qry)));
if (true) break;

case 33:
this.state = 36;
if (_ccursor.getRowCount()>0) { 
this.state = 35;
}if (true) break;

case 35:
this.state = 36;
// the first user of the company authenticates the request
_ccursor.setPosition((int) (0));
_idutente = _ccursor.GetLong("ID");
_pinutente = BA.NumberToString(_ccursor.GetLong("PIN"));
 if (true) break;

case 36:
this.state = 37;
_ccursor.Close();
_jobts._getrequest().SetHeader("Company",mostCurrent._main._company_id);
_jobts._getrequest().SetHeader("User",BA.NumberToString(_idutente));
_jobts._getrequest().SetHeader("PIN",_pinutente);
_jobts._getrequest().SetHeader("SerialID",BA.NumberToString(mostCurrent._main._disp_seriale_id));
Common.WaitFor("jobdone", processBA, this, (Object)(_jobts));
this.state = 53;
return;
case 53:
this.state = 37;
_jobts = (httpjob) result[0];
if (true) break;

case 37:
this.state = 42;
if (_jobts._success) { 
this.state = 39;
}else {
this.state = 41;
}if (true) break;

case 39:
this.state = 42;
// A success deletes every Sinc_Tabella entry of this table for the device and company, not only
// the current one; the cursor already holds all entries, so the rest are still sent in this run.
mostCurrent._main._ssql.ExecNonQuery("DELETE FROM Sinc_Tabella WHERE NomeTabella = '"+_nometabella+"' AND IDDisp = "+BA.NumberToString(mostCurrent._main._disp_seriale_id)+" AND IDAzienda = "+mostCurrent._main._company_id+" ");
 if (true) break;

case 41:
this.state = 42;
// On failure the entries stay queued for a later run.
Common.LogImpl("420578416",_jobts._errormessage+httputils2service._lasterrormessage,Colors.Red);
 if (true) break;

case 42:
this.state = 45;
_jobts._release();
 if (true) break;

case 44:
// the record no longer exists: drop its sync entry
_tcursor.Close();
// Unlike state 39, this delete is limited to the current IDTab.
mostCurrent._main._ssql.ExecNonQuery("DELETE FROM Sinc_Tabella WHERE NomeTabella = '"+_nometabella+"' AND IDDisp = "+BA.NumberToString(mostCurrent._main._disp_seriale_id)+" AND IDAzienda = "+mostCurrent._main._company_id+" AND IDTab = "+BA.NumberToString(_scursor.GetLong("IDTab")));
this.state = 48;
 if (true) break;

case 45:
this.state = 48;
_tcursor.Close();
 if (true) break;

case 46:
this.state = -1;
_scursor.Close();
// Queued on this service, where the Lv2 tick waits for it.
Common.CallSubDelayed(processBA,syncservice.getObject(),"InviaTabellaSingola_completed");
 if (true) break;
}
}
}
}

public static void  _inviamovimentomag(Object _callback,long _idmov) throws Exception{
ResumableSub_InviaMovimentoMag rsub = new ResumableSub_InviaMovimentoMag(null,_callback,_idmov);
// Entry point; the outcome comes back through InviaMovimentoMag_completed on _callback.
rsub.resume(processBA, null);
}
// Sends one Mag_Movimento_Apg row to the server and deletes it locally once the upload succeeds.
public static class ResumableSub_InviaMovimentoMag extends BA.ResumableSub {
public ResumableSub_InviaMovimentoMag(com.ZenvoNor.Kiosk.syncservice parent,Object _callback,long _idmov) {
this.parent = parent;
this._callback = _callback;
this._idmov = _idmov;
}
com.ZenvoNor.Kiosk.syncservice parent;
boolean _esitopositivo = false;
Object _callback;
long _idmov;
String _payload = "";
anywheresoftware.b4a.sql.SQL.CursorWrapper _tcursor = null;
anywheresoftware.b4a.objects.collections.Map _mapvendita = null;
anywheresoftware.b4a.objects.collections.Map _maptesta = null;
anywheresoftware.b4a.objects.collections.JSONParser.JSONGenerator _jsongen = null;
httpjob _job = null;
String _qry = "";
long _idutente = 0L;
String _pinutente = "";
anywheresoftware.b4a.sql.SQL.CursorWrapper _ccursor = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
    switch (state) {
        case -1:
return;

case 0:
this.state = 1;
 //BA.debugLine="Dim esitopositivo As Boolean = False";
_esitopositivo = false;
 //BA.debugLine="Dim payload As String";
_payload = "";
 //BA.debugLine="Dim tcursor As Cursor";
_tcursor = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
 //BA.debugLine="Dim mapVendita As Map";
_mapvendita = new anywheresoftware.b4a.objects.collections.Map();
 //BA.debugLine="mapVendita.Initialize";
_mapvendita.Initialize();
 //BA.debugLine="tcursor = Main.Ssql.ExecQuery(\"SELECT * FROM Mag";
_tcursor.setObject((android.database.Cursor)(mostCurrent._main._ssql.ExecQuery("SELECT * FROM Mag_Movimento_Apg WHERE ID = "+BA.NumberToString(_idmov))));
 //BA.debugLine="If tcursor.RowCount <> 0 Then";
if (true) break;

// No row with that ID: straight to state 14, which closes the cursor and reports false.
case 1:
this.state = 14;
if (_tcursor.getRowCount()!=0) { 
this.state = 3;
}if (true) break;

// Data and DataDocumento are converted from dd/MM/yyyy and Ora from HH:mm:ss by apiutils before
// being sent under Mag_movimento.
case 3:
this.state = 4;
 //BA.debugLine="tcursor.Position = 0";
_tcursor.setPosition((int) (0));
 //BA.debugLine="Dim mapTesta As Map";
_maptesta = new anywheresoftware.b4a.objects.collections.Map();
 //BA.debugLine="mapTesta.Initialize";
_maptesta.Initialize();
 //BA.debugLine="mapTesta.Put(\"IDAzienda\",tcursor.GetLong(\"IDAzie";
_maptesta.Put((Object)("IDAzienda"),(Object)(_tcursor.GetLong("IDAzienda")));
 //BA.debugLine="mapTesta.Put(\"Data\",APIUtils.Post_GetDate(tcurso";
_maptesta.Put((Object)("Data"),(Object)(mostCurrent._apiutils._post_getdate(processBA,_tcursor.GetString("Data"),"dd/MM/yyyy")));
 //BA.debugLine="mapTesta.Put(\"Ora\",APIUtils.Post_GetTime(tcursor";
_maptesta.Put((Object)("Ora"),(Object)(mostCurrent._apiutils._post_gettime(processBA,_tcursor.GetString("Ora"),"HH:mm:ss")));
 //BA.debugLine="mapTesta.Put(\"Operazione\",tcursor.GetString(\"Oper";
_maptesta.Put((Object)("Operazione"),(Object)(_tcursor.GetString("Operazione")));
 //BA.debugLine="mapTesta.Put(\"TipoProdotto\",tcursor.GetString(\"T";
_maptesta.Put((Object)("TipoProdotto"),(Object)(_tcursor.GetString("TipoProdotto")));
 //BA.debugLine="mapTesta.Put(\"IDProdotto\",tcursor.GetLong(\"IDPro";
_maptesta.Put((Object)("IDProdotto"),(Object)(_tcursor.GetLong("IDProdotto")));
 //BA.debugLine="mapTesta.Put(\"Segno\",tcursor.GetString(\"Segno\"))";
_maptesta.Put((Object)("Segno"),(Object)(_tcursor.GetString("Segno")));
 //BA.debugLine="mapTesta.Put(\"Qta\",tcursor.GetDouble(\"Qta\"))";
_maptesta.Put((Object)("Qta"),(Object)(_tcursor.GetDouble("Qta")));
 //BA.debugLine="mapTesta.Put(\"Annullato\",tcursor.GetInt(\"Annulla";
_maptesta.Put((Object)("Annullato"),(Object)(_tcursor.GetInt("Annullato")));
 //BA.debugLine="mapTesta.Put(\"IDDocumento\",tcursor.GetLong(\"IDDo";
_maptesta.Put((Object)("IDDocumento"),(Object)(_tcursor.GetLong("IDDocumento")));
 //BA.debugLine="mapTesta.put(\"RigaDocumento\",tcursor.GetInt(\"Rig";
_maptesta.Put((Object)("RigaDocumento"),(Object)(_tcursor.GetInt("RigaDocumento")));
 //BA.debugLine="mapTesta.Put(\"DataDocumento\",APIUtils.Post_GetDa";
_maptesta.Put((Object)("DataDocumento"),(Object)(mostCurrent._apiutils._post_getdate(processBA,_tcursor.GetString("DataDocumento"),"dd/MM/yyyy")));
 //BA.debugLine="mapTesta.Put(\"IDCausale\",tcursor.GetLong(\"IDCausa";
_maptesta.Put((Object)("IDCausale"),(Object)(_tcursor.GetLong("IDCausale")));
 //BA.debugLine="mapTesta.put(\"IDMittente\",tcursor.GetLong(\"IDMitt";
_maptesta.Put((Object)("IDMittente"),(Object)(_tcursor.GetLong("IDMittente")));
 //BA.debugLine="mapTesta.put(\"IDDestinatario\",tcursor.GetLong(\"IDD";
_maptesta.Put((Object)("IDDestinatario"),(Object)(_tcursor.GetLong("IDDestinatario")));
 //BA.debugLine="mapTesta.Put(\"IDDeposito\",tcursor.GetLong(\"IDDepo";
_maptesta.Put((Object)("IDDeposito"),(Object)(_tcursor.GetLong("IDDeposito")));
 //BA.debugLine="mapTesta.Put(\"IDUm\",tcursor.GetLong(\"IDUm\"))";
_maptesta.Put((Object)("IDUm"),(Object)(_tcursor.GetLong("IDUm")));
 //BA.debugLine="mapTesta.Put(\"Trasferito\",tcursor.GetString(\"Tras";
_maptesta.Put((Object)("Trasferito"),(Object)(_tcursor.GetString("Trasferito")));
 //BA.debugLine="mapTesta.Put(\"LogotipoDoc\",tcursor.GetString(\"Lo";
_maptesta.Put((Object)("LogotipoDoc"),(Object)(_tcursor.GetString("LogotipoDoc")));
 //BA.debugLine="mapTesta.Put(\"ProgressivoDoc\",tcursor.GetLong(\"Pr";
_maptesta.Put((Object)("ProgressivoDoc"),(Object)(_tcursor.GetLong("ProgressivoDoc")));
 //BA.debugLine="mapTesta.Put(\"nCassaDoc\",tcursor.GetInt(\"nCassaDo";
_maptesta.Put((Object)("nCassaDoc"),(Object)(_tcursor.GetInt("nCassaDoc")));
 //BA.debugLine="mapVendita.Put(\"Mag_movimento\",mapTesta.getObject";
_mapvendita.Put((Object)("Mag_movimento"),(Object)(_maptesta.getObject()));
 //BA.debugLine="Dim jsongen As JSONGenerator";
_jsongen = new anywheresoftware.b4a.objects.collections.JSONParser.JSONGenerator();
 //BA.debugLine="jsongen.Initialize(mapVendita)";
_jsongen.Initialize(_mapvendita);
 //BA.debugLine="payload = jsongen.ToPrettyString(1)";
_payload = _jsongen.ToPrettyString((int) (1));
 //BA.debugLine="Log(payload)";
anywheresoftware.b4a.keywords.Common.LogImpl("420971580",_payload,anywheresoftware.b4a.keywords.Common.Colors.LightGray);
 //BA.debugLine="Dim job As HttpJob";
_job = new httpjob();
 //BA.debugLine="job.Initialize(\"\",Me)";
_job._initialize(processBA,"",syncservice.getObject());
 //BA.debugLine="job.PostString(webpath&\"/MovimentiMag/\",payload)";
_job._poststring(_webpath+"/MovimentiMag/",_payload);
 //BA.debugLine="job.GetRequest.SetContentType(\"application/json\")";
_job._getrequest().SetContentType("application/json");
 //BA.debugLine="job.GetRequest.Timeout = 15000";
_job._getrequest().setTimeout(15000);
 //BA.debugLine="Dim qry As String";
_qry = "";
 //BA.debugLine="Dim IDUtente As Long";
_idutente = 0L;
 //BA.debugLine="Dim PinUtente As String";
_pinutente = "";
 //BA.debugLine="Dim cCursor As Cursor";
_ccursor = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
// Credentials of the company's first user, as in the other uploads.
_qry = "SELECT \tArchivio_Utenti.ID As ID,Archivio_Utenti.PIN As PIN FROM   \tArchivio_Utenti  WHERE  \tArchivio_Utenti.IDAzienda = "+mostCurrent._main._company_id;
 //BA.debugLine="cCursor = Main.Ssql.ExecQuery(qry)";
_ccursor.setObject((android.database.Cursor)(mostCurrent._main._ssql.ExecQuery(_qry)));
 //BA.debugLine="If cCursor.RowCount > 0 Then";
if (true) break;

case 4:
this.state = 7;
if (_ccursor.getRowCount()>0) { 
this.state = 6;
}if (true) break;

case 6:
this.state = 7;
 //BA.debugLine="cCursor.Position = 0";
_ccursor.setPosition((int) (0));
 //BA.debugLine="IDUtente = cCursor.GetLong(\"ID\")";
_idutente = _ccursor.GetLong("ID");
 //BA.debugLine="PinUtente = cCursor.GetLong(\"PIN\")";
_pinutente = BA.NumberToString(_ccursor.GetLong("PIN"));
 if (true) break;

case 7:
this.state = 8;
 //BA.debugLine="cCursor.Close()";
_ccursor.Close();
 //BA.debugLine="job.GetRequest().SetHeader(\"Company\",Main.Compan";
_job._getrequest().SetHeader("Company",mostCurrent._main._company_id);
 //BA.debugLine="job.GetRequest.SetHeader(\"User\",IDUtente)";
_job._getrequest().SetHeader("User",BA.NumberToString(_idutente));
 //BA.debugLine="job.GetRequest.SetHeader(\"PIN\",PinUtente)";
_job._getrequest().SetHeader("PIN",_pinutente);
 //BA.debugLine="job.GetRequest.SetHeader(\"SerialID\",Main.Disp_Se";
_job._getrequest().SetHeader("SerialID",BA.NumberToString(mostCurrent._main._disp_seriale_id));
 //BA.debugLine="Wait For(job) JobDone(job As HttpJob)";
anywheresoftware.b4a.keywords.Common.WaitFor("jobdone", processBA, this, (Object)(_job));
// Resumes at state 15 with the finished job.
this.state = 15;
return;
case 15:
this.state = 8;
_job = (httpjob) result[0];
;
 //BA.debugLine="If job.Success Then";
if (true) break;

case 8:
this.state = 13;
// Success deletes the local row, so a movement is sent once; on failure it stays for a later call.
if (_job._success) { 
this.state = 10;
}else {
this.state = 12;
}if (true) break;

case 10:
this.state = 13;
 //BA.debugLine="esitopositivo= True";
_esitopositivo = anywheresoftware.b4a.keywords.Common.True;
 //BA.debugLine="Main.Ssql.ExecNonQuery(\"DELETE FROM Mag_Movimen";
mostCurrent._main._ssql.ExecNonQuery("DELETE FROM Mag_Movimento_Apg WHERE ID = "+BA.NumberToString(_idmov));
 if (true) break;

case 12:
this.state = 13;
 //BA.debugLine="Log(\"Errore Invio\")";
anywheresoftware.b4a.keywords.Common.LogImpl("420971617","Errore Invio",anywheresoftware.b4a.keywords.Common.Colors.Red);
 if (true) break;

case 13:
this.state = 14;
 //BA.debugLine="job.Release";
_job._release();
 if (true) break;

case 14:
// Reported on every path, including a missing row.
this.state = -1;
 //BA.debugLine="tcursor.Close()";
_tcursor.Close();
 //BA.debugLine="CallSubDelayed2(callback,\"InviaMovimentoMag_compl";
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(processBA,_callback,"InviaMovimentoMag_completed",(Object)(_esitopositivo));
 //BA.debugLine="End Sub";
if (true) break;

            }
        }
    }
}
public static void  _inviamagazzinomov(Object _callback,long _idmov) throws Exception{
ResumableSub_InviaMagazzinoMov rsub = new ResumableSub_InviaMagazzinoMov(null,_callback,_idmov);
// Entry point; the outcome comes back through InviaMagazzinoMov_completed on _callback.
rsub.resume(processBA, null);
}
// Sends one Mov_Magazzino row to the server and marks it as transferred once the upload succeeds.
public static class ResumableSub_InviaMagazzinoMov extends BA.ResumableSub {
public ResumableSub_InviaMagazzinoMov(com.ZenvoNor.Kiosk.syncservice parent,Object _callback,long _idmov) {
this.parent = parent;
this._callback = _callback;
this._idmov = _idmov;
}
com.ZenvoNor.Kiosk.syncservice parent;
boolean _esitopositivo = false;
Object _callback;
long _idmov;
String _payload = "";
anywheresoftware.b4a.sql.SQL.CursorWrapper _tcursor = null;
anywheresoftware.b4a.objects.collections.Map _mapvendita = null;
anywheresoftware.b4a.objects.collections.Map _maptesta = null;
anywheresoftware.b4a.objects.collections.JSONParser.JSONGenerator _jsongen = null;
httpjob _job = null;
String _qry = "";
long _idutente = 0L;
String _pinutente = "";
anywheresoftware.b4a.sql.SQL.CursorWrapper _ccursor = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
    switch (state) {
        case -1:
return;

case 0:
this.state = 1;
 //BA.debugLine="Dim esitopositivo As Boolean = False";
_esitopositivo = false;
 //BA.debugLine="Dim payload As String";
_payload = "";
 //BA.debugLine="Dim tcursor As Cursor";
_tcursor = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
 //BA.debugLine="Dim mapVendita As Map";
_mapvendita = new anywheresoftware.b4a.objects.collections.Map();
 //BA.debugLine="mapVendita.Initialize";
_mapvendita.Initialize();
 //BA.debugLine="tcursor = Main.Ssql.ExecQuery(\"SELECT * FROM Mov";
_tcursor.setObject((android.database.Cursor)(mostCurrent._main._ssql.ExecQuery("SELECT * FROM Mov_Magazzino WHERE ID = "+BA.NumberToString(_idmov))));
 //BA.debugLine="If tcursor.RowCount <> 0 Then";
if (true) break;

case 1:
this.state = 14;
if (_tcursor.getRowCount()!=0) { 
this.state = 3;
}if (true) break;

// Data is converted from dd/MM/yyyy but DataDocumento from yyyy/MM/dd, and Trasferito is always
// sent as 1.
case 3:
this.state = 4;
 //BA.debugLine="tcursor.Position = 0";
_tcursor.setPosition((int) (0));
 //BA.debugLine="Dim mapTesta As Map";
_maptesta = new anywheresoftware.b4a.objects.collections.Map();
 //BA.debugLine="mapTesta.Initialize";
_maptesta.Initialize();
 //BA.debugLine="mapTesta.Put(\"IDAzienda\",tcursor.GetLong(\"IDAzie";
_maptesta.Put((Object)("IDAzienda"),(Object)(_tcursor.GetLong("IDAzienda")));
 //BA.debugLine="mapTesta.Put(\"Data\",APIUtils.Post_GetDate(tcurso";
_maptesta.Put((Object)("Data"),(Object)(mostCurrent._apiutils._post_getdate(processBA,_tcursor.GetString("Data"),"dd/MM/yyyy")));
 //BA.debugLine="mapTesta.Put(\"Ora\",APIUtils.Post_GetTime(tcursor";
_maptesta.Put((Object)("Ora"),(Object)(mostCurrent._apiutils._post_gettime(processBA,_tcursor.GetString("Ora"),"HH:mm:ss")));
 //BA.debugLine="mapTesta.Put(\"IDDocumento\",tcursor.GetLong(\"IDDo";
_maptesta.Put((Object)("IDDocumento"),(Object)(_tcursor.GetLong("IDDocumento")));
 //BA.debugLine="mapTesta.Put(\"TipoDoc\",tcursor.GetString(\"TipoDo";
_maptesta.Put((Object)("TipoDoc"),(Object)(_tcursor.GetString("TipoDoc")));
 //BA.debugLine="mapTesta.Put(\"ProgressivoDoc\",tcursor.GetLong(\"Pr";
_maptesta.Put((Object)("ProgressivoDoc"),(Object)(_tcursor.GetLong("ProgressivoDoc")));
 //BA.debugLine="mapTesta.Put(\"DataDocumento\",APIUtils.Post_GetDa";
_maptesta.Put((Object)("DataDocumento"),(Object)(mostCurrent._apiutils._post_getdate(processBA,_tcursor.GetString("DataDocumento"),"yyyy/MM/dd")));
 //BA.debugLine="mapTesta.Put(\"nCassaDoc\",tcursor.GetInt(\"nCassa";
_maptesta.Put((Object)("nCassaDoc"),(Object)(_tcursor.GetInt("nCassaDoc")));
 //BA.debugLine="mapTesta.Put(\"nChiusuraDoc\",tcursor.GetInt(\"nChi";
_maptesta.Put((Object)("nChiusuraDoc"),(Object)(_tcursor.GetInt("nChiusuraDoc")));
 //BA.debugLine="mapTesta.put(\"IDCausale\",tcursor.GetLong(\"IDCaus";
_maptesta.Put((Object)("IDCausale"),(Object)(_tcursor.GetLong("IDCausale")));
 //BA.debugLine="mapTesta.put(\"IDEntita\",tcursor.GetLong(\"IDEnti";
_maptesta.Put((Object)("IDEntita"),(Object)(_tcursor.GetLong("IDEntita")));
 //BA.debugLine="mapTesta.put(\"DeviceEntita\",tcursor.GetString(\"D";
_maptesta.Put((Object)("DeviceEntita"),(Object)(_tcursor.GetString("DeviceEntita")));
 //BA.debugLine="mapTesta.put(\"RigaDocumento\",tcursor.GetInt(\"Rig";
_maptesta.Put((Object)("RigaDocumento"),(Object)(_tcursor.GetInt("RigaDocumento")));
 //BA.debugLine="mapTesta.Put(\"Operazione\",tcursor.GetString(\"Oper";
_maptesta.Put((Object)("Operazione"),(Object)(_tcursor.GetString("Operazione")));
 //BA.debugLine="mapTesta.put(\"IDProdottoUniv\",tcursor.GetLong(\"ID";
_maptesta.Put((Object)("IDProdottoUniv"),(Object)(_tcursor.GetLong("IDProdottoUniv")));
 //BA.debugLine="mapTesta.Put(\"TipoProdotto\",tcursor.GetString(\"T";
_maptesta.Put((Object)("TipoProdotto"),(Object)(_tcursor.GetString("TipoProdotto")));
 //BA.debugLine="mapTesta.Put(\"IDProdotto\",tcursor.GetLong(\"IDPro";
_maptesta.Put((Object)("IDProdotto"),(Object)(_tcursor.GetLong("IDProdotto")));
 //BA.debugLine="mapTesta.Put(\"CodProdotto\",tcursor.GetString(\"Cod";
_maptesta.Put((Object)("CodProdotto"),(Object)(_tcursor.GetString("CodProdotto")));
 //BA.debugLine="mapTesta.Put(\"Descrizione\",tcursor.GetString(\"Des";
_maptesta.Put((Object)("Descrizione"),(Object)(_tcursor.GetString("Descrizione")));
 //BA.debugLine="mapTesta.Put(\"Segno\",tcursor.GetString(\"Segno\"))";
_maptesta.Put((Object)("Segno"),(Object)(_tcursor.GetString("Segno")));
 //BA.debugLine="mapTesta.Put(\"Qta\",tcursor.GetDouble(\"Qta\"))";
_maptesta.Put((Object)("Qta"),(Object)(_tcursor.GetDouble("Qta")));
 //BA.debugLine="mapTesta.Put(\"QtaMov\",tcursor.GetDouble(\"QtaMov\"";
_maptesta.Put((Object)("QtaMov"),(Object)(_tcursor.GetDouble("QtaMov")));
 //BA.debugLine="mapTesta.Put(\"IDUm\",tcursor.GetLong(\"IDUm\"))";
_maptesta.Put((Object)("IDUm"),(Object)(_tcursor.GetLong("IDUm")));
 //BA.debugLine="mapTesta.Put(\"Annullato\",tcursor.GetInt(\"Annulla";
_maptesta.Put((Object)("Annullato"),(Object)(_tcursor.GetInt("Annullato")));
 //BA.debugLine="mapTesta.Put(\"Trasferito\",1)";
_maptesta.Put((Object)("Trasferito"),(Object)(1));
 //BA.debugLine="mapVendita.Put(\"Mov_mag\",mapTesta.getObject)";
_mapvendita.Put((Object)("Mov_mag"),(Object)(_maptesta.getObject()));
 //BA.debugLine="Dim jsongen As JSONGenerator";
_jsongen = new anywheresoftware.b4a.objects.collections.JSONParser.JSONGenerator();
 //BA.debugLine="jsongen.Initialize(mapVendita)";
_jsongen.Initialize(_mapvendita);
 //BA.debugLine="payload = jsongen.ToPrettyString(1)";
_payload = _jsongen.ToPrettyString((int) (1));
 //BA.debugLine="Log(payload)";
anywheresoftware.b4a.keywords.Common.LogImpl("421037120",_payload,anywheresoftware.b4a.keywords.Common.Colors.Gray);
 //BA.debugLine="Dim job As HttpJob";
_job = new httpjob();
 //BA.debugLine="job.Initialize(\"\",Me)";
_job._initialize(processBA,"",syncservice.getObject());
 //BA.debugLine="job.PostString(webpath&\"/MovMagazzino/\",payload)";
_job._poststring(_webpath+"/MovMagazzino/",_payload);
 //BA.debugLine="job.GetRequest.SetContentType(\"application/json\")";
_job._getrequest().SetContentType("application/json");
 //BA.debugLine="job.GetRequest.Timeout = 15000";
_job._getrequest().setTimeout(15000);
 //BA.debugLine="Dim qry As String";
_qry = "";
 //BA.debugLine="Dim IDUtente As Long";
_idutente = 0L;
 //BA.debugLine="Dim PinUtente As String";
_pinutente = "";
 //BA.debugLine="Dim cCursor As Cursor";
_ccursor = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_qry = "SELECT \tArchivio_Utenti.ID As ID,Archivio_Utenti.PIN As PIN FROM   \tArchivio_Utenti  WHERE  \tArchivio_Utenti.IDAzienda = "+mostCurrent._main._company_id;
 //BA.debugLine="cCursor = Main.Ssql.ExecQuery(qry)";
_ccursor.setObject((android.database.Cursor)(mostCurrent._main._ssql.ExecQuery(_qry)));
 //BA.debugLine="If cCursor.RowCount > 0 Then";
if (true) break;

case 4:
this.state = 7;
if (_ccursor.getRowCount()>0) { 
this.state = 6;
}if (true) break;

case 6:
this.state = 7;
 //BA.debugLine="cCursor.Position = 0";
_ccursor.setPosition((int) (0));
 //BA.debugLine="IDUtente = cCursor.GetLong(\"ID\")";
_idutente = _ccursor.GetLong("ID");
 //BA.debugLine="PinUtente = cCursor.GetLong(\"PIN\")";
_pinutente = BA.NumberToString(_ccursor.GetLong("PIN"));
 if (true) break;

case 7:
this.state = 8;
 //BA.debugLine="cCursor.Close()";
_ccursor.Close();
 //BA.debugLine="job.GetRequest().SetHeader(\"Company\",Main.Compan";
_job._getrequest().SetHeader("Company",mostCurrent._main._company_id);
 //BA.debugLine="job.GetRequest.SetHeader(\"User\",IDUtente)";
_job._getrequest().SetHeader("User",BA.NumberToString(_idutente));
 //BA.debugLine="job.GetRequest.SetHeader(\"PIN\",PinUtente)";
_job._getrequest().SetHeader("PIN",_pinutente);
 //BA.debugLine="job.GetRequest.SetHeader(\"SerialID\",Main.Disp_Se";
_job._getrequest().SetHeader("SerialID",BA.NumberToString(mostCurrent._main._disp_seriale_id));
 //BA.debugLine="Wait For(job) JobDone(job As HttpJob)";
anywheresoftware.b4a.keywords.Common.WaitFor("jobdone", processBA, this, (Object)(_job));
this.state = 15;
return;
case 15:
this.state = 8;
_job = (httpjob) result[0];
;
 //BA.debugLine="If job.Success Then";
if (true) break;

case 8:
this.state = 13;
// Success keeps the row but sets Trasferito to '1', while InviaMovimentoMag deletes its row
// instead.
if (_job._success) { 
this.state = 10;
}else {
this.state = 12;
}if (true) break;

case 10:
this.state = 13;
 //BA.debugLine="esitopositivo= True";
_esitopositivo = anywheresoftware.b4a.keywords.Common.True;
 //BA.debugLine="Log(job.GetString)";
anywheresoftware.b4a.keywords.Common.LogImpl("421037154",_job._getstring(),0);
 //BA.debugLine="Main.Ssql.ExecNonQuery(\"UPDATE Mov_Magazzino SE";
mostCurrent._main._ssql.ExecNonQuery("UPDATE Mov_Magazzino SET Trasferito = '1' WHERE ID = "+BA.NumberToString(_idmov));
 if (true) break;

case 12:
this.state = 13;
 //BA.debugLine="Log(\"Errore Invio\")";
anywheresoftware.b4a.keywords.Common.LogImpl("421037157","Errore Invio",anywheresoftware.b4a.keywords.Common.Colors.Red);
 if (true) break;

case 13:
this.state = 14;
 //BA.debugLine="job.Release";
_job._release();
 if (true) break;

// Reported on every path with the outcome flag.
case 14:
this.state = -1;
 //BA.debugLine="tcursor.Close()";
_tcursor.Close();
 //BA.debugLine="CallSubDelayed2(callback,\"InviaMagazzinoMov_comple";
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(processBA,_callback,"InviaMagazzinoMov_completed",(Object)(_esitopositivo));
 //BA.debugLine="End Sub";
if (true) break;

            }
        }
    }
}
public static void  _invialogoperatori() throws Exception{
// Entry point; the Lv1 tick waits for InviaLogOperatori_completed after calling it.
ResumableSub_InviaLogOperatori rsub = new ResumableSub_InviaLogOperatori(null);
rsub.resume(processBA, null);
}
/**
 * Sends each log queued in Sinc_Log_Operatori with Operazione 'N' for the company, one POST each
 * to /Utenti/LogOperatore/, deleting the queue entry once the server accepts it.
 */
public static class ResumableSub_InviaLogOperatori extends BA.ResumableSub {
public ResumableSub_InviaLogOperatori(com.ZenvoNor.Kiosk.syncservice parent) {
this.parent = parent;
}
com.ZenvoNor.Kiosk.syncservice parent;
int limit3;
int step3;
SQL.CursorWrapper _acursor = null;
int _i = 0;
SQL.CursorWrapper _lcursor = null;
anywheresoftware.b4a.objects.collections.Map _maplog = null;
String _payload = "";
anywheresoftware.b4a.objects.collections.JSONParser.JSONGenerator _jsongen = null;
httpjob _job = null;
long _idutente = 0L;
String _pinutente = "";
SQL.CursorWrapper _ccursor = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
        return;

case 0:
this.state = 1;
_acursor = new SQL.CursorWrapper();
// Queue entries only carry IDLog; the log itself is read from Log_Operatori.
_acursor = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(), mostCurrent._main._ssql.ExecQuery("SELECT IDLog FROM Sinc_Log_Operatori WHERE Operazione = 'N' AND IDAzienda = "+mostCurrent._main._company_id));
if (true) break;

case 1:
this.state = 18;
step3 = 1;
limit3 = _acursor.getRowCount()-1;
_i = 0;
this.state = 19;
if (true) break;

case 19:
this.state = 18;
if ((step3 > 0 && _i <= limit3) || (step3 < 0 && _i >= limit3)) this.state = 3;
if (true) break;

case 20:
this.state = 19;
_i = _i + 0 + step3;
if (true) break;

case 3:
this.state = 4;
_acursor.setPosition(_i);
_lcursor = new SQL.CursorWrapper();
_lcursor = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(), mostCurrent._main._ssql.ExecQuery("SELECT IDUtente, IDAzienda, IDPV, nCassa, Data, Ora, IndiceOperazione, Operazione, Note FROM Log_Operatori WHERE ID = "+BA.NumberToString(_acursor.GetLong("IDLog"))));
if (true) break;

case 4:
this.state = 17;
// A queue entry whose log row is missing is skipped and stays queued.
if (_lcursor.getRowCount()!=0) { 
this.state = 6;
}if (true) break;

case 6:
this.state = 7;
_lcursor.setPosition(0);
_maplog = new anywheresoftware.b4a.objects.collections.Map();
_maplog.Initialize();
_maplog.Put("IDUtente",_lcursor.GetLong("IDUtente"));
_maplog.Put("IDAzienda",_lcursor.GetLong("IDAzienda"));
_maplog.Put("IDPV",_lcursor.GetLong("IDPV"));
_maplog.Put("nCassa",_lcursor.GetInt("nCassa"));
_maplog.Put("Data",_lcursor.GetString("Data"));
_maplog.Put("Ora",_lcursor.GetString("Ora"));
_maplog.Put("IndiceOperazione",_lcursor.GetInt("IndiceOperazione"));
_maplog.Put("Operazione",_lcursor.GetString("Operazione"));
_maplog.Put("Note",_lcursor.GetString("Note"));
_payload = "";
_jsongen = new anywheresoftware.b4a.objects.collections.JSONParser.JSONGenerator();
_jsongen.Initialize(_maplog);
// One JSON object per log with its nine columns.
_payload = _jsongen.ToPrettyString(1);
_job = new httpjob();
_job._initialize(processBA,"",getObject());
_job._poststring(_webpath+"/Utenti/LogOperatore/",_payload);
_job._getrequest().SetContentType("application/json");
// 30-second timeout per log.
_job._getrequest().setTimeout(30*1000);
// credentials of the company's first user are sent with the request
_idutente = 0L;
_pinutente = "";
_ccursor = new SQL.CursorWrapper();
_ccursor = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(), mostCurrent._main._ssql.ExecQuery("SELECT \tArchivio_Utenti.ID As ID,Archivio_Utenti.PIN As PIN FROM   \tArchivio_Utenti  WHERE  \tArchivio_Utenti.IDAzienda = "+mostCurrent._main._company_id));
if (true) break;

case 7:
this.state = 10;
if (_ccursor.getRowCount()>0) { 
this.state = 9;
}if (true) break;

case 9:
this.state = 10;
_ccursor.setPosition(0);
_idutente = _ccursor.GetLong("ID");
_pinutente = BA.NumberToString(_ccursor.GetLong("PIN"));
 if (true) break;

case 10:
this.state = 11;
_ccursor.Close();
_job._getrequest().SetHeader("Company",mostCurrent._main._company_id);
_job._getrequest().SetHeader("User",BA.NumberToString(_idutente));
_job._getrequest().SetHeader("PIN",_pinutente);
_job._getrequest().SetHeader("SerialID",BA.NumberToString(mostCurrent._main._disp_seriale_id));
anywheresoftware.b4a.keywords.Common.WaitFor("jobdone", processBA, this, _job);
this.state = 21;
return;
case 21:
this.state = 11;
_job = (httpjob) result[0];
if (true) break;

case 11:
this.state = 16;
if (_job._success) { 
this.state = 13;
}else {
this.state = 15;
}if (true) break;

case 13:
this.state = 16;
// Only the queue entry is deleted; the Log_Operatori row stays.
mostCurrent._main._ssql.ExecNonQuery("DELETE FROM Sinc_Log_Operatori WHERE IDLog = "+BA.NumberToString(_acursor.GetLong("IDLog")));
anywheresoftware.b4a.keywords.Common.LogImpl("421758010","Inviato Log Operatore "+BA.NumberToString(_acursor.GetLong("IDLog")),anywheresoftware.b4a.keywords.Common.Colors.Green);
 if (true) break;

case 15:
this.state = 16;
// A failed post leaves the entry for the next tick.
anywheresoftware.b4a.keywords.Common.LogImpl("421758012","Errore Invio Log Operatore",anywheresoftware.b4a.keywords.Common.Colors.Red);
anywheresoftware.b4a.keywords.Common.LogImpl("421758013",_job._errormessage+mostCurrent._httputils2service._lasterrormessage,anywheresoftware.b4a.keywords.Common.Colors.Red);
 if (true) break;

case 16:
this.state = 17;
_job._release();
 if (true) break;

case 17:
this.state = 20;
// The log cursor is closed for each entry, whether it had a row or not.
_lcursor.Close();
 if (true) break;

case 18:
this.state = -1;
_acursor.Close();
// Queued on this service, where the Lv1 tick is waiting.
anywheresoftware.b4a.keywords.Common.CallSubDelayed(processBA,getObject(),"InviaLogOperatori_completed");
if (true) break;

            }
        }
    }
}
public static void  _inviaemailfattureamm() throws Exception{
// Entry point; completion comes back as InviaEmailFattureAmm_completed on this service.
ResumableSub_InviaEmailFattureAmm rsub = new ResumableSub_InviaEmailFattureAmm(null);
rsub.resume(processBA, null);
}
/**
 * Emails each invoice not yet sent to the administration address, attaching its XML file, using
 * the company's SMTP settings, and marks it InviatoAmm once the message is sent.
 */
public static class ResumableSub_InviaEmailFattureAmm extends BA.ResumableSub {
public ResumableSub_InviaEmailFattureAmm(com.ZenvoNor.Kiosk.syncservice parent) {
this.parent = parent;
}
com.ZenvoNor.Kiosk.syncservice parent;
int limit3;
int step3;
SQL.CursorWrapper _vcursor = null;
int _v = 0;
String _filename = "";
String _nomecliente = "";
long _idcliente = 0L;
String _devicecliente = "";
String _datadoc = "";
String _rootextdir = "";
SQL.CursorWrapper _ccursor = null;
SQL.CursorWrapper _ecursor = null;
boolean _ssl = false;
boolean _tls = false;
boolean _success = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
        return;

case 0:
this.state = 1;
_vcursor = new SQL.CursorWrapper();
// Candidate invoices: company sales with InviatoAmm not '1' whose Logotipo equals one of the two
// invoice logotypes in Flag_Azienda.
_vcursor = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(), mostCurrent._main._ssql.ExecQuery("SELECT * FROM Vendite_Testa WHERE ID_Azienda = "+mostCurrent._main._company_id+" AND InviatoAmm <> '1' AND ( Logotipo = (SELECT Logotipo_Fat FROM Flag_Azienda WHERE ID_Azienda = "+mostCurrent._main._company_id+") OR Logotipo = (SELECT Logotipo_Fat_Conti FROM Flag_Azienda WHERE ID_Azienda = "+mostCurrent._main._company_id+"))"));
if (true) break;

case 1:
this.state = 68;
step3 = 1;
limit3 = _vcursor.getRowCount()-1;
_v = 0;
this.state = 69;
if (true) break;

case 69:
this.state = 68;
if ((step3 > 0 && _v <= limit3) || (step3 < 0 && _v >= limit3)) this.state = 3;
if (true) break;

case 70:
this.state = 69;
_v = _v + 0 + step3;
if (true) break;

case 3:
this.state = 4;
_vcursor.setPosition(_v);
_filename = "";
_nomecliente = "";
_idcliente = 0L;
_devicecliente = "";
_datadoc = "";
if (true) break;

case 4:
this.state = 11;
// The file name is taken only when NomeFileXML is neither null nor blank.
if (_vcursor.GetString("NomeFileXML")!= null) { 
this.state = 6;
}if (true) break;

case 6:
this.state = 7;
if (true) break;

case 7:
this.state = 10;
if (_vcursor.GetString("NomeFileXML").trim().equals("") == false) { 
this.state = 9;
}if (true) break;

case 9:
this.state = 10;
_filename = _vcursor.GetString("NomeFileXML");
 if (true) break;

case 10:
this.state = 11;
 if (true) break;

case 11:
this.state = 12;
_idcliente = _vcursor.GetLong("IDCliente");
_devicecliente = _vcursor.GetString("DeviceCliente");
_datadoc = _vcursor.GetString("DataDoc");
_rootextdir = "";
_rootextdir = anywheresoftware.b4a.keywords.Common.File.getDirRootExternal();
if (true) break;

case 12:
this.state = 15;
// No file name, or no such file under the XML_Fatture folder: the invoice is skipped and stays
// unsent.
if (anywheresoftware.b4a.keywords.Common.File.Exists(_rootextdir+"/GenialMate/XML_Fatture/",_filename)==false || _filename.equals("")) { 
this.state = 14;
}if (true) break;

case 14:
// no XML file to attach: go on with the next invoice
this.state = 70;
 if (true) break;

case 15:
this.state = 16;
_ccursor = new SQL.CursorWrapper();
// Customer looked up by company, ID and Device, the device bound as a parameter.
_ccursor = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(), mostCurrent._main._ssql.ExecQuery2("SELECT * FROM Anagrafica_EntitaContabili WHERE IDAzienda = "+mostCurrent._main._company_id+" AND ID = "+BA.NumberToString(_idcliente)+" AND Device = ? ", new String[] {String.valueOf(_devicecliente)}));
if (true) break;

case 16:
this.state = 38;
if (_ccursor.getRowCount()!=0) { 
this.state = 18;
}if (true) break;

case 18:
this.state = 19;
_ccursor.setPosition(0);
if (true) break;

case 19:
this.state = 22;
// Customer name: RagioneSociale when present, otherwise Cognome and Nome; Cognome X with Nome Y
// gives X Y, and Nome Y alone gives Y after the trim in state 37.
if (_ccursor.GetString("RagioneSociale")!= null) { 
this.state = 21;
}if (true) break;

case 21:
this.state = 22;
_nomecliente = _ccursor.GetString("RagioneSociale");
 if (true) break;

case 22:
this.state = 37;
if (_nomecliente.equals("")) { 
this.state = 24;
}if (true) break;

case 24:
this.state = 25;
if (true) break;

case 25:
this.state = 30;
if (_ccursor.GetString("Cognome")!= null) { 
this.state = 27;
}if (true) break;

case 27:
this.state = 30;
_nomecliente = _ccursor.GetString("Cognome");
 if (true) break;

case 30:
this.state = 31;
if (true) break;

case 31:
this.state = 36;
if (_ccursor.GetString("Nome")!= null) { 
this.state = 33;
}if (true) break;

case 33:
this.state = 36;
_nomecliente = _nomecliente+" "+_ccursor.GetString("Nome");
 if (true) break;

case 36:
this.state = 37;
 if (true) break;

case 37:
this.state = 38;
_nomecliente = _nomecliente.trim();
 if (true) break;

case 38:
this.state = 39;
_ccursor.Close();
_ecursor = new SQL.CursorWrapper();
_ecursor = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(), mostCurrent._main._ssql.ExecQuery("SELECT ID,IDAzienda,SMTP_Host,SMTP_Port,SMTP_Credential_User,SMTP_Credential_Psw,SMTP_SSL,SMTP_TLS,InviaFattAmministr,EmailAmministr FROM Tab_Impostazioni_Email WHERE IDAzienda = "+mostCurrent._main._company_id));
if (true) break;

case 39:
this.state = 67;
// Without an SMTP settings row the invoice is not sent and a toast says the service is not
// configured.
if (_ecursor.getRowCount()!=0) { 
this.state = 41;
}else {
this.state = 66;
}if (true) break;

case 41:
this.state = 42;
_ecursor.setPosition(0);
_ssl = false;
_tls = false;
if (true) break;

case 42:
this.state = 47;
// SMTP_SSL and SMTP_TLS are 1 for on; any other value means off.
if (_ecursor.GetInt("SMTP_SSL")==1) { 
this.state = 44;
}else {
this.state = 46;
}if (true) break;

case 44:
this.state = 47;
_ssl = anywheresoftware.b4a.keywords.Common.True;
 if (true) break;

case 46:
this.state = 47;
_ssl = anywheresoftware.b4a.keywords.Common.False;
 if (true) break;

case 47:
this.state = 52;
if (_ecursor.GetInt("SMTP_TLS")==1) { 
this.state = 49;
}else {
this.state = 51;
}if (true) break;

case 49:
this.state = 52;
_tls = anywheresoftware.b4a.keywords.Common.True;
 if (true) break;

case 51:
this.state = 52;
_tls = anywheresoftware.b4a.keywords.Common.False;
 if (true) break;

case 52:
this.state = 53;
// _mail is set up for each invoice from the settings row: server, port, account (its event is
// SMTPClient_MessageSent), TLS and SSL.
parent._mail.Initialize(_ecursor.GetString("SMTP_Host"),_ecursor.GetInt("SMTP_Port"),_ecursor.GetString("SMTP_Credential_User"),_ecursor.GetString("SMTP_Credential_Psw"),"SMTPClient");
parent._mail.setStartTLSMode(_tls);
parent._mail.setUseSSL(_ssl);
if (true) break;

case 53:
this.state = 58;
// AUTH_LOGIN is set only when STARTTLS is on.
if (_tls) { 
this.state = 55;
}if (true) break;

case 55:
this.state = 58;
parent._mail.setAuthMethod(parent._mail.AUTH_LOGIN);
 if (true) break;

case 58:
this.state = 59;
// The recipient is EmailAmministr from the settings row.
parent._mail.getTo().Add(_ecursor.GetString("EmailAmministr"));
parent._mail.setSubject("Fattura "+BA.NumberToString(_vcursor.GetLong("Progressivo"))+" emessa "+_datadoc);
parent._mail.setHtmlBody(anywheresoftware.b4a.keywords.Common.True);
parent._mail.setBody(("<font size=\"5\"> Gentile cliente,<br /> In allegato la fattura nr. "+BA.NumberToString(_vcursor.GetLong("Progressivo"))+" da voi emessa in data "+_datadoc+" <br /><br /> Fattura emessa verso "+_nomecliente+" <br /><br /> </font> <a href=\"http://www.vendor.example/app/\"> <img src=\"http://www.vendor.example/app/logo.png\" alt=\"ZenvoNor\"> </a> "));
parent._mail.Sender = _ecursor.GetString("SMTP_Credential_User");
parent._mail.AddAttachment(_rootextdir+"/GenialMate/XML_Fatture/",_filename);
// Send works in the background: the sub waits for SMTPClient_MessageSent and resumes at state 71
// with the success flag in result[0].
parent._mail.Send(processBA);
anywheresoftware.b4a.keywords.Common.WaitFor("smtpclient_messagesent", processBA, this, null);
this.state = 71;
return;
case 71:
this.state = 59;
_success = (Boolean) result[0];
if (true) break;

case 59:
this.state = 64;
if (_success) { 
this.state = 61;
}else {
this.state = 63;
}if (true) break;

case 61:
this.state = 64;
anywheresoftware.b4a.keywords.Common.LogImpl("421495894","EMAIL INVIATA",anywheresoftware.b4a.keywords.Common.Colors.Black);
// Only a sent email marks the invoice InviatoAmm = '1'; a failure leaves it for the next run.
mostCurrent._main._ssql.ExecNonQuery("UPDATE Vendite_Testa SET InviatoAmm = '1' WHERE NumDoc = "+BA.NumberToString(_vcursor.GetLong("NumDoc")));
 if (true) break;

case 63:
this.state = 64;
anywheresoftware.b4a.keywords.Common.LogImpl("421495897","EMAIL NON INVIATA",anywheresoftware.b4a.keywords.Common.Colors.Black);
 if (true) break;

case 64:
this.state = 67;
 if (true) break;

case 66:
this.state = 67;
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence(mostCurrent._utils._traduciparole(processBA,"Non configurato",mostCurrent._main._linguakiosk)),anywheresoftware.b4a.keywords.Common.True);
 if (true) break;

case 67:
this.state = 70;
_ecursor.Close();
 if (true) break;

case 68:
this.state = -1;
_vcursor.Close();
// Queued on this service after every candidate invoice has been tried.
anywheresoftware.b4a.keywords.Common.CallSubDelayed(processBA,getObject(),"InviaEmailFattureAmm_completed");
if (true) break;

            }
        }
    }
}

public static void  _inviaanagrafica(Object _callback,long _idcliente,String _devicecliente) throws Exception{
// Entry point; the outcome comes back through InviaAnagrafica_completed on _callback.
ResumableSub_InviaAnagrafica rsub = new ResumableSub_InviaAnagrafica(null,_callback,_idcliente,_devicecliente);
rsub.resume(processBA, null);
}
// Builds the customer record and its accounting rows as JSON, posts them to the server and,
// on success, marks the record as sent and queues an update of the linked loyalty card.
public static class ResumableSub_InviaAnagrafica extends BA.ResumableSub {
public ResumableSub_InviaAnagrafica(com.ZenvoNor.Kiosk.syncservice parent,Object _callback,long _idcliente,String _devicecliente) {
this.parent = parent;
this._callback = _callback;
this._idcliente = _idcliente;
this._devicecliente = _devicecliente;
}
int limit63;
int step63;
com.ZenvoNor.Kiosk.syncservice parent;
Object _callback;
long _idcliente;
String _devicecliente;
boolean _esitopositivo = false;
String _payload = "";
anywheresoftware.b4a.sql.SQL.CursorWrapper _acursor = null;
anywheresoftware.b4a.objects.collections.Map _mapglob = null;
anywheresoftware.b4a.objects.collections.Map _mapanagr = null;
anywheresoftware.b4a.objects.collections.List _listdaticont = null;
anywheresoftware.b4a.sql.SQL.CursorWrapper _spcursor = null;
int _i = 0;
anywheresoftware.b4a.objects.collections.Map _mapdaticont = null;
anywheresoftware.b4a.objects.collections.JSONParser.JSONGenerator _jsongen = null;
com.ZenvoNor.Kiosk.httpjob _job = null;
String _qry = "";
long _idutente = 0L;
String _pinutente = "";
anywheresoftware.b4a.sql.SQL.CursorWrapper _ccursor = null;
anywheresoftware.b4a.sql.SQL.CursorWrapper _fjcursor = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_esitopositivo = false;
_payload = "";
_acursor = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
// quotes in the device value are doubled so they cannot break out of the SQL literal
_acursor = (anywheresoftware.b4a.sql.SQL.CursorWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(), mostCurrent._main._ssql.ExecQuery("SELECT * FROM Anagrafica_EntitaContabili WHERE ID = "+BA.NumberToString(_idcliente)+" AND Device = '"+(_devicecliente == null ? null : _devicecliente.replace("'", "''"))+"' "));
if (true) break;

case 1:
this.state = 22;
// No such entity: straight to state 22, which closes the cursor and reports false.
if (_acursor.getRowCount()!=0) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
_acursor.setPosition((int) (0));
_mapglob = new anywheresoftware.b4a.objects.collections.Map();
_mapglob.Initialize();
_mapanagr = new anywheresoftware.b4a.objects.collections.Map();
_mapanagr.Initialize();
_mapanagr.Put((Object)("IdAzienda"),(Object)(_acursor.GetLong("IDAzienda")));
_mapanagr.Put((Object)("Id"),(Object)(_acursor.GetLong("ID")));
_mapanagr.Put((Object)("Device"),(Object)(_acursor.GetString("Device")));
_mapanagr.Put((Object)("Codice"),(Object)(_acursor.GetString("Codice")));
_mapanagr.Put((Object)("Alias"),(Object)(_acursor.GetString("Alias")));
_mapanagr.Put((Object)("RagioneSociale"),(Object)(_acursor.GetString("RagioneSociale")));
_mapanagr.Put((Object)("Cognome"),(Object)(_acursor.GetString("Cognome")));
_mapanagr.Put((Object)("Nome"),(Object)(_acursor.GetString("Nome")));
// The local column IDTipoSocietà has an accented name; the JSON key is IDTipoSocieta.
_mapanagr.Put((Object)("IDTipoSocieta"),(Object)(_acursor.GetLong("IDTipoSociet\u00e0")));
_mapanagr.Put((Object)("Indirizzo"),(Object)(_acursor.GetString("Indirizzo")));
_mapanagr.Put((Object)("Citta"),(Object)(_acursor.GetString("Citta")));
_mapanagr.Put((Object)("Cap"),(Object)(_acursor.GetString("Cap")));
_mapanagr.Put((Object)("Provincia"),(Object)(_acursor.GetString("Provincia")));
_mapanagr.Put((Object)("IDNazione"),(Object)(_acursor.GetLong("IDNazione")));
_mapanagr.Put((Object)("IDZona"),(Object)(_acursor.GetLong("IDZona")));
_mapanagr.Put((Object)("IDSottozona"),(Object)(_acursor.GetLong("IDSottozona")));
_mapanagr.Put((Object)("IDLingua"),(Object)(_acursor.GetLong("IDLingua")));
_mapanagr.Put((Object)("PartitaIva"),(Object)(_acursor.GetString("PartitaIva")));
_mapanagr.Put((Object)("CodiceFiscale"),(Object)(_acursor.GetString("CodiceFiscale")));
_mapanagr.Put((Object)("CUU"),(Object)(_acursor.GetString("CUU")));
_mapanagr.Put((Object)("Telefono"),(Object)(_acursor.GetString("Telefono")));
_mapanagr.Put((Object)("Cellulare"),(Object)(_acursor.GetString("Cellulare")));
_mapanagr.Put((Object)("Fax"),(Object)(_acursor.GetString("Fax")));
_mapanagr.Put((Object)("Email"),(Object)(_acursor.GetString("Email")));
_mapanagr.Put((Object)("PEC"),(Object)(_acursor.GetString("PEC")));
_mapanagr.Put((Object)("Note"),(Object)(_acursor.GetString("Note")));
_mapanagr.Put((Object)("Cittadinanza"),(Object)(_acursor.GetString("Cittadinanza")));
_mapanagr.Put((Object)("LuogoNascita"),(Object)(_acursor.GetString("LuogoNascita")));
// Dates are converted by apiutils._post_getdate from the local yyyy/MM/dd form.
_mapanagr.Put((Object)("DataNascita"),(Object)(mostCurrent._apiutils._post_getdate(processBA,_acursor.GetString("DataNascita"),"yyyy/MM/dd")));
_mapanagr.Put((Object)("IscrizioneREA"),(Object)(_acursor.GetString("IscrizioneREA")));
_mapanagr.Put((Object)("Sesso"),(Object)(_acursor.GetString("Sesso")));
_mapanagr.Put((Object)("PercorsoImg"),(Object)(_acursor.GetString("PercorsoImg")));
_mapanagr.Put((Object)("PIN"),(Object)(_acursor.GetString("PIN")));
_mapanagr.Put((Object)("PUK"),(Object)(_acursor.GetString("PUK")));
_mapanagr.Put((Object)("Obsoleto"),(Object)(_acursor.GetInt("Obsoleto")));
_mapanagr.Put((Object)("Layout_OrdiniMobile"),(Object)(_acursor.GetString("Layout_OrdiniMobile")));
_mapanagr.Put((Object)("InterfacciaWeb"),(Object)(_acursor.GetString("InterfacciaWeb")));
_mapanagr.Put((Object)("Modificato"),(Object)(_acursor.GetString("Modificato")));
_mapanagr.Put((Object)("DataModifica"),(Object)(mostCurrent._apiutils._post_getdate(processBA,_acursor.GetString("DataModifica"),"yyyy/MM/dd")));
_mapanagr.Put((Object)("IdIva"),(Object)(_acursor.GetLong("IdIva")));
_mapanagr.Put((Object)("IntestatarioFiscale"),(Object)(_acursor.GetInt("IntestatarioFiscale")));
_mapanagr.Put((Object)("Destinazione"),(Object)(_acursor.GetInt("Destinazione")));
_mapanagr.Put((Object)("PuntoVendita"),(Object)(_acursor.GetInt("PuntoVendita")));
_mapanagr.Put((Object)("IntFiscDefault"),(Object)(_acursor.GetInt("IntFiscDefault")));
_mapanagr.Put((Object)("EmettitoreBP"),(Object)(_acursor.GetInt("EmettitoreBP")));
_mapanagr.Put((Object)("Vettore"),(Object)(_acursor.GetInt("Vettore")));
_mapanagr.Put((Object)("GYBLocationID"),(Object)(_acursor.GetString("GYBLocationId")));
_mapanagr.Put((Object)("GYBUserId"),(Object)(_acursor.GetLong("GYBUserId")));
_mapanagr.Put((Object)("GYBUserCode"),(Object)(_acursor.GetString("GYBUserCode")));
_listdaticont = new anywheresoftware.b4a.objects.collections.List();
_listdaticont.Initialize();
_spcursor = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
// Accounting rows of the same entity and device become the Aec_DatiContabili list.
_spcursor = (anywheresoftware.b4a.sql.SQL.CursorWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(), mostCurrent._main._ssql.ExecQuery("SELECT * FROM AnEntCont_DatiContabili WHERE IDEntita = "+BA.NumberToString(_idcliente)+" AND DeviceEntita = '"+(_devicecliente == null ? null : _devicecliente.replace("'", "''"))+"' "));
if (true) break;

case 4:
this.state = 7;
step63 = 1;
limit63 = (int) (_spcursor.getRowCount()-1);
_i = (int) (0) ;
this.state = 23;
if (true) break;

case 6:
this.state = 24;
_spcursor.setPosition(_i);
_mapdaticont = new anywheresoftware.b4a.objects.collections.Map();
_mapdaticont.Initialize();
_mapdaticont.Put((Object)("ID"),(Object)(_spcursor.GetLong("ID")));
_mapdaticont.Put((Object)("IDAzienda"),(Object)(_spcursor.GetLong("IDAzienda")));
_mapdaticont.Put((Object)("IDEntita"),(Object)(_spcursor.GetLong("IDEntita")));
_mapdaticont.Put((Object)("DeviceEntita"),(Object)(_spcursor.GetString("DeviceEntita")));
_mapdaticont.Put((Object)("Tipo"),(Object)(_spcursor.GetString("Tipo")));
_mapdaticont.Put((Object)("Sconto1"),(Object)(_spcursor.GetDouble("Sconto1")));
_mapdaticont.Put((Object)("Sconto2"),(Object)(_spcursor.GetDouble("Sconto2")));
_mapdaticont.Put((Object)("Sconto3"),(Object)(_spcursor.GetDouble("Sconto3")));
_mapdaticont.Put((Object)("IDIva"),(Object)(_spcursor.GetLong("IDIva")));
_mapdaticont.Put((Object)("IDPagamento"),(Object)(_spcursor.GetLong("IDPagamento")));
_mapdaticont.Put((Object)("NoteFattura"),(Object)(_spcursor.GetString("NoteFattura")));
_mapdaticont.Put((Object)("CIG"),(Object)(_spcursor.GetString("CIG")));
_mapdaticont.Put((Object)("CUP"),(Object)(_spcursor.GetString("CUP")));
_mapdaticont.Put((Object)("EsigibilitaIva"),(Object)(_spcursor.GetString("EsigibilitaIva")));
_mapdaticont.Put((Object)("IDListino"),(Object)(_spcursor.GetLong("IDListino")));
_listdaticont.Add(_mapdaticont.getObject());
if (true) break;

case 7:
this.state = 8;
_spcursor.Close();
// Payload: Aec_DatiGenerali holds the entity map and Aec_DatiContabili its accounting rows.
_mapglob.Put((Object)("Aec_DatiGenerali"),(Object)(_mapanagr.getObject()));
_mapglob.Put((Object)("Aec_DatiContabili"),(Object)(_listdaticont.getObject()));
_jsongen = new anywheresoftware.b4a.objects.collections.JSONParser.JSONGenerator();
_jsongen.Initialize(_mapglob);
_payload = _jsongen.ToPrettyString((int) (1));
anywheresoftware.b4a.keywords.Common.LogImpl("420840559",_payload,anywheresoftware.b4a.keywords.Common.Colors.LightGray);
_job = new com.ZenvoNor.Kiosk.httpjob();
_job._initialize(processBA,"",getObject());
_job._poststring(_webpath+"/Anagrafiche/",_payload);
_job._getrequest().SetContentType("application/json");
_job._getrequest().setTimeout((int) (15000));
_qry = "";
_idutente = 0L;
_pinutente = "";
_ccursor = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_qry = "SELECT \t";
_qry = _qry+"Archivio_Utenti.ID As ID,";
_qry = _qry+"Archivio_Utenti.PIN As PIN ";
_qry = _qry+"FROM   \t";
_qry = _qry+"Archivio_Utenti ";
_qry = _qry+"WHERE  \t";
_qry = _qry+"Archivio_Utenti.IDAzienda = "+mostCurrent._main._company_id;
_ccursor = (anywheresoftware.b4a.sql.SQL.CursorWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(), mostCurrent._main._ssql.ExecQuery(_qry));
if (true) break;

case 8:
this.state = 11;
if (_ccursor.getRowCount()>0) { 
this.state = 10;
}if (true) break;

case 10:
this.state = 11;
_ccursor.setPosition((int) (0));
_idutente = _ccursor.GetLong("ID");
_pinutente = BA.NumberToString(_ccursor.GetLong("PIN"));
if (true) break;

case 11:
this.state = 12;
_ccursor.Close();
_job._getrequest().SetHeader("Company",mostCurrent._main._company_id);
_job._getrequest().SetHeader("User",BA.NumberToString(_idutente));
_job._getrequest().SetHeader("PIN",_pinutente);
_job._getrequest().SetHeader("SerialID",BA.NumberToString(mostCurrent._main._disp_seriale_id));
// Overwrites PayloadJSONanagrafica.txt in the internal folder with the latest payload.
anywheresoftware.b4a.keywords.Common.File.WriteString(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"PayloadJSONanagrafica.txt",_payload);
anywheresoftware.b4a.keywords.Common.WaitFor("jobdone", processBA, this, (Object)(_job));
this.state = 25;
return;
case 25:
this.state = 12;
_job = (com.ZenvoNor.Kiosk.httpjob) result[0];
if (true) break;

case 12:
this.state = 21;
if (_job._success) { 
this.state = 14;
}else {
this.state = 20;
}if (true) break;

case 14:
this.state = 15;
_esitopositivo = anywheresoftware.b4a.keywords.Common.True;
// Marks the entity as Modificato 'A' once the server has accepted it.
mostCurrent._main._ssql.ExecNonQuery("UPDATE Anagrafica_EntitaContabili SET Modificato = 'A' WHERE ID = "+BA.NumberToString(_idcliente)+" AND Device = '"+(_devicecliente == null ? null : _devicecliente.replace("'", "''"))+"' ");
_fjcursor = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
// A loyalty card linked to the customer is queued for update through apiutils._prepataagg_fidelity
// with M; only the first matching card is used.
_fjcursor = (anywheresoftware.b4a.sql.SQL.CursorWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(), mostCurrent._main._ssql.ExecQuery("SELECT ID FROM Archivio_Fidelity WHERE IDCliente = "+BA.NumberToString(_idcliente)+" AND DeviceCliente = '"+(_devicecliente == null ? null : _devicecliente.replace("'", "''"))+"'"));
if (true) break;

case 15:
this.state = 18;
if (_fjcursor.getRowCount()!=0) { 
this.state = 17;
}if (true) break;

case 17:
this.state = 18;
_fjcursor.setPosition((int) (0));
mostCurrent._apiutils._prepataagg_fidelity(processBA,_fjcursor.GetLong("ID"),"M");
anywheresoftware.b4a.keywords.Common.LogImpl("420840603","PREPARO AGG FIDELITY "+BA.NumberToString(_fjcursor.GetLong("ID")),anywheresoftware.b4a.keywords.Common.Colors.Magenta);
if (true) break;

case 18:
this.state = 21;
_fjcursor.Close();
if (true) break;

case 20:
this.state = 21;
// Failure logs the job's error and httputils2service._lasterrormessage; the entity keeps its
// Modificato value.
anywheresoftware.b4a.keywords.Common.LogImpl("420840610",_job._errormessage+mostCurrent._httputils2service._lasterrormessage,anywheresoftware.b4a.keywords.Common.Colors.Red);
if (true) break;

case 21:
this.state = 22;
_job._release();
if (true) break;

case 22:
this.state = -1;
_acursor.Close();
// Reported on every path.
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(processBA,_callback,"InviaAnagrafica_completed",(Object)(_esitopositivo));
if (true) break;

case 23:
this.state = 7;
if ((step63 > 0 && _i <= limit63) || (step63 < 0 && _i >= limit63)) this.state = 6;
if (true) break;

case 24:
this.state = 23;
_i = ((int)(0 + _i + step63));
if (true) break;
}
}
}
}

public static void  _importautenti(Object _callback) throws Exception{
// Entry point; completion arrives as ImportaUtenti_completed on _callback, with no result value.
ResumableSub_ImportaUtenti rsub = new ResumableSub_ImportaUtenti(null,_callback);
rsub.resume(processBA, null);
}
	/**
	 * Replaces all local users from the server: deletes every permission, image and user row, then
	 * inserts what the response holds; unlike Sincronizza_Utenti, the URL has no device ID and no
	 * confirmations are sent.
	 */
	public static class ResumableSub_ImportaUtenti extends BA.ResumableSub {
		int limit39;
		int limit57;
		int limit70;
		int step39;
		int step57;
		int step70;
		httpjob _get = null;
		String _qry = "";
		long _idutente = 0L;
		String _pinutente = "";
		SQL.CursorWrapper _ccursor = null;
		licenceform _getlm = null;
		String _sjson = "";
		JSONParser _json_p = null;
		Map _mapnew = null;
		String _nonqry = "";
		List _dlstdati = null;
		int _i = 0;
		Map _mapele = null;
		SQL.CursorWrapper _pcursor = null;
		List _listdel = null;
		List _dlstimmg = null;
		List _dlstingr = null;
		syncservice parent;
		Object _callback;

		public ResumableSub_ImportaUtenti(syncservice parent, Object _callback) {
			this.parent = parent;
			this._callback = _callback;
		}

		@Override
		public void resume(BA ba, Object[] result) throws Exception {
			while (true) {
				switch (state) {
				case -1:
					return;
				case 0:
					state = 1;
					Common.LogImpl("420709377", "ImportaUtenti", -65536);
					_get = new httpjob();
					_get._initialize(processBA, "", getObject());
					// Users of the whole company, with a five-second timeout.
					_get._download(_webpath + "/Utenti/" + mostCurrent._main._company_id);
					_get._getrequest().setTimeout(5000);
					_qry = "";
					_idutente = 0L;
					_pinutente = "";
					_ccursor = new SQL.CursorWrapper();
					_qry = "SELECT \tArchivio_Utenti.ID As ID,Archivio_Utenti.PIN As PIN FROM   \tArchivio_Utenti  WHERE  \tArchivio_Utenti.IDAzienda = "
							+ mostCurrent._main._company_id;
					_ccursor = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(),
							mostCurrent._main._ssql.ExecQuery(_qry));
					break;
				case 1:
					state = 4;
					if (_ccursor.getRowCount() > 0) {
						state = 3;
					}
					break;
				case 3:
					// credentials of the first local user of the company
					state = 4;
					_ccursor.setPosition(0);
					_idutente = _ccursor.GetLong("ID");
					_pinutente = BA.NumberToString(_ccursor.GetLong("PIN"));
					break;
				case 4:
					state = 5;
					_ccursor.Close();
					_get._getrequest().SetHeader("User", BA.NumberToString(_idutente));
					_get._getrequest().SetHeader("PIN", _pinutente);
					_get._getrequest().SetHeader("SerialID", BA.NumberToString(mostCurrent._main._disp_seriale_id));
					_get._getrequest().SetHeader("Company", mostCurrent._main._company_id);
					_getlm = new licenceform();
					_getlm._initialize(processBA, getObject(),
							(ActivityWrapper) AbsObjectWrapper.ConvertToWrapper(new ActivityWrapper(), (BALayout) Common.Null),
							BA.ObjectToString(_getlm));
					_get._getrequest().SetHeader("LicenseCode", _getlm._readlocallicence().replace(" ", ""));
					_get._getrequest().SetHeader("SerialNr", _getlm._leggiserialnumber());
					Common.WaitFor("jobdone", processBA, this, _get);
					state = 35;
					return;
				case 5:
					state = 34;
					// A failed request goes to state 34: release and completion, with the local
					// tables untouched.
					if (_get._success) {
						state = 7;
					}
					break;
				case 7:
					// replace the local user tables with the downloaded ones
					state = 8;
					_sjson = _get._getstring();
					_json_p = new JSONParser();
					_mapnew = new Map();
					_nonqry = "";
					_json_p.Initialize(_sjson);
					_mapnew = _json_p.NextObject();
					_dlstdati = new List();
					_dlstdati = (List) AbsObjectWrapper.ConvertToWrapper(new List(),
							(java.util.List) _mapnew.Get("Archivio_Utenti"));
					// The three tables are emptied only after a successful download and a parsed
					// response.
					mostCurrent._main._ssql.ExecNonQuery("DELETE FROM Gestione_Abil_Utenti ");
					mostCurrent._main._ssql.ExecNonQuery("DELETE FROM Archivio_Utenti_Immagini ");
					mostCurrent._main._ssql.ExecNonQuery("DELETE FROM Archivio_Utenti ");
					break;
				case 8:
					state = 17;
					step39 = 1;
					limit39 = _dlstdati.getSize() - 1;
					_i = 0;
					state = 36;
					break;
				case 10:
					state = 11;
					_mapele = new Map();
					_mapele = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) _dlstdati.Get(_i));
					// Same insert as in Sincronizza_Utenti: eleven bound values plus inlined text
					// and flag columns.
					_nonqry = "INSERT INTO Archivio_Utenti (ID,IDAzienda,Codice,Alias,Nome,Cognome,Descrizione,Password,TipoUtente,IDLinguaDefault,IDMenu,Dir_Server,Dir_Locale,PIN,InterfacciaWeb,Layout_OrdiniMobile,DimPulsantiWeb,NrOperatoreMF,IDCassa,ScontrinoDaWeb,TestoProdottiWeb,TestoProdottiCassa,MostraTuttiWeb,SelezioneObblSottoCat,MostraPreferitiWeb,AbilitaModificaRigaInv,AbilitaModPesoRigaInvWebApp,MostraAlfabetoProdWebApp,RighePulsantiLiberi,DimPulsantiLiberi,TempoLimiteOperazione,FormAvvio, Fattorino, DallasKey) VALUES  ("
							+ "?,"
							+ "?,"
							+ _field_getstring(_mapele.Get("Codice")) + ","
							+ _field_getstring(_mapele.Get("Alias")) + ","
							+ _field_getstring(_mapele.Get("Nome")) + ","
							+ _field_getstring(_mapele.Get("Cognome")) + ","
							+ _field_getstring(_mapele.Get("Descrizione")) + ","
							+ _field_getstring(_mapele.Get("Password")) + ","
							+ "?,"
							+ "?,"
							+ "?,"
							+ _field_getstring(_mapele.Get("Dir_Server")) + ","
							+ _field_getstring(_mapele.Get("Dir_Locale")) + ","
							+ _field_getstring(_mapele.Get("PIN")) + ","
							+ _field_getstring(_mapele.Get("InterfacciaWeb")) + ","
							+ _field_getstring(_mapele.Get("Layout_OrdiniMobile")) + ","
							+ _field_getstring(_mapele.Get("DimPulsantiWeb")) + ","
							+ "?,"
							+ "?,"
							+ _field_getboolean(_mapele.Get("ScontrinoDaWeb")) + ","
							+ _field_getstring(_mapele.Get("TestoProdottiWeb")) + ","
							+ _field_getstring(_mapele.Get("TestoProdottiCassa")) + ","
							+ _field_getboolean(_mapele.Get("MostraTuttiWeb")) + ","
							+ _field_getboolean(_mapele.Get("SelezioneObblSottoCat")) + ","
							+ _field_getboolean(_mapele.Get("MostraPreferitiWeb")) + ","
							+ _field_getboolean(_mapele.Get("AbilitaModificaRigaInv")) + ","
							+ _field_getboolean(_mapele.Get("AbilitaModPesoRigaInvWebApp")) + ","
							+ _field_getboolean(_mapele.Get("MostraAlfabetoProdWebApp")) + ","
							+ "?,"
							+ "?,"
							+ "?,"
							+ _field_getstring(_mapele.Get("FormAvvio")) + ","
							+ _field_getboolean(_mapele.Get("Fattorino")) + ",?)";
					mostCurrent._main._ssql.ExecNonQuery2(_nonqry,
							Common.ArrayToList(new Object[]{_mapele.Get("ID"), _mapele.Get("IDAzienda"),
									_mapele.Get("TipoUtente"), _mapele.Get("IDLinguaDefault"), _mapele.Get("IDMenu"),
									_mapele.Get("NrOperatoreMF"), _mapele.Get("IDCassa"),
									_mapele.Get("RighePulsantiLiberi"), _mapele.Get("DimPulsantiLiberi"),
									_mapele.Get("TempoLimiteOperazione"),
									BA.ObjectToString(_mapele.Get("DallasKey"))}));
					_pcursor = new SQL.CursorWrapper();
					_pcursor = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(),
							mostCurrent._main._ssql.ExecQuery2("SELECT * FROM Tab_Parametri WHERE ini = 'ASPXPO' AND Riga = ?",
							new String[]{BA.ObjectToString(_mapele.Get("ID"))}));
					break;
				case 11:
					// the user's PIN is also kept in Tab_Parametri
					state = 16;
					if (_pcursor.getRowCount() == 0) {
						state = 13;
					} else {
						state = 15;
					}
					break;
				case 13:
					state = 16;
					mostCurrent._main._ssql.ExecNonQuery2("INSERT INTO Tab_Parametri (ini, Riga, Descrizione, IDAzienda) VALUES ('ASPXPO',"
							+ "?,"
							+ _field_getstring(_mapele.Get("PIN")) + ","
							+ mostCurrent._main._company_id + ") ",
							Common.ArrayToList(new Object[]{_mapele.Get("ID")}));
					break;
				case 15:
					state = 16;
					mostCurrent._main._ssql.ExecNonQuery2("UPDATE Tab_Parametri SET Descrizione = "
							+ _field_getstring(_mapele.Get("PIN"))
							+ " WHERE ini = 'ASPXPO' AND Riga = ?",
							Common.ArrayToList(new Object[]{_mapele.Get("ID")}));
					break;
				case 16:
					state = 37;
					_pcursor.Close();
					break;
				case 17:
					state = 18;
					_listdel = new List();
					_listdel.Initialize();
					_dlstimmg = new List();
					_dlstimmg = (List) AbsObjectWrapper.ConvertToWrapper(new List(),
							(java.util.List) _mapnew.Get("Archivio_Utenti_Immagini"));
					break;
				case 18:
					state = 25;
					step57 = 1;
					limit57 = _dlstimmg.getSize() - 1;
					_i = 0;
					state = 38;
					break;
				case 20:
					state = 21;
					_mapele = new Map();
					_mapele = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) _dlstimmg.Get(_i));
					break;
				case 21:
					// rows of each IDTab are deleted once, before its first insert
					state = 24;
					if (_listdel.IndexOf(_mapele.Get("IDTab")) == -1) {
						state = 23;
					}
					break;
				case 23:
					state = 24;
					mostCurrent._main._ssql.ExecNonQuery2("DELETE FROM Archivio_Utenti_Immagini WHERE IDTab = ?",
							Common.ArrayToList(new Object[]{_mapele.Get("IDTab")}));
					_listdel.Add(_mapele.Get("IDTab"));
					break;
				case 24:
					state = 39;
					_nonqry = "INSERT INTO Archivio_Utenti_Immagini (ID, IDTab, Riga, Descrizione, Percorso) VALUES ("
							+ "?,"
							+ "?,"
							+ "?,"
							+ _field_getstring(_mapele.Get("Descrizione")) + ","
							+ _field_getstring(_mapele.Get("Percorso")) + ")";
					mostCurrent._main._ssql.ExecNonQuery2(_nonqry,
							Common.ArrayToList(new Object[]{_mapele.Get("ID"), _mapele.Get("IDTab"), _mapele.Get("Riga")}));
					break;
				case 25:
					state = 26;
					_dlstingr = new List();
					_dlstingr = (List) AbsObjectWrapper.ConvertToWrapper(new List(),
							(java.util.List) _mapnew.Get("Gestione_Abil_Utenti"));
					// Cleared so the permission deletes are tracked apart from the image deletes.
					_listdel.Clear();
					break;
				case 26:
					state = 33;
					step70 = 1;
					limit70 = _dlstingr.getSize() - 1;
					_i = 0;
					state = 40;
					break;
				case 28:
					state = 29;
					_mapele = new Map();
					_mapele = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) _dlstingr.Get(_i));
					break;
				case 29:
					state = 32;
					if (_listdel.IndexOf(_mapele.Get("IDTab")) == -1) {
						state = 31;
					}
					break;
				case 31:
					state = 32;
					mostCurrent._main._ssql.ExecNonQuery2("DELETE FROM Gestione_Abil_Utenti WHERE IDTab = ?",
							Common.ArrayToList(new Object[]{_mapele.Get("IDTab")}));
					_listdel.Add(_mapele.Get("IDTab"));
					break;
				case 32:
					state = 41;
					_nonqry = "INSERT INTO Gestione_Abil_Utenti (ID, IDAzienda, IDTab, Operazione, Abilitato) VALUES ("
							+ "?,"
							+ "?,"
							+ "?,"
							+ _field_getstring(_mapele.Get("Operazione")) + ","
							+ _field_getboolean(_mapele.Get("Abilitato")) + ")";
					mostCurrent._main._ssql.ExecNonQuery2(_nonqry,
							Common.ArrayToList(new Object[]{_mapele.Get("ID"), _mapele.Get("IDAzienda"), _mapele.Get("IDTab")}));
					break;
				case 33:
					state = 34;
					break;
				case 34:
					state = -1;
					_get._release();
					// Queued for _callback on both outcomes.
					Common.CallSubDelayed(processBA, _callback, "ImportaUtenti_completed");
					break;
				case 35:
					// resumed after the download job is done
					state = 5;
					_get = (httpjob) result[0];
					break;
				case 36:
					state = 17;
					if (step39 > 0 && _i <= limit39 || step39 < 0 && _i >= limit39) {
						state = 10;
					}
					break;
				case 37:
					state = 36;
					_i = _i + 0 + step39;
					break;
				case 38:
					state = 25;
					if (step57 > 0 && _i <= limit57 || step57 < 0 && _i >= limit57) {
						state = 20;
					}
					break;
				case 39:
					state = 38;
					_i = _i + 0 + step57;
					break;
				case 40:
					state = 33;
					if (step70 > 0 && _i <= limit70 || step70 < 0 && _i >= limit70) {
						state = 28;
					}
					break;
				case 41:
					state = 40;
					_i = _i + 0 + step70;
					break;
				default:
					break;
				}
			}
		}
	}

public static void  _importa_listino(Object _mcallback,boolean _importatutto) throws Exception{
// Entry point; the Boolean result comes back through Importa_Listino_completed on _mcallback.
ResumableSub_Importa_Listino rsub = new ResumableSub_Importa_Listino(null,_mcallback,_importatutto);
rsub.resume(processBA, null);
}
	/**
	 * Downloads the price list and its related tables, writes them locally, yields after each row,
	 * and in incremental mode confirms every imported product with a PUT before reporting.
	 */
	public static class ResumableSub_Importa_Listino extends BA.ResumableSub {//Se usa para metodos que necesitan de Pausa en el codigo para sincronizarse
		public ResumableSub_Importa_Listino(com.ZenvoNor.Kiosk.syncservice parent,Object mcallback, boolean importatutto) {
			this.parent = parent;
			this._mcallback = mcallback;
			this._importatutto = importatutto;
		}
        com.ZenvoNor.Kiosk.syncservice parent;
		int limit101;
		int limit120;
		int limit140;
		int limit158;
		int limit173;
		int limit191;
		int limit215;
		int limit43;
		int limit60;
		int limit83;
		int step101;
		int step120;
		int step140;
		int step158;
		int step173;
		int step191;
		int step215;
		int step43;
		int step60;
		int step83;
		/**
		 * Product IDs written in this run; in incremental mode each is confirmed to the server one
		 * at a time.
		 */
		List _listok = null;
		httpjob _get = null;
		String _qry = "";
		long _idutente = 0L;
		String _pinutente = "";
		SQL.CursorWrapper _ccursor = null;
		licenceform _getlm = null;
		String _sjson = "";
		JSONParser _json_p = null;
		Map _mapnew = null;
		String _nonqry = "";
		List _dlstdati = null;
		int _i = 0;
		Map _mapele = null;
		List _listdel = null;
		List _dlstdesc = null;
		SQL.CursorWrapper _checkcursor = null;
		List _dlstimmg = null;
		List _dlstingr = null;
		List _dlstprzz = null;
		List _dlststmp = null;
		List _dlstprcode = null;
		List _dlstprdesc = null;
		String _extsrg = "";
		String _tabellaconferm = "";
		httpjob _put = null;
		Object _mcallback;
		boolean _importatutto;

		/**
		 * Inline numeric SQL: text that looks like a number, such as 12, -3.5 or 1e5, or the text
		 * null in any case, passes unchanged; anything else is quoted, so 12a gives '12a'.
		 */
		private static String _sqlnumber(Object value) {
			String s = BA.ObjectToString(value);
			if (s.equalsIgnoreCase("null") || s.matches("-?\\d+(\\.\\d+)?([eE][-+]?\\d+)?")) {
				return s;
			}
			return "'" + s.replace("'", "''") + "'";
		}

		@Override
		public void resume(BA ba, Object[] result) throws Exception {
			while (true) {
				try {
					while (true) {
						switch (state) {
						case -1:
							return;

						case 0:
							state = 1;
							_listok = new List();
							_listok.Initialize();
							_get = new httpjob();
							_get._initialize(processBA, "", syncservice.getObject());
							continue;

						case 1:
							state = 6;
							// An incremental import (false) asks for the changes for this device;
							// a full import (true) asks for the whole list and skips the
							// confirmations.
							if (_importatutto == Common.False) {
								state = 5;
							} else {
								state = 3;
							}
							continue;

						case 3:
							state = 6;
							_get._download(syncservice._webpath + "/Listino/" + main._company_id);
							continue;

						case 5:
							state = 6;
							_get._download(syncservice._webpath + "/Listino/" + main._company_id + "?IDDisp=" + BA.NumberToString(main._disp_seriale_id));
							continue;

						case 6:
							state = 7;
							// 100-second timeout, the longest in this service.
							_get._getrequest().setTimeout(100000);
							_qry = "";
							_idutente = 0L;
							_pinutente = "";
							_ccursor = new SQL.CursorWrapper();
							_qry = "SELECT \tArchivio_Utenti.ID As ID,Archivio_Utenti.PIN As PIN FROM   \tArchivio_Utenti WHERE  \t Archivio_Utenti.IDAzienda = " + main._company_id;
							_ccursor = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(), main._ssql.ExecQuery(_qry));
							continue;

						case 7:
							state = 10;
							if (_ccursor.getRowCount() > 0) {
								state = 9;
							}
							continue;

						case 9:
							state = 10;
							_ccursor.setPosition(0);
							_idutente = _ccursor.GetLong("ID");
							_pinutente = BA.NumberToString(_ccursor.GetLong("PIN"));
							continue;

						case 10:
							state = 11;
							_ccursor.Close();
							_get._getrequest().SetHeader("User", BA.NumberToString(_idutente));
							_get._getrequest().SetHeader("PIN", _pinutente);
							_getlm = new licenceform();
							_getlm._initialize(processBA, syncservice.getObject(), (ActivityWrapper) AbsObjectWrapper.ConvertToWrapper(new ActivityWrapper(), (BALayout) Common.Null), BA.ObjectToString(_getlm));
							_get._getrequest().SetHeader("LicenseCode", _getlm._readlocallicence().replace(" ", ""));
							_get._getrequest().SetHeader("SerialNr", _getlm._leggiserialnumber());
							Common.WaitFor("jobdone", processBA, this, (Object) (_get));
							state = 152;
							return;

						case 11:
							state = 135;
							// A failed request goes to state 134, which reports false.
							if (_get._success) {
								state = 13;
							} else {
								state = 134;
							}
							continue;

						case 13:
							state = 14;
							_sjson = _get._getstring();
							_json_p = new JSONParser();
							_mapnew = new Map();
							_nonqry = "";
							continue;

						case 14:
							// Try
							state = 132;
							// Any exception from here to state 132 goes to state 131, which writes
							// the message to a file; the sub then still confirms the IDs stored so
							// far and reports true.
							catchState = 131;
							state = 16;
							continue;

						case 16:
							state = 17;
							catchState = 131;
							_json_p.Initialize(_sjson);
							_mapnew = _json_p.NextObject();
							_dlstdati = new List();
							_dlstdati = (List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List) (_mapnew.Get((Object) ("Listino"))));
							continue;

						case 17:
							state = 20;
							if (_importatutto) {
								state = 19;
							}
							continue;

						case 19:
							state = 20;
							// A full import empties each table before inserting, while an
							// incremental import only replaces the affected rows.
							main._ssql.ExecNonQuery("DELETE FROM Listino ");
							continue;

						case 20:
							state = 23;
							step43 = 1;
							limit43 = _dlstdati.getSize() - 1;
							_i = 0;
							state = 153;
							continue;

						case 22:
							state = 154;
							_mapele = new Map();
							_mapele = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) (_dlstdati.Get(_i)));
							// Each product is replaced by ID_Prodotto.
							main._ssql.ExecNonQuery("DELETE FROM Listino WHERE ID_Prodotto = " + _sqlnumber(_mapele.Get((Object) ("ID_Prodotto"))));
							_nonqry = "INSERT INTO Listino (ID_Prodotto,Prodotto,IDAzienda,ID_Categoria,Alias,Categoria,OrdinaCategoria,Prezzo,DifferenzaAsporto,BarCode,ID_Stampante,Ritiro_a_Parte,Blocco,OpzStampaSingola,PercorsoImg,IDIva,VenditaLibera,Colore,Obsoleto,Preferiti,Note,AccettaVariazioni,AccettaPersonalizzazioni,IDSottoCategoria,Asporto,PresenteSuWeb,UsaComeCoperto,IDMultiGusto,EscludiDaStampe,EscludiDaContoPrz0,IDUnMisura,EanTipo2,Flag_Menu,DifferenzaDomicilio,EsclusiSuDesktop,PrezzoMax,Menu_AYCE,IDIntFiscale, PresenteSuKIOSK, IDCentroDiCosto ) VALUES ( "
									+ _sqlnumber(_mapele.Get((Object) ("ID_Prodotto"))) + ","
									+ _field_getstring(_mapele.Get((Object) ("Prodotto"))) + ","
									+ _sqlnumber(_mapele.Get((Object) ("IDAzienda"))) + ","
									+ _sqlnumber(_mapele.Get((Object) ("ID_Categoria"))) + ","
									+ _field_getstring(_mapele.Get((Object) ("Alias"))) + ","
									+ _field_getstring(_mapele.Get((Object) ("Categoria"))) + ","
									+ _field_getstring(_mapele.Get((Object) ("OrdinaCategoria"))) + ","
									+ _sqlnumber(_mapele.Get((Object) ("Prezzo"))) + ","
									+ _sqlnumber(_mapele.Get((Object) ("DifferenzaAsporto"))) + ","
									+ _field_getstring(_mapele.Get((Object) ("BarCode"))) + ","
									+ _sqlnumber(_mapele.Get((Object) ("ID_Stampante"))) + ","
									+ _field_getstring(_mapele.Get((Object) ("Ritiro_a_Parte"))) + ","
									+ _field_getstring(_mapele.Get((Object) ("Blocco"))) + ","
									+ _field_getstring(_mapele.Get((Object) ("OpzStampaSingola"))) + ","
									+ _field_getstring(_mapele.Get((Object) ("PercorsoImg"))) + ","
									+ _sqlnumber(_mapele.Get((Object) ("IDIva"))) + ","
									+ _field_getboolean(_mapele.Get((Object) ("VenditaLibera"))) + ","
									+ _field_getstring(_mapele.Get((Object) ("Colore"))) + ","
									+ _field_getboolean(_mapele.Get((Object) ("Obsoleto"))) + ","
									+ _field_getboolean(_mapele.Get((Object) ("Preferiti"))) + ","
									+ _field_getstring(_mapele.Get((Object) ("Note"))) + ","
									+ _field_getboolean(_mapele.Get((Object) ("AccettaVariazioni"))) + ","
									+ _field_getboolean(_mapele.Get((Object) ("AccettaPersonalizzazioni"))) + ","
									+ _sqlnumber(_mapele.Get((Object) ("IDSottoCategoria"))) + ","
									+ _field_getboolean(_mapele.Get((Object) ("Asporto"))) + ","
									+ _field_getboolean(_mapele.Get((Object) ("PresenteSuWeb"))) + ","
									+ _field_getboolean(_mapele.Get((Object) ("UsaComeCoperto"))) + ","
									+ _sqlnumber(_mapele.Get((Object) ("IDMultiGusto"))) + ","
									+ _field_getboolean(_mapele.Get((Object) ("EscludiDaStampe"))) + ","
									+ _field_getboolean(_mapele.Get((Object) ("EscludiDaContoPrz0"))) + ","
									+ _sqlnumber(_mapele.Get((Object) ("IDUnMisura"))) + ","
									+ _field_getstring(_mapele.Get((Object) ("EanTipo2"))) + ","
									+ _field_getboolean(_mapele.Get((Object) ("Flag_Menu"))) + ","
									+ _sqlnumber(_mapele.Get((Object) ("DifferenzaDomicilio"))) + ","
									+ _field_getboolean(_mapele.Get((Object) ("EsclusiSuDesktop"))) + ","
									+ _sqlnumber(_mapele.Get((Object) ("PrezzoMax"))) + ","
									+ _field_getboolean(_mapele.Get((Object) ("Menu_AYCE"))) + ","
									+ _sqlnumber(_mapele.Get((Object) ("IDIntFiscale"))) + ", "
									+ _field_getboolean(_mapele.Get((Object) ("PresenteSuKIOSK"))) + ", "
									+ _sqlnumber(_mapele.Get((Object) ("IDCentroDiCosto"))) + " ) ";
							main._ssql.ExecNonQuery(_nonqry);
							Common.LogImpl("421233820", "Importo Listino prodotto " + BA.ObjectToString(_mapele.Get((Object) ("ID_Prodotto"))) + " [" + BA.NumberToString(_i) + "]", Colors.Blue);
							_listok.Add(_mapele.Get((Object) ("ID_Prodotto")));
							// Sleep(0) suspends the sub briefly after each row so other queued
							// events can run during a long import; it resumes at state 155.
							Common.Sleep(processBA, this, 0);
							state = 155;
							return;

						case 23:
							state = 24;
							_listdel = new List();
							_listdel.Initialize();
							_dlstdesc = new List();
							_dlstdesc = (List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List) (_mapnew.Get((Object) ("Listino_Descrizioni"))));
							continue;

						case 24:
							state = 27;
							if (_importatutto) {
								state = 26;
							}
							continue;

						case 26:
							state = 27;
							main._ssql.ExecNonQuery("DELETE FROM Listino_Descrizioni ");
							continue;

						case 27:
							state = 38;
							step60 = 1;
							limit60 = _dlstdesc.getSize() - 1;
							_i = 0;
							state = 156;
							continue;

						case 29:
							state = 30;
							_mapele = new Map();
							_mapele = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) (_dlstdesc.Get(_i)));
							continue;

						case 30:
							state = 33;
							// Descriptions are replaced per IDTab, each IDTab being deleted only
							// once in this list.
							if (_listdel.IndexOf(_mapele.Get((Object) ("IDTab"))) == -1) {
								state = 32;
							}
							continue;

						case 32:
							state = 33;
							main._ssql.ExecNonQuery("DELETE FROM Listino_Descrizioni WHERE IDTab = " + _sqlnumber(_mapele.Get((Object) ("IDTab"))));
							_listdel.Add(_mapele.Get((Object) ("IDTab")));
							continue;

						case 33:
							state = 34;
							_checkcursor = new SQL.CursorWrapper();
							_checkcursor = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(), main._ssql.ExecQuery("SELECT * FROM Listino_Descrizioni WHERE ID = " + _sqlnumber(_mapele.Get((Object) ("ID")))));
							continue;

						case 34:
							state = 37;
							// A description ID already used locally is replaced with a fresh one
							// from utils._ottieninuovoid.
							if (_checkcursor.getRowCount() > 0) {
								state = 36;
							}
							continue;

						case 36:
							// ID already taken locally: assign a new one
							state = 37;
							_mapele.Put((Object) ("ID"), utils._ottieninuovoid(processBA, "Listino_Descrizioni", "ID"));
							continue;

						case 37:
							state = 157;
							_checkcursor.Close();
							_nonqry = "INSERT INTO Listino_Descrizioni (ID, IDTab, IDLingua, Descrizione, Note) VALUES (" + _sqlnumber(_mapele.Get((Object) ("ID"))) + "," + _sqlnumber(_mapele.Get((Object) ("IDTab"))) + "," + _sqlnumber(_mapele.Get((Object) ("IDLingua"))) + "," + _field_getstring(_mapele.Get((Object) ("Descrizione"))) + "," + _field_getstring(_mapele.Get((Object) ("Note"))) + ")";
							main._ssql.ExecNonQuery(_nonqry);
							Common.LogImpl("421233868", "Importo Listino_Descrizioni prodotto " + BA.ObjectToString(_mapele.Get((Object) ("IDTab"))) + " [" + BA.NumberToString(_i) + "]", Colors.Blue);
							Common.Sleep(processBA, this, 0);
							state = 158;
							return;

						case 38:
							state = 39;
							_dlstimmg = new List();
							_dlstimmg = (List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List) (_mapnew.Get((Object) ("Listino_Immagini"))));
							continue;

						case 39:
							state = 42;
							if (_importatutto) {
								state = 41;
							}
							continue;

						case 41:
							state = 42;
							main._ssql.ExecNonQuery("DELETE FROM Listino_Immagini ");
							continue;

						case 42:
							state = 43;
							_listdel.Clear();
							continue;

						case 43:
							state = 50;
							step83 = 1;
							limit83 = _dlstimmg.getSize() - 1;
							_i = 0;
							state = 159;
							continue;

						case 45:
							state = 46;
							_mapele = new Map();
							_mapele = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) (_dlstimmg.Get(_i)));
							continue;

						case 46:
							state = 49;
							if (_listdel.IndexOf(_mapele.Get((Object) ("IDTab"))) == -1) {
								state = 48;
							}
							continue;

						case 48:
							state = 49;
							main._ssql.ExecNonQuery("DELETE FROM Listino_Immagini WHERE IDTab = " + _sqlnumber(_mapele.Get((Object) ("IDTab"))));
							_listdel.Add(_mapele.Get((Object) ("IDTab")));
							continue;

						case 49:
							state = 160;
							_nonqry = "INSERT INTO Listino_Immagini (ID, IDTab, Riga, Descrizione, Percorso) VALUES (" + _sqlnumber(_mapele.Get((Object) ("ID"))) + "," + _sqlnumber(_mapele.Get((Object) ("IDTab"))) + "," + _sqlnumber(_mapele.Get((Object) ("Riga"))) + "," + _field_getstring(_mapele.Get((Object) ("Descrizione"))) + "," + _field_getstring(_mapele.Get((Object) ("Percorso"))) + ")";
							main._ssql.ExecNonQuery(_nonqry);
							Common.LogImpl("421233905", "Importo Listino_Immagini prodotto " + BA.ObjectToString(_mapele.Get((Object) ("IDTab"))) + " [" + BA.NumberToString(_i) + "]", Colors.Blue);
							Common.Sleep(processBA, this, 0);
							state = 161;
							return;

						case 50:
							state = 51;
							_dlstingr = new List();
							_dlstingr = (List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List) (_mapnew.Get((Object) ("Listino_Ingredienti"))));
							continue;

						case 51:
							state = 54;
							if (_importatutto) {
								state = 53;
							}
							continue;

						case 53:
							state = 54;
							main._ssql.ExecNonQuery("DELETE FROM Listino_Ingredienti ");
							continue;

						case 54:
							state = 55;
							_listdel.Clear();
							continue;

						case 55:
							state = 62;
							step101 = 1;
							limit101 = _dlstingr.getSize() - 1;
							_i = 0;
							state = 162;
							continue;

						case 57:
							state = 58;
							_mapele = new Map();
							_mapele = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) (_dlstingr.Get(_i)));
							continue;

						case 58:
							state = 61;
							// Ingredient rows are replaced per ID_Prodotto.
							if (_listdel.IndexOf(_mapele.Get((Object) ("ID_Prodotto"))) == -1) {
								state = 60;
							}
							continue;

						case 60:
							state = 61;
							main._ssql.ExecNonQuery("DELETE FROM Listino_Ingredienti WHERE ID_Prodotto = " + _sqlnumber(_mapele.Get((Object) ("ID_Prodotto"))));
							_listdel.Add(_mapele.Get((Object) ("ID_Prodotto")));
							continue;

						case 61:
							state = 163;
							_nonqry = "INSERT INTO Listino_Ingredienti (ID_Prodotto, Riga, ID_Ingrediente, Consumo) VALUES (" + _sqlnumber(_mapele.Get((Object) ("ID_Prodotto"))) + "," + _sqlnumber(_mapele.Get((Object) ("Riga"))) + "," + _sqlnumber(_mapele.Get((Object) ("ID_Ingrediente"))) + "," + _sqlnumber(_mapele.Get((Object) ("Consumo"))) + ")";
							main._ssql.ExecNonQuery(_nonqry);
							Common.LogImpl("421233940", "Importo Listino_Ingredienti prodotto " + BA.ObjectToString(_mapele.Get((Object) ("ID_Prodotto"))) + " [" + BA.NumberToString(_i) + "]", Colors.Blue);
							Common.Sleep(processBA, this, 0);
							state = 164;
							return;

						case 62:
							state = 63;
							_dlstprzz = new List();
							_dlstprzz = (List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List) (_mapnew.Get((Object) ("ListiniPrezzi_Coda"))));
							continue;

						case 63:
							state = 78;
							// ListiniPrezzi_Coda, Listino_Stampanti and Archivio_Prodotti are
							// optional in the response; a missing key skips their step.
							if (_dlstprzz.IsInitialized()) {
								state = 65;
							}
							continue;

						case 65:
							state = 66;
							continue;

						case 66:
							state = 69;
							if (_importatutto) {
								state = 68;
							}
							continue;

						case 68:
							state = 69;
							main._ssql.ExecNonQuery("DELETE FROM ListiniPrezzi_Coda ");
							continue;

						case 69:
							state = 70;
							_listdel.Clear();
							continue;

						case 70:
							state = 77;
							step120 = 1;
							limit120 = _dlstprzz.getSize() - 1;
							_i = 0;
							state = 165;
							continue;

						case 72:
							state = 73;
							_mapele = new Map();
							_mapele = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) (_dlstprzz.Get(_i)));
							continue;

						case 73:
							state = 76;
							if (_listdel.IndexOf(_mapele.Get((Object) ("IDProdotto"))) == -1) {
								state = 75;
							}
							continue;

						case 75:
							state = 76;
							main._ssql.ExecNonQuery("DELETE FROM ListiniPrezzi_Coda WHERE IDProdotto = " + _sqlnumber(_mapele.Get((Object) ("IDProdotto"))));
							_listdel.Add(_mapele.Get((Object) ("IDProdotto")));
							continue;

						case 76:
							state = 166;
							_nonqry = "INSERT INTO ListiniPrezzi_Coda (ID, IDTab, IDProdotto, Prezzo, NonGestito) VALUES (" + _sqlnumber(_mapele.Get((Object) ("ID"))) + "," + _sqlnumber(_mapele.Get((Object) ("IDTab"))) + "," + _sqlnumber(_mapele.Get((Object) ("IDProdotto"))) + "," + _sqlnumber(_mapele.Get((Object) ("Prezzo"))) + "," + _field_getboolean(_mapele.Get((Object) ("NonGestito"))) + ")";
							main._ssql.ExecNonQuery(_nonqry);
							Common.LogImpl("421233977", "Importo ListiniPrezzi_Coda prodotto " + BA.ObjectToString(_mapele.Get((Object) ("IDProdotto"))) + " [" + BA.NumberToString(_i) + "]", Colors.Blue);
							Common.Sleep(processBA, this, 0);
							state = 167;
							return;

						case 77:
							state = 78;
							continue;

						case 78:
							state = 79;
							_dlststmp = new List();
							_dlststmp = (List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List) (_mapnew.Get((Object) ("Listino_Stampanti"))));
							continue;

						case 79:
							state = 94;
							if (_dlststmp.IsInitialized()) {
								state = 81;
							}
							continue;

						case 81:
							state = 82;
							continue;

						case 82:
							state = 85;
							if (_importatutto) {
								state = 84;
							}
							continue;

						case 84:
							state = 85;
							main._ssql.ExecNonQuery("DELETE FROM Listino_Stampanti ");
							continue;

						case 85:
							state = 86;
							_listdel.Clear();
							continue;

						case 86:
							state = 93;
							step140 = 1;
							limit140 = _dlststmp.getSize() - 1;
							_i = 0;
							state = 168;
							continue;

						case 88:
							state = 89;
							_mapele = new Map();
							_mapele = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) (_dlststmp.Get(_i)));
							continue;

						case 89:
							state = 92;
							if (_listdel.IndexOf(_mapele.Get((Object) ("IDTab"))) == -1) {
								state = 91;
							}
							continue;

						case 91:
							state = 92;
							main._ssql.ExecNonQuery("DELETE FROM Listino_Stampanti WHERE IDTab = " + _sqlnumber(_mapele.Get((Object) ("IDTab"))));
							_listdel.Add(_mapele.Get((Object) ("IDTab")));
							continue;

						case 92:
							state = 169;
							_nonqry = "INSERT INTO Listino_Stampanti (ID, IDTab, IDStampante, Layout) VALUES (" + _sqlnumber(_mapele.Get((Object) ("ID"))) + "," + _sqlnumber(_mapele.Get((Object) ("IDTab"))) + "," + _sqlnumber(_mapele.Get((Object) ("IDStampante"))) + "," + _field_getstring(_mapele.Get((Object) ("Layout"))) + ")";
							main._ssql.ExecNonQuery(_nonqry);
							Common.Sleep(processBA, this, 0);
							state = 170;
							return;

						case 93:
							state = 94;
							continue;

						case 94:
							state = 95;
							_dlstdati = new List();
							_dlstdati = (List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List) (_mapnew.Get((Object) ("Archivio_Prodotti"))));
							continue;

						case 95:
							state = 129;
							if (_dlstdati.IsInitialized()) {
								state = 97;
							}
							continue;

						case 97:
							state = 98;
							continue;

						case 98:
							state = 101;
							if (_importatutto) {
								state = 100;
							}
							continue;

						case 100:
							state = 101;
							main._ssql.ExecNonQuery("DELETE FROM Archivio_Prodotti ");
							continue;

						case 101:
							state = 104;
							step158 = 1;
							limit158 = _dlstdati.getSize() - 1;
							_i = 0;
							state = 171;
							continue;

						case 103:
							state = 172;
							_mapele = new Map();
							_mapele = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) (_dlstdati.Get(_i)));
							// Archivio_Prodotti rows are replaced by IDAzienda, TipoProd and IDTab
							// together.
							main._ssql.ExecNonQuery("DELETE FROM Archivio_Prodotti WHERE IDAzienda = " + _sqlnumber(_mapele.Get((Object) ("IDAzienda"))) + " AND TipoProd = " + _field_getstring(_mapele.Get((Object) ("TipoProd"))) + " AND IDTab = " + _sqlnumber(_mapele.Get((Object) ("IDTab"))));
							_nonqry = "INSERT INTO Archivio_Prodotti (ID,IDAzienda,TipoProd,IDTab,Codice,CodiceComposto,Alias,Obsoleto ) VALUES ( " + _sqlnumber(_mapele.Get((Object) ("ID"))) + "," + _sqlnumber(_mapele.Get((Object) ("IDAzienda"))) + "," + _field_getstring(_mapele.Get((Object) ("TipoProd"))) + "," + _sqlnumber(_mapele.Get((Object) ("IDTab"))) + "," + _field_getstring(_mapele.Get((Object) ("Codice"))) + "," + _field_getstring(_mapele.Get((Object) ("CodiceComposto"))) + "," + _field_getstring(_mapele.Get((Object) ("Alias"))) + "," + _field_getboolean(_mapele.Get((Object) ("Obsoleto"))) + " ) ";
							main._ssql.ExecNonQuery(_nonqry);
							Common.LogImpl("421234065", "Importo Archivio_Prodotti prodotto " + BA.ObjectToString(_mapele.Get((Object) ("IDTab"))) + " [" + BA.NumberToString(_i) + "]", Colors.Blue);
							Common.Sleep(processBA, this, 0);
							state = 173;
							return;

						case 104:
							state = 105;
							_dlstprcode = new List();
							_dlstprcode = (List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List) (_mapnew.Get((Object) ("Archivio_Prodotti_Barcode"))));
							continue;

						case 105:
							state = 108;
							if (_importatutto) {
								state = 107;
							}
							continue;

						case 107:
							state = 108;
							main._ssql.ExecNonQuery("DELETE FROM Archivio_Prodotti_Barcode ");
							continue;

						case 108:
							state = 109;
							_listdel.Clear();
							continue;

						case 109:
							state = 116;
							step173 = 1;
							limit173 = _dlstprcode.getSize() - 1;
							_i = 0;
							state = 174;
							continue;

						case 111:
							state = 112;
							_mapele = new Map();
							_mapele = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) (_dlstprcode.Get(_i)));
							continue;

						case 112:
							state = 115;
							// Barcodes, and the descriptions that follow, are replaced per
							// IDUniversale.
							if (_listdel.IndexOf(_mapele.Get((Object) ("IDUniversale"))) == -1) {
								state = 114;
							}
							continue;

						case 114:
							state = 115;
							main._ssql.ExecNonQuery("DELETE FROM Archivio_Prodotti_Barcode WHERE IDUniversale = " + _sqlnumber(_mapele.Get((Object) ("IDUniversale"))));
							_listdel.Add(_mapele.Get((Object) ("IDUniversale")));
							continue;

						case 115:
							state = 175;
							_nonqry = "INSERT INTO Archivio_Prodotti_Barcode (ID, IDUniversale, IDDettaglio, Barcode) VALUES (" + _sqlnumber(_mapele.Get((Object) ("ID"))) + "," + _sqlnumber(_mapele.Get((Object) ("IDUniversale"))) + "," + _sqlnumber(_mapele.Get((Object) ("IDDettaglio"))) + "," + _field_getstring(_mapele.Get((Object) ("Barcode"))) + ")";
							main._ssql.ExecNonQuery(_nonqry);
							Common.LogImpl("421234102", "Importo Archivio_Prodotti_Barcode prodotto [" + BA.NumberToString(_i) + "]", Colors.Blue);
							Common.Sleep(processBA, this, 0);
							state = 176;
							return;

						case 116:
							state = 117;
							_dlstprdesc = new List();
							_dlstprdesc = (List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List) (_mapnew.Get((Object) ("Archivio_Prodotti_Descrizioni"))));
							continue;

						case 117:
							state = 120;
							if (_importatutto) {
								state = 119;
							}
							continue;

						case 119:
							state = 120;
							main._ssql.ExecNonQuery("DELETE FROM Archivio_Prodotti_Descrizioni ");
							continue;

						case 120:
							state = 121;
							_listdel.Clear();
							continue;

						case 121:
							state = 128;
							step191 = 1;
							limit191 = _dlstprdesc.getSize() - 1;
							_i = 0;
							state = 177;
							continue;

						case 123:
							state = 124;
							_mapele = new Map();
							_mapele = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) (_dlstprdesc.Get(_i)));
							continue;

						case 124:
							state = 127;
							if (_listdel.IndexOf(_mapele.Get((Object) ("IDUniversale"))) == -1) {
								state = 126;
							}
							continue;

						case 126:
							state = 127;
							main._ssql.ExecNonQuery("DELETE FROM Archivio_Prodotti_Descrizioni WHERE IDUniversale = " + _sqlnumber(_mapele.Get((Object) ("IDUniversale"))));
							_listdel.Add(_mapele.Get((Object) ("IDUniversale")));
							continue;

						case 127:
							state = 178;
							_nonqry = "INSERT INTO Archivio_Prodotti_Descrizioni (ID, IDUniversale, IDLingua, Descrizione, Note) VALUES (" + _sqlnumber(_mapele.Get((Object) ("ID"))) + "," + _sqlnumber(_mapele.Get((Object) ("IDUniversale"))) + "," + _sqlnumber(_mapele.Get((Object) ("IDLingua"))) + "," + _field_getstring(_mapele.Get((Object) ("Descrizione"))) + "," + _field_getstring(_mapele.Get((Object) ("Note"))) + ")";
							main._ssql.ExecNonQuery(_nonqry);
							Common.LogImpl("421234139", "Importo Archivio_Prodotti_Descrizioni prodotto [" + BA.NumberToString(_i) + "]", Colors.Blue);
							Common.Sleep(processBA, this, 0);
							state = 179;
							return;

						case 128:
							state = 129;
							continue;

						case 129:
							state = 132;
							continue;

						case 131:
							// Catch: save the error message to a file
							state = 132;
							catchState = 0;
							_extsrg = Common.File.getDirDefaultExternal();
							// The failure message is written to Errore_SincListino_download.txt in
							// the external default folder.
							Common.File.WriteString(_extsrg, "Errore_SincListino_download.txt", Common.LastException(processBA).getMessage());
							continue;

						case 132:
							state = 135;
							catchState = 0;
							continue;

						case 134:
							state = 135;
							_get._release();
							// Reports false at once; no wait is pending, so the sub ends here.
							Common.CallSubNew2(processBA, _mcallback, "Importa_Listino_completed", (Object) (Common.False));
							return;

						case 135:
							state = 136;
							_get._release();
							continue;

						case 136:
							state = 151;
							// Only an incremental import confirms its products.
							if (_importatutto == Common.False) {
								state = 138;
							}
							continue;

						case 138:
							state = 139;
							continue;

						case 139:
							state = 150;
							step215 = 1;
							limit215 = _listok.getSize() - 1;
							_i = 0;
							state = 180;
							continue;

						case 141:
							// Confirm each imported product to the server
							state = 142;
							_tabellaconferm = "";
							// Example body for company 5, device 7 and product 42: { "IDAzienda":
							// 5, "IDDisp": 7, "IDProdotto": 42 }
							_tabellaconferm = "{ \"IDAzienda\": " + main._company_id + ", \"IDDisp\": " + BA.NumberToString(main._disp_seriale_id) + ", \"IDProdotto\": " + BA.ObjectToString(_listok.Get(_i)) + " }";
							_put = new httpjob();
							_put._initialize(processBA, "Put", syncservice.getObject());
							_put._download(syncservice._webpath + "/Listino/");
							// The request becomes a PUT to /Listino/ carrying the JSON; the
							// headers are added afterwards.
							_put._getrequest().InitializePut2(syncservice._webpath + "/Listino/", _tabellaconferm.getBytes("UTF8"));
							_put._getrequest().setTimeout(25000);
							_qry = "";
							_idutente = 0L;
							_pinutente = "";
							_ccursor = new SQL.CursorWrapper();
							_qry = "SELECT \tArchivio_Utenti.ID As ID,Archivio_Utenti.PIN As PIN FROM   \tArchivio_Utenti  WHERE  \tArchivio_Utenti.IDAzienda = " + main._company_id;
							_ccursor = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(), main._ssql.ExecQuery(_qry));
							continue;

						case 142:
							state = 145;
							if (_ccursor.getRowCount() > 0) {
								state = 144;
							}
							continue;

						case 144:
							state = 145;
							_ccursor.setPosition(0);
							_idutente = _ccursor.GetLong("ID");
							_pinutente = BA.NumberToString(_ccursor.GetLong("PIN"));
							continue;

						case 145:
							state = 146;
							_ccursor.Close();
							_put._getrequest().SetHeader("User", BA.NumberToString(_idutente));
							_put._getrequest().SetHeader("PIN", _pinutente);
							_put._getrequest().SetContentType("application/json");
							Common.WaitFor("jobdone", processBA, this, (Object) (_put));
							state = 182;
							return;

						case 146:
							state = 149;
							// Success is only logged; failed confirmations are not retried in this
							// run.
							if (_put._success) {
								state = 148;
							}
							continue;

						case 148:
							state = 149;
							Common.LogImpl("421234195", "Listino confermo " + BA.ObjectToString(_listok.Get(_i)), Colors.LightGray);
							continue;

						case 149:
							state = 181;
							_put._release();
							continue;

						case 150:
							state = 151;
							continue;

						case 151:
							state = -1;
							// CallSubNew2 raises the completion at once; this point comes only
							// after the first download wait, so the caller's Wait For is already
							// registered.
							Common.CallSubNew2(processBA, _mcallback, "Importa_Listino_completed", (Object) (Common.True));
							continue;

						case 152:
							state = 11;
							_get = (httpjob) result[0];
							continue;

						case 153:
							state = 23;
							if (step43 > 0 && _i <= limit43 || step43 < 0 && _i >= limit43) {
								state = 22;
							}
							continue;

						case 154:
							state = 153;
							_i = _i + 0 + step43;
							continue;

						case 155:
							state = 154;
							continue;

						case 156:
							state = 38;
							if (step60 > 0 && _i <= limit60 || step60 < 0 && _i >= limit60) {
								state = 29;
							}
							continue;

						case 157:
							state = 156;
							_i = _i + 0 + step60;
							continue;

						case 158:
							state = 157;
							continue;

						case 159:
							state = 50;
							if (step83 > 0 && _i <= limit83 || step83 < 0 && _i >= limit83) {
								state = 45;
							}
							continue;

						case 160:
							state = 159;
							_i = _i + 0 + step83;
							continue;

						case 161:
							state = 160;
							continue;

						case 162:
							state = 62;
							if (step101 > 0 && _i <= limit101 || step101 < 0 && _i >= limit101) {
								state = 57;
							}
							continue;

						case 163:
							state = 162;
							_i = _i + 0 + step101;
							continue;

						case 164:
							state = 163;
							continue;

						case 165:
							state = 77;
							if (step120 > 0 && _i <= limit120 || step120 < 0 && _i >= limit120) {
								state = 72;
							}
							continue;

						case 166:
							state = 165;
							_i = _i + 0 + step120;
							continue;

						case 167:
							state = 166;
							continue;

						case 168:
							state = 93;
							if (step140 > 0 && _i <= limit140 || step140 < 0 && _i >= limit140) {
								state = 88;
							}
							continue;

						case 169:
							state = 168;
							_i = _i + 0 + step140;
							continue;

						case 170:
							state = 169;
							continue;

						case 171:
							state = 104;
							if (step158 > 0 && _i <= limit158 || step158 < 0 && _i >= limit158) {
								state = 103;
							}
							continue;

						case 172:
							state = 171;
							_i = _i + 0 + step158;
							continue;

						case 173:
							state = 172;
							continue;

						case 174:
							state = 116;
							if (step173 > 0 && _i <= limit173 || step173 < 0 && _i >= limit173) {
								state = 111;
							}
							continue;

						case 175:
							state = 174;
							_i = _i + 0 + step173;
							continue;

						case 176:
							state = 175;
							continue;

						case 177:
							state = 128;
							if (step191 > 0 && _i <= limit191 || step191 < 0 && _i >= limit191) {
								state = 123;
							}
							continue;

						case 178:
							state = 177;
							_i = _i + 0 + step191;
							continue;

						case 179:
							state = 178;
							continue;

						case 180:
							state = 150;
							if (step215 > 0 && _i <= limit215 || step215 < 0 && _i >= limit215) {
								state = 141;
							}
							continue;

						case 181:
							state = 180;
							_i = _i + 0 + step215;
							continue;

						case 182:
							state = 146;
							_put = (httpjob) result[0];
							continue;

						default:
							continue;
						}
					}
				} catch (Exception e) {
					if (catchState == 0) {
						throw e;
					}
					state = catchState;
					syncservice.processBA.setLastException(e);
				}
			}
		}
	}
public static void  _importarichiestainviolog(Object _callback) throws Exception{
// Entry point; asks the server whether log files are wanted for this device.
ResumableSub_ImportaRichiestaInvioLog rsub = new ResumableSub_ImportaRichiestaInvioLog(null,_callback);
rsub.resume(processBA, null);
}
/**
 * Asks /Parametri/GetRichiesteLog/ for a log request for this company and device; unless the reply
 * is N or empty, it runs logutils._inviofilelog and waits for inviofilelog_completed.
 */
public static class ResumableSub_ImportaRichiestaInvioLog extends BA.ResumableSub {
		public ResumableSub_ImportaRichiestaInvioLog(com.ZenvoNor.Kiosk.syncservice parent,Object callback) {
			this.parent = parent;
			this._callback = callback;
		}
        com.ZenvoNor.Kiosk.syncservice parent;
        Object _callback;
		com.ZenvoNor.Kiosk.httpjob _get = null;
		String _qry = "";
		long _idutente = 0L;
		String _pinutente = "";
		anywheresoftware.b4a.sql.SQL.CursorWrapper _ccursor = null;
		com.ZenvoNor.Kiosk.licenceform _getlm = null;
		String _sjson = "";
		com.ZenvoNor.Kiosk.logutils _loginvio = null;
		boolean _success = false;

		@Override
		public void resume(BA ba, Object[] result) throws Exception{
while (true) {
switch (state) {
case 0:
//C
this.state = 1;
 //BA.debugLineNum = 781;BA.debugLine="Sub ImportaRichiestaInvioLog";
 //BA.debugLineNum = 782;BA.debugLine="Dim Get As HttpJob";
_get = new com.ZenvoNor.Kiosk.httpjob();
 //BA.debugLineNum = 783;BA.debugLine="Get.Initialize(\"\",Me)";
_get._initialize(processBA,"",syncservice.getObject());
 //BA.debugLineNum = 784;BA.debugLine="Get.Download(webpath&\"/Parametri/GetRichiesteLog";
_get._download(_webpath+"/Parametri/GetRichiesteLog/"+mostCurrent._main._company_id+"?idDisp="+BA.NumberToString(mostCurrent._main._disp_seriale_id));
 //BA.debugLineNum = 785;BA.debugLine="Get.GetRequest.Timeout= 15000";
_get._getrequest().setTimeout((int) (15000));
 //BA.debugLineNum = 788;BA.debugLine="Dim qry, pinutente As String,idutente As Long";
_qry = "";
_idutente = 0L;
_pinutente = "";
 //BA.debugLineNum = 789;BA.debugLine="Dim ccursor As Cursor";
_ccursor = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
 //BA.debugLineNum = 790;BA.debugLine="qry=\"SELECT \"&_ 	\"Archivio_Utenti.ID As ID,Arch";
_qry = "SELECT \tArchivio_Utenti.ID As ID,Archivio_Utenti.PIN As PIN FROM   \tArchivio_Utenti  WHERE  \tArchivio_Utenti.IDAzienda = "+mostCurrent._main._company_id;
 //BA.debugLineNum = 796;BA.debugLine="ccursor=Main.ssql.ExecQuery(qry)";
_ccursor = (anywheresoftware.b4a.sql.SQL.CursorWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(), (android.database.Cursor)(mostCurrent._main._ssql.ExecQuery(_qry)));
 //BA.debugLineNum = 797;BA.debugLine="If ccursor.RowCount>0 Then";
if (true) break;

case 1:
//if
this.state = 4;
if (_ccursor.getRowCount()>0) { 
this.state = 3;
}if (true) break;

case 3:
//C
this.state = 4;
 //BA.debugLineNum = 798;BA.debugLine="ccursor.Position=0";
_ccursor.setPosition((int) (0));
 //BA.debugLineNum = 799;BA.debugLine="idutente=ccursor.GetLong(\"ID\")";
_idutente = _ccursor.GetLong("ID");
 //BA.debugLineNum = 800;BA.debugLine="pinutente=ccursor.GetLong(\"PIN\")";
_pinutente = BA.NumberToString(_ccursor.GetLong("PIN"));
 if (true) break;

case 4:
//C
this.state = 5;
;
 //BA.debugLineNum = 802;BA.debugLine="ccursor.Close";
_ccursor.Close();
 //BA.debugLineNum = 803;BA.debugLine="Get.GetRequest.SetHeader(\"User\",idutente)";
_get._getrequest().SetHeader("User",BA.NumberToString(_idutente));
 //BA.debugLineNum = 804;BA.debugLine="Get.GetRequest.SetHeader(\"PIN\",pinutente)";
_get._getrequest().SetHeader("PIN",_pinutente);
 //BA.debugLineNum = 805;BA.debugLine="Get.GetRequest.SetHeader(\"SerialID\",Main.disp_se";
_get._getrequest().SetHeader("SerialID",BA.NumberToString(mostCurrent._main._disp_seriale_id));
 //BA.debugLineNum = 806;BA.debugLine="Get.GetRequest.SetHeader(\"Company\",Main.company";
_get._getrequest().SetHeader("Company",mostCurrent._main._company_id);
 //BA.debugLineNum = 807;BA.debugLine="Dim getlm As licenceform";
_getlm = new com.ZenvoNor.Kiosk.licenceform();
 //BA.debugLineNum = 808;BA.debugLine="getlm.Initialize(Me,Me,Null,getlm)";
_getlm._initialize(processBA,syncservice.getObject(),(anywheresoftware.b4a.objects.ActivityWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ActivityWrapper(), (anywheresoftware.b4a.BALayout)(anywheresoftware.b4a.keywords.Common.Null)),BA.ObjectToString(_getlm));
 //BA.debugLineNum = 809;BA.debugLine="Get.GetRequest.SetHeader(\"LicenseCode\",getlm.Rea";
_get._getrequest().SetHeader("LicenseCode",_getlm._readlocallicence().replace(" ",""));
 //BA.debugLineNum = 810;BA.debugLine="Get.GetRequest.SetHeader(\"SerialNr\",getlm.Legger";
_get._getrequest().SetHeader("SerialNr",_getlm._leggiserialnumber());
 //BA.debugLineNum = 811;BA.debugLine="Wait For (Get)  jobdone(Get As HttpJob)";
anywheresoftware.b4a.keywords.Common.WaitFor("jobdone", processBA, this, (Object)(_get));
this.state = 19;
return;
case 19:
//C
this.state = 5;
_get = (com.ZenvoNor.Kiosk.httpjob) result[0];
;
 //BA.debugLineNum = 812;BA.debugLine="If Get.Success Then";
if (true) break;

case 5:
//if
this.state = 18;
if (_get._success) { 
this.state = 7;
;}if (true) break;

case 7:
//C
this.state = 8;
 //BA.debugLineNum = 813;BA.debugLine="Dim sjson As String = Get.GetString";
_sjson = _get._getstring();
 //BA.debugLineNum = 814;BA.debugLine="Log (\"Risposta \"&sjson)";
anywheresoftware.b4a.keywords.Common.LogImpl("421889064","Risposta "+_sjson,anywheresoftware.b4a.keywords.Common.Colors.Red);
 if (true) break;

case 8:
//if
this.state = 11;
// A reply of N or an empty body ends the sub here.
if (_sjson.equals("N") || _sjson.equals("")) { 
this.state = 10;
;}if (true) break;

case 10:
//C
this.state = 11;
return;

case 11:
//C
this.state = 12;
;
 //BA.debugLineNum = 818;BA.debugLine="Dim loginvio As logutils";
_loginvio = new com.ZenvoNor.Kiosk.logutils();
 //BA.debugLineNum = 819;BA.debugLine="loginvio.Initialize(Me)";
_loginvio._initialize(processBA,syncservice.getObject());
 //BA.debugLineNum = 820;BA.debugLine="loginvio.inviofilelog";
_loginvio._inviofilelog();
 //BA.debugLineNum = 822;BA.debugLine="Wait For (loginvio) inviofilelog_completed (Succe";
anywheresoftware.b4a.keywords.Common.WaitFor("inviofilelog_completed", processBA, this, (Object)(null));
// Resumes at state 20 with the Boolean from inviofilelog_completed.
this.state = 20;
return;
case 20:
//C
this.state = 12;
_success = (Boolean) result[0];
;
 //BA.debugLineNum = 823;BA.debugLine="If Success Then";
if (true) break;

case 12:
//if
this.state = 17;
if (_success) { 
this.state = 14;
}else {
this.state = 16;
}if (true) break;

case 14:
//C
this.state = 17;
 if (true) break;

case 16:
//C
this.state = 17;
 //BA.debugLineNum = 826;BA.debugLine="Log(LastException)";
anywheresoftware.b4a.keywords.Common.LogImpl("421889080",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(processBA)),0);
 if (true) break;

case 17:
//C
this.state = 18;
;
 if (true) break;

case 18:
//C
this.state = -1;
;
 //BA.debugLineNum = 829;BA.debugLine="End Sub";
if (true) break;

case -1:
//The end;
return;
}
}


		}
	}

public static void  _getpintecnico(Object _callback) throws Exception{
// Entry point; completion arrives as getPinTecnico_completed on the callback.
ResumableSub_getPinTecnico rsub = new ResumableSub_getPinTecnico(null,_callback);
rsub.resume(processBA, null);
}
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
// The URL carries no company or device; identity goes in the headers.
_j._download(_webpath+"/Parametri/PinTecnico");
_j._getrequest().setTimeout(20000);
_qry = "";
_idutente = (long) (0);
_pinutente = "";
_ccursor = new SQL.CursorWrapper();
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
_j._getrequest().SetHeader("User",BA.NumberToString(_idutente));
_j._getrequest().SetHeader("PIN",_pinutente);
_j._getrequest().SetHeader("SerialID",BA.NumberToString(parent.mostCurrent._main._disp_seriale_id));
_j._getrequest().SetHeader("Company",parent.mostCurrent._main._company_id);
_lm = new licenceform();
_lm._initialize(processBA,syncservice.getObject(),(ActivityWrapper) AbsObjectWrapper.ConvertToWrapper(new ActivityWrapper(), (BALayout)(Common.Null)),"LicenseForm");
_j._getrequest().SetHeader("SerialNr",_lm._leggiserialnumber());
_j._getrequest().SetHeader("LicenseCode",_lm._readlocallicence().replace(" ",""));
// Cleared before the wait and set from the finished job.
_rsuccess = Common.False;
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
// A parse error goes to state 16, and the sub still ends in state 18.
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
// Only an esito of OK stores the PIN, in main._pintecnico and in technical.txt in the internal
// folder.
if (_esito.equals("OK")) { 
this.state = 13;
}if (true) break;

case 13:
this.state = 14;
parent.mostCurrent._main._pintecnico = _pin;
_fileintern = "";
_fileintern = Common.File.getDirInternal();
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
// CallSubNew raises the event at once; this point follows the job wait, so a caller's Wait For is
// already in place.
Common.CallSubNew(processBA,_callback,"getPinTecnico_completed");
 if (true) break;

            }
        }
    }
    catch (Exception e) {
        if (catchState == 0)
            throw e;
        this.state = catchState;
        processBA.setLastException(e);
    }
    }
}
}
public static void  _checklicenzemoduliattivi(Object _callback) throws Exception{
// Entry point; completion arrives as checkLicenzeModuliAttivi_completed on the callback.
ResumableSub_checkLicenzeModuliAttivi rsub = new ResumableSub_checkLicenzeModuliAttivi(null,_callback);
rsub.resume(processBA, null);
}
/**
 * Downloads the company's licence modules as a JSON array and rewrites Archivio_Moduli from it.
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
// Modules of the company, with a 7.5-second timeout.
_get._download(_webpath+"/Licenses/GetModuli/"+parent.mostCurrent._main._company_id);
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
// The response is a JSON array; each element is a map with tipo, codice, scadenza, idDispositivo
// and versione.
Common.LogImpl("421561384",BA.ObjectToString(_resmap = _jparser.NextArray()),0);
_turnooper = Common.False;
// The table is emptied only after a successful request; on failure the existing modules stay.
parent.mostCurrent._main._ssql.ExecNonQuery("DELETE FROM Archivio_Moduli ");
if (true) break;

case 8:
this.state = 11;
step35 = 1;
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
// Queued for the callback on both outcomes.
Common.CallSubDelayed(processBA,_callback,"checkLicenzeModuliAttivi_completed");
 if (true) break;

case 16:
this.state = 11;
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
    
/**
 * Receiver that starts this service from a broadcast, passing the received intent as the
 * b4a_internal_intent extra.
 */
public static class syncservice_BR extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        BA.LogInfo("** Receiver (syncservice) OnReceive **");
        android.content.Intent in = new android.content.Intent(context, syncservice.class);
        if (intent != null)
            in.putExtra("b4a_internal_intent", intent);
        // StarterHelper starts the service through the usual start path, so onStartCommand and
        // Service_Start follow.
        ServiceHelper.StarterHelper.startServiceFromReceiver(context, in, false, BA.class);
    }

}
	
public static void  _checkcanoniattivi(Object _callback) throws Exception{
// Entry point; completion arrives as checkCanoniAttivi_completed on the callback.
ResumableSub_checkCanoniAttivi rsub = new ResumableSub_checkCanoniAttivi(null,_callback);
rsub.resume(processBA, null);
}
/**
 * Reads the subscription code from Archivio_Moduli, asks the server for its services, and stores
 * the update flag, maximum version and API_1 and API_2 flags in Archivio_Moduli and
 * cloudServices.txt.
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
// Uses the codice of the first module with tipo C; with none, the code stays empty.
_ccursor = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(), mostCurrent._main._ssql.ExecQuery("SELECT codice FROM Archivio_Moduli WHERE tipo = 'C' "));
if (true) break;

case 1:
//if
this.state = 4;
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
// Services of that subscription code, with a 7.5-second timeout.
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
_get._getrequest().SetHeader("User",BA.NumberToString(_idutente));
_get._getrequest().SetHeader("PIN",_pinutente);
_get._getrequest().SetHeader("Company",mostCurrent._main._company_id);
_get._getrequest().SetHeader("SerialID",BA.NumberToString(mostCurrent._main._disp_seriale_id));
_getlm = new licenceform();
_getlm._initialize(processBA,syncservice.getObject(),(anywheresoftware.b4a.objects.ActivityWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ActivityWrapper(), (BALayout)(anywheresoftware.b4a.keywords.Common.Null)),BA.ObjectToString(_getlm));
_get._getrequest().SetHeader("LicenseCode",_getlm._readlocallicence().replace(" ",""));
_get._getrequest().SetHeader("SerialNr",_getlm._leggiserialnumber());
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
// Aggiornamenti S means updates are allowed; any other value gives false.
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
// The maximum version is saved on the L module with codice MATE for this device.
mostCurrent._main._ssql.ExecNonQuery2("UPDATE Archivio_Moduli SET VersioneMaxAgg = ? WHERE tipo = 'L' AND codice = 'MATE' AND idDispositivo = "+BA.NumberToString(mostCurrent._main._disp_seriale_id),anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{_versione}));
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
anywheresoftware.b4a.keywords.Common.LogImpl("421626955",BA.ObjectToString(_serv.Get(_i)),0);
if (true) break;

case 24:
//if
this.state = 29;
// API_1 sets the first service flag and API_2 the second; other names are only logged.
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
// With updates allowed and only API_1 enabled, the four lines read true, the version text, true,
// false.
anywheresoftware.b4a.keywords.Common.LogImpl("421626971","Canone aggiornato",anywheresoftware.b4a.keywords.Common.Colors.Magenta);
 if (true) break;

case 32:
this.state = 33;
this.catchState = 0;
// Parse or write errors are logged, and the sub still completes.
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
// Queued for the callback on every path.
anywheresoftware.b4a.keywords.Common.CallSubDelayed(processBA,_callback,"checkCanoniAttivi_completed");
if (true) break;

case 38:
//for
this.state = 30;
if ((step56 > 0 && _i <= limit56) || (step56 < 0 && _i >= limit56)) this.state = 23;
if (true) break;

case 39:
this.state = 38;
_i = ((int)(0 + _i + step56));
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
public static void  _accettazioneordiniautomatica() throws Exception{
// Entry point; the Acc tick calls it and waits for AccettazioneOrdiniAutomatica_completed.
ResumableSub_AccettazioneOrdiniAutomatica rsub = new ResumableSub_AccettazioneOrdiniAutomatica(null);
rsub.resume(processBA, null);
}
/**
 * Lists the company's cloud orders, marks each one accepted on the server with state A, then
 * downloads it with ordinicloudutils._scaricaordinedaweb.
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
// Order list of the company, with a 30-second timeout.
_getord._download(_webpath+"/Ordini/Lista/"+mostCurrent._main._company_id);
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
// Left uninitialised, so a failed request or a parse error skips the order loop in state 15.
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
// A parse error leaves an uninitialised list, and no order is handled.
_listtesta = new anywheresoftware.b4a.objects.collections.List();
 if (true) break;

case 13:
this.state = 14;
this.catchState = 0;
 if (true) break;

case 14:
this.state = 15;
_getord._release();
if (true) break;

case 15:
//if
this.state = 32;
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
// ID_Ordine of each order map is the cloud ID used in the status request and in the download.
_idordcloud = BA.ObjectToLongNumber((_mapresp = (anywheresoftware.b4a.objects.collections.Map) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.Map(), (java.util.Map)(_listtesta.Get(_i)))).Get((Object)("ID_Ordine")));
_mapreq = new anywheresoftware.b4a.objects.collections.Map();
_payload = "";
_jsongen = new anywheresoftware.b4a.objects.collections.JSONParser.JSONGenerator();
_mapreq.Initialize();
// Worked body for order 55: { "IDOrdine": 55, "Stato": "A", "NoteStato": "" }.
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
// The headers reuse the credentials read before the list request.
_jconford._getrequest().SetHeader("User",BA.NumberToString(_idutente));
_jconford._getrequest().SetHeader("PIN",_pinutente);
_jconford._getrequest().SetHeader("SerialID",BA.NumberToString(mostCurrent._main._disp_seriale_id));
anywheresoftware.b4a.keywords.Common.WaitFor("jobdone", processBA, this, (Object)(_jconford));
this.state = 36;
return;
case 36:
this.state = 21;
_jconford = (httpjob) result[0];
// Hides the progress dialog, if one is shown.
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
// The download starts only after the server has accepted the state change; the second argument is
// True.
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
// A failed download is only logged; the next order follows.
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
// A failed status change skips the download of that order.
anywheresoftware.b4a.keywords.Common.LogImpl("420250727","Errore Invio "+anywheresoftware.b4a.keywords.Common.CRLF+anywheresoftware.b4a.keywords.Common.LastException(processBA).getMessage()+anywheresoftware.b4a.keywords.Common.CRLF+mostCurrent._httputils2service._lasterrormessage,anywheresoftware.b4a.keywords.Common.Colors.Red);
 if (true) break;

case 30:
this.state = 35;
// Released on both branches before the next order.
_jconford._release();
 if (true) break;

case 31:
this.state = 32;
 if (true) break;

case 32:
this.state = -1;
// Queued on this service, where the Acc tick is waiting.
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
