/*
 * Turns any input string into a cache file name by hashing its bytes with MD5 and printing the
 * digest as a base-36 number, so equal inputs always map to the same name.
 */
package unnamed;

import com.nostra13.universalimageloader.cache.disc.naming.FileNameGenerator;
import com.nostra13.universalimageloader.utils.L;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Generator implements FileNameGenerator {

    private static final int RADIX = 36;

    private static final String ALGORITHM = "MD5";

    private byte[] md5(final byte[] input) {
        byte[] result = null;

        try {
            final MessageDigest md = MessageDigest.getInstance(ALGORITHM);

            md.update(input);

            result = md.digest();
        } catch (NoSuchAlgorithmException e) {
            L.e(e);
        }

        return result;
    }


    @Override
    public String generate(final String input) {
        // getBytes() uses the platform default charset, so identical text could hash differently
        // on platforms with different defaults.
        final byte[] md5key = this.md5(input.getBytes());
        // The 16 digest bytes are read as a signed two's-complement number; abs() removes any
        // minus sign, and a 128-bit value needs at most 25 base-36 digits.
        final BigInteger bigInt = new BigInteger(md5key);
        return bigInt.abs().toString(RADIX);
    }
}
