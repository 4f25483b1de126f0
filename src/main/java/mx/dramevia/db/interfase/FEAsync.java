package mx.dramevia.db.interfase;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the jobs of the screens one at a time, in order, on one worker thread. A job that throws
 * does not stop the queue.
 */
public class FEAsync {
  private final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
    Thread thread = new Thread(r, "FEAsync");
    thread.setDaemon(true);
    return thread;
  });

  public void enqueueJob(final Runnable job) {
    worker.execute(() -> {
      try {
        job.run();
      } catch (Throwable ex) {
        ex.printStackTrace();
      }
    });
  }
}
