/*
 * Provides a minimal Room database with a single items table, so the storage classes can be tested
 * without generated DAOs. Room builds the concrete class from the abstract type's name plus _Impl,
 * and this class supplies the open helper that creates the table on first open. It also supplies
 * an invalidation tracker that knows that one table.
 */
package app.storage;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

/** A one-table database for the storage test; Room finds it by the _Impl name. */
abstract class ItemDatabase extends RoomDatabase {
}

public class ItemDatabase_Impl extends ItemDatabase {
    /**
     * The table is created with schema version 1 when the database is first opened, and the id
     * column is an INTEGER PRIMARY KEY, so SQLite assigns ids itself.
     */
    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        return config.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration
                .builder(config.context).name(config.name)
                .callback(new SupportSQLiteOpenHelper.Callback(1) {
                    @Override
                    public void onCreate(SupportSQLiteDatabase db) {
                        db.execSQL("CREATE TABLE items (id INTEGER PRIMARY KEY, name TEXT)");
                    }

                    @Override
                    public void onUpgrade(SupportSQLiteDatabase db, int oldVersion, int newVersion) {
                    }
                }).build());
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // The tracker must list every table the database has, which here is only items.
        return new InvalidationTracker(this, "items");
    }

    @Override
    public void clearAllTables() {
    }
}
