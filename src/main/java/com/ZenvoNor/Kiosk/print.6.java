package com.ZenvoNor.Kiosk;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.sql.SQL;

public class print extends B4AClass.ImplB4AClass implements BA.SubDelegator {
    public String _protocollo = "";
    public String _aliasprinter = "";
    public long _idlinguastampante = 0L;

    // Generation of per-piece (matrice) single labels
    public String _generamatricisingole(String _idordine) throws Exception {
        // Builds the print data for every label in the loop; the method itself always returns an
        // empty string, so the data reaches the printer only through the file written at the end.
        String _ret = "";

        // starts the loop on the order items
        int limit1 = main._a_paga_riga.length - 1;
        // Walks the parallel arrays main._a_paga_riga and main._a_paga_qnta, which must have
        // at least as many entries as each other's index; the row number at index1 selects the
        // order line.
        for (int index1 = 0; index1 <= limit1; index1++) {
            // LOADS THE ORDER ROW DETAILS
            SQL.CursorWrapper _cur = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(), main._ssql.ExecQuery(
                "SELECT Ordine_Det.Descrizione As PROD, Ordine_Det.Qta As QUANT , Ordine_Det.Prezzo As PREZ,  Ordine_Det.Riga As Rig, Listino.OpzStampaSingola AS StampaSingola " +
                "FROM (Ordine_Det INNER JOIN Ordine_Testa ON Ordine_Det.ID_Ordine = Ordine_Testa.ID_Ordine) " +
                "LEFT JOIN Listino ON Ordine_Det.ID_Prodotto = Listino.ID_Prodotto " +
                "WHERE Ordine_Testa.ID_Ordine = " + _idordine + " AND Ordine_det.Riga" + " = " + BA.NumberToString(main._a_paga_riga[index1])));
            _cur.setPosition(0);
            // Only order lines whose price-list flag OpzStampaSingola equals 1 produce labels; any
            // other value just closes the cursor and moves to the next line.
            if (_cur.GetInt("StampaSingola") != 1) {
                _cur.Close();
            } else {
                // if the flag is present I prepare for the print
                int _numstampe = (int) (main._a_paga_qnta[index1] - 1.0);
                for (int _x = 0; _x <= _numstampe; _x++) {

                    //---------------------------------------------------------- PRINT HEADER OF THE FISCAL RECEIPT
                    _ret = _ret + _get_impostaallineamento(49);
                    SQL.CursorWrapper _cr = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(), main._ssql.ExecQuery(
                        "SELECT RagioneSociale, Indirizzo, Citta, Cap, Provincia, PartitaIva, Telefono, Cellulare " +
                        "FROM Anagrafica_EntitaContabili " +
                        "WHERE PuntoVendita = '1' AND ID = " + BA.NumberToString(main._idpuntovendita)));
                    // The store header is written only when the sales point row exists; otherwise
                    // the label starts straight from the font setup below.
                    if (_cr.getRowCount() != 0) {
                        _cr.setPosition(0);

                        if (_cr.GetString("RagioneSociale") != null) {
                            _ret = _ret + _get_cambiadimensionefont(24);
                            // The company name is split into lines of at most 30 characters so it
                            // fits the larger font.
                            String[] righe = utils._ottienimultirigasmart(getActivityBA(), utils._controllastringascontrino(getActivityBA(), _cr.GetString("RagioneSociale")), 30);

                            for (int i = 0; i <= righe.length - 1; i++) {
                                _ret = _ret +
                                _get_scrivitesto(righe[i]);
                            }
                        }
                        // For these two company ids the font size set for the company name stays
                        // active for the address lines.
                        if (main._company_id.equals(BA.NumberToString(2399)) || main._company_id.equals(BA.NumberToString(2381))) {
                        } else {
                            _ret = _ret + _get_cambiadimensionefont(0);
                        }

                        if (_cr.GetString("Indirizzo") != null) {
                            _ret = _ret + _get_scrivitesto(utils._controllastringascontrino(getActivityBA(), _cr.GetString("Indirizzo")));
                        }

                        if (_cr.GetString("Cap") != null) {
                            // Postal code, city and province are written without trimming so their
                            // padding spaces keep them on one line.
                            _ret = _ret + _get_scrivitesto_senzatrim(_cr.GetString("Cap"));
                        }

                        if (_cr.GetString("Citta") != null) {
                            _ret = _ret + _get_scrivitesto_senzatrim(" " + utils._controllastringascontrino(getActivityBA(), _cr.GetString("Citta")) + " ");
                        }

                        if (_cr.GetString("Provincia") != null) {
                            _ret = _ret + _get_scrivitesto("(" + utils._controllastringascontrino(getActivityBA(), _cr.GetString("Provincia")) + ")");
                        }

                        if (_cr.GetString("PartitaIva") != null) {
                            _ret = _ret + _get_scrivitesto("P.IVA " + _cr.GetString("PartitaIva"));
                        }

                        String _tmpTel = "";

                        if (_cr.GetString("Telefono") != null) {
                            _tmpTel = _cr.GetString("Telefono");
                        }

                        // The mobile number is used only when the landline is null or empty, so at
                        // most one phone line is printed.
                        if (_tmpTel.equals("")) {
                            if (_cr.GetString("Cellulare") != null) {
                                _tmpTel = _cr.GetString("Cellulare");
                            }
                        }

                        if (!_tmpTel.equals("")) {
                            _ret = _ret + _get_scrivitesto("Tel. " + utils._controllastringascontrino(getActivityBA(), _tmpTel));
                        }

                        _ret = _ret + _get_scrivitesto("");
                    }
                    _cr.Close();
                    //----------------------------------------------------------/ END OF PRINT HEADER OF THE FISCAL RECEIPT
                    int _lunghezza = 0;
                    // Printer types other than EPSOT and AURES leave _lunghezza at 0, which makes
                    // the dashed separators below empty.
                    if (main._tipostampante.equals("EPSOT")) {
                        _lunghezza = 21;
                    } else if (main._tipostampante.equals("AURES")) {
                        _lunghezza = 28;
                    }
                    _ret = _ret + _get_impostafont(49);
                    // IMPOSTO ALLINEAMENTO A CENTRO
                    _ret = _ret + _get_impostaallineamento(49);
                    if (main._codicecanone.equals("NFR")) {
                        _ret = _ret + _get_cambiadimensionefont(8);
                        _ret = _ret + _get_scrivitesto_senzatrim(BA.ObjectToString(Common.Chr(13)) + "- LICENZA NON DESTINATA ALLA VENDITA -"
                        + BA.ObjectToString(Common.Chr(10)) + BA.ObjectToString(Common.Chr(13)));
                    }
                    if (main._titolostampamatrice.trim().equals("") == false) {
                        _ret = _ret + _get_cambiadimensionefont(56);
                        _ret = _ret + _get_scrivitesto(utils._controllastringascontrino(getActivityBA(), main._titolostampamatrice));
                    }
                    // CALCULATE THE ORDER NUMBER
                    int puntovendita;
                    // Sagra mode and company 2197 number orders by terminal progressive instead of
                    // sales point id, and they skip the jumbo font used for the order line.
                    if (main._modsagraiol || main._company_id.equals(BA.NumberToString(2197))) {
                        puntovendita = main._progressivoterminale;
                    } else {
                        puntovendita = main._idpuntovendita;
                    }
                    // TAKE THE TABLE
                    if (!main._modsagraiol && !main._company_id.equals(BA.NumberToString(2197))) {
                        //options to display the order in a jumbo size
                        _ret = _ret + _get_cambiadimensionefont(20);
                    }
                    SQL.CursorWrapper _cur2 = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(), main._ssql.ExecQuery("SELECT Tab_Tavoli.Numero_Tavolo As TAV FROM Tab_Tavoli INNER JOIN Ordine_Testa ON " +
                    "Tab_Tavoli.ID_Tavolo = Ordine_Testa.ID_Tavolo WHERE Ordine_Testa.ID_Ordine = " + _idordine));
                    // The table suffix is added only when the order is linked to a table;
                    // otherwise the order number is printed alone.
                    if (_cur2.getRowCount() > 0) {
                        _cur2.setPosition(0);
                        // fa stampare il numero di ordine + el tavolo come prima riga
                        _ret = _ret + _get_scrivitesto(utils._traduciparole(getActivityBA(), "Ordine", _idlinguastampante) + " " + BA.NumberToString(puntovendita) + _riempistringasx(_idordine, 4, "0") +
                            "  -  Tav. " + _cur2.GetString("TAV"));
                    }
                    else {
                        _ret = _ret + _get_scrivitesto(utils._traduciparole(getActivityBA(), "Ordine", _idlinguastampante) + " " + BA.NumberToString(puntovendita) + _riempistringasx(_idordine, 4, "0"));
                    }
                    _cur2.Close();
                    _ret = _ret + _get_cambiadimensionefont(14);
                    if (main._stampanfsumat) {
                        _ret = _ret + _get_scrivitesto("NON FISCALE");
                    }
                    _ret = _ret + _get_impostaallineamento(50);
                    _ret = _ret + _get_cambiadimensionefont(8);
                    _ret = _ret + _get_scrivitesto("EURO" + BA.ObjectToString(Common.Chr(10)));
                    // IMPOSTO ALLINEAMENTO A SINISTRA
                    _ret = _ret + _get_impostaallineamento(48);
                    // set back to the normal size of the stampts
                    _ret = _ret + _get_cambiadimensionefont(0);
                    // RECUPER IL NOME DEL PRODOTTO
                    // ATTENZIONE: IL PREZZO è AL NETTO DELLE VARIAZIONI
                    // CALCULATE THE VALUE OF VARIATIONS
                    double valoreVariazioni = utils._calcolavalorevariazioni(getActivityBA(), _idordine, BA.NumberToString(main._a_paga_riga[index1]), 0);
                    // The product line is marked "+Variaz." only when variations change the value,
                    // since the stored price excludes them.
                    if (valoreVariazioni != 0.0) {
                        _ret = _ret + _get_scrivitesto(" 1x " + _controllastringascontrino(_cur.GetString("PROD")) + "+Variaz.");
                    } else {
                        _ret = _ret + _get_scrivitesto(" 1x " + _controllastringascontrino(_cur.GetString("PROD")));
                    }
                    // Control if it is a multiple
                    SQL.CursorWrapper _cur3 = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(), main._ssql.ExecQuery("Select Ordine_RigheMultiple.ID_Prodotto AS IDSottoProd, Ordine_RigheMultiple.Riga_Prodotto As SRIGA " +
                    "FROM Ordine_RigheMultiple WHERE Ordine_RigheMultiple.ID_Ordine = " +
                    _idordine + " AND Ordine_RigheMultiple.Riga_Ordine = " + BA.NumberToString(main._a_paga_riga[index1])));
                    // Sub-products of a multiple line are listed under it, one per row of
                    // Ordine_RigheMultiple, with descriptions in the printer's language.
                    int limitU = _cur3.getRowCount() - 1;
                    for (int _u = 0; _u <= limitU; _u++) {
                        _cur3.setPosition(_u);
                        // print the single sub-product
                        _ret = _ret + _get_scrivitesto_senzatrim("   -");
                        _ret = _ret + _get_scrivitesto(utils._controllastringascontrino(getActivityBA(), utils._getdescelemento(getActivityBA(), _cur3.GetLong("IDSottoProd"), "Listino", _idlinguastampante)));
                    }
                    _cur3.Close();
                    //STAMPO PREZZO MATRICE
                    _ret = _ret + _get_cambiadimensionefont(8);
                    _ret = _ret + _get_impostaallineamento(50);

                    // The printed price is the line price plus its variations, rounded to 2
                    // decimals.
                    _ret = _ret + _get_scrivitesto(utils._formattaprezzo(getActivityBA(), BA.NumberToString(utils._round5up(getActivityBA(),
                    _cur.GetDouble("PREZ").doubleValue() + valoreVariazioni, 2))));
                    // The result is discarded and does not affect the label.
                    _cur.GetDouble("PREZ").doubleValue();
                    _ret = _ret + _get_impostaallineamento(50);
                    // The rounded order total is computed but not used in the output.
                    utils._round5up(getActivityBA(),
                    Double.parseDouble(utils._calcolatotaleordineid(getActivityBA(), _idordine)), 2);
                    _ret = _ret + _get_cambiadimensionefont(24);
                    // ACCAPO
                    _ret = _ret + _get_scrivitesto("");
                    //----- IMPOSTO ALLINEAMENTO A CENTRO
                    _ret = _ret + _get_impostaallineamento(49);
                    _ret = _ret + _get_cambiadimensionefont(14);
                    if (main._stampanfsumat) {
                        _ret = _ret + _get_scrivitesto("NON FISCALE");
                    }
                    // PRINTS THE MESSAGE
                    if (main._testo_codamessaggio.trim().equals("") == false) {
                        _ret = _ret + _get_impostaallineamento(49);
                        _ret = _ret + _get_scrivitesto(BA.ObjectToString(Common.Chr(10)));
                        _ret = _ret + _get_scrivitesto(main._testo_codamessaggio);
                        _ret = _ret + _get_scrivitesto(BA.ObjectToString(Common.Chr(10)));
                    }

                    // The same instant feeds both time and date so the two lines always agree.
                    long _now = DateTime.getNow();
                    // These formats are process-wide; the file name step later sets its own format
                    // before building the name.
                    DateTime.setDateFormat("dd/MM/yyyy");
                    DateTime.setTimeFormat("HH:mm");
                    _ret = _ret + _get_cambiadimensionefont(2);
                    _ret = _ret + _get_impostaallineamento(50);
                    //STAMPA DATA
                    _ret = _ret + _get_scrivitesto(BA.ObjectToString(Common.Chr(10)) + DateTime.Time(_now));
                    _ret = _ret + _get_scrivitesto(DateTime.Date(_now));
                    int _iddep = main._idpuntovendita;
                    // barcode content: terminal#ASK#order
                    String _news = BA.NumberToString(main._progressivoterminale) + "#ASK#" + _idordine;

                    _ret = _ret + _get_scrivitesto("");
                    _ret = _ret + _get_impostafont(48);
                    _ret = _ret + _get_cambiadimensionefont(40);

                    _ret = _ret + _get_impostaallineamento(0);
                    _ret = _ret + _get_scrivitesto(_riempistringa("", _lunghezza, "----"));
                    _ret = _ret + _get_impostaallineamento(49);
                    _ret = _ret + _get_cambiadimensionefont(24);
                    _ret = _ret + _get_cambiadimensionefont(40);
                    if (main._mod_tablet.equals("I")) {
                        _ret = _ret + _get_scrivitesto("RITIRA IL TUO ORDINE");
                    } else {
                        if (main._tipopagselez.equals("CASSA")) {
                            _ret = _ret + _get_scrivitesto("RECARSI IN CASSA " + "\n" +
                            "PER PAGARE L'ORDINE");
                        } else if (main._tipopagselez.equals("C")) {
                            _ret = _ret + _get_scrivitesto("PAGAMENTO EFFETTUATO IN CONTANTI ");
                        } else if (main._tipopagselez.equals("CA")) {
                            _ret = _ret + _get_scrivitesto("PAGAMENTO EFFETTUATO CON POS ");
                        }
                    }
                    _ret = _ret + _get_impostaallineamento(0);
                    _ret = _ret + _get_scrivitesto(_riempistringa("", _lunghezza, "----"));
                    //STAMPA - MOD Di 1* CHAR + BARCODE + TESTO BARCODE

                    if (main._mod_tablet.equals("I")) {
                        _ret = _ret + _get_impostalunghezzapagina(5);
                        _ret = _ret + _get_tagliapagina();
                    } else {
                        // The IMINPRINT protocol gets no barcode and no barcode text; page length
                        // and cut are still added.
                        if (_protocollo.equals("IMINPRINT") == false) {
                            _ret = _ret + _get_scrivitesto("");
                            _ret = _ret + _get_cambiadimensionefont(0);
                            _ret = _ret + _get_stampabarcodeescpos(_news);

                            _ret = _ret + _get_scrivitesto(_news);
                        }
                        _ret = _ret + _get_impostalunghezzapagina(5);
                        _ret = _ret + _get_tagliapagina();
                    }
                    // apro il cassetto
                    _ret = _ret + _get_apricassetto();
                }
                // The detail cursor stays open through all labels of the line because product name
                // and price are read from it on each pass.
                _cur.Close();
            }

        }
        // generates a unique name for the file
        DateTime.setDateFormat("yyyyMMddHHmmssSSS");
        // The name combines a millisecond timestamp and the printer alias, so runs for different
        // printers or at different milliseconds do not overwrite each other.
        String _filename = DateTime.Date(DateTime.getNow()) + "_" + _aliasprinter + ".txt";
        // With IMINPRINT nothing is written to disk, so the data built above is not output at all.
        if (_protocollo.equals("IMINPRINT") == false) {
            // writes string on the disk (file.writestring(dir,name,content))
            File.WriteString(printspooler._targetdir + "/PRINT", _filename, _ret);
        }
        return "";
    }

}
