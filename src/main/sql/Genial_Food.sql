-- Genial_Food.db: the kiosk's SQLite database, with every table and column the code reads or writes.
-- Built with: sqlite3 Genial_Food.db < Genial_Food.sql
-- Numeric columns are INTEGER or NUMERIC and text columns TEXT: dbutils and apiutils read these
-- type names (PRAGMA table_info) to decide how to quote the values they import.

-- Database version (dbutils._getdbversion)
CREATE TABLE DBVersion (version INTEGER);
INSERT INTO DBVersion (version) VALUES (1);

-- Company flags, parameters, devices and licence modules
CREATE TABLE Flag_Azienda (
    IDAzienda INTEGER, ID_Azienda INTEGER, GestioneCoperti TEXT, Logotipo_Fat TEXT,
    Logotipo_Fat_Conti TEXT, Logotipo_Scontrino TEXT, StampaNrSala INTEGER, StampaOperatore INTEGER);
CREATE TABLE Fis_azienda (IDAzienda INTEGER);
CREATE TABLE Tab_Parametri (IDAzienda INTEGER, Riga INTEGER, Descrizione TEXT, ini TEXT);
CREATE TABLE Tab_DispositiviApp (
    IDAzienda INTEGER, IDPuntoVendita INTEGER, Interfaccia TEXT, ModalitaCassa TEXT,
    Progressivo INTEGER, Tipo_Applicativo TEXT);
CREATE TABLE Archivio_DispositiviSeriali (ID INTEGER);
CREATE TABLE Archivio_Moduli (
    codice TEXT, idDispositivo INTEGER, scadenza TEXT, tipo TEXT, versione TEXT, VersioneMaxAgg TEXT);
CREATE TABLE Tab_Impostazioni_Email (
    ID INTEGER, IDAzienda INTEGER, EmailAmministr TEXT, InviaFattAmministr INTEGER,
    SMTP_Credential_Psw TEXT, SMTP_Credential_User TEXT, SMTP_Host TEXT, SMTP_Port INTEGER,
    SMTP_SSL INTEGER, SMTP_TLS INTEGER);
CREATE TABLE Tab_progressivi (Progressivo TEXT, TipoDoc TEXT);
CREATE TABLE GYB_Parametri (ID INTEGER);
CREATE TABLE GYB_TabParametri (ID INTEGER);
CREATE TABLE Mag_Parametri (ID INTEGER);
CREATE TABLE Tab_Lingue (ID INTEGER);

-- Users and operator log
CREATE TABLE Archivio_Utenti (
    ID INTEGER, IDAzienda INTEGER, AbilitaModificaRigaInv INTEGER,
    AbilitaModPesoRigaInvWebApp INTEGER, Alias TEXT, Codice TEXT, Cognome TEXT, DallasKey TEXT,
    Descrizione TEXT, DimPulsantiLiberi INTEGER, DimPulsantiWeb INTEGER, Dir_Locale TEXT,
    Dir_Server TEXT, Fattorino INTEGER, FormAvvio TEXT, IDCassa INTEGER, IDLinguaDefault INTEGER,
    IDMenu INTEGER, InterfacciaWeb TEXT, Layout_OrdiniMobile TEXT, MostraAlfabetoProdWebApp INTEGER,
    MostraPreferitiWeb INTEGER, MostraTuttiWeb INTEGER, Nome TEXT, NrOperatoreMF INTEGER,
    Password TEXT, PIN TEXT, RighePulsantiLiberi INTEGER, ScontrinoDaWeb INTEGER,
    SelezioneObblSottoCat INTEGER, TempoLimiteOperazione INTEGER, TestoProdottiCassa TEXT,
    TestoProdottiWeb TEXT, TipoUtente INTEGER);
CREATE TABLE Archivio_Utenti_Immagini (
    ID INTEGER, IDTab INTEGER, Riga INTEGER, Descrizione TEXT, Percorso TEXT);
CREATE TABLE Gestione_Abil_Utenti (
    ID INTEGER, IDTab INTEGER, IDAzienda INTEGER, Abilitato INTEGER, Operazione TEXT);
CREATE TABLE Log_Operatori (
    ID INTEGER, IDAzienda INTEGER, Data TEXT, IDPV INTEGER, IDUtente INTEGER,
    IndiceOperazione INTEGER, nCassa INTEGER, Note TEXT, Operazione TEXT, Ora TEXT);

-- Customers (accounting entities), fidelity and incoming calls
CREATE TABLE Anagrafica_EntitaContabili (
    ID INTEGER, IDAzienda INTEGER, Alias TEXT, Cap TEXT, Cellulare TEXT, Citta TEXT,
    Cittadinanza TEXT, Codice TEXT, CodiceFiscale TEXT, Cognome TEXT, CUU TEXT, DataModifica TEXT,
    DataNascita TEXT, Destinazione INTEGER, Device TEXT, Email TEXT, EmettitoreBP INTEGER, Fax TEXT,
    GYBLocationId INTEGER, GYBSincronizzato INTEGER, GYBUserCode TEXT, GYBUserId INTEGER,
    IdIva INTEGER, IDLingua INTEGER, IDNazione INTEGER, IDSottozona INTEGER, "IDTipoSocietà" INTEGER,
    IdUtenteECommerce TEXT, IDZona INTEGER, Indirizzo TEXT, InterfacciaWeb TEXT,
    IntestatarioFiscale INTEGER, IntFiscDefault INTEGER, IscrizioneREA TEXT,
    Layout_OrdiniMobile TEXT, LuogoNascita TEXT, Modificato TEXT, Nome TEXT, Note TEXT,
    Obsoleto INTEGER, PartitaIva TEXT, PEC TEXT, PercorsoImg TEXT, PIN TEXT, Provincia TEXT,
    PUK TEXT, PuntoVendita INTEGER, RagioneSociale TEXT, Sesso TEXT, Telefono TEXT, Vettore INTEGER);
CREATE TABLE AnEntCont_Indirizzi (
    ID INTEGER, IDAzienda INTEGER, CAP TEXT, Citofono TEXT, Citta TEXT, Descrizione TEXT,
    DeviceEntita TEXT, IDEntita INTEGER, IDNazione INTEGER, Indirizzo TEXT, Interno TEXT, Note TEXT,
    Piano TEXT, Preferito INTEGER, Provincia TEXT, Scala TEXT);
CREATE TABLE AnEntCont_Contatti (
    ID INTEGER, IDAzienda INTEGER, Cellulare TEXT, Cognome TEXT, DataNascita TEXT, DeviceEntita TEXT,
    EMail TEXT, IDEntita INTEGER, IDIndirizzo INTEGER, Nome TEXT, Note TEXT, Posizione TEXT,
    Pubblico INTEGER, Ufficio TEXT);
CREATE TABLE AnEntCont_DatiContabili (
    ID INTEGER, IDAzienda INTEGER, CIG TEXT, CUP TEXT, DeviceEntita TEXT, EsigibilitaIva TEXT,
    IDEntita INTEGER, IDIva INTEGER, IDListino INTEGER, IDPagamento INTEGER, NoteFattura TEXT,
    Sconto1 NUMERIC, Sconto2 NUMERIC, Sconto3 NUMERIC, Tipo TEXT);
CREATE TABLE Archivio_Fidelity (ID INTEGER, DeviceCliente TEXT, IDCliente INTEGER);
CREATE TABLE Mov_Fidelity (ID INTEGER);
CREATE TABLE Archivio_Chiamate (
    ID INTEGER, IDAzienda INTEGER, Data_Chiamata TEXT, DeviceCliente TEXT, IDCliente INTEGER,
    Inviata INTEGER, Numero TEXT, Ora_Chiamata TEXT, Stato TEXT);

-- Price list and products
CREATE TABLE Listino (
    ID_Prodotto INTEGER, IDAzienda INTEGER, AccettaPersonalizzazioni INTEGER,
    AccettaVariazioni INTEGER, Alias TEXT, Asporto INTEGER, BarCode TEXT, Blocco INTEGER,
    Categoria TEXT, Colore TEXT, DifferenzaAsporto NUMERIC, DifferenzaDomicilio NUMERIC,
    EanTipo2 TEXT, EscludiDaContoPrz0 INTEGER, EscludiDaStampe INTEGER, EsclusiSuDesktop INTEGER,
    Flag_Menu INTEGER, ID_Categoria INTEGER, ID_Stampante INTEGER, IDCentroDiCosto INTEGER,
    IDIntFiscale INTEGER, IDIva INTEGER, IDMultiGusto INTEGER, IDSottoCategoria INTEGER,
    IDUnMisura INTEGER, Menu_AYCE INTEGER, Note TEXT, Obsoleto INTEGER, OpzStampaSingola INTEGER,
    OrdinaCategoria INTEGER, PercorsoImg TEXT, Preferiti INTEGER, PresenteSuKIOSK INTEGER,
    PresenteSuWeb INTEGER, Prezzo NUMERIC, PrezzoMax NUMERIC, Prodotto TEXT, Ritiro_a_Parte INTEGER,
    UsaComeCoperto INTEGER, VenditaLibera INTEGER);
CREATE TABLE Listino_Descrizioni (ID INTEGER, IDTab INTEGER, Descrizione TEXT, IDLingua INTEGER, Note TEXT);
CREATE TABLE Listino_Immagini (ID INTEGER, IDTab INTEGER, Riga INTEGER, Descrizione TEXT, Percorso TEXT);
CREATE TABLE Listino_Ingredienti (ID_Prodotto INTEGER, ID_Ingrediente INTEGER, Riga INTEGER, Consumo NUMERIC);
CREATE TABLE Listino_Stampanti (ID INTEGER, IDTab INTEGER, IDStampante INTEGER, Layout TEXT);
CREATE TABLE Listino_Depositi (
    IDTab INTEGER, DevDeposito TEXT, Disponibilita NUMERIC, Esistenza NUMERIC, IDDeposito INTEGER,
    Impegnato NUMERIC, TipoDisponibilita TEXT);
CREATE TABLE Gestione_Listini (ID INTEGER);
CREATE TABLE ListiniPrezzi_Testa (ID INTEGER);
CREATE TABLE ListiniPrezzi_Coda (
    ID INTEGER, IDTab INTEGER, IDProdotto INTEGER, NonGestito INTEGER, Prezzo NUMERIC);
CREATE TABLE Archivio_Prodotti (
    ID INTEGER, IDTab INTEGER, IDAzienda INTEGER, Alias TEXT, Codice TEXT, CodiceComposto TEXT,
    Obsoleto INTEGER, TipoProd TEXT);
CREATE TABLE Archivio_Prodotti_Descrizioni (
    ID INTEGER, Descrizione TEXT, IDLingua INTEGER, IDUniversale INTEGER, Note TEXT);
CREATE TABLE Archivio_Prodotti_Barcode (ID INTEGER, Barcode TEXT, IDDettaglio INTEGER, IDUniversale INTEGER);

-- Coded tables synced from the server: each base table with its descriptions, images and extra tables
CREATE TABLE Tab_IVA (ID INTEGER, IDAzienda INTEGER, Alias TEXT, Codice TEXT, Obsoleto INTEGER);
CREATE TABLE Tab_IVA_Descrizioni (ID INTEGER, IDTab INTEGER, Descrizione TEXT, IDLingua INTEGER, Note TEXT);
CREATE TABLE Tab_IVA_Gestione (ID INTEGER, IDTab INTEGER, Aliquota NUMERIC);
CREATE TABLE Tab_RepartiReg (ID INTEGER, IDAzienda INTEGER, Alias TEXT, Codice TEXT, Obsoleto INTEGER);
CREATE TABLE Tab_RepartiReg_Descrizioni (
    ID INTEGER, IDTab INTEGER, Descrizione TEXT, IDLingua INTEGER, Note TEXT);
CREATE TABLE Tab_RepartiReg_Gestione (ID INTEGER, IDTab INTEGER, IDIvaAssociata INTEGER);
CREATE TABLE Tab_TipiSocieta (ID INTEGER, IDAzienda INTEGER, Alias TEXT, Codice TEXT, Obsoleto INTEGER);
CREATE TABLE Tab_TipiSocieta_Descrizioni (
    ID INTEGER, IDTab INTEGER, Descrizione TEXT, IDLingua INTEGER, Note TEXT);
CREATE TABLE Tab_TipiSocieta_Gestione (ID INTEGER, IDTab INTEGER);
CREATE TABLE Tab_PuntiPreparazione (ID INTEGER, IDAzienda INTEGER, Alias TEXT, Codice TEXT, Obsoleto INTEGER);
CREATE TABLE Tab_PuntiPreparazione_Descrizioni (
    ID INTEGER, IDTab INTEGER, Descrizione TEXT, IDLingua INTEGER, Note TEXT);
CREATE TABLE Tab_PuntiPreparazione_Gestione (ID INTEGER, IDTab INTEGER);
CREATE TABLE Tab_PuntiPreparazione_Monitor (ID INTEGER, IDTab INTEGER);
CREATE TABLE Tab_Stampanti (ID INTEGER, IDAzienda INTEGER, Alias TEXT, Codice TEXT, Obsoleto INTEGER);
CREATE TABLE Tab_Stampanti_Descrizioni (
    ID INTEGER, IDTab INTEGER, Descrizione TEXT, IDLingua INTEGER, Note TEXT);
CREATE TABLE Tab_Stampanti_Gestione (
    ID INTEGER, IDTab INTEGER, IDLinguaStampa INTEGER, IndirizzoIp TEXT, MostraDaConsCon INTEGER,
    MostraDaConsConCat INTEGER, TagliaCambioUscita INTEGER, TipoTaglio INTEGER);
CREATE TABLE Tab_Stampanti_Sale (ID INTEGER, IDTab INTEGER);
CREATE TABLE Tab_UnitaMisura (ID INTEGER, IDAzienda INTEGER, Alias TEXT, Codice TEXT, Obsoleto INTEGER);
CREATE TABLE Tab_UnitaMisura_Descrizioni (
    ID INTEGER, IDTab INTEGER, Descrizione TEXT, IDLingua INTEGER, Note TEXT);
CREATE TABLE Tab_UnitaMisura_Gestione (ID INTEGER, IDTab INTEGER, DecimaliPrzProdotti INTEGER);
CREATE TABLE Tab_Depositi (ID INTEGER, IDAzienda INTEGER, Alias TEXT, Codice TEXT, Obsoleto INTEGER);
CREATE TABLE Tab_Depositi_Descrizioni (
    ID INTEGER, IDTab INTEGER, Descrizione TEXT, IDLingua INTEGER, Note TEXT);
CREATE TABLE Tab_Depositi_Gestione (ID INTEGER, IDTab INTEGER);
CREATE TABLE Tab_TipiVariazioni (ID INTEGER, IDAzienda INTEGER, Alias TEXT, Codice TEXT, Obsoleto INTEGER);
CREATE TABLE Tab_TipiVariazioni_Descrizioni (
    ID INTEGER, IDTab INTEGER, Descrizione TEXT, IDLingua INTEGER, Note TEXT);
CREATE TABLE Tab_TipiVariazioni_Gestione (ID INTEGER, IDTab INTEGER);
CREATE TABLE Gestione_Variazioni (
    ID INTEGER, ID_TipoVariazione INTEGER, ID_Ingrediente INTEGER, Prezzo NUMERIC);
CREATE TABLE Tab_SoglieVariazioni (ID INTEGER, IDAzienda INTEGER, Alias TEXT, Codice TEXT, Obsoleto INTEGER);
CREATE TABLE Tab_SoglieVariazioni_Descrizioni (
    ID INTEGER, IDTab INTEGER, Descrizione TEXT, IDLingua INTEGER, Note TEXT);
CREATE TABLE Tab_SoglieVariazioni_Gestione (ID INTEGER, IDTab INTEGER);
CREATE TABLE Tab_Categorie (ID INTEGER, IDAzienda INTEGER, Alias TEXT, Codice TEXT, Obsoleto INTEGER);
CREATE TABLE Tab_Categorie_Descrizioni (
    ID INTEGER, IDTab INTEGER, Descrizione TEXT, IDLingua INTEGER, Note TEXT);
CREATE TABLE Tab_Categorie_Gestione (ID INTEGER, IDTab INTEGER, IDSottoCat INTEGER, TipoCategoria TEXT);
CREATE TABLE Tab_Categorie_Immagini (
    ID INTEGER, IDTab INTEGER, Riga INTEGER, Descrizione TEXT, Percorso TEXT);
CREATE TABLE Tab_Categorie_Variazioni (ID INTEGER, IDTab INTEGER, IDSottoCat INTEGER);
CREATE TABLE Tab_SottoCategorie (
    ID INTEGER, IDAzienda INTEGER, Alias TEXT, Codice TEXT, FK INTEGER, Obsoleto INTEGER);
CREATE TABLE Tab_SottoCategorie_Descrizioni (
    ID INTEGER, IDTab INTEGER, Descrizione TEXT, IDLingua INTEGER, Note TEXT);
CREATE TABLE Tab_Ingredienti (ID INTEGER, IDAzienda INTEGER, Alias TEXT, Codice TEXT, Obsoleto INTEGER);
CREATE TABLE Tab_Ingredienti_Allergeni (ID INTEGER, IDTab INTEGER);
CREATE TABLE Tab_Ingredienti_Cat (ID INTEGER, IDTab INTEGER);
CREATE TABLE Tab_Ingredienti_Consumi (ID INTEGER, IDTab INTEGER);
CREATE TABLE Tab_Ingredienti_Depositi (
    ID INTEGER, IDTab INTEGER, DevDeposito TEXT, Disponibilita NUMERIC, Esistenza NUMERIC,
    IDDeposito INTEGER, Impegnato NUMERIC, TipoDisponibilita TEXT);
CREATE TABLE Tab_Ingredienti_Descrizioni (
    ID INTEGER, IDTab INTEGER, Descrizione TEXT, IDLingua INTEGER, Note TEXT);
CREATE TABLE Tab_Ingredienti_Gestione (ID INTEGER, IDTab INTEGER);
CREATE TABLE Tab_Ingredienti_Magazzino (ID INTEGER, IDTab INTEGER);
CREATE TABLE Tab_TipiPersonalizzazioni (
    ID INTEGER, IDAzienda INTEGER, Alias TEXT, Codice TEXT, Obsoleto INTEGER);
CREATE TABLE Tab_TipiPersonalizzazioni_Descrizioni (
    ID INTEGER, IDTab INTEGER, Descrizione TEXT, IDLingua INTEGER, Note TEXT);
CREATE TABLE Tab_TipiPersonalizzazioni_Gestione (ID INTEGER, IDTab INTEGER);
CREATE TABLE Tab_PersProdotti (
    ID INTEGER, IDAzienda INTEGER, Alias TEXT, Codice TEXT, IDTipo INTEGER, Obsoleto INTEGER);
CREATE TABLE Tab_PersProdotti_Descrizioni (
    ID INTEGER, IDTab INTEGER, Descrizione TEXT, IDLingua INTEGER, Note TEXT);
CREATE TABLE Gestione_Personalizzazioni (ID INTEGER, ID_Pers INTEGER);
CREATE TABLE Tab_Nazioni (ID INTEGER, IDAzienda INTEGER, Alias TEXT, Codice TEXT, Obsoleto INTEGER);
CREATE TABLE Tab_Nazioni_Descrizioni (
    ID INTEGER, IDTab INTEGER, Descrizione TEXT, IDLingua INTEGER, Note TEXT);
CREATE TABLE Tab_Allergeni (ID INTEGER, IDAzienda INTEGER, Alias TEXT, Codice TEXT, Obsoleto INTEGER);
CREATE TABLE Tab_Allergeni_Descrizioni (
    ID INTEGER, IDTab INTEGER, Descrizione TEXT, IDLingua INTEGER, Note TEXT);
CREATE TABLE Tab_Allergeni_Immagini (
    ID INTEGER, IDTab INTEGER, Riga INTEGER, Descrizione TEXT, Percorso TEXT);
CREATE TABLE Tab_TipiFidelity (ID INTEGER, IDAzienda INTEGER, Alias TEXT, Codice TEXT, Obsoleto INTEGER);
CREATE TABLE Tab_TipiFidelity_Descrizioni (
    ID INTEGER, IDTab INTEGER, Descrizione TEXT, IDLingua INTEGER, Note TEXT);
CREATE TABLE Tab_TipiFidelity_Gestione (ID INTEGER, IDTab INTEGER);
CREATE TABLE Tab_TipiFidelity_SogliePremi (ID INTEGER, IDTab INTEGER);
CREATE TABLE Tab_TipiMultiGusto (ID INTEGER, IDAzienda INTEGER, Alias TEXT, Codice TEXT, Obsoleto INTEGER);
CREATE TABLE Tab_TipiMultiGusto_Descrizioni (
    ID INTEGER, IDTab INTEGER, Descrizione TEXT, IDLingua INTEGER, Note TEXT);
CREATE TABLE Tab_TipiMultiGusto_Gestione (ID INTEGER, IDTab INTEGER);
CREATE TABLE Tab_TipiMultiGusto_Prodotti (ID INTEGER, IDTab INTEGER);
CREATE TABLE Tab_TipiPagamento (ID INTEGER, IDAzienda INTEGER, Alias TEXT, Codice TEXT, Obsoleto INTEGER);
CREATE TABLE Tab_TipiPagamento_Descrizioni (
    ID INTEGER, IDTab INTEGER, Descrizione TEXT, IDLingua INTEGER, Note TEXT);
CREATE TABLE Tab_TipiPagamento_Gestione (ID INTEGER, IDTab INTEGER);
CREATE TABLE Tab_TipiPagamento_Immagini (
    ID INTEGER, IDTab INTEGER, Riga INTEGER, Descrizione TEXT, Percorso TEXT);
CREATE TABLE Tab_TipiPagamento_Rate (ID INTEGER, IDTab INTEGER);
CREATE TABLE Tab_SpeseTrasporto (ID INTEGER, IDAzienda INTEGER, Alias TEXT, Codice TEXT, Obsoleto INTEGER);
CREATE TABLE Tab_SpeseTrasporto_Descrizioni (
    ID INTEGER, IDTab INTEGER, Descrizione TEXT, IDLingua INTEGER, Note TEXT);
CREATE TABLE Tab_SpeseTrasporto_Gestione (ID INTEGER, IDTab INTEGER);
CREATE TABLE Tab_SpeseTrasporto_Soglie (ID INTEGER, IDTab INTEGER);

-- Rooms, tables and bills
CREATE TABLE Tab_Stanze (Desc_Stanza TEXT, ID_Stanza INTEGER);
CREATE TABLE Tab_Tavoli (ID_Stanza INTEGER, ID_Tavolo INTEGER, ID_Tavolo_Locale INTEGER, Numero_Tavolo TEXT);
CREATE TABLE Tab_Conti (ID INTEGER, NomeConto TEXT);

-- Orders (ID_Ordine is the rowid: new orders are read back with last_insert_rowid())
CREATE TABLE Ordine_Testa (
    ID_Ordine INTEGER PRIMARY KEY, ID_Azienda INTEGER, Accettato INTEGER, Coperti INTEGER,
    CopertiPagati INTEGER, DataConsegna TEXT, DataOrdine TEXT, DeviceCliente TEXT, Domicilio INTEGER,
    Evaso TEXT, ID_Operatore INTEGER, ID_Ordine_Cloud INTEGER, ID_Ordine_Conto INTEGER,
    ID_Ordine_Web INTEGER, ID_Tavolo INTEGER, IDCliente INTEGER, IDContatto TEXT, IDConto INTEGER,
    IDFattorino INTEGER, IDIndirizzoCons TEXT, IDIntFiscale INTEGER, IDPVRitiro INTEGER,
    IDSupplemento INTEGER, Note TEXT, OraConsegna TEXT, OraOrdine TEXT, Pagato TEXT, PersonaRif TEXT,
    StampaPreconto INTEGER, Tipo_Operatore TEXT, TotaleO NUMERIC);
CREATE TABLE Ordine_Det (
    ID_Ordine INTEGER, ID_Prodotto INTEGER, Riga INTEGER, Descrizione TEXT,
    DescrizioneRicCliente TEXT, Evaso INTEGER, Evaso_Ora TEXT, IDIntFiscale INTEGER,
    InPreparazione INTEGER, InPreparazione_Ora TEXT, Inviato INTEGER, Inviato_Ora TEXT,
    NoteRiga TEXT, NumRicevuta TEXT, OrdineConsegna INTEGER, Pagato TEXT, Prezzo NUMERIC,
    Qta NUMERIC, QtaPagate NUMERIC, RigaAnnullata INTEGER, ScontoP NUMERIC, ScontoV NUMERIC,
    Stampato INTEGER, Stampato_Ora TEXT, TipoRiga TEXT, Trasferito INTEGER, Trasferito_Ora TEXT);
CREATE TABLE Ordine_RigheLibere (
    ID_Ordine INTEGER, Riga_Ordine INTEGER, Descrizione TEXT, IDIntFiscale INTEGER,
    IDReparto INTEGER, IDStampante INTEGER, IDStampante2 INTEGER, IDStampante3 INTEGER,
    IDStampante4 INTEGER, IDStampante5 INTEGER, Prezzo NUMERIC, Tipo TEXT);
CREATE TABLE Ordine_RigheMultiple (
    ID_Ordine INTEGER, ID_Prodotto INTEGER, Riga_Ordine INTEGER, Evaso INTEGER, Evaso_Ora TEXT,
    InPreparazione INTEGER, InPreparazione_Ora TEXT, Inviato INTEGER, Inviato_Ora TEXT,
    OrdineConsegna INTEGER, ProssimaPrep INTEGER, ProssimaPrep_Ora TEXT, Riga_Prodotto INTEGER,
    Stampato INTEGER, Stampato_Ora TEXT);
CREATE TABLE Ordine_Personalizzazioni (ID_Ordine INTEGER, ID_Pers INTEGER, Riga_Ordine INTEGER);
CREATE TABLE Ordine_Variazioni (
    ID_Ordine INTEGER, ID_Ingrediente INTEGER, Riga_Ordine INTEGER, ID_Tipo_Variazione INTEGER,
    Riga_Variazione INTEGER, SottoRiga_Ordine INTEGER);

-- Sales documents
CREATE TABLE Vendite_Testa (
    ID_Azienda INTEGER, NumDoc INTEGER, Anno INTEGER, Asporto INTEGER, BuonoPasto INTEGER,
    DataDoc TEXT, DeviceCliente TEXT, Domicilio INTEGER, Evaso INTEGER, EvasoBar INTEGER,
    EvasoBarData TEXT, EvasoBarOra TEXT, EvasoData TEXT, EvasoOra TEXT, IDCliente INTEGER,
    IDContatto TEXT, IDFattorino INTEGER, IDIndirizzoCons TEXT, IDIntFiscale INTEGER, IDIva INTEGER,
    IDOrdine INTEGER, IDTavolo INTEGER, IDUtente INTEGER, InPreparazione INTEGER, Inviata INTEGER,
    InviatoAmm INTEGER, InviatoAruba INTEGER, InviatoGYB INTEGER, InviatoSDI INTEGER, Logotipo TEXT,
    nCassa INTEGER, nChiusura INTEGER, NomeFileXML TEXT, NoteExtra TEXT, NumCoperti INTEGER,
    OraDoc TEXT, Progressivo INTEGER, RecoverCode TEXT, RestoC NUMERIC, Servizio INTEGER,
    TipoPagamento TEXT, TotaleV NUMERIC, UnitaVendita TEXT, ValoreSconto NUMERIC);
CREATE TABLE Vendite_Det (
    ID INTEGER, Id_Azienda INTEGER, NumDoc INTEGER, Anno INTEGER, DataDoc TEXT, Descrizione TEXT,
    DescrizioneRicCliente TEXT, DetPers TEXT, DetVarIng TEXT, IDIva INTEGER, IDProdotto INTEGER,
    IDReparto INTEGER, Logotipo TEXT, nCassa INTEGER, nChiusura INTEGER, Prezzo NUMERIC,
    Progressivo INTEGER, Qta NUMERIC, Rif_FatDiff INTEGER, ScontoP NUMERIC, ScontoV NUMERIC,
    TipoRiga TEXT, Totale NUMERIC, TotaleNetto NUMERIC, TotaleVar NUMERIC, Variazioni TEXT);
CREATE TABLE Vendite_Det_MenuFissi (
    ID INTEGER, Id_Azienda INTEGER, NumDoc INTEGER, Anno INTEGER, DataDoc TEXT, Descrizione TEXT,
    DescrizioneRicCliente TEXT, DetPers TEXT, DetVarIng TEXT, IDIva INTEGER, IDProdotto INTEGER,
    IDReparto INTEGER, Logotipo TEXT, nCassa INTEGER, nChiusura INTEGER, Prezzo NUMERIC,
    Progressivo INTEGER, Qta NUMERIC, Rif_FatDiff INTEGER, ScontoP NUMERIC, ScontoV NUMERIC,
    TipoRiga TEXT, Totale NUMERIC, TotaleNetto NUMERIC, TotaleVar NUMERIC, Variazioni TEXT);
CREATE TABLE Vendite_Variazioni (
    ID INTEGER, Id_Azienda INTEGER, NumDoc INTEGER, ID_Ingrediente INTEGER, Anno INTEGER,
    DataDoc TEXT, ID_Tipo_Variazione INTEGER, IDDet INTEGER, Logotipo TEXT, nCassa INTEGER,
    nChiusura INTEGER, Progressivo INTEGER, Riga_Variazione INTEGER, SottoRiga_Ordine INTEGER);
CREATE TABLE Vendite_Personalizzazioni (
    ID INTEGER, Id_Azienda INTEGER, NumDoc INTEGER, ID_Pers INTEGER, Anno INTEGER, DataDoc TEXT,
    IDDet INTEGER, Logotipo TEXT, nCassa INTEGER, nChiusura INTEGER, Progressivo INTEGER);
CREATE TABLE Vendite_Pagamenti (
    ID INTEGER, Id_Azienda INTEGER, NumDoc INTEGER, Anno INTEGER, DataDoc TEXT, Descrizione TEXT,
    IDPagamento INTEGER, Logotipo TEXT, nCassa INTEGER, nChiusura INTEGER, Progressivo INTEGER,
    Riscosso INTEGER, TipoPagamento TEXT, Valore NUMERIC);
CREATE TABLE Vendite_Utenti (
    ID INTEGER, Id_Azienda INTEGER, NumDoc INTEGER, Anno INTEGER, DataDoc TEXT, Descrizione TEXT,
    IDProdotto INTEGER, IDUtente INTEGER, Logotipo TEXT, nCassa INTEGER, nChiusura INTEGER,
    Prezzo NUMERIC, Progressivo INTEGER, Qta NUMERIC);

-- Stock movements
CREATE TABLE Mov_Magazzino (
    ID INTEGER, IDAzienda INTEGER, Annullato INTEGER, CodProdotto TEXT, Data TEXT,
    DataDocumento TEXT, Descrizione TEXT, DeviceEntita TEXT, IDCausale INTEGER, IDDocumento INTEGER,
    IDEntita INTEGER, IDProdotto INTEGER, IDProdottoUniv INTEGER, IDUm INTEGER, nCassaDoc INTEGER,
    nChiusuraDoc INTEGER, Operazione TEXT, Ora TEXT, ProgressivoDoc INTEGER, Qta NUMERIC,
    QtaMov NUMERIC, RigaDocumento INTEGER, Segno TEXT, TipoDoc TEXT, TipoProdotto TEXT,
    Trasferito INTEGER);
CREATE TABLE Mag_Movimento_Apg (
    ID INTEGER, IDAzienda INTEGER, Annullato INTEGER, Data TEXT, DataDocumento TEXT,
    IDCausale INTEGER, IDDeposito INTEGER, IDDestinatario INTEGER, IDDocumento INTEGER,
    IDMittente INTEGER, IDProdotto INTEGER, IDUm INTEGER, LogotipoDoc TEXT, nCassaDoc INTEGER,
    Operazione TEXT, Ora TEXT, ProgressivoDoc INTEGER, Qta NUMERIC, RigaDocumento INTEGER,
    Segno TEXT, TipoProdotto TEXT, Trasferito INTEGER);

-- Queues of changes waiting to be sent to the server
CREATE TABLE Sinc_Anagrafiche (
    IDAzienda INTEGER, DeviceEntita TEXT, IDDisp INTEGER, IDEntita INTEGER, Operazione TEXT);
CREATE TABLE Sinc_Fidelity (IDAzienda INTEGER, IDDisp INTEGER, IDFidelity INTEGER, Operazione TEXT);
CREATE TABLE Sinc_Listino (IDAzienda INTEGER, IDDisp INTEGER, IDProdotto INTEGER, Operazione TEXT);
CREATE TABLE Sinc_Log_Operatori (IDAzienda INTEGER, IDDisp INTEGER, IDLog INTEGER, Operazione TEXT);
CREATE TABLE Sinc_Ordine (ID_Ordine INTEGER, IDAzienda INTEGER, IDDisp INTEGER, Operazione TEXT);
CREATE TABLE Sinc_Prenotazioni (IDAzienda INTEGER, IDDisp INTEGER, IDPrenotazione INTEGER, Operazione TEXT);
CREATE TABLE Sinc_Stanze (IDAzienda INTEGER, IDStanza INTEGER, Operazione TEXT);
CREATE TABLE Sinc_Tabella (
    IDTab INTEGER, IDAzienda INTEGER, IDDisp INTEGER, NomeTabella TEXT, Operazione TEXT);
CREATE TABLE Sinc_Utenti (IDAzienda INTEGER, IDDisp INTEGER, IDUtente INTEGER, Operazione TEXT);

