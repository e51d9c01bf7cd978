// Stand-in for the iText 5 API, which this project does not use; OpenPDF does the PDF work.
package com.itextpdf.text.pdf;

import com.itextpdf.text.Rectangle;

import java.io.IOException;

/** Reads a PDF file with OpenPDF; page sizes come back as this API's Rectangle. */
public class PdfReader extends com.lowagie.text.pdf.PdfReader {
    public PdfReader(String filename) throws IOException {
        super(filename);
    }

    @Override
    public Rectangle getPageSize(int index) {
        return copy(super.getPageSize(index));
    }

    @Override
    public Rectangle getPageSizeWithRotation(int index) {
        return copy(super.getPageSizeWithRotation(index));
    }

    private static Rectangle copy(com.lowagie.text.Rectangle size) {
        return new Rectangle(size.getLeft(), size.getBottom(), size.getRight(), size.getTop());
    }
}
