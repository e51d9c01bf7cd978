// Stand-in for the iText 5 API, which this project does not use; OpenPDF does the PDF work.
package com.itextpdf.text.pdf.security;

import com.itextpdf.text.DocumentException;
import com.itextpdf.text.pdf.PdfDictionary;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfSignatureAppearance;
import com.lowagie.text.pdf.PdfArray;
import com.lowagie.text.pdf.PdfName;
import com.lowagie.text.pdf.PdfString;
import com.lowagie.text.pdf.RandomAccessFileOrArray;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.SequenceInputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.util.Arrays;
import java.util.HexFormat;
import java.util.Map;

/** Signs in two passes: a field with a reserved /Contents gap, then the container put into that gap. */
public class MakeSignature {
    /** Writes and closes the signed PDF, with the container's bytes zero-padded to estimatedSize. */
    public static void signExternalContainer(PdfSignatureAppearance sap, ExternalSignatureContainer externalSignatureContainer,
                                             int estimatedSize) throws GeneralSecurityException, IOException, DocumentException {
        PdfDictionary dic = new PdfDictionary();
        externalSignatureContainer.modifySigningDictionary(dic);
        sap.appearance.setCryptoDictionary(dic);
        sap.appearance.preClose(Map.of(PdfName.CONTENTS, estimatedSize * 2 + 2));
        byte[] encoded = externalSignatureContainer.sign(sap.getRangeStream());
        if (encoded.length > estimatedSize) {
            throw new DocumentException("Not enough space");
        }
        PdfDictionary update = new PdfDictionary();
        update.put(PdfName.CONTENTS, new PdfString(Arrays.copyOf(encoded, estimatedSize)).setHexWriting(true));
        sap.appearance.close(update);
    }

    /** Copies the reader's file to outs with the field's /Contents gap holding the container in hex. */
    public static void signDeferred(PdfReader reader, String fieldName, OutputStream outs,
                                    ExternalSignatureContainer externalSignatureContainer)
            throws DocumentException, IOException, GeneralSecurityException {
        com.lowagie.text.pdf.PdfDictionary v = reader.getAcroFields().getSignatureDictionary(fieldName);
        if (v == null) {
            throw new DocumentException("No field");
        }
        PdfArray b = v.getAsArray(PdfName.BYTERANGE);
        int[] range = new int[4];
        for (int i = 0; i < 4; i++) {
            range[i] = b.getAsNumber(i).intValue();
        }
        RandomAccessFileOrArray file = reader.getSafeFile();
        file.reOpen();
        byte[] pdf = new byte[file.length()];
        file.readFully(pdf);
        file.close();
        byte[] encoded = externalSignatureContainer.sign(new SequenceInputStream(
                new ByteArrayInputStream(pdf, range[0], range[1]), new ByteArrayInputStream(pdf, range[2], range[3])));
        String hex = HexFormat.of().formatHex(encoded);
        int space = range[2] - range[1] - 2;
        if (hex.length() > space) {
            throw new DocumentException("Not enough space");
        }
        outs.write(pdf, 0, range[1] + 1);
        outs.write((hex + "0".repeat(space - hex.length())).getBytes(StandardCharsets.US_ASCII));
        outs.write(pdf, range[2] - 1, pdf.length - range[2] + 1);
    }
}
