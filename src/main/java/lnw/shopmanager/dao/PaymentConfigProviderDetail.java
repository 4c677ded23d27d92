package lnw.shopmanager.dao;

/**
 * The "detail" block of a payment provider config. No screen reads its fields.
 */
public class PaymentConfigProviderDetail {
}
