/*
 * Runs a background Android service that keeps a kiosk terminal's local database in step with a
 * remote peer through a socket manager (`_servermate`). When the service is created, it starts
 * listening on a port derived from the terminal number and arms a 3-second timer. Each tick
 * resends every pending file in the exchange folder. On a "C" tablet, each tick also sends every
 * sale not yet marked as sent, as JSON. Incoming records are routed by their '#'-delimited tags to
 * database updates, and each is answered with an "#OK#" acknowledgement. Acknowledgements coming
 * back delete the matching file or flag the sale as sent, which is what stops resending.
 */
package com.ZenvoNor.Kiosk;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;

import b4a.example.dateutils;

public class sp_skt extends Service {
	/**
	 * Starts the service from a broadcast, attaching the broadcast's intent as the extra
	 * "b4a_internal_intent" so the service can still read it; a null intent starts the service
	 * without that extra.
	 */
	public static class sp_skt_BR extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			BA.LogInfo("** Receiver (sp_skt) OnReceive **");
			android.content.Intent in = new android.content.Intent(context, sp_skt.class);
			if (intent != null)
				in.putExtra("b4a_internal_intent", intent);
			anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startServiceFromReceiver
					(context, in, false, BA.class);
		}

	}
    /**
     * The live service instance, set in onCreate and cleared in onDestroy; every static handler
     * below reaches the other modules through it, so they need it to be non-null.
     */
    static sp_skt mostCurrent;
	/**
	 * Created once per process and kept across service restarts, because it is static and only
	 * built while still null.
	 */
	public static BA processBA;
    private ServiceHelper _service;
    /**
     * Class handed out as the event target, for example to `_servermate._initialize`, so that
     * socket events are raised on this service's `ServerMate_*` handlers.
     */
    public static Class<?> getObject() {
		return sp_skt.class;
	}
    @Override
	public void onCreate() {
        super.onCreate();
        mostCurrent = this;
        // Process-wide setup runs only on the first creation; later creations reuse the existing
        // `processBA` and its sub table.
        if (processBA == null) {
		    processBA = new BA(this, null, null, "com.ZenvoNor.Kiosk", "com.ZenvoNor.Kiosk.sp_skt");
			if (BA.isShellModeRuntimeCheck(processBA)) {
				processBA.raiseEvent2(null, true, "SHELL", false);
			}
			try {
				// Runs the main module's process globals through reflection before this module's
				// subs are loaded; any failure becomes a RuntimeException and aborts creation.
				Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, (Object[]) null);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
            // Fills `htSubs` with this class's handler methods, which handleStart later looks up
            // by name.
            processBA.loadHtSubs(this.getClass());
            ServiceHelper.init();
        }
        _service = new ServiceHelper(this);
        processBA.service = this;
        
        if (BA.isShellModeRuntimeCheck(processBA)) {
			processBA.raiseEvent2(null, true, "CREATE", true, "com.ZenvoNor.Kiosk.sp_skt", processBA, _service, anywheresoftware.b4a.keywords.Common.Density);
        }
		// `service_create` is raised here only when the helper allows it; otherwise it is deferred
		// to the wait-for-layout runnable in onStartCommand.
		if (ServiceHelper.StarterHelper.startFromServiceCreate(processBA, false)) {
            processBA.setActivityPaused(false);
            BA.LogInfo("*** Service (sp_skt) Create ***");
            processBA.raiseEvent(null, "service_create");
        }
        processBA.runHook("oncreate", this, null);
        
	}
		@Override
	public void onStart(Intent intent, int startId) {
		// Legacy start path, forwarded with zero flags and start id so both entry points share the
		// same logic.
		onStartCommand(intent, 0, 0);
    }
    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
    	// If the helper runs the start at once, only handleStart is needed; if not, the deferred
    	// runnable raises `service_create` first and then the start, so create always comes before
    	// start on this path.
    	if (!ServiceHelper.StarterHelper.onStartCommand(processBA, new Runnable() {
            public void run() {
                handleStart(intent);
            }}))
			ServiceHelper.StarterHelper.addWaitForLayout (new Runnable() {
				public void run() {
                    processBA.setActivityPaused(false);
                    BA.LogInfo("** Service (sp_skt) Create **");
                    processBA.raiseEvent(null, "service_create");
					handleStart(intent);
                    ServiceHelper.StarterHelper.removeWaitForLayout();
				}
			});
        processBA.runHook("onstartcommand", this, new Object[] {intent, flags, startId});
		// Not sticky: after the system kills the process, the service is not recreated on its own;
		// it depends on a new start request.
		return android.app.Service.START_NOT_STICKY;
    }
	
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
    }
    private void handleStart(Intent intent) {
    	BA.LogInfo("** Service (sp_skt) Start **");
    	// Looks up the handler by name among the subs loaded in onCreate. `_service_start` takes
    	// an argument, so the start intent is wrapped and passed to it.
    	java.lang.reflect.Method startEvent = processBA.htSubs.get("service_start");
    	if (startEvent != null) {
    		if (startEvent.getParameterTypes().length > 0) {
    			anywheresoftware.b4a.objects.IntentWrapper iw = ServiceHelper.StarterHelper.handleStartIntent(intent, _service, processBA);
    			processBA.raiseEvent(null, "service_start", iw);
    		}
    		else {
    			processBA.raiseEvent(null, "service_start");
    		}
    	}
    }
	
	/**
	 * Teardown order: `service_destroy` stops the socket while `mostCurrent` is still set, and
	 * only then are the references cleared and the process marked paused.
	 */
	@Override
	public void onDestroy() {
        super.onDestroy();
        BA.LogInfo("** Service (sp_skt) Destroy **");
        processBA.raiseEvent(null, "service_destroy");
        processBA.service = null;
		mostCurrent = null;
		processBA.setActivityPaused(true);
        processBA.runHook("ondestroy", this, null);
	}
public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * Shared across the process and built in `_process_globals`; the socket manager and the timer are
 * only wired up later, in `_service_create`.
 */
public static clientsocketmanager _servermate = null;
public static anywheresoftware.b4a.objects.Timer _timerinvio = null;
public dateutils _dateutils = null;
public main _main = null;
public settings _settings = null;
public utils _utils = null;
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
/**
 * Packs any number of values into an initialized List for the parameterized ExecNonQuery2 calls;
 * with no arguments it returns an empty list.
 */
private static List _sqlargs(Object... _values) {
List _l = new List();
_l.Initialize();
for (Object _v : _values) {
_l.Add(_v);
}
return _l;
}
/**
 * Only constructs the objects; they are initialized in `_service_create`, so they must not be used
 * before that.
 */
public static String  _process_globals() throws Exception{
_servermate = new clientsocketmanager();
_timerinvio = new anywheresoftware.b4a.objects.Timer();
return "";
}
/**
 * Handles an acknowledgement from the peer. After "#OK#" is stripped, a "#VENDITA#" payload
 * carries a sale number: "#OK##VENDITA#57" marks NumDoc 57 as sent, which stops the timer from
 * resending it. Any other payload is treated as the name of a file in `_dirskt` to delete.
 */
public static String  _servermate_jsonaccepted(String _buffergrande) throws Exception{
String _numordine = "";
_numordine = _buffergrande.replace("#OK#","");
if (_numordine.contains("#VENDITA#")) { 
_numordine = _numordine.replace("#VENDITA#","");
// A non-numeric sale number is only ignored: nothing is updated, and the sale stays pending.
if (anywheresoftware.b4a.keywords.Common.IsNumber(_numordine)) { 
anywheresoftware.b4a.keywords.Common.LogImpl("415073289","VENDITA "+_numordine+" INVIATA ",anywheresoftware.b4a.keywords.Common.Colors.Blue);
mostCurrent._main._ssql.ExecNonQuery2("UPDATE Vendite_Testa SET Inviata = '1' WHERE NumDoc = ?",_sqlargs(_numordine));
 };
 }else {
 // the acknowledged file is deleted, retrying up to two more times if deletion fails
if (!anywheresoftware.b4a.keywords.Common.File.Delete(mostCurrent._main._dirskt,_numordine)) { 
if (!anywheresoftware.b4a.keywords.Common.File.Delete(mostCurrent._main._dirskt,_numordine)) { 
anywheresoftware.b4a.keywords.Common.File.Delete(mostCurrent._main._dirskt,_numordine);
 };
 };
 };
return "";
}
/**
 * Dispatches one incoming record. The tag checks are independent ifs, not else-ifs, so a record
 * containing several tags runs several branches. Most branches reply with an "#OK#"
 * acknowledgement, even when the record is too short to apply.
 */
public static String  _servermate_newstring(String _record) throws Exception{
anywheresoftware.b4a.sql.SQL.CursorWrapper _rsinterfaccia = null;
anywheresoftware.b4a.sql.SQL.CursorWrapper _cssql = null;
String[] _velementi = null;
String _malfa = "";
String _numordine = "";
String _mbloccato = "";
long _now = 0L;
anywheresoftware.b4a.objects.collections.JSONParser _jp = null;
Map _m = null;
anywheresoftware.b4a.keywords.Common.LogImpl("415204354","",0);
if (_record.contains("#DISP_PROD#")) { 
_velementi = new String[]{""};
// Fields, by index: 0 sender, 1 tag, 2 item id, 3 stock, 4 availability, 5 availability type, 6
// committed. For example, "4#DISP_PROD#120#10#8#A#2" updates product 120 and replies
// "#OK#4#DISP_PROD#120#".
_velementi = anywheresoftware.b4a.keywords.Common.Regex.Split("#",_record);
if (_velementi.length>=7) { 
_cssql = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_cssql = (anywheresoftware.b4a.sql.SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(), mostCurrent._main._ssql.ExecQuery2("SELECT * FROM Listino_Depositi WHERE IDTab = ? AND IDDeposito = "+BA.NumberToString(mostCurrent._main._idpuntovendita)+" AND DevDeposito = 'BO'",new String[]{_velementi[(int) (2)]}));
anywheresoftware.b4a.keywords.Common.LogImpl("415204376","AGGIORNO ESISTENZA "+_velementi[(int) (3)]+" DISPONIBILITA "+_velementi[(int) (4)]+" PRODOTTO "+_velementi[(int) (2)]+" Impegnato "+_velementi[(int) (6)],anywheresoftware.b4a.keywords.Common.Colors.Magenta);
// A missing depot row is created first, so the following UPDATE has a row to change. A non-numeric
// id makes parseDouble throw out of this handler.
if (_cssql.getRowCount()==0) { 
mostCurrent._utils._inizializza_listino_depositi(processBA,(long) (Double.parseDouble(_velementi[(int) (2)])),0L,"","");
 };
_cssql.Close();
mostCurrent._main._ssql.ExecNonQuery2("UPDATE Listino_Depositi SET Esistenza = ?, Disponibilita = ?, TipoDisponibilita = ?, Impegnato = ? WHERE IDTab = ? AND IDDeposito = "+BA.NumberToString(mostCurrent._main._idpuntovendita)+" AND DevDeposito = 'BO'",_sqlargs(_velementi[(int) (3)],_velementi[(int) (4)],_velementi[(int) (5)],_velementi[(int) (6)],_velementi[(int) (2)]));
// The product grid is refreshed only while the main activity is not paused; otherwise only the
// database changes.
if (anywheresoftware.b4a.keywords.Common.Not(anywheresoftware.b4a.keywords.Common.IsPaused(processBA,mostCurrent._main.getObject()))) { 
anywheresoftware.b4a.keywords.Common.CallSubNew(processBA,mostCurrent._main.getObject(),"AggiornaDisponib_GrigliaProdotti");};
 };
// Built outside the length check, so a short record is still acknowledged using field 2. A record
// with fewer than three fields would fail to index here.
_malfa = _velementi[(int) (0)]+"#"+"DISP_PROD"+"#"+_velementi[(int) (2)]+"#";
_servermate._sendstring("#OK#"+_malfa);
 };
// Same flow as the product branch, but against the ingredient depot table and the ingredient
// initializer.
if (_record.contains("#DISP_INGR#")) { 
_velementi = new String[]{""};
_velementi = anywheresoftware.b4a.keywords.Common.Regex.Split("#",_record);
if (_velementi.length>=7) { 
_cssql = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_cssql = (anywheresoftware.b4a.sql.SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(), mostCurrent._main._ssql.ExecQuery2("SELECT * FROM Tab_Ingredienti_Depositi WHERE IDTab = ? AND IDDeposito = "+BA.NumberToString(mostCurrent._main._idpuntovendita)+" AND DevDeposito = 'BO'",new String[]{_velementi[(int) (2)]}));
anywheresoftware.b4a.keywords.Common.LogImpl("415204414","AGGIORNO ESISTENZA "+_velementi[(int) (3)]+" DISPONIBILITA "+_velementi[(int) (4)]+" INGREDIENTE "+_velementi[(int) (2)]+" Impegnato "+_velementi[(int) (6)],anywheresoftware.b4a.keywords.Common.Colors.Magenta);
if (_cssql.getRowCount()==0) { 
mostCurrent._utils._inizializza_tab_ingredienti_depositi(processBA,(long) (Double.parseDouble(_velementi[(int) (2)])),0L,"","");
 };
_cssql.Close();
mostCurrent._main._ssql.ExecNonQuery2("UPDATE Tab_Ingredienti_Depositi SET Esistenza = ?, Disponibilita = ?, TipoDisponibilita = ?, Impegnato = ? WHERE IDTab = ? AND IDDeposito = "+BA.NumberToString(mostCurrent._main._idpuntovendita)+" AND DevDeposito = 'BO'",_sqlargs(_velementi[(int) (3)],_velementi[(int) (4)],_velementi[(int) (5)],_velementi[(int) (6)],_velementi[(int) (2)]));
if (anywheresoftware.b4a.keywords.Common.Not(anywheresoftware.b4a.keywords.Common.IsPaused(processBA,mostCurrent._main.getObject()))) { 
anywheresoftware.b4a.keywords.Common.CallSubNew(processBA,mostCurrent._main.getObject(),"AggiornaDisponib_GrigliaProdotti");};
 };
_malfa = _velementi[(int) (0)]+"#"+"DISP_INGR"+"#"+_velementi[(int) (2)]+"#";
_servermate._sendstring("#OK#"+_malfa);
 };
if (_record.contains("#OBSOLETO#")) { 
anywheresoftware.b4a.keywords.Common.LogImpl("415204434","OBSOLETO",0);
_velementi = new String[]{""};
_velementi = anywheresoftware.b4a.keywords.Common.Regex.Split("#",_record);
// Field 2 is the new obsolete flag and field 3 the product id; the reply echoes the whole record
// rather than a header.
if (_velementi.length>=4) { 
mostCurrent._main._ssql.ExecNonQuery2("UPDATE Listino SET Obsoleto = ? WHERE ID_Prodotto = ?",_sqlargs(_velementi[(int) (2)],_velementi[(int) (3)]));
 };
_servermate._sendstring("#OK#"+_record);
 };
if (_record.contains("#ELIMINARIGA#")) { 
// Acknowledged only; nothing local is changed.
_servermate._sendstring("#OK#"+_record);
 };
if (_record.contains("#ORDINE#")) { 
 // acknowledges only the header up to the fourth '#'
_malfa = _record.substring((int) (0),_record.indexOf("#",_record.indexOf("#",_record.indexOf("#",_record.indexOf("#")+1)+1)+1)+1);
_servermate._sendstring("#OK#"+_malfa);
 };
if (_record.contains("#CHIUSURA#")) { 
_record = _record.replace("#CHIUSURA#","");
// Clears all local orders before confirming. The reply carries this terminal's number, not the
// sender's field.
mostCurrent._utils._elimina_tutti_gli_ordini(processBA);
_servermate._sendstring("#OK#"+BA.NumberToString(mostCurrent._main._progressivoterminale)+"#CHIUSURA#");
anywheresoftware.b4a.keywords.Common.Not(anywheresoftware.b4a.keywords.Common.IsPaused(processBA,mostCurrent._main.getObject()));
 };
if (_record.contains("#STANZE#")) { 
// Drops everything before the first '#' and then the tag. For example, "3#STANZE#{...}" leaves
// "{...}". The acknowledgement goes out before parsing, so a parse error is thrown after the peer
// has already been told OK.
_record = _record.substring(_record.indexOf("#")).replace("#STANZE#","");
_servermate._sendstring("#OK#"+BA.NumberToString(mostCurrent._main._progressivoterminale)+"#STANZE#");
_jp = new anywheresoftware.b4a.objects.collections.JSONParser();
_jp.Initialize(_record);
_m = _jp.NextObject();
// The same parsed map feeds three table imports, so it is expected to hold data for rooms,
// accounts and tables.
mostCurrent._dbutils._importjson(processBA,"Tab_Stanze",_m,mostCurrent._main._ssql);
mostCurrent._dbutils._importjson(processBA,"Tab_Conti",_m,mostCurrent._main._ssql);
mostCurrent._dbutils._importjson(processBA,"Tab_Tavoli",_m,mostCurrent._main._ssql);
anywheresoftware.b4a.keywords.Common.LogImpl("415204511","LEGGO #STANZE#",0);
// Queued rather than called directly, unlike the IsPaused-guarded calls in the other branches.
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(processBA,mostCurrent._main.getObject(),"SP_ImportaStanze",anywheresoftware.b4a.keywords.Common.True);
 };
if (_record.contains("#STATO_USO#")) { 
_velementi = new String[]{""};
_velementi = anywheresoftware.b4a.keywords.Common.Regex.Split("#",_record);
if (_velementi.length>=3) { 
_mbloccato = "";
// Only the exact value "LOCK" locks the terminal; any other value writes an empty Interfaccia,
// which unlocks it.
if (_velementi[(int) (2)].equals("LOCK")) { 
_mbloccato = "LOCK";};
mostCurrent._main._ssql.ExecNonQuery("UPDATE Tab_DispositiviApp SET Interfaccia = '"+_mbloccato+"' WHERE Tipo_Applicativo = 'KIOSK' AND IDPuntoVendita = "+BA.NumberToString(mostCurrent._main._idpuntovendita)+" AND Progressivo = "+BA.NumberToString(mostCurrent._main._progressivoterminale));
if (anywheresoftware.b4a.keywords.Common.Not(anywheresoftware.b4a.keywords.Common.IsPaused(processBA,mostCurrent._main.getObject()))) { 
anywheresoftware.b4a.keywords.Common.CallSubNew(processBA,mostCurrent._main.getObject(),"AggiornaBloccoTotem");};
 };
// The acknowledgement omits field 2, so it confirms receipt but not which state was applied.
_malfa = _velementi[(int) (0)]+"#"+"STATO_USO"+"#";
_servermate._sendstring("#OK#"+_malfa);
 };
if (_record.contains("#ASK#")) { 
_malfa = "#OK#"+_record;
// Extracts the order number. For example, "12#ASK#45#x" gives "#ASK#45#x", then "45#x", then "45".
// The reply is the whole record prefixed with "#OK#", whether or not the number is valid.
_numordine = _record.substring(_record.indexOf("#")).replace("#ASK#","");
if (_numordine.contains("#")) { 
_numordine = _numordine.substring((int) (0),_numordine.indexOf("#"));};
if (anywheresoftware.b4a.keywords.Common.IsNumber(_numordine)) { 
_rsinterfaccia = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_rsinterfaccia = (anywheresoftware.b4a.sql.SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(), mostCurrent._main._ssql.ExecQuery2("SELECT * FROM Ordine_Testa WHERE ID_Ordine = ?",new String[]{_numordine}));
// A known order is written out through `_creajson_ordine` for the timer to send. An unknown one
// produces a file named like "20240101_093000_Ordine_0.JSON" instead.
if (_rsinterfaccia.getRowCount()==0) { 
 // unknown order: an "invalid order" file is queued for sending
_now = anywheresoftware.b4a.keywords.Common.DateTime.getNow();
// These setters change the shared DateTime formats, so any later Date or Time call in the process
// also uses yyyyMMdd and HHmmss.
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("yyyyMMdd");
anywheresoftware.b4a.keywords.Common.DateTime.setTimeFormat("HHmmss");
anywheresoftware.b4a.keywords.Common.File.WriteString(mostCurrent._main._dirskt,anywheresoftware.b4a.keywords.Common.DateTime.Date(_now)+"_"+anywheresoftware.b4a.keywords.Common.DateTime.Time(_now)+"_Ordine_"+BA.NumberToString(0)+".JSON","{ordine non valido}");
 }else {
mostCurrent._utils._creajson_ordine(processBA,(int) (Double.parseDouble(_numordine)),anywheresoftware.b4a.keywords.Common.False);
 };
_rsinterfaccia.Close();
 };
_servermate._sendstring(_malfa);
 };
return "";
}
/**
 * Creation-time setup; both steps depend on `_process_globals` having built the objects.
 */
public static String  _service_create() throws Exception{
mostCurrent._service.AutomaticForegroundMode = 3;
// The guard keeps the timer from being re-initialized if the service is created again in the same
// process.
if (anywheresoftware.b4a.keywords.Common.Not(_timerinvio.IsInitialized())) { 
_timerinvio.Initialize(processBA,"TimerInvio",(long) (3000));
_timerinvio.setEnabled(anywheresoftware.b4a.keywords.Common.True);
 };
// The event prefix "ServerMate" routes socket events to `_servermate_newstring` and
// `_servermate_jsonaccepted`.
_servermate._initialize(processBA,getObject(),"ServerMate",mostCurrent._main._to_zip);
 // each terminal listens on its own port above 27800
_servermate._start(mostCurrent._main._mod_ip,(int) (27800+mostCurrent._main._progressivoterminale));
return "";
}
public static String  _service_destroy() throws Exception{
// Called from onDestroy through `service_destroy`, so the socket closes before the service
// references are cleared.
_servermate._stop();
return "";
}
public static String  _service_start(anywheresoftware.b4a.objects.IntentWrapper _startingintent) throws Exception{
// Re-arms the timer on every start request, in case a tick left it off.
_timerinvio.setEnabled(anywheresoftware.b4a.keywords.Common.True);
return "";
}
/**
 * Sends everything still pending. Nothing is deleted or flagged here; that happens only when
 * `_servermate_jsonaccepted` receives the acknowledgement, so unacknowledged items are resent on
 * every tick.
 */
public static String  _timerinvio_tick() throws Exception{
List _listafiles = null;
int _i = 0;
String _stringaordine = "";
anywheresoftware.b4a.sql.SQL.CursorWrapper _rsdocdafatt = null;
long _idoc = 0L;
Map _mpv = null;
anywheresoftware.b4a.objects.collections.List _iddet = null;
anywheresoftware.b4a.objects.collections.List _iddetmenu = null;
anywheresoftware.b4a.objects.collections.List _idpag = null;
anywheresoftware.b4a.objects.collections.List _idvar = null;
anywheresoftware.b4a.objects.collections.List _idpers = null;
anywheresoftware.b4a.objects.collections.List _idutenti = null;
Map _mtot = null;
anywheresoftware.b4a.objects.collections.JSONParser.JSONGenerator _j = null;
String _mjson = "";
// The timer is off while the tick runs, so slow sending cannot overlap the next tick. It is
// switched back on at the end, even after an exception.
_timerinvio.setEnabled(anywheresoftware.b4a.keywords.Common.False);
try { 
_listafiles = new anywheresoftware.b4a.objects.collections.List();
_listafiles = anywheresoftware.b4a.keywords.Common.File.ListFiles(mostCurrent._main._dirskt);
{
final int step50 = 1;
// With an empty folder, the limit is -1 and the loop does not run.
final int limit50 = (int) (_listafiles.getSize()-1);
_i = (int) (0) ;
for (;_i <= limit50 ;_i = _i + step50 ) {
_stringaordine = BA.ObjectToString(_listafiles.Get(_i));
// The existence check skips files that were deleted by an acknowledgement after the listing was
// taken.
if (anywheresoftware.b4a.keywords.Common.File.Exists(mostCurrent._main._dirskt,_stringaordine)) { 
_stringaordine = anywheresoftware.b4a.keywords.Common.File.ReadString(mostCurrent._main._dirskt,_stringaordine);
// "_OrdineASK_" does not contain "_Ordine_", so ASK files get only their own prefix. The checks
// are not exclusive, though, so a name matching two patterns is sent twice. The file name travels
// with the content so that the acknowledgement can name the file to delete.
if (BA.ObjectToString(_listafiles.Get(_i)).contains("_Ordine_")) { 
_servermate._sendstring("#ORDINE#"+BA.ObjectToString(_listafiles.Get(_i))+"#"+_stringaordine);
 };
if (BA.ObjectToString(_listafiles.Get(_i)).contains("_OrdineASK_")) { 
_servermate._sendstring("#ORDINEASK#"+BA.ObjectToString(_listafiles.Get(_i))+"#"+_stringaordine);
 };
if (BA.ObjectToString(_listafiles.Get(_i)).contains("_Tavoli_")) { 
_servermate._sendstring("#TAVOLI#"+BA.ObjectToString(_listafiles.Get(_i))+"#"+_stringaordine);
 };
if (BA.ObjectToString(_listafiles.Get(_i)).contains("_Integrale_")) { 
_servermate._sendstring("#INTEGRALE#"+BA.ObjectToString(_listafiles.Get(_i))+"#"+_stringaordine);
 };
 };
 }
};
 // sales not yet sent are sent as JSON
if ((mostCurrent._main._mod_tablet).equals("C")) { 
// Only sales whose Inviata is '0' are picked up; `_servermate_jsonaccepted` sets it to '1' when
// the peer confirms.
_rsdocdafatt = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_rsdocdafatt = (anywheresoftware.b4a.sql.SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(), mostCurrent._main._ssql.ExecQuery("SELECT NumDoc FROM Vendite_Testa WHERE Inviata = '0' "));
{
final int step65 = 1;
final int limit65 = (int) (_rsdocdafatt.getRowCount()-1);
_i = (int) (0) ;
for (;_i <= limit65 ;_i = _i + step65 ) {
_rsdocdafatt.setPosition(_i);
_idoc = _rsdocdafatt.GetLong("NumDoc");
_mpv = new Map();
_iddet = new anywheresoftware.b4a.objects.collections.List();
_iddetmenu = new anywheresoftware.b4a.objects.collections.List();
_idpag = new anywheresoftware.b4a.objects.collections.List();
_idvar = new anywheresoftware.b4a.objects.collections.List();
_idpers = new anywheresoftware.b4a.objects.collections.List();
_idutenti = new anywheresoftware.b4a.objects.collections.List();
// The header is loaded as a map, and the detail, menu, payment, variation, customization and user
// rows as lists, all for the same NumDoc.
_mpv = mostCurrent._dbutils._executemap(processBA,mostCurrent._main._ssql,"SELECT NumDoc, ID_Azienda, Logotipo, Progressivo, Anno, DataDoc, OraDoc, TotaleV, RestoC, IDCliente, Evaso, IDOrdine, Asporto, EvasoData, EvasoOra, InPreparazione, nCassa, NumCoperti, Servizio, BuonoPasto, NoteExtra, EvasoBar, EvasoBarData, EvasoBarOra, IDUtente, TipoPagamento, Domicilio, IDIva, DeviceCliente, ValoreSconto, RecoverCode, InviatoGYB, InviatoSDI, NomeFileXML, InviatoAruba, IDTavolo, UnitaVendita, nChiusura, Inviata, InviatoAmm, IDFattorino, IDIndirizzoCons, IDContatto FROM Vendite_Testa WHERE NumDoc = "+BA.NumberToString(_idoc),(String[])(anywheresoftware.b4a.keywords.Common.Null));
_iddet = mostCurrent._dbutils._executelist(processBA,mostCurrent._main._ssql,"SELECT ID, NumDoc, IDProdotto, Qta, Prezzo, Totale, Variazioni, TotaleVar, TipoRiga, Rif_FatDiff, Descrizione, DetVarIng, DetPers, Id_Azienda, Logotipo, Progressivo, Anno, nCassa, IDIva, nChiusura, DataDoc, DescrizioneRicCliente, IDReparto, ScontoP, ScontoV, TotaleNetto FROM Vendite_Det WHERE NumDoc = "+BA.NumberToString(_idoc),(String[])(anywheresoftware.b4a.keywords.Common.Null));
_iddetmenu = mostCurrent._dbutils._executelist(processBA,mostCurrent._main._ssql,"SELECT ID, NumDoc, IDProdotto, Qta, Prezzo, Totale, Variazioni, TotaleVar, TipoRiga, Rif_FatDiff, Descrizione, DetVarIng, DetPers, Id_Azienda, Logotipo, Progressivo, Anno, nCassa, IDIva, nChiusura, DataDoc, DescrizioneRicCliente, IDReparto, ScontoP, ScontoV, TotaleNetto FROM Vendite_Det_MenuFissi WHERE NumDoc = "+BA.NumberToString(_idoc),(String[])(anywheresoftware.b4a.keywords.Common.Null));
_idpag = mostCurrent._dbutils._executelist(processBA,mostCurrent._main._ssql,"SELECT ID, NumDoc, Id_Azienda, Logotipo, Progressivo, Anno, nCassa, Valore, IDPagamento, TipoPagamento, Descrizione, Riscosso, DataDoc, nChiusura FROM Vendite_Pagamenti WHERE NumDoc = "+BA.NumberToString(_idoc),(String[])(anywheresoftware.b4a.keywords.Common.Null));
_idvar = mostCurrent._dbutils._executelist(processBA,mostCurrent._main._ssql,"SELECT ID, NumDoc, Id_Azienda, Logotipo, Progressivo, Anno, nCassa, DataDoc, nChiusura, IDDet, Riga_Variazione, ID_Tipo_Variazione, ID_Ingrediente, SottoRiga_Ordine FROM Vendite_Variazioni WHERE NumDoc = "+BA.NumberToString(_idoc),(String[])(anywheresoftware.b4a.keywords.Common.Null));
_idpers = mostCurrent._dbutils._executelist(processBA,mostCurrent._main._ssql,"SELECT ID, NumDoc, Id_Azienda, Logotipo, Progressivo, Anno, nCassa, DataDoc, nChiusura, IDDet, ID_Pers FROM Vendite_Personalizzazioni WHERE NumDoc = "+BA.NumberToString(_idoc),(String[])(anywheresoftware.b4a.keywords.Common.Null));
_idutenti = mostCurrent._dbutils._executelist(processBA,mostCurrent._main._ssql,"SELECT ID, NumDoc, Id_Azienda, Logotipo, Progressivo, Anno, DataDoc, nCassa, nChiusura, Qta, IDProdotto, Descrizione, IDUtente, Prezzo FROM Vendite_Utenti WHERE NumDoc = "+BA.NumberToString(_idoc),(String[])(anywheresoftware.b4a.keywords.Common.Null));
_mtot = new Map();
_mtot.Initialize();
// Each table name becomes a key holding that table's rows, so the receiver can tell the sections
// apart by name.
_mtot.Put((Object)("Vendite_Testa"),_mpv.getObject());
_mtot.Put((Object)("Vendite_Det"),_iddet.getObject());
_mtot.Put((Object)("Vendite_Det_MenuFissi"),_iddetmenu.getObject());
_mtot.Put((Object)("Vendite_Pagamenti"),_idpag.getObject());
_mtot.Put((Object)("Vendite_Variazioni"),_idvar.getObject());
_mtot.Put((Object)("Vendite_Personalizzazioni"),_idpers.getObject());
_mtot.Put((Object)("Vendite_Utenti"),_idutenti.getObject());
_j = new anywheresoftware.b4a.objects.collections.JSONParser.JSONGenerator();
_j.Initialize(_mtot);
// Indented with 1 space; the whole JSON follows the "#VENDITA#" tag in a single string.
_mjson = _j.ToPrettyString((int) (1));
anywheresoftware.b4a.keywords.Common.LogImpl("415138906","INVIO VENDITA:",anywheresoftware.b4a.keywords.Common.Colors.Blue);
anywheresoftware.b4a.keywords.Common.LogImpl("415138907",_mjson,anywheresoftware.b4a.keywords.Common.Colors.Blue);
_servermate._sendstring("#VENDITA#"+_mjson);
 }
};
_rsdocdafatt.Close();
 };
 } 
       catch (Exception e97) {
			processBA.setLastException(e97);
// Only the message is kept. WriteString replaces the log file's contents, so the file holds only
// the latest error.
anywheresoftware.b4a.keywords.Common.LogImpl("415138915",anywheresoftware.b4a.keywords.Common.LastException(processBA).getMessage(),anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (255),(int) (90),(int) (0)));
anywheresoftware.b4a.keywords.Common.File.WriteString(mostCurrent._main._targetdir,"LOG_servizio_send_SP_SKT.txt",anywheresoftware.b4a.keywords.Common.LastException(processBA).getMessage());
 };
_timerinvio.setEnabled(anywheresoftware.b4a.keywords.Common.True);
return "";
}

	@Override
	public IBinder onBind(Intent intent) {
		// Binding is not supported; clients interact only by starting the service.
		return null;
	}
}
