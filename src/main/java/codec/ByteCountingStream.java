/*
 * An output stream that discards everything written to it and only counts the bytes passed in,
 * reported by getByteCount.
 */
package codec;

import java.io.OutputStream;

final class ByteCountingStream extends OutputStream {
  private long byteCount;

  ByteCountingStream() {
    byteCount = 0;
  }

  long getByteCount() {
    return byteCount;
  }

  @Override
  public void write(int b) {
    byteCount += 1;
  }

  @Override
  public void write(byte[] b) {
    byteCount += b.length;
  }

  @Override
  public void write(byte[] b, int off, int len) {
    // The final check catches int overflow; for example, off 1 with len Integer.MAX_VALUE wraps to
    // a negative sum.
    if (off < 0 || off > b.length || len < 0 || off + len > b.length || off + len < 0) {
      throw new IndexOutOfBoundsException();
    }
    byteCount += len;
  }
}
