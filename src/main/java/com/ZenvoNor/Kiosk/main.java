package com.ZenvoNor.Kiosk;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;

public class main extends android.app.Activity {
	public static main mostCurrent;
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	public static BA processBA;
	BA activityBA;
    anywheresoftware.b4a.objects.ActivityWrapper _activity;

	@Override
	public void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mostCurrent = this;
		if (processBA == null) {
			processBA = new BA(this.getApplicationContext(), null, null, "com.ZenvoNor.Kiosk", "com.ZenvoNor.Kiosk.main");
			processBA.loadHtSubs(this.getClass());
			initializeProcessGlobals();
		}
        layout = new BALayout(this);
        setContentView(layout);
        activityBA = new BA(this, layout, processBA, "com.ZenvoNor.Kiosk", "com.ZenvoNor.Kiosk.main");
        _activity = new anywheresoftware.b4a.objects.ActivityWrapper();
        _activity.setObject(layout);
        BA.LogInfo("** Activity (main) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
        isFirst = false;
	}
    @Override
	public void onResume() {
		super.onResume();
        mostCurrent = this;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (main) Resume **");
        processBA.raiseEvent(null, "activity_resume");
	}
    @Override
	public void onPause() {
		super.onPause();
        BA.LogInfo("** Activity (main) Pause, UserClosed = " + isFinishing() + " **");
        processBA.raiseEvent2(null, true, "activity_pause", false, isFinishing());
        processBA.setActivityPaused(true);
	}
    public static Class<?> getObject() {
		return main.class;
	}
    public static void initializeProcessGlobals() {
        if (main.processGlobalsRun == false) {
		    main.processGlobalsRun = true;
		    try {
		        b4a.example.dateutils._process_globals();
main._process_globals();
settings._process_globals();
utils._process_globals();
sp_skt._process_globals();
printspooler._process_globals();
usermonitor._process_globals();
syncservice._process_globals();
apiutils._process_globals();
autostart._process_globals();
dbutils._process_globals();
ecrutils._process_globals();
httppost._process_globals();
httputils2service._process_globals();
importainavvio._process_globals();
s_skt._process_globals();
scaricaimg._process_globals();
starter._process_globals();
            } catch (Exception e) {
			    throw new RuntimeException(e);
		    }
        }
    }

public anywheresoftware.b4a.keywords.Common __c = null;
public static anywheresoftware.b4a.sql.SQL _ssql = null;
public static String _company_id = "";
public static int _disp_seriale_id = 0;
public static int _disp_seriale_prog = 0;
public static String _disp_seriale_tipo = "";
public static int _progressivoterminale = 0;
public static int _idpuntovendita = 0;
public static long _linguakiosk = 0L;
public static String _targetdir = "";
public static String _dirskt = "";
public static String _applicationname = "";
public static anywheresoftware.b4a.randomaccessfile.AsyncStreams _astreams = null;
public static anywheresoftware.b4a.objects.SocketWrapper _printsocket = null;
public static String _tipostampante = "";
public static String _ipstampante = "";
public static long _idstampante = 0L;
public static String _descstampante = "";
public static boolean _dirottainterne = false;
public static String _tipoprotocollopaga = "";
public static String _ipautomaticcash = "";
public static String _ipmisuratore = "";
public static String _mod_ip = "";
public static String _mod_tablet = "";
public static boolean _to_zip = false;
public static boolean _servizio1 = false;
public static boolean _servizio2 = false;
public static boolean _modselforder = false;
public static boolean _modselfterzi = false;
public static boolean _modsagraiol = false;
public static boolean _pagautocash = false;
public static boolean _pagalbanco = false;
public static boolean _pers_casio = false;
public static boolean _screenorientation = false;
public static int _pri_theme_color = 0;
public static int _pre_theme_color = 0;
public static String _codicecanone = "";
public static String _pintecnico = "";
public static long _pvidcat = 0L;
public static String _imagepath_web = "";
public static String _imageuniversalpath_web = "";
public static long _id_int_fisc_default = 0L;
public static int[] _a_paga_riga = null;
public static double[] _a_paga_qnta = null;
public static int _numcoperti = 0;
public static double _prezzocoperto = 0;
public static String _nrtav = "";
public static String _sala = "";
public static String _nomecliente = "";
public static String _tipopagselez = "";
public static boolean _usoposintegrato = false;
public static boolean _fatturaischecked = false;
public static boolean _stampanfsumat = false;
public static boolean _tagliandiprodottosingoli = false;
public static String _titolostampamatrice = "";
public static String _testo_codamessaggio = "";
public static int _accesso_opermf = 0;
public static String _scont_ragsociale = "";
public static String _scont_indirizzo = "";
public static String _scont_cap = "";
public static String _scont_citta = "";
public static String _scont_provincia = "";
public static String _scont_nazione = "";
public static String _scont_cuu = "";
public static String _scont_pec = "";
public static String _scont_piva = "";
public static String _scont_codfiscale = "";
public static String _pagato = "";
public b4a.example.dateutils _dateutils = null;
public com.ZenvoNor.Kiosk.settings _settings = null;
public com.ZenvoNor.Kiosk.usermonitor _usermonitor = null;
public com.ZenvoNor.Kiosk.starter _starter = null;
public static String  _process_globals() throws Exception{
_ssql = new anywheresoftware.b4a.sql.SQL();
_applicationname = "Kiosk";
_astreams = new anywheresoftware.b4a.randomaccessfile.AsyncStreams();
_printsocket = new anywheresoftware.b4a.objects.SocketWrapper();
_mod_tablet = "";
_cloudhost = "203.0.113.10";
_a_paga_riga = new int[(int) (0)];
_a_paga_qnta = new double[(int) (0)];
return "";
}
public static String  _activity_create(boolean _firsttime) throws Exception{
if (_firsttime) { 
// Files go to external storage when it is writable and to internal storage otherwise.
if (anywheresoftware.b4a.keywords.Common.File.getExternalWritable()) { 
_targetdir = anywheresoftware.b4a.keywords.Common.File.getDirDefaultExternal();
 }else {
_targetdir = anywheresoftware.b4a.keywords.Common.File.getDirInternal();
 };
_dirskt = _targetdir+"/SKT";
anywheresoftware.b4a.keywords.Common.File.MakeDir(_targetdir,"SKT");
_leggiconfig();
// On first run the bundled database is copied to the public folder, where it is opened.
anywheresoftware.b4a.keywords.Common.File.MakeDir(_targetdir,"public");
dbutils._copydbfromassets(processBA,"Genial_Food.db");
_ssql.Initialize(_targetdir+"/public","Genial_Food.db",anywheresoftware.b4a.keywords.Common.False);
anywheresoftware.b4a.keywords.Common.StartService(processBA,(Object)(starter.getObject()));
// The licence form shows itself unless License.key holds a valid key; LicenceForm_completed follows.
mostCurrent._lic = new com.ZenvoNor.Kiosk.licenceform();
mostCurrent._lic._initialize(mostCurrent.activityBA,main.getObject(),mostCurrent._activity,"LicenceForm");
mostCurrent._lic._checklicenceandshow();
 };
return "";
}
public static String  _leggiconfig() throws Exception{
anywheresoftware.b4a.objects.collections.Map _cfg = null;
// config.ini in the default external folder holds the settings; each one keeps its default when missing.
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirDefaultExternal(),"config.ini")==anywheresoftware.b4a.keywords.Common.False) { 
if (true) return "";
 };
_cfg = anywheresoftware.b4a.keywords.Common.File.ReadMap(anywheresoftware.b4a.keywords.Common.File.getDirDefaultExternal(),"config.ini");
anywheresoftware.b4a.keywords.Common.LogImpl("10000001","config.ini: "+BA.NumberToString(_cfg.getSize())+" settings",0);
_applicationname = BA.ObjectToString(_cfg.GetDefault((Object)("ApplicationName"),(Object)(_applicationname)));
_mod_tablet = BA.ObjectToString(_cfg.GetDefault((Object)("Mod_Tablet"),(Object)(_mod_tablet)));
_mod_ip = BA.ObjectToString(_cfg.GetDefault((Object)("Mod_IP"),(Object)(_mod_ip)));
_to_zip = BA.ObjectToBoolean(_cfg.GetDefault((Object)("To_Zip"),(Object)(_to_zip)));
_idpuntovendita = (int)(BA.ObjectToNumber(_cfg.GetDefault((Object)("IDPuntoVendita"),(Object)(_idpuntovendita))));
_linguakiosk = BA.ObjectToLongNumber(_cfg.GetDefault((Object)("LinguaKiosk"),(Object)(_linguakiosk)));
_cloudhost = BA.ObjectToString(_cfg.GetDefault((Object)("CloudHost"),(Object)(_cloudhost)));
syncservice._webpath = BA.ObjectToString(_cfg.GetDefault((Object)("WebPath"),(Object)(syncservice._webpath)));
_imagepath_web = BA.ObjectToString(_cfg.GetDefault((Object)("ImagePathWeb"),(Object)(_imagepath_web)));
_imageuniversalpath_web = BA.ObjectToString(_cfg.GetDefault((Object)("ImageUniversalPathWeb"),(Object)(_imageuniversalpath_web)));
return "";
}
public com.ZenvoNor.Kiosk.licenceform _lic = null;
// Host of the cloud addresses written in importainavvio and licenceform.
public static String _cloudhost = "";
public static String  _licenceform_completed() throws Exception{
mostCurrent._lic._checkexpirationdate();
return "";
}
public static String  _checkexpirationdate_completed(boolean _valido) throws Exception{
if (_valido) { 
mostCurrent._lic._primoimport(main.getObject());
 }else {
mostCurrent._lic._show();
 };
return "";
}
public static String  _primoimport_completed() throws Exception{
anywheresoftware.b4a.keywords.Common.ProgressDialogShow2(mostCurrent.activityBA,BA.ObjectToCharSequence(utils._traduciparole(processBA,"Importazione dati",_linguakiosk)),anywheresoftware.b4a.keywords.Common.False);
anywheresoftware.b4a.keywords.Common.StartService(processBA,(Object)(importainavvio.getObject()));
return "";
}
public static String  _setprogressbarimportadati(int _progress) throws Exception{
anywheresoftware.b4a.keywords.Common.ProgressDialogShow2(mostCurrent.activityBA,BA.ObjectToCharSequence(utils._traduciparole(processBA,"Importazione dati",_linguakiosk)+" "+BA.NumberToString(_progress)+"%"),anywheresoftware.b4a.keywords.Common.False);
return "";
}
public static String  _importainavvio_completed() throws Exception{
anywheresoftware.b4a.keywords.Common.File.MakeDir(anywheresoftware.b4a.keywords.Common.File.getDirDefaultExternal(),"IMG");
anywheresoftware.b4a.keywords.Common.File.MakeDir(anywheresoftware.b4a.keywords.Common.File.getDirDefaultExternal(),"ALLERGENI");
anywheresoftware.b4a.keywords.Common.StartService(processBA,(Object)(scaricaimg.getObject()));
return "";
}
public static String  _hideprogressdialog() throws Exception{
anywheresoftware.b4a.keywords.Common.ProgressDialogHide();
return "";
}
public static String  _closeservice() throws Exception{
anywheresoftware.b4a.keywords.Common.StopService(processBA,(Object)(importainavvio.getObject()));
return "";
}
public static String  _dialogdownloadimmagini() throws Exception{
anywheresoftware.b4a.keywords.Common.ProgressDialogShow2(mostCurrent.activityBA,BA.ObjectToCharSequence(utils._traduciparole(processBA,"Download immagini",_linguakiosk)),anywheresoftware.b4a.keywords.Common.False);
return "";
}
public static String  _scaricaimg_completed() throws Exception{
anywheresoftware.b4a.keywords.Common.StopService(processBA,(Object)(scaricaimg.getObject()));
return "";
}
}
