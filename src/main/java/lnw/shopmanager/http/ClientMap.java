/*
 * Holds a map of ClientBuilder instances keyed by string, supplied at construction.
 */
package lnw.shopmanager.http;

import java.util.Map;

public class ClientMap {
    Map<String, ClientBuilder> clientBuilderMap;

    public ClientMap(Map<String, ClientBuilder> clientBuilderMap) {
        this.clientBuilderMap = clientBuilderMap;
    }
}
