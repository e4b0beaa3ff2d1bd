// Stand-in for the cinema chain's API server: seat maps, seat locks, ticket orders, payments, progress, refunds and deletion.
package backend;

public class SeatOrderApi {
    public final Store store;

    public SeatOrderApi(BackendServer server) {
        this.store = server.store;
    }

    public static int unpaidCount(Store store, Store.User user) {
        return 0;
    }
}
