/*
 * Runs an Android background service that polls the PRINT folder under the app's storage on a 500
 * ms timer and sends each queued .txt or .pdf document to a printer, deleting the file once it has
 * been sent. _service_create picks the folder and sets up the timer, _service_start enables it and
 * _service_destroy disables it. Each tick starts a new ResumableSub_PrintSpooler_Tick, which turns
 * the timer off while it works and back on when it finishes. Text documents are routed by a
 * printer alias in their file name, looked up in main's database, and go out over Bluetooth
 * serial, through posbankprinter, or over a TCP socket. PDFs are rendered to page images and sent
 * over TCP to the address held in main. Files whose printer can't be found or reached stay in the
 * folder and are tried again on a later tick.
 */
package com.ZenvoNor.Kiosk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.Serial;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.SocketWrapper;
import anywheresoftware.b4a.objects.Timer;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.randomaccessfile.AsyncStreams;
import anywheresoftware.b4a.sql.SQL;

public class printspooler extends Service{
	/**
	 * Forwards each broadcast to this service, attaching a non-null received intent as the
	 * "b4a_internal_intent" extra so the start handler can read it.
	 */
	public static class printspooler_BR extends android.content.BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			BA.LogInfo("** Receiver (printspooler) OnReceive **");
			android.content.Intent in = new android.content.Intent(context, printspooler.class);
			if (intent != null)
				in.putExtra("b4a_internal_intent", intent);
			anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startServiceFromReceiver
					(context, in, false, BA.class);
		}

	}
    /**
     * Set in onCreate and cleared in onDestroy.
     */
    static printspooler mostCurrent;
	/**
	 * Shared across the process and built only on the first onCreate; later creates reuse it.
	 */
	public static BA processBA;
    private ServiceHelper _service;
    /**
     * Its PrintSpooler tick event calls _printspooler_tick; it is switched on and off both by the
     * service lifecycle and from inside each run.
     */
    public static Timer _printspoolertimer;
    /**
     * Base directory chosen in _service_create; every queued document lives in its PRINT
     * subfolder.
     */
    public static String _targetdir = "";

    public static Class<?> getObject() {
        return printspooler.class;
    }

	@Override
	public void onCreate() {
		super.onCreate();
        mostCurrent = this;
        // One-time process setup: the BA object, main's process globals reached by reflection on
        // the package name, the sub lookup table and ServiceHelper. An error from
        // initializeProcessGlobals is rethrown as a RuntimeException.
        if (processBA == null) {
            processBA = new BA(this, null, null, "com.ZenvoNor.Kiosk", "com.ZenvoNor.Kiosk.printspooler");
            if (BA.isShellModeRuntimeCheck(processBA)) {
                processBA.raiseEvent2(null, true, "SHELL", false);
            }
            try {
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
				throw new RuntimeException(e);
			}
            processBA.loadHtSubs(this.getClass());
            ServiceHelper.init();
        }
        _service = new ServiceHelper(this);
        processBA.service = this;
        
        if (BA.isShellModeRuntimeCheck(processBA)) {
			processBA.raiseEvent2(null, true, "CREATE", true, "com.ZenvoNor.Kiosk.printspooler", processBA, _service, anywheresoftware.b4a.keywords.Common.Density);
		}
        // service_create is raised here only when the starter helper allows it; otherwise the
        // runnable queued in onStartCommand raises it before the first start.
        if (ServiceHelper.StarterHelper.startFromServiceCreate(processBA, false)) {
            processBA.setActivityPaused(false);
            BA.LogInfo("*** Service (printspooler) Create ***");
            processBA.raiseEvent(null, "service_create");
        }
        processBA.runHook("oncreate", this, null);
    }
		@Override
	public void onStart(android.content.Intent intent, int startId) {
		// onStart is passed on to onStartCommand with zero flags and start id.
		onStartCommand(intent, 0, 0);
    }
    @Override
    public int onStartCommand(final android.content.Intent intent, int flags, int startId) {
        // When the helper can't run the start now, a runnable is queued that raises service_create
        // and only then the start, so the timer exists before _service_start enables it.
        // START_NOT_STICKY tells Android not to recreate the service after killing it unless
        // starts are pending.
        if (!ServiceHelper.StarterHelper.onStartCommand(processBA, new Runnable() {
            public void run() {
                handleStart(intent);
            }}))
			ServiceHelper.StarterHelper.addWaitForLayout (new Runnable() {
				public void run() {
                    processBA.setActivityPaused(false);
                    BA.LogInfo("** Service (printspooler) Create **");
                    processBA.raiseEvent(null, "service_create");
					handleStart(intent);
                    ServiceHelper.StarterHelper.removeWaitForLayout();
				}
			});
        processBA.runHook("onstartcommand", this, new Object[] {intent, flags, startId});
        return android.app.Service.START_NOT_STICKY;
    }
    @Override
	public void onTaskRemoved(android.content.Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
    }
    private void handleStart(android.content.Intent intent) {
    	BA.LogInfo("** Service (printspooler) Start **");
    	// service_start is looked up by name. If it takes a parameter, the intent is first wrapped
    	// by the helper; otherwise it is raised with no arguments. A missing sub is skipped.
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
	
	@Override
	public void onDestroy() {
        super.onDestroy();
	    BA.LogInfo("** Service (printspooler) Destroy **");
        // service_destroy runs before the service reference is cleared, so the timer is stopped
        // first.
        processBA.raiseEvent(null, "service_destroy");
        processBA.service = null;
        mostCurrent = null;
        processBA.setActivityPaused(true);
        processBA.runHook("ondestroy", this, null);
    }

	@Override
	public android.os.IBinder onBind(android.content.Intent intent) {
		// Started-only service; binding returns no binder.
		return null;
	}
public anywheresoftware.b4a.keywords.Common __c = null;
public b4a.example.dateutils _dateutils = null;
public main _main = null;
public settings _settings = null;
public utils _utils = null;
public sp_skt _sp_skt = null;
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
public static void  _printspooler_tick() throws Exception{
// Each tick builds a new state machine and runs it from state 0; the same object is resumed after
// each await.
ResumableSub_PrintSpooler_Tick rsub = new ResumableSub_PrintSpooler_Tick(null);
rsub.resume(processBA, null);
}
// Walks the PRINT folder from the last file to the first and sends each document to its printer.
public static class ResumableSub_PrintSpooler_Tick extends BA.ResumableSub {
public ResumableSub_PrintSpooler_Tick(com.ZenvoNor.Kiosk.printspooler parent) {
this.parent = parent;
}
com.ZenvoNor.Kiosk.printspooler parent;
/**
 * Run state kept in fields so it survives each return at a WaitFor; each step and limit pair holds
 * a for loop's direction and bound.
 */
List _doclist = null;
/**
 * Printer aliases to skip during this run; reset to an empty array at state 6 on every run.
 */
String[] _stampantioffline = null;
int _i = 0;
String _docname = "";
List _docbody = null;
String _docbody2 = "";
String _stpname = "";
boolean _stpoffline = false;
int _k = 0;
int _j = 0;
String _qry = "";
SQL.CursorWrapper _ipcursor = null;
String _stpip = "";
String _stpdesc = "";
Serial _escposserial = null;
String _macaddr = "";
Map _paireddevices = null;
List _l = null;
boolean _success = false;
AsyncStreams _escposstream = null;
boolean _checknumord = false;
String _idord = "";
String _stringadaeliminare = "";
barcode _mybarcode = null;
CanvasWrapper.BitmapWrapper _mybitmap = null;
posbankprinter _pelribex = null;
SocketWrapper _escpossocket = null;
boolean _successful = false;
makepdf _mpdf = null;
int _pagecount = 0;
CanvasWrapper.BitmapWrapper _pic = null;
CanvasWrapper.BitmapWrapper _picredim = null;
String _rendername = "";
int _scalex = 0;
int stepDocs;
int limitDocs;
int stepOffline;
int limitOffline;
int stepPaired;
int limitPaired;
int stepPages;
int limitPages;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
if (true) break;

case 1:
this.state = 6;
// Without an open database in main the run ends at state 3; the timer hasn't been turned off yet,
// so the next tick simply tries again.
if (main._ssql.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 6;
return;

case 6:
this.state = 7;
// The timer stays off for the rest of the run so no new tick starts while this one waits on a
// printer; state 146 turns it back on.
_printspoolertimer.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_doclist = new anywheresoftware.b4a.objects.collections.List();
_doclist = anywheresoftware.b4a.keywords.Common.File.ListFiles(_targetdir+"/PRINT");
_stampantioffline = new String[(int) (0)];
if (true) break;

case 7:
this.state = 146;
// Documents are walked from the last index down to 0. With three files i goes 2, 1, 0, then -1
// fails the test and control goes to 146; an empty folder goes straight there.
stepDocs = -1;
limitDocs = (int) (0) ;
_i = (int) (_doclist.getSize()-1) ;
this.state = 147;
if (true) break;

case 147:
this.state = 146;
// The loop test works for either direction: a positive step runs while i <= limit, a negative one
// while i >= limit.
if ((stepDocs > 0 && _i <= limitDocs) || (stepDocs < 0 && _i >= limitDocs)) this.state = 9;
if (true) break;

case 148:
this.state = 147;
_i = ((int)(0 + _i + stepDocs)) ;
if (true) break;

case 9:
this.state = 10;
_docname = "";
if (true) break;

case 10:
this.state = 15;
// An index past the list end skips the document.
if (_doclist.getSize()<=_i) { 
this.state = 12;
;}if (true) break;

case 12:
this.state = 15;
this.state = 148;
if (true) break;

case 15:
this.state = 16;
_docname = BA.ObjectToString(_doclist.Get(_i));
anywheresoftware.b4a.keywords.Common.LogImpl("415532051","ELABORO FILE "+_docname,anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (255),(int) (180),(int) (180)));
if (true) break;

case 16:
this.state = 145;
// A file that vanished after the listing is skipped.
if (anywheresoftware.b4a.keywords.Common.File.Exists(_targetdir+"/PRINT",_docname)) { 
this.state = 18;
}if (true) break;

case 18:
this.state = 19;
if (true) break;

case 19:
this.state = 22;
// A name holding neither .txt nor .pdf is deleted without printing. These are substring tests, so
// a name such as a.txt.bak takes the text path.
if (_docname.contains(".txt")==anywheresoftware.b4a.keywords.Common.False && _docname.contains(".pdf")==anywheresoftware.b4a.keywords.Common.False) { 
this.state = 21;
}if (true) break;

case 21:
this.state = 22;
anywheresoftware.b4a.keywords.Common.File.Delete(_targetdir+"/PRINT",_docname);
this.state = 148;
if (true) break;

case 22:
this.state = 144;
// .txt is tested first, so a name containing both extensions is treated as text.
if (_docname.contains(".txt")) { 
this.state = 24;
}else if(_docname.contains(".pdf")) { 
this.state = 121;
}if (true) break;

case 24:
this.state = 25;
_docbody = new anywheresoftware.b4a.objects.collections.List();
_docbody2 = "";
_docbody = anywheresoftware.b4a.keywords.Common.File.ReadList(_targetdir+"/PRINT",_docname);
// The whole file as one string is what later gets written to the printer.
_docbody2 = anywheresoftware.b4a.keywords.Common.File.ReadString(_targetdir+"/PRINT",_docname);
// For example, 18 prefix characters followed by BAR.txt give the alias BAR. A name with fewer than
// 18 characters before the last .txt makes substring throw.
_stpname = "";
// the printer alias follows a fixed 18-character prefix in the file name
_stpname = _docname.substring((int) (18),_docname.lastIndexOf(".txt"));
_stpoffline = false;
if (true) break;

case 25:
this.state = 32;
// A match in the offline list sets _stpoffline and jumps to state 32; an offline printer's file is
// left in place for a later tick.
stepOffline = 1;
limitOffline = (int) (_stampantioffline.length-1) ;
_k = (int) (0) ;
this.state = 149;
if (true) break;

case 149:
this.state = 32;
if ((stepOffline > 0 && _k <= limitOffline) || (stepOffline < 0 && _k >= limitOffline)) this.state = 27;
if (true) break;

case 150:
this.state = 149;
_k = ((int)(0 + _k + stepOffline)) ;
if (true) break;

case 27:
this.state = 28;
if (true) break;

case 28:
this.state = 31;
if ((_stampantioffline[_k]).equals(_stpname)) { 
this.state = 30;
}if (true) break;

case 30:
this.state = 31;
_stpoffline = anywheresoftware.b4a.keywords.Common.True;
this.state = 32;
if (true) break;

case 31:
this.state = 150;
if (true) break;

case 32:
this.state = 37;
if (_stpoffline) { 
this.state = 34;
;}if (true) break;

case 34:
this.state = 37;
this.state = 148;
if (true) break;

case 37:
this.state = 38;
_qry = "";
_ipcursor = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_stpip = "";
_stpdesc = "";
// The alias is bound as a query parameter. Only the first row is read, giving the printer IP and
// the description that chooses the transport below.
_qry = "SELECT\t\tTab_Stampanti_Gestione.IndirizzoIP AS IP, Tab_Stampanti_Descrizioni.Descrizione AS NomeSTP  FROM\t\tTab_Stampanti INNER JOIN Tab_Stampanti_Gestione ON Tab_Stampanti.ID = Tab_Stampanti_Gestione.IDTab LEFT JOIN Tab_Stampanti_Descrizioni ON Tab_Stampanti.ID = Tab_Stampanti_Descrizioni.IDTab WHERE\t\tTab_Stampanti.Alias = ? ";
_ipcursor = (anywheresoftware.b4a.sql.SQL.CursorWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(), main._ssql.ExecQuery2(_qry, new String[] {_stpname})));
if (true) break;

case 38:
this.state = 43;
// With no row for the alias, the file stays and the loop moves on, so it is retried on every tick
// until a printer with that alias exists.
if (_ipcursor.getRowCount()!=0) { 
this.state = 40;
}else {
this.state = 42;
}if (true) break;

case 40:
this.state = 43;
_ipcursor.setPosition((int) (0));
_stpip = _ipcursor.GetString("IP");
_stpdesc = _ipcursor.GetString("NomeSTP");
_ipcursor.Close();
if (true) break;

case 42:
this.state = 43;
_ipcursor.Close();
this.state = 148;
if (true) break;

case 43:
this.state = 50;
// When main._dirottainterne is set, jobs for an InnerPrinter or BluetoothPrinter are redirected to
// the printer whose ID is main._idstampante. Its trimmed IP and its description replace the
// alias's values; if that ID has no row, the original values stay.
if (main._dirottainterne && (_stpdesc.equals("InnerPrinter") || _stpdesc.equals("BluetoothPrinter"))) { 
this.state = 45;
;}if (true) break;

case 45:
this.state = 46;
// The ID is concatenated into the SQL text as a number instead of being bound.
_qry = "SELECT\t\tTab_Stampanti_Gestione.IndirizzoIP AS IP, Tab_Stampanti_Descrizioni.Descrizione AS NomeSTP  FROM\t\tTab_Stampanti INNER JOIN Tab_Stampanti_Gestione ON Tab_Stampanti.ID = Tab_Stampanti_Gestione.IDTab LEFT JOIN Tab_Stampanti_Descrizioni ON Tab_Stampanti.ID = Tab_Stampanti_Descrizioni.IDTab WHERE\t\tTab_Stampanti.ID = "+BA.NumberToString(main._idstampante)+" ";
_ipcursor = (anywheresoftware.b4a.sql.SQL.CursorWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(), main._ssql.ExecQuery(_qry)));
if (true) break;

case 46:
this.state = 49;
if (_ipcursor.getRowCount()!=0) { 
this.state = 48;
}if (true) break;

case 48:
this.state = 49;
_ipcursor.setPosition((int) (0));
_stpip = _ipcursor.GetString("IP").trim();
_stpdesc = _ipcursor.GetString("NomeSTP");
if (true) break;

case 49:
this.state = 50;
_ipcursor.Close();
if (true) break;

case 50:
this.state = 119;
// The description picks the transport. InnerPrinter uses Bluetooth serial, PelribexPrinter uses
// posbankprinter, and anything else uses a raw TCP socket to the printer IP.
if ((_stpdesc).equals("InnerPrinter")) { 
this.state = 52;
;}else if((_stpdesc).equals("PelribexPrinter")) { 
this.state = 86;
;}else {
this.state = 92;
}if (true) break;

case 52:
this.state = 53;
_escposserial = new anywheresoftware.b4a.objects.Serial();
if (true) break;

case 53:
this.state = 56;
// A freshly made Serial isn't initialized yet, so it always gets the EscPosSerial event prefix
// here.
if (_escposserial.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
this.state = 55;
}if (true) break;

case 55:
this.state = 56;
_escposserial.Initialize("EscPosSerial");
 if (true) break;

case 56:
this.state = 57;
_macaddr = "";
_paireddevices = new anywheresoftware.b4a.objects.collections.Map();
_paireddevices = _escposserial.GetPairedDevices();
_l = new anywheresoftware.b4a.objects.collections.List();
_l.Initialize();
if (true) break;

case 57:
this.state = 64;
// The paired-device map is searched for a device named after the printer description, and the
// matching value is taken as the MAC. The loop doesn't stop at a match, so the last matching entry
// wins.
stepPaired = 1;
limitPaired = (int) (_paireddevices.getSize()-1) ;
_j = (int) (0) ;
this.state = 151;
if (true) break;

case 151:
this.state = 64;
if ((stepPaired > 0 && _j <= limitPaired) || (stepPaired < 0 && _j >= limitPaired)) this.state = 59;
if (true) break;

case 152:
this.state = 151;
_j = ((int)(0 + _j + stepPaired)) ;
if (true) break;

case 59:
this.state = 60;
if (true) break;

case 60:
this.state = 63;
if ((_paireddevices.GetKeyAt(_j)).equals(_stpdesc)) { 
this.state = 62;
}if (true) break;

case 62:
this.state = 63;
_macaddr = BA.ObjectToString(_paireddevices.GetValueAt(_j));
if (true) break;

case 63:
this.state = 152;
if (true) break;

case 64:
this.state = 65;
anywheresoftware.b4a.keywords.Common.LogImpl("415532141","",0);
if (true) break;

case 65:
this.state = 84;
// With no paired device of that name nothing is sent and the file stays for a later tick.
if ((_macaddr).equals("") == false) { 
this.state = 67;
}if (true) break;

case 67:
this.state = 68;
// The run pauses until escposserial_connected is raised; its boolean argument comes back as
// result[0] in state 153.
_escposserial.Connect(processBA,_macaddr);
anywheresoftware.b4a.keywords.Common.WaitFor("escposserial_connected", processBA, this, null);
this.state = 153;
return;

case 153:
this.state = 68;
_success = ((Boolean) result[0]);
if (true) break;

case 68:
this.state = 83;
// After a failed connect the serial isn't disconnected, and the file stays.
if (_success==anywheresoftware.b4a.keywords.Common.True) { 
this.state = 70;
}if (true) break;

case 70:
this.state = 71;
if (true) break;

case 71:
this.state = 82;
if (_escposserial.IsInitialized()) { 
this.state = 73;
}if (true) break;

case 73:
this.state = 74;
_escposstream = new anywheresoftware.b4a.randomaccessfile.AsyncStreams();
_checknumord = anywheresoftware.b4a.keywords.Common.False;
_idord = "";
_stringadaeliminare = "";
if (true) break;

case 74:
this.state = 77;
if (_docbody2.contains("<numOrd>")) { 
this.state = 76;
}if (true) break;

case 76:
this.state = 77;
// The order id sits between two <numOrd> markers. For "abc<numOrd>123<numOrd>def", indexOf is 3,
// so the id runs from 11 to lastIndexOf 14, giving 123. The removed span is 3 to 22, leaving
// "abcdef". With only one marker, begin exceeds end and substring throws.
_idord = _docbody2.substring((int) (_docbody2.indexOf("<numOrd>")+8),_docbody2.lastIndexOf("<numOrd>"));
_stringadaeliminare = _docbody2.substring(_docbody2.indexOf("<numOrd>"),_docbody2.lastIndexOf("<numOrd>")+8);
_docbody2 = _docbody2.replace(_stringadaeliminare,"");
_checknumord = anywheresoftware.b4a.keywords.Common.True;
 if (true) break;

case 77:
this.state = 78;
// The stream wraps the serial's input and output with the EscPosStream prefix. The text goes out
// as UTF-8 bytes, then utils._sleep2 is called with 100 before the barcode.
_escposstream.Initialize(processBA,_escposserial.getInputStream(),_escposserial.getOutputStream(),"EscPosStream");
_escposstream.Write(_docbody2.getBytes("UTF8"));
utils._sleep2(processBA,(long) (100));
_mybarcode = new barcode();
_mybitmap = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
_mybarcode._initialize(processBA);
if (true) break;

case 78:
this.state = 81;
if (_checknumord) { 
this.state = 80;
}if (true) break;

case 80:
this.state = 81;
// A Code 128 is drawn from the terminal number, "#ASK#", the order id and "#". Terminal 3 and
// order 123 give "3#ASK#123#", captioned "3 - 123", and it is written to the same stream with the
// argument 75.
_mybitmap = _mybarcode._drawcode128(BA.NumberToString(main._progressivoterminale)+"#ASK#"+_idord+"#");
_mybarcode._getbytesforbitmap3(_mybitmap,(int) (75),_escposstream,BA.NumberToString(main._progressivoterminale)+" - "+_idord);
 if (true) break;

case 81:
this.state = 82;
anywheresoftware.b4a.keywords.Common.LogImpl("415532196","ELIMINO FILE "+_docname,anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (255),(int) (180),(int) (180)));
// The file is deleted after all output is queued on the stream and before the stream closes.
anywheresoftware.b4a.keywords.Common.File.Delete(_targetdir+"/PRINT",_docname);
_escposstream.Close();
 if (true) break;

case 82:
this.state = 83;
// Disconnect and the utils._sleep2 call with 50 follow every successful connect, whether or not
// the send block ran.
_escposserial.Disconnect();
utils._sleep2(processBA,(long) (50));
 if (true) break;

case 83:
this.state = 84;
;
 if (true) break;

case 84:
this.state = 119;
;
 if (true) break;

case 86:
this.state = 87;
// posbankprinter path: the order tag is stripped as in the other paths, but no barcode is added.
_idord = "";
_stringadaeliminare = "";
if (true) break;

case 87:
this.state = 90;
if (_docbody2.contains("<numOrd>")) { 
this.state = 89;
}if (true) break;

case 89:
this.state = 90;
_idord = _docbody2.substring((int) (_docbody2.indexOf("<numOrd>")+8),_docbody2.lastIndexOf("<numOrd>"));
_stringadaeliminare = _docbody2.substring(_docbody2.indexOf("<numOrd>"),_docbody2.lastIndexOf("<numOrd>")+8);
_docbody2 = _docbody2.replace(_stringadaeliminare,"");
_checknumord = anywheresoftware.b4a.keywords.Common.True;
 if (true) break;

case 90:
this.state = 119;
_pelribex = new posbankprinter();
// posbankprinter gets this service's class. Once print_completed is raised, the file is deleted
// without any result being checked.
_pelribex._initialize(processBA,printspooler.getObject());
_pelribex._print(_docbody2.getBytes("UTF8"));
anywheresoftware.b4a.keywords.Common.WaitFor("print_completed", processBA, this, null);
this.state = 154;
return;

case 154:
this.state = 119;
anywheresoftware.b4a.keywords.Common.File.Delete(_targetdir+"/PRINT",_docname);
utils._sleep2(processBA,(long) (100));
 if (true) break;

case 92:
this.state = 93;
// TCP path for every other description: a new socket with the EscPosSocket prefix connects to the
// alias's IP.
_escpossocket = new anywheresoftware.b4a.objects.SocketWrapper();
if (true) break;

case 93:
this.state = 96;
if (_escpossocket.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
this.state = 95;
}if (true) break;

case 95:
this.state = 96;
_escpossocket.Initialize("EscPosSocket");
 if (true) break;

case 96:
this.state = 97;
// This uses the printers' port (9100 unless set) with a 3000 ms connect timeout. The run
// resumes in state 155 with the result.
_escpossocket.Connect(processBA,_stpip,main._portastampanti,(int) (3000));
anywheresoftware.b4a.keywords.Common.WaitFor("escpossocket_connected", processBA, this, null);
this.state = 155;
return;

case 155:
this.state = 97;
// Holds the boolean argument of escpossocket_connected.
_successful = ((Boolean) result[0]);
if (true) break;

case 97:
this.state = 118;
// A failed connect closes the socket and skips to the next document, leaving the file. Both
// IsInitialized and getConnected must hold before anything is sent; otherwise the socket still
// closes and the file stays.
if (_successful) { 
this.state = 99;
}else {
this.state = 117;
}if (true) break;

case 99:
this.state = 100;
if (true) break;

case 100:
this.state = 115;
if (_escpossocket.IsInitialized()) { 
this.state = 102;
}if (true) break;

case 102:
this.state = 103;
if (true) break;

case 103:
this.state = 114;
if (_escpossocket.getConnected()) { 
this.state = 105;
}if (true) break;

case 105:
this.state = 106;
// Same send sequence as the serial path, over the socket's streams.
_escposstream = new anywheresoftware.b4a.randomaccessfile.AsyncStreams();
_checknumord = anywheresoftware.b4a.keywords.Common.False;
_idord = "";
_stringadaeliminare = "";
if (true) break;

case 106:
this.state = 109;
if (_docbody2.contains("<numOrd>")) { 
this.state = 108;
}if (true) break;

case 108:
this.state = 109;
_idord = _docbody2.substring((int) (_docbody2.indexOf("<numOrd>")+8),_docbody2.lastIndexOf("<numOrd>"));
_stringadaeliminare = _docbody2.substring(_docbody2.indexOf("<numOrd>"),_docbody2.lastIndexOf("<numOrd>")+8);
_docbody2 = _docbody2.replace(_stringadaeliminare,"");
_checknumord = anywheresoftware.b4a.keywords.Common.True;
 if (true) break;

case 109:
this.state = 110;
_escposstream.Initialize(processBA,_escpossocket.getInputStream(),_escpossocket.getOutputStream(),"EscPosStream");
_escposstream.Write(_docbody2.getBytes("UTF8"));
utils._sleep2(processBA,(long) (100));
_mybarcode = new barcode();
_mybitmap = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
_mybarcode._initialize(processBA);
if (true) break;

case 110:
this.state = 113;
if (_checknumord) { 
this.state = 112;
}if (true) break;

case 112:
this.state = 113;
_mybitmap = _mybarcode._drawcode128(BA.NumberToString(main._progressivoterminale)+"#ASK#"+_idord+"#");
_mybarcode._getbytesforbitmap3(_mybitmap,(int) (75),_escposstream,BA.NumberToString(main._progressivoterminale)+" - "+_idord);
 if (true) break;

case 113:
this.state = 114;
anywheresoftware.b4a.keywords.Common.LogImpl("415532294","ELIMINO FILE "+_docname,anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (255),(int) (180),(int) (180)));
anywheresoftware.b4a.keywords.Common.File.Delete(_targetdir+"/PRINT",_docname);
_escposstream.Close();
 if (true) break;

case 114:
this.state = 115;
_escpossocket.Close();
utils._sleep2(processBA,(long) (50));
 if (true) break;

case 115:
this.state = 118;
;
 if (true) break;

case 117:
this.state = 118;
_escpossocket.Close();
utils._sleep2(processBA,(long) (50));
this.state = 148;
 if (true) break;

case 118:
this.state = 119;
;
 if (true) break;

case 119:
this.state = 144;
;
 if (true) break;

case 121:
this.state = 122;
// PDF path: always prints to main._ipstampante on main._portastampanti, with no alias lookup.
_escpossocket = new anywheresoftware.b4a.objects.SocketWrapper();
if (true) break;

case 122:
this.state = 125;
if (_escpossocket.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
this.state = 124;
}if (true) break;

case 124:
this.state = 125;
_escpossocket.Initialize("EscPosSocket");
 if (true) break;

case 125:
this.state = 126;
_escpossocket.Connect(processBA,main._ipstampante,main._portastampanti,(int) (3000));
anywheresoftware.b4a.keywords.Common.WaitFor("escpossocket_connected", processBA, this, null);
this.state = 156;
return;

case 156:
this.state = 126;
_successful = ((Boolean) result[0]);
if (true) break;

case 126:
this.state = 143;
if (_successful) { 
this.state = 128;
}else {
this.state = 142;
}if (true) break;

case 128:
this.state = 129;
if (true) break;

case 129:
this.state = 140;
if (_escpossocket.IsInitialized()) { 
this.state = 131;
}if (true) break;

case 131:
this.state = 132;
if (true) break;

case 132:
this.state = 139;
if (_escpossocket.getConnected()) { 
this.state = 134;
}if (true) break;

case 134:
this.state = 135;
_escposstream = new anywheresoftware.b4a.randomaccessfile.AsyncStreams();
_escposstream.Initialize(processBA,_escpossocket.getInputStream(),_escpossocket.getOutputStream(),"EscPosStream");
_mybarcode = new barcode();
_mybitmap = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
_mybarcode._initialize(processBA);
_mpdf = new makepdf();
_pagecount = (int) (0);
_mpdf._initialize(processBA);
// makepdf converts the file and returns its page count. With zero pages the loop is skipped, but
// the PDF is still deleted at state 138.
_pagecount = _mpdf._convertipdfimg(_targetdir+"/PRINT",_docname);
if (true) break;

case 135:
this.state = 138;
stepPages = 1;
limitPages = (int) (_pagecount-1) ;
_i = (int) (0) ;
this.state = 157;
if (true) break;

case 157:
this.state = 138;
if ((stepPages > 0 && _i <= limitPages) || (stepPages < 0 && _i >= limitPages)) this.state = 137;
if (true) break;

case 158:
this.state = 157;
_i = ((int)(0 + _i + stepPages)) ;
if (true) break;

case 137:
this.state = 158;
_pic = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
_picredim = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
_rendername = "";
// Page images come from main._targetdir's PrintSupport folder, not this service's _targetdir; page
// 2, for example, is read from JPG_APG2.png.
_rendername = "JPG_APG"+BA.NumberToString(_i)+".png";
_pic.Initialize(main._targetdir+"/PrintSupport",_rendername);
// A 1000 by 1414 page becomes 500 by 1414*500/1000 = 707.
_scalex = (int) (500);
// scale each rendered page to a width of 500 keeping its aspect ratio
_picredim = _pic.Resize((float) (_scalex),(float) ((double) (_scalex*_pic.getHeight())/(double) _pic.getWidth()),anywheresoftware.b4a.keywords.Common.True);
// Each scaled page is written to the stream through barcode._getbytesforbitmap4 with argument 0.
_mybarcode._getbytesforbitmap4(_picredim,(int) (0),_escposstream);
 if (true) break;

case 138:
this.state = 139;
// The PDF is deleted only after every page has been written.
anywheresoftware.b4a.keywords.Common.File.Delete(_targetdir+"/PRINT",_docname);
_escposstream.Close();
 if (true) break;

case 139:
this.state = 140;
_escpossocket.Close();
utils._sleep2(processBA,(long) (50));
 if (true) break;

case 140:
this.state = 143;
;
 if (true) break;

case 142:
this.state = 143;
_escpossocket.Close();
utils._sleep2(processBA,(long) (50));
this.state = 148;
 if (true) break;

case 143:
this.state = 144;
;
 if (true) break;

case 144:
this.state = 145;
;
 if (true) break;

case 145:
this.state = 148;
;
 if (true) break;

case 146:
this.state = -1;
// Reached once the document loop ends; turns the timer back on so the next tick can start a new
// run.
_printspoolertimer.setEnabled(anywheresoftware.b4a.keywords.Common.True);
 if (true) break;

default:
 if (true) break;
            }
        }
    }
}
/**
 * Resets process-wide values. The timer object is made here but only initialized in
 * _service_create.
 */
public static String  _process_globals() throws Exception{
_targetdir = "";
_printspoolertimer = new anywheresoftware.b4a.objects.Timer();
return "";
}
public static String  _service_create() throws Exception{
// Uses app-specific external storage when writable, otherwise internal storage; the PRINT folder
// is created if it is missing.
if (anywheresoftware.b4a.keywords.Common.File.getExternalWritable()) { 
_targetdir = anywheresoftware.b4a.keywords.Common.File.getDirDefaultExternal();
 }else {
_targetdir = anywheresoftware.b4a.keywords.Common.File.getDirInternal();
 };
if (anywheresoftware.b4a.keywords.Common.File.IsDirectory(_targetdir,"PRINT")==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.File.MakeDir(_targetdir,"PRINT");
 };
if (_printspoolertimer.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
// Initialized only once, with the PrintSpooler prefix and a 500 ms interval. A new B4A timer
// starts disabled, so it waits for _service_start.
_printspoolertimer.Initialize(processBA,"PrintSpooler",(long) (500));
 };
return "";
}
public static String  _service_destroy() throws Exception{
_printspoolertimer.setEnabled(anywheresoftware.b4a.keywords.Common.False);
return "";
}
public static String  _service_start(anywheresoftware.b4a.objects.IntentWrapper _startingintent) throws Exception{
// Every start re-enables the timer.
_printspoolertimer.setEnabled(anywheresoftware.b4a.keywords.Common.True);
return "";
}
/**
 * The body is empty; the run paused in WaitFor on this event resumes when the event is raised.
 */
public static void  _print_completed() throws Exception{
}
public static void  _escposserial_connected(boolean _success) throws Exception{
}
/**
 * The body is empty; the waiting run receives the connect result through WaitFor.
 */
public static String  _escpossocket_connected(boolean _successful) throws Exception{
return "";
}
/**
 * Bytes received from a printer are ignored.
 */
public static String  _escposstream_newdata(byte[] _buffer) throws Exception{
return "";
}
}
