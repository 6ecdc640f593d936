/*
 * Builds a diagnostic archive on the device and uploads it over FTP, then reports the outcome to
 * the object given to `_initialize`. `_inviofilelog` starts a resumable state machine. It first
 * deletes older zip files from the external folder and empties or creates the `BACKUP` folder
 * there. It then fills that folder with a zipped database copy, a receipt file, the terminal's FTP
 * log, error-log folders and `config.ini`, each only if present. Finally it zips the folder,
 * uploads it, waits for the upload event and calls `InvioFileLog_completed` on the caller with the
 * success flag.
 */
package com.ZenvoNor.Kiosk;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

public class logutils extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "com.ZenvoNor.Kiosk.logutils");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", logutils.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * Object that receives the `InvioFileLog_completed` call when an upload finishes; `_initialize`
 * must set it before `_inviofilelog` runs.
 */
public Object _callback = null;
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
public String  _class_globals() throws Exception{
_callback = new Object();
return "";
}
public String  _initialize(anywheresoftware.b4a.BA _ba,Object _caller) throws Exception{
innerInitialize(_ba);
_callback = _caller;
return "";
}
public void  _ftp_uploadcompleted(String _serverpath,boolean _success) throws Exception{
}
/**
 * Returns to its caller at the first wait, which is the FTP upload. The rest runs when the upload
 * completion event arrives.
 */
public void  _inviofilelog() throws Exception{
ResumableSub_InvioFileLog rsub = new ResumableSub_InvioFileLog(this);
rsub.resume(ba, null);
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
/**
 * Keeps every local of the sub as a field so the values survive the pause between the upload call
 * and its completion event.
 */
public static class ResumableSub_InvioFileLog extends BA.ResumableSub {
public ResumableSub_InvioFileLog(com.ZenvoNor.Kiosk.logutils parent) {
this.parent = parent;
}
com.ZenvoNor.Kiosk.logutils parent;
/**
 * Two separate loops share `_i`: one removes zip files and one empties `BACKUP`. Each has its own
 * step and limit pair, both counting down to zero.
 */
int zipLoopStep;
int zipLoopLimit;
int backupLoopStep;
int backupLoopLimit;
anywheresoftware.b4a.objects.collections.List _allsdcard2 = null;
String _sd2 = "";
int _i = 0;
String _myfile = "";
anywheresoftware.b4a.net.FTPWrapper _ftp = null;
long _v_data = 0L;
String _nomefilelog1 = "";
String _nomefilelog2 = "";
String _dataaggu = "";
String _oraaggu = "";
String _namezip = "";
anywheresoftware.b4a.objects.collections.List _allsdcard = null;
String _sd = "";
boolean _succ1 = false;
String _path = "";
String _path2 = "";
String _bakname = "";
com.AB.ABZipUnzip.ABZipUnzip _zipper = null;
anywheresoftware.b4a.objects.streams.File.InputStreamWrapper _in = null;
anywheresoftware.b4a.objects.streams.File.OutputStreamWrapper _out = null;
anywheresoftware.b4a.objects.streams.File.InputStreamWrapper _inultimoscontrino = null;
anywheresoftware.b4a.objects.streams.File.OutputStreamWrapper _outultimoscontrino = null;
String _serverpath = "";
boolean _success = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    // each state is one step of the sub; state 42 resumes after the FTP upload completes
    while (true) {
        // Each case sets the next state and breaks out of the switch, and the outer loop then runs
        // that state. Only state -1 or the wait in state 37 leaves the method.
        switch (state) {
            case -1:
return;

case 0:
// list the files of the external folder to remove old zip archives
this.state = 1;
_allsdcard2 = new anywheresoftware.b4a.objects.collections.List();
_allsdcard2.Initialize();
_sd2 = "";
// Only the top level of the external folder is listed, so zip files in subfolders are not removed.
_allsdcard2.AddAll(anywheresoftware.b4a.keywords.Common.File.ListFiles(anywheresoftware.b4a.keywords.Common.File.getDirDefaultExternal()));
if (true) break;

case 1:
//for
this.state = 8;
zipLoopStep = -1;
zipLoopLimit = 0;
// The loop walks the list backwards from the last index. With three entries `_i` goes 2, 1, 0.
// With an empty list `_i` is -1, which fails the test in state 38 and goes straight to state 8.
_i = (int) (_allsdcard2.getSize()-1) ;
this.state = 38;
if (true) break;

case 3:
this.state = 4;
_myfile = BA.ObjectToString(_allsdcard2.Get(_i));
if (true) break;

case 4:
//if
this.state = 7;
// This is a substring test, so a name such as `a.zip.txt` is deleted too. The zip built at the end
// of this sub survives until the next call deletes it here.
if (_myfile.contains(".zip")) { 
this.state = 6;
}if (true) break;

case 6:
this.state = 7;
anywheresoftware.b4a.keywords.Common.File.Delete(anywheresoftware.b4a.keywords.Common.File.getDirDefaultExternal(),_myfile);
 if (true) break;

case 7:
this.state = 39;
if (true) break;

case 38:
this.state = 8;
// With step -1 and limit 0 the loop continues while `_i >= 0`. Otherwise state 8 stands and the
// loop ends.
if ((zipLoopStep > 0 && _i <= zipLoopLimit) || (zipLoopStep < 0 && _i >= zipLoopLimit)) this.state = 3;
if (true) break;

case 39:
this.state = 38;
_i = ((int)(0 + _i + zipLoopStep));
if (true) break;

case 8:
this.state = 9;
_ftp = new anywheresoftware.b4a.net.FTPWrapper();
// The event prefix "FTP" makes the upload completion arrive as `ftp_uploadcompleted`, the name
// awaited in state 37. The host and port come from `main`.
_ftp.Initialize(ba,"FTP",parent._main._ftplog,parent._main._ftplogporta,"FtpLog","YOUR_FTP_PASSWORD");
_ftp.setPassiveMode(anywheresoftware.b4a.keywords.Common.True);
_v_data = 0L;
_v_data = anywheresoftware.b4a.keywords.Common.DateTime.getNow();
// These formats are set on the shared `DateTime` object and stay in force after this sub. They
// shape both file names built below.
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("ddMMyyyy");
anywheresoftware.b4a.keywords.Common.DateTime.setTimeFormat("HHmm");
_nomefilelog1 = "";
_nomefilelog2 = "";
_dataaggu = "";
_oraaggu = "";
_nomefilelog1 = "FTP_LOG"+BA.NumberToString(parent._main._progressivoterminale)+".TXT";
_dataaggu = anywheresoftware.b4a.keywords.Common.DateTime.Date(_v_data);
_oraaggu = anywheresoftware.b4a.keywords.Common.DateTime.Time(_v_data);
// For terminal 3 the log `FTP_LOG3.TXT` is copied under the name `FTP_LOG3_<ddMMyyyy>_<HHmm>.TXT`.
_nomefilelog2 = "FTP_LOG"+BA.NumberToString(parent._main._progressivoterminale)+"_"+_dataaggu+"_"+_oraaggu+".TXT";
// For company id `C1` and terminal 3 the name is `C1_KIOSK_3_<ddMMyyyy>T<HHmm>.zip`. It is used
// both for the local archive and for the server path under `/Log/`.
_namezip = parent._main._company_id+"_KIOSK_"+BA.NumberToString(parent._main._progressivoterminale)+"_"+anywheresoftware.b4a.keywords.Common.DateTime.Date(_v_data)+"T"+anywheresoftware.b4a.keywords.Common.DateTime.Time(_v_data)+".zip";
if (true) break;

case 9:
//if
this.state = 18;
// A missing `BACKUP` folder is only created; an existing one is emptied first and then passed to
// `MakeDir` again in state 17.
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirDefaultExternal(),"BACKUP")==anywheresoftware.b4a.keywords.Common.False) { 
this.state = 11;
}else {
this.state = 13;
}if (true) break;

case 11:
this.state = 18;
anywheresoftware.b4a.keywords.Common.File.MakeDir(anywheresoftware.b4a.keywords.Common.File.getDirDefaultExternal(),"BACKUP");
 if (true) break;

case 13:
// empty the existing BACKUP folder
this.state = 14;
_allsdcard = new anywheresoftware.b4a.objects.collections.List();
_allsdcard.Initialize();
_sd = "";
_allsdcard.AddAll(anywheresoftware.b4a.keywords.Common.File.ListFiles(anywheresoftware.b4a.keywords.Common.File.getDirDefaultExternal()+"/BACKUP"));
if (true) break;

case 14:
//for
this.state = 17;
backupLoopStep = -1;
backupLoopLimit = 0;
// Indexes count down from the last file in `BACKUP`. An empty folder makes `_i` -1, which sends
// state 40 straight on to state 17.
_i = (int) (_allsdcard.getSize()-1) ;
this.state = 40;
if (true) break;

case 16:
this.state = 41;
_myfile = BA.ObjectToString(_allsdcard.Get(_i));
anywheresoftware.b4a.keywords.Common.File.Delete(anywheresoftware.b4a.keywords.Common.File.getDirDefaultExternal()+"/BACKUP",_myfile);
 if (true) break;

case 17:
this.state = 18;
anywheresoftware.b4a.keywords.Common.File.MakeDir(anywheresoftware.b4a.keywords.Common.File.getDirDefaultExternal(),"BACKUP");
 if (true) break;

case 18:
this.state = 19;
_succ1 = anywheresoftware.b4a.keywords.Common.False;
_path = parent._main._targetdir+"/public";
_path2 = anywheresoftware.b4a.keywords.Common.File.getDirDefaultExternal()+"/BACKUP";
 if (true) break;

case 19:
//if
this.state = 22;
// An empty file name checks whether the `public` folder itself exists. If it does not, no database
// copy is added.
if (anywheresoftware.b4a.keywords.Common.File.Exists(_path,"")) { 
this.state = 21;
}if (true) break;

case 21:
// zip the database and copy the archive into BACKUP
this.state = 22;
_bakname = "Genial_Food.bak";
_zipper = new com.AB.ABZipUnzip.ABZipUnzip();
// The database is zipped into the target folder under the `.bak` name, and that file is then
// copied into `BACKUP`. The zip result goes into `_succ1` but does not decide whether the copy
// runs.
_succ1 = _zipper.ABZipfile((parent._main._targetdir+"/public/"),"Genial_Food.db",(parent._main._targetdir+"/"+_bakname));
_in = new anywheresoftware.b4a.objects.streams.File.InputStreamWrapper();
_in = anywheresoftware.b4a.keywords.Common.File.OpenInput(parent._main._targetdir,_bakname);
_out = new anywheresoftware.b4a.objects.streams.File.OutputStreamWrapper();
// `OpenOutput` is called in append mode, which gives a whole copy only because `BACKUP` was
// emptied or newly created above.
_out = anywheresoftware.b4a.keywords.Common.File.OpenOutput(_path2,_bakname,anywheresoftware.b4a.keywords.Common.True);
anywheresoftware.b4a.keywords.Common.File.Copy2((java.io.InputStream)(_in.getObject()),(java.io.OutputStream)(_out.getObject()));
_out.Close();
 if (true) break;

case 22:
//if
this.state = 25;
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirDefaultExternal(),"ULTIMO_SCONTRINO.txt")) { 
this.state = 24;
}if (true) break;

case 24:
this.state = 25;
_inultimoscontrino = new anywheresoftware.b4a.objects.streams.File.InputStreamWrapper();
_inultimoscontrino = anywheresoftware.b4a.keywords.Common.File.OpenInput(anywheresoftware.b4a.keywords.Common.File.getDirDefaultExternal(),"ULTIMO_SCONTRINO.txt");
_outultimoscontrino = new anywheresoftware.b4a.objects.streams.File.OutputStreamWrapper();
_outultimoscontrino = anywheresoftware.b4a.keywords.Common.File.OpenOutput(_path2,"ULTIMO_SCONTRINO.txt",anywheresoftware.b4a.keywords.Common.True);
anywheresoftware.b4a.keywords.Common.File.Copy2((java.io.InputStream)(_inultimoscontrino.getObject()),(java.io.OutputStream)(_outultimoscontrino.getObject()));
_inultimoscontrino.Close();
_outultimoscontrino.Close();
 if (true) break;

case 25:
//if
this.state = 28;
// The source is the undated log name; the copy in `BACKUP` gets the dated name built in state 8.
if (anywheresoftware.b4a.keywords.Common.File.Exists(parent._main._targetdir,_nomefilelog1)) { 
this.state = 27;
}if (true) break;

case 27:
this.state = 28;
_inultimoscontrino = new anywheresoftware.b4a.objects.streams.File.InputStreamWrapper();
_inultimoscontrino = anywheresoftware.b4a.keywords.Common.File.OpenInput(parent._main._targetdir,_nomefilelog1);
_outultimoscontrino = new anywheresoftware.b4a.objects.streams.File.OutputStreamWrapper();
_outultimoscontrino = anywheresoftware.b4a.keywords.Common.File.OpenOutput(_path2,_nomefilelog2,anywheresoftware.b4a.keywords.Common.True);
anywheresoftware.b4a.keywords.Common.File.Copy2((java.io.InputStream)(_inultimoscontrino.getObject()),(java.io.OutputStream)(_outultimoscontrino.getObject()));
_inultimoscontrino.Close();
_outultimoscontrino.Close();
 if (true) break;

case 28:
//if
this.state = 31;
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirDefaultExternal()+"/Error_Logs","")) { 
this.state = 30;
}if (true) break;

case 30:
this.state = 31;
// Error logs are copied by the shared `utils` helper, one call per folder, and only when the
// folder exists.
parent._utils._copyfiles(parent.getActivityBA(),(anywheresoftware.b4a.keywords.Common.File.getDirDefaultExternal()+"/Error_Logs"),(anywheresoftware.b4a.keywords.Common.File.getDirDefaultExternal()+"/BACKUP"));
 if (true) break;

case 31:
//if
this.state = 34;
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirDefaultExternal()+"/POS_Error_Logs","")) { 
this.state = 33;
}if (true) break;

case 33:
this.state = 34;
parent._utils._copyfiles(parent.getActivityBA(),(anywheresoftware.b4a.keywords.Common.File.getDirDefaultExternal()+"/POS_Error_Logs"),(anywheresoftware.b4a.keywords.Common.File.getDirDefaultExternal()+"/BACKUP"));
 if (true) break;

case 34:
//if
this.state = 37;
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirDefaultExternal(),"config.ini")) { 
this.state = 36;
}if (true) break;

case 36:
this.state = 37;
_inultimoscontrino = new anywheresoftware.b4a.objects.streams.File.InputStreamWrapper();
_inultimoscontrino = anywheresoftware.b4a.keywords.Common.File.OpenInput(anywheresoftware.b4a.keywords.Common.File.getDirDefaultExternal(),"config.ini");
_outultimoscontrino = new anywheresoftware.b4a.objects.streams.File.OutputStreamWrapper();
_outultimoscontrino = anywheresoftware.b4a.keywords.Common.File.OpenOutput(_path2,"config.ini",anywheresoftware.b4a.keywords.Common.True);
anywheresoftware.b4a.keywords.Common.File.Copy2((java.io.InputStream)(_inultimoscontrino.getObject()),(java.io.OutputStream)(_outultimoscontrino.getObject()));
_inultimoscontrino.Close();
_outultimoscontrino.Close();
 if (true) break;

case 37:
// zip the BACKUP folder and upload the archive
this.state = -1;
_zipper = new com.AB.ABZipUnzip.ABZipUnzip();
// The archive is written beside `BACKUP` in the external folder rather than inside it. Old zips
// there were cleared in states 0 to 7.
_succ1 = _zipper.ABZipDirectory(anywheresoftware.b4a.keywords.Common.File.getDirDefaultExternal()+"/BACKUP",anywheresoftware.b4a.keywords.Common.File.getDirDefaultExternal()+"/"+_namezip);
anywheresoftware.b4a.keywords.Common.LogImpl("473597034","INIZIO UPLOAD"+BA.ObjectToString(_succ1),0);
// Upload in binary mode (the `False` argument) from the external folder to `/Log/<zip name>` on
// the server.
_ftp.UploadFile(ba,anywheresoftware.b4a.keywords.Common.File.getDirDefaultExternal()+"/",_namezip,anywheresoftware.b4a.keywords.Common.False,("/Log/"+_namezip));
// Registers this sub to wait for `ftp_uploadcompleted`. State 42 is set next, so the resume
// triggered by that event picks up there.
anywheresoftware.b4a.keywords.Common.WaitFor("ftp_uploadcompleted", ba, this, null);
this.state = 42;
return;

case 40:
this.state = 17;
if ((backupLoopStep > 0 && _i <= backupLoopLimit) || (backupLoopStep < 0 && _i >= backupLoopLimit)) this.state = 16;
if (true) break;

case 41:
this.state = 40;
_i = ((int)(0 + _i + backupLoopStep));
if (true) break;

case 42:
this.state = -1;
// The event arguments come in declaration order: first the server path, then the success flag.
_serverpath = (String) result[0];
_success = (Boolean) result[1];
anywheresoftware.b4a.keywords.Common.LogImpl("473597037","FINE UPLOAD",0);
_ftp.setUseSSL(anywheresoftware.b4a.keywords.Common.False);
_ftp.setUseSSLExplicit(anywheresoftware.b4a.keywords.Common.False);
// Reports only the upload's success flag to the caller; whether earlier zip steps failed is not
// passed on.
anywheresoftware.b4a.keywords.Common.CallSubNew2(ba,parent._callback,"InvioFileLog_completed",(Object)(_success));
if (true) break;

default:
if (true) break;
            }
        }
    }
}
}
