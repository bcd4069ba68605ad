/*
 * Parses an X.509 certificate from the stream and returns its version and serial number, paired
 * with an RSA cipher. The cipher uses PKCS#1 padding and is initialized for encryption with the
 * certificate's public key. Failures surface as the declared checked exceptions.
 */
package com.meizu.flyme.policy.sdk.util

import java.io.InputStream
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import java.security.cert.CertificateException
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import javax.crypto.Cipher
import javax.crypto.NoSuchPaddingException

internal object PolicySdkSafeCertEncryptor {

    /**
     *  把证书文件输入流转换成 pair 对象返回
     *  first 存放 版本号和序列号
     *  second 存放 用于 RSA 加密的 cipher
     * */
    @Throws(
        InvalidKeyException::class,
        NoSuchAlgorithmException::class,
        CertificateException::class,
        NoSuchPaddingException::class
    )
    fun encryptorByPublicKey(fis: InputStream): Pair<Pair<Int, String>, Cipher> {
        val factory = CertificateFactory.getInstance("X.509")
        // Parsing reads from the caller's stream. A malformed certificate throws
        // CertificateException.
        val x509Certificate = factory.generateCertificate(fis) as X509Certificate
        val sn = x509Certificate.serialNumber
        val serialNumber = StringBuilder()
        // toByteArray is big-endian two's complement, so a leading zero byte appears when the high
        // bit is set. For example, serial 200 gives bytes 00 C8, which becomes "00C8".
        sn.toByteArray().forEach {
            val hex = String.format("%02X", it)
            serialNumber.append(hex)
        }

        val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
        // init throws InvalidKeyException when the certificate's public key is not usable for RSA.
        cipher.init(Cipher.ENCRYPT_MODE, x509Certificate.publicKey)
        return Pair(Pair(x509Certificate.version, serialNumber.toString()), cipher)
    }
}
