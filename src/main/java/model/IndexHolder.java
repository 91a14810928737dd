/*
 * Immutable wrapper for one int index, read via field or getIndex.
 */
package model;

/**
 * Holder for an index.
 */
public final class IndexHolder {
   public final int getIndex() {
      return this.index;
   }

   public final int index;

   public IndexHolder(int index) {
      this.index = index;
   }
}
