package audiolog;

import app.obtevan.db.PlayLogFields;

/**
 * The fields a play quality (ObteVan) log reads from a source's log report spec: those of the
 * play log plus the CDN and the spec's duration.
 */
public interface ObteVanSpec extends PlayLogFields {

    String getCdn();

    long getDurationSpec();
}
