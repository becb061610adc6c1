/*
 * Holds a query's SQL and its bound arguments in parallel arrays indexed by 1-based position, and
 * bindTo replays them onto a real SQLite program. Instances are recycled through a static TreeMap
 * keyed by capacity. acquire takes the smallest pooled statement that can hold the requested
 * argument count, or allocates a new one, and release puts the statement back and trims the pool.
 * Values are bound after acquire and before bindTo. After release the object must not be used,
 * since another acquire can hand it out.
 */
package app.storage;

import androidx.sqlite.db.SupportSQLiteProgram;
import androidx.sqlite.db.SupportSQLiteQuery;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public class PooledStatement implements SupportSQLiteQuery, SupportSQLiteProgram {
    /**
     * Keyed by capacity, so releasing two statements of equal capacity keeps only the later one.
     * Every access takes this map's own monitor.
     */
    static final TreeMap<Integer, PooledStatement> POOL = new TreeMap<>();
    final long[] longs;
    final double[] doubles;
    final String[] strings;
    final byte[][] blobs;
    final int capacity;
    int argCount;
    private volatile String sql;

    // Bound argument kinds: 1 null, 2 long, 3 double, 4 string, 5 blob
    private final int[] types;

    private PooledStatement(int capacity) {
        this.capacity = capacity;
        // Arrays get one extra slot because bind indexes start at 1 and index 0 stays unused, so
        // capacity 3 gives arrays of length 4.
        int size = capacity + 1;
        types = new int[size];
        longs = new long[size];
        doubles = new double[size];
        strings = new String[size];
        blobs = new byte[size][];
    }

    public static PooledStatement acquire(String sql, int argCount) {
        synchronized (POOL) {
            // ceilingEntry finds the smallest capacity of at least argCount. With pooled
            // capacities 2 and 5, a request for 3 gets the capacity-5 statement, which then
            // reports argCount 3.
            Map.Entry<Integer, PooledStatement> entry = POOL.ceilingEntry(argCount);
            if (entry != null) {
                POOL.remove(entry.getKey());
                PooledStatement stmt = entry.getValue();
                // init only sets the SQL and the count; earlier bindings stay until clearBindings
                // or new bind calls overwrite them.
                stmt.init(sql, argCount);
                return stmt;
            }
        }
        // Allocation happens outside the lock, and the new statement is sized exactly to argCount.
        PooledStatement stmt = new PooledStatement(argCount);
        stmt.init(sql, argCount);
        return stmt;
    }

    // Once the pool grows past 15 entries, drop the largest ones until 10 remain
    private static void trimCache() {
        // Runs only from release, inside the POOL lock. With 16 entries, iterations is 6 and the
        // do-while removes the six largest capacities, leaving the ten smallest.
        if (POOL.size() > 15) {
            int iterations = POOL.size() - 10;
            Iterator<Integer> iterator = POOL.descendingKeySet().iterator();
            do {
                iterator.next();
                iterator.remove();
            } while (--iterations > 0);
        }
    }


    @Override
    public void bindLong(int index, long value) {
        // The index is 1-based and must not exceed capacity, or the array write throws
        // ArrayIndexOutOfBoundsException.
        types[index] = 2;
        longs[index] = value;
    }

    @Override
    public void bindDouble(int index, double value) {
        types[index] = 3;
        doubles[index] = value;
    }

    @Override
    public void bindString(int index, String value) {
        types[index] = 4;
        strings[index] = value;
    }

    @Override
    public void bindBlob(int index, byte[] value) {
        types[index] = 5;
        blobs[index] = value;
    }

    @Override
    public void bindNull(int index) {
        // Only the kind is recorded; the value arrays keep whatever was stored earlier at this
        // index.
        types[index] = 1;
    }

    @Override
    public void bindTo(SupportSQLiteProgram statement) {
        // Only the first argCount slots are replayed, even when the pooled arrays are larger. A
        // slot with kind 0, never bound since clearing, matches no case and binds nothing.
        for (int i = 1; i <= argCount; i++) {
            switch (types[i]) {
                case 1:
                    statement.bindNull(i);
                    break;
                case 2:
                    statement.bindLong(i, longs[i]);
                    break;
                case 3:
                    statement.bindDouble(i, doubles[i]);
                    break;
                case 4:
                    statement.bindString(i, strings[i]);
                    break;
                case 5:
                    statement.bindBlob(i, blobs[i]);
                    break;
            }
        }
    }

    @Override
    public int getArgCount() {
        return argCount;
    }

    @Override
    public void clearBindings() {
        // Every kind goes back to 0 and string and blob references are dropped. Longs and doubles
        // stay in place but are ignored until a bind sets their kind.
        Arrays.fill(types, 0);
        Arrays.fill(strings, null);
        Arrays.fill(blobs, null);
    }

    /**
     * Holds no native resource, so there is nothing to close; returning the statement to the pool
     * is done by release.
     */
    @Override
    public void close() {

    }

    @Override
    public String getSql() {
        return sql;
    }

    void init(String sql, int argCount) {
        this.sql = sql;
        this.argCount = argCount;
    }

    public void release() {
        synchronized (POOL) {
            // Stored under its capacity, not its current argCount, so later lookups match its real
            // array size.
            POOL.put(capacity, this);
            trimCache();
        }
    }
}
