/*
 * Empty marker class; only the instance's type carries any meaning.
 */
package lnw.shopmanager.event;

public class FinishRefreshEvent {}
