/*
 * Stand-in for the DMS host API (the program that loads the plug-in); not the real host.
 */
package de.pridanex.api.spool;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.log4j.Logger;

/**
 * Warteschlange des DMS. Nach jedem Einreihen verarbeitet der Prozessor auf einem eigenen Thread
 * alle Einträge; ein Eintrag, dessen Verarbeitung fehlschlägt, bleibt eingereiht.
 */
public class Spooler {

  private static final Logger logger = Logger.getLogger(Spooler.class);

  private final List<SpoolerEntity> queue = new CopyOnWriteArrayList<SpoolerEntity>();

  private final ExecutorService worker;

  private SpoolerProcessor processor;

  Spooler(String name) {
    this.worker = Executors.newSingleThreadExecutor(r -> {
      Thread thread = new Thread(r, "spooler-" + name);
      thread.setDaemon(true);
      return thread;
    });
  }

  public void setSpoolerProcessor(SpoolerProcessor processor) {
    this.processor = processor;
  }

  public void enqueue(Object data) throws SpoolerException {
    this.queue.add(new SpoolerEntity(data));
    this.worker.execute(this::processQueue);
  }

  /** @return Anzahl der noch nicht verarbeiteten Einträge */
  public int getQueueSize() {
    return this.queue.size();
  }

  private void processQueue() {
    try {
      this.processor.startProcess();
      for (SpoolerEntity entity : this.queue) {
        try {
          this.processor.process(entity);
          this.queue.remove(entity);
        } catch (ProcessingException e) {
          logger.error("Verarbeitung fehlgeschlagen, der Eintrag bleibt eingereiht: " + e.getMessage(), e);
        }
      }
    } catch (ProcessingException e) {
      logger.error("Verarbeitung fehlgeschlagen, die Einträge bleiben eingereiht: " + e.getMessage(), e);
    } finally {
      this.processor.finishProcess();
    }
  }

}
