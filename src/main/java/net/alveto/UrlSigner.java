/*
 * Signs a URL with an HMAC-SHA1 digest over the URL plus a millisecond timestamp, then appends
 * both to the URL as query parameters. signUrl takes the current time and concatWithLimit trims
 * the URL part. sign hex-encodes the MAC, and the hex result is URL-encoded into md.
 */
package net.alveto;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import codec.HexEncoder;

public class UrlSigner {

    public static Mac createMac(String nonce) throws NoSuchAlgorithmException, InvalidKeyException {
        // The string's bytes use the platform default charset, as does getBytes in sign.
        SecretKeySpec keySpec = new SecretKeySpec(nonce.getBytes(), "HmacSHA1");
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(keySpec);
        return mac;
    }

    /**
     * 서명 계산의 길이 제한
     */
    public static String concatWithLimit(String url, String timestamp) {
        // Only the first 255 characters enter the signature: a 300-character URL signs its first
        // 255 plus the timestamp, while the full URL is still returned.
        url = url.substring(0, Math.min(255, url.length()));
        StringBuilder sb = new StringBuilder();
        sb.setLength(0);
        sb.append(url).append(timestamp);
        return sb.toString();
    }

    public static String sign(Mac mac, String url) {
        byte[] data;
        // Locking the Mac lets one shared instance serve several threads, since doFinal both
        // computes the digest and resets the Mac's state.
        synchronized (mac) {
            data = mac.doFinal(url.getBytes());
        }
        return HexEncoder.encode(data);
    }

    public static String signUrl(Mac mac, String url) throws Exception {
        long timestamp = Calendar.getInstance().getTimeInMillis();
        return signUrlWithTimestamp(mac, url, String.valueOf(timestamp));
    }

    private static String signUrlWithTimestamp(Mac mac, String url, String timestamp) throws UnsupportedEncodingException {
        String md = sign(mac, concatWithLimit(url, timestamp));
        String encoded = URLEncoder.encode(md, "utf-8");
        StringBuilder sb = new StringBuilder();
        sb.setLength(0);
        sb.append(url);
        if (url.contains("?"))  sb.append("&");
        else                    sb.append("?");
        sb.append("msgpad=").append(timestamp);
        sb.append("&md=").append(encoded);
        return sb.toString();
    }

}
