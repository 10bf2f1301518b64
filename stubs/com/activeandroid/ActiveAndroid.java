// Stand-in for ActiveAndroid (com.activeandroid is not served by any registry), written from the
// project's calls: it holds the app's SQLite database and makes each model's table on first use.
package com.activeandroid;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Field;
import java.util.HashSet;
import java.util.Set;

public final class ActiveAndroid {
    private static SQLiteDatabase db;
    private static final Set<Class<?>> made = new HashSet<>();

    /** Opens (or creates) the database file in the app's database folder. */
    public static synchronized void initialize(Context context) {
        db = context.openOrCreateDatabase("Application.db", Context.MODE_PRIVATE, null);
        made.clear();
    }

    public static synchronized void dispose() {
        if (db != null)
            db.close();
        db = null;
        made.clear();
    }

    public static synchronized SQLiteDatabase getDatabase() {
        return db;
    }

    /**
     * The table of a model class, created from its @Table and @Column annotations the first time
     * the class is used: text for String, real for float/double, integer for the rest (booleans
     * as 1/0, dates as milliseconds).
     */
    public static synchronized String table(Class<?> type) {
        Table t = type.getAnnotation(Table.class);
        if (!made.contains(type)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + t.name() + " (" + t.id() + " INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field f : Model.columns(type)) {
                Column c = f.getAnnotation(Column.class);
                Class<?> k = f.getType();
                sql.append(", ").append(c.name()).append(k == String.class ? " TEXT"
                        : k == float.class || k == Float.class || k == double.class || k == Double.class ? " REAL" : " INTEGER");
                if (c.unique())
                    sql.append(" UNIQUE ON CONFLICT ").append(c.onUniqueConflict());
            }
            db.execSQL(sql + ")");
            made.add(type);
        }
        return t.name();
    }
}
