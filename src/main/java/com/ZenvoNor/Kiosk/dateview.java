/*
 * A date field built from five labels (year, two dividers, month, day) placed inside one base
 * panel, with a date-picker dialog that opens when the panel is clicked. It can be set up from
 * code with _initialize (today's date) or _initialize2 (a given date), or from the designer with
 * _designercreateview. Each path creates the labels through _initializealls, fills their text, and
 * then initializes the picker. The picker is always given one less than the shown month, and
 * _datep_ondateset adds one back. A chosen date is written to the labels, and the callback's sub
 * named by the event name plus "_DateSet" is called. _getdate and _gettext read the date back out
 * of the label text.
 */
package com.ZenvoNor.Kiosk;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

public class dateview extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Static, so it is shared by every instance; it is filled from the class's methods only on the
     * first initialization.
     */
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        // The BA is created only once per instance, so a later call reuses it; the globals are
        // re-run on every call.
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "com.ZenvoNor.Kiosk.dateview");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        // In shell mode the globals method is called by reflection; otherwise the same sub is
        // raised through the BA.
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", dateview.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * Together with _mcallback, this names the sub that _datep_ondateset calls, for example "Birth"
 * leads to "Birth_DateSet".
 */
public String _meventname = "";
public Object _mcallback = null;
public anywheresoftware.b4a.objects.PanelWrapper _mbase = null;
public anywheresoftware.b4a.objects.LabelWrapper _year = null;
public anywheresoftware.b4a.objects.LabelWrapper _month = null;
public anywheresoftware.b4a.objects.LabelWrapper _day = null;
public anywheresoftware.b4a.objects.LabelWrapper _div1 = null;
public anywheresoftware.b4a.objects.LabelWrapper _div2 = null;
/**
 * It is initialized with the event prefix "DateP", which routes its events to the _datep_ methods
 * below.
 */
public de.torviro.DatePickerDialogWrapper _datep = null;
public b4a.example.dateutils _dateutils = null;
public com.ZenvoNor.Kiosk.main _main = null;
public com.ZenvoNor.Kiosk.settings _settings = null;
public com.ZenvoNor.Kiosk.utils _utils = null;
public com.ZenvoNor.Kiosk.sp_skt _sp_skt = null;
public com.ZenvoNor.Kiosk.printspooler _printspooler = null;
public com.ZenvoNor.Kiosk.usermonitor _usermonitor = null;
public com.ZenvoNor.Kiosk.syncservice _syncservice = null;
public com.ZenvoNor.Kiosk.apiutils _apiutils = null;
public com.ZenvoNor.Kiosk.autostart _autostart = null;
public com.ZenvoNor.Kiosk.dbutils _dbutils = null;
public com.ZenvoNor.Kiosk.ecrutils _ecrutils = null;
public com.ZenvoNor.Kiosk.httppost _httppost = null;
public com.ZenvoNor.Kiosk.httputils2service _httputils2service = null;
public com.ZenvoNor.Kiosk.importainavvio _importainavvio = null;
public com.ZenvoNor.Kiosk.s_skt _s_skt = null;
public com.ZenvoNor.Kiosk.scaricaimg _scaricaimg = null;
public com.ZenvoNor.Kiosk.starter _starter = null;
/**
 * It replaces every view field with a new wrapper that has not been initialized, so
 * _initializealls must run before the labels are used.
 */
public String  _class_globals() throws Exception{
_meventname = "";
_mcallback = new Object();
_mbase = new anywheresoftware.b4a.objects.PanelWrapper();
_year = new anywheresoftware.b4a.objects.LabelWrapper();
_month = new anywheresoftware.b4a.objects.LabelWrapper();
_day = new anywheresoftware.b4a.objects.LabelWrapper();
_div1 = new anywheresoftware.b4a.objects.LabelWrapper();
_div2 = new anywheresoftware.b4a.objects.LabelWrapper();
_datep = new de.torviro.DatePickerDialogWrapper();
return "";
}
public String  _datep_oncancel() throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("462980097","Date_onCancel",0);
return "";
}
/**
 * The month from the picker is one less than the shown month, so 0 becomes "01"; the day is padded
 * to two digits, so 5 becomes "05"; the year is not padded.
 */
public String  _datep_ondateset(int year,int month,int day) throws Exception{
_year.setText(BA.ObjectToCharSequence(Integer.valueOf(year)));
_month.setText(BA.ObjectToCharSequence(com.ZenvoNor.Kiosk.utils._riempistringasx /*String*/ (ba,BA.NumberToString(month+1),(int) (2),"0")));
_day.setText(BA.ObjectToCharSequence(com.ZenvoNor.Kiosk.utils._riempistringasx /*String*/ (ba,BA.NumberToString(day),(int) (2),"0")));
// Any exception from the callback is stored as the last exception and logged, so the dialog
// handler still returns normally.
try {
anywheresoftware.b4a.keywords.Common.CallSubNew(ba,_mcallback,_meventname + "_DateSet");
} 
       catch (Exception e) {
			ba.setLastException(e);anywheresoftware.b4a.keywords.Common.LogImpl("462914571",BA.ObjectToString(anywheresoftware.b4a.keywords.Common.LastException(ba)),0);
		}
;
return "";
}
public String  _datep_ondismiss() throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("463045633","Date_onDismiss",0);
return "";
}
/**
 * The base panel comes from the designer and is used as it is; the year, month, day and divider
 * text come from the designer property map.
 */
public String  _designercreateview(anywheresoftware.b4a.objects.PanelWrapper _base,anywheresoftware.b4a.objects.LabelWrapper _designerlabel,anywheresoftware.b4a.objects.collections.Map _properties) throws Exception{
_mbase = _base;
_initializealls();
_year.setText(BA.ObjectToCharSequence(_properties.Get((Object)("DefaultYear"))));
_month.setText(BA.ObjectToCharSequence(_properties.Get((Object)("DefaultMonth"))));
_day.setText(BA.ObjectToCharSequence(_properties.Get((Object)("DefaultDay"))));
_div1.setText(BA.ObjectToCharSequence(_properties.Get((Object)("DividerType"))));
_div2.setText(BA.ObjectToCharSequence(_properties.Get((Object)("DividerType"))));
// The picker date is parsed from the label text, so a property that is not a number makes
// parseDouble throw here.
_datep.Initialize(ba,"DateP",(int)(Double.parseDouble(_year.getText())),(int)(Double.parseDouble(_month.getText())-1),(int)(Double.parseDouble(_day.getText())));
// It runs last, because it sizes the labels from the base panel's current width and height.
_refreshlayout();
return "";
}
public anywheresoftware.b4a.objects.PanelWrapper  _getbase() throws Exception{
// It lays the labels out again through callSub's REFRESHLAYOUT entry before handing out the panel.
anywheresoftware.b4a.keywords.Common.CallSubNew(ba,this,"RefreshLayout");
return _mbase;
}
public String  _getdate() throws Exception{
// It gives year, month and day with no separators, padded to 4, 2 and 2 digits; labels "5", "3",
// "7" give "00050307".
return (String)(_riempistringasx(_year.getText(),(int) (4),"0")+_riempistringasx(_month.getText(),(int) (2),"0")+_riempistringasx(_day.getText(),(int) (2),"0"));
}
public String  _gettext() throws Exception{
// It uses the same padding as _getdate but keeps the divider labels, so "5", "3", "7" with "/"
// give "0005/03/07".
return (String)(_riempistringasx(_year.getText(),(int) (4),"0")+_div1.getText()+_riempistringasx(_month.getText(),(int) (2),"0")+_div2.getText()+_riempistringasx(_day.getText(),(int) (2),"0"));
}
public String  _initialize(BA _ba,Object _callback,String _eventname) throws Exception{
// This must come first, since it creates the BA that the wrappers below are initialized with.
innerInitialize(_ba);
_meventname = _eventname;
_mcallback = _callback;
// The event name "mBase" sends clicks on the panel to _mbase_click.
_mbase.Initialize(ba,"mBase");
_initializealls();
_year.setText(BA.ObjectToCharSequence(Integer.valueOf(anywheresoftware.b4a.keywords.Common.DateTime.GetYear(anywheresoftware.b4a.keywords.Common.DateTime.getNow()))));
_month.setText(BA.ObjectToCharSequence(_riempistringasx(BA.NumberToString(anywheresoftware.b4a.keywords.Common.DateTime.GetMonth(anywheresoftware.b4a.keywords.Common.DateTime.getNow())),(int) (2),"0")));
_day.setText(BA.ObjectToCharSequence(_riempistringasx(BA.NumberToString(anywheresoftware.b4a.keywords.Common.DateTime.GetDayOfMonth(anywheresoftware.b4a.keywords.Common.DateTime.getNow())),(int) (2),"0")));
_div1.setText(BA.ObjectToCharSequence("/"));
_div2.setText(BA.ObjectToCharSequence("/"));
// DateTime.GetMonth counts from 1, so one is taken off for the picker.
_datep.Initialize(ba,"DateP",(int)(Double.parseDouble(_year.getText())),(int)(Double.parseDouble(_month.getText())-1),(int)(Double.parseDouble(_day.getText())));
return "";
}
/**
 * This does not call innerInitialize, so it relies on ba already being set; _month1 counts from 1,
 * since it is shown as it is and reduced by one for the picker.
 */
public String  _initialize2(Object _callback,String _eventname,int _year1,int _month1,int _day1) throws Exception{
_meventname = _eventname;
_mcallback = _callback;
_mbase.Initialize(ba,"mBase");
_initializealls();
_year.setText(BA.ObjectToCharSequence(Integer.valueOf(_year1)));
_month.setText(BA.ObjectToCharSequence(_riempistringasx(BA.NumberToString(_month1),(int) (2),"0")));
_day.setText(BA.ObjectToCharSequence(_riempistringasx(BA.NumberToString(_day1),(int) (2),"0")));
_div1.setText(BA.ObjectToCharSequence("/"));
_div2.setText(BA.ObjectToCharSequence("/"));
_datep.Initialize(ba,"DateP",(int)(Double.parseDouble(_year.getText())),(int)(Double.parseDouble(_month.getText())-1),(int)(Double.parseDouble(_day.getText())));
return "";
}
public String  _initializealls() throws Exception{
_year.Initialize(ba,"");
_month.Initialize(ba,"");
_day.Initialize(ba,"");
_div1.Initialize(ba,"");
_div2.Initialize(ba,"");
// Each label is added with zero size; _refreshlayout gives the real positions later.
_mbase.AddView((android.view.View)(_year.getObject()),(int) (0),(int) (0),(int) (0),(int) (0));
_mbase.AddView((android.view.View)(_month.getObject()),(int) (0),(int) (0),(int) (0),(int) (0));
_mbase.AddView((android.view.View)(_day.getObject()),(int) (0),(int) (0),(int) (0),(int) (0));
_mbase.AddView((android.view.View)(_div1.getObject()),(int) (0),(int) (0),(int) (0),(int) (0));
_mbase.AddView((android.view.View)(_div2.getObject()),(int) (0),(int) (0),(int) (0),(int) (0));
_year.setPadding(new int[]{(int) (0),(int) (0),(int) (0),(int) (0)});
_month.setPadding(new int[]{(int) (0),(int) (0),(int) (0),(int) (0)});
_day.setPadding(new int[]{(int) (0),(int) (0),(int) (0),(int) (0)});
_div1.setPadding(new int[]{(int) (0),(int) (0),(int) (0),(int) (0)});
_div2.setPadding(new int[]{(int) (0),(int) (0),(int) (0),(int) (0)});
// The two gravity flags are ORed, so the text is centered both ways.
_year.setGravity(anywheresoftware.b4a.keywords.Common.Bit.Or(anywheresoftware.b4a.keywords.Common.Gravity.CENTER_HORIZONTAL,anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL));
_month.setGravity(anywheresoftware.b4a.keywords.Common.Bit.Or(anywheresoftware.b4a.keywords.Common.Gravity.CENTER_HORIZONTAL,anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL));
_day.setGravity(anywheresoftware.b4a.keywords.Common.Bit.Or(anywheresoftware.b4a.keywords.Common.Gravity.CENTER_HORIZONTAL,anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL));
_div1.setGravity(anywheresoftware.b4a.keywords.Common.Bit.Or(anywheresoftware.b4a.keywords.Common.Gravity.CENTER_HORIZONTAL,anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL));
_div2.setGravity(anywheresoftware.b4a.keywords.Common.Bit.Or(anywheresoftware.b4a.keywords.Common.Gravity.CENTER_HORIZONTAL,anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL));
_year.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Black);
_month.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Black);
_day.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Black);
_div1.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Black);
_div2.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Black);
_year.setTextSize((float) (20));
_month.setTextSize((float) (20));
_day.setTextSize((float) (20));
_div1.setTextSize((float) (20));
_div2.setTextSize((float) (20));
_year.setVisible(true);
_month.setVisible(true);
_day.setVisible(true);
_div1.setVisible(true);
_div2.setVisible(true);
return "";
}
public String  _mbase_click() throws Exception{
// The dialog opens with the title "Data" and the date it was last set to.
_datep.show("Data");
return "";
}
public String  _refreshlayout() throws Exception{
double _singlesize = 0;
// The width is split into tenths: the year gets 4, each divider 1, and month and day 2 each. A
// width of 300 gives 30, so the year spans 0-120, div1 120-150, month 150-210, div2 210-240 and
// day 240-300.
_singlesize = (double)(_mbase.getWidth()/10.0);
// The int casts truncate; a width of 305 gives 30.5, so the year is 122 wide and div1 starts at
// 122.
_year.SetLayout((int) (0),(int) (0),(int) (_singlesize*4),_mbase.getHeight());
_div1.SetLayout((int) (_singlesize*4),(int) (0),(int) (_singlesize),_mbase.getHeight());
_month.SetLayout((int) (_singlesize*5),(int) (0),(int) (_singlesize*2),_mbase.getHeight());
_div2.SetLayout((int) (_singlesize*7),(int) (0),(int) (_singlesize),_mbase.getHeight());
_day.SetLayout((int) (_singlesize*8),(int) (0),(int) (_singlesize*2),_mbase.getHeight());
return "";
}
public String  _riempistringa(String _testo,int _lunghezza,String _testoriempimento) throws Exception{
// It appends the fill on the right until the length is reached; text that is already long enough
// is returned unchanged.
while (_testo.length()<_lunghezza) {
_testo = _testo+_testoriempimento;
}
;
return _testo;
}
// Left-pads the text with the fill string up to the given length.
public String  _riempistringasx(String _testo,int _lunghezza,String _testoriempimento) throws Exception{
// It builds the padding by padding "" to the missing count; "7", 2, "0" gives "07", while "123", 2
// gives a count of -1, so no padding is added and the result is "123".
return (String)(_riempistringa("",(int) (_lunghezza-_testo.length()),_testoriempimento)+_testo);
}
public String  _setcurrentdate() throws Exception{
// Only the labels change; the picker keeps the date it was last initialized with.
_year.setText(BA.ObjectToCharSequence(Integer.valueOf(anywheresoftware.b4a.keywords.Common.DateTime.GetYear(anywheresoftware.b4a.keywords.Common.DateTime.getNow()))));
_month.setText(BA.ObjectToCharSequence(_riempistringasx(BA.NumberToString(anywheresoftware.b4a.keywords.Common.DateTime.GetMonth(anywheresoftware.b4a.keywords.Common.DateTime.getNow())),(int) (2),"0")));
_day.setText(BA.ObjectToCharSequence(_riempistringasx(BA.NumberToString(anywheresoftware.b4a.keywords.Common.DateTime.GetDayOfMonth(anywheresoftware.b4a.keywords.Common.DateTime.getNow())),(int) (2),"0")));
return "";
}
public String  _setdivider(String _divider) throws Exception{
// A divider that is not exactly one character, such as "" or "--", is ignored and the current
// dividers stay.
if (_divider.length()!=1)
	return "";
_div1.setText(BA.ObjectToCharSequence(_divider));
_div2.setText(BA.ObjectToCharSequence(_divider));
return "";
}
public String  _setlayout(double _l,double _t,double _w,double _h) throws Exception{
// The panel is resized first, because _refreshlayout reads its new width and height.
_mbase.SetLayout((int) (_l),(int) (_t),(int) (_w),(int) (_h));
_refreshlayout();
return "";
}
public String  _settextsize(double _size) throws Exception{
// Only the font size changes; the label positions stay as _refreshlayout set them.
_year.setTextSize((float) (_size));
_month.setTextSize((float) (_size));
_day.setTextSize((float) (_size));
_div1.setTextSize((float) (_size));
_div2.setTextSize((float) (_size));
return "";
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
// The sender is stored before dispatch so the called sub can read it; any name other than
// REFRESHLAYOUT returns SubNotFound.
BA.senderHolder.set(sender);
if (BA.fastSubCompare(sub, "REFRESHLAYOUT"))
	return _refreshlayout();
return BA.SubDelegator.SubNotFound;
}
}
