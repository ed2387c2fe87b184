/*
 * Builds an SSLSocketFactory from a TLS SSLContext whose trust managers are initialised with the
 * builder's key store, then forwards every SSLSocketFactory method to that inner factory.
 * Builder.addCertificate creates an empty key store of the platform's default type on its first
 * call and adds one trusted certificate entry per call. When no certificate was added the key
 * store stays null, and TrustManagerFactory.init(null) falls back to the system's default trust
 * store.
 */
package com.app.base.util;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

/**
 * TLS sockets that trust the certificates added to its builder (the MQTT broker's), or the
 * system's when none is added.
 */
public class SslFactory extends SSLSocketFactory {

    private final SSLSocketFactory factory;

    /**
     * Every key store, certificate and TLS setup failure is thrown to the caller, so a factory
     * exists only once its context is fully set up.
     */
    public SslFactory(Builder builder) throws NoSuchAlgorithmException, KeyStoreException, KeyManagementException,
            UnrecoverableKeyException, CertificateException, IOException {
        TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustManagerFactory.init(builder.keyStore);
        SSLContext context = SSLContext.getInstance("TLS");
        // With no key managers the sockets present no client certificate, and with no random
        // source the context uses its default SecureRandom.
        context.init(null, trustManagerFactory.getTrustManagers(), null);
        factory = context.getSocketFactory();
    }

    public static class Builder {
        private KeyStore keyStore;

        /** Trusts the X.509 certificate read from the stream, which it closes. */
        public Builder addCertificate(InputStream certificate) throws KeyStoreException, CertificateException,
                NoSuchAlgorithmException, IOException {
            if (keyStore == null) {
                keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
                // Loading with a null stream creates an empty store; a key store must be loaded
                // before entries can be set.
                keyStore.load(null, null);
            }
            // try-with-resources closes the caller's stream even when parsing fails.
            try (InputStream in = certificate) {
                Certificate cert = CertificateFactory.getInstance("X.509").generateCertificate(in);
                // Aliases come from the entry count, so each call gets a new one: the first
                // certificate is stored as certificate0 and the second as certificate1.
                keyStore.setCertificateEntry("certificate" + keyStore.size(), cert);
            }
            return this;
        }
    }

    @Override
    public String[] getDefaultCipherSuites() {
        return factory.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return factory.getSupportedCipherSuites();
    }

    /**
     * Every createSocket variant delegates unchanged, so the trust chosen in the constructor
     * applies to all of them.
     */
    @Override
    public Socket createSocket() throws IOException {
        return factory.createSocket();
    }

    @Override
    public Socket createSocket(Socket socket, String host, int port, boolean autoClose) throws IOException {
        return factory.createSocket(socket, host, port, autoClose);
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException {
        return factory.createSocket(host, port);
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return factory.createSocket(host, port, localHost, localPort);
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        return factory.createSocket(host, port);
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return factory.createSocket(address, port, localAddress, localPort);
    }
}
