/*
 * Keeps the app's local data in one SQLite database: named images in contacts, key/value settings
 * in config, ad entries in packet, a queue of type/url rows in tmp, and articles with a read flag.
 * A single shared instance from getInstance hands out one writable connection, and openDatabase
 * and closeDatabase keep a count of its users. Each data method wraps its work in that pair, so
 * methods can call one another without closing the connection under the caller. Most public
 * methods are synchronized on the instance, which serializes use of mDatabase. Packet queries also
 * read the user_info SharedPreferences for completed ad ids and write an ad-availability flag
 * there.
 */
package com.mineto.database;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;

import com.mineto.util.Article;
import com.mineto.util.BaseData;
import com.mineto.util.ConfigData;
import com.mineto.util.IOUtils;
import com.mineto.util.PacketData;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class DataBaseHandler extends SQLiteOpenHelper {

	// All Static variables
	// Database Version
	public static final int DATABASE_VERSION = 7;

	// Database Name
	public static final String DATABASE_NAME = "imagedb";

	// Table names
	public static final String TABLE_CONTACTS = "contacts";
	public static final String TABLE_CONFIG = "config";
	public static final String TABLE_PACKET = "packet";
	public static final String TABLE_TMP = "tmp";
	public static final String TABLE_ARTICLES = "articles";

	// Contacts Table Columns names
	public static final String KEY_ID = "id";
	public static final String KEY_NAME = "name";
	public static final String KEY_IMAGE = "image";
	public static final String KEY_TMP = "url";

	/**
	 * Set only by getInstance; openDatabase opens the connection through this field, so
	 * getInstance must have run before any data method is used.
	 */
	public static DataBaseHandler instance;
	/**
	 * Number of open callers; the connection is opened when it goes from 0 to 1 and closed when it
	 * drops back to 0.
	 */
	public AtomicInteger mOpenCounter = new AtomicInteger();
	public SQLiteDatabase mDatabase;
	/**
	 * Holds DATABASE_VERSION until onUpgrade replaces it with the previous version, which tells
	 * onCreate whether it is building a fresh database.
	 */
	public int oldDbVersion = DATABASE_VERSION;
	
	/**
	 * Preferences holding "completedAdIds" and "isAdAvailable", used by getPacketData.
	 */
	public SharedPreferences userInfo;

	/**
	 * Lazily creates one handler per process; later calls ignore their context and return the
	 * first instance.
	 */
	public static synchronized DataBaseHandler getInstance(Context context){

		if(instance == null)
			instance = new DataBaseHandler(context);

		return instance;
	}

	// Constructor
	public DataBaseHandler(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		userInfo = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
	}

	// Creating Tables
	@Override
	public void onCreate(SQLiteDatabase db) {

		// onUpgrade sets oldDbVersion to the old version before calling onCreate, so contacts is
		// created only on a fresh install, where the field still equals DATABASE_VERSION.
		if(oldDbVersion == 7) // contacts table only on a fresh database
		{
			String CREATE_CONTACTS_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_CONTACTS + "("
					+ KEY_ID + " INTEGER PRIMARY KEY," + KEY_NAME + " TEXT,"
					+ KEY_IMAGE + " BLOB" + ")";
			db.execSQL(CREATE_CONTACTS_TABLE);
		}
			
			// Every statement uses IF NOT EXISTS, so onUpgrade can call this method again without
			// touching tables that already exist.
			String CREATE_CONFIG_TABLE = "CREATE TABLE IF NOT EXISTS config(key_string TEXT PRIMARY KEY,value_string TEXT)";
			db.execSQL(CREATE_CONFIG_TABLE);

			String CREATE_PACKET_TABLE = "CREATE TABLE IF NOT EXISTS "+ 
					TABLE_PACKET+"( "+
					"id INTEGER PRIMARY KEY AUTOINCREMENT,"+
					"desc TEXT,"+
					"title TEXT,"+
					"_id TEXT,"+
					"cover_preview TEXT,"+
					"download_link TEXT,"+
					"size TEXT,"+
					"image_url TEXT,"+
					"browser_url TEXT,"+
					"ad_type TEXT,"+
					"ad_position TEXT,"+
					"next_pos TEXT,"+
					"entry_title TEXT,"+
					"full_img TEXT,"+
					"city TEXT,"+
					"isdownloaded INTEGER DEFAULT 0,"+
					"isFix INTEGER DEFAULT 0,"+
					"big_img TEXT"+
					")";			
			db.execSQL(CREATE_PACKET_TABLE);
			
			String CREATE_TMP_TABLE = "CREATE TABLE IF NOT EXISTS "+ 
					TABLE_TMP+"("+
					"type TEXT, "+
					"url TEXT, "+
					"create_time TEXT "+
					")";			
			db.execSQL(CREATE_TMP_TABLE);
			
			String CREATE_ARTICLE_TABLE = "CREATE TABLE IF NOT EXISTS "+ 
					TABLE_ARTICLES+"( "+
					"id INTEGER PRIMARY KEY AUTOINCREMENT, "+
					"_id INTEGER, "+
					"title TEXT, "+
					"desc TEXT, "+
					"download_link TEXT, "+
					"cover_preview TEXT, "+
					"size TEXT, "+
					"image_url TEXT, "+
					"browser_url TEXT, "+
					"ad_type TEXT, "+
					"ad_position TEXT, "+
					"next_pos TEXT, "+
					"entry_title TEXT, "+
					"full_img TEXT, "+
					"city TEXT, "+
					"isFix INTEGER DEFAULT 0, "+
					"isRead INTEGER DEFAULT 0"+
					")";			
			db.execSQL(CREATE_ARTICLE_TABLE);
			
			
	}

	// Upgrading database
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		 // Each ALTER throws when the column already exists or the table is missing; the exception
		 // is caught, and onCreate afterwards creates any missing table with all its columns.
		 try {
			 db.execSQL("ALTER TABLE " + TABLE_PACKET+" ADD COLUMN big_img TEXT");
	       } catch (Exception e) {
	           e.printStackTrace();
	       }
		 // The two statements share one try block, so if the first throws, the second in the same
		 // block is not run.
		 try {
			 db.execSQL("ALTER TABLE " + TABLE_PACKET+" ADD COLUMN city TEXT");
			 db.execSQL("ALTER TABLE " + TABLE_PACKET+" ADD COLUMN isFix INTEGER DEFAULT 0");
	       } catch (Exception e) {
	            Log.d("dbHandler", "column has already added");
	        }
		 try {
			 db.execSQL("ALTER TABLE " + TABLE_TMP+" ADD COLUMN type TEXT");
			 db.execSQL("ALTER TABLE " + TABLE_TMP+" ADD COLUMN create_time TEXT");
	       } catch (Exception e) {
	            Log.d("dbHandler", "column has already added");
	       }
		
		this.oldDbVersion = oldVersion;
		// Create tables again
		onCreate(db);
	}

	public synchronized SQLiteDatabase openDatabase(){
		// Only the first opener fetches the writable database. Nested calls reuse it: addContact
		// opens (count 1), getContact opens (2) and closes (1), and addContact's close (0) finally
		// closes the connection.
		if(mOpenCounter.incrementAndGet() == 1)
			mDatabase = instance.getWritableDatabase();

		return mDatabase;
	}
	
	public synchronized void closeDatabase(){
		
		// Every openDatabase must be matched by exactly one call here, or the connection stays
		// open or is closed while still in use.
		if(mOpenCounter.decrementAndGet() == 0)
			mDatabase.close();
	}

	// Adding new contact
	public synchronized long addContact(Contact contact) {
		// Acts as an upsert keyed on name: it returns the number of updated rows when the name
		// exists, otherwise the new row id; a thrown exception leaves 0.
		openDatabase();

		ContentValues values = new ContentValues();
		values.put(KEY_NAME, contact._name); // Contact Name
		values.put(KEY_IMAGE, contact._image);

		long temp = 0;

		// getContact opens and closes the connection itself; the count stays above zero, so
		// mDatabase remains open for the write below.
		if(getContact(contact._name) != null) // update existed contact
		{
			try {
				temp = mDatabase.update(TABLE_CONTACTS, values, KEY_NAME + "=?",  new String[]{contact._name});
			} catch (Exception e) {
				e.printStackTrace();
			}

		}else // create contact from begining
		{
			try {
				temp = mDatabase.insert(TABLE_CONTACTS, null, values);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		closeDatabase();
		return temp;
	}

	/**
	 * Returns the first row whose name matches, or null; String.valueOf turns a null name into the
	 * text "null".
	 */
	public synchronized Contact getContact(String name) {
		String selectQuery = "SELECT * FROM " + TABLE_CONTACTS +" WHERE "+KEY_NAME+"=?";
		openDatabase();

		Cursor cursor = mDatabase.rawQuery(selectQuery, new String[]{String.valueOf(name)});

		Contact contact = null;
		
		try {
			if (cursor.moveToFirst()) {

				contact = new Contact();
				// Columns are read by position, which relies on SELECT * returning id, name, image
				// in the order onCreate declares them.
				contact.setID(Integer.parseInt(cursor.getString(0)));
				contact.setName(cursor.getString(1));
				contact.setImage(cursor.getBlob(2));
			}
		} finally {
			if(cursor!=null) cursor.close();
		}

		closeDatabase();
		return contact;
	}
	
	
	/**
	 * True when at least one contacts row has this name; the cursor and the connection are
	 * released on both return paths.
	 */
	public synchronized boolean isExisted(String name) {
		openDatabase();

		Cursor cursor = mDatabase.query(TABLE_CONTACTS, new String[] { KEY_ID,
				KEY_NAME, KEY_IMAGE }, KEY_NAME + "=?",
				new String[] { String.valueOf(name) }, null, null, null, null);

		if (cursor != null)
			if (cursor.moveToFirst())
			{
				cursor.close();
				closeDatabase();
				return true;
			}

		if(cursor!=null) cursor.close();
		closeDatabase();
		return false;
	}
	
	// Getting single contact
	public Contact getContact(int id) {
		openDatabase();

		Cursor cursor = mDatabase.query(TABLE_CONTACTS, new String[] { KEY_ID,
				KEY_NAME, KEY_IMAGE }, KEY_ID + "=?",
				new String[] { String.valueOf(id) }, null, null, null, null);
		
		Contact contact=null;
		try {
			if (cursor != null && cursor.moveToFirst())
				contact = new Contact(Integer.parseInt(cursor.getString(0)),
					cursor.getString(1),cursor.getBlob(2));
		} finally {
			if(cursor!=null) cursor.close();
		}
		closeDatabase();
		return contact;
	}

	// Getting All Contacts
	public synchronized List<Contact> getAllContacts() {
		List<Contact> contactList = new ArrayList<Contact>();
		openDatabase();
		// Select All Query
		String selectQuery = "SELECT  * FROM " + TABLE_CONTACTS+" ORDER BY "+KEY_NAME;

		Cursor cursor = mDatabase.rawQuery(selectQuery, null);
		
		try {
			// looping through all rows and adding to list
			if (cursor.moveToFirst()) {

				do {
					Contact contact = new Contact();
					contact.setID(Integer.parseInt(cursor.getString(0)));
					contact.setName(cursor.getString(1));
					contact.setImage(cursor.getBlob(2));

					// Adding contact to list
					contactList.add(contact);


				} while (cursor.moveToNext());
			}
		} finally {
			if(cursor!=null) cursor.close();
		}

		// return contact list
		closeDatabase();
		return contactList;
	}

	// Updating single contact
	public synchronized int updateContact(Contact contact) {
		openDatabase();
		int temp = 0;

		ContentValues values = new ContentValues();
		values.put(KEY_NAME, contact.getName());
		values.put(KEY_IMAGE, contact.getImage());

		// updating row
		try {
			// Matches on id, so the name can be changed here; returns the number of rows changed,
			// 0 if none matched or the update threw.
			temp =  mDatabase.update(TABLE_CONTACTS, values, KEY_ID + " = ?",
					new String[] { String.valueOf(contact.getID()) });
		} catch (Exception e) {
			e.printStackTrace();
		}
		closeDatabase();

		return temp;
	}


	// Deleting single contact
	public synchronized void deleteContact(Contact contact) {
		openDatabase();
		try {
			mDatabase.delete(TABLE_CONTACTS, KEY_ID + " = ?",
					new String[] { String.valueOf(contact.getID()) });
		} catch (Exception e) {
			e.printStackTrace();
		}
		closeDatabase();
	}


	public void saveImage(String name,String imageUrl)
	{
		
		// A blank URL still records the name, with a null image.
		if(TextUtils.isEmpty(imageUrl)){
			this.addContact(new Contact(name,null));
			return;
		}
			
		
		HttpURLConnection connection = null;
		InputStream input = null;
		// Runs network I/O on the calling thread and is not synchronized; only the final
		// addContact call takes the lock.
		try {

			URL url = new URL(imageUrl);
			connection = (HttpURLConnection) url
					.openConnection();
			connection.setConnectTimeout(10 * 1000);
			connection.setDoInput(true);
			connection.connect();

			input = connection.getInputStream();

			// If the response cannot be decoded, decodeStream returns null, compress then throws,
			// and the catch block means nothing is stored.
			Bitmap bm = BitmapFactory.decodeStream(input);

			ByteArrayOutputStream stream = new ByteArrayOutputStream();

			// The image is re-encoded as PNG, which is lossless, so the quality argument of 100
			// has no effect on the output.
			bm.compress(Bitmap.CompressFormat.PNG, 100, stream);

			byte[] byteArray = stream.toByteArray();

			if (byteArray != null) {
				this.addContact(new Contact(name,
						byteArray));
			}

		} catch (Exception e) {

			e.printStackTrace();
		} finally {
			IOUtils.close(input);
			if (connection != null)
				connection.disconnect();
		}

	}
	
	/**
	 * Takes up to five queued rows, oldest first, whose type matches (any type when type is null
	 * or blank), deletes the whole table, then re-inserts every row it did not return. Example:
	 * seven rows of type "a" requested as "a" gives the five oldest; the other two go back into
	 * the table.
	 */
	public synchronized ArrayList<ContentValues> getTmpData(String type) {

		ArrayList<ContentValues> valueses = new ArrayList<ContentValues>();
		ArrayList<ContentValues> valueses_rest = new ArrayList<ContentValues>();
		openDatabase();
		Cursor c = null;
		// Select All Query
		String selectQuery = "SELECT * FROM " + TABLE_TMP
				+" ORDER BY create_time ASC"; // sort them by create time
		// A blank type is treated like null and matches every row.
		if(type!=null && type.trim().equals(""))
			type = null;
		try {
			c = mDatabase.rawQuery(selectQuery,
					null);
			if (c != null) {
				int count = 0;
				while (c.moveToNext()) { // move to next one. if return false means
											// read complete
					
					String intent = c.getString(c.getColumnIndex("type"));
					ContentValues values = new ContentValues();
					String url = c.getString(c.getColumnIndex("url"));
					values.put("url", url);
					values.put("type", intent);
					values.put("create_time",c.getString(c.getColumnIndex("create_time")));
					// After five matches, later rows count as leftovers even if they match.
					if(count <5 && (type == null || type.equals(String.valueOf(intent)) ))
					{
						valueses.add(values);
						count++;					
					}else
					{  //cache rest values
						valueses_rest.add(values);
					}

				}
			}
		} finally {
			if (c != null)
				c.close();
		}

		try {
			mDatabase.execSQL("DELETE FROM " + TABLE_TMP); // remove the
																		// data
																		// after
																		// getting
																		// them
		} catch (Exception e) {
			Log.e("dbHelper", "Exception getTmpData ---------- ");
			e.printStackTrace();
		}
		
		//reinsert the rest values
		for(ContentValues values : valueses_rest )
		{
			// Re-inserted rows keep their original create_time, so the oldest-first order survives
			// for the next call.
			this.insertTmpData(values);
		}
		closeDatabase();
		return valueses;
	}
	
	public synchronized long insertTmpData(ContentValues values) {
		
		long temp = 0;

		openDatabase();
		try {
			temp = mDatabase.insert(TABLE_TMP,
					null, values); // insert one tmp row
		} catch (Exception e) {
			Log.e("dbHelper", "Exception insertTmpData ---------- ");
			e.printStackTrace();
		}

		closeDatabase();
		return temp;
	}


	
	/**
	 * Only the first key is used; with no keys every config row is returned. An unknown key gives
	 * an empty list.
	 */
	public synchronized ArrayList<ConfigData> getParamValue(String... keyStrings) {
		ArrayList<ConfigData> valueses = new ArrayList<ConfigData>();
		String selectQuery = "SELECT * FROM " + TABLE_CONFIG;
		String[] selectionArgs = null;
		
		if(keyStrings.length > 0)
		{
			selectQuery = "SELECT * FROM " + TABLE_CONFIG+" WHERE key_string=?";
			selectionArgs = new String[]{String.valueOf(keyStrings[0])};
		}

		openDatabase();
		Cursor c = null;
		try {
			c = mDatabase.rawQuery(selectQuery, selectionArgs);
			if (c != null) {
				while (c.moveToNext()) {

					String keyString = c.getString(c
							.getColumnIndex("key_string"));
					String valueString = c.getString(c
							.getColumnIndex("value_string"));
					valueses.add(new ConfigData(keyString, valueString));
				}
			}
		} finally {

			if (c != null)
				c.close();
		}

		closeDatabase();
		return valueses;
	}
	
	
	/**
	 * Uses mDatabase without opening it, so it must be called while the connection is already
	 * open, as insertData does.
	 */
	private synchronized boolean isParamExisted(String key) {
		String selectQuery = "SELECT * FROM " + TABLE_CONFIG+" WHERE key_string = ?";

		Cursor c = mDatabase.rawQuery(selectQuery, new String[]{String.valueOf(key)});

		if (c != null)
			if (c.moveToFirst()){
				c.close();
				return true;
			}					

		if(c!=null) c.close();
		return false;
	}
	
	public synchronized int updateParamValue(ContentValues values) {
		
		int temp=0;
		openDatabase();
		// The row is matched by the key_string inside the values themselves; returns the number of
		// rows changed.
		temp += mDatabase.update(TABLE_CONFIG, values, "key_string=?", new String[]{values.getAsString("key_string")});
		closeDatabase();
		return temp;
	}

	
	

	/**
	 * field picks the filter: "_id" for an exact match, "ad_position" for a substring match,
	 * "ad_type" for a substring match on rows not yet downloaded. Any other field, or null,
	 * returns the whole table. Returns null if the query throws.
	 */
	public synchronized ArrayList<PacketData> getPacketData(String field, String who) {
		
		ArrayList<PacketData> valueses = new ArrayList<PacketData>();
		
		String selectQuery = "SELECT * FROM " + TABLE_PACKET;
		String[] selectionArgs = null;
		
		boolean isAvail = false;
		
		if(field!=null)
		{
			// The WHERE clause is built only when field equals one of these three fixed names.
			if(field.equals("_id"))
			{
				selectQuery = "SELECT * FROM " + TABLE_PACKET+ " WHERE "+field+"=?";
				selectionArgs = new String[]{String.valueOf(who)};
			}
			else if(field.equals("ad_position"))
			{
				selectQuery = "SELECT * FROM " + TABLE_PACKET+ " WHERE "+field + " LIKE ?";
				selectionArgs = new String[]{"%"+who+"%"};
				isAvail = true;
			}
			else if(field.equals("ad_type"))
			{
				selectQuery = "SELECT * FROM " + TABLE_PACKET+ " WHERE "+field + " LIKE ? AND isdownloaded=0";
				selectionArgs = new String[]{"%"+who+"%"};
			}
		}
		openDatabase();
		Cursor c = null;
		// A comma-separated id list that starts and ends with a comma, so each id can be looked up
		// as ",id,".
		String shownAds = userInfo.getString("completedAdIds", ",");
		try {
			c = mDatabase.rawQuery(selectQuery, selectionArgs);
			if (c != null) {
				while (c.moveToNext()) {

					PacketData packetData = new PacketData(
							c.getString(c.getColumnIndex("desc")),
							c.getString(c.getColumnIndex("title")), 
							c.getString(c.getColumnIndex("_id")), 
							c.getString(c.getColumnIndex("cover_preview")), 
							c.getString(c.getColumnIndex("download_link")),
							c.getString(c.getColumnIndex("size")),
							c.getString(c.getColumnIndex("image_url")),
							c.getString(c.getColumnIndex("browser_url")),
							c.getString(c.getColumnIndex("ad_type")),
							c.getString(c.getColumnIndex("ad_position")),
							c.getString(c.getColumnIndex("next_pos")),
							c.getString(c.getColumnIndex("entry_title")),
							c.getString(c.getColumnIndex("full_img")),
							c.getString(c.getColumnIndex("city")),
							c.getInt(c.getColumnIndex("isdownloaded")),
							c.getInt(c.getColumnIndex("isFix")),
							c.getString(c.getColumnIndex("big_img")));
					
					// Wrapping in commas stops partial matches: ",12," is not found in ",112,".
					// This skip is not used for ad_position queries.
					if(isAvail==false && shownAds.contains(","+packetData.getId()+",")) // skip ads already completed
					{
						// A completed id such as "905" (three characters, starting with 9) is
						// still returned; a completed "12" or "9050" is skipped.
						if(!(packetData.getId().length() == 3 && packetData.getId().startsWith("9"))) // except three-digit ids starting with 9
						continue;
					}
					valueses.add(packetData);
				}
			}
		} catch (Exception e) {
			Log.d("dbHandler", "getPacketData failed");
			return null;
		} finally {
			if (c != null)
				c.close();
			closeDatabase();
		}

		// The flag is written only once, the first time a non-empty result is seen; an empty
		// result never clears it.
		if(valueses.size()>0 && !userInfo.getBoolean("isAdAvailable", false)) // at least one valid ad
		{
			userInfo.edit().putBoolean("isAdAvailable", true).commit();
		}
		return valueses;
	}
	
	
	/**
	 * Sets isdownloaded to 1, which stops ad_type queries from returning the entry. The return
	 * value is always 0, whether or not a row matched.
	 */
	public synchronized int dlPacket(String aid) {
		
		int temp = 0;

		openDatabase();
		String sql = "UPDATE "+TABLE_PACKET+" SET isdownloaded=1 "+" WHERE _id=?";

		try {
			mDatabase.execSQL(sql, new Object[]{String.valueOf(aid)});
		} catch (Exception e) {
			e.printStackTrace();
		}

		closeDatabase();
		return temp;
	}
	

	/**
	 * The packet table is replaced as a whole, config rows are upserted by key_string, and any
	 * other table just gets new rows. The return value comes only from the last row written.
	 */
	public synchronized long insertData(String tableName ,ArrayList<BaseData> datas) {

		long temp = 0;

		openDatabase();

		// There is no transaction: an exception stops the loop, and rows already written stay in
		// place.
		try {
			// With an empty list, the packet table is emptied and 0 is returned.
			if (tableName.equals(TABLE_PACKET))
				mDatabase.execSQL("DELETE FROM " + tableName); 

			ContentValues values = null;
			for (BaseData data : datas) {
				values = data.toContentValues();
				if(tableName.equals(TABLE_CONFIG) && isParamExisted(values.getAsString("key_string")))
				{
					temp = updateParamValue(values);
				}else
				{
					temp = mDatabase.insert(tableName,
							null, values); 
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		closeDatabase();
		return temp;
	}
	
	synchronized public int updatePacketData(PacketData layoutData) {

		openDatabase();
		ContentValues values = layoutData.toContentValues();
		
		// update row
		int temp = 0;
		try {
			temp = temp + mDatabase.update(TABLE_PACKET, values, "_id=?" ,new String[]{values.getAsString("_id")});
		} catch (Exception e) {
			e.printStackTrace();
		}

		closeDatabase();
		return temp;
	}
	
	
	/**
	 * Keeps only articles whose _id is above the stored maximum. Example: with a maximum of 40,
	 * input ids 38, 41 and 45 insert only 41 and 45.
	 */
	public synchronized long insertArticlesData(ArrayList<Article> articlesDatas) {
		
		ArrayList<BaseData> datas = new ArrayList<BaseData>();
		 // getArticlesMaxId opens and closes the connection itself before this method opens it
		 // again.
		 int maxId = this.getArticlesMaxId();
		for(Article article : articlesDatas)
		{
			if(maxId < article.get_id())
				datas.add(article);
		}
		
		long temp = 0;
		openDatabase();
		try {
		temp = this.insertData("articles", datas);
		} catch (Exception e) {
		e.printStackTrace();
		}
		closeDatabase();
		return temp;
		
	}
	
	/**
	 * Marks the article read, so getNextUnreadArticle no longer returns it.
	 */
	public synchronized void setAlreadyRead(int _id) {
		openDatabase();
		try {
			mDatabase.execSQL("UPDATE articles SET isRead=1 WHERE _id="+_id);
		} catch (Exception e) {
			e.printStackTrace();
		}
		closeDatabase();
	}
	
	/**
	 * Returns the unread article with the smallest _id above lastId, or null if there is none or
	 * the query throws. Example: lastId 10 with unread ids 11 and 14 returns 11.
	 */
	public synchronized Article getNextUnreadArticle(int lastId) {

		openDatabase();
		Article article=null;
		Cursor c = null;
		try {
			 // The constructor arguments below follow the Article constructor's order, which
			 // differs from the table's column order; each value is looked up by column name.
			 c = mDatabase.rawQuery("SELECT * FROM articles WHERE isRead=? AND _id>? ORDER BY _id ASC LIMIT 1",new String[]{"0",String.valueOf(lastId)});
			if (c != null && c.moveToNext()) {
				     article = new Article(c.getInt(c.getColumnIndex("_id")),
					 c.getString(c.getColumnIndex("title")),
					 c.getString(c.getColumnIndex("desc")),
					 c.getString(c.getColumnIndex("download_link")),
					 c.getString(c.getColumnIndex("cover_preview")),
					 c.getString(c.getColumnIndex("size")),
					 c.getString(c.getColumnIndex("image_url")),
					 c.getString(c.getColumnIndex("browser_url")),
					 c.getString(c.getColumnIndex("ad_type")),
					 c.getString(c.getColumnIndex("ad_position")),
					 c.getString(c.getColumnIndex("next_pos")),
					 c.getString(c.getColumnIndex("entry_title")),
					 c.getString(c.getColumnIndex("full_img")),
					 c.getString(c.getColumnIndex("city")),
					 c.getInt(c.getColumnIndex("isFix")),
					 c.getInt(c.getColumnIndex("isRead"))
					 );
				}
		} catch (Exception e) {
			Log.e("dbHelper", "Exception when getNextUnreadArticle : "+e.getMessage());
		} finally {
			if (c != null)
				c.close();
		}
		
		closeDatabase();
		return article;
	}
	
	
	public synchronized int getArticlesMaxId() {
		openDatabase();
		int articlesMaxId = 0;
		Cursor c = null;
		try {
			 // On an empty table MAX returns one row holding NULL; the isEmpty check keeps the
			 // result at 0, so every article with a positive id passes the filter in
			 // insertArticlesData.
			 c = mDatabase.rawQuery("SELECT MAX(_id) FROM articles",null);
			if (c != null && c.moveToNext() && !TextUtils.isEmpty(c.getString(0))) {
				articlesMaxId = c.getInt(0);						
				}
		} catch (Exception e) {
			Log.e("dbHelper", "Exception when getMaxId : "+e.getMessage());
		} finally {
			if (c != null)
				c.close();
		}
		
		closeDatabase();
		return articlesMaxId;
	}
}
