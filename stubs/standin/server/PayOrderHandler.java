/* Stand-in for the pay server of the app's pay sheets: it opens an unpaid order for each order request and keeps it. */
package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * GET /index.php/Home/{shop}/{order|wx_order|qq_order}{part} opens an order for the pay method the
 * path names (Alipay, WeChat Pay, QQ Wallet) and answers its order information as JSON:
 * {"order_no":N,"method":...,"shop":...,"part":...,"package":...,"status":"unpaid"}. The part is
 * what the app appends to the order URL; "package" comes from the PackageName header. A path
 * naming no pay method answers 404.
 */
public class PayOrderHandler implements HttpHandler {
    private static final Map<StandInServer, PayOrderHandler> HANDLERS =
            Collections.synchronizedMap(new WeakHashMap<StandInServer, PayOrderHandler>());
    private static final String PREFIX = "/index.php/Home/";

    public static class Order {
        public final int orderNo;
        public final String method, shop, part, packageName;
        public final String status = "unpaid";

        Order(int orderNo, String method, String shop, String part, String packageName) {
            this.orderNo = orderNo;
            this.method = method;
            this.shop = shop;
            this.part = part;
            this.packageName = packageName;
        }
    }

    private final List<Order> orders = Collections.synchronizedList(new ArrayList<Order>());

    public static PayOrderHandler of(StandInServer server) {
        return HANDLERS.get(server);
    }

    public void register(StandInServer server) {
        HANDLERS.put(server, this);
        server.handle(PREFIX, this);
    }

    public List<Order> getOrders() {
        synchronized (orders) {
            return new ArrayList<Order>(orders);
        }
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        String rest = ex.getRequestURI().getRawPath().substring(PREFIX.length());
        String query = ex.getRequestURI().getRawQuery();
        int slash = rest.indexOf('/');
        String shop = slash < 0 ? rest : rest.substring(0, slash);
        String action = slash < 0 ? "" : rest.substring(slash + 1);
        String method = null;
        String part = "";
        for (String[] kind : new String[][] { { "wx_order", "wxpay" }, { "qq_order", "qqwallet" }, { "order", "alipay" } }) {
            if (action.startsWith(kind[0])) {
                method = kind[1];
                part = action.substring(kind[0].length()) + (query == null ? "" : "?" + query);
                break;
            }
        }
        if (method == null) {
            StandInServer.send(ex, 404, "text/plain", "no such order action: " + action);
            return;
        }
        String packageName = ex.getRequestHeaders().getFirst("PackageName");
        Order order;
        synchronized (orders) {
            order = new Order(orders.size() + 1, method, shop, part, packageName == null ? "" : packageName);
            orders.add(order);
        }
        StandInServer.log("order " + order.orderNo + " (" + method + ", " + shop + part + ") opened, unpaid");
        StandInServer.sendJson(ex, "{\"order_no\":" + order.orderNo + ",\"method\":\"" + method + "\",\"shop\":\""
                + json(shop) + "\",\"part\":\"" + json(part) + "\",\"package\":\"" + json(order.packageName)
                + "\",\"status\":\"unpaid\"}");
    }

    private static String json(String s) {
        return s.replace("\\", "\\\\").replace("\"", "\\\"");
    }
}
