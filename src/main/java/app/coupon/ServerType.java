/*
 * Server targets, each with a numeric id and a display label; fromId maps a stored id back to its
 * constant.
 */
package app.coupon;

public enum ServerType {
    DEV(0, "개발 서버"),
    REAL(1, "리얼 서버(외부망 허용)"),
    STAGE(2, "스테이지 서버");

    private final int id;
    private final String label;

    ServerType(int id, String label) {
        this.id = id;
        this.label = label;
    }

    /**
     * Linear scan over values(): ids 0, 1 and 2 give DEV, REAL and STAGE, and any other id throws
     * IllegalArgumentException instead of returning null.
     */
    public static ServerType fromId(int id) {
        for (ServerType type : values()) {
            if (id == type.id) {
                return type;
            }
        }
        throw new IllegalArgumentException("unknown id");
    }

    public int getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }
}
