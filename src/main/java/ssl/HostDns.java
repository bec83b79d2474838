package ssl;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Collections;
import java.util.List;

import okhttp3.Dns;

/**
 * Resolves every host to the one address it is given.
 */
public class HostDns implements Dns {
    private final String address;

    public HostDns(String address) {
        this.address = address;
    }

    @Override
    public List<InetAddress> lookup(String hostname) throws UnknownHostException {
        return Collections.singletonList(InetAddress.getByName(address));
    }
}
