/*
 * Signs a PDF in two passes from the command line, using a PKCS12 keystore whose first alias
 * supplies the key and certificate chain. emptySignature_hash writes a temporary PDF that holds a
 * blank signature field on page 1 and returns the SHA-256 digest of the signed byte ranges. That
 * digest goes to Signer, and its result is passed to createSignature. createSignature fills the
 * same named field in the temporary file, writes the destination, and prints it Base64-encoded.
 * Success and errors are both reported as status lines on standard output.
 */
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Image;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.PdfName;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.PdfSignatureAppearance;
import com.itextpdf.text.pdf.PdfStamper;
import com.itextpdf.text.pdf.security.BouncyCastleDigest;
import com.itextpdf.text.pdf.security.DigestAlgorithms;
import com.itextpdf.text.pdf.security.ExternalBlankSignatureContainer;
import com.itextpdf.text.pdf.security.ExternalSignatureContainer;
import com.itextpdf.text.pdf.security.MakeSignature;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class main {
    public static void main(String [] args) throws UnsupportedEncodingException {
    try {
        // Expected order is source PDF, keystore, password, destination, temporary file, placement
        // JSON, each Base64-encoded. Too few arguments land in the outer catch.
        String SRC =          args[0]; 
        String KEYSTORE =     args[1];
        String PASSWORD_BASE64 =     args[2];
        String DEST =         args[3];
        String TEMPSTORE =    args[4];
        String signatureInfo = args[5];

        byte[] decodedSRCBytes = Base64.getDecoder().decode(SRC);
        // new String(byte[]) uses the platform default charset, so non-ASCII paths depend on the
        // JVM's encoding.
        SRC =new String(decodedSRCBytes);
        byte[] decodedKEYSTOREBytes = Base64.getDecoder().decode(KEYSTORE);
        KEYSTORE =new String(decodedKEYSTOREBytes);
        byte[] decodedPASSWORDBytes = Base64.getDecoder().decode(PASSWORD_BASE64);
        PASSWORD_BASE64 =new String(decodedPASSWORDBytes);
        char[] PASSWORD = PASSWORD_BASE64.toCharArray();
        byte[] decodedDESTBytes = Base64.getDecoder().decode(DEST);
        DEST =new String(decodedDESTBytes);
        byte[] decodedTEMPSTOREBytes = Base64.getDecoder().decode(TEMPSTORE);
        TEMPSTORE =new String(decodedTEMPSTOREBytes);
        byte[] decodedBytes = Base64.getDecoder().decode(signatureInfo);
        signatureInfo =new String(decodedBytes);
        try{
            KeyStore ks = KeyStore.getInstance("PKCS12");
            try (FileInputStream ksStream = new FileInputStream(KEYSTORE)) {
                ks.load(ksStream, PASSWORD);
            }
            // Only the first alias the keystore enumerates is used. An empty keystore throws here
            // and is reported by the catch below.
            String alias = ks.aliases().nextElement();
            PrivateKey pk = (PrivateKey) ks.getKey(alias, PASSWORD);
            Certificate[] chain = ks.getCertificateChain(alias);
            long timeMilli = new Date().getTime();
            // The same timestamped name must reach both passes, because the second pass finds the
            // blank field by this name.
            String fieldName = "Filed_%s".formatted(timeMilli);
            SignatureData data;
            // Only the exact text "[]" skips parsing; other empty arrays fail in getRectFromJson,
            // which prints the error and yields null, and signing stops.
            if(signatureInfo.equals("[]")){
                data = null;
            }else{
                  data = getRectFromJson(signatureInfo);
                  if (data == null) {
                      return;
                  }
            }
            // The temporary file is complete when this returns, which createSignature needs, since
            // it reads that file back.
            byte [] pdf_hash = emptySignature_hash(SRC,TEMPSTORE,fieldName,chain,data);
            Signer signer = new Signer();
            byte[] sig_hash = signer.signed_hash(pdf_hash,pk,chain);
            createSignature(TEMPSTORE,DEST,fieldName,sig_hash,pk,chain);


       }catch(Exception e){
        // The stack trace goes to standard error, so standard output carries only the status line.
        System.out.println("\"status\":\"error\",message:\"" + new String(e.getMessage())+ "\"}");
        e.printStackTrace();
       }
     } catch (Exception e) {
        System.out.println("\"status\":\"error\",message:\"" + new String(e.getMessage())+ "\"}");
        e.printStackTrace();
     }
    }
    /**
     * Builds a placement for every array element but returns only the first. Missing or
     * non-numeric top, left, width, height or text throws. Any failure is printed and yields null.
     */
    private static SignatureData getRectFromJson(String json) {
        SignatureData data;
        List<SignatureData> placements = new ArrayList<SignatureData>();

        try {
            JSONArray rectData = new JSONArray(json);
            int n = rectData.length();

            for (int i = 0; i < n; ++i) {
                final JSONObject rect = rectData.getJSONObject(i);
                int yAxis = rect.getInt("top");
                int xAxis = rect.getInt("left");
                int width = rect.getInt("width");
                int height = rect.getInt("height");
                String text = rect.getString("text");
                String imageData = "";

                // isNull is true both for an absent key and for JSON null, and either case leaves
                // the image empty.
                if (!rect.isNull("signature")) {
                    imageData = rect.getString("signature");
                }

                placements.add(new SignatureData(xAxis, yAxis, width, height, text, imageData));
            }

            data = placements.get(0);
        } catch (Exception e) {
            System.out.println("\"status\":\"error\",message:\"" + new String(e.getMessage())+ "\"}");
            e.printStackTrace();
            data = null;
        }
        return data;
    }
    public static byte[] emptySignature_hash(String src, String tempdest, String fieldname, Certificate[] chain, SignatureData signatureData)
            throws IOException, DocumentException, GeneralSecurityException {
        PdfReader reader = new PdfReader(src);
        FileOutputStream os = new FileOutputStream(tempdest);
        // Passing '\0' keeps the source PDF's version. createSignature opens the output in append
        // mode, so the original bytes stay intact.
        PdfStamper stamper = PdfStamper.createSignature(reader, os,'\0');
        PdfSignatureAppearance appearance = stamper.getSignatureAppearance();
        Rectangle pagesize;
        // For pages rotated 90 or 270 degrees the rotated size swaps width and height, so the
        // vertical flip below uses the height as displayed.
        if(reader.getPageRotation(1) == 90 || reader.getPageRotation(1) == 270){
            pagesize = reader.getPageSizeWithRotation(1);
        } else{
            pagesize = reader.getPageSize(1);
        }
        float mPadding = 55;
        if (signatureData != null) {
            // Dividing by 1.333 converts pixel values to PDF points
            float llx = (float) (signatureData.xAxis / 1.333);
            // The PDF origin is bottom-left while top counts down from the page top. For example,
            // height 842, top 133.3 and height 66.65 give 842 - 100 - 50 - 55 = 637.
            float lly = (float) (pagesize.getHeight() - (signatureData.yAxis / 1.333) - (signatureData.imageHeight / 1.333) - mPadding);
            // Padding widens the box; left 133.3 and width 266.6 give llx 100 and urx 355.
            float urx = llx + (float) (signatureData.imageWidth / 1.333) + mPadding;
            // The padding is not added here, so the box top sits 55 points below the requested
            // top. In the example, ury is 687.
            float ury = lly + (float) (signatureData.imageHeight / 1.333);
            appearance.setVisibleSignature(new Rectangle(llx, lly, urx, ury), 1, fieldname);
            if (signatureData.imageData != null) {
                String partSeparator = ",";

                if (signatureData.imageData.contains(partSeparator)) {
                    // Only the part between the first and second comma is decoded. Without a comma
                    // no image is set.
                    String encodedImg = signatureData.imageData.split(partSeparator)[1];
                    byte[] decodedImg = Base64.getDecoder().decode(encodedImg.getBytes(StandardCharsets.UTF_8));

                    appearance.setImage(Image.getInstance(decodedImg));
                }
            }
            // Each "<br>" becomes a line break in the visible text.
            String text = signatureData.text.replaceAll("<br>", System.lineSeparator());
            appearance.setLayer2Text(text);
        } else {
            // A zero-size rectangle still creates the named field on page 1, but it has no visible
            // appearance.
            appearance.setVisibleSignature(new Rectangle(0, 0, 0, 0), 1, fieldname);
        }
        // The signer certificate is taken to be the first entry of the chain.
        appearance.setCertificate(chain[0]);
        ExternalSignatureContainer external =
                new ExternalBlankSignatureContainer(PdfName.ADOBE_PPKLITE, PdfName.ADBE_PKCS7_DETACHED);

        // This reserves 8192 bytes for the signature and writes a placeholder. The later signature
        // must fit into this space.
        MakeSignature.signExternalContainer(appearance, external, 8192);

        // The range stream covers the whole file except the reserved gap, so the digest covers
        // exactly the bytes the signature protects.
        InputStream inp = appearance.getRangeStream();

        BouncyCastleDigest digest = new BouncyCastleDigest();
        byte [] pdf_hash = DigestAlgorithms.digest(inp, digest.getMessageDigest("SHA256"));
        return pdf_hash;
    }

    /**
     * Reopens the temporary file, and signDeferred replaces the placeholder in the named field
     * with sig_hash as returned by the container.
     */
    public static void createSignature(String TEMPSTORE, String DEST, String fieldname, byte[] sig_hash,
                                       PrivateKey pk, Certificate[] chain)
            throws  IOException, DocumentException, GeneralSecurityException {
        //Creating the reader
        PdfReader reader = new PdfReader(TEMPSTORE);
        FileOutputStream os = new FileOutputStream(DEST);
        //Creating the external signature container
        ExternalSignatureContainer external = new MyExternalSignatureContainer(sig_hash,chain,pk);
        //Signing the Document
        MakeSignature.signDeferred(reader, fieldname, os, external);
        // The output is closed before it is read back, so every byte has been written.
        os.close();
        reader.close();
        Path filePath = Paths.get(DEST);
        byte[] inFileBytes = Files.readAllBytes(filePath);
        byte[] encoded = Base64.getEncoder().encode(inFileBytes);
        // The whole signed PDF goes to standard output as Base64, so the output grows with the
        // file.
        System.out.println("\"status\":\"success\",data:\""+ new String(encoded)+ "\"}");
    }
   }
