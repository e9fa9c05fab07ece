package com.melrivio.ogrewarroom.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the database of saved games: the table games, one row per Game, column 0 the id and
 * column 1 the serialized Game, as DBLoader reads it.
 */
public class DB extends SQLiteOpenHelper {

	public DB(Context context) {
		super(context, "games.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE games (id INTEGER PRIMARY KEY, object BLOB)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
