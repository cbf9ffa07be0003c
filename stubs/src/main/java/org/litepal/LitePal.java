/* Stand-in for LitePal's LitePal class (not served by any registry): reads assets/litepal.xml
   (dbname, version, mapped model classes) and opens an SQLite database with one table per model. */
package org.litepal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Xml;

import org.litepal.crud.DataSupport;
import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

public class LitePal {

    private static Context appContext;
    private static SQLiteOpenHelper helper;

    public static void initialize(Context context) {
        appContext = context.getApplicationContext();
    }

    public static synchronized SQLiteDatabase getDatabase() {
        if (helper == null) {
            if (appContext == null) {
                throw new IllegalStateException("LitePal.initialize(Context) has not been called");
            }
            String dbName = "litepal";
            int version = 1;
            final List<Class<?>> models = new ArrayList<>();
            try {
                InputStream in = appContext.getAssets().open("litepal.xml");
                XmlPullParser parser = Xml.newPullParser();
                parser.setInput(in, "UTF-8");
                for (int e = parser.getEventType(); e != XmlPullParser.END_DOCUMENT; e = parser.next()) {
                    if (e != XmlPullParser.START_TAG) continue;
                    if ("dbname".equals(parser.getName())) {
                        dbName = parser.getAttributeValue(null, "value");
                    } else if ("version".equals(parser.getName())) {
                        version = Integer.parseInt(parser.getAttributeValue(null, "value"));
                    } else if ("mapping".equals(parser.getName())) {
                        models.add(Class.forName(parser.getAttributeValue(null, "class")));
                    }
                }
                in.close();
            } catch (Exception e) {
                throw new IllegalStateException("Cannot read assets/litepal.xml", e);
            }
            helper = new SQLiteOpenHelper(appContext, dbName + ".db", null, version) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    for (Class<?> model : models) {
                        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ")
                                .append(model.getSimpleName())
                                .append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
                        for (Field f : columnsOf(model)) {
                            sql.append(", ").append(f.getName()).append(' ').append(sqlType(f.getType()));
                        }
                        db.execSQL(sql.append(')').toString());
                    }
                }

                /** Cached data only: a new version drops the tables and creates them again. */
                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                    // Real LitePal upgrades tables in place, adding and dropping columns while
                    // keeping the stored rows; here a version change loses every row.
                    for (Class<?> model : models) {
                        db.execSQL("DROP TABLE IF EXISTS " + model.getSimpleName());
                    }
                    onCreate(db);
                }
            };
        }
        return helper.getWritableDatabase();
    }

    /** The stored fields of a model: non-static, non-transient fields of a supported type. */
    public static List<Field> columnsOf(Class<?> model) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = model; c != DataSupport.class && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int mod = f.getModifiers();
                if (!Modifier.isStatic(mod) && !Modifier.isTransient(mod) && sqlType(f.getType()) != null) {
                    f.setAccessible(true);
                    fields.add(f);
                }
            }
        }
        return fields;
    }

    /**
     * Fields of types such as java.util.Date or short get no column here, though real LitePal
     * stores them.
     */
    private static String sqlType(Class<?> t) {
        if (t == String.class) return "TEXT";
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class
                || t == boolean.class || t == Boolean.class) return "INTEGER";
        if (t == double.class || t == Double.class || t == float.class || t == Float.class) return "REAL";
        return null;
    }
}
