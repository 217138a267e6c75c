package cursor;

import android.database.MatrixCursor;

/**
 * A cursor with no rows that only carries a Bundle through setExtras()/getExtras(), so a content
 * provider can hand back a Parcelable item in a query result.
 */
public class ExtrasCursor extends MatrixCursor {

    public ExtrasCursor() {
        super(new String[0]);
    }
}
