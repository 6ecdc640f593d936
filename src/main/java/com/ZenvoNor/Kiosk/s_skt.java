/*
 * Runs an Android background service that opens TCP server sockets and relays data between this
 * device and the devices listed in the local Tab_DispositiviApp table. The lifecycle methods build
 * the shared processBA once per process and then raise service_create. When main's _mod_tablet is
 * "I", service_create starts a serversocketmanager for each device row of each type, and it
 * prepares three plain listening sockets; service_start then makes those listen and enables a
 * 3-second timer. Strings a manager receives are written as numbered files under main's _dirskt.
 * The timer pushes them to the manager whose _progressivo matches until a "#OK#" acknowledgement
 * deletes them. All socket, stream, timer and manager state lives in static fields shared by every
 * handler.
 */
package com.ZenvoNor.Kiosk;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ServiceHelper;

/**
 * Every static handler below reaches other modules through mostCurrent (mostCurrent._main, _utils,
 * _dbutils), so they need a live instance created by onCreate.
 */
public class s_skt extends  android.app.Service{
	/**
	 * Set at the start of onCreate and cleared in onDestroy after service_destroy has been raised;
	 * between those points it is the only route from static code to the instance fields.
	 */
	static s_skt mostCurrent;
	/**
	 * Static, so it outlives one service instance: onCreate builds it only while it is still null,
	 * and onDestroy clears its service link but keeps the object.
	 */
	public static BA processBA;
	private ServiceHelper _service;
	
	/**
	 * Forwards any broadcast to the service, carrying the received intent as the
	 * "b4a_internal_intent" extra; handleStart later hands that intent to service_start through
	 * handleStartIntent.
	 */
	public static class s_skt_BR extends android.content.BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			BA.LogInfo("** Receiver (s_skt) OnReceive **");
			android.content.Intent in = new android.content.Intent(context, s_skt.class);
			if (intent != null)
				in.putExtra("b4a_internal_intent", intent);
			ServiceHelper.StarterHelper.startServiceFromReceiver (context, in, false, BA.class);
		}

	}
    /**
     * The loaders pass this class to each serversocketmanager._initialize together with a prefix
     * such as "Cameriere", and those prefixes match the prefixes of the handlers in this class
     * (_cameriere_jsonaccepted, _slave_jsonaccepted and so on).
     */
    public static Class<?> getObject() {
		return s_skt.class;
	}
	@Override
	public void onCreate() {
		super.onCreate();
        mostCurrent = this;
        // One-time process setup runs only on the first creation: it builds processBA, calls
        // main.initializeProcessGlobals by reflection and loads the handler table. A later
        // onCreate in the same process skips all of it.
        if (processBA == null) {
		    processBA = new BA(this, null, null, "com.ZenvoNor.Kiosk", "com.ZenvoNor.Kiosk.s_skt");
		    if (BA.isShellModeRuntimeCheck(processBA)) {
			    processBA.raiseEvent2(null, true, "SHELL", false);
		    }
            try {
                // The class is looked up as the package name plus ".main". Any reflection failure
                // is rethrown unchecked, so onCreate stops before _service or mostCurrent's
                // handlers are usable.
                java.lang.reflect.Method m = Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals");
                m.invoke(null, null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
		    // Fills processBA.htSubs, which handleStart reads to find service_start and to count
		    // its parameters.
		    processBA.loadHtSubs(this.getClass());
            ServiceHelper.init();
        }
        // A fresh helper is made on every creation; service_create sets AutomaticForegroundMode on
        // it, and handleStartIntent receives it.
        _service = new ServiceHelper(this);
        processBA.service = this;
        
        if (BA.isShellModeRuntimeCheck(processBA)) {
			processBA.raiseEvent2(null, true, "CREATE", true, "com.ZenvoNor.Kiosk.s_skt", processBA, _service, anywheresoftware.b4a.keywords.Common.Density);
        }
		// When startFromServiceCreate returns false, nothing is raised here; the runnable that
		// onStartCommand queues with addWaitForLayout raises service_create instead, just before
		// handleStart.
		if (ServiceHelper.StarterHelper.startFromServiceCreate(processBA, false) == false) {
				
		}
		else {
		    processBA.setActivityPaused(false);
            BA.LogInfo("*** Service (s_skt) Create ***");
            processBA.raiseEvent(null, "service_create"); 
        }
        // Runs after service_create so a hook sees the finished setup.
        processBA.runHook("oncreate", this, null);
        
  }	
  @Override	
  public void onStart(android.content.Intent intent, int startId) {
		// The legacy entry point forwards with zero flags and start id, so both paths share one
		// implementation.
		onStartCommand(intent, 0, 0);
  }
  @Override
  public int onStartCommand(final android.content.Intent intent, int flags, int startId) {
	    // If StarterHelper.onStartCommand returns true, it has taken the runnable that calls
	    // handleStart. Otherwise the else branch queues a runnable that unpauses, raises
	    // service_create, runs handleStart and then calls removeWaitForLayout, in that order.
	    if (ServiceHelper.StarterHelper.onStartCommand(processBA, new Runnable() {
            public void run() {
                handleStart(intent);
            }}))
	    ;
	    else {
			ServiceHelper.StarterHelper.addWaitForLayout (new Runnable() {
				public void run() {
                    processBA.setActivityPaused(false);
                    BA.LogInfo("** Service (s_skt) Create **");
                    processBA.raiseEvent(null, "service_create");
					handleStart(intent);
                    ServiceHelper.StarterHelper.removeWaitForLayout();
				}
			});
        }
        
        // Runs on both branches, possibly before the queued handleStart has run, and receives the
        // original intent, flags and startId.
        processBA.runHook("onstartcommand", this, new Object[] {intent, flags, startId});
	     //return tells Android has how to handle the service if it was killed by the OS for being low on resources
		return android.app.Service.START_NOT_STICKY;
	}
	
	@Override
	public void onTaskRemoved(android.content.Intent rootIntent) {
		super.onTaskRemoved(rootIntent);
	}
	/**
	 * Raises service_start only if a handler by that name exists in htSubs. A handler that
	 * declares parameters gets an IntentWrapper built from the start intent; one without
	 * parameters gets an empty argument array.
	 */
	private void handleStart(android.content.Intent intent) {
        BA.LogInfo("** Service (s_skt) Start **");
        Object[] o;
       java.lang.reflect.Method startEvent = processBA.htSubs.get("service_start");
		if (startEvent != null) {

           if (startEvent.getParameterTypes().length > 0) {
               anywheresoftware.b4a.objects.IntentWrapper iw = ServiceHelper.StarterHelper.handleStartIntent(intent, _service, processBA);
               o = new Object[] {iw};
           }
           else {
               o = new Object[0];
           }
		   processBA.raiseEvent(null, "service_start", o);
		}
    }
	
	/**
	 * service_destroy is raised while processBA.service and mostCurrent are still set; only then
	 * are they cleared and processBA marked paused.
	 */
	@Override
	public void onDestroy() {
        super.onDestroy();
		BA.LogInfo("** Service (s_skt) Destroy **");
        processBA.raiseEvent(null, "service_destroy");
        processBA.service = null;
		mostCurrent = null;
		processBA.setActivityPaused(true);
        processBA.runHook("ondestroy", this, null);
	}

	/**
	 * Returns null, so clients cannot bind to this service; it is only started.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

public Common __c = null;
/**
 * Listener, accepted socket and stream on port 9100; the stream is opened with prefix "B_str",
 * which routes its data to _b_str_newdata.
 */
public static anywheresoftware.b4a.objects.SocketWrapper.ServerSocketWrapper _binsocket = null;
public static anywheresoftware.b4a.objects.SocketWrapper _b_skt = null;
public static anywheresoftware.b4a.randomaccessfile.AsyncStreams _b_str = null;
/**
 * Listener, accepted socket and stream on port 65499, with stream prefix "R_str"; _tmr_reqsocket
 * tears this trio down after each connection.
 */
public static anywheresoftware.b4a.objects.SocketWrapper.ServerSocketWrapper _reqsocket = null;
public static anywheresoftware.b4a.objects.SocketWrapper _r_skt = null;
public static anywheresoftware.b4a.randomaccessfile.AsyncStreams _r_str = null;
/**
 * Listener, accepted socket and stream on port 29000; prefix "Cid_str" routes data to
 * _cid_str_newdata.
 */
public static anywheresoftware.b4a.objects.SocketWrapper.ServerSocketWrapper _cidsocket = null;
public static anywheresoftware.b4a.objects.SocketWrapper _cid_skt = null;
public static anywheresoftware.b4a.randomaccessfile.AsyncStreams _cid_str = null;
public b4a.example.dateutils _dateutils = null;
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
public scaricaimg _scaricaimg = null;
public starter _starter = null;
/**
 * Ticks every 3000 ms into _timerinvio_tick, which turns it off while it works and back on when it
 * finishes.
 */
public static anywheresoftware.b4a.objects.Timer _timerinvio = null;
/**
 * One manager per device row of each type, indexed in query row order; _timerinvio_tick matches
 * each entry's _progressivo against the number that starts a pending file name.
 */
public static serversocketmanager[] _chiamante = null;
public static serversocketmanager[] _cameriere = null;
public static serversocketmanager[] _slave = null;
public static serversocketmanager[] _kiosk = null;
public static serversocketmanager[] _mmenu = null;
public static serversocketmanager[] _callerid = null;
/**
 * Created in _process_globals but initialized, at 1500 ms with event name "toRemoteViewer_Timer",
 * only when at least one REVI row exists.
 */
public static anywheresoftware.b4a.objects.Timer _toremoteviewer_timer = null;
public static serversocketmanager[] _remoteviewer = null;
/**
 * Initialized disabled at 850 ms; each ReqSocket connection enables it, and its tick tears down
 * and reopens the 65499 listener.
 */
public static anywheresoftware.b4a.objects.Timer _tmr_reqsocket = null;
/**
 * Prefix mode delivers each complete message as one call. After one message the connection and
 * listener are discarded, so port 9100 serves one client per accept cycle.
 */
public static String  _b_str_newdata(byte[] _buffer) throws Exception{
String _data = "";
_data = anywheresoftware.b4a.keywords.Common.BytesToString(_buffer,(int) (0),_buffer.length,"UTF8");
// any incoming data closes the connection and restarts listening
_b_str.Close();
_b_skt.Close();
_binsocket.Close();
// A closed listener must be initialized again before Listen, and the same port and event name are
// reused so _binsocket_newconnection keeps handling it.
_binsocket.Initialize(processBA,(int) (9100),"BinSocket");
_binsocket.Listen();
return "";
}
/**
 * On success the accepted socket replaces _b_skt and its streams are wrapped in prefix mode. On
 * failure nothing changes and no new Listen is issued here.
 */
public static String  _binsocket_newconnection(boolean _successful,anywheresoftware.b4a.objects.SocketWrapper _newsocket) throws Exception{
if (_successful) { 
_b_skt = _newsocket;
_b_str.InitializePrefix(processBA,(java.io.InputStream)(_b_skt.getInputStream().getObject()),anywheresoftware.b4a.keywords.Common.True,(java.io.OutputStream)(_b_skt.getOutputStream().getObject()),"B_str");
 };
return "";
}
/**
 * Sender is the manager that raised the event. Its _progressivo picks the folder, for example 4
 * gives _dirskt + "/4", or "/0" when there is no sender. The acknowledged path minus "#OK#" is the
 * file to delete, which ends the timer's resending of it.
 */
public static String  _callerid_jsonaccepted(String _path) throws Exception{
serversocketmanager _client = null;
int _progressivo = 0;
String _idfile = "";
_client = new serversocketmanager();
_client = (serversocketmanager) anywheresoftware.b4a.keywords.Common.Sender(processBA);
_progressivo = (int) (0);
if (_client!= null) { 
_progressivo = _client._progressivo;};
_idfile = _path.replace("#OK#","");
// the delete is tried up to three times
if (anywheresoftware.b4a.keywords.Common.File.Delete(mostCurrent._main._dirskt+"/"+BA.NumberToString(_progressivo),_idfile)==anywheresoftware.b4a.keywords.Common.False) { 
if (anywheresoftware.b4a.keywords.Common.File.Delete(mostCurrent._main._dirskt+"/"+BA.NumberToString(_progressivo),_idfile)==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.File.Delete(mostCurrent._main._dirskt+"/"+BA.NumberToString(_progressivo),_idfile);
 };
 };
return "";
}
/**
 * Handles only buffers containing "#LISTINO#". It exports four tables as one JSON text, splits it
 * into numbered files in the folder named by the number in the buffer, and leaves the delivery to
 * _timerinvio_tick.
 */
public static String  _callerid_newstring(String _buffer) throws Exception{
serversocketmanager _client = null;
int _progressivo = 0;
int _cameriericollegati = 0;
String _idfile = "";
String _buffertosend = "";
int _maxstrstamp = 0;
int _nofile = 0;
String[] _files = null;
int _z = 0;
// The type check only logs. Execution goes on, and a wrong sender type then fails at the cast
// inside the try, where the message is written to LOG_servizio_newstring_cameriere.txt in main's
// _targetdir.
if (anywheresoftware.b4a.keywords.Common.Sender(processBA) instanceof serversocketmanager) { 
 }else {
anywheresoftware.b4a.keywords.Common.LogImpl("477791235","OGGETTO ERRATO",0);
 };
try {
_client = new serversocketmanager();
_client = (serversocketmanager) anywheresoftware.b4a.keywords.Common.Sender(processBA);
_progressivo = (int) (0);
if (_client!= null) { 
_progressivo = _client._progressivo;};
if (_buffer.contains("#LISTINO#")==anywheresoftware.b4a.keywords.Common.False) { 
if (true) return "";};
// The rest of the buffer must be numeric, for example "#LISTINO#12" gives 12. Anything else throws
// NumberFormatException and ends in the catch with no files written.
_cameriericollegati = (int) (Double.parseDouble(_buffer.replace("#LISTINO#","")));
_idfile = "";
// Modes 0, then 1 twice, then 2 drop the inner brackets, so the four exported arrays join with
// commas into one array.
_buffertosend = _generastringajson("Tab_DispositiviApp",(int) (0))+","+_generastringajson("Archivio_Utenti",(int) (1));
_buffertosend = _buffertosend+","+_generastringajson("Anagrafica_EntitaContabili",(int) (1));
_buffertosend = _buffertosend+","+_generastringajson("Archivio_DispositiviSeriali",(int) (2));
// the payload is split into files of at most this many characters
_maxstrstamp = (int) (28800);
// Rounds the file count up: 60000 characters give 60000/28800 = 2.08, so 3 files, while exactly
// 57600 characters give 2.
if (_buffertosend.length()%_maxstrstamp==0) { 
_nofile = (int) (_buffertosend.length()/(double)_maxstrstamp);
 }else {
_nofile = (int) ((_buffertosend.length()/(double)_maxstrstamp)+1);
 };
_files = new String[_nofile];
java.util.Arrays.fill(_files,"");
{
final int step23 = 1;
final int limit23 = (int) (_files.length-1);
_z = (int) (0) ;
for (;_z <= limit23 ;_z = _z + step23 ) {
if (_z<_files.length-1) { 
// Every chunk but the last is exactly 28800 characters; the last takes the remainder, for example
// 60000 splits as 0-28800, 28800-57600 and 57600-60000.
_files[_z] = _buffertosend.substring((int) (0+_z*_maxstrstamp),(int) (_maxstrstamp*(_z+1)));
 }else {
_files[_z] = _buffertosend.substring((int) (0+_z*_maxstrstamp),_buffertosend.length());
 };
 }
};
// The folder is named after the number from the buffer and created under _dirskt if missing;
// _timerinvio_tick scans these folders.
_idfile = BA.NumberToString(_cameriericollegati);
if (anywheresoftware.b4a.keywords.Common.File.Exists(mostCurrent._main._dirskt,_idfile)==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.File.MakeDir(mostCurrent._main._dirskt,_idfile);};
{
final int step32 = 1;
final int limit32 = (int) (_files.length-1);
_z = (int) (0) ;
for (;_z <= limit32 ;_z = _z + step32 ) {
// Names files "<id>#EXPORT#<total>#<index>#", for example id 12 with 3 parts gives
// "12#EXPORT#3#1#" to "12#EXPORT#3#3#". The timer parses the 12 before the first '#' to pick the
// matching manager.
anywheresoftware.b4a.keywords.Common.File.WriteString(mostCurrent._main._dirskt+"/"+_idfile,_idfile+"#EXPORT#"+BA.NumberToString(_files.length)+"#"+BA.NumberToString((_z+1))+"#",_files[_z]);
// Waits 30 through utils._sleep2 between file writes.
mostCurrent._utils._sleep2(processBA,(long) (30));
 }
};
} 
       catch (Exception e39) {
			processBA.setLastException(e39);
anywheresoftware.b4a.keywords.Common.File.WriteString(mostCurrent._main._targetdir,"LOG_servizio_newstring_cameriere.txt",anywheresoftware.b4a.keywords.Common.LastException(processBA).getMessage());
 };
return "";
}
/**
 * Same acknowledgement handling as _callerid_jsonaccepted, for managers started with the
 * "Cameriere" prefix.
 */
public static String  _cameriere_jsonaccepted(String _path) throws Exception{
serversocketmanager _client = null;
int _progressivo = 0;
String _idfile = "";
_client = new serversocketmanager();
_client = (serversocketmanager) anywheresoftware.b4a.keywords.Common.Sender(processBA);
_progressivo = (int) (0);
if (_client!= null) { 
_progressivo = _client._progressivo;};
_idfile = _path.replace("#OK#","");
if (anywheresoftware.b4a.keywords.Common.File.Delete(mostCurrent._main._dirskt+"/"+BA.NumberToString(_progressivo),_idfile)==anywheresoftware.b4a.keywords.Common.False) { 
if (anywheresoftware.b4a.keywords.Common.File.Delete(mostCurrent._main._dirskt+"/"+BA.NumberToString(_progressivo),_idfile)==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.File.Delete(mostCurrent._main._dirskt+"/"+BA.NumberToString(_progressivo),_idfile);
 };
 };
return "";
}
/**
 * Queries the CID rows of the current company and store and resizes _callerid to the row count.
 * Each row at index z starts its entry on port 27850 + Progressivo, for example 5 gives 27855,
 * while entries already reporting IsInitialized are skipped.
 */
public static String  _caricacallerid() throws Exception{
anywheresoftware.b4a.sql.SQL.CursorWrapper _rs = null;
int _z = 0;
_rs = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
// company_id and idpuntovendita are concatenated into the SQL text rather than bound.
_rs.setObject((android.database.Cursor)(mostCurrent._main._ssql.ExecQuery("SELECT * FROM Tab_DispositiviApp WHERE IDAzienda = "+mostCurrent._main._company_id+" AND Tipo_Applicativo = 'CID' AND IDPuntoVendita = "+BA.NumberToString(mostCurrent._main._idpuntovendita))));
_callerid = mostCurrent._utils._redimarray_serversocketmanager(processBA,_rs.getRowCount(),_callerid);
if (_rs.getRowCount()>0) { 
{
final int step5 = 1;
final int limit5 = (int) (_rs.getRowCount()-1);
_z = (int) (0) ;
for (;_z <= limit5 ;_z = _z + step5 ) {
_rs.setPosition(_z);
if (_callerid[_z].IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
_callerid[_z]._initialize(processBA,s_skt.getObject(),"CallerID",mostCurrent._main._to_zip);
_callerid[_z]._progressivo = _rs.GetInt("Progressivo");
_callerid[_z]._start((int) (27850+_rs.GetInt("Progressivo")));
 };
 }
};
 };
_rs.Close();
return "";
}
/**
 * Loads CAM rows into _cameriere the same way, starting each on 65500 + Progressivo, for example 3
 * gives 65503, with main's _to_zip flag.
 */
public static String  _caricacamerieri() throws Exception{
anywheresoftware.b4a.sql.SQL.CursorWrapper _rs = null;
int _z = 0;
_rs = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_rs.setObject((android.database.Cursor)(mostCurrent._main._ssql.ExecQuery("SELECT * FROM Tab_DispositiviApp WHERE IDAzienda = "+mostCurrent._main._company_id+" AND Tipo_Applicativo = 'CAM' AND IDPuntoVendita = "+BA.NumberToString(mostCurrent._main._idpuntovendita))));
_cameriere = mostCurrent._utils._redimarray_serversocketmanager(processBA,_rs.getRowCount(),_cameriere);
if (_rs.getRowCount()>0) { 
{
final int step5 = 1;
final int limit5 = (int) (_rs.getRowCount()-1);
_z = (int) (0) ;
for (;_z <= limit5 ;_z = _z + step5 ) {
_rs.setPosition(_z);
if (_cameriere[_z].IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
_cameriere[_z]._initialize(processBA,s_skt.getObject(),"Cameriere",mostCurrent._main._to_zip);
_cameriere[_z]._progressivo = _rs.GetInt("Progressivo");
_cameriere[_z]._start((int) (65500+_rs.GetInt("Progressivo")));
 };
 }
};
 };
_rs.Close();
return "";
}
/**
 * Loads CHI rows with ModalitaCassa 'S' into _chiamante, with the zip flag forced to False and
 * ports 1375 + Progressivo, for example 2 gives 1377.
 */
public static String  _caricachiamantinumerocollegati() throws Exception{
anywheresoftware.b4a.sql.SQL.CursorWrapper _rs = null;
int _z = 0;
_rs = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_rs.setObject((android.database.Cursor)(mostCurrent._main._ssql.ExecQuery("SELECT * FROM Tab_DispositiviApp WHERE IDAzienda = "+mostCurrent._main._company_id+" AND Tipo_Applicativo = 'CHI' AND ModalitaCassa = 'S' AND IDPuntoVendita = "+BA.NumberToString(mostCurrent._main._idpuntovendita))));
_chiamante = mostCurrent._utils._redimarray_serversocketmanager(processBA,_rs.getRowCount(),_chiamante);
if (_rs.getRowCount()>0) { 
{
final int step4 = 1;
final int limit4 = (int) (_rs.getRowCount()-1);
_z = (int) (0) ;
for (;_z <= limit4 ;_z = _z + step4 ) {
_rs.setPosition(_z);
if (_chiamante[_z].IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
_chiamante[_z]._initialize(processBA,s_skt.getObject(),"Chiamante",anywheresoftware.b4a.keywords.Common.False);
_chiamante[_z]._progressivo = _rs.GetInt("Progressivo");
_chiamante[_z]._start((int) (1375+_rs.GetInt("Progressivo")));
 };
 }
};
 };
return "";
}
/**
 * Loads KIOSK rows into _kiosk with prefix "Kiosk" on ports 27800 + Progressivo.
 */
public static String  _caricakioskcollegati() throws Exception{
anywheresoftware.b4a.sql.SQL.CursorWrapper _rs = null;
int _z = 0;
_rs = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_rs.setObject((android.database.Cursor)(mostCurrent._main._ssql.ExecQuery("SELECT * FROM Tab_DispositiviApp WHERE IDAzienda = "+mostCurrent._main._company_id+" AND Tipo_Applicativo = 'KIOSK' AND IDPuntoVendita = "+BA.NumberToString(mostCurrent._main._idpuntovendita))));
_kiosk = mostCurrent._utils._redimarray_serversocketmanager(processBA,_rs.getRowCount(),_kiosk);
if (_rs.getRowCount()>0) { 
{
final int step5 = 1;
final int limit5 = (int) (_rs.getRowCount()-1);
_z = (int) (0) ;
for (;_z <= limit5 ;_z = _z + step5 ) {
_rs.setPosition(_z);
if (_kiosk[_z].IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
_kiosk[_z]._initialize(processBA,s_skt.getObject(),"Kiosk",mostCurrent._main._to_zip);
_kiosk[_z]._progressivo = _rs.GetInt("Progressivo");
_kiosk[_z]._start((int) (27800+_rs.GetInt("Progressivo")));
 };
 }
};
 };
_rs.Close();
return "";
}
/**
 * Loads MATE rows with ModalitaCassa 'C' into _slave under the "Slave" prefix, on ports 1200 +
 * Progressivo, for example 1 gives 1201.
 */
public static String  _caricamatecollegati() throws Exception{
anywheresoftware.b4a.sql.SQL.CursorWrapper _rs = null;
int _z = 0;
_rs = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_rs.setObject((android.database.Cursor)(mostCurrent._main._ssql.ExecQuery("SELECT * FROM Tab_DispositiviApp WHERE IDAzienda = "+mostCurrent._main._company_id+" AND Tipo_Applicativo = 'MATE' AND ModalitaCassa = 'C' AND IDPuntoVendita = "+BA.NumberToString(mostCurrent._main._idpuntovendita))));
_slave = mostCurrent._utils._redimarray_serversocketmanager(processBA,_rs.getRowCount(),_slave);
if (_rs.getRowCount()>0) { 
{
final int step5 = 1;
final int limit5 = (int) (_rs.getRowCount()-1);
_z = (int) (0) ;
for (;_z <= limit5 ;_z = _z + step5 ) {
_rs.setPosition(_z);
if (_slave[_z].IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
_slave[_z]._initialize(processBA,s_skt.getObject(),"Slave",mostCurrent._main._to_zip);
_slave[_z]._progressivo = _rs.GetInt("Progressivo");
_slave[_z]._start((int) (1200+_rs.GetInt("Progressivo")));
 };
 }
};
 };
_rs.Close();
return "";
}
/**
 * Loads MMENU rows into _mmenu with prefix "MMenu", also on 27800 + Progressivo.
 */
public static String  _caricammenucollegati() throws Exception{
anywheresoftware.b4a.sql.SQL.CursorWrapper _rs = null;
int _z = 0;
_rs = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_rs.setObject((android.database.Cursor)(mostCurrent._main._ssql.ExecQuery("SELECT * FROM Tab_DispositiviApp WHERE IDAzienda = "+mostCurrent._main._company_id+" AND Tipo_Applicativo = 'MMENU' AND IDPuntoVendita = "+BA.NumberToString(mostCurrent._main._idpuntovendita))));
_mmenu = mostCurrent._utils._redimarray_serversocketmanager(processBA,_rs.getRowCount(),_mmenu);
if (_rs.getRowCount()>0) { 
{
final int step5 = 1;
final int limit5 = (int) (_rs.getRowCount()-1);
_z = (int) (0) ;
for (;_z <= limit5 ;_z = _z + step5 ) {
_rs.setPosition(_z);
if (_mmenu[_z].IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
_mmenu[_z]._initialize(processBA,s_skt.getObject(),"MMenu",mostCurrent._main._to_zip);
_mmenu[_z]._progressivo = _rs.GetInt("Progressivo");
_mmenu[_z]._start((int) (27800+_rs.GetInt("Progressivo")));
 };
 }
};
 };
_rs.Close();
return "";
}
/**
 * Loads REVI rows with ModalitaCassa 'S' into _remoteviewer with zip off, on 1395 + Progressivo.
 */
public static String  _caricaremoteviewercollegati() throws Exception{
anywheresoftware.b4a.sql.SQL.CursorWrapper _cursor1 = null;
int _z = 0;
_cursor1 = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_cursor1.setObject((android.database.Cursor)(mostCurrent._main._ssql.ExecQuery("SELECT * FROM Tab_DispositiviApp WHERE IDAzienda = "+mostCurrent._main._company_id+" AND Tipo_Applicativo = 'REVI' AND ModalitaCassa = 'S' AND IDPuntoVendita = "+BA.NumberToString(mostCurrent._main._idpuntovendita))));
_remoteviewer = mostCurrent._utils._redimarray_serversocketmanager(processBA,_cursor1.getRowCount(),_remoteviewer);
if (_cursor1.getRowCount()>0) { 
{
final int step5 = 1;
final int limit5 = (int) (_cursor1.getRowCount()-1);
_z = (int) (0) ;
for (;_z <= limit5 ;_z = _z + step5 ) {
_cursor1.setPosition(_z);
if (_remoteviewer[_z].IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
_remoteviewer[_z]._initialize(processBA,s_skt.getObject(),"RemoteViewer",anywheresoftware.b4a.keywords.Common.False);
_remoteviewer[_z]._progressivo = _cursor1.GetInt("Progressivo");
_remoteviewer[_z]._start((int) (1395+_cursor1.GetInt("Progressivo")));
 };
 }
};
 };
// The 1500 ms timer is initialized and enabled only when at least one REVI row was found; with
// none it stays uninitialized.
if (_cursor1.getRowCount()>0) { 
_toremoteviewer_timer.Initialize(processBA,"toRemoteViewer_Timer",(long) (1500));
_toremoteviewer_timer.setEnabled(anywheresoftware.b4a.keywords.Common.True);
 };
return "";
}
/**
 * Expects text like "#CHIAMATA#RINGING#100#". Dropping the first character and splitting on '#'
 * gives [CHIAMATA, RINGING, 100], where element 1 is the state and element 2 the number. The call
 * is processed only with at least three elements and a non-empty element 2.
 */
public static String  _cid_str_newdata(byte[] _buffer) throws Exception{
String _data = "";
String[] _elenco = null;
long _now = 0L;
String _actualdate = "";
String _orainvio = "";
String _idarch = "";
String _querystring = "";
_data = anywheresoftware.b4a.keywords.Common.BytesToString(_buffer,(int) (0),_buffer.length,"UTF8");
if (_data.contains("#CHIAMATA#")) { 
_elenco = new String[(int) (0)];
java.util.Arrays.fill(_elenco,"");
_elenco = anywheresoftware.b4a.keywords.Common.Regex.Split("#",_data.substring((int) (1)));
if (_elenco.length>2 && (_elenco[(int) (2)]).equals("") == false) { 
// Only RINGING and IDLE get the "#CHIAMATA#OK#" reply; any other state just shows a toast with the
// state appended, and every state is still recorded below.
if ((_elenco[(int) (1)]).equals("RINGING")) { 
_cid_str.Write("#CHIAMATA#OK#".getBytes("UTF8"));
anywheresoftware.b4a.keywords.Common.LogImpl("477135886","GEstico maschera ....",0);
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence(mostCurrent._utils._traduciparole(processBA,"Nuova chiamata in arrivo",mostCurrent._main._linguakiosk)),anywheresoftware.b4a.keywords.Common.True);
 }else if((_elenco[(int) (1)]).equals("IDLE")) { 
_cid_str.Write("#CHIAMATA#OK#".getBytes("UTF8"));
anywheresoftware.b4a.keywords.Common.LogImpl("477135892","GEstico maschera ....",0);
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence(mostCurrent._utils._traduciparole(processBA,"Chiamata terminata",mostCurrent._main._linguakiosk)),anywheresoftware.b4a.keywords.Common.True);
 }else {
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence(mostCurrent._utils._traduciparole(processBA,"Chiamata ricevuto ",mostCurrent._main._linguakiosk)+_elenco[(int) (1)]),anywheresoftware.b4a.keywords.Common.True);
 };
_now = anywheresoftware.b4a.keywords.Common.DateTime.getNow();
// These formats are set on the shared DateTime and stay in effect for later formatting anywhere in
// the process; they give values such as date "yyyyMMdd" and time "HHmmss".
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("yyyyMMdd");
anywheresoftware.b4a.keywords.Common.DateTime.setTimeFormat("HHmmss");
_actualdate = anywheresoftware.b4a.keywords.Common.DateTime.Date(_now);
_orainvio = anywheresoftware.b4a.keywords.Common.DateTime.Time(_now);
// The new row ID comes from utils._ottieninuovoid over Archivio_Chiamate.ID.
_idarch = BA.NumberToString(mostCurrent._utils._ottieninuovoid(processBA,"Archivio_Chiamate","ID"));
// number and state come from the socket, so they are bound as parameters
_querystring = "INSERT INTO Archivio_Chiamate (ID,IDAzienda,Numero,IDCliente,DeviceCliente,Ora_Chiamata,Data_Chiamata,Stato,Inviata)"+" VALUES ("+_idarch+","+mostCurrent._main._company_id+",?"+",0,'','"+_orainvio+"'"+",'"+_actualdate+"'"+",?"+",'0')";
// The first placeholder (Numero) takes element 2 and the second (Stato) takes element 1, matching
// their order in the column list.
mostCurrent._main._ssql.ExecNonQuery2(_querystring,anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{_elenco[(int) (2)],_elenco[(int) (1)]}));
// main is told to refresh only while it is not paused; otherwise the row is just stored.
if (anywheresoftware.b4a.keywords.Common.IsPaused(processBA,mostCurrent._main.getObject())==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.CallSubNew(processBA,mostCurrent._main.getObject(),"IncomingCall_AggiornaView");
 };
 };
anywheresoftware.b4a.keywords.Common.LogImpl("477135923",_data,0);
 };
// Runs after every message, valid or not, so port 29000 always returns to listening for the next
// caller.
_cid_str.Close();
_cid_skt.Close();
_cidsocket.Close();
_cidsocket.Initialize(processBA,(int) (29000),"CidSocket");
_cidsocket.Listen();
return "";
}
/**
 * Same accept logic as _binsocket_newconnection, with prefix "Cid_str" so data reaches
 * _cid_str_newdata.
 */
public static String  _cidsocket_newconnection(boolean _successful,anywheresoftware.b4a.objects.SocketWrapper _newsocket) throws Exception{
if (_successful) { 
_cid_skt = _newsocket;
_cid_str.InitializePrefix(processBA,(java.io.InputStream)(_cid_skt.getInputStream().getObject()),anywheresoftware.b4a.keywords.Common.True,(java.io.OutputStream)(_cid_skt.getOutputStream().getObject()),"Cid_str");
 };
return "";
}
/**
 * Exports a whole table as pretty JSON: the structure from dbutils._readtablestructure goes with
 * the query to dbutils._executejson_db, and the result is printed with indent 4 before the mode
 * trimming.
 */
public static String  _generastringajson(String _tablename,int _mode) throws Exception{
anywheresoftware.b4a.objects.collections.List _strutturatabella = null;
anywheresoftware.b4a.objects.collections.JSONParser.JSONGenerator _generator = null;
String _val = "";
_strutturatabella = new anywheresoftware.b4a.objects.collections.List();
_generator = new anywheresoftware.b4a.objects.collections.JSONParser.JSONGenerator();
_strutturatabella.Initialize();
_strutturatabella = mostCurrent._dbutils._readtablestructure(processBA,_tablename,mostCurrent._main._ssql);
// For Tab_DispositiviApp the query adds a GestioneCoperti column taken from Flag_Azienda for the
// current company, and the structure list gets one extra "TEXT" entry beside it.
if ((_tablename).equals("Tab_DispositiviApp") == false) { 
_generator.Initialize(mostCurrent._dbutils._executejson_db(processBA,mostCurrent._main._ssql,"SELECT * FROM "+_tablename,(String[]) anywheresoftware.b4a.keywords.Common.Null,(int) (0),_strutturatabella,_tablename));
 }else {
_strutturatabella.Add((Object)("TEXT"));
_generator.Initialize(mostCurrent._dbutils._executejson_db(processBA,mostCurrent._main._ssql,"SELECT *, (SELECT GestioneCoperti FROM Flag_Azienda WHERE IDAzienda = "+mostCurrent._main._company_id+" ) AS GestioneCoperti FROM "+_tablename,(String[]) anywheresoftware.b4a.keywords.Common.Null,(int) (0),_strutturatabella,_tablename));
 };
_val = "";
_val = _generator.ToPrettyString((int) (4));
// mode 0 strips the closing bracket, 2 the opening one, 1 both, 3 none
if (_mode!=3) { 
if (_mode==0 || _mode==1) { 
_val = _val.substring((int) (0),_val.length()-1);};
if (_mode==1 || _mode==2) { 
_val = _val.substring((int) (1));};
 };
if (true) return _val;
return "";
}
/**
 * Same as _generastringajson, but _filtro is appended after the table name, for example "WHERE
 * ..."; for Tab_DispositiviApp the filter is not used and the extra-column query runs instead.
 */
public static String  _generastringajsonanagfiltro(String _tablename,int _mode,String _filtro) throws Exception{
anywheresoftware.b4a.objects.collections.List _strutturatabella = null;
anywheresoftware.b4a.objects.collections.JSONParser.JSONGenerator _generator = null;
String _val = "";
_strutturatabella = new anywheresoftware.b4a.objects.collections.List();
_generator = new anywheresoftware.b4a.objects.collections.JSONParser.JSONGenerator();
_strutturatabella.Initialize();
_strutturatabella = mostCurrent._dbutils._readtablestructure(processBA,_tablename,mostCurrent._main._ssql);
if ((_tablename).equals("Tab_DispositiviApp") == false) { 
_generator.Initialize(mostCurrent._dbutils._executejson_db(processBA,mostCurrent._main._ssql,"SELECT * FROM "+_tablename+" "+_filtro,(String[]) anywheresoftware.b4a.keywords.Common.Null,(int) (0),_strutturatabella,_tablename));
 }else {
_strutturatabella.Add((Object)("TEXT"));
_generator.Initialize(mostCurrent._dbutils._executejson_db(processBA,mostCurrent._main._ssql,"SELECT *, (SELECT GestioneCoperti FROM Flag_Azienda WHERE IDAzienda = "+mostCurrent._main._company_id+" ) AS GestioneCoperti FROM "+_tablename,(String[]) anywheresoftware.b4a.keywords.Common.Null,(int) (0),_strutturatabella,_tablename));
 };
_val = "";
_val = _generator.ToPrettyString((int) (4));
if (_mode!=3) { 
if (_mode==0 || _mode==1) { 
_val = _val.substring((int) (0),_val.length()-1);};
if (_mode==1 || _mode==2) { 
_val = _val.substring((int) (1));};
 };
if (true) return _val;
return "";
}
/**
 * Deletes an acknowledged file for a manager started with the "Kiosk" prefix, using the same
 * folder and retry rules as _callerid_jsonaccepted.
 */
public static String  _kiosk_jsonaccepted(String _path) throws Exception{
serversocketmanager _client = null;
int _progressivo = 0;
String _idfile = "";
_client = new serversocketmanager();
_client = (serversocketmanager) anywheresoftware.b4a.keywords.Common.Sender(processBA);
_progressivo = (int) (0);
if (_client!= null) { 
_progressivo = _client._progressivo;};
_idfile = _path.replace("#OK#","");
if (anywheresoftware.b4a.keywords.Common.File.Delete(mostCurrent._main._dirskt+"/"+BA.NumberToString(_progressivo),_idfile)==anywheresoftware.b4a.keywords.Common.False) { 
if (anywheresoftware.b4a.keywords.Common.File.Delete(mostCurrent._main._dirskt+"/"+BA.NumberToString(_progressivo),_idfile)==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.File.Delete(mostCurrent._main._dirskt+"/"+BA.NumberToString(_progressivo),_idfile);
 };
 };
return "";
}
/**
 * Deletes an acknowledged file for a manager started with the "MMenu" prefix, in the same way.
 */
public static String  _mmenu_jsonaccepted(String _path) throws Exception{
serversocketmanager _client = null;
int _progressivo = 0;
String _idfile = "";
_client = new serversocketmanager();
_client = (serversocketmanager) anywheresoftware.b4a.keywords.Common.Sender(processBA);
_progressivo = (int) (0);
if (_client!= null) { 
_progressivo = _client._progressivo;};
_idfile = _path.replace("#OK#","");
if (anywheresoftware.b4a.keywords.Common.File.Delete(mostCurrent._main._dirskt+"/"+BA.NumberToString(_progressivo),_idfile)==anywheresoftware.b4a.keywords.Common.False) { 
if (anywheresoftware.b4a.keywords.Common.File.Delete(mostCurrent._main._dirskt+"/"+BA.NumberToString(_progressivo),_idfile)==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.File.Delete(mostCurrent._main._dirskt+"/"+BA.NumberToString(_progressivo),_idfile);
 };
 };
return "";
}
/**
 * Only resolves the sender's _progressivo; a cast failure is stored through setLastException and
 * the handler returns normally.
 */
public static String  _mmenu_newstring(String _buffer) throws Exception{
serversocketmanager _client = null;
int _progressivo = 0;
if (anywheresoftware.b4a.keywords.Common.Sender(processBA) instanceof serversocketmanager) { 
 }else {
anywheresoftware.b4a.keywords.Common.LogImpl("477725698","OGGETTO ERRATO",0);
 };
try {
_client = new serversocketmanager();
_client = (serversocketmanager) anywheresoftware.b4a.keywords.Common.Sender(processBA);
_progressivo = (int) (0);
if (_client!= null) { 
_progressivo = _client._progressivo;};
 } 
       catch (Exception e12) {
			processBA.setLastException(e12);
 };
return "";
}
/**
 * Creates every static object once, at process level: the manager arrays start empty, so their
 * fill loops run zero times and the loaders resize them later. The timers and socket objects are
 * built here and initialized later by service_create or by the handlers.
 */
public static String  _process_globals() throws Exception{
_timerinvio = new anywheresoftware.b4a.objects.Timer();
_remoteviewer = new serversocketmanager[(int) (0)];
{
int d0 = _remoteviewer.length;
for (int i0 = 0;i0 < d0;i0++) {
_remoteviewer[i0] = new serversocketmanager();
}
}
;
_chiamante = new serversocketmanager[(int) (0)];
{
int d0 = _chiamante.length;
for (int i0 = 0;i0 < d0;i0++) {
_chiamante[i0] = new serversocketmanager();
}
}
;
_toremoteviewer_timer = new anywheresoftware.b4a.objects.Timer();
_cameriere = new serversocketmanager[(int) (0)];
{
int d0 = _cameriere.length;
for (int i0 = 0;i0 < d0;i0++) {
_cameriere[i0] = new serversocketmanager();
}
}
;
_slave = new serversocketmanager[(int) (0)];
{
int d0 = _slave.length;
for (int i0 = 0;i0 < d0;i0++) {
_slave[i0] = new serversocketmanager();
}
}
;
_kiosk = new serversocketmanager[(int) (0)];
{
int d0 = _kiosk.length;
for (int i0 = 0;i0 < d0;i0++) {
_kiosk[i0] = new serversocketmanager();
}
}
;
_mmenu = new serversocketmanager[(int) (0)];
{
int d0 = _mmenu.length;
for (int i0 = 0;i0 < d0;i0++) {
_mmenu[i0] = new serversocketmanager();
}
}
;
_callerid = new serversocketmanager[(int) (0)];
{
int d0 = _callerid.length;
for (int i0 = 0;i0 < d0;i0++) {
_callerid[i0] = new serversocketmanager();
}
}
;
_reqsocket = new anywheresoftware.b4a.objects.SocketWrapper.ServerSocketWrapper();
_r_skt = new anywheresoftware.b4a.objects.SocketWrapper();
_r_str = new anywheresoftware.b4a.randomaccessfile.AsyncStreams();
_binsocket = new anywheresoftware.b4a.objects.SocketWrapper.ServerSocketWrapper();
_b_skt = new anywheresoftware.b4a.objects.SocketWrapper();
_b_str = new anywheresoftware.b4a.randomaccessfile.AsyncStreams();
_cidsocket = new anywheresoftware.b4a.objects.SocketWrapper.ServerSocketWrapper();
_cid_skt = new anywheresoftware.b4a.objects.SocketWrapper();
_cid_str = new anywheresoftware.b4a.randomaccessfile.AsyncStreams();
_tmr_reqsocket = new anywheresoftware.b4a.objects.Timer();
return "";
}
/**
 * The first character must be a digit, or parseDouble throws before any statement runs. From index
 * 2 the text is split on ';', for example "1 SELECT a FROM t;DELETE FROM t" yields "SELECT a FROM
 * t" and "DELETE FROM t".
 */
public static String  _remoteviewer_newstring(String _buffer) throws Exception{
anywheresoftware.b4a.sql.SQL.CursorWrapper _rs = null;
double _idnumeromsg = 0;
String _resto = "";
String[] _messaggi = null;
String _z2 = "";
String _messaggio = "";
int _z = 0;
String _stringjson = "";
int _zz = 0;
int _i = 0;
_rs = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_idnumeromsg = (double)(Double.parseDouble(_buffer.substring((int) (0),(int) (1))));
_resto = _buffer.substring((int) (2));
_messaggi = new String[(int) (0)];
java.util.Arrays.fill(_messaggi,"");
_z2 = "";
_messaggio = "";
// the statements are separated by ';'
while (_resto.contains(";")) {
_z2 = _resto.substring((int) (0),_resto.indexOf(";"));
_messaggi = mostCurrent._utils._redimarray_string(processBA,_messaggi.length+1,_messaggi);
_messaggi[_messaggi.length-1] = _z2;
_messaggio = _resto.substring(_z2.length()+1);
_resto = _messaggio;
 }
;
// The text after the last ';', or the whole text when there is none, becomes the final statement,
// so an input with n separators gives n+1 statements.
_messaggi = mostCurrent._utils._redimarray_string(processBA,_messaggi.length+1,_messaggi);
_messaggi[_messaggi.length-1] = _resto;
{
final int step22 = 1;
final int limit22 = (int) (_messaggi.length-1);
_z = (int) (0) ;
for (;_z <= limit22 ;_z = _z + step22 ) {
// The match is case-sensitive and finds the keyword anywhere in the text. Matching statements run
// outside the try, so their errors propagate out of the handler.
if (_messaggi[_z].contains("INSERT") || _messaggi[_z].contains("UPDATE") || _messaggi[_z].contains("DELETE")) { 
mostCurrent._main._ssql.ExecNonQuery(_messaggi[_z]);
 }else {
try {
_rs.setObject((android.database.Cursor)(mostCurrent._main._ssql.ExecQuery(_messaggi[_z])));
// Each row becomes a tab-indented object whose values are all written as quoted strings. Commas
// separate columns and rows but are not added after the last one, for example two rows of column a
// give {"a":"1"},{"a":"2"} on separate lines.
_stringjson = "[";
{
final int step31 = 1;
final int limit31 = (int) (_rs.getRowCount()-1);
_zz = (int) (0) ;
for (;_zz <= limit31 ;_zz = _zz + step31 ) {
_rs.setPosition(_zz);
_stringjson = _stringjson+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (10)))+"\t{";
{
final int step34 = 1;
final int limit34 = (int) (_rs.getColumnCount()-1);
_i = (int) (0) ;
for (;_i <= limit34 ;_i = _i + step34 ) {
if (_i==_rs.getColumnCount()-1) { 
_stringjson = _stringjson+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (10)))+"\t\t"+"\""+_rs.GetColumnName(_i)+"\" : "+"\""+_rs.GetString2(_i)+"\"";
 }else {
_stringjson = _stringjson+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (10)))+"\t\t"+"\""+_rs.GetColumnName(_i)+"\" : "+"\""+_rs.GetString2(_i)+"\""+",";
 };
 }
};
_stringjson = _stringjson+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (10)))+"\t}";
if (_zz!=_rs.getRowCount()-1) { 
_stringjson = _stringjson+",";};
 }
};
 } 
       catch (Exception e65) {
			// Errors from a query statement are stored, and the loop continues with the next
			// statement.
			processBA.setLastException(e65);
 }
;
 }
;
 }
};
return "";
}
/**
 * Every accept event, successful or not, enables the 850 ms timer, and its tick closes the
 * connection and reopens the listener.
 */
public static String  _reqsocket_newconnection(boolean _successful,anywheresoftware.b4a.objects.SocketWrapper _newsocket) throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("477004802","NUOVA CONNESSIONE ",anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (255),(int) (150),(int) (0)));
_tmr_reqsocket.setEnabled(anywheresoftware.b4a.keywords.Common.True);
if (_successful) { 
anywheresoftware.b4a.keywords.Common.LogImpl("477004812","ok",anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (255),(int) (150),(int) (0)));
_r_skt = _newsocket;
// Prefix "R_str" names the events this stream raises.
_r_str.InitializePrefix(processBA,(java.io.InputStream)(_r_skt.getInputStream().getObject()),anywheresoftware.b4a.keywords.Common.True,(java.io.OutputStream)(_r_skt.getOutputStream().getObject()),"R_str");
 };
return "";
}
/**
 * Sets up without listening: the 3000 ms timer is created only once thanks to the IsInitialized
 * guard, and device managers load only when main's _mod_tablet is "I". The three listeners are
 * initialized here and start listening in service_start.
 */
public static String  _service_create() throws Exception{
mostCurrent._service.AutomaticForegroundMode = 3;
if (_timerinvio.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
_timerinvio.Initialize(processBA,"TimerInvio",(long) (3000));
_timerinvio.setEnabled(anywheresoftware.b4a.keywords.Common.True);
 };
if ((mostCurrent._main._mod_tablet).equals("I")) { 
_caricachiamantinumerocollegati();
_caricaremoteviewercollegati();
_caricacamerieri();
_caricamatecollegati();
_caricakioskcollegati();
_caricammenucollegati();
_caricacallerid();
 };
// The event names given here ("ReqSocket", "BinSocket", "CidSocket") route accept events to the
// matching _newconnection handlers.
_reqsocket.Initialize(processBA,(int) (65499),"ReqSocket");
_binsocket.Initialize(processBA,(int) (9100),"BinSocket");
_cidsocket.Initialize(processBA,(int) (29000),"CidSocket");
if (_tmr_reqsocket.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
_tmr_reqsocket.Initialize(processBA,"Tmr_ReqSocket",(long) (850));
_tmr_reqsocket.setEnabled(anywheresoftware.b4a.keywords.Common.False);
 };
return "";
}
public static String  _service_destroy() throws Exception{
return "";
}
/**
 * Runs on every start request. It re-enables the send timer and calls Listen on all three sockets;
 * the first failure skips the remaining Listen calls and is logged.
 */
public static String  _service_start(anywheresoftware.b4a.objects.IntentWrapper _startingintent) throws Exception{
_timerinvio.setEnabled(anywheresoftware.b4a.keywords.Common.True);
try {
_reqsocket.Listen();
_binsocket.Listen();
_cidsocket.Listen();
 } 
       catch (Exception e12) {
			processBA.setLastException(e12);
anywheresoftware.b4a.keywords.Common.LogImpl("476939272",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(processBA)),anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (255),(int) (0),(int) (134)));
};
return "";
}
/**
 * Deletes an acknowledged file for a manager started with the "Slave" prefix, in the same way as
 * the other acknowledgement handlers.
 */
public static String  _slave_jsonaccepted(String _path) throws Exception{
serversocketmanager _client = null;
int _progressivo = 0;
String _idfile = "";
_client = new serversocketmanager();
_client = (serversocketmanager) anywheresoftware.b4a.keywords.Common.Sender(processBA);
_progressivo = (int) (0);
if (_client!= null) { 
_progressivo = _client._progressivo;};
_idfile = _path.replace("#OK#","");
if (anywheresoftware.b4a.keywords.Common.File.Delete(mostCurrent._main._dirskt+"/"+BA.NumberToString(_progressivo),_idfile)==anywheresoftware.b4a.keywords.Common.False) { 
if (anywheresoftware.b4a.keywords.Common.File.Delete(mostCurrent._main._dirskt+"/"+BA.NumberToString(_progressivo),_idfile)==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.File.Delete(mostCurrent._main._dirskt+"/"+BA.NumberToString(_progressivo),_idfile);
 };
 };
return "";
}
/**
 * The timer is off while a tick runs and back on at the end, also after a caught error, so ticks
 * never overlap. Files are never deleted here, so each one is sent again every tick until its
 * acknowledgement handler removes it.
 */
public static String  _timerinvio_tick() throws Exception{
anywheresoftware.b4a.objects.collections.List _l = null;
int _sz = 0;
String _filename = "";
anywheresoftware.b4a.objects.collections.List _list2 = null;
int _sz2 = 0;
String _idfile = "";
String _value = "";
int _key = 0;
int _sz5 = 0;
int _sz6 = 0;
int _sz7 = 0;
int _sz8 = 0;
int _sz9 = 0;
_timerinvio.setEnabled(anywheresoftware.b4a.keywords.Common.False);
try {
_l = new anywheresoftware.b4a.objects.collections.List();
_l = anywheresoftware.b4a.keywords.Common.File.ListFiles(mostCurrent._main._dirskt);
{
final int step5 = 1;
final int limit5 = (int) (_l.getSize()-1);
_sz = (int) (0) ;
for (;_sz <= limit5 ;_sz = _sz + step5 ) {
_filename = BA.ObjectToString(_l.Get(_sz));
// each subfolder holds the pending files of one device
if (anywheresoftware.b4a.keywords.Common.File.IsDirectory(mostCurrent._main._dirskt,_filename)) { 
_filename = mostCurrent._main._dirskt+"/"+_filename;
_list2 = new anywheresoftware.b4a.objects.collections.List();
_list2 = anywheresoftware.b4a.keywords.Common.File.ListFiles(_filename);
{
final int step13 = 1;
final int limit13 = (int) (_list2.getSize()-1);
_sz2 = (int) (0) ;
for (;_sz2 <= limit13 ;_sz2 = _sz2 + step13 ) {
_idfile = BA.ObjectToString(_list2.Get(_sz2));
// at most three files per folder on each tick
if (_sz2>2) { 
if (true) break ;};
if (anywheresoftware.b4a.keywords.Common.File.Exists(_filename,_idfile)) { 
_value = anywheresoftware.b4a.keywords.Common.File.ReadString(_filename,_idfile);
// A name such as "12#EXPORT#3#1#" gives key 12. A name without '#' makes substring throw, which
// ends the whole tick in the catch and writes the message to LOG_servizio_send_cameriere.txt.
_key = (int)(Double.parseDouble(_idfile.substring((int) (0),_idfile.indexOf("#"))));
{
final int step34 = 1;
// The file name is sent before its content, so the receiver gets both in one stream. Only the
// _cameriere, _slave, _kiosk, _mmenu and _callerid arrays are searched here.
final int limit34 = (int) (_cameriere.length-1);
_sz5 = (int) (0) ;
for (;_sz5 <= limit34 ;_sz5 = _sz5 + step34 ) {
if (_cameriere[_sz5]._progressivo==_key) { 
_cameriere[_sz5]._sendstream(_idfile+_value);
 };
 }
};
{
final int step36 = 1;
final int limit36 = (int) (_slave.length-1);
_sz6 = (int) (0) ;
for (;_sz6 <= limit36 ;_sz6 = _sz6 + step36 ) {
if (_slave[_sz6]._progressivo==_key) { 
_slave[_sz6]._sendstream(_idfile+_value);
 };
 }
};
{
final int step38 = 1;
final int limit38 = (int) (_kiosk.length-1);
_sz7 = (int) (0) ;
for (;_sz7 <= limit38 ;_sz7 = _sz7 + step38 ) {
if (_kiosk[_sz7]._progressivo==_key) { 
_kiosk[_sz7]._sendstream(_idfile+_value);
 };
 }
};
{
final int step40 = 1;
final int limit40 = (int) (_mmenu.length-1);
_sz8 = (int) (0) ;
for (;_sz8 <= limit40 ;_sz8 = _sz8 + step40 ) {
if (_mmenu[_sz8]._progressivo==_key) { 
_mmenu[_sz8]._sendstream(_idfile+_value);
 };
 }
};
{
final int step42 = 1;
final int limit42 = (int) (_callerid.length-1);
_sz9 = (int) (0) ;
for (;_sz9 <= limit42 ;_sz9 = _sz9 + step42 ) {
if (_callerid[_sz9]._progressivo==_key) { 
_callerid[_sz9]._sendstream(_idfile+_value);
 };
 }
};
 };
 }
};
 };
 }
};
} 
       catch (Exception e45) {
			processBA.setLastException(e45);
anywheresoftware.b4a.keywords.Common.File.WriteString(mostCurrent._main._targetdir,"LOG_servizio_send_cameriere.txt",anywheresoftware.b4a.keywords.Common.LastException(processBA).getMessage());
 };
_timerinvio.setEnabled(anywheresoftware.b4a.keywords.Common.True);
return "";
}
/**
 * Acts as a one-shot: it disables itself, then closes the stream, the socket and the listener
 * before reopening 65499 under the same event name. Any failure along the way is logged, and the
 * listener stays closed.
 */
public static String  _tmr_reqsocket_tick() throws Exception{
_tmr_reqsocket.setEnabled(anywheresoftware.b4a.keywords.Common.False);
anywheresoftware.b4a.keywords.Common.LogImpl("477201412","ReqSocket TIMEOUT ",anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (255),(int) (90),(int) (50)));
try {
_r_str.Close();
_r_skt.Close();
_reqsocket.Close();
_reqsocket.Initialize(processBA,(int) (65499),"ReqSocket");
_reqsocket.Listen();
 } 
       catch (Exception e9) {
			processBA.setLastException(e9);
anywheresoftware.b4a.keywords.Common.LogImpl("477201421",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(processBA)),anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (255),(int) (0),(int) (134)));
};
return "";
}
}
