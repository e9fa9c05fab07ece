package com.melrivio.ogrewarroom.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.melrivio.ogrewarroom.objects.Game;

import java.util.ArrayList;

public class DBLoader {
	Context myContext;

	public DBLoader(Context context) {
		myContext = context;
	}

	/**
	 * Load the saved Games from the Database
	 * 
	 * @return ArrayList with the Games
	 */
	public ArrayList<Game> loadGames() {
		ArrayList<Game> myGames = new ArrayList<Game>();
		
		//Get Cursor with Data
		DB db = new DB(myContext);
		SQLiteDatabase qdb = db.getReadableDatabase();
		// Column 1 of each row is read as the serialized Game blob, so the table's column order
		// must keep that position.
		Cursor result = qdb.rawQuery("SELECT * FROM games", null);
		result.moveToFirst();
		
		for (int i = 0; i < result.getCount(); i++) {
			// A blob that fails to deserialize comes back as null and is still added, so the list
			// can hold null entries.
			Game g = (Game)ObjectCoverter.deserializeObject(result.getBlob(1));
			myGames.add(g);
			result.moveToNext();
		}

		result.close();
		qdb.close();
		db.close();

		return myGames;
	}

	/**
	 * Save the given data to the Database
	 * 
	 * @param data
	 */
	public void saveGames(ArrayList<Game> data) {
		DB db = new DB(myContext);

		// empty database
		SQLiteDatabase qdb = db.getReadableDatabase();
		// Saving replaces the whole table: every row is deleted before the list is inserted in
		// order.
		qdb.delete("games", null, null);
		qdb.close();

		// open database
		qdb = db.getReadableDatabase();

		// add data
		for (int i = 0; i < data.size(); i++) {
			ContentValues values = new ContentValues();
			values.put("object", ObjectCoverter.serializeObject(data.get(i)));

			// Inserting Row
			qdb.insert("games", null, values);
		}

		qdb.close();
		db.close();

	}
	
	/**
	 * Update an object into the database
	 * @param data the object to save
	 * @param position the position to save at
	 */
	public void updateGame(Game data, int position) {
		DB db = new DB(myContext);

		// open database
		SQLiteDatabase qdb = db.getReadableDatabase();

		// add data
		ContentValues values = new ContentValues();
		// The position is compared with the id column as text. If no row has that id, nothing is
		// written.
		values.put("object", ObjectCoverter.serializeObject(data));

		// updating Row
		qdb.update("games", values, "id" + "=?",
				new String[]{Integer.toString(position)});

		qdb.close();
		db.close();

	}
}
