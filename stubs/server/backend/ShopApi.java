// Stand-in for the cinema chain's API server: goods and food: lists, details, cart orders, pickup codes.
package backend;

public class ShopApi {
    public final Store store;

    public ShopApi(BackendServer server) {
        this.store = server.store;
    }
}
