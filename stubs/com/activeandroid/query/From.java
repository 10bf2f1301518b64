// Stand-in for ActiveAndroid's From (com.activeandroid is not served by any registry), written
// from the project's calls: the conditions, order and page of a Select or Delete on one table.
package com.activeandroid.query;

import android.database.Cursor;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;
import com.activeandroid.util.SQLiteUtils;

import java.util.ArrayList;
import java.util.List;

public class From {
    private final Class<? extends Model> type;
    private final boolean delete;
    private final List<String> args = new ArrayList<>();
    private String where, orderBy;
    private Integer limit, offset;

    From(Class<? extends Model> type, boolean delete) {
        this.type = type;
        this.delete = delete;
    }

    /** Adds a condition, ANDed with the earlier ones; each value is bound to one "?" (true/false as 1/0). */
    public From where(String clause, Object... values) {
        where = where == null ? "(" + clause + ")" : where + " AND (" + clause + ")";
        for (Object v : values)
            args.add(v instanceof Boolean ? ((Boolean) v ? "1" : "0") : String.valueOf(v));
        return this;
    }

    public From orderBy(String orderBy) {
        this.orderBy = orderBy;
        return this;
    }

    public From limit(int limit) {
        this.limit = limit;
        return this;
    }

    public From offset(int offset) {
        this.offset = offset;
        return this;
    }

    /** The matching rows; a Delete removes them and gives null. */
    public <T extends Model> List<T> execute() {
        String table = ActiveAndroid.table(type);
        String[] a = args.toArray(new String[0]);
        if (delete) {
            ActiveAndroid.getDatabase().delete(table, where, a);
            return null;
        }
        String sql = "SELECT * FROM " + table + (where == null ? "" : " WHERE " + where)
                + (orderBy == null ? "" : " ORDER BY " + orderBy)
                + (limit == null ? "" : " LIMIT " + limit) + (offset == null ? "" : " OFFSET " + offset);
        return SQLiteUtils.rawQuery(type, sql, a);
    }

    /** The first matching row, or null. */
    public <T extends Model> T executeSingle() {
        limit = 1;
        List<T> list = execute();
        return list.isEmpty() ? null : list.get(0);
    }

    public int count() {
        Cursor c = ActiveAndroid.getDatabase().rawQuery("SELECT COUNT(*) FROM " + ActiveAndroid.table(type)
                + (where == null ? "" : " WHERE " + where), args.toArray(new String[0]));
        try {
            c.moveToFirst();
            return c.getInt(0);
        } finally {
            c.close();
        }
    }
}
