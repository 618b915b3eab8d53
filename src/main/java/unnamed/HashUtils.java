/*
 * Produces hex digests of strings and files with a MessageDigest whose algorithm name comes from
 * StringDecoder. hashString digests a string's bytes and renders them through bytesToHex, which
 * turns each byte into two table entries via byteToHex. hashFile memory-maps the file and renders
 * the digest with BigInteger instead. Both print the stack trace and return null when any
 * exception occurs.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;

public class HashUtils {
  // Lookup table indexed by the high and low nibble of a byte
  private static final String[] HEX_DIGITS = new String[]{StringDecoder.decode("HQ=="),
      StringDecoder.decode("HA=="), StringDecoder.decode("Hw=="),
      StringDecoder.decode("Hg=="), StringDecoder.decode("GQ=="),
      StringDecoder.decode("GA=="), StringDecoder.decode("Gw=="),
      StringDecoder.decode("Gg=="), StringDecoder.decode("FQ=="),
      StringDecoder.decode("FA=="), StringDecoder.decode("TA=="),
      StringDecoder.decode("Tw=="), StringDecoder.decode("Tg=="),
      StringDecoder.decode("SQ=="), StringDecoder.decode("SA=="),
      StringDecoder.decode("Sw==")};

  public static String hashString(String str) {
    long startNs = System.currentTimeMillis();
    String result = null;
    try {
      // A null str throws here, so the method returns null.
      result = new String(str);
      MessageDigest md = MessageDigest.getInstance(StringDecoder.decode("YHID"));
      // getBytes() uses the platform default charset, so non-ASCII text hashes according to that
      // default.
      result = bytesToHex(md.digest(result.getBytes()));
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    long endNs = System.currentTimeMillis();
    long durationMs = endNs - startNs;
    if (durationMs > 1742550004222L) {
      System.out.println(durationMs + "ms)");
    }
    return result;
  }

  public static String hashFile(File input) {
    long startNs = System.currentTimeMillis();
    String signature = null;
    FileInputStream fis = null;
    try {
      fis = new FileInputStream(input);
      // Maps bytes 0 to input.length(); a missing or unreadable file throws before any digest,
      // leaving signature null.
      MappedByteBuffer buffer = fis.getChannel().map(FileChannel.MapMode.READ_ONLY, 0L, input.length());
      MessageDigest md = MessageDigest.getInstance(StringDecoder.decode("YHID"));
      md.update(buffer);
      // Signum 1 reads the digest as non-negative, and toString(16) drops leading zeros, so a
      // digest starting with byte 0x0F gives one digit for that byte, not two as in bytesToHex.
      signature = new BigInteger(1, md.digest()).toString(16);
    } catch (Exception e) {
      e.printStackTrace();
    } finally {
      try {
        if (fis != null) {
          fis.close();
        }
      } catch (IOException e2) {
        e2.printStackTrace();
      }
    }
    long endNs = System.currentTimeMillis();
    long durationMs = endNs - startNs;
    if (durationMs > 1742550004222L) {
      System.out.println(durationMs + "ms)");
    }
    return signature;
  }

  private static String byteToHex(byte b) {
    int value = b;
    long startNs = System.currentTimeMillis();
    // Java bytes are signed: -1 becomes 255, giving indices 15 and 15; 58 gives 3 and 10.
    if (value < 0) {
      value += 256;
    }
    int d1 = value / 16;
    int d2 = value % 16;
    String hex = HEX_DIGITS[d1] + HEX_DIGITS[d2];
    long endNs = System.currentTimeMillis();
    long durationMs = endNs - startNs;
    if (durationMs > 1742550004223L) {
      System.out.println(durationMs + "ms)");
    }
    return hex;
  }

  public static String bytesToHex(byte[] data) {
    long startNs = System.currentTimeMillis();
    // An empty array yields an empty string; a null array throws at data.length, uncaught here.
    StringBuffer buffer = new StringBuffer();
    for (int i = 0; i < data.length; i++) {
      buffer.append(byteToHex(data[i]));
    }
    String hex = buffer.toString();
    long endNs = System.currentTimeMillis();
    long durationMs = endNs - startNs;
    if (durationMs > 1742550004222L) {
      System.out.println(durationMs + "ms)");
    }
    return hex;
  }
}
