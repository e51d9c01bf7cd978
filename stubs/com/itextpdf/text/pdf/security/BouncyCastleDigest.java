// Stand-in for the iText 5 API, which this project does not use; OpenPDF does the PDF work.
package com.itextpdf.text.pdf.security;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;

/** Message digests from BouncyCastle, which knows names such as "SHA256". */
public class BouncyCastleDigest {
    private static final BouncyCastleProvider PROVIDER = new BouncyCastleProvider();

    public MessageDigest getMessageDigest(String hashAlgorithm) throws GeneralSecurityException {
        return MessageDigest.getInstance(hashAlgorithm, PROVIDER);
    }
}
