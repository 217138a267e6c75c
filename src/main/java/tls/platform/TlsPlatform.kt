/*
 * Hands each TLS socket to the first provider in an ordered list that matches it, for both
 * configuration and protocol lookup; the companion creates instances only at SDK level Q or
 * higher.
 */
package tls.platform

import android.annotation.SuppressLint
import android.os.Build
import android.security.NetworkSecurityPolicy
import socket.ConscryptProvider
import socket.NamedProvider
import socket.ProviderFallback
import socket.SocketProvider
import socket.StandardProvider
import socket.TrustManagerIndexer
import tls.CertificateChainCleaner
import javax.net.ssl.SSLSocket
import javax.net.ssl.X509TrustManager
import http.Protocol

class TlsPlatform : PlatformBase() {

    /**
     * Earlier entries win when several match one socket; unsupported providers are dropped once,
     * at construction.
     */
    private val providers: List<SocketProvider> = listOf(
        ConscryptProvider.buildIfSupported(),
        StandardProvider.buildIfSupported(),
        NamedProvider("com.google.android.gms.org.conscrypt"),
        ProviderFallback.buildIfSupported()
    ).filter { it.isSupported() }

    /**
     * Falls back to the base platform's cleaner when TrustManagerIndexer.build returns null.
     */
    override fun buildCertificateCleaner(trustManager: X509TrustManager):
        CertificateChainCleaner =
        TrustManagerIndexer.build(trustManager) ?: super.buildCertificateCleaner(trustManager)

    /**
     * With no matching provider, nothing is configured.
     */
    override fun configureTlsSocket(
        sslSocket: SSLSocket,
        hostname: String?,
        protocols: List<Protocol>
    ) = providers.find {
        it.matchesSocket(sslSocket)
    }?.configureTlsSocket(sslSocket, hostname, protocols) ?: Unit

    /**
     * Null when no provider matches the socket.
     */
    override fun selectedProtocol(sslSocket: SSLSocket): String? = providers.find {
        it.matchesSocket(sslSocket)
    }?.selectedProtocol(sslSocket)

    /**
     * buildIfSupported creates instances only at SDK level Q or higher, where this API exists.
     */
    @SuppressLint("NewApi")
    override fun isCleartextPermitted(hostname: String): Boolean {
        return NetworkSecurityPolicy.getInstance().isCleartextTrafficPermitted(hostname)
    }
    companion object {
        private val conscryptAvailable =
            isAndroid() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q

        fun buildIfSupported(): PlatformBase? = if (isSupported()) TlsPlatform() else null

        fun isSupported() = conscryptAvailable
    }
}
