/*
 * Forwards open, write and close unchanged to an AES cipher sink, which encrypts the bytes before
 * handing them to the wrapped sink. The scratch array serves as the cipher's working buffer.
 */
package cache;

import com.google.android.exoplayer2.upstream.DataSink;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.crypto.AesCipherDataSink;

import java.io.IOException;

public class EncryptedDataSink implements DataSink {
    private AesCipherDataSink cipherSink;

    public EncryptedDataSink(byte[] key, DataSink decoratedDataSink, byte[] scratch) {
        cipherSink = new AesCipherDataSink(key, decoratedDataSink, scratch);
    }

    @Override
    public void close() throws IOException {
        cipherSink.close();
    }

    @Override
    public void open(DataSpec dataSpec) throws IOException {
        cipherSink.open(dataSpec);
    }

    @Override
    public void write(byte[] buffer, int offset, int length) throws IOException {
        cipherSink.write(buffer, offset, length);
    }
}
