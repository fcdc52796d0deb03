/*
 * Keeps an integer counter stored XORed with a fixed mask and saves it as "crc/value" text. The
 * CRC32 covers the value text plus a salt, and the value is the stored form plus 7. restore
 * accepts the text only when the checksum matches, and otherwise falls back to zero.
 */
package app.game;

import java.io.UnsupportedEncodingException;
import java.util.zip.CRC32;

public class ProtectedCounter {

    private final CRC32 checksum = new CRC32();
    /**
     * A raw value equal to the mask, so getCounter reports 0.
     */
    private int counter = 1227133513;

    public void restore(String saved, String salt) {
        // check if data is valid and obtain counter value
        String[] parts = saved.split("/");
        // A string without exactly one slash, such as an empty one, resets the counter to 0.
        if (parts.length != 2) {
            counter = 1227133513;
        } else {
            try {
                long storedChecksum = Long.parseLong(parts[0]);
                checksum.reset();
                checksum.update((parts[1] + salt).getBytes("UTF-8"));
                // check if checksum is valid
                if (storedChecksum != checksum.getValue()) {
                    counter = 1227133513;
                } else {
                    counter = Integer.parseInt(parts[1]) - 7;
                }
            } catch (Exception e) {
                // data was badly formed
                counter = 1227133513;
            }
        }
    }

    public String encode(String salt) {
        String encoded = "";
        try {
            byte[] data = (String.valueOf(counter + 7) + salt).getBytes("UTF-8");
            checksum.reset();
            checksum.update(data);
            encoded = String.valueOf(checksum.getValue())
                    + "/" + (counter + 7);
        } catch (UnsupportedEncodingException ignored) {
        }
        return encoded;
    }

    public int getCounter() {
        return counter ^ 1227133513;
    }

    public void add(int toAdd) {
        // + binds tighter than ^, so this unmasks, adds, then masks again. Starting from 0, add(5)
        // stores 5 ^ mask.
        counter = (counter ^ 1227133513) + toAdd ^ 1227133513;
    }

    public void setCounter(int count) {
        counter = count ^ 1227133513;
    }

}
