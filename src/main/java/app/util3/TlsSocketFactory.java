/*
 * Wraps another SSLSocketFactory so that every socket from its createSocket overloads has its
 * enabled protocols set to the two values in enabledProtocols. Each overload builds the socket
 * through the delegate with the same arguments, then passes it through applyProtocols before
 * returning it. The cipher-suite queries go straight to the delegate.
 */
package app.util3;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;

import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import app.text.TextCodec;

public class TlsSocketFactory extends SSLSocketFactory {

    /**
     * This array is static and shared by all instances. setEnabledProtocols replaces the socket's
     * whole protocol list, so only these two entries stay enabled.
     */
    public final static String[] enabledProtocols = new String[]{TextCodec.decryptText(""), TextCodec.decryptText("")};
    public final SSLSocketFactory delegate;

    public TlsSocketFactory(SSLSocketFactory delegate) {
        this.delegate = delegate;
    }

    public final Socket applyProtocols(Socket socket) {
        // A socket that is not an SSLSocket comes back unchanged, because only SSLSocket offers
        // protocol selection.
        if (socket instanceof SSLSocket) {
            ((SSLSocket) socket).setEnabledProtocols(enabledProtocols);
        }
        return socket;
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return delegate.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return delegate.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose)
            throws IOException {
        // This overload layers TLS over the already connected socket s. autoClose decides whether
        // closing the returned socket also closes s.
        Socket socket = delegate.createSocket(s, host, port, autoClose);
        applyProtocols(socket);
        return socket;
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException, UnknownHostException {
        Socket socket = delegate.createSocket(host, port);
        applyProtocols(socket);
        return socket;
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort)
            throws IOException, UnknownHostException {
        Socket socket = delegate.createSocket(host, port, localHost, localPort);
        applyProtocols(socket);
        return socket;
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        Socket socket = delegate.createSocket(host, port);
        applyProtocols(socket);
        return socket;
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort)
            throws IOException {
        Socket socket = delegate.createSocket(address, port, localAddress, localPort);
        applyProtocols(socket);
        return socket;
    }
}
