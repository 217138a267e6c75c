// Stand-in: one part of a Kakao SDK multipart request (the SDK is not on any registry here).
package request;

public class RequestPart {
    private final String name;
    private final String value;

    public RequestPart(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
