/**
 * Holds one signature placement parsed from JSON: position and size in the caller's units, label
 * text, and an image string that is empty or holds Base64 after a comma.
 */
public class SignatureData {
    public float xAxis;
    public float yAxis;
    public float imageWidth;
    public float imageHeight;
    public String text;
    public String imageData;

    public SignatureData(float x, float y, float imageWidth, float imageHeight, String
            text, String imageData) {
        this.xAxis = x;
        this.yAxis = y;
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        this.text = text;
        this.imageData = imageData;
    }

}
