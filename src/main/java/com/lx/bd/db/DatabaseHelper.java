/*
 * Opens the app's local SQLite database at schema version 1 and holds the table names and CREATE
 * statements as shared constants. onCreate builds only the note table. The other statements use
 * "create table if not exists" and are run by callers when needed, as PicInfoDatabase.createTable
 * does for pic_info.
 */
package com.lx.bd.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {
	/**
	 * 数据库名称
	 */
	public static final String XHL_DATABASE_NAME = "xhlBookStore";

	/**
	 * 笔记表名称
	 */
	public static final String NOTE_TABLE_NAME = "xhl_Notebook";

	/**
	 * 分组表名称
	 */
	public static final String GROUP_TABLE_NAME = "group_info";
	/**
	 * 图片信息表名称
	 */
	public static final String PICINFO_TABLE_NAME = "pic_info";

	/**
	 * 学员信息表名称
	 */
	public static final String STUDENT_TABLE_NAME = "student_user_info";
	/**
	 * 个人信息表名称
	 */
	public static final String USER_TABLE_NAME = "user_info";
	/**
	 * 创建笔记表
	 */
	public static final String CREATE_NOTE_TABLE = "create table " + NOTE_TABLE_NAME + " (_id integer primary key autoincrement, iid integer, time varchar(10), date varchar(10), content text, color integer)";
	/**
	 * 创建分组表
	 */
	public static final String CREATE_GROUPINFO_TABLE = "create table if not exists " + GROUP_TABLE_NAME + "(groupid varchar(20), groupname varchar(20), grouptypeid varchar(20), affiliations_count varchar(20),updateversion varchar(20))";
	/**
	 * 创建图片信息表
	 */
	public static final String CREATE_PICINFO_TABLE = "create table if not exists " + PICINFO_TABLE_NAME + "(sppid varchar,policyid varchar,data varchar,type varchar,createtime varchar)";

	/**
	 * 创建学员信息表
	 */
	public static final String CREATE_STUDENTINFO_TABLE = "create table if not exists " + STUDENT_TABLE_NAME + "(groupid varchar(20),uid varchar(20), name varchar(20),mob varchar(20),company varchar(20),sign varchar(20),headimgurl varchar(50),status varchar(20))";
	/**
	 * 创建个人信息实体类表
	 */
	public static final String CREATE_USERINFO_TABLE = "create table if not exists " + USER_TABLE_NAME + "(uid varchar(20), identity varchar(20), broadcast_uid varchar(20), servicepeople_uid varchar(50)," +
			"teacher_uid varchar(50),app_serverversion_id varchar(20),app_serverversion_content varchar(20),name varchar(20),headimgurl varchar(50),signdesc varchar(50))";

	/**
	 * Android calls onUpgrade when this number is higher than the version stored in the file.
	 * Raising it without adding code there leaves the schema as it was.
	 */
	public DatabaseHelper(Context context) {
		super(context, XHL_DATABASE_NAME, null, 1);
	}

	/**
	 * Runs once, when the database file is first created. That is why the note table can use a
	 * plain "create table" without "if not exists": the file is new and empty at that point.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		/**
		 * 创建记事本表
		 */
		db.execSQL(CREATE_NOTE_TABLE);

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

}
