package lnw.shopmanager.Interface;

/**
 * A tab of the create-order product picker, told by its host to redraw, refresh or reload.
 */
public interface COSP_Fragment {

    void notifyDataSetChanged();

    void refresh();

    void reload();
}
