/*
 * Data binding resource id holder; only _all, with value 0, is defined.
 */
package lnw.shopmanager;

public class BR {
  public static final int _all = 0;
}
