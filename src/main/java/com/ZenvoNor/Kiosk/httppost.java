/*
 * Holds shared static state for running SQL non-queries, queueing query strings, posting JSON over
 * HTTP and reading files into bytes. Each execute method first advances the rotating counter
 * _indexqfs. The local variants run the query on _main's _ssql, while the _ind variant only adds
 * it to _nonqry_pool. _process_globals must run before _accodanonqry, because it creates the empty
 * pool that the append extends.
 */
package com.ZenvoNor.Kiosk;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.streams.File;

import b4a.example.dateutils;

import com.rootsoft.pdfwriter.StandardFonts;
import com.rootsoft.pdfwriter.myPDFWriter;

import java.util.Arrays;

public class httppost {
	private static httppost mostCurrent = new httppost();
	/**
	 * Each execute method adds one and resets to 1 once the value passes its own limit. For
	 * example, 31 is above 30, so it becomes 1. Because limits of 30 and 300 share this counter, a
	 * value of 200 becomes 1 after the next call from a method whose limit is 30.
	 */
	public static int _indexqfs = 0;
	public static String[] _nonqry_pool = null;
	public static Object _activeactivity = null;
	public static myPDFWriter _pdfwriter1 = null;
	public static StandardFonts _fonts = null;
	public static String _pdfcontent = "";
public Common __c = null;
public dateutils _dateutils = null;
public main _main = null;
public settings _settings = null;
public utils _utils = null;
public sp_skt _sp_skt = null;
public printspooler _printspooler = null;
public usermonitor _usermonitor = null;
public syncservice _syncservice = null;
public apiutils _apiutils = null;
public autostart _autostart = null;
public dbutils _dbutils = null;
public ecrutils _ecrutils = null;
public httputils2service _httputils2service = null;
public importainavvio _importainavvio = null;
public s_skt _s_skt = null;
public scaricaimg _scaricaimg = null;
public starter _starter = null;

public static Object  getObject() {
		throw new RuntimeException("Code module does not support this method.");}
/**
 * If the pool is empty, the new array has length 1 and the query goes to index 0. A pool that is
 * still null makes the length read throw.
 */
public static String  _accodanonqry(BA _ba,String _query) throws Exception{
 // grow the pool by one slot and store the query in the last one
_nonqry_pool = mostCurrent._utils._redimarray_string(_ba,_nonqry_pool.length+1,_nonqry_pool);
_nonqry_pool[_nonqry_pool.length-1] = _query;
return "";
}
public static String  _eseguinonquery_localeserver(BA _ba,int _indqfs,String _query) throws Exception{
_indexqfs = (int) (_indexqfs+1);
if (_indexqfs>30) { 
_indexqfs = (int) (1);
 };
try { 
mostCurrent._main._ssql.ExecNonQuery(_query);
 } 
       catch (Exception e7) {
			(_ba.processBA == null ? _ba : _ba.processBA).setLastException(e7);
Common.LogImpl("469730317",BA.ObjectToString(Common.LastException(_ba)),0);
 };
return "";
}
public static String  _eseguinonquery_localeserver_autoinch(BA _ba,String _indqfs,String _queryautoinch,String _query,int _ups) throws Exception{
_indexqfs = (int) (_indexqfs+1);
if (_indexqfs>300) { 
_indexqfs = (int) (1);
 };
return "";
}
public static String  _eseguinonquery_localeserver_posticipata(BA _ba,int _indqfs,String _query) throws Exception{
_indexqfs = (int) (_indexqfs+1);
if (_indexqfs>30) { 
_indexqfs = (int) (1);
 };
try { 
mostCurrent._main._ssql.ExecNonQuery(_query);
 } 
       catch (Exception e7) {
			(_ba.processBA == null ? _ba : _ba.processBA).setLastException(e7);
Common.LogImpl("469861388",BA.ObjectToString(Common.LastException(_ba)),0);
 };
return "";
}
public static String  _eseguinonquery_localeserver_posticipata_ind(BA _ba,int _indqfs,String _query) throws Exception{
_indexqfs = (int) (_indexqfs+1);
if (_indexqfs>30) { 
_indexqfs = (int) (1);
 };
// The query is not run here. It is only added to the end of the pool.
_accodanonqry(_ba,_query);
return "";
}
public static String  _eseguinonquery_server(BA _ba,String _indqfs,String _query) throws Exception{
_indexqfs = (int) (_indexqfs+1);
if (_indexqfs>300) { 
_indexqfs = (int) (1);
 };
return "";
}
public static String  _eseguinonquerypool(BA _ba) throws Exception{
_indexqfs = (int) (_indexqfs+1);
if (_indexqfs>30) { 
_indexqfs = (int) (1);
 };
return "";
}
public static String  _post(BA _ba,String _jobname,String _url,String _json) throws Exception{
httpjob _job1 = null;
_job1 = new httpjob();
// The process BA is used when one exists, and _activeactivity is passed to the job.
_job1._initialize(_ba.processBA != null ? _ba.processBA : _ba,_jobname,_activeactivity);
_job1._poststring(_url,_json);
// The timeout of 1000 ms is set on the request that _poststring built.
_job1._getrequest().setTimeout((int) (1000));
return "";
}
public static String  _process_globals() throws Exception{
_indexqfs = 0;
_nonqry_pool = new String[(int) (0)];
Arrays.fill(_nonqry_pool,"");
_activeactivity = new Object();
_pdfwriter1 = new myPDFWriter();
_fonts = new StandardFonts();
_pdfcontent = "";
return "";
}
public static byte[]  _readfile_asbyte(BA _ba,String _dir,String _file) throws Exception{
File.OutputStreamWrapper _out = null;
_out = new File.OutputStreamWrapper();
// 100 is the starting capacity. The byte stream grows as Copy2 writes the whole file into it.
_out.InitializeToBytesArray((int) (100));
anywheresoftware.b4a.keywords.Common.File.Copy2((java.io.InputStream)(File.OpenInput(_dir,_file).getObject()),(java.io.OutputStream)(_out.getObject()));
return _out.ToBytesArray();
}
}
