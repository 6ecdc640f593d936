/*
 * Runs a one-shot startup import of kiosk reference data from a cloud HTTP API into the local
 * database, as an Android service driven by the B4A runtime. The lifecycle methods build one
 * process-wide BA, and raising service_create starts ResumableSub_Service_Create. That state
 * machine suspends on each HTTP request, Sleep and WaitFor. It picks a base URL from company
 * settings held by main, fetches table slots 1 to 76 one at a time, and hands each parsed table to
 * dbutils._importjson2. It then refreshes the cash printer address, optionally awaits four
 * syncservice routines, and finally queues completion calls to main.
 */
package com.ZenvoNor.Kiosk;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ServiceHelper;

import b4a.example.dateutils;

public class importainavvio extends android.app.Service {
	/**
	 * Relays a broadcast to the service: it builds a start intent for importainavvio and hands it
	 * to the starter helper instead of doing any work in the receiver.
	 */
	public static class importainavvio_BR extends android.content.BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			BA.LogInfo("** Receiver (importainavvio) OnReceive **");
			android.content.Intent i = new android.content.Intent(context, importainavvio.class);
			// The received broadcast travels inside the start intent under the b4a_internal_intent
			// extra, so the service can still see what triggered it; with a null broadcast the
			// start intent carries no extra.
			if (intent != null)
				i.putExtra("b4a_internal_intent", intent);
			 ServiceHelper.StarterHelper.startServiceFromReceiver (context, i, false, BA.class);
		}

	}
    /**
     * Set to the live instance in onCreate and cleared in onDestroy; the import state machine
     * reaches module fields through this static reference.
     */
    static importainavvio mostCurrent;
	/**
	 * Created once per process on the first onCreate and then shared by every later service
	 * instance, so loaded subs and process globals outlive a single service lifetime.
	 */
	public static BA processBA;
    /**
     * Rebuilt on every onCreate; handleStart uses it to wrap the start intent and _service_start
     * uses it to leave automatic foreground mode.
     */
    private ServiceHelper _service;
    public Common __c = null;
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
    public s_skt _s_skt = null;
    public scaricaimg _scaricaimg = null;
    public starter _starter = null;
    public static Class<?> getObject() {
		return importainavvio.class;
	}
	@Override
	public void onCreate() {
        super.onCreate();
        mostCurrent = this;
        if (processBA == null) {
		    // Only the first create in a process reaches this block, so initializeProcessGlobals,
		    // loadHtSubs and ServiceHelper.init run once even if the service is stopped and
		    // started again.
		    processBA = new BA(this, null, null, "com.ZenvoNor.Kiosk", "com.ZenvoNor.Kiosk.importainavvio");
            if (BA.isShellModeRuntimeCheck(processBA)) {
                processBA.raiseEvent2(null, true, "SHELL", false);
		    }
            try {
                // Calls the static initializeProcessGlobals of the package's main class by
                // reflection; any failure, such as a missing class or method, is rethrown
                // unchecked and aborts service creation.
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            // Builds the name-to-method table that handleStart later searches for service_start.
            processBA.loadHtSubs(this.getClass());
            ServiceHelper.init();
        }
        // The BA is pointed at this instance after the helper exists, so events raised later run
        // against the current service rather than an earlier destroyed one.
        _service = new ServiceHelper(this);
        processBA.service = this;
        
        if (BA.isShellModeRuntimeCheck(processBA)) {
			processBA.raiseEvent2(null, true, "CREATE", true, "com.ZenvoNor.Kiosk.importainavvio", processBA, _service, anywheresoftware.b4a.keywords.Common.Density);
		}
		// When the starter helper lets creation proceed now, service_create is raised here and
		// starts the import; otherwise onStartCommand raises it later in its deferred runnable.
		if (ServiceHelper.StarterHelper.startFromServiceCreate(processBA, false)) {
		    processBA.setActivityPaused(false);
            BA.LogInfo("*** Service (importainavvio) Create ***");
		    processBA.raiseEvent(null, "service_create");
		}
        processBA.runHook("oncreate", this, null);
    }
		@Override
	public void onStart(android.content.Intent intent, int startId) {
		// Legacy start callback; it forwards to onStartCommand with zero flags and id so both
		// entry points share one path.
		onStartCommand(intent, 0, 0);
    }
    @Override
    public int onStartCommand(final android.content.Intent intent, int flags, int startId) {
    	// If the starter helper cannot run the start now, the same work is queued with
    	// addWaitForLayout: it raises service_create first and then service_start, and then
    	// removes the wait marker.
    	if (!ServiceHelper.StarterHelper.onStartCommand(processBA, new Runnable() {
            public void run() {
                handleStart(intent);
            }})) {
			ServiceHelper.StarterHelper.addWaitForLayout (new Runnable() {
				public void run() {
                    processBA.setActivityPaused(false);
                    BA.LogInfo("** Service (importainavvio) Create **");
					processBA.raiseEvent(null, "service_create");
					handleStart(intent);
                    ServiceHelper.StarterHelper.removeWaitForLayout();
				}
			});
		}
        processBA.runHook("onstartcommand", this, new Object[] {intent, flags, startId});
		// START_NOT_STICKY means the system does not recreate the service after killing its
		// process, so an interrupted import is not restarted automatically.
		return android.app.Service.START_NOT_STICKY;
    }
    @Override
    public void onTaskRemoved(android.content.Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
    }
    private void handleStart(android.content.Intent intent) {
    	BA.LogInfo("** Service (importainavvio) Start **");
    	// Looks the sub up by its lowercase name; when it is absent nothing is raised, and the
    	// intent is wrapped only when the sub declares a parameter, as _service_start does.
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
        // service_destroy is raised while processBA.service still points here; afterwards the
        // service and mostCurrent references are cleared and the BA is marked paused, but
        // processBA itself stays for the next create.
        super.onDestroy();
		BA.LogInfo("** Service (importainavvio) Destroy **");
		processBA.raiseEvent(null, "service_destroy");
        processBA.service = null;
		mostCurrent = null;
		processBA.setActivityPaused(true);
        processBA.runHook("ondestroy", this, null);
	}

	@Override
	public IBinder onBind(android.content.Intent intent) {
		// Returning null means clients cannot bind; the service is used only through start
		// requests.
		return null;
	}

public static String  _process_globals() throws Exception{
return "";
}
public static void  _service_create() throws Exception{
// Returns as soon as the state machine first suspends on its HTTP request, so service creation
// does not wait for the network.
ResumableSub_Service_Create rsub = new ResumableSub_Service_Create(null);
rsub.resume(processBA, null);
}
// Downloads every table by index from the cloud API and imports it into the local database
public static class ResumableSub_Service_Create extends BA.ResumableSub {
/**
 * parent is passed as null; parent.mostCurrent still resolves because mostCurrent is static, so
 * each access reads whichever service instance is current at that moment.
 */
public ResumableSub_Service_Create(com.ZenvoNor.Kiosk.importainavvio parent) {
this.parent = parent;
}
com.ZenvoNor.Kiosk.importainavvio parent;
/**
 * limit14 and step14 hold the for-loop bound and increment, read once when the loop starts.
 */
int limit14;
int step14;
int _numtab = 0;
String _webpath = "";
/**
 * Becomes true only when an HTTP job reports failure; blank responses and JSON errors show a toast
 * but leave it false.
 */
boolean _importconerrori = false;
int _i = 0;
String _nometabella = "";
httpjob _job = null;
anywheresoftware.b4a.objects.collections.JSONParser _json = null;
String _res = "";
anywheresoftware.b4a.objects.collections.Map _mapl = null;
/**
 * Percentage sent to main after each slot that reaches the progress step.
 */
int _progress = 0;
anywheresoftware.b4a.sql.SQL.CursorWrapper _tempcursor = null;

/**
 * Each call runs states until a return; state -1 ends the sub. Returns after WaitFor or Sleep
 * suspend it, and the runtime calls resume again with any event arguments in result, entering at
 * the state stored just before the return. An exception moves to catchState when that is non-zero;
 * otherwise it propagates to the caller.
 */
@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
    try {
        switch (state) {
            case -1:
return;

case 0:
//C
this.state = 1;
// The slot count fixes both the loop bound and the divisor of the progress percentage.
_numtab = (int) (76);
anywheresoftware.b4a.keywords.Common.LogImpl("471958530","service partito",0);
_webpath = "";
if (true) break;

case 1:
//if
this.state = 10;
// The company id is compared as a decimal string. Ids 46 and 47 win over the _pers_casio flag,
// which wins over id 1; every other company uses the bare cloud host over HTTPS.
if (parent.mostCurrent._main._company_id.equals(BA.NumberToString(46)) || parent.mostCurrent._main._company_id.equals(BA.NumberToString(47))) { 
this.state = 3;
}else if (parent.mostCurrent._main._pers_casio) { 
this.state = 5;
}else if (parent.mostCurrent._main._company_id.equals(BA.NumberToString(1))) { 
this.state = 7;
}else {
this.state = 9;
}if (true) break;

case 3:
//C
this.state = 10;
// This is the only branch that uses plain HTTP and an explicit port, 8081.
_webpath = "http://"+parent.mostCurrent._main._cloudhost+":8081/DEMOCLOUD";
 if (true) break;

case 5:
//C
this.state = 10;
_webpath = "https://"+parent.mostCurrent._main._cloudhost+"/CUSTOMER_A";
 if (true) break;

case 7:
//C
this.state = 10;
_webpath = "https://"+parent.mostCurrent._main._cloudhost+"/CUSTOMER_B";
 if (true) break;

case 9:
//C
this.state = 10;
_webpath = "https://"+parent.mostCurrent._main._cloudhost;
 if (true) break;

case 10:
//C
this.state = 11;
_importconerrori = anywheresoftware.b4a.keywords.Common.False;
if (true) break;

case 11:
//for
this.state = 484;
// For-loop setup: i starts at 1 with step 1, state 500 tests the bound, and state 484 is where
// control lands once the loop ends.
step14 = 1;
limit14 = _numtab;
_i = (int) (1) ;
this.state = 500;
if (true) break;

case 13:
//C
this.state = 14;
// Cleared on every pass so a table name never carries over from the previous slot.
_nometabella = "";
 if (true) break;

case 14:
//if
this.state = 19;
// Each index test only sets the name on a match and otherwise falls through to the next test, so
// every pass walks the whole chain of comparisons before the request is built.
if (_i==1) { 
this.state = 16;
}if (true) break;

case 16:
//C
this.state = 19;
_nometabella = "Tab_Categorie";
 if (true) break;

case 19:
//C
this.state = 20;
if (true) break;

case 20:
//if
this.state = 25;
if (_i==2) { 
this.state = 22;
}if (true) break;

case 22:
//C
this.state = 25;
_nometabella = "Tab_Categorie_Descrizioni";
 if (true) break;

case 25:
//C
this.state = 26;
if (true) break;

case 26:
//if
this.state = 31;
if (_i==3) { 
this.state = 28;
}if (true) break;

case 28:
//C
this.state = 31;
_nometabella = "Tab_Categorie_Gestione";
 if (true) break;

case 31:
//C
this.state = 32;
if (true) break;

case 32:
//if
this.state = 37;
if (_i==4) { 
this.state = 34;
}if (true) break;

case 34:
//C
this.state = 37;
_nometabella = "Tab_Categorie_Variazioni";
 if (true) break;

case 37:
//C
this.state = 38;
if (true) break;

case 38:
//if
this.state = 43;
if (_i==5) { 
this.state = 40;
}if (true) break;

case 40:
//C
this.state = 43;
_nometabella = "Tab_Ingredienti";
 if (true) break;

case 43:
//C
this.state = 44;
if (true) break;

case 44:
//if
this.state = 49;
if (_i==6) { 
this.state = 46;
}if (true) break;

case 46:
//C
this.state = 49;
_nometabella = "Tab_Ingredienti_Cat";
 if (true) break;

case 49:
//C
this.state = 50;
if (true) break;

case 50:
//if
this.state = 55;
if (_i==7) { 
this.state = 52;
}if (true) break;

case 52:
//C
this.state = 55;
_nometabella = "Tab_Ingredienti_Descrizioni";
 if (true) break;

case 55:
//C
this.state = 56;
if (true) break;

case 56:
//if
this.state = 61;
if (_i==8) { 
this.state = 58;
}if (true) break;

case 58:
//C
this.state = 61;
_nometabella = "Tab_PersProdotti";
 if (true) break;

case 61:
//C
this.state = 62;
if (true) break;

case 62:
//if
this.state = 67;
if (_i==9) { 
this.state = 64;
}if (true) break;

case 64:
//C
this.state = 67;
_nometabella = "Tab_PersProdotti_Descrizioni";
 if (true) break;

case 67:
//C
this.state = 68;
if (true) break;

case 68:
//if
this.state = 73;
if (_i==10) { 
this.state = 70;
}if (true) break;

case 70:
//C
this.state = 73;
_nometabella = "Tab_SottoCategorie";
 if (true) break;

case 73:
//C
this.state = 74;
if (true) break;

case 74:
//if
this.state = 79;
if (_i==11) { 
this.state = 76;
}if (true) break;

case 76:
//C
this.state = 79;
_nometabella = "Tab_SottoCategorie_Descrizioni";
 if (true) break;

case 79:
//C
this.state = 80;
if (true) break;

case 80:
//if
this.state = 83;
if (_i==12) { 
this.state = 82;
}if (true) break;

case 82:
//C
this.state = 83;
// table 12 is skipped
this.state = 501;
 // Jumping to state 501 advances i with no request and no progress update for this slot.
 if (true) break;

case 83:
//if
this.state = 86;
if (_i==13) { 
this.state = 85;
}if (true) break;

case 85:
//C
this.state = 86;
_nometabella = "Tab_Lingue";
 if (true) break;

case 86:
//if
this.state = 91;
if (_i==14) { 
this.state = 88;
}if (true) break;

case 88:
//C
this.state = 91;
_nometabella = "Tab_TipiMultiGusto_Gestione";
 if (true) break;

case 91:
//C
this.state = 92;
if (true) break;

case 92:
//if
this.state = 97;
if (_i==15) { 
this.state = 94;
}if (true) break;

case 94:
//C
this.state = 97;
_nometabella = "Tab_TipiPersonalizzazioni";
 if (true) break;

case 97:
//C
this.state = 98;
if (true) break;

case 98:
//if
this.state = 103;
if (_i==16) { 
this.state = 100;
}if (true) break;

case 100:
//C
this.state = 103;
_nometabella = "Tab_TipiPersonalizzazioni_Descrizioni";
 if (true) break;

case 103:
//C
this.state = 104;
if (true) break;

case 104:
//if
this.state = 109;
if (_i==17) { 
this.state = 106;
}if (true) break;

case 106:
//C
this.state = 109;
_nometabella = "Tab_TipiVariazioni";
 if (true) break;

case 109:
//C
this.state = 110;
if (true) break;

case 110:
//if
this.state = 115;
if (_i==18) { 
this.state = 112;
}if (true) break;

case 112:
//C
this.state = 115;
_nometabella = "Tab_TipiVariazioni_Descrizioni";
 if (true) break;

case 115:
//C
this.state = 116;
if (true) break;

case 116:
//if
this.state = 121;
if (_i==19) { 
this.state = 118;
}if (true) break;

case 118:
//C
this.state = 121;
_nometabella = "Tab_TipiVariazioni_Gestione";
 if (true) break;

case 121:
//C
this.state = 122;
if (true) break;

case 122:
//if
this.state = 125;
if (_i==20) { 
this.state = 124;
}if (true) break;

case 124:
//C
this.state = 125;
_nometabella = "Listino";
 if (true) break;

case 125:
//if
this.state = 128;
if (_i==21) { 
this.state = 127;
}if (true) break;

case 127:
//C
this.state = 128;
_nometabella = "Listino_Ingredienti";
 if (true) break;

case 128:
//if
this.state = 133;
if (_i==22) { 
this.state = 130;
}if (true) break;

case 130:
//C
this.state = 133;
_nometabella = "Tab_DispositiviApp";
 if (true) break;

case 133:
//C
this.state = 134;
if (true) break;

case 134:
//if
this.state = 139;
if (_i==23) { 
this.state = 136;
}if (true) break;

case 136:
//C
this.state = 139;
_nometabella = "Tab_UnitaMisura_Gestione";
 if (true) break;

case 139:
//C
this.state = 140;
if (true) break;

case 140:
//if
this.state = 145;
if (_i==24) { 
this.state = 142;
}if (true) break;

case 142:
//C
this.state = 145;
_nometabella = "Tab_Parametri";
 if (true) break;

case 145:
//C
this.state = 146;
if (true) break;

case 146:
//if
this.state = 151;
if (_i==25) { 
this.state = 148;
}if (true) break;

case 148:
//C
this.state = 151;
_nometabella = "Gestione_Personalizzazioni";
 if (true) break;

case 151:
//C
this.state = 152;
if (true) break;

case 152:
//if
this.state = 157;
if (_i==26) { 
this.state = 154;
}if (true) break;

case 154:
//C
this.state = 157;
_nometabella = "Gestione_Variazioni";
 if (true) break;

case 157:
//C
this.state = 158;
if (true) break;

case 158:
//if
this.state = 163;
if (_i==27) { 
this.state = 160;
}if (true) break;

case 160:
//C
this.state = 163;
_nometabella = "Anagrafica_EntitaContabili";
 if (true) break;

case 163:
//C
this.state = 164;
if (true) break;

case 164:
//if
this.state = 169;
if (_i==28) { 
this.state = 166;
}if (true) break;

case 166:
//C
this.state = 169;
_nometabella = "Tab_Stampanti";
 if (true) break;

case 169:
//C
this.state = 170;
if (true) break;

case 170:
//if
this.state = 175;
if (_i==29) { 
this.state = 172;
}if (true) break;

case 172:
//C
this.state = 175;
_nometabella = "Tab_Stampanti_Descrizioni";
 if (true) break;

case 175:
//C
this.state = 176;
if (true) break;

case 176:
//if
this.state = 181;
if (_i==30) { 
this.state = 178;
}if (true) break;

case 178:
//C
this.state = 181;
_nometabella = "Tab_Stampanti_Gestione";
 if (true) break;

case 181:
//C
this.state = 182;
if (true) break;

case 182:
//if
this.state = 187;
if (_i==31) { 
this.state = 184;
}if (true) break;

case 184:
//C
this.state = 187;
_nometabella = "Fis_azienda";
 if (true) break;

case 187:
//C
this.state = 188;
if (true) break;

case 188:
//if
this.state = 193;
if (_i==32) { 
this.state = 190;
}if (true) break;

case 190:
//C
this.state = 193;
_nometabella = "Flag_Azienda";
 if (true) break;

case 193:
//C
this.state = 194;
if (true) break;

case 194:
//if
this.state = 199;
if (_i==33) { 
this.state = 196;
}if (true) break;

case 196:
//C
this.state = 199;
_nometabella = "Tab_TipiFidelity";
 if (true) break;

case 199:
//C
this.state = 200;
if (true) break;

case 200:
//if
this.state = 205;
if (_i==34) { 
this.state = 202;
}if (true) break;

case 202:
//C
this.state = 205;
_nometabella = "Tab_TipiFidelity_Descrizioni";
 if (true) break;

case 205:
//C
this.state = 206;
if (true) break;

case 206:
//if
this.state = 211;
if (_i==35) { 
this.state = 208;
}if (true) break;

case 208:
//C
this.state = 211;
_nometabella = "Tab_TipiFidelity_Gestione";
 if (true) break;

case 211:
//C
this.state = 212;
if (true) break;

case 212:
//if
this.state = 217;
if (_i==36) { 
this.state = 214;
}if (true) break;

case 214:
//C
this.state = 217;
_nometabella = "Tab_TipiFidelity_SogliePremi";
 if (true) break;

case 217:
//C
this.state = 218;
if (true) break;

case 218:
//if
this.state = 223;
if (_i==37) { 
this.state = 220;
}if (true) break;

case 220:
//C
this.state = 223;
_nometabella = "Archivio_DispositiviSeriali";
 if (true) break;

case 223:
//C
this.state = 224;
if (true) break;

case 224:
//if
this.state = 229;
if (_i==38) { 
this.state = 226;
}if (true) break;

case 226:
//C
this.state = 229;
_nometabella = "Archivio_Utenti";
 if (true) break;

case 229:
//C
this.state = 230;
if (true) break;

case 230:
//if
this.state = 235;
if (_i==39) { 
this.state = 232;
}if (true) break;

case 232:
//C
this.state = 235;
_nometabella = "Gestione_Listini";
 if (true) break;

case 235:
//C
this.state = 236;
if (true) break;

case 236:
//if
this.state = 241;
if (_i==40) { 
this.state = 238;
}if (true) break;

case 238:
//C
this.state = 241;
_nometabella = "ListiniPrezzi_Coda";
 if (true) break;

case 241:
//C
this.state = 242;
if (true) break;

case 242:
//if
this.state = 247;
if (_i==41) { 
this.state = 244;
}if (true) break;

case 244:
//C
this.state = 247;
_nometabella = "Archivio_Fidelity";
 if (true) break;

case 247:
//C
this.state = 248;
if (true) break;

case 248:
//if
this.state = 253;
if (_i==42) { 
this.state = 250;
}if (true) break;

case 250:
//C
this.state = 253;
// Same table name as slot 35, so this table is requested and imported twice in one run.
_nometabella = "Tab_TipiFidelity_Gestione";
 if (true) break;

case 253:
//C
this.state = 254;
if (true) break;

case 254:
//if
this.state = 259;
if (_i==43) { 
this.state = 256;
}if (true) break;

case 256:
//C
this.state = 259;
_nometabella = "Mov_Fidelity";
 if (true) break;

case 259:
//C
this.state = 260;
if (true) break;

case 260:
//if
this.state = 265;
if (_i==44) { 
this.state = 262;
}if (true) break;

case 262:
//C
this.state = 265;
_nometabella = "Mag_Parametri";
 if (true) break;

case 265:
//C
this.state = 266;
if (true) break;

case 266:
//if
this.state = 271;
if (_i==45) { 
this.state = 268;
}if (true) break;

case 268:
//C
this.state = 271;
_nometabella = "Tab_Ingredienti_Magazzino";
 if (true) break;

case 271:
//C
this.state = 272;
if (true) break;

case 272:
//if
this.state = 277;
if (_i==46) { 
this.state = 274;
}if (true) break;

case 274:
//C
this.state = 277;
_nometabella = "Tab_Ingredienti_Consumi";
 if (true) break;

case 277:
//C
this.state = 278;
if (true) break;

case 278:
//if
this.state = 283;
if (_i==47) { 
this.state = 280;
}if (true) break;

case 280:
//C
this.state = 283;
_nometabella = "Tab_TipiPersonalizzazioni_Gestione";
 if (true) break;

case 283:
//C
this.state = 284;
if (true) break;

case 284:
//if
this.state = 289;
if (_i==48) { 
this.state = 286;
}if (true) break;

case 286:
//C
this.state = 289;
_nometabella = "Tab_IVA";
 if (true) break;

case 289:
//C
this.state = 290;
if (true) break;

case 290:
//if
this.state = 295;
if (_i==49) { 
this.state = 292;
}if (true) break;

case 292:
//C
this.state = 295;
_nometabella = "Tab_IVA_Descrizioni";
 if (true) break;

case 295:
//C
this.state = 296;
if (true) break;

case 296:
//if
this.state = 301;
if (_i==50) { 
this.state = 298;
}if (true) break;

case 298:
//C
this.state = 301;
_nometabella = "Tab_RepartiReg";
 if (true) break;

case 301:
//C
this.state = 302;
if (true) break;

case 302:
//if
this.state = 307;
if (_i==51) { 
this.state = 304;
}if (true) break;

case 304:
//C
this.state = 307;
_nometabella = "Tab_RepartiReg_Gestione";
 if (true) break;

case 307:
//C
this.state = 308;
if (true) break;

case 308:
//if
this.state = 313;
if (_i==52) { 
this.state = 310;
}if (true) break;

case 310:
//C
this.state = 313;
_nometabella = "Tab_RepartiReg_Descrizioni";
 if (true) break;

case 313:
//C
this.state = 314;
if (true) break;

case 314:
//if
this.state = 319;
if (_i==53) { 
this.state = 316;
}if (true) break;

case 316:
//C
this.state = 319;
_nometabella = "GYB_Parametri";
 if (true) break;

case 319:
//C
this.state = 320;
if (true) break;

case 320:
//if
this.state = 325;
// Slot 76 is tested here, between slots 53 and 54; the order of the tests does not change the
// result because at most one index comparison matches a given i.
if (_i==76) { 
this.state = 322;
}if (true) break;

case 322:
//C
this.state = 325;
_nometabella = "Listino_Immagini";
 if (true) break;

case 325:
//C
this.state = 326;
if (true) break;

case 326:
//if
this.state = 331;
if (_i==54) { 
this.state = 328;
}if (true) break;

case 328:
//C
this.state = 331;
_nometabella = "Tab_Allergeni";
 if (true) break;

case 331:
//C
this.state = 332;
if (true) break;

case 332:
//if
this.state = 337;
if (_i==55) { 
this.state = 334;
}if (true) break;

case 334:
//C
this.state = 337;
_nometabella = "Tab_Allergeni_Descrizioni";
 if (true) break;

case 337:
//C
this.state = 338;
if (true) break;

case 338:
//if
this.state = 343;
if (_i==56) { 
this.state = 340;
}if (true) break;

case 340:
//C
this.state = 343;
_nometabella = "Tab_Allergeni_Immagini";
 if (true) break;

case 343:
//C
this.state = 344;
if (true) break;

case 344:
//if
this.state = 349;
if (_i==57) { 
this.state = 346;
}if (true) break;

case 346:
//C
this.state = 349;
_nometabella = "Tab_Ingredienti_Allergeni";
 if (true) break;

case 349:
//C
this.state = 350;
if (true) break;

case 350:
//if
this.state = 355;
if (_i==58) { 
this.state = 352;
}if (true) break;

case 352:
//C
this.state = 355;
_nometabella = "Tab_Nazioni";
 if (true) break;

case 355:
//C
this.state = 356;
if (true) break;

case 356:
//if
this.state = 361;
if (_i==59) { 
this.state = 358;
}if (true) break;

case 358:
//C
this.state = 361;
_nometabella = "Tab_Nazioni_Descrizioni";
 if (true) break;

case 361:
//C
this.state = 362;
if (true) break;

case 362:
//if
this.state = 367;
if (_i==60) { 
this.state = 364;
}if (true) break;

case 364:
//C
this.state = 367;
_nometabella = "GYB_TabParametri";
 if (true) break;

case 367:
//C
this.state = 368;
if (true) break;

case 368:
//if
this.state = 373;
if (_i==61) { 
this.state = 370;
}if (true) break;

case 370:
//C
this.state = 373;
_nometabella = "Tab_IVA_Gestione";
 if (true) break;

case 373:
//C
this.state = 374;
if (true) break;

case 374:
//if
this.state = 379;
if (_i==62) { 
this.state = 376;
}if (true) break;

case 376:
//C
this.state = 379;
_nometabella = "Tab_TipiPagamento";
 if (true) break;

case 379:
//C
this.state = 380;
if (true) break;

case 380:
//if
this.state = 385;
if (_i==63) { 
this.state = 382;
}if (true) break;

case 382:
//C
this.state = 385;
_nometabella = "Tab_TipiPagamento_Descrizioni";
 if (true) break;

case 385:
//C
this.state = 386;
if (true) break;

case 386:
//if
this.state = 391;
if (_i==64) { 
this.state = 388;
}if (true) break;

case 388:
//C
this.state = 391;
_nometabella = "Tab_TipiPagamento_Immagini";
 if (true) break;

case 391:
//C
this.state = 392;
if (true) break;

case 392:
//if
this.state = 397;
if (_i==65) { 
this.state = 394;
}if (true) break;

case 394:
//C
this.state = 397;
_nometabella = "Tab_TipiPagamento_Rate";
 if (true) break;

case 397:
//C
this.state = 398;
if (true) break;

case 398:
//if
this.state = 403;
if (_i==66) { 
this.state = 400;
}if (true) break;

case 400:
//C
this.state = 403;
_nometabella = "Tab_TipiPagamento_Gestione";
 if (true) break;

case 403:
//C
this.state = 404;
if (true) break;

case 404:
//if
this.state = 409;
if (_i==67) { 
this.state = 406;
}if (true) break;

case 406:
//C
this.state = 409;
_nometabella = "Listino_Descrizioni";
 if (true) break;

case 409:
//C
this.state = 410;
if (true) break;

case 410:
//if
this.state = 415;
if (_i==68) { 
this.state = 412;
}if (true) break;

case 412:
//C
this.state = 415;
_nometabella = "ListiniPrezzi_Testa";
 if (true) break;

case 415:
//C
this.state = 416;
if (true) break;

case 416:
//if
this.state = 421;
if (_i==69) { 
this.state = 418;
}if (true) break;

case 418:
//C
this.state = 421;
_nometabella = "Archivio_Prodotti";
 if (true) break;

case 421:
//C
this.state = 422;
if (true) break;

case 422:
//if
this.state = 427;
if (_i==70) { 
this.state = 424;
}if (true) break;

case 424:
//C
this.state = 427;
_nometabella = "Archivio_Prodotti_Barcode";
 if (true) break;

case 427:
//C
this.state = 428;
if (true) break;

case 428:
//if
this.state = 433;
if (_i==71) { 
this.state = 430;
}if (true) break;

case 430:
//C
this.state = 433;
_nometabella = "Archivio_Prodotti_Descrizioni";
 if (true) break;

case 433:
//C
this.state = 434;
if (true) break;

case 434:
//if
this.state = 439;
if (_i==72) { 
this.state = 436;
}if (true) break;

case 436:
//C
this.state = 439;
_nometabella = "Tab_Categorie_Immagini";
 if (true) break;

case 439:
//C
this.state = 440;
if (true) break;

case 440:
//if
this.state = 445;
if (_i==73) { 
this.state = 442;
}if (true) break;

case 442:
//C
this.state = 445;
_nometabella = "Tab_TipiMultiGusto_Prodotti";
 if (true) break;

case 445:
//C
this.state = 446;
if (true) break;

case 446:
//if
this.state = 451;
if (_i==74) { 
this.state = 448;
}if (true) break;

case 448:
//C
this.state = 451;
_nometabella = "Tab_Ingredienti_Gestione";
 if (true) break;

case 451:
//C
this.state = 452;
if (true) break;

case 452:
//if
this.state = 455;
if (_i==75) { 
this.state = 454;
}if (true) break;

case 454:
//C
this.state = 455;
anywheresoftware.b4a.keywords.Common.LogImpl("471958656","Passato a importare listino_depositi",0);
_nometabella = "Listino_Depositi";
 if (true) break;

case 455:
//if
this.state = 458;
// Slot 53 already got its table name earlier in the chain; this test only writes an empty log
// line.
if (_i==53) { 
this.state = 457;
}if (true) break;

case 457:
//C
this.state = 458;
anywheresoftware.b4a.keywords.Common.LogImpl("471958661","",0);
 if (true) break;

case 458:
//C
this.state = 459;
_job = new httpjob();
_job._initialize(processBA,"",importainavvio.getObject());
// Posts the company id and table name as form fields, for example company=5&table=Tab_IVA to the
// base path plus /API/tables_json/get_table.aspx; the request timeout is then set to 3000 ms.
_job._poststring(_webpath+"/API/tables_json/get_table.aspx","company="+parent.mostCurrent._main._company_id+"&table="+_nometabella);
_job._getrequest().setTimeout((int) (3000));
// Suspends until the job raises JobDone; resume then enters state 502, which stores the returned
// job before the success test in state 459.
anywheresoftware.b4a.keywords.Common.WaitFor("jobdone", processBA, this, _job);
this.state = 502;
return;

case 459:
//if
this.state = 483;
// A failed job only sets the error flag and updates progress; the loop continues with the next
// slot and the local table is left untouched.
if (_job._success) { 
this.state = 461;
}else {
this.state = 482;
}if (true) break;

case 461:
//C
this.state = 462;
_json = new anywheresoftware.b4a.objects.collections.JSONParser();
_res = _job._getstring();
if (true) break;

case 462:
//if
this.state = 465;
// Exact string match only, so a body such as [ ] with inner spaces goes on to the parse path
// instead.
if ((_res).equals("[]")) { 
this.state = 464;
}if (true) break;

case 464:
//C
this.state = 465;
// an empty result clears the local table
parent.mostCurrent._main._ssql.ExecNonQuery("DELETE FROM "+_nometabella);
// Skips both the JSON import and the progress update and moves straight to the next slot.
this.state = 501;
 if (true) break;

case 465:
//if
this.state = 468;
// A blank or whitespace-only body shows a translated toast naming the table and moves to the next
// slot without setting the error flag or updating progress.
if ((_res.trim()).equals("")) { 
this.state = 467;
}if (true) break;

case 467:
//C
this.state = 468;
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence(parent.mostCurrent._utils._traduciparole(processBA,"Impossibile importare ",parent.mostCurrent._main._linguakiosk)+_nometabella),anywheresoftware.b4a.keywords.Common.False);
this.state = 501;
 if (true) break;

case 468:
//C
this.state = 469;
// wraps the returned array in an object keyed by the table name
this.catchState = 473;
// catchState is set before parsing so malformed JSON lands in state 473. Example: the body
// [{"ID":1}] for Tab_IVA becomes {  "Tab_IVA": [{"ID":1}] followed by a newline and a closing
// brace, which NextObject parses into a map with that single key.
_res = "{  \""+_nometabella+"\": "+_res+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr(((int)(10))))+" }";
_json.Initialize(_res);
_mapl = new anywheresoftware.b4a.objects.collections.Map();
_mapl = _json.NextObject();
 if (true) break;

case 469:
//try
this.state = 474;
this.catchState = 473;
this.state = 471;
if (true) break;

case 471:
//C
this.state = 474;
this.catchState = 473;
anywheresoftware.b4a.keywords.Common.Sleep(processBA,this,(int) (0));
this.state = 503;
return;

case 473:
//C
this.state = 474;
this.catchState = 0;
// Reached when parsing or the import throws; the toast names the table, the error flag is not
// touched, and the table-specific follow-up in state 474 still runs.
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence(parent.mostCurrent._utils._traduciparole(processBA,"Errore formato json ",parent.mostCurrent._main._linguakiosk)+_nometabella),anywheresoftware.b4a.keywords.Common.False);
 if (true) break;

case 474:
//if
this.state = 477;
// Clearing catchState makes exceptions from the follow-up statements propagate out of resume
// instead of showing the JSON toast.
this.catchState = 0;
if (_nometabella.equals("Archivio_Utenti")) { 
this.state = 476;
}if (true) break;

case 476:
//C
this.state = 477;
// Runs after every Archivio_Utenti attempt, even one whose parse failed: each user's PIN becomes
// the Descrizione of the Tab_Parametri row whose Riga equals the user ID and whose ini is
// 'ASPXPO', or NULL when no such row exists.
parent.mostCurrent._main._ssql.ExecNonQuery("UPDATE Archivio_Utenti SET PIN = (SELECT Tab_Parametri.Descrizione FROM Tab_Parametri WHERE Tab_Parametri.Riga = ID AND ini = 'ASPXPO')");
 if (true) break;

case 477:
//if
this.state = 480;
if (_nometabella.equals("Anagrafica_EntitaContabili")) { 
this.state = 479;
}if (true) break;

case 479:
//C
this.state = 480;
// Sets Modificato to 'A' on every row of the table after its import attempt.
parent.mostCurrent._main._ssql.ExecNonQuery("UPDATE Anagrafica_EntitaContabili SET Modificato = 'A'");
 if (true) break;

case 480:
//C
this.state = 483;
if (true) break;

case 482:
//C
this.state = 483;
_importconerrori = anywheresoftware.b4a.keywords.Common.True;
if (true) break;

case 483:
//C
this.state = 501;
// Integer percent of slots done: i=38 gives 38*100/76.0 = 50, and i=1 gives 1.31, truncated to 1.
// The value reaches main through a queued SetProgressBarImportaDati call.
_progress = (int) (_i*100/(double)_numtab);
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(processBA,(Object)(parent.mostCurrent._main.getObject()),"SetProgressBarImportaDati",(Object)(_progress));
if (true) break;

case 484:
//C
this.state = 485;
_tempcursor = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
// Runs after the loop so the lookup sees the freshly imported Tab_Stampanti_Gestione; it selects
// the IP of the printer whose IDTab equals main's _idstampante.
_tempcursor = (anywheresoftware.b4a.sql.SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(), parent.mostCurrent._main._ssql.ExecQuery("Select     Tab_Stampanti_Gestione.IndirizzoIp AS IP FROM         Tab_Stampanti_Gestione WHERE     Tab_Stampanti_Gestione.IDTab = '"+BA.NumberToString(parent.mostCurrent._main._idstampante)+"'"));
 if (true) break;

case 485:
//if
this.state = 490;
// Only the first row is read. With no matching row both the address and the id are reset, and that
// id 0 is what the next step writes back.
if (_tempcursor.getRowCount()!=0) { 
this.state = 487;
}else {
this.state = 489;
}if (true) break;

case 487:
//C
this.state = 490;
_tempcursor.setPosition((int) (0));
parent.mostCurrent._main._ipstampante = _tempcursor.GetString("IP");
 if (true) break;

case 489:
//C
this.state = 490;
parent.mostCurrent._main._ipstampante = "";
parent.mostCurrent._main._idstampante = (long) (0);
 if (true) break;

case 490:
//C
this.state = 491;
_tempcursor.Close();
// The cursor is closed first; the possibly reset printer id is then stored in this company's
// IDStampanteCassa row of Tab_parametri.
parent.mostCurrent._main._ssql.ExecNonQuery("UPDATE Tab_parametri SET Descrizione = '"+BA.NumberToString(parent.mostCurrent._main._idstampante)+"' WHERE IDAzienda = "+parent.mostCurrent._main._company_id+" AND ini = 'IDStampanteCassa' ");
if (true) break;

case 491:
//if
this.state = 494;
// The four syncservice steps run only when syncservice is not paused. Each is awaited on its
// _completed event before the next starts, in the order ImportaUtenti, checkLicenzeModuliAttivi,
// checkCanoniAttivi, getPinTecnico; ImportaUtenti uses CallSubNew2 and the others CallSubDelayed2.
if (!anywheresoftware.b4a.keywords.Common.IsPaused(processBA,(Object)(parent.mostCurrent._syncservice.getObject()))) { 
this.state = 493;
}if (true) break;

case 493:
//C
this.state = 494;
anywheresoftware.b4a.keywords.Common.CallSubNew2(processBA,(Object)(parent.mostCurrent._syncservice.getObject()),"ImportaUtenti",(Object)(importainavvio.getObject()));
anywheresoftware.b4a.keywords.Common.WaitFor("importautenti_completed", processBA, this, null);
this.state = 505;
return;

case 494:
//if
this.state = 499;
// The long toast is used only when at least one HTTP job failed; blank and malformed responses
// still end with the normal message.
if (_importconerrori) { 
this.state = 496;
}else {
this.state = 498;
}if (true) break;

case 496:
//C
this.state = 499;
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence(parent.mostCurrent._utils._traduciparole(processBA,"Importazione terminata con errori",parent.mostCurrent._main._linguakiosk)),anywheresoftware.b4a.keywords.Common.True);
 if (true) break;

case 498:
//C
this.state = 499;
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence(parent.mostCurrent._utils._traduciparole(processBA,"Importazione terminata",parent.mostCurrent._main._linguakiosk)),anywheresoftware.b4a.keywords.Common.False);
 if (true) break;

case 499:
//C
this.state = -1;
anywheresoftware.b4a.keywords.Common.LogImpl("471958788","Importazione da cloud terminata",0);
// Three queued calls to main in this order: ImportaInAvvio_completed, HideProgressDialog, then
// CloseService; state -1 ends the sub after they are queued.
anywheresoftware.b4a.keywords.Common.CallSubDelayed(processBA,(Object)(parent.mostCurrent._main.getObject()),"ImportaInAvvio_completed");
anywheresoftware.b4a.keywords.Common.CallSubDelayed(processBA,(Object)(parent.mostCurrent._main.getObject()),"HideProgressDialog");
anywheresoftware.b4a.keywords.Common.CallSubDelayed(processBA,(Object)(parent.mostCurrent._main.getObject()),"CloseService");
 if (true) break;

case 500:
//for
this.state = 484;
// Bound test written for either step sign; with step 1 and limit 76 it enters state 13 while i <=
// 76, so i = 77 leaves the loop for state 484.
if ((step14 > 0 && _i <= limit14) || (step14 < 0 && _i >= limit14)) this.state = 13;
if (true) break;

case 501:
//C
this.state = 500;
// Shared increment for every path that finishes a slot, including the skipped slot 12 and the
// early exits for empty or blank responses.
_i = _i + 0 + step14 ;
if (true) break;

case 502:
//C
this.state = 459;
// result[0] is the httpjob passed with the JobDone event.
_job = (httpjob) result[0];
if (true) break;

case 503:
//C
this.state = 474;
parent.mostCurrent._dbutils._importjson2(processBA,_nometabella,_mapl,parent.mostCurrent._main._ssql);
anywheresoftware.b4a.keywords.Common.Sleep(processBA,this,(int) (0));
this.state = 504;
return;

case 504:
//C
this.state = 474;
if (true) break;

case 505:
//C
this.state = 494;
// Reached after ImportaUtenti completes; the magenta log marks the start of the license and
// technician steps.
anywheresoftware.b4a.keywords.Common.LogImpl("471958765","IMPORTO MODULI E TECNICO ",anywheresoftware.b4a.keywords.Common.Colors.Magenta);
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(processBA,(Object)(parent.mostCurrent._syncservice.getObject()),"checkLicenzeModuliAttivi",(Object)(importainavvio.getObject()));
anywheresoftware.b4a.keywords.Common.WaitFor("checklicenzemoduliattivi_completed", processBA, this, null);
this.state = 506;
return;

case 506:
//C
this.state = 494;
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(processBA,(Object)(parent.mostCurrent._syncservice.getObject()),"checkCanoniAttivi",(Object)(importainavvio.getObject()));
anywheresoftware.b4a.keywords.Common.WaitFor("checkcanoniattivi_completed", processBA, this, null);
this.state = 507;
return;

case 507:
//C
this.state = 494;
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(processBA,(Object)(parent.mostCurrent._syncservice.getObject()),"getPinTecnico",(Object)(importainavvio.getObject()));
anywheresoftware.b4a.keywords.Common.WaitFor("getpintecnico_completed", processBA, this, null);
this.state = 508;
return;

case 508:
//C
this.state = 494;
if (true) break;
}
    } catch (Exception e) {
        if (this.catchState == 0)
            throw e;
        this.state = this.catchState;
        // Keeps the exception so code at catchState can read it as the last exception before the
        // loop re-enters the switch.
        processBA.setLastException(e);
    }
    }
}
}

public static String  _service_destroy() throws Exception{
return "";
}
public static String  _service_start(anywheresoftware.b4a.objects.IntentWrapper _startingintent) throws Exception{
// Runs on every start and ends automatic foreground mode for this service; the import itself is
// driven from service_create, not from here.
mostCurrent._service.StopAutomaticForeground();
return "";
}
public static String  _servicestop() throws Exception{
// Stops this service through the runtime; onDestroy then raises service_destroy and clears
// mostCurrent.
anywheresoftware.b4a.keywords.Common.StopService(processBA,importainavvio.getObject());
return "";
}
/**
 * Sets one key in a map file: when the file under _cartella does not exist it is first written as
 * an empty map, then read back, given _borsa mapped to _valore, and rewritten with all other keys
 * unchanged.
 */
public static String  _writeini(String _borsa,String _valore,String _cartella,String _nomeini) throws Exception{
anywheresoftware.b4a.objects.collections.Map _map1 = null;
_map1 = new anywheresoftware.b4a.objects.collections.Map();
_map1.Initialize();
if (anywheresoftware.b4a.keywords.Common.File.Exists(_cartella,_nomeini)==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.File.WriteMap(_cartella,_nomeini,_map1);};
_map1 = anywheresoftware.b4a.keywords.Common.File.ReadMap(_cartella,_nomeini);
_map1.Put((Object)(_borsa),(Object)(_valore));
anywheresoftware.b4a.keywords.Common.File.WriteMap(_cartella,_nomeini,_map1);
return "";
}
/**
 * These empty subs share their names with the events that ResumableSub_Service_Create waits on
 * through WaitFor; their bodies do nothing.
 */
public static void  _importautenti_completed() throws Exception{
}
public static void  _jobdone(httpjob _job) throws Exception{
}
public static void  _getpintecnico_completed() throws Exception{
}
public static void  _checklicenzemoduliattivi_completed() throws Exception{
}
public static void  _checkcanoniattivi_completed() throws Exception{
}
}
