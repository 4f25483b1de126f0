// Stand-in for the fingerprint reader SDK (a device), written from its callers in FELogin.
package com.digitalpersona.uareu;

/** A fingerprint reader. */
public interface Reader {

  enum Priority {
    EXCLUSIVE,
    COOPERATIVE
  }

  enum ReaderStatus {
    BUSY,
    READY,
    NEED_CALIBRATION
  }

  enum CaptureQuality {
    GOOD,
    CANCELED
  }

  enum ImageProcessing {
    IMG_PROC_DEFAULT
  }

  class Id {
    public String product_name;
  }

  class Description {
    public Id id;
  }

  class Status {
    public ReaderStatus status;
  }

  class CaptureResult {
    public CaptureQuality quality;
    /** The image, null unless quality is GOOD. */
    public Fid image;
  }

  Description GetDescription();

  void Open(Priority priority) throws UareUException;

  void Close() throws UareUException;

  Status GetStatus() throws UareUException;

  /** Waits for a finger, or for CancelCapture, and returns its image (timeout is not used). */
  CaptureResult Capture(Fid.Format format, ImageProcessing proc, int dpi, int timeout) throws UareUException;

  /** Makes a Capture in progress (or the next one) return CANCELED. */
  void CancelCapture() throws UareUException;

  void StartStreaming() throws UareUException;

  CaptureResult GetStreamImage(Fid.Format format, ImageProcessing proc, int dpi) throws UareUException;

  void StopStreaming() throws UareUException;
}
