package model;

/**
 * Holder for an integer count.
 */
public final class CountHolder {
   /**
    * Fixed at construction. Any int is accepted, including zero or negative values.
    */
   public final int count;

   public CountHolder(int count) {
      this.count = count;
   }
}
