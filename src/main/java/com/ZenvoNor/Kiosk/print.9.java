package com.ZenvoNor.Kiosk;

import android.graphics.Bitmap;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.phone.Phone;
import anywheresoftware.b4a.sql.SQL;

/**
 * Builds printer command strings for ESC/POS and Casio, or sends text directly through iMin.
 * Methods without the _get_ prefix write bytes straight to main._astreams.
 */
public class print extends B4AClass.ImplB4AClass implements BA.SubDelegator
{
	public long _idprinter = 0L;
	public String _protocollo = "";
	public String _aliasprinter = "";
	public String _descprinter = "";
	public long _idlinguastampante = 0L;
	public iminprintutils _iminprintutil = null;
	public boolean _tagliocartaparz = false;

	public String _get_scrivitesto_senzainvio(String _testo) throws Exception
	{
		// protocollo IMIN!!!
		if (_protocollo.equals("IMINPRINT")) 
		{
			// iMin receives the text through its own API instead of as bytes in the returned
			// string.
			_iminprintutil._printtext(_testo.trim());
			_testo = "";
		}
		else
			_testo = _testo.trim();
		// For iMin the text is sent directly and "" is returned, so callers can always concatenate
		// the result without printing it twice.
		return _testo;
	}
	// stringa non convertita, senza trim
	public String _get_scrivitesto_senzatrim(String _testo) throws Exception 
	{
		// protocollo IMIN!!!
		if (_protocollo.equals("IMINPRINT")) 
		{
			_iminprintutil._printtext(_testo);
			_testo = "";
		}
		return _testo;
	}
	// imposta sfondo del testo (nero con scritta bianca, oppure no)
	public String _get_sfondonero(boolean _che) throws Exception 
	{
		// non fa nulla per iMin
		if (_protocollo.equals("IMINPRINT")) 
		{
			// iMin has no reverse-print command in this path, so nothing is added.
			return "";
		}
			
		String _indice = "";
		
		if (_che)
			_indice = BA.ObjectToString(Common.Chr(29))+BA.ObjectToString(Common.Chr(66))+BA.ObjectToString(Common.Chr(1));
		else
			_indice = BA.ObjectToString(Common.Chr(29))+BA.ObjectToString(Common.Chr(66))+BA.ObjectToString(Common.Chr(0));
		
		return _indice;
	}
	// stampa un barcode
	public String _get_stampabarcodeescpos(String _libero) throws Exception 
	{
		String _indice = "";
		
		if (_protocollo.equals("ESCPOS")) {
			BA.ObjectToString(Common.Chr(29));
			BA.ObjectToString(Common.Chr(4));
			
			_indice = _indice+BA.ObjectToString(Common.Chr(29));//GS
			_indice = _indice+BA.ObjectToString(Common.Chr(107));// k
			_indice = _indice+BA.ObjectToString(Common.Chr(73)); // codice 128
			// The length byte counts the two-byte "{B" prefix that selects Code 128 set B, so it
			// is the data length plus 2. For example, "12345" gives 7.
			_indice = _indice+BA.ObjectToString(Common.Chr((_libero.length()+2)) );
			// "{" followed by "B" selects code set B before the data.
			_indice = _indice+BA.ObjectToString(Common.Chr(123));
			_indice = _indice+BA.ObjectToString(Common.Chr(66));
			_indice = _indice+_libero;
		}
		
		return _indice;
	}
	// foglietto di coda con data e ora
	public String _get_stampacoda(String _tipostampa, String _testo) throws Exception
	{
		String _indicestampa = "";

		// Type "1" adds a blank line and a left-aligned "Utente " heading before the time and
		// date.
		if (_tipostampa.equals("1"))
		{
			_indicestampa = _indicestampa+_get_scrivitesto(BA.ObjectToString(Common.Chr(10)));
			_indicestampa = _indicestampa+_get_impostaallineamento(49);
			_indicestampa = _indicestampa+_get_cambiadimensionefont(8);
			_indicestampa = _indicestampa+_get_scrivitesto("Utente ");
		}

		// The time is read once so the time and date lines agree. The date and time formats are
		// changed globally for the whole app.
		long _adesso = DateTime.getNow();
		DateTime.setDateFormat("dd/MM/yyyy");
		DateTime.setTimeFormat("HH:mm");

		_indicestampa = _indicestampa+_get_cambiadimensionefont(2);
		_indicestampa = _indicestampa+_get_impostaallineamento(50);
		_indicestampa = _indicestampa+_get_scrivitesto(BA.ObjectToString(Common.Chr(10))+DateTime.Time(_adesso));
		_indicestampa = _indicestampa+_get_scrivitesto(DateTime.Date(_adesso));

		if (!_testo.trim().equals(""))
		{
			_indicestampa = _indicestampa+_get_cambiadimensionefont(0);
			_indicestampa = _indicestampa+_get_impostaallineamento(49);
			_indicestampa = _indicestampa+_get_scrivitesto(_testo);
		}

		// The paper feed is written directly to the stream before the cut command is returned.
		_indicestampa = _indicestampa+_get_impostalunghezzapagina(5);
		return _indicestampa+_get_tagliapagina();
	}
	// testata per asporto e domicilio
	public String _get_stampatestata_asp_dom(String _idinput) throws Exception 
	{
		// ESC a 49 centres the banner, and 48 later returns to left alignment.
		String _indicestampa = ""+_get_scrivitesto("");
		_indicestampa = _indicestampa+_get_impostaallineamento(49);
		_indicestampa = _indicestampa+_get_sfondonero(true);
		_indicestampa = _indicestampa+_get_cambiadimensionefont(56);
		_indicestampa = _indicestampa+_get_scrivitesto("Effettuato da Kiosk n. "+BA.NumberToString(main._progressivoterminale));
		_indicestampa = _indicestampa+_get_sfondonero(false);
		_indicestampa = _indicestampa+_get_scrivitesto("");

		SQL.CursorWrapper _cursordati = new SQL.CursorWrapper();
		_cursordati = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(),
				main._ssql.ExecQuery2("SELECT Ordine_Testa.OraConsegna As ORA, Ordine_Testa.DataConsegna As DATA, Ordine_Testa.Note As NOTE, Ordine_Testa.PersonaRif As RIF, Ordine_Testa.Domicilio As DOM, Anagrafica_EntitaContabili.RagioneSociale As RAG_SOC, Anagrafica_EntitaContabili.Cognome As COGN, Anagrafica_EntitaContabili.Nome As NOME, Anagrafica_EntitaContabili.Indirizzo As INDIR, Anagrafica_EntitaContabili.Citta As CITTA, Anagrafica_EntitaContabili.Cap As CAP, Anagrafica_EntitaContabili.Telefono As TELEF FROM Ordine_Testa LEFT JOIN Anagrafica_EntitaContabili   ON Ordine_Testa.IDCliente = Anagrafica_EntitaContabili.ID AND Ordine_Testa.DeviceCliente = Anagrafica_EntitaContabili.Device WHERE Ordine_Testa.ID_Ordine = ?",
				new String[]{_idinput}));

		_indicestampa = _indicestampa+_get_cambiadimensionefont(16);
		// The order is assumed to exist, because row 0 is read without checking the row count.
		_cursordati.setPosition(0);

		// These are two separate checks. A DOM value other than 0 or 1 prints neither heading.
		if (_cursordati.GetInt("DOM") == 0)
		{
			_indicestampa = _indicestampa+_get_scrivitesto(" - ASPORTO - ");
			_indicestampa = _indicestampa+_get_scrivitesto("CONSEGNA ORE "+_cursordati.GetString("ORA")+" DEL "+_cursordati.GetString("DATA"));
		}
		if (_cursordati.GetInt("DOM") == 1)
		{
			_indicestampa = _indicestampa+_get_scrivitesto(" - DOMICILIO - ");
			_indicestampa = _indicestampa+_get_scrivitesto("CONSEGNA ORE "+_cursordati.GetString("ORA")+" DEL "+_cursordati.GetString("DATA"));
		}

		// numero ordine = punto vendita + id ordine riempito di zeri a sinistra
		String _numeroordine = BA.NumberToString(main._idpuntovendita)+_riempistringasx(_idinput, 7-_idinput.length(), "0");
		_indicestampa = _indicestampa+_get_cambiadimensionefont(16);
		_indicestampa = _indicestampa+_get_scrivitesto("Ordine "+_numeroordine+BA.ObjectToString(Common.Chr(10)));
		_indicestampa = _indicestampa+_get_scrivitesto(BA.ObjectToString(Common.Chr(10)));
		_indicestampa = _indicestampa+_get_impostaallineamento(49);
		_indicestampa = _indicestampa+_get_cambiadimensionefont(1);

		// dati del cliente, se presente
		if (_cursordati.GetString("RAG_SOC") != null)
		{
			_indicestampa = _indicestampa+_get_scrivitesto(_cursordati.GetString("RAG_SOC"));
			_indicestampa = _indicestampa+_get_scrivitesto(_cursordati.GetString("INDIR"));
			_indicestampa = _indicestampa+_get_scrivitesto(_cursordati.GetString("CITTA")+" "+_cursordati.GetString("CAP"));
			_indicestampa = _indicestampa+_get_scrivitesto("Tel. "+_cursordati.GetString("TELEF"));
		}

		_indicestampa = _indicestampa+_get_impostaallineamento(48);
		_indicestampa = _indicestampa+_get_cambiadimensionefont(16);

		if (!_cursordati.GetString("NOTE").trim().equals(""))
		{
			_indicestampa = _indicestampa+_get_scrivitesto(BA.ObjectToString(Common.Chr(10)));
			_indicestampa = _indicestampa+_get_scrivitesto(BA.ObjectToString(Common.Chr(10)));
			_indicestampa = _indicestampa+_get_scrivitesto(_cursordati.GetString("NOTE"));
		}

		_indicestampa = _indicestampa+_get_scrivitesto(BA.ObjectToString(Common.Chr(10)));
		_cursordati.Close();
		return _indicestampa;
	}
	// testata per ordine al banco
	public String _get_stampatestata_cas(String _idinput) throws Exception 
	{
		String _indicestampa = ""+_get_scrivitesto("");
		_indicestampa += _get_impostaallineamento(1+48);
		_indicestampa += _get_sfondonero(true);
		_indicestampa += _get_cambiadimensionefont(56);
		_indicestampa += _get_scrivitesto("Effettuato da Kiosk n. "+BA.NumberToString(main._progressivoterminale));
		_indicestampa += _get_sfondonero(false);
		_indicestampa += _get_scrivitesto("");
		_indicestampa += _get_impostaallineamento(48);
		_indicestampa += _get_cambiadimensionefont(0);

		// Fixed-width padding builds two columns: the label on the left and the order number from
		// column 38.
		_indicestampa += _get_scrivitesto(_riempistringa("",6," ")+_riempistringa("ORDINE",16," ")+_riempistringa("",16," ")+_riempistringa("ORDINE",10," "));
		
		_indicestampa += _get_cambiadimensionefont(16);
		
		_indicestampa += _get_scrivitesto(_riempistringa("",6," ")+_riempistringa("AL BANCO",16," ")+_riempistringa("",16," ")+_riempistringa(_idinput,10," "));

		SQL.CursorWrapper _cursordati = new SQL.CursorWrapper();
		_cursordati = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(),
				main._ssql.ExecQuery2("SELECT Note As NOTE FROM Ordine_Testa WHERE ID_Ordine = ?", new String[]{_idinput}));
		_cursordati.setPosition(0);

		if (!(_cursordati.GetString("NOTE").trim().equals("")))
		{
			_indicestampa += _get_scrivitesto(BA.ObjectToString(Common.Chr(10)));
			
			_indicestampa += _get_scrivitesto(BA.ObjectToString(Common.Chr(10)));
			_indicestampa += _get_scrivitesto(_cursordati.GetString("NOTE"));
		}

		_cursordati.Close();
		return _indicestampa;
	}
	// testata per ordine al tavolo
	// tipostampa: 1 = stanza abbreviata + numero tavolo, altrimenti solo numero tavolo
	public String _get_stampatestata_tav(String _idinput, String _tipostampa) throws Exception 
	{
		String _indicestampa = ""+_get_scrivitesto("");
		_indicestampa += _get_impostaallineamento(49);
		_indicestampa += _get_sfondonero(true);
		_indicestampa += _get_cambiadimensionefont(56);
		_indicestampa += _get_scrivitesto("Effettuato da Kiosk n. "+BA.NumberToString(main._progressivoterminale));
		_indicestampa += _get_sfondonero(false);
		_indicestampa += _get_scrivitesto("");
		_indicestampa += _get_impostaallineamento(49);
		_indicestampa += _get_cambiadimensionefont(6);

		SQL.CursorWrapper _cursordati = new SQL.CursorWrapper();
		_cursordati = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(),
				main._ssql.ExecQuery2("SELECT        Tab_Tavoli.Numero_Tavolo AS TAV, Ordine_Testa.Coperti AS COP, Tab_Stanze.Desc_Stanza AS STANZA, Ordine_Testa.Note AS NOTE FROM            Tab_Tavoli INNER JOIN Ordine_Testa ON Tab_Tavoli.ID_Tavolo = Ordine_Testa.ID_Tavolo INNER JOIN Tab_Stanze ON Tab_Tavoli.ID_Stanza = Tab_Stanze.ID_Stanza WHERE Ordine_Testa.ID_Ordine = ?",
				new String[]{_idinput}));

		// With no matching table or room, only the kiosk banner is returned.
		if (_cursordati.getRowCount() != 0)
		{
			_cursordati.setPosition(0);

			String _tavolo = "";
			if (_tipostampa.equals("1"))
			{
				// stanza troncata a 5 caratteri
				if (_cursordati.GetString("STANZA").trim().length() > 5)
					_tavolo = _cursordati.GetString("STANZA").trim().substring(0, 5)+"."+_cursordati.GetString("TAV").trim();
				else
					_tavolo = _cursordati.GetString("STANZA").trim()+"."+_cursordati.GetString("TAV").trim();
			}
			else
				_tavolo = _cursordati.GetString("TAV");

			_indicestampa += _get_impostaallineamento(48);
			_indicestampa += _get_cambiadimensionefont(0);
			_indicestampa += _get_scrivitesto(_riempistringa("",6," ")+_riempistringa("TAVOLO",28," ")+_riempistringa("COPERTI",12," ")+_riempistringa("ORDINE",10," "));
			_indicestampa += _get_cambiadimensionefont(56);
			// No newline or trim here, so the table, covers and order number share one line. The
			// padding keeps the columns under the header above.
			_indicestampa += _riempistringa(_tavolo,14," ");
			_indicestampa += _get_cambiadimensionefont(16);
			// The untrimmed variant keeps the trailing padding spaces, which a trim would strip
			// and so misalign the columns.
			_indicestampa += _get_scrivitesto_senzatrim(_riempistringa(_cursordati.GetString("COP"),12," "));
			_indicestampa += _get_scrivitesto_senzatrim(_riempistringa(_idinput,10," "));

			if (!_cursordati.GetString("NOTE").trim().equals(""))
			{
				_indicestampa += _get_scrivitesto(BA.ObjectToString(Common.Chr(10)));
				_indicestampa += _get_scrivitesto(BA.ObjectToString(Common.Chr(10)));
				_indicestampa += _get_scrivitesto(_cursordati.GetString("NOTE"));
			}
		}

		_cursordati.Close();
		return _indicestampa;
	}
	// taglio carta (totale o parziale)
	public String _get_tagliapagina() throws Exception
	{
		String _indice = "";

		if (_protocollo.equals("ESCPOS"))
		{
			// GS V 48 = taglio totale, GS V 49 = taglio parziale
			if (!_tagliocartaparz)
				_indice = BA.ObjectToString(Common.Chr(29))+BA.ObjectToString(Common.Chr(86))+BA.ObjectToString(Common.Chr(48));
			else
				_indice = BA.ObjectToString(Common.Chr(29))+BA.ObjectToString(Common.Chr(86))+BA.ObjectToString(Common.Chr(49));
		}
		else if (_protocollo.equals("ESCCASIO"))
		{
			_indice = BA.ObjectToString(Common.Chr(27))+BA.ObjectToString(Common.Chr(124))+BA.ObjectToString(Common.Chr(80));
		}
		else if (_protocollo.equals("IMINPRINT"))
		{
			// iMin feeds and cuts immediately through its API. It always cuts partially, whatever
			// _tagliocartaparz says.
			_iminprintutil._printandfeedpaper(100);
			_iminprintutil._partialcut();
			_indice = "";
		}
		else
		{
			// Unknown protocols fall back to the ESC/POS full cut.
			_indice = BA.ObjectToString(Common.Chr(29))+BA.ObjectToString(Common.Chr(86))+BA.ObjectToString(Common.Chr(48));
		}

		return _indice;
	}
	/**
	 * Returns the character count as text, for example "abc" gives "3".
	 */
	public String _getlunghstr(String _testo) throws Exception
	{
		return BA.NumberToString(_testo.length());
	}
	/**
	 * Encodes the bitmap as JPEG at quality 100 into an in-memory stream and returns its bytes.
	 */
	public byte[] _imagetobytes(CanvasWrapper.BitmapWrapper bitmap) throws Exception 
	{
		File.OutputStreamWrapper _out = new File.OutputStreamWrapper();
		// 0 is only the starting capacity, because the byte stream grows as data is written.
		_out.InitializeToBytesArray(0);
		bitmap.WriteToStream(_out.getObject(), 100, BA.getEnumFromString(Bitmap.CompressFormat.class,"JPEG"));
		_out.Close();
		return _out.ToBytesArray();
	}
	// ESC a n: allineamento
	public String _impostaallineamento(int _n) throws Exception
	{
		String _indice = BA.ObjectToString(Common.Chr(27))+BA.ObjectToString(Common.Chr(97))+BA.ObjectToString(Common.Chr(_n));
		// This writes straight to the stream and returns "", so it can be concatenated like the
		// _get_ builders while adding nothing to their string.
		main._astreams.Write(_indice.getBytes("UTF8"));
		return "";
	}
	// ESC M n: font
	public String _impostafont(int _n) throws Exception
	{
		String _indice = BA.ObjectToString(Common.Chr(27))+BA.ObjectToString(Common.Chr(77))+BA.ObjectToString(Common.Chr(_n));
		main._astreams.Write(_indice.getBytes("UTF8"));
		return "";
	}
	// ESC E n: grassetto
	public String _impostagrassetto(int _n) throws Exception
	{
		// A short pause before writing, as in the other direct writers.
		_sleep2(10L);
		String _indice = BA.ObjectToString(Common.Chr(27))+BA.ObjectToString(Common.Chr(69))+BA.ObjectToString(Common.Chr(_n));
		main._astreams.Write(_indice.getBytes("UTF8"));
		return "";
	}
	// ESC d n: avanza di n righe
	public String _impostalunghezzapagina(int _n) throws Exception  
	{
		_sleep2(10L);
		String _indice = BA.ObjectToString(Common.Chr(27))+BA.ObjectToString(Common.Chr(100))+BA.ObjectToString(Common.Chr(_n));
		main._astreams.Write(_indice.getBytes("UTF8"));
		return "";
	}
	public String _indenta(String _testo) throws Exception
	{
		_sleep2(10L);
		main._astreams.Write(_testo.getBytes("UTF8"));
		return "";
	}
	// legge i dati della stampante e sceglie il protocollo
	public String _initialize(BA ba, long _id) throws Exception
	{
		// Must run before anything uses ba. The printer id is kept even when no row is found.
		innerInitialize(ba);
		_idprinter = _id;

		SQL.CursorWrapper _cursordati = new SQL.CursorWrapper();
		_cursordati = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(),
				main._ssql.ExecQuery("SELECT Tab_Stampanti_Descrizioni.Descrizione AS Desc, Tab_Stampanti.Alias AS Alias, Tab_Stampanti_Gestione.IDLinguaStampa AS IDLinguaStampa, Tab_Stampanti_Gestione.TipoTaglio FROM Tab_Stampanti LEFT JOIN Tab_Stampanti_Descrizioni ON Tab_Stampanti.ID = Tab_Stampanti_Descrizioni.IDTab LEFT JOIN Tab_Stampanti_Gestione ON Tab_Stampanti.ID = Tab_Stampanti_Gestione.IDTab WHERE Tab_Stampanti.ID = "
				+ BA.NumberToString(_id)));

		if (_cursordati.getRowCount() != 0)
		{
			_cursordati.setPosition(0);
			_aliasprinter = _cursordati.GetString("Alias");
			_descprinter = _cursordati.GetString("Desc");
			_idlinguastampante = _cursordati.GetLong("IDLinguaStampa");
			// A negative language id is treated as 0.
			if (_idlinguastampante < 0L)
				_idlinguastampante = 0L;
			_tagliocartaparz = false;

			// The Casio internal printer is chosen only on those two models with the
			// "InnerPrinter" description.
			new Phone();
			// stampante interna dei terminali Casio
			if ((Phone.getModel().equals("V-R200") || Phone.getModel().equals("V-R7000"))
					&& _cursordati.GetString("Desc").equals("InnerPrinter"))
			{
				_protocollo = "ESCCASIO";
			}
			else if (_cursordati.GetString("Desc").equals("BluetoothPrinter") && !main._dirottainterne
					|| _cursordati.GetString("Desc").equals("InnerPrinter") && main._dirottainterne
					&& main._descstampante.equals("BluetoothPrinter"))
			{
				_protocollo = "IMINPRINT";
				_iminprintutil._initialize(this.ba, this);
			}
			else
			{
				// The cut type is read only for ESC/POS printers. A value of 1 selects the partial
				// cut.
				if (_cursordati.GetInt("TipoTaglio") == 1)
					_tagliocartaparz = true;
				_protocollo = "ESCPOS";
			}
		}
		else
		{
			// A printer id with no row defaults to ESC/POS with a full cut.
			_protocollo = "ESCPOS";
		}

		_cursordati.Close();
		return "";
	}
	// riempie a destra fino alla lunghezza indicata
	public String _riempistringa(String _testo, int _lunghezza, String _carattere) throws Exception
	{
		// The whole _carattere is appended each time, so a multi-character filler can overshoot
		// _lunghezza. An empty filler never ends the loop, so it must be non-empty.
		while (_testo.length() < _lunghezza)
			_testo = _testo+_carattere;
		return _testo;
	}
	public String _riempistringasx(String _testo, int _lunghezza, String _carattere) throws Exception
	{
		// Left-pads to a total of _lunghezza. If the text is already that long or longer, it is
		// returned unchanged.
		return _riempistringa("", _lunghezza-_testo.length(), _carattere)+_testo;
	}
	// ESC V n: rotazione
	public String _rotazione(int _n) throws Exception
	{
		String _indice = BA.ObjectToString(Common.Chr(27))+BA.ObjectToString(Common.Chr(86))+BA.ObjectToString(Common.Chr(_n));
		main._astreams.Write(_indice.getBytes("UTF8"));
		return "";
	}
	public String _scrivitesto(String _testo) throws Exception
	{
		_sleep2(10L);
		// Leading and trailing spaces are always removed, and a line feed ends the line.
		String _indice = _testo.trim()+BA.ObjectToString(Common.Chr(10));
		main._astreams.Write(_indice.getBytes("UTF8"));
		return "";
	}
	public String _scrivitesto_senzainvio(String _testo) throws Exception
	{
		_sleep2(10L);
		String _indice = _testo.trim();
		main._astreams.Write(_indice.getBytes("UTF8"));
		return "";
	}
	public void _sleep2(long _ms) throws Exception
	{
		// The pause runs as a resumable sub. It is started here and not awaited by this method.
		new ResumableSub_Sleep2(this, _ms).resume(ba, null);
	}
	// stampa foglietto di coda
	public void _stampacoda(String _numerocoda) throws Exception 
	{
		// Queue-slip printing runs as a resumable sub and returns before it finishes.
		new ResumableSub_StampaCoda(this, _numerocoda).resume(ba, null);
	}
}
