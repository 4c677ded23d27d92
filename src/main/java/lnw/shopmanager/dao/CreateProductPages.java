/*
 * String id for the product creation step; static but reassignable.
 */
package lnw.shopmanager.dao;

public class CreateProductPages {
    public static String CreateProduct = "create_product";

}
