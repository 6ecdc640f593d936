/*
 * Keeps the kiosk's licence state. It checks a 16-character key stored in the internal License.key
 * file and, when the key is missing or fails its checksums, shows a modal form with four
 * 4-character fields plus a confirm button and a demo button. Confirming posts the key and the
 * device identity to the sync service's web path; releasing the key sends a DELETE and restores
 * the bundled database; a separate sub refreshes and evaluates a cached expiry date. A valid key
 * or the demo choice writes company, serial and terminal ids into static fields of main, which the
 * cloud import, the release and the expiry check then read. _initialize must run first, because it
 * creates the BA that every sub uses. Long operations run as resumable state machines that return
 * at each WaitFor and are resumed with the awaited event's arguments.
 */
package com.ZenvoNor.Kiosk;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.EditText;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.agraham.reflection.Reflection;
import anywheresoftware.b4a.keywords.Bit;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.ConcreteViewWrapper;
import anywheresoftware.b4a.objects.EditTextWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.collections.JSONParser;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.drawable.ColorDrawable;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.phone.Phone;
import anywheresoftware.b4a.sql.SQL;

import b4a.example.dateutils;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * A B4A class object. An instance built with new licenceform() is usable only after _initialize
 * has set up its BA and callback fields.
 */
public class licenceform extends B4AClass.ImplB4AClass implements BA.SubDelegator {
    /**
     * Static cache of this class's sub methods. The first instance's innerInitialize fills it and
     * hands it to every later BA, so the reflection scan of the class runs once per process.
     */
    private static HashMap<String, Method> htSubs;
    public Common __c = null;
    public PanelWrapper _panelshadow = null;
    public PanelWrapper _panelcontainer = null;
    public LabelWrapper _lbl_licence = null;
    public EditTextWrapper _txt_space1 = null;
    public EditTextWrapper _txt_space2 = null;
    public EditTextWrapper _txt_space3 = null;
    public EditTextWrapper _txt_space4 = null;
    public ButtonWrapper _btn_conferma = null;
    public ButtonWrapper _btn_demo = null;
    /**
     * _aobject, _amodule and _aeventname are set by _initialize. _aobject receives the completion
     * calls, _amodule is the activity the form is drawn on, and _aeventname is the prefix of the
     * '<event>_completed' sub.
     */
    public Object _aobject = null;
    public ActivityWrapper _amodule = null;
    public String _aeventname = "";
    /**
     * Set to true when the server accepts a typed key in Btn_Conferma_Click. PrimoImport reads and
     * clears it, and runs the cloud import only when it finds it true.
     */
    public boolean _appenaregistrato = false;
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
    public httppost _httppost = null;
    public httputils2service _httputils2service = null;
    public importainavvio _importainavvio = null;
    public s_skt _s_skt = null;
    public scaricaimg _scaricaimg = null;
    public starter _starter = null;

    /**
     * Creates this instance's BA once, reusing the static htSubs if another instance already
     * loaded it. It then runs _class_globals, which builds fresh wrappers for every view field.
     */
    private void innerInitialize(BA ba) throws Exception {
        if (this.ba == null) {
            this.ba = new BA(ba, this, htSubs, "com.ZenvoNor.Kiosk.licenceform");
            if (htSubs == null) {
                this.ba.loadHtSubs(getClass());
                htSubs = this.ba.htSubs;
            }
        }
        // When BA reports shell mode, the globals sub is invoked through reflection; otherwise it
        // is raised as the class_globals event. Both paths target _class_globals, which resets
        // every view and callback field.
        if (BA.isShellModeRuntimeCheck(this.ba)) {
            getClass().getMethod("_class_globals", licenceform.class).invoke(this, new Object[]{null});
        } else {
            this.ba.raiseEvent2(null, true, "class_globals", false);
        }
    }

    // Escapes a value so it can be placed inside a JSON string literal.
    private static String jsonEscape(String value) {
        // Backslashes are doubled before quotes are escaped. In that order the input ab"c becomes
        // ab\"c; quote-first would turn the added backslash into two and give ab\\"c, which ends
        // the JSON string early. Only these two characters are escaped, so control characters such
        // as a newline pass through unchanged.
        return value.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    /**
     * Starts the registration state machine. The click handler returns once the machine reaches
     * its first WaitFor, and the rest runs when the HTTP job finishes.
     */
    public void _btn_conferma_click() throws Exception {
        new ResumableSub_Btn_Conferma_Click(this).resume(ba, null);
    }

    /**
     * Demo path: loads the fixed demo ids into main, removes the form and posts
     * '<event>_completed' through CallSubDelayed, so the caller resumes after this click event has
     * returned. No key file is written or read here.
     */
    public String _btn_demo_click() throws Exception {
        _setdemo();
        _close();
        Common.CallSubDelayed(ba, _aobject, _aeventname + "_completed");
        return "";
    }

    // Maps a-z to 0-25 and 0-9 to 26-35; any other character gives 0.
    public int _chargetint(char character) throws Exception {
        // Each test compares against a one-character string converted by BA.ObjectToChar. Only
        // lowercase letters and digits are listed, so an uppercase letter or any symbol reaches
        // the final return and adds 0 to a checksum, the same as 'a'.
        if (character == BA.ObjectToChar("a")) {
            return 0;
        }
        if (character == BA.ObjectToChar("b")) {
            return 1;
        }
        if (character == BA.ObjectToChar("c")) {
            return 2;
        }
        if (character == BA.ObjectToChar("d")) {
            return 3;
        }
        if (character == BA.ObjectToChar("e")) {
            return 4;
        }
        if (character == BA.ObjectToChar("f")) {
            return 5;
        }
        if (character == BA.ObjectToChar("g")) {
            return 6;
        }
        if (character == BA.ObjectToChar("h")) {
            return 7;
        }
        if (character == BA.ObjectToChar("i")) {
            return 8;
        }
        if (character == BA.ObjectToChar("j")) {
            return 9;
        }
        if (character == BA.ObjectToChar("k")) {
            return 10;
        }
        if (character == BA.ObjectToChar("l")) {
            return 11;
        }
        if (character == BA.ObjectToChar("m")) {
            return 12;
        }
        if (character == BA.ObjectToChar("n")) {
            return 13;
        }
        if (character == BA.ObjectToChar("o")) {
            return 14;
        }
        if (character == BA.ObjectToChar("p")) {
            return 15;
        }
        if (character == BA.ObjectToChar("q")) {
            return 16;
        }
        if (character == BA.ObjectToChar("r")) {
            return 17;
        }
        if (character == BA.ObjectToChar("s")) {
            return 18;
        }
        if (character == BA.ObjectToChar("t")) {
            return 19;
        }
        if (character == BA.ObjectToChar("u")) {
            return 20;
        }
        if (character == BA.ObjectToChar("v")) {
            return 21;
        }
        if (character == BA.ObjectToChar("w")) {
            return 22;
        }
        if (character == BA.ObjectToChar("x")) {
            return 23;
        }
        if (character == BA.ObjectToChar("y")) {
            return 24;
        }
        if (character == BA.ObjectToChar("z")) {
            return 25;
        }
        if (character == BA.ObjectToChar("0")) {
            return 26;
        }
        if (character == BA.ObjectToChar("1")) {
            return 27;
        }
        if (character == BA.ObjectToChar("2")) {
            return 28;
        }
        if (character == BA.ObjectToChar("3")) {
            return 29;
        }
        if (character == BA.ObjectToChar("4")) {
            return 30;
        }
        if (character == BA.ObjectToChar("5")) {
            return 31;
        }
        if (character == BA.ObjectToChar("6")) {
            return 32;
        }
        if (character == BA.ObjectToChar("7")) {
            return 33;
        }
        if (character == BA.ObjectToChar("8")) {
            return 34;
        }
        if (character == BA.ObjectToChar("9")) {
            return 35;
        }
        // Unlisted characters end here, including uppercase letters, spaces and punctuation.
        return 0;
    }

    /**
     * Starts the expiry state machine. It reports through CallSubNew2 on _aobject with a Boolean
     * argument, not through the '<event>_completed' convention the other subs here use.
     */
    public void _checkexpirationdate() throws Exception {
        new ResumableSub_CheckExpirationDate(this).resume(ba, null);
    }

    // The key holds company (0-5), serial (6-12) and terminal (13-15) parts,
    // each followed by a check character derived from the sum of its characters.
    public boolean _checklicence() throws Exception {
        // File.getDirInternal is the app's private directory. Btn_Conferma_Click writes the key to
        // the same place and DisassociaLicenza deletes it from there.
        String dirInternal = File.getDirInternal();
        if (File.Exists(dirInternal, "License.key")) {
            String licence = File.ReadString(dirInternal, "License.key");
            // The length test runs on the untrimmed file, so a key saved with a trailing newline
            // is 17 characters long and is rejected. The trim test only rules out a file of 16
            // blanks.
            if (!licence.trim().equals("") && licence.length() == 16) {
                // Positions 0-4 hold the company digits, 5 its check character, 6-11 the serial
                // digits, 12 its check, 13-14 the terminal digits and 15 its check. That makes the
                // three data parts 5, 6 and 2 characters long.
                String companyPart = licence.substring(0, 5);
                String serialPart = licence.substring(6, 12);
                String terminalPart = licence.substring(13, 15);
                String companyCheck = licence.substring(5, 6);
                String serialCheck = licence.substring(12, 13);
                String terminalCheck = licence.substring(15, 16);
                // Each loop sums the _chargetint value of every character in its part. For the
                // company part 12345 the digits map to 27, 28, 29, 30 and 31, giving 145.
                int companyLast = companyPart.length() - 1;
                int companySum = 0;
                for (int index = 0; index <= companyLast; index++) {
                    companySum += _chargetint(companyPart.charAt(index));
                }
                int serialLast = serialPart.length() - 1;
                int serialSum = 0;
                for (int index = 0; index <= serialLast; index++) {
                    serialSum += _chargetint(serialPart.charAt(index));
                }
                int terminalLast = terminalPart.length() - 1;
                int terminalSum = 0;
                for (int index = 0; index <= terminalLast; index++) {
                    terminalSum += _chargetint(terminalPart.charAt(index));
                }
                // Reducing modulo 36 keeps each sum inside _intgetchar's 0-35 range. 145 % 36 = 1,
                // so the expected company check is 'b'; a terminal part 07 sums 26 + 33 = 59, and
                // 59 % 36 = 23 gives 'x'.
                int companyMod = companySum % 36;
                int serialMod = serialSum % 36;
                int terminalMod = terminalSum % 36;
                String expectedCompanyCheck = BA.ObjectToString(_intgetchar(companyMod));
                String expectedSerialCheck = BA.ObjectToString(_intgetchar(serialMod));
                String expectedTerminalCheck = BA.ObjectToString(_intgetchar(terminalMod));
                // Both sides are uppercased, so a check letter entered as 'B' matches the expected
                // 'b'. All three checks must pass; if any fails, this method leaves main untouched
                // and returns false.
                if (expectedCompanyCheck.toUpperCase().equals(companyCheck.toUpperCase())
                        && expectedSerialCheck.toUpperCase().equals(serialCheck.toUpperCase())
                        && expectedTerminalCheck.toUpperCase().equals(terminalCheck.toUpperCase())) {
                    // The parts reach main only after the checks pass. Parsing through Double and
                    // casting to int drops leading zeros, so company part 00046 becomes the string
                    // 46 and terminal part 07 becomes 7. A part holding letters makes
                    // Double.parseDouble throw NumberFormatException, which propagates out of this
                    // method.
                    main._company_id = BA.NumberToString((int) Double.parseDouble(companyPart));
                    main._disp_seriale_id = (int) Double.parseDouble(serialPart);
                    main._progressivoterminale = (int) Double.parseDouble(terminalPart);
                    return true;
                }
            }
        }
        // Reached when the file is missing, has the wrong length or fails a check.
        return false;
    }

    /**
     * Entry point after _initialize. With a valid key the form is removed, which does nothing if
     * it was never shown, and the completion sub is queued. Otherwise _show builds the form, and
     * completion waits for the confirm or demo button.
     */
    public String _checklicenceandshow() throws Exception {
        if (!_checklicence()) {
            _show();
        } else {
            _close();
            Common.CallSubDelayed(ba, _aobject, _aeventname + "_completed");
        }
        return "";
    }

    /**
     * Runs from innerInitialize before _initialize assigns the callback fields. Those assignments
     * must therefore stay after innerInitialize, or they would be reset to these defaults.
     */
    public String _class_globals() throws Exception {
        _panelshadow = new PanelWrapper();
        _panelcontainer = new PanelWrapper();
        _lbl_licence = new LabelWrapper();
        _txt_space1 = new EditTextWrapper();
        _txt_space2 = new EditTextWrapper();
        _txt_space3 = new EditTextWrapper();
        _txt_space4 = new EditTextWrapper();
        _btn_conferma = new ButtonWrapper();
        _btn_demo = new ButtonWrapper();
        _aobject = new Object();
        _amodule = new ActivityWrapper();
        _aeventname = "";
        _appenaregistrato = false;
        return "";
    }

    /**
     * Removes the shadow panel's children and then the panel itself from the activity. The
     * IsInitialized test covers the path where _checklicenceandshow finds a valid key and closes a
     * form that _show never created.
     */
    public String _close() throws Exception {
        if (_panelshadow.IsInitialized()) {
            _panelshadow.RemoveAllViews();
            _panelshadow.RemoveView();
        }
        Object released = Common.Null;
        return "";
    }

    /**
     * Each call gets a fresh state machine holding its own locals. The callback object receives
     * DisassociaLicenza_completed after a release attempt, whether it succeeded or failed, but not
     * when the user cancels the confirmation.
     */
    public void _disassocialicenza(Object callback) throws Exception {
        new ResumableSub_DisassociaLicenza(this, callback).resume(ba, null);
    }

    /**
     * Downloads the configured tables one by one into main._ssql. Completion is signalled by
     * calling Importa_Listino_Cloud_completed on this object, which is the event PrimoImport waits
     * for.
     */
    public void _importa_listino_cloud() throws Exception {
        new ResumableSub_Importa_Listino_Cloud(this).resume(ba, null);
    }

    /**
     * eventName is the prefix of the completion sub: with 'Licence' the form calls
     * Licence_completed on callbackObject. innerInitialize runs first because it both creates the
     * BA and resets these three fields.
     */
    public String _initialize(BA ba, Object callbackObject, ActivityWrapper module, String eventName) throws Exception {
        innerInitialize(ba);
        _aobject = callbackObject;
        _amodule = module;
        _aeventname = eventName;
        return "";
    }

    // Inverse of _chargetint; values outside 0-35 give '\0'.
    public char _intgetchar(int value) throws Exception {
        // _checklicence passes a sum % 36 of non-negative values, so its arguments always fall in
        // 0-35 and never reach the '\0' fallback.
        if (value == 0) {
            return BA.ObjectToChar("a");
        }
        if (value == 1) {
            return BA.ObjectToChar("b");
        }
        if (value == 2) {
            return BA.ObjectToChar("c");
        }
        if (value == 3) {
            return BA.ObjectToChar("d");
        }
        if (value == 4) {
            return BA.ObjectToChar("e");
        }
        if (value == 5) {
            return BA.ObjectToChar("f");
        }
        if (value == 6) {
            return BA.ObjectToChar("g");
        }
        if (value == 7) {
            return BA.ObjectToChar("h");
        }
        if (value == 8) {
            return BA.ObjectToChar("i");
        }
        if (value == 9) {
            return BA.ObjectToChar("j");
        }
        if (value == 10) {
            return BA.ObjectToChar("k");
        }
        if (value == 11) {
            return BA.ObjectToChar("l");
        }
        if (value == 12) {
            return BA.ObjectToChar("m");
        }
        if (value == 13) {
            return BA.ObjectToChar("n");
        }
        if (value == 14) {
            return BA.ObjectToChar("o");
        }
        if (value == 15) {
            return BA.ObjectToChar("p");
        }
        if (value == 16) {
            return BA.ObjectToChar("q");
        }
        if (value == 17) {
            return BA.ObjectToChar("r");
        }
        if (value == 18) {
            return BA.ObjectToChar("s");
        }
        if (value == 19) {
            return BA.ObjectToChar("t");
        }
        if (value == 20) {
            return BA.ObjectToChar("u");
        }
        if (value == 21) {
            return BA.ObjectToChar("v");
        }
        if (value == 22) {
            return BA.ObjectToChar("w");
        }
        if (value == 23) {
            return BA.ObjectToChar("x");
        }
        if (value == 24) {
            return BA.ObjectToChar("y");
        }
        if (value == 25) {
            return BA.ObjectToChar("z");
        }
        if (value == 26) {
            return BA.ObjectToChar("0");
        }
        if (value == 27) {
            return BA.ObjectToChar("1");
        }
        if (value == 28) {
            return BA.ObjectToChar("2");
        }
        if (value == 29) {
            return BA.ObjectToChar("3");
        }
        if (value == 30) {
            return BA.ObjectToChar("4");
        }
        if (value == 31) {
            return BA.ObjectToChar("5");
        }
        if (value == 32) {
            return BA.ObjectToChar("6");
        }
        if (value == 33) {
            return BA.ObjectToChar("7");
        }
        if (value == 34) {
            return BA.ObjectToChar("8");
        }
        if (value == 35) {
            return BA.ObjectToChar("9");
        }
        return '\0';
    }

    /**
     * Returns the identity sent as Identita in the register and release requests.
     * Build.VERSION.SDK_INT and Build.SERIAL are read through Reflection rather than by direct
     * field access.
     */
    public String _leggiserialnumber() throws Exception {
        new Phone();
        Reflection reflection = new Reflection();
        String serial;
        // Build.SERIAL does not exist below API level 9, so the Settings.Secure android_id value
        // is used there instead.
        if ((int) BA.ObjectToNumber(reflection.GetStaticField("android.os.Build$VERSION", "SDK_INT")) < 9) {
            serial = Phone.GetSettings("android_id");
        } else {
            serial = BA.ObjectToString(reflection.GetStaticField("android.os.Build", "SERIAL"));
            // The comparison ignores case; a device reporting unknown also falls back to
            // android_id.
            if (serial.toLowerCase().equals("unknown")) {
                serial = Phone.GetSettings("android_id");
            }
        }
        return serial;
    }

    /**
     * The callback receives PrimoImport_completed in both cases: after the cloud import when
     * _appenaregistrato was set, and at once when it was not.
     */
    public void _primoimport(Object callback) throws Exception {
        new ResumableSub_PrimoImport(this, callback).resume(ba, null);
    }

    /**
     * Returns the raw key file contents, untrimmed and unchecked, or an empty string when the file
     * does not exist.
     */
    public String _readlocallicence() throws Exception {
        String dirInternal = File.getDirInternal();
        String licence;
        if (File.Exists(dirInternal, "License.key")) {
            licence = File.ReadString(dirInternal, "License.key");
        } else {
            licence = "";
        }
        return licence;
    }

    /**
     * Writes fixed demo ids straight into main without reading or writing a key file. It also sets
     * _modsagraiol to false and _pagautocash and _pagalbanco to true, which _checklicence never
     * touches.
     */
    public String _setdemo() throws Exception {
        // Company id 46 is one of the two ids for which Importa_Listino_Cloud uses the demo cloud
        // path.
        main._company_id = BA.NumberToString(46);
        main._disp_seriale_id = 207;
        main._progressivoterminale = 15;
        main._modsagraiol = false;
        main._pagautocash = true;
        main._pagalbanco = true;
        return "";
    }

    /**
     * Both branches build the same views with the same styling and differ only in geometry.
     * main._screenorientation picks the branch: true gives a centred container of half the width
     * and half the height, false a full-width container a quarter of the screen high.
     */
    public String _show() throws Exception {
        if (main._screenorientation) {
            // All four fields share the event prefix Txt_Space, so one _txt_space_textchanged
            // handles them all and uses Sender to tell them apart. The button prefixes route
            // clicks to _btn_conferma_click and _btn_demo_click.
            _panelshadow.Initialize(ba, "PanelShadow");
            _panelcontainer.Initialize(ba, "PanelContainer");
            _lbl_licence.Initialize(ba, "");
            _txt_space1.Initialize(ba, "Txt_Space");
            _txt_space2.Initialize(ba, "Txt_Space");
            _txt_space3.Initialize(ba, "Txt_Space");
            _txt_space4.Initialize(ba, "Txt_Space");
            _btn_conferma.Initialize(ba, "Btn_Conferma");
            _btn_demo.Initialize(ba, "Btn_Demo");
            styleview styleView1 = new styleview();
            styleview styleView2 = new styleview();
            styleview styleView3 = new styleview();
            styleview styleView4 = new styleview();
            styleView1._initialize(ba,
                    (ConcreteViewWrapper) AbsObjectWrapper.ConvertToWrapper(new ConcreteViewWrapper(),
                    (View) _txt_space1.getObject()));
            styleView2._initialize(ba,
                    (ConcreteViewWrapper) AbsObjectWrapper.ConvertToWrapper(new ConcreteViewWrapper(),
                    (View) _txt_space2.getObject()));
            styleView3._initialize(ba,
                    (ConcreteViewWrapper) AbsObjectWrapper.ConvertToWrapper(new ConcreteViewWrapper(),
                    (View) _txt_space3.getObject()));
            styleView4._initialize(ba,
                    (ConcreteViewWrapper) AbsObjectWrapper.ConvertToWrapper(new ConcreteViewWrapper(),
                    (View) _txt_space4.getObject()));
            styleView1._edit_changeunderlinecolor(main._pri_theme_color);
            styleView2._edit_changeunderlinecolor(main._pri_theme_color);
            styleView3._edit_changeunderlinecolor(main._pri_theme_color);
            styleView4._edit_changeunderlinecolor(main._pri_theme_color);
            _lbl_licence.setTextSize(25.0F);
            _lbl_licence.setTextColor(-7829368);
            _lbl_licence.setText(BA.ObjectToCharSequence(utils._traduciparole(ba, "Inserire il vostro codice licenza:",
                    main._linguakiosk)));
            // Bit.Or(1, 16) is Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL, which centres
            // the text both ways. The same value is used for the label, every field and both
            // buttons.
            _lbl_licence.setGravity(Bit.Or(1, 16));
            _txt_space1.setTextSize(35.0F);
            _txt_space1.setTextColor(-16777216);
            _txt_space1.setGravity(Bit.Or(1, 16));
            _txt_space1.setForceDoneButton(false);
            _txt_space1.setSingleLine(true);
            _txt_space2.setTextSize(35.0F);
            _txt_space2.setTextColor(-16777216);
            _txt_space2.setGravity(Bit.Or(1, 16));
            _txt_space2.setForceDoneButton(false);
            _txt_space2.setSingleLine(true);
            _txt_space3.setTextSize(35.0F);
            _txt_space3.setTextColor(-16777216);
            _txt_space3.setGravity(Bit.Or(1, 16));
            _txt_space3.setForceDoneButton(false);
            _txt_space3.setSingleLine(true);
            _txt_space4.setTextSize(35.0F);
            _txt_space4.setTextColor(-16777216);
            _txt_space4.setGravity(Bit.Or(1, 16));
            // Only the fourth field forces the Done action on the soft keyboard; the first three
            // keep the default action key.
            _txt_space4.setForceDoneButton(true);
            _txt_space4.setSingleLine(true);
            ColorDrawable confirmBackground = new ColorDrawable();
            ColorDrawable demoBackground = new ColorDrawable();
            // Each button gets its own ColorDrawable with a light grey fill, a 30dip corner radius
            // and a 1dip border in the theme colour.
            confirmBackground.Initialize2(Colors.RGB(245, 245, 245), Common.DipToCurrent(30), Common.DipToCurrent(1),
                    main._pri_theme_color);
            _btn_conferma.setBackground(confirmBackground.getObject());
            _btn_conferma.setTextSize(20.0F);
            _btn_conferma.setTextColor(-16777216);
            _btn_conferma.setGravity(Bit.Or(1, 16));
            _btn_conferma.setText(BA.ObjectToCharSequence(utils._traduciparole(ba, "CONFERMA", main._linguakiosk)));
            demoBackground.Initialize2(Colors.RGB(245, 245, 245), Common.DipToCurrent(30), Common.DipToCurrent(1),
                    main._pri_theme_color);
            _btn_demo.setBackground(demoBackground.getObject());
            _btn_demo.setTextSize(16.0F);
            _btn_demo.setTextColor(-16777216);
            _btn_demo.setGravity(Bit.Or(1, 16));
            _btn_demo.setText(BA.ObjectToCharSequence(utils._traduciparole(ba, "Procedi in demo", main._linguakiosk)));
            // The shadow panel covers the whole activity and is added hidden. Its size is
            // therefore set for the layout below, but nothing appears until SetVisibleAnimated.
            _amodule.AddView(_panelshadow.getObject(), 0, 0, _amodule.getWidth(), _amodule.getHeight());
            _panelshadow.setVisible(false);
            _panelcontainer.setVisible(false);
            // Container centred, half the width and half the height of the shadow panel.
            _panelshadow.AddView(_panelcontainer.getObject(),
                    (int) (_panelshadow.getWidth() / 2.0 - _panelshadow.getWidth() / 2.0 / 2.0),
                    (int) (_panelshadow.getHeight() / 2.0 - _panelshadow.getHeight() / 2.0 / 2.0),
                    (int) (_panelshadow.getWidth() / 2.0), (int) (_panelshadow.getHeight() / 2.0));
            // The container is filled white. Every child below is placed from the container's
            // width and height, so the container must be added to the shadow panel before these
            // reads.
            _panelcontainer.setColor(-1);
            // Layout grid: rowHeight is a quarter of the container height and rowGap a quarter of
            // that; fieldWidth is a fifth of the width and fieldGap a fifth of that. Four fields
            // and five gaps fill the width exactly. For an 800-pixel container, fieldWidth 160 and
            // fieldGap 32 put the fields at 32, 224, 416 and 608, and the last one ends at 768,
            // leaving a 32-pixel right margin.
            int rowHeight = (int) (_panelcontainer.getHeight() / 4.0);
            int fieldWidth = (int) (_panelcontainer.getWidth() / 5.0);
            int rowGap = (int) (rowHeight / 4.0);
            int fieldGap = (int) (fieldWidth / 5.0);
            // Vertically, a 400-pixel-high container gives rowHeight 100 and rowGap 25. The label
            // spans 25-125, the fields 150-250 and the buttons 275-375, leaving 25 pixels below.
            _panelcontainer.AddView(_lbl_licence.getObject(), 0, rowGap, _panelcontainer.getWidth(), rowHeight);
            // Each field's left is the previous field's right edge plus fieldGap, so these four
            // AddView calls must stay in this order. All four tops derive from the label placed
            // above.
            _panelcontainer.AddView(_txt_space1.getObject(), fieldGap,
                    _lbl_licence.getTop() + _lbl_licence.getHeight() + rowGap, fieldWidth, rowHeight);
            _panelcontainer.AddView(_txt_space2.getObject(), _txt_space1.getLeft() + _txt_space1.getWidth() + fieldGap,
                    _lbl_licence.getTop() + _lbl_licence.getHeight() + rowGap, fieldWidth, rowHeight);
            _panelcontainer.AddView(_txt_space3.getObject(), _txt_space2.getLeft() + _txt_space2.getWidth() + fieldGap,
                    _lbl_licence.getTop() + _lbl_licence.getHeight() + rowGap, fieldWidth, rowHeight);
            _panelcontainer.AddView(_txt_space4.getObject(), _txt_space3.getLeft() + _txt_space3.getWidth() + fieldGap,
                    _lbl_licence.getTop() + _lbl_licence.getHeight() + rowGap, fieldWidth, rowHeight);
            // The confirm button is twice fieldWidth wide and centred. In the 800-pixel example
            // its left is 400 - 160 = 240, so it spans 240-560.
            _panelcontainer.AddView(_btn_conferma.getObject(), (int) (_panelcontainer.getWidth() / 2.0 - fieldWidth),
                    _txt_space1.getTop() + _txt_space1.getHeight() + rowGap, fieldWidth * 2, rowHeight);
            // The demo button starts rowGap to the right of confirm, so the vertical gap is used
            // as horizontal spacing here. Its width is width/2 - fieldWidth - 2*fieldGap: in the
            // example it starts at 585 and is 400 - 160 - 64 = 176 wide, ending at 761.
            int demoLeft = _btn_conferma.getLeft() + _btn_conferma.getWidth() + rowGap;
            int demoTop = _txt_space1.getTop() + _txt_space1.getHeight() + rowGap;
            _panelcontainer.AddView(_btn_demo.getObject(), demoLeft, demoTop,
                    (int) (_panelcontainer.getWidth() / 2.0 - fieldWidth - fieldGap * 2), rowHeight);
            // BringToFront keeps the form above views the activity added earlier. Both panels then
            // fade in over 750 ms while the container's elevation rises to 20dip over one second,
            // which draws its drop shadow.
            _panelshadow.BringToFront();
            _panelshadow.SetVisibleAnimated(750, true);
            _panelcontainer.SetVisibleAnimated(750, true);
            _panelcontainer.SetElevationAnimated(1000, Common.DipToCurrent(20));
        } else {
            _panelshadow.Initialize(ba, "PanelShadow");
            _panelcontainer.Initialize(ba, "PanelContainer");
            _lbl_licence.Initialize(ba, "");
            _txt_space1.Initialize(ba, "Txt_Space");
            _txt_space2.Initialize(ba, "Txt_Space");
            _txt_space3.Initialize(ba, "Txt_Space");
            _txt_space4.Initialize(ba, "Txt_Space");
            _btn_conferma.Initialize(ba, "Btn_Conferma");
            _btn_demo.Initialize(ba, "Btn_Demo");
            styleview styleView1 = new styleview();
            styleview styleView2 = new styleview();
            styleview styleView3 = new styleview();
            styleview styleView4 = new styleview();
            styleView1._initialize(ba,
                    (ConcreteViewWrapper) AbsObjectWrapper.ConvertToWrapper(new ConcreteViewWrapper(),
                    (View) _txt_space1.getObject()));
            styleView2._initialize(ba,
                    (ConcreteViewWrapper) AbsObjectWrapper.ConvertToWrapper(new ConcreteViewWrapper(),
                    (View) _txt_space2.getObject()));
            styleView3._initialize(ba,
                    (ConcreteViewWrapper) AbsObjectWrapper.ConvertToWrapper(new ConcreteViewWrapper(),
                    (View) _txt_space3.getObject()));
            styleView4._initialize(ba,
                    (ConcreteViewWrapper) AbsObjectWrapper.ConvertToWrapper(new ConcreteViewWrapper(),
                    (View) _txt_space4.getObject()));
            styleView1._edit_changeunderlinecolor(main._pri_theme_color);
            styleView2._edit_changeunderlinecolor(main._pri_theme_color);
            styleView3._edit_changeunderlinecolor(main._pri_theme_color);
            styleView4._edit_changeunderlinecolor(main._pri_theme_color);
            _lbl_licence.setTextSize(25.0F);
            _lbl_licence.setTextColor(-7829368);
            _lbl_licence.setText(BA.ObjectToCharSequence(utils._traduciparole(ba, "Inserire il vostro codice licenza:",
                    main._linguakiosk)));
            _lbl_licence.setGravity(Bit.Or(1, 16));
            _txt_space1.setTextSize(35.0F);
            _txt_space1.setTextColor(-16777216);
            _txt_space1.setGravity(Bit.Or(1, 16));
            _txt_space1.setForceDoneButton(false);
            _txt_space1.setSingleLine(true);
            _txt_space2.setTextSize(35.0F);
            _txt_space2.setTextColor(-16777216);
            _txt_space2.setGravity(Bit.Or(1, 16));
            _txt_space2.setForceDoneButton(false);
            _txt_space2.setSingleLine(true);
            _txt_space3.setTextSize(35.0F);
            _txt_space3.setTextColor(-16777216);
            _txt_space3.setGravity(Bit.Or(1, 16));
            _txt_space3.setForceDoneButton(false);
            _txt_space3.setSingleLine(true);
            _txt_space4.setTextSize(35.0F);
            _txt_space4.setTextColor(-16777216);
            _txt_space4.setGravity(Bit.Or(1, 16));
            _txt_space4.setForceDoneButton(true);
            _txt_space4.setSingleLine(true);
            ColorDrawable confirmBackground = new ColorDrawable();
            ColorDrawable demoBackground = new ColorDrawable();
            confirmBackground.Initialize2(Colors.RGB(245, 245, 245), Common.DipToCurrent(30), Common.DipToCurrent(1),
                    main._pri_theme_color);
            _btn_conferma.setBackground(confirmBackground.getObject());
            _btn_conferma.setTextSize(20.0F);
            _btn_conferma.setTextColor(-16777216);
            _btn_conferma.setGravity(Bit.Or(1, 16));
            _btn_conferma.setText(BA.ObjectToCharSequence(utils._traduciparole(ba, "CONFERMA", main._linguakiosk)));
            demoBackground.Initialize2(Colors.RGB(245, 245, 245), Common.DipToCurrent(30), Common.DipToCurrent(1),
                    main._pri_theme_color);
            _btn_demo.setBackground(demoBackground.getObject());
            _btn_demo.setTextSize(16.0F);
            _btn_demo.setTextColor(-16777216);
            _btn_demo.setGravity(Bit.Or(1, 16));
            _btn_demo.setText(BA.ObjectToCharSequence(utils._traduciparole(ba, "Procedi in demo", main._linguakiosk)));
            _amodule.AddView(_panelshadow.getObject(), 0, 0, _amodule.getWidth(), _amodule.getHeight());
            _panelshadow.setVisible(false);
            _panelcontainer.setVisible(false);
            // Container spans the full width (10dip margins) and a quarter of the height.
            int containerLeft = Common.DipToCurrent(10);
            // The top starts at a quarter of the shadow height. After the animations start it is
            // replaced by a value centred on 50%y.
            int containerTop = (int) (_panelshadow.getHeight() / 2.0 - _panelshadow.getHeight() / 2.0 / 2.0);
            int containerWidth = Common.PerXToCurrent(100.0F, ba) - Common.DipToCurrent(20);
            // The height is a quarter of the shadow panel, so rows and gaps in this branch come
            // out smaller than in the centred branch.
            _panelshadow.AddView(_panelcontainer.getObject(), containerLeft, containerTop, containerWidth,
                    (int) (_panelshadow.getHeight() / 4.0));
            _panelcontainer.setColor(-1);
            int rowHeight = (int) (_panelcontainer.getHeight() / 4.0);
            int fieldWidth = (int) (_panelcontainer.getWidth() / 5.0);
            int rowGap = (int) (rowHeight / 4.0);
            int fieldGap = (int) (fieldWidth / 5.0);
            _panelcontainer.AddView(_lbl_licence.getObject(), 0, rowGap, _panelcontainer.getWidth(), rowHeight);
            _panelcontainer.AddView(_txt_space1.getObject(), fieldGap,
                    _lbl_licence.getTop() + _lbl_licence.getHeight() + rowGap, fieldWidth, rowHeight);
            _panelcontainer.AddView(_txt_space2.getObject(), _txt_space1.getLeft() + _txt_space1.getWidth() + fieldGap,
                    _lbl_licence.getTop() + _lbl_licence.getHeight() + rowGap, fieldWidth, rowHeight);
            _panelcontainer.AddView(_txt_space3.getObject(), _txt_space2.getLeft() + _txt_space2.getWidth() + fieldGap,
                    _lbl_licence.getTop() + _lbl_licence.getHeight() + rowGap, fieldWidth, rowHeight);
            _panelcontainer.AddView(_txt_space4.getObject(), _txt_space3.getLeft() + _txt_space3.getWidth() + fieldGap,
                    _lbl_licence.getTop() + _lbl_licence.getHeight() + rowGap, fieldWidth, rowHeight);
            // In this branch confirm is left-aligned at 10dip, and both buttons are width/2 -
            // fieldWidth - 2*fieldGap wide. For a 700-pixel container that is 350 - 140 - 56 = 154
            // pixels.
            int confirmLeft = Common.DipToCurrent(10);
            int confirmTop = _txt_space1.getTop() + _txt_space1.getHeight() + rowGap;
            _panelcontainer.AddView(_btn_conferma.getObject(), confirmLeft, confirmTop,
                    (int) (_panelcontainer.getWidth() / 2.0 - fieldWidth - fieldGap * 2), rowHeight);
            // The demo button first sits rowGap to the right of confirm; its left is set again
            // after the animations start.
            int demoLeft = _btn_conferma.getLeft() + _btn_conferma.getWidth() + rowGap;
            int demoTop = _txt_space1.getTop() + _txt_space1.getHeight() + rowGap;
            _panelcontainer.AddView(_btn_demo.getObject(), demoLeft, demoTop,
                    (int) (_panelcontainer.getWidth() / 2.0 - fieldWidth - fieldGap * 2), rowHeight);
            _panelshadow.BringToFront();
            _panelshadow.SetVisibleAnimated(750, true);
            _panelcontainer.SetVisibleAnimated(750, true);
            _panelcontainer.SetElevationAnimated(1000, Common.DipToCurrent(20));
            // The final top centres the container on the screen. With 50%y at 600 and a
            // 300-pixel-high container, the top becomes 600 - 150 = 450.
            double screenMiddle = Common.PerYToCurrent(50.0F, ba);
            _panelcontainer.setTop((int) (screenMiddle - _panelcontainer.getHeight() / 2.0));
            // Right-aligns the demo button with the same 10dip margin that confirm has on the
            // left. With a 700-pixel container, a 154-pixel button and 10dip equal to 20 pixels,
            // its left becomes 700 - 154 - 20 = 526.
            _btn_demo.setLeft(_panelcontainer.getWidth() - _btn_demo.getWidth() - Common.DipToCurrent(10));
        }
        return "";
    }

    // Limits each licence field to 4 characters.
    public String _txt_space_textchanged(String oldText, String newText) throws Exception {
        // Sender is the view that raised TextChanged. A sender that is not an EditText skips the
        // truncation.
        Object sender = Common.Sender(ba);
        if (sender instanceof EditText) {
            new EditTextWrapper();
            EditTextWrapper field = (EditTextWrapper) AbsObjectWrapper.ConvertToWrapper(new EditTextWrapper(),
                    (EditText) sender);
            // A longer entry, such as a pasted 16-character key, keeps only its first four
            // characters; the rest is dropped, not moved on to the next field.
            if (newText.length() > 4) {
                field.setText(BA.ObjectToCharSequence(newText.substring(0, 4)));
                // Setting the text moves the cursor, so it is put back at the end. The TextChanged
                // event raised by setText sees four characters and changes nothing.
                field.setSelectionStart(field.getText().length());
            }
        }
        return "";
    }

    /**
     * Stores the sender in BA.senderHolder and returns SubNotFound for every name, so this
     * delegate dispatches no sub itself.
     */
    @Override
    public Object callSub(String sub, Object sender, Object[] args) throws Exception {
        BA.senderHolder.set(sender);
        return BA.SubDelegator.SubNotFound;
    }

    /**
     * These empty subs carry the names of events awaited with Common.WaitFor below:
     * importa_listino_cloud_completed in PrimoImport, importautenti_completed in
     * Importa_Listino_Cloud and msgbox_result in DisassociaLicenza.
     */
    public void _importa_listino_cloud_completed() throws Exception {}

    public void _importautenti_completed() throws Exception {}

    /**
     * jobdone is awaited by the import, registration, release and expiry subs, each passing its
     * own job as the sender filter for the wait.
     */
    public void _jobdone(httpjob job) throws Exception {}

    public void _msgbox_result(int result) throws Exception {}

    /**
     * State machine for the first import. State 1 chooses between the import (state 3) and
     * straight completion (state 4); state 5 follows the wait and hides the progress dialog before
     * completion.
     */
    public static class ResumableSub_PrimoImport extends BA.ResumableSub {
        licenceform parent;
        Object _callback;

        public ResumableSub_PrimoImport(licenceform parent, Object callback) {
            this.parent = parent;
            _callback = callback;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            // Each pass runs one state. continue moves to the next state within the same call,
            // while return suspends the sub until the awaited event calls resume again.
            while (true) {
                switch (state) {
                    case -1:
                        return;
                    case 0:
                        state = 1;
                        continue;
                    case 1:
                        state = 4;
                        // The flag is cleared before the import starts, so a second PrimoImport in
                        // the same session skips the import even if the first one failed.
                        if (parent._appenaregistrato) {
                            state = 3;
                        }
                        continue;
                    case 3:
                        {
                            state = 4;
                            parent._appenaregistrato = false;
                            CharSequence message = BA.ObjectToCharSequence(utils._traduciparole(ba, "Importazione dati",
                                    main._linguakiosk));
                            // false makes the progress dialog non-cancellable, so the user cannot
                            // dismiss it while tables are downloading.
                            Common.ProgressDialogShow2(ba, message, false);
                            parent._importa_listino_cloud();
                            // The wait ends when Importa_Listino_Cloud calls
                            // Importa_Listino_Cloud_completed on this class. State 5 is stored
                            // before returning so that the resumed call hides the dialog.
                            Common.WaitFor("importa_listino_cloud_completed", ba, this, null);
                            state = 5;
                            return;
                        }
                    case 4:
                        state = -1;
                        // state is set to -1 before the callback is queued, so the loop's next
                        // pass returns at case -1.
                        Common.CallSubDelayed(ba, _callback, "PrimoImport_completed");
                        continue;
                    case 5:
                        state = 4;
                        Common.ProgressDialogHide();
                        continue;
                    default:
                        continue;
                }
            }
        }
    }

    /**
     * Downloads 73 tables in a fixed order and imports each into main._ssql. States 13-445 map the
     * loop index to a table name with one test per index, states 445-470 send the request and
     * handle the reply, and states 480 and 481 are the loop test and increment. Any exception
     * thrown while catchState is 460 lands in state 460 instead of leaving resume.
     */
    public static class ResumableSub_Importa_Listino_Cloud extends BA.ResumableSub {
        /**
         * loopLimit and loopStep keep the for-loop bounds across returns, since the loop body
         * suspends on HTTP requests and Sleep.
         */
        int loopLimit;
        int loopStep;
        int _numtab = 0;
        String _webpath = "";
        boolean _importconerrori = false;
        int _i = 0;
        String _nometabella = "";
        httpjob _job = null;
        JSONParser _json = null;
        String _res = "";
        Map _mapl = null;
        licenceform parent;

        public ResumableSub_Importa_Listino_Cloud(licenceform parent) {
            this.parent = parent;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                try {
                    while (true) {
                        switch (state) {
                            case -1:
                                return;
                            case 0:
                                state = 1;
                                // _numtab is the highest table index. Index 74 is tested out of
                                // numeric order, between 53 and 54, but is still processed last
                                // because the loop counts upwards.
                                _numtab = 74;
                                _webpath = "";
                                continue;
                            case 1:
                                state = 10;
                                // Endpoint choice: company 46 or 47 uses the demo path on port
                                // 8081 over plain http. Otherwise _pers_casio is tested before
                                // company 1, so a company-1 terminal with _pers_casio set gets
                                // TENANT2, not TENANT1; any other company uses the host root.
                                if (!main._company_id.equals(BA.NumberToString(46))) {
                                    if (!main._company_id.equals(BA.NumberToString(47))) {
                                        if (main._pers_casio) {
                                            state = 5;
                                            continue;
                                        }
                                        if (main._company_id.equals(BA.NumberToString(1))) {
                                            state = 7;
                                            continue;
                                        }
                                        state = 9;
                                        continue;
                                    }
                                }
                                state = 3;
                                continue;
                            case 3:
                                state = 10;
                                _webpath = "http://" + main._cloudhost + ":8081/DEMOCLOUD";
                                continue;
                            case 5:
                                state = 10;
                                _webpath = "https://" + main._cloudhost + "/TENANT2";
                                continue;
                            case 7:
                                state = 10;
                                _webpath = "https://" + main._cloudhost + "/TENANT1";
                                continue;
                            case 9:
                                state = 10;
                                _webpath = "https://" + main._cloudhost;
                                continue;
                            case 10:
                                state = 11;
                                // _importconerrori is set only by a failed HTTP job in state 469.
                                // Empty replies and JSON errors show a toast but do not mark the
                                // run as failed.
                                _importconerrori = false;
                                continue;
                            case 11:
                                state = 471;
                                loopStep = 1;
                                // State 471 is stored and then overwritten by 480; 471 is where
                                // the loop test exits once _i passes the limit. The loop runs _i
                                // from 1 to 74 with step 1.
                                loopLimit = _numtab;
                                _i = 1;
                                state = 480;
                                continue;
                            case 13:
                                state = 14;
                                _nometabella = "";
                                continue;
                            case 14:
                                state = 19;
                                // Each index test sets the name only when it matches and then
                                // falls through to the next test, so every iteration walks through
                                // all the tests. State 13 resets _nometabella to empty first.
                                if (_i == 1) {
                                    state = 16;
                                }
                                continue;
                            case 16:
                                state = 19;
                                _nometabella = "Tab_Categorie";
                                continue;
                            case 19:
                                state = 20;
                                continue;
                            case 20:
                                state = 25;
                                if (_i == 2) {
                                    state = 22;
                                }
                                continue;
                            case 22:
                                state = 25;
                                _nometabella = "Tab_Categorie_Descrizioni";
                                continue;
                            case 25:
                                state = 26;
                                continue;
                            case 26:
                                state = 31;
                                if (_i == 3) {
                                    state = 28;
                                }
                                continue;
                            case 28:
                                state = 31;
                                _nometabella = "Tab_Categorie_Gestione";
                                continue;
                            case 31:
                                state = 32;
                                continue;
                            case 32:
                                state = 37;
                                if (_i == 4) {
                                    state = 34;
                                }
                                continue;
                            case 34:
                                state = 37;
                                _nometabella = "Tab_Categorie_Variazioni";
                                continue;
                            case 37:
                                state = 38;
                                continue;
                            case 38:
                                state = 43;
                                if (_i == 5) {
                                    state = 40;
                                }
                                continue;
                            case 40:
                                state = 43;
                                _nometabella = "Tab_Ingredienti";
                                continue;
                            case 43:
                                state = 44;
                                continue;
                            case 44:
                                state = 49;
                                if (_i == 6) {
                                    state = 46;
                                }
                                continue;
                            case 46:
                                state = 49;
                                _nometabella = "Tab_Ingredienti_Cat";
                                continue;
                            case 49:
                                state = 50;
                                continue;
                            case 50:
                                state = 55;
                                if (_i == 7) {
                                    state = 52;
                                }
                                continue;
                            case 52:
                                state = 55;
                                _nometabella = "Tab_Ingredienti_Descrizioni";
                                continue;
                            case 55:
                                state = 56;
                                continue;
                            case 56:
                                state = 61;
                                if (_i == 8) {
                                    state = 58;
                                }
                                continue;
                            case 58:
                                state = 61;
                                _nometabella = "Tab_PersProdotti";
                                continue;
                            case 61:
                                state = 62;
                                continue;
                            case 62:
                                state = 67;
                                if (_i == 9) {
                                    state = 64;
                                }
                                continue;
                            case 64:
                                state = 67;
                                _nometabella = "Tab_PersProdotti_Descrizioni";
                                continue;
                            case 67:
                                state = 68;
                                continue;
                            case 68:
                                state = 73;
                                if (_i == 10) {
                                    state = 70;
                                }
                                continue;
                            case 70:
                                state = 73;
                                _nometabella = "Tab_SottoCategorie";
                                continue;
                            case 73:
                                state = 74;
                                continue;
                            case 74:
                                state = 79;
                                if (_i == 11) {
                                    state = 76;
                                }
                                continue;
                            case 76:
                                state = 79;
                                _nometabella = "Tab_SottoCategorie_Descrizioni";
                                continue;
                            case 79:
                                state = 80;
                                continue;
                            case 80:
                                state = 83;
                                if (_i == 12) {
                                    state = 82;
                                }
                                continue;
                            case 82:
                                // table 12 is skipped
                                state = 83;
                                // Overwrites the 83 just stored with 481, the increment state, so
                                // no name is set and no request goes out for this index.
                                state = 481;
                                continue;
                            case 83:
                                state = 86;
                                if (_i == 13) {
                                    state = 85;
                                }
                                continue;
                            case 85:
                                state = 86;
                                _nometabella = "Tab_Lingue";
                                continue;
                            case 86:
                                state = 91;
                                if (_i == 14) {
                                    state = 88;
                                }
                                continue;
                            case 88:
                                state = 91;
                                _nometabella = "Tab_TipiMultiGusto_Gestione";
                                continue;
                            case 91:
                                state = 92;
                                continue;
                            case 92:
                                state = 97;
                                if (_i == 15) {
                                    state = 94;
                                }
                                continue;
                            case 94:
                                state = 97;
                                _nometabella = "Tab_TipiPersonalizzazioni";
                                continue;
                            case 97:
                                state = 98;
                                continue;
                            case 98:
                                state = 103;
                                if (_i == 16) {
                                    state = 100;
                                }
                                continue;
                            case 100:
                                state = 103;
                                _nometabella = "Tab_TipiPersonalizzazioni_Descrizioni";
                                continue;
                            case 103:
                                state = 104;
                                continue;
                            case 104:
                                state = 109;
                                if (_i == 17) {
                                    state = 106;
                                }
                                continue;
                            case 106:
                                state = 109;
                                _nometabella = "Tab_TipiVariazioni";
                                continue;
                            case 109:
                                state = 110;
                                continue;
                            case 110:
                                state = 115;
                                if (_i == 18) {
                                    state = 112;
                                }
                                continue;
                            case 112:
                                state = 115;
                                _nometabella = "Tab_TipiVariazioni_Descrizioni";
                                continue;
                            case 115:
                                state = 116;
                                continue;
                            case 116:
                                state = 121;
                                if (_i == 19) {
                                    state = 118;
                                }
                                continue;
                            case 118:
                                state = 121;
                                _nometabella = "Tab_TipiVariazioni_Gestione";
                                continue;
                            case 121:
                                state = 122;
                                continue;
                            case 122:
                                state = 127;
                                if (_i == 20) {
                                    state = 124;
                                }
                                continue;
                            case 124:
                                state = 127;
                                _nometabella = "Listino";
                                continue;
                            case 127:
                                state = 128;
                                continue;
                            case 128:
                                state = 133;
                                if (_i == 21) {
                                    state = 130;
                                }
                                continue;
                            case 130:
                                state = 133;
                                _nometabella = "Listino_Ingredienti";
                                continue;
                            case 133:
                                state = 134;
                                continue;
                            case 134:
                                state = 139;
                                if (_i == 22) {
                                    state = 136;
                                }
                                continue;
                            case 136:
                                state = 139;
                                _nometabella = "Tab_DispositiviApp";
                                continue;
                            case 139:
                                state = 140;
                                continue;
                            case 140:
                                state = 145;
                                if (_i == 23) {
                                    state = 142;
                                }
                                continue;
                            case 142:
                                state = 145;
                                _nometabella = "Tab_UnitaMisura_Gestione";
                                continue;
                            case 145:
                                state = 146;
                                continue;
                            case 146:
                                state = 151;
                                if (_i == 24) {
                                    state = 148;
                                }
                                continue;
                            case 148:
                                state = 151;
                                _nometabella = "Tab_Parametri";
                                continue;
                            case 151:
                                state = 152;
                                continue;
                            case 152:
                                state = 157;
                                if (_i == 25) {
                                    state = 154;
                                }
                                continue;
                            case 154:
                                state = 157;
                                _nometabella = "Gestione_Personalizzazioni";
                                continue;
                            case 157:
                                state = 158;
                                continue;
                            case 158:
                                state = 163;
                                if (_i == 26) {
                                    state = 160;
                                }
                                continue;
                            case 160:
                                state = 163;
                                _nometabella = "Gestione_Variazioni";
                                continue;
                            case 163:
                                state = 164;
                                continue;
                            case 164:
                                state = 169;
                                if (_i == 27) {
                                    state = 166;
                                }
                                continue;
                            case 166:
                                state = 169;
                                _nometabella = "Anagrafica_EntitaContabili";
                                continue;
                            case 169:
                                state = 170;
                                continue;
                            case 170:
                                state = 175;
                                if (_i == 28) {
                                    state = 172;
                                }
                                continue;
                            case 172:
                                state = 175;
                                _nometabella = "Tab_Stampanti";
                                continue;
                            case 175:
                                state = 176;
                                continue;
                            case 176:
                                state = 181;
                                if (_i == 29) {
                                    state = 178;
                                }
                                continue;
                            case 178:
                                state = 181;
                                _nometabella = "Tab_Stampanti_Descrizioni";
                                continue;
                            case 181:
                                state = 182;
                                continue;
                            case 182:
                                state = 187;
                                if (_i == 30) {
                                    state = 184;
                                }
                                continue;
                            case 184:
                                state = 187;
                                _nometabella = "Tab_Stampanti_Gestione";
                                continue;
                            case 187:
                                state = 188;
                                continue;
                            case 188:
                                state = 193;
                                if (_i == 31) {
                                    state = 190;
                                }
                                continue;
                            case 190:
                                state = 193;
                                _nometabella = "Fis_azienda";
                                continue;
                            case 193:
                                state = 194;
                                continue;
                            case 194:
                                state = 199;
                                if (_i == 32) {
                                    state = 196;
                                }
                                continue;
                            case 196:
                                state = 199;
                                _nometabella = "Flag_Azienda";
                                continue;
                            case 199:
                                state = 200;
                                continue;
                            case 200:
                                state = 205;
                                if (_i == 33) {
                                    state = 202;
                                }
                                continue;
                            case 202:
                                state = 205;
                                _nometabella = "Tab_TipiFidelity";
                                continue;
                            case 205:
                                state = 206;
                                continue;
                            case 206:
                                state = 211;
                                if (_i == 34) {
                                    state = 208;
                                }
                                continue;
                            case 208:
                                state = 211;
                                _nometabella = "Tab_TipiFidelity_Descrizioni";
                                continue;
                            case 211:
                                state = 212;
                                continue;
                            case 212:
                                state = 217;
                                if (_i == 35) {
                                    state = 214;
                                }
                                continue;
                            case 214:
                                state = 217;
                                _nometabella = "Tab_TipiFidelity_Gestione";
                                continue;
                            case 217:
                                state = 218;
                                continue;
                            case 218:
                                state = 223;
                                if (_i == 36) {
                                    state = 220;
                                }
                                continue;
                            case 220:
                                state = 223;
                                _nometabella = "Tab_TipiFidelity_SogliePremi";
                                continue;
                            case 223:
                                state = 224;
                                continue;
                            case 224:
                                state = 229;
                                if (_i == 37) {
                                    state = 226;
                                }
                                continue;
                            case 226:
                                state = 229;
                                _nometabella = "Archivio_DispositiviSeriali";
                                continue;
                            case 229:
                                state = 230;
                                continue;
                            case 230:
                                state = 235;
                                if (_i == 38) {
                                    state = 232;
                                }
                                continue;
                            case 232:
                                state = 235;
                                _nometabella = "Archivio_Utenti";
                                continue;
                            case 235:
                                state = 236;
                                continue;
                            case 236:
                                state = 239;
                                if (_i == 39) {
                                    state = 238;
                                }
                                continue;
                            case 238:
                                state = 239;
                                _nometabella = "Gestione_Listini";
                                continue;
                            case 239:
                                state = 244;
                                if (_i == 40) {
                                    state = 241;
                                }
                                continue;
                            case 241:
                                state = 244;
                                _nometabella = "ListiniPrezzi_Coda";
                                continue;
                            case 244:
                                state = 245;
                                continue;
                            case 245:
                                state = 250;
                                if (_i == 41) {
                                    state = 247;
                                }
                                continue;
                            case 247:
                                state = 250;
                                _nometabella = "Archivio_Fidelity";
                                continue;
                            case 250:
                                state = 251;
                                continue;
                            case 251:
                                state = 256;
                                if (_i == 42) {
                                    state = 253;
                                }
                                continue;
                            case 253:
                                state = 256;
                                _nometabella = "Tab_TipiFidelity_Gestione";
                                continue;
                            case 256:
                                state = 257;
                                continue;
                            case 257:
                                state = 262;
                                if (_i == 43) {
                                    state = 259;
                                }
                                continue;
                            case 259:
                                state = 262;
                                _nometabella = "Mov_Fidelity";
                                continue;
                            case 262:
                                state = 263;
                                continue;
                            case 263:
                                state = 268;
                                if (_i == 44) {
                                    state = 265;
                                }
                                continue;
                            case 265:
                                state = 268;
                                _nometabella = "Mag_Parametri";
                                continue;
                            case 268:
                                state = 269;
                                continue;
                            case 269:
                                state = 274;
                                if (_i == 45) {
                                    state = 271;
                                }
                                continue;
                            case 271:
                                state = 274;
                                _nometabella = "Tab_Ingredienti_Magazzino";
                                continue;
                            case 274:
                                state = 275;
                                continue;
                            case 275:
                                state = 280;
                                if (_i == 46) {
                                    state = 277;
                                }
                                continue;
                            case 277:
                                state = 280;
                                _nometabella = "Tab_Ingredienti_Consumi";
                                continue;
                            case 280:
                                state = 281;
                                continue;
                            case 281:
                                state = 286;
                                if (_i == 47) {
                                    state = 283;
                                }
                                continue;
                            case 283:
                                state = 286;
                                _nometabella = "Tab_TipiPersonalizzazioni_Gestione";
                                continue;
                            case 286:
                                state = 287;
                                continue;
                            case 287:
                                state = 292;
                                if (_i == 48) {
                                    state = 289;
                                }
                                continue;
                            case 289:
                                state = 292;
                                _nometabella = "Tab_IVA";
                                continue;
                            case 292:
                                state = 293;
                                continue;
                            case 293:
                                state = 298;
                                if (_i == 49) {
                                    state = 295;
                                }
                                continue;
                            case 295:
                                state = 298;
                                _nometabella = "Tab_IVA_Descrizioni";
                                continue;
                            case 298:
                                state = 299;
                                continue;
                            case 299:
                                state = 304;
                                if (_i == 50) {
                                    state = 301;
                                }
                                continue;
                            case 301:
                                state = 304;
                                _nometabella = "Tab_RepartiReg";
                                continue;
                            case 304:
                                state = 305;
                                continue;
                            case 305:
                                state = 310;
                                if (_i == 51) {
                                    state = 307;
                                }
                                continue;
                            case 307:
                                state = 310;
                                _nometabella = "Tab_RepartiReg_Gestione";
                                continue;
                            case 310:
                                state = 311;
                                continue;
                            case 311:
                                state = 316;
                                if (_i == 52) {
                                    state = 313;
                                }
                                continue;
                            case 313:
                                state = 316;
                                _nometabella = "Tab_RepartiReg_Descrizioni";
                                continue;
                            case 316:
                                state = 317;
                                continue;
                            case 317:
                                state = 322;
                                if (_i == 53) {
                                    state = 319;
                                }
                                continue;
                            case 319:
                                state = 322;
                                _nometabella = "GYB_Parametri";
                                continue;
                            case 322:
                                state = 323;
                                continue;
                            case 323:
                                state = 328;
                                // Index 74, the loop's last value, selects Listino_Immagini.
                                if (_i == 74) {
                                    state = 325;
                                }
                                continue;
                            case 325:
                                state = 328;
                                _nometabella = "Listino_Immagini";
                                continue;
                            case 328:
                                state = 329;
                                continue;
                            case 329:
                                state = 334;
                                if (_i == 54) {
                                    state = 331;
                                }
                                continue;
                            case 331:
                                state = 334;
                                _nometabella = "Tab_Allergeni";
                                continue;
                            case 334:
                                state = 335;
                                continue;
                            case 335:
                                state = 340;
                                if (_i == 55) {
                                    state = 337;
                                }
                                continue;
                            case 337:
                                state = 340;
                                _nometabella = "Tab_Allergeni_Descrizioni";
                                continue;
                            case 340:
                                state = 341;
                                continue;
                            case 341:
                                state = 346;
                                if (_i == 56) {
                                    state = 343;
                                }
                                continue;
                            case 343:
                                state = 346;
                                _nometabella = "Tab_Allergeni_Immagini";
                                continue;
                            case 346:
                                state = 347;
                                continue;
                            case 347:
                                state = 352;
                                if (_i == 57) {
                                    state = 349;
                                }
                                continue;
                            case 349:
                                state = 352;
                                _nometabella = "Tab_Ingredienti_Allergeni";
                                continue;
                            case 352:
                                state = 353;
                                continue;
                            case 353:
                                state = 358;
                                if (_i == 58) {
                                    state = 355;
                                }
                                continue;
                            case 355:
                                state = 358;
                                _nometabella = "Tab_Nazioni";
                                continue;
                            case 358:
                                state = 359;
                                continue;
                            case 359:
                                state = 364;
                                if (_i == 59) {
                                    state = 361;
                                }
                                continue;
                            case 361:
                                state = 364;
                                _nometabella = "Tab_Nazioni_Descrizioni";
                                continue;
                            case 364:
                                state = 365;
                                continue;
                            case 365:
                                state = 370;
                                if (_i == 60) {
                                    state = 367;
                                }
                                continue;
                            case 367:
                                state = 370;
                                _nometabella = "GYB_TabParametri";
                                continue;
                            case 370:
                                state = 371;
                                continue;
                            case 371:
                                state = 376;
                                if (_i == 61) {
                                    state = 373;
                                }
                                continue;
                            case 373:
                                state = 376;
                                _nometabella = "Tab_IVA_Gestione";
                                continue;
                            case 376:
                                state = 377;
                                continue;
                            case 377:
                                state = 382;
                                if (_i == 62) {
                                    state = 379;
                                }
                                continue;
                            case 379:
                                state = 382;
                                _nometabella = "Tab_TipiPagamento";
                                continue;
                            case 382:
                                state = 383;
                                continue;
                            case 383:
                                state = 388;
                                if (_i == 63) {
                                    state = 385;
                                }
                                continue;
                            case 385:
                                state = 388;
                                _nometabella = "Tab_TipiPagamento_Descrizioni";
                                continue;
                            case 388:
                                state = 389;
                                continue;
                            case 389:
                                state = 394;
                                if (_i == 64) {
                                    state = 391;
                                }
                                continue;
                            case 391:
                                state = 394;
                                _nometabella = "Tab_TipiPagamento_Immagini";
                                continue;
                            case 394:
                                state = 395;
                                continue;
                            case 395:
                                state = 400;
                                if (_i == 65) {
                                    state = 397;
                                }
                                continue;
                            case 397:
                                state = 400;
                                _nometabella = "Tab_TipiPagamento_Rate";
                                continue;
                            case 400:
                                state = 401;
                                continue;
                            case 401:
                                state = 406;
                                if (_i == 66) {
                                    state = 403;
                                }
                                continue;
                            case 403:
                                state = 406;
                                _nometabella = "Tab_TipiPagamento_Gestione";
                                continue;
                            case 406:
                                state = 407;
                                continue;
                            case 407:
                                state = 410;
                                if (_i == 67) {
                                    state = 409;
                                }
                                continue;
                            case 409:
                                state = 410;
                                _nometabella = "Listino_Descrizioni";
                                continue;
                            case 410:
                                state = 415;
                                if (_i == 68) {
                                    state = 412;
                                }
                                continue;
                            case 412:
                                state = 415;
                                _nometabella = "ListiniPrezzi_Testa";
                                continue;
                            case 415:
                                state = 416;
                                continue;
                            case 416:
                                state = 421;
                                if (_i == 69) {
                                    state = 418;
                                }
                                continue;
                            case 418:
                                state = 421;
                                _nometabella = "Archivio_Prodotti";
                                continue;
                            case 421:
                                state = 422;
                                continue;
                            case 422:
                                state = 427;
                                if (_i == 70) {
                                    state = 424;
                                }
                                continue;
                            case 424:
                                state = 427;
                                _nometabella = "Archivio_Prodotti_Barcode";
                                continue;
                            case 427:
                                state = 428;
                                continue;
                            case 428:
                                state = 433;
                                if (_i == 71) {
                                    state = 430;
                                }
                                continue;
                            case 430:
                                state = 433;
                                _nometabella = "Archivio_Prodotti_Descrizioni";
                                continue;
                            case 433:
                                state = 434;
                                continue;
                            case 434:
                                state = 439;
                                if (_i == 72) {
                                    state = 436;
                                }
                                continue;
                            case 436:
                                state = 439;
                                _nometabella = "Tab_Categorie_Immagini";
                                continue;
                            case 439:
                                state = 440;
                                continue;
                            case 440:
                                state = 445;
                                if (_i == 73) {
                                    state = 442;
                                }
                                continue;
                            case 442:
                                state = 445;
                                _nometabella = "Tab_Ingredienti_Gestione";
                                continue;
                            case 445:
                                state = 446;
                                (_job = new httpjob())._initialize(ba, "", parent);
                                // A form-encoded POST carrying the company id and the table name.
                                // The reply is expected to be a JSON array of rows.
                                _job._poststring(_webpath + "/API/tables_json/get_table.aspx",
                                        "company=" + main._company_id + "&table=" + _nometabella);
                                // Each table gets a 3-second timeout. A timeout makes the job
                                // fail, and the loop moves on with _importconerrori set.
                                _job._getrequest().setTimeout(3000);
                                // Stores 482 and returns. When jobdone fires for this job, resume
                                // runs state 482, which takes the finished job from result[0].
                                Common.WaitFor("jobdone", ba, this, _job);
                                state = 482;
                                return;
                            case 446:
                                state = 470;
                                // On success the reply is read and parsed. On failure state 469
                                // marks the run and state 470 moves to the next index.
                                if (_job._success) {
                                    state = 448;
                                    continue;
                                }
                                state = 469;
                                continue;
                            case 448:
                                state = 449;
                                _json = new JSONParser();
                                _res = _job._getstring();
                                continue;
                            case 449:
                                state = 452;
                                // A literal [] means the server table is empty, so the local table
                                // is emptied with DELETE and the loop moves on without importing.
                                // A reply such as [ ] with a space does not match here and goes on
                                // to parsing.
                                if (_res.equals("[]")) {
                                    state = 451;
                                }
                                continue;
                            case 451:
                                state = 452;
                                // The table name is concatenated into the SQL text; it always
                                // comes from the fixed list above, never from the reply.
                                main._ssql.ExecNonQuery("DELETE FROM " + _nometabella);
                                state = 481;
                                continue;
                            case 452:
                                state = 455;
                                // An empty or blank reply shows a toast naming the table and skips
                                // it, while _importconerrori stays false.
                                if (_res.trim().equals("")) {
                                    state = 454;
                                }
                                continue;
                            case 454:
                                {
                                    state = 455;
                                    CharSequence message = BA.ObjectToCharSequence(utils._traduciparole(ba,
                                            "Impossibile importare ", main._linguakiosk) + _nometabella);
                                    Common.ToastMessageShow(message, false);
                                    state = 481;
                                    continue;
                                }
                            case 455:
                                // wrap the returned array in an object keyed by the table name
                                state = 456;
                                // From here until state 461 resets it, catchState 460 sends any
                                // exception to the toast in state 460, whether it comes from
                                // parsing or from _importjson in state 483.
                                catchState = 460;
                                // The array is wrapped so that parsing yields a Map with one key,
                                // the table name. A reply [{...}] for Tab_Lingue becomes {
                                // "Tab_Lingue": [{...}] }, with a newline character (Chr 10)
                                // before the closing brace.
                                _res = "{  \"" + _nometabella + "\": " + _res + BA.ObjectToString(Common.Chr(10))
                                        + " }";
                                _json.Initialize(_res);
                                _mapl = new Map();
                                // NextObject reads the single top-level object; a malformed reply
                                // throws here and is handled in state 460.
                                _mapl = _json.NextObject();
                                continue;
                            case 456:
                                state = 461;
                                catchState = 460;
                                state = 458;
                                continue;
                            case 458:
                                state = 461;
                                catchState = 460;
                                // Sleep(0) gives the message loop a turn before and after the
                                // import, so the UI can process events between tables. State 483
                                // runs after the first yield.
                                Common.Sleep(ba, this, 0);
                                state = 483;
                                return;
                            // After a JSON or import error the flow continues into state 461, so
                            // the post-processing for this table still runs.
                            case 460:
                                {
                                    state = 461;
                                    // Clearing catchState means that a later exception propagates
                                    // out of resume again.
                                    catchState = 0;
                                    CharSequence message = BA.ObjectToCharSequence(utils._traduciparole(ba,
                                            "Errore formato json ", main._linguakiosk) + _nometabella);
                                    Common.ToastMessageShow(message, false);
                                    continue;
                                }
                            case 461:
                                state = 464;
                                catchState = 0;
                                // Post-processing is chosen by table name and runs after every
                                // import attempt for that table.
                                if (_nometabella.equals("Archivio_Utenti")) {
                                    state = 463;
                                }
                                continue;
                            case 463:
                                state = 464;
                                // Copies each user's PIN from the Tab_Parametri row whose Riga
                                // matches the user's ID and whose ini is ASPXPO. Tab_Parametri is
                                // index 24 and Archivio_Utenti index 38, so this run's parameters
                                // are already in place when this update runs.
                                main._ssql.ExecNonQuery("UPDATE Archivio_Utenti SET PIN = (SELECT Tab_Parametri.Descrizione FROM Tab_Parametri WHERE Tab_Parametri.Riga = ID AND ini = 'ASPXPO')");
                                continue;
                            case 464:
                                state = 467;
                                if (_nometabella.equals("Anagrafica_EntitaContabili")) {
                                    state = 466;
                                }
                                continue;
                            case 466:
                                state = 467;
                                // Marks every imported Anagrafica_EntitaContabili row with
                                // Modificato = 'A'.
                                main._ssql.ExecNonQuery("UPDATE Anagrafica_EntitaContabili SET Modificato = 'A'");
                                continue;
                            case 467:
                                state = 470;
                                continue;
                            case 469:
                                state = 470;
                                _importconerrori = true;
                                continue;
                            case 470:
                                state = 481;
                                continue;
                            case 471:
                                state = 474;
                                // After the loop, ImportaUtenti is called on syncservice only when
                                // that service is not paused. The wait that follows ends only when
                                // importautenti_completed is raised for this class.
                                if (!Common.IsPaused(ba, syncservice.getObject())) {
                                    state = 473;
                                }
                                continue;
                            case 473:
                                state = 474;
                                Common.CallSubNew2(ba, syncservice.getObject(), "ImportaUtenti", parent);
                                Common.WaitFor("importautenti_completed", ba, this, null);
                                state = 485;
                                return;
                            case 474:
                                state = 479;
                                // The final message reflects HTTP failures only. Msgbox is the
                                // blocking dialog, so completion is signalled after the user
                                // closes it.
                                if (_importconerrori) {
                                    state = 476;
                                    continue;
                                }
                                state = 478;
                                continue;
                            case 476:
                                state = 479;
                                Common.Msgbox(BA.ObjectToCharSequence(utils._traduciparole(ba,
                                        "Importazione terminata con errori", main._linguakiosk)),
                                        BA.ObjectToCharSequence(""), ba);
                                continue;
                            case 478:
                                state = 479;
                                Common.Msgbox(BA.ObjectToCharSequence(utils._traduciparole(ba,
                                        "Importazione terminata", main._linguakiosk)),
                                        BA.ObjectToCharSequence(""), ba);
                                continue;
                            case 479:
                                state = -1;
                                // Queued with CallSubDelayed on parent; this is the event
                                // PrimoImport waits for.
                                Common.CallSubDelayed(ba, parent, "Importa_Listino_Cloud_completed");
                                return;
                            case 480:
                                state = 471;
                                // A for-loop test that handles either step sign. With step 1 it
                                // continues while _i <= 74 and otherwise exits to state 471.
                                if (loopStep > 0 && _i <= loopLimit || loopStep < 0 && _i >= loopLimit) {
                                    state = 13;
                                }
                                continue;
                            case 481:
                                state = 480;
                                // Every path out of an iteration comes here, including the skip
                                // for index 12, empty replies and errors.
                                _i = _i + loopStep;
                                continue;
                            case 482:
                                state = 446;
                                _job = (httpjob) result[0];
                                continue;
                            case 483:
                                state = 461;
                                // The parsed map, keyed by table name, is handed to
                                // dbutils._importjson together with main._ssql.
                                dbutils._importjson(ba, _nometabella, _mapl, main._ssql);
                                Common.Sleep(ba, this, 0);
                                state = 484;
                                return;
                            case 484:
                                state = 461;
                                continue;
                            case 485:
                                state = 474;
                                continue;
                            default:
                                continue;
                        }
                    }
                } catch (Exception e) {
                    // An exception outside a guarded region (catchState 0) leaves resume. Inside a
                    // guarded region the state jumps to the handler, the exception is kept as the
                    // BA's last exception, and the outer loop carries on.
                    if (catchState == 0) {
                        throw e;
                    }
                    state = catchState;
                    ba.setLastException(e);
                }
            }
        }
    }

    /**
     * Releases the key on the server after a confirmation. State 0 asks, 19 reads the answer, 1
     * branches, 4 sends the DELETE, 20 reads the job and 5 branches; states 7-15 reset the device
     * to demo data, 17 reports a failure and 18 notifies the callback.
     */
    public static class ResumableSub_DisassociaLicenza extends BA.ResumableSub {
        int _result = 0;
        String _hname = "";
        String _hdir = "";
        String _hlicense = "";
        String _jsonlic = "";
        String _webpath = "";
        httpjob _job = null;
        boolean _wasssqlinit = false;
        String _dbname = "";
        licenceform parent;
        Object _callback;

        public ResumableSub_DisassociaLicenza(licenceform parent, Object callback) {
            this.parent = parent;
            _callback = callback;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        return;
                    case 0:
                        {
                            state = 1;
                            CharSequence message = BA.ObjectToCharSequence(utils._traduciparole(ba,
                                    "Sei sicuro di voler disassociare questa licenza?", main._linguakiosk));
                            CharSequence title = BA.ObjectToCharSequence(main._applicationname);
                            String positive = utils._traduciparole(ba, "DISASSOCIA", main._linguakiosk);
                            String negative = utils._traduciparole(ba, "ANNULLA", main._linguakiosk);
                            CanvasWrapper.BitmapWrapper icon = (CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(
                                    new CanvasWrapper.BitmapWrapper(), (Bitmap) Common.Null);
                            // Shows an async dialog with a positive and a negative button and no
                            // icon. Because it is cancelable, the user can dismiss it, which also
                            // ends the wait with a result other than -1.
                            Common.Msgbox2Async(message, title, positive, "", negative, icon, ba, true);
                            Common.WaitFor("msgbox_result", ba, this, null);
                            state = 19;
                            return;
                        }
                    case 1:
                        // Any answer other than positive ends the sub at state 3 without calling
                        // the callback, so DisassociaLicenza_completed is sent only after a
                        // release attempt.
                        state = 4;
                        // -1 is DialogResponse.POSITIVE
                        if (_result != -1) {
                            state = 3;
                        }
                        continue;
                    case 3:
                        state = 4;
                        return;
                    case 4:
                        state = 5;
                        _hname = "License.key";
                        _hdir = "";
                        _hdir = File.getDirInternal();
                        _hlicense = "";
                        // The key sent is the stored file contents exactly as read, untrimmed.
                        _hlicense = File.ReadString(_hdir, _hname);
                        // Body: {"Identita":"<serial>","Licenza":"<key>"}, the same shape that
                        // Btn_Conferma_Click posts when registering.
                        _jsonlic = "{\"Identita\":\"" + jsonEscape(parent._leggiserialnumber()) + "\",\"Licenza\":\""
                                + jsonEscape(_hlicense) + "\"}";
                        // The base path comes from syncservice, as it does for registration and
                        // the expiry check; the table import builds its own from main._cloudhost
                        // instead.
                        _webpath = syncservice._webpath;
                        (_job = new httpjob())._initialize(ba, "Put", parent);
                        // _download prepares the job on /Licenses/, and the next line replaces its
                        // request with a DELETE that carries the JSON body as UTF-8 bytes.
                        _job._download(_webpath + "/Licenses/");
                        _job._getrequest().InitializeDelete2(_webpath + "/Licenses/", _jsonlic.getBytes("UTF8"));
                        _job._getrequest().SetContentType("application/json");
                        // A 5-second timeout. On a timeout or any other error the key file stays
                        // in place and state 17 shows a message.
                        _job._getrequest().setTimeout(5000);
                        Common.WaitFor("jobdone", ba, this, _job);
                        state = 20;
                        return;
                    case 5:
                        state = 18;
                        if (_job._success) {
                            state = 7;
                            continue;
                        }
                        state = 17;
                        continue;
                    case 7:
                        state = 8;
                        // Deleting the key makes _checklicence return false from then on.
                        File.Delete(_hdir, _hname);
                        _wasssqlinit = false;
                        continue;
                    case 8:
                        state = 11;
                        // Whether the database was open is recorded before its file is replaced,
                        // so it is reopened only if it had been open.
                        if (main._ssql.IsInitialized()) {
                            state = 10;
                        }
                        continue;
                    case 10:
                        state = 11;
                        _wasssqlinit = true;
                        continue;
                    case 11:
                        // fall back to the demo identity and restore the bundled database
                        state = 12;
                        // Switches main to demo ids. The serial and terminal values here are 61
                        // and 9, while _setdemo uses 207 and 15.
                        main._company_id = BA.NumberToString(46);
                        main._disp_seriale_id = 61;
                        main._progressivoterminale = 9;
                        _dbname = "Genial_Food.db";
                        // The bundled Genial_Food.db from the assets overwrites the copy in the
                        // internal directory, discarding the imported data.
                        File.Copy(File.getDirAssets(), _dbname, _hdir, _dbname);
                        continue;
                    case 12:
                        state = 15;
                        if (_wasssqlinit) {
                            state = 14;
                        }
                        continue;
                    case 14:
                        state = 15;
                        // Reopens with createIfNecessary set to false, since the file was just
                        // copied in.
                        main._ssql.Initialize(_hdir, _dbname, false);
                        continue;
                    case 15:
                        state = 18;
                        continue;
                    case 17:
                        {
                            state = 18;
                            CharSequence message = BA.ObjectToCharSequence(utils._traduciparole(ba,
                                    "Impossibile disassociare la licenza", main._linguakiosk));
                            // MsgboxAsync does not wait, so the callback in state 18 is queued
                            // while the message is still on screen.
                            Common.MsgboxAsync(message, BA.ObjectToCharSequence(main._applicationname), ba);
                            continue;
                        }
                    case 18:
                        state = -1;
                        Common.CallSubDelayed(ba, _callback, "DisassociaLicenza_completed");
                        continue;
                    case 19:
                        state = 1;
                        // msgbox_result delivers the pressed button as an Integer in result[0].
                        _result = (Integer) result[0];
                        continue;
                    case 20:
                        state = 5;
                        _job = (httpjob) result[0];
                        continue;
                    default:
                        continue;
                }
            }
        }
    }

    /**
     * Refreshes and evaluates the licence expiry date. With a valid key and a known device type it
     * asks the server, caches the reply's dataDispDec in the ExpirationDate file and compares the
     * cached date with today; otherwise it reports true at once. The result reaches _aobject's
     * CheckExpirationDate_completed as a Boolean.
     */
    public static class ResumableSub_CheckExpirationDate extends BA.ResumableSub {
        String _webpath = "";
        httpjob _get = null;
        String _qry = "";
        long _idutente = 0L;
        String _pinutente = "";
        SQL.CursorWrapper _ccursor = null;
        JSONParser _jparser = null;
        Map _resmap = null;
        String _res = "";
        String _datascadenzainvt = "";
        String _privstor = "";
        boolean _valido = false;
        String _datascadenzainv = "";
        long _exp = 0L;
        long _now = 0L;
        licenceform parent;

        public ResumableSub_CheckExpirationDate(licenceform parent) {
            this.parent = parent;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        return;
                    case 0:
                        state = 1;
                        _webpath = syncservice._webpath;
                        continue;
                    case 1:
                        state = 4;
                        // A missing or invalid key, or an empty _disp_seriale_tipo, skips the
                        // check and reports valid. _checklicence also reloads main's ids from the
                        // key before they go into the URL.
                        if (parent._checklicence() && !main._disp_seriale_tipo.equals("")) {
                            continue;
                        }
                        state = 3;
                        continue;
                    case 3:
                        state = 4;
                        // CallSubNew2 calls the sub directly instead of queueing it, unlike the
                        // delayed calls used elsewhere in this class.
                        Common.CallSubNew2(ba, parent._aobject, "CheckExpirationDate_completed", true);
                        return;
                    case 4:
                        state = 5;
                        (_get = new httpjob())._initialize(ba, "", parent);
                        // Builds GET
                        // /Licenses/CheckValidation/<company>?TipoDisp=<type>&NrDisp=<number>. The
                        // 7.5-second timeout is set here, and the headers are added in state 8.
                        _get._download(_webpath + "/Licenses/CheckValidation/" + main._company_id + "?TipoDisp="
                                + main._disp_seriale_tipo + "&NrDisp="
                                + BA.NumberToString(main._disp_seriale_prog));
                        _get._getrequest().setTimeout(7500);
                        _qry = "";
                        _idutente = 0L;
                        _pinutente = "";
                        _ccursor = new SQL.CursorWrapper();
                        // The first Archivio_Utenti row for this company supplies the User and PIN
                        // headers; with no rows they are 0 and an empty string. The company id is
                        // concatenated into the query text.
                        _qry = "SELECT \tArchivio_Utenti.ID As ID,Archivio_Utenti.PIN As PIN FROM   \tArchivio_Utenti  WHERE  \tArchivio_Utenti.IDAzienda = "
                                + main._company_id;
                        _ccursor = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(),
                                main._ssql.ExecQuery(_qry));
                        continue;
                    case 5:
                        state = 8;
                        if (_ccursor.getRowCount() > 0) {
                            state = 7;
                        }
                        continue;
                    case 7:
                        state = 8;
                        _ccursor.setPosition(0);
                        _idutente = _ccursor.GetLong("ID");
                        // PIN is read as a long and turned back into text, so a stored PIN 0123 is
                        // sent as 123.
                        _pinutente = BA.NumberToString(_ccursor.GetLong("PIN"));
                        continue;
                    case 8:
                        state = 9;
                        // The cursor is closed before the wait, so it is not held open across the
                        // HTTP call.
                        _ccursor.Close();
                        _get._getrequest().SetHeader("User", BA.NumberToString(_idutente));
                        _get._getrequest().SetHeader("PIN", _pinutente);
                        // The wait targets this job; state 45 takes it from result[0] and state 9
                        // tests whether it succeeded.
                        Common.WaitFor("jobdone", ba, this, _get);
                        state = 45;
                        return;
                    case 9:
                        state = 14;
                        if (_get._success) {
                            state = 11;
                            continue;
                        }
                        state = 13;
                        continue;
                    case 11:
                        state = 14;
                        _jparser = new JSONParser();
                        _resmap = new Map();
                        _res = "";
                        _res = _get._getstring();
                        _jparser.Initialize(_res);
                        _resmap = _jparser.NextObject();
                        _datascadenzainvt = "";
                        // dataDispDec is written to the cache exactly as returned. A value that is
                        // not eight digits makes the later check report invalid.
                        _datascadenzainvt = BA.ObjectToString(_resmap.Get("dataDispDec"));
                        _privstor = "";
                        _privstor = File.getDirInternal();
                        // Writing the cache replaces any date stored by an earlier run.
                        File.WriteString(_privstor, "ExpirationDate", _datascadenzainvt);
                        Common.LogImpl("473203768", "Data di scadenza aggiornata", -7829368);
                        continue;
                    case 13:
                        state = 14;
                        Common.LogImpl("473203770", "Data di scadenza NON aggiornata", -7829368);
                        continue;
                    case 14:
                        state = 15;
                        _valido = false;
                        _datascadenzainv = "";
                        continue;
                    case 15:
                        state = 44;
                        // If File.Exists finds no ExpirationDate file under _privstor, state 43
                        // sets _valido to true.
                        if (File.Exists(_privstor, "ExpirationDate")) {
                            state = 17;
                            continue;
                        }
                        state = 43;
                        continue;
                    case 17:
                        state = 18;
                        _datascadenzainv = File.ReadString(_privstor, "ExpirationDate");
                        continue;
                    case 18:
                        state = 41;
                        if (_datascadenzainv != null) {
                            state = 20;
                        }
                        continue;
                    case 20:
                        state = 21;
                        continue;
                    case 21:
                        state = 40;
                        // Only an eight-character numeric value is parsed; anything else leaves
                        // _valido false.
                        if (_datascadenzainv.length() == 8) {
                            if (Common.IsNumber(_datascadenzainv)) {
                                state = 23;
                            }
                        }
                        continue;
                    case 23:
                        state = 24;
                        // DateTime formats are static and shared, so after this sub the whole app
                        // parses and formats dates as yyyyMMdd and HH:mm:ss.
                        DateTime.setDateFormat("yyyyMMdd");
                        DateTime.setTimeFormat("HH:mm:ss");
                        _exp = 0L;
                        _now = 0L;
                        // The expiry instant is midnight at the start of that day, but the
                        // comparison below uses only the year, month and day fields, so the time
                        // of day does not matter.
                        _exp = DateTime.DateTimeParse(_datascadenzainv, "00:00:00");
                        _now = DateTime.getNow();
                        continue;
                    case 24:
                        state = 39;
                        // Compares the year, then the month, then the day. An earlier year or
                        // month is valid and a later one leaves _valido false; within the same
                        // month the licence stays valid up to and including the expiry day, so an
                        // expiry on the 15th passes on the 15th and fails from the 16th.
                        if (DateTime.GetYear(_now) < DateTime.GetYear(_exp)) {
                            state = 26;
                            continue;
                        }
                        if (DateTime.GetYear(_now) == DateTime.GetYear(_exp)) {
                            state = 28;
                        }
                        continue;
                    case 26:
                        state = 39;
                        _valido = true;
                        continue;
                    case 28:
                        state = 29;
                        continue;
                    case 29:
                        state = 38;
                        if (DateTime.GetMonth(_now) < DateTime.GetMonth(_exp)) {
                            state = 31;
                            continue;
                        }
                        if (DateTime.GetMonth(_now) == DateTime.GetMonth(_exp)) {
                            state = 33;
                        }
                        continue;
                    case 31:
                        state = 38;
                        _valido = true;
                        continue;
                    case 33:
                        state = 34;
                        continue;
                    case 34:
                        state = 37;
                        if (DateTime.GetDayOfMonth(_now) <= DateTime.GetDayOfMonth(_exp)) {
                            state = 36;
                        }
                        continue;
                    case 36:
                        state = 37;
                        _valido = true;
                        continue;
                    case 37:
                        state = 38;
                        continue;
                    case 38:
                        state = 39;
                        continue;
                    case 39:
                        state = 40;
                        continue;
                    case 40:
                        state = 41;
                        continue;
                    case 41:
                        state = 44;
                        continue;
                    case 43:
                        state = 44;
                        _valido = true;
                        continue;
                    case 44:
                        state = -1;
                        // Every path that does not report early in state 3 ends here, passing the
                        // result as the single argument.
                        Common.CallSubNew2(ba, parent._aobject, "CheckExpirationDate_completed", _valido);
                        continue;
                    case 45:
                        state = 9;
                        _get = (httpjob) result[0];
                        continue;
                    default:
                        continue;
                }
            }
        }
    }

    /**
     * Registers the key typed into the four fields. State 1 checks the lengths, 4 posts to the
     * server, 17 reads the job and 5 branches on success; 7 stores the key, 10 releases the job,
     * and 11 validates whatever key file exists before closing the form or warning.
     */
    public static class ResumableSub_Btn_Conferma_Click extends BA.ResumableSub {
        String _license = "";
        String _jsonuser = "";
        String _jsonlic = "";
        String _webpath = "";
        httpjob _job = null;
        String _hname = "";
        String _hdir = "";
        licenceform parent;

        public ResumableSub_Btn_Conferma_Click(licenceform parent) {
            this.parent = parent;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        return;
                    case 0:
                        state = 1;
                        _license = "";
                        continue;
                    case 1:
                        state = 4;
                        // Lengths are tested before trimming. A field of four spaces passes here
                        // but adds nothing once trimmed, which gives a key shorter than 16
                        // characters that _checklicence rejects.
                        if (this.parent._txt_space1.getText().length() == 4
                                && this.parent._txt_space2.getText().length() == 4
                                && this.parent._txt_space3.getText().length() == 4
                                && this.parent._txt_space4.getText().length() == 4) {
                            continue;
                        }
                        state = 3;
                        continue;
                    case 3:
                        {
                            state = 4;
                            CharSequence message = BA.ObjectToCharSequence(utils._traduciparole(ba,
                                    "Licenza inserita non valida", main._linguakiosk));
                            Common.MsgboxAsync(message, BA.ObjectToCharSequence(main._applicationname), ba);
                            // The form stays open, and a later click starts a new state machine.
                            return;
                        }
                    case 4:
                        state = 5;
                        // Joins the four trimmed parts. With four full fields this is the
                        // 16-character layout _checklicence reads, with check characters at
                        // positions 5, 12 and 15.
                        _license = this.parent._txt_space1.getText().trim()
                                + this.parent._txt_space2.getText().trim()
                                + this.parent._txt_space3.getText().trim()
                                + this.parent._txt_space4.getText().trim();
                        _jsonuser = "";
                        _jsonlic = "{\"Identita\":\"" + jsonEscape(this.parent._leggiserialnumber()) + "\",\"Licenza\":\""
                                + jsonEscape(_license) + "\"}";
                        _webpath = syncservice._webpath;
                        (_job = new httpjob())._initialize(ba, "", this.parent);
                        // A POST with a JSON body and a 10-second timeout, the longest of the
                        // calls in this class.
                        _job._poststring(_webpath + "/Licenses/", _jsonlic);
                        _job._getrequest().SetContentType("application/json");
                        _job._getrequest().setTimeout(10000);
                        Common.WaitFor("jobdone", ba, this, _job);
                        state = 17;
                        return;
                    case 5:
                        state = 10;
                        if (_job._success) {
                            state = 7;
                            continue;
                        }
                        state = 9;
                        continue;
                    case 7:
                        state = 10;
                        // Only a successful server reply sets _appenaregistrato and writes
                        // License.key. The reply body is read into _jsonuser.
                        this.parent._appenaregistrato = true;
                        _hname = "License.key";
                        _hdir = "";
                        _hdir = File.getDirInternal();
                        File.WriteString(_hdir, _hname, _license);
                        _jsonuser = _job._getstring();
                        continue;
                    case 9:
                        state = 10;
                        // A failure is only logged. The key is not written, so the check in state
                        // 11 sees whatever key file already existed.
                        Common.LogImpl("472745018", _job._errormessage, 0);
                        continue;
                    case 10:
                        state = 11;
                        // The job is released on both paths before validation.
                        _job._release();
                        continue;
                    case 11:
                        state = 16;
                        // The local checksum decides the outcome. A key the server accepted but
                        // that fails the checks shows the invalid message, even though the file
                        // has already been written and _appenaregistrato set.
                        if (this.parent._checklicence()) {
                            state = 13;
                            continue;
                        }
                        state = 15;
                        continue;
                    case 13:
                        state = 16;
                        this.parent._close();
                        // Completion is queued with CallSubDelayed after the form is removed, as
                        // on the demo and already-licensed paths.
                        Common.CallSubDelayed(ba, this.parent._aobject, this.parent._aeventname + "_completed");
                        continue;
                    case 15:
                        {
                            state = 16;
                            CharSequence message = BA.ObjectToCharSequence(utils._traduciparole(ba,
                                    "Licenza inserita non valida", main._linguakiosk));
                            Common.MsgboxAsync(message, BA.ObjectToCharSequence(main._applicationname), ba);
                            continue;
                        }
                    case 16:
                        state = -1;
                        continue;
                    case 17:
                        state = 5;
                        _job = (httpjob) result[0];
                        continue;
                    default:
                        continue;
                }
            }
        }
    }
}
