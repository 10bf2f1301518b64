// Stand-in for ActiveAndroid's SQLiteUtils (com.activeandroid is not served by any registry),
// written from the project's calls: runs a SELECT on the app's database and loads model objects.
package com.activeandroid.util;

import android.database.Cursor;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;

import java.util.ArrayList;
import java.util.List;

public final class SQLiteUtils {

    /** Runs the SQL as given with args bound to its "?" marks; each row becomes a new object of type. */
    @SuppressWarnings("unchecked")
    public static <T extends Model> List<T> rawQuery(Class<? extends Model> type, String sql, String[] args) {
        ActiveAndroid.table(type);
        List<T> list = new ArrayList<>();
        Cursor c = ActiveAndroid.getDatabase().rawQuery(sql, args);
        try {
            while (c.moveToNext()) {
                T m = (T) type.getConstructor().newInstance();
                m.loadFromCursor(c);
                list.add(m);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        } finally {
            c.close();
        }
        return list;
    }
}
