// Stand-in for the iText 5 API, which this project does not use; OpenPDF does the PDF work.
package com.itextpdf.text.pdf.security;

import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;

public class DigestAlgorithms {
    /** Digests all that data holds. */
    public static byte[] digest(InputStream data, MessageDigest messageDigest) throws IOException {
        return messageDigest.digest(data.readAllBytes());
    }
}
