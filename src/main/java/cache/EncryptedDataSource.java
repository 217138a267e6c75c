/*
 * Delegates every DataSource call to an AES cipher source, which decrypts what it reads from the
 * wrapped upstream. Paired with EncryptedDataSink under the same key, it reads back the cache
 * files that sink wrote.
 */
package cache;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.TransferListener;
import com.google.android.exoplayer2.upstream.crypto.AesCipherDataSource;

import java.io.IOException;
import java.util.List;
import java.util.Map;

public class EncryptedDataSource implements DataSource {
    private AesCipherDataSource cipherSource;

    public EncryptedDataSource(byte[] key, DataSource upstream) {
        cipherSource = new AesCipherDataSource(key, upstream);
    }

    @Override
    public void addTransferListener(TransferListener transferListener) {
        cipherSource.addTransferListener(transferListener);
    }

    @Override
    public void close() throws IOException {
        cipherSource.close();
    }

    @Override
    public Map<String, List<String>> getResponseHeaders() {
        return cipherSource.getResponseHeaders();
    }

    @Override
    public Uri getUri() {
        return cipherSource.getUri();
    }

    @Override
    public long open(DataSpec dataSpec) throws IOException {
        // Returns the length reported by the upstream open. Reads must follow this call, because
        // it sets up the cipher for the requested key and position.
        return cipherSource.open(dataSpec);
    }

    @Override
    public int read(byte[] buffer, int offset, int readLength) throws IOException {
        // Bytes are decrypted in place in the caller's buffer; the return value is the upstream's
        // byte count or end-of-input marker.
        return cipherSource.read(buffer, offset, readLength);
    }
}
