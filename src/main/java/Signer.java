/*
 * Produces an encoded CMS SignedData with no content inside, signed over a hash the caller has
 * already computed. The hash becomes the message digest signed attribute, the first certificate in
 * the chain identifies the signer, and the whole chain is embedded.
 */
import org.bouncycastle.cert.jcajce.JcaCertStore;
import org.bouncycastle.cms.CMSAbsentContent;
import org.bouncycastle.cms.CMSAttributeTableGenerator;
import org.bouncycastle.cms.CMSSignedDataGenerator;
import org.bouncycastle.cms.DefaultSignedAttributeTableGenerator;
import org.bouncycastle.cms.jcajce.JcaSignerInfoGeneratorBuilder;
import org.bouncycastle.asn1.cms.AttributeTable;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.operator.jcajce.JcaDigestCalculatorProviderBuilder;

import java.security.PrivateKey;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Builds the detached CMS container that signDeferred puts into the PDF.
 */
public class Signer {
    public byte[] signed_hash(byte[] pdf_hash, PrivateKey pk, Certificate[] chain) throws Exception {
        JcaSignerInfoGeneratorBuilder builder = new JcaSignerInfoGeneratorBuilder(new JcaDigestCalculatorProviderBuilder().build());
        // The content is not at hand, so the message digest attribute is the hash main computed.
        builder.setSignedAttributeGenerator(new DefaultSignedAttributeTableGenerator() {
            @Override
            public AttributeTable getAttributes(Map parameters) {
                // Copies the parameters so only this copy has its digest entry replaced.
                Map<Object, Object> withHash = new HashMap<Object, Object>(parameters);
                withHash.put(CMSAttributeTableGenerator.DIGEST, pdf_hash);
                return super.getAttributes(withHash);
            }
        });
        CMSSignedDataGenerator generator = new CMSSignedDataGenerator();
        // The algorithm name follows the key, so an RSA key gives "SHA256withRSA". An empty chain
        // fails here on chain[0].
        generator.addSignerInfoGenerator(builder.build(new JcaContentSignerBuilder("SHA256with" + pk.getAlgorithm()).build(pk), (X509Certificate) chain[0]));
        generator.addCertificates(new JcaCertStore(Arrays.asList(chain)));
        // Passing false leaves the absent content out of the structure, so only the signer info
        // and certificates are encoded.
        return generator.generate(new CMSAbsentContent(), false).getEncoded();
    }
}
