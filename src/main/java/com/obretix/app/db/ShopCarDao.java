/*
 * Stores each user's shopping cart in the shopcar table, one row per user, product and spec, keyed
 * on all three. replace inserts or overwrites a row. getShopProducts rebuilds a cart in two steps:
 * it lists the user's distinct product ids newest-first by timeup, then loads every spec row of
 * each id into one ShopCardModel. The replace and read methods close the database when done, and
 * the next getWritableDatabase call reopens it.
 */
package com.obretix.app.db;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;

import com.obretix.app.model.ShopCarItemBean;
import com.obretix.app.model.ShopCardModel;

import java.util.ArrayList;
import java.util.List;

/**
 * All reads and deletes filter by user_id. Every method locks on ObretixDb's shared lock object.
 */
public class ShopCarDao {

    /**
     * Same statement that ObretixDb.onCreate runs; keep the two in step when the schema changes.
     */
    public static final String ACTIVE_TABLE_CREATE_SQL = "create table shopcar( user_id text,good_id text,name text,img text ,specs text, price text, img_url text,num int,type int,specstype text , timeup long,primary key (user_id,good_id,specs));";
    private ObretixDb dbHelper = null;
    private static ShopCarDao sInstance = null;
    private final String ACTIVE_TABLE_NAME = "shopcar";
    private String name;
    private int type;
    private String img;
    private String good_id;
    private String price;
    private String specs;
    private String img_url;
    private int num;
    private String user_id;


    /**
     * The context is ignored; the helper always comes from the ObretixDb singleton.
     */
    private ShopCarDao(Context context) {
        dbHelper = ObretixDb.getInstance();
    }

    /**
     * Synchronized on the class, so concurrent first calls still create a single instance.
     */
    public synchronized static ShopCarDao getsInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ShopCarDao(context);
        }
        return sInstance;
    }


    /**
     * This closes the shared ObretixDb helper and drops the singleton, so the next getsInstance()
     * builds a new DAO.
     */
    public void release() {
        if (dbHelper != null) {
            dbHelper.close();
            dbHelper = null;
        }
        sInstance = null;
    }


    /**
     * "replace into" drops any row with the same (user_id, good_id, specs) key before inserting.
     * For example, saving user u1, product g1, spec red with num 2 and then with num 3 leaves one
     * row with num 3 and the later time. time becomes timeup, which sets the cart order in
     * getShopProductId.
     */
    public void replace(String user_id, ShopCarItemBean info, long time) {
        synchronized (ObretixDb.getInstance().getmLockObject()) {

            // The column list order must match the ARGUMENTS order.
            final String CMD_REPLACE_DATA_T = "replace into " + ACTIVE_TABLE_NAME + "(user_id,good_id,name,img,specs,price,img_url,num,type,specstype,timeup)values(?,?,?,?,?,?,?,?,?,?,?)";

            Object[] ARGUMENTS = {user_id, info.getGood_id(), info.getName(), info.getImg(), info.getSpecs(), info.getPrice(), info.getImg_url(), info.getNum(), info.getType(), info.getSpecsType(), time};
            try {
                dbHelper.getWritableDatabase().beginTransaction();
                dbHelper.getWritableDatabase().execSQL(CMD_REPLACE_DATA_T, ARGUMENTS);
            } catch (Exception e) {
            } finally {
                dbHelper.getWritableDatabase().setTransactionSuccessful();
                dbHelper.getWritableDatabase().endTransaction();

                dbHelper.getWritableDatabase().close();

            }

        }

    }

    /**
     * Returns null, not an empty list, when user_id is null or the user has no rows;
     * getShopProducts checks for that.
     */
    private List<String> getShopProductId(String user_id) {
        String sql = "select distinct good_id from shopcar where user_id = ? order by timeup desc";
        List<String> good_ids = null;
        // a null id matches no row
        if (user_id == null) {
            return good_ids;
        }
        synchronized (ObretixDb.getInstance().getmLockObject()) {
            Cursor cursor = dbHelper.getWritableDatabase().rawQuery(sql, new String[]{user_id});
            try {
                // The count check guards the do-while, which reads the first row without testing
                // it.
                if (cursor.getCount() > 0) {
                    good_ids = new ArrayList<>();
                    cursor.moveToFirst();
                    do {
                        String good_id = cursor.getString(cursor.getColumnIndex("good_id"));
                        Log.e("data base tag", good_id + "uid" + user_id);
                        good_ids.add(good_id);
                    } while (cursor.moveToNext());

                }
            } finally {
                cursor.close();
                dbHelper.getWritableDatabase().close();
            }
            return good_ids;
        }
    }

    /**
     * Always returns a non-null model. When no row matches, the model is left without a bean list,
     * user id or product id.
     */
    private ShopCardModel getShopCardModel(String good_id, String user_id) {
        ShopCardModel model = null;
        String sql = "select * from shopcar where user_id = ? and  good_id = ?";
        model = new ShopCardModel();
        // a null id matches no row
        if (user_id == null || good_id == null) {
            return model;
        }
        synchronized (ObretixDb.getInstance().getmLockObject()) {
            Cursor cursor = dbHelper.getWritableDatabase().rawQuery(sql, new String[]{user_id, good_id});
            try {
                List<ShopCarItemBean> beans = new ArrayList<>();
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    do {
                        ShopCarItemBean bean = new ShopCarItemBean();
                        String rowGoodId = cursor.getString(cursor.getColumnIndex("good_id"));
                        String name = cursor.getString(cursor.getColumnIndex("name"));
                        String img = cursor.getString(cursor.getColumnIndex("img"));
                        String specs = cursor.getString(cursor.getColumnIndex("specs"));
                        String price = cursor.getString(cursor.getColumnIndex("price"));
                        String img_url = cursor.getString(cursor.getColumnIndex("img_url"));
                        int num = cursor.getInt(cursor.getColumnIndex("num"));
                        String rowUserId = cursor.getString(cursor.getColumnIndex("user_id"));
                        int type = cursor.getInt(cursor.getColumnIndex("type"));
                        String specstype = cursor.getString(cursor.getColumnIndex("specstype"));
                        bean.setSpecsType(specstype);
                        // Set again on each row, so the model ends up with the name of the last
                        // row read.
                        model.setName(name);
                        bean.setName(name);
                        bean.setNum(num);
                        bean.setGood_id(rowGoodId);
                        bean.setImg(img);
                        bean.setSpecs(specs);
                        bean.setPrice(price);
                        bean.setImg_url(img_url);
                        bean.setUser_id(rowUserId);
                        bean.setType(type);
                        beans.add(bean);
                    } while (cursor.moveToNext());
                    model.setBeanList(beans);
                    model.setUser_id(user_id);
                    model.setGood_id(good_id);
                }
            } finally {
                cursor.close();
                dbHelper.getWritableDatabase().close();
            }
            return model;
        }
    }


    /**
     * Makes one query for the id list plus one per product, and returns an empty list, never null,
     * when the user has no rows.
     */
    public List<ShopCardModel> getShopProducts(String user_id) {
        List<ShopCardModel> shopCardModels = new ArrayList<>();
        List<String> good_ids = getShopProductId(user_id);
        if (good_ids != null) {
            for (int i = 0; i < good_ids.size(); i++) {
                ShopCardModel shopCardModel = getShopCardModel(good_ids.get(i), user_id);
                shopCardModels.add(shopCardModel);
            }
        }
        return shopCardModels;
    }


    /**
     * Removes every spec row of that product for the user. Unlike the readers, it leaves the
     * database open.
     */
    public void deleteProduct(String user_id, String good_id) {
        synchronized (ObretixDb.getInstance().getmLockObject()) {
            dbHelper.getWritableDatabase().delete(ACTIVE_TABLE_NAME, "user_id = ? and good_id = ?  ", new String[]{user_id, good_id});
        }

    }

    /**
     * Removes at most one row, since these three columns form the primary key.
     */
    public void deleteProductspecs(String user_id, String good_id, String specs) {
        synchronized (ObretixDb.getInstance().getmLockObject()) {
            dbHelper.getWritableDatabase().delete(ACTIVE_TABLE_NAME, "user_id = ? and good_id = ? and specs = ? ", new String[]{user_id, good_id, specs});
        }

    }

    /**
     * Returns 0 when no row matches. The primary key allows at most one match, so the loop yields
     * that row's num.
     */
    public int getNum(String user_id, String good_id, String specs) {
        int num = 0;
        String sql = "select * from shopcar where user_id = ? and good_id = ? and specs = ? ";
        Log.e("tag", sql);
        synchronized (ObretixDb.getInstance().getmLockObject()) {
            Cursor cursor = dbHelper.getWritableDatabase().rawQuery(sql, new String[]{user_id, good_id, specs});
            try {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    do {
                        num = cursor.getInt(cursor.getColumnIndex("num"));

                    } while (cursor.moveToNext());

                }
            } finally {
                cursor.close();
                dbHelper.getWritableDatabase().close();
            }
            return num;
        }
    }

    /**
     * True when the user has at least one row; the finally block still closes the cursor and
     * database before the early return.
     */
    public boolean hasGoods(String user_id) {
        String sql = "select * from shopcar where user_id = ? ";
        synchronized (ObretixDb.getInstance().getmLockObject()) {
            Cursor cursor = dbHelper.getWritableDatabase().rawQuery(sql, new String[]{user_id});
            try {
                if (cursor.getCount() > 0) {
                    return true;
                }
            } finally {
                cursor.close();
                dbHelper.getWritableDatabase().close();
            }
            return false;
        }
    }


}
