/*
 * Maps UserInfos to the USER_INFOS table for greenDAO: createTable and dropTable manage the
 * schema, bindValues writes an entity into a statement, and readKey and the two readEntity methods
 * read a cursor row back. Columns keep one order everywhere, USERID, NAME, PORTRAIT, STATUS,
 * matching the Property ordinals 0 to 3. The key is the text userid, so the entity's own value
 * stays the key after insert.
 */
package com.veltatia.americanbroker.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "USER_INFOS".
 */
public class UserInfosDao extends AbstractDao<UserInfos, String> {

	public static final String TABLENAME = "USER_INFOS";

	/**
	 * Properties of entity UserInfos.<br/>
	 * Can be used for QueryBuilder and for referencing column names.
	 */
	public static class Properties {
		/**
		 * The ordinals are the column positions that the cursor offsets and bind indices below
		 * rely on; reordering one column needs the same change in createTable, bindValues and both
		 * readEntity methods.
		 */
		public final static Property Userid = new Property(0, String.class, "userid", true, "USERID");
		public final static Property Name = new Property(1, String.class, "name", false, "NAME");
		public final static Property Portrait = new Property(2, String.class, "portrait", false, "PORTRAIT");
		public final static Property Status = new Property(3, String.class, "status", false, "STATUS");
	}

	public UserInfosDao(DaoConfig config) {
		super(config);
	}

	public UserInfosDao(DaoConfig config, DaoSession daoSession) {
		super(config, daoSession);
	}

	/** Creates the underlying database table. */
	public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
		String constraint = ifNotExists ? "IF NOT EXISTS " : "";
		db.execSQL("CREATE TABLE " + constraint + "'USER_INFOS' (" //
				+ "'USERID' TEXT PRIMARY KEY NOT NULL ," // 0: userid
				+ "'NAME' TEXT," // 1: name
				+ "'PORTRAIT' TEXT," // 2: portrait
				+ "'STATUS' TEXT);"); // 3: status
	}

	/** Drops the underlying database table. */
	public static void dropTable(SQLiteDatabase db, boolean ifExists) {
		String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'USER_INFOS'";
		db.execSQL(sql);
	}

	@Override
	protected void bindValues(SQLiteStatement stmt, UserInfos entity) {
		// Clearing first matters because the statement is reused: a null field is skipped, and
		// only a slot left unbound is written as NULL.
		stmt.clearBindings();
		// Bind indices start at 1 while cursor offsets start at 0; Android's bindString throws on
		// null, so userid must never be null here.
		stmt.bindString(1, entity.getUserid());

		String name = entity.getName();
		if (name != null) {
			stmt.bindString(2, name);
		}

		String portrait = entity.getPortrait();
		if (portrait != null) {
			stmt.bindString(3, portrait);
		}

		String status = entity.getStatus();
		if (status != null) {
			stmt.bindString(4, status);
		}
	}

	@Override
	protected String readKey(Cursor cursor, int offset) {
		return cursor.getString(offset + 0);
	}

	@Override
	protected UserInfos readEntity(Cursor cursor, int offset) {
		UserInfos entity = new UserInfos( //
				cursor.getString(offset + 0), // userid
				cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
				cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // portrait
				cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // status
		);
		return entity;
	}

	@Override
	protected void readEntity(Cursor cursor, UserInfos entity, int offset) {
		entity.setUserid(cursor.getString(offset + 0));
		entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
		entity.setPortrait(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
		entity.setStatus(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
	}

	@Override
	protected String updateKeyAfterInsert(UserInfos entity, long rowId) {
		// The row id SQLite returns is ignored, since the key is the text userid and not an
		// integer row id.
		return entity.getUserid();
	}

	@Override
	protected String getKey(UserInfos entity) {
		if (entity != null) {
			return entity.getUserid();
		} else {
			return null;
		}
	}

	@Override
	protected boolean isEntityUpdateable() {
		return true;
	}
}
