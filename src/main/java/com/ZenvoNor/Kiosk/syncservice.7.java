package com.ZenvoNor.Kiosk;

import android.app.Service;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;

public class syncservice extends Service {
	public static String _webpath = "";
	static syncservice mostCurrent;
	public static BA processBA;
	public main _main = null;
	public httputils2service _httputils2service = null;

	/**
	 * Coroutine behind InviaVendita: it packs sale NumDoc from four local tables into one JSON
	 * object, POSTs it and flags the head row as sent. It always ends by raising
	 * InviaVendita_completed on _callback with a true/false outcome.
	 */
	public static class ResumableSub_InviaVendita extends BA.ResumableSub {
		public ResumableSub_InviaVendita(com.ZenvoNor.Kiosk.syncservice parent, Object _callback,
				long _numdoc) {
			this.parent = parent;
			this._callback = _callback;
			this._numdoc = _numdoc;
		}
		com.ZenvoNor.Kiosk.syncservice parent;
		Object _callback;
		long _numdoc;
		int limit127;
		int limit54;
		int limit92;
		int step127;
		int step54;
		int step92;
		/**
		 * Becomes true only after a successful POST. The "già presente" branch marks the row as
		 * sent but still reports false to the caller.
		 */
		boolean _esitopositivo = false;
		String _payload = "";
		anywheresoftware.b4a.sql.SQL.CursorWrapper _tcursor = null;
		anywheresoftware.b4a.sql.SQL.CursorWrapper _dcursor = null;
		anywheresoftware.b4a.sql.SQL.CursorWrapper _pcursor = null;
		anywheresoftware.b4a.objects.collections.Map _mapvendita = null;
		anywheresoftware.b4a.objects.collections.Map _maptesta = null;
		anywheresoftware.b4a.objects.collections.List _listdet = null;
		int _d = 0;
		anywheresoftware.b4a.objects.collections.Map _mapdet = null;
		anywheresoftware.b4a.objects.collections.List _listmenuf = null;
		anywheresoftware.b4a.objects.collections.Map _mapmenuf = null;
		anywheresoftware.b4a.objects.collections.List _listpagamenti = null;
		int _p = 0;
		anywheresoftware.b4a.objects.collections.Map _mappag = null;
		anywheresoftware.b4a.objects.collections.JSONParser.JSONGenerator _jsongen = null;
		com.ZenvoNor.Kiosk.httpjob _job = null;
		String _qry = "";
		long _idutente = 0L;
		String _pinutente = "";
		anywheresoftware.b4a.sql.SQL.CursorWrapper _ccursor = null;

// State machine: each call runs until the next Wait For or the end of the sub.
@Override
public void resume(anywheresoftware.b4a.BA ba, Object[] result) throws Exception{

    while (true) {
		switch (state) {
			case -1:
return;

case 0:
this.state = 1;
_esitopositivo = false;
_payload = "";
_tcursor = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_dcursor = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_pcursor = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_mapvendita = new anywheresoftware.b4a.objects.collections.Map();
_maptesta = new anywheresoftware.b4a.objects.collections.Map();
_listdet = new anywheresoftware.b4a.objects.collections.List();
_mapdet = new anywheresoftware.b4a.objects.collections.Map();
_listmenuf = new anywheresoftware.b4a.objects.collections.List();
_mapmenuf = new anywheresoftware.b4a.objects.collections.Map();
_listpagamenti = new anywheresoftware.b4a.objects.collections.List();
_mappag = new anywheresoftware.b4a.objects.collections.Map();
_mapvendita.Initialize();
_tcursor = (anywheresoftware.b4a.sql.SQL.CursorWrapper) (AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(),parent.mostCurrent._main._ssql.ExecQuery("SELECT * FROM Vendite_Testa WHERE NumDoc = "+BA.NumberToString(_numdoc))));
if (true) break;

case 1:
this.state = 30;
// With no head row for NumDoc, control jumps straight to state 30. Nothing is sent, Inviata is not
// touched, and the callback receives false.
if (_tcursor.getRowCount()!=0) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
_tcursor.setPosition((int) (0));
_maptesta.Initialize();
_maptesta.Put((Object)("IdAzienda"),(Object)(_tcursor.GetLong("ID_Azienda")));
_maptesta.Put((Object)("NumDoc"),(Object)(_numdoc));
_maptesta.Put((Object)("Logotipo"),(Object)(_tcursor.GetString("Logotipo")));
_maptesta.Put((Object)("Progressivo"),(Object)(_tcursor.GetLong("Progressivo")));
_maptesta.Put((Object)("Anno"),(Object)(_tcursor.GetString("Anno")));
_maptesta.Put((Object)("DataDoc"),(Object)(_tcursor.GetString("DataDoc")));
_maptesta.Put((Object)("NCassa"),(Object)(_tcursor.GetInt("nCassa")));
_maptesta.Put((Object)("NChiusura"),(Object)(_tcursor.GetLong("nChiusura")));
_maptesta.Put((Object)("IDIntFiscale"),(Object)(_tcursor.GetLong("IDIntFiscale")));
_maptesta.Put((Object)("OraDoc"),(Object)(_tcursor.GetString("OraDoc")));
_maptesta.Put((Object)("TotaleV"),(Object)(_tcursor.GetDouble("TotaleV")));
_maptesta.Put((Object)("RestoC"),(Object)(_tcursor.GetDouble("RestoC")));
_maptesta.Put((Object)("ValoreSconto"),(Object)(_tcursor.GetDouble("ValoreSconto")));
_maptesta.Put((Object)("IdCliente"),(Object)(_tcursor.GetLong("IDCliente")));
_maptesta.Put((Object)("DeviceCliente"),(Object)(_tcursor.GetString("DeviceCliente")));
_maptesta.Put((Object)("Evaso"),(Object)(_tcursor.GetInt("Evaso")));
_maptesta.Put((Object)("IDOrdine"),(Object)(_tcursor.GetLong("IDOrdine")));
_maptesta.Put((Object)("Asporto"),(Object)(_tcursor.GetInt("Asporto")));
_maptesta.Put((Object)("Domicilio"),(Object)(_tcursor.GetInt("Domicilio")));
_maptesta.Put((Object)("InPreparazione"),(Object)(_tcursor.GetInt("InPreparazione")));
_maptesta.Put((Object)("NumCoperti"),(Object)(_tcursor.GetInt("NumCoperti")));
_maptesta.Put((Object)("Servizio"),(Object)(_tcursor.GetString("Servizio")));
_maptesta.Put((Object)("BuonoPasto"),(Object)(_tcursor.GetString("BuonoPasto")));
_maptesta.Put((Object)("NoteExtra"),(Object)(_tcursor.GetString("NoteExtra")));
_maptesta.Put((Object)("IDUtente"),(Object)(_tcursor.GetLong("IDUtente")));
_maptesta.Put((Object)("TipoPagamento"),(Object)(_tcursor.GetString("TipoPagamento")));
_maptesta.Put((Object)("IDIva"),(Object)(_tcursor.GetLong("IDIva")));
_maptesta.Put((Object)("InviatoGYB"),(Object)(_tcursor.GetInt("InviatoGYB")));
_maptesta.Put((Object)("InviatoSDI"),(Object)(_tcursor.GetInt("InviatoSDI")));
_maptesta.Put((Object)("InviatoAruba"),(Object)(_tcursor.GetInt("InviatoAruba")));
_maptesta.Put((Object)("NomeFileXML"),(Object)(_tcursor.GetString("NomeFileXML")));
_maptesta.Put((Object)("RecoverCode"),(Object)(_tcursor.GetString("RecoverCode")));
_maptesta.Put((Object)("EvasoBarData"),(Object)(_tcursor.GetString("EvasoBarData")));
_maptesta.Put((Object)("EvasoBarOra"),(Object)(_tcursor.GetString("EvasoBarOra")));
// IDDoc is always sent as 0, whatever the local head row holds.
_maptesta.Put((Object)("IDDoc"),(Object)(0));
_maptesta.Put((Object)("IDTavolo"),(Object)(_tcursor.GetLong("IDTavolo")));
_maptesta.Put((Object)("UnitaVendita"),(Object)(_tcursor.GetString("UnitaVendita")));
// The JSON object has four keys: V_Testa holds the head, and V_Righe, V_Righe_MF and V_Pag are
// added further down.
_mapvendita.Put((Object)("V_Testa"),(Object)(_maptesta.getObject()));
_listdet.Initialize();
_dcursor = (anywheresoftware.b4a.sql.SQL.CursorWrapper) (AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(),parent.mostCurrent._main._ssql.ExecQuery("SELECT * FROM Vendite_Det WHERE NumDoc = "+BA.NumberToString(_numdoc))));
if (true) break;

case 4:
this.state = 7;
step54 = 1;
// The upper bound is rowCount - 1. A table with no rows gives -1, so the loop body never runs and
// an empty V_Righe list is still added to the payload.
limit54 = (int) (_dcursor.getRowCount()-1);
_d = (int) (0) ;
this.state = 31;
if (true) break;

case 31:
this.state = 7;
// This is the for-loop test split into its own state. Step is always 1, so only the upward branch
// ever applies.
if ((step54 > 0 && _d <= limit54) || (step54 < 0 && _d >= limit54)) this.state = 6;
if (true) break;

case 32:
this.state = 31;
// Advances the row index. Control then returns to state 31 to test it against limit54 again.
_d = ((int)(0 + _d + step54)) ;
if (true) break;

case 6:
this.state = 32;
// Rows are read by absolute position, so _d is always inside 0..rowCount-1 when the cursor is
// moved.
_dcursor.setPosition(_d);
_mapdet.Initialize();
_mapdet.Put((Object)("id"),(Object)(_dcursor.GetLong("ID")));
_mapdet.Put((Object)("NumDoc"),(Object)(_numdoc));
_mapdet.Put((Object)("IdAzienda"),(Object)(_dcursor.GetLong("Id_Azienda")));
_mapdet.Put((Object)("Logotipo"),(Object)(_dcursor.GetString("Logotipo")));
_mapdet.Put((Object)("Progressivo"),(Object)(_dcursor.GetLong("Progressivo")));
_mapdet.Put((Object)("Anno"),(Object)(_dcursor.GetString("Anno")));
_mapdet.Put((Object)("DataDoc"),(Object)(_dcursor.GetString("DataDoc")));
_mapdet.Put((Object)("NCassa"),(Object)(_dcursor.GetLong("nCassa")));
_mapdet.Put((Object)("NChiusura"),(Object)(_dcursor.GetLong("nChiusura")));
// IDIntFiscale on the rows is always sent as 0, while the head carries the stored value.
_mapdet.Put((Object)("IDIntFiscale"),(Object)(0));
_mapdet.Put((Object)("TipoRiga"),(Object)(_dcursor.GetString("TipoRiga")));
_mapdet.Put((Object)("IDProdotto"),(Object)(_dcursor.GetLong("IDProdotto")));
_mapdet.Put((Object)("Descrizione"),(Object)(_dcursor.GetString("Descrizione")));
_mapdet.Put((Object)("Qta"),(Object)(_dcursor.GetDouble("Qta")));
_mapdet.Put((Object)("Prezzo"),(Object)(_dcursor.GetDouble("Prezzo")));
_mapdet.Put((Object)("Totale"),(Object)(_dcursor.GetDouble("Totale")));
_mapdet.Put((Object)("TotaleVar"),(Object)(_dcursor.GetDouble("TotaleVar")));
_mapdet.Put((Object)("DetVarIng"),(Object)(_dcursor.GetString("DetVarIng")));
_mapdet.Put((Object)("DetPers"),(Object)(_dcursor.GetString("DetPers")));
_mapdet.Put((Object)("Variazioni"),(Object)(_dcursor.GetString("Variazioni")));
_mapdet.Put((Object)("DescrizioneRicCliente"),(Object)(_dcursor.GetString("DescrizioneRicCliente")));
_mapdet.Put((Object)("IDIva"),(Object)(_dcursor.GetLong("IDIva")));
_mapdet.Put((Object)("IDReparto"),(Object)(_dcursor.GetLong("IDReparto")));
_mapdet.Put((Object)("Rif_FatDiff"),(Object)(_dcursor.GetLong("Rif_FatDiff")));
_mapdet.Put((Object)("ScontoV"),(Object)(_dcursor.GetDouble("ScontoV")));
_mapdet.Put((Object)("ScontoP"),(Object)(_dcursor.GetDouble("ScontoP")));
_mapdet.Put((Object)("TotaleNetto"),(Object)(_dcursor.GetDouble("TotaleNetto")));
_listdet.Add((Object)(_mapdet.getObject()));
 if (true) break;

case 7:
this.state = 8;
// The detail cursor must be closed before _dcursor is reassigned to the menu query just below.
// Otherwise the first cursor would stay open.
_dcursor.Close();
_mapvendita.Put((Object)("V_Righe"),(Object)(_listdet.getObject()));
_listmenuf.Initialize();
_dcursor = (anywheresoftware.b4a.sql.SQL.CursorWrapper) (AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(),parent.mostCurrent._main._ssql.ExecQuery("SELECT * FROM Vendite_det_MenuFissi WHERE NumDoc = "+BA.NumberToString(_numdoc))));
if (true) break;

case 8:
this.state = 11;
step92 = 1;
// Same bound rule as the detail loop: zero menu rows gives -1 and an empty V_Righe_MF list.
limit92 = (int) (_dcursor.getRowCount()-1);
_d = (int) (0) ;
this.state = 33;
if (true) break;

case 33:
this.state = 11;
if ((step92 > 0 && _d <= limit92) || (step92 < 0 && _d >= limit92)) this.state = 10;
if (true) break;

case 34:
this.state = 33;
_d = ((int)(0 + _d + step92)) ;
if (true) break;

case 10:
this.state = 34;
_dcursor.setPosition(_d);
_mapmenuf.Initialize();
_mapmenuf.Put((Object)("id"),(Object)(_dcursor.GetLong("ID")));
_mapmenuf.Put((Object)("NumDoc"),(Object)(_numdoc));
_mapmenuf.Put((Object)("IdAzienda"),(Object)(_dcursor.GetLong("Id_Azienda")));
_mapmenuf.Put((Object)("Logotipo"),(Object)(_dcursor.GetString("Logotipo")));
_mapmenuf.Put((Object)("Progressivo"),(Object)(_dcursor.GetLong("Progressivo")));
_mapmenuf.Put((Object)("Anno"),(Object)(_dcursor.GetString("Anno")));
_mapmenuf.Put((Object)("DataDoc"),(Object)(_dcursor.GetString("DataDoc")));
_mapmenuf.Put((Object)("NCassa"),(Object)(_dcursor.GetLong("nCassa")));
_mapmenuf.Put((Object)("NChiusura"),(Object)(_dcursor.GetLong("nChiusura")));
_mapmenuf.Put((Object)("IDIntFiscale"),(Object)(0));
_mapmenuf.Put((Object)("TipoRiga"),(Object)(_dcursor.GetString("TipoRiga")));
_mapmenuf.Put((Object)("IDProdotto"),(Object)(_dcursor.GetLong("IDProdotto")));
_mapmenuf.Put((Object)("Descrizione"),(Object)(_dcursor.GetString("Descrizione")));
_mapmenuf.Put((Object)("Qta"),(Object)(_dcursor.GetDouble("Qta")));
_mapmenuf.Put((Object)("Prezzo"),(Object)(_dcursor.GetDouble("Prezzo")));
_mapmenuf.Put((Object)("Totale"),(Object)(_dcursor.GetDouble("Totale")));
_mapmenuf.Put((Object)("TotaleVar"),(Object)(_dcursor.GetDouble("TotaleVar")));
_mapmenuf.Put((Object)("DetVarIng"),(Object)(_dcursor.GetString("DetVarIng")));
_mapmenuf.Put((Object)("DetPers"),(Object)(_dcursor.GetString("DetPers")));
_mapmenuf.Put((Object)("Variazioni"),(Object)(_dcursor.GetString("Variazioni")));
_mapmenuf.Put((Object)("DescrizioneRicCliente"),(Object)(_dcursor.GetString("DescrizioneRicCliente")));
_mapmenuf.Put((Object)("IDIva"),(Object)(_dcursor.GetLong("IDIva")));
_mapmenuf.Put((Object)("IDReparto"),(Object)(_dcursor.GetLong("IDReparto")));
_mapmenuf.Put((Object)("Rif_FatDiff"),(Object)(_dcursor.GetLong("Rif_FatDiff")));
_listmenuf.Add((Object)(_mapmenuf.getObject()));
 if (true) break;

case 11:
this.state = 12;
_dcursor.Close();
_mapvendita.Put((Object)("V_Righe_MF"),(Object)(_listmenuf.getObject()));
_listpagamenti.Initialize();
_pcursor = (anywheresoftware.b4a.sql.SQL.CursorWrapper) (AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(),parent.mostCurrent._main._ssql.ExecQuery("SELECT * FROM Vendite_Pagamenti WHERE NumDoc = "+BA.NumberToString(_numdoc))));
if (true) break;

case 12:
this.state = 15;
step127 = 1;
// Zero payment rows likewise gives an empty V_Pag list, not a missing key.
limit127 = (int) (_pcursor.getRowCount()-1);
_p = (int) (0) ;
this.state = 35;
if (true) break;

case 35:
this.state = 15;
if ((step127 > 0 && _p <= limit127) || (step127 < 0 && _p >= limit127)) this.state = 14;
if (true) break;

case 36:
this.state = 35;
_p = ((int)(0 + _p + step127)) ;
if (true) break;

case 14:
this.state = 36;
_pcursor.setPosition(_p);
_mappag.Initialize();
_mappag.Put((Object)("id"),(Object)(_pcursor.GetLong("ID")));
_numdoc = _numdoc;
_mappag.Put((Object)("IdAzienda"),(Object)(_pcursor.GetLong("Id_Azienda")));
_mappag.Put((Object)("Logotipo"),(Object)(_pcursor.GetString("Logotipo")));
_mappag.Put((Object)("Progressivo"),(Object)(_pcursor.GetLong("Progressivo")));
_mappag.Put((Object)("Anno"),(Object)(_pcursor.GetString("Anno")));
_mappag.Put((Object)("DataDoc"),(Object)(_pcursor.GetString("DataDoc")));
_mappag.Put((Object)("NCassa"),(Object)(_pcursor.GetLong("nCassa")));
_mappag.Put((Object)("NChiusura"),(Object)(_pcursor.GetLong("nChiusura")));
_mappag.Put((Object)("Valore"),(Object)(_pcursor.GetDouble("Valore")));
_mappag.Put((Object)("TipoPagamento"),(Object)(_pcursor.GetString("TipoPagamento")));
_mappag.Put((Object)("IDPagamento"),(Object)(_pcursor.GetLong("IDPagamento")));
_mappag.Put((Object)("Descrizione"),(Object)(_pcursor.GetString("Descrizione")));
_mappag.Put((Object)("Riscosso"),(Object)(_pcursor.GetInt("Riscosso")));
_listpagamenti.Add((Object)(_mappag.getObject()));
 if (true) break;

case 15:
this.state = 16;
_pcursor.Close();
_mapvendita.Put((Object)("V_Pag"),(Object)(_listpagamenti.getObject()));
_jsongen = new anywheresoftware.b4a.objects.collections.JSONParser.JSONGenerator();
_jsongen.Initialize(_mapvendita);
// The argument 1 is the indent width of the pretty-printed JSON, so every nesting level is
// indented by one space.
_payload = _jsongen.ToPrettyString((int) (1));
Common.LogImpl("420906190",_payload,Common.Colors.LightGray);
_job = new com.ZenvoNor.Kiosk.httpjob();
// The job is tied to this service, and the same job object is the sender matched by the WaitFor
// below.
_job._initialize(parent.processBA,"",syncservice.getObject());
// The endpoint is _webpath followed by "/Vendite/". An empty _webpath leaves only the relative
// path.
_job._poststring(_webpath+"/Vendite/",_payload);
_job._getrequest().SetContentType("application/json");
// The timeout is in milliseconds: 25000 means 25 seconds before the job completes as a failure.
_job._getrequest().setTimeout((int) (25000));
_qry = "";
_idutente = 0L;
_pinutente = "";
_ccursor = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
// credentials of the company's user, sent as request headers
_qry = "SELECT \tArchivio_Utenti.ID As ID,Archivio_Utenti.PIN As PIN FROM   \tArchivio_Utenti  WHERE  \tArchivio_Utenti.IDAzienda = "+parent.mostCurrent._main._company_id;
_ccursor = (anywheresoftware.b4a.sql.SQL.CursorWrapper) (AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(),parent.mostCurrent._main._ssql.ExecQuery(_qry)));
if (true) break;

case 16:
this.state = 19;
// When the company has no user row, the headers still go out: User as "0" and PIN as an empty
// string.
if (_ccursor.getRowCount()>0) { 
this.state = 18;
}if (true) break;

case 18:
this.state = 19;
// Only the first user row returned for the company is used, even when several exist.
_ccursor.setPosition((int) (0));
_idutente = _ccursor.GetLong("ID");
// PIN is read as a number and turned back into text for the header.
_pinutente = BA.NumberToString(_ccursor.GetLong("PIN"));
if (true) break;

case 19:
this.state = 20;
_ccursor.Close();
// All four headers are set before the wait. The job is dispatched on the main thread, so the wait
// must follow them.
_job._getrequest().SetHeader("Company",parent.mostCurrent._main._company_id);
_job._getrequest().SetHeader("User",BA.NumberToString(_idutente));
_job._getrequest().SetHeader("PIN",_pinutente);
_job._getrequest().SetHeader("SerialID",BA.NumberToString(parent.mostCurrent._main._disp_seriale_id));
// The payload file in the default external folder is overwritten on every call, so it only ever
// holds the latest sale that was sent.
Common.File.WriteString(Common.File.getDirDefaultExternal(),"PayloadJSONvendita.txt",_payload);
// Execution is suspended here. When the job for _job reports jobdone, resume() is called again in
// state 37 with the finished job as result[0].
Common.WaitFor("jobdone", parent.processBA, this, (Object)(_job));
this.state = 37;
return;
case 37:
this.state = 20;
_job = (com.ZenvoNor.Kiosk.httpjob) result[0];
if (true) break;

case 20:
this.state = 29;
if (_job._success) { 
this.state = 22;
}else {
this.state = 24;
}if (true) break;

case 22:
this.state = 29;
_esitopositivo = true;
// Inviata is set to '1' only here and in the "già presente" branch. A failed send leaves the row
// unmarked.
parent.mostCurrent._main._ssql.ExecNonQuery("UPDATE Vendite_Testa SET Inviata = '1' WHERE NumDoc = "+BA.NumberToString(_numdoc));
 if (true) break;

case 24:
this.state = 25;
Common.LogImpl("420906229","Errore Invio",Common.Colors.Red);
// The job's own message and the service's last error message are joined with no separator between
// them.
Common.LogImpl("420906230",_job._errormessage+parent.mostCurrent._httputils2service._lasterrormessage,Common.Colors.Red);
 if (true) break;

case 25:
this.state = 28;
// the server already holds this sale: mark it as sent all the same
if (parent.mostCurrent._httputils2service._lasterrormessage.equals("-1 vendita già presente")) { 
this.state = 27;
}if (true) break;

case 27:
this.state = 28;
parent.mostCurrent._main._ssql.ExecNonQuery("UPDATE Vendite_Testa SET Inviata = '1' WHERE NumDoc = "+BA.NumberToString(_numdoc));
 if (true) break;

case 28:
this.state = 29;
 if (true) break;

case 29:
this.state = 30;
// The job is released on both the success and the failure path once its result has been read.
_job._release();
 if (true) break;

case 30:
this.state = -1;
// The head cursor is closed only here, and this state is reached on every path, including when no
// head row exists.
_tcursor.Close();
// Raised through CallSubDelayed2, so the callback runs after the current message has finished
// rather than inside resume(). It is reached on every path, including the empty-head one.
Common.CallSubDelayed2(parent.processBA,_callback,"InviaVendita_completed",(Object)(_esitopositivo));
if (true) break;

            }
        }
    }
	}
}
