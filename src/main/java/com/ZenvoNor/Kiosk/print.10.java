package com.ZenvoNor.Kiosk;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.sql.SQL;

public class print extends B4AClass.ImplB4AClass implements BA.SubDelegator {
    public String _stampasu = "";

    /**
     * Prints the kitchen order for idOrdine on the printer whose alias is in _stampasu, returning
     * "" both when nothing is pending and after printing; only rows with Stampato = '0' are
     * included.
     */
    public String _stampacomanda(String idOrdine, String opzione) throws Exception {
        new SQL.CursorWrapper();
        new SQL.CursorWrapper();
        // Reads the company flags that decide whether the room number and the operator appear on
        // the ticket; the code assumes a Flag_azienda row exists for the company.
        SQL.CursorWrapper flagCursor = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(),
                main._ssql.ExecQuery("SELECT StampaNrSala, StampaOperatore FROM Flag_azienda WHERE IDAzienda = "
                + main._company_id));
        flagCursor.setPosition(0);
        String stampaNrSala = flagCursor.GetString("StampaNrSala");
        String stampaOperatore = flagCursor.GetString("StampaOperatore");
        flagCursor.Close();
        // The printer alias is passed as a query parameter in both halves of the UNION
        String queryListino = "SELECT     Ordine_Det.Riga AS RIGA, Listino.Prodotto AS Prod, Ordine_Det.Qta AS Quant, Ordine_Det.ID_Ordine, Ordine_Det.OrdineConsegna AS OC, Tab_Stampanti_Gestione.TagliaCambioUscita AS TCU, Ordine_det.NoteRiga as NOTE FROM         Ordine_Det INNER JOIN Listino ON Ordine_Det.ID_Prodotto = Listino.ID_Prodotto INNER JOIN Tab_Stampanti ON Listino.ID_Stampante = Tab_Stampanti.ID INNER JOIN Tab_Stampanti_Gestione ON Tab_Stampanti.ID = Tab_Stampanti_Gestione.IDTab WHERE     Ordine_Det.ID_Ordine = "
                + idOrdine + " AND Tab_Stampanti.Alias = ?"
                + " AND Ordine_Det.Stampato = '0' ORDER BY Ordine_Det.OrdineConsegna, Ordine_Det.Riga ";
        // Free-text lines (Ordine_RigheLibere) and price-list lines (Listino) are merged, each
        // routed to a printer through its own printer ID, so both halves filter on the same alias.
        String query = "SELECT     Ordine_Det.Riga AS RIGA, Ordine_Det.Descrizione AS Prod, Ordine_Det.Qta AS Quant, Ordine_Det.ID_Ordine, Ordine_Det.OrdineConsegna AS OC, Tab_Stampanti_Gestione.TagliaCambioUscita AS TCU, Ordine_det.NoteRiga as NOTE FROM         Ordine_Det INNER JOIN Ordine_RigheLibere ON Ordine_Det.ID_Ordine = Ordine_RigheLibere.ID_Ordine AND Ordine_Det.Riga = Ordine_RigheLibere.Riga_Ordine INNER JOIN Tab_Stampanti ON Ordine_RigheLibere.IDStampante = Tab_Stampanti.ID INNER JOIN Tab_Stampanti_Gestione ON Tab_Stampanti.ID = Tab_Stampanti_Gestione.IDTab WHERE     Ordine_Det.ID_Ordine = "
                + idOrdine + " AND Tab_Stampanti.Alias = ? AND Ordine_Det.Stampato = '0'  UNION " + queryListino;
        SQL.CursorWrapper righeCursor = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(),
                main._ssql.ExecQuery2(query, new String[] { _stampasu, _stampasu }));
        // With no pending lines nothing is printed and the printer stream and socket are left
        // open.
        if (righeCursor.getRowCount() == 0) {
            return "";
        }
        if (!main._tipostampante.equals("EPSOT")) {
            main._tipostampante.equals("AURES");
        }
        _impostafont(60);
        _impostaallineamento(49);
        new SQL.CursorWrapper();
        _impostaallineamento(48);
        int lastRow = righeCursor.getRowCount() - 1;
        String ordineConsegnaPrec = "0";
        for (int row = 0; row <= lastRow; row++) {
            righeCursor.setPosition(row);
            // A new delivery order starts a new section; if the printer cuts on change, a new ticket too
            if (!ordineConsegnaPrec.equals(righeCursor.GetString("OC")) || row == 0) {
                // The ticket header is reprinted only on the first row or when this printer cuts
                // on each delivery change (TCU = "1"); otherwise the new group continues on the
                // same ticket under its own banner.
                if (righeCursor.GetString("TCU").equals("1") || row == 0) {
                    // Before starting a new ticket, the previous one gets its footer, so every
                    // ticket except the last is closed here; the last is closed after the loop.
                    if (row != 0) {
                        _stampacoda(stampaOperatore);
                    }
                    _impostafont(60);
                    _impostaallineamento(49);
                    new SQL.CursorWrapper();
                    SQL.CursorWrapper testaCursor = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(),
                            main._ssql.ExecQuery("SELECT ID_Tavolo, Domicilio FROM Ordine_Testa WHERE ID_Ordine = "
                            + idOrdine));
                    if (testaCursor.getRowCount() != 0) {
                        testaCursor.setPosition(0);
                        int idTavolo = testaCursor.GetInt("ID_Tavolo");
                        testaCursor.GetInt("Domicilio");
                        // ID_Tavolo selects the header layout: -1 prints the cash-desk header, 0
                        // the takeaway/delivery header, any other value the table header with the
                        // room number flag.
                        if (idTavolo == -1) {
                            _stampatestata_cas(idOrdine);
                        } else if (idTavolo == 0) {
                            _stampatestata_asp_dom(idOrdine);
                        } else {
                            _stampatestata_tav(idOrdine, stampaNrSala);
                        }
                    } else {
                        _stampatestata_cas(idOrdine);
                    }
                    testaCursor.Close();
                }
                // An OC value of "-1" marks the group as urgent; any other value is printed as its
                // number, e.g. OC "2" gives "*** P 2 ***".
                String intestazioneUscita = righeCursor.GetString("OC").equals("-1") ? "*** URGENTE ***"
                        : "*** P " + righeCursor.GetString("OC") + " ***";
                _cambiadimensionefont(0);
                _scrivitesto(BA.ObjectToString(Common.Chr(10)));
                _impostaallineamento(48);
                _cambiadimensionefont(56);
                _scrivitesto(intestazioneUscita);
                _cambiadimensionefont(0);
                _scrivitesto(BA.ObjectToString(Common.Chr(10)));
            }
            ordineConsegnaPrec = righeCursor.GetString("OC");
            _cambiadimensionefont(48);
            _indenta("  ");
            // Product names of 20 characters or more are split: the first 20 characters go on the
            // quantity line and the rest on an indented second line, e.g. a 26-character name
            // prints 20 then 6.
            if (righeCursor.GetString("Prod").length() < 20) {
                _scrivitesto(righeCursor.GetString("Quant") + " " + _controllastringascontrino(righeCursor.GetString("Prod")));
            } else {
                _scrivitesto(righeCursor.GetString("Quant") + " "
                        + _controllastringascontrino(righeCursor.GetString("Prod").substring(0, 20)));
                _cambiadimensionefont(48);
                _indenta("    ");
                _scrivitesto(_controllastringascontrino(righeCursor.GetString("Prod")
                        .substring(20, righeCursor.GetString("Prod").length())));
            }
            String note = righeCursor.GetString("NOTE");
            new SQL.CursorWrapper();
            new SQL.CursorWrapper();
            String queryPers = "SELECT Tab_PersProdotti_Descrizioni.Descrizione As ALIAS FROM (Ordine_Personalizzazioni INNER JOIN Tab_PersProdotti ON Ordine_Personalizzazioni.ID_Pers = Tab_PersProdotti.ID) INNER JOIN Tab_PersProdotti_Descrizioni ON Ordine_Personalizzazioni.ID_Pers = Tab_PersProdotti_Descrizioni.IDTab WHERE Ordine_Personalizzazioni.ID_Ordine = "
                    + idOrdine + " AND Ordine_Personalizzazioni.Riga_Ordine = " + righeCursor.GetString("RIGA");
            SQL.CursorWrapper persCursor = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(),
                    main._ssql.ExecQuery(queryPers));
            // Remembers whether this line had customizations or variations, so a blank spacer line
            // can be printed after it.
            int rigaConExtra = persCursor.getRowCount() != 0 ? 1 : 0;
            int lastPers = persCursor.getRowCount() - 1;
            for (int p = 0; p <= lastPers; p++) {
                persCursor.setPosition(p);
                _cambiadimensionefont(48);
                _indenta("    ");
                _cambiadimensionefont(8);
                _scrivitesto_senzainvio(">>");
                _cambiadimensionefont(40);
                _scrivitesto_senzainvio(persCursor.GetString("ALIAS"));
                _cambiadimensionefont(8);
                _scrivitesto("<<");
            }
            String queryVar = "Select Tab_TipiVariazioni_Descrizioni.Descrizione As ALIAS, Tab_Ingredienti_Descrizioni.Descrizione As INGR FROM (Ordine_Variazioni INNER JOIN Tab_TipiVariazioni_Descrizioni ON Ordine_Variazioni.ID_Tipo_Variazione = Tab_TipiVariazioni_Descrizioni.IDTab) INNER JOIN Tab_Ingredienti_Descrizioni ON Ordine_Variazioni.ID_Ingrediente = Tab_Ingredienti_Descrizioni.IDTab WHERE Ordine_Variazioni.ID_Ordine = "
                    + idOrdine + " AND Ordine_Variazioni.Riga_Ordine = " + righeCursor.GetString("RIGA");
            SQL.CursorWrapper varCursor = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(),
                    main._ssql.ExecQuery(queryVar));
            if (varCursor.getRowCount() != 0) {
                rigaConExtra = 1;
            }
            int lastVar = varCursor.getRowCount() - 1;
            for (int v = 0; v <= lastVar; v++) {
                varCursor.setPosition(v);
                _cambiadimensionefont(32);
                _indenta("     ");
                _scrivitesto(varCursor.GetString("ALIAS") + " " + varCursor.GetString("INGR"));
            }
            new SQL.CursorWrapper();
            SQL.CursorWrapper multipleCursor = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(),
                    main._ssql.ExecQuery("Select Listino.Prodotto As PROD, Ordine_RigheMultiple.Riga_Prodotto As SRIGA FROM (Ordine_RigheMultiple INNER JOIN Ordine_Det ON (Ordine_Det.ID_Ordine = Ordine_RigheMultiple.ID_Ordine) AND (Ordine_RigheMultiple.Riga_Ordine = Ordine_Det.Riga)) INNER JOIN Listino ON Ordine_RigheMultiple.ID_Prodotto = Listino.ID_Prodotto WHERE Ordine_Det.ID_Ordine = "
                    + idOrdine + " AND Ordine_RigheMultiple.Riga_Ordine = " + righeCursor.GetString("RIGA")));
            int lastMultiple = multipleCursor.getRowCount() - 1;
            for (int m = 0; m <= lastMultiple; m++) {
                multipleCursor.setPosition(m);
                _cambiadimensionefont(48);
                _scrivitesto("   -" + multipleCursor.GetString("PROD"));
                // Variations of a sub-product are matched by SottoRiga_Ordine, not by Riga_Ordine,
                // so they print under the component rather than under the main line.
                String querySottoVar = "Select Tab_TipiVariazioni_Descrizioni.Descrizione As ALIAS, Tab_Ingredienti_Descrizioni.Descrizione As INGR FROM (Ordine_Variazioni INNER JOIN Tab_TipiVariazioni_Descrizioni ON Ordine_Variazioni.ID_Tipo_Variazione = Tab_TipiVariazioni_Descrizioni.ID) INNER JOIN Tab_Ingredienti_Descrizioni ON Ordine_Variazioni.ID_Ingrediente = Tab_Ingredienti_Descrizioni.IDTab WHERE Ordine_Variazioni.ID_Ordine = "
                        + idOrdine + " AND Ordine_Variazioni.SottoRiga_Ordine = " + multipleCursor.GetString("SRIGA");
                // This reuses varCursor, so after the loop it holds the last sub-variation cursor;
                // only that one is closed further down.
                varCursor = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(),
                        main._ssql.ExecQuery(querySottoVar));
                int lastSottoVar = varCursor.getRowCount() - 1;
                for (int sv = 0; sv <= lastSottoVar; sv++) {
                    varCursor.setPosition(sv);
                    _cambiadimensionefont(14);
                    _scrivitesto("     " + BA.ObjectToString(Common.Chr(62)) + varCursor.GetString("ALIAS") + " "
                            + varCursor.GetString("INGR"));
                }
            }
            if (!note.equals("")) {
                _cambiadimensionefont(48);
                _indenta("    ");
                _cambiadimensionefont(8);
                _scrivitesto_senzainvio("Note:");
                _indenta(" ");
                _cambiadimensionefont(40);
                _scrivitesto_senzainvio(note);
                _scrivitesto(BA.ObjectToString(Common.Chr(10)));
                _scrivitesto(BA.ObjectToString(Common.Chr(10)));
            }
            // The cursors are closed once per printed line, after all of its extras have been
            // written.
            if (persCursor.IsInitialized()) {
                persCursor.Close();
            }
            if (varCursor.IsInitialized()) {
                varCursor.Close();
            }
            // The spacer line is added only when the line had customizations or variations; notes
            // alone already end with two line feeds.
            if (rigaConExtra != 0) {
                _cambiadimensionefont(0);
                _scrivitesto(BA.ObjectToString(Common.Chr(10)));
            }
        }
        utils._scrivi_log(getActivityBA(), "STAMPA", "", 0, "S", "STAMPATA COMANDA ORDINE " + idOrdine + " SU " + _stampasu);
        // The final ticket's footer, then the stream and socket are closed, so each call needs a
        // fresh connection.
        _stampacoda(stampaOperatore);
        main._astreams.Close();
        main._printsocket.Close();
        return "";
    }
}
