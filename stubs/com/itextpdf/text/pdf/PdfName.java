// Stand-in for the iText 5 API, which this project does not use; OpenPDF does the PDF work.
package com.itextpdf.text.pdf;

/** The PDF names the signature dictionary is given. */
public class PdfName extends com.lowagie.text.pdf.PdfName {
    public static final PdfName ADOBE_PPKLITE = new PdfName("Adobe.PPKLite");
    public static final PdfName ADBE_PKCS7_DETACHED = new PdfName("adbe.pkcs7.detached");

    private PdfName(String name) {
        super(name);
    }
}
