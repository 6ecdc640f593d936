package com.ZenvoNor.Kiosk;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.sql.SQL;

/**
 * Builds printer command strings for orders; _protocollo selects between the text spooler file and
 * direct bitmap printing through _iminprintutil.
 */
public class print extends B4AClass.ImplB4AClass implements BA.SubDelegator {

    public String _protocollo = "";
    public String _aliasprinter = "";
    public long _idlinguastampante = 0;
    public long _utenteinstampa_id = 0;

    public iminprintutils _iminprintutil = null;


    /**
     * Prints the rows listed in main._a_paga_riga of order _xidordine as one receipt. Rows whose
     * product has OpzStampaSingola = 1 are left out and handed to _generamatricisingole at the
     * end. The return value is always the empty string.
     */
    public String _generamatrice(String _xidordine, long _xidpos) throws Exception {
        String _varstmpa = "";
        SQL.CursorWrapper _rs = null;
        SQL.CursorWrapper _crd = null;
        CanvasWrapper.BitmapWrapper _bmp = null;
        barcode _c = null;
        String[] _righe = null;
        String _telefono = "";
        String _pagato = "";
        String _strsconto = "";
        String _codicebarre = "";
        String _nomefile = "";
        int _i = 0;
        int _k = 0;
        boolean _sstampanforestiante = false;
        int _intestazionestampata = 0;
        int _lunghcont = 0;
        int _nordine = 0;
        int _decimali = 0;
        long _now = 0;
        double _ntotale = 0;
        double _ntotriga = 0;
        double _dbltotsconto = 0;
        double _nsconto = 0;

        _sstampanforestiante = false;
        _intestazionestampata = 0;
        // Rows flagged for single printing are left to _generamatricisingole
        for (_i = 0; _i <= main._a_paga_riga.length-1; _i++) {
_rs = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(), main._ssql.ExecQuery("SELECT Listino.OpzStampaSingola AS StampaSingola FROM Ordine_Det INNER JOIN Listino ON Ordine_Det.ID_Prodotto = Listino.ID_Prodotto WHERE Ordine_det.ID_Ordine = "+_xidordine+" AND Ordine_det.Riga = "+BA.NumberToString(main._a_paga_riga[_i])));
if (_rs.getRowCount()!=0) { 
_rs.setPosition((int) (0));
if (_rs.GetInt("StampaSingola")==1) { 
_rs.Close();
_sstampanforestiante = anywheresoftware.b4a.keywords.Common.True;
continue;
 };
// One row that is not single-print is enough to print the header and the whole receipt.
_intestazionestampata = (int) (1);
 };
_rs.Close();
 }
;
// When every row is single-print or missing, nothing is built here and only the single prints run.
if (_intestazionestampata!=0) { 
// _lunghcont stays 0 for any other printer type, so the dashed separator lines are then built with
// length 0.
if (main._tipostampante.equals("EPSOT")) { 
_lunghcont = (int) (21);
 }else if(main._tipostampante.equals("AURES")) { 
_lunghcont = (int) (28);
 };
if ((_protocollo).equals("IMINPRINT")) { 
// On iMin the logo goes straight to the printer as a bitmap, so it comes out before any text in
// _varstmpa.
if (File.Exists(File.getDirInternal(),"logo.png")) { 
_bmp = Common.LoadBitmapResize(File.getDirInternal(),"logo.png",anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (175)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (75)),anywheresoftware.b4a.keywords.Common.True);
new barcode()._initialize(ba);
_iminprintutil._printsinglebitmap(_bmp);
 };
 };
_varstmpa = _varstmpa+_get_impostafont((int) (49));
_varstmpa = _varstmpa+_get_impostaallineamento((int) (49));
_rs = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(), main._ssql.ExecQuery("SELECT RagioneSociale, Indirizzo, Citta, Cap, Provincia, PartitaIva, Telefono, Cellulare FROM Anagrafica_EntitaContabili WHERE IDAzienda = "+main._company_id+" AND (IntestatarioFiscale = 1) AND ID = "+BA.NumberToString(_xidpos)));
// If no fiscal holder matches this POS id, the point of sale record for main._idpuntovendita is
// used instead.
if (_rs.getRowCount()==0) { 
_rs.Close();
// Fall back to the point of sale record
_rs = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(), main._ssql.ExecQuery("SELECT RagioneSociale, Indirizzo, Citta, Cap, Provincia, PartitaIva, Telefono, Cellulare FROM Anagrafica_EntitaContabili WHERE PuntoVendita = '1' AND ID = "+BA.NumberToString(main._idpuntovendita)));
 };
if (_rs.getRowCount()!=0) { 
_rs.setPosition((int) (0));
if (_rs.GetString("RagioneSociale")!= null) { 
_varstmpa = _varstmpa+_get_cambiadimensionefont((int) (24));
// The company name is wrapped by the helper at width 30, and each resulting line is written
// separately.
_righe = utils._ottienimultirigasmart(getActivityBA(),utils._controllastringascontrino(getActivityBA(),_rs.GetString("RagioneSociale")),(int) (30));
for (_k = 0; _k <= _righe.length-1; _k++) {
_varstmpa = _varstmpa+_get_scrivitesto(_righe[_k]);
 }
 };
if ((main._company_id).equals(BA.NumberToString(2399)) == false && (main._company_id).equals(BA.NumberToString(2381)) == false) { 
_varstmpa = _varstmpa+_get_cambiadimensionefont((int) (0));
 };
if (_rs.GetString("Indirizzo")!= null) { 
_varstmpa = _varstmpa+_get_scrivitesto(utils._controllastringascontrino(getActivityBA(),_rs.GetString("Indirizzo")));
 };
if (_rs.GetString("Cap")!= null) { 
_varstmpa = _varstmpa+_get_scrivitesto_senzatrim(_rs.GetString("Cap"));
 };
if (_rs.GetString("Citta")!= null) { 
_varstmpa = _varstmpa+_get_scrivitesto_senzatrim(" "+utils._controllastringascontrino(getActivityBA(),_rs.GetString("Citta"))+" ");
 };
if (_rs.GetString("Provincia")!= null) { 
_varstmpa = _varstmpa+_get_scrivitesto("("+utils._controllastringascontrino(getActivityBA(),_rs.GetString("Provincia"))+")");
 };
if (_rs.GetString("PartitaIva")!= null) { 
_varstmpa = _varstmpa+_get_scrivitesto("P.IVA "+_rs.GetString("PartitaIva"));
 };
// Telefono wins. Cellulare is used only when Telefono is null or empty, and the line is skipped
// when both are missing.
_telefono = "";
if (_rs.GetString("Telefono")!= null) { 
_telefono = _rs.GetString("Telefono");
 };
if (_telefono.equals("")) { 
if (_rs.GetString("Cellulare")!= null) { 
_telefono = _rs.GetString("Cellulare");
 };
 };
if (anywheresoftware.b4a.keywords.Common.Not(_telefono.equals(""))) { 
_varstmpa = _varstmpa+_get_scrivitesto("Tel. "+utils._controllastringascontrino(getActivityBA(),_telefono));
 };
_varstmpa = _varstmpa+_get_scrivitesto("");
 };
_rs.Close();
// The order label is this prefix followed by _xidordine padded on the left with "0" to length 4.
// The two strings are joined as text, not added as numbers.
_nordine = 0;
if (main._modsagraiol==anywheresoftware.b4a.keywords.Common.True || (main._company_id).equals(BA.NumberToString(2197))) { 
_nordine = main._progressivoterminale;
 }else {
_nordine = main._idpuntovendita;
 };
_rs = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(), main._ssql.ExecQuery("SELECT Tab_Tavoli.Numero_Tavolo As TAV, Ordine_Testa.Coperti, Ordine_Testa.ID_Tavolo, Ordine_Testa.Domicilio, Ordine_Testa.PersonaRif, Tab_Conti.NomeConto AS CNT, Ordine_Testa.IDConto, Ordine_Testa.ID_Operatore, Ordine_Testa.OraConsegna, Ordine_Testa.Pagato, Ordine_Testa.DataOrdine FROM Ordine_Testa LEFT JOIN Tab_Tavoli ON Tab_Tavoli.ID_Tavolo = Ordine_Testa.ID_Tavolo LEFT JOIN Tab_Conti ON Ordine_Testa.IDConto = Tab_Conti.ID WHERE Ordine_Testa.ID_Ordine = "+_xidordine));
if (_rs.getRowCount()>0) { 
_rs.setPosition((int) (0));
_pagato = _rs.GetString("Pagato");
_rs.GetString("DataOrdine");
// The operator is taken from the order only when no user was set beforehand. A null ID_Operatore
// makes Double.parseDouble throw.
if (_utenteinstampa_id==0) { 
_utenteinstampa_id = (long)(Double.parseDouble(_rs.GetString("ID_Operatore")));
 };
// The layout depends on whether the order has a table, a named account, or neither (takeaway or
// delivery). An order with both ids non-zero takes the table branch.
if (_rs.GetString("TAV")!= null && _rs.GetLong("ID_Tavolo")!=0) { 
if (main._modsagraiol==anywheresoftware.b4a.keywords.Common.False && (main._company_id).equals(BA.NumberToString(2197))==anywheresoftware.b4a.keywords.Common.False) { 
_varstmpa = _varstmpa+_get_cambiadimensionefont((int) (16));
_varstmpa = _varstmpa+_get_scrivitesto(utils._traduciparole(getActivityBA(),"Ordine",_idlinguastampante)+" "+BA.NumberToString(_nordine)+_riempistringasx(_xidordine,(int) (4),"0")+"  -  Tav. "+_rs.GetString("TAV"));
 }else {
if ((main._company_id).equals(BA.NumberToString(2385))) { 
_varstmpa = _varstmpa+_get_cambiadimensionefont((int) (0));
_varstmpa = _varstmpa+_get_scrivitesto(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (10)))+"\t-----------------------------------------------");
_varstmpa = _varstmpa+_get_cambiadimensionefont((int) (16));
 }else {
_varstmpa = _varstmpa+_get_cambiadimensionefont((int) (0));
 };
_varstmpa = _varstmpa+_get_scrivitesto_senzatrim("Tav. ");
_varstmpa = _varstmpa+_get_cambiadimensionefont((int) (56));
_varstmpa = _varstmpa+_get_scrivitesto_senzatrim(_rs.GetString("TAV")+"            ");
_varstmpa = _varstmpa+_get_cambiadimensionefont((int) (0));
_varstmpa = _varstmpa+_get_scrivitesto_senzatrim("Cop. ");
_varstmpa = _varstmpa+_get_cambiadimensionefont((int) (48));
_varstmpa = _varstmpa+_get_scrivitesto_senzatrim(BA.NumberToString(_rs.GetInt("Coperti")));
_varstmpa = _varstmpa+_get_cambiadimensionefont((int) (0));
_varstmpa = _varstmpa+_get_scrivitesto("");
_varstmpa = _varstmpa+_get_scrivitesto("");
 };
 }else if(_rs.GetString("CNT")!= null && _rs.GetLong("IDConto")!=0) { 
if (main._modsagraiol==anywheresoftware.b4a.keywords.Common.True) { 
_varstmpa = _varstmpa+_get_cambiadimensionefont((int) (0));
_varstmpa = _varstmpa+_get_scrivitesto_senzatrim(utils._traduciparole(getActivityBA(),"Conto",_idlinguastampante)+" ");
_varstmpa = _varstmpa+_get_cambiadimensionefont((int) (56));
_varstmpa = _varstmpa+_get_scrivitesto_senzatrim(_rs.GetString("CNT")+"          ");
_varstmpa = _varstmpa+_get_cambiadimensionefont((int) (0));
_varstmpa = _varstmpa+_get_scrivitesto_senzatrim("Cop. ");
_varstmpa = _varstmpa+_get_cambiadimensionefont((int) (48));
_varstmpa = _varstmpa+_get_scrivitesto_senzatrim(BA.NumberToString(_rs.GetInt("Coperti")));
_varstmpa = _varstmpa+_get_cambiadimensionefont((int) (0));
_varstmpa = _varstmpa+_get_scrivitesto("");
_varstmpa = _varstmpa+_get_scrivitesto("");
 }else {
_varstmpa = _varstmpa+_get_cambiadimensionefont((int) (16));
_varstmpa = _varstmpa+_get_scrivitesto(utils._traduciparole(getActivityBA(),"Ordine",_idlinguastampante)+" "+BA.NumberToString(_nordine)+_riempistringasx(_xidordine,(int) (4),"0")+"  -  Conto "+_rs.GetString("CNT"));
 };
 }else if(_rs.GetLong("ID_Tavolo")==0 && _rs.GetLong("IDConto")==0) { 
_varstmpa = _varstmpa+_get_cambiadimensionefont((int) (0));
_varstmpa = _varstmpa+_get_scrivitesto(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (10)))+"\t-----------------------------------------------");
_varstmpa = _varstmpa+_get_cambiadimensionefont((int) (56));
// Domicilio values other than 0 and 1 print no takeaway or delivery banner.
if (_rs.GetInt("Domicilio")==0) { 
_varstmpa = _varstmpa+_get_scrivitesto("- "+utils._traduciparole(getActivityBA(),"ASPORTO",_idlinguastampante)+" -");
_varstmpa = _varstmpa+_get_scrivitesto("");
 }else if(_rs.GetInt("Domicilio")==1) { 
_varstmpa = _varstmpa+_get_scrivitesto("- "+utils._traduciparole(getActivityBA(),"DOMICILIO",_idlinguastampante)+" -");
_varstmpa = _varstmpa+_get_scrivitesto("");
 };
_varstmpa = _varstmpa+_get_cambiadimensionefont((int) (32));
_varstmpa = _varstmpa+_get_scrivitesto_senzatrim("Consegna: ");
_varstmpa = _varstmpa+_get_cambiadimensionefont((int) (56));
_varstmpa = _varstmpa+_get_scrivitesto(_rs.GetString("OraConsegna"));
if (_rs.GetInt("Domicilio")==1 && _rs.GetString("Alias")!= null) { 
_varstmpa = _varstmpa+_get_cambiadimensionefont((int) (32));
_varstmpa = _varstmpa+_get_scrivitesto_senzatrim("Fattorino: ");
_varstmpa = _varstmpa+_get_cambiadimensionefont((int) (56));
_varstmpa = _varstmpa+_get_scrivitesto(_rs.GetString("Alias"));
 };
_varstmpa = _varstmpa+_get_cambiadimensionefont((int) (0));
_varstmpa = _varstmpa+_get_scrivitesto("");
 };
if ((main._company_id).equals(BA.NumberToString(2385))) { 
if (_rs.GetString("PersonaRif")!= null && (_rs.GetString("PersonaRif")).equals("")==anywheresoftware.b4a.keywords.Common.False) { 
_varstmpa = _varstmpa+_get_impostaallineamento((int) (48));
_varstmpa = _varstmpa+_get_cambiadimensionefont((int) (56));
_varstmpa = _varstmpa+_get_scrivitesto_senzatrim("    Rif. ");
_varstmpa = _varstmpa+_get_cambiadimensionefont((int) (56));
_varstmpa = _varstmpa+_get_scrivitesto(utils._controllastringascontrino(getActivityBA(),_rs.GetString("PersonaRif")));
_varstmpa = _varstmpa+_get_impostaallineamento((int) (49));
 };
 };
 }else {
// Without an order header the order is treated as not paid online, so the "DOC. PAGATO ONLINE"
// banner is skipped.
_pagato = "N";
 };
_rs.Close();
_varstmpa = _varstmpa+_get_impostaallineamento((int) (49));
if (main._modsagraiol==anywheresoftware.b4a.keywords.Common.True) { 
_varstmpa = _varstmpa+_get_cambiadimensionefont((int) (56));
// In this mode a blank title or the literal "MATRICE" is replaced by "COPIA CLIENTE". Otherwise a
// blank title prints nothing.
if (main._titolostampamatrice.trim().equals("") == false && (main._titolostampamatrice.trim()).equals("MATRICE")==anywheresoftware.b4a.keywords.Common.False) { 
_varstmpa = _varstmpa+_get_scrivitesto(utils._controllastringascontrino(getActivityBA(),main._titolostampamatrice));
 }else {
_varstmpa = _varstmpa+_get_scrivitesto("COPIA CLIENTE");
 };
 }else {
if (main._titolostampamatrice.trim().equals("") == false) { 
_varstmpa = _varstmpa+_get_cambiadimensionefont((int) (56));
_varstmpa = _varstmpa+_get_scrivitesto(utils._controllastringascontrino(getActivityBA(),main._titolostampamatrice));
 };
 };
_varstmpa = _varstmpa+_get_scrivitesto(utils._traduciparole(getActivityBA(),"Ordine",_idlinguastampante)+" "+_xidordine);
if (_protocollo.equals("ESCCASIO")) { 
_varstmpa = _varstmpa+_get_cambiadimensionefont((int) (0));
 };
_varstmpa = _varstmpa+_get_cambiadimensionefont((int) (8));
if ((main._codicecanone).equals("NFR")) { 
_varstmpa = _varstmpa+_get_cambiadimensionefont((int) (8));
_varstmpa = _varstmpa+_get_scrivitesto_senzatrim(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (13)))+"- LICENZA NON DESTINATA ALLA VENDITA -"+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (10)))+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (13))));
 };
if (main._stampanfsumat) { 
_varstmpa = _varstmpa+_get_scrivitesto("NON FISCALE");
 };
if ((main._company_id).equals(BA.NumberToString(2385))) { 
_varstmpa = _varstmpa+_get_cambiadimensionefont((int) (0));
_varstmpa = _varstmpa+_get_scrivitesto(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (10)))+"\t-----------------------------------------------");
 };
_varstmpa = _varstmpa+_get_impostaallineamento((int) (50));
_varstmpa = _varstmpa+_get_scrivitesto("EURO"+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (10))));
_ntotale = 0;
for (_i = 0; _i <= main._a_paga_riga.length-1; _i++) {
_rs = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(), main._ssql.ExecQuery("SELECT Ordine_Det.Descrizione As PROD, Ordine_Det.Qta As QUANT , Ordine_Det.Prezzo As PREZ,  Ordine_Det.Riga As Rig, Listino.OpzStampaSingola AS StampaSingola, Ordine_Det.ScontoV AS ScontoV, Ordine_Det.ScontoP AS ScontoP, Ordine_Det.ID_Prodotto AS ID_Prodotto, Ordine_Det.TipoRiga AS TipoRiga FROM (Ordine_Det INNER JOIN Ordine_Testa ON Ordine_Det.ID_Ordine = Ordine_Testa.ID_Ordine) LEFT JOIN Listino ON Ordine_Det.ID_Prodotto = Listino.ID_Prodotto WHERE Ordine_Testa.ID_Ordine = "+_xidordine+" AND Ordine_det.Riga = "+BA.NumberToString(main._a_paga_riga[_i])));
// A selected row that is missing from the order aborts the whole print. What was built so far is
// discarded, no spool file is written and the single prints are not run.
if (_rs.getRowCount()==0) { 
return "";
 };
_varstmpa = _varstmpa+_get_impostaallineamento((int) (48));
_rs.setPosition((int) (0));
// Single-print rows add nothing to the text or to _ntotale here.
if (_rs.GetInt("StampaSingola")==1) { 
_rs.Close();
_sstampanforestiante = anywheresoftware.b4a.keywords.Common.True;
 }else {
if (main._modsagraiol==anywheresoftware.b4a.keywords.Common.True) { 
_varstmpa = _varstmpa+_get_cambiadimensionefont((int) (24));
 };
if (utils._calcolavalorevariazioni(getActivityBA(),_xidordine,BA.NumberToString(main._a_paga_riga[_i]),(int) (0))!=0) { 
_varstmpa = _varstmpa+_get_scrivitesto(BA.NumberToString(main._a_paga_qnta[_i])+"x "+_controllastringascontrino(_rs.GetString("PROD"))+"+Variaz.");
 }else {
_varstmpa = _varstmpa+_get_scrivitesto(BA.NumberToString(main._a_paga_qnta[_i])+"x "+_controllastringascontrino(_rs.GetString("PROD")));
 };
// Sub-products of a composite row
_crd = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(), main._ssql.ExecQuery("Select Ordine_RigheMultiple.ID_Prodotto AS IDSottoProd, Ordine_RigheMultiple.Riga_Prodotto As SRIGA FROM Ordine_RigheMultiple WHERE Ordine_RigheMultiple.ID_Ordine = "+_xidordine+" AND Ordine_RigheMultiple.Riga_Ordine = "+BA.NumberToString(main._a_paga_riga[_i])));
// Each sub-product of a composite row is printed on its own line, indented under its parent row.
for (_k = 0; _k <= _crd.getRowCount()-1; _k++) {
_crd.setPosition(_k);
_varstmpa = _varstmpa+_get_scrivitesto_senzatrim("   -");
_varstmpa = _varstmpa+_get_scrivitesto(utils._controllastringascontrino(getActivityBA(),utils._getdescelemento(getActivityBA(),_crd.GetLong("IDSottoProd"),"Listino",_idlinguastampante)));
 }
_crd.Close();
// _ntotriga is the amount for one unit of the row. The quantity from main._a_paga_qnta is
// applied separately.
_ntotriga = utils._calcolatotalerigaordine(getActivityBA(),(int) (Double.parseDouble(_xidordine)),_rs.GetInt("Rig"));
_varstmpa = _varstmpa+_get_impostaallineamento((int) (50));
if (main._modsagraiol==anywheresoftware.b4a.keywords.Common.True) { 
_varstmpa = _varstmpa+_get_cambiadimensionefont((int) (8));
 };
// Category "C" rows also show the unit price in brackets. Its decimals come from the product's
// unit of measure and default to 2 when no unit row matches.
if ((utils._ottienitipocategoria(getActivityBA(),_rs.GetLong("ID_Prodotto"))).equals("C")) { 
_crd = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(), main._ssql.ExecQuery("SELECT Tab_UnitaMisura_Gestione.DecimaliPrzProdotti As DecimaliPrzProdotti FROM Ordine_Det INNER JOIN Listino ON Ordine_Det.ID_Prodotto = Listino.ID_Prodotto AND Ordine_Det.TipoRiga <> 'T' INNER JOIN Tab_UnitaMisura_Gestione ON Listino.IDUnMisura = Tab_UnitaMisura_Gestione.IDTab WHERE Ordine_Det.ID_Ordine = "+_xidordine+" AND Ordine_Det.Riga = "+BA.NumberToString(main._a_paga_riga[_i])));
if (_crd.getRowCount()>0) { 
_crd.setPosition((int) (0));
_decimali = _crd.GetInt("DecimaliPrzProdotti");
 }else {
_decimali = (int) (2);
 };
_crd.Close();
_varstmpa = _varstmpa+_get_scrivitesto("("+utils._formattaprezzo(getActivityBA(),BA.NumberToString(utils._round5up(getActivityBA(),_ntotriga,_decimali)))+")     "+utils._formattaprezzo(getActivityBA(),BA.NumberToString(utils._round5up(getActivityBA(),main._a_paga_qnta[_i]*_ntotriga,(int) (2)))));
 }else {
_varstmpa = _varstmpa+_get_scrivitesto(utils._formattaprezzo(getActivityBA(),BA.NumberToString(utils._round5up(getActivityBA(),main._a_paga_qnta[_i]*_ntotriga,(int) (2)))));
 };
// ScontoV is the discount amount and ScontoP only labels it. A percentage with no amount prints no
// discount line.
_dbltotsconto = utils._round5up(getActivityBA(),_rs.GetDouble("ScontoV"),(int) (2));
_nsconto = _rs.GetDouble("ScontoP");
if (_dbltotsconto!=0) { 
if (_nsconto!=0) { 
// A whole percentage is shown without decimals, so 10.0 gives "10%", while 12.5 is formatted with
// 2 decimals.
if (_nsconto % 1.0==0) { 
_strsconto = BA.NumberToString(anywheresoftware.b4a.keywords.Common.Round(_nsconto))+"%";
 }else {
_strsconto = utils._formattaprezzo(getActivityBA(),BA.NumberToString(utils._round5up(getActivityBA(),_nsconto,(int) (2))))+"%";
 };
 }else {
// A discount amount without a percentage prints just "SCONTO ".
_strsconto = "";
 };
_varstmpa = _varstmpa+_get_impostaallineamento((int) (48));
_varstmpa = _varstmpa+_get_scrivitesto("SCONTO "+_strsconto);
_varstmpa = _varstmpa+_get_impostaallineamento((int) (50));
_varstmpa = _varstmpa+_get_scrivitesto(utils._formattaprezzo(getActivityBA(),BA.NumberToString(0-_dbltotsconto)));
 };
_ntotale = _ntotale+main._a_paga_qnta[_i]*_ntotriga-_dbltotsconto;
_rs.Close();
 };
 }
;
// The cover charge is added to the total. For example, 3 covers x 1.50 = 4.50.
if (main._numcoperti>0) { 
_varstmpa = _varstmpa+_get_impostaallineamento((int) (48));
_varstmpa = _varstmpa+_get_scrivitesto(BA.NumberToString(main._numcoperti)+"x "+utils._traduciparole(getActivityBA(),"COPERTI",_idlinguastampante));
_varstmpa = _varstmpa+_get_impostaallineamento((int) (50));
_varstmpa = _varstmpa+_get_scrivitesto(utils._formattaprezzo(getActivityBA(),Common.NumberFormat((double) main._numcoperti*main._prezzocoperto,0,(int) (2))));
_ntotale = _ntotale+((double) main._numcoperti*main._prezzocoperto);
 };
_varstmpa = _varstmpa+_get_impostaallineamento((int) (50));
utils._round5up(getActivityBA(),Double.parseDouble(utils._calcolatotaleordineid(getActivityBA(),_xidordine)),(int) (2));
// "O" in Pagato marks an order paid online and prints a banner in reverse colours.
if (_pagato.equals("O")) { 
_varstmpa = _varstmpa+_get_impostaallineamento((int) (49));
_varstmpa = _varstmpa+_get_cambiadimensionefont((int) (32));
_varstmpa = _varstmpa+_get_sfondonero(anywheresoftware.b4a.keywords.Common.True);
_varstmpa = _varstmpa+_get_scrivitesto("_  DOC. PAGATO ONLINE  _");
_varstmpa = _varstmpa+_get_sfondonero(anywheresoftware.b4a.keywords.Common.False);
_varstmpa = _varstmpa+_get_impostaallineamento((int) (50));
 };
_varstmpa = _varstmpa+_get_cambiadimensionefont((int) (24));
_varstmpa = _varstmpa+_get_scrivitesto(utils._formattaprezzo(getActivityBA(),BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (10)))+utils._traduciparole(getActivityBA(),"TOTALE",_idlinguastampante)+" EURO                        "+utils._formattaprezzo(getActivityBA(),BA.NumberToString(utils._round5up(getActivityBA(),_ntotale,(int) (2)))))+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (10))));
_varstmpa = _varstmpa+_get_impostaallineamento((int) (49));
_varstmpa = _varstmpa+_get_cambiadimensionefont((int) (0));
if (main._stampanfsumat) { 
_varstmpa = _varstmpa+_get_scrivitesto("NON FISCALE");
 };
if (main._testo_codamessaggio.trim().equals("") == false) { 
_varstmpa = _varstmpa+_get_impostaallineamento((int) (49));
_varstmpa = _varstmpa+_get_scrivitesto(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (10))));
_varstmpa = _varstmpa+_get_scrivitesto(main._testo_codamessaggio);
_varstmpa = _varstmpa+_get_scrivitesto(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (10))));
 };
// _utenteinstampa_id keeps its value on the instance, so a later call on the same object reuses
// this operator unless it is reset.
_rs = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(), main._ssql.ExecQuery("SELECT Alias FROM Archivio_Utenti WHERE ID = "+BA.NumberToString(_utenteinstampa_id)));
if (_rs.getRowCount()!=0) { 
_rs.setPosition((int) (0));
_varstmpa = _varstmpa+_get_impostaallineamento((int) (48));
_varstmpa = _varstmpa+_get_cambiadimensionefont((int) (0));
_varstmpa = _varstmpa+_get_scrivitesto(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (10))));
_varstmpa = _varstmpa+_get_scrivitesto("Operatore "+_rs.GetString("Alias"));
 };
_rs.Close();
_now = DateTime.getNow();
// DateTime formats are process-wide settings. They are switched again before the file name is
// built, so code that runs afterwards sees the timestamp format.
DateTime.setDateFormat("dd/MM/yyyy");
DateTime.setTimeFormat("HH:mm");
_varstmpa = _varstmpa+_get_cambiadimensionefont((int) (0));
_varstmpa = _varstmpa+_get_impostaallineamento((int) (50));
_varstmpa = _varstmpa+_get_scrivitesto(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (10)))+DateTime.Time(_now));
_varstmpa = _varstmpa+_get_scrivitesto(DateTime.Date(_now));
// The barcode carries the terminal progressive and the order id joined by "#ASK#". The text under
// it repeats the same value.
_codicebarre = BA.NumberToString(main._progressivoterminale)+"#ASK#"+_xidordine;
_varstmpa = _varstmpa+_get_scrivitesto("");
_varstmpa = _varstmpa+_get_impostafont((int) (48));
_varstmpa = _varstmpa+_get_cambiadimensionefont((int) (40));
_varstmpa = _varstmpa+_get_impostaallineamento((int) (49));
_varstmpa = _varstmpa+_get_scrivitesto(_riempistringa("",_lunghcont,"----"));
_varstmpa = _varstmpa+_get_cambiadimensionefont((int) (24));
_varstmpa = _varstmpa+_get_cambiadimensionefont((int) (40));
// The footer message follows the kiosk mode first, then the selected payment type. Any other
// payment type prints no message between the separators.
if ((main._mod_tablet).equals("I")) { 
_varstmpa = _varstmpa+_get_scrivitesto("RITIRA IL TUO ORDINE");
 }else if(main._tipopagselez.equals("CASSA")) { 
_varstmpa = _varstmpa+_get_scrivitesto("RECARSI IN CASSA "+anywheresoftware.b4a.keywords.Common.CRLF+"PER PAGARE L'ORDINE");
 }else if(main._tipopagselez.equals("C")) { 
_varstmpa = _varstmpa+_get_scrivitesto("PAGAMENTO EFFETTUATO IN CONTANTI ");
 }else if(main._tipopagselez.equals("CA")) { 
_varstmpa = _varstmpa+_get_scrivitesto("PAGAMENTO EFFETTUATO CON POS ");
 };
_varstmpa = _varstmpa+_get_scrivitesto(_riempistringa("",_lunghcont,"----"));
// In mode "I" the receipt is cut without a barcode.
if ((main._mod_tablet).equals("I")) { 
_varstmpa = _varstmpa+_get_impostalunghezzapagina((int) (5));
_varstmpa = _varstmpa+_get_tagliapagina();
 }else if ((_protocollo).equals("IMINPRINT")==anywheresoftware.b4a.keywords.Common.False) { 
_varstmpa = _varstmpa+_get_scrivitesto("");
_varstmpa = _varstmpa+_get_cambiadimensionefont((int) (0));
_varstmpa = _varstmpa+_get_stampabarcodeescpos(_codicebarre);
_varstmpa = _varstmpa+_get_scrivitesto(_codicebarre);
_varstmpa = _varstmpa+_get_impostalunghezzapagina((int) (5));
_varstmpa = _varstmpa+_get_tagliapagina();
 }else {
// The iMin printer receives the barcode as a bitmap
_c = new barcode();
_c._initialize(ba);
_bmp = _c._drawcode128_2(BA.NumberToString(main._progressivoterminale)+"#ASK#"+_xidordine);
_iminprintutil._printsinglebitmap(_bmp);
_varstmpa = _varstmpa+_get_cambiadimensionefont((int) (24));
_varstmpa = _varstmpa+_get_scrivitesto(BA.NumberToString(main._progressivoterminale)+" - "+_xidordine);
_varstmpa = _varstmpa+_get_tagliapagina();
 };
// The drawer-open command is appended on every path, after the cut.
_varstmpa = _varstmpa+_get_apricassetto();
DateTime.setDateFormat("yyyyMMddHHmmssSSS");
// The file name is a timestamp down to milliseconds plus the printer alias.
_nomefile = DateTime.Date(DateTime.getNow())+"_"+_aliasprinter+".txt";
if ((_protocollo).equals("IMINPRINT")==anywheresoftware.b4a.keywords.Common.False) { 
File.WriteString(printspooler._targetdir+"/PRINT",_nomefile,_varstmpa);
 };
 };
// Single-print rows are printed even when no shared receipt was produced.
if (_sstampanforestiante==anywheresoftware.b4a.keywords.Common.True) { 
_generamatricisingole(_xidordine);
 };
return "";
}
}
