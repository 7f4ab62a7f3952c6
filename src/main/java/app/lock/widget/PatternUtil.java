/*
 * Turns a list of lock-pattern cells into a lowercase hexadecimal SHA-1 hash. patternToString
 * packs the cells into a byte string, and hashPattern hashes that string's UTF-8 bytes.
 */
package app.lock.widget;

import com.calrelio.application.applock.utills.LockPatternView.Cell;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Locale;

public class PatternUtil {
    // Encodes each cell as one byte: row * 3 + column
    public static String patternToString(List<Cell> pattern) {
        if (pattern == null) {
            // A null pattern gives the empty string, so it hashes the same as an empty list.
            return "";
        }
        int patternSize = pattern.size();
        byte[] res = new byte[patternSize];
        for (int i = 0; i < patternSize; i++) {
            Cell cell = pattern.get(i);
            // Row 2, column 1 gives byte 7. If rows and columns run from 0 to 2, the values stay
            // between 0 and 8, each a single character in UTF-8.
            res[i] = (byte) ((cell.row * 3) + cell.column);
        }
        try {
            return new String(res, "utf-8");
        } catch (UnsupportedEncodingException e) {
            return "";
        }
    }

    public static String hashPattern(List<Cell> pattern) {
        try {
            MessageDigest md = MessageDigest.getInstance("sha-1");
            md.update(patternToString(pattern).getBytes("utf-8"));
            byte[] digest = md.digest();
            BigInteger bi = new BigInteger(1, digest);
            // The width is twice the digest length, 40 for SHA-1's 20 bytes, and zero padding
            // keeps leading zero bytes in the output.
            return String.format((Locale) null, "%0" + (digest.length * 2) + "x", new Object[]{bi}).toLowerCase();
        } catch (NoSuchAlgorithmException e) {
            // Either failure returns the empty string instead of a hash.
            return "";
        } catch (UnsupportedEncodingException e2) {
            return "";
        }
    }
}
