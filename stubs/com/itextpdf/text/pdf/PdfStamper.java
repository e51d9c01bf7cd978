// Stand-in for the iText 5 API, which this project does not use; OpenPDF does the PDF work.
package com.itextpdf.text.pdf;

import java.io.IOException;
import java.io.OutputStream;

/** Copies a PDF to a stream through OpenPDF's signing stamper. */
public class PdfStamper {
    private final PdfSignatureAppearance appearance;

    private PdfStamper(com.lowagie.text.pdf.PdfStamper stamper) {
        appearance = new PdfSignatureAppearance(stamper.getSignatureAppearance());
    }

    public static PdfStamper createSignature(PdfReader reader, OutputStream os, char pdfVersion) throws IOException {
        return new PdfStamper(com.lowagie.text.pdf.PdfStamper.createSignature(reader, os, pdfVersion));
    }

    public PdfSignatureAppearance getSignatureAppearance() {
        return appearance;
    }
}
