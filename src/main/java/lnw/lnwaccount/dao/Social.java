package lnw.lnwaccount.dao;

/**
 * The shop's social block; no key of it is read.
 */
public class Social {
}
