// Stand-in for the iText 5 API, which this project does not use; OpenPDF does the PDF work.
package com.itextpdf.text;

/** A rectangle in PDF points, lower left and upper right corners. */
public class Rectangle extends com.lowagie.text.Rectangle {
    public Rectangle(float llx, float lly, float urx, float ury) {
        super(llx, lly, urx, ury);
    }
}
