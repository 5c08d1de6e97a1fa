package com.fr.fs.dao;

/**
 * An object stored in the platform database under a long id; -1 until it is saved.
 */
public abstract class DaoObject {
    private long id = -1;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * @return the hash code of the properties other than the id
     */
    protected abstract int hashCode4Properties();

    /**
     * @return whether the properties other than the id equal those of the object
     */
    public abstract boolean equals4Properties(Object obj);

    public int hashCode() {
        // Folds the long id to an int the way Long.hashCode does, then adds the hash of the
        // properties.
        return 31 * (int) (id ^ (id >>> 32)) + hashCode4Properties();
    }

    /**
     * Equal: the same class, the same id and equal properties.
     */
    public boolean equals(Object obj) {
        // The classes must match exactly, not by instanceof, so a subclass never equals an
        // instance of its parent. && binds tighter than ||.
        return obj == this || obj != null && obj.getClass() == getClass() && ((DaoObject) obj).id == id && equals4Properties(obj);
    }
}
