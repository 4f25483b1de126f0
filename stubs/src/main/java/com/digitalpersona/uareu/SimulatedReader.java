// Stand-in for the fingerprint reader SDK (a device), written from its callers in FELogin.
package com.digitalpersona.uareu;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * A reader whose finger is an image file. The first Capture (in this program run, for this file)
 * returns the file at once; each later one waits until the file's content or modification time
 * changes, so the same finger is not returned again and again. The file is polled every 200 ms.
 */
class SimulatedReader implements Reader {
  private static final long POLL_MS = 200;
  /** What the last returned capture saw, per file path: its modification time and digest. */
  private static final Map<String, Seen> LAST = new HashMap<String, Seen>();

  private final File file;
  private volatile boolean cancel;

  SimulatedReader(File file) {
    this.file = file;
  }

  @Override
  public Description GetDescription() {
    Description description = new Description();
    description.id = new Id();
    description.id.product_name = "Lector de huella (simulado)";
    return description;
  }

  @Override
  public void Open(Priority priority) throws UareUException {
    cancel = false;
  }

  @Override
  public void Close() throws UareUException {
  }

  @Override
  public Status GetStatus() throws UareUException {
    Status status = new Status();
    status.status = ReaderStatus.READY;
    return status;
  }

  @Override
  public CaptureResult Capture(Fid.Format format, ImageProcessing proc, int dpi, int timeout) throws UareUException {
    String key = file.getAbsolutePath();
    while (true) {
      if (cancel) {
        cancel = false;
        CaptureResult result = new CaptureResult();
        result.quality = CaptureQuality.CANCELED;
        return result;
      }
      if (file.isFile()) {
        long modified = file.lastModified();
        byte[] data = read();
        if (data != null && data.length > 0) {
          byte[] digest = SimulatedEngine.sha256(data);
          synchronized (LAST) {
            Seen last = LAST.get(key);
            if (last == null || last.modified != modified || !Arrays.equals(last.digest, digest)) {
              LAST.put(key, new Seen(modified, digest));
              CaptureResult result = new CaptureResult();
              result.quality = CaptureQuality.GOOD;
              result.image = new SimulatedFid(data);
              return result;
            }
          }
        }
      }
      try {
        Thread.sleep(POLL_MS);
      } catch (InterruptedException e) {
        Thread.currentThread().interrupt();
        throw new UareUException("Capture interrupted");
      }
    }
  }

  @Override
  public void CancelCapture() throws UareUException {
    cancel = true;
  }

  @Override
  public void StartStreaming() throws UareUException {
  }

  @Override
  public CaptureResult GetStreamImage(Fid.Format format, ImageProcessing proc, int dpi) throws UareUException {
    return Capture(format, proc, dpi, -1);
  }

  @Override
  public void StopStreaming() throws UareUException {
  }

  private byte[] read() {
    try {
      return Files.readAllBytes(file.toPath());
    } catch (IOException e) {
      return null;
    }
  }

  private static class Seen {
    final long modified;
    final byte[] digest;

    Seen(long modified, byte[] digest) {
      this.modified = modified;
      this.digest = digest;
    }
  }
}
