package com.ZenvoNor.Kiosk;

import android.app.Service;

import anywheresoftware.b4a.BA;

public class syncservice extends Service {
	public static String _webpath = "";
	static syncservice mostCurrent;
	public static BA processBA;
	public main _main = null;
	public apiutils _apiutils = null;
	public httputils2service _httputils2service = null;

// Builds the customer record and its accounting rows as JSON, posts them to the server and,
// on success, marks the record as sent and queues an update of the linked loyalty card.
public static class ResumableSub_InviaAnagrafica extends BA.ResumableSub {
public ResumableSub_InviaAnagrafica(com.ZenvoNor.Kiosk.syncservice parent,Object _callback,long _idcliente,String _devicecliente) {
this.parent = parent;
this._callback = _callback;
this._idcliente = _idcliente;
this._devicecliente = _devicecliente;
}
int limit63;
int step63;
com.ZenvoNor.Kiosk.syncservice parent;
Object _callback;
long _idcliente;
String _devicecliente;
boolean _esitopositivo = false;
String _payload = "";
anywheresoftware.b4a.sql.SQL.CursorWrapper _acursor = null;
anywheresoftware.b4a.objects.collections.Map _mapglob = null;
anywheresoftware.b4a.objects.collections.Map _mapanagr = null;
anywheresoftware.b4a.objects.collections.List _listdaticont = null;
anywheresoftware.b4a.sql.SQL.CursorWrapper _spcursor = null;
int _i = 0;
anywheresoftware.b4a.objects.collections.Map _mapdaticont = null;
anywheresoftware.b4a.objects.collections.JSONParser.JSONGenerator _jsongen = null;
com.ZenvoNor.Kiosk.httpjob _job = null;
String _qry = "";
long _idutente = 0L;
String _pinutente = "";
anywheresoftware.b4a.sql.SQL.CursorWrapper _ccursor = null;
anywheresoftware.b4a.sql.SQL.CursorWrapper _fjcursor = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_esitopositivo = false;
_payload = "";
_acursor = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
// quotes in the device value are doubled so they cannot break out of the SQL literal
_acursor = (anywheresoftware.b4a.sql.SQL.CursorWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(), mostCurrent._main._ssql.ExecQuery("SELECT * FROM Anagrafica_EntitaContabili WHERE ID = "+BA.NumberToString(_idcliente)+" AND Device = '"+(_devicecliente == null ? null : _devicecliente.replace("'", "''"))+"' "));
if (true) break;

case 1:
this.state = 22;
// No matching ID/Device row skips straight to the final state. Nothing is posted, and the result
// stays false.
if (_acursor.getRowCount()!=0) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
// ID plus Device identifies the record, so only the first row is read.
_acursor.setPosition((int) (0));
_mapglob = new anywheresoftware.b4a.objects.collections.Map();
_mapglob.Initialize();
_mapanagr = new anywheresoftware.b4a.objects.collections.Map();
_mapanagr.Initialize();
_mapanagr.Put((Object)("IdAzienda"),(Object)(_acursor.GetLong("IDAzienda")));
_mapanagr.Put((Object)("Id"),(Object)(_acursor.GetLong("ID")));
_mapanagr.Put((Object)("Device"),(Object)(_acursor.GetString("Device")));
_mapanagr.Put((Object)("Codice"),(Object)(_acursor.GetString("Codice")));
_mapanagr.Put((Object)("Alia"),(Object)(_acursor.GetString("Alias")));
_mapanagr.Put((Object)("RagioneSociale"),(Object)(_acursor.GetString("RagioneSociale")));
_mapanagr.Put((Object)("Cognome"),(Object)(_acursor.GetString("Cognome")));
_mapanagr.Put((Object)("Nome"),(Object)(_acursor.GetString("Nome")));
_mapanagr.Put((Object)("IDTipoSocieta"),(Object)(_acursor.GetLong("IDTipoSociet\u00e0")));
_mapanagr.Put((Object)("Indirizzo"),(Object)(_acursor.GetString("Indirizzo")));
_mapanagr.Put((Object)("Citta"),(Object)(_acursor.GetString("Citta")));
_mapanagr.Put((Object)("Cap"),(Object)(_acursor.GetString("Cap")));
_mapanagr.Put((Object)("Provincia"),(Object)(_acursor.GetString("Provincia")));
_mapanagr.Put((Object)("IDNazione"),(Object)(_acursor.GetLong("IDNazione")));
_mapanagr.Put((Object)("IDZona"),(Object)(_acursor.GetLong("IDZona")));
_mapanagr.Put((Object)("IDSottozona"),(Object)(_acursor.GetLong("IDSottozona")));
_mapanagr.Put((Object)("IDLingua"),(Object)(_acursor.GetLong("IDLingua")));
_mapanagr.Put((Object)("PartitaIva"),(Object)(_acursor.GetString("PartitaIva")));
_mapanagr.Put((Object)("CodiceFiscale"),(Object)(_acursor.GetString("CodiceFiscale")));
_mapanagr.Put((Object)("CUU"),(Object)(_acursor.GetString("CUU")));
_mapanagr.Put((Object)("Telefono"),(Object)(_acursor.GetString("Telefono")));
_mapanagr.Put((Object)("Cellulare"),(Object)(_acursor.GetString("Cellulare")));
_mapanagr.Put((Object)("Fax"),(Object)(_acursor.GetString("Fax")));
_mapanagr.Put((Object)("Email"),(Object)(_acursor.GetString("Email")));
_mapanagr.Put((Object)("PEC"),(Object)(_acursor.GetString("PEC")));
_mapanagr.Put((Object)("Note"),(Object)(_acursor.GetString("Note")));
_mapanagr.Put((Object)("Cittadinanza"),(Object)(_acursor.GetString("Cittadinanza")));
_mapanagr.Put((Object)("LuogoNascita"),(Object)(_acursor.GetString("LuogoNascita")));
// Dates are converted to the "yyyy/MM/dd" form before being added. DataModifica below uses the
// same format.
_mapanagr.Put((Object)("DataNascita"),(Object)(mostCurrent._apiutils._post_getdate(processBA,_acursor.GetString("DataNascita"),"yyyy/MM/dd")));
_mapanagr.Put((Object)("IscrizioneREA"),(Object)(_acursor.GetString("IscrizioneREA")));
_mapanagr.Put((Object)("Sesso"),(Object)(_acursor.GetString("Sesso")));
_mapanagr.Put((Object)("PercorsoImg"),(Object)(_acursor.GetString("PercorsoImg")));
_mapanagr.Put((Object)("PIN"),(Object)(_acursor.GetString("PIN")));
_mapanagr.Put((Object)("PUK"),(Object)(_acursor.GetString("PUK")));
_mapanagr.Put((Object)("Obsoleto"),(Object)(_acursor.GetInt("Obsoleto")));
_mapanagr.Put((Object)("Layout_OrdiniMobile"),(Object)(_acursor.GetString("Layout_OrdiniMobile")));
_mapanagr.Put((Object)("InterfacciaWeb"),(Object)(_acursor.GetString("InterfacciaWeb")));
_mapanagr.Put((Object)("Modificato"),(Object)(_acursor.GetString("Modificato")));
_mapanagr.Put((Object)("DataModifica"),(Object)(mostCurrent._apiutils._post_getdate(processBA,_acursor.GetString("DataModifica"),"yyyy/MM/dd")));
_mapanagr.Put((Object)("IdIva"),(Object)(_acursor.GetLong("IdIva")));
_mapanagr.Put((Object)("IntestatarioFiscale"),(Object)(_acursor.GetInt("IntestatarioFiscale")));
_mapanagr.Put((Object)("Destinazione"),(Object)(_acursor.GetInt("Destinazione")));
_mapanagr.Put((Object)("PuntoVendita"),(Object)(_acursor.GetInt("PuntoVendita")));
_mapanagr.Put((Object)("IntFiscDefault"),(Object)(_acursor.GetInt("IntFiscDefault")));
_mapanagr.Put((Object)("EmettitoreBP"),(Object)(_acursor.GetInt("EmettitoreBP")));
_mapanagr.Put((Object)("Vettore"),(Object)(_acursor.GetInt("Vettore")));
_mapanagr.Put((Object)("GYBLocationID"),(Object)(_acursor.GetString("GYBLocationId")));
_mapanagr.Put((Object)("GYBUserId"),(Object)(_acursor.GetLong("GYBUserId")));
_mapanagr.Put((Object)("GYBUserCode"),(Object)(_acursor.GetString("GYBUserCode")));
_listdaticont = new anywheresoftware.b4a.objects.collections.List();
_listdaticont.Initialize();
_spcursor = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_spcursor = (anywheresoftware.b4a.sql.SQL.CursorWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(), mostCurrent._main._ssql.ExecQuery("SELECT * FROM AnEntCont_DatiContabili WHERE IDEntita = "+BA.NumberToString(_idcliente)+" AND DeviceEntita = '"+(_devicecliente == null ? null : _devicecliente.replace("'", "''"))+"' "));
if (true) break;

case 4:
this.state = 7;
step63 = 1;
// With zero accounting rows the limit is -1, so state 23 never enters state 6 and the list is sent
// empty.
limit63 = (int) (_spcursor.getRowCount()-1);
_i = (int) (0) ;
this.state = 23;
if (true) break;

case 6:
this.state = 24;
_spcursor.setPosition(_i);
_mapdaticont = new anywheresoftware.b4a.objects.collections.Map();
_mapdaticont.Initialize();
_mapdaticont.Put((Object)("ID"),(Object)(_spcursor.GetLong("ID")));
_mapdaticont.Put((Object)("IDAzienda"),(Object)(_spcursor.GetLong("IDAzienda")));
_mapdaticont.Put((Object)("IDEntita"),(Object)(_spcursor.GetLong("IDEntita")));
_mapdaticont.Put((Object)("DeviceEntita"),(Object)(_spcursor.GetString("DeviceEntita")));
_mapdaticont.Put((Object)("Tipo"),(Object)(_spcursor.GetString("Tipo")));
_mapdaticont.Put((Object)("Sconto1"),(Object)(_spcursor.GetDouble("Sconto1")));
_mapdaticont.Put((Object)("Sconto2"),(Object)(_spcursor.GetDouble("Sconto2")));
_mapdaticont.Put((Object)("Sconto3"),(Object)(_spcursor.GetDouble("Sconto3")));
_mapdaticont.Put((Object)("IDIva"),(Object)(_spcursor.GetLong("IDIva")));
_mapdaticont.Put((Object)("IDPagamento"),(Object)(_spcursor.GetLong("IDPagamento")));
_mapdaticont.Put((Object)("NoteFattura"),(Object)(_spcursor.GetString("NoteFattura")));
_mapdaticont.Put((Object)("CIG"),(Object)(_spcursor.GetString("CIG")));
_mapdaticont.Put((Object)("CUP"),(Object)(_spcursor.GetString("CUP")));
_mapdaticont.Put((Object)("EsigibilitaIva"),(Object)(_spcursor.GetString("EsigibilitaIva")));
_mapdaticont.Put((Object)("IDListino"),(Object)(_spcursor.GetLong("IDListino")));
_listdaticont.Add(_mapdaticont.getObject());
if (true) break;

case 7:
this.state = 8;
// Accounting rows are fully copied into maps above, so the cursor can be closed before
// serialising.
_spcursor.Close();
// These two keys form the top level of the JSON body: one object of general data and one array of
// accounting rows.
_mapglob.Put((Object)("Aec_DatiGenerali"),(Object)(_mapanagr.getObject()));
_mapglob.Put((Object)("Aec_DatiContabili"),(Object)(_listdaticont.getObject()));
_jsongen = new anywheresoftware.b4a.objects.collections.JSONParser.JSONGenerator();
_jsongen.Initialize(_mapglob);
// Indentation of 1 only affects readability. The JSON content is the same as compact output.
_payload = _jsongen.ToPrettyString((int) (1));
anywheresoftware.b4a.keywords.Common.LogImpl("420840559",_payload,anywheresoftware.b4a.keywords.Common.Colors.LightGray);
_job = new com.ZenvoNor.Kiosk.httpjob();
_job._initialize(processBA,"",getObject());
// The endpoint is _webpath followed by "/Anagrafiche/", so _webpath must not end with a slash.
_job._poststring(_webpath+"/Anagrafiche/",_payload);
// The content type is set after PostString so it replaces the default set by that call.
_job._getrequest().SetContentType("application/json");
// Timeout is in milliseconds: 15000 is 15 seconds.
_job._getrequest().setTimeout((int) (15000));
_qry = "";
_idutente = 0L;
_pinutente = "";
_ccursor = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_qry = "SELECT \t";
_qry = _qry+"Archivio_Utenti.ID As ID,";
_qry = _qry+"Archivio_Utenti.PIN As PIN ";
_qry = _qry+"FROM   \t";
_qry = _qry+"Archivio_Utenti ";
_qry = _qry+"WHERE  \t";
_qry = _qry+"Archivio_Utenti.IDAzienda = "+mostCurrent._main._company_id;
_ccursor = (anywheresoftware.b4a.sql.SQL.CursorWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(), mostCurrent._main._ssql.ExecQuery(_qry));
if (true) break;

case 8:
this.state = 11;
// When no user exists for the company, the User header is sent as "0" and PIN as an empty string.
if (_ccursor.getRowCount()>0) { 
this.state = 10;
}if (true) break;

case 10:
this.state = 11;
// Only the first user row returned for the company supplies the credentials.
_ccursor.setPosition((int) (0));
_idutente = _ccursor.GetLong("ID");
// PIN is read as a number and sent as its decimal text.
_pinutente = BA.NumberToString(_ccursor.GetLong("PIN"));
if (true) break;

case 11:
this.state = 12;
_ccursor.Close();
_job._getrequest().SetHeader("Company",mostCurrent._main._company_id);
_job._getrequest().SetHeader("User",BA.NumberToString(_idutente));
_job._getrequest().SetHeader("PIN",_pinutente);
_job._getrequest().SetHeader("SerialID",BA.NumberToString(mostCurrent._main._disp_seriale_id));
// The file is overwritten on each call, so it only ever holds the most recent payload.
anywheresoftware.b4a.keywords.Common.File.WriteString(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"PayloadJSONanagrafica.txt",_payload);
// WaitFor hands control back to the message loop; execution resumes in state 25 with the finished
// job in result[0]. Every header and request setting must already be applied at this point.
anywheresoftware.b4a.keywords.Common.WaitFor("jobdone", processBA, this, (Object)(_job));
this.state = 25;
return;
case 25:
this.state = 12;
_job = (com.ZenvoNor.Kiosk.httpjob) result[0];
if (true) break;

case 12:
this.state = 21;
if (_job._success) { 
this.state = 14;
}else {
this.state = 20;
}if (true) break;

case 14:
this.state = 15;
_esitopositivo = anywheresoftware.b4a.keywords.Common.True;
// The 'A' mark is written only after the server accepted the post. On failure the record keeps its
// previous Modificato value.
mostCurrent._main._ssql.ExecNonQuery("UPDATE Anagrafica_EntitaContabili SET Modificato = 'A' WHERE ID = "+BA.NumberToString(_idcliente)+" AND Device = '"+(_devicecliente == null ? null : _devicecliente.replace("'", "''"))+"' ");
_fjcursor = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_fjcursor = (anywheresoftware.b4a.sql.SQL.CursorWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(), mostCurrent._main._ssql.ExecQuery("SELECT ID FROM Archivio_Fidelity WHERE IDCliente = "+BA.NumberToString(_idcliente)+" AND DeviceCliente = '"+(_devicecliente == null ? null : _devicecliente.replace("'", "''"))+"'"));
if (true) break;

case 15:
this.state = 18;
// A customer with no loyalty card gets no card update. The cursor is still closed in state 18.
if (_fjcursor.getRowCount()!=0) { 
this.state = 17;
}if (true) break;

case 17:
this.state = 18;
_fjcursor.setPosition((int) (0));
// Only the first loyalty card linked to this customer is queued, with mode "M".
mostCurrent._apiutils._prepataagg_fidelity(processBA,_fjcursor.GetLong("ID"),"M");
anywheresoftware.b4a.keywords.Common.LogImpl("420840603","PREPARO AGG FIDELITY "+BA.NumberToString(_fjcursor.GetLong("ID")),anywheresoftware.b4a.keywords.Common.Colors.Magenta);
if (true) break;

case 18:
this.state = 21;
_fjcursor.Close();
if (true) break;

case 20:
this.state = 21;
// Both the job's own message and the service-wide last error are logged, so the failure cause
// shows even when one of them is empty.
anywheresoftware.b4a.keywords.Common.LogImpl("420840610",_job._errormessage+mostCurrent._httputils2service._lasterrormessage,anywheresoftware.b4a.keywords.Common.Colors.Red);
if (true) break;

case 21:
this.state = 22;
// Released on both the success and failure branches, and only after the response has been read. It
// is skipped entirely when the customer row was not found, since no job exists then.
_job._release();
if (true) break;

case 22:
// Every path ends here, including the no-row path from state 1, so the caller always receives
// InviaAnagrafica_completed: true only after a successful post, false otherwise. The customer
// cursor is closed only here, after the HTTP wait.
this.state = -1;
_acursor.Close();
anywheresoftware.b4a.keywords.Common.CallSubDelayed2(processBA,_callback,"InviaAnagrafica_completed",(Object)(_esitopositivo));
if (true) break;

case 23:
this.state = 7;
// step63 is always 1 here, so only the ascending test can pass. The loop visits indexes 0 through
// limit63 inclusive: for 3 rows, 0, 1 and 2.
if ((step63 > 0 && _i <= limit63) || (step63 < 0 && _i >= limit63)) this.state = 6;
if (true) break;

case 24:
this.state = 23;
// This is the loop increment. State 23 re-checks the bound before the next row is read.
_i = ((int)(0 + _i + step63));
if (true) break;
}
}
}
}
}
