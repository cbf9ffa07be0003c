/* Stand-in for LitePal's DataSupport (not served by any registry): base class of the stored models,
   one row per instance in the table named after the model class (see org.litepal.LitePal). */
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DataSupport {

    /** Row id once saved or read back; 0 before. */
    private long baseObjId;

    /** Inserts the row, or updates it when this instance is already stored. */
    public boolean save() {
        // Fields that refer to other models are skipped, while real LitePal saves such
        // associations as foreign keys or join tables.
        ContentValues values = new ContentValues();
        try {
            for (Field f : LitePal.columnsOf(getClass())) {
                Object v = f.get(this);
                String key = f.getName();
                if (v == null) {
                    values.putNull(key);
                } else if (v instanceof Boolean) {
                    values.put(key, (Boolean) v ? 1 : 0);
                } else if (v instanceof Double || v instanceof Float) {
                    values.put(key, ((Number) v).doubleValue());
                } else if (v instanceof Number) {
                    values.put(key, ((Number) v).longValue());
                } else {
                    values.put(key, v.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        SQLiteDatabase db = LitePal.getDatabase();
        String table = getClass().getSimpleName();
        if (baseObjId > 0
                && db.update(table, values, "id = ?", new String[]{String.valueOf(baseObjId)}) > 0) {
            return true;
        }
        long id = db.insert(table, null, values);
        if (id == -1) return false;
        baseObjId = id;
        return true;
    }

    public static <T extends DataSupport> List<T> findAll(Class<T> modelClass) {
        return query(modelClass, null);
    }

    public static <T extends DataSupport> T findFirst(Class<T> modelClass) {
        List<T> rows = query(modelClass, "1");
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** Sets the given columns on the row with this id; returns the number of rows changed. */
    public static int update(Class<?> modelClass, ContentValues values, long id) {
        return LitePal.getDatabase().update(modelClass.getSimpleName(), values, "id = ?",
                new String[]{String.valueOf(id)});
    }

    /** conditions: an optional where clause followed by its arguments; none deletes every row. */
    public static int deleteAll(Class<?> modelClass, String... conditions) {
        String where = conditions.length > 0 ? conditions[0] : null;
        String[] args = conditions.length > 1 ? Arrays.copyOfRange(conditions, 1, conditions.length) : null;
        return LitePal.getDatabase().delete(modelClass.getSimpleName(), where, args);
    }

    private static <T extends DataSupport> List<T> query(Class<T> modelClass, String limit) {
        List<T> rows = new ArrayList<>();
        List<Field> fields = LitePal.columnsOf(modelClass);
        Cursor c = LitePal.getDatabase().query(modelClass.getSimpleName(), null, null, null,
                null, null, "id ASC", limit);
        try {
            Constructor<T> ctor = modelClass.getDeclaredConstructor();
            ctor.setAccessible(true);
            while (c.moveToNext()) {
                T row = ctor.newInstance();
                ((DataSupport) row).baseObjId = c.getLong(c.getColumnIndexOrThrow("id"));
                for (Field f : fields) {
                    int i = c.getColumnIndex(f.getName());
                    if (i < 0 || (c.isNull(i) && f.getType().isPrimitive())) continue;
                    Class<?> t = f.getType();
                    if (c.isNull(i)) {
                        f.set(row, null);
                    } else if (t == String.class) {
                        f.set(row, c.getString(i));
                    } else if (t == int.class || t == Integer.class) {
                        f.set(row, c.getInt(i));
                    } else if (t == long.class || t == Long.class) {
                        f.set(row, c.getLong(i));
                    } else if (t == boolean.class || t == Boolean.class) {
                        f.set(row, c.getInt(i) != 0);
                    } else if (t == double.class || t == Double.class) {
                        f.set(row, c.getDouble(i));
                    } else {
                        f.set(row, c.getFloat(i));
                    }
                }
                rows.add(row);
            }
        } catch (InstantiationException | IllegalAccessException | NoSuchMethodException
                | InvocationTargetException e) {
            throw new IllegalStateException("Cannot read " + modelClass.getName(), e);
        } finally {
            c.close();
        }
        return rows;
    }
}
