package com.ZenvoNor.Kiosk;

import android.app.Service;

import anywheresoftware.b4a.BA;

public class syncservice extends Service {
/**
 * Base URL that every request path in this service is appended to.
 */
public static String _webpath = "";
static syncservice mostCurrent;
public static BA processBA;
public main _main = null;

/**
 * Fields hold the sub's locals, loop bounds and loop steps so they persist between resumes; the
 * callback and the import-everything flag come from the caller.
 */
public static class ResumableSub_Importa_Listino extends BA.ResumableSub {
		public ResumableSub_Importa_Listino(com.ZenvoNor.Kiosk.syncservice parent,Object mcallback, boolean importatutto) {
			this.parent = parent;
			this._mcallback = mcallback;
			this._importatutto = importatutto;
		}
        com.ZenvoNor.Kiosk.syncservice parent;
        Object _mcallback;
        boolean _importatutto;
        int limit101,limit120,limit140,limit158,limit173,limit191,limit215,limit43,limit60,limit83;
        int step101,step120,step140,step158,step173,step191,step215,step43,step60,step83;
		com.ZenvoNor.Kiosk.httpjob _get = null;
		String _qry = "";
		long _idutente = 0L;
		String _pinutente = "";
		anywheresoftware.b4a.sql.SQL.CursorWrapper _ccursor = null;
		com.ZenvoNor.Kiosk.licenceform _getlm = null;
		String _sjson = "";
		anywheresoftware.b4a.objects.collections.List _listok = null;
		com.ZenvoNor.Kiosk.httpjob _put = null;
		anywheresoftware.b4a.objects.collections.JSONParser _json_p = null;
		anywheresoftware.b4a.objects.collections.Map _mapnew = null;
		String _nonqry = "";
		anywheresoftware.b4a.objects.collections.List _dlstdati = null;
		int _i = 0;
		anywheresoftware.b4a.objects.collections.Map _mapele = null;
		anywheresoftware.b4a.objects.collections.List _listdel = null;
		anywheresoftware.b4a.objects.collections.List _dlstdesc = null;
		anywheresoftware.b4a.sql.SQL.CursorWrapper _checkcursor = null;
		anywheresoftware.b4a.objects.collections.List _dlstimmg = null;
		anywheresoftware.b4a.objects.collections.List _dlstingr = null;
		anywheresoftware.b4a.objects.collections.List _dlstprzz = null;
		anywheresoftware.b4a.objects.collections.List _dlststmp = null;
		anywheresoftware.b4a.objects.collections.List _dlstprcode = null;
		anywheresoftware.b4a.objects.collections.List _dlstprdesc = null;
		String _extsrg = "";
		String _tabellaconferm = "";
	}
/**
 * Resumable state machine: every Wait For stores the next state and returns, and the framework
 * calls resume again with the event arguments in result, so locals are kept as fields to survive
 * the pause.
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
// Reset explicitly because the fields keep their values across earlier runs of this object.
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
// Only the first user row of the company is used; with no rows the headers go out with user 0 and
// an empty PIN.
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
// Both branches of the row check meet here, so the cursor is closed whether or not a row was read.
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
// Suspends until jobdone fires for this job; state 19 is where execution picks up.
this.state = 19;
return;
case 19:
//C
this.state = 5;
// result[0] is the finished job passed by jobdone; it replaces the local reference before Success
// is checked.
_get = (com.ZenvoNor.Kiosk.httpjob) result[0];
;
 //BA.debugLineNum = 812;BA.debugLine="If Get.Success Then";
if (true) break;

case 5:
//if
this.state = 18;
// A failed download goes straight to the end state: nothing is logged and no upload is attempted.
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
// An answer of "N" or an empty body means no log has been requested; return ends the sub here
// without uploading and without reaching the end state.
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
this.state = 20;
return;
case 20:
//C
this.state = 12;
// The first event argument is the Boolean success flag of the log upload.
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
// On a failed upload only LastException is logged; the outcome is not reported back to callback.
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
}
