/*
 * Listens to OkHttp's per-call events to report the IP address a connection used. Both connectEnd
 * and connectFailed pass the host string of the socket address to the AddressCallback given at
 * construction. Every other override only forwards to the base listener. OkHttp reports each
 * connection attempt, so a call that tries several routes can fire the callback more than once.
 */
package app.net;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;

import okhttp3.Call;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

public class ConnectionEventListener extends EventListener {

    /**
     * May be null, in which case each connect event skips reporting.
     */
    public AddressCallback callback;

    public ConnectionEventListener(AddressCallback callback){
        this.callback = callback;
    }

    /**
     * Receives the numeric address text from InetAddress.getHostAddress, not the host name that
     * was requested.
     */
    public interface AddressCallback{
        void onHostAddress(String hostAddress);
    }

    @Override
    public void callEnd(Call call){
        super.callEnd(call);
    }

    @Override
    public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol){
        super.connectEnd(call, inetSocketAddress, proxy, protocol);
        if(callback != null){
            // getAddress returns null for an unresolved socket address, and then nothing is
            // reported.
            if(inetSocketAddress.getAddress() != null) {
                String hostAddress = inetSocketAddress.getAddress().getHostAddress();
                callback.onHostAddress(hostAddress);
            }
        }
    }

    @Override
    public void connectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol, IOException ioe){
        super.connectFailed(call, inetSocketAddress, proxy, protocol, ioe);
        if(callback != null){
            if(inetSocketAddress.getAddress() != null){
                String hostAddress = inetSocketAddress.getAddress().getHostAddress();
                callback.onHostAddress(hostAddress);
            }
        }
    }

    @Override
    public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy){
        super.connectStart(call, inetSocketAddress, proxy);
    }

    @Override
    public void dnsEnd(Call call, String domainName, List<InetAddress> inetAddressList){
        super.dnsEnd(call, domainName, inetAddressList);
    }

    @Override
    public void requestBodyEnd(Call call, long byteCount){
        super.requestBodyEnd(call, byteCount);
    }

    @Override
    public void requestHeadersEnd(Call call, Request request){
        super.requestHeadersEnd(call, request);
    }

    @Override
    public void responseBodyEnd(Call call, long byteCount){
        super.responseBodyEnd(call, byteCount);
    }

    @Override
    public void responseHeadersEnd(Call call, Response response){
        super.responseHeadersEnd(call, response);
    }

    @Override
    public void secureConnectEnd(Call call, Handshake handshake){
        super.secureConnectEnd(call, handshake);
    }

    @Override
    public void secureConnectStart(Call call){
        super.secureConnectStart(call);
    }
}
