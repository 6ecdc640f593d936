/* Stand-in for the PDFWriter library's StandardFonts (outside code, written from its callers): the project only constructs it. */
package com.rootsoft.pdfwriter;

public class StandardFonts {
}
