/*
 * Empty public class with no fields or methods.
 */
package lnw.shopmanager;

public class DataBindingTriggerClass {
}
