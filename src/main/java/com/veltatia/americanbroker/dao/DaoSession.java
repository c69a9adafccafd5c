/*
 * Builds, for one database session, the UserInfos DAO from a per-session copy of its shared config
 * and registers it under the entity class, so the session's generic calls reach it.
 */
package com.veltatia.americanbroker.dao;

import android.database.sqlite.SQLiteDatabase;

import java.util.Map;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * Holds the DAO of each entity of the schema (here only UserInfos) for one session.
 */
public class DaoSession extends AbstractDaoSession {

	private final DaoConfig userInfosDaoConfig;

	private final UserInfosDao userInfosDao;

	public DaoSession(SQLiteDatabase db, IdentityScopeType type,
			Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
		super(db);

		// Cloning means the identity scope set up on the next line belongs to this session only,
		// not to the shared map entry.
		userInfosDaoConfig = daoConfigMap.get(UserInfosDao.class).clone();
		userInfosDaoConfig.initIdentityScope(type);

		userInfosDao = new UserInfosDao(userInfosDaoConfig, this);

		registerDao(UserInfos.class, userInfosDao);
	}

	public UserInfosDao getUserInfosDao() {
		return userInfosDao;
	}
}
