package com.ZenvoNor.Kiosk;

import android.app.Service;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.net.SMTPWrapper;
import anywheresoftware.b4a.sql.SQL;

public class syncservice extends Service {

	static syncservice mostCurrent;
	public static BA processBA;
	public static String _webpath = "";
	public static SMTPWrapper _mail = null;
	public main _main = null;
	public utils _utils = null;
	public httputils2service _httputils2service = null;
/**
 * Sends each pending operator log row to the server one at a time, waiting for each HTTP job
 * before moving on, then raises InviaLogOperatori_completed.
 */
public static class ResumableSub_InviaLogOperatori extends BA.ResumableSub {
public ResumableSub_InviaLogOperatori(com.ZenvoNor.Kiosk.syncservice parent) {
this.parent = parent;
}
com.ZenvoNor.Kiosk.syncservice parent;
int limit3;
int step3;
SQL.CursorWrapper _acursor = null;
int _i = 0;
SQL.CursorWrapper _lcursor = null;
anywheresoftware.b4a.objects.collections.Map _maplog = null;
String _payload = "";
anywheresoftware.b4a.objects.collections.JSONParser.JSONGenerator _jsongen = null;
httpjob _job = null;
long _idutente = 0L;
String _pinutente = "";
SQL.CursorWrapper _ccursor = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
        return;

case 0:
this.state = 1;
_acursor = new SQL.CursorWrapper();
// Pending rows are those in Sinc_Log_Operatori with Operazione 'N' for this company; the cursor
// stays open across every wait, so rows deleted during the loop do not shift positions.
_acursor = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(), mostCurrent._main._ssql.ExecQuery("SELECT IDLog FROM Sinc_Log_Operatori WHERE Operazione = 'N' AND IDAzienda = "+mostCurrent._main._company_id));
if (true) break;

case 1:
this.state = 18;
step3 = 1;
// With zero pending rows limit3 is -1, so the loop body never runs and the method goes straight to
// closing and raising the completion event.
limit3 = _acursor.getRowCount()-1;
_i = 0;
this.state = 19;
if (true) break;

case 19:
this.state = 18;
// step3 is always 1 here, so only the first half of this test can hold.
if ((step3 > 0 && _i <= limit3) || (step3 < 0 && _i >= limit3)) this.state = 3;
if (true) break;

case 20:
this.state = 19;
_i = _i + 0 + step3;
if (true) break;

case 3:
this.state = 4;
_acursor.setPosition(_i);
_lcursor = new SQL.CursorWrapper();
_lcursor = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(), mostCurrent._main._ssql.ExecQuery("SELECT IDUtente, IDAzienda, IDPV, nCassa, Data, Ora, IndiceOperazione, Operazione, Note FROM Log_Operatori WHERE ID = "+BA.NumberToString(_acursor.GetLong("IDLog"))));
if (true) break;

case 4:
this.state = 17;
// A queued IDLog with no matching Log_Operatori row is skipped and stays queued, since the delete
// only happens after a successful send.
if (_lcursor.getRowCount()!=0) { 
this.state = 6;
}if (true) break;

case 6:
this.state = 7;
_lcursor.setPosition(0);
_maplog = new anywheresoftware.b4a.objects.collections.Map();
_maplog.Initialize();
_maplog.Put("IDUtente",_lcursor.GetLong("IDUtente"));
_maplog.Put("IDAzienda",_lcursor.GetLong("IDAzienda"));
_maplog.Put("IDPV",_lcursor.GetLong("IDPV"));
_maplog.Put("nCassa",_lcursor.GetInt("nCassa"));
_maplog.Put("Data",_lcursor.GetString("Data"));
_maplog.Put("Ora",_lcursor.GetString("Ora"));
_maplog.Put("IndiceOperazione",_lcursor.GetInt("IndiceOperazione"));
_maplog.Put("Operazione",_lcursor.GetString("Operazione"));
_maplog.Put("Note",_lcursor.GetString("Note"));
_payload = "";
_jsongen = new anywheresoftware.b4a.objects.collections.JSONParser.JSONGenerator();
_jsongen.Initialize(_maplog);
// The map is serialized with an indent of 1; the server receives one JSON object per request.
_payload = _jsongen.ToPrettyString(1);
_job = new httpjob();
_job._initialize(processBA,"",getObject());
_job._poststring(_webpath+"/Utenti/LogOperatore/",_payload);
_job._getrequest().SetContentType("application/json");
_job._getrequest().setTimeout(30*1000);
// credentials of the company's first user are sent with the request
_idutente = 0L;
_pinutente = "";
// When the company has no users, the headers go out with User "0" and an empty PIN.
_ccursor = new SQL.CursorWrapper();
_ccursor = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(), mostCurrent._main._ssql.ExecQuery("SELECT \tArchivio_Utenti.ID As ID,Archivio_Utenti.PIN As PIN FROM   \tArchivio_Utenti  WHERE  \tArchivio_Utenti.IDAzienda = "+mostCurrent._main._company_id));
if (true) break;

case 7:
this.state = 10;
if (_ccursor.getRowCount()>0) { 
this.state = 9;
}if (true) break;

case 9:
this.state = 10;
_ccursor.setPosition(0);
_idutente = _ccursor.GetLong("ID");
// PIN is read as a number and turned back into text, so any leading zeros in a stored PIN are not
// kept.
_pinutente = BA.NumberToString(_ccursor.GetLong("PIN"));
 if (true) break;

case 10:
this.state = 11;
_ccursor.Close();
_job._getrequest().SetHeader("Company",mostCurrent._main._company_id);
_job._getrequest().SetHeader("User",BA.NumberToString(_idutente));
_job._getrequest().SetHeader("PIN",_pinutente);
_job._getrequest().SetHeader("SerialID",BA.NumberToString(mostCurrent._main._disp_seriale_id));
// Execution pauses here until jobdone fires for this job; state 21 resumes with the finished job
// in result[0].
anywheresoftware.b4a.keywords.Common.WaitFor("jobdone", processBA, this, _job);
this.state = 21;
return;
case 21:
this.state = 11;
_job = (httpjob) result[0];
if (true) break;

case 11:
this.state = 16;
if (_job._success) { 
this.state = 13;
}else {
this.state = 15;
}if (true) break;

case 13:
this.state = 16;
// The queue row is removed only on success, so failed logs are retried on the next run.
mostCurrent._main._ssql.ExecNonQuery("DELETE FROM Sinc_Log_Operatori WHERE IDLog = "+BA.NumberToString(_acursor.GetLong("IDLog")));
anywheresoftware.b4a.keywords.Common.LogImpl("421758010","Inviato Log Operatore "+BA.NumberToString(_acursor.GetLong("IDLog")),anywheresoftware.b4a.keywords.Common.Colors.Green);
 if (true) break;

case 15:
this.state = 16;
anywheresoftware.b4a.keywords.Common.LogImpl("421758012","Errore Invio Log Operatore",anywheresoftware.b4a.keywords.Common.Colors.Red);
anywheresoftware.b4a.keywords.Common.LogImpl("421758013",_job._errormessage+mostCurrent._httputils2service._lasterrormessage,anywheresoftware.b4a.keywords.Common.Colors.Red);
 if (true) break;

case 16:
this.state = 17;
// The job is released on both the success and the failure path.
_job._release();
 if (true) break;

case 17:
this.state = 20;
_lcursor.Close();
 if (true) break;

case 18:
this.state = -1;
_acursor.Close();
anywheresoftware.b4a.keywords.Common.CallSubDelayed(processBA,getObject(),"InviaLogOperatori_completed");
if (true) break;

            }
        }
    }
}
/**
 * Emails each unsent invoice of this company with its XML file to the administrator address, marks
 * it sent on success, then raises InviaEmailFattureAmm_completed.
 */
public static class ResumableSub_InviaEmailFattureAmm extends BA.ResumableSub {
public ResumableSub_InviaEmailFattureAmm(com.ZenvoNor.Kiosk.syncservice parent) {
this.parent = parent;
}
com.ZenvoNor.Kiosk.syncservice parent;
int limit3;
int step3;
SQL.CursorWrapper _vcursor = null;
int _v = 0;
String _filename = "";
String _nomecliente = "";
long _idcliente = 0L;
String _devicecliente = "";
String _datadoc = "";
String _rootextdir = "";
SQL.CursorWrapper _ccursor = null;
SQL.CursorWrapper _ecursor = null;
boolean _ssl = false;
boolean _tls = false;
boolean _success = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
        return;

case 0:
this.state = 1;
_vcursor = new SQL.CursorWrapper();
// An invoice qualifies when InviatoAmm is not '1' and its Logotipo matches either invoice Logotipo
// configured in Flag_Azienda.
_vcursor = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(), mostCurrent._main._ssql.ExecQuery("SELECT * FROM Vendite_Testa WHERE ID_Azienda = "+mostCurrent._main._company_id+" AND InviatoAmm <> '1' AND ( Logotipo = (SELECT Logotipo_Fat FROM Flag_Azienda WHERE ID_Azienda = "+mostCurrent._main._company_id+") OR Logotipo = (SELECT Logotipo_Fat_Conti FROM Flag_Azienda WHERE ID_Azienda = "+mostCurrent._main._company_id+"))"));
if (true) break;

case 1:
this.state = 68;
step3 = 1;
limit3 = _vcursor.getRowCount()-1;
_v = 0;
this.state = 69;
if (true) break;

case 69:
this.state = 68;
if ((step3 > 0 && _v <= limit3) || (step3 < 0 && _v >= limit3)) this.state = 3;
if (true) break;

case 70:
this.state = 69;
_v = _v + 0 + step3;
if (true) break;

case 3:
this.state = 4;
_vcursor.setPosition(_v);
_filename = "";
_nomecliente = "";
_idcliente = 0L;
_devicecliente = "";
_datadoc = "";
if (true) break;

case 4:
this.state = 11;
// A null or blank NomeFileXML leaves _filename empty, which the existence test below treats as
// having no attachment.
if (_vcursor.GetString("NomeFileXML")!= null) { 
this.state = 6;
}if (true) break;

case 6:
this.state = 7;
if (true) break;

case 7:
this.state = 10;
if (_vcursor.GetString("NomeFileXML").trim().equals("") == false) { 
this.state = 9;
}if (true) break;

case 9:
this.state = 10;
_filename = _vcursor.GetString("NomeFileXML");
 if (true) break;

case 10:
this.state = 11;
 if (true) break;

case 11:
this.state = 12;
_idcliente = _vcursor.GetLong("IDCliente");
_devicecliente = _vcursor.GetString("DeviceCliente");
_datadoc = _vcursor.GetString("DataDoc");
_rootextdir = "";
_rootextdir = anywheresoftware.b4a.keywords.Common.File.getDirRootExternal();
if (true) break;

case 12:
this.state = 15;
// The empty-name check keeps invoices with no file name from being sent even when the folder
// itself exists.
if (anywheresoftware.b4a.keywords.Common.File.Exists(_rootextdir+"/GenialMate/XML_Fatture/",_filename)==false || _filename.equals("")) { 
this.state = 14;
}if (true) break;

case 14:
// no XML file to attach: go on with the next invoice
this.state = 70;
 if (true) break;

case 15:
this.state = 16;
_ccursor = new SQL.CursorWrapper();
// The customer is matched on company, ID and Device together; the device value is bound as a
// parameter.
_ccursor = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(), mostCurrent._main._ssql.ExecQuery2("SELECT * FROM Anagrafica_EntitaContabili WHERE IDAzienda = "+mostCurrent._main._company_id+" AND ID = "+BA.NumberToString(_idcliente)+" AND Device = ? ", new String[] {String.valueOf(_devicecliente)}));
if (true) break;

case 16:
this.state = 38;
if (_ccursor.getRowCount()!=0) { 
this.state = 18;
}if (true) break;

case 18:
this.state = 19;
_ccursor.setPosition(0);
if (true) break;

case 19:
this.state = 22;
if (_ccursor.GetString("RagioneSociale")!= null) { 
this.state = 21;
}if (true) break;

case 21:
this.state = 22;
_nomecliente = _ccursor.GetString("RagioneSociale");
 if (true) break;

case 22:
this.state = 37;
// When there is no RagioneSociale, the name is built as "Cognome Nome", and the trim removes the
// leading space if only Nome is set.
if (_nomecliente.equals("")) { 
this.state = 24;
}if (true) break;

case 24:
this.state = 25;
if (true) break;

case 25:
this.state = 30;
if (_ccursor.GetString("Cognome")!= null) { 
this.state = 27;
}if (true) break;

case 27:
this.state = 30;
_nomecliente = _ccursor.GetString("Cognome");
 if (true) break;

case 30:
this.state = 31;
if (true) break;

case 31:
this.state = 36;
if (_ccursor.GetString("Nome")!= null) { 
this.state = 33;
}if (true) break;

case 33:
this.state = 36;
_nomecliente = _nomecliente+" "+_ccursor.GetString("Nome");
 if (true) break;

case 36:
this.state = 37;
 if (true) break;

case 37:
this.state = 38;
_nomecliente = _nomecliente.trim();
 if (true) break;

case 38:
this.state = 39;
_ccursor.Close();
_ecursor = new SQL.CursorWrapper();
_ecursor = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(), mostCurrent._main._ssql.ExecQuery("SELECT ID,IDAzienda,SMTP_Host,SMTP_Port,SMTP_Credential_User,SMTP_Credential_Psw,SMTP_SSL,SMTP_TLS,InviaFattAmministr,EmailAmministr FROM Tab_Impostazioni_Email WHERE IDAzienda = "+mostCurrent._main._company_id));
if (true) break;

case 39:
this.state = 67;
// With no email settings row, a translated "Non configurato" toast is shown and the invoice stays
// unsent.
if (_ecursor.getRowCount()!=0) { 
this.state = 41;
}else {
this.state = 66;
}if (true) break;

case 41:
this.state = 42;
_ecursor.setPosition(0);
_ssl = false;
_tls = false;
if (true) break;

case 42:
this.state = 47;
if (_ecursor.GetInt("SMTP_SSL")==1) { 
this.state = 44;
}else {
this.state = 46;
}if (true) break;

case 44:
this.state = 47;
_ssl = anywheresoftware.b4a.keywords.Common.True;
 if (true) break;

case 46:
this.state = 47;
_ssl = anywheresoftware.b4a.keywords.Common.False;
 if (true) break;

case 47:
this.state = 52;
if (_ecursor.GetInt("SMTP_TLS")==1) { 
this.state = 49;
}else {
this.state = 51;
}if (true) break;

case 49:
this.state = 52;
_tls = anywheresoftware.b4a.keywords.Common.True;
 if (true) break;

case 51:
this.state = 52;
_tls = anywheresoftware.b4a.keywords.Common.False;
 if (true) break;

case 52:
this.state = 53;
// _mail is shared across all invoices; the TLS and SSL flags are set again for each one from the
// settings row.
parent._mail.setStartTLSMode(_tls);
parent._mail.setUseSSL(_ssl);
if (true) break;

case 53:
this.state = 58;
if (_tls) { 
this.state = 55;
}if (true) break;

case 55:
this.state = 58;
// AUTH_LOGIN is set only when TLS is on, and it is never reset, so it carries over to later
// invoices.
parent._mail.setAuthMethod(parent._mail.AUTH_LOGIN);
 if (true) break;

case 58:
this.state = 59;
// Recipients are added to the shared message on every iteration.
parent._mail.getTo().Add(_ecursor.GetString("EmailAmministr"));
parent._mail.setSubject("Fattura "+BA.NumberToString(_vcursor.GetLong("Progressivo"))+" emessa "+_datadoc);
parent._mail.setHtmlBody(anywheresoftware.b4a.keywords.Common.True);
parent._mail.setBody(("<font size=\"5\"> Gentile cliente,<br /> In allegato la fattura nr. "+BA.NumberToString(_vcursor.GetLong("Progressivo"))+" da voi emessa in data "+_datadoc+" <br /><br /> Fattura emessa verso "+_nomecliente+" <br /><br /> </font> <a href=\"http://www.vendor.example/app/\"> <img src=\"http://www.vendor.example/app/logo.png\" alt=\"ZenvoNor\"> </a> "));
parent._mail.Sender = _ecursor.GetString("SMTP_Credential_User");
parent._mail.AddAttachment(_rootextdir+"/GenialMate/XML_Fatture/",_filename);
parent._mail.Send(processBA);
// Execution pauses until smtpclient_messagesent fires; state 71 resumes with the send result in
// result[0].
anywheresoftware.b4a.keywords.Common.WaitFor("smtpclient_messagesent", processBA, this, null);
this.state = 71;
return;
case 71:
this.state = 59;
_success = (Boolean) result[0];
if (true) break;

case 59:
this.state = 64;
if (_success) { 
this.state = 61;
}else {
this.state = 63;
}if (true) break;

case 61:
this.state = 64;
anywheresoftware.b4a.keywords.Common.LogImpl("421495894","EMAIL INVIATA",anywheresoftware.b4a.keywords.Common.Colors.Black);
// The row is marked sent by NumDoc alone, so every Vendite_Testa row with that NumDoc is updated.
mostCurrent._main._ssql.ExecNonQuery("UPDATE Vendite_Testa SET InviatoAmm = '1' WHERE NumDoc = "+BA.NumberToString(_vcursor.GetLong("NumDoc")));
 if (true) break;

case 63:
this.state = 64;
anywheresoftware.b4a.keywords.Common.LogImpl("421495897","EMAIL NON INVIATA",anywheresoftware.b4a.keywords.Common.Colors.Black);
 if (true) break;

case 64:
this.state = 67;
 if (true) break;

case 66:
this.state = 67;
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence(mostCurrent._utils._traduciparole(processBA,"Non configurato",mostCurrent._main._linguakiosk)),anywheresoftware.b4a.keywords.Common.True);
 if (true) break;

case 67:
this.state = 70;
_ecursor.Close();
 if (true) break;

case 68:
this.state = -1;
_vcursor.Close();
// The completion event fires once, after the loop ends, whatever the result of each send.
anywheresoftware.b4a.keywords.Common.CallSubDelayed(processBA,getObject(),"InviaEmailFattureAmm_completed");
if (true) break;

            }
        }
    }
}
}
