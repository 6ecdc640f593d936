package com.ZenvoNor.Kiosk;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

/**
 * Builds kitchen order tickets ("comande") from unprinted order rows and writes them as text files
 * for the print spooler; each instance carries its own _protocollo.
 */
public class print extends B4AClass.ImplB4AClass implements BA.SubDelegator{
public String _protocollo = "";
/**
 * Returns "" in every case. When no unprinted row is assigned to the printer with this alias,
 * nothing is built or written; otherwise the ticket is written to a file unless _protocollo is
 * "IMINPRINT".
 */
public String  _generacomanda(String _idordine,String _riferimento,String _alias,String _coda) throws Exception{
anywheresoftware.b4a.sql.SQL.CursorWrapper _cursore = null;
anywheresoftware.b4a.sql.SQL.CursorWrapper _cursore2 = null;
anywheresoftware.b4a.sql.SQL.CursorWrapper _cursore3 = null;
anywheresoftware.b4a.sql.SQL.CursorWrapper _cursore4 = null;
anywheresoftware.b4a.sql.SQL.CursorWrapper _tot = null;
anywheresoftware.b4a.sql.SQL.CursorWrapper _tav = null;
String _query = "";
String _elementi = "";
String _s = "";
String _nr_sala = "";
String _op = "";
int _i = 0;
int _k = 0;
String _ricevuta = "";
String _str2 = "";
int _jj = 0;
int _m_x = 0;
String[] _righe = null;
int _id_tavolo = 0;
int _domicilio = 0;
String _notes = "";
boolean _alcune_personalizzazioni = false;
String _aliasquery = "";
String _nomefile = "";
String _percorso = "";
_cursore = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_cursore2 = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_query = "";
_elementi = "";
_s = "";
_nr_sala = "";
_op = "";
_ricevuta = "";
_str2 = "0";
_query = "SELECT StampaNrSala, StampaOperatore ";
_query = _query+"FROM Flag_azienda ";
_query = _query+"WHERE ";
_query = _query+"IDAzienda = "+main._company_id;
_cursore2 = (anywheresoftware.b4a.sql.SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(), main._ssql.ExecQuery(_query));
// Assumes Flag_azienda has a row for the current company; an empty result makes this positioning
// fail before any ticket is built.
_cursore2.setPosition((int) (0));
_nr_sala = BA.NumberToString(_cursore2.GetInt("StampaNrSala"));
_op = BA.NumberToString(_cursore2.GetInt("StampaOperatore"));
_cursore2.Close();
// the alias is placed inside quoted SQL literals
_aliasquery = String.valueOf(_alias).replace("'", "''");
_query = "SELECT     ";
_query = _query+"Ordine_Det.Riga AS RIGA, Ordine_Det.Descrizione AS Prod, Ordine_Det.Qta AS Quant, Ordine_Det.ID_Ordine, Ordine_Det.OrdineConsegna AS OC, Tab_Stampanti_Gestione.TagliaCambioUscita AS TCU, Ordine_det.NoteRiga as NOTE, Tab_Stampanti_Gestione.MostraDaConsCon As ConsConProd, Tab_Stampanti_Gestione.MostraDaConsConCat As ConsConCat, Tab_Stampanti.ID As IDStp ";
_query = _query+"FROM         Ordine_Det INNER JOIN Listino ON Ordine_Det.ID_Prodotto = Listino.ID_Prodotto INNER JOIN Tab_Stampanti ON Listino.ID_Stampante = Tab_Stampanti.ID INNER JOIN Tab_Stampanti_Gestione ON Tab_Stampanti.ID = Tab_Stampanti_Gestione.IDTab ";
// Only the alias is escaped; _idordine goes into the SQL as it is, so callers must pass a numeric
// order id.
_query = _query+"WHERE     Ordine_Det.ID_Ordine = "+_idordine+" AND Tab_Stampanti.Alias = '"+_aliasquery+"' AND Ordine_Det.Stampato = '0' ";
_query = _query+"ORDER BY ";
_query = _query+"Ordine_Det.OrdineConsegna, Ordine_Det.Riga ";
// The product query is kept aside so it can be appended after UNION to the free-row query below,
// and its ORDER BY then applies to the combined result.
_elementi = _query;
// free rows assigned to this printer, joined with the price list products
_query = "SELECT     ";
_query = _query+"Ordine_Det.Riga AS RIGA, Ordine_Det.Descrizione AS Prod, Ordine_Det.Qta AS Quant, Ordine_Det.ID_Ordine, Ordine_Det.OrdineConsegna AS OC, Tab_Stampanti_Gestione.TagliaCambioUscita AS TCU, Ordine_det.NoteRiga as NOTE, Tab_Stampanti_Gestione.MostraDaConsCon as ConsConProd, Tab_Stampanti_Gestione.MostraDaConsConCat as ConsConCat, Tab_Stampanti.ID as IDStp ";
// A free row can target up to five printers; the OR join matches it to this printer through
// whichever of the five columns holds its id.
_query = _query+"FROM         Ordine_Det INNER JOIN Ordine_RigheLibere ON Ordine_Det.ID_Ordine = Ordine_RigheLibere.ID_Ordine AND Ordine_Det.Riga = Ordine_RigheLibere.Riga_Ordine INNER JOIN Tab_Stampanti ON Ordine_RigheLibere.IDStampante = Tab_Stampanti.ID OR Ordine_RigheLibere.IDStampante2 = Tab_Stampanti.ID OR Ordine_RigheLibere.IDStampante3 = Tab_Stampanti.ID OR Ordine_RigheLibere.IDStampante4 = Tab_Stampanti.ID OR Ordine_RigheLibere.IDStampante5 = Tab_Stampanti.ID INNER JOIN Tab_Stampanti_Gestione ON Tab_Stampanti.ID = Tab_Stampanti_Gestione.IDTab ";
_query = _query+"WHERE     Ordine_Det.ID_Ordine = "+_idordine+" AND Tab_Stampanti.Alias = '"+_aliasquery+"' AND Ordine_Det.Stampato = '0'  ";
// UNION drops duplicates, so a row matched both as a price list product and as a free row is
// printed once.
_query = _query+"UNION "+_elementi;
_cursore = (anywheresoftware.b4a.sql.SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(), main._ssql.ExecQuery(_query));
// Nothing to print for this printer: no file is written.
if (_cursore.getRowCount()==0) { 
if (true) return "";};
if (main._tipostampante.equals("EPSOT") || main._tipostampante.equals("AURES")) { 
 };
_ricevuta = _ricevuta+_get_impostafont(60);
_ricevuta = _ricevuta+_get_impostaallineamento(49);
_tot = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
// This alignment replaces the one set just above before any text is written.
_ricevuta = _ricevuta+_get_impostaallineamento(48);
{
final int step60 = 1;
final int limit60 = (int) (_cursore.getRowCount()-1);
_i = (int) (0) ;
for (;_i <=limit60 ;_i = _i + step60 ) {
_cursore.setPosition(_i);
// a new delivery output starts a new section
if ((_str2.equals(_cursore.GetString("OC")) == false) || _i==0) { 
// A new header is printed only when the printer's TagliaCambioUscita flag is "1"; otherwise later
// outputs continue on the same ticket under a new output label only.
if ((_cursore.GetString("TCU").equals("1")) || _i==0) { 
// Before starting a new header, the previous section is closed with its "to deliver with" block
// and its tail. The cursor is already on the new row, so these use the new row's printer and OC
// values.
if (_i!=0) { 
if (_cursore.GetInt("ConsConProd")==1) { 
_ricevuta = _ricevuta+_get_daconsegnarecon(_idordine,_cursore.GetLong("IDStp"),(int)(Double.parseDouble(_cursore.GetString("OC"))),"PRO");
 }else if(_cursore.GetInt("ConsConCat")==1) { 
_ricevuta = _ricevuta+_get_daconsegnarecon(_idordine,_cursore.GetLong("IDStp"),(int)(Double.parseDouble(_cursore.GetString("OC"))),"CAT");
 };
_ricevuta = _ricevuta+_get_stampacoda(_op,"");
 };
_ricevuta = _ricevuta+_get_impostafont(60);
_ricevuta = _ricevuta+_get_impostaallineamento(49);
_tav = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_query = "SELECT ID_Tavolo, Domicilio FROM Ordine_Testa WHERE ID_Ordine = "+_idordine;
_tav = (anywheresoftware.b4a.sql.SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(), main._ssql.ExecQuery(_query));
if (_tav.getRowCount()!=0) { 
_tav.setPosition((int) (0));
_id_tavolo = _tav.GetInt("ID_Tavolo");
_domicilio = _tav.GetInt("Domicilio");
// ID_Tavolo -1 selects the cash header, 0 the takeaway/delivery header, and any other value a
// table header with the room number. A missing order head also falls back to the cash header.
if (_id_tavolo==-1) { 
_ricevuta = _ricevuta+_get_stampatestata_cas(_idordine);
 }else if(_id_tavolo==0) { 
_ricevuta = _ricevuta+_get_stampatestata_asp_dom(_idordine);
 }else {
_ricevuta = _ricevuta+_get_stampatestata_tav(_idordine,_nr_sala);
 };
 }else {
_ricevuta = _ricevuta+_get_stampatestata_cas(_idordine);
 };
_tav.Close();
 };
// The reference is printed only once, under the first header.
if ((_riferimento.trim()).equals("") == false && _i==0) { 
_ricevuta = _ricevuta+_get_impostaallineamento(48);
_ricevuta = _ricevuta+_get_cambiadimensionefont(0);
_ricevuta = _ricevuta+_get_scrivitesto(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int)(10))));
_ricevuta = _ricevuta+_get_scrivitesto("RIF.");
_ricevuta = _ricevuta+_get_cambiadimensionefont((int) (16));
_ricevuta = _ricevuta+_get_scrivitesto(_riferimento.trim());
_ricevuta = _ricevuta+_get_cambiadimensionefont(0);
_ricevuta = _ricevuta+_get_scrivitesto(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int)(10))));
 };
_cursore2 = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
// The output label comes from the Uscite parameters when configured; otherwise OC -1 prints as
// urgent and, for example, OC 2 prints as "*** P 2 ***".
_query = "SELECT Descrizione FROM Tab_Parametri WHERE IDAzienda = "+main._company_id+" AND Ini = 'Uscite' AND Riga = "+BA.NumberToString(_cursore.GetInt("OC"));
_cursore2 = (anywheresoftware.b4a.sql.SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(), main._ssql.ExecQuery(_query));
if (_cursore2.getRowCount()>0) { 
_cursore2.setPosition((int) (0));
_s = _cursore2.GetString("Descrizione");
 }else {
if ((_cursore.GetString("OC")).equals("-1")) { 
_s = "*** URGENTE ***";
 }else {
_s = "*** P "+_cursore.GetString("OC")+" ***";
 };
 };
_cursore2.Close();
_ricevuta = _ricevuta+_get_cambiadimensionefont(0);
_ricevuta = _ricevuta+_get_scrivitesto(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int)(10))));
_ricevuta = _ricevuta+_get_impostaallineamento(48);
_ricevuta = _ricevuta+_get_cambiadimensionefont((int) (56));
_ricevuta = _ricevuta+_get_scrivitesto(_s);
_ricevuta = _ricevuta+_get_cambiadimensionefont(0);
_ricevuta = _ricevuta+_get_scrivitesto(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int)(10))));
 };
// Remembered so the next row can detect an output change.
_str2 = _cursore.GetString("OC");
_ricevuta = _ricevuta+_get_cambiadimensionefont((int) (48));
_ricevuta = _ricevuta+_get_indenta("  ");
_ricevuta = _ricevuta+_get_scrivitesto_senzatrim(_cursore.GetString("Quant")+" ");
_elementi = _cursore.GetString("Prod");
// product description split over lines of at most 19 characters
_righe = utils._ottienimultirigasmart(getActivityBA(),_elementi,(int) (19));
{
final int step132 = 1;
final int limit132 = (int) (_righe.length-1);
_m_x = (int) (0) ;
for (;_m_x <=limit132 ;_m_x = _m_x + step132 ) {
if (_m_x>0) { 
_ricevuta = _ricevuta+_get_scrivitesto_senzatrim("  ");};
_ricevuta = _ricevuta+_get_scrivitesto(_controllastringascontrino(_righe[_m_x]));
 }
};
_notes = _cursore.GetString("NOTE");
_cursore2 = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_cursore3 = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_query = "SELECT ";
_query = _query+"Tab_PersProdotti_Descrizioni.Descrizione As ALIAS ";
_query = _query+"FROM (Ordine_Personalizzazioni INNER JOIN Tab_PersProdotti ON Ordine_Personalizzazioni.ID_Pers = Tab_PersProdotti.ID) INNER JOIN Tab_PersProdotti_Descrizioni ON Ordine_Personalizzazioni.ID_Pers = Tab_PersProdotti_Descrizioni.IDTab ";
_query = _query+"WHERE ";
_query = _query+"Ordine_Personalizzazioni.ID_Ordine = "+_idordine+" ";
_query = _query+"AND Ordine_Personalizzazioni.Riga_Ordine = "+_cursore.GetString("RIGA");
_cursore2 = (anywheresoftware.b4a.sql.SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(), main._ssql.ExecQuery(_query));
// The flag adds a blank line after the row when it has customisations or variations, separating it
// from the next product.
_alcune_personalizzazioni = _cursore2.getRowCount()!=0;
{
final int step152 = 1;
final int limit152 = (int) (_cursore2.getRowCount()-1);
_jj = (int) (0) ;
for (;_jj <=limit152 ;_jj = _jj + step152 ) {
_cursore2.setPosition(_jj);
_ricevuta = _ricevuta+_get_cambiadimensionefont((int) (48));
_ricevuta = _ricevuta+_get_indenta("    ");
_ricevuta = _ricevuta+_get_cambiadimensionefont((int) (8));
_ricevuta = _ricevuta+_get_scrivitesto_senzainvio(">>");
_ricevuta = _ricevuta+_get_cambiadimensionefont((int) (40));
_ricevuta = _ricevuta+_get_scrivitesto_senzainvio(_cursore2.GetString("ALIAS"));
_ricevuta = _ricevuta+_get_cambiadimensionefont((int) (8));
_ricevuta = _ricevuta+_get_scrivitesto("<<");
 }
};
_query = "Select Tab_TipiVariazioni_Descrizioni.Descrizione As ALIAS, Tab_Ingredienti_Descrizioni.Descrizione As INGR ";
_query = _query+"FROM (Ordine_Variazioni INNER JOIN Tab_TipiVariazioni_Descrizioni ON Ordine_Variazioni.ID_Tipo_Variazione = Tab_TipiVariazioni_Descrizioni.IDTab) INNER JOIN Tab_Ingredienti_Descrizioni ON Ordine_Variazioni.ID_Ingrediente = Tab_Ingredienti_Descrizioni.IDTab ";
_query = _query+"WHERE ";
_query = _query+"Ordine_Variazioni.ID_Ordine = "+_idordine+" ";
_query = _query+"AND Ordine_Variazioni.Riga_Ordine = "+_cursore.GetString("RIGA");
_cursore3 = (anywheresoftware.b4a.sql.SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(), main._ssql.ExecQuery(_query));
if (_cursore3.getRowCount()!=0) { 
_alcune_personalizzazioni = true;};
{
final int step167 = 1;
final int limit167 = (int) (_cursore3.getRowCount()-1);
_jj = (int) (0) ;
for (;_jj <=limit167 ;_jj = _jj + step167 ) {
_cursore3.setPosition(_jj);
_ricevuta = _ricevuta+_get_cambiadimensionefont((int) (32));
_ricevuta = _ricevuta+_get_indenta("     ");
_ricevuta = _ricevuta+_get_scrivitesto(_cursore3.GetString("ALIAS")+" "+_cursore3.GetString("INGR"));
 }
};
_cursore4 = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_query = "Select ";
_query = _query+"Listino.Prodotto As PROD, Ordine_RigheMultiple.Riga_Prodotto As SRIGA ";
_query = _query+"FROM (Ordine_RigheMultiple INNER JOIN Ordine_Det ON (Ordine_Det.ID_Ordine = Ordine_RigheMultiple.ID_Ordine) AND (Ordine_RigheMultiple.Riga_Ordine = Ordine_Det.Riga)) INNER JOIN Listino ON Ordine_RigheMultiple.ID_Prodotto = Listino.ID_Prodotto ";
_query = _query+"WHERE ";
_query = _query+"Ordine_Det.ID_Ordine = "+_idordine+" ";
_query = _query+"AND Ordine_RigheMultiple.Riga_Ordine = "+_cursore.GetString("RIGA");
_cursore4 = (anywheresoftware.b4a.sql.SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(), main._ssql.ExecQuery(_query));
{
final int step218 = 1;
final int limit218 = (int) (_cursore4.getRowCount()-1);
_jj = (int) (0) ;
for (;_jj <=limit218 ;_jj = _jj + step218 ) {
_cursore4.setPosition(_jj);
_ricevuta = _ricevuta+_get_cambiadimensionefont((int) (48));
_ricevuta = _ricevuta+_get_scrivitesto("   -"+_cursore4.GetString("PROD"));
// variations of the single sub-product
_query = "Select ";
_query = _query+"Tab_TipiVariazioni_Descrizioni.Descrizione As ALIAS, Tab_Ingredienti_Descrizioni.Descrizione As INGR ";
// This join uses Tab_TipiVariazioni_Descrizioni.ID, while the row-level query above joins on
// IDTab.
_query = _query+"FROM (Ordine_Variazioni INNER JOIN Tab_TipiVariazioni_Descrizioni ON Ordine_Variazioni.ID_Tipo_Variazione = Tab_TipiVariazioni_Descrizioni.ID) INNER JOIN Tab_Ingredienti_Descrizioni ON Ordine_Variazioni.ID_Ingrediente = Tab_Ingredienti_Descrizioni.IDTab ";
_query = _query+"WHERE ";
_query = _query+"Ordine_Variazioni.ID_Ordine = "+_idordine+" ";
// Sub-product variations are matched by SottoRiga_Ordine alone, without Riga_Ordine.
_query = _query+"AND Ordine_Variazioni.SottoRiga_Ordine = "+_cursore4.GetString("SRIGA");
// _cursore3 is reassigned here for every sub-product. Only the cursor that is current when the row
// finishes is closed below.
_cursore3 = (anywheresoftware.b4a.sql.SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(), main._ssql.ExecQuery(_query));
{
final int step240 = 1;
final int limit240 = (int) (_cursore3.getRowCount()-1);
_k = (int) (0) ;
for (;_k <=limit240 ;_k = _k + step240 ) {
_cursore3.setPosition(_k);
_ricevuta = _ricevuta+_get_cambiadimensionefont((int) (14));
_ricevuta = _ricevuta+_get_scrivitesto("     "+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int)(62)))+_cursore3.GetString("ALIAS")+" "+_cursore3.GetString("INGR"));
 }
};
 }
};
// The notes are read before the sub-queries run, so they follow customisations, variations and
// sub-products. They are then followed by two line feeds.
if ((_notes).equals("") == false) { 
_ricevuta = _ricevuta+_get_cambiadimensionefont((int) (48));
_ricevuta = _ricevuta+_get_indenta("    ");
_ricevuta = _ricevuta+_get_cambiadimensionefont((int) (8));
_ricevuta = _ricevuta+_get_scrivitesto_senzainvio("Note:");
_ricevuta = _ricevuta+_get_indenta(" ");
_ricevuta = _ricevuta+_get_cambiadimensionefont((int) (40));
_ricevuta = _ricevuta+_get_scrivitesto_senzainvio(_notes);
_ricevuta = _ricevuta+_get_scrivitesto(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int)(10))));
_ricevuta = _ricevuta+_get_scrivitesto(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int)(10))));
 };
if (_cursore2.IsInitialized()) { 
_cursore2.Close();};
if (_cursore3.IsInitialized()) { 
_cursore3.Close();};
if (_alcune_personalizzazioni) { 
_ricevuta = _ricevuta+_get_cambiadimensionefont((int) (0));
_ricevuta = _ricevuta+_get_scrivitesto(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int)(10))));
 };
 }
};
// After the loop the cursor still points at the last row, so the final section closes with that
// row's printer and OC.
if (_cursore.GetInt("ConsConProd")==1) { 
_ricevuta = _ricevuta+_get_daconsegnarecon(_idordine,_cursore.GetLong("IDStp"),(int)(Double.parseDouble(_cursore.GetString("OC"))),"PRO");
 }else if(_cursore.GetInt("ConsConCat")==1) { 
_ricevuta = _ricevuta+_get_daconsegnarecon(_idordine,_cursore.GetLong("IDStp"),(int)(Double.parseDouble(_cursore.GetString("OC"))),"CAT");
 };
_cursore.Close();
// Only the last tail gets the caller's _coda; intermediate section tails get an empty one.
_ricevuta = _ricevuta+_get_stampacoda(_op,_coda);
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("yyyyMMddHHmmssSSS");
// A millisecond timestamp plus alias makes names unique per printer and lets files sort in
// creation order. Two tickets for the same alias within one millisecond would share a name.
_nomefile = anywheresoftware.b4a.keywords.Common.DateTime.Date(anywheresoftware.b4a.keywords.Common.DateTime.getNow())+"_"+_alias+".txt";
// With the "IMINPRINT" protocol the ticket is built but no file is written here.
if (_protocollo.equals("IMINPRINT") == false) { 
_percorso = printspooler._targetdir;
anywheresoftware.b4a.keywords.Common.File.WriteString(_percorso+"/PRINT",_nomefile,_ricevuta);
 };
return "";
}
}
