/*
 * A product row that Gson fills from JSON and Sugar ORM stores in SQLite. Sugar does not store the
 * @Ignore fields for images, prices and child ids. prepareSave or prepareMySave therefore flattens
 * them into the tempImages, tempPrices and tempChildIds strings before each save, and getImage,
 * getPrice and getChildIds rebuild the lists from those strings on the first read after loading.
 * save and mySave retry on SQLiteException after handleTableCrash adds a missing column to the
 * PRODUCT table.
 */
package lnw.shopmanager.dao;

import android.database.sqlite.SQLiteException;
import android.util.Log;

import com.google.gson.annotations.SerializedName;
import com.orm.SugarRecord;
import com.orm.dsl.Ignore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lnw.shopmanager.utils.StringUtil;

public class Product extends SugarRecord {

    /**
     * Values for the saveType field.
     */
    public static String SAVE_TYPE_ORDER = "order";
    public static String SAVE_TYPE_CART = "cart";
    public static String SAVE_TYPE_POS = "pos";
    public static String SAVE_TYPE_RECENT = "recent";

    @SerializedName("id")
    private transient int productId;
    private int count;

    public int getCount() {return count;} public void setCount(int count) {this.count = count;}
    public void setProductId(int productId) { this.productId = productId; }
    /**
     * Returns the same int as getAlive, not a boolean.
     */
    public int isAlive() {
        return alive;
    }
    public void setAlive(int alive) { this.alive = alive; }
    public int getAlive() {
        return alive;
    }
    public String getAmount() {
        return amount;
    }
    public void setAmount(String amount) { this.amount = amount; }
    /**
     * Unescaped on read; the field and its stored column keep the raw text.
     */
    public String getName() {
        return StringUtil.unescapeSpecialChar(name);
    }
    public void setName(String name) { this.name = name; }
    public String getParentId() { return parentId; }
    public void setParentId(String parentId) { this.parentId = parentId; }
    public void setPrice(List<Double> price) { this.price = price; }
    public String getQuantity() { return quantity; }
    public void setQuantity(String quantity) { this.quantity = quantity; }
    public String getThumbnail() { return thumbnail; }
    public void setThumbnail(String thumbnail) { this.thumbnail = thumbnail; }
    public String[] getImage() {
        // Rebuilds image from tempImages only when image is null or empty, then clears tempImages;
        // the next save writes it back. The space deepToString puts after each comma is dropped:
        // "[a.jpg, b.jpg]" gives "a.jpg" and "b.jpg".
        if(this.image == null || this.image.length <= 0){
            if(this.tempImages != null){
                this.image = fromString(this.tempImages);
                this.tempImages = null;
            }
        }
        return this.image;
    }
    /**
     * Drops every bracket and splits on commas, dropping one space after each, so a comma inside an element
     * splits it, and "" yields one empty element.
     */
    private String[] fromString(String stringImages) {
        String[] temp;
        temp = stringImages.replace("[", "").replace("]", "").split(", ?");
        return temp;
    }
    public void setImage(String[] image) { this.image = image; }
    public String getDetail() { return detail; }
    public void setDetail(String detail) { this.detail = detail; }
    public String getSaveType() { return saveType; }
    public void setSaveType(String saveType) { this.saveType = saveType; }
    public String getShopId() { return shopId; }
    public void setShopId(String shopId) { this.shopId = shopId; }
    /**
     * Flattens the ignored lists first, so the temp columns hold current values when SugarRecord
     * writes the row.
     */
    @Override
    public long save() {
        prepareSave();
        String last_error_msg = null;
        // Retry after each schema repair; give up once the same error repeats
        while (true) {
            try{
                return super.save();
            }catch (SQLiteException e){
                // The repair runs before the message check. For example, if MANUAL_PRICE and then
                // COMMENT are missing, two repairs follow and the third try succeeds.
                handleTableCrash("PRODUCT", e);
                if(last_error_msg == null ){
                    last_error_msg = e.getMessage();
                }else if (e.getMessage().equals(last_error_msg)){
                    // The same message twice means the repair changed nothing. This last try is
                    // outside the try block, so its SQLiteException reaches the caller.
                    return super.save();
                }else{
                    last_error_msg = e.getMessage();
                }
            }
        }
    }
    /**
     * Static counterpart of save for the given product: prepareMySave flattens its lists, then
     * SugarRecord.save(product) runs inside the same repair-and-compare retry loop.
     */
    public static long mySave(Product product)  {
        prepareMySave(product);
        String last_error_msg = null;
        while (true) {
            try{
                return save(product);
            }catch (SQLiteException e){
                handleTableCrash("PRODUCT", e);
                if(last_error_msg == null ){
                    last_error_msg = e.getMessage();
                }else if (e.getMessage().equals(last_error_msg)){
                    return save(product);
                }else{
                    last_error_msg = e.getMessage();
                }
            }
        }
    }

    /**
     * Flattens with Arrays.deepToString. Prices and child ids lose all spaces, so prices 10.0 and
     * 20.5 give "[10.0,20.5]", while images keep the ", " separators that fromString later drops.
     * A null or empty list leaves its temp string as it was.
     */
    public static void prepareMySave(Product product){
        if(product.image != null && product.image.length > 0){
            product.tempImages = Arrays.deepToString(product.image);
        }else{
            Log.d("myapp","saving product image is null");
        }
        if(product.price != null && product.price.size() > 0 ){
            Object[] temp = product.price.toArray();
            product.tempPrices = Arrays.deepToString(temp);
            product.tempPrices = product.tempPrices.replace(" ", "");
        }
        if(product.childIds != null && product.childIds.size() > 0){
            Object[] temp = product.childIds.toArray();
            product.tempChildIds = Arrays.deepToString(temp);
            product.tempChildIds = product.tempChildIds.replace(" ", "");
        }
    }
    /**
     * Matches SQLite's message text and adds at most one column per call, as TEXT or, for REMAIN,
     * INTEGER. Any other error changes nothing, so the caller's loop ends when that error repeats.
     * e.getMessage() must be non-null, and tableName goes into the SQL as is.
     */
    public static void handleTableCrash(String tableName, Exception e){
        if( e.getMessage().contains("no column named MANUAL_PRICE") ){
            Log.d("myapp","FFFFFIIIIXXXXXXXX : MANUAL_PRICE");
            SugarRecord.executeQuery("ALTER TABLE "+tableName+" ADD COLUMN MANUAL_PRICE TEXT;");
        }else if(e.getMessage().contains("no column named COMMENT")){
            Log.d("myapp","FFFFFIIIIXXXXXXXX : COMMENT");
            SugarRecord.executeQuery("ALTER TABLE "+tableName+" ADD COLUMN COMMENT TEXT;");
        }else if(e.getMessage().contains("no column named REMAIN")){
            Log.d("myapp","FFFFFIIIIXXXXXXXX : REMAIN");
            SugarRecord.executeQuery("ALTER TABLE "+tableName+" ADD COLUMN REMAIN INTEGER;");
        }
    }

    /**
     * Same flattening as prepareMySave, applied to this instance.
     */
    public void prepareSave(){
        if(this.image != null && this.image.length > 0){
            this.tempImages = Arrays.deepToString(this.image);
        }else{
            Log.d("myapp","saving product image is null");
        }
        if(this.price != null && this.price.size() > 0 ){
            Object[] temp = this.price.toArray();
            this.tempPrices = Arrays.deepToString(temp);
            this.tempPrices = this.tempPrices.replace(" ", "");
        }
        if(this.childIds != null && this.childIds.size() > 0){
            Object[] temp = this.childIds.toArray();
            this.tempChildIds = Arrays.deepToString(temp);
            this.tempChildIds = this.tempChildIds.replace(" ", "");
        }
    }
    /**
     * Stored string forms of image, childIds and price, written before each save and parsed back
     * by the lazy getters.
     */
    private String tempImages = null;
    private String tempChildIds;
    private String tempPrices;
    @SerializedName("code")
    String code;
    /**
     * Stored in REMAIN, which handleTableCrash adds as INTEGER when the table lacks it.
     */
    @SerializedName("remain")
    String remain;
    @SerializedName("has_sub")
    int has_sub ;
    @SerializedName("lnwshop_show")
    int isShow ;
    @SerializedName("images")
    @Ignore
    public String[] image;
    @SerializedName("parent_id")
    private String parentId;
    @SerializedName("quantity")
    private String quantity;
    @SerializedName("alive")
    private int alive;
    /**
     * List that getPrice builds once and caches; getPrice returns only its first entry.
     */
    @SerializedName("price")
    @Ignore
    private List<Double> price;
    @SerializedName("name")
    private String name;
    @SerializedName("thumbnail")
    private String thumbnail;
    @SerializedName("amount")
    private String amount;
    @SerializedName("detail")
    private String detail;
    @SerializedName("child_ids")
    @Ignore
    private List<String> childIds;
    @SerializedName("title")
    @Ignore
    private String title;
    @SerializedName("sub_ids")
    @Ignore
    List<String> subIDs;
    private String saveType;
    private String shopId;
    private Long recentTime;
    /**
     * Stored in COMMENT, which handleTableCrash adds when the table lacks it.
     */
    @SerializedName("comment")
    String comment;
    @SerializedName("parent_name")
    @Ignore
    private String parent_name;
    /**
     * Stored in MANUAL_PRICE, which handleTableCrash adds when the table lacks it.
     */
    @SerializedName("manual_price")
    private String manualPrice;
    @SerializedName("url")
    String url;
    public void readFromJson(){
    }


    public String getRemain() {
        return remain;
    }
    public void setRemain(String remain) {
        this.remain = remain;
    }
    public String getCode() {
        return code;
    }
    public void setCode(String code) {
        this.code = code;
    }
    public Double getPrice() {
        // Parses tempPrices once and caches the list; entries StringUtil.isNumeric rejects become
        // 0, keeping positions. Only the first price is returned. With neither price nor
        // tempPrices this returns 0; a non-null empty list also returns 0.
        if (price == null) {
            if( tempPrices == null ){
                return Double.valueOf(0);
            }
            price = new ArrayList<>();
            for (String priceStr : fromString(tempPrices)) {
                if (priceStr != null && StringUtil.isNumeric(priceStr)){
                    price.add(Double.valueOf(priceStr));
                }else{
                    price.add(Double.valueOf(0));
                }
            }
        }
        if (price.isEmpty()) {
            return Double.valueOf(0);
        }
        return price.get(0);
    }
    /**
     * Builds childIds once, in one of two ways. From tempChildIds it keeps only entries
     * StringUtil.isNumeric accepts, so "[12,x,15]" gives 12 and 15. Otherwise it copies a
     * non-empty subIDs into a new list. With neither, it returns null and caches nothing. Once
     * built, later changes to tempChildIds or subIDs are not seen.
     */
    public List<String> getChildIds() {
        if(childIds == null){
            if (tempChildIds != null){
                childIds = new ArrayList<>();
                for (String childID : fromString(this.tempChildIds)) {
                    if (childID != null && StringUtil.isNumeric(childID)){
                        childIds.add(childID);
                    }
                }
            }else if(subIDs != null && subIDs.size() > 0){
                childIds = new ArrayList<>();
                for(int i=0;i < subIDs.size(); i++){
                    childIds.add(subIDs.get(i));
                }
            }else{
                return null;
            }
        }
        return childIds;
    }
    public void setChildIds(List<String> childId) {
        this.childIds = childId;
    }
    public int getHas_sub() {
        return has_sub;
    }
    public void setHas_sub(int has_sub) {
        this.has_sub = has_sub;
    }
    public int getIsShow() {
        return isShow;
    }
    public void setIsShow(int isShow) {
        this.isShow = isShow;
    }
    /**
     * Sugar ORM and Gson create instances through this no-arg constructor.
     */
    public Product(){}
    /**
     * Copies raw fields by reference, so lists and the image array are shared with this product
     * and name stays escaped. getId() is the SugarRecord row id, so saving the copy writes to the
     * same row. tempImages, tempChildIds, title, subIDs, parent_name, manualPrice and url are not
     * copied and stay null.
     */
    public Product getCloneProduct() {
        Product p = new Product();
        p.setId(this.getId());
        p.setAlive(this.alive);
        p.setAmount(this.amount);
        p.setProductId(this.productId);
        p.setName(this.name);
        p.setParentId(this.parentId);
        p.setChildIds(this.childIds);
        p.setPrice(this.price);
        p.setQuantity(this.quantity);
        p.setThumbnail(this.thumbnail);
        p.setImage(this.image);
        p.setDetail(this.detail);
        p.setCode(this.code);
        p.setRemain(this.remain);
        p.setHas_sub(this.has_sub);
        p.setIsShow(this.isShow);
        p.setCount(this.count);
        p.setSaveType(this.saveType);
        p.setShopId(this.shopId);
        p.setRecentTime(this.recentTime);
        p.setComment(this.comment);
        p.setTempPrices(this.tempPrices);
        return p;
    }
    public Long getRecentTime() {
        return recentTime;
    }
    public void setRecentTime(Long recentTime) {
        this.recentTime = recentTime;
    }
    public String getTempPrices() {return tempPrices;}
    public void setTempPrices(String tempPrices) {this.tempPrices = tempPrices;}
    public String getTempChildIds() {return tempChildIds;}
    public void setTempChildIds(String tempChildIds) { this.tempChildIds = tempChildIds; }
    public String getTempImages() {return tempImages;}
    public void setTempImages(String tempImages) {this.tempImages = tempImages;}
    public int getProductId() {
        return productId;
    }
    public String getComment() { return comment; }
    public void setComment(String comment) { this.comment = comment; }
    public String getManualPrice() {
        return manualPrice;
    }
    public void setManualPrice(String manualPrice) {
        this.manualPrice = manualPrice;
    }
    /**
     * When has_sub is 1 and childIds is null or empty, a non-empty subIDs becomes childIds itself,
     * the same list object, so later edits to either show in both. The result always comes through
     * getChildIds.
     */
    public List<String> getSubIDs() {
        if(getHas_sub() == 1){
            if(childIds == null || childIds.size() <= 0  ){
                if(subIDs != null && subIDs.size() > 0){
                    childIds = subIDs;
                }
            }
        }
        return getChildIds();
    }
    public void setSubIDs(List<String> subIds) { subIDs = subIds; }
    public String getTitle() {
        return title;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    public String getParent_name() {
        return StringUtil.unescapeSpecialChar(parent_name);
    }
    public void setParent_name(String parent_name) {
        this.parent_name = parent_name;
    }
    public String getUrl() {
        return url;
    }
    public void setUrl(String url) {
        this.url = url;
    }
}
