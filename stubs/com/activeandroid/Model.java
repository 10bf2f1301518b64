// Stand-in for ActiveAndroid's Model (com.activeandroid is not served by any registry), written
// from the project's calls: an object of a subclass is one row of the subclass's table, its
// @Column fields are the columns, and the @Table id column holds the row's key.
package com.activeandroid;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteStatement;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public abstract class Model {
    private Long mId;

    /**
     * Inserts the row, or replaces the stored one when this object was saved or loaded before
     * (a unique column's REPLACE also drops another row with the same value); returns the key.
     */
    public Long save() {
        List<Field> fields = columns(getClass());
        StringBuilder names = new StringBuilder(getClass().getAnnotation(Table.class).id());
        StringBuilder marks = new StringBuilder("?");
        for (Field f : fields) {
            names.append(", ").append(f.getAnnotation(Column.class).name());
            marks.append(", ?");
        }
        String table = ActiveAndroid.table(getClass());
        SQLiteStatement s = ActiveAndroid.getDatabase().compileStatement("INSERT OR REPLACE INTO " + table + " (" + names + ") VALUES (" + marks + ")");
        try {
            DatabaseUtils.bindObjectToProgram(s, 1, mId);
            for (int i = 0; i < fields.size(); i++) {
                Object v = fields.get(i).get(this);
                DatabaseUtils.bindObjectToProgram(s, i + 2, v instanceof Date ? ((Date) v).getTime() : v);
            }
            mId = s.executeInsert();
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        } finally {
            s.close();
        }
        return mId;
    }

    public void delete() {
        ActiveAndroid.getDatabase().delete(ActiveAndroid.table(getClass()), getClass().getAnnotation(Table.class).id() + " = ?", new String[]{String.valueOf(mId)});
    }

    /** Fills the key and the @Column fields from the cursor's current row; NULL leaves a primitive as it is. */
    public void loadFromCursor(Cursor c) {
        int i = c.getColumnIndex(getClass().getAnnotation(Table.class).id());
        if (i >= 0)
            mId = c.getLong(i);
        try {
            for (Field f : columns(getClass())) {
                i = c.getColumnIndex(f.getAnnotation(Column.class).name());
                Class<?> t = f.getType();
                if (i < 0 || c.isNull(i) && t.isPrimitive())
                    continue;
                if (c.isNull(i))
                    f.set(this, null);
                else if (t == String.class)
                    f.set(this, c.getString(i));
                else if (t == Date.class)
                    f.set(this, new Date(c.getLong(i)));
                else if (t == boolean.class || t == Boolean.class)
                    f.set(this, c.getLong(i) != 0);
                else if (t == int.class || t == Integer.class)
                    f.set(this, c.getInt(i));
                else if (t == long.class || t == Long.class)
                    f.set(this, c.getLong(i));
                else if (t == float.class || t == Float.class)
                    f.set(this, c.getFloat(i));
                else
                    f.set(this, c.getDouble(i));
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /** The @Column fields of a model class and its model superclasses. */
    static List<Field> columns(Class<?> type) {
        List<Field> list = new ArrayList<>();
        for (Class<?> k = type; k != Model.class; k = k.getSuperclass())
            for (Field f : k.getDeclaredFields())
                if (f.isAnnotationPresent(Column.class)) {
                    f.setAccessible(true);
                    list.add(f);
                }
        return list;
    }
}
