// Stand-in: LINE login SDK (com.linecorp.linesdk), which no registry serves: the permissions a LINE
// login asks for.
package com.linecorp.linesdk;

import java.util.Objects;

public final class Scope {
    public static final Scope PROFILE = new Scope("profile");
    public static final Scope OPENID_CONNECT = new Scope("openid");
    public static final Scope OC_EMAIL = new Scope("email");

    private final String code;

    private Scope(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Scope && Objects.equals(code, ((Scope) o).code);
    }

    @Override
    public int hashCode() {
        return code.hashCode();
    }
}
