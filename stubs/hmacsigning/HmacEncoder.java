// Stand-in: the HMAC URL-signing library of the maker is not served by any registry; this
// replacement signs through the project's own net.alveto.UrlSigner (HMAC-SHA1 over the URL and a
// timestamp, added as msgpad and md).
package hmacsigning;

import javax.crypto.Mac;

import net.alveto.UrlSigner;

public class HmacEncoder {

    private final String key;

    public HmacEncoder(String key) {
        this.key = key;
    }

    /**
     * Returns url with msgpad (the time in milliseconds) and md (the URL-encoded signature) added
     * to its query.
     */
    public String sign(String url) throws SigningException {
        try {
            Mac mac = UrlSigner.createMac(key);
            return UrlSigner.signUrl(mac, url);
        } catch (Exception e) {
            throw new SigningException("signing failed: " + url, e);
        }
    }
}
