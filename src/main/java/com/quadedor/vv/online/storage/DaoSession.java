/*
 * Builds one DAO per entity as soon as the session is constructed and registers each DAO under its
 * entity class, so the session can hand out the DAO for an entity. Each DAO gets a clone of the
 * config stored for its DAO class, and that clone then gets an identity scope of the session's
 * type. The shared config map is never changed by a session.
 */
package com.quadedor.vv.online.storage;

import com.quadedor.vv.online.model.HotRankInfo;
import com.quadedor.vv.online.model.TabInfo;
import com.quadedor.vv.online.model.UgcTabItem;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * The session over the tables DaoMaster registers: one DAO per entity, each on its own copy of
 * the master's config with the session's identity scope.
 */
public class DaoSession extends AbstractDaoSession {
    private final Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap;
    private final IdentityScopeType type;

    /**
     * The map must hold an entry for every DAO class registered below. A missing entry makes
     * config() throw a NullPointerException when it calls clone.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        this.daoConfigMap = daoConfigMap;
        this.type = type;
        registerDao(HotRankInfo.class, new HotRankInfoDao(config(HotRankInfoDao.class), this));
        registerDao(TabInfo.class, new TabInfoDao(config(TabInfoDao.class), this));
        registerDao(UgcTabItem.class, new UgcTabItemDao(config(UgcTabItemDao.class), this));
        registerDao(AllSearchingBean.class, new AllSearchingBeanDao(config(AllSearchingBeanDao.class), this));
        registerDao(AnimInfo.class, new AnimInfoDao(config(AnimInfoDao.class), this));
        registerDao(Category.class, new CategoryDao(config(CategoryDao.class), this));
        registerDao(DramaHistory.class, new DramaHistoryDao(config(DramaHistoryDao.class), this));
        registerDao(OnlineVideo.class, new OnlineVideoDao(config(OnlineVideoDao.class), this));
    }

    private DaoConfig config(Class<? extends AbstractDao<?, ?>> daoClass) {
        // Cloning keeps this session's identity scope off the shared config in the map.
        DaoConfig config = daoConfigMap.get(daoClass).clone();
        // The scope type decides whether entities loaded through this DAO are cached per key for
        // the session.
        config.initIdentityScope(type);
        return config;
    }
}
