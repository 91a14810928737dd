/*
 * An ArrayList whose mutating methods each call ensureMutable before delegating to ArrayList, so a
 * subclass decides whether a change may go ahead. Reads pass straight through. A subclass can lock
 * the list by throwing from the hook, or record the change and let it proceed by returning
 * normally.
 */
package app.guard;

import java.util.ArrayList;
import java.util.Collection;

public abstract class LockableList extends ArrayList {

  /**
   * n is the initial capacity passed to ArrayList; it does not limit size or lock anything.
   */
  public LockableList(int n) {
    super(n);
  }

  public boolean add(Object obj) {
    ensureMutable();
    return super.add(obj);
  }

  public boolean addAll(Collection collection) {
    ensureMutable();
    return super.addAll(collection);
  }

  public void clear() {
    ensureMutable();
    super.clear();
  }

  public Object remove(int n) {
    ensureMutable();
    return super.remove(n);
  }

  public boolean removeAll(Collection collection) {
    ensureMutable();
    return super.removeAll(collection);
  }

  /**
   * removeRange is protected in ArrayList and is widened to public here. It removes indices from n
   * inclusive to n2 exclusive, only after the hook allows it.
   */
  public void removeRange(int n, int n2) {
    ensureMutable();
    super.removeRange(n, n2);
  }

  public boolean retainAll(Collection collection) {
    ensureMutable();
    return super.retainAll(collection);
  }

  public Object set(int n, Object obj) {
    ensureMutable();
    return super.set(n, obj);
  }

  public void add(int n, Object obj) {
    ensureMutable();
    super.add(n, obj);
  }

  public boolean addAll(int n, Collection collection) {
    ensureMutable();
    return super.addAll(n, collection);
  }

  public boolean remove(Object obj) {
    ensureMutable();
    return super.remove(obj);
  }

  /**
   * This is the single gate for every override above, and it runs before any element changes. If
   * it returns normally the mutation happens; to refuse the change an implementation must throw.
   */
  public abstract void ensureMutable();
}
