/*
 * Runs the kiosk's start-up and its payments from one screen. onCreate builds the process-wide
 * processBA and the globals once, and builds the activity context on every creation. On first run,
 * _activity_create picks the storage folder, reads config.ini, opens the bundled database and
 * starts the services and the licence form. The *_completed handlers then go on in a chain: expiry
 * check, sync service and first import, the import service, then the image download. _pagaordine
 * loads an order's rows into shared static arrays and sends the total to the card terminal or to
 * one of four cash machines. Their result handlers end in _ordinepagato or in a toast.
 */
package com.ZenvoNor.Kiosk;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;

public class main extends android.app.Activity {
	/**
	 * Set in both onCreate and onResume, so the static handlers below always reach the latest
	 * instance's activityBA, _activity and per-activity objects (_lic, _pagamico, _cashlogy,
	 * _automaticcash, the cash panel).
	 */
	public static main mostCurrent;
	/**
	 * True until the first onCreate of the process has raised activity_create, so _activity_create
	 * does its setup only once per process, not again when the activity is recreated.
	 */
	static boolean isFirst = true;
    /**
     * Guard for initializeProcessGlobals, so the statics of every module are reset only once per
     * process.
     */
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Static, so it outlives the activity: it is built once from the application context and is
	 * the one that services and the handlers below pass to the other modules.
	 */
	public static BA processBA;
	/**
	 * Per activity: rebuilt on every onCreate with the current layout and processBA as parent;
	 * dialogs and views are created with it.
	 */
	BA activityBA;
    anywheresoftware.b4a.objects.ActivityWrapper _activity;

	@Override
	public void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mostCurrent = this;
		// A recreated activity finds processBA already set, so the globals are not reset and the
		// configuration, the database and the payment state are kept.
		if (processBA == null) {
			processBA = new BA(this.getApplicationContext(), null, null, "com.ZenvoNor.Kiosk", "com.ZenvoNor.Kiosk.main");
			processBA.loadHtSubs(this.getClass());
			// Runs before any event is raised, so every static holds its default before
			// _activity_create reads config.ini over it.
			initializeProcessGlobals();
		}
        layout = new BALayout(this);
        setContentView(layout);
        // Built after setContentView so that it carries the layout now on screen; the wrapper
        // _activity wraps that same layout, and views are added to it.
        activityBA = new BA(this, layout, processBA, "com.ZenvoNor.Kiosk", "com.ZenvoNor.Kiosk.main");
        _activity = new anywheresoftware.b4a.objects.ActivityWrapper();
        _activity.setObject(layout);
        BA.LogInfo("** Activity (main) Create, isFirst = " + isFirst + " **");
        // Passes the current isFirst before clearing it; with the two lines swapped,
        // _activity_create would always get False and the first-run setup would never run.
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
        isFirst = false;
	}
    @Override
	public void onResume() {
		super.onResume();
        mostCurrent = this;
        // Cleared before activity_resume is raised; onPause sets it again only after
        // activity_pause has been raised.
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (main) Resume **");
        processBA.raiseEvent(null, "activity_resume");
	}
    @Override
	public void onPause() {
		super.onPause();
        BA.LogInfo("** Activity (main) Pause, UserClosed = " + isFinishing() + " **");
        // isFinishing() tells the handler whether the activity is closing for good or only going
        // to the background.
        processBA.raiseEvent2(null, true, "activity_pause", false, isFinishing());
        processBA.setActivityPaused(true);
	}
    /**
     * The class itself is the key that StartService, the other modules' initialisers and
     * _primoimport receive, so that they can reach this module's handlers.
     */
    public static Class<?> getObject() {
		return main.class;
	}
    /**
     * The flag is set before the calls, so a module that throws is not retried: the exception
     * comes out wrapped in a RuntimeException and later calls do nothing.
     */
    public static void initializeProcessGlobals() {
        if (main.processGlobalsRun == false) {
		    main.processGlobalsRun = true;
		    try {
		        // Each module resets its own statics. syncservice's runs here, before _leggiconfig
		        // writes syncservice._webpath, so the value from config.ini is not wiped.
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
/**
 * Created unopened in _process_globals and opened in _activity_create; _pagaordine and
 * _chiudipagamentocassaautomatica2 run their queries on it.
 */
public static anywheresoftware.b4a.sql.SQL _ssql = null;
public static String _company_id = "";
public static int _disp_seriale_id = 0;
public static int _disp_seriale_prog = 0;
public static String _disp_seriale_tipo = "";
public static int _progressivoterminale = 0;
public static int _idpuntovendita = 0;
public static long _linguakiosk = 0L;
/**
 * External default folder or internal folder, chosen on first run; the SKT and public folders and
 * the database live under it.
 */
public static String _targetdir = "";
public static String _dirskt = "";
public static String _applicationname = "";
public static anywheresoftware.b4a.randomaccessfile.AsyncStreams _astreams = null;
public static anywheresoftware.b4a.objects.SocketWrapper _printsocket = null;
public static String _tipostampante = "";
public static String _ipstampante = "";
/**
 * Port 9100 unless config.ini's PortaStampanti gives another.
 */
public static int _portastampanti = 0;
public static long _idstampante = 0L;
public static String _descstampante = "";
public static boolean _dirottainterne = false;
public static String _tipoprotocollopaga = "";
public static String _ipautomaticcash = "";
public static String _ipmisuratore = "";
public static String _mod_ip = "";
public static String _mod_tablet = "";
public static boolean _to_zip = false;
/**
 * Set only by _leggiservizicloud from cloudServices.txt, and false whenever that file is missing.
 */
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
/**
 * _a_paga_riga and _a_paga_qnta run in parallel: the same index holds one order row's number and
 * its quantity. Both are rebuilt by each _pagaordine call.
 */
public static int[] _a_paga_riga = null;
public static double[] _a_paga_qnta = null;
public static int _numcoperti = 0;
public static double _prezzocoperto = 0;
public static String _nrtav = "";
public static String _sala = "";
public static String _nomecliente = "";
/**
 * "CA" for card; _buttonokconfermaannullamentopagamento_click reads it to reach the device that is
 * running.
 */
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
/**
 * Amount held as text; _prelievoperrimborso turns it into a number for the refund.
 */
public static String _pagato = "";
/**
 * Instance fields, unlike the statics: they belong to one activity instance and start null again
 * when the activity is recreated.
 */
public b4a.example.dateutils _dateutils = null;
public com.ZenvoNor.Kiosk.settings _settings = null;
public com.ZenvoNor.Kiosk.usermonitor _usermonitor = null;
public com.ZenvoNor.Kiosk.starter _starter = null;
public com.ZenvoNor.Kiosk.licenceform _lic = null;
// Host of the cloud addresses written in importainavvio and licenceform.
public static String _cloudhost = "";
// The FTP server of the app updates (view_appupdate); settings FTPAggiornamenti and FTPAggiornamentiPorta.
public static String _ftpaggiornamenti = "";
public static int _ftpaggiornamentiporta = 0;
public static String _ippos = "";
public static String _portapos = "";
/**
 * Passed with _ippos and _portapos to each card-terminal object when it is created.
 */
public static String _codiceterminale = "";
public static String _tipocassaautomatica = "";
public static int _portapagamico = 0;
public static int _portacashlogy = 0;
public static String _certificatoautomaticcash = "";
/**
 * The order and the amount being paid, kept in statics because the result arrives later in a
 * separate handler that has no arguments for them.
 */
public static String _ordineinpagamento = "";
public static double _totaleinpagamento = 0;
/**
 * The card-terminal and SelfCash2 objects are static; _pagamico, _cashlogy and _automaticcash
 * below are per activity, and a recreated activity creates them again.
 */
public static com.ZenvoNor.Kiosk.ingenico _pos = null;
public static com.ZenvoNor.Kiosk.ingenico17 _pos17 = null;
public static com.ZenvoNor.Kiosk.automaticcash2 _automaticcash2 = null;
public com.ZenvoNor.Kiosk.pagamico _pagamico = null;
public com.ZenvoNor.Kiosk.cashlogy _cashlogy = null;
public com.ZenvoNor.Kiosk.automaticcash _automaticcash = null;
/**
 * Panel and labels for SELFCASH2 only, built in _pagaordine; until then IsInitialized is false,
 * which the close methods check.
 */
public anywheresoftware.b4a.objects.PanelWrapper _pnlcassa = new anywheresoftware.b4a.objects.PanelWrapper();
public anywheresoftware.b4a.objects.LabelWrapper _lblpagato = new anywheresoftware.b4a.objects.LabelWrapper();
public anywheresoftware.b4a.objects.LabelWrapper _lblresto = new anywheresoftware.b4a.objects.LabelWrapper();
public anywheresoftware.b4a.objects.LabelWrapper _lblavviso = new anywheresoftware.b4a.objects.LabelWrapper();
// The FTP server that logutils sends the support logs to; settings FTPLog and FTPLogPorta.
public static String _ftplog = "";
public static int _ftplogporta = 0;
/**
 * Puts back the default of every static this class owns. It runs only from
 * initializeProcessGlobals, before config.ini is read, so a key in the file replaces the value set
 * here.
 */
public static String  _process_globals() throws Exception{
_company_id = "";
_disp_seriale_id = 0;
_disp_seriale_prog = 0;
_disp_seriale_tipo = "";
_progressivoterminale = 0;
_idpuntovendita = 0;
_linguakiosk = 0L;
_targetdir = "";
_dirskt = "";
_tipostampante = "";
_ipstampante = "";
_idstampante = 0L;
_descstampante = "";
_dirottainterne = false;
_tipoprotocollopaga = "";
_ipautomaticcash = "";
_ipmisuratore = "";
_mod_ip = "";
_to_zip = false;
_servizio1 = false;
_servizio2 = false;
_modselforder = false;
_modselfterzi = false;
_modsagraiol = false;
_pagautocash = false;
_pagalbanco = false;
_pers_casio = false;
_screenorientation = false;
// The kiosk's theme colours (the licence form's underlines, the update dialog).
_pri_theme_color = anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (0),(int) (121),(int) (107));
// Darker shade of the same hue as the colour above.
_pre_theme_color = anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (0),(int) (77),(int) (64));
_codicecanone = "";
_pintecnico = "";
_pvidcat = 0L;
_imagepath_web = "";
_imageuniversalpath_web = "";
_id_int_fisc_default = 0L;
_numcoperti = 0;
_prezzocoperto = 0;
_nrtav = "";
_sala = "";
_nomecliente = "";
_tipopagselez = "";
_usoposintegrato = false;
_fatturaischecked = false;
_stampanfsumat = false;
_tagliandiprodottosingoli = false;
_titolostampamatrice = "";
_testo_codamessaggio = "";
_accesso_opermf = 0;
_scont_ragsociale = "";
_scont_indirizzo = "";
_scont_cap = "";
_scont_citta = "";
_scont_provincia = "";
_scont_nazione = "";
_scont_cuu = "";
_scont_pec = "";
_scont_piva = "";
_scont_codfiscale = "";
_pagato = "";
// A new object that is not yet open; _ssql.Initialize in _activity_create opens it.
_ssql = new anywheresoftware.b4a.sql.SQL();
_applicationname = "Kiosk";
_astreams = new anywheresoftware.b4a.randomaccessfile.AsyncStreams();
_printsocket = new anywheresoftware.b4a.objects.SocketWrapper();
// Default port of the receipt printer; PagaMico's default below is the same number, but each one
// is read from its own key.
_portastampanti = (int) (9100);
_mod_tablet = "";
_cloudhost = "203.0.113.10";
// Empty rather than null, so the arrays can be read before any payment has filled them.
_a_paga_riga = new int[(int) (0)];
_a_paga_qnta = new double[(int) (0)];
_ippos = "";
_portapos = "";
_codiceterminale = "";
_tipocassaautomatica = "";
_portapagamico = (int) (9100);
_portacashlogy = (int) (8092);
_certificatoautomaticcash = "";
_ordineinpagamento = "";
_totaleinpagamento = 0;
_pos = null;
_pos17 = null;
_automaticcash2 = null;
_ftpaggiornamenti = "203.0.113.10";
// Both FTP ports start at 21 unless config.ini sets another.
_ftpaggiornamentiporta = (int) (21);
_ftplog = "203.0.113.10";
_ftplogporta = (int) (21);
return "";
}
/**
 * _firsttime is isFirst as raised by onCreate; when the activity is later recreated, nothing here
 * runs again.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
if (_firsttime) { 
// Files go to external storage when it is writable and to internal storage otherwise.
if (anywheresoftware.b4a.keywords.Common.File.getExternalWritable()) { 
_targetdir = anywheresoftware.b4a.keywords.Common.File.getDirDefaultExternal();
 }else {
_targetdir = anywheresoftware.b4a.keywords.Common.File.getDirInternal();
 };
// Only the path is built here; the MakeDir on the next line creates the folder itself.
_dirskt = _targetdir+"/SKT";
anywheresoftware.b4a.keywords.Common.File.MakeDir(_targetdir,"SKT");
// Read before any service starts, so the shared fields already hold the configured values when the
// services are started.
_leggiconfig();
// On first run the bundled database is copied to the public folder, where it is opened.
anywheresoftware.b4a.keywords.Common.File.MakeDir(_targetdir,"public");
dbutils._copydbfromassets(processBA,"Genial_Food.db");
// The False argument means a missing file is not created, so the database must already sit in
// public/, which is what the copy above is for.
_ssql.Initialize(_targetdir+"/public","Genial_Food.db",anywheresoftware.b4a.keywords.Common.False);
// The starter service is started before the print spooler and before the licence form is built.
anywheresoftware.b4a.keywords.Common.StartService(processBA,(Object)(starter.getObject()));
// The print spooler sends the tickets queued in its PRINT folder once the database is open.
anywheresoftware.b4a.keywords.Common.StartService(processBA,(Object)(printspooler.getObject()));
// The licence form shows itself unless License.key holds a valid key; LicenceForm_completed follows.
mostCurrent._lic = new com.ZenvoNor.Kiosk.licenceform();
// "LicenceForm" is the event prefix, which is why its completion lands in _licenceform_completed.
mostCurrent._lic._initialize(mostCurrent.activityBA,main.getObject(),mostCurrent._activity,"LicenceForm");
mostCurrent._lic._checklicenceandshow();
 };
return "";
}
/**
 * Each key is read with its own current value as the default, so a missing key changes nothing.
 * For example, with no PortaStampanti line, _portastampanti stays 9100.
 */
public static String  _leggiconfig() throws Exception{
anywheresoftware.b4a.objects.collections.Map _cfg = null;
// config.ini in the default external folder holds the settings; each one keeps its default when missing.
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirDefaultExternal(),"config.ini")==anywheresoftware.b4a.keywords.Common.False) { 
// With no config.ini the method returns at once, and every field keeps its _process_globals
// default.
if (true) return "";
 };
_cfg = anywheresoftware.b4a.keywords.Common.File.ReadMap(anywheresoftware.b4a.keywords.Common.File.getDirDefaultExternal(),"config.ini");
anywheresoftware.b4a.keywords.Common.LogImpl("10000001","config.ini: "+BA.NumberToString(_cfg.getSize())+" settings",0);
_applicationname = BA.ObjectToString(_cfg.GetDefault((Object)("ApplicationName"),(Object)(_applicationname)));
_mod_tablet = BA.ObjectToString(_cfg.GetDefault((Object)("Mod_Tablet"),(Object)(_mod_tablet)));
_mod_ip = BA.ObjectToString(_cfg.GetDefault((Object)("Mod_IP"),(Object)(_mod_ip)));
_to_zip = BA.ObjectToBoolean(_cfg.GetDefault((Object)("To_Zip"),(Object)(_to_zip)));
// The number is cut to an int, so a value of 12.7 in the file gives 12; the other int ports below
// are read the same way.
_idpuntovendita = (int)(BA.ObjectToNumber(_cfg.GetDefault((Object)("IDPuntoVendita"),(Object)(_idpuntovendita))));
_linguakiosk = BA.ObjectToLongNumber(_cfg.GetDefault((Object)("LinguaKiosk"),(Object)(_linguakiosk)));
_ftpaggiornamenti = BA.ObjectToString(_cfg.GetDefault((Object)("FTPAggiornamenti"),(Object)(_ftpaggiornamenti)));
_ftpaggiornamentiporta = (int)(BA.ObjectToNumber(_cfg.GetDefault((Object)("FTPAggiornamentiPorta"),(Object)(_ftpaggiornamentiporta))));
_portastampanti = (int)(BA.ObjectToNumber(_cfg.GetDefault((Object)("PortaStampanti"),(Object)(_portastampanti))));
// The till's receipt printer (its Tab_Stampanti.ID): receipts and card slips go to it.
_idstampante = BA.ObjectToLongNumber(_cfg.GetDefault((Object)("IDStampanteCassa"),(Object)(_idstampante)));
_ipmisuratore = BA.ObjectToString(_cfg.GetDefault((Object)("IPMisuratore"),(Object)(_ipmisuratore)));
// Payments: the card terminal's protocol ("95" ingenico, "17" ingenico17), address, port and code;
// the cash machine (PAGAMICO, CASHLOGY, SELFCASH with its own screen, SELFCASH2 on main's), its
// address (host or host:port) and ports; the SelfCash machine's certificate, which HTTPS then trusts.
_tipoprotocollopaga = BA.ObjectToString(_cfg.GetDefault((Object)("TipoProtocolloPaga"),(Object)(_tipoprotocollopaga)));
_ippos = BA.ObjectToString(_cfg.GetDefault((Object)("IPPos"),(Object)(_ippos)));
_portapos = BA.ObjectToString(_cfg.GetDefault((Object)("PortaPos"),(Object)(_portapos)));
_codiceterminale = BA.ObjectToString(_cfg.GetDefault((Object)("CodiceTerminale"),(Object)(_codiceterminale)));
_tipocassaautomatica = BA.ObjectToString(_cfg.GetDefault((Object)("TipoCassaAutomatica"),(Object)(_tipocassaautomatica)));
_ipautomaticcash = BA.ObjectToString(_cfg.GetDefault((Object)("IPAutomaticCash"),(Object)(_ipautomaticcash)));
_portapagamico = (int)(BA.ObjectToNumber(_cfg.GetDefault((Object)("PortaPagaMico"),(Object)(_portapagamico))));
_portacashlogy = (int)(BA.ObjectToNumber(_cfg.GetDefault((Object)("PortaCashlogy"),(Object)(_portacashlogy))));
_certificatoautomaticcash = BA.ObjectToString(_cfg.GetDefault((Object)("CertificatoAutomaticCash"),(Object)(_certificatoautomaticcash)));
if ((_certificatoautomaticcash).equals("") == false) { 
// Calls the static Java method fidaCertificato by its class name, and only when a certificate path
// is given, which sets the HTTPS trust before any request that relies on it.
new anywheresoftware.b4j.object.JavaObject().InitializeStatic("com.ZenvoNor.Kiosk.main").RunMethod("fidaCertificato",new Object[]{(Object)(_certificatoautomaticcash)});
 };
_cloudhost = BA.ObjectToString(_cfg.GetDefault((Object)("CloudHost"),(Object)(_cloudhost)));
// Writes a field of syncservice, not of main; this must happen after syncservice._process_globals,
// which initializeProcessGlobals has already run.
syncservice._webpath = BA.ObjectToString(_cfg.GetDefault((Object)("WebPath"),(Object)(syncservice._webpath)));
_imagepath_web = BA.ObjectToString(_cfg.GetDefault((Object)("ImagePathWeb"),(Object)(_imagepath_web)));
_imageuniversalpath_web = BA.ObjectToString(_cfg.GetDefault((Object)("ImageUniversalPathWeb"),(Object)(_imageuniversalpath_web)));
_ftplog = BA.ObjectToString(_cfg.GetDefault((Object)("FTPLog"),(Object)(_ftplog)));
_ftplogporta = (int)(BA.ObjectToNumber(_cfg.GetDefault((Object)("FTPLogPorta"),(Object)(_ftplogporta))));
return "";
}
/**
 * Next link of the chain: the licence is checked for expiry, and the result comes back in
 * _checkexpirationdate_completed.
 */
public static String  _licenceform_completed() throws Exception{
mostCurrent._lic._checkexpirationdate();
return "";
}
/**
 * When _valido is false, nothing is started and the licence form is shown again, so the kiosk goes
 * no further until the check passes.
 */
public static String  _checkexpirationdate_completed(boolean _valido) throws Exception{
if (_valido) { 
// The sync service runs from here on: the start-up import reaches it for the users, the modules,
// the subscription and the technician PIN.
anywheresoftware.b4a.keywords.Common.StartService(processBA,(Object)(syncservice.getObject()));
// Mode "C": the link to the server terminal at Mod_IP, on the port of this terminal's number, starts now.
if ((_mod_tablet).equals("C") && anywheresoftware.b4a.keywords.Common.IsPaused(processBA,(Object)(sp_skt.getObject()))) { 
anywheresoftware.b4a.keywords.Common.StartService(processBA,(Object)(sp_skt.getObject()));
 };
// main's class is passed so that the end of the import lands in _primoimport_completed.
mostCurrent._lic._primoimport(main.getObject());
 }else {
mostCurrent._lic._show();
 };
return "";
}
public static String  _primoimport_completed() throws Exception{
// A dialog the user cannot cancel, with its text translated to _linguakiosk; it stays up until
// _hideprogressdialog is called.
anywheresoftware.b4a.keywords.Common.ProgressDialogShow2(mostCurrent.activityBA,BA.ObjectToCharSequence(utils._traduciparole(processBA,"Importazione dati",_linguakiosk)),anywheresoftware.b4a.keywords.Common.False);
anywheresoftware.b4a.keywords.Common.StartService(processBA,(Object)(importainavvio.getObject()));
return "";
}
/**
 * Showing the dialog again only replaces its text. For example, with _progress 40 it reads the
 * translated "Importazione dati" followed by " 40%".
 */
public static String  _setprogressbarimportadati(int _progress) throws Exception{
anywheresoftware.b4a.keywords.Common.ProgressDialogShow2(mostCurrent.activityBA,BA.ObjectToCharSequence(utils._traduciparole(processBA,"Importazione dati",_linguakiosk)+" "+BA.NumberToString(_progress)+"%"),anywheresoftware.b4a.keywords.Common.False);
return "";
}
public static String  _importainavvio_completed() throws Exception{
// cloudServices.txt is read only after the import, so _servizio1 and _servizio2 follow the last
// stored subscription.
_leggiservizicloud();
// Mode "I": the links of the other devices, which s_skt reads from the Tab_DispositiviApp just imported, start now.
if ((_mod_tablet).equals("I") && anywheresoftware.b4a.keywords.Common.IsPaused(processBA,(Object)(s_skt.getObject()))) { 
anywheresoftware.b4a.keywords.Common.StartService(processBA,(Object)(s_skt.getObject()));
 };
// Both folders are created before scaricaimg is started.
anywheresoftware.b4a.keywords.Common.File.MakeDir(anywheresoftware.b4a.keywords.Common.File.getDirDefaultExternal(),"IMG");
anywheresoftware.b4a.keywords.Common.File.MakeDir(anywheresoftware.b4a.keywords.Common.File.getDirDefaultExternal(),"ALLERGENI");
anywheresoftware.b4a.keywords.Common.StartService(processBA,(Object)(scaricaimg.getObject()));
return "";
}
public static String  _hideprogressdialog() throws Exception{
anywheresoftware.b4a.keywords.Common.ProgressDialogHide();
return "";
}
/**
 * Stops the import service; this class does not call it itself.
 */
public static String  _closeservice() throws Exception{
anywheresoftware.b4a.keywords.Common.StopService(processBA,(Object)(importainavvio.getObject()));
return "";
}
public static String  _dialogdownloadimmagini() throws Exception{
anywheresoftware.b4a.keywords.Common.ProgressDialogShow2(mostCurrent.activityBA,BA.ObjectToCharSequence(utils._traduciparole(processBA,"Download immagini",_linguakiosk)),anywheresoftware.b4a.keywords.Common.False);
return "";
}
/**
 * The image service is stopped once it reports that it has finished.
 */
public static String  _scaricaimg_completed() throws Exception{
anywheresoftware.b4a.keywords.Common.StopService(processBA,(Object)(scaricaimg.getObject()));
return "";
}
/**
 * This handler and the next three only write to the log.
 */
public static String  _messagedialog_result(int _result) throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("10000101","MessageDialog_result: "+BA.NumberToString(_result),0);
return "";
}
public static String  _color_result(boolean _ok) throws Exception{
com.ZenvoNor.Kiosk.colorwheeldialog _picker = null;
// Sender gives the object that raised the event; the cast expects it to be a colorwheeldialog.
_picker = (com.ZenvoNor.Kiosk.colorwheeldialog)(anywheresoftware.b4a.keywords.Common.Sender(mostCurrent.activityBA));
anywheresoftware.b4a.keywords.Common.LogImpl("10000102","Color_Result: "+String.valueOf(_ok)+" "+BA.NumberToString(_picker._colorresult),0);
return "";
}
public static String  _datav_dateset() throws Exception{
com.ZenvoNor.Kiosk.dateview _dv = null;
// The cast expects the sender to be a dateview; its text goes to the log.
_dv = (com.ZenvoNor.Kiosk.dateview)(anywheresoftware.b4a.keywords.Common.Sender(mostCurrent.activityBA));
anywheresoftware.b4a.keywords.Common.LogImpl("10000103","DataV_DateSet: "+_dv._gettext(),0);
return "";
}
public static String  _chk_check_changed() throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("10000104","Chk_check_changed",0);
return "";
}
// Called by sp_skt after a stock update from the server terminal.
public static String  _aggiornadisponib_grigliaprodotti() throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("10000002","AggiornaDisponib_GrigliaProdotti",0);
return "";
}
// Called by sp_skt after the rooms and tables came from the server terminal.
public static String  _sp_importastanze(boolean _importate) throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("10000003","SP_ImportaStanze",0);
return "";
}
// Called by sp_skt when the server terminal locks or unlocks this kiosk.
public static String  _aggiornabloccototem() throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("10000004","AggiornaBloccoTotem",0);
return "";
}
// Called by s_skt when the caller-ID device reported a call.
public static String  _incomingcall_aggiornaview() throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("10000005","IncomingCall_AggiornaView",0);
return "";
}
public static String  _epsonfpmate_stampamatrice_completed(boolean _success) throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("10000002","EpsonFPMate_StampaMatrice_completed: "+String.valueOf(_success),0);
return "";
}
/**
 * Pays order _idordine in full with the payment chosen (_tipopag "CA" card, else cash): every row at
 * its quantity, for the order's total, on the card terminal or on the cash machine of the settings.
 */
public static String  _pagaordine(String _idordine,String _tipopag) throws Exception{
anywheresoftware.b4a.sql.SQL.CursorWrapper _cur = null;
int _i = 0;
_ordineinpagamento = _idordine;
_tipopagselez = _tipopag;
// The total comes back as text and is parsed, for example "12.50" gives 12.5; text that is not a
// number makes Double.parseDouble throw before any device is contacted.
_totaleinpagamento = (double)(Double.parseDouble(utils._calcolatotaleordineid(processBA,_idordine)));
// Rows with RigaAnnullata set to anything other than NULL or 0 are cancelled ones and are left out
// of the payment.
_cur = (anywheresoftware.b4a.sql.SQL.CursorWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(), _ssql.ExecQuery2("SELECT Riga, Qta FROM Ordine_Det WHERE ID_Ordine = ? AND (RigaAnnullata IS NULL OR RigaAnnullata = 0)",new String[]{_idordine}));
// Arrays sized from the row count: three rows fill indexes 0 to 2. An order with no rows gives
// empty arrays and the loop does not run.
_a_paga_riga = new int[_cur.getRowCount()];
_a_paga_qnta = new double[_cur.getRowCount()];
for (_i = 0; _i <= _cur.getRowCount()-1; _i++) {
_cur.setPosition(_i);
_a_paga_riga[_i] = _cur.GetInt("Riga");
_a_paga_qnta[_i] = _cur.GetDouble("Qta");
 }
// The cursor is closed before any device is called, since the device calls complete later in other
// handlers.
_cur.Close();
// Card payments return here, so the cash-machine switch below runs only for every other _tipopag.
if ((_tipopagselez).equals("CA")) { 
// "17" selects _pos17; any other value, empty included, goes to _pos. A new object is made for
// each payment.
if ((_tipoprotocollopaga).equals("17")) { 
_pos17 = new com.ZenvoNor.Kiosk.ingenico17();
_pos17._initialize(processBA,main.getObject(),_ippos,_portapos,_codiceterminale);
_pos17._inviopagamento(_totaleinpagamento);
 }else {
_pos = new com.ZenvoNor.Kiosk.ingenico();
_pos._initialize(processBA,main.getObject(),_ippos,_portapos,_codiceterminale);
_pos._inviopagamento(_totaleinpagamento);
 };
return "";
 };
// The index of the matching name, or -1 when _tipocassaautomatica matches none of the four; in
// that case no case runs and nothing is sent.
switch (BA.switchObjectToInt(_tipocassaautomatica,"PAGAMICO","CASHLOGY","SELFCASH","SELFCASH2")) {
case 0: {
// one machine object for the session: its connect closes the previous link before the new one
if (mostCurrent._pagamico == null) { 
mostCurrent._pagamico = new com.ZenvoNor.Kiosk.pagamico();
mostCurrent._pagamico._initialize(mostCurrent.activityBA,mostCurrent._activity,main.getObject());
 };
mostCurrent._pagamico._connect(_totaleinpagamento);
 break; }
case 1: {
// The dialog goes up before connecting; _connect_completed starts the payment once the machine
// answers.
anywheresoftware.b4a.keywords.Common.ProgressDialogShow(mostCurrent.activityBA,BA.ObjectToCharSequence("Connessione alla cassa automatica..."));
if (mostCurrent._cashlogy == null) { 
mostCurrent._cashlogy = new com.ZenvoNor.Kiosk.cashlogy();
mostCurrent._cashlogy._initialize(mostCurrent.activityBA,mostCurrent._activity,main.getObject());
 };
mostCurrent._cashlogy._connect();
 break; }
case 2: {
// A new object for each payment, unlike the PagaMico and Cashlogy objects, which are reused.
mostCurrent._automaticcash = new com.ZenvoNor.Kiosk.automaticcash();
mostCurrent._automaticcash._initialize(mostCurrent.activityBA,mostCurrent._activity,main.getObject());
mostCurrent._automaticcash._paymentrequest(_totaleinpagamento);
 break; }
case 3: {
// main shows what has been paid and the change, on its own panel
mostCurrent._pnlcassa.Initialize(mostCurrent.activityBA,"");
// The panel covers the whole activity, so the kiosk screen below cannot be touched while the
// machine takes the cash.
mostCurrent._activity.AddView((android.view.View)(mostCurrent._pnlcassa.getObject()),(int) (0),(int) (0),mostCurrent._activity.getWidth(),mostCurrent._activity.getHeight());
mostCurrent._lblpagato.Initialize(mostCurrent.activityBA,"");
// The labels stack at 100, 160 and 220 dip, each 60 dip high, so they touch: 100+60 is 160 and
// 160+60 is 220.
mostCurrent._pnlcassa.AddView((android.view.View)(mostCurrent._lblpagato.getObject()),(int) (0),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (100)),mostCurrent._activity.getWidth(),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (60)));
mostCurrent._lblresto.Initialize(mostCurrent.activityBA,"");
mostCurrent._pnlcassa.AddView((android.view.View)(mostCurrent._lblresto.getObject()),(int) (0),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (160)),mostCurrent._activity.getWidth(),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (60)));
mostCurrent._lblavviso.Initialize(mostCurrent.activityBA,"");
mostCurrent._pnlcassa.AddView((android.view.View)(mostCurrent._lblavviso.getObject()),(int) (0),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (220)),mostCurrent._activity.getWidth(),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (60)));
_automaticcash2 = new com.ZenvoNor.Kiosk.automaticcash2();
// Built with processBA, not the activity context; _updatecashlabel and _disponipanelavviso write
// to the labels above.
_automaticcash2._initialize(processBA);
_automaticcash2._paymentrequest(_totaleinpagamento);
 break; }
}
;
return "";
}
/** The daily close of the card terminal (protocol 95). */
public static String  _chiusuragiornaliera() throws Exception{
_pos = new com.ZenvoNor.Kiosk.ingenico();
_pos._initialize(processBA,main.getObject(),_ippos,_portapos,_codiceterminale);
_pos._dailyclose();
return "";
}
/** Refund of a SelfCash payment by its id: the machine gives its amount back. */
public static String  _rimborsopagamento(String _idpagamento) throws Exception{
// Replaces the static _automaticcash2 with a new object for the refund.
_automaticcash2 = new com.ZenvoNor.Kiosk.automaticcash2();
_automaticcash2._initialize(processBA);
_automaticcash2._refundrequest(_idpagamento);
return "";
}
/** The order paid: its receipt is printed and it is closed. */
public static String  _ordinepagato() throws Exception{
// The receipt is queued first, then the order is marked paid and the cash panel is closed.
_stampascontrino();
_chiudipagamentocassaautomatica2();
return "";
}
/** The customer's receipt of the rows being paid, queued for the print spooler. */
public static String  _stampascontrino() throws Exception{
com.ZenvoNor.Kiosk.print _p = null;
_p = new com.ZenvoNor.Kiosk.print();
_p._initialize(processBA,_idstampante);
// Uses the shared order id and the point of sale, cast to long.
_p._generamatrice(_ordineinpagamento,(long) (_idpuntovendita));
return "";
}
/** The payment ended paid: its panel closes and the order is closed as paid. */
public static String  _chiudipagamentocassaautomatica2() throws Exception{
// Every payment path ends here through _ordinepagato, but only SELFCASH2 has built the panel,
// hence the check.
if (mostCurrent._pnlcassa.IsInitialized()) { 
mostCurrent._pnlcassa.RemoveView();};
// Marks Ordine_Testa's Pagato as 'S' for the order kept in _ordineinpagamento.
_ssql.ExecNonQuery2("UPDATE Ordine_Testa SET Pagato = 'S' WHERE ID_Ordine = ?",anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{(Object)(_ordineinpagamento)}));
return "";
}
/** The payment ended without being paid: its panel closes and the customer is told. */
public static String  _chiudipagamentocassaautomatica() throws Exception{
if (mostCurrent._pnlcassa.IsInitialized()) { 
mostCurrent._pnlcassa.RemoveView();};
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Pagamento annullato"),anywheresoftware.b4a.keywords.Common.True);
return "";
}
/**
 * Fills the labels created for SELFCASH2: ("5.00","1.50") shows "PAGATO 5.00€" and "RESTO 1.50€".
 */
public static String  _updatecashlabel(String _pagato,String _resto) throws Exception{
mostCurrent._lblpagato.setText(BA.ObjectToCharSequence("PAGATO "+_pagato+"€"));
mostCurrent._lblresto.setText(BA.ObjectToCharSequence("RESTO "+_resto+"€"));
return "";
}
/**
 * Writes the notice text into the third label of the SELFCASH2 panel.
 */
public static String  _disponipanelavviso(String _testo) throws Exception{
mostCurrent._lblavviso.setText(BA.ObjectToCharSequence(_testo));
return "";
}
/** The customer confirms the cancel of the payment running on the card terminal or on the SelfCash machine. */
public static String  _buttonokconfermaannullamentopagamento_click() throws Exception{
// Uses the same tests as _pagaordine on _tipopagselez and _tipoprotocollopaga, so the cancel
// reaches the object that started this payment.
if ((_tipopagselez).equals("CA")) { 
if ((_tipoprotocollopaga).equals("17")) { 
_pos17._cancellatransazione();
 }else {
_pos._cancellatransazione();
 };
 }else {
_automaticcash2._cancelpayment();
 };
return "";
}
/** The cash inserted for a payment that cannot be completed goes back to the customer. */
public static String  _prelievoperrimborso() throws Exception{
com.ZenvoNor.Kiosk.automaticcash _ac = null;
_ac = new com.ZenvoNor.Kiosk.automaticcash();
_ac._initialize(mostCurrent.activityBA,mostCurrent._activity,main.getObject());
// The shared _pagato text becomes the new object's amount before the withdrawal is asked for.
_ac._pagato = (double)(BA.ObjectToNumber(_pagato));
_ac._prelievoperrimborso();
return "";
}
/** SelfCash (own screen): what was inserted, 0 when the payment failed or was cancelled. */
public static String  _paymentrequest_completed(double _importo) throws Exception{
// Only a positive amount counts as paid; 0, and any negative value, shows the toast.
if (_importo>0) { 
_ordinepagato();
 }else {
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Pagamento non riuscito"),anywheresoftware.b4a.keywords.Common.True);
 };
return "";
}
/** PagaMico: the cash collected (0 when cancelled); Cashlogy: whether it is connected, then it takes the payment. */
public static String  _connect_completed(Object _esito) throws Exception{
// _esito is a boolean for Cashlogy and a number for the other machines; the machine type decides
// how it is read.
if ((_tipocassaautomatica).equals("CASHLOGY")) { 
if (BA.ObjectToBoolean(_esito)) { 
mostCurrent._cashlogy._iniziapagamento(_totaleinpagamento);
 }else {
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Impossibile collegarsi alla cassa automatica"),anywheresoftware.b4a.keywords.Common.True);
 };
 }else if(BA.ObjectToNumber(_esito)>0) { 
_ordinepagato();
 }else {
// PagaMico leaves its "annullo dell'ordine in corso..." dialog to its caller
anywheresoftware.b4a.keywords.Common.ProgressDialogHide();
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Pagamento annullato"),anywheresoftware.b4a.keywords.Common.True);
 };
return "";
}
/** Cashlogy: the price when paid, -1 when cancelled or refused, 0 when the machine lacks change. */
public static String  _iniziapagamento_completed(double _esito) throws Exception{
// Both -1 and 0 end up here with the same toast and leave the order unpaid.
if (_esito>0) { 
_ordinepagato();
 }else {
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Pagamento annullato"),anywheresoftware.b4a.keywords.Common.True);
 };
return "";
}
/** Card terminal: False when the payment could not be sent; its outcome comes with statoPos_event. */
public static String  _inviopagamento_completed(boolean _success) throws Exception{
// Only failure is handled here: on success the payment's result comes later through
// _statopos_event.
if (_success==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Pagamento non riuscito"),anywheresoftware.b4a.keywords.Common.True);
 };
return "";
}
/** Card terminal: "E" "00" approved (the card slip and the receipt are printed), "M01INIZIO" started, else the code's error. */
public static String  _statopos_event(String _tipo,String _codice) throws Exception{
com.ZenvoNor.Kiosk.print _p = null;
if ((_tipo).equals("E") && (_codice).equals("00")) { 
_p = new com.ZenvoNor.Kiosk.print();
_p._initialize(processBA,_idstampante);
// Chooses by the same protocol test as _pagaordine, so the outcome map comes from the terminal
// that ran the payment.
if ((_tipoprotocollopaga).equals("17")) { 
_p._stampatransazione(_pos17._mapesitotransazione,_totaleinpagamento);
 }else {
_p._stampatransazione(_pos._mapesitotransazione,_totaleinpagamento);
 };
_ordinepagato();
 }else if((_tipo).equals("M01INIZIO")) { 
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("SEGUIRE LE INDICAZIONI SUL POS"),anywheresoftware.b4a.keywords.Common.True);
 }else {
// Any other type or code becomes a readable message through utils._ingenico_error and is shown as
// a long toast.
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence(utils._ingenico_error(processBA,_codice)),anywheresoftware.b4a.keywords.Common.True);
 };
return "";
}
/**
 * This handler and the next both show the terminal's text as it stands, as a long toast.
 */
public static String  _statopos_message(String _messaggio) throws Exception{
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence(_messaggio),anywheresoftware.b4a.keywords.Common.True);
return "";
}
public static String  _statopos_closing(String _messaggio) throws Exception{
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence(_messaggio),anywheresoftware.b4a.keywords.Common.True);
return "";
}
/**
 * Result of _chiusuragiornaliera; the order state is not touched.
 */
public static String  _dailyclose_completed(boolean _success) throws Exception{
if (_success) { 
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Chiusura giornaliera eseguita"),anywheresoftware.b4a.keywords.Common.True);
 }else {
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Chiusura giornaliera non riuscita"),anywheresoftware.b4a.keywords.Common.True);
 };
return "";
}
/**
 * Only writes to the log when the link to the terminal closes.
 */
public static String  _ingenico_chiusurastream() throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("10000002","Connessione al POS chiusa",0);
return "";
}
// Inline Java (#If JAVA): HTTPS trusts, besides the system's authorities, the certificate in that
// file (the SelfCash machine's own).
public static void fidaCertificato(String path) throws Exception {
    // Reads one X.509 certificate from the file at path; a missing file or a file that is not a
    // certificate makes this throw.
    java.io.InputStream in = new java.io.FileInputStream(path);
    final java.security.cert.Certificate cert = java.security.cert.CertificateFactory.getInstance("X.509").generateCertificate(in);
    in.close();
    javax.net.ssl.TrustManagerFactory tmf = javax.net.ssl.TrustManagerFactory.getInstance(javax.net.ssl.TrustManagerFactory.getDefaultAlgorithm());
    // A null KeyStore makes the factory use the platform's default trusted authorities.
    tmf.init((java.security.KeyStore) null);
    // Keeps the first manager of the default factory, which handles every check this new manager
    // does not decide itself.
    final javax.net.ssl.X509TrustManager system = (javax.net.ssl.X509TrustManager) tmf.getTrustManagers()[0];
    javax.net.ssl.SSLContext ctx = javax.net.ssl.SSLContext.getInstance("TLS");
    ctx.init(null, new javax.net.ssl.TrustManager[] {new javax.net.ssl.X509TrustManager() {
        public void checkClientTrusted(java.security.cert.X509Certificate[] chain, String authType) throws java.security.cert.CertificateException {
            // Client checks are handed unchanged to the system manager.
            system.checkClientTrusted(chain, authType);
        }
        public void checkServerTrusted(java.security.cert.X509Certificate[] chain, String authType) throws java.security.cert.CertificateException {
            // Certificate.equals compares the encoded certificates: a server whose leaf
            // certificate is exactly the loaded one is accepted with no further check, and any
            // other chain goes through the system check.
            if (!chain[0].equals(cert))
                system.checkServerTrusted(chain, authType);
        }
        public java.security.cert.X509Certificate[] getAcceptedIssuers() {
            return system.getAcceptedIssuers();
        }
    }}, null);
    // Becomes the default for the whole process: every HttpsURLConnection opened from now on
    // without its own factory uses this trust rule.
    javax.net.ssl.HttpsURLConnection.setDefaultSSLSocketFactory(ctx.getSocketFactory());
}
// The cloud services of the subscription, as syncservice's checkCanoniAttivi last stored them in
// cloudServices.txt (updates, version, API_1, API_2): API_1 turns on the sync of the tables, users and
// operator logs, API_2 the sending of the sales; a service the server does not grant stays off.
public static String  _leggiservizicloud() throws Exception{
anywheresoftware.b4a.objects.collections.List _servizi = null;
// Both are cleared before reading, so a missing file leaves both services off.
_servizio1 = anywheresoftware.b4a.keywords.Common.False;
_servizio2 = anywheresoftware.b4a.keywords.Common.False;
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"cloudServices.txt")) { 
_servizi = anywheresoftware.b4a.keywords.Common.File.ReadList(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"cloudServices.txt");
// ReadList gives one item per line: a file whose third and fourth lines read "true" and "false"
// turns on _servizio1 and leaves _servizio2 off.
_servizio1 = BA.ObjectToBoolean(_servizi.Get((int) (2)));
_servizio2 = BA.ObjectToBoolean(_servizi.Get((int) (3)));
 };
return "";
}
}
