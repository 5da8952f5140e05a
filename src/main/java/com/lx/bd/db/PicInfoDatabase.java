/*
 * Data access for the pic_info table. Each method opens a database from its DatabaseHelper, runs
 * its SQL and closes it again, so no connection is held between calls. The table is not built by
 * DatabaseHelper.onCreate, so createTable must run before the other methods. saveofsppid and
 * saveofpolicyid do an upsert in three separate calls (query, delete, insert) with no transaction
 * around them.
 */
package com.lx.bd.db;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.lx.bd.entity.PicInfo;

import java.util.ArrayList;
import java.util.List;

public class PicInfoDatabase {
	/**
	 * Owned by this object and closed by destroy.
	 */
	private final DatabaseHelper dbHelper;
	
	public PicInfoDatabase(Context context) {
		dbHelper = new DatabaseHelper(context);
	}
	
	/**
	 * 创建表
	 * @return void
	 */
	public void createTable(){
		// CREATE_PICINFO_TABLE uses "if not exists", so calling this again leaves an existing
		// table and its rows untouched.
		SQLiteDatabase sqlite = dbHelper.getWritableDatabase();
        sqlite.execSQL(DatabaseHelper.CREATE_PICINFO_TABLE);
        sqlite.close();
	}


	/**
	 * 插入
	 * @return void
	 */
	public void insert(PicInfo data){
		String sql = "insert into " + DatabaseHelper.PICINFO_TABLE_NAME;
		// The column order here must match the order of the bound array below.
		sql += "(sppid,policyid,data,type,createtime) values(?,?,?,?,?)";
		SQLiteDatabase sqlite = dbHelper.getWritableDatabase();
		// Null getter values are bound as SQL NULL. Rows stored with a NULL key cannot later be
		// matched by the "=?" deletes, because NULL = NULL is never true in SQL.
		sqlite.execSQL(sql, new String[]{data.getSppid(),data.getPolicyid(),data.getData(),
				data.getType(),data.getCreatetime()});
		sqlite.close();
	}

	/**
	 * 删除sppid对应的值
	 * @return void
	 */
	public void deleteofsppid(String sppid){
		SQLiteDatabase sqlite = dbHelper.getWritableDatabase();
		String sql = "delete from " + DatabaseHelper.PICINFO_TABLE_NAME + " where sppid=?";
		sqlite.execSQL(sql, new String[]{sppid});
		sqlite.close();
	}
	/**
	 * 删除policyid对应的值
	 * @return void
	 */
	public void deleteofpolicyid(String policyid){
		SQLiteDatabase sqlite = dbHelper.getWritableDatabase();
		String sql = "delete from " + DatabaseHelper.PICINFO_TABLE_NAME + " where policyid=?";
		sqlite.execSQL(sql, new String[]{policyid});
		sqlite.close();
	}
	/** 
	 * 查询
	 */
	public List<PicInfo> query(String where) {
		SQLiteDatabase sqlite = dbHelper.getReadableDatabase();
		List<PicInfo> data = new ArrayList<PicInfo>();
        // The where text is appended with no separator, so it must start with a space, for example
        // " where sppid= 'a1'".
        Cursor cursor = sqlite.rawQuery("select * from " + DatabaseHelper.PICINFO_TABLE_NAME+where, null);
        // On an empty result, moveToFirst leaves the cursor after the last row, so the loop is
        // skipped and an empty list is returned.
        cursor.moveToFirst();
        PicInfo picInfo;
        while (!cursor.isAfterLast()) {
        	picInfo=new PicInfo();
        	// Indexes 0 to 4 rely on "select *" returning columns in CREATE_PICINFO_TABLE order:
        	// sppid, policyid, data, type, createtime.
        	picInfo.setSppid(cursor.getString(0));
        	picInfo.setPolicyid(cursor.getString(1));
        	picInfo.setData(cursor.getString(2));
        	picInfo.setType(cursor.getString(3));
        	picInfo.setCreatetime(cursor.getString(4));
            data.add(picInfo);
            cursor.moveToNext();
        }
        if (!cursor.isClosed()) {
            cursor.close();
        }
        sqlite.close();
		return data;
	}
	/**
	 * 保存对象,如果已经存在,则删除后保存,否则保存
	 * @param restaurant
	 * @return void
	 */
	public void saveofsppid(PicInfo restaurant){
		String sppid = restaurant.getSppid();
		// sqlEscapeString wraps the value in single quotes and doubles any inner quote, so a'b
		// becomes 'a''b'. A null key becomes "sppid= null", which matches no row, so the method
		// always inserts a new row.
		List<PicInfo> datas = query(" where sppid= " + (sppid == null ? "null" : DatabaseUtils.sqlEscapeString(sppid)));
		// query never returns null. Only an empty list sends the method straight to insert.
		if (datas == null || datas.isEmpty()) {
			insert(restaurant);
			return;
		}
		// Deletes every row with this sppid, including duplicates, so exactly one row for the key
		// remains after the insert.
		deleteofsppid(restaurant.getSppid());
		insert(restaurant);
	}
	/**
	 * 保存对象,如果已经存在,则删除后保存,否则保存
	 * @param restaurant
	 * @return void
	 */
	public void saveofpolicyid(PicInfo restaurant){
		String policyid = restaurant.getPolicyid();
		List<PicInfo> datas = query(" where policyid= " + (policyid == null ? "null" : DatabaseUtils.sqlEscapeString(policyid)));
		if (datas == null || datas.isEmpty()) {
			insert(restaurant);
			return;
		}
		// Same pattern keyed on policyid. This can also remove rows whose sppid differs.
		deleteofpolicyid(restaurant.getPolicyid());
		insert(restaurant);
	}

	/**
	 * 关闭数据库
	 * @return void
	 */
	public void destroy(){
		dbHelper.close();
	}
	
	/**
	 * 删除表,使用需谨慎
	 */
	public void dropTable() {
		SQLiteDatabase sqlite = dbHelper.getWritableDatabase();
		// No "if exists" clause, so this throws when the table is missing. createTable must run
		// again before any further reads or writes.
		sqlite.execSQL("DROP TABLE "+DatabaseHelper.PICINFO_TABLE_NAME);
		sqlite.close();
	}



}
