package com.ZenvoNor.Kiosk;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.sql.SQL;

public class print extends B4AClass.ImplB4AClass implements BA.SubDelegator{

    // Builds the order slip as FPMate XML, posts it to the printer over HTTP,
    // reads back the response and reports the outcome to main.
    public static class ResumableSub_EpsonFPMate_StampaMatrice extends BA.ResumableSub {
        /**
         * Holds the order id and order type used by every state. The resume loop reads the
         * remaining state from the parent's main module at run time.
         */
        public ResumableSub_EpsonFPMate_StampaMatrice(com.ZenvoNor.Kiosk.print parent,String _id_ordine,String _tipoordine) {
            this.parent = parent;
            this._id_ordine = _id_ordine;
            this._tipoordine = _tipoordine;
        }
        com.ZenvoNor.Kiosk.print parent;
        String _id_ordine;
        String _tipoordine;
        int limit55;
        int limit69;
        int step55;
        int step69;
        Map _receiptkey = null;
        String _scontrino = "";
        int _justification = 0;
        int _numcol = 0;
        SQL.CursorWrapper _clicursor = null;
        SQL.CursorWrapper _tescursor = null;
        String _googlemapstr = "";
        double _totale = 0.0;
        String _datacons = "";
        String _oracons = "";
        String _numtavolo = "";
        long _v_data = 0L;
        String _strprogressivo = "";
        String _data = "";
        int _i = 0;
        SQL.CursorWrapper _detcursor = null;
        String _descitem = "";
        int _decprod = 0;
        String _qtaitem = "";
        String _prztotitem = "";
        String[] _arrayprod = null;
        int _p = 0;
        String _strscontop = "";
        double _scontopdet = 0.0;
        String _strsxcop = "";
        String _strdxcop = "";
        String _id_ordine_s = "";
        httpjob _jfpmate = null;
        boolean _succreq = false;
        String _xml = "";
        xml2map _xmlp = null;
        Map _mymap = null;
        Map _envelope = null;
        Map _body = null;
        Map _response = null;
        Map _addinfo = null;
        String _numscontrino = "";
        String _fiscalreceiptamount = "";
        String _fiscalreceiptdate = "";
        String _fiscalreceipttime = "";
        String _zrepnumber = "";
        Map _attributes = null;
        String _success = "";
        String _stato = "";
        String _code = "";
        String _str = "";

        /**
         * Escapes the five XML special characters so a free-text value cannot end the surrounding
         * data="..." attribute early. A null input returns null. When that null is concatenated it
         * prints as "null".
         */
        private static String escapeXmlAttr(String s) {
            if (s == null) return null;
            StringBuilder sb = new StringBuilder(s.length());
            for (int k = 0; k < s.length(); k++) {
                char ch = s.charAt(k);
                switch (ch) {
                    case '&': sb.append("&amp;"); break;
                    case '<': sb.append("&lt;"); break;
                    case '>': sb.append("&gt;"); break;
                    case '"': sb.append("&quot;"); break;
                    case '\'': sb.append("&apos;"); break;
                    default: sb.append(ch);
                }
            }
            return sb.toString();
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception{

        // Each case runs one step and sets the next state. The loop only leaves at -1 (finished)
        // or while waiting for the HTTP job.
        while (true) {
            try {
                switch (state) {
                    case -1:
                        return;

                    case 0:
                        this.state = 1;
                        _receiptkey = new Map();
                        _scontrino = "";
                        _justification = (int) (1);
                        _numcol = (int) (45);
                        _clicursor = new SQL.CursorWrapper();
                        _tescursor = new SQL.CursorWrapper();
                        _googlemapstr = "";
                        _totale = 0;
                        _datacons = "";
                        _oracons = "";
                        _numtavolo = "";
                        // Opens the SOAP envelope and the non-fiscal block. Every element opened
                        // here is closed in state 75, in reverse order.
                        _scontrino = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"+BA.ObjectToString(parent.__c.Chr((int) (10)))+"<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\">"+BA.ObjectToString(parent.__c.Chr((int) (10)));
                        _scontrino = _scontrino+BA.ObjectToString(parent.__c.Chr((int) (9)))+"<s:Body>"+BA.ObjectToString(parent.__c.Chr((int) (10)));
                        _scontrino = _scontrino+BA.ObjectToString(parent.__c.Chr((int) (9)))+"<printerNonFiscal>"+BA.ObjectToString(parent.__c.Chr((int) (10)));
                        _scontrino = _scontrino+BA.ObjectToString(parent.__c.Chr((int) (9)))+"<displayText operator=\""+BA.NumberToString(parent._main._accesso_opermf)+"\""+" data=\"\"  />"+BA.ObjectToString(parent.__c.Chr((int) (10)));
                        _scontrino = _scontrino+BA.ObjectToString(parent.__c.Chr((int) (9)))+"<beginNonFiscal operator=\""+BA.NumberToString(parent._main._accesso_opermf)+"\""+" />"+BA.ObjectToString(parent.__c.Chr((int) (10)));
                        // Centred heading: padded to half the line width plus half the text length
                        _scontrino = _scontrino+BA.ObjectToString(parent.__c.Chr((int) (9)))+"<printNormal operator="+"\""+BA.NumberToString(parent._main._accesso_opermf)+"\""+" font="+"\""+"4"+"\""+" data= "+"\""+parent._utils._riempistringasx(parent.getActivityBA(),parent._utils._controllastringascontrino(parent.getActivityBA(),"Ordine KIOSKO"),(int) (_numcol/2.0+(13)/2.0)," ")+"\""+"  />"+BA.ObjectToString(parent.__c.Chr((int) (10)));
                        _scontrino = _scontrino+BA.ObjectToString(parent.__c.Chr((int) (9)))+"<printNormal operator="+"\""+BA.NumberToString(parent._main._accesso_opermf)+"\""+" font="+"\""+"1"+"\""+" data= "+"\""+"\""+"  />"+BA.ObjectToString(parent.__c.Chr((int) (10)));
                        // The order id is bound as a parameter. The joins are LEFT joins, so a
                        // missing table or account still returns the header row, with null in the
                        // joined columns.
                        _tescursor = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(), parent._main._ssql.ExecQuery2("SELECT Ordine_Testa.*, Tab_Tavoli.Numero_Tavolo, Tab_Conti.NomeConto FROM Ordine_Testa LEFT JOIN Tab_Tavoli ON Ordine_Testa.ID_Tavolo = Tab_Tavoli.ID_Tavolo LEFT JOIN Tab_Conti ON Ordine_Testa.IDConto = Tab_Conti.ID WHERE Ordine_Testa.ID_Ordine = ?", new String[]{_id_ordine}));
                        if (true) break;

                    case 1:
                        this.state = 8;
                        // With no header row, the delivery date, time and table number all stay as
                        // empty strings.
                        if (_tescursor.getRowCount()!=0) { 
                            this.state = 3;
                        };
                        if (true) break;

                    case 3:
                        this.state = 4;
                        _tescursor.setPosition((int) (0));
                        _datacons = _tescursor.GetString("DataConsegna");
                        _oracons = _tescursor.GetString("OraConsegna");
                        if (true) break;

                    case 4:
                        this.state = 7;
                        // A null Numero_Tavolo leaves _numtavolo as "", so the table line prints
                        // without a number.
                        if (_tescursor.GetString("Numero_Tavolo")!= null) { 
                            this.state = 6;
                        };
                        if (true) break;

                    case 6:
                        this.state = 7;
                        _numtavolo = _tescursor.GetString("Numero_Tavolo");
                        if (true) break;

                    case 7:
                        this.state = 8;
                        ;
                        if (true) break;

                    case 8:
                        this.state = 9;
                        // The header cursor is closed before the slip continues, because only the
                        // three values already copied are needed.
                        _tescursor.Close();
                        _v_data = (long) (0);
                        _v_data = DateTime.getNow();
                        // These calls change the process-wide DateTime formats. Any later
                        // DateTime.Date or DateTime.Time call in the app will also use
                        // day/month/year and 24-hour time.
                        DateTime.setDateFormat("dd/MM/yyyy");
                        DateTime.setTimeFormat("HH:mm");
                        // The pad count is 7 minus the id length, e.g. id "42" gives 5. An id
                        // longer than 7 characters makes the count negative.
                        _strprogressivo = BA.NumberToString(parent._main._progressivoterminale)+" - "+parent._riempistringasx(_id_ordine,(int) (7-_id_ordine.length()),"0");
                        _data = DateTime.Date(_v_data)+" - "+DateTime.Time(_v_data);
                        if (true) break;

                    case 9:
                        this.state = 16;
                        // Only "TAVOLO" and "ASPORTO" get their own block. Any other value,
                        // including "", prints the counter ("AL BANCO") block.
                        if (_tipoordine.equals("TAVOLO")) {
                            this.state = 11;
                        }
                        else if (_tipoordine.equals("ASPORTO")) {
                            this.state = 13;
                        }
                        else {
                            this.state = 15;
                        };
                        if (true) break;

                    case 11:
                        this.state = 16;
                        // Centring pads to the left up to numcol/2 + length/2, truncated to an
                        // int. With 45 columns and a 10-character text: 22.5 + 5 = 27.5, so the
                        // padded width is 27.
                        _scontrino = _scontrino+BA.ObjectToString(parent.__c.Chr((int) (9)))+"<printNormal operator="+"\""+BA.NumberToString(parent._main._accesso_opermf)+"\""+" font="+"\""+"4"+"\""+" data= "+"\""+parent._utils._riempistringasx(parent.getActivityBA(),parent._utils._controllastringascontrino(parent.getActivityBA(),_strprogressivo),(int) (_numcol/2.0+_strprogressivo.length()/2.0)," ")+"\""+"  />"+BA.ObjectToString(parent.__c.Chr((int) (10)));
                        _scontrino = _scontrino+BA.ObjectToString(parent.__c.Chr((int) (9)))+"<printNormal operator="+"\""+BA.NumberToString(parent._main._accesso_opermf)+"\""+" font="+"\""+"1"+"\""+" data= "+"\""+"\""+"  />"+BA.ObjectToString(parent.__c.Chr((int) (10)));
                        _scontrino = _scontrino+BA.ObjectToString(parent.__c.Chr((int) (9)))+"<printNormal operator="+"\""+BA.NumberToString(parent._main._accesso_opermf)+"\""+" font="+"\""+"4"+"\""+" data= "+"\""+parent._utils._riempistringasx(parent.getActivityBA(),parent._utils._controllastringascontrino(parent.getActivityBA(),_data),(int) (_numcol/2.0+_data.length()/2.0)," ")+"\""+"  />"+BA.ObjectToString(parent.__c.Chr((int) (10)));
                        _scontrino = _scontrino+BA.ObjectToString(parent.__c.Chr((int) (9)))+"<printNormal operator="+"\""+BA.NumberToString(parent._main._accesso_opermf)+"\""+" font="+"\""+"2"+"\""+" data= "+"\""+parent._riempistringa("",_numcol,"----")+"\""+"  />"+BA.ObjectToString(parent.__c.Chr((int) (10)));
                        // The label is padded to centre 11 characters. The table number and room
                        // are appended after the padding, so the whole line runs past the centre.
                        _scontrino = _scontrino+BA.ObjectToString(parent.__c.Chr((int) (9)))+"<printNormal operator="+"\""+BA.NumberToString(parent._main._accesso_opermf)+"\""+" font="+"\""+"4"+"\""+" data= "+"\""+parent._utils._riempistringasx(parent.getActivityBA(),parent._utils._controllastringascontrino(parent.getActivityBA(),"TAVOLO:    "),(int) (_numcol/2.0+(11)/2.0)," ")+_numtavolo+" - "+parent._main._sala+"\""+"  />"+BA.ObjectToString(parent.__c.Chr((int) (10)));
                        if (true) break;

                    case 13:
                        this.state = 16;
                        _scontrino = _scontrino+BA.ObjectToString(parent.__c.Chr((int) (9)))+"<printNormal operator="+"\""+BA.NumberToString(parent._main._accesso_opermf)+"\""+" font="+"\""+"4"+"\""+" data= "+"\""+parent._utils._riempistringasx(parent.getActivityBA(),parent._utils._controllastringascontrino(parent.getActivityBA(),_strprogressivo),(int) (_numcol/2.0+_strprogressivo.length()/2.0)," ")+"\""+"  />"+BA.ObjectToString(parent.__c.Chr((int) (10)));
                        _scontrino = _scontrino+BA.ObjectToString(parent.__c.Chr((int) (9)))+"<printNormal operator="+"\""+BA.NumberToString(parent._main._accesso_opermf)+"\""+" font="+"\""+"1"+"\""+" data= "+"\""+"\""+"  />"+BA.ObjectToString(parent.__c.Chr((int) (10)));
                        _scontrino = _scontrino+BA.ObjectToString(parent.__c.Chr((int) (9)))+"<printNormal operator="+"\""+BA.NumberToString(parent._main._accesso_opermf)+"\""+" font="+"\""+"4"+"\""+" data= "+"\""+parent._utils._riempistringasx(parent.getActivityBA(),parent._utils._controllastringascontrino(parent.getActivityBA(),_data),(int) (_numcol/2.0+_data.length()/2.0)," ")+"\""+"  />"+BA.ObjectToString(parent.__c.Chr((int) (10)));
                        _scontrino = _scontrino+BA.ObjectToString(parent.__c.Chr((int) (9)))+"<printNormal operator="+"\""+BA.NumberToString(parent._main._accesso_opermf)+"\""+" font="+"\""+"2"+"\""+" data= "+"\""+parent._riempistringa("",_numcol,"----")+"\""+"  />"+BA.ObjectToString(parent.__c.Chr((int) (10)));
                        // The customer name is typed in by a person, so it is escaped before it
                        // goes into the attribute.
                        _scontrino = _scontrino+BA.ObjectToString(parent.__c.Chr((int) (9)))+"<printNormal operator="+"\""+BA.NumberToString(parent._main._accesso_opermf)+"\""+" font="+"\""+"4"+"\""+" data= "+"\""+parent._utils._riempistringasx(parent.getActivityBA(),parent._utils._controllastringascontrino(parent.getActivityBA(),"ASPORTO:    "),(int) (_numcol/2.0+(12)/2.0)," ")+escapeXmlAttr(parent._main._nomecliente)+"\""+"  />"+BA.ObjectToString(parent.__c.Chr((int) (10)));
                        if (true) break;

                    case 15:
                        this.state = 16;
                        _scontrino = _scontrino+BA.ObjectToString(parent.__c.Chr((int) (9)))+"<printNormal operator="+"\""+BA.NumberToString(parent._main._accesso_opermf)+"\""+" font="+"\""+"4"+"\""+" data= "+"\""+parent._utils._riempistringasx(parent.getActivityBA(),parent._utils._controllastringascontrino(parent.getActivityBA(),_strprogressivo),(int) (_numcol/2.0+_strprogressivo.length()/2.0)," ")+"\""+"  />"+BA.ObjectToString(parent.__c.Chr((int) (10)));
                        _scontrino = _scontrino+BA.ObjectToString(parent.__c.Chr((int) (9)))+"<printNormal operator="+"\""+BA.NumberToString(parent._main._accesso_opermf)+"\""+" font="+"\""+"1"+"\""+" data= "+"\""+"\""+"  />"+BA.ObjectToString(parent.__c.Chr((int) (10)));
                        _scontrino = _scontrino+BA.ObjectToString(parent.__c.Chr((int) (9)))+"<printNormal operator="+"\""+BA.NumberToString(parent._main._accesso_opermf)+"\""+" font="+"\""+"4"+"\""+" data= "+"\""+parent._utils._riempistringasx(parent.getActivityBA(),parent._utils._controllastringascontrino(parent.getActivityBA(),_data),(int) (_numcol/2.0+_data.length()/2.0)," ")+"\""+"  />"+BA.ObjectToString(parent.__c.Chr((int) (10)));
                        _scontrino = _scontrino+BA.ObjectToString(parent.__c.Chr((int) (9)))+"<printNormal operator="+"\""+BA.NumberToString(parent._main._accesso_opermf)+"\""+" font="+"\""+"2"+"\""+" data= "+"\""+parent._riempistringa("",_numcol,"----")+"\""+"  />"+BA.ObjectToString(parent.__c.Chr((int) (10)));
                        _scontrino = _scontrino+BA.ObjectToString(parent.__c.Chr((int) (9)))+"<printNormal operator="+"\""+BA.NumberToString(parent._main._accesso_opermf)+"\""+" font="+"\""+"4"+"\""+" data= "+"\""+parent._utils._riempistringasx(parent.getActivityBA(),parent._utils._controllastringascontrino(parent.getActivityBA(),"AL BANCO:    "),(int) (_numcol/2.0+(13)/2.0)," ")+"\""+"  />"+BA.ObjectToString(parent.__c.Chr((int) (10)));
                        if (true) break;

                    case 16:
                        this.state = 17;
                        ;
                        _scontrino = _scontrino+BA.ObjectToString(parent.__c.Chr((int) (9)))+"<printNormal operator="+"\""+BA.NumberToString(parent._main._accesso_opermf)+"\""+" font="+"\""+"1"+"\""+" data= "+"\""+"\""+"  />"+BA.ObjectToString(parent.__c.Chr((int) (10)));
                        _scontrino = _scontrino+BA.ObjectToString(parent.__c.Chr((int) (9)))+"<printNormal operator="+"\""+BA.NumberToString(parent._main._accesso_opermf)+"\""+" font="+"\""+"2"+"\""+" data= "+"\""+parent._utils._riempistringasx(parent.getActivityBA(),"EURO",_numcol," ")+"\""+"  />"+BA.ObjectToString(parent.__c.Chr((int) (10)));
                        if (true) break;

                    case 17:
                        // loop over the order rows to be paid
                        this.state = 51;
                        // Walks every index of _a_paga_riga. _a_paga_qnta is read at the same
                        // index, so the two arrays must be the same length and in the same order.
                        step55 = 1;
                        limit55 = (int) (parent._main._a_paga_riga.length-1);
                        _i = (int) (0) ;
                        this.state = 100;
                        if (true) break;

                    case 19:
                        this.state = 20;
                        _detcursor = new SQL.CursorWrapper();
                        // The row number is concatenated into the SQL text as a number, while the
                        // order id is bound as a parameter.
                        _detcursor = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(), parent._main._ssql.ExecQuery2("SELECT  Ordine_Det.Qta, Ordine_Det.Descrizione, Ordine_Det.Prezzo, Ordine_Det.ScontoV, Ordine_Det.ScontoP, Listino.IDUnMisura FROM Ordine_Det LEFT JOIN Listino ON Ordine_Det.ID_Prodotto = Listino.ID_Prodotto WHERE Ordine_Det.ID_Ordine = ? AND Ordine_Det.Riga = "+BA.NumberToString(parent._main._a_paga_riga[_i])+" ", new String[]{_id_ordine}));
                        if (true) break;

                    case 20:
                        this.state = 50;
                        // A row id that matches no detail record prints nothing and adds nothing
                        // to the total.
                        if (_detcursor.getRowCount()!=0) { 
                            this.state = 22;
                        };
                        if (true) break;

                    case 22:
                        this.state = 23;
                        _detcursor.setPosition((int) (0));
                        _descitem = parent._utils._controllastringascontrino(parent.getActivityBA(),_detcursor.GetString("Descrizione"));
                        _decprod = (int) (0);
                        _qtaitem = "";
                        _prztotitem = "";
                        if (true) break;

                    case 23:
                        this.state = 26;
                        // Only a product linked to a unit of measure (IDUnMisura > 0) gets its own
                        // number of decimals. A missing Listino row reads as 0, which keeps 0
                        // decimals.
                        if (_detcursor.GetLong("IDUnMisura")>0) { 
                            this.state = 25;
                        };
                        if (true) break;

                    case 25:
                        this.state = 26;
                        _decprod = (int) (parent._utils._calcoladecimaliprezzounitamisura(parent.getActivityBA(),_detcursor.GetLong("IDUnMisura")));
                        if (true) break;

                    case 26:
                        this.state = 27;
                        // _decprod is reused here. It now holds the quantity rounded to the unit's
                        // decimals, cast to int, and this value is printed in the quantity column.
                        _decprod = (int) (parent.__c.Round2(parent._main._a_paga_qnta[_i],_decprod));
                        // The row total is the unit total for that row times the quantity to be
                        // paid. Double.parseDouble throws if the order id is not numeric, and that
                        // exception is not caught here.
                        _prztotitem = BA.NumberToString(parent._utils._calcolatotalerigaordine(parent.getActivityBA(),(int)(Double.parseDouble(_id_ordine)),parent._main._a_paga_riga[_i])*parent._main._a_paga_qnta[_i]);
                        // The description is wrapped to numcol - 12 = 33 columns. That leaves 5
                        // columns for the quantity and 7 for the price, so a line is 5 + 33 + 7 =
                        // 45 wide.
                        _arrayprod = parent._utils._ottienimultirigasmart(parent.getActivityBA(),_descitem,(int) (_numcol-(12)));
                        if (true) break;

                    case 27:
                        // loop over the description lines of the row
                        this.state = 36;
                        step69 = 1;
                        limit69 = (int) (_arrayprod.length-1);
                        _p = (int) (0) ;
                        this.state = 102;
                        if (true) break;

                    case 29:
                        this.state = 30;
                        if (true) break;

                    case 30:
                        this.state = 35;
                        // Only the first wrapped line carries the quantity and the amount.
                        if (_p==0) { 
                            this.state = 32;
                        }
                        else {
                            this.state = 34;
                        };
                        if (true) break;

                    case 32:
                        // first line carries quantity and row total
                        this.state = 35;
                        _arrayprod[_p] = parent._utils._riempistringasx(parent.getActivityBA(),BA.NumberToString(_decprod)+" ",(int) (5)," ")+parent._utils._riempistringa(parent.getActivityBA(),_arrayprod[_p],(int) (_numcol-(12))," ")+parent._utils._riempistringasx(parent.getActivityBA(),parent._utils._formattaprezzo(parent.getActivityBA(),BA.NumberToString(parent.__c.Round2(Double.parseDouble(_prztotitem),(int) (2)))),(int) (7)," ");
                        if (true) break;

                    case 34:
                        this.state = 35;
                        // Continuation lines get five spaces so they line up under the
                        // description, past the 5-column quantity.
                        _arrayprod[_p] = "     "+_arrayprod[_p];
                        if (true) break;

                    case 35:
                        this.state = 103;
                        _scontrino = _scontrino+BA.ObjectToString(parent.__c.Chr((int) (9)))+"<printNormal operator="+"\""+BA.NumberToString(parent._main._accesso_opermf)+"\""+" font="+"\""+"1"+"\""+" data= "+"\""+_arrayprod[_p]+"\""+"  />"+BA.ObjectToString(parent.__c.Chr((int) (10)));
                        if (true) break;

                    case 36:
                        this.state = 49;
                        // A discount line is printed only when the value discount is non-zero. A
                        // percentage discount alone prints no line.
                        if (_detcursor.GetDouble("ScontoV").doubleValue()!=0) { 
                            this.state = 38;
                        };
                        if (true) break;

                    case 38:
                        this.state = 39;
                        _strscontop = "";
                        _scontopdet = parent.__c.Round2(_detcursor.GetDouble("ScontoP"),(int) (2));
                        if (true) break;

                    case 39:
                        this.state = 48;
                        if (_scontopdet!=0) { 
                            this.state = 41;
                        };
                        if (true) break;

                    case 41:
                        this.state = 42;
                        if (true) break;

                    case 42:
                        this.state = 47;
                        // A whole percentage prints without decimals, e.g. 10.0 gives " 10%". A
                        // fractional one goes through the price formatter, e.g. 12.5.
                        if (_scontopdet%1==0) { 
                            this.state = 44;
                        }
                        else {
                            this.state = 46;
                        };
                        if (true) break;

                    case 44:
                        this.state = 47;
                        _strscontop = " "+BA.NumberToString(parent.__c.Round(_scontopdet))+"%";
                        if (true) break;

                    case 46:
                        this.state = 47;
                        _strscontop = " "+parent._utils._formattaprezzo(parent.getActivityBA(),BA.NumberToString(_scontopdet))+"%";
                        if (true) break;

                    case 47:
                        this.state = 48;
                        ;
                        if (true) break;

                    case 48:
                        this.state = 49;
                        // "   SCONTO : " is 12 characters. The amount is right-aligned in numcol -
                        // (12 + percent length), e.g. 45 - (12 + 4) = 29 for " 10%". The amount is
                        // printed as a negative number.
                        _scontrino = _scontrino+BA.ObjectToString(parent.__c.Chr((int) (9)))+"<printNormal operator="+"\""+BA.NumberToString(parent._main._accesso_opermf)+"\""+" font="+"\""+"1"+"\""+" data= "+"\""+"   SCONTO : "+_strscontop+parent._utils._riempistringasx(parent.getActivityBA(),parent._utils._formattaprezzo(parent.getActivityBA(),BA.NumberToString(parent.__c.Round2(0-_detcursor.GetDouble("ScontoV"),(int) (2)))),(int) (_numcol-(_strscontop.length()+12))," ")+"\""+"  />"+BA.ObjectToString(parent.__c.Chr((int) (10)));
                        if (true) break;

                    case 49:
                        this.state = 50;
                        // The running total adds the row amount and subtracts the value discount.
                        // The percentage is only displayed and is not applied again.
                        _totale = _totale+Double.parseDouble(_prztotitem)-_detcursor.GetDouble("ScontoV");
                        if (true) break;

                    case 50:
                        this.state = 101;
                        _detcursor.Close();
                        if (true) break;

                    case 51:
                        this.state = 54;
                        // The cover charge line and amount are included only when the cover count
                        // is above zero.
                        if (parent._main._numcoperti>0) { 
                            this.state = 53;
                        };
                        if (true) break;

                    case 53:
                        this.state = 54;
                        _strsxcop = "";
                        _strdxcop = "";
                        _strsxcop = parent._utils._riempistringasx(parent.getActivityBA(),BA.NumberToString(parent._main._numcoperti),(int) (4)," ")+" x COPERTI";
                        _strdxcop = parent._utils._formattaprezzo(parent.getActivityBA(),BA.NumberToString(parent.__c.Round2((parent._main._numcoperti*parent._main._prezzocoperto),(int) (2))));
                        // Right-aligns the cover amount so that the left part plus the amount fill
                        // exactly numcol columns.
                        _strdxcop = parent._utils._riempistringasx(parent.getActivityBA(),_strdxcop,(int) (_numcol-_strsxcop.length())," ");
                        _scontrino = _scontrino+BA.ObjectToString(parent.__c.Chr((int) (9)))+"<printNormal operator="+"\""+BA.NumberToString(parent._main._accesso_opermf)+"\""+" font="+"\""+"1"+"\""+" data= "+"\""+_strsxcop+_strdxcop+"\""+"  />"+BA.ObjectToString(parent.__c.Chr((int) (10)));
                        // Covers are added after all rows, so the total printed later includes
                        // them.
                        _totale = _totale+parent._main._numcoperti*parent._main._prezzocoperto;
                        if (true) break;

                    case 54:
                        this.state = 55;
                        ;
                        _scontrino = _scontrino+BA.ObjectToString(parent.__c.Chr((int) (9)))+"<printNormal operator="+"\""+BA.NumberToString(parent._main._accesso_opermf)+"\""+" font="+"\""+"1"+"\""+" data= "+"\""+"\""+"  />"+BA.ObjectToString(parent.__c.Chr((int) (10)));
                        _scontrino = _scontrino+BA.ObjectToString(parent.__c.Chr((int) (9)))+"<printNormal operator="+"\""+BA.NumberToString(parent._main._accesso_opermf)+"\""+" font="+"\""+"2"+"\""+" data= "+"\""+parent._riempistringa("",_numcol,"----")+"\""+"  />"+BA.ObjectToString(parent.__c.Chr((int) (10)));
                        if (true) break;

                    case 55:
                        this.state = 58;
                        // The closing message is skipped when it is blank after trimming. It is
                        // printed untrimmed.
                        if (parent._main._testo_codamessaggio.trim().equals("")== false) { 
                            this.state = 57;
                        };
                        if (true) break;

                    case 57:
                        this.state = 58;
                        _scontrino = _scontrino+BA.ObjectToString(parent.__c.Chr((int) (9)))+"<printNormal operator="+"\""+BA.NumberToString(parent._main._accesso_opermf)+"\""+" font="+"\""+"1"+"\""+" data= "+"\""+parent._utils._riempistringasx(parent.getActivityBA(),parent._main._testo_codamessaggio,_numcol-parent._main._testo_codamessaggio.length()," ")+"\""+"  />"+BA.ObjectToString(parent.__c.Chr((int) (10)));
                        if (true) break;

                    case 58:
                        this.state = 71;
                        // Sagra mode takes priority over the payment type. If none of the three
                        // cases matches, no payment line is printed.
                        if (parent._main._modsagraiol==parent.__c.True) { 
                            this.state = 60;
                        }
                        else if (parent._main._tipopagselez.equals("CASSA")) { 
                            this.state = 62;
                        }
                        else if (parent._main._tipopagselez.equals("C")) { 
                            this.state = 70;
                        };
                        if (true) break;

                    case 60:
                        this.state = 71;
                        // The data attribute holds a raw newline between the two phrases.
                        _scontrino = _scontrino+BA.ObjectToString(parent.__c.Chr((int) (9)))+"<printNormal operator="+"\""+BA.NumberToString(parent._main._accesso_opermf)+"\""+" font="+"\""+"2"+"\""+" data= "+"\""+"RECARSI IN CASSA"+" \n"+"PER PAGARE L'ORDINE"+"\""+"  />"+BA.ObjectToString(parent.__c.Chr((int) (10)));
                        if (true) break;

                    case 62:
                        this.state = 63;
                        ;
                        if (true) break;

                    case 63:
                        this.state = 68;
                        if (parent._main._fatturaischecked) { 
                            this.state = 65;
                        }
                        else {
                            this.state = 67;
                        };
                        if (true) break;

                    case 65:
                        this.state = 68;
                        _scontrino = _scontrino+BA.ObjectToString(parent.__c.Chr((int) (9)))+"<printNormal operator="+"\""+BA.NumberToString(parent._main._accesso_opermf)+"\""+" font="+"\""+"2"+"\""+" data= "+"\""+"RECARSI IN CASSA PER PAGARE L'ORDINE,"+"\""+"  />"+BA.ObjectToString(parent.__c.Chr((int) (10)));
                        _scontrino = _scontrino+BA.ObjectToString(parent.__c.Chr((int) (9)))+"<printNormal operator="+"\""+BA.NumberToString(parent._main._accesso_opermf)+"\""+" font="+"\""+"2"+"\""+" data= "+"\""+"RITIRARE ED EMETTERE LA TUA FATTURA"+"\""+"  />"+BA.ObjectToString(parent.__c.Chr((int) (10)));
                        if (true) break;

                    case 67:
                        this.state = 68;
                        _scontrino = _scontrino+BA.ObjectToString(parent.__c.Chr((int) (9)))+"<printNormal operator="+"\""+BA.NumberToString(parent._main._accesso_opermf)+"\""+" font="+"\""+"2"+"\""+" data= "+"\""+"RECARSI IN CASSA PER PAGARE L'ORDINE"+"\""+"  />"+BA.ObjectToString(parent.__c.Chr((int) (10)));
                        if (true) break;

                    case 68:
                        this.state = 71;
                        ;
                        if (true) break;

                    case 70:
                        this.state = 71;
                        _scontrino = _scontrino+BA.ObjectToString(parent.__c.Chr((int) (9)))+"<printNormal operator="+"\""+BA.NumberToString(parent._main._accesso_opermf)+"\""+" font="+"\""+"2"+"\""+" data= "+"\""+"PAGAMENTO EFFETTUATO CON IL PAGAMENTO AUTOMATICO "+"\""+"  />"+BA.ObjectToString(parent.__c.Chr((int) (10)));
                        if (true) break;

                    case 71:
                        this.state = 72;
                        ;
                        _scontrino = _scontrino+BA.ObjectToString(parent.__c.Chr((int) (9)))+"<printNormal operator="+"\""+BA.NumberToString(parent._main._accesso_opermf)+"\""+" font="+"\""+"2"+"\""+" data= "+"\""+parent._riempistringa("",_numcol,"----")+"\""+"  />"+BA.ObjectToString(parent.__c.Chr((int) (10)));
                        if (true) break;

                    case 72:
                        this.state = 75;
                        // The invoice block uses the same flag as the cash-desk invoice message
                        // above, so both appear together.
                        if (parent._main._fatturaischecked) { 
                            this.state = 74;
                        };
                        if (true) break;

                    case 74:
                        // invoice data of the customer
                        this.state = 75;
                        // All invoice fields come from customer input and are escaped. Postcode,
                        // city and province are joined with no separator.
                        _scontrino = _scontrino+BA.ObjectToString(parent.__c.Chr((int) (9)))+"<printNormal operator="+"\""+BA.NumberToString(parent._main._accesso_opermf)+"\""+" font="+"\""+"2"+"\""+" data= "+"\""+escapeXmlAttr(parent._main._scont_ragsociale)+"\""+"  />"+BA.ObjectToString(parent.__c.Chr((int) (10)));
                        _scontrino = _scontrino+BA.ObjectToString(parent.__c.Chr((int) (9)))+"<printNormal operator="+"\""+BA.NumberToString(parent._main._accesso_opermf)+"\""+" font="+"\""+"2"+"\""+" data= "+"\""+escapeXmlAttr(parent._main._scont_indirizzo)+"\""+"  />"+BA.ObjectToString(parent.__c.Chr((int) (10)));
                        _scontrino = _scontrino+BA.ObjectToString(parent.__c.Chr((int) (9)))+"<printNormal operator="+"\""+BA.NumberToString(parent._main._accesso_opermf)+"\""+" font="+"\""+"2"+"\""+" data= "+"\""+escapeXmlAttr(parent._main._scont_cap)+escapeXmlAttr(parent._main._scont_citta)+escapeXmlAttr(parent._main._scont_provincia)+"\""+"  />"+BA.ObjectToString(parent.__c.Chr((int) (10)));
                        _scontrino = _scontrino+BA.ObjectToString(parent.__c.Chr((int) (9)))+"<printNormal operator="+"\""+BA.NumberToString(parent._main._accesso_opermf)+"\""+" font="+"\""+"2"+"\""+" data= "+"\""+"NAZIONE: "+escapeXmlAttr(parent._main._scont_nazione)+"\""+"  />"+BA.ObjectToString(parent.__c.Chr((int) (10)));
                        _scontrino = _scontrino+BA.ObjectToString(parent.__c.Chr((int) (9)))+"<printNormal operator="+"\""+BA.NumberToString(parent._main._accesso_opermf)+"\""+" font="+"\""+"2"+"\""+" data= "+"\""+"CUU: "+escapeXmlAttr(parent._main._scont_cuu)+"\""+"  />"+BA.ObjectToString(parent.__c.Chr((int) (10)));
                        _scontrino = _scontrino+BA.ObjectToString(parent.__c.Chr((int) (9)))+"<printNormal operator="+"\""+BA.NumberToString(parent._main._accesso_opermf)+"\""+" font="+"\""+"2"+"\""+" data= "+"\""+"PEC: "+escapeXmlAttr(parent._main._scont_pec)+"\""+"  />"+BA.ObjectToString(parent.__c.Chr((int) (10)));
                        _scontrino = _scontrino+BA.ObjectToString(parent.__c.Chr((int) (9)))+"<printNormal operator="+"\""+BA.NumberToString(parent._main._accesso_opermf)+"\""+" font="+"\""+"2"+"\""+" data= "+"\""+"P.IVA: "+escapeXmlAttr(parent._main._scont_piva)+"\""+"  />"+BA.ObjectToString(parent.__c.Chr((int) (10)));
                        _scontrino = _scontrino+BA.ObjectToString(parent.__c.Chr((int) (9)))+"<printNormal operator="+"\""+BA.NumberToString(parent._main._accesso_opermf)+"\""+" font="+"\""+"2"+"\""+" data= "+"\""+"C.F.: "+escapeXmlAttr(parent._main._scont_codfiscale)+"\""+"  />"+BA.ObjectToString(parent.__c.Chr((int) (10)));
                        _scontrino = _scontrino+BA.ObjectToString(parent.__c.Chr((int) (9)))+"<printNormal operator="+"\""+BA.NumberToString(parent._main._accesso_opermf)+"\""+" font="+"\""+"2"+"\""+" data= "+"\""+parent._riempistringa("",_numcol,"----")+"\""+"  />"+BA.ObjectToString(parent.__c.Chr((int) (10)));
                        if (true) break;

                    case 75:
                        this.state = 76;
                        ;
                        // "TOTALE EURO" takes 11 columns, so the amount is right-aligned in the
                        // remaining 34. The total is rounded to 2 decimals only for printing.
                        _scontrino = _scontrino+BA.ObjectToString(parent.__c.Chr((int) (9)))+"<printNormal operator="+"\""+BA.NumberToString(parent._main._accesso_opermf)+"\""+" font="+"\""+"3"+"\""+" data= "+"\""+"TOTALE EURO"+parent._utils._riempistringasx(parent.getActivityBA(),parent._utils._formattaprezzo(parent.getActivityBA(),BA.NumberToString(parent.__c.Round2(_totale,(int) (2)))),(int) (_numcol-(11))," ")+"\""+"  />"+BA.ObjectToString(parent.__c.Chr((int) (10)));
                        _id_ordine_s = "";
                        // The barcode payload joins the terminal counter and the order id around
                        // "#ASK#".
                        _id_ordine_s = BA.NumberToString(parent._main._progressivoterminale)+"#ASK#"+_id_ordine;
                        // In the printer's CODE128 syntax, "{B" selects code set B for the text
                        // that follows. This element ends without a newline, unlike the others.
                        _scontrino = _scontrino+BA.ObjectToString(parent.__c.Chr((int) (9)))+"<printBarCode operator="+"\""+BA.NumberToString(parent._main._accesso_opermf)+"\""+" position=\"10\" width=\"3\" height=\"125\" hRIPosition=\"2\" hRIFont=\"B\" codeType=\"CODE128\""+" code="+"\""+"{B"+_id_ordine_s+"\""+" />";
                        _scontrino = _scontrino+BA.ObjectToString(parent.__c.Chr((int) (9)))+"<endNonFiscal operator="+"\""+BA.NumberToString(parent._main._accesso_opermf)+"\""+" />"+BA.ObjectToString(parent.__c.Chr((int) (10)));
                        _scontrino = _scontrino+BA.ObjectToString(parent.__c.Chr((int) (9)))+BA.ObjectToString(parent.__c.Chr((int) (9)))+"</printerNonFiscal>"+BA.ObjectToString(parent.__c.Chr((int) (10)));
                        _scontrino = _scontrino+BA.ObjectToString(parent.__c.Chr((int) (9)))+"</s:Body>"+BA.ObjectToString(parent.__c.Chr((int) (10)));
                        _scontrino = _scontrino+"</s:Envelope>"+BA.ObjectToString(parent.__c.Chr((int) (10)));
                        // The full XML is saved to external storage before sending, so the last
                        // slip can be inspected even if the POST fails.
                        parent.__c.File.WriteString(parent.__c.File.getDirDefaultExternal(),"ULTIMO_SCONTRINO_MATRICE.txt",_scontrino);
                        parent.__c.LogImpl("417432874",_scontrino,0);
                        _jfpmate = new httpjob();
                        _jfpmate._initialize(ba,"",parent);
                        parent.__c.LogImpl("417432879",_scontrino,0);
                        // Posts to the printer's fpmate.cgi endpoint on the configured address
                        // over plain HTTP.
                        _jfpmate._poststring("http://"+parent._main._ipmisuratore+"/cgi-bin/fpmate.cgi",_scontrino);
                        _jfpmate._getrequest().SetContentType("text/xml");
                        // The request times out after 12000 ms. A timeout arrives as a job that
                        // was not successful, so it follows the failure branch.
                        _jfpmate._getrequest().setTimeout((int) (12000));
                        // Suspends this sub until the job's "jobdone" event. The loop then resumes
                        // at state 104, with the finished job in result[0].
                        parent.__c.WaitFor("jobdone", ba, this, _jfpmate);
                        this.state = 104;
                        return;
                    case 76:
                        this.state = 99;
                        if (_jfpmate._success) { 
                            this.state = 78;
                        }
                        else {
                            this.state = 98;
                        };
                        if (true) break;

                    case 78:
                        this.state = 79;
                        _succreq = parent.__c.True;
                        _xml = "";
                        _xmlp = new xml2map();
                        _xml = _jfpmate._getstring();
                        parent.__c.LogImpl("417432892",_xml,0);
                        _mymap = new Map();
                        _mymap.Initialize();
                        _xmlp._initialize(ba);
                        if (true) break;

                    case 79:
                        this.state = 84;
                        // From here on, a parse exception jumps to state 83 instead of leaving the
                        // sub.
                        this.catchState = 83;
                        this.state = 81;
                        if (true) break;

                    case 81:
                        this.state = 84;
                        this.catchState = 83;
                        // If parsing throws, _mymap keeps the empty map created in state 78.
                        _mymap = _xmlp._parse(_xml);
                        if (true) break;

                    case 83:
                        this.state = 84;
                        this.catchState = 0;
                        // The parse error is only logged. Execution continues at state 84 with
                        // whatever map is available.
                        parent.__c.LogImpl("417432900",BA.ObjectToString(parent.__c.LastException(parent.getActivityBA())),0);
                        if (true) break;

                    case 84:
                        this.state = 85;
                        // Protection ends here, so an exception while walking
                        // Envelope/Body/response is rethrown to the caller.
                        this.catchState = 0;
                        ;
                        _envelope = new Map();
                        _envelope = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(_mymap.Get("Envelope")));
                        _body = new Map();
                        _body = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(_envelope.Get("Body")));
                        _response = new Map();
                        _response = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(_body.Get("response")));
                        _addinfo = new Map();
                        _addinfo = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(_response.Get("addInfo")));
                        if (true) break;

                    case 85:
                        this.state = 96;
                        // A response with no addInfo element counts as a failed print.
                        if (_addinfo.IsInitialized()) { 
                            this.state = 87;
                        }
                        else {
                            this.state = 95;
                        };
                        if (true) break;

                    case 87:
                        this.state = 88;
                        _numscontrino = BA.ObjectToString(_addinfo.Get((Object)("fiscalReceiptNumber")));
                        _fiscalreceiptamount = BA.ObjectToString(_addinfo.Get((Object)("fiscalReceiptAmount")));
                        _fiscalreceiptdate = BA.ObjectToString(_addinfo.Get((Object)("fiscalReceiptDate")));
                        _fiscalreceipttime = BA.ObjectToString(_addinfo.Get((Object)("fiscalReceiptTime")));
                        _zrepnumber = BA.ObjectToString(_addinfo.Get((Object)("zRepNumber")));
                        _attributes = new Map();
                        // The outcome comes from the attributes of the response element, not from
                        // addInfo.
                        _success = BA.ObjectToString((_attributes = (Map) AbsObjectWrapper.ConvertToWrapper(new Map(), (java.util.Map)(_response.Get("Attributes")))).Get((Object)("success")));
                        _stato = BA.ObjectToString(_attributes.Get((Object)("status")));
                        _code = BA.ObjectToString(_attributes.Get((Object)("code")));
                        parent.__c.LogImpl("417432924",_success,0);
                        parent.__c.LogImpl("417432925",_stato,0);
                        if (true) break;

                    case 88:
                        this.state = 93;
                        // Only the literal "false" is treated as failure. Any other value,
                        // including "true" or a missing attribute, counts as success.
                        if (_success.equals("false")) { 
                            this.state = 90;
                        }
                        else {
                            this.state = 92;
                        };
                        if (true) break;

                    case 90:
                        this.state = 93;
                        _str = _code+" - "+_stato;
                        // The printer's code and status are shown to the user without waiting for
                        // the dialog to close.
                        parent.__c.MsgboxAsync(BA.ObjectToCharSequence(_str),BA.ObjectToCharSequence("GenialMate"),ba);
                        _succreq = parent.__c.False;
                        if (true) break;

                    case 92:
                        this.state = 93;
                        // The receipt number and Z-report number are kept only in this local map.
                        // The completion call passes just the success flag.
                        _receiptkey.Initialize();
                        _receiptkey.Put((Object)("Progressivo"),(Object)(_numscontrino));
                        _receiptkey.Put((Object)("nChiusura"),(Object)(_zrepnumber));
                        if (true) break;

                    case 93:
                        this.state = 96;
                        ;
                        if (true) break;

                    case 95:
                        this.state = 96;
                        _succreq = parent.__c.False;
                        if (true) break;

                    case 96:
                        this.state = 99;
                        ;
                        if (true) break;

                    case 98:
                        this.state = 99;
                        parent.__c.LogImpl("417432942",BA.ObjectToString(_jfpmate._success),0);
                        parent.__c.LogImpl("417432943",_jfpmate._errormessage,0);
                        parent.__c.LogImpl("417432944",parent._httputils2service._lasterrormessage,0);
                        _succreq = parent.__c.False;
                        if (true) break;

                    case 99:
                        this.state = -1;
                        ;
                        // The job is released on every path before main is notified.
                        _jfpmate._release();
                        // Main is always called back exactly once with the final flag. This
                        // happens for an HTTP error, an unparsable reply, a printer-reported
                        // failure or a success.
                        parent.__c.CallSubNew2(ba,(Object)(parent._main.getObject()),"EpsonFPMate_StampaMatrice_completed",(Object)(_succreq));
                        if (true) break;

                    case 100:
                        this.state = 51;
                        // Standard loop test: with step 1 it runs while _i <= limit55. An empty
                        // row array goes straight to the covers in state 51.
                        if (step55 > 0 && _i <= limit55 || step55 < 0 && _i >= limit55) this.state = 19;
                        if (true) break;

                    case 101:
                        this.state = 100;
                        _i = ((int)(0 + _i + step55));
                        if (true) break;

                    case 102:
                        this.state = 36;
                        // Same loop test for the wrapped description lines. An empty wrap result
                        // prints no item line but still checks the discount.
                        if (step69 > 0 && _p <= limit69 || step69 < 0 && _p >= limit69) this.state = 29;
                        if (true) break;

                    case 103:
                        this.state = 102;
                        _p = ((int)(0 + _p + step69));
                        if (true) break;

                    case 104:
                        this.state = 76;
                        _jfpmate = (httpjob) result[0];
                        ;
                        // The flag starts as false after every reply. Only the successful HTTP
                        // branch sets it to true, and the failure branches set it back to false.
                        _succreq = parent.__c.False;
                        if (true) break;
                }
            }
            catch (Exception e1) {
                // With no catch state active the exception leaves resume. Otherwise the exception
                // is stored for LastException and execution jumps to the catch state.
                if (catchState == 0)
                    throw e1;
                else {
                    state = catchState;
                    ba.setLastException(e1);
                }
            }
        }
    }
}
}
