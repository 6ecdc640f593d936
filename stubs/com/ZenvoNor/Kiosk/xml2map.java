/*
 * Stand-in for the Xml2Map B4X class (outside code, written from its callers), in generated form:
 * _parse reads an XML text with Android's XmlPullParser into nested maps. The result maps the root
 * element's name to its value. An element with neither child elements nor attributes is its text;
 * any other element is a map of its children by name (an element that repeats becomes a list),
 * with its attributes as a map under "Attributes" and, if it has no child elements, its text under
 * "Text". Names are taken without their namespace prefix.
 */
package com.ZenvoNor.Kiosk;

import anywheresoftware.b4a.BA;

import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class xml2map extends anywheresoftware.b4a.B4AClass.ImplB4AClass implements BA.SubDelegator{
    private static HashMap<String, java.lang.reflect.Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "com.ZenvoNor.Kiosk.xml2map");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
        }
        if (BA.isShellModeRuntimeCheck(ba))
            this.getClass().getMethod("_class_globals", com.ZenvoNor.Kiosk.xml2map.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

public anywheresoftware.b4a.keywords.Common __c = null;
public String  _class_globals() throws Exception{
return "";
}
public String  _initialize(anywheresoftware.b4a.BA _ba) throws Exception{
innerInitialize(_ba);
return "";
}
public anywheresoftware.b4a.objects.collections.Map  _parse(String _xml) throws Exception{
anywheresoftware.b4a.objects.collections.Map _result = null;
XmlPullParser _parser = null;
_result = new anywheresoftware.b4a.objects.collections.Map();
_result.Initialize();
_parser = android.util.Xml.newPullParser();
_parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
_parser.setInput(new StringReader(_xml));
while (_parser.next() != XmlPullParser.START_TAG) {
if (_parser.getEventType() == XmlPullParser.END_DOCUMENT) throw new java.io.IOException("No element in the XML text");
}
_result.Put((Object)(_parser.getName()),_element(_parser));
return _result;
}
/** Reads the element the parser stands on, up to its end tag. */
private Object _element(XmlPullParser _parser) throws Exception{
java.util.Map<Object, Object> _children = new LinkedHashMap<Object, Object>();
java.util.Map<Object, Object> _attributes = new LinkedHashMap<Object, Object>();
StringBuilder _text = new StringBuilder();
for (int _i = 0; _i < _parser.getAttributeCount(); _i++) {
_attributes.put(_parser.getAttributeName(_i),_parser.getAttributeValue(_i));
}
while (true) {
int _event = _parser.next();
if (_event == XmlPullParser.START_TAG) {
String _name = _parser.getName();
Object _value = _element(_parser);
if (!_children.containsKey(_name)) {
_children.put(_name,_value);
} else if (_children.get(_name) instanceof ArrayList) {
((ArrayList<Object>) _children.get(_name)).add(_value);
} else {
ArrayList<Object> _list = new ArrayList<Object>();
_list.add(_children.get(_name));
_list.add(_value);
_children.put(_name,_list);
}
} else if (_event == XmlPullParser.TEXT) {
_text.append(_parser.getText());
} else if (_event == XmlPullParser.END_TAG) {
break;
} else if (_event == XmlPullParser.END_DOCUMENT) {
throw new java.io.IOException("The XML text ends inside an element");
}
}
if (_attributes.isEmpty()) {
if (_children.isEmpty()) return _text.toString();
return _children;
}
if (_children.isEmpty() && _text.length() > 0) _children.put("Text",_text.toString());
_children.put("Attributes",_attributes);
return _children;
}
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
