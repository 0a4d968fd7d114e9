package at.gv.bmi.szr.client;

import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

/**
 * Facilitate work with Hashtables that contain only Objects as values, or
 * Vectors of Objects (which are in turn hidden behind some hardencoded
 * Collection interface).
 * One Object (key) can have severeal values(values); In this case, the values
 * are ordered in a Vector and get( key ) will retrieve the first value
 * only. getAll( key ), removeValue(...) and
 * size( key ) work on the whole collection.
 *
 *
 * @see java.util.Hashtable
 */
public class HashVector extends Hashtable {

    private static final long serialVersionUID = 582464173176751938L;

    /**
     * Marks a multi-value slot, so a plain Vector stored by a caller as one value is never
     * mistaken for a list of values.
     */
    private static class HVector extends Vector {

        /** Needed to avoid stupid warnings of dumb compilers....
         */
        private static final long serialVersionUID = -2340875875774665344L;

        /** Constructor only usable for this class itself. */
        private HVector() {
        }
    }

    /** new HashVector() */
    public HashVector() {
    }

    /**
     *                tests whether the hastable contains record with <b>this</b>
     *                value.
     */
    public boolean containsValue( Object r ) {
        Enumeration e = super.elements();
        Object record = null;

        while ( e.hasMoreElements() ) {
            record = e.nextElement();

            if ( record instanceof HVector) {
                if ( ( (HVector) record ).contains( r ) ) {
                    return true;
                }
            } else if ( record.equals( r ) ) {
                return true;
            }
        }

        return false;
    }

    /**
     * Delegates to this.values(), then iterates
     * over that Vector
     */
    public synchronized Enumeration elements() {
        return ( (Vector) values() ).elements();
    }

    /**
     * Returns the value, or the first of several values, stored for the key.
     */
    public synchronized Object get( Object key ) {
        Object result = super.get( key );

        if ( result instanceof HVector ) {
            // firstElement throws if the vector is empty; removeValue drops a slot whose vector
            // becomes empty, but clear with enforceSingle does not until the new value is added.
            result = ( (HVector) result ).firstElement();
        }

        return result;
    }

    /**
     * Might produce NullPointerException.
     */
    public synchronized Vector getAll( Object key ) {
        Object result = super.get( key );

        if ( result == null )
            return new Vector();

        if (!( result instanceof HVector)) {
            final Vector temp = new Vector();
            temp.add( result );
            result = temp;
        }

        // For a multi-value key the live HVector is returned, so changes to it alter the stored
        // values.
        return ( (Vector) result );
    }

    /**
     * Adds the value to the values of the key.
     * @return this method always returns null.
     */
    public synchronized Object put( Object key, Object value ) {
        return put( key, value, false );
    }


    // special method, not conform to specifications!!!
    /**
     * @param arrayKeys
     * @param value
     * @return WARNING: always returns null...
     */
    public synchronized Object put( Object[] arrayKeys, Object value ) {
        // repeated invocation of put( key, value ).
        for ( int i = 0; i < arrayKeys.length; i++ ) {
            put( arrayKeys[i], value );
        }

        return null;
    }

    /**
     * For multi-key storage. * <h2>Usage:</h2>
     * In most applications, this should work; it's a hash with multiple values,
     * if necessary in a vector.
     * <h2>enforceSingle - use</h2>
     * Use enforceSingle=true, if the given value shall replace
     * all values stored so far for the key.
     * @param key
     * @param value
     * @return this method always returns null.
     */
    public synchronized Object put( Object key, Object value, boolean enforceSingle ) {
        // A key's first value is stored bare; only the second put wraps both in an HVector, so
        // one-value keys cost no vector.
        if ( super.containsKey( key ) ) {
            Object previous = super.get( key );

            if ( previous instanceof HVector ) {
                HVector hashedVectors = (HVector) previous;

                if ( enforceSingle ) {
                    hashedVectors.clear();    // And put the object below.
                }

                hashedVectors.add( value );
            } else {
                // "Override" with a Vector holding both the old and the new named param
                if ( enforceSingle ) {
                    // Replacing a bare value with a bare value keeps the single-value form.
                    super.put( key, value );
                } else {
                    HVector newVector = new HVector();
                    newVector.add( previous );
                    newVector.add( value );
                    // Hashtable.put would replace anyway; the remove keeps the sequence explicit
                    // and has no other effect.
                    super.remove( key );
                    super.put( key, newVector );
                }
            }
        } else {
            super.put( key, value );
        }

        return null;
    }

    public synchronized void putAll( Map t ) {
        Iterator i = t.keySet().iterator();
        Object key = null;

        while ( i.hasNext() ) {
            key = i.next();

            // Goes through the multi-value put, so keys already present gain values instead of
            // being replaced.
            put( key, t.get( key ) );
        }
    }

    /**
     * Removes <b>one occurrence</b> of value <b>r</b> in the HashVector.
     *                WARNING: There may be more than one occurrence !!!
     *                This function does not check for more occurrences...
     * */
    public synchronized Object removeValue( Object r ) {
        Collection c = super.values();
        Object record = null;

        for ( Iterator it = c.iterator(); it.hasNext(); ) {
            record = it.next();

            // A bare value equal to r drops the whole key; HVectors are searched element by
            // element below.
            if ( record.equals( r ) ) {
                it.remove(); // it.remove() also removes from the java.util.Map
                return record; // return any one found
            }

            if ( record instanceof HVector ) {
                HVector v = (HVector) record;

                if ( v.remove( r ) ) {
                    // An emptied HVector is removed so get never meets an empty vector.
                    if ( v.size() == 0 ) {
                        it.remove();
                    }

                    return r;
                }
            }
        }

        return null;
    }

    /**
     * Counts all values, each value of a multi-value key on its own; it is not synchronized.
     */
    public int size() {
        int count = 0; // count = total size

        Enumeration e = super.elements();
        Object o = null;
        HVector v = null;

        while ( e.hasMoreElements() ) {
            o = e.nextElement();

            if ( o instanceof HVector ) {
                v = (HVector) o;
                count += v.size();
            } else
                count += 1;
        }

        return count;
    }

    /**
    *                Counts all values of ONE LOGICAL key of hashtable.
    */
    public int size( String key ) {
        if ( !super.containsKey( key ) ) {
            return 0;
        }

        Object record = super.get( key );

        if ( record instanceof HVector ) {
            return ( (HVector) record ).size();
        } else {
            return 1;
        }
    }

    /**
     * Flattens multi-value slots, so a key with values a and b contributes two entries in
     * insertion order.
     */
    public Collection values() {
        Vector result = new Vector();
        Iterator propKeys = super.values().iterator();

        while ( propKeys.hasNext() ) {
            Object istObjekt = propKeys.next();

            if ( istObjekt instanceof HVector ) {
                result.addAll( (HVector) istObjekt );
            } else {
                result.add( istObjekt );
            }
        }

        return result;
    }
}
