package com.lanvolia.hide.lock.aprivate.photovideovault.ManagerClasses;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.lanvolia.hide.lock.aprivate.photovideovault.ModelClasses.FileData;
import com.lanvolia.hide.lock.aprivate.photovideovault.ModelClasses.Folder;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * One table per vault folder, named after it, with one row per hidden file. foldersmap mirrors the
 * tables and is rebuilt after every change, so screens can read it straight after a call. A change
 * puts new Folder objects in the map and never alters a file list handed out before.
 */
public class DatabaseSqlLiteManager extends SQLiteOpenHelper {

    private static DatabaseSqlLiteManager instance;

    public HashMap<String, Folder> foldersmap = new HashMap<String, Folder>();

    private final Context context;
    private final File vaultDir;

    private DatabaseSqlLiteManager(Context context) {
        // The database file is vault.db, at version 1.
        super(context, "vault.db", null, 1);
        this.context = context;
        // Vault files live in the app-private files dir, under "vault".
        vaultDir = new File(context.getFilesDir(), "vault");
        // The constructor opens the database, creating it on first run, so the first
        // getDatabaseInstance call does disk work.
        loadFolders();
    }

    /**
     * One instance per application.
     */
    public static synchronized DatabaseSqlLiteManager getDatabaseInstance(Context context) {
        Context app = context.getApplicationContext();
        // A different application context replaces the instance. Otherwise the same one is
        // returned.
        if (instance == null || instance.context != app) {
            instance = new DatabaseSqlLiteManager(app);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // First creation makes the two folders that "DefaultFolder" maps to.
        createTable(db, "Photos");
        createTable(db, "Videos");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Folder names become table names. Wrapping in double quotes and doubling inner ones makes any
     * name a valid identifier, e.g. my"x becomes "my""x".
     */
    private static String quote(String name) {
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }

    private static void createTable(SQLiteDatabase db, String name) {
        db.execSQL("CREATE TABLE IF NOT EXISTS " + quote(name)
                + " (name TEXT, originalpath TEXT, hiddenpath TEXT, type TEXT)");
    }

    public void createFolderTable(String name) {
        createTable(getWritableDatabase(), name);
        loadFolders();
    }

    /**
     * A name already taken (names are compared ignoring case) leaves the folder as it was.
     */
    public void ChangeTableName(String oldname, String newname) {
        try {
            // SQLite refuses a rename onto a taken name. The error is logged and the map reloads
            // unchanged.
            getWritableDatabase().execSQL("ALTER TABLE " + quote(oldname) + " RENAME TO " + quote(newname));
        } catch (SQLException e) {
            Log.e("DatabaseSqlLiteManager", "rename failed: " + e.getMessage());
        }
        loadFolders();
    }

    public void deleteTable(String name) {
        getWritableDatabase().execSQL("DROP TABLE IF EXISTS " + quote(name));
        loadFolders();
    }

    /**
     * Gives the file a new, unused path in the vault that keeps its name's extension, sets it as the
     * hidden path and records the file. "DefaultFolder" files go to Videos or Photos by type.
     */
    public void addFile(String folder, FileData file) {
        if (folder.equals("DefaultFolder")) {
            folder = "video".equals(file.getType()) ? "Videos" : "Photos";
        }
        // The extension runs from the last dot. "a.tar.gz" keeps ".gz", and a name with no dot
        // gets none.
        String name = file.getName() == null ? "" : file.getName();
        int dot = name.lastIndexOf('.');
        String extension = dot >= 0 ? name.substring(dot) : "";
        File hidden;
        try {
            vaultDir.mkdirs();
            // createTempFile picks a name not already present, such as file<digits>.jpg, so two
            // adds never share a hidden path. Only an empty file is created here.
            hidden = File.createTempFile("file", extension, vaultDir);
        } catch (IOException e) {
            Log.e("DatabaseSqlLiteManager", "no vault file: " + e.getMessage());
            // On failure nothing is recorded and the file's hidden path is left as it was.
            return;
        }
        // Set on the caller's object before the insert, so the caller sees the new path.
        file.setHiddenpath(hidden.getAbsolutePath());

        ContentValues values = new ContentValues();
        values.put("name", file.getName());
        values.put("originalpath", file.getOriginalpath());
        values.put("hiddenpath", file.getHiddenpath());
        values.put("type", file.getType());
        getWritableDatabase().insert(quote(folder), null, values);
        // Rereads only this folder, not every table.
        foldersmap.put(folder, readFolder(getReadableDatabase(), folder));
    }

    /**
     * "DefaultFolder" stands for Photos and Videos, where addFile puts its files.
     */
    public void deleteFile(String folder, String hiddenpath) {
        // Only rows are removed. The vault file on disk is not touched here.
        if (folder.equals("DefaultFolder")) {
            deleteFile("Photos", hiddenpath);
            deleteFile("Videos", hiddenpath);
            return;
        }
        getWritableDatabase().delete(quote(folder), "hiddenpath = ?", new String[]{hiddenpath});
        foldersmap.put(folder, readFolder(getReadableDatabase(), folder));
    }

    private void loadFolders() {
        SQLiteDatabase db = getWritableDatabase();
        List<String> names = new ArrayList<String>();
        // sqlite_master lists every table. android_metadata and sqlite_ tables are internal, not
        // folders.
        Cursor cursor = db.rawQuery("SELECT name FROM sqlite_master WHERE type = ?", new String[]{"table"});
        try {
            while (cursor.moveToNext()) {
                String name = cursor.getString(0);
                if (!name.equals("android_metadata") && !name.startsWith("sqlite_")) {
                    names.add(name);
                }
            }
        } finally {
            cursor.close();
        }
        // Cleared and refilled, so dropped or renamed tables vanish from the map.
        foldersmap.clear();
        for (String name : names) {
            foldersmap.put(name, readFolder(db, name));
        }
    }

    private static Folder readFolder(SQLiteDatabase db, String name) {
        List<FileData> files = new ArrayList<FileData>();
        Cursor cursor = db.rawQuery("SELECT name, originalpath, hiddenpath, type FROM " + quote(name), null);
        try {
            while (cursor.moveToNext()) {
                FileData file = new FileData();
                file.setName(cursor.getString(0));
                file.setOriginalpath(cursor.getString(1));
                file.setHiddenpath(cursor.getString(2));
                file.setType(cursor.getString(3));
                files.add(file);
            }
        } finally {
            cursor.close();
        }
        // A fresh list and Folder on every read, so lists handed out earlier never change.
        return new Folder(name, files);
    }
}
