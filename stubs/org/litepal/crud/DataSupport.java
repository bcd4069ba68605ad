// Stands in for LitePal's DataSupport (LitePal is served by no registry): a small object store over
// android.database.sqlite. Each subclass is a table named after the class; each field that is
// neither static nor transient is a column under its lower-cased name, a field that is itself a
// DataSupport is stored as its id in "<name>_id" and a list of strings as a JSON array; other lists
// (associations) and types are not stored. Every row has an "id" key. Values go in as parameters.
package org.litepal.crud;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.json.JSONArray;
import org.json.JSONException;
import org.litepal.LitePalApplication;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Maps model classes onto tables by reflection: table() opens one shared database per application
 * context and creates a class's table on first use, values() turns an object's fields into columns
 * for save and updateAll, and query() rebuilds rows in id order through each class's no-argument
 * constructor, with baseObjId carrying the row id.
 */
public class DataSupport {
    private static SQLiteDatabase sDb;
    private static Context sDbContext;
    private static final Set<String> sTables = new HashSet<>();

    private long baseObjId;

    public static <T> List<T> findAll(Class<T> modelClass) {
        return query(modelClass, null, null);
    }

    public static <T> T findFirst(Class<T> modelClass) {
        List<T> list = query(modelClass, null, "1");
        return list.isEmpty() ? null : list.get(0);
    }

    public static ClusterQuery where(String... conditions) {
        return new ClusterQuery(conditions);
    }

    public static int deleteAll(Class<?> modelClass, String... conditions) {
        return table(modelClass).delete(tableName(modelClass), clause(conditions), args(conditions));
    }

    public boolean isSaved() {
        return baseObjId > 0;
    }

    public boolean save() {
        try {
            saveThrows();
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    public void saveThrows() {
        SQLiteDatabase db = table(getClass());
        ContentValues values = values();
        if (isSaved() && db.update(tableName(getClass()), values, "id = ?", idArgs()) > 0) {
            return;
        }
        baseObjId = db.insertOrThrow(tableName(getClass()), null, values);
    }

    /**
     * Writes every stored field, nulls and default values included, to each matching row;
     * LitePal's updateAll skips fields still at their default values unless setToDefault names
     * them.
     */
    public int updateAll(String... conditions) {
        return table(getClass()).update(tableName(getClass()), values(), clause(conditions), args(conditions));
    }

    public int delete() {
        if (!isSaved()) {
            return 0;
        }
        int rows = table(getClass()).delete(tableName(getClass()), "id = ?", idArgs());
        baseObjId = 0;
        return rows;
    }

    protected String getClassName() {
        return getClass().getName();
    }

    static <T> List<T> query(Class<T> modelClass, String[] conditions, String limit) {
        List<T> result = new ArrayList<>();
        try (Cursor cursor = table(modelClass).query(tableName(modelClass), null, clause(conditions),
                args(conditions), null, null, "id", limit)) {
            while (cursor.moveToNext()) {
                java.lang.reflect.Constructor<T> constructor = modelClass.getDeclaredConstructor();
                constructor.setAccessible(true);
                T item = constructor.newInstance();
                ((DataSupport) item).baseObjId = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
                for (Field field : fields(modelClass)) {
                    String type = columnType(field);
                    int index = cursor.getColumnIndex(column(field));
                    if (index < 0 || cursor.isNull(index) || isEntity(field)) {
                        continue;
                    }
                    Class<?> t = field.getType();
                    Object value;
                    if (t == boolean.class || t == Boolean.class) value = cursor.getInt(index) != 0;
                    else if (t == int.class || t == Integer.class) value = cursor.getInt(index);
                    else if (t == long.class || t == Long.class) value = cursor.getLong(index);
                    else if (t == short.class || t == Short.class) value = cursor.getShort(index);
                    else if (t == float.class || t == Float.class) value = cursor.getFloat(index);
                    else if (t == double.class || t == Double.class) value = cursor.getDouble(index);
                    else if (t == char.class || t == Character.class) value = cursor.getString(index).charAt(0);
                    else if (type.equals("TEXT") && List.class.isAssignableFrom(t)) value = toList(cursor.getString(index));
                    else value = cursor.getString(index);
                    field.set(item, value);
                }
                result.add(item);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot read " + modelClass.getName(), e);
        }
        return result;
    }

    private ContentValues values() {
        ContentValues values = new ContentValues();
        try {
            for (Field field : fields(getClass())) {
                Object value = field.get(this);
                String name = column(field);
                if (value == null) values.putNull(name);
                else if (isEntity(field)) {
                    DataSupport other = (DataSupport) value;
                    if (other.isSaved()) values.put(name, other.baseObjId);
                    else values.putNull(name);
                } else if (value instanceof Boolean) values.put(name, (Boolean) value ? 1 : 0);
                else if (value instanceof List) values.put(name, new JSONArray((List<?>) value).toString());
                else values.put(name, String.valueOf(value));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    private String[] idArgs() {
        return new String[]{String.valueOf(baseObjId)};
    }

    private static String clause(String[] conditions) {
        return conditions == null || conditions.length == 0 ? null : conditions[0];
    }

    private static String[] args(String[] conditions) {
        return conditions == null || conditions.length < 2 ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    private static List<String> toList(String json) {
        List<String> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) list.add(array.isNull(i) ? null : array.getString(i));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return list;
    }

    private static String tableName(Class<?> modelClass) {
        return modelClass.getSimpleName().toLowerCase();
    }

    private static String column(Field field) {
        return field.getName().toLowerCase() + (isEntity(field) ? "_id" : "");
    }

    private static boolean isEntity(Field field) {
        return DataSupport.class.isAssignableFrom(field.getType());
    }

    /** The SQLite type of a stored field, or null when the field is not stored. */
    private static String columnType(Field field) {
        Class<?> t = field.getType();
        if (t == boolean.class || t == Boolean.class || t == int.class || t == Integer.class || t == long.class
                || t == Long.class || t == short.class || t == Short.class || isEntity(field)) return "INTEGER";
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) return "REAL";
        if (t == String.class || t == char.class || t == Character.class) return "TEXT";
        if (List.class.isAssignableFrom(t) && field.getGenericType() instanceof ParameterizedType
                && ((ParameterizedType) field.getGenericType()).getActualTypeArguments()[0] == String.class) return "TEXT";
        return null;
    }

    private static List<Field> fields(Class<?> modelClass) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = modelClass; c != null && c != DataSupport.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int mod = field.getModifiers();
                if (!Modifier.isStatic(mod) && !Modifier.isTransient(mod) && !field.isSynthetic()
                        && columnType(field) != null) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    /** Opens the database of the current application and creates the class's table if needed. */
    private static synchronized SQLiteDatabase table(Class<?> modelClass) {
        Context context = LitePalApplication.getContext();
        if (sDb == null || !sDb.isOpen() || sDbContext != context) {
            // The database name is fixed here, where LitePal takes the name and version from
            // litepal.xml.
            sDb = context.openOrCreateDatabase("litepal.db", Context.MODE_PRIVATE, null);
            sDbContext = context;
            sTables.clear();
        }
        String name = tableName(modelClass);
        if (sTables.add(name)) {
            // Only missing tables are created, with no schema upgrade as LitePal does when the
            // litepal.xml version rises, so a field added to a class whose table already exists
            // has no column and its save returns false.
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + name + " (id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field field : fields(modelClass)) {
                sql.append(", ").append(column(field)).append(' ').append(columnType(field));
            }
            sDb.execSQL(sql.append(')').toString());
        }
        return sDb;
    }
}
