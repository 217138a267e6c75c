package clientinfo;

/**
 * Where a client reads the cookies it sends: a "name=value; name2=value2" header value, or null.
 */
public interface CookieSource {
    String getCookies();
}
