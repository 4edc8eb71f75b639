/*
 * Upserts, insert-if-absent writes and conditional deletes on SQLite tables, each done as a lookup
 * query followed by a write. Values are bound as parameters after String.valueOf, so a null
 * becomes the text "null". Every method logs and swallows its exceptions, so callers cannot tell
 * whether a write happened.
 */
package com.briritix.telman.database;

import android.database.Cursor;
import android.util.Log;

import com.briritix.telman.global.G;

/**
 * Static helpers over G.database. updateSingleItem and addRecording share one static cursor,
 * and each closes the previous one before reusing it.
 */
public class DatabaseHelper {

    private static Cursor cursor;



    /**
     * Sets update_column_name to value on the rows where where_column equals where_column_value,
     * and inserts a row instead when none match.
     */
    public static void updateSingleItem(String table_name , String update_column_name , String where_column , String where_column_value , String value){
        try {
            // Runs on every call and creates a table with only id and json columns; an existing
            // table is left as it is, whatever its columns.
            G.database.execSQL("CREATE TABLE IF NOT EXISTS  '" + table_name + "'  (id INTEGER PRIMARY KEY AUTOINCREMENT, json TEXT )");
            if (cursor != null) {
                if (!cursor.isClosed()) {
                    cursor.close();
                }
                cursor = null;
            }
            cursor = G.database.rawQuery("SELECT * FROM '" + table_name + "' WHERE " + where_column + "=?", new String[]{String.valueOf(where_column_value)});
            if (cursor != null && cursor.moveToNext()) {
                // Every matching row is updated, not only the first one found.
                G.database.execSQL("UPDATE '" + table_name + "' SET '" + update_column_name + "' = ? WHERE " + where_column + " =?", new Object[]{String.valueOf(value), String.valueOf(where_column_value)});
                cursor.close();
            } else {
                // Only project_detail also inserts the key column:
                // updateSingleItem("project_detail", "json", "pid", "7", "{}") with no pid 7 row
                // inserts json={} and pid=7, while other tables get just the value and an
                // autoincremented id.
                if (table_name.equals("project_detail")) {
                    G.database.execSQL("INSERT INTO '" + table_name + "' ('" + update_column_name + "','" + where_column + "') VALUES (?,?)", new Object[]{String.valueOf(value), String.valueOf(where_column_value)});

                } else {
                    G.database.execSQL("INSERT INTO '" + table_name + "' ('" + update_column_name + "') VALUES (?)", new Object[]{String.valueOf(value)});
                }
            }

        }catch (Exception e){
            Log.i("pppp" , "updateSingleItem Error=>"+e+" table=>"+table_name);
        }
    }



    /**
     * Inserts a row into answering_machine unless one with the same fileName exists, so a repeat
     * call with a known file name changes nothing, even if the other fields differ.
     */
    public static void addRecording(String fileName , String phone , String time , String typ){
        try {
            if (cursor != null) {
                if (!cursor.isClosed()) {
                    cursor.close();
                }
                cursor = null;
            }
            cursor = G.database.rawQuery("SELECT * FROM answering_machine WHERE fileName=?", new String[]{String.valueOf(fileName)});
            if (!(cursor != null && cursor.moveToNext())) {
                G.database.execSQL("INSERT INTO answering_machine (fileName,phone,time,typ) VALUES (?, ?,?,?)", new Object[]{String.valueOf(fileName), String.valueOf(phone), String.valueOf(time), String.valueOf(typ)});
            }
        }catch (Exception e){
            Log.i("pppp" , "addNote=>"+e);
        }
    }

    /**
     * Deletes every row whose id_name equals id_val; the select only decides whether the delete
     * runs, and it uses a local cursor, not the shared one.
     */
    public static void deleteRows(String tableName , String id_name , String id_val){
        try{
            Cursor cursor = G.database.rawQuery("SELECT * FROM  "+tableName+" WHERE "+id_name+"  = ?  " , new String[]{String.valueOf(id_val)});
            if(cursor != null && cursor.moveToNext()){
                G.database.execSQL("delete from  "+tableName+" WHERE  "+id_name+" = ?", new Object[]{String.valueOf(id_val)});
            }
            if(cursor != null && !cursor.isClosed()){
                cursor.close();
            }
        }catch (Exception e){
            Log.i("pppp" , "Error on removing command="+e);
        }
    }
}
