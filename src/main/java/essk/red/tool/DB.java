/*
 * Keeps login credentials, balance and a music setting in one SQLite row of table red in red.db.
 * getDB hands out a single shared helper. insert creates a row, selectMusic reads it, and the
 * update methods change its fields. Every read and update targets id 1, so they find nothing until
 * insert has added that row.
 */
package essk.red.tool;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 本地化
 *
 */
public class DB extends SQLiteOpenHelper {

	private static DB db = null;

	public static DB getDB(Context context) {
		// The first Context passed is kept; later calls return the same helper whatever context
		// they pass.
		if (db == null)
			db = new DB(context, "red.db", null, 1);
		return db;
	}

	public DB(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	public void onCreate(SQLiteDatabase db) {
		// Every column but id is text, so money is stored as a string such as "0".
		db.execSQL("create table if not exists red("
				+ "id Integer primary key autoincrement," + "openId varchar(20)," + "token varchar(20),"
				+ "access_token varchar(20)," + "money varchar(20)," + "music varchar(1))");
	}

	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	// 插入
	public void insert(String openId, String token, String access_token,
			String money, String music) {
		// With autoincrement, the first insert into an empty table gets id 1, the row that all
		// other methods use. A second insert gets id 2 and is never read here.
		SQLiteDatabase db = getWritableDatabase();
		db.execSQL(
				"insert into red(openId,token,access_token,money,music) values(?,?,?,?,?)",
				new String[] { openId, token, access_token, money, music });

	}

	// 查询一条记录判断 是否记录登录信息了
	public boolean selectMusic(StringBuffer sb) {
		boolean b = false;

		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = db.query("red", new String[] { "openId", "token",
				"access_token", "money", "music" }, "id=1", null, null, null,
				null);

		// Returns true only when row id 1 exists. Then sb gets
		// "openId__token__access_token__money__music"; otherwise sb is left untouched.
		if (1 == cursor.getCount()) {

			b = true;

			if (cursor.moveToFirst()) {
				sb.append(cursor.getString(cursor.getColumnIndex("openId"))
						+ "__");
				sb.append(cursor.getString(cursor.getColumnIndex("token"))
						+ "__");
				sb.append(cursor.getString(cursor
						.getColumnIndex("access_token")) + "__");
				sb.append(cursor.getString(cursor.getColumnIndex("money"))
						+ "__");
				sb.append(cursor.getString(cursor.getColumnIndex("music")));

			}

		}
		cursor.close();

		return b;
	}
	
	// 更新音乐
	public void updataMusic(String music) {
		SQLiteDatabase db = getWritableDatabase();
		// With no row id 1, this and the other updates change zero rows and raise no error.
		db.execSQL("update red set music=? where id=1", new String[] { music });
	}
	
	// 更新余额
	public void updataMoney(String money) {
		SQLiteDatabase db = getWritableDatabase();
		db.execSQL("update red set money=? where id=1", new String[] { money });
	}

	// 更新
	public void updata(String openId, String token, String access_token,
			String money) {
		SQLiteDatabase db = getWritableDatabase();
		db.execSQL(
				"update red set openId=?,token=?,access_token=?,money=? where id=1",
				new String[] { openId, token, access_token, money });

	}

}
