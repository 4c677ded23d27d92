package lnw.shopmanager.dao;

/**
 * The account package's reply envelope (error, error_key, error_data) under this package's name.
 */
public class ActionResponse extends lnw.lnwaccount.dao.ActionResponse {
}
