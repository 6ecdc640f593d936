/*
 * Tests dbutils' helpers on the database that main copies and opens at start. Before each test a
 * new process is started and main is set up, and main's processBA and main._ssql are kept in ba
 * and db. The helpers read results as text: one() returns a single value, and rows() returns
 * _executelist's list of maps, whose keys are lower case. json() parses test text into a B4A Map
 * for the import helpers, which take a table name and that map and write into db. The tests cover
 * table creation and editing, versioning, queries into maps, lists and views, JSON export and the
 * import variants, including how they handle failed inserts and unknown columns, as well as the
 * log writers and string helpers.
 */
package com.ZenvoNor.Kiosk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.Spinner;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ListViewWrapper;
import anywheresoftware.b4a.objects.SpinnerWrapper;
import anywheresoftware.b4a.objects.collections.JSONParser;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.sql.SQL;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

/** dbutils' jobs on the database that main copies and opens at start. */
@RunWith(RobolectricTestRunner.class)
public class DbUtilsTest {
    private BA ba;
    private SQL db;

    @Before
    public void start() throws Exception {
        Host.newProcess();
        Robolectric.buildActivity(main.class).setup();
        ba = main.processBA;
        db = main._ssql;
    }

    private String one(String query) {
        return db.ExecQuerySingleResult(query);
    }

    private String rows(String query) throws Exception {
        // null means no query parameters. toString prints the underlying Java list of maps, which
        // the assertions compare as text.
        return dbutils._executelist(ba, db, query, null).getObject().toString();
    }

    private static Map json(String text) throws Exception {
        JSONParser p = new JSONParser();
        p.Initialize(text);
        // NextObject expects the text to be a JSON object at its top level.
        return p.NextObject();
    }

    private static String read(String dir, String name) throws Exception {
        return new String(Files.readAllBytes(new File(dir, name).toPath()), "UTF-8");
    }

    @Test
    public void firstStartCopiesTheBundledDatabaseLaterStartsKeepIt() throws Exception {
        // On the first start the database file is placed under targetdir/public, and the log
        // records the copy with "DB RICARICATO".
        assertTrue(new File(main._targetdir + "/public", "Genial_Food.db").exists());
        assertTrue(read(main._targetdir, "FTP_LOG0.TXT").contains("DB RICARICATO"));
        db.ExecNonQuery("INSERT INTO Tab_Stanze VALUES ('Sala', 1)");
        // A second process start-up against the same files: the row inserted before it survives,
        // so the database is opened in place and not copied again.
        Host.newProcess();
        Robolectric.buildActivity(main.class).setup();
        assertTrue(main._ssql.IsInitialized());
        assertEquals("Sala", main._ssql.ExecQuerySingleResult("SELECT Desc_Stanza FROM Tab_Stanze"));
    }

    @Test
    public void dbVersionTable() throws Exception {
        // A missing DBVersion table reads as version 1, and reading it recreates the table holding
        // "1", as the check after the drop shows.
        assertEquals(1, dbutils._getdbversion(ba, db));
        dbutils._setdbversion(ba, db, 3);
        assertEquals(3, dbutils._getdbversion(ba, db));
        dbutils._droptable(ba, db, "DBVersion");
        assertEquals(1, dbutils._getdbversion(ba, db));
        assertEquals("1", one("SELECT version FROM DBVersion"));
    }

    private static Map map(Object... kv) {
        Map m = new Map();
        m.Initialize();
        // Keys and values alternate, so kv must have an even length.
        for (int i = 0; i < kv.length; i += 2)
            m.Put(kv[i], kv[i + 1]);
        return m;
    }

    @Test
    public void createInsertUpdateDeleteAndDrop() throws Exception {
        // Each column name maps to one of dbutils' type constants, and ID is named as the primary
        // key.
        dbutils._createtable(ba, db, "Prova", map("ID", dbutils._db_integer, "Nome", dbutils._db_text, "Prezzo", dbutils._db_real), "ID");
        List maps = new List();
        maps.Initialize();
        maps.Add(map("ID", 1, "Nome", "Acqua", "Prezzo", 1.5).getObject());
        maps.Add(map("ID", 2, "Nome", "Vino", "Prezzo", 9).getObject());
        dbutils._insertmaps(ba, db, "Prova", maps);
        // _updaterecord sets one field, while _updaterecord2 sets every field in its map. In both,
        // the last map selects the rows by equality.
        dbutils._updaterecord(ba, db, "Prova", "Prezzo", 2.5, map("ID", 1));
        dbutils._updaterecord2(ba, db, "Prova", map("Nome", "Birra", "Prezzo", 4.5), map("ID", 2));
        assertEquals("[{id=1, nome=Acqua, prezzo=2.5}, {id=2, nome=Birra, prezzo=4.5}]", rows("SELECT * FROM Prova ORDER BY ID"));
        dbutils._deleterecord(ba, db, "Prova", map("ID", 1));
        // group_concat of the IDs gives "2", so only row 1 was deleted.
        assertEquals("2", one("SELECT group_concat(ID) FROM Prova"));
        // a failed insert rolls back the whole list: a new row and a key clash
        maps.Initialize();
        maps.Add(map("ID", 3, "Nome", "Succo").getObject());
        maps.Add(map("ID", 2, "Nome", "Doppio").getObject());
        dbutils._insertmaps(ba, db, "Prova", maps);
        // ID 3 would have been new, but because of ID 2's clash it is absent: the whole list was
        // rolled back.
        assertEquals("2", one("SELECT group_concat(ID) FROM Prova"));
        dbutils._droptable(ba, db, "Prova");
        assertEquals("0", one("SELECT count(*) FROM sqlite_master WHERE name = 'Prova'"));
    }

    @Test
    public void queriesIntoMapsAndLists() throws Exception {
        db.ExecNonQuery("INSERT INTO Vendite_Testa (NumDoc, TotaleV, Logotipo) VALUES (7, 12.5, 'A'), (8, 3, 'B')");
        // sp_skt reads a sale into a map (lower-case keys) and its rows into lists of maps
        Map sale = dbutils._executemap(ba, db, "SELECT NumDoc, TotaleV FROM Vendite_Testa WHERE NumDoc = ?", new String[] {"7"});
        assertEquals("{numdoc=7, totalev=12.5}", sale.getObject().toString());
        // When no row matches, the returned map is left uninitialized rather than empty.
        assertFalse(dbutils._executemap(ba, db, "SELECT * FROM Vendite_Testa WHERE NumDoc = 9", null).IsInitialized());
        assertEquals("[{numdoc=7, logotipo=A}, {numdoc=8, logotipo=B}]", rows("SELECT NumDoc, Logotipo FROM Vendite_Testa ORDER BY NumDoc"));
        // The last argument limits the rows returned, here to 1, and each row comes back as a
        // String[] of its columns.
        List table = dbutils._executememorytable(ba, db, "SELECT NumDoc, Logotipo FROM Vendite_Testa ORDER BY NumDoc", null, 1);
        assertEquals(1, table.getSize());
        assertEquals("[7, A]", java.util.Arrays.toString((String[]) table.Get(0)));
    }

    @Test
    public void listAndSpinnerFillers() throws Exception {
        db.ExecNonQuery("INSERT INTO Tab_Conti VALUES (1, 'Rossi'), (2, 'Bianchi')");
        SpinnerWrapper spinner = new SpinnerWrapper();
        spinner.setObject(new Spinner(main.mostCurrent));
        // A limit of 0 returns every row, so both accounts are added.
        dbutils._executespinner(ba, db, "SELECT NomeConto FROM Tab_Conti ORDER BY ID", null, 0, spinner);
        assertEquals(2, spinner.getObject().getCount());
        assertEquals("Bianchi", spinner.getObject().getItemAtPosition(1));
        ListViewWrapper list = new ListViewWrapper();
        list.setObject(new ListView(main.mostCurrent));
        // With true, each item is the row's String[], holding the first two columns.
        dbutils._executelistview(ba, db, "SELECT NomeConto, ID FROM Tab_Conti ORDER BY ID", null, 0, list, true);
        assertEquals("[Rossi, 1]", java.util.Arrays.toString((String[]) list.getObject().getItemAtPosition(0)));
        // With false, each item is the plain text of the first column. The list's earlier items
        // are replaced, which leaves a count of 1.
        dbutils._executelistviews(ba, db, "SELECT NomeConto FROM Tab_Conti WHERE ID = ?", new String[] {"2"}, 0, list, false);
        assertEquals(1, list.getObject().getCount());
        assertEquals("Bianchi", list.getObject().getItemAtPosition(0));
    }

    @Test
    public void typedJsonExportOfATable() throws Exception {
        db.ExecNonQuery("ALTER TABLE Listino ADD COLUMN Aggiornato DATETIME");
        db.ExecNonQuery("INSERT INTO Listino (ID_Prodotto, Prodotto, Prezzo, Aggiornato) VALUES (10, 'Pizza', 6.5, '2024-05-01')");
        // as s_skt._generastringajson does: the column types of the table drive the JSON types
        List types = dbutils._readtablestructure(ba, "Listino", db);
        JSONParser.JSONGenerator gen = new JSONParser.JSONGenerator();
        // The generated JSON is parsed again, so the numbers are checked as a JSON reader sees
        // them: 10 as an integer and 6.5 as a double.
        gen.Initialize(dbutils._executejson_db(ba, db, "SELECT * FROM Listino", null, 0, types, "Listino"));
        java.util.Map<?, ?> row = (java.util.Map<?, ?>) ((java.util.List<?>) json(gen.ToPrettyString(4)).Get("Listino")).get(0);
        assertEquals(10, row.get("ID_Prodotto"));
        assertEquals("Pizza", row.get("Prodotto"));
        assertEquals(6.5, row.get("Prezzo"));
        // an unknown column type is exported as text
        assertEquals("TEXT", types.Get(types.getSize() - 1));
        assertEquals("2024-05-01", row.get("Aggiornato"));
    }

    @Test
    public void importJsonReplacesRowsAndKeepsTablesTheJsonLacks() throws Exception {
        db.ExecNonQuery("INSERT INTO Tab_Stanze VALUES ('Vecchia', 9)");
        db.ExecNonQuery("INSERT INTO Tab_Conti VALUES (5, 'Rossi')");
        db.ExecNonQuery("INSERT INTO Tab_Parametri (Riga, ini) VALUES (1, 'IDStampanteCassa'), (2, 'Altro')");
        // the #STANZE# message of sp_skt, imported table by table from one map
        Map m = json("{\"Tab_Stanze\":[{\"Desc_Stanza\":\"Sala d'Oro\",\"ID_Stanza\":1,\"Fumatori\":true},"
                + "{\"Desc_Stanza\":\"Giardino\",\"ID_Stanza\":2,\"Fumatori\":false}],\"Tab_Parametri\":[{\"Riga\":3,\"ini\":\"Nuovo\"}]}");
        // Returns true when the map has the table's key. For Tab_Conti it returns false and leaves
        // that table untouched.
        assertTrue(dbutils._importjson(ba, "Tab_Stanze", m, db));
        assertFalse(dbutils._importjson(ba, "Tab_Conti", m, db));
        // Here the existing 'IDStampanteCassa' row stays and 'Altro' is replaced by the imported
        // row, which gives "IDStampanteCassa,Nuovo".
        dbutils._importjson(ba, "Tab_Parametri", m, db);
        // The old 'Vecchia' row is gone, and the booleans true and false are stored as 1 and 0.
        assertEquals("[{desc_stanza=Sala d'Oro, id_stanza=1, fumatori=1}, {desc_stanza=Giardino, id_stanza=2, fumatori=0}]",
                rows("SELECT * FROM Tab_Stanze"));
        assertEquals("Rossi", one("SELECT NomeConto FROM Tab_Conti"));
        assertEquals("IDStampanteCassa,Nuovo", one("SELECT group_concat(ini) FROM Tab_Parametri"));
    }

    @Test
    public void importJsonGoesOnAfterAFailedInsert() throws Exception {
        // the second row carries a key the first has not: its insert fails
        Map m = json("{\"Tab_Tavoli\":[{\"ID_Tavolo\":1,\"Numero_Tavolo\":\"1\"},{\"ID_Tavolo\":2,\"Numero_Tavolo\":\"2\",\"Posti\":4},"
                + "{\"ID_Tavolo\":3,\"Numero_Tavolo\":\"3\"}]}");
        dbutils._importjson(ba, "Tab_Tavoli", m, db);
        // Only row 2 failed, so rows 1 and 3 are present.
        assertEquals("1,3", one("SELECT group_concat(ID_Tavolo) FROM Tab_Tavoli"));
        // a key clash with a row already imported
        m = json("{\"Ordine_Testa\":[{\"ID_Ordine\":1},{\"ID_Ordine\":1},{\"ID_Ordine\":2}]}");
        dbutils._importjson(ba, "Ordine_Testa", m, db);
        // The second ID_Ordine 1 clashes and is skipped, and the row with ID 2 that follows is
        // still inserted.
        assertEquals("1,2", one("SELECT group_concat(ID_Ordine) FROM Ordine_Testa"));
    }

    @Test
    public void startUpImportReplacesTheTableWithTheColumnsItHas() throws Exception {
        db.ExecNonQuery("INSERT INTO Listino (ID_Prodotto, Prodotto) VALUES (1, 'Vecchio')");
        // importainavvio wraps the server's array in an object keyed by the table name
        Map m = json("{  \"Listino\": [{\"id_prodotto\":2,\"Prodotto\":\"Pizza\",\"Prezzo\":6.5,\"Blocco\":true,\"Note\":null,\"Sconosciuta\":1}]\n }");
        // The lower-case key id_prodotto still fills ID_Prodotto, true is stored as 1, null stays
        // null, and the old row is removed.
        dbutils._importjson2(ba, "Listino", m, db);
        assertEquals("[{id_prodotto=2, prodotto=Pizza, prezzo=6.5, blocco=1, note=null}]",
                rows("SELECT ID_Prodotto, Prodotto, Prezzo, Blocco, Note FROM Listino"));
        // The unknown key is dropped, not added to the table as a column.
        assertEquals("0", one("SELECT count(*) FROM pragma_table_info('Listino') WHERE name = 'Sconosciuta'"));
    }

    @Test
    public void anagraficaImporterInsertsOrUpdatesTheCustomer() throws Exception {
        Map m = json("{\"Anagrafica_EntitaContabili\":[{\"ID\":4,\"Device\":\"T1\",\"Cognome\":\"D'Amico\",\"Email\":null,\"Modificato\":\"N\"}]}");
        dbutils._importjsonanagrafica(ba, "Anagrafica_EntitaContabili", m, db);
        m = json("{\"Anagrafica_EntitaContabili\":[{\"ID\":4,\"Device\":\"T1\",\"Citta\":\"Roma\"}]}");
        // The same ID and Device update the existing row: Cognome and the null Email stay, Citta
        // is set, and Modificato changes from "N" to "A".
        dbutils._importjsonanagrafica(ba, "Anagrafica_EntitaContabili", m, db);
        assertEquals("[{id=4, device=T1, cognome=D'Amico, email=null, citta=Roma, modificato=A}]",
                rows("SELECT ID, Device, Cognome, Email, Citta, Modificato FROM Anagrafica_EntitaContabili"));
    }

    @Test
    public void orderImportersWriteTheOrderUnderItsLocalId() throws Exception {
        // a phone's order 5 becomes local order 40, linked through ID_Ordine_Web
        Map m = json("{\"Ordine_Testa\":[{\"ID_Ordine\":5,\"ID_Ordine_Web\":0,\"Note\":\"Senza glutine\",\"TotaleO\":12}]}");
        // Returns the local id it was given, 40, and keeps the incoming 5 as ID_Ordine_Web.
        assertEquals(40, dbutils._importjsonordinetestata(ba, "Ordine_Testa", m, db, 40, 0));
        assertEquals("[{id_ordine=40, id_ordine_web=5, note=Senza glutine, totaleo=12}]",
                rows("SELECT ID_Ordine, ID_Ordine_Web, Note, TotaleO FROM Ordine_Testa"));
        // A row under order 40 that the import below is expected to remove.
        db.ExecNonQuery("INSERT INTO Ordine_Variazioni (ID_Ordine, Riga_Ordine) VALUES (40, 9)");
        // its rows replace the order's, under the local id; a column the table lacks is added
        m = json("{\"Ordine_Variazioni\":[{\"ID_Ordine\":5,\"Riga_Ordine\":1,\"ID_Ingrediente\":7,\"Nota\":\"poco\"}]}");
        dbutils._importjsonordine(ba, "Ordine_Variazioni", m, db, 40, 0);
        assertEquals("[{id_ordine=40, riga_ordine=1, id_ingrediente=7, nota=poco}]",
                rows("SELECT ID_Ordine, Riga_Ordine, ID_Ingrediente, Nota FROM Ordine_Variazioni"));
        // text in a numeric column is written as text (the insert failed and the import stopped)
        m = json("{\"Ordine_Variazioni\":[{\"ID_Ordine\":5,\"Riga_Ordine\":1,\"ID_Ingrediente\":\"\",\"Nota\":\"poco\"}]}");
        dbutils._importjsonordine(ba, "Ordine_Variazioni", m, db, 40, 0);
        assertEquals("[{id_ordine=40, riga_ordine=1, id_ingrediente=, nota=poco}]",
                rows("SELECT ID_Ordine, Riga_Ordine, ID_Ingrediente, Nota FROM Ordine_Variazioni"));
    }

    @Test
    public void tableOfOrdersImportKeepsRowsAndGoesOnAfterAFailedInsert() throws Exception {
        db.ExecNonQuery("INSERT INTO Ordine_Det (ID_Ordine, Riga, Descrizione) VALUES (1, 1, 'Acqua')");
        // a column of a type the importer does not know is quoted as text
        db.ExecNonQuery("ALTER TABLE Ordine_Det ADD COLUMN Consegna DATETIME");
        Map m = json("{\"Ordine_Det\":[{\"ID_Ordine\":2,\"Riga\":1,\"Descrizione\":\"Pane\",\"Consegna\":\"2024-05-01 20:30\"},"
                + "{\"ID_Ordine\":2,\"Riga\":2},{\"ID_Ordine\":2,\"Riga\":3,\"Descrizione\":\"Vino\",\"Consegna\":\"\"}]}");
        dbutils._importjsontabordini(ba, "Ordine_Det", m, db, false);
        // group_concat skips NULLs, so this check passes whether or not Riga 2, which has no
        // Descrizione, was stored.
        assertEquals("Acqua,Pane,Vino", one("SELECT group_concat(Descrizione) FROM Ordine_Det"));
        // The DATETIME column keeps the incoming text unchanged.
        assertEquals("2024-05-01 20:30", one("SELECT Consegna FROM Ordine_Det WHERE Riga = 1 AND ID_Ordine = 2"));
    }

    @Test
    public void logWriters() throws Exception {
        dbutils._scrivilog(ba, main._targetdir, "prima");
        dbutils._scrivilog(ba, main._targetdir, "seconda");
        // The log file is named after the terminal number, and each call appends one line.
        String[] lines = read(main._targetdir, "FTP_LOG" + main._progressivoterminale + ".TXT").split("\n");
        assertTrue(lines[lines.length - 2].endsWith("\tprima"));
        // Each line is day/month/year, a tab, the time, a tab, then the text.
        assertTrue(lines[lines.length - 1].matches("\\d\\d/\\d\\d/\\d{4}\t\\d\\d:\\d\\d:\\d\\d\tseconda"));
        // ingenico logs under main._targetdir, in a folder made at the first entry: one file a month
        dbutils._scrivilogingenico(ba, main._targetdir, "ATTIVAZIONE");
        // This changes the B4A date format for the rest of the process; it is used here to build
        // the current month's file name.
        Common.DateTime.setDateFormat("yy_MM");
        String current = "LOG_Ingenico_" + main._progressivoterminale + "_" + Common.DateTime.Date(Common.DateTime.getNow()) + ".TXT";
        File dir = new File(main._targetdir, "Log_Ingenico");
        // only the six newest files are kept
        for (int i = 1; i <= 6; i++)
            new File(dir, "LOG_Ingenico_0_20_0" + i + ".TXT").createNewFile();
        dbutils._scrivilogingenico(ba, main._targetdir, "PAGAMENTO");
        assertTrue(read(dir.toString(), current).matches("(?s).*\tATTIVAZIONE\n.*\tPAGAMENTO\n"));
        assertFalse(new File(dir, "LOG_Ingenico_0_20_01.TXT").exists());
        assertEquals(6, dir.list().length);
    }

    @Test
    public void stringHelpers() throws Exception {
        assertEquals("Kio", dbutils._left(ba, "Kiosk", 3));
        // A count beyond the length returns the whole string.
        assertEquals("Kiosk", dbutils._left(ba, "Kiosk", 9));
        assertEquals("sk", dbutils._right(ba, "Kiosk", 2));
        // The start is 1-based: position 3 of "Kiosk" is 'o', and 2 characters give "os".
        assertEquals("os", dbutils._mid(ba, "Kiosk", 3, 2));
        assertEquals("[a, b, c]", java.util.Arrays.toString(dbutils._split(ba, ",", "a,b,c")));
        assertEquals("1", dbutils._field_getboolean(ba, true));
        // true gives "1", and null gives "0".
        assertEquals("0", dbutils._field_getboolean(ba, null));
        assertEquals("{k=v}", dbutils._mapvalues(ba, "k", "v").getObject().toString());
    }
}
