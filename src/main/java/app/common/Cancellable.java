package app.common;

/**
 * Lets running work check whether it should stop.
 */

public interface Cancellable {
   /**
    * Polled by running work; true means it should stop early.
    */
   boolean isCancelled();
}
