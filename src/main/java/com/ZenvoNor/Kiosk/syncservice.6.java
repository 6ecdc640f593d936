package com.ZenvoNor.Kiosk;

import android.app.Service;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.collections.JSONParser;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.sql.SQL;

public class syncservice extends Service {
    public static String _webpath = "";
    static syncservice mostCurrent;
    public static BA processBA;
    public main _main = null;

    // Downloads the registry records of the company, writes them into the local database
    // and confirms every main record back to the server.
    public static class ResumableSub_ScaricaAnagrafiche extends BA.ResumableSub {
        Object _callback;
        int limitContatti;
        int limitIndirizzi;
        int stepAnagrafiche;
        int stepDatiContabili;
        int stepContatti;
        int stepIndirizzi;
        String _qry = "";
        boolean _esitopositivo = false;
        httpjob _job = null;
        long _idutente = 0L;
        String _pinutente = "";
        SQL.CursorWrapper _ccursor = null;
        String _sjson = "";
        JSONParser _json_p = null;
        Map _mapjson = null;
        List _listanag = null;
        List _listdati = null;
        List _listcontatti = null;
        List _listindirizzi = null;
        int limitAnagrafiche;
        int limitDatiContabili;
        int _a = 0;
        Map _mapanagr = null;
        SQL.CursorWrapper _ecursor = null;
        String _anagrconferm = "";
        httpjob _put = null;
        Map _mapandc = null;
        Map _mapancont = null;
        Map _mapanind = null;

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                try {
                    while (true) {
                        switch (state) {
                            case -1:
                                return;

                            case 0:
                                this.state = 1;
                                _qry = "";
                                _esitopositivo = false;
                                _job = new httpjob();
                                _job._initialize(processBA,"",syncservice.getObject());
                                _job._download(_webpath+"/Anagrafiche/"+mostCurrent._main._company_id+"?IDDisp="+BA.NumberToString(mostCurrent._main._disp_seriale_id));
                                _job._getrequest().setTimeout((int) (20000));
                                _qry = "";
                                _idutente = (long) (0);
                                _pinutente = "";
                                _ccursor = new SQL.CursorWrapper();
                                _qry = ("SELECT \tArchivio_Utenti.ID As ID,Archivio_Utenti.PIN As PIN FROM   \tArchivio_Utenti  WHERE  \tArchivio_Utenti.IDAzienda = "+mostCurrent._main._company_id);
                                _ccursor = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(), mostCurrent._main._ssql.ExecQuery(_qry));
                                if (true) break;

                            case 1:
                                this.state = 4;
                                if (_ccursor.getRowCount()>0) {
                                    this.state = 3;
                                }
                                if (true) break;

                            case 3:
                                this.state = 4;
                                _ccursor.setPosition((int) (0));
                                _idutente = _ccursor.GetLong("ID");
                                _pinutente = BA.NumberToString(_ccursor.GetLong("PIN"));
                                if (true) break;

                            case 4:
                                this.state = 5;
                                _ccursor.Close();
                                _job._getrequest().SetHeader("User",BA.NumberToString(_idutente));
                                _job._getrequest().SetHeader("PIN",_pinutente);
                                Common.WaitFor("jobdone", processBA, this, (Object)(_job));
                                this.state = 92;
                                return;

                            case 92:
                                this.state = 5;
                                _job = (httpjob) result[0];
                                if (true) break;

                            case 5:
                                this.state = 91;
                                if (_job._success) {
                                    this.state = 7;
                                }
                                if (true) break;

                            case 7:
                                this.state = 8;
                                _sjson = _job._getstring();
                                _json_p = new JSONParser();
                                _mapjson = new Map();
                                _listanag = new List();
                                _listdati = new List();
                                _listcontatti = new List();
                                _listindirizzi = new List();
                                if (true) break;

                            case 8:
                                this.state = 90;
                                this.catchState = 89;
                                this.state = 10;
                                if (true) break;

                            case 10:
                                this.state = 11;
                                this.catchState = 89;
                                _json_p.Initialize(_sjson);
                                _mapjson = _json_p.NextObject();
                                _listanag = (List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List) (_mapjson.Get((Object)("Anagrafica_EntitaContabili"))));
                                _listdati = (List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List) (_mapjson.Get((Object)("AnEntCont_DatiContabili"))));
                                _listcontatti = (List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List) (_mapjson.Get((Object)("AnEntCont_Contatti"))));
                                _listindirizzi = (List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List) (_mapjson.Get((Object)("AnEntCont_Indirizzi"))));
                                if (true) break;

                            case 11:
                                this.state = 24;
                                stepAnagrafiche = 1;
                                limitAnagrafiche = (int) (_listanag.getSize()-1);
                                _a = (int) (0) ;
                                this.state = 93;
                                if (true) break;

                            case 13:
                                this.state = 14;
                                _mapanagr = new Map();
                                _mapanagr = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) _listanag.Get(_a));
                                _ecursor = new SQL.CursorWrapper();
                                _ecursor = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(), mostCurrent._main._ssql.ExecQuery("SELECT * FROM Anagrafica_EntitaContabili WHERE IDAzienda = "+mostCurrent._main._company_id+" AND ID = "+BA.ObjectToString(_mapanagr.Get((Object)("ID")))+" AND Device = "+syncservice._field_getstring(_mapanagr.Get((Object)("Device")))+" "));
                                if (true) break;

                            case 14:
                                this.state = 19;
                                if (_ecursor.getRowCount()==0) {
                                    this.state = 16;
                                }else {
                                    this.state = 18;
                                }
                                if (true) break;

                            case 16:
                                this.state = 19;
                                _qry = ("INSERT INTO Anagrafica_EntitaContabili (IDAzienda, ID,Codice, Alias, RagioneSociale, IDTipoSociet\u00e0, Cognome, Nome, Indirizzo, Citta, Cap, Provincia, IDNazione, IDZona, IDSottozona, IDLingua, PartitaIva, CodiceFiscale, Telefono, Cellulare, Fax, Email, IscrizioneREA, Note, DataNascita, Sesso, PercorsoImg, PIN, PUK, Obsoleto, Layout_OrdiniMobile, InterfacciaWeb, Device, Modificato, DataModifica, IdIva, IntestatarioFiscale, Destinazione, PuntoVendita, IntFiscDefault, GYBLocationID, Cittadinanza, LuogoNascita, EmettitoreBP, CUU, PEC, GYBUserCode, GYBUserId, Vettore, IdUtenteECommerce)  VALUES ("
                                        +BA.ObjectToString(_mapanagr.Get((Object)("IDAzienda")))+", "
                                        +BA.ObjectToString(_mapanagr.Get((Object)("ID")))+", "
                                        +syncservice._field_getstring(_mapanagr.Get((Object)("Codice")))+", "
                                        +syncservice._field_getstring(_mapanagr.Get((Object)("Alias")))+", "
                                        +syncservice._field_getstring(_mapanagr.Get((Object)("RagioneSociale")))+", "
                                        +BA.ObjectToString(_mapanagr.Get((Object)("IDTipoSociet\u00e0")))+", "
                                        +syncservice._field_getstring(_mapanagr.Get((Object)("Cognome")))+", "
                                        +syncservice._field_getstring(_mapanagr.Get((Object)("Nome")))+", "
                                        +syncservice._field_getstring(_mapanagr.Get((Object)("Indirizzo")))+", "
                                        +syncservice._field_getstring(_mapanagr.Get((Object)("Citta")))+", "
                                        +syncservice._field_getstring(_mapanagr.Get((Object)("Cap")))+", "
                                        +syncservice._field_getstring(_mapanagr.Get((Object)("Provincia")))+", "
                                        +BA.ObjectToString(_mapanagr.Get((Object)("IDNazione")))+", "
                                        +BA.ObjectToString(_mapanagr.Get((Object)("IDZona")))+", "
                                        +BA.ObjectToString(_mapanagr.Get((Object)("IDSottozona")))+", "
                                        +BA.ObjectToString(_mapanagr.Get((Object)("IDLingua")))+", "
                                        +syncservice._field_getstring(_mapanagr.Get((Object)("PartitaIva")))+", "
                                        +syncservice._field_getstring(_mapanagr.Get((Object)("CodiceFiscale")))+", "
                                        +syncservice._field_getstring(_mapanagr.Get((Object)("Telefono")))+", "
                                        +syncservice._field_getstring(_mapanagr.Get((Object)("Cellulare")))+", "
                                        +syncservice._field_getstring(_mapanagr.Get((Object)("Fax")))+", "
                                        +syncservice._field_getstring(_mapanagr.Get((Object)("Email")))+", "
                                        +syncservice._field_getstring(_mapanagr.Get((Object)("IscrizioneREA")))+", "
                                        +syncservice._field_getstring(_mapanagr.Get((Object)("Note")))+", "
                                        +syncservice._field_getdate(BA.ObjectToString(_mapanagr.Get((Object)("DataNascita"))),"yyyy/MM/dd")+", "
                                        +syncservice._field_getstring(_mapanagr.Get((Object)("Sesso")))+", "
                                        +syncservice._field_getstring(_mapanagr.Get((Object)("PercorsoImg")))+", "
                                        +syncservice._field_getstring(_mapanagr.Get((Object)("PIN")))+", "
                                        +syncservice._field_getstring(_mapanagr.Get((Object)("PUK")))+", "
                                        +syncservice._field_getboolean(_mapanagr.Get((Object)("Obsoleto")))+", "
                                        +syncservice._field_getstring(_mapanagr.Get((Object)("Layout_OrdiniMobile")))+", "
                                        +syncservice._field_getstring(_mapanagr.Get((Object)("InterfacciaWeb")))+", "
                                        +syncservice._field_getstring(_mapanagr.Get((Object)("Device")))+", "
                                        +syncservice._field_getstring("A")+", "
                                        +syncservice._field_getdate(BA.ObjectToString(_mapanagr.Get((Object)("DataModifica"))),"yyyy/MM/dd")+", "
                                        +BA.ObjectToString(_mapanagr.Get((Object)("IdIva")))+", "
                                        +syncservice._field_getboolean(_mapanagr.Get((Object)("IntestatarioFiscale")))+", "
                                        +syncservice._field_getboolean(_mapanagr.Get((Object)("Destinazione")))+", "
                                        +syncservice._field_getboolean(_mapanagr.Get((Object)("PuntoVendita")))+", "
                                        +syncservice._field_getboolean(_mapanagr.Get((Object)("IntFiscDefault")))+", "
                                        +BA.ObjectToString(_mapanagr.Get((Object)("GYBLocationID")))+", "
                                        +syncservice._field_getstring(_mapanagr.Get((Object)("Cittadinanza")))+", "
                                        +syncservice._field_getstring(_mapanagr.Get((Object)("LuogoNascita")))+", "
                                        +syncservice._field_getboolean(_mapanagr.Get((Object)("EmettitoreBP")))+", "
                                        +syncservice._field_getstring(_mapanagr.Get((Object)("CUU")))+", "
                                        +syncservice._field_getstring(_mapanagr.Get((Object)("PEC")))+", "
                                        +syncservice._field_getstring(_mapanagr.Get((Object)("GYBUserCode")))+", "
                                        +BA.ObjectToString(_mapanagr.Get((Object)("GYBUserId")))+", "
                                        +syncservice._field_getboolean(_mapanagr.Get((Object)("Vettore")))+", "
                                        +syncservice._field_getstring(_mapanagr.Get((Object)("IdUtenteECommerce")))+") ");
                                // The query holds PIN and PUK, so only the record id is logged
                                Common.LogImpl("421102750","INSERT INTO Anagrafica_EntitaContabili ID = "+BA.ObjectToString(_mapanagr.Get((Object)("ID"))),0);
                                mostCurrent._main._ssql.ExecNonQuery(_qry);
                                if (true) break;

                            case 18:
                                this.state = 19;
                                _qry = ("UPDATE Anagrafica_EntitaContabili SET Codice = "+syncservice._field_getstring(_mapanagr.Get((Object)("Codice")))+", Alias = "+syncservice._field_getstring(_mapanagr.Get((Object)("Alias")))+", RagioneSociale = "+syncservice._field_getstring(_mapanagr.Get((Object)("RagioneSociale")))+", IDTipoSociet\u00e0 = "+BA.ObjectToString(_mapanagr.Get((Object)("IDTipoSociet\u00e0")))+", Cognome = "+syncservice._field_getstring(_mapanagr.Get((Object)("Cognome")))+", Nome = "+syncservice._field_getstring(_mapanagr.Get((Object)("Nome")))+", Indirizzo = "+syncservice._field_getstring(_mapanagr.Get((Object)("Indirizzo")))+", Citta = "+syncservice._field_getstring(_mapanagr.Get((Object)("Citta")))+", Cap = "+syncservice._field_getstring(_mapanagr.Get((Object)("Cap")))+", Provincia = "+syncservice._field_getstring(_mapanagr.Get((Object)("Provincia")))+", IDNazione = "+BA.ObjectToString(_mapanagr.Get((Object)("IDNazione")))+", IDZona = "+BA.ObjectToString(_mapanagr.Get((Object)("IDZona")))+", IDSottozona = "+BA.ObjectToString(_mapanagr.Get((Object)("IDSottozona")))+", IDLingua = "+BA.ObjectToString(_mapanagr.Get((Object)("IDLingua")))+", PartitaIva = "+syncservice._field_getstring(_mapanagr.Get((Object)("PartitaIva")))+", CodiceFiscale = "+syncservice._field_getstring(_mapanagr.Get((Object)("CodiceFiscale")))+", Telefono = "+syncservice._field_getstring(_mapanagr.Get((Object)("Telefono")))+", Cellulare = "+syncservice._field_getstring(_mapanagr.Get((Object)("Cellulare")))+", Fax = "+syncservice._field_getstring(_mapanagr.Get((Object)("Fax")))+", Email = "+syncservice._field_getstring(_mapanagr.Get((Object)("Email")))+", IscrizioneREA = "+syncservice._field_getstring(_mapanagr.Get((Object)("IscrizioneREA")))+", Note = "+syncservice._field_getstring(_mapanagr.Get((Object)("Note")))+", DataNascita = "+syncservice._field_getdate(BA.ObjectToString(_mapanagr.Get((Object)("DataNascita"))),"yyyy/MM/dd")+", Sesso = "+syncservice._field_getstring(_mapanagr.Get((Object)("Sesso")))+", PercorsoImg = "+syncservice._field_getstring(_mapanagr.Get((Object)("PercorsoImg")))+", PIN = "+syncservice._field_getstring(_mapanagr.Get((Object)("PIN")))+", PUK = "+syncservice._field_getstring(_mapanagr.Get((Object)("PUK")))+", Obsoleto = "+syncservice._field_getboolean(_mapanagr.Get((Object)("Obsoleto")))+", Layout_OrdiniMobile = "+syncservice._field_getstring(_mapanagr.Get((Object)("Layout_OrdiniMobile")))+", InterfacciaWeb = "+syncservice._field_getstring(_mapanagr.Get((Object)("InterfacciaWeb")))+", Device = "+syncservice._field_getstring(_mapanagr.Get((Object)("Device")))+", Modificato = 'A', DataModifica = "+syncservice._field_getdate(BA.ObjectToString(_mapanagr.Get((Object)("DataModifica"))),"yyyy/MM/dd")+", IdIva = "+BA.ObjectToString(_mapanagr.Get((Object)("IdIva")))+", IntestatarioFiscale = "+syncservice._field_getboolean(_mapanagr.Get((Object)("IntestatarioFiscale")))+", Destinazione = "+syncservice._field_getboolean(_mapanagr.Get((Object)("Destinazione")))+", PuntoVendita = "+syncservice._field_getboolean(_mapanagr.Get((Object)("PuntoVendita")))+", IntFiscDefault = "+syncservice._field_getboolean(_mapanagr.Get((Object)("IntFiscDefault")))+", GYBLocationID = "+BA.ObjectToString(_mapanagr.Get((Object)("GYBLocationID")))+", Cittadinanza = "+syncservice._field_getstring(_mapanagr.Get((Object)("Cittadinanza")))+", LuogoNascita = "+syncservice._field_getstring(_mapanagr.Get((Object)("LuogoNascita")))+", EmettitoreBP = "+syncservice._field_getboolean(_mapanagr.Get((Object)("EmettitoreBP")))+", CUU = "+syncservice._field_getstring(_mapanagr.Get((Object)("CUU")))+", PEC = "+syncservice._field_getstring(_mapanagr.Get((Object)("PEC")))+", GYBUserCode = "+syncservice._field_getstring(_mapanagr.Get((Object)("GYBUserCode")))+", GYBUserId = "+BA.ObjectToString(_mapanagr.Get((Object)("GYBUserId")))+", Vettore = "+syncservice._field_getboolean(_mapanagr.Get((Object)("Vettore")))+", IdUtenteECommerce = "+syncservice._field_getstring(_mapanagr.Get((Object)("IdUtenteECommerce")))+"") + (" WHERE IDAzienda = "+BA.ObjectToString(_mapanagr.Get((Object)("IDAzienda")))+" AND ID = "+BA.ObjectToString(_mapanagr.Get((Object)("ID")))+" AND Device = "+syncservice._field_getstring(_mapanagr.Get((Object)("Device")))+" ");
                                // The query holds PIN and PUK, so only the record id is logged
                                Common.LogImpl("421102804","UPDATE Anagrafica_EntitaContabili ID = "+BA.ObjectToString(_mapanagr.Get((Object)("ID"))),0);
                                mostCurrent._main._ssql.ExecNonQuery(_qry);
                                if (true) break;

                            case 19:
                                this.state = 20;
                                _ecursor.Close();
                                _anagrconferm = ("{ \"IDAzienda\": "+BA.ObjectToString(_mapanagr.Get((Object)("IDAzienda")))+", \"IDDisp\": "+BA.NumberToString(mostCurrent._main._disp_seriale_id)+", \"ID\": "+BA.ObjectToString(_mapanagr.Get((Object)("ID")))+", \"Device\": "+syncservice._field_getstring(_mapanagr.Get((Object)("Device")))+" }")+("");
                                _put = new httpjob();
                                _put._initialize(processBA,"Put",syncservice.getObject());
                                _put._download(_webpath+"/Anagrafiche/");
                                _put._getrequest().InitializePut2(_webpath+"/Anagrafiche/",_anagrconferm.getBytes("UTF8"));
                                _put._getrequest().setTimeout((int) (5000));
                                _put._getrequest().SetHeader("User",BA.NumberToString(_idutente));
                                _put._getrequest().SetHeader("PIN",_pinutente);
                                _put._getrequest().SetContentType("application/json");
                                Common.WaitFor("jobdone", processBA, this, (Object)(_put));
                                this.state = 95;
                                return;

                            case 95:
                                this.state = 20;
                                _put = (httpjob) result[0];
                                if (true) break;

                            case 20:
                                this.state = 23;
                                if (_put._success) {
                                    this.state = 22;
                                }
                                if (true) break;

                            case 22:
                                this.state = 23;
                                _esitopositivo = BA.ObjectToBoolean(true);
                                if (true) break;

                            case 23:
                                this.state = 94;
                                _put._release();
                                if (true) break;

                            case 24:
                                this.state = 45;
                                stepDatiContabili = 1;
                                limitDatiContabili = (int) (_listdati.getSize()-1);
                                _a = (int) (0) ;
                                this.state = 96;
                                if (true) break;

                            case 26:
                                this.state = 27;
                                _mapandc = new Map();
                                _mapandc = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) _listdati.Get(_a));
                                _ecursor = new SQL.CursorWrapper();
                                _ecursor = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(), mostCurrent._main._ssql.ExecQuery("SELECT * FROM AnEntCont_DatiContabili WHERE IDEntita = "+BA.ObjectToString(_mapandc.Get((Object)("IDEntita")))+" AND DeviceEntita = "+syncservice._field_getstring(_mapandc.Get((Object)("DeviceEntita")))+" "));
                                if (true) break;

                            case 27:
                                this.state = 44;
                                if (_ecursor.getRowCount()==0) {
                                    this.state = 29;
                                }else {
                                    this.state = 37;
                                }
                                if (true) break;

                            case 29:
                                this.state = 30;
                                _qry = ("INSERT INTO AnEntCont_DatiContabili (ID, IDAzienda, IDEntita, DeviceEntita, Tipo, Sconto1, Sconto2, Sconto3, IDIva, IDPagamento, NoteFattura, CIG, CUP, EsigibilitaIva, IDListino)  VALUES ("
                                        +BA.ObjectToString(_mapandc.Get((Object)("ID")))+", "
                                        +BA.ObjectToString(_mapandc.Get((Object)("IDAzienda")))+", "
                                        +BA.ObjectToString(_mapandc.Get((Object)("IDEntita")))+", "
                                        +syncservice._field_getstring(_mapandc.Get((Object)("DeviceEntita")))+", "
                                        +syncservice._field_getstring(_mapandc.Get((Object)("Tipo")))+", "
                                        +BA.ObjectToString(_mapandc.Get((Object)("Sconto1")))+", "
                                        +BA.ObjectToString(_mapandc.Get((Object)("Sconto2")))+", "
                                        +BA.ObjectToString(_mapandc.Get((Object)("Sconto3")))+", "
                                        +BA.ObjectToString(_mapandc.Get((Object)("IDIva")))+", "
                                        +BA.ObjectToString(_mapandc.Get((Object)("IDPagamento")))+", "
                                        +syncservice._field_getstring(_mapandc.Get((Object)("NoteFattura")))+", "
                                        +syncservice._field_getstring(_mapandc.Get((Object)("CIG")))+", "
                                        +syncservice._field_getstring(_mapandc.Get((Object)("CUP")))+", "
                                        +syncservice._field_getstring(_mapandc.Get((Object)("EsigibilitaIva")))+", "
                                        +BA.ObjectToString(_mapandc.Get((Object)("IDListino")))+") ");
                                Common.LogImpl("421102876",_qry,0);
                                if (true) break;

                            case 30:
                                this.state = 35;
                                this.catchState = 34;
                                this.state = 32;
                                if (true) break;

                            case 32:
                                this.state = 35;
                                this.catchState = 34;
                                mostCurrent._main._ssql.ExecNonQuery(_qry);
                                if (true) break;

                            case 34:
                                this.state = 35;
                                this.catchState = 89;
                                Common.LogImpl("421102880",BA.ObjectToString(Common.LastException(processBA)),0);
                                if (true) break;

                            case 35:
                                this.state = 44;
                                this.catchState = 89;
                                if (true) break;

                            case 37:
                                this.state = 38;
                                _qry = ("UPDATE AnEntCont_DatiContabili SET ID = "+BA.ObjectToString(_mapandc.Get((Object)("ID")))+", IDAzienda = "+BA.ObjectToString(_mapandc.Get((Object)("IDAzienda")))+", IDEntita = "+BA.ObjectToString(_mapandc.Get((Object)("IDEntita")))+", DeviceEntita = "+syncservice._field_getstring(_mapandc.Get((Object)("DeviceEntita")))+", Tipo = "+syncservice._field_getstring(_mapandc.Get((Object)("Tipo")))+", Sconto1 = "+BA.ObjectToString(_mapandc.Get((Object)("Sconto1")))+", Sconto2 = "+BA.ObjectToString(_mapandc.Get((Object)("Sconto2")))+", Sconto3 = "+BA.ObjectToString(_mapandc.Get((Object)("Sconto3")))+", IDIva = "+BA.ObjectToString(_mapandc.Get((Object)("IDIva")))+", IDPagamento = "+BA.ObjectToString(_mapandc.Get((Object)("IDPagamento")))+", NoteFattura = "+syncservice._field_getstring(_mapandc.Get((Object)("NoteFattura")))+", CIG = "+syncservice._field_getstring(_mapandc.Get((Object)("CIG")))+", CUP = "+syncservice._field_getstring(_mapandc.Get((Object)("CUP")))+", EsigibilitaIva = "+syncservice._field_getstring(_mapandc.Get((Object)("EsigibilitaIva")))+", IDListino = "+BA.ObjectToString(_mapandc.Get((Object)("IDListino")))+"") + (" WHERE IDAzienda = "+BA.ObjectToString(_mapandc.Get((Object)("IDAzienda")))+" AND IDEntita = "+BA.ObjectToString(_mapandc.Get((Object)("IDEntita")))+" AND DeviceEntita = "+syncservice._field_getstring(_mapandc.Get((Object)("DeviceEntita")))+" ");
                                Common.LogImpl("421102901",_qry,0);
                                if (true) break;

                            case 38:
                                this.state = 43;
                                this.catchState = 42;
                                this.state = 40;
                                if (true) break;

                            case 40:
                                this.state = 43;
                                this.catchState = 42;
                                mostCurrent._main._ssql.ExecNonQuery(_qry);
                                if (true) break;

                            case 42:
                                this.state = 43;
                                this.catchState = 89;
                                Common.LogImpl("421102905",BA.ObjectToString(Common.LastException(processBA)),0);
                                if (true) break;

                            case 43:
                                this.state = 44;
                                this.catchState = 89;
                                if (true) break;

                            case 44:
                                this.state = 97;
                                _ecursor.Close();
                                if (true) break;

                            case 45:
                                this.state = 66;
                                stepContatti = 1;
                                limitContatti = (int) (_listcontatti.getSize()-1);
                                _a = (int) (0) ;
                                this.state = 98;
                                if (true) break;

                            case 47:
                                this.state = 48;
                                _mapancont = new Map();
                                _mapancont = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) _listcontatti.Get(_a));
                                _ecursor = new SQL.CursorWrapper();
                                _ecursor = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(), mostCurrent._main._ssql.ExecQuery("SELECT * FROM AnEntCont_Contatti WHERE IDEntita = "+BA.ObjectToString(_mapancont.Get((Object)("IDEntita")))+" AND DeviceEntita = "+syncservice._field_getstring(_mapancont.Get((Object)("DeviceEntita")))+" "));
                                if (true) break;

                            case 48:
                                this.state = 65;
                                if (_ecursor.getRowCount()==0) {
                                    this.state = 50;
                                }else {
                                    this.state = 58;
                                }
                                if (true) break;

                            case 50:
                                this.state = 51;
                                _qry = ("INSERT INTO AnEntCont_Contatti (ID, IDAzienda, IDEntita, DeviceEntita, Nome, Cognome, Posizione, EMail, Cellulare, Ufficio, DataNascita, Note, Pubblico, IDIndirizzo)  VALUES ("
                                        +syncservice._field_getstring(_mapancont.Get((Object)("ID")))+", "
                                        +BA.ObjectToString(_mapancont.Get((Object)("IDAzienda")))+", "
                                        +BA.ObjectToString(_mapancont.Get((Object)("IDEntita")))+", "
                                        +syncservice._field_getstring(_mapancont.Get((Object)("DeviceEntita")))+", "
                                        +syncservice._field_getstring(_mapancont.Get((Object)("Nome")))+", "
                                        +syncservice._field_getstring(_mapancont.Get((Object)("Cognome")))+", "
                                        +syncservice._field_getstring(_mapancont.Get((Object)("Posizione")))+", "
                                        +syncservice._field_getstring(_mapancont.Get((Object)("EMail")))+", "
                                        +syncservice._field_getstring(_mapancont.Get((Object)("Cellulare")))+", "
                                        +syncservice._field_getstring(_mapancont.Get((Object)("Ufficio")))+", "
                                        +syncservice._field_getstring(_mapancont.Get((Object)("DataNascita")))+", "
                                        +syncservice._field_getstring(_mapancont.Get((Object)("Note")))+", "
                                        +syncservice._field_getboolean(_mapancont.Get((Object)("Pubblico")))+", "
                                        +syncservice._field_getstring(_mapancont.Get((Object)("IDIndirizzo")))+") ");
                                Common.LogImpl("421102953",_qry,0);
                                if (true) break;

                            case 51:
                                this.state = 56;
                                this.catchState = 55;
                                this.state = 53;
                                if (true) break;

                            case 53:
                                this.state = 56;
                                this.catchState = 55;
                                mostCurrent._main._ssql.ExecNonQuery(_qry);
                                if (true) break;

                            case 55:
                                this.state = 56;
                                this.catchState = 89;
                                Common.LogImpl("421102957",BA.ObjectToString(Common.LastException(processBA)),0);
                                if (true) break;

                            case 56:
                                this.state = 65;
                                this.catchState = 89;
                                if (true) break;

                            case 58:
                                this.state = 59;
                                _qry = ("UPDATE AnEntCont_Contatti SET ID = "+syncservice._field_getstring(_mapancont.Get((Object)("ID")))+", IDAzienda = "+BA.ObjectToString(_mapancont.Get((Object)("IDAzienda")))+", IDEntita = "+BA.ObjectToString(_mapancont.Get((Object)("IDEntita")))+", DeviceEntita = "+syncservice._field_getstring(_mapancont.Get((Object)("DeviceEntita")))+", Nome = "+syncservice._field_getstring(_mapancont.Get((Object)("Nome")))+", Cognome = "+syncservice._field_getstring(_mapancont.Get((Object)("Cognome")))+", Posizione = "+syncservice._field_getstring(_mapancont.Get((Object)("Posizione")))+", EMail = "+syncservice._field_getstring(_mapancont.Get((Object)("EMail")))+", Cellulare = "+syncservice._field_getstring(_mapancont.Get((Object)("Cellulare")))+", Ufficio = "+syncservice._field_getstring(_mapancont.Get((Object)("Ufficio")))+", DataNascita = "+syncservice._field_getstring(_mapancont.Get((Object)("DataNascita")))+", Note = "+syncservice._field_getstring(_mapancont.Get((Object)("Note")))+", Pubblico = "+syncservice._field_getboolean(_mapancont.Get((Object)("Pubblico")))+", IDIndirizzo = "+syncservice._field_getstring(_mapancont.Get((Object)("IDIndirizzo")))+"") + (" WHERE IDAzienda = "+BA.ObjectToString(_mapancont.Get((Object)("IDAzienda")))+" AND IDEntita = "+BA.ObjectToString(_mapancont.Get((Object)("IDEntita")))+" AND DeviceEntita = "+syncservice._field_getstring(_mapancont.Get((Object)("DeviceEntita")))+" ");
                                Common.LogImpl("421102978",_qry,0);
                                if (true) break;

                            case 59:
                                this.state = 64;
                                this.catchState = 63;
                                this.state = 61;
                                if (true) break;

                            case 61:
                                this.state = 64;
                                this.catchState = 63;
                                mostCurrent._main._ssql.ExecNonQuery(_qry);
                                if (true) break;

                            case 63:
                                this.state = 64;
                                this.catchState = 89;
                                Common.LogImpl("421102982",BA.ObjectToString(Common.LastException(processBA)),0);
                                if (true) break;

                            case 64:
                                this.state = 65;
                                this.catchState = 89;
                                if (true) break;

                            case 65:
                                this.state = 99;
                                if (true) break;

                            case 66:
                                this.state = 87;
                                stepIndirizzi = 1;
                                limitIndirizzi = (int) (_listindirizzi.getSize()-1);
                                _a = (int) (0) ;
                                this.state = 100;
                                if (true) break;

                            case 68:
                                this.state = 69;
                                _mapanind = new Map();
                                _mapanind = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) _listindirizzi.Get(_a));
                                _ecursor = new SQL.CursorWrapper();
                                _ecursor = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(), mostCurrent._main._ssql.ExecQuery("SELECT * FROM AnEntCont_Indirizzi WHERE IDEntita = "+BA.ObjectToString(_mapanind.Get((Object)("IDEntita")))+" AND DeviceEntita = "+syncservice._field_getstring(_mapanind.Get((Object)("DeviceEntita")))+" "));
                                if (true) break;

                            case 69:
                                this.state = 86;
                                if (_ecursor.getRowCount()==0) {
                                    this.state = 71;
                                }else {
                                    this.state = 79;
                                }
                                if (true) break;

                            case 71:
                                this.state = 72;
                                _qry = ("INSERT INTO AnEntCont_Indirizzi (ID, IDAzienda, IDEntita, DeviceEntita, Descrizione, Indirizzo, Citta, CAP, Provincia, IDNazione, Preferito, Scala, Piano, Interno, Citofono, Note)  VALUES ("
                                        +syncservice._field_getstring(_mapanind.Get((Object)("ID")))+", "
                                        +BA.ObjectToString(_mapanind.Get((Object)("IDAzienda")))+", "
                                        +BA.ObjectToString(_mapanind.Get((Object)("IDEntita")))+", "
                                        +syncservice._field_getstring(_mapanind.Get((Object)("DeviceEntita")))+", "
                                        +syncservice._field_getstring(_mapanind.Get((Object)("Descrizione")))+", "
                                        +syncservice._field_getstring(_mapanind.Get((Object)("Indirizzo")))+", "
                                        +syncservice._field_getstring(_mapanind.Get((Object)("Citta")))+", "
                                        +syncservice._field_getstring(_mapanind.Get((Object)("CAP")))+", "
                                        +syncservice._field_getstring(_mapanind.Get((Object)("Provincia")))+", "
                                        +BA.ObjectToString(_mapanind.Get((Object)("IDNazione")))+", "
                                        +syncservice._field_getboolean(_mapanind.Get((Object)("Preferito")))+", "
                                        +syncservice._field_getstring(_mapanind.Get((Object)("Scala")))+", "
                                        +syncservice._field_getboolean(_mapanind.Get((Object)("Piano")))+", "
                                        +syncservice._field_getboolean(_mapanind.Get((Object)("Interno")))+", "
                                        +syncservice._field_getboolean(_mapanind.Get((Object)("Citofono")))+", "
                                        +syncservice._field_getstring(_mapanind.Get((Object)("Note")))+") ");
                                Common.LogImpl("421103036",_qry,0);
                                if (true) break;

                            case 72:
                                this.state = 77;
                                this.catchState = 76;
                                this.state = 74;
                                if (true) break;

                            case 74:
                                this.state = 77;
                                this.catchState = 76;
                                mostCurrent._main._ssql.ExecNonQuery(_qry);
                                if (true) break;

                            case 76:
                                this.state = 77;
                                this.catchState = 89;
                                Common.LogImpl("421103040",BA.ObjectToString(Common.LastException(processBA)),0);
                                if (true) break;

                            case 77:
                                this.state = 86;
                                this.catchState = 89;
                                if (true) break;

                            case 79:
                                this.state = 80;
                                _qry = ("UPDATE AnEntCont_Indirizzi SET ID = "+syncservice._field_getstring(_mapanind.Get((Object)("ID")))+", IDAzienda = "+BA.ObjectToString(_mapanind.Get((Object)("IDAzienda")))+", IDEntita = "+BA.ObjectToString(_mapanind.Get((Object)("IDEntita")))+", DeviceEntita = "+syncservice._field_getstring(_mapanind.Get((Object)("DeviceEntita")))+", Descrizione = "+syncservice._field_getstring(_mapanind.Get((Object)("Descrizione")))+", Indirizzo = "+syncservice._field_getstring(_mapanind.Get((Object)("Indirizzo")))+", Citta = "+syncservice._field_getstring(_mapanind.Get((Object)("Citta")))+", CAP = "+syncservice._field_getstring(_mapanind.Get((Object)("CAP")))+", Provincia = "+syncservice._field_getstring(_mapanind.Get((Object)("Provincia")))+", IDNazione = "+BA.ObjectToString(_mapanind.Get((Object)("IDNazione")))+", Preferito = "+syncservice._field_getboolean(_mapanind.Get((Object)("Preferito")))+", Scala = "+syncservice._field_getstring(_mapanind.Get((Object)("Scala")))+", Piano = "+syncservice._field_getstring(_mapanind.Get((Object)("Piano")))+", Interno = "+syncservice._field_getstring(_mapanind.Get((Object)("Interno")))+", Citofono = "+syncservice._field_getstring(_mapanind.Get((Object)("Citofono")))+", Note = "+syncservice._field_getstring(_mapanind.Get((Object)("Note")))+"") + (" WHERE IDAzienda = "+BA.ObjectToString(_mapanind.Get((Object)("IDAzienda")))+" AND IDEntita = "+BA.ObjectToString(_mapanind.Get((Object)("IDEntita")))+" AND DeviceEntita = "+syncservice._field_getstring(_mapanind.Get((Object)("DeviceEntita")))+" ");
                                Common.LogImpl("421103063",_qry,0);
                                if (true) break;

                            case 80:
                                this.state = 85;
                                this.catchState = 84;
                                this.state = 82;
                                if (true) break;

                            case 82:
                                this.state = 85;
                                this.catchState = 84;
                                mostCurrent._main._ssql.ExecNonQuery(_qry);
                                if (true) break;

                            case 84:
                                this.state = 85;
                                this.catchState = 89;
                                Common.LogImpl("421103067",BA.ObjectToString(Common.LastException(processBA)),0);
                                if (true) break;

                            case 85:
                                this.state = 86;
                                this.catchState = 89;
                                if (true) break;

                            case 86:
                                this.state = 101;
                                if (true) break;

                            case 87:
                                this.state = 90;
                                if (true) break;

                            case 89:
                                this.state = 90;
                                this.catchState = 0;
                                // The downloaded JSON holds PIN and PUK, so only the error message is logged
                                Common.LogImpl("421103089",Common.LastException(processBA).getMessage(),Common.Colors.Red);
                                if (true) break;

                            case 90:
                                this.state = 91;
                                this.catchState = 0;
                                if (true) break;

                            case 91:
                                this.state = -1;
                                _job._release();
                                Common.CallSubDelayed2(processBA,_callback,"ScaricaAnagrafiche_completed",(Object)(_esitopositivo));
                                if (true) break;

                            case 93:
                                this.state = 24;
                                if (stepAnagrafiche > 0 && _a <= limitAnagrafiche || stepAnagrafiche < 0 && _a >= limitAnagrafiche) this.state = 13;
                                if (true) break;

                            case 94:
                                this.state = 93;
                                _a = ((_a) + ((int)(0 + stepAnagrafiche))) ;
                                if (true) break;

                            case 96:
                                this.state = 45;
                                if (stepDatiContabili > 0 && _a <= limitDatiContabili || stepDatiContabili < 0 && _a >= limitDatiContabili) this.state = 26;
                                if (true) break;

                            case 97:
                                this.state = 96;
                                _a = ((_a) + ((int)(0 + stepDatiContabili))) ;
                                if (true) break;

                            case 98:
                                this.state = 66;
                                if (stepContatti > 0 && _a <= limitContatti || stepContatti < 0 && _a >= limitContatti) this.state = 47;
                                if (true) break;

                            case 99:
                                this.state = 98;
                                _a = ((_a) + ((int)(0 + stepContatti))) ;
                                if (true) break;

                            case 100:
                                this.state = 87;
                                if (stepIndirizzi > 0 && _a <= limitIndirizzi || stepIndirizzi < 0 && _a >= limitIndirizzi) this.state = 68;
                                if (true) break;

                            case 101:
                                this.state = 100;
                                _a = ((_a) + ((int)(0 + stepIndirizzi))) ;
                                if (true) break;

                            default:
                                break;
                        }
                    }
                } catch (Exception e) {
                    if (this.catchState == 0) {
                        throw e;
                    }
                    this.state = this.catchState;
                    processBA.setLastException(e);
                }
            }
        }
    }
}
