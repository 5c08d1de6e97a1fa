/*
 * Maps object keys to primitive int values with a chained hash table whose length is always a
 * power of two, so a bucket index is the mixed hash masked by length minus one. A null key is
 * stored as the shared NULL_KEY sentinel, and NULLINT (Integer.MIN_VALUE) is what get, put and
 * remove return when no mapping exists, so a stored MIN_VALUE looks like absence to those calls.
 * put and addEntry double the table once size passes threshold, while putForCreate and
 * createEntry, used by the copy constructor, clone and readObject, skip that check. Key, value and
 * entry views share the table, and their iterators fail fast by comparing modCount, which adds,
 * removals and clear increment.
 */
package com.fr.base;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.AbstractCollection;
import java.util.AbstractSet;
import java.util.Collection;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;

/**
 * 不使用基本类型的中性name/value对的哈希表。<br>
 * 这个类仿照Map接口的方法，不过值被限定为直接int数值，并且其他地方一如通常的map实现<br>
 *
 */
public class IntValueHashMap implements Cloneable{

	/**
	 * 表示null的定义，其实用Interger的MIN_VALUE即可
	 */
	public static final int NULLINT = Integer.MIN_VALUE;
	
	/**
     * 初始化默认的字容量——必须为2的幂值
     */
    static final int DEFAULT_INITIAL_CAPACITY = 16;

    /**
     * 最大的字容量——必须为2的幂
     */
    static final int MAXIMUM_CAPACITY = 1 << 30;

    /**
     * 默认的字裝载因子
     */
    static final float DEFAULT_LOAD_FACTOR = 0.75f;

    /**
     * 字表，根据需要调整其大小。
     * 必须符合(length的2的幂)
     */
    transient IntValueEntry[] table;

    /**
     * 字长，翻译是有多少个入口
     */
    transient int size;

    /**
     * 超过该数目时调整大小的阈值
     */
    int threshold;

    // 裝载因子
    final float loadFactor;

    /**
     * 结构修改的次数，迭代器据此快速失败
     */
    transient volatile int modCount;
    
    /**
     * 一个对象来做为映射存储null键值
     */
    static final Object NULL_KEY = new Object();
    
    /**
     * 包含在哈希表中的映射集合。每一种映射都是IntValueEntry型的。
     */
    private transient Set entrySet = null;

    /**
     * keySet和values视图，延迟创建
     */
    transient volatile Set keySet = null;
    transient volatile Collection values = null;

    private static final long serialVersionUID = 362498820763181265L;

    /**
     * 构造函数，用来建立指定容量和强度的裝载。
     *
     * @param  initialCapacity 初始容量
     * @param  loadFactor 强度
     * @throws IllegalArgumentException 如果初始容量是负数
     */
    public IntValueHashMap(int initialCapacity, float loadFactor) {
        // A negative capacity is rejected, while one above MAXIMUM_CAPACITY is silently clamped
        // rather than refused.
        if (initialCapacity < 0)
            throw new IllegalArgumentException("Illegal initial capacity: " +
                                               initialCapacity);
        if (initialCapacity > MAXIMUM_CAPACITY)
            initialCapacity = MAXIMUM_CAPACITY;

        // NaN fails every comparison, so it needs its own test next to the <= 0 check.
        if (loadFactor <= 0 || Float.isNaN(loadFactor))
            throw new IllegalArgumentException("Illegal load factor: " +
                                               loadFactor);

        // 找到大于等于initialCapacity的2的幂值
        int capacity = 1;
        // Rounding up keeps the length a power of two, which indexFor depends on; for example 10
        // becomes 16, and 0 or 1 stays 1.
        while (capacity < initialCapacity)
            capacity <<= 1;

        this.loadFactor = loadFactor;
        // The resize point is derived from capacity, e.g. 16 slots at 0.75 give a threshold of 12.
        threshold = (int) (capacity * loadFactor);
        table = new IntValueEntry[capacity];
        // The subclass hook runs after the table exists but before any entry is added.
        init();
    }

    /**
     * 指定容量，强度默认为0.75
     *
     * @param initialCapacity 初始容量
     * @throws IllegalArgumentException 如果初始容量为负数
     */
    public IntValueHashMap(int initialCapacity) {
        this(initialCapacity, DEFAULT_LOAD_FACTOR);
    }

    /**
     * 容量默认为16，强度默认为0.75
     */
    public IntValueHashMap() {
        // Repeats the two-argument setup directly, giving 16 slots and a threshold of 12.
        this.loadFactor = DEFAULT_LOAD_FACTOR;
        threshold = (int) (DEFAULT_INITIAL_CAPACITY * DEFAULT_LOAD_FACTOR);
        table = new IntValueEntry[DEFAULT_INITIAL_CAPACITY];
        init();
    }

    /**
     * 通过默认的容量(default inital capacity
     * of 16)构造一个映射map升成同一个强度(default
     * load factor (0.75)
     *
     * @param   map 将放置in的map
     * @throws NullPointerException 如果指定的映射是null
     */
    public IntValueHashMap(IntValueHashMap map) {
        // Sizes the table so the copied entries fit under the threshold without a resize: 30
        // entries give 30 / 0.75 + 1 = 41, rounded up to 64 slots, and small maps still get at
        // least 16.
        this(Math.max((int) (map.size() / DEFAULT_LOAD_FACTOR) + 1,
                      DEFAULT_INITIAL_CAPACITY), DEFAULT_LOAD_FACTOR);
        // Copies through putAllForCreate, which skips resize checks because the capacity was
        // already chosen above.
        putAllForCreate(map);
    }

    // internal utilities

    /**
     * Initialization hook for subclasses. This method is called
     * in all constructors and pseudo-constructors (clone, readObject)
     * before any entries are inserted into the map.
     */
    void init() {
    }

    /**
     * 如果key 是null，那么返回一个null key
     */
    static Object maskNull(Object key) {
        // Masking lets hash and eq call hashCode and equals on the key without a null check.
        return key == null ? NULL_KEY : key;
    }

    /**
     * 如果maskNull返回一个null key，那么返回一个null 
     */
    static Object unmaskNull(Object key) {
        // Reverses maskNull so callers of getKey see the null they stored.
        return (key == NULL_KEY ? null : key);
    }

    /**
     * Callers pass masked keys, so x is never null here; the shifts and adds fold high bits into
     * the low bits that indexFor keeps, so keys whose hashCodes differ only in upper bits still
     * spread over buckets.
     */
    static int hash(Object x) {
        int h = x.hashCode();

        h += ~(h << 9);
        h ^= (h >>> 14);
        h += (h << 4);
        h ^= (h >>> 10);
        return h;
    }

    /**
     * 检测相等通过使用两个映射的对象
     */
    static boolean eq(Object x, Object y) {
        // x is the masked lookup key, so it is never null; the identity test matches NULL_KEY and
        // same-instance keys without calling equals.
        return x == y || x.equals(y);
    }

    /**
     * 返回哈希索引
     */
    static int indexFor(int h, int length) {
        // Masking equals h modulo length only because length is a power of two, and it yields a
        // non-negative index even for negative h, e.g. h = -3 with length 16 gives 13.
        return h & (length - 1);
    }

    /**
     * 返回这个哈希表里的相关信息的数目
     */
    public int size() {
        return size;
    }

    /**
     * 如果没有相关信息返回true，false其他情况
     */
    public boolean isEmpty() {
        return size == 0;
    }

    /**
     * 返回与key相关的值，如果key没有映射，返回NULLINT
     */
    public int get(Object key) {
        // The lookup masks, hashes and indexes the key exactly as put does, so a key finds the
        // bucket it was stored in.
        Object k = maskNull(key);
        int h = hash(k);
        int index = indexFor(h, table.length);
        IntValueEntry e = table[index];
        while (e != null) {
            // Comparing the cached hash first avoids calling equals on entries that cannot match.
            if (e.hash == h && eq(k, e.key))
                return e.value;
            e = e.next;
        }
        // A missing key and a key mapped to Integer.MIN_VALUE both give NULLINT here; containsKey
        // tells them apart.
        return NULLINT;
    }

    /**
     * 返回true，如果这个key已经映射了，false其他情况
     *
     * @see     #get(Object)
     * @see     #containsValue(int)
     */
    public boolean containsKey(Object key) {
        // Same bucket walk as get, but reports presence, so it is the only public lookup that
        // distinguishes a stored NULLINT from no mapping.
        Object k = maskNull(key);
        int h = hash(k);
        int index = indexFor(h, table.length);
        IntValueEntry e = table[index];
        while (e != null) {
            if (e.hash == h && eq(k, e.key))
                return true;
            e = e.next;
        }
        return false;
    }

    /**
     * 返回相应的入口，如果找不到返回null
     *
     * @param key
     * @return the entry associated with key, or null if no such entry exists.
     */
    IntValueEntry getEntry(Object key) {
        Object k = maskNull(key);
        int h = hash(k);
        int index = indexFor(h, table.length);
        IntValueEntry e = table[index];
        // The loop stops at the first matching entry or at the end of the chain, so a null result
        // means the key is absent.
        while (e != null && !(e.hash == h && eq(k, e.key)))
            e = e.next;
        return e;
    }

    /**
     * 联立 指定的value 与指定的key相关，如果key已经映射到了一个集合
     * 前面的值值将被指定的值替换了，涉及到的返回值是集合中旧值
     *
     * @param key 没有进一步映射到某一个值的一个key
     * @param value 将要与key相关的一个值
     * @return 返回集合中旧值，没有旧值时返回NULLINT
     */
    public int put(Object key, int value) {
        Object k = maskNull(key);
        int h = hash(k);
        int index = indexFor(h, table.length);

        // An existing key has its value replaced in place; modCount is not changed because the
        // structure is the same, so open iterators keep working.
        for (IntValueEntry e = table[index]; e != null; e = e.next) {
            if (e.hash == h && eq(k, e.key)) {
                int oldValue = e.value;
                e.value = value;
                // recordAccess is an empty hook here, called only when an existing mapping is
                // overwritten.
                e.recordAccess(this);
                return oldValue;
            }
        }

        // modCount is bumped before the entry is linked so any open iterator fails on its next
        // step.
        modCount++;
        addEntry(h, k, value, index);
        // A new key returns NULLINT because there was no previous value.
        return NULLINT;
    }

    /**
     * 这个函数在构造或反序列化中使用，没有重新调整和冲突的检测，因为相对的集合已经放进来了。
     */
    private void putForCreate(Object key, int value) {
        Object k = maskNull(key);
        int h = hash(k);
        int index = indexFor(h, table.length);

        /**
         * 确定集合中是否已经没有相同的元素,key
         */
        for (IntValueEntry e = table[index]; e != null; e = e.next) {
            // A repeated key during creation overwrites the value instead of adding a second
            // entry, and no hook or modCount change happens.
            if (e.hash == h && eq(k, e.key)) {
                e.value = value;
                return;
            }
        }

        // createEntry never resizes, so this relies on the caller having sized the table for all
        // entries.
        createEntry(h, k, value, index);
    }

    void putAllForCreate(IntValueHashMap m) {
        // getKey unmasks each source key and putForCreate masks it again, so a null key survives
        // the copy.
        for (Iterator i = m.entrySet().iterator(); i.hasNext();) {
            IntValueEntry e = (IntValueEntry) i.next();
            putForCreate(e.getKey(), e.getValue());
        }
    }

    /**
     * 在需要的时候调整大小。
     * 当到达最大容量，阈值设为 Integer.MAX_VALUE，永远不调整大小
     */
    void resize(int newCapacity) {
        IntValueEntry[] oldTable = table;
        int oldCapacity = oldTable.length;
        // At MAXIMUM_CAPACITY the table cannot double, so threshold is raised to Integer.MAX_VALUE
        // to stop addEntry asking again; further entries just lengthen the chains.
        if (oldCapacity == MAXIMUM_CAPACITY) {
            threshold = Integer.MAX_VALUE;
            return;
        }

        IntValueEntry[] newTable = new IntValueEntry[newCapacity];
        // Entries are moved into the new array before it replaces table, since transfer reads the
        // current table as its source.
        transfer(newTable);
        table = newTable;
        // The threshold is recomputed for the new size, e.g. 32 slots at 0.75 give 24.
        threshold = (int) (newCapacity * loadFactor);
    }

    /**
     * 传递所有入口从现有table到newTable
     */
    void transfer(IntValueEntry[] newTable) {
        IntValueEntry[] src = table;
        int newCapacity = newTable.length;
        for (int j = 0; j < src.length; j++) {
            IntValueEntry e = src[j];
            if (e != null) {
                // Each old slot is cleared as its chain is taken, leaving the old array empty once
                // the loop ends.
                src[j] = null;
                do {
                    IntValueEntry next = e.next;
                    // Entries are re-indexed from their cached hash without calling hashCode, and
                    // each is pushed onto the head of its new bucket, so order within a chain can
                    // reverse.
                    int i = indexFor(e.hash, newCapacity);
                    e.next = newTable[i];
                    newTable[i] = e;
                    e = next;
                } while (e != null);
            }
        }
    }

    /**
     * 拷贝所有的map，把现有的覆盖。
     *
     * @param  t 在这个map中映射的集合，这些映射将在这个map中创建
     * @throws NullPointerException t为null
     */
    public void putAll(Map t) {
        // Pre-sizing uses the incoming count alone, not size plus count, so overlapping keys never
        // cause extra growth here.
        int numKeysToBeAdded = t.size();
        if (numKeysToBeAdded == 0)
            return;

        /*
         * 如果新请求的映射关系大于阈值，预先调整哈希表大小
         */
        if (numKeysToBeAdded > threshold) {
            // The target keeps the new entries under the load factor: 100 keys at 0.75 give 134,
            // and doubling from 16 reaches 256; the table only grows, never shrinks.
            int targetCapacity = (int) (numKeysToBeAdded / loadFactor + 1);
            if (targetCapacity > MAXIMUM_CAPACITY)
                targetCapacity = MAXIMUM_CAPACITY;
            int newCapacity = table.length;
            while (newCapacity < targetCapacity)
                newCapacity <<= 1;
            if (newCapacity > table.length)
                resize(newCapacity);
        }

        for (Iterator i = t.entrySet().iterator(); i.hasNext();) {
            // Each element of t.entrySet() is a Map.Entry whose value is an Integer, put here as
            // its int value.
            Map.Entry e = (Map.Entry) i.next();
            // A value that is not an Integer throws ClassCastException and a null value throws
            // NullPointerException, after any earlier entries were already put.
            put(e.getKey(), ((Integer) e.getValue()).intValue());
        }
    }

    /**
     * 删除指定key的的表达式
     *
     * @return 如果key已经映射，那么返回相关联的上一个值
     */
    public int remove(Object key) {
        // NULLINT is returned both when the key is absent and when its removed value was
        // Integer.MIN_VALUE.
        IntValueEntry e = removeEntryForKey(key);
        return (e == null ? NULLINT : e.value);
    }

    /**
     * 移出指定key的映射，并返回
     */
    IntValueEntry removeEntryForKey(Object key) {
        Object k = maskNull(key);
        int h = hash(k);
        int index = indexFor(h, table.length);
        // prev trails e by one entry so a match in the middle of the chain can be unlinked from
        // its predecessor.
        IntValueEntry prev = table[index];
        IntValueEntry e = prev;

        while (e != null) {
            IntValueEntry next = e.next;
            if (e.hash == h && eq(k, e.key)) {
                modCount++;
                size--;
                // When the match is the bucket head, prev and e are the same entry, so the slot
                // itself is pointed past it.
                if (prev == e)
                    table[index] = next;
                else
                    prev.next = next;
                e.recordRemoval(this);
                return e;
            }
            prev = e;
            e = next;
        }

        // The loop only exits when e is null, so this returns null for a missing key.
        return e;
    }

    /**
     * 移出指定的映射，并返回
     */
    IntValueEntry removeMapping(Object o) {
        // Only entries of this map's own entry type can match; other Map.Entry objects are ignored
        // and give null.
        if (!(o instanceof IntValueEntry))
            return null;

        IntValueEntry entry = (IntValueEntry) o;
        Object k = maskNull(entry.getKey());
        int h = hash(k);
        int index = indexFor(h, table.length);
        IntValueEntry prev = table[index];
        IntValueEntry e = prev;

        while (e != null) {
            IntValueEntry next = e.next;
            // Unlike removeEntryForKey, equals requires both key and value to match, so an entry
            // with the same key but a different value is left in place.
            if (e.hash == h && e.equals(entry)) {
                modCount++;
                size--;
                if (prev == e)
                    table[index] = next;
                else
                    prev.next = next;
                e.recordRemoval(this);
                return e;
            }
            prev = e;
            e = next;
        }

        return e;
    }

    /**
     * 去除所有的映射信息，清空映射表
     */
    public void clear() {
        // Only the slots are cleared; the table keeps its length and threshold, so a grown map
        // stays large after clear.
        modCount++;
        IntValueEntry[] tab = table;
        for (int i = 0; i < tab.length; i++)
            tab[i] = null;
        size = 0;
    }

    /**
     * 如果有一个或者更多的key映射指定的值返回true
     */
    public boolean containsValue(int value) {
    	//空值是特殊的，空值的检测比较麻烦
        if (value == NULLINT)
            return containsNullValue();

        // The scan visits every slot and chain, so its cost grows with capacity plus size.
        IntValueEntry[] tab = table;
        for (int i = 0; i < tab.length; i++)
            for (IntValueEntry e = tab[i]; e != null; e = e.next)
                if (value == (e.value))
                    return true;
        return false;
    }

    /**
     * 特殊的dispatch for 空值
     */
    private boolean containsNullValue() {
        // Finds any entry holding Integer.MIN_VALUE by the same full scan of slots and chains.
        IntValueEntry[] tab = table;
        for (int i = 0; i < tab.length; i++){
            for (IntValueEntry e = tab[i]; e != null; e = e.next)
                if (e.value == NULLINT)
                    return true;
        }
        return false;
    }

    /**
     * 返回这个映射表的浅拷贝：这个键值没有被复制，这个集合自身被复制
     */
    public Object clone() {
        // super.clone copies every field, including the table reference, loadFactor and threshold,
        // which the lines below then reset or rebuild.
        IntValueHashMap result = null;
        try {
            // super.clone() is Object.clone, which this class allows by implementing Cloneable.
            result = (IntValueHashMap) super.clone();
        } catch (CloneNotSupportedException e) {
            
        }
        // A fresh table of the same length is refilled with new entries, so the copy shares key
        // objects but no entry or chain with the original.
        result.table = new IntValueEntry[table.length];
        // Cached views are inner objects bound to the original map, so they are dropped and
        // recreated lazily for the copy.
        result.entrySet = null;
        result.keySet = null;
        result.values = null;
        result.modCount = 0;
        // Size starts at zero because createEntry counts each entry as putAllForCreate adds it.
        result.size = 0;
        result.init();
        result.putAllForCreate(this);
        return result;
    }

    /**
     * Singly linked chain node; key holds the masked key and next links the following entry in the
     * same bucket.
     */
    static class IntValueEntry{
        final Object key;
        int value;
        /**
         * Holds the full mixed value from hash(), from which indexFor derives the slot, so resize
         * can re-index without calling hashCode again.
         */
        final int hash; //also the index in the hashtable
        IntValueEntry next; //next entry in same bucket
        
        /**
		 * 方法说明
		 * 
		 * @param hash
		 * @param key
		 * @param value
		 * @param next
		 */
		IntValueEntry(int hash, Object key, int value, IntValueEntry next) {
			this.value = value;
			this.next = next;
			this.key = key;
			this.hash = hash;
		}

        /**
         * 返回key
         */
        public Object getKey() {
            // Unmasking means the sentinel never leaks out; callers see null for a null key.
            return unmaskNull(key);
        }

        /**
         * 返回value
         */
        public int getValue() {
            return value;
        }

        /**
         * 设置value到指定参数值
         */
        public int setValue(int newValue) {
            // Writes straight into the map's entry, with no modCount change, and returns the
            // previous value.
            int oldValue = this.value;
            this.value = newValue;
            return oldValue;
        }

        /**
         * 比较这个entry和指定的o,如果key和value都相等返回true,其他为false
         */
        public boolean equals(Object o) {
            if (!(o instanceof IntValueEntry))
                return false;
            IntValueEntry e = (IntValueEntry) o;
            Object k1 = getKey();
            Object k2 = e.getKey();
            // Keys are compared after unmasking, so two null keys are equal, and only then are the
            // int values compared.
            if (k1 == k2 || (k1 != null && k1.equals(k2)))
                if (value == (e.getValue())){
                    return true;
                }
            	
            return false;
        }

        /**
         * Returns the hash code of this int map entry.
         */
        public int hashCode() {
            // Equal entries have equal keys and values and so equal codes; a null key contributes
            // 0, e.g. a null key with value 1 gives 0 ^ 32 = 32.
            return (key == NULL_KEY ? 0 : key.hashCode()) ^ (31 + value);
        }

        /** 
         * 返回key=vlaue的String
         */
        public String toString() {
            // A null key prints as "null", e.g. "null=5".
            return getKey() + "=" + getValue();
        }
        
        
        /**
         * This method invoked whenever the value in an entry is
         * overriden by an invocation of put(k,v) for a key k that's already
         * in the IntValueHashMap.
         */
        void recordAccess(IntValueHashMap m) {
        }

        /**
         * This method is invoked whenever the entry is
         * removed from the table.
         */
        void recordRemoval(IntValueHashMap m) {
        }
    }

    /**
     * 为遍历table增加一个新的项目
     */
    void addEntry(int hash, Object key, int value, int bucketIndex) {
        // The new entry is pushed onto the head of its bucket, so adding never walks the chain.
        table[bucketIndex] = new IntValueEntry(hash, key, value, table[bucketIndex]);
        // The test uses size before the increment, so with threshold 12 the table doubles while
        // adding the 13th entry.
        if (size++ >= threshold)
            resize(2 * table.length);
    }
    
    /**
     * Like addEntry except that this version is used when(去掉了检测大小，所以快点) creating entries
     * as part of Map construction or "pseudo-construction" (cloning,
     * deserialization).  This version needn't worry about resizing the table.<p>
     * Subclass overrides this to alter the behavior of IntValueHashMap(Map),
     * clone, and readObject.
     */
    void createEntry(int hash, Object key, int value, int bucketIndex) {
        // Same head insertion as addEntry but without the threshold test.
        table[bucketIndex] = new IntValueEntry(hash, key, value, table[bucketIndex]);
        size++;
    }

    /**
     * Walks the table from the highest slot down to slot 0, following each chain before moving to
     * the next lower non-empty slot.
     */
    private abstract class HashIterator implements Iterator {
        IntValueEntry next; // next entry to return
        int expectedModCount; // For fast-fail
        int index; // current slot
        IntValueEntry current; // current entry

        HashIterator() {
            // The modCount at creation is the baseline; any later structural change made outside
            // this iterator is detected.
            expectedModCount = modCount;
            IntValueEntry[] t = table;
            int i = t.length;
            IntValueEntry n = null;
            if (size != 0) { // advance to first entry
                // On a non-empty map this finds the highest non-empty slot; index stays at that
                // slot so nextEntry resumes below it.
                while (i > 0 && (n = t[--i]) == null)
                    ;
            }
            next = n;
            index = i;
        }

        public boolean hasNext() {
            return next != null;
        }

        IntValueEntry nextEntry() {
            // Fails fast when the map was changed outside this iterator since it was created or
            // last synced.
            if (modCount != expectedModCount)
                throw new ConcurrentModificationException();
            IntValueEntry e = next;
            if (e == null)
                throw new NoSuchElementException();

            IntValueEntry n = e.next;
            IntValueEntry[] t = table;
            int i = index;
            // When a chain ends, earlier slots are scanned until a non-empty one or slot 0 is
            // reached; next then becomes null and hasNext returns false.
            while (n == null && i > 0)
                n = t[--i];
            index = i;
            next = n;
            // current is remembered so remove can delete the entry just returned.
            return current = e;
        }

        public void remove() {
            // current is cleared after each removal, so calling remove twice without next throws.
            if (current == null)
                throw new IllegalStateException();
            if (modCount != expectedModCount)
                throw new ConcurrentModificationException();
            Object k = current.key;
            current = null;
            // Removal goes through the map by key, which bumps modCount; the count is then
            // resynced so this iterator itself does not fail.
            IntValueHashMap.this.removeEntryForKey(k);
            expectedModCount = modCount;
        }

    }

    private class ValueIterator extends HashIterator {
        public Object next() {
            // Values are boxed to Integer because Iterator returns Object.
            return new Integer(nextEntry().value);
        }
    }

    private class KeyIterator extends HashIterator {
        public Object next() {
            // Keys are unmasked, so a null key is returned as null.
            return nextEntry().getKey();
        }
    }

    private class EntryIterator extends HashIterator {
        public Object next() {
            // The returned entry is the map's live node, so setValue on it changes the map.
            return nextEntry();
        }
    }

    // 子类可覆盖这些迭代器工厂方法
    Iterator newKeyIterator() {
        // Each call builds a new iterator with its own fail-fast baseline.
        return new KeyIterator();
    }

    Iterator newValueIterator() {
        return new ValueIterator();
    }

    Iterator newEntryIterator() {
        return new EntryIterator();
    }

    // Views

    /**
     * 延迟创建映射集合视图
     */
    private Set entrySet0() {
        Set es = entrySet;
        // The entry view is created on first use and reused afterwards.
        return es != null ? es : (entrySet = new EntrySet());
    }

    /**
     * 返回钥匙视图
     */
    public Set keySet() {
        Set ks = keySet;
        // The key view is cached like the entry view, so repeated calls return the same object.
        return (ks != null ? ks : (keySet = new KeySet()));
    }

    /**
     * A live view of the keys: it reads the map's table and size and has no add.
     */
    private class KeySet extends AbstractSet {
        public Iterator iterator() {
            return newKeyIterator();
        }

        public int size() {
            return size;
        }

        public boolean contains(Object k) {
            return containsKey(k);
        }

        public boolean remove(Object k) {
            // removeEntryForKey returns null when the key is absent, which becomes false here.
            return IntValueHashMap.this.removeEntryForKey(k) != null;
        }

        public void clear() {
            IntValueHashMap.this.clear();
        }
    }

    /**
     * 返回value视图
     * 这个集合的迭代器的返回值是Integer类型的而不是int数值
     */
    public Collection values() {
        Collection vs = values;
        // The value view is cached like the key view.
        return (vs != null ? vs : (values = new Values()));
    }

    private class Values extends AbstractCollection {
        public Iterator iterator() {
            return newValueIterator();
        }

        public int size() {
            return size;
        }

        public boolean contains(Object v) {
            // The argument is cast to Integer and unboxed, so a non-Integer argument throws
            // ClassCastException and null throws NullPointerException.
            return containsValue((Integer) v);
        }

        public void clear() {
            IntValueHashMap.this.clear();
        }
    }

    /**
     * 返回一个映射的集合，也就是key和value的配对。每一个映射都是IntValueEntry的类型
     * 迭代器也是这个类型。
     */
    public Set entrySet() {
        return entrySet0();
    }

    private class EntrySet extends AbstractSet {
        public Iterator iterator() {
            return newEntryIterator();
        }

        public boolean contains(Object o) {
            if (!(o instanceof IntValueEntry))
                return false;
            IntValueEntry e = (IntValueEntry) o;
            // The key finds a candidate entry and equals then compares the value too, so a
            // matching key with a different value gives false.
            IntValueEntry candidate = getEntry(e.getKey());
            return candidate != null && candidate.equals(e);
        }

        public boolean remove(Object o) {
            // Removal succeeds only when key and value both match, as removeMapping requires.
            return removeMapping(o) != null;
        }

        public int size() {
            return size;
        }

        public void clear() {
            IntValueHashMap.this.clear();
        }
    }

    /**
     * 保存这个IntValueHashMap实例的stae（所有映射项）进一个stream
     */
    private void writeObject(ObjectOutputStream s) throws IOException {
        // The iterator is taken only when there is something to write, and before any output.
        Iterator i = (size > 0) ? entrySet0().iterator() : null;

        // 写出阈值和裝载因子
        s.defaultWriteObject();

        // 保存容量
        s.writeInt(table.length);

        // 保存映射数目
        s.writeInt(size);

        // 保存所有映射信息
        if (i != null) {
            while (i.hasNext()) {
                IntValueEntry e = (IntValueEntry) i.next();
                // Each mapping is written as its unmasked key object followed by its int value;
                // readObject reads them back in this order.
                s.writeObject(e.getKey());
                s.writeInt(e.getValue());
            }
        }

    }

    /**
     * 恢复这个IntValueHashMap实例从一个stream（也就是，反序列化）
     */
    private void readObject(ObjectInputStream s)
        throws IOException, ClassNotFoundException {
        // 读出阈值和裝载因子
        s.defaultReadObject();

        // 读出容量
        int numBuckets = s.readInt();
        // The table is rebuilt at the length read from the stream, without rounding it to a power
        // of two.
        table = new IntValueEntry[numBuckets];

        // init runs before any entry is added, as in the constructors.
        init(); //给子类一些机会来初始化本身

        // 读出大小(number of mappings)以及每一个映射的key和value
        int size = s.readInt();
        // Each pair is added through putForCreate, which never resizes, so the table keeps the
        // length read above.
        for (int i = 0; i < size; i++) {
            Object key = s.readObject();
            int value = s.readInt();
            putForCreate(key, value);
        }
        
    }

    // 这些方法是用来在测试中提供信息
    int capacity() {
        // Returns the current slot count, which grows as resize doubles the table.
        return table.length;
    }

    float loadFactor() {
        return loadFactor;
    }

}
