/*
 * Extends Product with a copy constructor that turns any Product into a recent-product entry, and
 * with a static save that retries after SQLite errors. mySave first calls prepareMySave, then
 * calls save until it succeeds; after each SQLiteException it passes the error to handleTableCrash
 * for the PRODUCT_RECENT table.
 */
package lnw.shopmanager.dao;

import android.database.sqlite.SQLiteException;

import java.util.ArrayList;

public class ProductRecent extends Product {
    public static final int MAX_RECENT = 21;

    public ProductRecent() {
        super();
    }

    /**
     * Copies each field of p one by one. p.getId() must be non-null, because its intValue() is
     * read to set the product id before the later setProductId call sets it again.
     */
    public ProductRecent(Product p) {
        this.setId(p.getId());
        this.setAlive(p.getAlive());
        this.setAmount(p.getAmount());
        this.setProductId(p.getId().intValue());
        this.setName(p.getName());
        this.setParentId(p.getParentId());
        this.setChildIds(p.getChildIds());
        // The source's single price becomes the one element of a new price list.
        ArrayList<Double> tpr = new ArrayList<Double>() { };
        tpr.add(p.getPrice());
        this.setPrice(tpr);
        this.setQuantity(p.getQuantity());
        this.setThumbnail(p.getThumbnail());
        this.setTempImages(p.getTempImages());
        this.setImage(p.getImage());
        this.setDetail(p.getDetail());
        this.setCode(p.getCode());
        this.setRemain(p.getRemain());
        this.setHas_sub(p.getHas_sub());
        this.setIsShow(p.getIsShow());
        this.setCount(p.getCount());
        this.setSaveType(p.getSaveType());
        this.setShopId(p.getShopId());
        this.setRecentTime(p.getRecentTime());
        this.setTempChildIds(p.getTempChildIds());
        this.setTempPrices(p.getTempPrices());
        this.setProductId(p.getProductId());
    }

    @Override
    public long save() {
        return super.save();
    }

    /**
     * Loops until save succeeds or the same SQLite error comes up twice in a row. Each failure
     * goes to handleTableCrash first. On a repeat of the previous message, one last save runs
     * outside the try, so its exception reaches the caller. If the messages keep changing, the
     * loop keeps retrying.
     */
    public static long mySave(ProductRecent p) {
        prepareMySave(p);
        String f_errm = null;
        while (true) {
            try {
                return save(p);
            } catch (SQLiteException e) {
                handleTableCrash("PRODUCT_RECENT", e);
                if (f_errm != null && e.getMessage().equals(f_errm)) {
                    return save(p);
                }
                f_errm = e.getMessage();
            }
        }
    }

}
