/*
 * Keeps a single SQLite helper for a file named wj.db that stores saved articles, the user's
 * channel list and read markers. Callers get the shared instance through getInstance and then
 * save, query or delete rows. Each method opens the database itself and closes any cursor it
 * opens. The channel list is kept with main_type 0, and a user_weight column orders it for
 * display. Some channel codes and types get fixed weights so that they stay at the top or bottom
 * of that order.
 */
package app.db;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.galmebex.wj.R;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ChannelDatabase extends SQLiteOpenHelper {

    public Context context;

    /**
     * Created lazily by getInstance and reused for the life of the process.
     */
    public static ChannelDatabase instance;

    /**
     * Synchronized so that two threads cannot both see null and build two helpers. Keeping the
     * application context avoids holding on to an activity.
     */
    public synchronized static ChannelDatabase getInstance(Context context){
        if(instance==null){
            Context appContext = context.getApplicationContext();
            ChannelDatabase database = new ChannelDatabase(appContext, "wj.db", null, 1);
            database.context = appContext;
            instance = database;
        }
        return instance;
    }


    /**
     * Upserts one saved article by id: it replaces type and news_object when the id already
     * exists, and inserts a new row otherwise.
     */
    public boolean saveCollection(String id, String type, String newsObject ){

        SQLiteDatabase db = getWritableDatabase();

        String[] columns = {"id"};

        Cursor c  =  db.query("collection_data", columns,
                "id = ?" , new String[] { id } , null, null, "datetime DESC");

        long insert = 0 ;

        if( c.getCount() !=0 ){
            //如果有資料 就做以下動作
            ContentValues values = new ContentValues();
            values.put("type" , type);
            values.put("news_object" , newsObject);


            insert  = db.update("collection_data", values , "id = ?" , new String[] { id });


        }else {
            //如果沒有 就做以下的動作

            ContentValues values = new ContentValues();
            values.put("id", id);
            values.put("type" , type);
            values.put("news_object" , newsObject);

            insert = db.insert("collection_data", null, values);

        }

        c.close();

        // update returns the number of rows changed and insert returns a row id, or -1 on failure,
        // so this reports whether either one wrote something.
        return insert > 0;
    }

    /**
     * Returns only channels with main_type 0 as JSON objects, sorted by user_weight from highest
     * to lowest, with file_name exposed under the key fileName. Returns an empty array when there
     * are no rows.
     */
    public JSONArray getChannels(){

        SQLiteDatabase db  = getReadableDatabase();

        String[]  columns = {"code","name","file_name","type","main_type","weight","user_weight","datetime"};

        String[] args = {String.valueOf(0)};

        JSONArray channels = new JSONArray();

        Cursor c = db.query("channel_list",columns,"main_type = ?",args,null,null,"user_weight DESC");

        // moveToFirst is needed before the first read. The loop then advances once per row, so a
        // row whose JSON fails to build is skipped and the cursor still moves on.
        if(c.moveToFirst() && c.getCount() != 0) {

            for (int i = 0; i < c.getCount(); i++) {

                try {
                    JSONObject obj = new JSONObject();
                    obj.put("code", c.getString(c.getColumnIndexOrThrow("code")))
                            .put("name", c.getString(c.getColumnIndexOrThrow("name")))
                            .put("fileName", c.getString(c.getColumnIndexOrThrow("file_name")))
                            .put("weight", c.getInt(c.getColumnIndexOrThrow("weight")))
                            .put("type", c.getInt(c.getColumnIndexOrThrow("type")))
                            .put("user_weight", c.getInt(c.getColumnIndexOrThrow("user_weight")));

                    channels.put(obj);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                c.moveToNext();
            }

        }
        c.close();

        return channels;
    }

    /**
     * Checks for an existing read marker. The match uses LIKE rather than =, so % and _ in id act
     * as pattern characters.
     */
    public boolean isRead(String id){
        SQLiteDatabase db = getWritableDatabase();

        String[] columns = {"id"};

        Cursor c  = db.query("user_read",columns,"id LIKE ?",new String[]{String.valueOf(id)},null,null,"datetime DESC");

        long count = c.getCount();

        c.close();

        if(count > 0) return true;

        return false;
    }

    /**
     * True if at least one saved article matches id under the same LIKE comparison as isRead.
     */
    public boolean hasCollection(String id){

        SQLiteDatabase db = getWritableDatabase();

        String[] columns = {"id"};

        Cursor c  =  db.query("collection_data", columns,
                "id LIKE ?" , new String[] { String.valueOf(id) } , null, null, "datetime DESC");

        long count = c.getCount();

        c.close();

        if( count > 0 )  return true;

        return false;
    }


    /**
     * Upserts a channel keyed by code with main_type 0. The user_weight it stores decides the
     * channel's place in the list that getChannels returns.
     */
    public void saveChannel(boolean isInsert,String code, String name,String fileName, int type , int weight, int userWeight){

        SQLiteDatabase db = getWritableDatabase();

        String[] columns = {"code"};

        String[] args = {code ,String.valueOf(0)};

        Cursor c  =  db.query("channel_list", columns,
                "code = ?  AND  main_type = ? " , args , null, null, "datetime DESC");



        // An existing row keeps its user_weight when userWeight is -1. Any other value is
        // replaced, except for the three special cases below, which get fixed weights.
        if( c.moveToFirst() == true && c.getCount() !=0 ){  //更新
            //如果有資料 就做以下動作

            ContentValues values = new ContentValues();
            values.put("name", name);
            values.put("file_name", fileName);
            values.put("type", type);
            values.put("main_type", 0);
            values.put("weight", weight);

            if(userWeight != -1) {

                // Fixed weights pin channels in the descending sort: focus at 9999 stays first,
                // the collection entry of type -1 at -9999 stays last, and type 99 at -8999 sits
                // just above it.
                if(code.equals("focus")){
                    values.put("user_weight", 9999);

                }else if(type == -1 && code.equals("collection")){

                    values.put("user_weight",-9999);
                }else if(type == 99){
                    values.put("user_weight",-8999);
                }else{
                    values.put("user_weight", userWeight);
                }

            }

            db.update("channel_list", values, "code = ?  AND  main_type = ? ", args);

        }
        else{

            ContentValues values = new ContentValues();

            values.put("code",     code);
            values.put("name", name);
            values.put("file_name", fileName);
            values.put("type", type);
            values.put("main_type", 0);
            values.put("weight", weight);

            if(isInsert) {

                if (code.equals("focus")) {
                    values.put("user_weight", 9999);

                } else if (type == -1 && code.equals("collection")) {

                    values.put("user_weight", -9999);

                } else if (type == 99) {
                    values.put("user_weight", -8999);

                } else {
                   // When isInsert is true, a new channel starts with user_weight equal to its
                   // server weight.
                   values.put("user_weight", weight);
                }

            }else{

                if(code.equals("focus")){
                    values.put("user_weight", 9999);

                }else if(type == -1 && code.equals("collection")){

                    values.put("user_weight",-9999);
                }else if(type == 99){
                    values.put("user_weight",-8999);
                }else{

                    // Otherwise the starting weight depends on a stored flag. When the flag is
                    // set, the new channel is pushed below all ordinary entries.
                    SharedPreferences prefs = context.getSharedPreferences(context.getString(R.string.sp_data), Context.MODE_PRIVATE);

                    if(prefs != null) {
                        if (prefs.getBoolean(context.getString(R.string.sp_is_news_channel_move), false)) {
                            // Example: weight 5 gives -2999 - 5 = -3004, so higher weights land
                            // lower, and all such rows stay above -8999.
                            values.put("user_weight", -2999 + (-1 * weight));
                        }else{
                            values.put("user_weight", weight);
                        }
                    }else{
                        // If no preferences object comes back, the method falls back to the same
                        // low placement as when the flag is set.
                        values.put("user_weight", -2999 + (-1 * weight));
                    }

                }



            }


            db.insert("channel_list", null, values);

        }

        c.close();

    }

    /**
     * Records id once. It returns false when a marker already exists or when the insert fails, and
     * true only when a new row is written.
     */
    public boolean markAsRead(String id){

        SQLiteDatabase db = getWritableDatabase();

        Cursor c  =  db.query("user_read", new String[]{"id"},
                "id = ?", new String[] { id } , null, null, "datetime DESC");

        long insert = 0 ;

        if(c.getCount()  == 0  ) {

            //沒reader 紀錄  才記錄
            ContentValues values = new ContentValues();
            values.put("id", id);

            insert = db.insert("user_read", null, values);

        }

        c.close();

        return insert > 0 ;
    }


    /**
     * Deletes through a LIKE match and reports whether any row was removed.
     */
    public boolean deleteCollection(String id){
        SQLiteDatabase db  = getWritableDatabase();

        return db.delete("collection_data","id LIKE ?", new String[] { String.valueOf(id) } ) > 0 ;
    }

    public ChannelDatabase(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);

    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // The datetime default fills in the save time, which the queries here use for their DESC
        // ordering.
        String createTableSQL = "CREATE TABLE collection_data (" +
                                "id VARCHAR(20) PRIMARY KEY," +
                                "type VARCHAR(30)," +
                                "news_object TEXT," +
                                "datetime TIMESTAMP NULL DEFAULT CURRENT_TIMESTAMP " +
                                " )";

        // The composite key (code, main_type) lets one code appear once per main_type. saveChannel
        // always uses main_type 0.
        String createTableSQL2 = "CREATE TABLE channel_list (" +
                                 "code VARCHAR(40)," +
                                 "name VARCHAR(40)," +
                                 "file_name TEXT," +
                                 "type INT," +
                                 "main_type INT," +
                                 "weight INT," +
                                 "user_weight INT," +
                                 "datetime TIMESTAMP NULL DEFAULT CURRENT_TIMESTAMP " +
                                 ",PRIMARY KEY ( code , main_type ) " +
                                 ");";

        String createTableSQL3 = "CREATE TABLE user_read (" +
                                 "id VARCHAR(20) PRIMARY KEY," +
                                 "datetime TIMESTAMP NULL DEFAULT CURRENT_TIMESTAMP " +
                                 " )";



        String createTableSQL4 = "CREATE TABLE vip_channel_list (" +
                                    "code VARCHAR(40)," +
                                    "name VARCHAR(40)," +
                                    "file_name TEXT," +
                                    "type INT," +
                                    "main_type INT," +
                                    "weight INT," +
                                    "user_weight INT," +
                                    "datetime TIMESTAMP NULL DEFAULT CURRENT_TIMESTAMP " +
                                    ",PRIMARY KEY ( code , main_type ) " +
                                    ");";




        db.execSQL(createTableSQL);

        db.execSQL(createTableSQL2);

        db.execSQL(createTableSQL3);

        db.execSQL(createTableSQL4);
    }


    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {


        // An upgrade from version 3 to version 4 only drops vip_channel_list and does not recreate
        // it here.
        if(oldVersion == 3 && newVersion == 4){

            String dropTableSQL = "DROP TABLE IF EXISTS vip_channel_list";
            db.execSQL(dropTableSQL);
        }

        // Moving to version 3 drops three tables but does not call onCreate, so they are not
        // rebuilt by this method.
        if(newVersion == 3) {
            db.execSQL("DROP TABLE IF EXISTS collection_data");
            db.execSQL("DROP TABLE IF EXISTS channel_list");
            db.execSQL("DROP TABLE IF EXISTS user_read");
        }
    }

}
