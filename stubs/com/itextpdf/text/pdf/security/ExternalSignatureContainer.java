// Stand-in for the iText 5 API, which this project does not use; OpenPDF does the PDF work.
package com.itextpdf.text.pdf.security;

import com.itextpdf.text.pdf.PdfDictionary;

import java.io.InputStream;
import java.security.GeneralSecurityException;

/** Gives the bytes that go into a signature's /Contents. */
public interface ExternalSignatureContainer {
    /** Returns the container for the signed byte ranges read from data. */
    byte[] sign(InputStream data) throws GeneralSecurityException;

    /** Adds this container's entries to the signature dictionary. */
    void modifySigningDictionary(PdfDictionary signDic);
}
