package lnw.shopmanager.dao;

/**
 * The "contact" block of a dealer's drop-ship data. No screen reads its fields.
 */
public class DropShipContact {
}
