// Stand-in for the iText 5 API, which this project does not use; OpenPDF does the PDF work.
package com.itextpdf.text;

import java.io.IOException;

/** A PNG or JPEG image, read by OpenPDF. */
public class Image extends com.lowagie.text.Image {
    private Image(com.lowagie.text.Image image) {
        super(image);
    }

    public static Image getInstance(byte[] imgb) throws IOException {
        return new Image(com.lowagie.text.Image.getInstance(imgb));
    }
}
