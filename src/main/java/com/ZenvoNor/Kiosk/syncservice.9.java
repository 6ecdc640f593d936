package com.ZenvoNor.Kiosk;

import android.app.Service;

import anywheresoftware.b4a.BA;

/**
 * Background service that uploads stored warehouse movements to the server, one row per call, and
 * reports the outcome to a caller-supplied callback.
 */
public class syncservice extends Service {
    static syncservice mostCurrent;
	public static BA processBA;

/**
 * Base URL of the server; each endpoint path, such as "/MovimentiMag/", is appended to it.
 */
public static String _webpath = "";
public main _main = null;
public apiutils _apiutils = null;
// Sends one Mag_Movimento_Apg row to the server and deletes it locally once the upload succeeds.
public static class ResumableSub_InviaMovimentoMag extends BA.ResumableSub {
/**
 * idmov is the local row ID to upload; callback is the object that receives
 * InviaMovimentoMag_completed with a Boolean result.
 */
public ResumableSub_InviaMovimentoMag(com.ZenvoNor.Kiosk.syncservice parent,Object _callback,long _idmov) {
this.parent = parent;
this._callback = _callback;
this._idmov = _idmov;
}
com.ZenvoNor.Kiosk.syncservice parent;
boolean _esitopositivo = false;
Object _callback;
long _idmov;
String _payload = "";
anywheresoftware.b4a.sql.SQL.CursorWrapper _tcursor = null;
anywheresoftware.b4a.objects.collections.Map _mapvendita = null;
anywheresoftware.b4a.objects.collections.Map _maptesta = null;
anywheresoftware.b4a.objects.collections.JSONParser.JSONGenerator _jsongen = null;
httpjob _job = null;
String _qry = "";
long _idutente = 0L;
String _pinutente = "";
anywheresoftware.b4a.sql.SQL.CursorWrapper _ccursor = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
    switch (state) {
        case -1:
return;

// The payload is a JSON object holding a single key, "Mag_movimento", whose value is the row's
// fields; the dates go through Post_GetDate with the pattern "dd/MM/yyyy" and the time through
// Post_GetTime with "HH:mm:ss".
case 0:
this.state = 1;
 //BA.debugLine="Dim esitopositivo As Boolean = False";
_esitopositivo = false;
 //BA.debugLine="Dim payload As String";
_payload = "";
 //BA.debugLine="Dim tcursor As Cursor";
_tcursor = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
 //BA.debugLine="Dim mapVendita As Map";
_mapvendita = new anywheresoftware.b4a.objects.collections.Map();
 //BA.debugLine="mapVendita.Initialize";
_mapvendita.Initialize();
 //BA.debugLine="tcursor = Main.Ssql.ExecQuery(\"SELECT * FROM Mag";
_tcursor.setObject((android.database.Cursor)(mostCurrent._main._ssql.ExecQuery("SELECT * FROM Mag_Movimento_Apg WHERE ID = "+BA.NumberToString(_idmov))));
 //BA.debugLine="If tcursor.RowCount <> 0 Then";
if (true) break;

// The query matches on ID, so at most the first row is read; the cursor is placed on position 0
// before any field is read.
case 1:
this.state = 14;
// With no row for this ID the flow skips straight to state 14, so nothing is sent, esitopositivo
// stays false and the callback still gets exactly one completion.
if (_tcursor.getRowCount()!=0) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
 //BA.debugLine="tcursor.Position = 0";
_tcursor.setPosition((int) (0));
 //BA.debugLine="Dim mapTesta As Map";
_maptesta = new anywheresoftware.b4a.objects.collections.Map();
 //BA.debugLine="mapTesta.Initialize";
_maptesta.Initialize();
 //BA.debugLine="mapTesta.Put(\"IDAzienda\",tcursor.GetLong(\"IDAzie";
_maptesta.Put((Object)("IDAzienda"),(Object)(_tcursor.GetLong("IDAzienda")));
 //BA.debugLine="mapTesta.Put(\"Data\",APIUtils.Post_GetDate(tcurso";
_maptesta.Put((Object)("Data"),(Object)(mostCurrent._apiutils._post_getdate(processBA,_tcursor.GetString("Data"),"dd/MM/yyyy")));
 //BA.debugLine="mapTesta.Put(\"Ora\",APIUtils.Post_GetTime(tcursor";
_maptesta.Put((Object)("Ora"),(Object)(mostCurrent._apiutils._post_gettime(processBA,_tcursor.GetString("Ora"),"HH:mm:ss")));
 //BA.debugLine="mapTesta.Put(\"Operazione\",tcursor.GetString(\"Oper";
_maptesta.Put((Object)("Operazione"),(Object)(_tcursor.GetString("Operazione")));
 //BA.debugLine="mapTesta.Put(\"TipoProdotto\",tcursor.GetString(\"T";
_maptesta.Put((Object)("TipoProdotto"),(Object)(_tcursor.GetString("TipoProdotto")));
 //BA.debugLine="mapTesta.Put(\"IDProdotto\",tcursor.GetLong(\"IDPro";
_maptesta.Put((Object)("IDProdotto"),(Object)(_tcursor.GetLong("IDProdotto")));
 //BA.debugLine="mapTesta.Put(\"Segno\",tcursor.GetString(\"Segno\"))";
_maptesta.Put((Object)("Segno"),(Object)(_tcursor.GetString("Segno")));
 //BA.debugLine="mapTesta.Put(\"Qta\",tcursor.GetDouble(\"Qta\"))";
_maptesta.Put((Object)("Qta"),(Object)(_tcursor.GetDouble("Qta")));
 //BA.debugLine="mapTesta.Put(\"Annullato\",tcursor.GetInt(\"Annulla";
_maptesta.Put((Object)("Annullato"),(Object)(_tcursor.GetInt("Annullato")));
 //BA.debugLine="mapTesta.Put(\"IDDocumento\",tcursor.GetLong(\"IDDo";
_maptesta.Put((Object)("IDDocumento"),(Object)(_tcursor.GetLong("IDDocumento")));
 //BA.debugLine="mapTesta.put(\"RigaDocumento\",tcursor.GetInt(\"Rig";
_maptesta.Put((Object)("RigaDocumento"),(Object)(_tcursor.GetInt("RigaDocumento")));
 //BA.debugLine="mapTesta.Put(\"DataDocumento\",APIUtils.Post_GetDa";
_maptesta.Put((Object)("DataDocumento"),(Object)(mostCurrent._apiutils._post_getdate(processBA,_tcursor.GetString("DataDocumento"),"dd/MM/yyyy")));
 //BA.debugLine="mapTesta.Put(\"IDCausale\",tcursor.GetLong(\"IDCausa";
_maptesta.Put((Object)("IDCausale"),(Object)(_tcursor.GetLong("IDCausale")));
 //BA.debugLine="mapTesta.put(\"IDMittente\",tcursor.GetLong(\"IDMitt";
_maptesta.Put((Object)("IDMittente"),(Object)(_tcursor.GetLong("IDMittente")));
 //BA.debugLine="mapTesta.put(\"IDDestinatario\",tcursor.GetLong(\"IDD";
_maptesta.Put((Object)("IDDestinatario"),(Object)(_tcursor.GetLong("IDDestinatario")));
 //BA.debugLine="mapTesta.Put(\"IDDeposito\",tcursor.GetLong(\"IDDepo";
_maptesta.Put((Object)("IDDeposito"),(Object)(_tcursor.GetLong("IDDeposito")));
 //BA.debugLine="mapTesta.Put(\"IDUm\",tcursor.GetLong(\"IDUm\"))";
_maptesta.Put((Object)("IDUm"),(Object)(_tcursor.GetLong("IDUm")));
 //BA.debugLine="mapTesta.Put(\"Trasferito\",tcursor.GetString(\"Tras";
_maptesta.Put((Object)("Trasferito"),(Object)(_tcursor.GetString("Trasferito")));
 //BA.debugLine="mapTesta.Put(\"LogotipoDoc\",tcursor.GetString(\"Lo";
_maptesta.Put((Object)("LogotipoDoc"),(Object)(_tcursor.GetString("LogotipoDoc")));
 //BA.debugLine="mapTesta.Put(\"ProgressivoDoc\",tcursor.GetLong(\"Pr";
_maptesta.Put((Object)("ProgressivoDoc"),(Object)(_tcursor.GetLong("ProgressivoDoc")));
 //BA.debugLine="mapTesta.Put(\"nCassaDoc\",tcursor.GetInt(\"nCassaDo";
_maptesta.Put((Object)("nCassaDoc"),(Object)(_tcursor.GetInt("nCassaDoc")));
 //BA.debugLine="mapVendita.Put(\"Mag_movimento\",mapTesta.getObject";
_mapvendita.Put((Object)("Mag_movimento"),(Object)(_maptesta.getObject()));
 //BA.debugLine="Dim jsongen As JSONGenerator";
_jsongen = new anywheresoftware.b4a.objects.collections.JSONParser.JSONGenerator();
 //BA.debugLine="jsongen.Initialize(mapVendita)";
_jsongen.Initialize(_mapvendita);
 //BA.debugLine="payload = jsongen.ToPrettyString(1)";
_payload = _jsongen.ToPrettyString((int) (1));
 //BA.debugLine="Log(payload)";
anywheresoftware.b4a.keywords.Common.LogImpl("420971580",_payload,anywheresoftware.b4a.keywords.Common.Colors.LightGray);
 //BA.debugLine="Dim job As HttpJob";
_job = new httpjob();
 //BA.debugLine="job.Initialize(\"\",Me)";
_job._initialize(processBA,"",syncservice.getObject());
 //BA.debugLine="job.PostString(webpath&\"/MovimentiMag/\",payload)";
_job._poststring(_webpath+"/MovimentiMag/",_payload);
 //BA.debugLine="job.GetRequest.SetContentType(\"application/json\")";
_job._getrequest().SetContentType("application/json");
 //BA.debugLine="job.GetRequest.Timeout = 15000";
_job._getrequest().setTimeout(15000);
 //BA.debugLine="Dim qry As String";
_qry = "";
 //BA.debugLine="Dim IDUtente As Long";
_idutente = 0L;
 //BA.debugLine="Dim PinUtente As String";
_pinutente = "";
 //BA.debugLine="Dim cCursor As Cursor";
_ccursor = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
// Only the first user returned for the current company is used to authenticate the request; the
// query has no ORDER BY, so which user that is depends on SQLite's row order.
_qry = "SELECT \tArchivio_Utenti.ID As ID,Archivio_Utenti.PIN As PIN FROM   \tArchivio_Utenti  WHERE  \tArchivio_Utenti.IDAzienda = "+mostCurrent._main._company_id;
 //BA.debugLine="cCursor = Main.Ssql.ExecQuery(qry)";
_ccursor.setObject((android.database.Cursor)(mostCurrent._main._ssql.ExecQuery(_qry)));
 //BA.debugLine="If cCursor.RowCount > 0 Then";
if (true) break;

case 4:
this.state = 7;
// With no user for the company, IDUtente stays 0 and PinUtente stays empty, so the request goes
// out with User "0" and an empty PIN header.
if (_ccursor.getRowCount()>0) { 
this.state = 6;
}if (true) break;

case 6:
this.state = 7;
 //BA.debugLine="cCursor.Position = 0";
_ccursor.setPosition((int) (0));
 //BA.debugLine="IDUtente = cCursor.GetLong(\"ID\")";
_idutente = _ccursor.GetLong("ID");
 //BA.debugLine="PinUtente = cCursor.GetLong(\"PIN\")";
_pinutente = BA.NumberToString(_ccursor.GetLong("PIN"));
 // PIN is read as a number and turned back into text before it is sent as a header value.
 if (true) break;

// The user cursor is closed on both paths, whether or not a user row was found.
case 7:
this.state = 8;
 //BA.debugLine="cCursor.Close()";
_ccursor.Close();
 //BA.debugLine="job.GetRequest().SetHeader(\"Company\",Main.Compan";
_job._getrequest().SetHeader("Company",mostCurrent._main._company_id);
 //BA.debugLine="job.GetRequest.SetHeader(\"User\",IDUtente)";
_job._getrequest().SetHeader("User",BA.NumberToString(_idutente));
 //BA.debugLine="job.GetRequest.SetHeader(\"PIN\",PinUtente)";
_job._getrequest().SetHeader("PIN",_pinutente);
 //BA.debugLine="job.GetRequest.SetHeader(\"SerialID\",Main.Disp_Se";
_job._getrequest().SetHeader("SerialID",BA.NumberToString(mostCurrent._main._disp_seriale_id));
 //BA.debugLine="Wait For(job) JobDone(job As HttpJob)";
anywheresoftware.b4a.keywords.Common.WaitFor("jobdone", processBA, this, (Object)(_job));
// Execution leaves resume here and restarts at state 15 once JobDone fires for this job; every
// local the later states need is kept in a field so it survives the gap.
this.state = 15;
return;
case 15:
this.state = 8;
// The finished job is delivered as result[0] and replaces the reference sent; success and release
// below read from this one.
_job = (httpjob) result[0];
;
 //BA.debugLine="If job.Success Then";
if (true) break;

// job._success decides the branch.
case 8:
this.state = 13;
if (_job._success) { 
this.state = 10;
}else {
this.state = 12;
}if (true) break;

// The local row is deleted only after a successful upload; on failure it stays in
// Mag_Movimento_Apg, so a later call with the same ID resends it.
case 10:
this.state = 13;
 //BA.debugLine="esitopositivo= True";
_esitopositivo = anywheresoftware.b4a.keywords.Common.True;
 //BA.debugLine="Main.Ssql.ExecNonQuery(\"DELETE FROM Mag_Movimen";
mostCurrent._main._ssql.ExecNonQuery("DELETE FROM Mag_Movimento_Apg WHERE ID = "+BA.NumberToString(_idmov));
 if (true) break;

// A failed upload only logs; the row is kept and false is reported to the callback.
case 12:
this.state = 13;
 //BA.debugLine="Log(\"Errore Invio\")";
anywheresoftware.b4a.keywords.Common.LogImpl("420971617","Errore Invio",anywheresoftware.b4a.keywords.Common.Colors.Red);
 if (true) break;

// The job is released on both the success and failure branches, before the cursor cleanup in state
// 14.
case 13:
this.state = 14;
 //BA.debugLine="job.Release";
_job._release();
 if (true) break;

// Every path ends here: the movement cursor is closed and the callback is raised exactly once,
// with true only when the server accepted the upload.
case 14:
this.state = -1;
 //BA.debugLine="tcursor.Close()";
_tcursor.Close();
 //BA.debugLine="CallSubDelayed2(callback,\"InviaMovimentoMag_compl";
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(processBA,_callback,"InviaMovimentoMag_completed",(Object)(_esitopositivo));
 //BA.debugLine="End Sub";
if (true) break;

            }
        }
    }
}
// Sends one Mov_Magazzino row to the server and marks it as transferred once the upload succeeds.
public static class ResumableSub_InviaMagazzinoMov extends BA.ResumableSub {
/**
 * idmov is the Mov_Magazzino row ID; callback receives InviaMagazzinoMov_completed with a Boolean
 * result.
 */
public ResumableSub_InviaMagazzinoMov(com.ZenvoNor.Kiosk.syncservice parent,Object _callback,long _idmov) {
this.parent = parent;
this._callback = _callback;
this._idmov = _idmov;
}
com.ZenvoNor.Kiosk.syncservice parent;
boolean _esitopositivo = false;
Object _callback;
long _idmov;
String _payload = "";
anywheresoftware.b4a.sql.SQL.CursorWrapper _tcursor = null;
anywheresoftware.b4a.objects.collections.Map _mapvendita = null;
anywheresoftware.b4a.objects.collections.Map _maptesta = null;
anywheresoftware.b4a.objects.collections.JSONParser.JSONGenerator _jsongen = null;
httpjob _job = null;
String _qry = "";
long _idutente = 0L;
String _pinutente = "";
anywheresoftware.b4a.sql.SQL.CursorWrapper _ccursor = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
    switch (state) {
        case -1:
return;

// The payload is a JSON object holding a single key, "Mov_mag"; Trasferito is always sent as 1,
// whatever value is stored, and DataDocumento is parsed with "yyyy/MM/dd" rather than the
// "dd/MM/yyyy" used for Data.
case 0:
this.state = 1;
 //BA.debugLine="Dim esitopositivo As Boolean = False";
_esitopositivo = false;
 //BA.debugLine="Dim payload As String";
_payload = "";
 //BA.debugLine="Dim tcursor As Cursor";
_tcursor = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
 //BA.debugLine="Dim mapVendita As Map";
_mapvendita = new anywheresoftware.b4a.objects.collections.Map();
 //BA.debugLine="mapVendita.Initialize";
_mapvendita.Initialize();
 //BA.debugLine="tcursor = Main.Ssql.ExecQuery(\"SELECT * FROM Mov";
_tcursor.setObject((android.database.Cursor)(mostCurrent._main._ssql.ExecQuery("SELECT * FROM Mov_Magazzino WHERE ID = "+BA.NumberToString(_idmov))));
 //BA.debugLine="If tcursor.RowCount <> 0 Then";
if (true) break;

// With no matching row the flow skips to state 14, so the callback is raised with false and no
// request is made.
case 1:
this.state = 14;
if (_tcursor.getRowCount()!=0) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
 //BA.debugLine="tcursor.Position = 0";
_tcursor.setPosition((int) (0));
 //BA.debugLine="Dim mapTesta As Map";
_maptesta = new anywheresoftware.b4a.objects.collections.Map();
 //BA.debugLine="mapTesta.Initialize";
_maptesta.Initialize();
 //BA.debugLine="mapTesta.Put(\"IDAzienda\",tcursor.GetLong(\"IDAzie";
_maptesta.Put((Object)("IDAzienda"),(Object)(_tcursor.GetLong("IDAzienda")));
 //BA.debugLine="mapTesta.Put(\"Data\",APIUtils.Post_GetDate(tcurso";
_maptesta.Put((Object)("Data"),(Object)(mostCurrent._apiutils._post_getdate(processBA,_tcursor.GetString("Data"),"dd/MM/yyyy")));
 //BA.debugLine="mapTesta.Put(\"Ora\",APIUtils.Post_GetTime(tcursor";
_maptesta.Put((Object)("Ora"),(Object)(mostCurrent._apiutils._post_gettime(processBA,_tcursor.GetString("Ora"),"HH:mm:ss")));
 //BA.debugLine="mapTesta.Put(\"IDDocumento\",tcursor.GetLong(\"IDDo";
_maptesta.Put((Object)("IDDocumento"),(Object)(_tcursor.GetLong("IDDocumento")));
 //BA.debugLine="mapTesta.Put(\"TipoDoc\",tcursor.GetString(\"TipoDo";
_maptesta.Put((Object)("TipoDoc"),(Object)(_tcursor.GetString("TipoDoc")));
 //BA.debugLine="mapTesta.Put(\"ProgressivoDoc\",tcursor.GetLong(\"Pr";
_maptesta.Put((Object)("ProgressivoDoc"),(Object)(_tcursor.GetLong("ProgressivoDoc")));
 //BA.debugLine="mapTesta.Put(\"DataDocumento\",APIUtils.Post_GetDa";
_maptesta.Put((Object)("DataDocumento"),(Object)(mostCurrent._apiutils._post_getdate(processBA,_tcursor.GetString("DataDocumento"),"yyyy/MM/dd")));
 //BA.debugLine="mapTesta.Put(\"nCassaDoc\",tcursor.GetInt(\"nCassa";
_maptesta.Put((Object)("nCassaDoc"),(Object)(_tcursor.GetInt("nCassaDoc")));
 //BA.debugLine="mapTesta.Put(\"nChiusuraDoc\",tcursor.GetInt(\"nChi";
_maptesta.Put((Object)("nChiusuraDoc"),(Object)(_tcursor.GetInt("nChiusuraDoc")));
 //BA.debugLine="mapTesta.put(\"IDCausale\",tcursor.GetLong(\"IDCaus";
_maptesta.Put((Object)("IDCausale"),(Object)(_tcursor.GetLong("IDCausale")));
 //BA.debugLine="mapTesta.put(\"IDEntita\",tcursor.GetLong(\"IDEnti";
_maptesta.Put((Object)("IDEntita"),(Object)(_tcursor.GetLong("IDEntita")));
 //BA.debugLine="mapTesta.put(\"DeviceEntita\",tcursor.GetString(\"D";
_maptesta.Put((Object)("DeviceEntita"),(Object)(_tcursor.GetString("DeviceEntita")));
 //BA.debugLine="mapTesta.put(\"RigaDocumento\",tcursor.GetInt(\"Rig";
_maptesta.Put((Object)("RigaDocumento"),(Object)(_tcursor.GetInt("RigaDocumento")));
 //BA.debugLine="mapTesta.Put(\"Operazione\",tcursor.GetString(\"Oper";
_maptesta.Put((Object)("Operazione"),(Object)(_tcursor.GetString("Operazione")));
 //BA.debugLine="mapTesta.put(\"IDProdottoUniv\",tcursor.GetLong(\"ID";
_maptesta.Put((Object)("IDProdottoUniv"),(Object)(_tcursor.GetLong("IDProdottoUniv")));
 //BA.debugLine="mapTesta.Put(\"TipoProdotto\",tcursor.GetString(\"T";
_maptesta.Put((Object)("TipoProdotto"),(Object)(_tcursor.GetString("TipoProdotto")));
 //BA.debugLine="mapTesta.Put(\"IDProdotto\",tcursor.GetLong(\"IDPro";
_maptesta.Put((Object)("IDProdotto"),(Object)(_tcursor.GetLong("IDProdotto")));
 //BA.debugLine="mapTesta.Put(\"CodProdotto\",tcursor.GetString(\"Cod";
_maptesta.Put((Object)("CodProdotto"),(Object)(_tcursor.GetString("CodProdotto")));
 //BA.debugLine="mapTesta.Put(\"Descrizione\",tcursor.GetString(\"Des";
_maptesta.Put((Object)("Descrizione"),(Object)(_tcursor.GetString("Descrizione")));
 //BA.debugLine="mapTesta.Put(\"Segno\",tcursor.GetString(\"Segno\"))";
_maptesta.Put((Object)("Segno"),(Object)(_tcursor.GetString("Segno")));
 //BA.debugLine="mapTesta.Put(\"Qta\",tcursor.GetDouble(\"Qta\"))";
_maptesta.Put((Object)("Qta"),(Object)(_tcursor.GetDouble("Qta")));
 //BA.debugLine="mapTesta.Put(\"QtaMov\",tcursor.GetDouble(\"QtaMov\"";
_maptesta.Put((Object)("QtaMov"),(Object)(_tcursor.GetDouble("QtaMov")));
 //BA.debugLine="mapTesta.Put(\"IDUm\",tcursor.GetLong(\"IDUm\"))";
_maptesta.Put((Object)("IDUm"),(Object)(_tcursor.GetLong("IDUm")));
 //BA.debugLine="mapTesta.Put(\"Annullato\",tcursor.GetInt(\"Annulla";
_maptesta.Put((Object)("Annullato"),(Object)(_tcursor.GetInt("Annullato")));
 //BA.debugLine="mapTesta.Put(\"Trasferito\",1)";
_maptesta.Put((Object)("Trasferito"),(Object)(1));
 //BA.debugLine="mapVendita.Put(\"Mov_mag\",mapTesta.getObject)";
_mapvendita.Put((Object)("Mov_mag"),(Object)(_maptesta.getObject()));
 //BA.debugLine="Dim jsongen As JSONGenerator";
_jsongen = new anywheresoftware.b4a.objects.collections.JSONParser.JSONGenerator();
 //BA.debugLine="jsongen.Initialize(mapVendita)";
_jsongen.Initialize(_mapvendita);
 //BA.debugLine="payload = jsongen.ToPrettyString(1)";
_payload = _jsongen.ToPrettyString((int) (1));
 //BA.debugLine="Log(payload)";
anywheresoftware.b4a.keywords.Common.LogImpl("421037120",_payload,anywheresoftware.b4a.keywords.Common.Colors.Gray);
 //BA.debugLine="Dim job As HttpJob";
_job = new httpjob();
 //BA.debugLine="job.Initialize(\"\",Me)";
_job._initialize(processBA,"",syncservice.getObject());
 //BA.debugLine="job.PostString(webpath&\"/MovMagazzino/\",payload)";
_job._poststring(_webpath+"/MovMagazzino/",_payload);
 //BA.debugLine="job.GetRequest.SetContentType(\"application/json\")";
_job._getrequest().SetContentType("application/json");
 //BA.debugLine="job.GetRequest.Timeout = 15000";
_job._getrequest().setTimeout(15000);
 //BA.debugLine="Dim qry As String";
_qry = "";
 //BA.debugLine="Dim IDUtente As Long";
_idutente = 0L;
 //BA.debugLine="Dim PinUtente As String";
_pinutente = "";
 //BA.debugLine="Dim cCursor As Cursor";
_ccursor = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
// As in the other upload, only the first user row for the company supplies the User and PIN
// headers.
_qry = "SELECT \tArchivio_Utenti.ID As ID,Archivio_Utenti.PIN As PIN FROM   \tArchivio_Utenti  WHERE  \tArchivio_Utenti.IDAzienda = "+mostCurrent._main._company_id;
 //BA.debugLine="cCursor = Main.Ssql.ExecQuery(qry)";
_ccursor.setObject((android.database.Cursor)(mostCurrent._main._ssql.ExecQuery(_qry)));
 //BA.debugLine="If cCursor.RowCount > 0 Then";
if (true) break;

case 4:
this.state = 7;
// With no user row, the request is still sent, with User "0" and an empty PIN.
if (_ccursor.getRowCount()>0) { 
this.state = 6;
}if (true) break;

case 6:
this.state = 7;
 //BA.debugLine="cCursor.Position = 0";
_ccursor.setPosition((int) (0));
 //BA.debugLine="IDUtente = cCursor.GetLong(\"ID\")";
_idutente = _ccursor.GetLong("ID");
 //BA.debugLine="PinUtente = cCursor.GetLong(\"PIN\")";
_pinutente = BA.NumberToString(_ccursor.GetLong("PIN"));
 if (true) break;

// The user cursor is closed on both paths; the headers here carry the company, the user, the PIN
// and the device serial.
case 7:
this.state = 8;
 //BA.debugLine="cCursor.Close()";
_ccursor.Close();
 //BA.debugLine="job.GetRequest().SetHeader(\"Company\",Main.Compan";
_job._getrequest().SetHeader("Company",mostCurrent._main._company_id);
 //BA.debugLine="job.GetRequest.SetHeader(\"User\",IDUtente)";
_job._getrequest().SetHeader("User",BA.NumberToString(_idutente));
 //BA.debugLine="job.GetRequest.SetHeader(\"PIN\",PinUtente)";
_job._getrequest().SetHeader("PIN",_pinutente);
 //BA.debugLine="job.GetRequest.SetHeader(\"SerialID\",Main.Disp_Se";
_job._getrequest().SetHeader("SerialID",BA.NumberToString(mostCurrent._main._disp_seriale_id));
 //BA.debugLine="Wait For(job) JobDone(job As HttpJob)";
anywheresoftware.b4a.keywords.Common.WaitFor("jobdone", processBA, this, (Object)(_job));
// The sub suspends here until JobDone fires for this job, then resumes at state 15; the request
// timeout set above is 15000 ms, which is 15 seconds.
this.state = 15;
return;
case 15:
this.state = 8;
// The completed job arrives as result[0].
_job = (httpjob) result[0];
;
 //BA.debugLine="If job.Success Then";
if (true) break;

case 8:
this.state = 13;
if (_job._success) { 
this.state = 10;
}else {
this.state = 12;
}if (true) break;

// On success the server's reply is logged and the row is kept locally but flagged Trasferito =
// '1', unlike the Mag_Movimento_Apg upload, which deletes its row.
case 10:
this.state = 13;
 //BA.debugLine="esitopositivo= True";
_esitopositivo = anywheresoftware.b4a.keywords.Common.True;
 //BA.debugLine="Log(job.GetString)";
anywheresoftware.b4a.keywords.Common.LogImpl("421037154",_job._getstring(),0);
 //BA.debugLine="Main.Ssql.ExecNonQuery(\"UPDATE Mov_Magazzino SE";
mostCurrent._main._ssql.ExecNonQuery("UPDATE Mov_Magazzino SET Trasferito = '1' WHERE ID = "+BA.NumberToString(_idmov));
 if (true) break;

// A failed upload only logs; Trasferito stays unchanged for this row and false is reported to the
// callback.
case 12:
this.state = 13;
 //BA.debugLine="Log(\"Errore Invio\")";
anywheresoftware.b4a.keywords.Common.LogImpl("421037157","Errore Invio",anywheresoftware.b4a.keywords.Common.Colors.Red);
 if (true) break;

case 13:
this.state = 14;
 //BA.debugLine="job.Release";
_job._release();
 if (true) break;

// This is the single exit for every path: the cursor is closed and the callback is posted once,
// carrying esitopositivo.
case 14:
this.state = -1;
 //BA.debugLine="tcursor.Close()";
_tcursor.Close();
 //BA.debugLine="CallSubDelayed2(callback,\"InviaMagazzinoMov_comple";
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(processBA,_callback,"InviaMagazzinoMov_completed",(Object)(_esitopositivo));
 //BA.debugLine="End Sub";
if (true) break;

            }
        }
    }
}
}
