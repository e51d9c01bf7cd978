// Stand-in for the iText 5 API, which this project does not use; OpenPDF does the PDF work.
package com.itextpdf.text.pdf;

import com.itextpdf.text.Image;
import com.itextpdf.text.Rectangle;

import java.io.InputStream;
import java.security.cert.Certificate;

/** The signature field and its look: the image fills the box behind the layer-2 text. */
public class PdfSignatureAppearance {
    /** OpenPDF's appearance, which MakeSignature closes. */
    public final com.lowagie.text.pdf.PdfSignatureAppearance appearance;

    PdfSignatureAppearance(com.lowagie.text.pdf.PdfSignatureAppearance appearance) {
        this.appearance = appearance;
        appearance.setAcro6Layers(true);
    }

    public void setVisibleSignature(Rectangle pageRect, int page, String fieldName) {
        appearance.setVisibleSignature(pageRect, page, fieldName);
    }

    public void setImage(Image image) {
        appearance.setImage(image);
    }

    public void setLayer2Text(String text) {
        appearance.setLayer2Text(text);
    }

    public void setCertificate(Certificate certificate) {
        appearance.setCrypto(null, new Certificate[] {certificate}, null, null);
    }

    /** The bytes written, but for the /Contents gap. */
    public InputStream getRangeStream() {
        return appearance.getRangeStream();
    }
}
