/*
 * Notification kinds as slash-separated path strings in two families, lnwshop/owner and
 * lnwpay/seller. An incoming type string must match one of these exactly to be recognised.
 */
package lnw.shopmanager.constants;

public class NotiType {
    public static final String contact_us = "lnwshop/owner/contact_us";
    public static final String order_lnwshop = "lnwshop/owner/order";
    public static final String order_created = "lnwpay/seller/order/created";
    public static final String order_completed = "lnwpay/seller/order/completed";
    public static final String payment_confirmed = "lnwpay/seller/payment/confirmed";
    public static final String payment_lnwshop = "lnwshop/owner/payment";
    public static final String discuss = "lnwshop/owner/product/discuss";
    public static final String review = "lnwshop/owner/product/review";
}
