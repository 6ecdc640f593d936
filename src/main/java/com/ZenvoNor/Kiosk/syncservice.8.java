package com.ZenvoNor.Kiosk;

import android.app.Service;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.objects.streams.File;

public class syncservice extends  Service{
public static String _webpath = "";
    static syncservice mostCurrent;
	public static BA processBA;
public main _main = null;
public apiutils _apiutils = null;
public httputils2service _httputils2service = null;

/**
 * Resumable body of InviaTabellaSingola: for each pending Sinc_Tabella entry of one table, it
 * sends the matching rows as JSON and waits for the HTTP reply without blocking the thread.
 */
public static class ResumableSub_InviaTabellaSingola extends anywheresoftware.b4a.BA.ResumableSub {
public ResumableSub_InviaTabellaSingola(syncservice parent,String _nometabella,anywheresoftware.b4a.objects.collections.Map _mapcambiinchiave,String _recordmain,anywheresoftware.b4a.objects.collections.Map _chiavijoindel) {
this.parent = parent;
this._nometabella = _nometabella;
this._mapcambiinchiave = _mapcambiinchiave;
this._recordmain = _recordmain;
this._chiavijoindel = _chiavijoindel;
}
syncservice parent;
anywheresoftware.b4a.sql.SQL.CursorWrapper _scursor = null;
anywheresoftware.b4a.objects.collections.Map _mapglob = null;
anywheresoftware.b4a.objects.collections.List _listglob = null;
boolean _foundsomething = false;
anywheresoftware.b4a.objects.collections.List _listacampi = null;
int _s = 0;
anywheresoftware.b4a.sql.SQL.CursorWrapper _tcursor = null;
int _t = 0;
anywheresoftware.b4a.objects.collections.Map _maprec = null;
int _f = 0;
String _nometabella;
anywheresoftware.b4a.objects.collections.Map _mapcambiinchiave;
String[] _cmplist = null;
String _recordmain;
String _payload = "";
anywheresoftware.b4a.objects.collections.JSONParser.JSONGenerator _jsongen = null;
httpjob _jobts = null;
String _qry = "";
long _idutente = 0L;
String _pinutente = "";
anywheresoftware.b4a.objects.collections.Map _chiavijoindel;
anywheresoftware.b4a.sql.SQL.CursorWrapper _ccursor = null;
int step9;
int limit9;
int step15;
int limit15;
int step19;
int limit19;

@Override
public void resume(anywheresoftware.b4a.BA ba, Object[] result) throws Exception{
// This is a state machine: each case sets the next state and breaks, and state -1 ends it. A
// suspended Wait For returns here and continues from the saved state.
while (true) {

		switch (state) {
			case -1:
return;

case 0:
this.state = 1;
_scursor = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_mapglob = new anywheresoftware.b4a.objects.collections.Map();
_listglob = new anywheresoftware.b4a.objects.collections.List();
_mapglob.Initialize();
_listglob.Initialize();
_foundsomething = false;
_listacampi = new anywheresoftware.b4a.objects.collections.List();
_listacampi = apiutils._ottienilistacampi(processBA,_nometabella);
// pending sync entries of this table for this device and company
_scursor.setObject((android.database.Cursor)(mostCurrent._main._ssql.ExecQuery("SELECT Operazione, IDTab FROM Sinc_Tabella WHERE NomeTabella LIKE '"+_nometabella+"' AND IDDisp = "+BA.NumberToString(mostCurrent._main._disp_seriale_id)+" AND IDAzienda = "+mostCurrent._main._company_id+" ")));
if (true) break;

case 1:
this.state = 6;
if (_scursor.getRowCount()>0) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 6;
_foundsomething = true;
if (true) break;

case 6:
this.state = 7;
if (true) break;

case 7:
this.state = 46;
step9 = 1;
// With no pending entries the limit is -1, so the loop is skipped and state 46 closes the cursor
// and signals completion.
limit9 = (int) (_scursor.getRowCount()-1);
_s = (int) (0) ;
this.state = 47;
if (true) break;

case 47:
this.state = 46;
if ((step9 > 0 && _s <= limit9) || (step9 < 0 && _s >= limit9)) this.state = 9;
if (true) break;

case 48:
this.state = 47;
_s = ((int)(0 + _s + step9)) ;
if (true) break;

case 9:
this.state = 10;
_scursor.setPosition(_s);
_tcursor = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
// The table's key column is given by _recordmain, and it can match more than one row. All of those
// rows are sent together.
_tcursor.setObject((android.database.Cursor)(mostCurrent._main._ssql.ExecQuery("SELECT * FROM "+_nometabella+" WHERE "+_recordmain+" = "+BA.NumberToString(_scursor.GetLong("IDTab")))));
if (true) break;

case 10:
this.state = 45;
if (_tcursor.getRowCount()!=0) { 
this.state = 12;
}else {
this.state = 44;
}if (true) break;

case 12:
this.state = 13;
// The list is emptied for each sync entry, so each POST carries only the rows of the current
// record.
_listglob.Clear();
if (true) break;

case 13:
this.state = 32;
step15 = 1;
limit15 = (int) (_tcursor.getRowCount()-1);
_t = (int) (0) ;
this.state = 49;
if (true) break;

case 49:
this.state = 32;
if ((step15 > 0 && _t <= limit15) || (step15 < 0 && _t >= limit15)) this.state = 15;
if (true) break;

case 50:
this.state = 49;
_t = ((int)(0 + _t + step15)) ;
if (true) break;

case 15:
this.state = 16;
_tcursor.setPosition(_t);
_maprec = new anywheresoftware.b4a.objects.collections.Map();
_maprec.Initialize();
if (true) break;

case 16:
this.state = 31;
step19 = 1;
limit19 = (int) (_listacampi.getSize()-1);
_f = (int) (0) ;
this.state = 51;
if (true) break;

case 51:
this.state = 31;
if ((step19 > 0 && _f <= limit19) || (step19 < 0 && _f >= limit19)) this.state = 18;
if (true) break;

case 52:
this.state = 51;
_f = ((int)(0 + _f + step19)) ;
if (true) break;

case 18:
this.state = 19;
_cmplist = new String[(int) (2)];
java.util.Arrays.fill(_cmplist,"");
// field name and field type
_cmplist = (String[])(_listacampi.Get(_f));
if (true) break;

case 19:
this.state = 30;
// Fields whose type is neither LONG nor TEXT are never put in the record map, so they are left out
// of the payload.
if ((_cmplist[(int) (1)]).equals("LONG")) { 
this.state = 21;
}else if((_cmplist[(int) (1)]).equals("TEXT")) { 
this.state = 29;
}if (true) break;

case 21:
this.state = 22;
if (true) break;

case 22:
this.state = 27;
// whole numbers are sent as Long, the others as Double
if (_tcursor.GetDouble(_cmplist[(int) (0)]).doubleValue() % 1.0 == 0.0) { 
this.state = 24;
}else {
this.state = 26;
}if (true) break;

case 24:
this.state = 27;
_maprec.Put((Object)(_cmplist[(int) (0)]),(Object)(_tcursor.GetLong(_cmplist[(int) (0)])));
 if (true) break;

case 26:
this.state = 27;
_maprec.Put((Object)(_cmplist[(int) (0)]),(Object)(_tcursor.GetDouble(_cmplist[(int) (0)])));
 if (true) break;

case 27:
this.state = 30;
 if (true) break;

case 29:
this.state = 30;
_maprec.Put((Object)(_cmplist[(int) (0)]),(Object)(_tcursor.GetString(_cmplist[(int) (0)])));
 if (true) break;

case 30:
this.state = 52;
 if (true) break;

case 31:
this.state = 50;
_listglob.Add(_maprec.getObject());
 if (true) break;

case 32:
this.state = 33;
_mapglob.Put((Object)("Nome"),(Object)(_nometabella));
_mapglob.Put((Object)("NomeCampoCompany"),_chiavijoindel.Get((Object)("NomeCampoCompany")));
_mapglob.Put((Object)("NomeCampoFK"),_chiavijoindel.Get((Object)("NomeCampoFK")));
_mapglob.Put((Object)("NomeTabJoin"),_chiavijoindel.Get((Object)("NomeTabJoin")));
_mapglob.Put((Object)("NomeCampoJoin"),_chiavijoindel.Get((Object)("NomeCampoJoin")));
_mapglob.Put((Object)("Campi_Chiave"),_mapcambiinchiave.getObject());
_mapglob.Put((Object)("Struttura_Tabella"),_listglob.getObject());
_payload = "";
_jsongen = new anywheresoftware.b4a.objects.collections.JSONParser.JSONGenerator();
_jsongen.Initialize(_mapglob);
// The argument sets the indentation of the pretty-printed JSON.
_payload = _jsongen.ToPrettyString((int) (1));
Common.LogImpl("420578376",_payload,Colors.LightGray);
_jobts = new httpjob();
_jobts._initialize(processBA,"JobTS",syncservice.getObject());
_jobts._poststring(_webpath+"/Tabelle/TabellaAggiuntiva/",_payload);
_jobts._getrequest().SetContentType("application/json");
// The timeout is 25 seconds.
_jobts._getrequest().setTimeout((int) (25000));
// The same file is overwritten on every send, so it holds only the last payload.
File.WriteString(File.getDirDefaultExternal(),"Provatest.txt",_payload);
_qry = "";
_idutente = 0L;
_pinutente = "";
_ccursor = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_qry = "SELECT \tArchivio_Utenti.ID As ID,Archivio_Utenti.PIN As PIN FROM   \tArchivio_Utenti  WHERE  \tArchivio_Utenti.IDAzienda = "+mostCurrent._main._company_id;
_ccursor.setObject((android.database.Cursor)(mostCurrent._main._ssql.ExecQuery(_qry)));
if (true) break;

case 33:
this.state = 36;
// With no users for the company, the request goes out with User 0 and an empty PIN.
if (_ccursor.getRowCount()>0) { 
this.state = 35;
}if (true) break;

case 35:
this.state = 36;
// the first user of the company authenticates the request
_ccursor.setPosition((int) (0));
_idutente = _ccursor.GetLong("ID");
// The PIN is read as a number, so any leading zeros are lost in the header text.
_pinutente = BA.NumberToString(_ccursor.GetLong("PIN"));
 if (true) break;

case 36:
this.state = 37;
_ccursor.Close();
_jobts._getrequest().SetHeader("Company",mostCurrent._main._company_id);
_jobts._getrequest().SetHeader("User",BA.NumberToString(_idutente));
_jobts._getrequest().SetHeader("PIN",_pinutente);
_jobts._getrequest().SetHeader("SerialID",BA.NumberToString(mostCurrent._main._disp_seriale_id));
// Execution suspends here and resume() is called again in state 53 once the "jobdone" event for
// this job fires. result[0] then carries the completed job.
Common.WaitFor("jobdone", processBA, this, (Object)(_jobts));
this.state = 53;
return;
case 53:
this.state = 37;
_jobts = (httpjob) result[0];
if (true) break;

case 37:
this.state = 42;
if (_jobts._success) { 
this.state = 39;
}else {
this.state = 41;
}if (true) break;

case 39:
this.state = 42;
// On success this removes every pending entry of this table for the device and company, not only
// the current IDTab. Later loop steps still read from the already loaded _scursor.
mostCurrent._main._ssql.ExecNonQuery("DELETE FROM Sinc_Tabella WHERE NomeTabella = '"+_nometabella+"' AND IDDisp = "+BA.NumberToString(mostCurrent._main._disp_seriale_id)+" AND IDAzienda = "+mostCurrent._main._company_id+" ");
 if (true) break;

case 41:
this.state = 42;
Common.LogImpl("420578416",_jobts._errormessage+httputils2service._lasterrormessage,Colors.Red);
 if (true) break;

case 42:
this.state = 45;
// The job is released on both success and failure before the next entry is processed.
_jobts._release();
 if (true) break;

case 44:
// the record no longer exists: drop its sync entry
_tcursor.Close();
// Here only the entry for the current IDTab is removed. _scursor is still positioned on that
// entry.
mostCurrent._main._ssql.ExecNonQuery("DELETE FROM Sinc_Tabella WHERE NomeTabella = '"+_nometabella+"' AND IDDisp = "+BA.NumberToString(mostCurrent._main._disp_seriale_id)+" AND IDAzienda = "+mostCurrent._main._company_id+" AND IDTab = "+BA.NumberToString(_scursor.GetLong("IDTab")));
this.state = 48;
 if (true) break;

case 45:
this.state = 48;
_tcursor.Close();
 if (true) break;

case 46:
this.state = -1;
_scursor.Close();
// Completion is signalled after every entry has been processed, including when there were none.
Common.CallSubDelayed(processBA,syncservice.getObject(),"InviaTabellaSingola_completed");
 if (true) break;
}
}
}
}
}
