/*
 * Shows a modal update dialog over an activity with a release's version, release date and notes.
 * When the install button is pressed, it downloads that release's package over FTP and hands it to
 * the system installer. Initialize must run first: it binds the BA context, builds and lays out
 * every view on a dimmed full-screen panel, and stores the release record that the install handler
 * later reads. The install handler is a resumable state machine that suspends on the FTP list and
 * download events, then calls sendInstallIntent, which gets its URI from GetFileUri. Close removes
 * the whole overlay; both the cancel button and a failed download use it.
 */
package com.ZenvoNor.Kiosk;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

/**
 * A B4A class instance that owns the dialog's views and implements SubDelegator so the B4A runtime
 * can route events to it.
 */
public class view_appupdate extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Static, so the sub table is loaded once by reflection by the first instance and then shared
     * by every later instance.
     */
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        // Only the first call creates the BA context, so calling Initialize again on the same
        // instance reuses it.
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "com.ZenvoNor.Kiosk.view_appupdate");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        // Either path runs class_globals, which replaces every view field with a fresh, unattached
        // wrapper before Initialize configures them.
        if (BA.isShellModeRuntimeCheck(ba))
			this.getClass().getMethod("_class_globals", com.ZenvoNor.Kiosk.view_appupdate.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnl_shadow = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnl_container = null;
public anywheresoftware.b4a.objects.LabelWrapper _lbl_titolo = null;
public anywheresoftware.b4a.objects.LabelWrapper _lbl_titoloversione = null;
public anywheresoftware.b4a.objects.LabelWrapper _lbl_titolodatarilascio = null;
public anywheresoftware.b4a.objects.LabelWrapper _lbl_titoloreleasenote = null;
public anywheresoftware.b4a.objects.LabelWrapper _lbl_versione = null;
public anywheresoftware.b4a.objects.LabelWrapper _lbl_datarilascio = null;
public anywheresoftware.b4a.objects.LabelWrapper _lbl_releasenote = null;
public anywheresoftware.b4a.objects.ScrollViewWrapper _scr_releasenote = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btn_annulla = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btn_installa = null;
public anywheresoftware.b4a.objects.ActivityWrapper _mactivity = null;
/**
 * The release record set by Initialize; its Versione builds both the remote FTP folder and the
 * local file name, so it must be set before the install button can be pressed.
 */
public com.ZenvoNor.Kiosk.view_appupdate._release _mrelease = null;
public b4a.example.dateutils _dateutils = null;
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
 * Cancel only dismisses the overlay; nothing is downloaded or scheduled.
 */
public String  _btn_annulla_click() throws Exception{
 //BA.debugLine="Private Sub Btn_Annulla_Click";
 //BA.debugLine="Close";
_close();
 //BA.debugLine="End Sub";
return "";
}
/**
 * A null result starts the state machine at state 0. The click handler returns as soon as the
 * first WaitFor suspends, while the download goes on in later resumes.
 */
public void  _btn_installa_click() throws Exception{
ResumableSub_Btn_Installa_Click rsub = new ResumableSub_Btn_Installa_Click(this);
rsub.resume(ba, null);
}
/**
 * Holds the sub's local variables as fields so they survive each suspension; state selects which
 * block runs on the next pass of resume.
 */
public static class ResumableSub_Btn_Installa_Click extends BA.ResumableSub {
public ResumableSub_Btn_Installa_Click(com.ZenvoNor.Kiosk.view_appupdate parent) {
this.parent = parent;
}
com.ZenvoNor.Kiosk.view_appupdate parent;
/**
 * Bounds for the folder loop; step2 and limit2 serve the file loop, and both loops share the
 * counter _i.
 */
int step1;
int limit1;
int step2;
int limit2;
anywheresoftware.b4a.net.FTPWrapper _clientftp = null;
String _rootextdir = "";
String _aggpath = "";
String _strversunder = "";
String _serverpath = "";
boolean _success = false;
anywheresoftware.b4a.net.FTPWrapper.FTPFileWrapper[] _folders = null;
anywheresoftware.b4a.net.FTPWrapper.FTPFileWrapper[] _files = null;
int _i = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    // Blocks run one after another until one returns to suspend on an event or the state reaches
    // -1.
    while (true) {
        switch (state) {
            case -1:
return;

case 0:
//C
this.state = 1;
 //BA.debugLine="ProgressDialogShow2(\"Scarico aggiornamento...\",";
parent.__c.ProgressDialogShow2(ba,BA.ObjectToCharSequence("Scarico aggiornamento..."),parent.__c.True);
 //BA.debugLine="Dim clientftp As FTP";
_clientftp = new anywheresoftware.b4a.net.FTPWrapper();
// The event prefix clientFTP makes completion events arrive as clientftp_listcompleted and
// clientftp_downloadcompleted, which the two WaitFor calls match. Host and port come from main;
// passive mode is set next, before any transfer.
_clientftp.Initialize(ba,"clientFTP",parent._main._ftpaggiornamenti,parent._main._ftpaggiornamentiporta,"FTP_USERNAME","FTP_PASSWORD");
 //BA.debugLine="clientftp.PassiveMode = True";
_clientftp.setPassiveMode(parent.__c.True);
 //BA.debugLine="Dim rootextdir As String = \"\"";
_rootextdir = "";
 //BA.debugLine="Dim aggpath As String = \"\"";
_aggpath = "";
 //BA.debugLine="rootextdir = File.DirRootExternal";
_rootextdir = parent.__c.File.getDirRootExternal();
 //BA.debugLine="If Not(File.Exists(rootextdir,\"GenialKiosk\")) Th";
if (true) break;

case 1:
//if
this.state = 4;
// The folder is created only when missing; both branches continue at state 4, so an existing
// folder is left untouched.
if (parent.__c.Not(parent.__c.File.Exists(_rootextdir,"GenialKiosk"))==parent.__c.True) { 
this.state = 3;
;}
if (true) break;

case 3:
//C
this.state = 4;
 //BA.debugLine="File.MakeDir(rootextdir,\"GenialKiosk\")";
parent.__c.File.MakeDir(_rootextdir,"GenialKiosk");
 if (true) break;

case 4:
//if
this.state = 7;
 //BA.debugLine="If Not(File.Exists(rootextdir & \"/GenialKiosk\",";
if (parent.__c.Not(parent.__c.File.Exists(_rootextdir+"/GenialKiosk","Aggiornamenti"))==parent.__c.True) { 
this.state = 6;
;}
if (true) break;

case 6:
//C
this.state = 7;
 //BA.debugLine="File.MakeDir(rootextdir & \"/GenialKiosk\",\"Aggio";
parent.__c.File.MakeDir(_rootextdir+"/GenialKiosk","Aggiornamenti");
 if (true) break;

// Dots in the version become underscores, e.g. "2.1.5" becomes "2_1_5". That string names the
// remote release folder and the local file, so each version gets its own file.
case 7:
//C
this.state = 8;
;
 //BA.debugLine="aggpath = rootextdir & \"/GenialKiosk/Aggiornamen";
_aggpath = _rootextdir+"/GenialKiosk/Aggiornamenti";
 //BA.debugLine="Dim strversunder As String = \"\"";
_strversunder = "";
 //BA.debugLine="strversunder = mrelease.Versione.Replace(\".\",\"_\")";
_strversunder = parent._mrelease.Versione.replace(".","_");
 //BA.debugLine="clientftp.List(\"/Release/GenialKiosk/\" & strvers";
_clientftp.List(ba,"/Release/GenialKiosk/"+_strversunder+"/");
 //BA.debugLine="Wait For clientftp_ListCompleted (ServerPath As";
parent.__c.WaitFor("clientftp_listcompleted", ba, this, null);
// State 27 is stored before returning, so the resume triggered by ListCompleted continues by
// unpacking the event results.
this.state = 27;
return;
case 27:
//C
this.state = 8;
// The result array follows the event's parameter order: server path, success flag, folders, files.
_serverpath = (String) result[0];
_success = (Boolean) result[1];
_folders = (anywheresoftware.b4a.net.FTPWrapper.FTPFileWrapper[]) result[2];
_files = (anywheresoftware.b4a.net.FTPWrapper.FTPFileWrapper[]) result[3];
;
 //BA.debugLine="Log(ServerPath)";
parent.__c.LogImpl("480150557",_serverpath,0);
if (true) break;

case 8:
//if
this.state = 20;
// Both branches end at state 20, so the download is attempted whether or not the listing
// succeeded; the listing only feeds the log.
if (_success==parent.__c.False) { 
this.state = 10;
}else {
this.state = 12;
}if (true) break;

case 10:
//C
this.state = 20;
 //BA.debugLine="Log(LastException(ba))";
parent.__c.LogImpl("480150559",BA.ObjectToString(parent.__c.LastException(ba)),0);
 if (true) break;

case 12:
//C
this.state = 13;
 //BA.debugLine="For i = 0 To folders.Length -1";
if (true) break;

case 13:
//for
this.state = 16;
step1 = 1;
// limit is length minus 1. An empty array gives -1, so the first test at state 28 fails and the
// body is skipped.
limit1 = (int) (_folders.length-1);
// The counter starts at 0 here and again before the file loop, because both loops share _i.
_i = (int) (0) ;
this.state = 28;
if (true) break;

// Logs each folder name; state 29 then steps the counter.
case 15:
//C
this.state = 29;
 //BA.debugLine="Log(folders(i).Name)";
parent.__c.LogImpl("480150562",_folders[_i].getName(),0);
 if (true) break;

case 16:
//for
this.state = 19;
;
 //BA.debugLine="For i = 0 To files.Length -1";
step2 = 1;
// Same bounds rule as the folder loop: an empty file array skips straight to state 19.
limit2 = (int) (_files.length-1);
_i = (int) (0) ;
this.state = 30;
if (true) break;

// Logs each file as name, size and formatted timestamp, separated by commas.
case 18:
//C
this.state = 31;
 //BA.debugLine="Log(files(i).Name & \", \" & files(i).Size & \", \" &";
parent.__c.LogImpl("480150565",_files[_i].getName()+", "+BA.NumberToString(_files[_i].getSize())+", "+parent.__c.DateTime.Date(_files[_i].getTimestamp()),0);
 if (true) break;

case 19:
//C
this.state = 20;
;
 if (true) break;

// Downloads the package in binary mode (the false flag) into the local updates folder, named with
// the underscored version; e.g. version "2.1.5" saves a file ending in _2_1_5.apk.
case 20:
//C
this.state = 21;
 //BA.debugLine="clientftp.DownloadFile(\"/Release/GenialKiosk/\" &";
_clientftp.DownloadFile(ba,"/Release/GenialKiosk/"+_strversunder+"/"+"GenialKiosk.apk",parent.__c.False,_aggpath,"GenialKiosk_"+_strversunder+".apk");
 //BA.debugLine="Wait For clientftp_DownloadCompleted (ServerPath";
parent.__c.WaitFor("clientftp_downloadcompleted", ba, this, null);
// State 32 is stored before suspending so the DownloadCompleted resume lands on its result
// handling.
this.state = 32;
return;
case 32:
//C
this.state = 21;
_serverpath = (String) result[0];
// _success is overwritten here, so the branch at state 21 reflects only the download outcome, not
// the earlier listing.
_success = (Boolean) result[1];
;
 //BA.debugLine="ProgressDialogHide";
parent.__c.ProgressDialogHide();
 if (true) break;

case 21:
//if
this.state = 26;
// On success, the install intent is sent first; then the autostart service is scheduled 20000 ms
// (20 s) after now, with the flag that lets it fire while the device sleeps.
if (_success) { 
this.state = 23;
}else {
this.state = 25;
}if (true) break;

case 23:
//C
this.state = 26;
 //BA.debugLine="sendInstallIntent(aggpath,\"GenialKiosk_\" & stru";
parent._sendinstallintent(_aggpath,"GenialKiosk_"+_strversunder+".apk");
 //BA.debugLine="StartServiceAtExact(autostart,DateTime.Now+20000";
parent.__c.StartServiceAtExact(ba,(Object)(parent._autostart.getObject()),(long) (parent.__c.DateTime.getNow()+20000),parent.__c.True);
 if (true) break;

// On failure, an asynchronous message box titled with the application name is shown, and the
// overlay is removed.
case 25:
//C
this.state = 26;
 //BA.debugLine="MsgboxAsync(\"Impossibile scaricare l'aggiornamen";
parent.__c.MsgboxAsync(BA.ObjectToCharSequence("Impossibile scaricare l'aggiornamento. Controllare la connessione ad internet e riprovare."),BA.ObjectToCharSequence(parent._main._applicationname),ba);
 //BA.debugLine="Close";
parent._close();
 if (true) break;

// State -1 makes the next pass of the while loop return, ending the sub.
case 26:
//C
this.state = -1;
;
 //BA.debugLine="End Sub";
if (true) break;

case 28:
//C
this.state = 16;
// step1 is always 1, so only the first clause can hold: the body runs while _i is at most limit1;
// otherwise control goes on to state 16.
if ((step1 > 0 && _i <= limit1) || (step1 < 0 && _i >= limit1)) this.state = 15;
if (true) break;

case 29:
//C
this.state = 28;
// Advances the counter by the step, then returns to the test at state 28.
_i = ((int)(0 + _i + step1)) ;
if (true) break;

case 30:
//C
this.state = 19;
// Same test for the file loop; once _i passes limit2, control moves to state 19 and then to the
// download.
if ((step2 > 0 && _i <= limit2) || (step2 < 0 && _i >= limit2)) this.state = 18;
if (true) break;

case 31:
//C
this.state = 30;
// Advances the shared counter, then goes back to the test at state 30.
_i = ((int)(0 + _i + step2)) ;
if (true) break;

            }
        }
    }
}
/**
 * Creates new, unattached wrappers only. They are not usable views until Initialize calls
 * Initialize on each one and adds it to a parent.
 */
public String  _class_globals() throws Exception{
 //BA.debugLine="Private Pnl_Shadow As Panel";
_pnl_shadow = new anywheresoftware.b4a.objects.PanelWrapper();
 //BA.debugLine="Private Pnl_Container As Panel";
_pnl_container = new anywheresoftware.b4a.objects.PanelWrapper();
 //BA.debugLine="Private lbl_Titolo As Label";
_lbl_titolo = new anywheresoftware.b4a.objects.LabelWrapper();
 //BA.debugLine="Private lbl_TitoloVersione As Label";
_lbl_titoloversione = new anywheresoftware.b4a.objects.LabelWrapper();
 //BA.debugLine="Private lbl_TitoloDataRilascio As Label";
_lbl_titolodatarilascio = new anywheresoftware.b4a.objects.LabelWrapper();
 //BA.debugLine="Private lbl_TitoloReleaseNote As Label";
_lbl_titoloreleasenote = new anywheresoftware.b4a.objects.LabelWrapper();
 //BA.debugLine="Private lbl_Versione As Label";
_lbl_versione = new anywheresoftware.b4a.objects.LabelWrapper();
 //BA.debugLine="Private lbl_DataRilascio As Label";
_lbl_datarilascio = new anywheresoftware.b4a.objects.LabelWrapper();
 //BA.debugLine="Private lbl_ReleaseNote As Label";
_lbl_releasenote = new anywheresoftware.b4a.objects.LabelWrapper();
 //BA.debugLine="Private scr_ReleaseNote As ScrollView";
_scr_releasenote = new anywheresoftware.b4a.objects.ScrollViewWrapper();
 //BA.debugLine="Private btn_Annulla As Button";
_btn_annulla = new anywheresoftware.b4a.objects.ButtonWrapper();
 //BA.debugLine="Private btn_Installa As Button";
_btn_installa = new anywheresoftware.b4a.objects.ButtonWrapper();
 //BA.debugLine="Private mActivity As Activity";
_mactivity = new anywheresoftware.b4a.objects.ActivityWrapper();
 //BA.debugLine="Private mRelease As Release";
_mrelease = new com.ZenvoNor.Kiosk.view_appupdate._release();
 //BA.debugLine="End Sub";
return "";
}
/**
 * Every dialog view hangs under Pnl_Shadow, so clearing its children and then detaching it from
 * the activity removes the whole dialog.
 */
public String  _close() throws Exception{
 //BA.debugLine="Sub Close";
 //BA.debugLine="Pnl_Shadow.RemoveAllViews";
_pnl_shadow.RemoveAllViews();
 //BA.debugLine="Pnl_Shadow.RemoveView";
_pnl_shadow.RemoveView();
 //BA.debugLine="End Sub";
return "";
}
public Object  _getfileuri(String _path,String _filename) throws Exception{
boolean _nougat = false;
anywheresoftware.b4a.phone.Phone _p = null;
anywheresoftware.b4j.object.JavaObject _jo = null;
anywheresoftware.b4j.object.JavaObject _uri = null;
anywheresoftware.b4j.object.JavaObject _context = null;
anywheresoftware.b4j.object.JavaObject _fileprovider = null;
 //BA.debugLine="Sub GetFileUri(path As String, Filename As String)";
 //BA.debugLine="Dim Nougat As Boolean = False";
_nougat = anywheresoftware.b4a.keywords.Common.False;
// The Phone object is used only to read the SDK level.
_p = new anywheresoftware.b4a.phone.Phone();
 //BA.debugLine="If Phone.SdkVersion < 24 Then";
if (_p.getSdkVersion()<24) { 
 //BA.debugLine="If File.ExternalWritable Then Nougat = False Els";
if (anywheresoftware.b4a.keywords.Common.File.getExternalWritable()) { 
_nougat = anywheresoftware.b4a.keywords.Common.False;}
else {
// Below SDK 24 without writable external storage, the FileProvider branch is taken as well.
_nougat = anywheresoftware.b4a.keywords.Common.True;}
 }else {
 //BA.debugLine="Nougat = True";
_nougat = anywheresoftware.b4a.keywords.Common.True;
 };
 //BA.debugLine="If Nougat  = False Then";
if (_nougat==anywheresoftware.b4a.keywords.Common.False) { 
 //BA.debugLine="Dim jo As JavaObject";
_jo = new anywheresoftware.b4j.object.JavaObject();
 //BA.debugLine="jo.InitializeStatic(\"android.net.Uri\")";
_jo.InitializeStatic("android.net.Uri");
 //BA.debugLine="Return jo.RunMethod(\"parse\", Array As Object(\"fil";
return _jo.RunMethod("parse",new Object[]{(Object)("file://"+anywheresoftware.b4a.keywords.Common.File.Combine(_path,_filename))});
 }else {
 //BA.debugLine="Dim Uri As JavaObject";
_uri = new anywheresoftware.b4j.object.JavaObject();
 //BA.debugLine="Uri.InitializeNewInstance(\"java.io.File\", Array";
_uri.InitializeNewInstance("java.io.File",new Object[]{(Object)(_path),(Object)(_filename)});
 //BA.debugLine="Dim context As JavaObject";
_context = new anywheresoftware.b4j.object.JavaObject();
 //BA.debugLine="context.InitializeContext (ba)";
_context.InitializeContext(ba);
 //BA.debugLine="Dim fileProvider As JavaObject";
_fileprovider = new anywheresoftware.b4j.object.JavaObject();
 //BA.debugLine="fileProvider.InitializeStatic(\"androidx.core.con";
_fileprovider.InitializeStatic("androidx.core.content.FileProvider");
 //BA.debugLine="Return fileProvider.RunMethod(\"getUriForFile\", A";
return _fileprovider.RunMethod("getUriForFile",new Object[]{_context.getObject(),(Object)(anywheresoftware.b4a.keywords.Common.Application.getPackageName()+".provider"),_uri.getObject()});
 }
}
/**
 * innerInitialize must come first: it creates the BA context and the fresh view wrappers that
 * every following line initializes.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba,anywheresoftware.b4a.objects.ActivityWrapper _activity,com.ZenvoNor.Kiosk.view_appupdate._release _release) throws Exception{
innerInitialize(_ba);
anywheresoftware.b4a.objects.StringUtils _su = null;
int _heightreleasenote = 0;
anywheresoftware.b4a.objects.drawable.ColorDrawable _drwwhite = null;
anywheresoftware.b4a.objects.drawable.ColorDrawable _drbwhite = null;
anywheresoftware.b4a.objects.drawable.ColorDrawable _drgreen = null;
int _heightlabel = 0;
int _btnheight = 0;
 //BA.debugLine="Public Sub Initialize(Activity As Activity,Release";
 //BA.debugLine="Pnl_Shadow.Initialize(\"Pnl_Shadow\")";
_pnl_shadow.Initialize(ba,"Pnl_Shadow");
 //BA.debugLine="Pnl_Container.Initialize(\"Pnl_Container\")";
_pnl_container.Initialize(ba,"Pnl_Container");
 //BA.debugLine="lbl_Titolo.Initialize(\"\")";
_lbl_titolo.Initialize(ba,"");
 //BA.debugLine="lbl_TitoloVersione.Initialize(\"\")";
_lbl_titoloversione.Initialize(ba,"");
 //BA.debugLine="lbl_TitoloDataRilascio.Initialize(\"\")";
_lbl_titolodatarilascio.Initialize(ba,"");
 //BA.debugLine="lbl_TitoloReleaseNote.Initialize(\"\")";
_lbl_titoloreleasenote.Initialize(ba,"");
 //BA.debugLine="lbl_Versione.Initialize(\"\")";
_lbl_versione.Initialize(ba,"");
 //BA.debugLine="lbl_DataRilascio.Initialize(\"\")";
_lbl_datarilascio.Initialize(ba,"");
 //BA.debugLine="lbl_ReleaseNote.Initialize(\"\")";
_lbl_releasenote.Initialize(ba,"");
 //BA.debugLine="scr_ReleaseNote.Initialize(0)";
_scr_releasenote.Initialize(ba,(int) (0));
 //BA.debugLine="btn_Annulla.Initialize(\"Btn_Annulla\")";
_btn_annulla.Initialize(ba,"Btn_Annulla");
 //BA.debugLine="btn_Installa.Initialize(\"Btn_Installa\")";
_btn_installa.Initialize(ba,"Btn_Installa");
_lbl_titolo.setText(BA.ObjectToCharSequence(utils._traduciparole(ba,"NUOVO AGGIORNAMENTO DISPONIBILE",main._linguakiosk)));
_lbl_titoloversione.setText(BA.ObjectToCharSequence(utils._traduciparole(ba,"Versione: ",main._linguakiosk)));
_lbl_titolodatarilascio.setText(BA.ObjectToCharSequence(utils._traduciparole(ba,"Data rilascio:",main._linguakiosk)));
_lbl_titoloreleasenote.setText(BA.ObjectToCharSequence(utils._traduciparole(ba,"Note rilascio:",main._linguakiosk)));
_btn_annulla.setText(BA.ObjectToCharSequence(utils._traduciparole(ba,"ANNULLA",main._linguakiosk)));
_btn_installa.setText(BA.ObjectToCharSequence(utils._traduciparole(ba,"INSTALLA",main._linguakiosk)));
 //BA.debugLine="lbl_Versione.Text = Release.Versione";
_lbl_versione.setText(BA.ObjectToCharSequence(_release.Versione));
 //BA.debugLine="lbl_DataRilascio.Text = Release.DataRilascio";
_lbl_datarilascio.setText(BA.ObjectToCharSequence(_release.DataRilascio));
 //BA.debugLine="lbl_ReleaseNote.Text = Release.Note";
_lbl_releasenote.setText(BA.ObjectToCharSequence(_release.Note));
 //BA.debugLine="mActivity = Activity";
_mactivity = _activity;
 //BA.debugLine="mRelease = Release";
_mrelease = _release;
 //BA.debugLine="Activity.AddView(Pnl_Shadow , 0, 0, Activity.Widt";
_activity.AddView((android.view.View)(_pnl_shadow.getObject()),(int) (0),(int) (0),_activity.getWidth(),_activity.getHeight());
 //BA.debugLine="Dim heightcontainer As Int = (Activity.Height/3)*2";
int _heightcontainer = (int) ((_activity.getHeight()/(double)3)*2);
 //BA.debugLine="Dim heightlabel As Int = 30dip";
_heightlabel = anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (30));
 //BA.debugLine="Dim btnheight As Int = 50dip";
_btnheight = anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (50));
 //BA.debugLine="Pnl_Shadow.AddView(Pnl_Container,(Activity.Width*1";
_pnl_shadow.AddView((android.view.View)(_pnl_container.getObject()),(int) ((_activity.getWidth()*1)/(double)8),(int) (_activity.getHeight()/(double)2-_heightcontainer/(double)2),(int) ((_activity.getWidth()*3)/(double)4),_heightcontainer);
 //BA.debugLine="Pnl_Container.AddView(lbl_Titolo, 0, 0, Pnl_Contai";
_pnl_container.AddView((android.view.View)(_lbl_titolo.getObject()),(int) (0),(int) (0),_pnl_container.getWidth(),(int) (_heightlabel*3));
 //BA.debugLine="Pnl_Container.AddView(lbl_TitoloVersione, 0, heig";
_pnl_container.AddView((android.view.View)(_lbl_titoloversione.getObject()),(int) (0),(int) (_heightlabel*3),(int) (_pnl_container.getWidth()/(double)3),_heightlabel);
 //BA.debugLine="Pnl_Container.AddView(lbl_TitoloDataRilascio, 0, h";
_pnl_container.AddView((android.view.View)(_lbl_titolodatarilascio.getObject()),(int) (0),(int) (_heightlabel*4),(int) (_pnl_container.getWidth()/(double)3),_heightlabel);
 //BA.debugLine="Pnl_Container.AddView(lbl_TitoloReleaseNote, 0, he";
_pnl_container.AddView((android.view.View)(_lbl_titoloreleasenote.getObject()),(int) (0),(int) (_heightlabel*5),(int) (_pnl_container.getWidth()/(double)3),_heightlabel);
 //BA.debugLine="Pnl_Container.AddView(lbl_Versione, Pnl_Container.";
_pnl_container.AddView((android.view.View)(_lbl_versione.getObject()),(int) (_pnl_container.getWidth()/(double)3),(int) (_heightlabel*3),(int) ((_pnl_container.getWidth()/(double)3)*2),_heightlabel);
 //BA.debugLine="Pnl_Container.AddView(lbl_DataRilascio, Pnl_Contain";
_pnl_container.AddView((android.view.View)(_lbl_datarilascio.getObject()),(int) (_pnl_container.getWidth()/(double)3),(int) (_heightlabel*4),(int) ((_pnl_container.getWidth()/(double)3)*2),_heightlabel);
 //BA.debugLine="Pnl_Container.AddView(scr_ReleaseNote, Pnl_Contain";
_pnl_container.AddView((android.view.View)(_scr_releasenote.getObject()),(int) (_pnl_container.getWidth()/(double)3),(int) (_heightlabel*5),(int) ((_pnl_container.getWidth()/(double)3)*2),(int) (_pnl_container.getHeight()-_heightlabel*5-_btnheight));
 //BA.debugLine="Pnl_Container.AddView(btn_Annulla,5dip, Pnl_Contai";
_pnl_container.AddView((android.view.View)(_btn_annulla.getObject()),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5)),(int) (_pnl_container.getHeight()-_btnheight+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5))),(int) (_pnl_container.getWidth()/(double)2-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (7))),(int) (_btnheight-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (10))));
 //BA.debugLine="Pnl_Container.AddView(btn_Installa, Pnl_Container.";
_pnl_container.AddView((android.view.View)(_btn_installa.getObject()),(int) (_pnl_container.getWidth()/(double)2+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (2))),(int) (_pnl_container.getHeight()-_btnheight+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5))),(int) (_pnl_container.getWidth()/(double)2-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (7))),(int) (_btnheight-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (10))));
 //BA.debugLine="scr_ReleaseNote.Panel.AddView(lbl_ReleaseNote,0,0";
_scr_releasenote.getPanel().AddView((android.view.View)(_lbl_releasenote.getObject()),(int) (0),(int) (0),_scr_releasenote.getWidth(),(int) (50));
 //BA.debugLine="Dim su As StringUtils";
_su = new anywheresoftware.b4a.objects.StringUtils();
 //BA.debugLine="lbl_Titolo.TextSize = 24";
_lbl_titolo.setTextSize((float) (24));
 //BA.debugLine="lbl_TitoloVersione.TextSize = 16";
_lbl_titoloversione.setTextSize((float) (16));
 //BA.debugLine="lbl_TitoloDataRilascio.TextSize = 16";
_lbl_titolodatarilascio.setTextSize((float) (16));
 //BA.debugLine="lbl_TitoloReleaseNote.TextSize = 16";
_lbl_titoloreleasenote.setTextSize((float) (16));
 //BA.debugLine="lbl_Versione.TextSize = 16";
_lbl_versione.setTextSize((float) (16));
 //BA.debugLine="lbl_DataRilascio.TextSize = 16";
_lbl_datarilascio.setTextSize((float) (16));
 //BA.debugLine="lbl_ReleaseNote.TextSize = 16";
_lbl_releasenote.setTextSize((float) (16));
 //BA.debugLine="btn_Annulla.TextSize = 18";
_btn_annulla.setTextSize((float) (18));
 //BA.debugLine="btn_Annulla.TextColor = Colors.Black";
_btn_annulla.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Black);
 //BA.debugLine="btn_Installa.TextSize = 18";
_btn_installa.setTextSize((float) (18));
 //BA.debugLine="btn_Installa.TextColor = Colors.Black";
_btn_installa.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Black);
 //BA.debugLine="lbl_Titolo.TextColor = Colors.RGB(23,47,73)";
_lbl_titolo.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (23),(int) (47),(int) (73)));
 //BA.debugLine="lbl_TitoloVersione.TextColor = Colors.Black";
_lbl_titoloversione.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Black);
 //BA.debugLine="lbl_TitoloDataRilascio.TextColor = Colors.Black";
_lbl_titolodatarilascio.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Black);
 //BA.debugLine="lbl_TitoloReleaseNote.TextColor = Colors.Black";
_lbl_titoloreleasenote.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Black);
 //BA.debugLine="lbl_Versione.TextColor = Colors.Black";
_lbl_versione.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Black);
 //BA.debugLine="lbl_DataRilascio.TextColor = Colors.Black";
_lbl_datarilascio.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Black);
 //BA.debugLine="lbl_ReleaseNote.TextColor = Colors.Black";
_lbl_releasenote.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Black);
 //BA.debugLine="Dim HeightReleaseNote As Int = su.MeasureMultiline";
_heightreleasenote = (int) (_su.MeasureMultilineTextHeight((android.widget.TextView)(_lbl_releasenote.getObject()),BA.ObjectToCharSequence(_release.Note)));
 //BA.debugLine="lbl_ReleaseNote.Height = HeightReleaseNote";
_lbl_releasenote.setHeight(_heightreleasenote);
 //BA.debugLine="scr_ReleaseNote.Panel.Height = HeightReleaseNote";
_scr_releasenote.getPanel().setHeight(_heightreleasenote);
//rounded backgrounds for the dialog and its buttons
_drwwhite = new anywheresoftware.b4a.objects.drawable.ColorDrawable();
// The container gets a white background and both buttons get main's theme color, all with 15dip
// rounded corners.
_drbwhite = new anywheresoftware.b4a.objects.drawable.ColorDrawable();
_drgreen = new anywheresoftware.b4a.objects.drawable.ColorDrawable();
_drwwhite.Initialize(anywheresoftware.b4a.keywords.Common.Colors.White,anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (15)));
_drbwhite.Initialize(main._pre_theme_color,anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (15)));
_drgreen.Initialize(main._pre_theme_color,anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (15)));
_pnl_container.setBackground((android.graphics.drawable.Drawable)(_drwwhite.getObject()));
_btn_annulla.setBackground((android.graphics.drawable.Drawable)(_drbwhite.getObject()));
_btn_installa.setBackground((android.graphics.drawable.Drawable)(_drgreen.getObject()));
// The shadow is black at alpha 100 of 255, dimming the activity behind the dialog.
_pnl_shadow.setColor(anywheresoftware.b4a.keywords.Common.Colors.ARGB((int) (100),(int) (0),(int) (0),(int) (0)));
_lbl_titolo.setGravity(anywheresoftware.b4a.keywords.Common.Bit.Or(anywheresoftware.b4a.keywords.Common.Gravity.CENTER_HORIZONTAL,anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL));
_lbl_titoloversione.setGravity(anywheresoftware.b4a.keywords.Common.Bit.Or(anywheresoftware.b4a.keywords.Common.Gravity.LEFT,anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL));
_lbl_titolodatarilascio.setGravity(anywheresoftware.b4a.keywords.Common.Bit.Or(anywheresoftware.b4a.keywords.Common.Gravity.LEFT,anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL));
_lbl_titoloreleasenote.setGravity(anywheresoftware.b4a.keywords.Common.Bit.Or(anywheresoftware.b4a.keywords.Common.Gravity.LEFT,anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL));
_lbl_versione.setGravity(anywheresoftware.b4a.keywords.Common.Bit.Or(anywheresoftware.b4a.keywords.Common.Gravity.LEFT,anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL));
_lbl_datarilascio.setGravity(anywheresoftware.b4a.keywords.Common.Bit.Or(anywheresoftware.b4a.keywords.Common.Gravity.LEFT,anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL));
// Padding arrays are left, top, right, bottom: 50dip on each side of the title, a 10dip left
// indent for captions, 5dip top and 25dip right for the notes, and none for the buttons.
_lbl_titolo.setPadding(new int[]{anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (50)),(int) (0),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (50)),(int) (0)});
_lbl_titoloversione.setPadding(new int[]{anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (10)),(int) (0),(int) (0),(int) (0)});
_lbl_titolodatarilascio.setPadding(new int[]{anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (10)),(int) (0),(int) (0),(int) (0)});
_lbl_titoloreleasenote.setPadding(new int[]{anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (10)),(int) (0),(int) (0),(int) (0)});
_lbl_releasenote.setPadding(new int[]{(int) (0),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (25)),(int) (0)});
_btn_annulla.setPadding(new int[]{(int) (0),(int) (0),(int) (0),(int) (0)});
_btn_installa.setPadding(new int[]{(int) (0),(int) (0),(int) (0),(int) (0)});
 //BA.debugLine="End Sub";
return "";
}
/**
 * Builds and starts an install intent for path/Filename. At SDK 24 and above, GetFileUri always
 * returns a FileProvider URI for INSTALL_PACKAGE, and flag 1 (FLAG_GRANT_READ_URI_PERMISSION) lets
 * the installer read it. Below 24, a file URI is sent with ACTION_VIEW and the package-archive
 * MIME type.
 */
public String  _sendinstallintent(String _path,String _filename) throws Exception{
anywheresoftware.b4a.phone.Phone _p = null;
anywheresoftware.b4a.objects.IntentWrapper _i = null;
 //BA.debugLine="Sub sendInstallIntent(path As String, Filename As";
_p = new anywheresoftware.b4a.phone.Phone();
 //BA.debugLine="Dim i As Intent";
_i = new anywheresoftware.b4a.objects.IntentWrapper();
 //BA.debugLine="If Phone.SdkVersion >= 24 Then";
if (_p.getSdkVersion()>=24) { 
 //BA.debugLine="i.Initialize(\"android.intent.action.INSTALL_PACK";
_i.Initialize("android.intent.action.INSTALL_PACKAGE",BA.ObjectToString(_getfileuri(_path,_filename)));
 //BA.debugLine="i.Flags = Bit.Or(i.Flags,1)";
_i.setFlags(anywheresoftware.b4a.keywords.Common.Bit.Or(_i.getFlags(),(int) (1)));
 }else {
 //BA.debugLine="i.Initialize(i.ACTION_VIEW,\"file://\" &  File.Com";
_i.Initialize(_i.ACTION_VIEW,"file://"+anywheresoftware.b4a.keywords.Common.File.Combine(_path,_filename));
 //BA.debugLine="i.SetType(\"application/vnd.android.package-archi";
_i.SetType("application/vnd.android.package-archive");
 };
 //BA.debugLine="StartActivity(i)";
anywheresoftware.b4a.keywords.Common.StartActivity(ba,(Object)(_i.getObject()));
 //BA.debugLine="End Sub";
return "";
}
/**
 * Records the sender for the Sender keyword and always returns SubNotFound, so no sub is served
 * through this method.
 */
@Override
public Object callSub(String method, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
/**
 * Empty body; its signature fixes the event parameters that the install state machine reads from
 * its result array in this order.
 */
public void  _clientftp_downloadcompleted(String _serverpath,boolean _success) throws Exception{
}
/**
 * Empty body; the four parameters match result[0] to result[3] as unpacked at state 27.
 */
public void  _clientftp_listcompleted(String _serverpath,boolean _success,anywheresoftware.b4a.net.FTPWrapper.FTPFileWrapper[] _folders,anywheresoftware.b4a.net.FTPWrapper.FTPFileWrapper[] _files) throws Exception{
}
/**
 * Does nothing, so a tap on the dialog body has no effect.
 */
public String  _pnl_container_click() throws Exception{
 //BA.debugLine="Private Sub Pnl_Container_Click";
 //BA.debugLine="End Sub";
return "";
}
/**
 * Does nothing, so a tap on the dimmed area outside the dialog does not close it; only the buttons
 * act.
 */
public String  _pnl_shadow_click() throws Exception{
 //BA.debugLine="Private Sub Pnl_Shadow_Click";
 //BA.debugLine="End Sub";
return "";
}
/**
 * Release record passed to Initialize, holding the version, notes and release date shown in the
 * dialog.
 */
public static class _release{
public boolean IsInitialized;
public String Versione;
public String Note;
public String DataRilascio;
/**
 * Sets every string to empty rather than null, so a record that is initialized but not filled
 * still displays as blank labels.
 */
public void Initialize() {
IsInitialized = true;
Versione = "";
Note = "";
DataRilascio = "";
}
@Override
		public String toString() {
			// Uses B4A's generic formatter to render the record's fields for logging.
			return BA.TypeToString(this, false);
		}}
}
