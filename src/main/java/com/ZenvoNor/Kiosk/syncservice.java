package com.ZenvoNor.Kiosk;

import android.app.Service;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.Timer;
import anywheresoftware.b4a.sql.SQL;

/**
 * Background service that owns the periodic table synchronisation; the static mostCurrent and
 * processBA are what the resumable sub reaches through to get at the database, the HTTP layer and
 * the timer.
 */
public class syncservice extends Service {
    static syncservice mostCurrent;
	public static BA processBA;

	public main _main = null;
public static String _webpath = "";
public static Timer _timersync_lv2 = null;
public apiutils _apiutils = null;

// Periodic synchronisation of the local tables with the server; each Wait For returns and resumes at the state set just before it.
public static class ResumableSub_TimerSync_Lv2_Tick extends BA.ResumableSub {
int limit49;
int step49;
boolean _updtlistino = false;
boolean _updtutenti = false;
boolean _updtfidelity = false;
boolean _updtprenotazioni = false;
anywheresoftware.b4a.objects.collections.List _updttabelle = null;
httpjob _get = null;
String _qry = "";
long _idutente = 0L;
String _pinutente = "";
SQL.CursorWrapper _ccursor = null;
com.ZenvoNor.Kiosk.licenceform _lm = null;
boolean _getsuccess = false;
String _json = "";
anywheresoftware.b4a.objects.collections.JSONParser _jparser = null;
anywheresoftware.b4a.objects.collections.Map _jmap = null;
anywheresoftware.b4a.objects.collections.List _tmpupstt = null;
int _t = 0;
String _strtab = "";
boolean _dasincronizzare = false;
anywheresoftware.b4a.objects.collections.Map[] _map_iva = null;
anywheresoftware.b4a.objects.collections.Map[] _map_rep = null;
anywheresoftware.b4a.objects.collections.Map[] _map_var = null;
anywheresoftware.b4a.objects.collections.Map[] _map_prep = null;
anywheresoftware.b4a.objects.collections.Map[] _map_stp = null;
anywheresoftware.b4a.objects.collections.Map[] _map_unm = null;
anywheresoftware.b4a.objects.collections.Map[] _map_dep = null;
anywheresoftware.b4a.objects.collections.Map[] _map_sov = null;
anywheresoftware.b4a.objects.collections.Map[] _map_cat = null;
anywheresoftware.b4a.objects.collections.Map[] _map_soc = null;
anywheresoftware.b4a.objects.collections.Map[] _map_ing = null;
anywheresoftware.b4a.objects.collections.Map _mapchiavi = null;
anywheresoftware.b4a.objects.collections.Map _mapjoind = null;
anywheresoftware.b4a.objects.collections.Map[] _map_tpp = null;
anywheresoftware.b4a.objects.collections.Map[] _map_per = null;
anywheresoftware.b4a.objects.collections.Map[] _map_naz = null;
anywheresoftware.b4a.objects.collections.Map[] _map_all = null;
anywheresoftware.b4a.objects.collections.Map[] _map_fid = null;
anywheresoftware.b4a.objects.collections.Map[] _map_pag = null;

/**
 * Drives the state machine: each case sets the next state before doing its work, so a break moves
 * on and a return after Wait For parks the sub until the awaited event arrives.
 */
@Override
public void resume(BA ba, Object[] result) throws Exception{

    // The outer loop lets an exception caught below jump to catchState and carry on in the catch
    // case, instead of leaving resume.
    while (true) {
      try {
        while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
// The timer is switched off first so a slow sync is never overlapped by the next tick; the end
// state switches it back on.
_timersync_lv2.setEnabled(anywheresoftware.b4a.keywords.Common.False);
if (true) break;

case 1:
this.state = 83;
// With no open local database nothing is synchronised and control goes straight to re-enabling the
// timer.
if (mostCurrent._main._ssql.IsInitialized()) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
if (true) break;

case 4:
//try
this.state = 82;
// catchState 81 covers every step up to state 82, so a failure in any table sync is only logged
// and the remaining steps of that tick are skipped.
this.catchState = 81;
this.state = 6;
if (true) break;

case 6:
this.state = 7;
this.catchState = 81;
// Flags and the table list start empty so that, when the update check is skipped or fails, no
// table is marked as changed on the server.
_updtlistino = anywheresoftware.b4a.keywords.Common.False;
_updtutenti = anywheresoftware.b4a.keywords.Common.False;
_updtfidelity = anywheresoftware.b4a.keywords.Common.False;
_updtprenotazioni = anywheresoftware.b4a.keywords.Common.False;
_updttabelle = new anywheresoftware.b4a.objects.collections.List();
_updttabelle.Initialize();
if (true) break;

case 7:
this.state = 24;
if (mostCurrent._main._servizio1==anywheresoftware.b4a.keywords.Common.True) { 
this.state = 9;
}if (true) break;

case 9:
this.state = 10;
_get = new httpjob();
_get._initialize(processBA,"",syncservice.getObject());
// Asks the server which tables changed for this company and device; the device serial is sent both
// in the query string and as a header.
_get._download(_webpath+"/Tabelle/DaAggiornare/"+mostCurrent._main._company_id+"?IDDisp="+BA.NumberToString(mostCurrent._main._disp_seriale_id));
// A 30000 ms (30 s) request timeout bounds how long the tick can wait for the change list.
_get._getrequest().SetTimeout((int) (30000));
_qry = "";
_idutente = (long) (0);
_pinutente = "";
_ccursor = new SQL.CursorWrapper();
// Only the first user of the company is used as the request credentials; the query has no ORDER
// BY, so which row is first depends on SQLite.
_qry = "SELECT \t"+"Archivio_Utenti"+".ID As ID,"+"Archivio_Utenti"+".PIN As PIN FROM   \t"+"Archivio_Utenti"+"  WHERE  \t"+"Archivio_Utenti"+".IDAzienda = "+mostCurrent._main._company_id;
_ccursor.setObject((android.database.Cursor)(mostCurrent._main._ssql.ExecQuery(_qry)));
if (true) break;

case 10:
this.state = 13;
// With no user rows the headers go out with user 0 and an empty PIN.
if (_ccursor.getRowCount()>0) { 
this.state = 12;
}if (true) break;

case 12:
this.state = 13;
_ccursor.setPosition((int) (0));
_idutente = _ccursor.GetLong("ID");
// PIN is read as a number, so any leading zeros stored in text form are not kept in the header.
_pinutente = BA.NumberToString(_ccursor.GetLong("PIN"));
if (true) break;

case 13:
this.state = 14;
// The cursor is closed before the Wait For so it is not held open while the request is pending.
_ccursor.Close();
_get._getrequest().SetHeader("User",BA.NumberToString(_idutente));
_get._getrequest().SetHeader("PIN",_pinutente);
_get._getrequest().SetHeader("SerialID",BA.NumberToString(mostCurrent._main._disp_seriale_id));
_get._getrequest().SetHeader("Company",mostCurrent._main._company_id);
_lm = new com.ZenvoNor.Kiosk.licenceform();
// The licence form is built with a null activity only to read the serial number and the local
// licence code.
_lm._initialize(processBA,syncservice.getObject(),(ActivityWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new ActivityWrapper(), (BALayout)(anywheresoftware.b4a.keywords.Common.Null)),"LicenseForm");
_get._getrequest().SetHeader("SerialNr",_lm._leggiserialnumber());
// Spaces are stripped from the stored licence code before it is sent.
_get._getrequest().SetHeader("LicenseCode",_lm._readlocallicence().replace(" ",""));
// Resumes in state 84 with the finished job as result[0]; that job replaces _get so its success
// flag and body are the ones read.
anywheresoftware.b4a.keywords.Common.WaitFor("jobdone", processBA, this, _get);
this.state = 84;
return;
case 84:
this.state = 14;
_getsuccess = (_get = (httpjob) result[0])._success;
if (true) break;

case 14:
this.state = 23;
if (_getsuccess) { 
this.state = 16;
}else {
// On a failed request the job is released and the tick ends here.
this.state = 22;
}if (true) break;

case 16:
this.state = 17;
_json = _get._getstring();
_jparser = new anywheresoftware.b4a.objects.collections.JSONParser();
_jmap = new anywheresoftware.b4a.objects.collections.Map();
_jparser.Initialize(_json);
_jmap = _jparser.NextObject();
_tmpupstt = new anywheresoftware.b4a.objects.collections.List();
// Missing keys in the reply become false, so an absent flag means "no update" for that group.
_updtlistino = BA.ObjectToBoolean(_jmap.Get((Object)("Listino")));
_updtutenti = BA.ObjectToBoolean(_jmap.Get((Object)("Utenti")));
_updtfidelity = BA.ObjectToBoolean(_jmap.Get((Object)("Fidelity")));
_updtprenotazioni = BA.ObjectToBoolean(_jmap.Get((Object)("Prenotazioni")));
// Tabelle is expected to be a JSON array of table names; each is lower-cased so later lookups can
// match regardless of the server's casing.
_tmpupstt = (anywheresoftware.b4a.objects.collections.List) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.List(), (java.util.List)(_jmap.Get((Object)("Tabelle"))));
if (true) break;

case 17:
//for
this.state = 20;
step49 = 1;
// For an empty Tabelle array the limit is -1 and the loop body never runs.
limit49 = (int) (_tmpupstt.getSize()-1);
_t = (int) (0) ;
this.state = 85;
if (true) break;

case 85:
this.state = 20;
// Generic B4A loop test written for either step sign; here step49 is always 1, so it is just t <=
// size - 1.
if ((step49 > 0 && _t <= limit49) || (step49 < 0 && _t >= limit49)) this.state = 19;
if (true) break;

case 86:
this.state = 85;
// Advances the index and goes back to the loop test in state 85.
_t = ((int)(0 + _t + step49)) ;
if (true) break;

case 19:
this.state = 86;
_strtab = "";
_strtab = BA.ObjectToString(_tmpupstt.Get(_t));
_updttabelle.Add((Object)(_strtab.toLowerCase()));
if (true) break;

case 20:
this.state = 23;
// Release frees the job's resources once its body has been read.
_get._release();
 if (true) break;

case 22:
this.state = 23;
_get._release();
if (true) return ;
 if (true) break;

case 23:
this.state = 24;
 if (true) break;

case 24:
this.state = 25;
// Reset before the second phase; each table step below overwrites it with its own lookup result.
_dasincronizzare = anywheresoftware.b4a.keywords.Common.False;
if (true) break;

case 25:
this.state = 76;
// The second phase is gated by the same service flag as the update check.
if (mostCurrent._main._servizio1==anywheresoftware.b4a.keywords.Common.True) { 
this.state = 27;
}if (true) break;

case 27:
this.state = 28;
// Each table step passes an array of maps, one per additional table that follows the main one;
// each map names the extra table, its key column and whether it is synchronised.
_map_iva = new anywheresoftware.b4a.objects.collections.Map[(int) (1)];
{
int d0 = _map_iva.length;
for (int i0 = 0;i0 < d0;i0++) {
_map_iva[i0] = new anywheresoftware.b4a.objects.collections.Map();
}
}
;
_map_iva[(int) (0)].Initialize();
_map_iva[(int) (0)].Put((Object)("NomeTabellaAggiuntiva"),(Object)("Tab_Iva_Gestione"));
_map_iva[(int) (0)].Put((Object)("NomeCampoChiave"),(Object)("IDTab"));
_map_iva[(int) (0)].Put((Object)("Sincronizza"),(Object)(anywheresoftware.b4a.keywords.Common.True));
// A table is flagged for sync only if its lower-cased name is in the server's change list, e.g.
// "Tab_IVA" is looked up as "tab_iva".
_dasincronizzare = _updttabelle.IndexOf((Object)("Tab_IVA".toLowerCase()))!=-1;
_sincronizza_tabella("Tab_IVA",_map_iva,anywheresoftware.b4a.keywords.Common.False,"","","",_dasincronizzare);
// Every sync call is followed by a Wait For on its completion event, so tables are processed
// strictly one after another in this order.
anywheresoftware.b4a.keywords.Common.WaitFor("sincronizzatabella_completed", processBA, this, null);
this.state = 87;
return;
case 87:
this.state = 28;
if (true) break;

case 28:
this.state = 31;
// Departments are only synchronised once the VAT table is marked as synchronised, since the steps
// below depend on tables that come before them.
if (mostCurrent._apiutils._tabellasincronizzata(processBA,"Tab_Iva")) { 
this.state = 30;
}if (true) break;

case 30:
this.state = 31;
_map_rep = new anywheresoftware.b4a.objects.collections.Map[(int) (1)];
{
int d0 = _map_rep.length;
for (int i0 = 0;i0 < d0;i0++) {
_map_rep[i0] = new anywheresoftware.b4a.objects.collections.Map();
}
}
;
_map_rep[(int) (0)].Initialize();
_map_rep[(int) (0)].Put((Object)("NomeTabellaAggiuntiva"),(Object)("Tab_RepartiReg_Gestione"));
_map_rep[(int) (0)].Put((Object)("NomeCampoChiave"),(Object)("IDTab"));
_map_rep[(int) (0)].Put((Object)("Sincronizza"),(Object)(anywheresoftware.b4a.keywords.Common.True));
_dasincronizzare = _updttabelle.IndexOf((Object)("Tab_RepartiReg".toLowerCase()))!=-1;
// Ends in state 88 and then continues at 31 regardless of whether the department step ran.
_sincronizza_tabella("Tab_RepartiReg",_map_rep,anywheresoftware.b4a.keywords.Common.False,"","","",_dasincronizzare);
anywheresoftware.b4a.keywords.Common.WaitFor("sincronizzatabella_completed", processBA, this, null);
this.state = 88;
return;
case 88:
this.state = 31;
if (true) break;

case 31:
this.state = 32;
_map_var = new anywheresoftware.b4a.objects.collections.Map[(int) (1)];
{
int d0 = _map_var.length;
for (int i0 = 0;i0 < d0;i0++) {
_map_var[i0] = new anywheresoftware.b4a.objects.collections.Map();
}
}
;
_map_var[(int) (0)].Initialize();
_map_var[(int) (0)].Put((Object)("NomeTabellaAggiuntiva"),(Object)("Tab_TipiSocieta_Gestione"));
_map_var[(int) (0)].Put((Object)("NomeCampoChiave"),(Object)("IDTab"));
_map_var[(int) (0)].Put((Object)("Sincronizza"),(Object)(anywheresoftware.b4a.keywords.Common.True));
_dasincronizzare = _updttabelle.IndexOf((Object)("Tab_TipiSocieta".toLowerCase()))!=-1;
// Company types reuse the _map_var array; it is recreated at every use, so nothing carries over
// between steps.
_sincronizza_tabella("Tab_TipiSocieta",_map_var,anywheresoftware.b4a.keywords.Common.False,"","","",_dasincronizzare);
anywheresoftware.b4a.keywords.Common.WaitFor("sincronizzatabella_completed", processBA, this, null);
this.state = 89;
return;
case 89:
this.state = 32;
// Preparation points carry two extra tables, so the array has two maps.
_map_prep = new anywheresoftware.b4a.objects.collections.Map[(int) (2)];
{
int d0 = _map_prep.length;
for (int i0 = 0;i0 < d0;i0++) {
_map_prep[i0] = new anywheresoftware.b4a.objects.collections.Map();
}
}
;
_map_prep[(int) (0)].Initialize();
_map_prep[(int) (0)].Put((Object)("NomeTabellaAggiuntiva"),(Object)("Tab_PuntiPreparazione_Gestione"));
_map_prep[(int) (0)].Put((Object)("NomeCampoChiave"),(Object)("IDTab"));
_map_prep[(int) (0)].Put((Object)("Sincronizza"),(Object)(anywheresoftware.b4a.keywords.Common.True));
_map_prep[(int) (1)].Initialize();
_map_prep[(int) (1)].Put((Object)("NomeTabellaAggiuntiva"),(Object)("Tab_PuntiPreparazione_Monitor"));
_map_prep[(int) (1)].Put((Object)("NomeCampoChiave"),(Object)("IDTab"));
_map_prep[(int) (1)].Put((Object)("Sincronizza"),(Object)(anywheresoftware.b4a.keywords.Common.True));
_dasincronizzare = _updttabelle.IndexOf((Object)("Tab_PuntiPreparazione".toLowerCase()))!=-1;
_sincronizza_tabella("Tab_PuntiPreparazione",_map_prep,anywheresoftware.b4a.keywords.Common.False,"","","",_dasincronizzare);
anywheresoftware.b4a.keywords.Common.WaitFor("sincronizzatabella_completed", processBA, this, null);
this.state = 90;
return;
case 90:
this.state = 32;
_map_stp = new anywheresoftware.b4a.objects.collections.Map[(int) (2)];
{
int d0 = _map_stp.length;
for (int i0 = 0;i0 < d0;i0++) {
_map_stp[i0] = new anywheresoftware.b4a.objects.collections.Map();
}
}
;
_map_stp[(int) (0)].Initialize();
_map_stp[(int) (0)].Put((Object)("NomeTabellaAggiuntiva"),(Object)("Tab_Stampanti_Gestione"));
_map_stp[(int) (0)].Put((Object)("NomeCampoChiave"),(Object)("IDTab"));
_map_stp[(int) (0)].Put((Object)("Sincronizza"),(Object)(anywheresoftware.b4a.keywords.Common.True));
_map_stp[(int) (1)].Initialize();
_map_stp[(int) (1)].Put((Object)("NomeTabellaAggiuntiva"),(Object)("Tab_Stampanti_Sale"));
_map_stp[(int) (1)].Put((Object)("NomeCampoChiave"),(Object)("IDTab"));
_map_stp[(int) (1)].Put((Object)("Sincronizza"),(Object)(anywheresoftware.b4a.keywords.Common.True));
_dasincronizzare = _updttabelle.IndexOf((Object)("Tab_Stampanti".toLowerCase()))!=-1;
_sincronizza_tabella("Tab_Stampanti",_map_stp,anywheresoftware.b4a.keywords.Common.False,"","","",_dasincronizzare);
anywheresoftware.b4a.keywords.Common.WaitFor("sincronizzatabella_completed", processBA, this, null);
this.state = 91;
return;
case 91:
this.state = 32;
_map_unm = new anywheresoftware.b4a.objects.collections.Map[(int) (1)];
{
int d0 = _map_unm.length;
for (int i0 = 0;i0 < d0;i0++) {
_map_unm[i0] = new anywheresoftware.b4a.objects.collections.Map();
}
}
;
_map_unm[(int) (0)].Initialize();
_map_unm[(int) (0)].Put((Object)("NomeTabellaAggiuntiva"),(Object)("Tab_UnitaMisura_Gestione"));
_map_unm[(int) (0)].Put((Object)("NomeCampoChiave"),(Object)("IDTab"));
_map_unm[(int) (0)].Put((Object)("Sincronizza"),(Object)(anywheresoftware.b4a.keywords.Common.True));
_dasincronizzare = _updttabelle.IndexOf((Object)("Tab_UnitaMisura".toLowerCase()))!=-1;
_sincronizza_tabella("Tab_UnitaMisura",_map_unm,anywheresoftware.b4a.keywords.Common.False,"","","",_dasincronizzare);
anywheresoftware.b4a.keywords.Common.WaitFor("sincronizzatabella_completed", processBA, this, null);
this.state = 92;
return;
case 92:
this.state = 32;
if (true) break;

case 32:
this.state = 35;
// Warehouses are synchronised only after new master records have been sent, per the apiutils
// check.
if (mostCurrent._apiutils._anagrafichenuoveinviate(processBA)) { 
this.state = 34;
}if (true) break;

case 34:
this.state = 35;
_map_dep = new anywheresoftware.b4a.objects.collections.Map[(int) (1)];
{
int d0 = _map_dep.length;
for (int i0 = 0;i0 < d0;i0++) {
_map_dep[i0] = new anywheresoftware.b4a.objects.collections.Map();
}
}
;
_map_dep[(int) (0)].Initialize();
_map_dep[(int) (0)].Put((Object)("NomeTabellaAggiuntiva"),(Object)("Tab_Depositi_Gestione"));
_map_dep[(int) (0)].Put((Object)("NomeCampoChiave"),(Object)("IDTab"));
_map_dep[(int) (0)].Put((Object)("Sincronizza"),(Object)(anywheresoftware.b4a.keywords.Common.True));
_dasincronizzare = _updttabelle.IndexOf((Object)("Tab_Depositi".toLowerCase()))!=-1;
_sincronizza_tabella("Tab_Depositi",_map_dep,anywheresoftware.b4a.keywords.Common.False,"","","",_dasincronizzare);
anywheresoftware.b4a.keywords.Common.WaitFor("sincronizzatabella_completed", processBA, this, null);
this.state = 93;
return;
case 93:
this.state = 35;
if (true) break;

case 35:
this.state = 36;
_map_var = new anywheresoftware.b4a.objects.collections.Map[(int) (1)];
{
int d0 = _map_var.length;
for (int i0 = 0;i0 < d0;i0++) {
_map_var[i0] = new anywheresoftware.b4a.objects.collections.Map();
}
}
;
_map_var[(int) (0)].Initialize();
_map_var[(int) (0)].Put((Object)("NomeTabellaAggiuntiva"),(Object)("Tab_TipiVariazioni_Gestione"));
_map_var[(int) (0)].Put((Object)("NomeCampoChiave"),(Object)("IDTab"));
_map_var[(int) (0)].Put((Object)("Sincronizza"),(Object)(anywheresoftware.b4a.keywords.Common.True));
_dasincronizzare = _updttabelle.IndexOf((Object)("Tab_TipiVariazioni".toLowerCase()))!=-1;
// The two extra string arguments name a linked table and its key column, here Gestione_Variazioni
// keyed by ID_TipoVariazione.
_sincronizza_tabella("Tab_TipiVariazioni",_map_var,anywheresoftware.b4a.keywords.Common.False,"Gestione_Variazioni","ID_TipoVariazione","",_dasincronizzare);
anywheresoftware.b4a.keywords.Common.WaitFor("sincronizzatabella_completed", processBA, this, null);
this.state = 94;
return;
case 94:
this.state = 36;
if (true) break;

case 36:
this.state = 39;
// Variation thresholds and categories both wait on variation types being synchronised.
if (mostCurrent._apiutils._tabellasincronizzata(processBA,"Tab_TipiVariazioni")) { 
this.state = 38;
}if (true) break;

case 38:
this.state = 39;
_map_sov = new anywheresoftware.b4a.objects.collections.Map[(int) (1)];
{
int d0 = _map_sov.length;
for (int i0 = 0;i0 < d0;i0++) {
_map_sov[i0] = new anywheresoftware.b4a.objects.collections.Map();
}
}
;
_map_sov[(int) (0)].Initialize();
_map_sov[(int) (0)].Put((Object)("NomeTabellaAggiuntiva"),(Object)("Tab_SoglieVariazioni_Gestione"));
_map_sov[(int) (0)].Put((Object)("NomeCampoChiave"),(Object)("IDTab"));
_map_sov[(int) (0)].Put((Object)("Sincronizza"),(Object)(anywheresoftware.b4a.keywords.Common.True));
_dasincronizzare = _updttabelle.IndexOf((Object)("Tab_SoglieVariazioni".toLowerCase()))!=-1;
_sincronizza_tabella("Tab_SoglieVariazioni",_map_sov,anywheresoftware.b4a.keywords.Common.False,"","","",_dasincronizzare);
anywheresoftware.b4a.keywords.Common.WaitFor("sincronizzatabella_completed", processBA, this, null);
this.state = 95;
return;
case 95:
this.state = 39;
if (true) break;

case 39:
this.state = 42;
if (mostCurrent._apiutils._tabellasincronizzata(processBA,"Tab_TipiVariazioni")) { 
this.state = 41;
}if (true) break;

case 41:
this.state = 42;
_map_cat = new anywheresoftware.b4a.objects.collections.Map[(int) (2)];
{
int d0 = _map_cat.length;
for (int i0 = 0;i0 < d0;i0++) {
_map_cat[i0] = new anywheresoftware.b4a.objects.collections.Map();
}
}
;
_map_cat[(int) (0)].Initialize();
_map_cat[(int) (0)].Put((Object)("NomeTabellaAggiuntiva"),(Object)("Tab_Categorie_Gestione"));
_map_cat[(int) (0)].Put((Object)("NomeCampoChiave"),(Object)("IDTab"));
_map_cat[(int) (0)].Put((Object)("Sincronizza"),(Object)(anywheresoftware.b4a.keywords.Common.True));
_map_cat[(int) (1)].Initialize();
_map_cat[(int) (1)].Put((Object)("NomeTabellaAggiuntiva"),(Object)("Tab_Categorie_Variazioni"));
_map_cat[(int) (1)].Put((Object)("NomeCampoChiave"),(Object)("IDTab"));
_map_cat[(int) (1)].Put((Object)("Sincronizza"),(Object)(anywheresoftware.b4a.keywords.Common.True));
_dasincronizzare = _updttabelle.IndexOf((Object)("Tab_Categorie".toLowerCase()))!=-1;
_sincronizza_tabella("Tab_Categorie",_map_cat,anywheresoftware.b4a.keywords.Common.False,"","","",_dasincronizzare);
anywheresoftware.b4a.keywords.Common.WaitFor("sincronizzatabella_completed", processBA, this, null);
this.state = 96;
return;
case 96:
this.state = 42;
if (true) break;

case 42:
this.state = 45;
// Subcategories require both variation types and categories; they reuse the category extra tables
// but keyed by IDSottoCat, with FK passed as the sixth argument.
if (mostCurrent._apiutils._tabellasincronizzata(processBA,"Tab_TipiVariazioni")==anywheresoftware.b4a.keywords.Common.True && mostCurrent._apiutils._tabellasincronizzata(processBA,"Tab_Categorie")) { 
this.state = 44;
}if (true) break;

case 44:
this.state = 45;
_map_soc = new anywheresoftware.b4a.objects.collections.Map[(int) (2)];
{
int d0 = _map_soc.length;
for (int i0 = 0;i0 < d0;i0++) {
_map_soc[i0] = new anywheresoftware.b4a.objects.collections.Map();
}
}
;
_map_soc[(int) (0)].Initialize();
_map_soc[(int) (0)].Put((Object)("NomeTabellaAggiuntiva"),(Object)("Tab_Categorie_Gestione"));
_map_soc[(int) (0)].Put((Object)("NomeCampoChiave"),(Object)("IDSottoCat"));
_map_soc[(int) (0)].Put((Object)("Sincronizza"),(Object)(anywheresoftware.b4a.keywords.Common.True));
_map_soc[(int) (1)].Initialize();
_map_soc[(int) (1)].Put((Object)("NomeTabellaAggiuntiva"),(Object)("Tab_Categorie_Variazioni"));
_map_soc[(int) (1)].Put((Object)("NomeCampoChiave"),(Object)("IDSottoCat"));
_map_soc[(int) (1)].Put((Object)("Sincronizza"),(Object)(anywheresoftware.b4a.keywords.Common.True));
_dasincronizzare = _updttabelle.IndexOf((Object)("Tab_SottoCategorie".toLowerCase()))!=-1;
_sincronizza_tabella("Tab_SottoCategorie",_map_soc,anywheresoftware.b4a.keywords.Common.False,"","","FK",_dasincronizzare);
anywheresoftware.b4a.keywords.Common.WaitFor("sincronizzatabella_completed", processBA, this, null);
this.state = 97;
return;
case 97:
this.state = 45;
if (true) break;

case 45:
this.state = 48;
// Ingredients are synchronised only when every table they reference is marked as synchronised; if
// any one is not, the step is skipped for this tick.
if (mostCurrent._apiutils._tabellasincronizzata(processBA,"Tab_TipiVariazioni")==anywheresoftware.b4a.keywords.Common.True && mostCurrent._apiutils._tabellasincronizzata(processBA,"Tab_Categorie")==anywheresoftware.b4a.keywords.Common.True && mostCurrent._apiutils._tabellasincronizzata(processBA,"Tab_SottoCategorie")==anywheresoftware.b4a.keywords.Common.True && mostCurrent._apiutils._tabellasincronizzata(processBA,"Tab_Depositi")==anywheresoftware.b4a.keywords.Common.True && mostCurrent._apiutils._tabellasincronizzata(processBA,"Tab_Stampanti")==anywheresoftware.b4a.keywords.Common.True && mostCurrent._apiutils._tabellasincronizzata(processBA,"Tab_IVA")==anywheresoftware.b4a.keywords.Common.True && mostCurrent._apiutils._tabellasincronizzata(processBA,"Tab_UnitaMisura")) { 
this.state = 47;
}if (true) break;

case 47:
this.state = 48;
// Six extra ingredient tables are sent together with the main table.
_map_ing = new anywheresoftware.b4a.objects.collections.Map[(int) (6)];
{
int d0 = _map_ing.length;
for (int i0 = 0;i0 < d0;i0++) {
_map_ing[i0] = new anywheresoftware.b4a.objects.collections.Map();
}
}
;
_map_ing[(int) (0)].Initialize();
_map_ing[(int) (0)].Put((Object)("NomeTabellaAggiuntiva"),(Object)("Tab_Ingredienti_Allergeni"));
_map_ing[(int) (0)].Put((Object)("NomeCampoChiave"),(Object)("IDTab"));
_map_ing[(int) (0)].Put((Object)("Sincronizza"),(Object)(anywheresoftware.b4a.keywords.Common.True));
_map_ing[(int) (1)].Initialize();
_map_ing[(int) (1)].Put((Object)("NomeTabellaAggiuntiva"),(Object)("Tab_Ingredienti_Cat"));
_map_ing[(int) (1)].Put((Object)("NomeCampoChiave"),(Object)("IDTab"));
_map_ing[(int) (1)].Put((Object)("Sincronizza"),(Object)(anywheresoftware.b4a.keywords.Common.True));
_map_ing[(int) (2)].Initialize();
_map_ing[(int) (2)].Put((Object)("NomeTabellaAggiuntiva"),(Object)("Tab_Ingredienti_Consumi"));
_map_ing[(int) (2)].Put((Object)("NomeCampoChiave"),(Object)("IDTab"));
_map_ing[(int) (2)].Put((Object)("Sincronizza"),(Object)(anywheresoftware.b4a.keywords.Common.True));
_map_ing[(int) (3)].Initialize();
_map_ing[(int) (3)].Put((Object)("NomeTabellaAggiuntiva"),(Object)("Tab_Ingredienti_Depositi"));
_map_ing[(int) (3)].Put((Object)("NomeCampoChiave"),(Object)("IDTab"));
_map_ing[(int) (3)].Put((Object)("Sincronizza"),(Object)(anywheresoftware.b4a.keywords.Common.True));
_map_ing[(int) (4)].Initialize();
_map_ing[(int) (4)].Put((Object)("NomeTabellaAggiuntiva"),(Object)("Tab_Ingredienti_Gestione"));
_map_ing[(int) (4)].Put((Object)("NomeCampoChiave"),(Object)("IDTab"));
_map_ing[(int) (4)].Put((Object)("Sincronizza"),(Object)(anywheresoftware.b4a.keywords.Common.True));
_map_ing[(int) (5)].Initialize();
_map_ing[(int) (5)].Put((Object)("NomeTabellaAggiuntiva"),(Object)("Tab_Ingredienti_Magazzino"));
_map_ing[(int) (5)].Put((Object)("NomeCampoChiave"),(Object)("IDTab"));
_map_ing[(int) (5)].Put((Object)("Sincronizza"),(Object)(anywheresoftware.b4a.keywords.Common.True));
_dasincronizzare = _updttabelle.IndexOf((Object)("Tab_Ingredienti".toLowerCase()))!=-1;
_sincronizza_tabella("Tab_Ingredienti",_map_ing,anywheresoftware.b4a.keywords.Common.False,"","","",_dasincronizzare);
anywheresoftware.b4a.keywords.Common.WaitFor("sincronizzatabella_completed", processBA, this, null);
this.state = 98;
return;
case 98:
this.state = 48;
if (true) break;

case 48:
this.state = 51;
// The variation details table is sent only after ingredients, categories and subcategories are in
// place.
if (mostCurrent._apiutils._tabellasincronizzata(processBA,"Tab_Ingredienti")==anywheresoftware.b4a.keywords.Common.True && mostCurrent._apiutils._tabellasincronizzata(processBA,"Tab_Categorie") && mostCurrent._apiutils._tabellasincronizzata(processBA,"Tab_SottoCategorie")) { 
this.state = 50;
}if (true) break;

case 50:
this.state = 51;
_mapchiavi = new anywheresoftware.b4a.objects.collections.Map();
_mapchiavi.Initialize();
// The keys of _mapchiavi are the composite key columns of the row; the values are unused
// placeholders.
_mapchiavi.Put((Object)("ID_TipoVariazione"),(Object)(""));
_mapchiavi.Put((Object)("ID_Ingrediente"),(Object)(""));
_mapjoind = new anywheresoftware.b4a.objects.collections.Map();
_mapjoind.Initialize();
_mapjoind.Put((Object)("NomeCampoCompany"),(Object)("IDAzienda"));
// The join map tells the sender to pick rows through the variation types table, matching
// ID_TipoVariazione to ID and filtering on IDAzienda.
_mapjoind.Put((Object)("NomeCampoFK"),(Object)("ID_TipoVariazione"));
_mapjoind.Put((Object)("NomeTabJoin"),(Object)("Tab_TipiVariazioni"));
_mapjoind.Put((Object)("NomeCampoJoin"),(Object)("ID"));
_inviatabellasingola("Gestione_Variazioni",_mapchiavi,"ID_TipoVariazione",_mapjoind);
anywheresoftware.b4a.keywords.Common.WaitFor("inviatabellasingola_completed", processBA, this, null);
this.state = 99;
return;
case 99:
this.state = 51;
if (true) break;

case 51:
this.state = 52;
_map_tpp = new anywheresoftware.b4a.objects.collections.Map[(int) (1)];
{
int d0 = _map_tpp.length;
for (int i0 = 0;i0 < d0;i0++) {
_map_tpp[i0] = new anywheresoftware.b4a.objects.collections.Map();
}
}
;
_map_tpp[(int) (0)].Initialize();
_map_tpp[(int) (0)].Put((Object)("NomeTabellaAggiuntiva"),(Object)("Tab_TipiPersonalizzazioni_Gestione"));
_map_tpp[(int) (0)].Put((Object)("NomeCampoChiave"),(Object)("IDTab"));
_map_tpp[(int) (0)].Put((Object)("Sincronizza"),(Object)(anywheresoftware.b4a.keywords.Common.True));
_dasincronizzare = _updttabelle.IndexOf((Object)("Tab_TipiPersonalizzazioni".toLowerCase()))!=-1;
_sincronizza_tabella("Tab_TipiPersonalizzazioni",_map_tpp,anywheresoftware.b4a.keywords.Common.False,"","","",_dasincronizzare);
anywheresoftware.b4a.keywords.Common.WaitFor("sincronizzatabella_completed", processBA, this, null);
this.state = 100;
return;
case 100:
this.state = 52;
if (true) break;

case 52:
this.state = 55;
if (mostCurrent._apiutils._tabellasincronizzata(processBA,"Tab_Ingredienti")==anywheresoftware.b4a.keywords.Common.True && mostCurrent._apiutils._tabellasincronizzata(processBA,"Tab_TipiPersonalizzazioni")) { 
this.state = 54;
}if (true) break;

case 54:
this.state = 55;
_map_per = new anywheresoftware.b4a.objects.collections.Map[(int) (2)];
{
int d0 = _map_per.length;
for (int i0 = 0;i0 < d0;i0++) {
_map_per[i0] = new anywheresoftware.b4a.objects.collections.Map();
}
}
;
_map_per[(int) (0)].Initialize();
_map_per[(int) (0)].Put((Object)("NomeTabellaAggiuntiva"),(Object)("Gestione_Personalizzazioni"));
_map_per[(int) (0)].Put((Object)("NomeCampoChiave"),(Object)("ID_Pers"));
_map_per[(int) (0)].Put((Object)("Sincronizza"),(Object)(anywheresoftware.b4a.keywords.Common.True));
_map_per[(int) (1)].Initialize();
_map_per[(int) (1)].Put((Object)("NomeTabellaAggiuntiva"),(Object)("Tab_TipiPersonalizzazioni_Gestione"));
_map_per[(int) (1)].Put((Object)("NomeCampoChiave"),(Object)("IDTab"));
_map_per[(int) (1)].Put((Object)("Sincronizza"),(Object)(anywheresoftware.b4a.keywords.Common.True));
_dasincronizzare = _updttabelle.IndexOf((Object)("Tab_PersProdotti".toLowerCase()))!=-1;
// IDTipo is passed as the sixth argument for product customisations, whose first extra table is
// keyed by ID_Pers rather than IDTab.
_sincronizza_tabella("Tab_PersProdotti",_map_per,anywheresoftware.b4a.keywords.Common.False,"","","IDTipo",_dasincronizzare);
anywheresoftware.b4a.keywords.Common.WaitFor("sincronizzatabella_completed", processBA, this, null);
this.state = 101;
return;
case 101:
this.state = 55;
if (true) break;

case 55:
this.state = 56;
// Countries and allergens have no extra tables, so their arrays are zero length and the fill loops
// do nothing.
_map_naz = new anywheresoftware.b4a.objects.collections.Map[(int) (0)];
{
int d0 = _map_naz.length;
for (int i0 = 0;i0 < d0;i0++) {
_map_naz[i0] = new anywheresoftware.b4a.objects.collections.Map();
}
}
;
_dasincronizzare = _updttabelle.IndexOf((Object)("Tab_Nazioni".toLowerCase()))!=-1;
_sincronizza_tabella("Tab_Nazioni",_map_naz,anywheresoftware.b4a.keywords.Common.False,"","","",_dasincronizzare);
anywheresoftware.b4a.keywords.Common.WaitFor("sincronizzatabella_completed", processBA, this, null);
this.state = 102;
return;
case 102:
this.state = 56;
_map_all = new anywheresoftware.b4a.objects.collections.Map[(int) (0)];
{
int d0 = _map_all.length;
for (int i0 = 0;i0 < d0;i0++) {
_map_all[i0] = new anywheresoftware.b4a.objects.collections.Map();
}
}
;
_dasincronizzare = _updttabelle.IndexOf((Object)("Tab_Allergeni".toLowerCase()))!=-1;
_sincronizza_tabella("Tab_Allergeni",_map_all,anywheresoftware.b4a.keywords.Common.False,"","","",_dasincronizzare);
anywheresoftware.b4a.keywords.Common.WaitFor("sincronizzatabella_completed", processBA, this, null);
this.state = 103;
return;
case 103:
this.state = 56;
if (true) break;

case 56:
this.state = 59;
// Loyalty types depend on departments being synchronised.
if (mostCurrent._apiutils._tabellasincronizzata(processBA,"Tab_RepartiReg")) { 
this.state = 58;
}if (true) break;

case 58:
this.state = 59;
_map_fid = new anywheresoftware.b4a.objects.collections.Map[(int) (2)];
{
int d0 = _map_fid.length;
for (int i0 = 0;i0 < d0;i0++) {
_map_fid[i0] = new anywheresoftware.b4a.objects.collections.Map();
}
}
;
_map_fid[(int) (0)].Initialize();
_map_fid[(int) (0)].Put((Object)("NomeTabellaAggiuntiva"),(Object)("Tab_TipiFidelity_Gestione"));
_map_fid[(int) (0)].Put((Object)("NomeCampoChiave"),(Object)("IDTab"));
_map_fid[(int) (0)].Put((Object)("Sincronizza"),(Object)(anywheresoftware.b4a.keywords.Common.True));
_map_fid[(int) (1)].Initialize();
_map_fid[(int) (1)].Put((Object)("NomeTabellaAggiuntiva"),(Object)("Tab_TipiFidelity_SogliePremi"));
_map_fid[(int) (1)].Put((Object)("NomeCampoChiave"),(Object)("IDTab"));
_map_fid[(int) (1)].Put((Object)("Sincronizza"),(Object)(anywheresoftware.b4a.keywords.Common.True));
_dasincronizzare = _updttabelle.IndexOf((Object)("Tab_TipiFidelity".toLowerCase()))!=-1;
_sincronizza_tabella("Tab_TipiFidelity",_map_fid,anywheresoftware.b4a.keywords.Common.False,"","","",_dasincronizzare);
anywheresoftware.b4a.keywords.Common.WaitFor("sincronizzatabella_completed", processBA, this, null);
this.state = 104;
return;
case 104:
this.state = 59;
if (true) break;

case 59:
this.state = 60;
_map_var = new anywheresoftware.b4a.objects.collections.Map[(int) (1)];
{
int d0 = _map_var.length;
for (int i0 = 0;i0 < d0;i0++) {
_map_var[i0] = new anywheresoftware.b4a.objects.collections.Map();
}
}
;
_map_var[(int) (0)].Initialize();
_map_var[(int) (0)].Put((Object)("NomeTabellaAggiuntiva"),(Object)("Tab_TipiMultiGusto_Gestione"));
_map_var[(int) (0)].Put((Object)("NomeCampoChiave"),(Object)("IDTab"));
_map_var[(int) (0)].Put((Object)("Sincronizza"),(Object)(anywheresoftware.b4a.keywords.Common.True));
_dasincronizzare = _updttabelle.IndexOf((Object)("Tab_TipiMultiGusto".toLowerCase()))!=-1;
// Multi-flavour types name Tab_TipiMultiGusto_Prodotti keyed by IDTab as their linked table.
_sincronizza_tabella("Tab_TipiMultiGusto",_map_var,anywheresoftware.b4a.keywords.Common.False,"Tab_TipiMultiGusto_Prodotti","IDTab","",_dasincronizzare);
anywheresoftware.b4a.keywords.Common.WaitFor("sincronizzatabella_completed", processBA, this, null);
this.state = 105;
return;
case 105:
this.state = 60;
if (true) break;

case 60:
this.state = 63;
if (mostCurrent._apiutils._anagrafichenuoveinviate(processBA)) { 
this.state = 62;
}if (true) break;

case 62:
this.state = 63;
_map_pag = new anywheresoftware.b4a.objects.collections.Map[(int) (2)];
{
int d0 = _map_pag.length;
for (int i0 = 0;i0 < d0;i0++) {
_map_pag[i0] = new anywheresoftware.b4a.objects.collections.Map();
}
}
;
_map_pag[(int) (0)].Initialize();
_map_pag[(int) (0)].Put((Object)("NomeTabellaAggiuntiva"),(Object)("Tab_TipiPagamento_Gestione"));
_map_pag[(int) (0)].Put((Object)("NomeCampoChiave"),(Object)("IDTab"));
_map_pag[(int) (0)].Put((Object)("Sincronizza"),(Object)(anywheresoftware.b4a.keywords.Common.True));
_map_pag[(int) (1)].Initialize();
_map_pag[(int) (1)].Put((Object)("NomeTabellaAggiuntiva"),(Object)("Tab_TipiPagamento_Rate"));
_map_pag[(int) (1)].Put((Object)("NomeCampoChiave"),(Object)("IDTab"));
_map_pag[(int) (1)].Put((Object)("Sincronizza"),(Object)(anywheresoftware.b4a.keywords.Common.True));
_dasincronizzare = _updttabelle.IndexOf((Object)("Tab_TipiPagamento".toLowerCase()))!=-1;
_sincronizza_tabella("Tab_TipiPagamento",_map_pag,anywheresoftware.b4a.keywords.Common.False,"","","",_dasincronizzare);
anywheresoftware.b4a.keywords.Common.WaitFor("sincronizzatabella_completed", processBA, this, null);
this.state = 106;
return;
case 106:
this.state = 63;
if (true) break;

case 63:
this.state = 66;
// The price list is synchronised only when all of its referenced tables are in place and new
// master records have been sent.
if ((mostCurrent._apiutils._tabellasincronizzata(processBA,"Tab_Ingredienti")==anywheresoftware.b4a.keywords.Common.True && mostCurrent._apiutils._tabellasincronizzata(processBA,"Tab_Categorie") && mostCurrent._apiutils._tabellasincronizzata(processBA,"Tab_SottoCategorie") && mostCurrent._apiutils._tabellasincronizzata(processBA,"Tab_Stampanti") && mostCurrent._apiutils._tabellasincronizzata(processBA,"Tab_IVA") && mostCurrent._apiutils._tabellasincronizzata(processBA,"Tab_TipiMultiGusto")) && (mostCurrent._apiutils._tabellasincronizzata(processBA,"Tab_UnitaMisura") && mostCurrent._apiutils._anagrafichenuoveinviate(processBA))) { 
this.state = 65;
}if (true) break;

case 65:
this.state = 66;
// _updtlistino comes from the server reply; it is still false when the update check was skipped.
_sincronizza_listino(_updtlistino);
anywheresoftware.b4a.keywords.Common.WaitFor("sincronizzalistino_completed", processBA, this, null);
this.state = 107;
return;
case 107:
this.state = 66;
if (true) break;

case 66:
this.state = 69;
if (mostCurrent._apiutils._tabellasincronizzata(processBA,"Tab_RepartiReg")) { 
this.state = 68;
}if (true) break;

case 68:
this.state = 69;
// Transport costs reuse _map_rep with two extra tables, again gated on departments.
_map_rep = new anywheresoftware.b4a.objects.collections.Map[(int) (2)];
{
int d0 = _map_rep.length;
for (int i0 = 0;i0 < d0;i0++) {
_map_rep[i0] = new anywheresoftware.b4a.objects.collections.Map();
}
}
;
_map_rep[(int) (0)].Initialize();
_map_rep[(int) (0)].Put((Object)("NomeTabellaAggiuntiva"),(Object)("Tab_SpeseTrasporto_Gestione"));
_map_rep[(int) (0)].Put((Object)("NomeCampoChiave"),(Object)("IDTab"));
_map_rep[(int) (0)].Put((Object)("Sincronizza"),(Object)(anywheresoftware.b4a.keywords.Common.True));
_map_rep[(int) (1)].Initialize();
_map_rep[(int) (1)].Put((Object)("NomeTabellaAggiuntiva"),(Object)("Tab_SpeseTrasporto_Soglie"));
_map_rep[(int) (1)].Put((Object)("NomeCampoChiave"),(Object)("IDTab"));
_map_rep[(int) (1)].Put((Object)("Sincronizza"),(Object)(anywheresoftware.b4a.keywords.Common.True));
_dasincronizzare = _updttabelle.IndexOf((Object)("Tab_SpeseTrasporto".toLowerCase()))!=-1;
_sincronizza_tabella("Tab_SpeseTrasporto",_map_rep,anywheresoftware.b4a.keywords.Common.False,"","","",_dasincronizzare);
anywheresoftware.b4a.keywords.Common.WaitFor("sincronizzatabella_completed", processBA, this, null);
this.state = 108;
return;
case 108:
this.state = 69;
if (true) break;

case 69:
this.state = 72;
// Multi-flavour product rows are sent only after the price list is marked as synchronised, since
// each row has an IDProdotto.
if (mostCurrent._apiutils._listinosincronizzato(processBA)) { 
this.state = 71;
}if (true) break;

case 71:
this.state = 72;
_mapchiavi = new anywheresoftware.b4a.objects.collections.Map();
_mapchiavi.Initialize();
_mapchiavi.Put((Object)("IDTab"),(Object)(""));
_mapchiavi.Put((Object)("Riga"),(Object)(""));
_mapchiavi.Put((Object)("IDProdotto"),(Object)(""));
// Rows are selected by joining IDTab to Tab_TipiMultiGusto.ID and filtering on IDAzienda.
_mapjoind = new anywheresoftware.b4a.objects.collections.Map();
_mapjoind.Initialize();
_mapjoind.Put((Object)("NomeCampoCompany"),(Object)("IDAzienda"));
_mapjoind.Put((Object)("NomeCampoFK"),(Object)("IDTab"));
_mapjoind.Put((Object)("NomeTabJoin"),(Object)("Tab_TipiMultiGusto"));
_mapjoind.Put((Object)("NomeCampoJoin"),(Object)("ID"));
_inviatabellasingola("Tab_TipiMultiGusto_Prodotti",_mapchiavi,"IDTab",_mapjoind);
anywheresoftware.b4a.keywords.Common.WaitFor("inviatabellasingola_completed", processBA, this, null);
this.state = 109;
return;
case 109:
this.state = 72;
if (true) break;

case 72:
this.state = 75;
if (mostCurrent._apiutils._tabellasincronizzata(processBA,"Tab_IVA")==anywheresoftware.b4a.keywords.Common.True) { 
this.state = 74;
}if (true) break;

case 74:
this.state = 75;
_mapchiavi = new anywheresoftware.b4a.objects.collections.Map();
_mapchiavi.Initialize();
// Company flags are keyed by IDAzienda alone and sent with an all-empty join map, meaning no join
// table is used.
_mapchiavi.Put((Object)("IDAzienda"),(Object)(""));
_mapjoind = new anywheresoftware.b4a.objects.collections.Map();
_mapjoind.Initialize();
_mapjoind.Put((Object)("NomeCampoCompany"),(Object)(""));
_mapjoind.Put((Object)("NomeCampoFK"),(Object)(""));
_mapjoind.Put((Object)("NomeTabJoin"),(Object)(""));
_mapjoind.Put((Object)("NomeCampoJoin"),(Object)(""));
_inviatabellasingola("Flag_Azienda",_mapchiavi,"IDAzienda",_mapjoind);
anywheresoftware.b4a.keywords.Common.WaitFor("inviatabellasingola_completed", processBA, this, null);
this.state = 110;
return;
case 110:
this.state = 75;
if (true) break;

case 75:
this.state = 76;
// Fis_Azienda reuses the key map built for Flag_Azienda, which holds the IDAzienda key only when
// state 74 ran in this tick.
_mapjoind = new anywheresoftware.b4a.objects.collections.Map();
_mapjoind.Initialize();
_mapjoind.Put((Object)("NomeCampoCompany"),(Object)(""));
_mapjoind.Put((Object)("NomeCampoFK"),(Object)(""));
_mapjoind.Put((Object)("NomeTabJoin"),(Object)(""));
_mapjoind.Put((Object)("NomeCampoJoin"),(Object)(""));
_inviatabellasingola("Fis_Azienda",_mapchiavi,"IDAzienda",_mapjoind);
anywheresoftware.b4a.keywords.Common.WaitFor("inviatabellasingola_completed", processBA, this, null);
this.state = 111;
return;
case 111:
this.state = 76;
// Users are synchronised last in this phase, with the flag from the server reply.
_sincronizza_utenti(_updtutenti);
anywheresoftware.b4a.keywords.Common.WaitFor("sincronizza_utenti_completed", processBA, this, null);
this.state = 112;
return;
case 112:
this.state = 76;
if (true) break;

case 76:
this.state = 79;
// The second service flag is tested but leads to no work.
if (mostCurrent._main._servizio2) { 
this.state = 78;
}if (true) break;

case 78:
this.state = 79;
if (true) break;

case 79:
this.state = 82;
if (true) break;

case 81:
//catch
this.state = 82;
this.catchState = 0;
// Any exception in the sync steps ends up here; only its message is logged, in red, and the timer
// is still re-enabled afterwards.
anywheresoftware.b4a.keywords.Common.LogImpl("420447754",anywheresoftware.b4a.keywords.Common.LastException(processBA).getMessage(),anywheresoftware.b4a.keywords.Common.Colors.Red);
 if (true) break;

case 82:
this.state = 83;
// Clearing catchState leaves the guarded block, so a later exception is rethrown out of resume.
this.catchState = 0;
 if (true) break;

case 83:
this.state = -1;
// Re-enables the timer so the next tick can start; state -1 then ends the sub on the next pass.
_timersync_lv2.setEnabled(anywheresoftware.b4a.keywords.Common.True);
if (true) break;

            }
        }
      } catch (Exception e) {
        // catchState 0 means no handler is active, so the exception leaves resume.
        if (this.catchState == 0) {
            throw e;
        }
        // Jumps to the catch case and records the exception so LastException can read its message
        // there.
        this.state = this.catchState;
        processBA.setLastException(e);
      }
    }
}
}
}
