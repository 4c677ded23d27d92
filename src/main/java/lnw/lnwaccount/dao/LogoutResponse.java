/*
 * Empty class that declares no fields and no methods of its own.
 */
package lnw.lnwaccount.dao;

public class LogoutResponse {

}
