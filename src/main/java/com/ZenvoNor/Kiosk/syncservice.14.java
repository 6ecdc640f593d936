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
	static syncservice mostCurrent;

	public static BA processBA;  //Clase base para todas las aplicaciones B4A
	public static String _webpath = ""; //Direccion web a donde estan los archivos sinc.
	
	public main _main = null;//clase form que contiene variables globales que usan todas las clases
	public utils _utils = null;//clase que contiene metodos generales
	
	public static class ResumableSub_Importa_Listino extends BA.ResumableSub {//Se usa para metodos que necesitan de Pausa en el codigo para sincronizarse
		int limit101;
		int limit120;
		int limit140;
		int limit158;
		int limit173;
		int limit191;
		int limit215;
		int limit43;
		int limit60;
		int limit83;
		int step101;
		int step120;
		int step140;
		int step158;
		int step173;
		int step191;
		int step215;
		int step43;
		int step60;
		int step83;
		List _listok = null;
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
		List _listdel = null;
		List _dlstdesc = null;
		SQL.CursorWrapper _checkcursor = null;
		List _dlstimmg = null;
		List _dlstingr = null;
		List _dlstprzz = null;
		List _dlststmp = null;
		List _dlstprcode = null;
		List _dlstprdesc = null;
		String _extsrg = "";
		String _tabellaconferm = "";
		httpjob _put = null;
		Object _mcallback;
		boolean _importatutto;

		/**
		 * Turns a JSON value into an SQL literal for a numeric column.
		 */
		private static String _sqlnumber(Object value) {
			String s = BA.ObjectToString(value);
			// Only "null" (in any case) and plain numeric literals go into the SQL unquoted.
			// Anything else becomes a quoted literal with its single quotes doubled, so "12.5" and
			// "1e3" stay as they are, while "O'Neil" becomes 'O''Neil' and an empty string becomes
			// ''.
			if (s.equalsIgnoreCase("null") || s.matches("-?\\d+(\\.\\d+)?([eE][-+]?\\d+)?")) {
				return s;
			}
			return "'" + s.replace("'", "''") + "'";
		}

		@Override
		public void resume(BA ba, Object[] result) throws Exception {
			// Resumable state machine: each case runs one step, sets the next state and either
			// continues in this loop or returns while waiting for an HTTP job or a Sleep. A later
			// resume call picks up at the saved state.
			while (true) {
				try {
					while (true) {
						switch (state) {
						case -1:
							return;

						case 0:
							state = 1;
							_listok = new List();
							_listok.Initialize();
							_get = new httpjob();
							_get._initialize(processBA, "", syncservice.getObject());
							continue;

						case 1:
							state = 6;
							// A partial import passes this device's IDDisp, so the server is asked
							// only for the changes meant for it. A full import requests the whole
							// price list.
							if (_importatutto == Common.False) {
								state = 5;
							} else {
								state = 3;
							}
							continue;

						case 3:
							state = 6;
							_get._download(syncservice._webpath + "/Listino/" + main._company_id);
							continue;

						case 5:
							state = 6;
							_get._download(syncservice._webpath + "/Listino/" + main._company_id + "?IDDisp=" + BA.NumberToString(main._disp_seriale_id));
							continue;

						case 6:
							state = 7;
							// 100000 ms, so the full download gets up to 100 seconds.
							_get._getrequest().setTimeout(100000);
							_qry = "";
							_idutente = 0L;
							_pinutente = "";
							_ccursor = new SQL.CursorWrapper();
							_qry = "SELECT \tArchivio_Utenti.ID As ID,Archivio_Utenti.PIN As PIN FROM   \tArchivio_Utenti WHERE  \t Archivio_Utenti.IDAzienda = " + main._company_id;
							_ccursor = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(), main._ssql.ExecQuery(_qry));
							continue;

						case 7:
							state = 10;
							// When the company has no user rows, the headers go out as User "0"
							// and an empty PIN.
							if (_ccursor.getRowCount() > 0) {
								state = 9;
							}
							continue;

						case 9:
							state = 10;
							_ccursor.setPosition(0);
							_idutente = _ccursor.GetLong("ID");
							// PIN is read as a number, so a stored PIN with leading zeros is sent
							// without them.
							_pinutente = BA.NumberToString(_ccursor.GetLong("PIN"));
							continue;

						case 10:
							state = 11;
							_ccursor.Close();
							_get._getrequest().SetHeader("User", BA.NumberToString(_idutente));
							_get._getrequest().SetHeader("PIN", _pinutente);
							_getlm = new licenceform();
							_getlm._initialize(processBA, syncservice.getObject(), (ActivityWrapper) AbsObjectWrapper.ConvertToWrapper(new ActivityWrapper(), (BALayout) Common.Null), BA.ObjectToString(_getlm));
							// The job passed back by jobdone replaces _get before the success
							// check in state 11.
							_get._getrequest().SetHeader("LicenseCode", _getlm._readlocallicence().replace(" ", ""));
							_get._getrequest().SetHeader("SerialNr", _getlm._leggiserialnumber());
							// Suspends until jobdone fires for this job. Resume continues at 152,
							// which takes the finished job from result[0].
							Common.WaitFor("jobdone", processBA, this, (Object) (_get));
							state = 152;
							return;

						case 11:
							state = 135;
							if (_get._success) {
								state = 13;
							} else {
								state = 134;
							}
							continue;

						case 13:
							state = 14;
							_sjson = _get._getstring();
							_json_p = new JSONParser();
							_mapnew = new Map();
							_nonqry = "";
							continue;

						case 14:
							// Try
							state = 132;
							// From here until state 132 resets it, any exception thrown by a step
							// is sent to the catch case 131 instead of ending the import.
							catchState = 131;
							state = 16;
							continue;

						case 16:
							state = 17;
							catchState = 131;
							_json_p.Initialize(_sjson);
							_mapnew = _json_p.NextObject();
							_dlstdati = new List();
							_dlstdati = (List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List) (_mapnew.Get((Object) ("Listino"))));
							continue;

						case 17:
							state = 20;
							if (_importatutto) {
								state = 19;
							}
							continue;

						case 19:
							state = 20;
							// A full import clears the table first. The per-product delete further
							// down still runs in both modes.
							main._ssql.ExecNonQuery("DELETE FROM Listino ");
							continue;

						case 20:
							state = 23;
							step43 = 1;
							// The loop bound is size - 1, so an empty list gives -1 and the loop
							// body is skipped.
							limit43 = _dlstdati.getSize() - 1;
							_i = 0;
							state = 153;
							continue;

						case 22:
							state = 154;
							_mapele = new Map();
							_mapele = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) (_dlstdati.Get(_i)));
							// Any existing row for this product is removed first, so the insert
							// replaces it instead of duplicating it.
							main._ssql.ExecNonQuery("DELETE FROM Listino WHERE ID_Prodotto = " + _sqlnumber(_mapele.Get((Object) ("ID_Prodotto"))));
							_nonqry = "INSERT INTO Listino (ID_Prodotto,Prodotto,IDAzienda,ID_Categoria,Alias,Categoria,OrdinaCategoria,Prezzo,DifferenzaAsporto,BarCode,ID_Stampante,Ritiro_a_Parte,Blocco,OpzStampaSingola,PercorsoImg,IDIva,VenditaLibera,Colore,Obsoleto,Preferiti,Note,AccettaVariazioni,AccettaPersonalizzazioni,IDSottoCategoria,Asporto,PresenteSuWeb,UsaComeCoperto,IDMultiGusto,EscludiDaStampe,EscludiDaContoPrz0,IDUnMisura,EanTipo2,Flag_Menu,DifferenzaDomicilio,EsclusiSuDesktop,PrezzoMax,Menu_AYCE,IDIntFiscale, PresenteSuKIOSK, IDCentroDiCosto ) VALUES ( "
									+ _sqlnumber(_mapele.Get((Object) ("ID_Prodotto"))) + ","
									+ _field_getstring(_mapele.Get((Object) ("Prodotto"))) + ","
									+ _sqlnumber(_mapele.Get((Object) ("IDAzienda"))) + ","
									+ _sqlnumber(_mapele.Get((Object) ("ID_Categoria"))) + ","
									+ _field_getstring(_mapele.Get((Object) ("Alias"))) + ","
									+ _field_getstring(_mapele.Get((Object) ("Categoria"))) + ","
									+ _field_getstring(_mapele.Get((Object) ("OrdinaCategoria"))) + ","
									+ _sqlnumber(_mapele.Get((Object) ("Prezzo"))) + ","
									+ _sqlnumber(_mapele.Get((Object) ("DifferenzaAsporto"))) + ","
									+ _field_getstring(_mapele.Get((Object) ("BarCode"))) + ","
									+ _sqlnumber(_mapele.Get((Object) ("ID_Stampante"))) + ","
									+ _field_getstring(_mapele.Get((Object) ("Ritiro_a_Parte"))) + ","
									+ _field_getstring(_mapele.Get((Object) ("Blocco"))) + ","
									+ _field_getstring(_mapele.Get((Object) ("OpzStampaSingola"))) + ","
									+ _field_getstring(_mapele.Get((Object) ("PercorsoImg"))) + ","
									+ _sqlnumber(_mapele.Get((Object) ("IDIva"))) + ","
									+ _field_getboolean(_mapele.Get((Object) ("VenditaLibera"))) + ","
									+ _field_getstring(_mapele.Get((Object) ("Colore"))) + ","
									+ _field_getboolean(_mapele.Get((Object) ("Obsoleto"))) + ","
									+ _field_getboolean(_mapele.Get((Object) ("Preferiti"))) + ","
									+ _field_getstring(_mapele.Get((Object) ("Note"))) + ","
									+ _field_getboolean(_mapele.Get((Object) ("AccettaVariazioni"))) + ","
									+ _field_getboolean(_mapele.Get((Object) ("AccettaPersonalizzazioni"))) + ","
									+ _sqlnumber(_mapele.Get((Object) ("IDSottoCategoria"))) + ","
									+ _field_getboolean(_mapele.Get((Object) ("Asporto"))) + ","
									+ _field_getboolean(_mapele.Get((Object) ("PresenteSuWeb"))) + ","
									+ _field_getboolean(_mapele.Get((Object) ("UsaComeCoperto"))) + ","
									+ _sqlnumber(_mapele.Get((Object) ("IDMultiGusto"))) + ","
									+ _field_getboolean(_mapele.Get((Object) ("EscludiDaStampe"))) + ","
									+ _field_getboolean(_mapele.Get((Object) ("EscludiDaContoPrz0"))) + ","
									+ _sqlnumber(_mapele.Get((Object) ("IDUnMisura"))) + ","
									+ _field_getstring(_mapele.Get((Object) ("EanTipo2"))) + ","
									+ _field_getboolean(_mapele.Get((Object) ("Flag_Menu"))) + ","
									+ _sqlnumber(_mapele.Get((Object) ("DifferenzaDomicilio"))) + ","
									+ _field_getboolean(_mapele.Get((Object) ("EsclusiSuDesktop"))) + ","
									+ _sqlnumber(_mapele.Get((Object) ("PrezzoMax"))) + ","
									+ _field_getboolean(_mapele.Get((Object) ("Menu_AYCE"))) + ","
									+ _sqlnumber(_mapele.Get((Object) ("IDIntFiscale"))) + ", "
									+ _field_getboolean(_mapele.Get((Object) ("PresenteSuKIOSK"))) + ", "
									+ _sqlnumber(_mapele.Get((Object) ("IDCentroDiCosto"))) + " ) ";
							main._ssql.ExecNonQuery(_nonqry);
							Common.LogImpl("421233820", "Importo Listino prodotto " + BA.ObjectToString(_mapele.Get((Object) ("ID_Prodotto"))) + " [" + BA.NumberToString(_i) + "]", Colors.Blue);
							// Stores each imported product ID so that a partial import can confirm
							// it to the server afterwards.
							_listok.Add(_mapele.Get((Object) ("ID_Prodotto")));
							// Sleep(0) hands control back to the message loop after every row, so
							// a long list does not block the main thread. Resume continues at 155.
							Common.Sleep(processBA, this, 0);
							state = 155;
							return;

						case 23:
							state = 24;
							_listdel = new List();
							_listdel.Initialize();
							_dlstdesc = new List();
							_dlstdesc = (List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List) (_mapnew.Get((Object) ("Listino_Descrizioni"))));
							continue;

						case 24:
							state = 27;
							if (_importatutto) {
								state = 26;
							}
							continue;

						case 26:
							state = 27;
							main._ssql.ExecNonQuery("DELETE FROM Listino_Descrizioni ");
							continue;

						case 27:
							state = 38;
							step60 = 1;
							limit60 = _dlstdesc.getSize() - 1;
							_i = 0;
							state = 156;
							continue;

						case 29:
							state = 30;
							_mapele = new Map();
							_mapele = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) (_dlstdesc.Get(_i)));
							continue;

						case 30:
							state = 33;
							// _listdel holds the IDTab values already cleared in this batch. Old
							// rows for an IDTab are deleted only the first time it appears, so
							// several incoming rows with the same IDTab do not delete one another.
							if (_listdel.IndexOf(_mapele.Get((Object) ("IDTab"))) == -1) {
								state = 32;
							}
							continue;

						case 32:
							state = 33;
							main._ssql.ExecNonQuery("DELETE FROM Listino_Descrizioni WHERE IDTab = " + _sqlnumber(_mapele.Get((Object) ("IDTab"))));
							_listdel.Add(_mapele.Get((Object) ("IDTab")));
							continue;

						case 33:
							state = 34;
							_checkcursor = new SQL.CursorWrapper();
							// Checks whether the incoming ID already exists locally, possibly
							// under another IDTab that the delete above did not touch.
							_checkcursor = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(), main._ssql.ExecQuery("SELECT * FROM Listino_Descrizioni WHERE ID = " + _sqlnumber(_mapele.Get((Object) ("ID")))));
							continue;

						case 34:
							state = 37;
							if (_checkcursor.getRowCount() > 0) {
								state = 36;
							}
							continue;

						case 36:
							// ID already taken locally: assign a new one
							state = 37;
							_mapele.Put((Object) ("ID"), utils._ottieninuovoid(processBA, "Listino_Descrizioni", "ID"));
							continue;

						case 37:
							state = 157;
							_checkcursor.Close();
							_nonqry = "INSERT INTO Listino_Descrizioni (ID, IDTab, IDLingua, Descrizione, Note) VALUES (" + _sqlnumber(_mapele.Get((Object) ("ID"))) + "," + _sqlnumber(_mapele.Get((Object) ("IDTab"))) + "," + _sqlnumber(_mapele.Get((Object) ("IDLingua"))) + "," + _field_getstring(_mapele.Get((Object) ("Descrizione"))) + "," + _field_getstring(_mapele.Get((Object) ("Note"))) + ")";
							main._ssql.ExecNonQuery(_nonqry);
							Common.LogImpl("421233868", "Importo Listino_Descrizioni prodotto " + BA.ObjectToString(_mapele.Get((Object) ("IDTab"))) + " [" + BA.NumberToString(_i) + "]", Colors.Blue);
							Common.Sleep(processBA, this, 0);
							state = 158;
							return;

						case 38:
							state = 39;
							_dlstimmg = new List();
							_dlstimmg = (List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List) (_mapnew.Get((Object) ("Listino_Immagini"))));
							continue;

						case 39:
							state = 42;
							if (_importatutto) {
								state = 41;
							}
							continue;

						case 41:
							state = 42;
							main._ssql.ExecNonQuery("DELETE FROM Listino_Immagini ");
							continue;

						case 42:
							state = 43;
							// _listdel is emptied before each table, because every table keys its
							// deletes on a different column.
							_listdel.Clear();
							continue;

						case 43:
							state = 50;
							step83 = 1;
							limit83 = _dlstimmg.getSize() - 1;
							_i = 0;
							state = 159;
							continue;

						case 45:
							state = 46;
							_mapele = new Map();
							_mapele = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) (_dlstimmg.Get(_i)));
							continue;

						case 46:
							state = 49;
							if (_listdel.IndexOf(_mapele.Get((Object) ("IDTab"))) == -1) {
								state = 48;
							}
							continue;

						case 48:
							state = 49;
							main._ssql.ExecNonQuery("DELETE FROM Listino_Immagini WHERE IDTab = " + _sqlnumber(_mapele.Get((Object) ("IDTab"))));
							_listdel.Add(_mapele.Get((Object) ("IDTab")));
							continue;

						case 49:
							state = 160;
							_nonqry = "INSERT INTO Listino_Immagini (ID, IDTab, Riga, Descrizione, Percorso) VALUES (" + _sqlnumber(_mapele.Get((Object) ("ID"))) + "," + _sqlnumber(_mapele.Get((Object) ("IDTab"))) + "," + _sqlnumber(_mapele.Get((Object) ("Riga"))) + "," + _field_getstring(_mapele.Get((Object) ("Descrizione"))) + "," + _field_getstring(_mapele.Get((Object) ("Percorso"))) + ")";
							main._ssql.ExecNonQuery(_nonqry);
							Common.LogImpl("421233905", "Importo Listino_Immagini prodotto " + BA.ObjectToString(_mapele.Get((Object) ("IDTab"))) + " [" + BA.NumberToString(_i) + "]", Colors.Blue);
							Common.Sleep(processBA, this, 0);
							state = 161;
							return;

						case 50:
							state = 51;
							_dlstingr = new List();
							_dlstingr = (List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List) (_mapnew.Get((Object) ("Listino_Ingredienti"))));
							continue;

						case 51:
							state = 54;
							if (_importatutto) {
								state = 53;
							}
							continue;

						case 53:
							state = 54;
							main._ssql.ExecNonQuery("DELETE FROM Listino_Ingredienti ");
							continue;

						case 54:
							state = 55;
							_listdel.Clear();
							continue;

						case 55:
							state = 62;
							step101 = 1;
							limit101 = _dlstingr.getSize() - 1;
							_i = 0;
							state = 162;
							continue;

						case 57:
							state = 58;
							_mapele = new Map();
							_mapele = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) (_dlstingr.Get(_i)));
							continue;

						case 58:
							state = 61;
							// Ingredients are grouped by ID_Prodotto, so the old rows of a product
							// are cleared once and then all of its rows are inserted.
							if (_listdel.IndexOf(_mapele.Get((Object) ("ID_Prodotto"))) == -1) {
								state = 60;
							}
							continue;

						case 60:
							state = 61;
							main._ssql.ExecNonQuery("DELETE FROM Listino_Ingredienti WHERE ID_Prodotto = " + _sqlnumber(_mapele.Get((Object) ("ID_Prodotto"))));
							_listdel.Add(_mapele.Get((Object) ("ID_Prodotto")));
							continue;

						case 61:
							state = 163;
							_nonqry = "INSERT INTO Listino_Ingredienti (ID_Prodotto, Riga, ID_Ingrediente, Consumo) VALUES (" + _sqlnumber(_mapele.Get((Object) ("ID_Prodotto"))) + "," + _sqlnumber(_mapele.Get((Object) ("Riga"))) + "," + _sqlnumber(_mapele.Get((Object) ("ID_Ingrediente"))) + "," + _sqlnumber(_mapele.Get((Object) ("Consumo"))) + ")";
							main._ssql.ExecNonQuery(_nonqry);
							Common.LogImpl("421233940", "Importo Listino_Ingredienti prodotto " + BA.ObjectToString(_mapele.Get((Object) ("ID_Prodotto"))) + " [" + BA.NumberToString(_i) + "]", Colors.Blue);
							Common.Sleep(processBA, this, 0);
							state = 164;
							return;

						case 62:
							state = 63;
							_dlstprzz = new List();
							_dlstprzz = (List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List) (_mapnew.Get((Object) ("ListiniPrezzi_Coda"))));
							continue;

						case 63:
							state = 78;
							// This section, and the ones for Listino_Stampanti and
							// Archivio_Prodotti, run only when the JSON has the key. When it is
							// absent, no rows are deleted, even on a full import.
							if (_dlstprzz.IsInitialized()) {
								state = 65;
							}
							continue;

						case 65:
							state = 66;
							continue;

						case 66:
							state = 69;
							if (_importatutto) {
								state = 68;
							}
							continue;

						case 68:
							state = 69;
							main._ssql.ExecNonQuery("DELETE FROM ListiniPrezzi_Coda ");
							continue;

						case 69:
							state = 70;
							_listdel.Clear();
							continue;

						case 70:
							state = 77;
							step120 = 1;
							limit120 = _dlstprzz.getSize() - 1;
							_i = 0;
							state = 165;
							continue;

						case 72:
							state = 73;
							_mapele = new Map();
							_mapele = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) (_dlstprzz.Get(_i)));
							continue;

						case 73:
							state = 76;
							if (_listdel.IndexOf(_mapele.Get((Object) ("IDProdotto"))) == -1) {
								state = 75;
							}
							continue;

						case 75:
							state = 76;
							main._ssql.ExecNonQuery("DELETE FROM ListiniPrezzi_Coda WHERE IDProdotto = " + _sqlnumber(_mapele.Get((Object) ("IDProdotto"))));
							_listdel.Add(_mapele.Get((Object) ("IDProdotto")));
							continue;

						case 76:
							state = 166;
							_nonqry = "INSERT INTO ListiniPrezzi_Coda (ID, IDTab, IDProdotto, Prezzo, NonGestito) VALUES (" + _sqlnumber(_mapele.Get((Object) ("ID"))) + "," + _sqlnumber(_mapele.Get((Object) ("IDTab"))) + "," + _sqlnumber(_mapele.Get((Object) ("IDProdotto"))) + "," + _sqlnumber(_mapele.Get((Object) ("Prezzo"))) + "," + _field_getboolean(_mapele.Get((Object) ("NonGestito"))) + ")";
							main._ssql.ExecNonQuery(_nonqry);
							Common.LogImpl("421233977", "Importo ListiniPrezzi_Coda prodotto " + BA.ObjectToString(_mapele.Get((Object) ("IDProdotto"))) + " [" + BA.NumberToString(_i) + "]", Colors.Blue);
							Common.Sleep(processBA, this, 0);
							state = 167;
							return;

						case 77:
							state = 78;
							continue;

						case 78:
							state = 79;
							_dlststmp = new List();
							_dlststmp = (List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List) (_mapnew.Get((Object) ("Listino_Stampanti"))));
							continue;

						case 79:
							state = 94;
							if (_dlststmp.IsInitialized()) {
								state = 81;
							}
							continue;

						case 81:
							state = 82;
							continue;

						case 82:
							state = 85;
							if (_importatutto) {
								state = 84;
							}
							continue;

						case 84:
							state = 85;
							main._ssql.ExecNonQuery("DELETE FROM Listino_Stampanti ");
							continue;

						case 85:
							state = 86;
							_listdel.Clear();
							continue;

						case 86:
							state = 93;
							step140 = 1;
							limit140 = _dlststmp.getSize() - 1;
							_i = 0;
							state = 168;
							continue;

						case 88:
							state = 89;
							_mapele = new Map();
							_mapele = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) (_dlststmp.Get(_i)));
							continue;

						case 89:
							state = 92;
							if (_listdel.IndexOf(_mapele.Get((Object) ("IDTab"))) == -1) {
								state = 91;
							}
							continue;

						case 91:
							state = 92;
							main._ssql.ExecNonQuery("DELETE FROM Listino_Stampanti WHERE IDTab = " + _sqlnumber(_mapele.Get((Object) ("IDTab"))));
							_listdel.Add(_mapele.Get((Object) ("IDTab")));
							continue;

						case 92:
							state = 169;
							_nonqry = "INSERT INTO Listino_Stampanti (ID, IDTab, IDStampante, Layout) VALUES (" + _sqlnumber(_mapele.Get((Object) ("ID"))) + "," + _sqlnumber(_mapele.Get((Object) ("IDTab"))) + "," + _sqlnumber(_mapele.Get((Object) ("IDStampante"))) + "," + _field_getstring(_mapele.Get((Object) ("Layout"))) + ")";
							main._ssql.ExecNonQuery(_nonqry);
							Common.Sleep(processBA, this, 0);
							state = 170;
							return;

						case 93:
							state = 94;
							continue;

						case 94:
							state = 95;
							_dlstdati = new List();
							_dlstdati = (List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List) (_mapnew.Get((Object) ("Archivio_Prodotti"))));
							continue;

						case 95:
							state = 129;
							if (_dlstdati.IsInitialized()) {
								state = 97;
							}
							continue;

						case 97:
							state = 98;
							continue;

						case 98:
							state = 101;
							if (_importatutto) {
								state = 100;
							}
							continue;

						case 100:
							state = 101;
							main._ssql.ExecNonQuery("DELETE FROM Archivio_Prodotti ");
							continue;

						case 101:
							state = 104;
							step158 = 1;
							limit158 = _dlstdati.getSize() - 1;
							_i = 0;
							state = 171;
							continue;

						case 103:
							state = 172;
							_mapele = new Map();
							_mapele = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) (_dlstdati.Get(_i)));
							// Archivio_Prodotti rows are replaced by the IDAzienda, TipoProd and
							// IDTab combination, not by ID.
							main._ssql.ExecNonQuery("DELETE FROM Archivio_Prodotti WHERE IDAzienda = " + _sqlnumber(_mapele.Get((Object) ("IDAzienda"))) + " AND TipoProd = " + _field_getstring(_mapele.Get((Object) ("TipoProd"))) + " AND IDTab = " + _sqlnumber(_mapele.Get((Object) ("IDTab"))));
							_nonqry = "INSERT INTO Archivio_Prodotti (ID,IDAzienda,TipoProd,IDTab,Codice,CodiceComposto,Alias,Obsoleto ) VALUES ( " + _sqlnumber(_mapele.Get((Object) ("ID"))) + "," + _sqlnumber(_mapele.Get((Object) ("IDAzienda"))) + "," + _field_getstring(_mapele.Get((Object) ("TipoProd"))) + "," + _sqlnumber(_mapele.Get((Object) ("IDTab"))) + "," + _field_getstring(_mapele.Get((Object) ("Codice"))) + "," + _field_getstring(_mapele.Get((Object) ("CodiceComposto"))) + "," + _field_getstring(_mapele.Get((Object) ("Alias"))) + "," + _field_getboolean(_mapele.Get((Object) ("Obsoleto"))) + " ) ";
							main._ssql.ExecNonQuery(_nonqry);
							Common.LogImpl("421234065", "Importo Archivio_Prodotti prodotto " + BA.ObjectToString(_mapele.Get((Object) ("IDTab"))) + " [" + BA.NumberToString(_i) + "]", Colors.Blue);
							Common.Sleep(processBA, this, 0);
							state = 173;
							return;

						case 104:
							state = 105;
							_dlstprcode = new List();
							_dlstprcode = (List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List) (_mapnew.Get((Object) ("Archivio_Prodotti_Barcode"))));
							continue;

						case 105:
							state = 108;
							if (_importatutto) {
								state = 107;
							}
							continue;

						case 107:
							state = 108;
							main._ssql.ExecNonQuery("DELETE FROM Archivio_Prodotti_Barcode ");
							continue;

						case 108:
							state = 109;
							_listdel.Clear();
							continue;

						case 109:
							state = 116;
							step173 = 1;
							limit173 = _dlstprcode.getSize() - 1;
							_i = 0;
							state = 174;
							continue;

						case 111:
							state = 112;
							_mapele = new Map();
							_mapele = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) (_dlstprcode.Get(_i)));
							continue;

						case 112:
							state = 115;
							// Barcodes and product descriptions are grouped by IDUniversale for
							// the delete-once step.
							if (_listdel.IndexOf(_mapele.Get((Object) ("IDUniversale"))) == -1) {
								state = 114;
							}
							continue;

						case 114:
							state = 115;
							main._ssql.ExecNonQuery("DELETE FROM Archivio_Prodotti_Barcode WHERE IDUniversale = " + _sqlnumber(_mapele.Get((Object) ("IDUniversale"))));
							_listdel.Add(_mapele.Get((Object) ("IDUniversale")));
							continue;

						case 115:
							state = 175;
							_nonqry = "INSERT INTO Archivio_Prodotti_Barcode (ID, IDUniversale, IDDettaglio, Barcode) VALUES (" + _sqlnumber(_mapele.Get((Object) ("ID"))) + "," + _sqlnumber(_mapele.Get((Object) ("IDUniversale"))) + "," + _sqlnumber(_mapele.Get((Object) ("IDDettaglio"))) + "," + _field_getstring(_mapele.Get((Object) ("Barcode"))) + ")";
							main._ssql.ExecNonQuery(_nonqry);
							Common.LogImpl("421234102", "Importo Archivio_Prodotti_Barcode prodotto [" + BA.NumberToString(_i) + "]", Colors.Blue);
							Common.Sleep(processBA, this, 0);
							state = 176;
							return;

						case 116:
							state = 117;
							_dlstprdesc = new List();
							_dlstprdesc = (List) AbsObjectWrapper.ConvertToWrapper(new List(), (java.util.List) (_mapnew.Get((Object) ("Archivio_Prodotti_Descrizioni"))));
							continue;

						case 117:
							state = 120;
							if (_importatutto) {
								state = 119;
							}
							continue;

						case 119:
							state = 120;
							main._ssql.ExecNonQuery("DELETE FROM Archivio_Prodotti_Descrizioni ");
							continue;

						case 120:
							state = 121;
							_listdel.Clear();
							continue;

						case 121:
							state = 128;
							step191 = 1;
							limit191 = _dlstprdesc.getSize() - 1;
							_i = 0;
							state = 177;
							continue;

						case 123:
							state = 124;
							_mapele = new Map();
							_mapele = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map) (_dlstprdesc.Get(_i)));
							continue;

						case 124:
							state = 127;
							if (_listdel.IndexOf(_mapele.Get((Object) ("IDUniversale"))) == -1) {
								state = 126;
							}
							continue;

						case 126:
							state = 127;
							main._ssql.ExecNonQuery("DELETE FROM Archivio_Prodotti_Descrizioni WHERE IDUniversale = " + _sqlnumber(_mapele.Get((Object) ("IDUniversale"))));
							_listdel.Add(_mapele.Get((Object) ("IDUniversale")));
							continue;

						case 127:
							state = 178;
							_nonqry = "INSERT INTO Archivio_Prodotti_Descrizioni (ID, IDUniversale, IDLingua, Descrizione, Note) VALUES (" + _sqlnumber(_mapele.Get((Object) ("ID"))) + "," + _sqlnumber(_mapele.Get((Object) ("IDUniversale"))) + "," + _sqlnumber(_mapele.Get((Object) ("IDLingua"))) + "," + _field_getstring(_mapele.Get((Object) ("Descrizione"))) + "," + _field_getstring(_mapele.Get((Object) ("Note"))) + ")";
							main._ssql.ExecNonQuery(_nonqry);
							Common.LogImpl("421234139", "Importo Archivio_Prodotti_Descrizioni prodotto [" + BA.NumberToString(_i) + "]", Colors.Blue);
							Common.Sleep(processBA, this, 0);
							state = 179;
							return;

						case 128:
							state = 129;
							continue;

						case 129:
							state = 132;
							continue;

						case 131:
							// Catch: save the error message to a file
							state = 132;
							catchState = 0;
							_extsrg = Common.File.getDirDefaultExternal();
							// Only the exception message is written, to a fixed file name in the
							// default external folder. The run then carries on through 132 and
							// 135, releases the job, and still reports True in state 151.
							Common.File.WriteString(_extsrg, "Errore_SincListino_download.txt", Common.LastException(processBA).getMessage());
							continue;

						case 132:
							state = 135;
							catchState = 0;
							continue;

						case 134:
							state = 135;
							_get._release();
							// Download failure: the job is released and the callback gets False.
							// No confirmation is sent.
							Common.CallSubNew2(processBA, _mcallback, "Importa_Listino_completed", (Object) (Common.False));
							return;

						case 135:
							state = 136;
							_get._release();
							continue;

						case 136:
							state = 151;
							// Confirmation is sent only after a partial import. After a full
							// import the callback is called at once.
							if (_importatutto == Common.False) {
								state = 138;
							}
							continue;

						case 138:
							state = 139;
							continue;

						case 139:
							state = 150;
							step215 = 1;
							limit215 = _listok.getSize() - 1;
							_i = 0;
							state = 180;
							continue;

						case 141:
							// Confirm each imported product to the server
							state = 142;
							_tabellaconferm = "";
							// Example body for company 5, device 7 and product 42: { "IDAzienda":
							// 5, "IDDisp": 7, "IDProdotto": 42, }
							_tabellaconferm = "{ \"IDAzienda\": " + main._company_id + ", \"IDDisp\": " + BA.NumberToString(main._disp_seriale_id) + ", \"IDProdotto\": " + BA.ObjectToString(_listok.Get(_i)) + ", }";
							_put = new httpjob();
							_put._initialize(processBA, "Put", syncservice.getObject());
							_put._download(syncservice._webpath + "/Listino/");
							// The PUT request to the Listino endpoint carries the UTF-8 JSON body
							// built above.
							_put._getrequest().InitializePut2(syncservice._webpath + "/Listino/", _tabellaconferm.getBytes("UTF8"));
							// 25000 ms, so each confirmation waits up to 25 seconds.
							_put._getrequest().setTimeout(25000);
							_qry = "";
							_idutente = 0L;
							_pinutente = "";
							_ccursor = new SQL.CursorWrapper();
							// The user ID and PIN are read again for each product, because every
							// PUT is a new job with its own headers.
							_qry = "SELECT \tArchivio_Utenti.ID As ID,Archivio_Utenti.PIN As PIN FROM   \tArchivio_Utenti  WHERE  \tArchivio_Utenti.IDAzienda = " + main._company_id;
							_ccursor = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(), main._ssql.ExecQuery(_qry));
							continue;

						case 142:
							state = 145;
							if (_ccursor.getRowCount() > 0) {
								state = 144;
							}
							continue;

						case 144:
							state = 145;
							_ccursor.setPosition(0);
							_idutente = _ccursor.GetLong("ID");
							_pinutente = BA.NumberToString(_ccursor.GetLong("PIN"));
							continue;

						case 145:
							state = 146;
							_ccursor.Close();
							_put._getrequest().SetHeader("User", BA.NumberToString(_idutente));
							_put._getrequest().SetHeader("PIN", _pinutente);
							_put._getrequest().SetContentType("application/json");
							// Waits for this PUT to finish. Resume continues at 182.
							Common.WaitFor("jobdone", processBA, this, (Object) (_put));
							state = 182;
							return;

						case 146:
							state = 149;
							// A failed confirmation is only left unlogged. The loop moves on to
							// the next product, and the final result stays True.
							if (_put._success) {
								state = 148;
							}
							continue;

						case 148:
							state = 149;
							Common.LogImpl("421234195", "Listino confermo " + BA.ObjectToString(_listok.Get(_i)), Colors.LightGray);
							continue;

						case 149:
							state = 181;
							// Each PUT job is released before the next product, whatever its
							// outcome.
							_put._release();
							continue;

						case 150:
							state = 151;
							continue;

						case 151:
							state = -1;
							// Setting state -1 first means the next pass through the loop returns
							// and the resumable sub ends.
							Common.CallSubNew2(processBA, _mcallback, "Importa_Listino_completed", (Object) (Common.True));
							continue;

						case 152:
							state = 11;
							_get = (httpjob) result[0];
							continue;

						case 153:
							state = 23;
							// Generic for-loop test that handles either step sign. With step 1 it
							// runs while _i <= limit.
							if (step43 > 0 && _i <= limit43 || step43 < 0 && _i >= limit43) {
								state = 22;
							}
							continue;

						case 154:
							state = 153;
							_i = _i + 0 + step43;
							continue;

						case 155:
							state = 154;
							continue;

						case 156:
							state = 38;
							if (step60 > 0 && _i <= limit60 || step60 < 0 && _i >= limit60) {
								state = 29;
							}
							continue;

						case 157:
							state = 156;
							_i = _i + 0 + step60;
							continue;

						case 158:
							state = 157;
							continue;

						case 159:
							state = 50;
							if (step83 > 0 && _i <= limit83 || step83 < 0 && _i >= limit83) {
								state = 45;
							}
							continue;

						case 160:
							state = 159;
							_i = _i + 0 + step83;
							continue;

						case 161:
							state = 160;
							continue;

						case 162:
							state = 62;
							if (step101 > 0 && _i <= limit101 || step101 < 0 && _i >= limit101) {
								state = 57;
							}
							continue;

						case 163:
							state = 162;
							_i = _i + 0 + step101;
							continue;

						case 164:
							state = 163;
							continue;

						case 165:
							state = 77;
							if (step120 > 0 && _i <= limit120 || step120 < 0 && _i >= limit120) {
								state = 72;
							}
							continue;

						case 166:
							state = 165;
							_i = _i + 0 + step120;
							continue;

						case 167:
							state = 166;
							continue;

						case 168:
							state = 93;
							if (step140 > 0 && _i <= limit140 || step140 < 0 && _i >= limit140) {
								state = 88;
							}
							continue;

						case 169:
							state = 168;
							_i = _i + 0 + step140;
							continue;

						case 170:
							state = 169;
							continue;

						case 171:
							state = 104;
							if (step158 > 0 && _i <= limit158 || step158 < 0 && _i >= limit158) {
								state = 103;
							}
							continue;

						case 172:
							state = 171;
							_i = _i + 0 + step158;
							continue;

						case 173:
							state = 172;
							continue;

						case 174:
							state = 116;
							if (step173 > 0 && _i <= limit173 || step173 < 0 && _i >= limit173) {
								state = 111;
							}
							continue;

						case 175:
							state = 174;
							_i = _i + 0 + step173;
							continue;

						case 176:
							state = 175;
							continue;

						case 177:
							state = 128;
							if (step191 > 0 && _i <= limit191 || step191 < 0 && _i >= limit191) {
								state = 123;
							}
							continue;

						case 178:
							state = 177;
							_i = _i + 0 + step191;
							continue;

						case 179:
							state = 178;
							continue;

						case 180:
							state = 150;
							if (step215 > 0 && _i <= limit215 || step215 < 0 && _i >= limit215) {
								state = 141;
							}
							continue;

						case 181:
							state = 180;
							_i = _i + 0 + step215;
							continue;

						case 182:
							state = 146;
							_put = (httpjob) result[0];
							continue;

						default:
							continue;
						}
					}
				} catch (Exception e) {
					// catchState 0 means no try block is active, so the exception leaves resume.
					// Otherwise the step jumps to the catch state and the exception is kept for
					// LastException.
					if (catchState == 0) {
						throw e;
					}
					state = catchState;
					syncservice.processBA.setLastException(e);
				}
			}
		}
	}
}
