/*
 * Runs an Android service on the B4A runtime whose create event downloads every image listed in
 * three local database tables and stores it under the app's default external folder. The receiver,
 * onCreate and onStartCommand pass Android lifecycle calls into the shared static processBA, which
 * raises the service_create, service_start and service_destroy subs at the end of the class.
 * service_create starts a resumable state machine that walks each table's rows in order. For each
 * row it suspends on WaitFor until that row's httpjob raises jobdone, writes the bitmap, then
 * moves on, so within one run only one download is in flight. main supplies the static database
 * handle _ssql and the web base paths, and is called back at the start and after the last table.
 */
package com.ZenvoNor.Kiosk;

import android.app.Service;
import android.os.IBinder;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ServiceHelper;

public class scaricaimg extends Service {
	/**
	 * Broadcast receiver that turns any broadcast it gets into a start of this service; the
	 * received intent rides along as the b4a_internal_intent extra, and a null intent starts the
	 * service without that extra.
	 */
	public static class scaricaimg_BR extends android.content.BroadcastReceiver {

		@Override
		public void onReceive(android.content.Context context, android.content.Intent intent) {
			BA.LogInfo("** Receiver (scaricaimg) OnReceive **");
			android.content.Intent in = new android.content.Intent(context, scaricaimg.class);
			if (intent != null)
				in.putExtra("b4a_internal_intent", intent);
			ServiceHelper.StarterHelper.startServiceFromReceiver(context, in, false, BA.class);
		}

	}
    /**
     * Set in onCreate and cleared in onDestroy; _service_start reaches the ServiceHelper through
     * it, so it only points at a live instance between those two calls.
     */
    static scaricaimg mostCurrent;
	
    /**
     * Static runtime context built once per process in onCreate and kept after onDestroy, so a
     * later onCreate skips the one-time setup block and reuses it.
     */
    public static BA processBA;
    private ServiceHelper _service;

    /**
     * Class used as the target when other modules call subs here and as the event target of the
     * download jobs.
     */
    public static Class<?> getObject() {
        return scaricaimg.class;
    }

	@Override
	public void onCreate() {
		super.onCreate();
        mostCurrent = this;
        // Only the first creation in a process builds the context, initializes main's process
        // globals and indexes the sub methods; later creations reuse all three.
        if (processBA == null) {
		    processBA = new BA(this, null, null, "com.ZenvoNor.Kiosk", "com.ZenvoNor.Kiosk.scaricaimg");
            if (BA.isShellModeRuntimeCheck(processBA)) {
                processBA.raiseEvent2(null, true,"SHELL", false);
            }
		    try {
                // Finds the main class from the runtime package name and calls its static
                // initializeProcessGlobals by reflection; any reflection failure stops creation
                // with a RuntimeException.
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
		    // Indexes this class's sub methods so raiseEvent and handleStart can find
		    // service_create, service_start and the other subs by name.
		    processBA.loadHtSubs(this.getClass());
	        ServiceHelper.init();
        }
		_service = new ServiceHelper(this);
        processBA.service = this;
        
        if (BA.isShellModeRuntimeCheck(processBA)) {
            processBA.raiseEvent2(null, true,"CREATE", true, "com.ZenvoNor.Kiosk.scaricaimg", processBA, _service, (Object)Common.Density);
        }
		// When the starter helper allows it, service_create is raised right here; otherwise the
		// deferred runnable in onStartCommand raises it, so service_create still runs before
		// handleStart.
		if (ServiceHelper.StarterHelper.startFromServiceCreate(processBA, false))
		{
			processBA.setActivityPaused(false);

            BA.LogInfo("*** Service (scaricaimg) Create ***");
			processBA.raiseEvent(null, "service_create");
		}	
		processBA.runHook("oncreate", this, null);
	}
	@Override
	public void onStart(android.content.Intent intent, int startId) {
		// Legacy start entry point, forwarded to onStartCommand with zero flags and start id.
		onStartCommand(intent, 0, 0);
	}
	@Override
	public int onStartCommand(final android.content.Intent intent, int flags, int startId) {
		// The helper gets a runnable that only handles the start; when it returns false, the start
		// is deferred through addWaitForLayout instead.
		if (!ServiceHelper.StarterHelper.onStartCommand(processBA, new Runnable() {
            public void run() {
                handleStart(intent);
            }}))
			ServiceHelper.StarterHelper.addWaitForLayout (new Runnable() {
				public void run() {
                    processBA.setActivityPaused(false);
                    BA.LogInfo("** Service (scaricaimg) Create **");
					processBA.raiseEvent(null, "service_create");
                    handleStart(intent);
                    ServiceHelper.StarterHelper.removeWaitForLayout();
				}
			});
		processBA.runHook("onstartcommand", this, new Object[] {intent, flags, startId});
		// Android does not recreate the service on its own after its process is killed; only a new
		// start request runs it again.
		return Service.START_NOT_STICKY;
	}
    @Override
    public void onTaskRemoved(android.content.Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
    }
	/**
	 * Raises service_start only if the sub was indexed; a sub that takes a parameter gets the
	 * start intent wrapped by the starter helper, and one without a parameter gets no arguments.
	 */
	private void handleStart(android.content.Intent intent) {
    	BA.LogInfo("** Service (scaricaimg) Start **");
        java.lang.reflect.Method startEvent = processBA.htSubs.get("service_start");
        if (startEvent != null) {
            if (startEvent.getParameterTypes().length > 0) {
                anywheresoftware.b4a.objects.IntentWrapper iw = ServiceHelper.StarterHelper.handleStartIntent(intent, _service, processBA);
                processBA.raiseEvent(null, "service_start", iw);
            } else {
                processBA.raiseEvent(null, "service_start");
            }
        }
    }
	
	@Override
	public void onDestroy() {
        super.onDestroy();
        BA.LogInfo("** Service (scaricaimg) Destroy **");
		// service_destroy runs while processBA.service and mostCurrent still point at this
		// instance; only afterwards are both cleared and the context marked paused.
		processBA.raiseEvent(null, "service_destroy");
        processBA.service = null;
		mostCurrent = null;
		processBA.setActivityPaused(true);
        processBA.runHook("ondestroy", this, null);
	}

	@Override
	public IBinder onBind(android.content.Intent intent) {
		// Returning null means clients cannot bind; the service is only ever started.
		return null;
	}

public anywheresoftware.b4a.keywords.Common __c = null;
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
public s_skt _s_skt = null;
public starter _starter = null;
// Downloads the product, category and allergen images one at a time and saves them on external storage.
public static class ResumableSub_Service_Create extends BA.ResumableSub {
public ResumableSub_Service_Create(scaricaimg parent) {
this.parent = parent;
}
scaricaimg parent;
/**
 * Each stepN and limitN pair holds the increment and inclusive upper bound of one for loop, set
 * when the loop begins and tested in its check state; they are fields because locals would not
 * survive the returns at each WaitFor.
 */
int step1;
int limit1;
int step10;
int limit10;
int step28;
int limit28;
int step54;
int limit54;
int step62;
int limit62;
int step80;
int limit80;
int step97;
int limit97;
/**
 * Every working value is a field for the same reason: resume returns at each WaitFor and must find
 * its values when called again.
 */
String _qry = "";
anywheresoftware.b4a.sql.SQL.CursorWrapper _icursor = null;
int _i = 0;
anywheresoftware.b4a.objects.ImageViewWrapper _tempimg = null;
String _image = "";
String _path = "";
/**
 * Holds the path segments after the first "images" segment, in order; _strsottocart holds the same
 * segments joined with "/" for the download URL.
 */
anywheresoftware.b4a.objects.collections.List _lstsottocartelle = null;
String[] _arrpath = null;
String _strsottocart = "";
/**
 * Becomes true at the first path segment equal to "images", ignoring case; only segments after
 * that one are collected.
 */
boolean _imgtrov = false;
int _v = 0;
httpjob _ji = null;
httpjob _job = null;
anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _mybmp = null;
anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _n_btmp = null;
int _altezza = 0;
String _dir = "";
anywheresoftware.b4a.sql.SQL.CursorWrapper _imgcursor = null;
int _d = 0;
anywheresoftware.b4a.objects.streams.File.OutputStreamWrapper _out = null;
String _compressform = "";
String[] _arrdescimg = null;
String _tempform = "";
int _larghezza = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
//C
this.state = 1;
// Asks main to show its download dialog; CallSubDelayed queues the call rather than running it
// inline.
anywheresoftware.b4a.keywords.Common.CallSubDelayed(processBA, main.getObject(), "DialogDownloadImmagini");
// Only price-list products that have an image row are fetched, one result row per image.
_qry = "SELECT Listino_Immagini.Percorso as Percorso, Listino_Immagini.IDTab as IDTab FROM Listino INNER JOIN Listino_Immagini ON Listino.ID_Prodotto = Listino_Immagini.IDTab ";
_icursor = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_icursor = (anywheresoftware.b4a.sql.SQL.CursorWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(), (android.database.Cursor)(main._ssql.ExecQuery(_qry)));
if (true) break;

case 1:
//for
this.state = 54;
step1 = 1;
// Inclusive bound: with 3 rows the loop visits 0, 1 and 2; with no rows the bound is -1 and the
// check in state 118 goes straight to the category pass.
limit1 = (int) (_icursor.getRowCount()-1);
_i = (int) (0) ;
this.state = 118;
if (true) break;

case 3:
//C
this.state = 4;
_icursor.setPosition(_i);

case 4:
//if
this.state = 53;
// Rows with a blank path are skipped without any download.
if (_icursor.GetString("Percorso").trim().equals("") == false) { 
this.state = 6;
} 
if (true) break;

case 6:
//C
this.state = 7;
_tempimg = new anywheresoftware.b4a.objects.ImageViewWrapper();
_tempimg.Initialize(processBA,"");
// The raw stored path is kept as the view's tag and read back from it to name the job, query the
// table again and log.
_tempimg.setTag((Object)(_icursor.GetString("Percorso")));
_image = "";
_path = BA.ObjectToString(_tempimg.getTag());
_lstsottocartelle = new anywheresoftware.b4a.objects.collections.List();
_lstsottocartelle.Initialize();
// Splits on single backslashes, e.g. "C:\Data\Images\Prod\a.jpg" gives C:, Data, Images, Prod and
// a.jpg.
_arrpath = anywheresoftware.b4a.keywords.Common.Regex.Split("\\\\",_icursor.GetString("Percorso"));
_strsottocart = "";
_imgtrov = false;
if (true) break;

case 7:
//for
this.state = 17;
step10 = 1;
// The last segment is the file name, so the walk stops one short of it; a path without a backslash
// gives a bound of -1 and no subfolders.
limit10 = (int) (_arrpath.length-2);
_v = (int) (0) ;
this.state = 120;
if (true) break;

case 9:
//C
this.state = 10;

case 10:
//if
this.state = 13;
// This test runs before the "images" check below, so the "images" segment itself is never
// collected; in the example above only Prod is added and _strsottocart becomes "Prod/".
if (_imgtrov) { 
this.state = 12;
} 
if (true) break;

case 12:
//C
this.state = 13;
_strsottocart = _strsottocart+_arrpath[_v]+"/";
_lstsottocartelle.Add((Object)(_arrpath[_v]));

case 13:
//if
this.state = 16;
if ((_arrpath[_v].toLowerCase().equals("images"))) { 
this.state = 15;
} 
if (true) break;

case 15:
//C
this.state = 16;
_imgtrov = true;

case 16:
//C
this.state = 121;
;
if (true) break;

case 121:
//C
this.state = 120;
_v = (int) ((_v + step10 + 0));
if (true) break;

case 120:
//C
this.state = 17;
if ((step10>0 && _v <= limit10) || (step10<0 && _v >= limit10)) {this.state = 9;}
if (true) break;

case 17:
//C
this.state = 18;
// URL becomes main._imagepath_web + "Prod/" + "a.jpg"; a path with no "images" segment asks for
// the bare file name at the base.
_image = _arrpath[_arrpath.length-1];
_ji = new httpjob();
// Job name is "IMG_P#" plus the full stored path, with this class as its event target.
_ji._initialize(processBA,"IMG_P#"+BA.ObjectToString(_tempimg.getTag()),scaricaimg.getObject());
_ji._download(main._imagepath_web+_strsottocart+_image);
// 45000 ms, so each download may wait up to 45 seconds before it fails.
_ji._getrequest().setTimeout((int) (45000));
anywheresoftware.b4a.keywords.Common.LogImpl("478381103","LANCIO DOWNLOAD " + BA.ObjectToString(_tempimg.getTag()) + " - " + _image,0);
// Suspends here; resume re-enters at state 122 when _ji raises jobdone, so downloads run strictly
// one after another.
anywheresoftware.b4a.keywords.Common.WaitFor("jobdone", processBA, this, _ji);
this.state = 122;
return;
case 122:
//C
this.state = 18;
_job = (httpjob) result[0];
;
if (true) break;

case 18:
//if
this.state = 52;
// A failed download writes nothing but still goes on to the release in state 52.
if (_job._success) { 
this.state = 20;
} 
if (true) break;

case 20:
//C
this.state = 21;
anywheresoftware.b4a.keywords.Common.LogImpl("478381106","PASSATO PER JOB DONE " + _job._jobname,0);
_mybmp = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
_n_btmp = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
_n_btmp = _job._getbitmap();
_altezza = anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (500));
_mybmp = (anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper)(_n_btmp);
_image = "";
_dir = "";
_imgcursor = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
// Reads the stored path again by exact match; if no row comes back _image stays empty and the save
// below is skipped.
_imgcursor = (anywheresoftware.b4a.sql.SQL.CursorWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(), (android.database.Cursor)(main._ssql.ExecQuery2("SELECT Percorso FROM Listino_Immagini WHERE Percorso = ? ", new String[]{BA.ObjectToString(_tempimg.getTag())})));
if (true) break;

case 21:
//if
this.state = 32;
if (_imgcursor.getRowCount()!=0) { 
this.state = 23;
} 
if (true) break;

case 23:
//C
this.state = 24;
_imgcursor.setPosition((int) (0));
_path = _imgcursor.GetString("Percorso");
_arrpath = anywheresoftware.b4a.keywords.Common.Regex.Split("\\\\",_path);
// The saved file takes the last backslash segment of the stored path, the same name used in the
// URL.
_image = _arrpath[_arrpath.length-1];
if (true) break;

case 24:
//for
this.state = 31;
step28 = 1;
// _dir was reset to empty above, so each row rebuilds its folder chain from IMG; with the list
// [Prod, Sub] it ends as "Prod/Sub/".
limit28 = (int) (_lstsottocartelle.getSize()-1);
_d = (int) (0) ;
this.state = 123;
if (true) break;

case 26:
//C
this.state = 27;

case 27:
//if
this.state = 30;
// Creates each missing subfolder, one segment at a time, inside the one before it under IMG.
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirDefaultExternal()+"/IMG/"+_dir,BA.ObjectToString(_lstsottocartelle.Get(_d))) == false) { 
this.state = 29;
} 
if (true) break;

case 29:
//C
this.state = 30;
anywheresoftware.b4a.keywords.Common.File.MakeDir(anywheresoftware.b4a.keywords.Common.File.getDirDefaultExternal()+"/IMG/"+_dir,BA.ObjectToString(_lstsottocartelle.Get(_d)));

case 30:
//C
// _dir is the path of the subfolders under IMG, each followed by a separator.
_dir = _dir+BA.ObjectToString(_lstsottocartelle.Get(_d))+"/";
this.state = 124;
;
if (true) break;

case 124:
//C
this.state = 123;
_d = (int) ((_d + step28 + 0));
if (true) break;

case 123:
//C
this.state = 31;
if ((step28>0 && _d <= limit28) || (step28<0 && _d >= limit28)) {this.state = 26;}
if (true) break;

case 31:
//C
this.state = 32;
;
if (true) break;

case 32:
//if
this.state = 51;
if (_image.equals("")==false) { 
this.state = 34;
} 
if (true) break;

case 34:
//C
this.state = 35;
_out = new anywheresoftware.b4a.objects.streams.File.OutputStreamWrapper();

case 35:
//if
this.state = 40;
// With no subfolders collected the file goes straight into IMG.
if (_dir.equals("")==false) { 
this.state = 37;
}else {
this.state = 39;
}if (true) break;

case 37:
//C
this.state = 40;
// Append is False, so an earlier file with the same name is overwritten.
_out = anywheresoftware.b4a.keywords.Common.File.OpenOutput(anywheresoftware.b4a.keywords.Common.File.getDirDefaultExternal()+"/IMG/"+_dir,_image,anywheresoftware.b4a.keywords.Common.False);
if (true) break;

case 39:
//C
this.state = 40;
_out = anywheresoftware.b4a.keywords.Common.File.OpenOutput(anywheresoftware.b4a.keywords.Common.File.getDirDefaultExternal()+"/IMG",_image,anywheresoftware.b4a.keywords.Common.False);
if (true) break;

case 40:
//C
this.state = 41;
_compressform = "PNG";
// The format comes from the text after the last dot: "a.JPG" is saved as JPEG, "b.png" as PNG, and
// a name without a dot as PNG.
_arrdescimg = anywheresoftware.b4a.keywords.Common.Regex.Split("\\.",_image);
if (true) break;

case 41:
//if
this.state = 50;
if (_arrdescimg.length>0) { 
this.state = 43;
} 
if (true) break;

case 43:
//C
this.state = 44;
_tempform = _arrdescimg[_arrdescimg.length-1];
if (true) break;

case 44:
//if
this.state = 49;
if (_tempform.toLowerCase().equals("jpg") || _tempform.toLowerCase().equals("jpeg")) { 
this.state = 46;
}else {
this.state = 48;
}if (true) break;

case 46:
//C
this.state = 49;
_compressform = "JPEG";
if (true) break;

case 48:
//C
this.state = 49;
_compressform = "PNG";
if (true) break;

case 49:
//C
this.state = 50;
;
if (true) break;

case 50:
//C
this.state = 51;
anywheresoftware.b4a.keywords.Common.LogImpl("478381158",_image+" "+_compressform,anywheresoftware.b4a.keywords.Common.Colors.Green);
// Quality 50 affects only JPEG, since Android's PNG output is lossless and ignores it; the
// downloaded bitmap is written at its received size.
_mybmp.WriteToStream((java.io.OutputStream)(_out.getObject()),(int) (50),BA.getEnumFromString(android.graphics.Bitmap.CompressFormat.class,_compressform));
_out.Close();

case 51:
//C
this.state = 52;
;
if (true) break;

case 52:
//C
this.state = 53;
// Every row that was downloaded passes through here, successful or not, so each job is released
// before the next row.
_job._release();

case 53:
//C
this.state = 119;
;
if (true) break;

case 54:
//C
this.state = 55;
// Product pass done; the same cursor field is reused for the category rows.
_icursor.Close();
_qry = "SELECT Percorso,IDTab FROM Tab_Categorie_Immagini ";
_icursor = (anywheresoftware.b4a.sql.SQL.CursorWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(), (android.database.Cursor)(main._ssql.ExecQuery(_qry)));
if (true) break;

case 55:
//for
this.state = 98;
step54 = 1;
// Same inclusive-bound loop as the product pass, now over category rows, with its check in state
// 125.
limit54 = (int) (_icursor.getRowCount()-1);
_i = (int) (0) ;
this.state = 125;
if (true) break;

case 57:
//C
this.state = 58;
_icursor.setPosition(_i);

case 58:
//if
this.state = 97;
if (_icursor.GetString("Percorso").trim().equals("") == false) { 
this.state = 60;
} 
if (true) break;

case 60:
//C
this.state = 61;
_tempimg = new anywheresoftware.b4a.objects.ImageViewWrapper();
_tempimg.Initialize(processBA,"");
_lstsottocartelle = new anywheresoftware.b4a.objects.collections.List();
_lstsottocartelle.Initialize();
_arrpath = anywheresoftware.b4a.keywords.Common.Regex.Split("\\\\",_icursor.GetString("Percorso"));
_strsottocart = "";
_imgtrov = false;
if (true) break;

case 61:
//for
this.state = 71;
step62 = 1;
limit62 = (int) (_arrpath.length-2);
_v = (int) (0) ;
this.state = 127;
if (true) break;

case 63:
//C
this.state = 64;

case 64:
//if
this.state = 67;
if (_imgtrov) { 
this.state = 66;
} 
if (true) break;

case 66:
//C
this.state = 67;
_strsottocart = _strsottocart+_arrpath[_v]+"/";
_lstsottocartelle.Add((Object)(_arrpath[_v]));

case 67:
//if
this.state = 70;
// Same folder walk as the product pass: segments after the first "images" segment become
// subfolders.
if ((_arrpath[_v].toLowerCase().equals("images"))) { 
this.state = 69;
} 
if (true) break;

case 69:
//C
this.state = 70;
_imgtrov = true;

case 70:
//C
this.state = 128;
;
if (true) break;

case 128:
//C
this.state = 127;
_v = (int) ((_v + step62 + 0));
if (true) break;

case 127:
//C
this.state = 71;
if ((step62>0 && _v <= limit62) || (step62<0 && _v >= limit62)) {this.state = 63;}
if (true) break;

case 71:
//C
this.state = 72;
// Unlike the product pass, the tag is set only after the folder walk, which reads the path
// straight from the cursor.
_tempimg.setTag((Object)(_icursor.GetString("Percorso")));
_image = "";
_path = BA.ObjectToString(_tempimg.getTag());
_image = _arrpath[_arrpath.length-1];
_ji = new httpjob();
_ji._initialize(processBA,"IMG_P#"+BA.ObjectToString(_tempimg.getTag()),scaricaimg.getObject());
_ji._download(main._imagepath_web+_strsottocart+_image);
_ji._getrequest().setTimeout((int) (45000));
anywheresoftware.b4a.keywords.Common.LogImpl("478381209","LANCIO DOWNLOAD " + BA.ObjectToString(_tempimg.getTag()) + " - " + _image,0);
anywheresoftware.b4a.keywords.Common.WaitFor("jobdone", processBA, this, _ji);
this.state = 129;
return;
case 129:
//C
this.state = 72;
_job = (httpjob) result[0];
;
if (true) break;

case 72:
//if
this.state = 96;
if (_job._success) { 
this.state = 74;
} 
if (true) break;

case 74:
//C
this.state = 75;
_mybmp = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
_n_btmp = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
_n_btmp = _job._getbitmap();
_altezza = anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (500));
_mybmp = (anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper)(_n_btmp);
_image = "";
_dir = "";
_imgcursor = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
// Same exact-match lookup, now in the category image table; no match leaves _image empty and skips
// the save.
_imgcursor = (anywheresoftware.b4a.sql.SQL.CursorWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(), (android.database.Cursor)(main._ssql.ExecQuery2("SELECT Percorso FROM Tab_Categorie_Immagini WHERE Percorso = ? ", new String[]{BA.ObjectToString(_tempimg.getTag())})));
if (true) break;

case 75:
//if
this.state = 86;
if (_imgcursor.getRowCount()!=0) { 
this.state = 77;
} 
if (true) break;

case 77:
//C
this.state = 78;
_imgcursor.setPosition((int) (0));
_path = _imgcursor.GetString("Percorso");
_arrpath = anywheresoftware.b4a.keywords.Common.Regex.Split("\\\\",_path);
_image = _arrpath[_arrpath.length-1];
if (true) break;

case 78:
//for
this.state = 85;
step80 = 1;
limit80 = (int) (_lstsottocartelle.getSize()-1);
_d = (int) (0) ;
this.state = 130;
if (true) break;

case 80:
//C
this.state = 81;

case 81:
//if
this.state = 84;
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirDefaultExternal()+"/IMG/"+_dir,BA.ObjectToString(_lstsottocartelle.Get(_d))) == false) { 
this.state = 83;
} 
if (true) break;

case 83:
//C
this.state = 84;
anywheresoftware.b4a.keywords.Common.File.MakeDir(anywheresoftware.b4a.keywords.Common.File.getDirDefaultExternal()+"/IMG/"+_dir,BA.ObjectToString(_lstsottocartelle.Get(_d)));

case 84:
//C
_dir = _dir+BA.ObjectToString(_lstsottocartelle.Get(_d))+"/";
this.state = 131;
;
if (true) break;

case 131:
//C
this.state = 130;
_d = (int) ((_d + step80 + 0));
if (true) break;

case 130:
//C
this.state = 85;
if ((step80>0 && _d <= limit80) || (step80<0 && _d >= limit80)) {this.state = 80;}
if (true) break;

case 85:
//C
this.state = 86;
;
if (true) break;

case 86:
//if
this.state = 95;
if (_image.equals("")==false) { 
this.state = 88;
} 
if (true) break;

case 88:
//C
this.state = 89;
_out = new anywheresoftware.b4a.objects.streams.File.OutputStreamWrapper();

case 89:
//if
this.state = 94;
if (_dir.equals("")==false) { 
this.state = 91;
}else {
this.state = 93;
}if (true) break;

case 91:
//C
this.state = 94;
_out = anywheresoftware.b4a.keywords.Common.File.OpenOutput(anywheresoftware.b4a.keywords.Common.File.getDirDefaultExternal()+"/IMG/"+_dir,_image,anywheresoftware.b4a.keywords.Common.False);
if (true) break;

case 93:
//C
this.state = 94;
_out = anywheresoftware.b4a.keywords.Common.File.OpenOutput(anywheresoftware.b4a.keywords.Common.File.getDirDefaultExternal()+"/IMG",_image,anywheresoftware.b4a.keywords.Common.False);
if (true) break;

case 94:
//C
this.state = 95;
// Category images are always saved as PNG whatever their extension, so the quality value 30 has no
// effect.
_mybmp.WriteToStream((java.io.OutputStream)(_out.getObject()),(int) (30),BA.getEnumFromString(android.graphics.Bitmap.CompressFormat.class,"PNG"));
_out.Close();

case 95:
//C
this.state = 96;
;
if (true) break;

case 96:
//C
this.state = 97;
_job._release();

case 97:
//C
this.state = 126;
;
if (true) break;

case 126:
//C
this.state = 125;
// Increment for the category loop; state 125 then decides whether to visit the next row.
_i = ((int)(0 + _i + step54)) ;
if (true) break;

case 125:
//C
this.state = 98;
if ((step54 > 0 && _i <= limit54) || (step54 < 0 && _i >= limit54)) this.state = 57;
if (true) break;

case 98:
//C
this.state = 99;
// Category pass done; the cursor is reused for the allergen rows.
_icursor.Close();
_qry = "SELECT Percorso,IDTab FROM Tab_Allergeni_Immagini ";
_icursor = (anywheresoftware.b4a.sql.SQL.CursorWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(), (android.database.Cursor)(main._ssql.ExecQuery(_qry)));
if (true) break;

case 99:
//for
this.state = 117;
step97 = 1;
limit97 = (int) (_icursor.getRowCount()-1);
_i = (int) (0) ;
this.state = 132;
if (true) break;

case 101:
//C
this.state = 102;
_icursor.setPosition(_i);

case 102:
//if
this.state = 116;
if (_icursor.GetString("Percorso").trim().equals("") == false) { 
this.state = 104;
} 
if (true) break;

case 104:
//C
this.state = 105;
_tempimg = new anywheresoftware.b4a.objects.ImageViewWrapper();
_tempimg.Initialize(processBA,"");
_tempimg.setTag((Object)(_icursor.GetString("Percorso")));
_image = "";
_path = BA.ObjectToString(_tempimg.getTag());
// Keeps only the text after the last backslash; with no backslash lastIndexOf gives -1 and the
// whole path is used.
_image = _path.substring(_path.lastIndexOf("\\") + 1);
_ji = new httpjob();
_ji._initialize(processBA,"IMG_P#"+BA.ObjectToString(_tempimg.getTag()),scaricaimg.getObject());
// Allergen images come from the universal base path under Allergeni/, not from a subfolder chain.
_ji._download(main._imageuniversalpath_web+"Allergeni/"+_image);
_ji._getrequest().setTimeout((int) (45000));
anywheresoftware.b4a.keywords.Common.WaitFor("jobdone", processBA, this, _ji);
this.state = 134;
return;
case 134:
//C
this.state = 105;
_job = (httpjob) result[0];
;
if (true) break;

case 105:
//if
this.state = 115;
if (_job._success) { 
this.state = 107;
} 
if (true) break;

case 107:
//C
this.state = 108;
_mybmp = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
_n_btmp = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
_n_btmp = _job._getbitmap();
_larghezza = anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (500));
_mybmp = (anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper)(_n_btmp);
_image = "";
_imgcursor = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_imgcursor = (anywheresoftware.b4a.sql.SQL.CursorWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(), (android.database.Cursor)(main._ssql.ExecQuery2("SELECT Percorso FROM Tab_Allergeni_Immagini WHERE Percorso = ? ", new String[]{BA.ObjectToString(_tempimg.getTag())})));
if (true) break;

case 108:
//if
this.state = 111;
if (_imgcursor.getRowCount()!=0) { 
this.state = 110;
} 
if (true) break;

case 110:
//C
this.state = 111;
_imgcursor.setPosition((int) (0));
_path = _imgcursor.GetString("Percorso");
// No match in the lookup leaves _image empty, so nothing is written for this row.
_image = _path.substring(_path.lastIndexOf("\\") + 1);

case 111:
//if
this.state = 114;
if (_image.equals("")==false) { 
this.state = 113;
} 
if (true) break;

case 113:
//C
this.state = 114;
_out = new anywheresoftware.b4a.objects.streams.File.OutputStreamWrapper();
// All allergen images are written flat into ALLERGENI as PNG, overwriting any file with the same
// name.
_out = anywheresoftware.b4a.keywords.Common.File.OpenOutput(anywheresoftware.b4a.keywords.Common.File.getDirDefaultExternal()+"/ALLERGENI",_image,anywheresoftware.b4a.keywords.Common.False);
_mybmp.WriteToStream((java.io.OutputStream)(_out.getObject()),(int) (30),BA.getEnumFromString(android.graphics.Bitmap.CompressFormat.class,"PNG"));
_out.Close();

case 114:
//C
this.state = 115;
;
if (true) break;

case 115:
//C
this.state = 116;
_job._release();

case 116:
//C
this.state = 133;
;
if (true) break;

case 133:
//C
this.state = 132;
_i = (int) ((_i + step97 + 0));
if (true) break;

case 132:
//C
this.state = 117;
// Loop check for the allergen pass; past the bound it moves to state 117, the end of the run.
if ((step97>0 && _i <= limit97) || (step97<0 && _i >= limit97)) {this.state = 101;}
if (true) break;

case 117:
//C
this.state = -1;
;
_icursor.Close();
// No job exists when none of the tables had an image to download
if (_job != null) {
_job._release();
}
// These two calls are queued to main only after all three passes, first hiding the dialog opened
// at the start and then signalling completion.
anywheresoftware.b4a.keywords.Common.CallSubDelayed(processBA, main.getObject(), "HideProgressDialog");
anywheresoftware.b4a.keywords.Common.CallSubDelayed(processBA, main.getObject(), "ScaricaImg_completed");
if (true) break;

case 118:
//C
this.state = 54;
// Loop check for the product pass: continues at state 3 while _i is within the bound, otherwise
// goes to state 54 for the categories.
if ((step1 > 0 && _i <= limit1) || (step1 < 0 && _i >= limit1)) this.state = 3;
if (true) break;

case 119:
//C
this.state = 118;
// Increment for the product loop, followed by the check in state 118.
_i = ((int)(0 + _i + step1)) ;
if (true) break;

default:
if (true) break;
}
}
}
}
public static String  _process_globals() throws Exception{
return "";
}
public static void  _service_create() throws Exception{
// Starts the state machine at state 0 and returns at the first WaitFor, so service_create finishes
// before any download does unless no table has an image row.
new ResumableSub_Service_Create(null).resume(processBA, null);
}
public static String  _service_destroy() throws Exception{
return "";
}
public static String  _service_start(anywheresoftware.b4a.objects.IntentWrapper _startingintent) throws Exception{
// Each start drops the automatic foreground state through the helper held by the current instance.
mostCurrent._service.StopAutomaticForeground();
return "";
}
/**
 * Empty body; the download state machine receives jobdone through its WaitFor calls.
 */
public static void  _jobdone(httpjob _job) throws Exception{
}
}
