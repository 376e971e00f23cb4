/*
 * Stores the user locally as a single UserBean row through an ORMLite DAO. getInstance builds the
 * shared static DAO once, insertAuser replaces whatever was stored, and the getters read it back.
 * getInstance must be called first, since only it assigns userDao.
 */
package com.xy.yht.db;

import android.content.Context;

import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.table.TableInfo;
import com.xy.yht.bean.user.UserBean;
import com.xy.yht.util.db.DatabaseHelper;

import java.sql.SQLException;
import java.util.List;

public class UserDBHelper {
    private static TableInfo<UserBean, Integer> tableInfo;
    private static Dao<UserBean, Integer> userDao;
    private static UserDBHelper db = null;
    private static DatabaseHelper dbHelper = null;
    private static Context mContext;

    /**
     * Only the first call's context is used; later calls return the same instance.
     */
    public static UserDBHelper getInstance(Context context) throws SQLException {
        if (db == null) {
            db = new UserDBHelper();
            mContext = context;
            dbHelper = DatabaseHelper.getHelper(mContext);
            userDao = dbHelper.getClassDao(UserBean.class);
            tableInfo = new TableInfo<>(userDao.getConnectionSource(), (BaseDaoImpl) userDao, UserBean.class);
        }
        return db;
    }

    /**
     * 插入数据
     *
     * @param user
     * @return
     * @throws SQLException
     */
    public int insertAuser(UserBean user) throws SQLException {
        if (tableInfo != null) {
            // A delete builder with no where clause removes every row. After a successful create
            // the table holds only the new user, and getAuser returns it.
            DeleteBuilder<UserBean, Integer> deleteBuilder = userDao.deleteBuilder();
            deleteBuilder.delete();
        }
        return userDao.create(user);
    }

    /**
     * 更新数据
     *
     * @param configBean
     * @return
     * @throws SQLException
     */
    public int updateAuser(UserBean configBean) throws SQLException {
        // ORMLite matches the stored row by the bean's id field.
        return userDao.update(configBean);
    }
    /**
     * 获取第一条记录
     *
     * @return
     * @throws SQLException
     */
    public UserBean getAuser() throws SQLException {
        // Returns null when no user is stored.
        List<UserBean> users = userDao.queryForAll();
        UserBean user = null;
        if (users != null && users.size() > 0) {
            user = users.get(0);
        }
        return user;
    }
    public UserBean getAuserByMobile(String mobile) throws SQLException {
        QueryBuilder<UserBean, Integer> build = userDao.queryBuilder();
        // The mobile argument is compared against the ConsumerNo column. Returns the first match
        // or null.
        build.where().eq("ConsumerNo", mobile);
        List<UserBean> users = build.query();
        UserBean user = null;
        if (users != null && users.size() > 0) {
            user = users.get(0);
        }
        return user;
    }
}
