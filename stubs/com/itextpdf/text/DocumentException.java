// Stand-in for the iText 5 API, which this project does not use; OpenPDF does the PDF work.
package com.itextpdf.text;

/** Checked failure of the PDF work, such as a signature container that does not fit its gap. */
public class DocumentException extends Exception {
    public DocumentException(String message) {
        super(message);
    }
}
