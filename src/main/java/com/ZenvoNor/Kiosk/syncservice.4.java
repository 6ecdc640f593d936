package com.ZenvoNor.Kiosk;

import android.app.Service;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.collections.JSONParser;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.sql.SQL;
import java.util.Arrays;

public class syncservice extends Service {
public static String _webpath = "";
static syncservice mostCurrent;
public static BA processBA;
public com.ZenvoNor.Kiosk.main _main = null;
public com.ZenvoNor.Kiosk.utils _utils = null;
public com.ZenvoNor.Kiosk.apiutils _apiutils = null;

// Downloads one table (with descriptions, images, extra tables and a "jolly" table) and confirms each row to the server.
public static class ResumableSub_Sincronizza_Tabella extends BA.ResumableSub {
int limit105;
int limit141;
int limit144;
int limit148;
int limit187;
int limit37;
int limit56;
int limit65;
int limit72;
int limit80;
int limit83;
int limit88;
int step105;
int step141;
int step144;
int step148;
int step187;
int step37;
int step56;
int step65;
int step72;
int step80;
int step83;
int step88;
SQL.CursorWrapper _scursor = null;
List _listtabcorr = null;
List _listok = null;
httpjob _get = null;
String _qry = "";
long _idutente = 0L;
String _pinutente = "";
SQL.CursorWrapper _ccursor = null;
String _sjson = "";
JSONParser _json_p = null;
Map _mapnew = null;
String _nonqry = "";
List _listtb = null;
int _i = 0;
Map _mapele = null;
String _strfk = "";
String _fldfk = "";
List _listdsc = null;
List _listimg = null;
int _t = 0;
String _nometabaggiuntiva = "";
String _nomecampochiave = "";
List _listacampi = null;
List _listta = null;
String _stringacampi = "";
String _stringavalori = "";
Map _maplow = null;
int _v = 0;
String _keyat = "";
SQL.CursorWrapper _checkcursor = null;
int _c = 0;
String[] _cmplist = null;
String _aggelemento = "";
String _tabellaconferm = "";
httpjob _put = null;

public ResumableSub_Sincronizza_Tabella(com.ZenvoNor.Kiosk.syncservice parent,String _nometabella,Map[] _maptabaggiuntive,boolean _haimmagini,String _tabellajolly,String _chiavejolly,String _nomecampofk,boolean _elementidascaricare) {
this.parent = parent;
this._nometabella = _nometabella;
this._maptabaggiuntive = _maptabaggiuntive;
this._haimmagini = _haimmagini;
this._tabellajolly = _tabellajolly;
this._chiavejolly = _chiavejolly;
this._nomecampofk = _nomecampofk;
this._elementidascaricare = _elementidascaricare;
}
com.ZenvoNor.Kiosk.syncservice parent;
String _nometabella;
Map[] _maptabaggiuntive;
boolean _haimmagini;
String _tabellajolly;
String _chiavejolly;
String _nomecampofk;
boolean _elementidascaricare;

private static String _sqlvalue(Object o) {
if (o == null || o instanceof Number || o instanceof Boolean) return BA.ObjectToString(o);
return "'" + BA.ObjectToString(o).replace("'", "''") + "'";
}

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        try {
        while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
_scursor = new SQL.CursorWrapper();
_listtabcorr = new List();
continue;

case 1:
//if
this.state = 161;
if (_elementidascaricare) { 
this.state = 3;
}
continue;

case 3:
this.state = 4;
_listok = new List();
_listok.Initialize();
_get = new httpjob();
_get._initialize(processBA,"",com.ZenvoNor.Kiosk.syncservice.getObject());
_get._download(_webpath+"/Tabelle/"+mostCurrent._main._company_id+"?IDDisp="+BA.NumberToString(mostCurrent._main._disp_seriale_id)+"&Tabella="+_nometabella);
_get._getrequest().setTimeout((int) (35000));
_qry = "";
_idutente = 0L;
_pinutente = "";
_ccursor = new SQL.CursorWrapper();
_qry = "SELECT \tArchivio_Utenti.ID As ID,Archivio_Utenti.PIN As PIN FROM   \tArchivio_Utenti  WHERE   Archivio_Utenti.IDAzienda = "+mostCurrent._main._company_id;
_ccursor = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(), mostCurrent._main._ssql.ExecQuery(_qry));
continue;

case 4:
//if
this.state = 11;
if (_ccursor.getRowCount()>0) { 
this.state = 6;
}
continue;

case 6:
this.state = 7;
_ccursor.setPosition((int) (0));
_idutente = _ccursor.GetLong("ID");
_pinutente = _ccursor.GetString("PIN");
continue;

case 7:
//if
this.state = 10;
if (_pinutente== null) { 
this.state = 9;
}
continue;

case 9:
this.state = 10;
_pinutente = "";
continue;

case 10:
this.state = 11;
continue;

case 11:
this.state = 12;
_ccursor.Close();
_get._getrequest().SetHeader("User",BA.NumberToString(_idutente));
_get._getrequest().SetHeader("PIN",_pinutente);
Common.WaitFor("jobdone", processBA, this, (Object)(_get));
this.state = 162;
return;

case 12:
//if
this.state = 148;
if (_get._success) { 
this.state = 14;
}
continue;

case 14:
this.state = 15;
_sjson = _get._getstring();
_json_p = new JSONParser();
_mapnew = new Map();
_nonqry = "";
_json_p.Initialize(_sjson);
_mapnew = _json_p.NextObject();
_listtb = new List();
_listtb = (List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List)(_mapnew.Get((Object)(_nometabella))));
continue;

case 15:
//for
this.state = 26;
step37 = 1;
limit37 = (int) (_listtb.getSize()-1);
_i = (int) (0) ;
this.state = 163;
continue;

case 17:
this.state = 18;
_mapele = new Map();
_mapele = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(_listtb.Get(_i)));
parent.mostCurrent._main._ssql.ExecNonQuery("DELETE FROM "+_nometabella+" WHERE ID = "+_sqlvalue(_mapele.Get((Object)("ID"))));
_strfk = "";
_fldfk = "";
continue;

case 18:
//if
this.state = 21;
if (_mapele.ContainsKey((Object)("FK"))) { 
this.state = 20;
}
continue;

case 20:
this.state = 21;
_strfk = ","+_sqlvalue(_mapele.Get((Object)(_nomecampofk)));
_fldfk = ", "+_nomecampofk;
continue;

case 21:
this.state = 22;
_nonqry = "INSERT INTO "+_nometabella+" (ID, IDAzienda, Codice"+_fldfk+", Alias, Obsoleto ) VALUES ("+_sqlvalue(_mapele.Get((Object)("ID")))+","+_sqlvalue(_mapele.Get((Object)("IDAzienda")))+","+parent._field_getstring(_mapele.Get((Object)("Codice")))+_strfk+","+parent._field_getstring(_mapele.Get((Object)("Alias")))+","+parent._field_getboolean(_mapele.Get((Object)("Obsoleto")))+")";
parent.mostCurrent._main._ssql.ExecNonQuery(_nonqry);
parent.mostCurrent._main._ssql.ExecNonQuery("DELETE FROM "+_nometabella+"_Descrizioni WHERE IDTab = "+_sqlvalue(_mapele.Get((Object)("ID"))));
continue;

case 22:
//if
this.state = 25;
if (_haimmagini) { 
this.state = 24;
}
continue;

case 24:
this.state = 25;
parent.mostCurrent._main._ssql.ExecNonQuery("DELETE FROM "+_nometabella+"_Immagini WHERE IDTab = "+_sqlvalue(_mapele.Get((Object)("ID"))));
continue;

case 25:
this.state = 164;
_listok.Add(_mapele.Get((Object)("ID")));
continue;

case 26:
this.state = 27;
_listdsc = new List();
_listdsc = (List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List)(_mapnew.Get((Object)(_nometabella+"_Descrizioni"))));
continue;

case 27:
//for
this.state = 30;
step56 = 1;
limit56 = (int) (_listdsc.getSize()-1);
_i = (int) (0) ;
this.state = 165;
continue;

case 29:
this.state = 166;
_mapele = new Map();
_mapele = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(_listdsc.Get(_i)));
_nonqry = "INSERT INTO "+_nometabella+"_Descrizioni (ID, IDTab, IDLingua, Descrizione, Note ) VALUES ("+_sqlvalue(_mapele.Get((Object)("ID")))+","+_sqlvalue(_mapele.Get((Object)("IDTab")))+","+_sqlvalue(_mapele.Get((Object)("IDLingua")))+","+parent._field_getstring(_mapele.Get((Object)("Descrizione")))+","+parent._field_getstring(_mapele.Get((Object)("Note")))+")";
parent.mostCurrent._main._ssql.ExecNonQuery(_nonqry);
continue;

case 30:
//if
this.state = 37;
if (_haimmagini) { 
this.state = 32;
}
continue;

case 32:
this.state = 33;
_listimg = new List();
_listimg = (List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List)(_mapnew.Get((Object)(_nometabella+"_Immagini"))));
continue;

case 33:
//for
this.state = 36;
step65 = 1;
limit65 = (int) (_listimg.getSize()-1);
_i = (int) (0) ;
this.state = 167;
continue;

case 35:
this.state = 168;
_mapele = new Map();
_mapele = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(_listimg.Get(_i)));
_nonqry = "INSERT INTO "+_nometabella+"_Immagini (ID, IDTab, Riga, Descrizione, Percorso ) VALUES ("+_sqlvalue(_mapele.Get((Object)("ID")))+","+_sqlvalue(_mapele.Get((Object)("IDTab")))+","+_sqlvalue(_mapele.Get((Object)("Riga")))+","+parent._field_getstring(_mapele.Get((Object)("Descrizione")))+","+parent._field_getstring(_mapele.Get((Object)("Percorso")))+")";
parent.mostCurrent._main._ssql.ExecNonQuery(_nonqry);
continue;

case 36:
this.state = 37;
continue;

case 37:
//for
this.state = 96;
step72 = 1;
limit72 = (int) (_maptabaggiuntive.length-1);
_t = (int) (0) ;
this.state = 169;
continue;

case 39:
this.state = 40;
_nometabaggiuntiva = BA.ObjectToString(_maptabaggiuntive[_t].Get((Object)("NomeTabellaAggiuntiva")));
_nomecampochiave = BA.ObjectToString(_maptabaggiuntive[_t].Get((Object)("NomeCampoChiave")));
_listacampi = new List();
_listacampi = parent.mostCurrent._apiutils._ottienilistacampi(processBA,_nometabaggiuntiva);
continue;

case 40:
//if
this.state = 95;
if (parent.mostCurrent._apiutils._tabellaesistente(processBA,_nometabaggiuntiva)) { 
this.state = 42;
}
continue;

case 42:
this.state = 43;
_listta = new List();
_listta = (List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List)(_mapnew.Get((Object)(_nometabaggiuntiva))));
continue;

case 43:
//if
this.state = 94;
if (_listta.IsInitialized()) { 
this.state = 45;
}
continue;

case 45:
this.state = 46;
continue;

case 46:
//for
this.state = 49;
step80 = 1;
limit80 = (int) (_listok.getSize()-1);
_i = (int) (0) ;
this.state = 171;
continue;

case 48:
this.state = 172;
parent.mostCurrent._main._ssql.ExecNonQuery("DELETE FROM "+_nometabaggiuntiva+" WHERE "+_nomecampochiave+" = "+_sqlvalue(_listok.Get(_i)));
continue;

case 49:
//for
this.state = 93;
step83 = 1;
limit83 = (int) (_listta.getSize()-1);
_i = (int) (0) ;
this.state = 173;
continue;

case 51:
this.state = 52;
_qry = "";
_stringacampi = "";
_stringavalori = "";
_mapele = new Map();
_maplow = new Map();
_mapele = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(_listta.Get(_i)));
_maplow.Initialize();
continue;

case 52:
//for
this.state = 55;
step88 = 1;
limit88 = (int) (_mapele.getSize()-1);
_v = (int) (0) ;
this.state = 175;
continue;

case 54:
this.state = 176;
_keyat = "";
_keyat = BA.ObjectToString(_mapele.GetKeyAt(_v));
_maplow.Put((Object)(_keyat.toLowerCase()),_mapele.GetValueAt(_v));
continue;

case 55:
this.state = 68;
this.catchState = 67;
this.state = 57;
continue;

case 57:
this.state = 58;
this.catchState = 67;
Common.LogImpl("420775085",BA.ObjectToString(_maplow.Get((Object)("id"))),0);
continue;

case 58:
//if
this.state = 65;
if (_maplow.Get((Object)("id"))!= null) { 
this.state = 60;
}
continue;

case 60:
this.state = 61;
_checkcursor = new SQL.CursorWrapper();
_checkcursor = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(), parent.mostCurrent._main._ssql.ExecQuery("SELECT * FROM "+_nometabaggiuntiva+" WHERE ID = "+_sqlvalue(_maplow.Get((Object)("id")))));
continue;

case 61:
//if
this.state = 64;
if (_checkcursor.getRowCount()>0) { 
this.state = 63;
}
continue;

case 63:
this.state = 64;
_maplow.Put((Object)("id"),(Object)(parent.mostCurrent._utils._ottieninuovoid(processBA,_nometabaggiuntiva,"ID")));
continue;

case 64:
this.state = 65;
_checkcursor.Close();
continue;

case 65:
this.state = 68;
continue;

case 67:
this.state = 68;
this.catchState = 0;
Common.LogImpl("420775094",BA.ObjectToString(Common.LastException(processBA)),0);
continue;

case 68:
//for
this.state = 87;
this.catchState = 0;
step105 = 1;
limit105 = (int) (_listacampi.getSize()-1);
_c = (int) (0) ;
this.state = 177;
continue;

case 70:
this.state = 71;
_cmplist = new String[(int) (2)];
Arrays.fill(_cmplist,"");
_cmplist = (String[])(_listacampi.Get(_c));
continue;

case 71:
//if
this.state = 74;
if (_c!=0) { 
this.state = 73;
}
continue;

case 73:
this.state = 74;
_stringacampi = _stringacampi+",";
_stringavalori = _stringavalori+",";
continue;

case 74:
this.state = 75;
_stringacampi = _stringacampi+_cmplist[(int) (0)];
_aggelemento = "";
continue;

case 75:
//if
this.state = 86;
if ((_cmplist[(int) (1)]).equals("LONG")) { 
this.state = 77;
}else if((_cmplist[(int) (1)]).equals("TEXT")) { 
this.state = 79;
}
continue;

case 77:
this.state = 86;
_aggelemento = _sqlvalue(_maplow.Get((Object)(_cmplist[(int) (0)].toLowerCase())));
continue;

case 79:
this.state = 80;
continue;

case 80:
//if
this.state = 85;
if ((_maplow.Get((Object)(_cmplist[(int) (0)].toLowerCase()))) instanceof Boolean) { 
this.state = 82;
}else {
this.state = 84;
}
continue;

case 82:
this.state = 85;
_aggelemento = parent._field_getboolean(_maplow.Get((Object)(_cmplist[(int) (0)].toLowerCase())));
continue;

case 84:
this.state = 85;
_aggelemento = parent._field_getstring(_maplow.Get((Object)(_cmplist[(int) (0)].toLowerCase())));
continue;

case 85:
this.state = 86;
continue;

case 86:
this.state = 178;
_stringavalori = _stringavalori+_aggelemento;
continue;

case 87:
this.state = 92;
this.catchState = 91;
this.state = 89;
continue;

case 89:
this.state = 92;
this.catchState = 91;
_qry = "INSERT INTO "+_nometabaggiuntiva+" ("+_stringacampi+") VALUES ("+_stringavalori+") ";
parent.mostCurrent._main._ssql.ExecNonQuery(_qry);
continue;

case 91:
this.state = 92;
this.catchState = 0;
Common.LogImpl("420775138",Common.LastException(processBA).getMessage()+BA.ObjectToString(Common.Chr(10))+_qry,Common.Colors.Red);
continue;

case 92:
this.state = 174;
this.catchState = 0;
continue;

case 93:
this.state = 94;
continue;

case 94:
this.state = 95;
continue;

case 95:
this.state = 170;
continue;

case 96:
//if
this.state = 147;
if ((_tabellajolly).equals("") == false) { 
this.state = 98;
}
continue;

case 98:
this.state = 99;
_listacampi = new List();
_listacampi = parent.mostCurrent._apiutils._ottienilistacampi(processBA,_tabellajolly);
continue;

case 99:
//if
this.state = 146;
if (parent.mostCurrent._apiutils._tabellaesistente(processBA,_tabellajolly)) { 
this.state = 101;
}
continue;

case 101:
this.state = 102;
_listta = new List();
_listta = (List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List)(_mapnew.Get((Object)(_tabellajolly))));
continue;

case 102:
//if
this.state = 145;
if (_listta.IsInitialized()) { 
this.state = 104;
}
continue;

case 104:
this.state = 105;
continue;

case 105:
//for
this.state = 108;
step141 = 1;
limit141 = (int) (_listok.getSize()-1);
_i = (int) (0) ;
this.state = 179;
continue;

case 107:
this.state = 180;
parent.mostCurrent._main._ssql.ExecNonQuery("DELETE FROM "+_tabellajolly+" WHERE "+_chiavejolly+" = "+_sqlvalue(_listok.Get(_i)));
continue;

case 108:
//for
this.state = 144;
step144 = 1;
limit144 = (int) (_listta.getSize()-1);
_i = (int) (0) ;
this.state = 181;
continue;

case 110:
this.state = 111;
_qry = "";
_stringacampi = "";
_stringavalori = "";
_mapele = new Map();
_mapele = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(_listta.Get(_i)));
continue;

case 111:
//for
this.state = 143;
step148 = 1;
limit148 = (int) (_listacampi.getSize()-1);
_c = (int) (0) ;
this.state = 183;
continue;

case 113:
this.state = 114;
_cmplist = new String[(int) (2)];
Arrays.fill(_cmplist,"");
_cmplist = (String[])(_listacampi.Get(_c));
continue;

case 114:
//if
this.state = 117;
if (_c!=0) { 
this.state = 116;
}
continue;

case 116:
this.state = 117;
_stringacampi = _stringacampi+",";
_stringavalori = _stringavalori+",";
continue;

case 117:
this.state = 118;
_stringacampi = _stringacampi+_cmplist[(int) (0)];
_aggelemento = "";
continue;

case 118:
//if
this.state = 129;
if ((_cmplist[(int) (1)]).equals("LONG")) { 
this.state = 120;
}else if((_cmplist[(int) (1)]).equals("TEXT")) { 
this.state = 122;
}
continue;

case 120:
this.state = 129;
_aggelemento = _sqlvalue(_mapele.Get((Object)(_cmplist[(int) (0)])));
continue;

case 122:
this.state = 123;
continue;

case 123:
//if
this.state = 128;
if ((_mapele.Get((Object)(_cmplist[(int) (0)]))) instanceof Boolean) { 
this.state = 125;
}else {
this.state = 127;
}
continue;

case 125:
this.state = 128;
_aggelemento = parent._field_getboolean(_mapele.Get((Object)(_cmplist[(int) (0)])));
continue;

case 127:
this.state = 128;
_aggelemento = parent._field_getstring(_mapele.Get((Object)(_cmplist[(int) (0)])));
continue;

case 128:
this.state = 129;
continue;

case 129:
this.state = 142;
this.catchState = 141;
this.state = 131;
continue;

case 131:
this.state = 132;
this.catchState = 141;
continue;

case 132:
//if
this.state = 139;
if (_cmplist[(int) (0)].toLowerCase().equals("id")) { 
this.state = 134;
}
continue;

case 134:
this.state = 135;
_checkcursor = new SQL.CursorWrapper();
_checkcursor = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(), parent.mostCurrent._main._ssql.ExecQuery("SELECT * FROM "+_tabellajolly+" WHERE ID = "+_sqlvalue(_mapele.Get((Object)(_cmplist[(int) (0)])))));
continue;

case 135:
//if
this.state = 138;
if (_checkcursor.getRowCount()>0) { 
this.state = 137;
}
continue;

case 137:
this.state = 138;
_aggelemento = BA.NumberToString(parent.mostCurrent._utils._ottieninuovoid(processBA,_tabellajolly,"ID"));
continue;

case 138:
this.state = 139;
_checkcursor.Close();
continue;

case 139:
this.state = 142;
continue;

case 141:
this.state = 142;
this.catchState = 0;
Common.LogImpl("420775206",BA.ObjectToString(Common.LastException(processBA)),0);
continue;

case 142:
this.state = 184;
this.catchState = 0;
_stringavalori = _stringavalori+_aggelemento;
continue;

case 143:
this.state = 182;
_qry = "INSERT INTO "+_tabellajolly+" ("+_stringacampi+") VALUES ("+_stringavalori+") ";
parent.mostCurrent._main._ssql.ExecNonQuery(_qry);
continue;

case 144:
this.state = 145;
continue;

case 145:
this.state = 146;
continue;

case 146:
this.state = 147;
continue;

case 147:
this.state = 148;
continue;

case 148:
this.state = 149;
_get._release();
continue;

case 149:
//for
this.state = 160;
step187 = 1;
limit187 = (int) (_listok.getSize()-1);
_i = (int) (0) ;
this.state = 185;
continue;

case 151:
this.state = 152;
_tabellaconferm = "";
_tabellaconferm = "{ \"IDAzienda\": "+mostCurrent._main._company_id+", \"IDDisp\": "+BA.NumberToString(mostCurrent._main._disp_seriale_id)+", \"IDTab\": "+BA.ObjectToString(_listok.Get(_i))+", \"NomeTabella\": \""+_nometabella+"\" }";
_put = new httpjob();
_put._initialize(processBA,"Put",com.ZenvoNor.Kiosk.syncservice.getObject());
_put._download(_webpath+"/Tabelle/");
_put._getrequest().InitializePut2(_webpath+"/Tabelle/",_tabellaconferm.getBytes("UTF8"));
_put._getrequest().setTimeout((int) (25000));
_qry = "";
_idutente = 0L;
_pinutente = "";
_ccursor = new SQL.CursorWrapper();
_qry = "SELECT \tArchivio_Utenti.ID As ID,Archivio_Utenti.PIN As PIN FROM   \tArchivio_Utenti  WHERE  \tArchivio_Utenti.IDAzienda = "+mostCurrent._main._company_id;
_ccursor = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(), mostCurrent._main._ssql.ExecQuery(_qry));
continue;

case 152:
//if
this.state = 155;
if (_ccursor.getRowCount()>0) { 
this.state = 154;
}
continue;

case 154:
this.state = 155;
_ccursor.setPosition((int) (0));
_idutente = _ccursor.GetLong("ID");
_pinutente = BA.NumberToString(_ccursor.GetLong("PIN"));
continue;

case 155:
this.state = 156;
_ccursor.Close();
_put._getrequest().SetHeader("User",BA.NumberToString(_idutente));
_put._getrequest().SetHeader("PIN",_pinutente);
_put._getrequest().SetContentType("application/json");
Common.WaitFor("jobdone", processBA, this, (Object)(_put));
this.state = 187;
return;

case 156:
//if
this.state = 159;
if (_put._success) { 
this.state = 158;
}
continue;

case 158:
this.state = 159;
Common.LogImpl("420775266",_nometabella+" confermo "+BA.ObjectToString(_listok.Get(_i)),Common.Colors.LightGray);
continue;

case 159:
this.state = 186;
_put._release();
continue;

case 160:
this.state = 161;
continue;

case 161:
this.state = -1;
Common.CallSubDelayed(processBA,com.ZenvoNor.Kiosk.syncservice.getObject(),"SincronizzaTabella_completed");
continue;

case 162:
this.state = 12;
_get = (httpjob) result[0];
continue;

case 163:
this.state = 26;
if ((step37 > 0 && _i <= limit37) || (step37 < 0 && _i >= limit37)) this.state = 17;
continue;

case 164:
this.state = 163;
_i = ((int)(0 + _i + step37)) ;
continue;

case 165:
this.state = 30;
if ((step56 > 0 && _i <= limit56) || (step56 < 0 && _i >= limit56)) this.state = 29;
continue;

case 166:
this.state = 165;
_i = ((int)(0 + _i + step56)) ;
continue;

case 167:
this.state = 36;
if ((step65 > 0 && _i <= limit65) || (step65 < 0 && _i >= limit65)) this.state = 35;
continue;

case 168:
this.state = 167;
_i = ((int)(0 + _i + step65)) ;
continue;

case 169:
this.state = 96;
if ((step72 > 0 && _t <= limit72) || (step72 < 0 && _t >= limit72)) this.state = 39;
continue;

case 170:
this.state = 169;
_t = ((int)(0 + _t + step72)) ;
continue;

case 171:
this.state = 49;
if ((step80 > 0 && _i <= limit80) || (step80 < 0 && _i >= limit80)) this.state = 48;
continue;

case 172:
this.state = 171;
_i = ((int)(0 + _i + step80)) ;
continue;

case 173:
this.state = 93;
if ((step83 > 0 && _i <= limit83) || (step83 < 0 && _i >= limit83)) this.state = 51;
continue;

case 174:
this.state = 173;
_i = ((int)(0 + _i + step83)) ;
continue;

case 175:
this.state = 55;
if ((step88 > 0 && _v <= limit88) || (step88 < 0 && _v >= limit88)) this.state = 54;
continue;

case 176:
this.state = 175;
_v = ((int)(0 + _v + step88)) ;
continue;

case 177:
this.state = 87;
if ((step105 > 0 && _c <= limit105) || (step105 < 0 && _c >= limit105)) this.state = 70;
continue;

case 178:
this.state = 177;
_c = ((int)(0 + _c + step105)) ;
continue;

case 179:
this.state = 108;
if ((step141 > 0 && _i <= limit141) || (step141 < 0 && _i >= limit141)) this.state = 107;
continue;

case 180:
this.state = 179;
_i = ((int)(0 + _i + step141)) ;
continue;

case 181:
this.state = 144;
if ((step144 > 0 && _i <= limit144) || (step144 < 0 && _i >= limit144)) this.state = 110;
continue;

case 182:
this.state = 181;
_i = ((int)(0 + _i + step144)) ;
continue;

case 183:
this.state = 143;
if ((step148 > 0 && _c <= limit148) || (step148 < 0 && _c >= limit148)) this.state = 113;
continue;

case 184:
this.state = 183;
_c = ((int)(0 + _c + step148)) ;
continue;

case 185:
this.state = 160;
if ((step187 > 0 && _i <= limit187) || (step187 < 0 && _i >= limit187)) this.state = 151;
continue;

case 186:
this.state = 185;
_i = ((int)(0 + _i + step187)) ;
continue;

case 187:
this.state = 156;
_put = (httpjob) result[0];
continue;

default:
continue;
}
        }
        }
        catch (Exception e) {
            if (catchState == 0)
                throw e;
            state = catchState;
            processBA.setLastException(e);
        }
    }
}
}
}
