/*
 * Stand-in for the Conflux Java SDK's Address (io.github.conflux-chain:conflux.web3j), which the
 * registry here does not serve: the CIP-37 base32 address of a hex address on a network.
 */
package conflux.web3j.types;

import java.util.Locale;

import org.web3j.utils.Numeric;

public class Address {
    private static final String ALPHABET = "abcdefghjkmnprstuvwxyz0123456789";
    private static final long[] GENERATORS = {
            0x98f2bc8e61L, 0x79b76d99e2L, 0xf33e5fb3c4L, 0xae2eabe2a8L, 0x1e4f43e470L};

    private final String hexAddress;
    private final String address;

    public Address(String hexAddress, int netId) {
        this.hexAddress = hexAddress.toLowerCase(Locale.ROOT);
        byte[] body = Numeric.hexStringToByteArray(hexAddress);
        if (body.length != 20) {
            throw new IllegalArgumentException("Not a 20-byte address: " + hexAddress);
        }
        String prefix = netId == 1029 ? "cfx" : netId == 1 ? "cfxtest" : "net" + netId;
        // Version byte 0, then the address, read as 5-bit words (168 bits, padded to 170).
        byte[] payload = new byte[21];
        System.arraycopy(body, 0, payload, 1, 20);
        int[] words = new int[34];
        int acc = 0;
        int bits = 0;
        int n = 0;
        for (byte b : payload) {
            acc = (acc << 8) | (b & 0xff);
            bits += 8;
            while (bits >= 5) {
                bits -= 5;
                words[n++] = (acc >> bits) & 0x1f;
            }
        }
        words[n] = (acc << (5 - bits)) & 0x1f;
        // The checksum covers the prefix's low 5 bits, a zero separator, the words and 8 zero words.
        long c = 1;
        for (char ch : prefix.toCharArray()) {
            c = polymodStep(c, ch & 0x1f);
        }
        c = polymodStep(c, 0);
        StringBuilder sb = new StringBuilder(prefix).append(':');
        for (int w : words) {
            c = polymodStep(c, w);
            sb.append(ALPHABET.charAt(w));
        }
        for (int i = 0; i < 8; i++) {
            c = polymodStep(c, 0);
        }
        c ^= 1;
        for (int i = 7; i >= 0; i--) {
            sb.append(ALPHABET.charAt((int) ((c >> (5 * i)) & 0x1f)));
        }
        this.address = sb.toString();
    }

    private static long polymodStep(long c, int word) {
        long top = c >>> 35;
        c = ((c & 0x07ffffffffL) << 5) ^ word;
        for (int i = 0; i < 5; i++) {
            if (((top >> i) & 1) != 0) {
                c ^= GENERATORS[i];
            }
        }
        return c;
    }

    public String getAddress() {
        return address;
    }

    public String getHexAddress() {
        return hexAddress;
    }
}
