package bof.complexreport.base.core.util;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 实现SET接口的列表,有索引.
 */
public class ListSet implements Set, Cloneable, Serializable {
    private List m_set = null;

    public ListSet() {
        this.m_set = new ArrayList();
    }

    public ListSet(int initialCapacity) {
        this.m_set = new ArrayList(initialCapacity);
    }

    /**
     * Copies c in iteration order, keeping the first of any equal items; null c gives an empty
     * set.
     */
    public ListSet(Collection c) {
        this.m_set = new ArrayList();
        if (c != null) {
            Iterator itr = c.iterator();
            Object obj;
            while (itr.hasNext()) {
                obj = itr.next();
                if (!m_set.contains(obj)) {
                    m_set.add(obj);
                }
            }
        }
    }

    /**
     * Retains only the elements in this set that are contained in the
     * specified collection.  In other words, removes from this set all of
     * its elements that are not contained in the specified collection.
     * If the specified collection is also a set, this operation effectively
     * modifies this set so that its value is the <i>intersection</i> of the
     * two sets.
     *
     * @param c collection that defines which elements this set will retain.
     * @return <tt>true</tt> if this set changed as a result of the call.
     * @throws ClassCastException   if the types of one or more elements
     *                              in this set are incompatible with the specified collection
     *                              (optional).
     * @throws NullPointerException if this set contains a null element and the
     *                              specified collection does not support null elements
     *                              (optional).
     * @throws NullPointerException if the specified collection is null.
     * @see Collection#contains(Object)
     */
    public boolean retainAll(Collection c) {
        return m_set.retainAll(c);
    }

    /**
     * Returns <tt>true</tt> if this set contains the specified element. More
     * formally, returns <tt>true</tt> if and only if this set contains an
     * element <code>e</code> such that
     * <code>(o==null&nbsp;?&nbsp;e==null&nbsp;:&nbsp;o.equals(e))</code>.
     *
     * @param o element whose presence in this collection is to be tested.
     * @return <tt>true</tt> if this set contains the specified element.
     * @throws ClassCastException   if the type of the specified element
     *                              is incompatible with this set (optional).
     * @throws NullPointerException if the specified element is null and this
     *                              set uses a permits null elements (optional).
     */
    public boolean contains(Object o) {
        return m_set.contains(o);
    }

    /**
     * Returns an array containing all of the elements in this set.  If
     * this set makes any guarantees as to what order its elements are
     * returned by its iterator, this method must return the elements
     * in the same order.
     *
     * @return an array containing all of the elements in this set.
     * @see java.util.Arrays#asList(java.lang.Object[])
     */
    public Object[] toArray() {
        return m_set.toArray();
    }

    /**
     * Returns an array containing all of the elements in this set whose
     * runtime type is that of the specified array.  If this set makes any
     * guarantees as to what order its elements are returned by its iterator,
     * this method must return the elements in the same order.
     *
     * <p>If this set fits in the specified array with room to spare
     * (i.e., the array has more elements than this set) then the element in
     * the array immediately following the end of the set is <i>not</i>
     * modified.
     *
     * @param a the array into which the elements of this set are to
     *          be stored.
     * @return an array whose runtime type is that of the specified array,
     *         containing all of the elements in this set.
     * @throws ArrayStoreException  if the runtime type of a is not
     *                              a super type of the runtime type of every element in this set.
     * @throws NullPointerException if this set contains null elements
     *                              and the specified array does not support null elements .
     * @throws NullPointerException if the specified array is null.
     * @see java.util.Arrays#asList(java.lang.Object[])
     */
    public Object[] toArray(Object[] a) {
        return m_set.toArray(a);
    }

    /**
     * Returns an iterator over the elements in this set.  The elements
     * are returned in no particular order (unless this set is an instance of
     * some class that provides a guarantee).
     *
     * @return an iterator over the elements in this set.
     */
    public Iterator iterator() {
        return m_set.iterator();
    }

    /**
     * Removes from this set all of its elements that are contained in the
     * specified collection.  If the specified collection is also a set, this
     * operation effectively modifies this set so that its value is the
     * <i>asymmetric set difference</i> of the two sets.
     *
     * @param c collection that defines which elements will be removed from
     *          this set.
     * @return <tt>true</tt> if this set changed as a result of the call.
     * @throws UnsupportedOperationException if the <tt>removeAll</tt> method is
     *                                       not supported by this set.
     * @throws ClassCastException            if the types of one or more elements
     *                                       in this set are incompatible with the specified collection
     *                                       (optional).
     * @throws NullPointerException          if this set contains a null element and the
     *                                       specified collection does not support null elements
     *                                       (optional).
     * @throws NullPointerException          if the specified collection is null.
     * @see Collection#contains(Object)
     */
    public boolean removeAll(Collection c) {
        return m_set.removeAll(c);
    }

    /**
     * Removes the specified element from this set if it is present
     * (optional operation).  More formally, removes an element <code>e</code>
     * such that
     * <code>(o==null&nbsp;?&nbsp;e==null&nbsp;:&nbsp;o.equals(e))</code>, if
     * the set contains such an element.  Returns <tt>true</tt> if the set
     * contained the specified element (or equivalently, if the set changed
     * as a result of the call).
     *
     * @param o element to be removed from this set, if present.
     * @return <tt>true</tt> if the set contained the specified element.
     * @throws ClassCastException            if the type of the specified element
     *                                       is incompatible with this set (optional).
     * @throws NullPointerException          if the specified element is null and this
     *                                       set uses a permits null elements (optional).
     * @throws UnsupportedOperationException if the <tt>remove</tt> method is
     *                                       not supported by this set.
     */
    public boolean remove(Object o) {
        return m_set.remove(o);
    }

    /**
     * Removes all of the elements from this set (optional operation).
     * The set will be empty after this call returns (unless it throws an
     * exception).
     *
     * @throws UnsupportedOperationException clear is not supported by this
     *                                       set.
     */
    public void clear() {
        m_set.clear();
    }

    /**
     * Uses the Set contract hash of summing element hashes.
     */
    public int hashCode() {
        int h = 0;
        Iterator itr = m_set.iterator();
        while (itr.hasNext()) {
            Object obj = itr.next();
            if (obj != null) {
                h += obj.hashCode();
            }
        }
        return h;
    }

    /**
     * Adds all of the elements in the specified collection to this set if
     * they're not already present (optional operation).  If the specified
     * collection is also a set, the <tt>addAll</tt> operation effectively
     * modifies this set so that its value is the <i>union</i> of the two
     * sets.  The behavior of this operation is undefined if the specified
     * collection is modified while the operation is in progress.
     *
     * @param c collection whose elements are to be added to this set.
     * @return <tt>true</tt> if this set changed as a result of the call.
     * @throws UnsupportedOperationException if the <tt>addAll</tt> method is
     *                                       not supported by this set.
     * @throws ClassCastException            if the class of an element of the
     *                                       specified collection prevents it from being added to this set.
     * @throws NullPointerException          if the specified collection contains a
     *                                       null element and this set does not support null elements.
     * @throws IllegalArgumentException      some aspect of an element of the
     *                                       specified collection prevents it from being added to this set.
     * @see #add(Object)
     */
    public boolean addAll(Collection c) {
        boolean added = false;
        Object obj;
        // A null collection is treated as empty instead of throwing.
        if (c != null) {
            Iterator itr = c.iterator();
            while (itr.hasNext()) {
                obj = itr.next();
                if (!m_set.contains(obj)) {
                    m_set.add(obj);
                    added = true;
                }
            }
        }
        return added;
    }

    /**
     * Returns the number of elements in this set (its cardinality).
     *
     * @return the number of elements in this set (its cardinality).
     */
    public int size() {
        return m_set.size();
    }

    /**
     * Returns <tt>true</tt> if this set contains all of the elements of the
     * specified collection.  If the specified collection is also a set, this
     * method returns <tt>true</tt> if it is a <i>subset</i> of this set.
     *
     * @param c collection to be checked for containment in this set.
     * @return <tt>true</tt> if this set contains all of the elements of the
     *         specified collection.
     * @throws ClassCastException   if the types of one or more elements
     *                              in the specified collection are incompatible with this
     *                              set (optional).
     * @throws NullPointerException if the specified collection contains one
     *                              or more null elements and this set does not permit null
     *                              elements (optional).
     * @throws NullPointerException if the specified collection is null.
     * @see #contains(Object)
     */
    public boolean containsAll(Collection c) {
        return m_set.containsAll(c);
    }

    /**
     * Adds the specified element to this set if it is not already present
     * (optional operation).  More formally, adds the specified element, o, to
     * this set if the set contains no element e such that
     * <code>(o==null&nbsp;?&nbsp;e==null&nbsp;:&nbsp;o.equals(e))</code>.
     * If this set already contains the specified element, the call leaves this
     * set unchanged and returns <tt>false</tt>.  In combination with the
     * restriction on constructors, this ensures that sets never contain
     * duplicate elements.<p>
     * <p/>
     * The stipulation above does not imply that sets must accept all elements;
     * sets may refuse to add any particular element, including <tt>null</tt>,
     * and throw an exception, as described in the specification for
     * <tt>Collection.add</tt>.  Individual set implementations should clearly
     * document any restrictions on the the elements that they may contain.
     *
     * @param o element to be added to this set.
     * @return <tt>true</tt> if this set did not already contain the specified
     *         element.
     * @throws UnsupportedOperationException if the <tt>add</tt> method is not supported by
     *                                       this set.
     * @throws ClassCastException            if the class of the specified element
     *                                       prevents it from being added to this set.
     * @throws NullPointerException          if the specified element is null and this
     *                                       set does not support null elements.
     * @throws IllegalArgumentException      if some aspect of the specified
     *                                       element prevents it from being added to this set.
     * @see Collection#add(Object)
     */
    public boolean add(Object o) {
        boolean added = false;
        if (!m_set.contains(o)) {
            m_set.add(o);
            added = true;
        }
        return added;
    }

    /**
     * Uses Set equality, so it matches any Set holding the same items, in any order.
     */
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof Set)) {
            return false;
        }
        Set s = (Set) o;
        return s.size() == m_set.size() && m_set.containsAll(s);
    }

    /**
     * Returns <tt>true</tt> if this set contains no elements.
     *
     * @return <tt>true</tt> if this set contains no elements.
     */
    public boolean isEmpty() {
        return m_set.isEmpty();
    }

    /**
     * A duplicate is ignored silently and nothing shows whether it was added.
     */
    public void add(int index, Object o) {
        if (!m_set.contains(o)) {
            m_set.add(index, o);
        }
    }

    public Object get(int index) {
        return m_set.get(index);
    }

    public Object remove(int index) {
        return m_set.remove(index);
    }

    public int indexOf(Object o) {
        return m_set.indexOf(o);
    }

    public Object clone() throws CloneNotSupportedException {
        // Shallow clone
        Object obj = super.clone();

        // m_set is always an ArrayList from the constructors, so the cast holds; elements
        // themselves are shared with the clone.
        if ((this.m_set != null) && (this.m_set instanceof Cloneable)) {
            ((ListSet) obj).m_set = (List) ((ArrayList) this.m_set).clone();
        }

        return obj;
    }

}
