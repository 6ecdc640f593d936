package com.ZenvoNor.Kiosk;

import android.app.Service;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.collections.JSONParser;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.sql.SQL;

public class syncservice extends Service {
public static String _webpath = "";
static syncservice mostCurrent;
public static BA processBA;
public main _main = null;

// Resumable state machine that downloads the users of this device, stores them locally
// and then confirms each imported user back to the server.
public static class ResumableSub_Sincronizza_Utenti extends BA.ResumableSub {
public ResumableSub_Sincronizza_Utenti(syncservice parent,boolean _daimportare) {
this.parent = parent;
this._daimportare = _daimportare;
}
syncservice parent;
boolean _daimportare;
SQL.CursorWrapper _scursor = null;
String _qry = "";
List _listok = null;
httpjob _get = null;
long _idutente = 0L;
String _pinutente = "";
SQL.CursorWrapper _ccursor = null;
licenceform _getlm = null;
String _sjson = "";
JSONParser _json_p = null;
Map _mapnew = null;
String _nonqry = "";
List _dlstdati = null;
int _i = 0;
Map _mapele = null;
SQL.CursorWrapper _pcursor = null;
List _listdel = null;
List _dlstimmg = null;
List _dlstingr = null;
String _tabellaconferm = "";
httpjob _put = null;
int step40;
int limit40;
int step60;
int limit60;
int step73;
int limit73;
int step85;
int limit85;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_scursor = new SQL.CursorWrapper();
_qry = "";
if (true) break;

case 1:
this.state = 50;
if (_daimportare) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
_listok = new List();
_listok.Initialize();
// Request the users of this company for this device
_get = new httpjob();
_get._initialize(processBA,"",syncservice.getObject());
_get._download(_webpath+"/Utenti/"+main._company_id+"?IDDisp="+BA.NumberToString(main._disp_seriale_id));
_get._getrequest().setTimeout(5000);
_qry = "";
_idutente = 0L;
_pinutente = "";
_ccursor = new SQL.CursorWrapper();
_qry = "SELECT "+"\tArchivio_Utenti.ID As ID,"+"Archivio_Utenti.PIN As PIN FROM   "+"\tArchivio_Utenti  WHERE  "+"\tArchivio_Utenti.IDAzienda = "+main._company_id;
_ccursor = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(), main._ssql.ExecQuery(_qry));
if (true) break;

case 4:
this.state = 7;
if (_ccursor.getRowCount()>0) { 
this.state = 6;
}if (true) break;

case 6:
this.state = 7;
_ccursor.setPosition(0);
_idutente = _ccursor.GetLong("ID");
_pinutente = BA.NumberToString(_ccursor.GetLong("PIN"));
 if (true) break;

case 7:
this.state = 8;
_ccursor.Close();
// Authentication headers for the request
_get._getrequest().SetHeader("User",BA.NumberToString(_idutente));
_get._getrequest().SetHeader("PIN",_pinutente);
_get._getrequest().SetHeader("SerialID",BA.NumberToString(main._disp_seriale_id));
_get._getrequest().SetHeader("Company",main._company_id);
_getlm = new licenceform();
_getlm._initialize(processBA,syncservice.getObject(),(ActivityWrapper) AbsObjectWrapper.ConvertToWrapper(new ActivityWrapper(), (BALayout) Common.Null),BA.ObjectToString(_getlm));
_get._getrequest().SetHeader("LicenseCode",_getlm._readlocallicence().replace(" ",""));
_get._getrequest().SetHeader("SerialNr",_getlm._leggiserialnumber());
Common.WaitFor("jobdone", processBA, this, _get);
this.state = 51;
return;
case 51:
this.state = 8;
_get = (httpjob) result[0];
if (true) break;

case 8:
this.state = 37;
if (_get._success) { 
this.state = 10;
}if (true) break;

case 10:
this.state = 11;
_sjson = _get._getstring();
_json_p = new JSONParser();
_mapnew = new Map();
_nonqry = "";
_json_p.Initialize(_sjson);
_mapnew = _json_p.NextObject();
_dlstdati = new List();
_dlstdati = (List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List)(_mapnew.Get("Archivio_Utenti")));
if (true) break;

case 11:
this.state = 20;
step40 = 1;
limit40 = _dlstdati.getSize()-1;
_i = 0;
this.state = 52;
if (true) break;

case 52:
this.state = 20;
if ((step40 > 0 && _i <= limit40) || (step40 < 0 && _i >= limit40)) this.state = 13;
if (true) break;

case 53:
this.state = 52;
_i = _i + 0 + step40;
if (true) break;

case 13:
this.state = 14;
_mapele = new Map();
_mapele = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(_dlstdati.Get(_i)));
main._ssql.ExecNonQuery2("DELETE FROM Archivio_Utenti WHERE ID = ?",Common.ArrayToList(new Object[]{_mapele.Get("ID")}));
_nonqry = "INSERT INTO Archivio_Utenti (ID,IDAzienda,Codice,Alias,Nome,Cognome,Descrizione,Password,TipoUtente,IDLinguaDefault,IDMenu,Dir_Server,Dir_Locale,PIN,InterfacciaWeb,Layout_OrdiniMobile,DimPulsantiWeb,NrOperatoreMF,IDCassa,ScontrinoDaWeb,TestoProdottiWeb,TestoProdottiCassa,MostraTuttiWeb,SelezioneObblSottoCat,MostraPreferitiWeb,AbilitaModificaRigaInv,AbilitaModPesoRigaInvWebApp,MostraAlfabetoProdWebApp,RighePulsantiLiberi,DimPulsantiLiberi,TempoLimiteOperazione,FormAvvio, Fattorino, DallasKey) VALUES  (";
_nonqry = _nonqry+"?,?,"+_field_getstring(_mapele.Get("Codice"))+","+_field_getstring(_mapele.Get("Alias"))+","+_field_getstring(_mapele.Get("Nome"))+","+_field_getstring(_mapele.Get("Cognome"))+","+_field_getstring(_mapele.Get("Descrizione"))+","+_field_getstring(_mapele.Get("Password"))+",?,?,?,"+_field_getstring(_mapele.Get("Dir_Server"))+","+_field_getstring(_mapele.Get("Dir_Locale"));
_nonqry = _nonqry+","+_field_getstring(_mapele.Get("PIN"))+","+_field_getstring(_mapele.Get("InterfacciaWeb"))+","+_field_getstring(_mapele.Get("Layout_OrdiniMobile"))+","+_field_getstring(_mapele.Get("DimPulsantiWeb"))+",?,?,"+_field_getboolean(_mapele.Get("ScontrinoDaWeb"))+","+_field_getstring(_mapele.Get("TestoProdottiWeb"));
_nonqry = _nonqry+","+_field_getstring(_mapele.Get("TestoProdottiCassa"))+","+_field_getboolean(_mapele.Get("MostraTuttiWeb"))+","+_field_getboolean(_mapele.Get("SelezioneObblSottoCat"))+","+_field_getboolean(_mapele.Get("MostraPreferitiWeb"))+","+_field_getboolean(_mapele.Get("AbilitaModificaRigaInv"))+","+_field_getboolean(_mapele.Get("AbilitaModPesoRigaInvWebApp"))+","+_field_getboolean(_mapele.Get("MostraAlfabetoProdWebApp"));
// DallasKey is passed as a query parameter
_nonqry = _nonqry+",?,?,?,"+_field_getstring(_mapele.Get("FormAvvio"))+","+_field_getboolean(_mapele.Get("Fattorino"))+","+"?)";
main._ssql.ExecNonQuery2(_nonqry,Common.ArrayToList(new Object[]{_mapele.Get("ID"),_mapele.Get("IDAzienda"),_mapele.Get("TipoUtente"),_mapele.Get("IDLinguaDefault"),_mapele.Get("IDMenu"),_mapele.Get("NrOperatoreMF"),_mapele.Get("IDCassa"),_mapele.Get("RighePulsantiLiberi"),_mapele.Get("DimPulsantiLiberi"),_mapele.Get("TempoLimiteOperazione"),BA.ObjectToString(_mapele.Get("DallasKey"))}));
_pcursor = new SQL.CursorWrapper();
_pcursor = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(), main._ssql.ExecQuery2("SELECT * FROM Tab_Parametri WHERE ini = 'ASPXPO' AND Riga = ?",new String[]{BA.ObjectToString(_mapele.Get("ID"))}));
if (true) break;

case 14:
this.state = 19;
if (_pcursor.getRowCount()==0) { 
this.state = 16;
}else {
this.state = 18;
}if (true) break;

case 16:
this.state = 19;
main._ssql.ExecNonQuery2("INSERT INTO Tab_Parametri (ini, Riga, Descrizione, IDAzienda) VALUES ('ASPXPO',?,"+_field_getstring(_mapele.Get("PIN"))+","+main._company_id+") ",Common.ArrayToList(new Object[]{_mapele.Get("ID")}));
 if (true) break;

case 18:
this.state = 19;
main._ssql.ExecNonQuery2("UPDATE Tab_Parametri SET Descrizione = "+_field_getstring(_mapele.Get("PIN"))+" WHERE ini = 'ASPXPO' AND Riga = ?",Common.ArrayToList(new Object[]{_mapele.Get("ID")}));
 if (true) break;

case 19:
this.state = 53;
_pcursor.Close();
_listok.Add(_mapele.Get("ID"));
 if (true) break;

case 20:
this.state = 21;
_listdel = new List();
_listdel.Initialize();
_dlstimmg = new List();
_dlstimmg = (List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List)(_mapnew.Get("Archivio_Utenti_Immagini")));
if (true) break;

case 21:
this.state = 28;
step60 = 1;
limit60 = _dlstimmg.getSize()-1;
_i = 0;
this.state = 54;
if (true) break;

case 54:
this.state = 28;
if ((step60 > 0 && _i <= limit60) || (step60 < 0 && _i >= limit60)) this.state = 23;
if (true) break;

case 55:
this.state = 54;
_i = _i + 0 + step60;
if (true) break;

case 23:
this.state = 24;
_mapele = new Map();
_mapele = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(_dlstimmg.Get(_i)));
 if (true) break;

case 24:
this.state = 27;
// Delete the old images of each IDTab only once
if (_listdel.IndexOf(_mapele.Get("IDTab"))==-1) { 
this.state = 26;
}if (true) break;

case 26:
this.state = 27;
main._ssql.ExecNonQuery2("DELETE FROM Archivio_Utenti_Immagini WHERE IDTab = ?",Common.ArrayToList(new Object[]{_mapele.Get("IDTab")}));
_listdel.Add(_mapele.Get("IDTab"));
 if (true) break;

case 27:
this.state = 55;
_nonqry = "INSERT INTO Archivio_Utenti_Immagini (ID, IDTab, Riga, Descrizione, Percorso) VALUES (?,?,?,"+_field_getstring(_mapele.Get("Descrizione"))+","+_field_getstring(_mapele.Get("Percorso"))+")";
main._ssql.ExecNonQuery2(_nonqry,Common.ArrayToList(new Object[]{_mapele.Get("ID"),_mapele.Get("IDTab"),_mapele.Get("Riga")}));
 if (true) break;

case 28:
this.state = 29;
_dlstingr = new List();
_dlstingr = (List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List)(_mapnew.Get("Gestione_Abil_Utenti")));
_listdel.Clear();
if (true) break;

case 29:
this.state = 36;
step73 = 1;
limit73 = _dlstingr.getSize()-1;
_i = 0;
this.state = 56;
if (true) break;

case 56:
this.state = 36;
if ((step73 > 0 && _i <= limit73) || (step73 < 0 && _i >= limit73)) this.state = 31;
if (true) break;

case 57:
this.state = 56;
_i = _i + 0 + step73;
if (true) break;

case 31:
this.state = 32;
_mapele = new Map();
_mapele = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(_dlstingr.Get(_i)));
 if (true) break;

case 32:
this.state = 35;
// Delete the old permissions of each IDTab only once
if (_listdel.IndexOf(_mapele.Get("IDTab"))==-1) { 
this.state = 34;
}if (true) break;

case 34:
this.state = 35;
main._ssql.ExecNonQuery2("DELETE FROM Gestione_Abil_Utenti WHERE IDTab = ?",Common.ArrayToList(new Object[]{_mapele.Get("IDTab")}));
_listdel.Add(_mapele.Get("IDTab"));
 if (true) break;

case 35:
this.state = 57;
_nonqry = "INSERT INTO Gestione_Abil_Utenti (ID, IDAzienda, IDTab, Operazione, Abilitato) VALUES (?,?,?,"+_field_getstring(_mapele.Get("Operazione"))+","+_field_getboolean(_mapele.Get("Abilitato"))+")";
main._ssql.ExecNonQuery2(_nonqry,Common.ArrayToList(new Object[]{_mapele.Get("ID"),_mapele.Get("IDAzienda"),_mapele.Get("IDTab")}));
 if (true) break;

case 36:
this.state = 37;
 if (true) break;

case 37:
this.state = 38;
_get._release();
 if (true) break;

case 38:
this.state = 49;
step85 = 1;
limit85 = _listok.getSize()-1;
_i = 0;
this.state = 58;
if (true) break;

case 58:
this.state = 49;
if ((step85 > 0 && _i <= limit85) || (step85 < 0 && _i >= limit85)) this.state = 40;
if (true) break;

case 59:
this.state = 58;
_i = _i + 0 + step85;
if (true) break;

case 40:
this.state = 41;
// Confirm the imported user to the server
_tabellaconferm = "";
_tabellaconferm = "{ "+"\"IDAzienda\": "+main._company_id+", \"IDDisp\": "+BA.NumberToString(main._disp_seriale_id)+", "+"\"IDUtente\": "+BA.ObjectToString(_listok.Get(_i))+", "+"}";
_put = new httpjob();
_put._initialize(processBA,"Put",syncservice.getObject());
_put._download(_webpath+"/Utenti/");
_put._getrequest().InitializePut2(_webpath+"/Utenti/",_tabellaconferm.getBytes("UTF8"));
_put._getrequest().setTimeout(5000);
_qry = "";
_idutente = 0L;
_pinutente = "";
_ccursor = new SQL.CursorWrapper();
_qry = "SELECT "+"\tArchivio_Utenti.ID As ID,"+"Archivio_Utenti.PIN As PIN FROM   "+"\tArchivio_Utenti  WHERE  "+"\tArchivio_Utenti.IDAzienda = "+main._company_id;
_ccursor = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(), main._ssql.ExecQuery(_qry));
if (true) break;

case 41:
this.state = 44;
if (_ccursor.getRowCount()>0) { 
this.state = 43;
}if (true) break;

case 43:
this.state = 44;
_ccursor.setPosition(0);
_idutente = _ccursor.GetLong("ID");
_pinutente = BA.NumberToString(_ccursor.GetLong("PIN"));
 if (true) break;

case 44:
this.state = 45;
_ccursor.Close();
_put._getrequest().SetHeader("User",BA.NumberToString(_idutente));
_put._getrequest().SetHeader("PIN",_pinutente);
_put._getrequest().SetContentType("application/json");
Common.WaitFor("jobdone", processBA, this, _put);
this.state = 60;
return;
case 60:
this.state = 45;
_put = (httpjob) result[0];
if (true) break;

case 45:
this.state = 48;
if (_put._success) { 
this.state = 47;
}if (true) break;

case 47:
this.state = 48;
Common.LogImpl("420644055","Utenti confermo "+BA.ObjectToString(_listok.Get(_i)),Colors.LightGray);
 if (true) break;

case 48:
this.state = 59;
_put._release();
 if (true) break;

case 49:
this.state = 50;
 if (true) break;

case 50:
this.state = -1;
Common.CallSubDelayed(processBA,syncservice.getObject(),"Sincronizza_Utenti_completed");
if (true) break;

            }
        }
    }
}
}
