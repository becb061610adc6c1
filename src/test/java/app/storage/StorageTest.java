/*
 * Checks the shared insert statement and the statement pool against the in-memory items database.
 * Two rows are inserted through an insertion adapter, then a pooled query reads one back by id.
 * After release, the pool must hand the same object back for a different query with no arguments.
 */
package app.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.database.Cursor;

import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StorageTest {

    /**
     * Returns the first column of the first row as a string, or null when the query finds no rows,
     * and always closes the cursor.
     */
    private static String name(RoomDatabase database, PooledStatement query) {
        try (Cursor cursor = database.query(query)) {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    @Test
    public void insertsThroughTheSharedStatementAndQueriesWithPooledArguments() {
        // Main-thread queries are allowed because the test runs everything on one thread.
        ItemDatabase database = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(),
                ItemDatabase.class).allowMainThreadQueries().build();
        InsertionAdapter<String> adapter = new InsertionAdapter<String>(database) {
            @Override
            protected String createQuery() {
                return "INSERT INTO items (name) VALUES (?)";
            }

            @Override
            protected void bind(SupportSQLiteStatement statement, String entity) {
                statement.bindString(1, entity);
            }
        };
        // The table starts empty, so these rows get ids 1 and 2.
        adapter.insert("first");
        adapter.insert("second");

        // Acquired with room for one argument, which is bound to id 2 next.
        PooledStatement query = PooledStatement.acquire("SELECT name FROM items WHERE id = ?", 1);
        query.bindLong(1, 2);
        assertEquals(1, query.getArgCount());
        assertEquals("second", name(database, query));
        // Release returns the statement to the pool, which makes the reuse below possible.
        query.release();

        PooledStatement reused = PooledStatement.acquire("SELECT count(*) FROM items", 0);
        // The same instance comes back, now holding the new SQL and zero arguments.
        assertSame(query, reused);
        // count(*) comes back as an integer, and getString reads it as "2".
        assertEquals("2", name(database, reused));
    }
}
