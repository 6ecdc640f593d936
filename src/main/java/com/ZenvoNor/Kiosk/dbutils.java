package com.ZenvoNor.Kiosk;

import anywheresoftware.b4a.BA;

/**
 * Every method is static; the one instance kept in mostCurrent gives those methods a way to reach
 * the main and utils fields.
 */
public class dbutils {
/**
 * Shared instance through which the static methods read main's _targetdir, _ssql and
 * _progressivoterminale and call utils._controllastringaquery.
 */
private static dbutils mostCurrent = new dbutils();
        /**
         * Throws on every call, because the module offers only static members and has no object to
         * return.
         */
        public static Object getObject() {
        throw new RuntimeException("Code module does not support this method.");}

public anywheresoftware.b4a.keywords.Common __c = null;
public com.ZenvoNor.Kiosk.main _main = null;
/**
 * SQLite type names compared against by _executejson, _executejson_db, _getdbversion,
 * _importjsonordine and the schema readers. They stay empty strings until _process_globals assigns
 * them.
 */
public static String  _db_text = "";
public static String  _db_real = "";
public static String  _db_blob = "";
public static String  _db_integer = "";
/**
 * Style sheet placed inside the style tag of the page that _executehtml builds; assigned by
 * _process_globals.
 */
public static String  _htmlcss = "";
public b4a.example.dateutils _dateutils = null;
public com.ZenvoNor.Kiosk.settings _settings = null;
public com.ZenvoNor.Kiosk.utils _utils = null;
public com.ZenvoNor.Kiosk.sp_skt _sp_skt = null;
public com.ZenvoNor.Kiosk.printspooler _printspooler = null;
public com.ZenvoNor.Kiosk.usermonitor _usermonitor = null;
public com.ZenvoNor.Kiosk.syncservice _syncservice = null;
public com.ZenvoNor.Kiosk.apiutils _apiutils = null;
public com.ZenvoNor.Kiosk.autostart _autostart = null;
public com.ZenvoNor.Kiosk.ecrutils _ecrutils = null;
public com.ZenvoNor.Kiosk.httppost _httppost = null;
public com.ZenvoNor.Kiosk.httputils2service _httputils2service = null;
public com.ZenvoNor.Kiosk.importainavvio _importainavvio = null;
public com.ZenvoNor.Kiosk.s_skt _s_skt = null;
public com.ZenvoNor.Kiosk.scaricaimg _scaricaimg = null;
public com.ZenvoNor.Kiosk.starter _starter = null;
/**
 * Enables or disables every view below the panel at any depth, since GetAllViewsRecursive also
 * walks nested containers; the panel's own state is left unchanged. Returns an empty string, like
 * the other helpers here that have no result.
 */
public static String  _abilitapanel(anywheresoftware.b4a.BA _ba,anywheresoftware.b4a.objects.PanelWrapper _mlayoutpanel,boolean _abilita) throws Exception{
anywheresoftware.b4a.objects.ConcreteViewWrapper _v = null;
anywheresoftware.b4a.BA.IterableList _vl = null;
int _j = 0;
_v = new anywheresoftware.b4a.objects.ConcreteViewWrapper();
_vl = _mlayoutpanel.GetAllViewsRecursive();
{
final int step6 = 1;
final int limit6 = (int) (_vl.getSize()-1);
_j = (int) (0) ;
for (;_j <= limit6 ;_j = _j + step6 ) {
// Each list item is a raw android.view.View, so it is wrapped before setEnabled can be called on
// it.
_v = (anywheresoftware.b4a.objects.ConcreteViewWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ConcreteViewWrapper(), (android.view.View)(_vl.Get(_j)));
_v.setEnabled(_abilita);
 }
};
return "";
}
/**
 * Copies the named database file from the assets into main's target directory plus "/public" only
 * when no file of that name is there yet, so an existing database and its data are left as they
 * are. A copy is recorded in the log file; in both cases an empty string is returned.
 */
public static String  _copydbfromassets(anywheresoftware.b4a.BA _ba,String _databasename) throws Exception{
if (anywheresoftware.b4a.keywords.Common.File.Exists(mostCurrent._main._targetdir+"/public",_databasename)==anywheresoftware.b4a.keywords.Common.False) { 
anywheresoftware.b4a.keywords.Common.File.Copy(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),_databasename,mostCurrent._main._targetdir+"/public",_databasename);
_scrivilog(_ba,mostCurrent._main._targetdir,"DB RICARICATO -COPY FROM DIR.ASSETS");
 };
return "";
}
/**
 * Builds the column list in the map's key order, each name in brackets followed by its type. Only
 * the column whose name equals primarykey exactly, case included, is marked PRIMARY KEY. Example:
 * columns {id: INTEGER, name: TEXT} with key "id" produce CREATE TABLE IF NOT EXISTS [t] ([id]
 * INTEGER PRIMARY KEY, [name] TEXT). IF NOT EXISTS makes a second call do nothing, even when the
 * column map has changed.
 */
public static String  _createtable(anywheresoftware.b4a.BA _ba,anywheresoftware.b4a.sql.SQL _sql1,String _tablename,anywheresoftware.b4a.objects.collections.Map _columns,String _primarykey) throws Exception{
anywheresoftware.b4a.keywords.StringBuilderWrapper _sb = null;
int _i = 0;
String _column = "";
String _ptype = "";
_sb = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
_sb.Initialize();
_sb.Append("(");
{
final int step4 = 1;
final int limit4 = (int) (_columns.getSize()-1);
_i = (int) (0) ;
for (;_i <= limit4 ;_i = _i + step4 ) {
_column = BA.ObjectToString(_columns.GetKeyAt(_i));
_ptype = BA.ObjectToString(_columns.GetValueAt(_i));
// The separator goes before every column except the first, so there is no trailing comma to trim.
if (_i>0) { 
_sb.Append(", ");};
_sb.Append("[").Append(_column).Append("] ").Append(_ptype);
if (_column.equals(_primarykey)) { 
_sb.Append(" PRIMARY KEY");};
 }
};
_sb.Append(")");
_sql1.ExecNonQuery("CREATE TABLE IF NOT EXISTS ["+_tablename+"] "+_sb.ToString());
return "";
}
/**
 * Deletes the rows whose columns equal all of the map's values, joining the conditions with AND
 * and binding the values as parameters in map order. Example: {ID: 5, Device: "A"} gives DELETE
 * FROM [t] WHERE [ID] = ? AND [Device] = ? with arguments [5, "A"].
 */
public static String  _deleterecord(anywheresoftware.b4a.BA _ba,anywheresoftware.b4a.sql.SQL _sql1,String _tablename,anywheresoftware.b4a.objects.collections.Map _wherefieldequals) throws Exception{
anywheresoftware.b4a.keywords.StringBuilderWrapper _sb = null;
anywheresoftware.b4a.objects.collections.List _args = null;
int _i = 0;
_sb = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
_sb.Initialize();
_sb.Append("DELETE FROM [").Append(_tablename).Append("] WHERE ");
// An empty condition map returns before anything runs, because the text built so far ends in a
// bare WHERE; the table stays untouched.
if (_wherefieldequals.getSize()==0) { 
if (true) return "";
 };
_args = new anywheresoftware.b4a.objects.collections.List();
_args.Initialize();
{
final int step6 = 1;
final int limit6 = (int) (_wherefieldequals.getSize()-1);
_i = (int) (0) ;
for (;_i <= limit6 ;_i = _i + step6 ) {
if (_i>0) { 
_sb.Append(" AND ");};
_sb.Append("[").Append(BA.ObjectToString(_wherefieldequals.GetKeyAt(_i))).Append("] = ?");
_args.Add(_wherefieldequals.GetValueAt(_i));
 }
};
_sql1.ExecNonQuery2(_sb.ToString(),_args);
return "";
}
public static String  _droptable(anywheresoftware.b4a.BA _ba,anywheresoftware.b4a.sql.SQL _sql1,String _tablename) throws Exception{
_sql1.ExecNonQuery("DROP TABLE IF EXISTS ["+_tablename+"]");
return "";
}
/**
 * Renders the query result as an HTML page with a header row of column names and one table row per
 * record, styled by _htmlcss. A non-null psargs runs the query through ExecQuery2 with those
 * arguments. When useouterhyperlink is set, each cell's text is wrapped in an anchor whose target
 * is built from the column index followed by the row index.
 */
public static String  _executehtml(anywheresoftware.b4a.BA _ba,anywheresoftware.b4a.sql.SQL _sql1,String _sqlquery,String[] _psargs,int _maxrows,boolean _useouterhyperlink) throws Exception{
anywheresoftware.b4a.sql.SQL.CursorWrapper _cursor1 = null;
int _min = 0;
anywheresoftware.b4a.keywords.StringBuilderWrapper _sb = null;
int _i = 0;
int _j = 0;
_cursor1 = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
if (_psargs!= null) { 
_cursor1 = (anywheresoftware.b4a.sql.SQL.CursorWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(), _sql1.ExecQuery2(_sqlquery,_psargs));
 }else {
_cursor1 = (anywheresoftware.b4a.sql.SQL.CursorWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(), _sql1.ExecQuery(_sqlquery));
 };
_min = 0;
// A positive maxrows caps the rows at the smaller of itself and the cursor's row count, while zero
// or a negative value takes every row. Example: maxrows 5 on 3 rows shows 3, and maxrows 2 shows
// the first 2. The same rule appears in _executejson, _executejson_db and _executememorytable.
if (_maxrows>0) { 
_min = (int) (anywheresoftware.b4a.keywords.Common.Min(_maxrows,_cursor1.getRowCount()));
 }else {
_min = _cursor1.getRowCount();
 };
_sb = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
_sb.Initialize();
_sb.Append("<html><body>").Append(anywheresoftware.b4a.keywords.Common.CRLF);
_sb.Append("<style type='text/css'>").Append(_htmlcss).Append("</style>").Append(anywheresoftware.b4a.keywords.Common.CRLF);
_sb.Append("<table><tr>").Append(anywheresoftware.b4a.keywords.Common.CRLF);
{
final int step12 = 1;
final int limit12 = (int) (_cursor1.getColumnCount()-1);
_i = (int) (0) ;
for (;_i <= limit12 ;_i = _i + step12 ) {
_sb.Append("<th>").Append(_cursor1.GetColumnName(_i)).Append("</th>");
 }
};
_sb.Append("</tr>").Append(anywheresoftware.b4a.keywords.Common.CRLF);
{
final int step14 = 1;
final int limit14 = (int) (_min-1);
_j = (int) (0) ;
for (;_j <= limit14 ;_j = _j + step14 ) {
_cursor1.setPosition(_j);
// Row indexes 0, 2, 4 and so on get a plain tr, and the others get class 'odd', which the style
// sheet shades.
if (_j%2==0) { 
_sb.Append("<tr>");
 }else {
_sb.Append("<tr class='odd'>");
 };
{
final int step18 = 1;
final int limit18 = (int) (_cursor1.getColumnCount()-1);
_i = (int) (0) ;
for (;_i <= limit18 ;_i = _i + step18 ) {
_sb.Append("<td>");
if (_useouterhyperlink) { 
_sb.Append("<a href='http://").Append(BA.NumberToString(_i)).Append(".");
_sb.Append(BA.NumberToString(_j));
_sb.Append(".com'>").Append(_cursor1.GetString2(_i)).Append("</a>");
 }else {
_sb.Append(_cursor1.GetString2(_i));
 };
_sb.Append("</td>");
 }
};
_sb.Append("</tr>").Append(anywheresoftware.b4a.keywords.Common.CRLF);
 }
};
_cursor1.Close();
_sb.Append("</table></body></html>");
_cursor1.Close();
if (true) return _sb.ToString();
return "";
}
/**
 * Copies up to maxrows rows into a list of column-name-to-value maps stored under the single key
 * "root". Each column is read with the getter chosen by the types entry at the same position, so
 * types needs at least one entry per result column, in column order. Example: types [TEXT,
 * INTEGER] for columns name and qty yield {root: [{name: "A", qty: 3}]}, with qty read as a long.
 */
public static anywheresoftware.b4a.objects.collections.Map _executejson(anywheresoftware.b4a.BA _ba,anywheresoftware.b4a.sql.SQL _sql1,String _sqlquery,String[] _psargs,int _maxrows,anywheresoftware.b4a.objects.collections.List _types) throws Exception{
anywheresoftware.b4a.objects.collections.List _res = null;
anywheresoftware.b4a.sql.SQL.CursorWrapper _cursor1 = null;
int _i = 0;
anywheresoftware.b4a.objects.collections.Map _record = null;
int _min = 0;
int _j = 0;
anywheresoftware.b4a.objects.collections.Map _root = null;
_res = new anywheresoftware.b4a.objects.collections.List();
_cursor1 = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_i = 0;
if (_psargs!= null) { 
_cursor1 = (anywheresoftware.b4a.sql.SQL.CursorWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(), _sql1.ExecQuery2(_sqlquery,_psargs));
 }else {
_cursor1 = (anywheresoftware.b4a.sql.SQL.CursorWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(), _sql1.ExecQuery(_sqlquery));
 };
anywheresoftware.b4a.keywords.Common.LogImpl("465273865","ExecuteJSON: "+_sqlquery,0);
_res.Initialize();
_record = new anywheresoftware.b4a.objects.collections.Map();
_min = 0;
if (_maxrows>0) { 
_min = (int) (anywheresoftware.b4a.keywords.Common.Min(_maxrows,_cursor1.getRowCount()));
 }else {
_min = _cursor1.getRowCount();
 };
{
final int step16 = 1;
final int limit16 = (int) (_min-1);
_j = (int) (0) ;
for (;_j <= limit16 ;_j = _j + step16 ) {
_cursor1.setPosition(_j);
// Initialize gives the wrapper a new underlying map for each row, so every entry added to the list
// is its own record and not one map refilled over and over.
_record.Initialize();
{
final int step18 = 1;
final int limit18 = (int) (_cursor1.getColumnCount()-1);
_i = (int) (0) ;
for (;_i <= limit18 ;_i = _i + step18 ) {
// The case numbers follow the order of the constants passed: 0 for _db_text, 1 for _db_integer, 2
// for _db_real. Any other entry, _db_blob included, is read as a string and logged.
switch (BA.switchObjectToInt(_types.Get(_i),_db_text,_db_integer,_db_real)) {
case 0: {
_record.Put((Object)(_cursor1.GetColumnName(_i)),(Object)(_cursor1.GetString2(_i)));
 break; }
case 1: {
_record.Put((Object)(_cursor1.GetColumnName(_i)),(Object)(_cursor1.GetLong2(_i)));
 break; }
case 2: {
_record.Put((Object)(_cursor1.GetColumnName(_i)),(Object)(_cursor1.GetDouble2(_i)));
 break; }
default: {
_record.Put((Object)(_cursor1.GetColumnName(_i)),(Object)(_cursor1.GetString2(_i)));
anywheresoftware.b4a.keywords.Common.LogImpl("465273883","Invalid type: "+BA.ObjectToString(_types.Get(_i)),0);
 break; }
}
;
 }
};
_res.Add((Object)(_record.getObject()));
 }
};
_cursor1.Close();
_root = new anywheresoftware.b4a.objects.collections.Map();
_root.Initialize();
_root.Put((Object)("root"),(Object)(_res.getObject()));
if (true) return _root;
return null;
}
/**
 * Performs the same row copy as _executejson, but stores the list under the table name instead of
 * "root". For an unknown type, the log line names the table and the column. The cursor is closed
 * only after the result map is built.
 */
public static anywheresoftware.b4a.objects.collections.Map _executejson_db(anywheresoftware.b4a.BA _ba,anywheresoftware.b4a.sql.SQL _sql1,String _sqlquery,String[] _psargs,int _maxrows,anywheresoftware.b4a.objects.collections.List _types,String _tablename) throws Exception{
anywheresoftware.b4a.objects.collections.List _res = null;
anywheresoftware.b4a.sql.SQL.CursorWrapper _cursor1 = null;
int _i = 0;
anywheresoftware.b4a.objects.collections.Map _record = null;
int _min = 0;
int _j = 0;
anywheresoftware.b4a.objects.collections.Map _root = null;
_res = new anywheresoftware.b4a.objects.collections.List();
_cursor1 = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_i = 0;
if (_psargs!= null) { 
_cursor1 = (anywheresoftware.b4a.sql.SQL.CursorWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(), _sql1.ExecQuery2(_sqlquery,_psargs));
 }else {
_cursor1 = (anywheresoftware.b4a.sql.SQL.CursorWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(), _sql1.ExecQuery(_sqlquery));
 };
_res.Initialize();
_record = new anywheresoftware.b4a.objects.collections.Map();
_min = 0;
if (_maxrows>0) { 
_min = (int) (anywheresoftware.b4a.keywords.Common.Min(_maxrows,_cursor1.getRowCount()));
 }else {
_min = _cursor1.getRowCount();
 };
{
final int step16 = 1;
final int limit16 = (int) (_min-1);
_j = (int) (0) ;
for (;_j <= limit16 ;_j = _j + step16 ) {
_cursor1.setPosition(_j);
_record.Initialize();
{
final int step18 = 1;
final int limit18 = (int) (_cursor1.getColumnCount()-1);
_i = (int) (0) ;
for (;_i <= limit18 ;_i = _i + step18 ) {
switch (BA.switchObjectToInt(_types.Get(_i),_db_text,_db_integer,_db_real)) {
case 0: {
_record.Put((Object)(_cursor1.GetColumnName(_i)),(Object)(_cursor1.GetString2(_i)));
 break; }
case 1: {
_record.Put((Object)(_cursor1.GetColumnName(_i)),(Object)(_cursor1.GetLong2(_i)));
 break; }
case 2: {
_record.Put((Object)(_cursor1.GetColumnName(_i)),(Object)(_cursor1.GetDouble2(_i)));
 break; }
default: {
_record.Put((Object)(_cursor1.GetColumnName(_i)),(Object)(_cursor1.GetString2(_i)));
anywheresoftware.b4a.keywords.Common.LogImpl("466388004","Invalid type: "+BA.ObjectToString(_types.Get(_i))+" tab "+_tablename+" column "+_cursor1.GetColumnName(_i),0);
 break; }
}
;
 }
};
_res.Add((Object)(_record.getObject()));
 }
};
_root = new anywheresoftware.b4a.objects.collections.Map();
_root.Initialize();
_root.Put((Object)(_tablename),(Object)(_res.getObject()));
_cursor1.Close();
if (true) return _root;
return null;
}
/**
 * Returns every row with no row limit, each as a map from lower-cased column name to string value.
 * Two columns whose names differ only by case collapse into one key, and the later column's value
 * wins.
 */
public static anywheresoftware.b4a.objects.collections.List  _executelist(anywheresoftware.b4a.BA _ba,anywheresoftware.b4a.sql.SQL _sql1,String _sqlquery,String[] _psargs) throws Exception{
anywheresoftware.b4a.objects.collections.List _res = null;
anywheresoftware.b4a.sql.SQL.CursorWrapper _cursor1 = null;
int _i = 0;
anywheresoftware.b4a.objects.collections.Map _record = null;
int _j = 0;
_res = new anywheresoftware.b4a.objects.collections.List();
_cursor1 = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_i = 0;
if (_psargs!= null) { 
_cursor1 = (anywheresoftware.b4a.sql.SQL.CursorWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(), _sql1.ExecQuery2(_sqlquery,_psargs));
 }else {
_cursor1 = (anywheresoftware.b4a.sql.SQL.CursorWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(), _sql1.ExecQuery(_sqlquery));
 };
_res.Initialize();
_record = new anywheresoftware.b4a.objects.collections.Map();
{
final int step9 = 1;
final int limit9 = (int) (_cursor1.getRowCount()-1);
_j = (int) (0) ;
for (;_j <= limit9 ;_j = _j + step9 ) {
_cursor1.setPosition(_j);
_record.Initialize();
{
final int step11 = 1;
final int limit11 = (int) (_cursor1.getColumnCount()-1);
_i = (int) (0) ;
for (;_i <= limit11 ;_i = _i + step11 ) {
_record.Put((Object)(_cursor1.GetColumnName(_i).toLowerCase()),(Object)(_cursor1.GetString2(_i)));
 }
};
_res.Add((Object)(_record.getObject()));
 }
};
_cursor1.Close();
if (true) return _res;
return null;
}
/**
 * Clears the ListView and fills it from _executememorytable. Column 0 goes on the first line and,
 * when twolines is set, column 1 on the second, with the whole row array stored as the item's
 * return value. With twolines set, the query must return at least two columns.
 */
public static String  _executelistview(anywheresoftware.b4a.BA _ba,anywheresoftware.b4a.sql.SQL _sql1,String _sqlquery,String[] _psargs,int _maxrows,anywheresoftware.b4a.objects.ListViewWrapper _lv,boolean _twolines) throws Exception{
anywheresoftware.b4a.objects.collections.List _res = null;
anywheresoftware.b4a.objects.collections.List _rows = null;
String[] _director = null;
String[] _row = null;
int _i = 0;
_lv.Clear();
_res = new anywheresoftware.b4a.objects.collections.List();
_rows = _executememorytable(_ba,_sql1,_sqlquery,_psargs,_maxrows);
_director = new String[(int) (0)];
java.util.Arrays.fill(_director,"");
{
final int step7 = 1;
final int limit7 = (int) (_rows.getSize()-1);
_i = (int) (0) ;
for (;_i <= limit7 ;_i = _i + step7 ) {
_row = (String[])(_rows.Get(_i));
if (_twolines) { 
_lv.AddTwoLines2(BA.ObjectToCharSequence(_row[(int) (0)]),BA.ObjectToCharSequence(_row[(int) (1)]),(Object)(_row));
 }else {
_lv.AddSingleLine2(BA.ObjectToCharSequence(_row[(int) (0)]),(Object)(_row));
 };
 }
};
return "";
}
/**
 * Works like _executelistview, except that the single-line branch shows two lines plus a bitmap
 * loaded from the assets for each row and stores no return value. Both branches read columns 0 and
 * 1, so the query needs at least two columns either way.
 */
public static String  _executelistviewimg(anywheresoftware.b4a.BA _ba,anywheresoftware.b4a.sql.SQL _sql1,String _sqlquery,String[] _psargs,int _maxrows,anywheresoftware.b4a.objects.ListViewWrapper _lv,boolean _twolines) throws Exception{
anywheresoftware.b4a.objects.collections.List _res = null;
anywheresoftware.b4a.objects.collections.List _rows = null;
String[] _director = null;
String[] _row = null;
int _i = 0;
_lv.Clear();
_res = new anywheresoftware.b4a.objects.collections.List();
_rows = _executememorytable(_ba,_sql1,_sqlquery,_psargs,_maxrows);
_director = new String[(int) (0)];
java.util.Arrays.fill(_director,"");
{
final int step7 = 1;
final int limit7 = (int) (_rows.getSize()-1);
_i = (int) (0) ;
for (;_i <= limit7 ;_i = _i + step7 ) {
_row = (String[])(_rows.Get(_i));
if (_twolines) { 
_lv.AddTwoLines2(BA.ObjectToCharSequence(_row[(int) (0)]),BA.ObjectToCharSequence(_row[(int) (1)]),(Object)(_row));
 }else {
_lv.AddTwoLinesAndBitmap(BA.ObjectToCharSequence(_row[(int) (0)]),BA.ObjectToCharSequence(_row[(int) (1)]),anywheresoftware.b4a.keywords.Common.LoadBitmap(anywheresoftware.b4a.keywords.Common.File.getDirAssets(),"Koala2.jpg").getObject());
 };
 }
};
return "";
}
/**
 * Fills the ListView with column 0 of each row, one line per item, with no return value attached.
 */
public static String  _executelistviews(anywheresoftware.b4a.BA _ba,anywheresoftware.b4a.sql.SQL _sql1,String _sqlquery,String[] _psargs,int _maxrows,anywheresoftware.b4a.objects.ListViewWrapper _lv,boolean _twolines) throws Exception{
anywheresoftware.b4a.objects.collections.List _res = null;
anywheresoftware.b4a.objects.collections.List _rows = null;
String[] _director = null;
String[] _row = null;
int _i = 0;
_lv.Clear();
_res = new anywheresoftware.b4a.objects.collections.List();
_rows = _executememorytable(_ba,_sql1,_sqlquery,_psargs,_maxrows);
_director = new String[(int) (0)];
java.util.Arrays.fill(_director,"");
{
final int step7 = 1;
final int limit7 = (int) (_rows.getSize()-1);
_i = (int) (0) ;
for (;_i <= limit7 ;_i = _i + step7 ) {
_row = (String[])(_rows.Get(_i));
_lv.AddSingleLine(BA.ObjectToCharSequence(_row[(int) (0)]));
 }
};
return "";
}
/**
 * Returns only the first row, as a map from lower-cased column name to string value; any further
 * rows are ignored. With no rows it logs and returns a Map that wraps null, so callers should test
 * IsInitialized before reading it.
 */
public static anywheresoftware.b4a.objects.collections.Map  _executemap(anywheresoftware.b4a.BA _ba,anywheresoftware.b4a.sql.SQL _sql1,String _sqlquery,String[] _psargs) throws Exception{
anywheresoftware.b4a.sql.SQL.CursorWrapper _cursor1 = null;
anywheresoftware.b4a.objects.collections.Map _record = null;
int _i = 0;
_cursor1 = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
if (_psargs!= null) { 
_cursor1 = (anywheresoftware.b4a.sql.SQL.CursorWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(), _sql1.ExecQuery2(_sqlquery,_psargs));
 }else {
_cursor1 = (anywheresoftware.b4a.sql.SQL.CursorWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(), _sql1.ExecQuery(_sqlquery));
 };
if (_cursor1.getRowCount()==0) { 
anywheresoftware.b4a.keywords.Common.LogImpl("464880648","No records found.",0);
if (true) return (anywheresoftware.b4a.objects.collections.Map) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.Map(), (java.util.Map)(anywheresoftware.b4a.keywords.Common.Null));
 };
_record = new anywheresoftware.b4a.objects.collections.Map();
_record.Initialize();
_cursor1.setPosition((int) (0));
{
final int step6 = 1;
final int limit6 = (int) (_cursor1.getColumnCount()-1);
_i = (int) (0) ;
for (;_i <= limit6 ;_i = _i + step6 ) {
_record.Put((Object)(_cursor1.GetColumnName(_i).toLowerCase()),(Object)(_cursor1.GetString2(_i)));
 }
};
_cursor1.Close();
if (true) return _record;
return null;
}
/**
 * Shared reader behind the ListView and Spinner helpers. Each row becomes a String array in column
 * order, read with GetString2, and maxrows limits the rows as in _executehtml. Example: a
 * two-column query with three rows and maxrows 0 returns three arrays of length 2.
 */
public static anywheresoftware.b4a.objects.collections.List  _executememorytable(anywheresoftware.b4a.BA _ba,anywheresoftware.b4a.sql.SQL _sql1,String _sqlquery,String[] _psargs,int _maxrows) throws Exception{
anywheresoftware.b4a.sql.SQL.CursorWrapper _cursor1 = null;
anywheresoftware.b4a.objects.collections.List _res = null;
int _min = 0;
int _j = 0;
String[] _row = null;
int _i = 0;
_cursor1 = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
if (_psargs!= null) { 
_cursor1 = (anywheresoftware.b4a.sql.SQL.CursorWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(), _sql1.ExecQuery2(_sqlquery,_psargs));
 }else {
_cursor1 = (anywheresoftware.b4a.sql.SQL.CursorWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(), _sql1.ExecQuery(_sqlquery));
 };
anywheresoftware.b4a.keywords.Common.LogImpl("464815111","ExecuteMemoryTable: "+_sqlquery,0);
_res = new anywheresoftware.b4a.objects.collections.List();
_res.Initialize();
_min = 0;
if (_maxrows>0) { 
_min = (int) (anywheresoftware.b4a.keywords.Common.Min(_maxrows,_cursor1.getRowCount()));
 }else {
_min = _cursor1.getRowCount();
 };
{
final int step10 = 1;
final int limit10 = (int) (_min-1);
_j = (int) (0) ;
for (;_j <= limit10 ;_j = _j + step10 ) {
_cursor1.setPosition(_j);
// A new array is needed for each row because the list keeps the array object itself; reusing one
// array would leave every entry holding the last row.
_row = new String[_cursor1.getColumnCount()];
java.util.Arrays.fill(_row,"");
{
final int step12 = 1;
final int limit12 = (int) (_cursor1.getColumnCount()-1);
_i = (int) (0) ;
for (;_i <= limit12 ;_i = _i + step12 ) {
_row[_i] = _cursor1.GetString2(_i);
 }
};
_res.Add((Object)(_row));
 }
};
_cursor1.Close();
if (true) return _res;
return null;
}
/**
 * Clears the spinner and adds column 0 of each row from _executememorytable, in query order.
 */
public static String  _executespinner(anywheresoftware.b4a.BA _ba,anywheresoftware.b4a.sql.SQL _sql1,String _sqlquery,String[] _psargs,int _maxrows,anywheresoftware.b4a.objects.SpinnerWrapper _spinner1) throws Exception{
anywheresoftware.b4a.objects.collections.List _res1 = null;
anywheresoftware.b4a.objects.collections.List _rows = null;
String[] _director = null;
String[] _row = null;
int _i = 0;
_spinner1.Clear();
_res1 = new anywheresoftware.b4a.objects.collections.List();
_rows = _executememorytable(_ba,_sql1,_sqlquery,_psargs,_maxrows);
_director = new String[(int) (0)];
java.util.Arrays.fill(_director,"");
{
final int step7 = 1;
final int limit7 = (int) (_rows.getSize()-1);
_i = (int) (0) ;
for (;_i <= limit7 ;_i = _i + step7 ) {
_row = (String[])(_rows.Get(_i));
_spinner1.Add(_row[(int) (0)]);
 }
};
return "";
}
/**
 * Turns a value into the text "1" or "0" for storing a boolean. null, and any value that
 * BA.ObjectToBoolean cannot convert, give "0", and true gives "1". A conversion failure is
 * recorded as the last exception before "0" is returned.
 */
public static String  _field_getboolean(anywheresoftware.b4a.BA _ba,Object _field) throws Exception{
boolean _b = false;
if (_field== null) { 
if (true) return "0";};
_b = false;
try {
_b = BA.ObjectToBoolean(_field);
 } 
       catch (Exception e13) {
			(_ba.processBA == null ? _ba : _ba.processBA).setLastException(e13);
if (true) return "0";
 };
if (true) return (_b?"1":"0");
return "";
}
/**
 * Writes the schema to the log. It lists the table names, then runs table_info, index_list and
 * foreign_key_list for each table and index_info for each index name found, all through _qrydb,
 * which logs every cell. The collected lists stay local and the method returns an empty string;
 * when no table exists it stops after the first query.
 */
public static String  _getdb(anywheresoftware.b4a.BA _ba,anywheresoftware.b4a.sql.SQL _sql1) throws Exception{
anywheresoftware.b4a.objects.collections.List _listlocals = null;
anywheresoftware.b4a.objects.collections.List _listresultfiled = null;
anywheresoftware.b4a.objects.collections.List _listresultindexd = null;
anywheresoftware.b4a.objects.collections.List _listresultindexn = null;
anywheresoftware.b4a.objects.collections.List _listresultfiltern = null;
anywheresoftware.b4a.objects.collections.List _listresultf = null;
_listlocals = new anywheresoftware.b4a.objects.collections.List();
_listresultfiled = new anywheresoftware.b4a.objects.collections.List();
_listresultindexd = new anywheresoftware.b4a.objects.collections.List();
_listresultindexn = new anywheresoftware.b4a.objects.collections.List();
_listresultfiltern = new anywheresoftware.b4a.objects.collections.List();
_listresultf = new anywheresoftware.b4a.objects.collections.List();
_listlocals.Initialize();
_listresultfiled = _qrydb(_ba,"SELECT name FROM sqlite_master WHERE Type = 'table'",_listlocals,_sql1);
if (_listresultfiled.getSize()==0) { 
if (true) return "";};
// Each query text ends in an open "('" because _qrydb appends the table or index name and the
// closing "')" itself.
_listresultf = _qrydb(_ba,"PRAGMA table_info ('",_listresultfiled,_sql1);
_listresultindexd = _qrydb(_ba,"PRAGMA index_list ('",_listresultfiled,_sql1);
_listresultindexn = _qrydb(_ba,"PRAGMA index_info ('",_listresultindexd,_sql1);
_listresultfiltern = _qrydb(_ba,"PRAGMA foreign_key_list ('",_listresultfiled,_sql1);
return "";
}
/**
 * Reads the schema version from the DBVersion table; when that table is absent, it is created
 * holding version 1, so a fresh database reports 1. _db_integer must already be set by
 * _process_globals, otherwise the version column is created with an empty type.
 * ExecQuerySingleResult returns text, which is why the values pass through Double.parseDouble
 * before the int cast.
 */
public static int  _getdbversion(anywheresoftware.b4a.BA _ba,anywheresoftware.b4a.sql.SQL _sql1) throws Exception{
int _currentversion = 0;
anywheresoftware.b4a.objects.collections.Map _columns = null;
_currentversion = (int) (1);
if ((int)(Double.parseDouble(_sql1.ExecQuerySingleResult("SELECT count(*) FROM sqlite_master WHERE Type='table' AND name='DBVersion'")))>0) { 
_currentversion = (int) (Double.parseDouble(_sql1.ExecQuerySingleResult("SELECT version FROM DBVersion")));
 }else {
_columns = new anywheresoftware.b4a.objects.collections.Map();
_columns.Initialize();
_columns.Put((Object)("version"),(Object)(_db_integer));
_createtable(_ba,_sql1,"DBVersion",_columns,"version");
_sql1.ExecNonQuery("INSERT INTO DBVersion VALUES (1)");
 };
if (true) return _currentversion;
return 0;
}
/**
 * Replaces the rows of tablename with the row maps stored under that key, inserting each row as a
 * literal INSERT built from string values. The column list comes from the first row's keys only,
 * so every row must carry the same keys in the same order. Columns the table lacks are added while
 * the first row is handled, and a failed insert is logged and skipped. Returns true when the key
 * holds a list; otherwise it logs, returns false and skips the delete.
 */
public static boolean  _importjson(anywheresoftware.b4a.BA _ba,String _tablename,anywheresoftware.b4a.objects.collections.Map _mappadre,anywheresoftware.b4a.sql.SQL _sql1) throws Exception{
anywheresoftware.b4a.objects.collections.List _listsri = null;
anywheresoftware.b4a.objects.collections.List _listarigheperscripturadb = null;
anywheresoftware.b4a.objects.collections.List _listfield = null;
anywheresoftware.b4a.objects.collections.List _listfiledvalue = null;
anywheresoftware.b4a.objects.collections.Map _mapinriga = null;
anywheresoftware.b4a.objects.collections.List _listrighe = null;
anywheresoftware.b4a.objects.collections.List _listfieldtabelladb = null;
String _querydelete = "";
String _querycampi = "";
String _queryvalori = "";
String _queryinsert = "";
String _nomecampo = "";
int[] _indicicampidb = null;
int[] _indicicampijson = null;
boolean _trovato = false;
int _r = 0;
int _i = 0;
int _k = 0;
int _t = 0;
_listsri = new anywheresoftware.b4a.objects.collections.List();
_listarigheperscripturadb = new anywheresoftware.b4a.objects.collections.List();
_listfield = new anywheresoftware.b4a.objects.collections.List();
_listfiledvalue = new anywheresoftware.b4a.objects.collections.List();
_mapinriga = new anywheresoftware.b4a.objects.collections.Map();
_listrighe = new anywheresoftware.b4a.objects.collections.List();
_listrighe = (anywheresoftware.b4a.objects.collections.List) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.List(), (java.util.List)(_mappadre.Get((Object)(_tablename))));
_listarigheperscripturadb.Initialize();
_listarigheperscripturadb.Clear();
// Table column names in table order. On the first row they are matched against the JSON keys,
// ignoring case, to find the columns that must be added.
_listfieldtabelladb = _readtablefieldname(_ba,_tablename,_sql1);
_listfield.Initialize();
_listfield.Clear();
_listfiledvalue.Initialize();
_listfiledvalue.Clear();
// some tables keep the rows that must survive the import
if (_tablename.toUpperCase().equals("Anagrafica_EntitaContabili".toUpperCase())) { 
// Rows whose Modificato is 'N' survive, and so do rows where it is NULL, since a comparison with
// NULL is never true in SQL.
_querydelete = "DELETE FROM ["+_tablename+"] WHERE Modificato <> 'N' ";
 }else if (_tablename.toUpperCase().equals("Tab_Parametri".toUpperCase())) { 
// Only rows whose Ini equals 'IDStampanteCassa', or is NULL, survive the clear.
_querydelete = "DELETE FROM ["+_tablename+"] WHERE Ini <> 'IDStampanteCassa' ";
 }else {
_querydelete = "DELETE FROM ["+_tablename+"] ";
 };
// The table is cleared only when the key holds a list, so a missing entry leaves the stored rows
// alone. A failed delete is logged, and the import goes on.
if (!_querydelete.equals("") && _listrighe.IsInitialized()) { 
try {
_sql1.ExecNonQuery(_querydelete);
 } 
       catch (Exception e20) {
			(_ba.processBA == null ? _ba : _ba.processBA).setLastException(e20);
anywheresoftware.b4a.keywords.Common.LogImpl("465798228",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(_ba)),0);
 };
 };
anywheresoftware.b4a.keywords.Common.LogImpl("465798232",_tablename,0);
if (_listrighe.IsInitialized()) { 
_querycampi = "";
{
final int step30 = 1;
final int limit30 = (int) (_listrighe.getSize()-1);
_r = (int) (0) ;
for (;_r <= limit30 ;_r = _r + step30 ) {
_mapinriga = (anywheresoftware.b4a.objects.collections.Map) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.Map(), (java.util.Map)(_listrighe.Get(_r)));
_listfiledvalue.Initialize();
{
final int step33 = 1;
final int limit33 = (int) (_mapinriga.getSize()-1);
_i = (int) (0) ;
for (;_i <= limit33 ;_i = _i + step33 ) {
// Each value is normalized before quoting: null and false become 0, true becomes 1, and then every
// value becomes a string with single quotes doubled. Example: {A: "d'Ar", B: true, C: null} gives
// d''Ar, 1 and 0. Since a null turns into 0 here, only the literal text "null" later becomes SQL
// NULL.
_listfiledvalue.Add(_mapinriga.GetValueAt(_i));
try {
if (_listfiledvalue.Get(_i)== null) { 
_listfiledvalue.Set(_i,(Object)(0));
 }else if ((_listfiledvalue.Get(_i)).equals((Object)(anywheresoftware.b4a.keywords.Common.False))) { 
_listfiledvalue.Set(_i,(Object)(0));
 }else if ((_listfiledvalue.Get(_i)).equals((Object)(anywheresoftware.b4a.keywords.Common.True))) { 
_listfiledvalue.Set(_i,(Object)(1));
 };
_listfiledvalue.Set(_i,(Object)(BA.ObjectToString(_listfiledvalue.Get(_i)).replace("'","''")));
 } 
       catch (Exception e45) {
			(_ba.processBA == null ? _ba : _ba.processBA).setLastException(e45);
anywheresoftware.b4a.keywords.Common.LogImpl("465798265",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(_ba)),0);
 };
 }
};
// Field names and the quoted column list are taken from the first row only and reused for every
// later row.
if (_r==0) { 
_listfield.Initialize();
_querycampi = "";
{
final int step52 = 1;
final int limit52 = (int) (_mapinriga.getSize()-1);
_k = (int) (0) ;
for (;_k <= limit52 ;_k = _k + step52 ) {
_listfield.Add(_mapinriga.GetKeyAt(_k));
// _quoteident double-quotes each key, so names with spaces or reserved words still form valid
// column names.
_querycampi = _querycampi+_quoteident(BA.ObjectToString(_listfield.Get(_k)))+",";
 }
};
if (!_querycampi.equals("")) { 
try {
_querycampi = _querycampi.substring((int) (0),(int) (_querycampi.length()-1));
 } 
       catch (Exception e60) {
			(_ba.processBA == null ? _ba : _ba.processBA).setLastException(e60);
break;
 };
// Pairs each table column with the JSON field of the same name, ignoring case; a column with no
// match keeps index 0.
_indicicampidb = new int[_listfieldtabelladb.getSize()];
_indicicampijson = new int[_listfield.getSize()];
{
final int step66 = 1;
final int limit66 = (int) (_listfieldtabelladb.getSize()-1);
_k = (int) (0) ;
for (;_k <= limit66 ;_k = _k + step66 ) {
_nomecampo = BA.ObjectToString(_listfieldtabelladb.Get(_k));
{
final int step68 = 1;
final int limit68 = (int) (_listfield.getSize()-1);
_t = (int) (0) ;
for (;_t <= limit68 ;_t = _t + step68 ) {
if (BA.ObjectToString(_listfield.Get(_t)).toUpperCase().equals(_nomecampo.toUpperCase())) { 
_indicicampidb[_k] = _t;
_indicicampijson[_t] = _k;
break;
 };
 }
};
 }
};
// columns sent in the JSON but missing in the table are added
{
final int step76 = 1;
final int limit76 = (int) (_listfield.getSize()-1);
_k = (int) (0) ;
for (;_k <= limit76 ;_k = _k + step76 ) {
_nomecampo = BA.ObjectToString(_listfield.Get(_k));
_trovato = false;
{
final int step79 = 1;
final int limit79 = (int) (_listfieldtabelladb.getSize()-1);
_t = (int) (0) ;
for (;_t <= limit79 ;_t = _t + step79 ) {
if (_nomecampo.toUpperCase().equals(BA.ObjectToString(_listfieldtabelladb.Get(_t)).toUpperCase())) { 
_trovato = true;
break;
 };
 }
};
if (!_trovato) { 
_nomecampo = _quoteident(BA.ObjectToString(_listfield.Get(_k)));
// The new column's type follows the first row's original value: Boolean and String give TEXT,
// Integer gives INTEGER, Long and Double give NUMERIC. Any other value, a null included, gives
// TEXT.
if (_mapinriga.GetValueAt(_k) instanceof Boolean) { 
_sql1.ExecNonQuery("ALTER Table "+_tablename+" ADD "+_nomecampo+" TEXT ");
 };
if (_mapinriga.GetValueAt(_k) instanceof String) { 
_sql1.ExecNonQuery("ALTER Table "+_tablename+" ADD "+_nomecampo+" TEXT ");
 };
if (_mapinriga.GetValueAt(_k) instanceof Integer) { 
_sql1.ExecNonQuery("ALTER Table "+_tablename+" ADD "+_nomecampo+" INTEGER ");
 };
if (_mapinriga.GetValueAt(_k) instanceof Long || _mapinriga.GetValueAt(_k) instanceof Double) { 
_sql1.ExecNonQuery("ALTER Table "+_tablename+" ADD "+_nomecampo+" NUMERIC ");
 };
if (anywheresoftware.b4a.keywords.Common.Not(_mapinriga.GetValueAt(_k) instanceof Long) && anywheresoftware.b4a.keywords.Common.Not(_mapinriga.GetValueAt(_k) instanceof Double) && anywheresoftware.b4a.keywords.Common.Not(_mapinriga.GetValueAt(_k) instanceof Integer) && anywheresoftware.b4a.keywords.Common.Not(_mapinriga.GetValueAt(_k) instanceof String) && anywheresoftware.b4a.keywords.Common.Not(_mapinriga.GetValueAt(_k) instanceof Boolean)) { 
_sql1.ExecNonQuery("ALTER Table "+_tablename+" ADD "+_nomecampo+" TEXT ");
 };
 };
 }
};
 };
 };
if (!_querycampi.equals("")) { 
_queryvalori = "";
{
final int step105 = 1;
final int limit105 = (int) (_listfiledvalue.getSize()-1);
_k = (int) (0) ;
for (;_k <= limit105 ;_k = _k + step105 ) {
// The test ignores case, so "NULL" or "Null" also becomes an unquoted SQL null. Every other value
// is wrapped in single quotes whatever the column type, leaving SQLite's type affinity to store
// numbers as numbers.
if (BA.ObjectToString(_listfiledvalue.Get(_k)).toLowerCase().equals("null")) { 
_queryvalori = _queryvalori+"null,";
 }else {
_queryvalori = _queryvalori+"'"+BA.ObjectToString(_listfiledvalue.Get(_k))+"',";
 };
 }
};
try {
// Drops the trailing comma. A row with no values makes substring throw, and the catch then leaves
// the whole row loop through break.
_queryvalori = _queryvalori.substring((int) (0),(int) (_queryvalori.length()-1));
 } 
       catch (Exception e114) {
			(_ba.processBA == null ? _ba : _ba.processBA).setLastException(e114);
break;
 };
_queryinsert = "INSERT INTO ["+_tablename+"] ("+_querycampi+") VALUES ("+_queryvalori+")";
// Each statement is written to the log before it runs, so a failed insert can be paired with the
// error line that follows it.
_scrivilog(_ba,mostCurrent._main._targetdir,"ImportJson "+_queryinsert);
try {
_sql1.ExecNonQuery(_queryinsert);
 } 
       catch (Exception e121) {
			(_ba.processBA == null ? _ba : _ba.processBA).setLastException(e121);
_scrivilog(_ba,mostCurrent._main._targetdir,"Errore ImportJson: "+anywheresoftware.b4a.keywords.Common.LastException(_ba).getMessage());
continue;
 };
 };
_mapinriga.Clear();
 }
};
if (_listrighe.getSize()>0) { 
_listfield.Initialize();
_listfield.Clear();
_listfiledvalue.Initialize();
_listfiledvalue.Clear();
_listsri.Initialize();
_listsri.Clear();
_listfieldtabelladb.Initialize();
_listfieldtabelladb.Clear();
_mapinriga.Clear();
_listrighe.Clear();
 };
if (true) return anywheresoftware.b4a.keywords.Common.True;
 };
// Reached only when tablename has no list in mappadre.
_scrivilog(_ba,mostCurrent._main._targetdir,"'TABELLA da IMPORTARE INESISTENTE : "+_tablename);
return false;
}
/**
 * Clears the whole table, then reinserts the rows under tablename with bound parameters, keeping
 * only the keys that name an existing column. Booleans are stored as "1" or "0" through
 * _field_getboolean, and other values are bound as they are. The delete and the column read use
 * sql1, while the inserts run on main's _ssql connection. A failed insert is logged, and the next
 * row is tried.
 */
public static String  _importjson2(anywheresoftware.b4a.BA _ba,String _tablename,anywheresoftware.b4a.objects.collections.Map _mapjson,anywheresoftware.b4a.sql.SQL _sql1) throws Exception{
anywheresoftware.b4a.objects.collections.List _rows = null;
anywheresoftware.b4a.objects.collections.List _colonne = null;
anywheresoftware.b4a.sql.SQL.CursorWrapper _cursorcheckcol = null;
anywheresoftware.b4a.objects.collections.List _parametri = null;
anywheresoftware.b4a.objects.collections.Map _row = null;
String _campi = "";
String _segnaposti = "";
String _campo = "";
Object _valore = null;
int _j = 0;
int _r = 0;
int _rrow = 0;
_rows = new anywheresoftware.b4a.objects.collections.List();
_rows = (anywheresoftware.b4a.objects.collections.List) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.List(), (java.util.List)(_mapjson.Get((Object)(_tablename))));
_sql1.ExecNonQuery("DELETE FROM "+_tablename+" ");
anywheresoftware.b4a.keywords.Common.LogImpl("465667079",_tablename,0);
_colonne = new anywheresoftware.b4a.objects.collections.List();
_colonne.Initialize();
_cursorcheckcol = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_cursorcheckcol = (anywheresoftware.b4a.sql.SQL.CursorWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(), _sql1.ExecQuery("PRAGMA table_info ('"+_tablename+"')"));
{
final int step9 = 1;
final int limit9 = (int) (_cursorcheckcol.getRowCount()-1);
_j = (int) (0) ;
for (;_j <= limit9 ;_j = _j + step9 ) {
_cursorcheckcol.setPosition(_j);
// Column names are lower-cased here and each key is lower-cased before the lookup, so the match
// ignores case, while the key goes into the statement exactly as sent.
_colonne.Add((Object)(_cursorcheckcol.GetString("name").toLowerCase()));
 }
};
_cursorcheckcol.Close();
{
final int step14 = 1;
final int limit14 = (int) (_rows.getSize()-1);
_r = (int) (0) ;
for (;_r <= limit14 ;_r = _r + step14 ) {
_campi = "";
_row = new anywheresoftware.b4a.objects.collections.Map();
_parametri = new anywheresoftware.b4a.objects.collections.List();
_parametri.Initialize();
_row = (anywheresoftware.b4a.objects.collections.Map) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.Map(), (java.util.Map)(_rows.Get(_r)));
_segnaposti = "";
{
final int step20 = 1;
final int limit20 = (int) (_row.getSize()-1);
_rrow = (int) (0) ;
for (;_rrow <= limit20 ;_rrow = _rrow + step20 ) {
_campo = BA.ObjectToString(_row.GetKeyAt(_rrow));
_valore = _row.GetValueAt(_rrow);
// only the columns present in the table are inserted
if (_colonne.IndexOf((Object)(_campo.toLowerCase()))!=-1) { 
_campi = _campi+_campo+",";
_segnaposti = _segnaposti+"?"+",";
if (_row.Get((Object)(_campo)) instanceof Boolean) { 
_parametri.Add((Object)(_field_getboolean(_ba,_valore)));
 }else {
_parametri.Add(_valore);
 };
 };
 }
};
// A row with no key that matches a column leaves these strings empty, and the trim throws outside
// the try, so the exception leaves the method and the rest of the rows are not inserted.
_campi = _campi.substring((int) (0),(int) (_campi.length()-1));
_segnaposti = _segnaposti.substring((int) (0),(int) (_segnaposti.length()-1));
try {
mostCurrent._main._ssql.ExecNonQuery2("INSERT INTO "+_tablename+" ("+_campi+") VALUES ("+_segnaposti+")",_parametri);
 } 
       catch (Exception e37) {
			(_ba.processBA == null ? _ba : _ba.processBA).setLastException(e37);
anywheresoftware.b4a.keywords.Common.LogImpl("465667145",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(_ba)),0);
 };
 }
};
return "";
}
/**
 * Upserts one record taken from entry 0 of the list under tablename, identified by its ID and
 * Device values. When no row with that pair exists, a stub row is inserted with Modificato set to
 * 'A'. Every other field is then written with its own UPDATE, so one bad column loses only that
 * field. The list must hold at least one row, since entry 0 is read without a check.
 */
public static String  _importjsonanagrafica(anywheresoftware.b4a.BA _ba,String _tablename,anywheresoftware.b4a.objects.collections.Map _mapjson,anywheresoftware.b4a.sql.SQL _sql1) throws Exception{
anywheresoftware.b4a.objects.collections.JSONParser _parserdoc = null;
anywheresoftware.b4a.objects.collections.Map _json = null;
anywheresoftware.b4a.objects.collections.List _rows = null;
anywheresoftware.b4a.objects.collections.Map _row = null;
anywheresoftware.b4a.sql.SQL.CursorWrapper _cursorcheck = null;
int _id = 0;
String _device = "";
int _rrow = 0;
String _valore = "";
String _valorequery = "";
_parserdoc = new anywheresoftware.b4a.objects.collections.JSONParser();
_json = new anywheresoftware.b4a.objects.collections.Map();
_rows = new anywheresoftware.b4a.objects.collections.List();
_rows.setObject((java.util.List)(_mapjson.Get((Object)(_tablename))));
BA.ObjectToString(_rows.Get((int) (0)));
_row = new anywheresoftware.b4a.objects.collections.Map();
_row.setObject((java.util.Map)(_rows.Get((int) (0))));
_id = (int)(BA.ObjectToNumber(_row.Get((Object)("ID"))));
_device = BA.ObjectToString(_row.Get((Object)("Device")));
_cursorcheck = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
// The existence check queries Anagrafica_EntitaContabili by name, while the insert and the updates
// use tablename.
_cursorcheck = (anywheresoftware.b4a.sql.SQL.CursorWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(), _sql1.ExecQuery2("SELECT * FROM Anagrafica_EntitaContabili WHERE ID = ? AND Device = ? ",new String[]{BA.NumberToString(_id),_device}));
if (_cursorcheck.getRowCount()==0) { 
try {
_sql1.ExecNonQuery2("INSERT INTO "+_tablename+" (ID, Device, Modificato) VALUES (?, ?,'A') ",anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{(Object)(_id),(Object)(_device)}));
 } 
       catch (Exception e10) {
			(_ba.processBA == null ? _ba : _ba.processBA).setLastException(e10);
anywheresoftware.b4a.keywords.Common.LogImpl("465863707","Anagrafica gi\u00e0 presente in tabella. ID "+BA.NumberToString(_id)+", Device "+_device,0);
 };
 };
{
final int step14 = 1;
final int limit14 = (int) (_row.getSize()-1);
_rrow = (int) (0) ;
for (;_rrow <= limit14 ;_rrow = _rrow + step14 ) {
// ID and Device are skipped because they select the row in the WHERE clause, and Modificato is
// skipped so the row keeps the value it already has, such as the 'A' of a new stub.
if ((_row.GetKeyAt(_rrow)).equals((Object)("ID")) == false && (_row.GetKeyAt(_rrow)).equals((Object)("Device")) == false && (_row.GetKeyAt(_rrow)).equals((Object)("Modificato")) == false) { 
_valore = BA.ObjectToString(_row.GetValueAt(_rrow));
_valorequery = mostCurrent._utils._controllastringaquery(_ba,_valore);
// The value returned by utils._controllastringaquery is compared with NULL ignoring case: a match
// stores SQL null, and anything else is stored as a quoted literal.
if ((_valorequery.toUpperCase()).equals("NULL")) { 
_valore = "null";
 }else {
_valore = "'"+_valorequery+"'";
 };
try {
_sql1.ExecNonQuery2("UPDATE "+_tablename+" SET "+_quoteident(BA.ObjectToString(_row.GetKeyAt(_rrow)))+" = "+_valore+" WHERE ID = ? AND Device = ? ",anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{(Object)(_id),(Object)(_device)}));
 } 
       catch (Exception e22) {
			(_ba.processBA == null ? _ba : _ba.processBA).setLastException(e22);
anywheresoftware.b4a.keywords.Common.LogImpl("465863730","CAMPO INESISTENTE: "+anywheresoftware.b4a.keywords.Common.LastException(_ba).getMessage(),0);
 };
 };
 }
};
return "";
}
public static String  _importjsonordine(anywheresoftware.b4a.BA _ba,String _tablename,anywheresoftware.b4a.objects.collections.Map _mapjson,anywheresoftware.b4a.sql.SQL _sql1,long _idoperatore,long _idordineappserver) throws Exception{
anywheresoftware.b4a.objects.collections.List _rows = null;
anywheresoftware.b4a.objects.collections.Map _row = null;
anywheresoftware.b4a.sql.SQL.CursorWrapper _cursorcheckcol = null;
String _queryinsert = "";
String _queryvalori = "";
String _campo = "";
String _row_rrow = "";
String _tipocampo = "";
String _valorequery = "";
boolean _trovato = false;
int _r = 0;
int _rrow = 0;
int _j = 0;
_rows = new anywheresoftware.b4a.objects.collections.List();
_rows = (anywheresoftware.b4a.objects.collections.List) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.List(), (java.util.List)(_mapjson.Get((Object)(_tablename))));
_sql1.ExecNonQuery("DELETE FROM "+_tablename+" WHERE ID_Ordine = "+BA.NumberToString(_idoperatore));
{
final int step5 = 1;
final int limit5 = (int) (_rows.getSize()-1);
_r = (int) (0) ;
for (;_r <= limit5 ;_r = _r + step5 ) {
_queryinsert = "";
BA.ObjectToString(_rows.Get(_r));
_row = new anywheresoftware.b4a.objects.collections.Map();
_row = (anywheresoftware.b4a.objects.collections.Map) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.Map(), (java.util.Map)(_rows.Get(_r)));
_queryvalori = "";
{
final int step11 = 1;
final int limit11 = (int) (_row.getSize()-1);
_rrow = (int) (0) ;
for (;_rrow <= limit11 ;_rrow = _rrow + step11 ) {
_campo = BA.ObjectToString(_row.GetKeyAt(_rrow));
// The ID_Ordine sent in the row is replaced so the inserted rows carry the id the delete above
// used. Example: with idoperatore 42, a row with ID_Ordine 7 is stored with 42.
if ((_campo).equals("ID_Ordine")) { 
_row_rrow = BA.NumberToString(_idoperatore);
 }else {
_row_rrow = BA.ObjectToString(_row.GetValueAt(_rrow));
 };
_queryinsert = _queryinsert+_quoteident(_campo)+",";
_cursorcheckcol = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
// table_info is read again for every field of every row, so a column added for one field is
// visible to the next lookup. Names are compared case-sensitively here, unlike in _importjson.
_cursorcheckcol = (anywheresoftware.b4a.sql.SQL.CursorWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(), _sql1.ExecQuery("PRAGMA table_info ('"+_tablename+"')"));
_trovato = false;
{
final int step20 = 1;
final int limit20 = (int) (_cursorcheckcol.getRowCount()-1);
_j = (int) (0) ;
for (;_j <= limit20 ;_j = _j + step20 ) {
_cursorcheckcol.setPosition(_j);
if (_cursorcheckcol.GetString("name").equals(_campo)) { 
_trovato = true;
break;
 };
 }
};
// a column missing in the table is added with a type matching the value
if (!_trovato) { 
if (!(_row.GetValueAt(_rrow) instanceof Integer) && !(_row.GetValueAt(_rrow) instanceof Long) && !(_row.GetValueAt(_rrow) instanceof Double)) { 
// A value that is not an Integer, Long or Double adds a TEXT column and fills existing rows with
// ''. A number adds a Numeric column filled with 0. The cursor is then reopened so the type lookup
// below sees the new column.
_sql1.ExecNonQuery("ALTER TABLE "+_tablename+" ADD COLUMN "+_quoteident(_campo)+" TEXT ");
_sql1.ExecNonQuery("UPDATE "+_tablename+" SET "+_quoteident(_campo)+" = '' ");
anywheresoftware.b4a.keywords.Common.LogImpl("466060344","TABELLA "+_tablename+" AGGIUNTO CAMPO "+_campo,0);
 }else {
_sql1.ExecNonQuery("ALTER TABLE "+_tablename+" ADD COLUMN "+_quoteident(_campo)+" Numeric ");
_sql1.ExecNonQuery("UPDATE "+_tablename+" SET "+_quoteident(_campo)+" = 0 ");
anywheresoftware.b4a.keywords.Common.LogImpl("466060340","TABELLA "+_tablename+" AGGIUNTO CAMPO "+_campo,0);
 };
_cursorcheckcol.Close();
_cursorcheckcol = (anywheresoftware.b4a.sql.SQL.CursorWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(), _sql1.ExecQuery("PRAGMA table_info ('"+_tablename+"')"));
 };
{
final int step37 = 1;
final int limit37 = (int) (_cursorcheckcol.getRowCount()-1);
_j = (int) (0) ;
for (;_j <= limit37 ;_j = _j + step37 ) {
_cursorcheckcol.setPosition(_j);
if (_cursorcheckcol.GetString("name").equals(_campo)) { 
break;
 };
 }
};
// The break above leaves the cursor on the column named campo, and its declared type is read in
// upper case.
_tipocampo = _cursorcheckcol.GetString("type").toUpperCase();
_cursorcheckcol.Close();
_valorequery = mostCurrent._utils._controllastringaquery(_ba,_row_rrow);
// A value is written bare only when the column is INTEGER, NUMERIC, REAL or INT and the text is a
// number; everything else is quoted. This depends on _db_integer and _db_real being set. Example:
// Qta NUMERIC with "2" gives 2, Qta NUMERIC with "n/a" gives 'n/a', and Note TEXT with "12" gives
// '12'.
if ((!_tipocampo.equals(_db_integer) && !_tipocampo.equals("NUMERIC") && !_tipocampo.equals(_db_real) && !_tipocampo.equals("INT")) || !anywheresoftware.b4a.keywords.Common.IsNumber(_valorequery)) { 
_valorequery = "'"+_valorequery+"'";
 };
// Both the bare and the quoted form of NULL, in any case, become SQL null, so a TEXT column sent
// the text null stores null rather than the word.
if (_valorequery.toUpperCase().equals("NULL") || _valorequery.toUpperCase().equals("'NULL'")) { 
_valorequery = "null";
 };
_queryvalori = _queryvalori+_valorequery+",";
 }
};
_queryinsert = _queryinsert.substring((int) (0),(int) (_queryinsert.length()-1));
_queryvalori = _queryvalori.substring((int) (0),(int) (_queryvalori.length()-1));
mostCurrent._main._ssql.ExecNonQuery("INSERT INTO "+_tablename+" ("+_queryinsert+") VALUES ("+_queryvalori+")");
 }
};
return "";
}
/**
 * Imports the rows under tablename as part of an order and returns the head id it settles on, or 0
 * for any table other than Ordine_Testa. Each row is looked up by a WHERE clause: the swapped
 * order ids for Ordine_Testa, the primary-key columns for other tables. The row is then inserted
 * when absent or updated when present, with key columns excluded and paid heads left alone. The
 * field list and the column-to-type mapping come from the first row and are reused for the rest.
 */
public static long  _importjsonordine_old(anywheresoftware.b4a.BA _ba,String _tablename,anywheresoftware.b4a.objects.collections.Map _mappadre,anywheresoftware.b4a.sql.SQL _sql1,long _idoperatore,long _idordineappserver,boolean _testa) throws Exception{
anywheresoftware.b4a.objects.collections.List _listarigheperscripturadb = null;
anywheresoftware.b4a.objects.collections.List _listsri = null;
anywheresoftware.b4a.objects.collections.List _listrighe = null;
anywheresoftware.b4a.objects.collections.List _listfield = null;
anywheresoftware.b4a.objects.collections.List _listfiledvalue = null;
anywheresoftware.b4a.objects.collections.Map _mapinriga = null;
anywheresoftware.b4a.objects.collections.List _rows = null;
anywheresoftware.b4a.objects.collections.List _listtypefield = null;
anywheresoftware.b4a.objects.collections.List _listfieldtabelladb = null;
anywheresoftware.b4a.objects.collections.List _listkeyfields = null;
anywheresoftware.b4a.sql.SQL.CursorWrapper _cursorcheck = null;
anywheresoftware.b4a.sql.SQL.CursorWrapper _cursorcheck2 = null;
Integer _zero = 0;
String _tipooperatore = "";
String _querycampi = "";
String _elencocampi = "";
String _querywhere = "";
String _querybase = "";
String _queryvalori = "";
String _queryinsert = "";
String _queryupdate = "";
String _nomecampo = "";
String _nomecampo2 = "";
long _posidordine = 0L;
int _posidordineweb = 0;
int _idordinet = 0;
long _idtesta = 0L;
int[] _indicicampidb = null;
int[] _indicitipo = null;
boolean _trovato = false;
boolean _iskey = false;
boolean _pagato = false;
int _r = 0;
int _i = 0;
int _k = 0;
int _t = 0;
int _u = 0;
_listarigheperscripturadb = new anywheresoftware.b4a.objects.collections.List();
_listsri = new anywheresoftware.b4a.objects.collections.List();
_listrighe = new anywheresoftware.b4a.objects.collections.List();
_cursorcheck = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_listfield = new anywheresoftware.b4a.objects.collections.List();
_listfiledvalue = new anywheresoftware.b4a.objects.collections.List();
_mapinriga = new anywheresoftware.b4a.objects.collections.Map();
_rows = new anywheresoftware.b4a.objects.collections.List();
_rows = (anywheresoftware.b4a.objects.collections.List) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.List(), (java.util.List)(_mappadre.Get((Object)(_tablename))));
_listarigheperscripturadb.Initialize();
_listarigheperscripturadb.Clear();
// One quote character per table column, in table order: an apostrophe for text-like columns and an
// empty string for numeric ones. The next two calls read the column names and the primary-key
// column names the same way.
_listtypefield = _readtablefieldtype(_ba,_tablename,_sql1);
_listrighe.Initialize();
_listrighe.Clear();
_listfieldtabelladb = _readtablefieldname(_ba,_tablename,_sql1);
_listsri.Initialize();
_listsri.Clear();
_listkeyfields = _readtablekey(_ba,_tablename,_sql1);
_listfield.Initialize();
_listfield.Clear();
_listfiledvalue.Initialize();
_listfiledvalue.Clear();
{
final int step30 = 1;
final int limit30 = (int) (_rows.getSize()-1);
_r = (int) (0) ;
for (;_r <= limit30 ;_r = _r + step30 ) {
_mapinriga = (anywheresoftware.b4a.objects.collections.Map) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.Map(), (java.util.Map)(_rows.Get(_r)));
_listfiledvalue.Initialize();
{
final int step33 = 1;
final int limit33 = (int) (_mapinriga.getSize()-1);
_i = (int) (0) ;
for (;_i <= limit33 ;_i = _i + step33 ) {
try {
_listfiledvalue.Add(_mapinriga.GetValueAt(_i));
// Values are normalized: null becomes an empty string, true becomes 1 and false becomes 0 (the
// boxed Integer _zero), and then single quotes are doubled. A failure is logged with the field
// name and the value as far as it had been converted.
if (_listfiledvalue.Get(_i)== null) { 
_listfiledvalue.Set(_i,(Object)(""));
 }else if ((_listfiledvalue.Get(_i)).equals((Object)(anywheresoftware.b4a.keywords.Common.True))) { 
_listfiledvalue.Set(_i,(Object)(1));
 }else if ((_listfiledvalue.Get(_i)).equals((Object)(anywheresoftware.b4a.keywords.Common.False))) { 
_listfiledvalue.Set(_i,(Object)(_zero));
 };
_listfiledvalue.Set(_i,(Object)(BA.ObjectToString(_listfiledvalue.Get(_i)).replace("'","''")));
 } 
       catch (Exception e44) {
			(_ba.processBA == null ? _ba : _ba.processBA).setLastException(e44);
anywheresoftware.b4a.keywords.Common.LogImpl("466125938",anywheresoftware.b4a.keywords.Common.LastException(_ba).getMessage(),0);
_scrivilog(_ba,mostCurrent._main._targetdir,"Errore Import Json Ordine: "+BA.ObjectToString(_listfiledvalue.Get(_i))+" - "+BA.ObjectToString(_mapinriga.GetKeyAt(_i))+anywheresoftware.b4a.keywords.Common.LastException(_ba).getMessage());
 };
 }
};
if (_r==0) { 
_listfield.Initialize();
_elencocampi = "";
{
final int step53 = 1;
final int limit53 = (int) (_mapinriga.getSize()-1);
_k = (int) (0) ;
for (;_k <= limit53 ;_k = _k + step53 ) {
_listfield.Add(_mapinriga.GetKeyAt(_k));
_elencocampi = _elencocampi+_quoteident(BA.ObjectToString(_listfield.Get(_k)))+",";
 }
};
// The column list is cut from the JSON keys before the renaming below. The INSERT therefore names
// columns as sent, while _listfield holds the renamed names used for the type mapping, the key
// match and the UPDATE.
_querycampi = _elencocampi.substring((int) (0),(int) (_elencocampi.length()-1));
_indicicampidb = new int[_listfield.getSize()];
_indicitipo = new int[_listfield.getSize()];
if (_tablename.equals("Ordine_Testa")) { 
// the local and web order ids are swapped for the order head
{
final int step62 = 1;
final int limit62 = (int) (_listfield.getSize()-1);
_k = (int) (0) ;
for (;_k <= limit62 ;_k = _k + step62 ) {
// The renaming goes through the temporary name ID_OrdineT so that the second loop, which looks for
// ID_Ordine_Web, cannot pick up the field just renamed. Example: {ID_Ordine: 17, ID_Ordine_Web:
// 30042} records _idordinet 17 and _idtesta 30042, and _listfield ends with ID_Ordine_Web in place
// of ID_Ordine and ID_Ordine in place of ID_Ordine_Web.
if ((_listfield.Get(_k)).equals((Object)("ID_Ordine"))) {
_listfield.Set(_k,(Object)("ID_OrdineT"));
_posidordine = _k;
_idordinet = (int) (BA.ObjectToNumber(_listfiledvalue.Get(_k)));
break;
 };
 }
};
{
final int step70 = 1;
final int limit70 = (int) (_listfield.getSize()-1);
_k = (int) (0) ;
for (;_k <= limit70 ;_k = _k + step70 ) {
if ((_listfield.Get(_k)).equals((Object)("ID_Ordine_Web"))) {
_listfield.Set(_k,(Object)("ID_Ordine"));
_idtesta = BA.ObjectToLongNumber(_listfiledvalue.Get(_k));
_posidordineweb = _k;
break;
 };
 }
};
{
final int step78 = 1;
final int limit78 = (int) (_listfield.getSize()-1);
_k = (int) (0) ;
for (;_k <= limit78 ;_k = _k + step78 ) {
if ((_listfield.Get(_k)).equals((Object)("ID_OrdineT"))) {
_listfield.Set(_k,(Object)("ID_Ordine_Web"));
break;
 };
 }
};
 }else {
{
// For other tables only the position of ID_Ordine is recorded, so its value can be replaced by
// idoperatore further down.
final int step85 = 1;
final int limit85 = (int) (_listfield.getSize()-1);
_k = (int) (0) ;
for (;_k <= limit85 ;_k = _k + step85 ) {
if ((_listfield.Get(_k)).equals((Object)("ID_Ordine"))) {
_posidordine = _k;
break;
 };
 }
};
 };
{
// _indicitipo maps each JSON field to the index of the table column with the same name, ignoring
// case. A field with no column keeps 0 and so takes the first column's quote character.
final int step92 = 1;
final int limit92 = (int) (_listfieldtabelladb.getSize()-1);
_k = (int) (0) ;
for (;_k <= limit92 ;_k = _k + step92 ) {
_nomecampo = BA.ObjectToString(_listfieldtabelladb.Get(_k));
{
final int step94 = 1;
final int limit94 = (int) (_listfield.getSize()-1);
_t = (int) (0) ;
for (;_t <= limit94 ;_t = _t + step94 ) {
_nomecampo2 = BA.ObjectToString(_listfield.Get(_t));
if (_nomecampo.toUpperCase().equals(_nomecampo2.toUpperCase())) { 
_indicicampidb[_k] = _t;
_indicitipo[_t] = _k;
break;
 };
 }
};
 }
};
{
final int step103 = 1;
final int limit103 = (int) (_listfield.getSize()-1);
_k = (int) (0) ;
for (;_k <= limit103 ;_k = _k + step103 ) {
_nomecampo = BA.ObjectToString(_listfield.Get(_k));
_trovato = false;
{
final int step106 = 1;
final int limit106 = (int) (_listfieldtabelladb.getSize()-1);
_t = (int) (0) ;
for (;_t <= limit106 ;_t = _t + step106 ) {
_nomecampo2 = BA.ObjectToString(_listfieldtabelladb.Get(_t));
if (_nomecampo.toUpperCase().equals(_nomecampo2.toUpperCase())) { 
_trovato = true;
break;
 };
 }
};
// The type follows the first row's raw value: Boolean and String give TEXT, Integer gives INTEGER
// and Long gives NUMERIC, while a Double or a null value adds no column. The quote list read at
// the start is not reloaded afterwards.
if (!_trovato) { 
_nomecampo2 = _quoteident(BA.ObjectToString(_listfield.Get(_k)));
if (_mapinriga.GetValueAt(_k) instanceof Boolean) { 
_sql1.ExecNonQuery("ALTER Table "+_tablename+" ADD "+_nomecampo2+" TEXT ");
 };
if (_mapinriga.GetValueAt(_k) instanceof String) { 
_sql1.ExecNonQuery("ALTER Table "+_tablename+" ADD "+_nomecampo2+" TEXT ");
 };
if (_mapinriga.GetValueAt(_k) instanceof Integer) { 
_sql1.ExecNonQuery("ALTER Table "+_tablename+" ADD "+_nomecampo2+" INTEGER ");
 };
if (_mapinriga.GetValueAt(_k) instanceof Long) { 
_sql1.ExecNonQuery("ALTER Table "+_tablename+" ADD "+_nomecampo2+" NUMERIC ");
 };
 };
 }
};
 };
// For the head, _idtesta still holds the first row's JSON ID_Ordine_Web. When it is non-zero,
// operator type T matches on ID_Ordine equal to that web id, and any other type matches
// ID_Ordine_Web against the JSON ID_Ordine. When it is zero, the second form is used. Both forms
// also match on Tipo_Operatore, using raw values from the row map.
if (_tablename.equals("Ordine_Testa")) { 
if (_idtesta!=0L) { 
_tipooperatore = BA.ObjectToString(_mapinriga.Get((Object)("Tipo_Operatore")));
if (_tipooperatore.equals("T")) { 
_querywhere = " WHERE ID_Ordine = "+BA.ObjectToString(_mapinriga.Get((Object)("ID_Ordine_Web")))+" AND Tipo_Operatore = '"+_tipooperatore+"'";
 }else {
_querywhere = " WHERE ID_Ordine_Web = "+BA.ObjectToString(_mapinriga.Get((Object)("ID_Ordine")))+" AND Tipo_Operatore = '"+_tipooperatore+"'";
 };
 }else {
_tipooperatore = BA.ObjectToString(_mapinriga.Get((Object)("Tipo_Operatore")));
_querywhere = " WHERE ID_Ordine_Web = "+BA.ObjectToString(_mapinriga.Get((Object)("ID_Ordine")))+" AND Tipo_Operatore = '"+_tipooperatore+"'";
 };
 }else {
// For other tables, a positive idoperatore replaces the ID_Ordine value before the key clause is
// built, so the row is looked up under the new order id.
if (_idoperatore>0L) { 
_listfiledvalue.Set((int) (_posidordine),(Object)(_idoperatore));
 };
_querybase = "";
{
// Each primary-key column that also appears among the fields adds name = value, quoted by that
// column's quote character through _quotevalue. The substring below drops the final four
// characters, "AND ": with one key ID_Ordine 42 the clause becomes " WHERE ID_Ordine = 42 ". At
// least one key column must appear in the row, or the substring throws.
final int step140 = 1;
final int limit140 = (int) (_listkeyfields.getSize()-1);
_k = (int) (0) ;
for (;_k <= limit140 ;_k = _k + step140 ) {
_nomecampo = BA.ObjectToString(_listkeyfields.Get(_k));
{
final int step142 = 1;
final int limit142 = (int) (_listfield.getSize()-1);
_t = (int) (0) ;
for (;_t <= limit142 ;_t = _t + step142 ) {
_nomecampo2 = BA.ObjectToString(_listfield.Get(_t));
if (_nomecampo.toUpperCase().equals(_nomecampo2.toUpperCase())) { 
{
final int step145 = 1;
final int limit145 = (int) (_listtypefield.getSize()-1);
_u = (int) (0) ;
for (;_u <= limit145 ;_u = _u + step145 ) {
if (BA.ObjectToString(_listfieldtabelladb.Get(_u)).toUpperCase().equals(_nomecampo2.toUpperCase())) { 
_querybase = _querybase+BA.ObjectToString(_listkeyfields.Get(_k))+" = "+_quotevalue(BA.ObjectToString(_listtypefield.Get(_u)),BA.ObjectToString(_listfiledvalue.Get(_t)))+" AND ";
 };
 }
};
 };
 }
};
 }
};
_querywhere = " WHERE "+_querybase.substring((int) (0),(int) (_querybase.length()-4));
 };
// For detail rows the three child tables are cleared with the same clause, with Riga rewritten to
// Riga_Ordine. This runs before the existence check, so children are removed on both the insert
// and the update path. Example: WHERE ID_Ordine = 42 AND Riga = 3 becomes WHERE ID_Ordine = 42 AND
// Riga_Ordine = 3.
if (_tablename.equals("Ordine_Det")) { 
_querybase = _querywhere.replace("Riga","Riga_Ordine");
_sql1.ExecNonQuery("DELETE From [Ordine_Variazioni] "+_querybase);
_sql1.ExecNonQuery("DELETE From [Ordine_Personalizzazioni] "+_querybase);
_sql1.ExecNonQuery("DELETE From [Ordine_RigheMultiple] "+_querybase);
 };
_cursorcheck = (anywheresoftware.b4a.sql.SQL.CursorWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(), _sql1.ExecQuery("SELECT * FROM "+_tablename+_querywhere));
if (_cursorcheck.getRowCount()==0) { 
if (_tablename.equals("Ordine_Testa")) { 
// Without testa, the head id is the JSON ID_Ordine_Web unless it equals the boxed 0, in which case
// the JSON ID_Ordine is used. With testa, operator type A takes ID_Ordine_Web, and other types
// follow the same zero rule.
if (!_testa) { 
if ((_mapinriga.Get((Object)("ID_Ordine_Web"))).equals((Object)(_zero))) { 
_idtesta = BA.ObjectToLongNumber(_mapinriga.Get((Object)("ID_Ordine")));
 }else {
_idtesta = BA.ObjectToLongNumber(_mapinriga.Get((Object)("ID_Ordine_Web")));
 };
 }else {
_tipooperatore = BA.ObjectToString(_mapinriga.Get((Object)("Tipo_Operatore")));
BA.ObjectToNumber(_mapinriga.Get((Object)("ID_Operatore")));
if (_tipooperatore.equals("A")) { 
_idtesta = BA.ObjectToLongNumber(_mapinriga.Get((Object)("ID_Ordine_Web")));
 }else if ((_mapinriga.Get((Object)("ID_Ordine_Web"))).equals((Object)(_zero))) { 
_idtesta = BA.ObjectToLongNumber(_mapinriga.Get((Object)("ID_Ordine")));
 }else {
_idtesta = BA.ObjectToLongNumber(_mapinriga.Get((Object)("ID_Ordine_Web")));
 };
 };
// The column listed under its JSON name ID_Ordine_Web receives the JSON ID_Ordine, and the
// ID_Ordine column is set to NULL just below. The stored ID_Ordine is left to the table and read
// back with last_insert_rowid() after the insert.
_listfiledvalue.Set(_posidordineweb,(Object)(_idordinet));
 };
if (_tablename.equals("Ordine_Testa")) { 
_listfiledvalue.Set((int) (_posidordine),anywheresoftware.b4a.keywords.Common.Null);
 };
_queryvalori = "";
{
final int step185 = 1;
final int limit185 = (int) (_listfiledvalue.getSize()-1);
_k = (int) (0) ;
for (;_k <= limit185 ;_k = _k + step185 ) {
// Each value is quoted by the quote character of its matching column; see _quotevalue for how
// numbers and the text null are handled.
_queryvalori = _queryvalori+_quotevalue(BA.ObjectToString(_listtypefield.Get(_indicitipo[_k])),BA.ObjectToString(_listfiledvalue.Get(_k)))+",";
 }
};
_queryinsert = "INSERT INTO ["+_tablename+"] ("+_querycampi+") VALUES ("+_queryvalori.substring((int) (0),(int) (_queryvalori.length()-1))+")";
try {
_sql1.ExecNonQuery(_queryinsert);
_scrivilog(_ba,mostCurrent._main._targetdir,"OK   : "+_queryinsert);
 } 
       catch (Exception e193) {
			(_ba.processBA == null ? _ba : _ba.processBA).setLastException(e193);
anywheresoftware.b4a.keywords.Common.LogImpl("466126307",anywheresoftware.b4a.keywords.Common.LastException(_ba).getMessage(),0);
_scrivilog(_ba,mostCurrent._main._targetdir,"Errore: "+_queryinsert+" "+anywheresoftware.b4a.keywords.Common.LastException(_ba).getMessage());
 };
if (_tablename.equals("Ordine_Testa")) { 
_cursorcheck2 = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
// The head id is read back from the row just inserted, replacing the value chosen above.
_cursorcheck2 = (anywheresoftware.b4a.sql.SQL.CursorWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(), _sql1.ExecQuery("SELECT * FROM Ordine_Testa WHERE ID_Ordine = last_insert_rowid()"));
_cursorcheck2.setPosition((int) (0));
_idtesta = _cursorcheck2.GetInt("ID_Ordine");
_cursorcheck2.Close();
 };
 }else {
_pagato = false;
if (_tablename.equals("Ordine_Testa")) { 
// For an existing head, the stored ID_Ordine becomes the returned id, and a matching row with
// Pagato = 'S' marks it as paid.
_cursorcheck.setPosition((int) (0));
_idtesta = (long) (Double.parseDouble(_cursorcheck.GetString("ID_Ordine")));
_cursorcheck2 = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_cursorcheck2 = (anywheresoftware.b4a.sql.SQL.CursorWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(), _sql1.ExecQuery("SELECT * FROM Ordine_Testa WHERE  (Pagato = 'S' AND ID_Ordine = "+BA.NumberToString(_idtesta)+")"));
_pagato = _cursorcheck2.getRowCount()>0;
_cursorcheck2.Close();
 };
// On the update path, a positive idoperatore is written at posidordine. For Ordine_Testa that is
// the field renamed to ID_Ordine_Web, so unless that column is a key the update sets the web id to
// idoperatore.
if (_idoperatore>0L) { 
_listfiledvalue.Set((int) (_posidordine),(Object)(_idoperatore));
 };
_queryupdate = "";
{
final int step221 = 1;
final int limit221 = (int) (_listfiledvalue.getSize()-1);
_k = (int) (0) ;
for (;_k <= limit221 ;_k = _k + step221 ) {
_nomecampo = BA.ObjectToString(_listfield.Get(_k));
_iskey = false;
{
final int step224 = 1;
final int limit224 = (int) (_listkeyfields.getSize()-1);
_t = (int) (0) ;
for (;_t <= limit224 ;_t = _t + step224 ) {
_nomecampo2 = BA.ObjectToString(_listkeyfields.Get(_t));
if (_nomecampo.toUpperCase().equals(_nomecampo2.toUpperCase())) { 
_iskey = true;
 };
 }
};
// key fields stay out of the SET list
if (!_iskey) { 
_queryupdate = _queryupdate+_quoteident(BA.ObjectToString(_listfield.Get(_k)))+"="+_quotevalue(BA.ObjectToString(_listtypefield.Get(_indicitipo[_k])),BA.ObjectToString(_listfiledvalue.Get(_k)))+",";
 };
 }
};
// When every field is a key column the SET list stays empty, and only a log line is written.
if (_queryupdate.length()>0) { 
_queryinsert = "UPDATE ["+_tablename+"] SET "+_queryupdate.substring((int) (0),(int) (_queryupdate.length()-1))+_querywhere;
// an order already paid is not updated
if (!_pagato) { 
try {
_sql1.ExecNonQuery(_queryinsert);
_scrivilog(_ba,mostCurrent._main._targetdir,"OK   : "+_queryinsert);
 } 
       catch (Exception e241) {
			(_ba.processBA == null ? _ba : _ba.processBA).setLastException(e241);
anywheresoftware.b4a.keywords.Common.LogImpl("466126393",anywheresoftware.b4a.keywords.Common.LastException(_ba).getMessage(),0);
_scrivilog(_ba,mostCurrent._main._targetdir,"Errore: "+_queryinsert+" "+anywheresoftware.b4a.keywords.Common.LastException(_ba).getMessage());
 };
 };
 }else {
_scrivilog(_ba,mostCurrent._main._targetdir,"NON AGGIORNO NULLA");
 };
 };
_cursorcheck.Close();
 }
};
if (_rows.getSize()>0) { 
_listfield.Initialize();
_listfield.Clear();
_listfiledvalue.Initialize();
_listfiledvalue.Clear();
_listtypefield.Initialize();
_listtypefield.Clear();
_listfieldtabelladb.Initialize();
_listfieldtabelladb.Clear();
_mapinriga.Clear();
_rows.Clear();
 };
if (true) return _idtesta;
return 0L;
}
/**
 * Imports one order head, taken from entry 0 under tablename, and returns the local ID_Ordine it
 * is stored under. An existing head is found when its ID_Ordine_Web equals the JSON ID_Ordine.
 * Otherwise a stub row holding both ids is inserted, and every remaining field is then written by
 * its own UPDATE. A head carrying this terminal's web id but missing locally is recreated and
 * marked paid after the field updates, so Pagato ends as 'S' whatever the row sent.
 */
public static long  _importjsonordinetestata(anywheresoftware.b4a.BA _ba,String _tablename,anywheresoftware.b4a.objects.collections.Map _mappadre,anywheresoftware.b4a.sql.SQL _sql1,long _idoperatore,long _idordineappserver) throws Exception{
anywheresoftware.b4a.objects.collections.JSONParser _parserdoc = null;
anywheresoftware.b4a.objects.collections.Map _json = null;
anywheresoftware.b4a.objects.collections.List _rows = null;
anywheresoftware.b4a.objects.collections.Map _row = null;
int _idweb = 0;
int _id1 = 0;
int _hidbase = 10000;
int _versionesincro = 0;
anywheresoftware.b4a.sql.SQL.CursorWrapper _cursorcheckweb = null;
anywheresoftware.b4a.sql.SQL.CursorWrapper _cursorcheck = null;
boolean _pagato = false;
int _rrow = 0;
String _valore = "";
String _valorequery = "";
_parserdoc = new anywheresoftware.b4a.objects.collections.JSONParser();
_json = new anywheresoftware.b4a.objects.collections.Map();
_rows = new anywheresoftware.b4a.objects.collections.List();
_rows.setObject((java.util.List)(_mappadre.Get((Object)(_tablename))));
BA.ObjectToString(_rows.Get((int) (0)));
_row = new anywheresoftware.b4a.objects.collections.Map();
_row.setObject((java.util.Map)(_rows.Get((int) (0))));
_idweb = (int)(BA.ObjectToNumber(_row.Get((Object)("ID_Ordine_Web"))));
_id1 = (int)(BA.ObjectToNumber(_row.Get((Object)("ID_Ordine"))));
// the web id carries the terminal number above the base
_versionesincro = (int) (anywheresoftware.b4a.keywords.Common.Round((double) (_idweb-(_idweb%_hidbase))/10000.0));
_cursorcheckweb = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_pagato = anywheresoftware.b4a.keywords.Common.False;
// This lookup runs on main's _ssql, while the inserts and updates below use sql1.
_cursorcheckweb = (anywheresoftware.b4a.sql.SQL.CursorWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(), mostCurrent._main._ssql.ExecQuery("SELECT * FROM Ordine_Testa WHERE ID_Ordine_Web = "+BA.NumberToString(_id1)));
// The branch is taken when a local head already has this web id, or when the JSON web id is
// non-zero and its terminal part equals this terminal. Every other case, a web id from another
// terminal included, goes to the insert below with the id as sent.
if ((_idweb!=0 || _cursorcheckweb.getRowCount()!=0) && (_versionesincro==mostCurrent._main._progressivoterminale || _cursorcheckweb.getRowCount()!=0)) { 
if (_cursorcheckweb.getRowCount()!=0) { 
_cursorcheckweb.setPosition((int) (0));
_idweb = _cursorcheckweb.GetInt("ID_Ordine");
 }else {
_cursorcheck = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_cursorcheck = (anywheresoftware.b4a.sql.SQL.CursorWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(), mostCurrent._main._ssql.ExecQuery("SELECT * FROM Ordine_Testa WHERE ID_Ordine = "+BA.NumberToString(_idweb)));
// This covers a head numbered by this terminal that no longer exists locally. A fixed note file is
// written to the target directory, and the head is recreated with its two ids and flagged as paid.
if (_cursorcheck.getRowCount()==0) { 
anywheresoftware.b4a.keywords.Common.File.WriteString(mostCurrent._main._targetdir,"LOG_Importo_file_eliminato_da_cassa.txt","Il telefono mi ha inviato un ordine che la cassa ha eliminato. Il telefono avrebbe dovuto eliminare l'rdine a sua volta");
anywheresoftware.b4a.keywords.Common.LogImpl("465929274","Importo ordine che la cassa non ha pi\u00f9 ma che aveva lo riesporto al telefono come pagato",0);
try {
// A failing insert is logged as an order already present, and the field updates below still run.
_sql1.ExecNonQuery("INSERT INTO "+_tablename+" (ID_Ordine, ID_Ordine_Web) VALUES ("+BA.NumberToString(_idweb)+", "+BA.NumberToString(_id1)+") ");
 } 
       catch (Exception e24) {
			(_ba.processBA == null ? _ba : _ba.processBA).setLastException(e24);
anywheresoftware.b4a.keywords.Common.LogImpl("465929278","Ordine gi\u00e0 presente in tabella. ID ORDINE "+BA.NumberToString(_idweb),0);
 };
_pagato = anywheresoftware.b4a.keywords.Common.True;
 };
_cursorcheck.Close();
 };
 }else {
if (_idweb==0) { 
// A head that was never given a web id takes idoperatore as its local ID_Ordine.
_idweb = (int) (_idoperatore);
 };
try {
_sql1.ExecNonQuery("INSERT INTO "+_tablename+" (ID_Ordine, ID_Ordine_Web) VALUES ("+BA.NumberToString(_idweb)+", "+BA.NumberToString(_id1)+") ");
 } 
       catch (Exception e15) {
			(_ba.processBA == null ? _ba : _ba.processBA).setLastException(e15);
anywheresoftware.b4a.keywords.Common.LogImpl("465929257","Ordine gi\u00e0 presente in tabella. ID ORDINE "+BA.NumberToString(_idweb),0);
 };
 };
_cursorcheckweb.Close();
{
final int step29 = 1;
final int limit29 = (int) (_row.getSize()-1);
_rrow = (int) (0) ;
for (;_rrow <= limit29 ;_rrow = _rrow + step29 ) {
// Both ids are left out because they identify the row. Each other field is written through its own
// UPDATE with WHERE ID_Ordine = idweb, so a column missing from the table loses only that field,
// logged as CAMPO INESISTENTE.
if ((_row.GetKeyAt(_rrow)).equals((Object)("ID_Ordine")) == false && (_row.GetKeyAt(_rrow)).equals((Object)("ID_Ordine_Web")) == false) { 
_valore = BA.ObjectToString(_row.GetValueAt(_rrow));
_valorequery = mostCurrent._utils._controllastringaquery(_ba,_valore);
if ((_valorequery.toUpperCase()).equals("NULL")) { 
_valore = "null";
 }else {
_valore = "'"+_valorequery+"'";
 };
try {
_sql1.ExecNonQuery("UPDATE "+_tablename+" SET "+_quoteident(BA.ObjectToString(_row.GetKeyAt(_rrow)))+" = "+_valore+" WHERE ID_Ordine = "+BA.NumberToString(_idweb));
 } 
       catch (Exception e36) {
			(_ba.processBA == null ? _ba : _ba.processBA).setLastException(e36);
anywheresoftware.b4a.keywords.Common.LogImpl("465929307","CAMPO INESISTENTE: "+anywheresoftware.b4a.keywords.Common.LastException(_ba).getMessage(),0);
 };
 };
 }
};
if (_pagato) { 
_sql1.ExecNonQuery("UPDATE Ordine_Testa SET Pagato = 'S' WHERE ID_Ordine = "+BA.NumberToString(_idweb));
 };
if (true) return _idweb;
return 0L;
}
/**
 * Imports a head in the same way as _importjsonordinetestata but without the terminal check. A
 * zero web id with no local match takes idoperatore and gets a stub row, a local match supplies
 * the stored ID_Ordine, and any other non-zero web id is recreated under that id and marked paid.
 * The remaining fields are then written one UPDATE at a time, and the id used is returned.
 */
public static long  _importjsonordinetestata_old(anywheresoftware.b4a.BA _ba,String _tablename,anywheresoftware.b4a.objects.collections.Map _mappadre,anywheresoftware.b4a.sql.SQL _sql1,long _idoperatore,long _idordineappserver) throws Exception{
anywheresoftware.b4a.objects.collections.JSONParser _parserdoc = null;
anywheresoftware.b4a.objects.collections.Map _json = null;
anywheresoftware.b4a.objects.collections.List _rows = null;
anywheresoftware.b4a.objects.collections.Map _row = null;
int _idweb = 0;
int _id1 = 0;
anywheresoftware.b4a.sql.SQL.CursorWrapper _cursorcheckweb = null;
boolean _pagato = false;
int _rrow = 0;
String _valore = "";
String _valorequery = "";
_parserdoc = new anywheresoftware.b4a.objects.collections.JSONParser();
_json = new anywheresoftware.b4a.objects.collections.Map();
_rows = new anywheresoftware.b4a.objects.collections.List();
_rows.setObject((java.util.List)(_mappadre.Get((Object)(_tablename))));
BA.ObjectToString(_rows.Get((int) (0)));
_row = new anywheresoftware.b4a.objects.collections.Map();
_row.setObject((java.util.Map)(_rows.Get((int) (0))));
_idweb = (int)(BA.ObjectToNumber(_row.Get((Object)("ID_Ordine_Web"))));
_id1 = (int)(BA.ObjectToNumber(_row.Get((Object)("ID_Ordine"))));
_cursorcheckweb = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_pagato = anywheresoftware.b4a.keywords.Common.False;
_cursorcheckweb = (anywheresoftware.b4a.sql.SQL.CursorWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(), mostCurrent._main._ssql.ExecQuery("SELECT * FROM Ordine_Testa WHERE ID_Ordine_Web = "+BA.NumberToString(_id1)));
if (_idweb==0 && _cursorcheckweb.getRowCount()==0) { 
_idweb = (int) (_idoperatore);
try {
_sql1.ExecNonQuery("INSERT INTO "+_tablename+" (ID_Ordine, ID_Ordine_Web) VALUES ("+BA.NumberToString(_idweb)+", "+BA.NumberToString(_id1)+") ");
 } 
       catch (Exception e15) {
			(_ba.processBA == null ? _ba : _ba.processBA).setLastException(e15);
anywheresoftware.b4a.keywords.Common.LogImpl("465994787","Ordine gi\u00e0 presente in tabella. ID ORDINE "+BA.NumberToString(_idweb),0);
 };
 }else {
if (_cursorcheckweb.getRowCount()!=0) { 
_cursorcheckweb.setPosition((int) (0));
_idweb = _cursorcheckweb.GetInt("ID_Ordine");
 }else {
anywheresoftware.b4a.keywords.Common.LogImpl("465994797","Importo ordine che la cassa non ha pi\u00f9 ma che aveva lo riesporto al telefono come pagato",0);
anywheresoftware.b4a.keywords.Common.File.WriteString(mostCurrent._main._targetdir,"LOG_Importo_file_eliminato_da_cassa.txt","Il telefono mi ha inviato un ordine che la cassa ha eliminato. Il telefono avrebbe dovuto eliminare l'rdine a sua volta");
try {
_sql1.ExecNonQuery("INSERT INTO "+_tablename+" (ID_Ordine, ID_Ordine_Web) VALUES ("+BA.NumberToString(_idweb)+", "+BA.NumberToString(_id1)+") ");
 } 
       catch (Exception e23) {
			(_ba.processBA == null ? _ba : _ba.processBA).setLastException(e23);
anywheresoftware.b4a.keywords.Common.LogImpl("465994803","Ordine gi\u00e0 presente in tabella. ID ORDINE "+BA.NumberToString(_idweb),0);
 };
_pagato = anywheresoftware.b4a.keywords.Common.True;
 };
 };
_cursorcheckweb.Close();
{
final int step29 = 1;
final int limit29 = (int) (_row.getSize()-1);
_rrow = (int) (0) ;
for (;_rrow <= limit29 ;_rrow = _rrow + step29 ) {
if ((_row.GetKeyAt(_rrow)).equals((Object)("ID_Ordine")) == false && (_row.GetKeyAt(_rrow)).equals((Object)("ID_Ordine_Web")) == false) { 
_valore = BA.ObjectToString(_row.GetValueAt(_rrow));
_valorequery = mostCurrent._utils._controllastringaquery(_ba,_valore);
if ((_valorequery.toUpperCase()).equals("NULL")) { 
_valore = "null";
 }else {
_valore = "'"+_valorequery+"'";
 };
try {
_sql1.ExecNonQuery("UPDATE "+_tablename+" SET "+_quoteident(BA.ObjectToString(_row.GetKeyAt(_rrow)))+" = "+_valore+" WHERE ID_Ordine = "+BA.NumberToString(_idweb));
 } 
       catch (Exception e38) {
			(_ba.processBA == null ? _ba : _ba.processBA).setLastException(e38);
anywheresoftware.b4a.keywords.Common.LogImpl("465994826","CAMPO INESISTENTE: "+anywheresoftware.b4a.keywords.Common.LastException(_ba).getMessage(),0);
 };
 };
 }
};
if (_pagato) { 
_sql1.ExecNonQuery("UPDATE Ordine_Testa SET Pagato = 'S' WHERE ID_Ordine = "+BA.NumberToString(_idweb));
 };
if (true) return _idweb;
return 0L;
}
/**
 * Loads the rows under tablename as _importjson does, but the table is cleared only when
 * cancellatabella is set, no table keeps rows through the clear, and no columns are added.
 * Instead, each value is quoted by the quote character of its matching table column through
 * _quotevalue. Returns true when the key holds a list; otherwise it logs and returns false.
 */
public static boolean  _importjsontabordini(anywheresoftware.b4a.BA _ba,String _tablename,anywheresoftware.b4a.objects.collections.Map _mappadre,anywheresoftware.b4a.sql.SQL _sql1,boolean _cancellatabella) throws Exception{
anywheresoftware.b4a.objects.collections.List _listarigheperscripturadb = null;
anywheresoftware.b4a.objects.collections.List _listsri = null;
anywheresoftware.b4a.objects.collections.List _listfield = null;
anywheresoftware.b4a.objects.collections.List _listfiledvalue = null;
anywheresoftware.b4a.objects.collections.Map _mapinriga = null;
anywheresoftware.b4a.objects.collections.List _listrighe = null;
anywheresoftware.b4a.objects.collections.List _listtypefield = null;
anywheresoftware.b4a.objects.collections.List _listfieldtabelladb = null;
String _querydelete = "";
String _querycampi = "";
String _elencocampi = "";
String _queryvalori = "";
String _queryinsert = "";
String _nomecampo = "";
int[] _indicicampidb = null;
int[] _indicitipo = null;
int _r = 0;
int _i = 0;
int _k = 0;
int _t = 0;
_listarigheperscripturadb = new anywheresoftware.b4a.objects.collections.List();
_listsri = new anywheresoftware.b4a.objects.collections.List();
_listfield = new anywheresoftware.b4a.objects.collections.List();
_listfiledvalue = new anywheresoftware.b4a.objects.collections.List();
_mapinriga = new anywheresoftware.b4a.objects.collections.Map();
_listrighe = new anywheresoftware.b4a.objects.collections.List();
_listrighe = (anywheresoftware.b4a.objects.collections.List) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.List(), (java.util.List)(_mappadre.Get((Object)(_tablename))));
_listarigheperscripturadb.Initialize();
_listarigheperscripturadb.Clear();
_listtypefield = _readtablefieldtype(_ba,_tablename,_sql1);
_listsri.Initialize();
_listsri.Clear();
_listfieldtabelladb = _readtablefieldname(_ba,_tablename,_sql1);
_listfield.Initialize();
_listfield.Clear();
_listfiledvalue.Initialize();
_listfiledvalue.Clear();
if (_cancellatabella) { 
_querydelete = "DELETE FROM ["+_tablename+"] ";
try {
_sql1.ExecNonQuery(_querydelete);
 } 
       catch (Exception e20) {
			(_ba.processBA == null ? _ba : _ba.processBA).setLastException(e20);
anywheresoftware.b4a.keywords.Common.LogImpl("466191411",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(_ba)),0);
 };
 };
anywheresoftware.b4a.keywords.Common.LogImpl("466191415",_tablename,0);
if (_listrighe.IsInitialized()) { 
_querycampi = "";
{
final int step28 = 1;
final int limit28 = (int) (_listrighe.getSize()-1);
_r = (int) (0) ;
for (;_r <= limit28 ;_r = _r + step28 ) {
_mapinriga = (anywheresoftware.b4a.objects.collections.Map) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.Map(), (java.util.Map)(_listrighe.Get(_r)));
_listfiledvalue.Initialize();
{
final int step31 = 1;
final int limit31 = (int) (_mapinriga.getSize()-1);
_i = (int) (0) ;
for (;_i <= limit31 ;_i = _i + step31 ) {
_listfiledvalue.Add(_mapinriga.GetValueAt(_i));
try {
// No null check comes before these comparisons: a null value throws, the exception is logged, and
// the value stays in the list unconverted.
if ((_listfiledvalue.Get(_i)).equals((Object)(anywheresoftware.b4a.keywords.Common.False))) { 
_listfiledvalue.Set(_i,(Object)(0));
 }else if ((_listfiledvalue.Get(_i)).equals((Object)(anywheresoftware.b4a.keywords.Common.True))) { 
_listfiledvalue.Set(_i,(Object)(1));
 };
_listfiledvalue.Set(_i,(Object)(BA.ObjectToString(_listfiledvalue.Get(_i)).replace("'","''")));
 } 
       catch (Exception e41) {
			(_ba.processBA == null ? _ba : _ba.processBA).setLastException(e41);
anywheresoftware.b4a.keywords.Common.LogImpl("466191437",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(_ba)),0);
 };
 }
};
if (_r==0) { 
_listfield.Initialize();
_elencocampi = "";
{
final int step48 = 1;
final int limit48 = (int) (_mapinriga.getSize()-1);
_k = (int) (0) ;
for (;_k <= limit48 ;_k = _k + step48 ) {
_listfield.Add(_mapinriga.GetKeyAt(_k));
_elencocampi = _elencocampi+_quoteident(BA.ObjectToString(_listfield.Get(_k)))+",";
 }
};
try {
_querycampi = _elencocampi.substring((int) (0),(int) (_elencocampi.length()-1));
 } 
       catch (Exception e55) {
			(_ba.processBA == null ? _ba : _ba.processBA).setLastException(e55);
break;
 };
_indicicampidb = new int[_listfieldtabelladb.getSize()];
_indicitipo = new int[_listfield.getSize()];
{
final int step61 = 1;
final int limit61 = (int) (_listfieldtabelladb.getSize()-1);
_k = (int) (0) ;
for (;_k <= limit61 ;_k = _k + step61 ) {
_nomecampo = BA.ObjectToString(_listfieldtabelladb.Get(_k));
{
final int step63 = 1;
final int limit63 = (int) (_listfield.getSize()-1);
_t = (int) (0) ;
for (;_t <= limit63 ;_t = _t + step63 ) {
if (BA.ObjectToString(_listfield.Get(_t)).toUpperCase().equals(_nomecampo.toUpperCase())) { 
_indicicampidb[_k] = _t;
_indicitipo[_t] = _k;
break;
 };
 }
};
 }
};
 };
// values are wrapped in the quote char of their column type
_queryvalori = "";
{
final int step72 = 1;
final int limit72 = (int) (_listfiledvalue.getSize()-1);
_k = (int) (0) ;
for (;_k <= limit72 ;_k = _k + step72 ) {
// Example: the value 12 for an INTEGER column gives 12, abc for that column gives 'abc', and 12
// for a TEXT column gives '12'.
_queryvalori = _queryvalori+_quotevalue(BA.ObjectToString(_listtypefield.Get(_indicitipo[_k])),BA.ObjectToString(_listfiledvalue.Get(_k)))+",";
 }
};
try {
_queryvalori = _queryvalori.substring((int) (0),(int) (_queryvalori.length()-1));
 } 
       catch (Exception e78) {
			(_ba.processBA == null ? _ba : _ba.processBA).setLastException(e78);
break;
 };
_queryinsert = "INSERT INTO ["+_tablename+"] ("+_querycampi+") VALUES ("+_queryvalori+")";
_scrivilog(_ba,mostCurrent._main._targetdir,"ImportJson "+_queryinsert);
try {
_sql1.ExecNonQuery(_queryinsert);
 } 
       catch (Exception e85) {
			(_ba.processBA == null ? _ba : _ba.processBA).setLastException(e85);
_scrivilog(_ba,mostCurrent._main._targetdir,"Errore ImportJson: "+anywheresoftware.b4a.keywords.Common.LastException(_ba).getMessage());
continue;
 };
_mapinriga.Clear();
 }
};
if (_listrighe.getSize()>0) { 
_listfield.Initialize();
_listfield.Clear();
_listfiledvalue.Initialize();
_listfiledvalue.Clear();
_listtypefield.Initialize();
_listtypefield.Clear();
_listfieldtabelladb.Initialize();
_listfieldtabelladb.Clear();
_mapinriga.Clear();
_listrighe.Clear();
 };
if (true) return anywheresoftware.b4a.keywords.Common.True;
 };
_scrivilog(_ba,mostCurrent._main._targetdir,"'TABELLA da IMPORTARE INESISTENTE : "+_tablename);
return false;
}
/**
 * Inserts each map of the list as one row with bound parameters, all inside one transaction. The
 * success mark is set only after the loop, so any failure rolls back every insert, shows the error
 * in a toast and logs it. Maps may carry different keys, since each statement is built from its
 * own map.
 */
public static String  _insertmaps(anywheresoftware.b4a.BA _ba,anywheresoftware.b4a.sql.SQL _sql1,String _tablename,anywheresoftware.b4a.objects.collections.List _listmaps) throws Exception{
anywheresoftware.b4a.keywords.StringBuilderWrapper _sbkeys = null;
anywheresoftware.b4a.keywords.StringBuilderWrapper _sbquest = null;
anywheresoftware.b4a.objects.collections.List _parameters = null;
anywheresoftware.b4a.keywords.StringBuilderWrapper _sbfinal = null;
int _i = 0;
anywheresoftware.b4a.objects.collections.Map _m = null;
int _j = 0;
String _key = "";
Object _value = null;
_sbfinal = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
_sbkeys = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
_sbquest = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
// Only the first two items are compared. Because java.util.Map.equals compares entries, two
// distinct maps with equal content also trigger this guard, and then nothing is inserted.
if (_listmaps.getSize()>1 && (_listmaps.Get((int) (0))).equals(_listmaps.Get((int) (1)))) { 
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Same Map found twice in list. Each item in the list should include a different map object."),anywheresoftware.b4a.keywords.Common.True);
if (true) return "";
 };
_sql1.BeginTransaction();
try {
{
final int step8 = 1;
final int limit8 = (int) (_listmaps.getSize()-1);
_i = (int) (0) ;
for (;_i <= limit8 ;_i = _i + step8 ) {
_sbfinal.Initialize();
_sbkeys.Initialize();
_sbquest.Initialize();
_parameters = new anywheresoftware.b4a.objects.collections.List();
_parameters.Initialize();
_sbfinal.Append("INSERT INTO ["+_tablename+"] (");
// Only the statement prefix goes to the log file, once per map.
_scrivilog(_ba,mostCurrent._main._targetdir,"INSERT INTO ["+_tablename+"] (");
_m = new anywheresoftware.b4a.objects.collections.Map();
_m.setObject((java.util.Map)(_listmaps.Get(_i)));
{
final int step15 = 1;
final int limit15 = (int) (_m.getSize()-1);
_j = (int) (0) ;
for (;_j <= limit15 ;_j = _j + step15 ) {
_key = BA.ObjectToString(_m.GetKeyAt(_j));
_value = _m.GetValueAt(_j);
if (_j>0) { 
_sbkeys.Append(", ");
_sbquest.Append(", ");
 };
_sbkeys.Append("[").Append(_key).Append("]");
_sbquest.Append("?");
_parameters.Add(_value);
 }
};
_sbfinal.Append(_sbkeys.ToString()).Append(") VALUES (").Append(_sbquest.ToString()).Append(")");
if (_i==0) { 
// The full statement text is logged once, for the first map only.
anywheresoftware.b4a.keywords.Common.LogImpl("464618533","InsertMaps (first query out of "+BA.NumberToString(_listmaps.getSize())+"): "+_sbfinal.ToString(),0);
 };
_sql1.ExecNonQuery2(_sbfinal.ToString(),_parameters);
 }
};
_sql1.TransactionSuccessful();
 } 
       catch (Exception e24) {
			(_ba.processBA == null ? _ba : _ba.processBA).setLastException(e24);
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence(anywheresoftware.b4a.keywords.Common.LastException(_ba).getMessage()),anywheresoftware.b4a.keywords.Common.True);
anywheresoftware.b4a.keywords.Common.LogImpl("464618539",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(_ba)),0);
 };
_sql1.EndTransaction();
return "";
}
/**
 * Returns the first iwidth characters, clamped to the string's length. Example: ("ABCDE", 3) gives
 * "ABC" and ("AB", 5) gives "AB"; a negative width throws.
 */
public static String  _left(anywheresoftware.b4a.BA _ba,String _su,long _iwidth) throws Exception{
if (_iwidth>_su.length()) { 
_iwidth = _su.length();};
if (true) return _su.substring((int) (0),(int) (_iwidth));
return "";
}
public static anywheresoftware.b4a.objects.collections.Map  _mapvalues(anywheresoftware.b4a.BA _ba,String _key,String _value) throws Exception{
anywheresoftware.b4a.objects.collections.Map _record = null;
_record = new anywheresoftware.b4a.objects.collections.Map();
_record.Initialize();
_record.Put((Object)(_key),(Object)(_value));
if (true) return _record;
return null;
}
/**
 * Returns a substring of iwidth characters starting at the 1-based position ipos. Example:
 * ("ABCDEF", 2, 3) takes indexes 1 to 3 and gives "BCD". There is no clamping, so a range past the
 * end throws.
 */
public static String  _mid(anywheresoftware.b4a.BA _ba,String _su,int _ipos,int _iwidth) throws Exception{
if (true) return _su.substring((int) (_ipos-1),(int) (_ipos+_iwidth-1));
return "";
}
/**
 * Assigns the SQLite type names and the CSS. It must run before any method that compares against
 * _db_text, _db_integer or _db_real, or that uses _htmlcss.
 */
public static String  _process_globals() throws Exception{
_db_real = "";
_db_integer = "";
_db_blob = "";
_db_text = "";
_db_real = "REAL";
_db_integer = "INTEGER";
_db_blob = "BLOB";
_db_text = "TEXT";
_htmlcss = "";
_htmlcss = "table {width: 100%;border: 1px solid #cef;text-align: left; } th { font-weight: bold;\tbackground-color: #acf;\tborder-bottom: 1px solid #cef; }td,th {\tpadding: 4px 5px; }.odd {background-color: #def; } .odd td {border-bottom: 1px solid #cef; }a { text-decoration:none; color: #000;}";
return "";
}
/**
 * Runs a schema query in one of two modes. With an empty parameter list, the query runs once and
 * the first column of each row is returned; when there are no rows, a message box is shown.
 * Otherwise the query runs once per parameter, with the parameter and "')" appended, and every
 * cell is logged. For index_list only the name cells are returned, ready to feed index_info; for
 * any other query each cell becomes a one-entry map {column: value}.
 */
public static anywheresoftware.b4a.objects.collections.List  _qrydb(anywheresoftware.b4a.BA _ba,String _query,anywheresoftware.b4a.objects.collections.List _paramsq,anywheresoftware.b4a.sql.SQL _sql1) throws Exception{
anywheresoftware.b4a.sql.SQL.CursorWrapper _cursor = null;
anywheresoftware.b4a.objects.collections.List _result = null;
int _i = 0;
int _i2 = 0;
int _j = 0;
String _maxtables = "";
_cursor = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_result = new anywheresoftware.b4a.objects.collections.List();
_result.Initialize();
if (_paramsq.getSize()==0) { 
anywheresoftware.b4a.keywords.Common.LogImpl("465404941",""+anywheresoftware.b4a.keywords.Common.CRLF,0);
anywheresoftware.b4a.keywords.Common.LogImpl("465404942","Tables",0);
anywheresoftware.b4a.keywords.Common.LogImpl("465404943","======",0);
_cursor.setObject((android.database.Cursor)(_sql1.ExecQuery(_query)));
if (_cursor.getRowCount()!=0) { 
{
final int step9 = 1;
final int limit9 = (int) (_cursor.getRowCount()-1);
_i = (int) (0) ;
for (;_i <= limit9 ;_i = _i + step9 ) {
_cursor.setPosition(_i);
_result.Add((Object)(_cursor.GetString2((int) (0))));
anywheresoftware.b4a.keywords.Common.LogImpl("465404949",BA.ObjectToString(_result.Get(_i)),0);
 }
};
 }else {
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("No tables in Database"),BA.ObjectToCharSequence("No Tables"),_ba);
 };
 }else {
{
final int step17 = 1;
final int limit17 = (int) (_paramsq.getSize()-1);
_j = (int) (0) ;
for (;_j <= limit17 ;_j = _j + step17 ) {
_maxtables = _query+BA.ObjectToString(_paramsq.Get(_j))+"')";
_cursor.setObject((android.database.Cursor)(_sql1.ExecQuery(_maxtables)));
anywheresoftware.b4a.keywords.Common.LogImpl("465404958",""+anywheresoftware.b4a.keywords.Common.CRLF,0);
anywheresoftware.b4a.keywords.Common.LogImpl("465404959",_maxtables,0);
anywheresoftware.b4a.keywords.Common.LogImpl("465404960","======",0);
{
final int step20 = 1;
final int limit20 = (int) (_cursor.getRowCount()-1);
_i = (int) (0) ;
for (;_i <= limit20 ;_i = _i + step20 ) {
_cursor.setPosition(_i);
{
final int step22 = 1;
final int limit22 = (int) (_cursor.getColumnCount()-1);
_i2 = (int) (0) ;
for (;_i2 <= limit22 ;_i2 = _i2 + step22 ) {
if (_query.contains("PRAGMA index_list")) { 
if (_cursor.GetColumnName(_i2).equals("name")) { 
anywheresoftware.b4a.keywords.Common.LogImpl("465404966",_cursor.GetColumnName(_i2)+":"+_cursor.GetString2(_i2),0);
_result.Add((Object)(_cursor.GetString2(_i2)));
 }else {
anywheresoftware.b4a.keywords.Common.LogImpl("465404969",_cursor.GetColumnName(_i2)+":"+_cursor.GetString2(_i2),0);
 };
 }else {
anywheresoftware.b4a.keywords.Common.LogImpl("465404972",_cursor.GetColumnName(_i2)+":"+_cursor.GetString2(_i2),0);
_result.Add((Object)(_mapvalues(_ba,_cursor.GetColumnName(_i2),_cursor.GetString2(_i2)).getObject()));
 };
 }
};
 }
};
 }
};
 };
_cursor.Close();
if (true) return _result;
return null;
}
public static anywheresoftware.b4a.objects.collections.List  _readtablefieldname(anywheresoftware.b4a.BA _ba,String _nometabella,anywheresoftware.b4a.sql.SQL _sql1) throws Exception{
anywheresoftware.b4a.sql.SQL.CursorWrapper _cursorcheck = null;
anywheresoftware.b4a.objects.collections.List _listfield = null;
String _maxcolls = "";
int _min = 0;
int _j = 0;
_cursorcheck = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_listfield = new anywheresoftware.b4a.objects.collections.List();
_listfield.Initialize();
_maxcolls = "PRAGMA table_info ('"+_nometabella+"')";
_cursorcheck.setObject((android.database.Cursor)(_sql1.ExecQuery(_maxcolls)));
// The limit is the row count minus 1, so zero rows give -1 and the loop body never runs.
_min = (int) (_cursorcheck.getRowCount()-1);
{
final int step13 = 1;
final int limit13 = _min;
_j = (int) (0) ;
for (;_j <= limit13 ;_j = _j + step13 ) {
_cursorcheck.setPosition(_j);
_listfield.Add((Object)(_cursorcheck.GetString("name")));
 }
};
_cursorcheck.Close();
if (true) return _listfield;
return null;
}
/**
 * Returns one quote character per column, in the same order as _readtablefieldname: an apostrophe
 * for TEXT and an empty string for INTEGER, NUMERIC, REAL and INT, compared in upper case. Any
 * other declared type, such as VARCHAR(20) or an empty type, falls to the apostrophe and is
 * logged, so those columns get quoted values.
 */
public static anywheresoftware.b4a.objects.collections.List  _readtablefieldtype(anywheresoftware.b4a.BA _ba,String _nometabella,anywheresoftware.b4a.sql.SQL _sql1) throws Exception{
anywheresoftware.b4a.sql.SQL.CursorWrapper _cursorcheck = null;
anywheresoftware.b4a.objects.collections.List _listfield = null;
String _maxcolls = "";
int _min = 0;
int _j = 0;
String _ptype = "";
int switchVar3 = 0;

_cursorcheck = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_listfield = new anywheresoftware.b4a.objects.collections.List();
_listfield.Initialize();
if (_sql1.IsInitialized()==anywheresoftware.b4a.keywords.Common.False) { 
_sql1.Initialize(_copydbfromassets(_ba,"Genial_Food.Db"),"Genial_Food.db",anywheresoftware.b4a.keywords.Common.True);};
_maxcolls = "PRAGMA table_info ('"+_nometabella+"')";
_cursorcheck.setObject((android.database.Cursor)(_sql1.ExecQuery(_maxcolls)));
_min = (int) (_cursorcheck.getRowCount()-1);
{
final int step15 = 1;
final int limit15 = _min;
_j = (int) (0) ;
for (;_j <= limit15 ;_j = _j + step15 ) {
_cursorcheck.setPosition(_j);
_ptype = _cursorcheck.GetString("type");
// text columns are quoted, numeric ones are not
switchVar3 = BA.switchObjectToInt(_ptype.toUpperCase(),_db_text,_db_integer,"NUMERIC",_db_real,"INT");
switch (switchVar3) {
case 0: {
_listfield.Add((Object)("'"));
 break; }
case 1: {
_listfield.Add((Object)(""));
 break; }
case 2: {
_listfield.Add((Object)(""));
 break; }
case 3: {
_listfield.Add((Object)(""));
 break; }
case 4: {
_listfield.Add((Object)(""));
 break; }
default: {
_listfield.Add((Object)("'"));
anywheresoftware.b4a.keywords.Common.LogImpl("466322468","Invalid type: "+_ptype,0);
 break; }
}
;
 }
};
_cursorcheck.Close();
if (true) return _listfield;
return null;
}
public static anywheresoftware.b4a.objects.collections.List  _readtablekey(anywheresoftware.b4a.BA _ba,String _nometabella,anywheresoftware.b4a.sql.SQL _sql1) throws Exception{
anywheresoftware.b4a.sql.SQL.CursorWrapper _cursorcheck = null;
anywheresoftware.b4a.objects.collections.List _listfield = null;
String _maxcolls = "";
int _min = 0;
int _j = 0;
double _pk = 0;
_cursorcheck = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_listfield = new anywheresoftware.b4a.objects.collections.List();
_listfield.Initialize();
_maxcolls = "PRAGMA table_info ('"+_nometabella+"')";
_cursorcheck.setObject((android.database.Cursor)(_sql1.ExecQuery(_maxcolls)));
_min = (int) (_cursorcheck.getRowCount()-1);
{
final int step13 = 1;
final int limit13 = _min;
_j = (int) (0) ;
for (;_j <= limit13 ;_j = _j + step13 ) {
_cursorcheck.setPosition(_j);
_pk = Double.parseDouble(_cursorcheck.GetString("pk"));
if (_pk>0) { 
_listfield.Add((Object)(_cursorcheck.GetString("name")));
 };
 }
};
_cursorcheck.Close();
if (true) return _listfield;
return null;
}
/**
 * Returns a normalized type for each column: TEXT stays TEXT, INTEGER and INT become INTEGER,
 * NUMERIC and REAL become REAL, and anything else becomes TEXT with a log line. Example: columns
 * declared INT, NUMERIC and VARCHAR(10) give INTEGER, REAL and TEXT.
 */
public static anywheresoftware.b4a.objects.collections.List  _readtablestructure(anywheresoftware.b4a.BA _ba,String _nometabella,anywheresoftware.b4a.sql.SQL _sql1) throws Exception{
anywheresoftware.b4a.sql.SQL.CursorWrapper _cursorcheck = null;
anywheresoftware.b4a.objects.collections.List _listtype = null;
String _maxcolls = "";
int _min = 0;
int _j = 0;
String _ptype = "";
int switchVar3 = 0;

_cursorcheck = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_listtype = new anywheresoftware.b4a.objects.collections.List();
_listtype.Initialize();
_maxcolls = "PRAGMA table_info ('"+_nometabella+"')";
_cursorcheck.setObject((android.database.Cursor)(_sql1.ExecQuery(_maxcolls)));
_min = (int) (_cursorcheck.getRowCount()-1);
{
final int step13 = 1;
final int limit13 = _min;
_j = (int) (0) ;
for (;_j <= limit13 ;_j = _j + step13 ) {
_cursorcheck.setPosition(_j);
_ptype = _cursorcheck.GetString("type");
switchVar3 = BA.switchObjectToInt(_ptype.toUpperCase(),_db_text,_db_integer,"NUMERIC",_db_real,"INT");
switch (switchVar3) {
case 0: {
_listtype.Add((Object)(_db_text));
 break; }
case 1: {
_listtype.Add((Object)(_db_integer));
 break; }
case 2: {
_listtype.Add((Object)(_db_real));
 break; }
case 3: {
_listtype.Add((Object)(_db_real));
 break; }
case 4: {
_listtype.Add((Object)(_db_integer));
 break; }
default: {
_listtype.Add((Object)(_db_text));
anywheresoftware.b4a.keywords.Common.LogImpl("465536027","Invalid type: "+_ptype,0);
 break; }
}
;
 }
};
_cursorcheck.Close();
if (true) return _listtype;
return null;
}
/**
 * Returns the last iwidth characters, or the whole string when iwidth reaches its length. Example:
 * ("ABCDE", 2) starts at index 3 and gives "DE", while ("AB", 5) gives "AB".
 */
public static String  _right(anywheresoftware.b4a.BA _ba,String _su,long _iwidth) throws Exception{
long _start = 0L;
_start = (long)((_iwidth>=_su.length()?0:_su.length()-_iwidth));
if (true) return _su.substring((int) (_start));
return "";
}
/**
 * Appends one line, date, tab, time, tab, text, to a file named FTP_LOG plus main's terminal
 * number plus .TXT in dir, opening it for append and closing it on each call. Setting
 * DateTime.DateFormat and TimeFormat here changes them for the whole app, so later date formatting
 * elsewhere uses dd/MM/yyyy and HH:mm:ss.
 */
public static String  _scrivilog(anywheresoftware.b4a.BA _ba,String _dir,String _testo) throws Exception{
anywheresoftware.b4a.objects.streams.File.OutputStreamWrapper _so = null;
long _date1 = 0L;
String _data = "";
String _orario = "";
String _row = "";
anywheresoftware.b4a.objects.streams.File.TextWriterWrapper _out = null;
_so = new anywheresoftware.b4a.objects.streams.File.OutputStreamWrapper();
_date1 = 0L;
_date1 = anywheresoftware.b4a.keywords.Common.DateTime.getNow();
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("dd/MM/yyyy");
anywheresoftware.b4a.keywords.Common.DateTime.setTimeFormat("HH:mm:ss");
_data = anywheresoftware.b4a.keywords.Common.DateTime.Date(_date1);
_orario = anywheresoftware.b4a.keywords.Common.DateTime.Time(_date1);
_row = _data+"\t"+_orario+"\t"+_testo+"\n";
_so = anywheresoftware.b4a.keywords.Common.File.OpenOutput(_dir,"FTP_LOG"+BA.NumberToString(mostCurrent._main._progressivoterminale)+".TXT",anywheresoftware.b4a.keywords.Common.True);
_out = new anywheresoftware.b4a.objects.streams.File.TextWriterWrapper();
_out.Initialize((java.io.OutputStream)(_so.getObject()));
_out.Write(_row);
_out.Close();
return "";
}
/**
 * Appends the same kind of line to a monthly file, named with the terminal number and the yy_MM
 * month, inside a log subfolder of dir that is created on first use. It leaves DateTime.DateFormat
 * set to yy_MM for the rest of the app.
 */
public static String  _scrivilogingenico(anywheresoftware.b4a.BA _ba,String _dir,String _testo) throws Exception{
anywheresoftware.b4a.objects.streams.File.OutputStreamWrapper _so = null;
long _date1 = 0L;
String _data = "";
String _orario = "";
String _row = "";
anywheresoftware.b4a.objects.streams.File.TextWriterWrapper _out = null;
String _mese = "";
String _filelogging = "";
anywheresoftware.b4a.objects.collections.List _filelist = null;
int _i = 0;
_so = new anywheresoftware.b4a.objects.streams.File.OutputStreamWrapper();
_date1 = 0L;
_date1 = anywheresoftware.b4a.keywords.Common.DateTime.getNow();
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("dd/MM/yyyy");
anywheresoftware.b4a.keywords.Common.DateTime.setTimeFormat("HH:mm:ss");
_data = anywheresoftware.b4a.keywords.Common.DateTime.Date(_date1);
_orario = anywheresoftware.b4a.keywords.Common.DateTime.Time(_date1);
_row = _data+"\t"+_orario+"\t"+_testo+"\n";
if (!anywheresoftware.b4a.keywords.Common.File.Exists(_dir,"Log_Ingenico")) { 
anywheresoftware.b4a.keywords.Common.File.MakeDir(_dir,"Log_Ingenico");};
anywheresoftware.b4a.keywords.Common.DateTime.setDateFormat("yy_MM");
_mese = anywheresoftware.b4a.keywords.Common.DateTime.Date(anywheresoftware.b4a.keywords.Common.DateTime.getNow());
_filelogging = "LOG_Ingenico_"+BA.NumberToString(mostCurrent._main._progressivoterminale)+"_"+_mese+".TXT";
_filelist = new anywheresoftware.b4a.objects.collections.List();
_filelist = anywheresoftware.b4a.keywords.Common.File.ListFiles(_dir+"/Log_Ingenico");
// one file per month: only the newest six are kept
if (_filelist.getSize()>6) { 
// The names sort ascending, which for one terminal's yy_MM names is oldest first, and the loop
// deletes indexes 0 to size - 7. Example: with 8 files, 2 are deleted and 6 remain; a new month's
// file can then make 7 until the next call.
_filelist.Sort(anywheresoftware.b4a.keywords.Common.True);
{
final int step18 = 1;
final int limit18 = (int) (_filelist.getSize()-7);
_i = (int) (0) ;
for (;_i <= limit18 ;_i = _i + step18 ) {
if (anywheresoftware.b4a.keywords.Common.File.Exists(_dir+"/Log_Ingenico",BA.ObjectToString(_filelist.Get(_i)))) { 
anywheresoftware.b4a.keywords.Common.File.Delete(_dir+"/Log_Ingenico",BA.ObjectToString(_filelist.Get(_i)));
 };
 }
};
 };
_so = anywheresoftware.b4a.keywords.Common.File.OpenOutput(_dir+"/Log_Ingenico",_filelogging,anywheresoftware.b4a.keywords.Common.True);
_out = new anywheresoftware.b4a.objects.streams.File.TextWriterWrapper();
_out.Initialize((java.io.OutputStream)(_so.getObject()));
_out.Write(_row);
_out.Close();
return "";
}
/**
 * Writes version into every row of DBVersion, which _getdbversion creates holding a single row.
 */
public static String  _setdbversion(anywheresoftware.b4a.BA _ba,anywheresoftware.b4a.sql.SQL _sql1,int _version) throws Exception{
_sql1.ExecNonQuery2("UPDATE DBVersion set version = ?",anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{(Object)(_version)}));
return "";
}
/**
 * Splits input around the matches of the regular expression given first. Example: (",", "a,b,c")
 * gives a, b and c.
 */
public static String[]  _split(anywheresoftware.b4a.BA _ba,String _regularexpressione,String _input) throws Exception{
if (true) return anywheresoftware.b4a.keywords.Common.Regex.Split(_regularexpressione,_input);
return null;
}
/**
 * Sets one column to newvalue on the rows that match every entry of wherefieldequals, joined by
 * AND. The new value is added to the arguments first so it binds to the SET placeholder, followed
 * by the condition values in map order. Example: field Qta, value 5 and {ID: 9} give UPDATE [t]
 * SET [Qta] = ? WHERE [ID] = ? with [5, 9]. An empty condition map returns without updating, after
 * the log line has already been written.
 */
public static String  _updaterecord(anywheresoftware.b4a.BA _ba,anywheresoftware.b4a.sql.SQL _sql1,String _tablename,String _field,Object _newvalue,anywheresoftware.b4a.objects.collections.Map _wherefieldequals) throws Exception{
anywheresoftware.b4a.keywords.StringBuilderWrapper _sb = null;
anywheresoftware.b4a.objects.collections.List _args = null;
int _i = 0;
_sb = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
_sb.Initialize();
_sb.Append("UPDATE [").Append(_tablename).Append("] SET [").Append(_field).Append("] = ? WHERE ");
_scrivilog(_ba,mostCurrent._main._targetdir,"UPDATE RECORD: UPDATE [').Append(TableName).Append('] SET [').Append(Field).Append('] = ? WHERE ");
if (_wherefieldequals.getSize()==0) { 
if (true) return "";
 };
_args = new anywheresoftware.b4a.objects.collections.List();
_args.Initialize();
_args.Add(_newvalue);
{
final int step12 = 1;
final int limit12 = (int) (_wherefieldequals.getSize()-1);
_i = (int) (0) ;
for (;_i <= limit12 ;_i = _i + step12 ) {
if (_i>0) { 
_sb.Append(" AND ");};
_sb.Append("[").Append(BA.ObjectToString(_wherefieldequals.GetKeyAt(_i))).Append("] = ?");
_args.Add(_wherefieldequals.GetValueAt(_i));
 }
};
anywheresoftware.b4a.keywords.Common.LogImpl("464684053","UpdateRecord: "+_sb.ToString(),0);
_sql1.ExecNonQuery2(_sb.ToString(),_args);
return "";
}
/**
 * Sets several columns at once: fields supplies the SET pairs and wherefieldequals the AND
 * conditions, both bound as parameters in map order. If either map is empty, it logs and returns
 * before any SQL runs. Example: fields {A: 1, B: "x"} and where {ID: 9} give UPDATE [t] SET
 * [A]=?,[B]=? WHERE [ID] = ? with [1, "x", 9].
 */
public static String  _updaterecord2(anywheresoftware.b4a.BA _ba,anywheresoftware.b4a.sql.SQL _sql1,String _tablename,anywheresoftware.b4a.objects.collections.Map _fields,anywheresoftware.b4a.objects.collections.Map _wherefieldequals) throws Exception{
anywheresoftware.b4a.keywords.StringBuilderWrapper _sb = null;
anywheresoftware.b4a.objects.collections.List _args = null;
int _i = 0;
int _j = 0;
if (_wherefieldequals.getSize()==0) { 
anywheresoftware.b4a.keywords.Common.LogImpl("464749570","WhereFieldEquals map empty!",0);
if (true) return "";
 };
if (_fields.getSize()==0) { 
anywheresoftware.b4a.keywords.Common.LogImpl("464749574","Fields empty",0);
if (true) return "";
 };
_sb = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
_sb.Initialize();
_sb.Append("UPDATE [").Append(_tablename).Append("] SET ");
_scrivilog(_ba,mostCurrent._main._targetdir,"UPDATE RECORD2: UPDATE [').Append(TableName).Append('] SET ");
_args = new anywheresoftware.b4a.objects.collections.List();
_args.Initialize();
{
final int step13 = 1;
final int limit13 = (int) (_fields.getSize()-1);
_i = (int) (0) ;
for (;_i <= limit13 ;_i = _i + step13 ) {
// The last SET pair gets no trailing comma, so nothing needs trimming before WHERE.
if (_i!=_fields.getSize()-1) { 
_sb.Append("[").Append(BA.ObjectToString(_fields.GetKeyAt(_i))).Append("]=?,");
 }else {
_sb.Append("[").Append(BA.ObjectToString(_fields.GetKeyAt(_i))).Append("]=?");
 };
_args.Add(_fields.GetValueAt(_i));
 }
};
_sb.Append(" WHERE ");
{
final int step17 = 1;
final int limit17 = (int) (_wherefieldequals.getSize()-1);
_j = (int) (0) ;
for (;_j <= limit17 ;_j = _j + step17 ) {
if (_j>0) { 
_sb.Append(" AND ");};
_sb.Append("[").Append(BA.ObjectToString(_wherefieldequals.GetKeyAt(_j))).Append("] = ?");
_args.Add(_wherefieldequals.GetValueAt(_j));
 }
};
anywheresoftware.b4a.keywords.Common.LogImpl("464749603","UpdateRecord: "+_sb.ToString(),0);
_sql1.ExecNonQuery2(_sb.ToString(),_args);
return "";
}
/**
 * Wraps a name in double quotes and doubles any double quote inside it, so the name can be used as
 * an SQL identifier. Example: a"b becomes "a""b".
 */
private static String _quoteident(String _name) {
return "\""+_name.replace("\"","\"\"")+"\"";
}
/**
 * Wraps value in q, the quote character from _readtablefieldtype. With an empty q, meaning a
 * numeric column, only the text null and numbers stay bare; any other text gets apostrophes.
 * Example: ("", "12") gives 12, ("", "abc") gives 'abc', ("", "null") gives null, and ("'",
 * "null") gives 'null'.
 */
private static String _quotevalue(String _q,String _value) {
if (_q.equals("") && !_value.equals("null") && !anywheresoftware.b4a.keywords.Common.IsNumber(_value)) _q = "'";
return _q+_value+_q;
}
}
