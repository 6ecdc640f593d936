/*
 * Checks the utils module's subs against the database that main opens, with each test building
 * only the rows it needs. The order helper stores one counter order that the total, JSON,
 * row-holder, lookup and kitchen-ticket tests share. Totals, new ids, log rows and queued files
 * are read back through SQL or from the folders where the subs write them.
 */
package com.ZenvoNor.Kiosk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.collections.JSONParser;
import anywheresoftware.b4a.sql.SQL;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

/** utils' subs, called as their callers do, on the database that main opens at start. */
@RunWith(RobolectricTestRunner.class)
public class UtilsTest {
    private BA ba;
    private SQL db;

    @Before
    public void start() throws Exception {
        // The BA and the database are read only after the activity is set up, because main fills
        // these static fields while it starts.
        Host.newProcess();
        Robolectric.buildActivity(main.class).setup();
        ba = main.processBA;
        db = main._ssql;
        // Subs that stamp new rows with a company take it from here, as the ID_Azienda check on
        // the new order shows.
        main._company_id = "1";
    }

    /**
     * Returns the first column of the first row as text, so the group_concat and count queries can
     * be compared with plain strings.
     */
    private String one(String query) {
        return db.ExecQuerySingleResult(query);
    }

    /** Order 1 at the counter: 2 pizzas with a 0.75 variation less 0.50 discount, 1 free row, 1 cancelled row. */
    private void order() {
        db.ExecNonQuery("INSERT INTO Ordine_Testa (ID_Ordine, ID_Tavolo, Domicilio, Note, OraConsegna, DataConsegna) VALUES (1, 0, 0, '', '20:30', '2024-05-01')");
        db.ExecNonQuery("INSERT INTO Listino (ID_Prodotto, Prodotto, ID_Stampante, IDIva, IDIntFiscale) VALUES (10, 'Pizza', 1, 4, 3)");
        // Row 1 is 2 pizzas at 5 with 0.50 off, row 2 is a free row with product 0, and row 3 is
        // cancelled just below.
        db.ExecNonQuery("INSERT INTO Ordine_Det (ID_Ordine, Riga, ID_Prodotto, Descrizione, Qta, Prezzo, ScontoV, Stampato, OrdineConsegna, NoteRiga) VALUES "
                + "(1, 1, 10, 'Pizza', 2, 5, 0.5, 0, 1, ''), (1, 2, 0, 'Coperto', 1, 1.5, 0, 0, 1, ''), (1, 3, 10, 'Pizza', 1, 5, 0, 0, 1, '')");
        db.ExecNonQuery("UPDATE Ordine_Det SET RigaAnnullata = 1 WHERE Riga = 3");
        // Gives free row 2 department 8, which the department lookup and the JSON check read back.
        db.ExecNonQuery("INSERT INTO Ordine_RigheLibere (ID_Ordine, Riga_Ordine, Descrizione, IDReparto, IDIntFiscale) VALUES (1, 2, 'Coperto', 8, 0)");
        // Ties row 1, subrow 0, to ingredient 7 under variation type 1, and the next line prices
        // that pair at 0.75.
        db.ExecNonQuery("INSERT INTO Ordine_Variazioni (ID_Ordine, Riga_Ordine, SottoRiga_Ordine, ID_Tipo_Variazione, ID_Ingrediente) VALUES (1, 1, 0, 1, 7)");
        db.ExecNonQuery("INSERT INTO Gestione_Variazioni (ID_TipoVariazione, ID_Ingrediente, Prezzo) VALUES (1, 7, 0.75)");
    }

    @Test
    public void formatsPricesAlsoAtTheEndOfTextLines() throws Exception {
        assertEquals("12.00", utils._formattaprezzo(ba, "12"));
        assertEquals("12.50", utils._formattaprezzo(ba, "12.5"));
        // 3.456 is rounded to two decimals, not cut: 3.46.
        assertEquals("3.46", utils._formattaprezzo(ba, "3.456"));
        // the receipts format a NumberFormat amount, then put commas for points
        assertEquals("10,00", utils._formattaprezzo(ba, Common.NumberFormat(2 * (4.5 + 0.5), 0, 2)).replace(".", ","));
        assertEquals("0,50", utils._formattaprezzo(ba, Common.NumberFormat(0.5, 0, 2)).replace(".", ","));
        assertEquals("\nTOTALE EURO   10.50", utils._formattaprezzo(ba, "\nTOTALE EURO   " + Common.NumberFormat(10.5, 0, 2)));
        // Formatting a line twice gives the same text as formatting it once.
        assertEquals("\nTOTALE EURO   10.50", utils._formattaprezzo(ba, utils._formattaprezzo(ba, "\nTOTALE EURO   10.5")));
        assertEquals("COPERTI", utils._formattaprezzo(ba, "COPERTI"));
    }

    @Test
    public void padsStrings() throws Exception {
        assertEquals("005", utils._riempistringasx(ba, "5", 3, "0"));
        assertEquals("12345", utils._riempistringasx(ba, "12345", 3, "0"));
        // The filler is added whole until the length is reached: "ab" grows to 4 and then 6
        // characters, past 5.
        assertEquals("ab----", utils._riempistringa(ba, "ab", 5, "--"));
        assertEquals("abc", utils._riempistringa(ba, "abc", -2, " "));
    }

    @Test
    public void cleansStringsForReceiptsXmlAndQueries() throws Exception {
        // Accented letters become the plain letter and an apostrophe, & and € become E, * and °
        // are dropped, and CR LF becomes one space.
        assertEquals("Caffe' E piu' E a b", utils._controllastringascontrino(ba, "Caffè & più €* a\r\nb°"));
        assertEquals("Te' &lt;b&gt;", utils._controllastringaxml(ba, "Tè <b>", true));
        assertEquals("a &amp; b", utils._controllastringaxml(ba, "a & b", false));
        assertEquals("O''Hara", utils._controllastringaquery(ba, "O'Hara"));
        assertEquals("null", utils._controllastringaquery(ba, null));
        // Words are packed into lines of at most 10 characters, so "di bufala" (9) stays together,
        // while "abcdefghijkl" (12) is cut into 10 and 2.
        assertArrayEquals(new String[] {"Pizza", "margherita", "con", "mozzarella", "di bufala", "abcdefghij", "kl"},
                utils._ottienimultirigasmart(ba, "Pizza margherita con mozzarella di bufala abcdefghijkl", 10));
        assertArrayEquals(new String[] {""}, utils._ottienimultirigasmart(ba, "", 19));
    }

    @Test
    public void roundsHalfUp() throws Exception {
        // 1.005 and 2.675 are stored in binary just below the half, so plain rounding would give
        // 1.00 and 2.67; the sub must still round them up.
        assertEquals(1.01, utils._round5up(ba, 1.005, 2), 0);
        assertEquals(2.68, utils._round5up(ba, 2.675, 2), 0);
        // A negative half rounds away from zero.
        assertEquals(-1.01, utils._round5up(ba, -1.005, 2), 0);
        assertEquals(3.0, utils._round5up(ba, 2.5, 0), 0);
    }

    @Test
    public void growsArraysKeepingTheirValues() throws Exception {
        assertArrayEquals(new String[] {"a", ""}, utils._redimarray_string(ba, 2, new String[] {"a"}));
        assertArrayEquals(new int[] {4, 0}, utils._redimarray_integer(ba, 2, new int[] {4}));
        assertArrayEquals(new double[] {1.5, 0}, utils._redimarray_double(ba, 2, new double[] {1.5}), 0);
        // The old instance must keep its identity in the grown array, while the new slot holds a
        // fresh object that is not initialized.
        serversocketmanager old = new serversocketmanager();
        serversocketmanager[] grown = utils._redimarray_serversocketmanager(ba, 2, new serversocketmanager[] {old});
        assertTrue(grown[0] == old);
        assertFalse(grown[1].IsInitialized());
    }

    @Test
    public void newIdsAndNewOrders() throws Exception {
        // An empty table starts at 1, and the next line shows the new id is the column maximum
        // plus one (7 gives 8).
        assertEquals(1, utils._ottieninuovoid(ba, "Archivio_Chiamate", "ID"));
        db.ExecNonQuery("INSERT INTO Archivio_Chiamate (ID) VALUES (7)");
        assertEquals(8, utils._ottieninuovoid(ba, "Archivio_Chiamate", "ID"));
        order();
        // Order 1 already exists, so the new order gets id 2.
        long id = utils._createstataordineindipendente(ba, false);
        assertEquals(2, id);
        assertEquals("1", one("SELECT ID_Azienda FROM Ordine_Testa WHERE ID_Ordine = 2"));
    }

    @Test
    public void orderTotalsAndTheOrderJson() throws Exception {
        order();
        assertEquals(0.75, utils._calcolavalorevariazioni(ba, "1", "1", 0), 0);
        // Price 5 plus the 0.75 variation gives 5.75 for each unit.
        assertEquals(5.75, utils._calcolatotalerigaordine(ba, 1, 1), 0);
        // 2 x 5.75 - 0.50 + 1.50; the cancelled row is left out
        assertEquals(12.5, Double.parseDouble(utils._calcolatotaleordineid(ba, "1")), 0);
        // sp_skt answers "#ASK#1" with the order's tables, written for s_skt to send
        utils._creajson_ordine(ba, 1, false);
        // A new process starts with an empty folder, so the order's file is the only one there.
        String[] files = new File(main._dirskt).list();
        assertEquals(1, files.length);
        assertTrue(files[0].matches("\\d{8}_\\d{6}_Ordine_1\\.JSON"));
        JSONParser p = new JSONParser();
        p.Initialize(new String(Files.readAllBytes(new File(main._dirskt, files[0]).toPath()), "UTF-8"));
        java.util.Map<Object, Object> json = p.NextObject().getObject();
        // All three detail rows are written, including the cancelled one.
        assertEquals(3, ((java.util.List<?>) json.get("Ordine_Det")).size());
        java.util.Map<?, ?> free = (java.util.Map<?, ?>) ((java.util.List<?>) json.get("Ordine_RigheLibere")).get(0);
        assertEquals(8, free.get("IDReparto"));
        assertEquals("Coperto", free.get("Descrizione"));
        // The list is still written when the order has no customization rows.
        assertEquals(0, ((java.util.List<?>) json.get("Ordine_Personalizzazioni")).size());
    }

    @Test
    public void orderRowsHolderAndDayClose() throws Exception {
        order();
        // Product rows keep the fiscal holder 3 from Listino, while free row 2 takes the 6 set
        // here, which gives "3,6,3".
        db.ExecNonQuery("UPDATE Ordine_RigheLibere SET IDIntFiscale = 6");
        utils._aggiornaintestatariosudettagliordine(ba, 1);
        assertEquals("3,6,3", one("SELECT group_concat(IDIntFiscale) FROM Ordine_Det"));
        utils._elimina_tutti_gli_ordini(ba);
        // Closing the day must leave the header, detail and variation tables empty.
        assertEquals("0", one("SELECT (SELECT count(*) FROM Ordine_Testa) + (SELECT count(*) FROM Ordine_Det) + (SELECT count(*) FROM Ordine_Variazioni)"));
    }

    @Test
    public void categoryDepartmentUnitAndDescriptionLookups() throws Exception {
        order();
        db.ExecNonQuery("INSERT INTO Tab_RepartiReg_Gestione (IDTab, IDIvaAssociata) VALUES (3, 4)");
        db.ExecNonQuery("INSERT INTO Tab_RepartiReg_Descrizioni (IDTab, IDLingua, Descrizione) VALUES (3, 0, '2'), (8, 0, '5')");
        // Product 10 has VAT 4, VAT 4 maps to department entry 3, and that entry's description
        // reads 2.
        assertEquals(2, utils._calcolarepartoprodotto(ba, 10, 1, "1"));
        // Free row 2 has department 8, whose description reads 5.
        assertEquals(5, utils._calcolarepartoprodotto(ba, 0, 2, "1"));
        db.ExecNonQuery("UPDATE Listino SET ID_Categoria = 5, IDUnMisura = 2");
        db.ExecNonQuery("INSERT INTO Tab_Categorie_Gestione (IDTab, TipoCategoria) VALUES (5, 'C')");
        db.ExecNonQuery("INSERT INTO Tab_UnitaMisura_Gestione (IDTab, DecimaliPrzProdotti) VALUES (2, 3)");
        assertEquals("C", utils._ottienitipocategoria(ba, 10));
        // An unknown product gives an empty text, and the unknown unit 9 further down falls back
        // to 2 decimals.
        assertEquals("", utils._ottienitipocategoria(ba, 11));
        assertEquals(3, utils._calcoladecimaliprezzounitamisura(ba, 2));
        assertEquals(2, utils._calcoladecimaliprezzounitamisura(ba, 9));
        db.ExecNonQuery("INSERT INTO Listino_Descrizioni (IDTab, IDLingua, Descrizione) VALUES (10, 0, 'Pizza'), (10, 2, 'Pizza pie')");
        assertEquals("Pizza pie", utils._getdescelemento(ba, 10, "Listino", 2));
        // Language 3 has no text, so the language 0 description is returned.
        assertEquals("Pizza", utils._getdescelemento(ba, 10, "Listino", 3));
        assertEquals("", utils._getdescelemento(ba, 99, "Listino", 0));
    }

    @Test
    public void operatorLogIsWrittenAndQueued() throws Exception {
        main._servizio1 = true;
        main._disp_seriale_id = 4;
        // Only the entry passed "S" is queued for sync, with device 4. The empty user becomes 0,
        // and the second entry keeps user 3.
        utils._scrivi_log(ba, "STAMPA", "", 0, "S", "STAMPATA COMANDA ORDINE 1 SU CUCINA");
        utils._scrivi_log(ba, "RIEPILOGO", "3", 2, "N", "STAMPATO RIEPILOGO");
        main._servizio1 = false;
        assertEquals("1|0|STAMPA|STAMPATA COMANDA ORDINE 1 SU CUCINA,2|3|RIEPILOGO|STAMPATO RIEPILOGO",
                one("SELECT group_concat(ID || '|' || IDUtente || '|' || Operazione || '|' || Note) FROM Log_Operatori"));
        // Date and time are stored as yyyy-MM-dd and HH:mm:ss.
        assertTrue(one("SELECT Data || ' ' || Ora FROM Log_Operatori").matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        assertEquals("1|4|N", one("SELECT group_concat(IDLog || '|' || IDDisp || '|' || Operazione) FROM Sinc_Log_Operatori"));
    }

    @Test
    public void sleep2BlocksTheCaller() throws Exception {
        long t0 = System.nanoTime();
        utils._sleep2(ba, 100);
        // 100 ms is 100_000_000 ns, so the caller's thread must have waited the whole time.
        assertTrue(System.nanoTime() - t0 >= 100_000_000L);
    }

    @Test
    public void kitchenTicketIsQueuedForTheSpooler() throws Exception {
        order();
        db.ExecNonQuery("INSERT INTO Flag_Azienda (IDAzienda, StampaNrSala, StampaOperatore) VALUES (1, 0, 0)");
        // Printer 1 is the printer that Listino gives the pizza, and its alias CUCINA ends the
        // ticket's file name.
        db.ExecNonQuery("INSERT INTO Tab_Stampanti (ID, Alias) VALUES (1, 'CUCINA')");
        db.ExecNonQuery("INSERT INTO Tab_Stampanti_Descrizioni (IDTab, IDLingua, Descrizione) VALUES (1, 0, 'Cucina')");
        db.ExecNonQuery("INSERT INTO Tab_Stampanti_Gestione (IDTab, TagliaCambioUscita, MostraDaConsCon, MostraDaConsConCat) VALUES (1, 0, 0, 0)");
        // The spooler service is created so that its target folder exists before the ticket is
        // queued there.
        Robolectric.buildService(printspooler.class).create();
        File queue = new File(printspooler._targetdir, "PRINT");
        // as ordinicloudutils does once a web order is accepted
        utils._lanciastampacomanda(ba, 1, false);
        String[] tickets = queue.list();
        assertEquals(1, tickets.length);
        assertTrue(tickets[0].endsWith("_CUCINA.txt"));
        String ticket = new String(Files.readAllBytes(new File(queue, tickets[0]).toPath()), "UTF-8");
        assertTrue(ticket.contains("2 Pizza"));
        // The delivery time comes from the order header's OraConsegna.
        assertTrue(ticket.contains("CONSEGNA ORE 20:30"));
        // Every row is marked as printed once the ticket is written.
        assertEquals("0", one("SELECT count(*) FROM Ordine_Det WHERE Stampato = 0"));
        // nothing left to print: no second ticket
        utils._lanciastampacomanda(ba, 1, false);
        assertEquals(1, queue.list().length);
    }

    @Test
    public void wordsWithoutTranslationComeBackAsTheyAre() throws Exception {
        // The trailing space is kept.
        assertEquals("RESTO ", utils._traduciparole(ba, "RESTO ", 2));
        assertEquals("Licenza inserita non valida", utils._traduciparole(ba, "Licenza inserita non valida", main._linguakiosk));
    }
}
