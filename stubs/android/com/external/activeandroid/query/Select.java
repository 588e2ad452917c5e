/* Stand-in for the ActiveAndroid ORM library (not served by any registry): reads @Table/@Column rows from SQLite. */
package com.external.activeandroid.query;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.external.activeandroid.ActiveAndroid;
import com.external.activeandroid.Model;
import com.external.activeandroid.annotation.Column;
import com.external.activeandroid.annotation.Table;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class Select {

    public From from(Class<? extends Model> type) {
        return new From(type);
    }

    public static class From {
        private final Class<? extends Model> type;
        private String where;
        private String[] args = new String[0];

        From(Class<? extends Model> type) {
            this.type = type;
        }

        /** clause in SQL with ? for each of args, which are bound as parameters. */
        public From where(String clause, Object... args) {
            where = clause;
            this.args = new String[args.length];
            for (int i = 0; i < args.length; i++) {
                this.args[i] = String.valueOf(args[i]);
            }
            return this;
        }

        public <T extends Model> List<T> execute() {
            return query(null);
        }

        /** The first matching row, or null when there is none. */
        public <T extends Model> T executeSingle() {
            List<T> rows = query("1");
            return rows.isEmpty() ? null : rows.get(0);
        }

        @SuppressWarnings("unchecked")
        private <T extends Model> List<T> query(String limit) {
            SQLiteDatabase db = ActiveAndroid.getDatabase();
            String table = type.getAnnotation(Table.class).name();
            createTable(db, table);
            List<T> rows = new ArrayList<T>();
            Cursor cursor = db.query("\"" + table + "\"", null, where, args, null, null, null, limit);
            try {
                while (cursor.moveToNext()) {
                    T row = (T) type.getConstructor().newInstance();
                    for (Field field : type.getFields()) {
                        Column column = field.getAnnotation(Column.class);
                        int index = column == null ? -1 : cursor.getColumnIndex(column.name());
                        if (index >= 0 && !cursor.isNull(index)) {
                            field.set(row, value(cursor, index, field.getType()));
                        }
                    }
                    rows.add(row);
                }
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            } finally {
                cursor.close();
            }
            return rows;
        }

        /** Creates the table from the class's @Column fields of plain types when it isn't there yet. */
        private void createTable(SQLiteDatabase db, String table) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"" + table + "\" (Id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field field : type.getFields()) {
                Column column = field.getAnnotation(Column.class);
                Class<?> t = field.getType();
                if (column != null && (t == String.class || t.isPrimitive() || Number.class.isAssignableFrom(t))) {
                    sql.append(", \"").append(column.name()).append(t == String.class ? "\" TEXT" : "\" NUMERIC");
                }
            }
            db.execSQL(sql.append(")").toString());
        }

        private static Object value(Cursor cursor, int index, Class<?> t) {
            if (t == String.class) {
                return cursor.getString(index);
            } else if (t == int.class || t == Integer.class) {
                return cursor.getInt(index);
            } else if (t == long.class || t == Long.class) {
                return cursor.getLong(index);
            } else if (t == double.class || t == Double.class) {
                return cursor.getDouble(index);
            } else if (t == float.class || t == Float.class) {
                return cursor.getFloat(index);
            } else if (t == boolean.class || t == Boolean.class) {
                return cursor.getInt(index) != 0;
            }
            return null;
        }
    }
}
