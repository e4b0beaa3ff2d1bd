// Stand-in for the cinema chain's API server: member cards: binding, balances, payment by password, transactions, card passwords and recharge.
package backend;

public class CardApi {
    public final Store store;

    public CardApi(BackendServer server) {
        this.store = server.store;
    }
}
