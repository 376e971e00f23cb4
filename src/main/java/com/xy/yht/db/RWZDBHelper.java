/*
 * Keeps a local table of RWZBean rows through an ORMLite DAO. getInstance builds the shared DAO
 * once, and the instance methods then insert, delete, update and query rows by ID, localUrl path
 * or status. All state sits in static fields, so every caller works through the same DAO.
 * getInstance must run before any other method, because only it assigns rwzDao.
 */
package com.xy.yht.db;

import android.content.Context;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.table.TableInfo;
import com.xy.yht.bean.RWZBean;
import com.xy.yht.util.db.DatabaseHelper;

import java.sql.SQLException;
import java.util.List;

public class RWZDBHelper {
    private static TableInfo<RWZBean, Integer> tableInfo;
    private static Dao<RWZBean, Integer> rwzDao;
    private static RWZDBHelper db = null;
    private static DatabaseHelper dbHelper = null;
    private static Context mContext;

    /**
     * Lazily creates the single instance. Only the first call's context is used; later calls
     * return the existing object and ignore their argument.
     */
    public static RWZDBHelper getInstance(Context context) throws SQLException {
        if (db == null) {
            db = new RWZDBHelper();
            mContext = context;
            dbHelper = DatabaseHelper.getHelper(mContext);
            rwzDao = dbHelper.getClassDao(RWZBean.class);
            tableInfo = new TableInfo<>(rwzDao.getConnectionSource(), (BaseDaoImpl) rwzDao, RWZBean.class);
        }
        return db;
    }

    /**
     * 插入数据
     *
     * @param bean
     * @return
     * @throws SQLException
     */
    public int insertAuser(RWZBean bean) throws SQLException {
        // When tableInfo was built, any row with the same ID is removed first, so create never
        // meets an existing key. Inserting ID 5 twice leaves one row for 5, holding the latest
        // bean.
        if (tableInfo != null) {
            DeleteBuilder<RWZBean, Integer> deleteBuilder = rwzDao.deleteBuilder();
            deleteBuilder.where().eq("ID", bean.getID());
            deleteBuilder.delete();
        }
        return rwzDao.create(bean);
    }

    public int deleteBean(int ID) throws SQLException {
        DeleteBuilder<RWZBean, Integer> deleteBuilder = rwzDao.deleteBuilder();
        // Deletes only when status is 3. A row with that ID but status 2 stays, and the call
        // returns 0.
        deleteBuilder.where().eq("ID", ID).and().eq("status", 3);
        return deleteBuilder.delete();
    }

    /**
     * 更新数据
     *
     * @param bean
     * @return
     * @throws SQLException
     */
    public int updateAuser(RWZBean bean) throws SQLException {
        // ORMLite finds the row by the bean's id field and overwrites its columns with the bean's
        // values.
        return rwzDao.update(bean);
    }

    public int updateByID(int ID, int status) throws SQLException {
        UpdateBuilder<RWZBean, Integer> upBuilder = rwzDao.updateBuilder();
        upBuilder.where().eq("ID", ID);
        // Changes only the status column and returns how many rows matched, 0 if none.
        upBuilder.updateColumnValue("status", status);
        return upBuilder.update();
    }

    public int updateByPath(String path, int status) throws SQLException {
        UpdateBuilder<RWZBean, Integer> upBuilder = rwzDao.updateBuilder();
        // Matches on the localUrl column, so every row sharing that path gets the new status.
        upBuilder.where().eq("localUrl", path);
        upBuilder.updateColumnValue("status", status);
        return upBuilder.update();
    }

    /**
     * 获取第一条记录
     *
     * @return
     * @throws SQLException
     */
    public RWZBean getAuser() throws SQLException {
        // Loads every row and keeps the first one returned, or null when the table is empty.
        List<RWZBean> beans = rwzDao.queryForAll();
        RWZBean bean = null;
        if (beans != null && beans.size() > 0) {
            bean = beans.get(0);
        }
        return bean;
    }

    public List<RWZBean> getAllList() throws SQLException {
        List<RWZBean> beans = rwzDao.queryForAll();
        return beans;
    }

    public RWZBean getAuserById(int id) throws SQLException {
        QueryBuilder<RWZBean, Integer> build = rwzDao.queryBuilder();
        build.where().eq("ID", id);
        List<RWZBean> beans = build.query();
        RWZBean bean = null;
        if (beans != null && beans.size() > 0) {
            bean = beans.get(0);
        }
        return bean;
    }

    public List<RWZBean> getByStatus() throws SQLException {
        QueryBuilder<RWZBean, Integer> build = rwzDao.queryBuilder();
        // Returns rows whose status is 2 or 3, which includes the status 3 that deleteBean
        // requires.
        build.where().eq("status", 2).or().eq("status", 3);
        List<RWZBean> beans = build.query();
        return beans;
    }
}
