/*
 * Returns a signature that was computed earlier, during iText's deferred signing. sign does not
 * read the stream it is given and hands back the bytes passed to the constructor.
 * modifySigningDictionary leaves the signature dictionary unchanged.
 */
import com.itextpdf.text.pdf.PdfDictionary;
import com.itextpdf.text.pdf.security.ExternalSignatureContainer;

import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.PrivateKey;
import java.security.cert.Certificate;

class MyExternalSignatureContainer implements ExternalSignatureContainer {
    protected byte[] sig_hash;
    protected Certificate[] chain;
    protected PrivateKey pk;
    public MyExternalSignatureContainer(byte[] sig_hash, Certificate[] chain, PrivateKey pk) {
        this.sig_hash = sig_hash;
        this.chain = chain;
        this.pk = pk;
    }
    /**
     * iText writes whatever these bytes hold into the space reserved for the field, so they must
     * fit that space.
     */
    public byte[] sign(InputStream is)  throws GeneralSecurityException  {
        return sig_hash;
    }
    public void modifySigningDictionary(PdfDictionary signDic) {
    }
}
