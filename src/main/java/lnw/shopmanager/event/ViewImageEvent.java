package lnw.shopmanager.event;

/**
 * Shows the image at path (a URL or a file) full screen, titled name.
 */
public class ViewImageEvent {

    String name;
    String path;

    public ViewImageEvent(String name, String path) {
        this.name = name;
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }
}
