package support;

import java.net.InetAddress;
import java.util.ArrayList;

/**
 * Looks up the addresses of a host, for retrying a download on another address.
 */
public class DnsResolver {

    public static ArrayList<String> resolve(String host) {
        ArrayList<String> ips = new ArrayList<>();
        if (host == null || host.isEmpty()) {
            return ips;
        }
        try {
            for (InetAddress address : InetAddress.getAllByName(host)) {
                String ip = address.getHostAddress();
                if (ip != null && !ips.contains(ip)) {
                    ips.add(ip);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ips;
    }
}
