/*
 * Drives main end to end. run writes a one-page "Hello" PDF into a JUnit temporary directory,
 * calls main with six Base64-encoded arguments and returns what main printed. Each test then
 * checks that status line, and verify reopens the destination with OpenPDF to confirm that it
 * holds exactly one valid signature spanning the whole file.
 */
import com.lowagie.text.Document;
import com.lowagie.text.PageSize;
import com.lowagie.text.Paragraph;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.AcroFields;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.PdfWriter;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Base64;
import java.util.stream.Stream;

import static org.junit.jupiter.api.Assertions.*;

class mainTest {
    /**
     * Prefix of a successful output; the Base64 data follows it and ends at the first \"}
     * sequence.
     */
    static final String SUCCESS = "\"status\":\"success\",data:\"";
    /**
     * JUnit gives each test method a fresh directory, so in.pdf and temp.pdf never carry over
     * between tests.
     */
    @TempDir
    Path dir;

    /** Runs main as its callers do, with every argument Base64 encoded, and returns what it printed. */
    String run(Rectangle pageSize, String password, Path dest, String info) throws Exception {
        Path src = dir.resolve("in.pdf");
        Document document = new Document(pageSize);
        PdfWriter.getInstance(document, new FileOutputStream(src.toFile()));
        document.open();
        document.add(new Paragraph("Hello"));
        document.close();
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // The finally block restores the original stream even when main throws, so later output is
        // not swallowed.
        System.setOut(new PrintStream(printed));
        try {
            main.main(Stream.of(src.toString(), "src/test/resources/test.p12", password, dest.toString(),
                            dir.resolve("temp.pdf").toString(), info)
                    .map(arg -> Base64.getEncoder().encodeToString(arg.getBytes())).toArray(String[]::new));
        } finally {
            System.setOut(out);
        }
        return printed.toString();
    }

    /** Checks DEST's one signature and returns its field name. */
    static String verify(AcroFields fields) throws Exception {
        assertEquals(1, fields.getSignedFieldNames().size());
        String name = fields.getSignedFieldNames().get(0);
        assertTrue(fields.verifySignature(name).verify());
        // Fails if any bytes follow the signed ranges.
        assertTrue(fields.signatureCoversWholeDocument(name));
        return name;
    }

    @Test
    void signsInvisiblyWithEmptyPlacement() throws Exception {
        Path dest = dir.resolve("out.pdf");
        String out = run(PageSize.A4, "secret", dest, "[]");
        assertTrue(out.startsWith(SUCCESS), out);
        // Everything between the prefix and the closing \"} must decode to exactly the bytes
        // written to dest.
        byte[] data = Base64.getDecoder().decode(out.substring(SUCCESS.length(), out.indexOf("\"}")));
        assertArrayEquals(Files.readAllBytes(dest), data);
        verify(new PdfReader(dest.toString()).getAcroFields());
    }

    @Test
    void signsVisiblyAtThePixelPlacementOnUprightAndRotatedPages() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A 4 by 2 image whose pixels are all zero, so fully transparent, sent as a PNG data URL.
        ImageIO.write(new BufferedImage(4, 2, BufferedImage.TYPE_INT_ARGB), "png", png);
        String info = "[{\"top\":100,\"left\":133,\"width\":266,\"height\":100,\"text\":\"line 1<br>line 2\","
                + "\"signature\":\"data:image/png;base64," + Base64.getEncoder().encodeToString(png.toByteArray()) + "\"}]";
        // The rotated A4 page is displayed 595 points high.
        for (Rectangle pageSize : new Rectangle[] {PageSize.A4, PageSize.A4.rotate()}) {
            // Rotations 0 and 90 give out0.pdf and out90.pdf, so the two passes write separate
            // files.
            Path dest = dir.resolve("out" + pageSize.getRotation() + ".pdf");
            assertTrue(run(pageSize, "secret", dest, info).startsWith(SUCCESS));
            AcroFields fields = new PdfReader(dest.toString()).getAcroFields();
            float llx = 133 / 1.333f;
            float lly = pageSize.getHeight() - 100 / 1.333f - 100 / 1.333f - 55;
            // On upright A4 this expects page 1 with llx 99.78, lly 842 - 75.02 - 75.02 - 55 =
            // 636.96, urx 354.33 and ury 711.98, each within 0.01.
            assertArrayEquals(new float[] {1, llx, lly, llx + 266 / 1.333f + 55, lly + 100 / 1.333f},
                    fields.getFieldPositions(verify(fields)), 0.01f);
        }
    }

    @Test
    void wrongPasswordPrintsErrorAndWritesNoDest() throws Exception {
        Path dest = dir.resolve("out.pdf");
        assertTrue(run(PageSize.A4, "wrong", dest, "[]").startsWith("\"status\":\"error\",message:\""));
        // The failure must come before anything is written to dest.
        assertFalse(Files.exists(dest));
    }
}
