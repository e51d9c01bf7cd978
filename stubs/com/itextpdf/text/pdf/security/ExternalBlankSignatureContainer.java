// Stand-in for the iText 5 API, which this project does not use; OpenPDF does the PDF work.
package com.itextpdf.text.pdf.security;

import com.itextpdf.text.pdf.PdfDictionary;
import com.itextpdf.text.pdf.PdfName;

import java.io.InputStream;

/** Names the filter and sub-filter and leaves /Contents empty, for a later signDeferred. */
public class ExternalBlankSignatureContainer implements ExternalSignatureContainer {
    private final PdfName filter;
    private final PdfName subFilter;

    public ExternalBlankSignatureContainer(PdfName filter, PdfName subFilter) {
        this.filter = filter;
        this.subFilter = subFilter;
    }

    public byte[] sign(InputStream data) {
        return new byte[0];
    }

    public void modifySigningDictionary(PdfDictionary signDic) {
        signDic.put(PdfName.FILTER, filter);
        signDic.put(PdfName.SUBFILTER, subFilter);
    }
}
