/*
 * String ids, one for each named step such as select_payment or create_order. The fields are
 * static but not final, so code should compare against the field, not a copied literal.
 */
package lnw.shopmanager.dao;

public class CreateOrderPages {
    public static String SelectProductCategory = "select_product_category";
    public static String SelectProductAll = "select_product_all";
    public static String SelectProductSelected = "select_product_selected";
    public static String SelectProductQR = "select_product_qr";
    public static String EditAddress = "edit_address";
    public static String SelectAddress = "select_address";
    public static String CreateOrder = "create_order";
    public static String SelectPayment = "select_payment";
    public static String SelectShipping = "select_shipping";
    public static String SelectChannel = "select_channel";

}
