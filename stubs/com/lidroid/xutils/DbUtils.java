// Replacement for xUtils' DbUtils (the library is not served), over the platform SQLite: opens the
// app's named database and reads rows into entity objects (table = the class's simple name,
// columns = its own declared fields), only the members the app calls.
package com.lidroid.xutils;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DbUtils {
    /** One open database per file, as xUtils keeps one DbUtils per database. */
    private static final Map<String, DbUtils> OPEN = new HashMap<>();
    private final SQLiteDatabase db;

    private DbUtils(SQLiteDatabase db) {
        this.db = db;
    }

    public static synchronized DbUtils create(Context context, String dbName) {
        String path = context.getDatabasePath(dbName).getPath();
        DbUtils dao = OPEN.get(path);
        if (dao == null || !dao.db.isOpen()) {
            dao = new DbUtils(context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
            OPEN.put(path, dao);
        }
        return dao;
    }

    /** The matching rows, or null when the entity's table does not exist (as xUtils does). */
    @SuppressWarnings("unchecked")
    public <T> List<T> findAll(Selector selector) throws DbException {
        Class<?> type = selector.getEntityType();
        String table = type.getSimpleName();
        try (Cursor t = db.rawQuery("SELECT name FROM sqlite_master WHERE type = 'table' AND name = ?",
                new String[]{table})) {
            if (!t.moveToFirst()) {
                return null;
            }
        }
        List<T> result = new ArrayList<>();
        try (Cursor c = db.rawQuery(selector.sql(table), selector.args())) {
            while (c.moveToNext()) {
                Object entity = type.getDeclaredConstructor().newInstance();
                for (Field f : type.getDeclaredFields()) {
                    int col = c.getColumnIndex(f.getName());
                    if (col < 0 || c.isNull(col) || Modifier.isStatic(f.getModifiers())) {
                        continue;
                    }
                    f.setAccessible(true);
                    Class<?> ft = f.getType();
                    f.set(entity, ft == int.class ? c.getInt(col) : ft == long.class ? c.getLong(col)
                            : ft == double.class ? c.getDouble(col) : ft == boolean.class ? c.getInt(col) != 0
                            : c.getString(col));
                }
                result.add((T) entity);
            }
        } catch (ReflectiveOperationException | RuntimeException e) {
            throw new DbException(e);
        }
        return result;
    }
}
