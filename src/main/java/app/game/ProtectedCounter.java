package app.game;

import java.io.UnsupportedEncodingException;
import java.util.zip.CRC32;

/**
 * Keeps the counter XOR-masked in memory, and saves it as "crc/value+7" with a salted CRC32.
 */
public class ProtectedCounter {

    private final CRC32 checksum = new CRC32();
    /**
     * This starting value is the mask itself, so getCounter() returns 0.
     */
    private int counter = 1227133513;

    public void restore(String str, String salt) {
        // check if data is valid and obtain counter value
        String[] encoded = str.split("/");
        // Malformed input, a bad checksum or a parse error all reset the counter to 0.
        if (encoded.length != 2) {
            counter = 1227133513;
        } else {
            try {
                long p1 = Long.parseLong(encoded[0]);
                checksum.reset();
                checksum.update((encoded[1] + salt).getBytes("UTF-8"));
                // check if checksum is valid
                if (p1 != checksum.getValue()) {
                    counter = 1227133513;
                } else {
                    // The stored number is the raw masked field plus 7, checked against the CRC of
                    // that text plus the salt.
                    counter = Integer.parseInt(encoded[1]) - 7;
                }
            } catch (Exception e) {
                // data was badly formed
                counter = 1227133513;
            }
        }
    }

    public String encode(String salt) {
        String checksumString = "";
        try {
            byte[] data = (String.valueOf(counter + 7) + salt).getBytes("UTF-8");
            checksum.reset();
            checksum.update(data);
            checksumString = String.valueOf(checksum.getValue())
                    + "/" + (counter + 7);
        } catch (UnsupportedEncodingException ignored) {
        }
        // Returns "" only if UTF-8 encoding is unavailable.
        return checksumString;
    }

    public int getCounter() {
        return counter ^ 1227133513;
    }

    public void add(int toAdd) {
        // + binds tighter than ^, so the value is unmasked, increased, then masked again.
        counter = (counter ^ 1227133513) + toAdd ^ 1227133513;
    }

    public void setCounter(int count) {
        counter = count ^ 1227133513;
    }

}
