package com.lx.bd.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lx.bd.entity.UserInfo;

import java.util.ArrayList;
import java.util.List;

public class UserDatabase {
	private final DatabaseHelper dbHelper;

	public UserDatabase(Context context) {
		dbHelper = new DatabaseHelper(context);
	}

	/**
	 * 创建表
	 */
	public void createTable() {
		SQLiteDatabase sqlite = dbHelper.getWritableDatabase();
		sqlite.execSQL(DatabaseHelper.CREATE_USERINFO_TABLE);
		sqlite.close();
	}

	/**
	 * 只保留这一个用户
	 */
	public void reset(UserInfo data) {
		clear();
		SQLiteDatabase sqlite = dbHelper.getWritableDatabase();
		sqlite.execSQL("insert into " + DatabaseHelper.USER_TABLE_NAME
				+ "(uid,identity,broadcast_uid,servicepeople_uid,teacher_uid,app_serverversion_id,app_serverversion_content,name,headimgurl,signdesc)"
				+ " values(?,?,?,?,?,?,?,?,?,?)",
				new String[]{data.getUid(), data.getIdentity(), data.getBroadcast_uid(), data.getServicepeople_uid(),
						data.getTeacher_uid(), data.getApp_serverversion_id(), data.getApp_serverversion_content(),
						data.getName(), data.getHeadimgurl(), data.getSigndesc()});
		sqlite.close();
	}

	/**
	 * 查询
	 */
	public List<UserInfo> query() {
		List<UserInfo> data = new ArrayList<UserInfo>();
		SQLiteDatabase sqlite = dbHelper.getWritableDatabase();
		sqlite.execSQL(DatabaseHelper.CREATE_USERINFO_TABLE);
		Cursor cursor = sqlite.rawQuery("select uid,identity,broadcast_uid,servicepeople_uid,teacher_uid,app_serverversion_id,"
				+ "app_serverversion_content,name,headimgurl,signdesc from " + DatabaseHelper.USER_TABLE_NAME, null);
		while (cursor.moveToNext()) {
			UserInfo info = new UserInfo();
			info.setUid(cursor.getString(0));
			info.setIdentity(cursor.getString(1));
			info.setBroadcast_uid(cursor.getString(2));
			info.setServicepeople_uid(cursor.getString(3));
			info.setTeacher_uid(cursor.getString(4));
			info.setApp_serverversion_id(cursor.getString(5));
			info.setApp_serverversion_content(cursor.getString(6));
			info.setName(cursor.getString(7));
			info.setHeadimgurl(cursor.getString(8));
			info.setSigndesc(cursor.getString(9));
			data.add(info);
		}
		cursor.close();
		sqlite.close();
		return data;
	}

	/**
	 * 清除用户
	 */
	public void clear() {
		SQLiteDatabase sqlite = dbHelper.getWritableDatabase();
		sqlite.execSQL(DatabaseHelper.CREATE_USERINFO_TABLE);
		sqlite.execSQL("delete from " + DatabaseHelper.USER_TABLE_NAME);
		sqlite.close();
	}
}
