/*
 * Creates a greenDAO session over one database that holds a DAO for Activity entities and one for
 * StepData entities. Each DAO gets its own copy of the shared config, with an identity scope of
 * the requested type. Both DAOs are registered by entity class, and clear() empties both caches.
 */
package com.privezo.greendaodemo.greendao.gen;

import com.velteto.accompanying.activity.entity.Activity;
import com.velteto.accompanying.activity.step.mode.StepData;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig activityDaoConfig;
    private final DaoConfig stepDataDaoConfig;

    private final ActivityDao activityDao;
    private final StepDataDao stepDataDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>,
            DaoConfig> daoConfigMap) {
        super(db);

        // The config is cloned so that this session's identity scope stays its own; a map without
        // this DAO class makes get return null and throws here.
        activityDaoConfig = daoConfigMap.get(ActivityDao.class).clone();
        activityDaoConfig.initIdentityScope(type);

        stepDataDaoConfig = daoConfigMap.get(StepDataDao.class).clone();
        stepDataDaoConfig.initIdentityScope(type);

        activityDao = new ActivityDao(activityDaoConfig, this);
        stepDataDao = new StepDataDao(stepDataDaoConfig, this);

        // Registration lets the inherited generic methods pick the DAO from the entity's class.
        registerDao(Activity.class, activityDao);
        registerDao(StepData.class, stepDataDao);
    }
    
    /**
     * Only cached entities are dropped; database rows stay untouched.
     */
    public void clear() {
        activityDaoConfig.getIdentityScope().clear();
        stepDataDaoConfig.getIdentityScope().clear();
    }

    public ActivityDao getActivityDao() {
        return activityDao;
    }

    public StepDataDao getStepDataDao() {
        return stepDataDao;
    }

}
