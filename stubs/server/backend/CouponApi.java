// Stand-in for the cinema chain's API server: coupons added by code, lists, exchange, coupon packages.
package backend;

public class CouponApi {
    public final Store store;

    public CouponApi(BackendServer server) {
        this.store = server.store;
    }
}
