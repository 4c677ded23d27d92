package lnw.lnwaccount.dao;

/**
 * An entry of the shop's addresses; no key of it is read.
 */
public class Address {
}
