/*
 * Stand-in for the Conflux Java SDK's AddressType (io.github.conflux-chain:conflux.web3j), which
 * the registry here does not serve. Only the user type, the one the project calls, is here.
 */
package conflux.web3j.types;

public enum AddressType {
    User('1');

    private final char prefix;

    AddressType(char prefix) {
        this.prefix = prefix;
    }

    /**
     * Marks a 20-byte hex address (with 0x) as this type: its first hex digit becomes the type's.
     */
    public String normalize(String hexAddress) {
        return "0x" + prefix + hexAddress.substring(3);
    }
}
