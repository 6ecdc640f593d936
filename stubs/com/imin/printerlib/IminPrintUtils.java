/*
 * Stand-in for the iMin printer SDK's IminPrintUtils (outside code, written from its callers, which
 * reach it by reflection): the built-in printer of iMin devices. It keeps what it is told to print,
 * in order: each text as a String, each bitmap as an android.graphics.Bitmap, and the cuts as "CUT".
 */
package com.imin.printerlib;

import android.content.Context;
import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

public class IminPrintUtils {
    private static IminPrintUtils instance;
    /** What the printer has printed so far. */
    public final List<Object> printed = new ArrayList<Object>();
    private final Context device;
    private boolean ready;

    private IminPrintUtils(Context device) {
        this.device = device;
    }

    /** The printer of the device the context belongs to. */
    public static synchronized IminPrintUtils getInstance(Context context) {
        if (instance == null || instance.device != context.getApplicationContext())
            instance = new IminPrintUtils(context.getApplicationContext());
        return instance;
    }

    public void initPrinter() {
        ready = true;
    }

    /** 0 when the printer has been initialised and is ready, -1 before. */
    public int getPrinterStatus() {
        return ready ? 0 : -1;
    }

    /* The layout settings change how the text looks, not what is printed: the stand-in keeps the content only. */
    public void setAlignment(int alignment) {
    }

    public void setTextSize(int size) {
    }

    public void setTextStyle(int style) {
    }

    public void printText(String text) {
        printed.add(text);
    }

    public void printSingleBitmap(Bitmap bitmap) {
        printed.add(bitmap);
    }

    /**
     * Feeds nothing and keeps nothing in this stub, unlike the iMin printer, which feeds the paper
     * by the given distance.
     */
    public void printAndFeedPaper(int dots) {
    }

    public void partialCut() {
        printed.add("CUT");
    }
}
