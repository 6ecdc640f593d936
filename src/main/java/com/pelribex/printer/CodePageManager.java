/*
 * Turns text into bytes for a printer's code page and maps code page ids and memory-switch
 * patterns to command bytes and display names. Every member is static and the class keeps no
 * mutable state, so calls may come in any order. getBytes encodes a message with the charset
 * chosen by a numeric page id, falling back to the locale when no case matches. getCodePageCommand
 * passes the message and a fixed command name to Builder.build for the same single-byte ids, or
 * for a separate double-byte id range. The two name lookups scan a switch table and return the
 * name at the same index in a parallel array.
 */
package com.pelribex.printer;

import com.pelribex.charset.Cp437;
import com.pelribex.charset.Cp737;
import com.pelribex.charset.Cp775;
import com.pelribex.charset.Cp850;
import com.pelribex.charset.Cp852;
import com.pelribex.charset.Cp855;
import com.pelribex.charset.Cp857;
import com.pelribex.charset.Cp858;
import com.pelribex.charset.Cp860;
import com.pelribex.charset.Cp862;
import com.pelribex.charset.Cp863;
import com.pelribex.charset.Cp864;
import com.pelribex.charset.Cp865;
import com.pelribex.charset.Cp866;
import com.pelribex.charset.Cp928;
import com.pelribex.charset.Farsi;
import com.pelribex.charset.Katakana;
import com.pelribex.charset.KhmerCambodia;
import com.pelribex.charset.Tcvn3;
import com.pelribex.charset.Thai11;
import com.pelribex.charset.Thai14;
import com.pelribex.charset.Thai16;
import com.pelribex.charset.Thai18;
import com.pelribex.charset.Thai42;
import com.pelribex.charset.Windows1250;
import com.pelribex.charset.Windows1251;
import com.pelribex.charset.Windows1252;
import com.pelribex.charset.Windows1253;
import com.pelribex.charset.Windows1254;
import com.pelribex.charset.Windows1255;
import com.pelribex.charset.Windows1256;
import com.pelribex.charset.Windows1257;
import com.pelribex.charset.Windows1258;
import com.pelribex.printer.command.Builder;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.Locale;

/**
 * 문자셋 관리자
 */
public final class CodePageManager {

    private static final String TAG = CodePageManager.class.getName();

    /**
     * Eight-byte memory-switch patterns, one row per single-byte page; row i pairs with
     * CODE_PAGE_NAME_SINGLE_BYTE[i], so both arrays must stay the same length and order (33
     * entries each).
     */
    private static final byte[][] MEMORY_SWITCH2 = {
            {0x30, 0x30, 0x30, 0x30, 0x30, 0x30, 0x30, 0x30},   // PAGE 0 437(USA, standard Europe)
            {0x30, 0x30, 0x30, 0x30, 0x31, 0x30, 0x30, 0x30},   // PAGE 1 Katakana
            {0x30, 0x30, 0x30, 0x31, 0x30, 0x30, 0x30, 0x30},   // PAGE 2 850 (Multilingual)
            {0x30, 0x30, 0x30, 0x31, 0x31, 0x30, 0x30, 0x30},   // PAGE 3 860 (Portuguese)
            {0x30, 0x30, 0x31, 0x30, 0x30, 0x30, 0x30, 0x30},   // PAGE 4 863 (Canadian-French)
            {0x30, 0x30, 0x31, 0x30, 0x31, 0x30, 0x30, 0x30},   // PAGE 5 865 (Nordic)
            {0x30, 0x30, 0x31, 0x31, 0x30, 0x30, 0x30, 0x30},   // PAGE 16 1252 (Latin I)
            {0x30, 0x30, 0x31, 0x31, 0x31, 0x30, 0x30, 0x30},   // PAGE 17 866 (Cyrillic #2)
            {0x30, 0x31, 0x30, 0x30, 0x30, 0x30, 0x30, 0x30},   // PAGE 18 852 (Latin 2)
            {0x30, 0x31, 0x30, 0x30, 0x31, 0x30, 0x30, 0x30},   // PAGE 19 858 (Euro)
            {0x30, 0x31, 0x30, 0x31, 0x30, 0x30, 0x30, 0x30},   // PAGE 21 862 (Hebrew DOS code)
            {0x30, 0x31, 0x30, 0x31, 0x31, 0x30, 0x30, 0x30},   // PAGE 22 864 (Arabic)
            {0x30, 0x31, 0x31, 0x30, 0x30, 0x30, 0x30, 0x30},   // PAGE 23 Thai42
            {0x30, 0x31, 0x31, 0x30, 0x31, 0x30, 0x30, 0x30},   // PAGE 24 1253 (Greek)
            {0x30, 0x31, 0x31, 0x31, 0x30, 0x30, 0x30, 0x30},   // PAGE 25 1254 (Turkish)
            {0x30, 0x31, 0x31, 0x31, 0x31, 0x30, 0x30, 0x30},   // PAGE 26 1257 (Baltic)
            {0x31, 0x30, 0x30, 0x30, 0x30, 0x30, 0x30, 0x30},   // PAGE 27 Farsi
            {0x31, 0x30, 0x30, 0x30, 0x31, 0x30, 0x30, 0x30},   // PAGE 28 1251 (Cyrillic)
            {0x31, 0x30, 0x30, 0x31, 0x30, 0x30, 0x30, 0x30},   // PAGE 29 737 (Greek)
            {0x31, 0x30, 0x30, 0x31, 0x31, 0x30, 0x30, 0x30},   // PAGE 30 775 (Baltic)
            {0x31, 0x30, 0x31, 0x30, 0x30, 0x30, 0x30, 0x30},   // PAGE 31 Thai14
            {0x31, 0x30, 0x31, 0x30, 0x31, 0x30, 0x30, 0x30},   // PAGE 32 Hebrew Old code
            {0x31, 0x30, 0x31, 0x31, 0x30, 0x30, 0x30, 0x30},   // PAGE 33 1255 (Hebrew Newcode)
            {0x31, 0x30, 0x31, 0x31, 0x31, 0x30, 0x30, 0x30},   // PAGE 34 Thai11
            {0x31, 0x31, 0x30, 0x30, 0x30, 0x30, 0x30, 0x30},   // PAGE 35 Thai18
            {0x31, 0x31, 0x30, 0x30, 0x31, 0x30, 0x30, 0x30},   // PAGE 36 855 (Cyrillic)
            {0x31, 0x31, 0x30, 0x31, 0x30, 0x30, 0x30, 0x30},   // PAGE 37 857 (Turkish)
            {0x31, 0x31, 0x30, 0x31, 0x31, 0x30, 0x30, 0x30},   // PAGE 38 928 (Greek)
            {0x31, 0x31, 0x31, 0x30, 0x30, 0x30, 0x30, 0x30},   // PAGE 39 Thai16
            {0x31, 0x31, 0x31, 0x30, 0x31, 0x30, 0x30, 0x30},   // PAGE 40 1256 (ARB)
            {0x31, 0x31, 0x31, 0x31, 0x30, 0x30, 0x30, 0x30},   // PAGE 41 1258 (Vietnam)
            {0x31, 0x31, 0x31, 0x31, 0x31, 0x30, 0x30, 0x30},   // PAGE 42 Khmer (Cambodia)
            {0x30, 0x30, 0x31, 0x30, 0x30, 0x31, 0x30, 0x30}    // PAGE 47 1250 (Czech)
    };

    /**
     * Patterns for the double-byte modes, parallel by index to CODE_PAGE_NAME_DOUBLE_BYTE; the
     * BIG5 and GB2312 rows hold identical bytes.
     */
    private static final byte[][] MEMORY_SWITCH12 = {
            {0x30, 0x30, 0x30, 0x30, 0x30, 0x30, 0x30, 0x31},   // KS5601
            {0x30, 0x30, 0x30, 0x30, 0x30, 0x30, 0x31, 0x30},   // BIG5
            {0x30, 0x30, 0x30, 0x30, 0x30, 0x30, 0x31, 0x30},   // GB2312
            {0x30, 0x30, 0x30, 0x30, 0x30, 0x30, 0x31, 0x31}    // SHIFT-JIS
    };

    /**
     * Display names returned by getSingleByteCodePageName, indexed like MEMORY_SWITCH2; inserting
     * or removing an entry here without the matching row shifts every later name.
     */
    private static final String[] CODE_PAGE_NAME_SINGLE_BYTE = {
            "Page 0 437(USA, standard Europe)",
            "Page 1 Katakana",
            "Page 2 850 (Multilingual)",
            "Page 3 860 (Portuguese)",
            "Page 4 863 (Canadian-French)",
            "Page 5 865 (Nordic)",
            "Page 16 1252 (Latin I)",
            "Page 17 866 (Cyrillic #2)",
            "Page 18 852 (Latin 2)",
            "Page 19 858 (Euro)",
            "Page 21 862 (Hebrew DOS code)",
            "Page 22 864 (Arabic)",
            "Page 23 Thai42",
            "Page 24 1253 (Greek)",
            "Page 25 1254 (Turkish)",
            "Page 26 1257 (Baltic)",
            "Page 27 Farsi",
            "Page 28 1251 (Cyrillic)",
            "Page 29 737 (Greek)",
            "Page 30 775 (Baltic)",
            "Page 31 Thai14",
            "Page 32 Hebrew Old code",
            "Page 33 1255 (Hebrew Newcode)",
            "Page 34 Thai11",
            "Page 35 Thai18",
            "Page 36 855 (Cyrillic)",
            "Page 37 857 (Turkish)",
            "Page 38 928 (Greek)",
            "Page 39 Thai16",
            "Page 40 1256 (ARB)",
            "Page 41 1258 (Vietnam)",
            "Page 42 Khmer (Cambodia)",
            "Page 47 1250 (Czech)",
    };

    /**
     * Display names returned by getDoubleByteCodePageName, indexed like MEMORY_SWITCH12.
     */
    private static final String[] CODE_PAGE_NAME_DOUBLE_BYTE = {
            "KS5601",
            "BIG5",
            "GB2312",
            "SHIFT-JIS",
    };

    /**
     * 문자셋 인코딩을 위해 바이트 배열을 가져 온다
     *
     * @param message      문자셋 변환할 문자열
     * @param locale       언어/국가 정보
     * @param singleCodeId 싱글 문자셋 아이디
     * @return 바이트 배열
     */
    public static byte[] getBytes(String message, Locale locale, int singleCodeId) {
        // Language and country are read before the switch, so a null locale throws even when
        // singleCodeId selects a fixed page and the locale would not be used.
        String language = locale.getLanguage();
        String country = locale.getCountry();
        byte[] bytes;
        // singleCodeId is the printer code page number; -2 selects TCVN-3, unknown ids fall back to the locale
        switch (singleCodeId) {
            case 0:
                // Each call builds a new charset instance; String.getBytes(Charset) substitutes
                // the encoder's replacement bytes for unmappable characters instead of throwing.
                bytes = message.getBytes(new Cp437());
                break;
            case 1:
                bytes = message.getBytes(new Katakana());
                break;
            case 2:
                bytes = message.getBytes(new Cp850());
                break;
            case 3:
                bytes = message.getBytes(new Cp860());
                break;
            case 4:
                bytes = message.getBytes(new Cp863());
                break;
            case 5:
                bytes = message.getBytes(new Cp865());
                break;
            case 16:
                bytes = message.getBytes(new Windows1252());
                break;
            case 17:
                bytes = message.getBytes(new Cp866());
                break;
            case 18:
                bytes = message.getBytes(new Cp852());
                break;
            case 19:
                bytes = message.getBytes(new Cp858());
                break;
            case 21:
                bytes = message.getBytes(new Cp862());
                break;
            case 22:
                bytes = message.getBytes(new Cp864());
                break;
            case 23:
                bytes = message.getBytes(new Thai42());
                break;
            case 24:
                bytes = message.getBytes(new Windows1253());
                break;
            case 25:
                bytes = message.getBytes(new Windows1254());
                break;
            case 26:
                bytes = message.getBytes(new Windows1257());
                break;
            case 27:
                bytes = message.getBytes(new Farsi());
                break;
            case 28:
                bytes = message.getBytes(new Windows1251());
                break;
            case 29:
                bytes = message.getBytes(new Cp737());
                break;
            case 30:
                bytes = message.getBytes(new Cp775());
                break;
            case 31:
                bytes = message.getBytes(new Thai14());
                break;
            case 33:
                bytes = message.getBytes(new Windows1255());
                break;
            case 34:
                bytes = message.getBytes(new Thai11());
                break;
            case 35:
                bytes = message.getBytes(new Thai18());
                break;
            case 36:
                bytes = message.getBytes(new Cp855());
                break;
            case 37:
                bytes = message.getBytes(new Cp857());
                break;
            case 38:
                bytes = message.getBytes(new Cp928());
                break;
            case 39:
                bytes = message.getBytes(new Thai16());
                break;
            case 40:
                bytes = message.getBytes(new Windows1256());
                break;
            case 41:
                bytes = message.getBytes(new Windows1258());
                break;
            case 42:
                bytes = message.getBytes(new KhmerCambodia());
                break;
            // Id 43 selects Windows-1250, the same id that getCodePageCommand pairs with
            // CODE_PAGE_1250_CZECH.
            case 43:
                bytes = message.getBytes(new Windows1250());
                break;
            // Only getBytes accepts -2; getCodePageCommand has no case for it and returns null, so
            // TCVN-3 text gets no page-select command from this class.
            case -2:
                bytes = message.getBytes(new Tcvn3());
                break;
            default:
                try {
                    // The language is compared against new Locale(...).getLanguage() rather than a
                    // literal, so it matches however Locale normalises that code. For example,
                    // Locale.KOREA gives "ko" and EUC_KR; zh with country "CN" gives EUC_CN; zh
                    // with "TW" or an empty country gives BIG5; "hi" gives UTF-16BE. Any other
                    // language, such as "en" with an id like 32 that has no case, uses the
                    // platform default charset.
                    if (language.equals(new Locale("ko").getLanguage()))
                        bytes = message.getBytes("EUC_KR");
                    else if (language.equals(new Locale("ja").getLanguage()))
                        bytes = message.getBytes("SHIFT_JIS");
                    else if (language.equals(new Locale("zh").getLanguage()))
                        if (country.equals("CN"))
                            bytes = message.getBytes("EUC_CN");
                        else
                            bytes = message.getBytes("BIG5");
                    else if (language.equals(new Locale("hi").getLanguage()))
                        bytes = message.getBytes("UTF-16BE");
                    else
                        bytes = message.getBytes();
                } catch (UnsupportedEncodingException e) {
                    // The string-named getBytes overload throws if the runtime lacks the named
                    // charset; the trace is printed and the message is encoded with the platform
                    // default, so the caller still receives bytes.
                    e.printStackTrace();
                    bytes = message.getBytes();
                }
                break;
        }
        // Bytes are never null here, but they may be empty when the message is empty.
        return bytes;
    }

    /**
     * Returns the result of Builder.build for the message paired with a command name chosen by
     * codeId, or null when the id has no entry, so callers must check for null before sending. The
     * doubleCode flag chooses between two separate id ranges: 124 to 127 for double-byte modes,
     * and the single-byte page numbers otherwise.
     */
    public static byte[] getCodePageCommand(String message, int codeId, boolean doubleCode) {
        // With doubleCode set, a single-byte id such as 0 returns null rather than falling through
        // to the single-byte switch.
        if (doubleCode) {
            switch (codeId) {
                case 124:
                    return Builder.build(message, "KS5601");
                case 125:
                case 126:
                    // Ids 125 and 126 both map to one combined BIG5_GB2312 command, in line with
                    // the shared switch pattern for those two modes.
                    return Builder.build(message, "BIG5_GB2312");
                case 127:
                    return Builder.build(message, "SHIFT_JIS");
                default:
                    return null;
            }
        }
        // These ids match the fixed-page cases in getBytes, so encoding with getBytes and
        // selecting the page here with the same id keeps the bytes and the printer's page in step.
        switch (codeId) {
            case 0:
                return Builder.build(message, "CODE_PAGE_437_USA");
            case 1:
                return Builder.build(message, "CODE_PAGE_KATAKANA");
            case 2:
                return Builder.build(message, "CODE_PAGE_850_MULTILINGUAL");
            case 3:
                return Builder.build(message, "CODE_PAGE_860_PORTUGUESE");
            case 4:
                return Builder.build(message, "CODE_PAGE_863_CCANADIAN_FRENCH");
            case 5:
                return Builder.build(message, "CODE_PAGE_865_NORDIC");
            case 16:
                return Builder.build(message, "CODE_PAGE_1252_LATIN1");
            case 17:
                return Builder.build(message, "CODE_PAGE_866_CYRILLIC2");
            case 18:
                return Builder.build(message, "CODE_PAGE_852_LATIN2");
            case 19:
                return Builder.build(message, "CODE_PAGE_858_EURO");
            case 21:
                return Builder.build(message, "CODE_PAGE_862_HEBREW_DOS_CODE");
            case 22:
                return Builder.build(message, "CODE_PAGE_864_ARABIC");
            case 23:
                return Builder.build(message, "CODE_PAGE_THAI42");
            case 24:
                return Builder.build(message, "CODE_PAGE_1253_GREEK");
            case 25:
                return Builder.build(message, "CODE_PAGE_1254_TURKISH");
            case 26:
                return Builder.build(message, "CODE_PAGE_1257_BALTIC");
            case 27:
                return Builder.build(message, "CODE_PAGE_FARSI");
            case 28:
                return Builder.build(message, "CODE_PAGE_1251_CYRILLIC");
            case 29:
                return Builder.build(message, "CODE_PAGE_737_GREEK");
            case 30:
                return Builder.build(message, "CODE_PAGE_775_BALTIC");
            case 31:
                return Builder.build(message, "CODE_PAGE_THAI14");
            case 33:
                return Builder.build(message, "CODE_PAGE_1255_HEBREW_NEW_CODE");
            case 34:
                return Builder.build(message, "CODE_PAGE_THAI11");
            case 35:
                return Builder.build(message, "CODE_PAGE_THAI18");
            case 36:
                return Builder.build(message, "CODE_PAGE_855_CYRILLIC");
            case 37:
                return Builder.build(message, "CODE_PAGE_857_TURKISH");
            case 38:
                return Builder.build(message, "CODE_PAGE_928_GREEK");
            case 39:
                return Builder.build(message, "CODE_PAGE_THAI16");
            case 40:
                return Builder.build(message, "CODE_PAGE_1256_ARB");
            case 41:
                return Builder.build(message, "CODE_PAGE_1258_VIETNAM");
            case 42:
                return Builder.build(message, "CODE_PAGE_KHMER_CAMBODIA");
            case 43:
                return Builder.build(message, "CODE_PAGE_1250_CZECH");
            // Unknown ids, -2 and gaps in the numbering such as 6 to 15, 20 and 32 all return null
            // here.
            default:
                return null;
        }
    }

    /**
     * Returns the single-byte page name whose switch pattern equals memorySwitch byte for byte, or
     * null when none does. For example, eight bytes of 0x30 match row 0 and give "Page 0 437(USA,
     * standard Europe)".
     */
    public static String getSingleByteCodePageName(byte[] memorySwitch) {
        for (int i = 0; i < MEMORY_SWITCH2.length; i++) {
            // Arrays.equals demands equal length and contents and returns false for a null
            // argument here, so null or wrong-length input falls through to the null result
            // without throwing.
            if (Arrays.equals(memorySwitch, MEMORY_SWITCH2[i]))
                return CODE_PAGE_NAME_SINGLE_BYTE[i];
        }
        // Null means the pattern matches none of the known rows.
        return null;
    }

    /**
     * Returns the double-byte mode name whose pattern equals memorySwitch, or null when none
     * matches or the argument is null.
     */
    public static String getDoubleByteCodePageName(byte[] memorySwitch) {
        for (int i = 0; i < MEMORY_SWITCH12.length; i++) {
            // The scan returns at the first match, so the pattern shared by the BIG5 and GB2312
            // rows always yields "BIG5".
            if (Arrays.equals(memorySwitch, MEMORY_SWITCH12[i]))
                return CODE_PAGE_NAME_DOUBLE_BYTE[i];
        }
        // Any pattern not in MEMORY_SWITCH12, including an all-0x30 row, gives null.
        return null;
    }


}
