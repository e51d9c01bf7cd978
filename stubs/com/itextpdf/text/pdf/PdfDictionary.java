// Stand-in for the iText 5 API, which this project does not use; OpenPDF does the PDF work.
package com.itextpdf.text.pdf;

/** A PDF dictionary, such as the signature dictionary a container fills in. */
public class PdfDictionary extends com.lowagie.text.pdf.PdfDictionary {
}
