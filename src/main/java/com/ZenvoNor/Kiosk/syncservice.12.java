package com.ZenvoNor.Kiosk;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.collections.JSONParser;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.sql.SQL;

public class syncservice extends android.app.Service{
	public static String _webpath = "";
    static syncservice mostCurrent;
	public static BA processBA;
    public main _main = null;

	public static class ResumableSub_ImportaUtenti extends BA.ResumableSub {
		int limit39;
		int limit57;
		int limit70;
		int step39;
		int step57;
		int step70;
		httpjob _get = null;
		String _qry = "";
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
		syncservice parent;
		Object _callback;

		public ResumableSub_ImportaUtenti(syncservice parent, Object _callback) {
			this.parent = parent;
			this._callback = _callback;
		}

		@Override
		public void resume(BA ba, Object[] result) throws Exception {
			while (true) {
				switch (state) {
				case -1:
					return;
				case 0:
					state = 1;
					Common.LogImpl("420709377", "ImportaUtenti", -65536);
					_get = new httpjob();
					_get._initialize(processBA, "", getObject());
					_get._download(_webpath + "/Utenti/" + mostCurrent._main._company_id);
					_get._getrequest().setTimeout(5000);
					_qry = "";
					_idutente = 0L;
					_pinutente = "";
					_ccursor = new SQL.CursorWrapper();
					_qry = "SELECT \tArchivio_Utenti.ID As ID,Archivio_Utenti.PIN As PIN FROM   \tArchivio_Utenti  WHERE  \tArchivio_Utenti.IDAzienda = "
							+ mostCurrent._main._company_id;
					_ccursor = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(),
							mostCurrent._main._ssql.ExecQuery(_qry));
					break;
				case 1:
					state = 4;
					if (_ccursor.getRowCount() > 0) {
						state = 3;
					}
					break;
				case 3:
					// credentials of the first local user of the company
					state = 4;
					_ccursor.setPosition(0);
					_idutente = _ccursor.GetLong("ID");
					_pinutente = BA.NumberToString(_ccursor.GetLong("PIN"));
					break;
				case 4:
					state = 5;
					_ccursor.Close();
					_get._getrequest().SetHeader("User", BA.NumberToString(_idutente));
					_get._getrequest().SetHeader("PIN", _pinutente);
					_get._getrequest().SetHeader("SerialID", BA.NumberToString(mostCurrent._main._disp_seriale_id));
					_get._getrequest().SetHeader("Company", mostCurrent._main._company_id);
					_getlm = new licenceform();
					_getlm._initialize(processBA, getObject(),
							(ActivityWrapper) AbsObjectWrapper.ConvertToWrapper(new ActivityWrapper(), (BALayout) Common.Null),
							BA.ObjectToString(_getlm));
					_get._getrequest().SetHeader("LicenseCode", _getlm._readlocallicence().replace(" ", ""));
					_get._getrequest().SetHeader("SerialNr", _getlm._leggiserialnumber());
					Common.WaitFor("jobdone", processBA, this, _get);
					state = 35;
					return;
				case 5:
					state = 34;
					if (_get._success) {
						state = 7;
					}
					break;
				case 7:
					// replace the local user tables with the downloaded ones
					state = 8;
					_sjson = _get._getstring();
					_json_p = new JSONParser();
					_mapnew = new Map();
					_nonqry = "";
					_json_p.Initialize(_sjson);
					_mapnew = _json_p.NextObject();
					_dlstdati = new List();
					_dlstdati = (List) AbsObjectWrapper.ConvertToWrapper(new List(),
							(java.util.List) _mapnew.Get("Archivio_Utenti"));
					mostCurrent._main._ssql.ExecNonQuery("DELETE FROM Gestione_Abil_Utenti ");
					mostCurrent._main._ssql.ExecNonQuery("DELETE FROM Archivio_Utenti_Immagini ");
					mostCurrent._main._ssql.ExecNonQuery("DELETE FROM Archivio_Utenti ");
					break;
				case 8:
					state = 17;
					step39 = 1;
					limit39 = _dlstdati.getSize() - 1;
					_i = 0;
					state = 36;
					break;
				case 10:
					state = 11;
					_mapele = new Map();
					_mapele = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) _dlstdati.Get(_i));
					_nonqry = "INSERT INTO Archivio_Utenti (ID,IDAzienda,Codice,Alias,Nome,Cognome,Descrizione,Password,TipoUtente,IDLinguaDefault,IDMenu,Dir_Server,Dir_Locale,PIN,InterfacciaWeb,Layout_OrdiniMobile,DimPulsantiWeb,NrOperatoreMF,IDCassa,ScontrinoDaWeb,TestoProdottiWeb,TestoProdottiCassa,MostraTuttiWeb,SelezioneObblSottoCat,MostraPreferitiWeb,AbilitaModificaRigaInv,AbilitaModPesoRigaInvWebApp,MostraAlfabetoProdWebApp,RighePulsantiLiberi,DimPulsantiLiberi,TempoLimiteOperazione,FormAvvio, Fattorino, DallasKey) VALUES  ("
							+ "?,"
							+ "?,"
							+ _field_getstring(_mapele.Get("Codice")) + ","
							+ _field_getstring(_mapele.Get("Alias")) + ","
							+ _field_getstring(_mapele.Get("Nome")) + ","
							+ _field_getstring(_mapele.Get("Cognome")) + ","
							+ _field_getstring(_mapele.Get("Descrizione")) + ","
							+ _field_getstring(_mapele.Get("Password")) + ","
							+ "?,"
							+ "?,"
							+ "?,"
							+ _field_getstring(_mapele.Get("Dir_Server")) + ","
							+ _field_getstring(_mapele.Get("Dir_Locale")) + ","
							+ _field_getstring(_mapele.Get("PIN")) + ","
							+ _field_getstring(_mapele.Get("InterfacciaWeb")) + ","
							+ _field_getstring(_mapele.Get("Layout_OrdiniMobile")) + ","
							+ _field_getstring(_mapele.Get("DimPulsantiWeb")) + ","
							+ "?,"
							+ "?,"
							+ _field_getboolean(_mapele.Get("ScontrinoDaWeb")) + ","
							+ _field_getstring(_mapele.Get("TestoProdottiWeb")) + ","
							+ _field_getstring(_mapele.Get("TestoProdottiCassa")) + ","
							+ _field_getboolean(_mapele.Get("MostraTuttiWeb")) + ","
							+ _field_getboolean(_mapele.Get("SelezioneObblSottoCat")) + ","
							+ _field_getboolean(_mapele.Get("MostraPreferitiWeb")) + ","
							+ _field_getboolean(_mapele.Get("AbilitaModificaRigaInv")) + ","
							+ _field_getboolean(_mapele.Get("AbilitaModPesoRigaInvWebApp")) + ","
							+ _field_getboolean(_mapele.Get("MostraAlfabetoProdWebApp")) + ","
							+ "?,"
							+ "?,"
							+ "?,"
							+ _field_getstring(_mapele.Get("FormAvvio")) + ","
							+ _field_getboolean(_mapele.Get("Fattorino")) + ",?)";
					mostCurrent._main._ssql.ExecNonQuery2(_nonqry,
							Common.ArrayToList(new Object[]{_mapele.Get("ID"), _mapele.Get("IDAzienda"),
									_mapele.Get("TipoUtente"), _mapele.Get("IDLinguaDefault"), _mapele.Get("IDMenu"),
									_mapele.Get("NrOperatoreMF"), _mapele.Get("IDCassa"),
									_mapele.Get("RighePulsantiLiberi"), _mapele.Get("DimPulsantiLiberi"),
									_mapele.Get("TempoLimiteOperazione"),
									BA.ObjectToString(_mapele.Get("DallasKey"))}));
					_pcursor = new SQL.CursorWrapper();
					_pcursor = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(),
							mostCurrent._main._ssql.ExecQuery2("SELECT * FROM Tab_Parametri WHERE ini = 'ASPXPO' AND Riga = ?",
							new String[]{BA.ObjectToString(_mapele.Get("ID"))}));
					break;
				case 11:
					// the user's PIN is also kept in Tab_Parametri
					state = 16;
					if (_pcursor.getRowCount() == 0) {
						state = 13;
					} else {
						state = 15;
					}
					break;
				case 13:
					state = 16;
					mostCurrent._main._ssql.ExecNonQuery2("INSERT INTO Tab_Parametri (ini, Riga, Descrizione, IDAzienda) VALUES ('ASPXPO',"
							+ "?,"
							+ _field_getstring(_mapele.Get("PIN")) + ","
							+ mostCurrent._main._company_id + ") ",
							Common.ArrayToList(new Object[]{_mapele.Get("ID")}));
					break;
				case 15:
					state = 16;
					mostCurrent._main._ssql.ExecNonQuery2("UPDATE Tab_Parametri SET Descrizione = "
							+ _field_getstring(_mapele.Get("PIN"))
							+ " WHERE ini = 'ASPXPO' AND Riga = ?",
							Common.ArrayToList(new Object[]{_mapele.Get("ID")}));
					break;
				case 16:
					state = 37;
					_pcursor.Close();
					break;
				case 17:
					state = 18;
					_listdel = new List();
					_listdel.Initialize();
					_dlstimmg = new List();
					_dlstimmg = (List) AbsObjectWrapper.ConvertToWrapper(new List(),
							(java.util.List) _mapnew.Get("Archivio_Utenti_Immagini"));
					break;
				case 18:
					state = 25;
					step57 = 1;
					limit57 = _dlstimmg.getSize() - 1;
					_i = 0;
					state = 38;
					break;
				case 20:
					state = 21;
					_mapele = new Map();
					_mapele = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) _dlstimmg.Get(_i));
					break;
				case 21:
					// rows of each IDTab are deleted once, before its first insert
					state = 24;
					if (_listdel.IndexOf(_mapele.Get("IDTab")) == -1) {
						state = 23;
					}
					break;
				case 23:
					state = 24;
					mostCurrent._main._ssql.ExecNonQuery2("DELETE FROM Archivio_Utenti_Immagini WHERE IDTab = ?",
							Common.ArrayToList(new Object[]{_mapele.Get("IDTab")}));
					_listdel.Add(_mapele.Get("IDTab"));
					break;
				case 24:
					state = 39;
					_nonqry = "INSERT INTO Archivio_Utenti_Immagini (ID, IDTab, Riga, Descrizione, Percorso) VALUES ("
							+ "?,"
							+ "?,"
							+ "?,"
							+ _field_getstring(_mapele.Get("Descrizione")) + ","
							+ _field_getstring(_mapele.Get("Percorso")) + ")";
					mostCurrent._main._ssql.ExecNonQuery2(_nonqry,
							Common.ArrayToList(new Object[]{_mapele.Get("ID"), _mapele.Get("IDTab"), _mapele.Get("Riga")}));
					break;
				case 25:
					state = 26;
					_dlstingr = new List();
					_dlstingr = (List) AbsObjectWrapper.ConvertToWrapper(new List(),
							(java.util.List) _mapnew.Get("Gestione_Abil_Utenti"));
					_listdel.Clear();
					break;
				case 26:
					state = 33;
					step70 = 1;
					limit70 = _dlstingr.getSize() - 1;
					_i = 0;
					state = 40;
					break;
				case 28:
					state = 29;
					_mapele = new Map();
					_mapele = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) _dlstingr.Get(_i));
					break;
				case 29:
					state = 32;
					if (_listdel.IndexOf(_mapele.Get("IDTab")) == -1) {
						state = 31;
					}
					break;
				case 31:
					state = 32;
					mostCurrent._main._ssql.ExecNonQuery2("DELETE FROM Gestione_Abil_Utenti WHERE IDTab = ?",
							Common.ArrayToList(new Object[]{_mapele.Get("IDTab")}));
					_listdel.Add(_mapele.Get("IDTab"));
					break;
				case 32:
					state = 41;
					_nonqry = "INSERT INTO Gestione_Abil_Utenti (ID, IDAzienda, IDTab, Operazione, Abilitato) VALUES ("
							+ "?,"
							+ "?,"
							+ "?,"
							+ _field_getstring(_mapele.Get("Operazione")) + ","
							+ _field_getboolean(_mapele.Get("Abilitato")) + ")";
					mostCurrent._main._ssql.ExecNonQuery2(_nonqry,
							Common.ArrayToList(new Object[]{_mapele.Get("ID"), _mapele.Get("IDAzienda"), _mapele.Get("IDTab")}));
					break;
				case 33:
					state = 34;
					break;
				case 34:
					state = -1;
					_get._release();
					Common.CallSubDelayed(processBA, _callback, "ImportaUtenti_completed");
					break;
				case 35:
					// resumed after the download job is done
					state = 5;
					_get = (httpjob) result[0];
					break;
				case 36:
					state = 17;
					if (step39 > 0 && _i <= limit39 || step39 < 0 && _i >= limit39) {
						state = 10;
					}
					break;
				case 37:
					state = 36;
					_i = _i + 0 + step39;
					break;
				case 38:
					state = 25;
					if (step57 > 0 && _i <= limit57 || step57 < 0 && _i >= limit57) {
						state = 20;
					}
					break;
				case 39:
					state = 38;
					_i = _i + 0 + step57;
					break;
				case 40:
					state = 33;
					if (step70 > 0 && _i <= limit70 || step70 < 0 && _i >= limit70) {
						state = 28;
					}
					break;
				case 41:
					state = 40;
					_i = _i + 0 + step70;
					break;
				default:
					break;
				}
			}
		}
	}
}
