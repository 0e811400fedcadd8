/*
 * Robolectric tests open the two pay-choice activities against a StandInServer, which is started
 * before each test and stopped after it, and then check three things: the order the server
 * recorded, the latest toast, and whether the pay-cancelled broadcast was sent. Each ordering test
 * builds its activity from an Intent that carries a price and a part path, clicks a pay entry, and
 * pumps the main looper through waitFor until the activity is finishing. The last test leaves out
 * the part path, and the sheet then closes during setup without reaching the server.
 */
package protect.eye.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.mineto.activity.ChoosePayActivity;
import com.mineto.activity.ChoosePayActivityForAll;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.function.BooleanSupplier;

import protect.eye.R;
import standin.server.HttpsViaStandIn;
import standin.server.PayOrderHandler;
import standin.server.StandInServer;

/** Job 6: choosing a pay method opens an order on the pay server and ends with the unpaid result. */
@RunWith(RobolectricTestRunner.class)
public class PayTest {
    /**
     * Broadcast action that sentPayCancelled looks for among the intents the application has sent.
     */
    private static final String PAY_CANCELLED = "protect.eye.broadcast.action.Pay";
    private StandInServer server;
    private Application app;

    @Before
    public void startServer() {
        // Called before the server starts. useAsProxy sends the app's requests to this server, and
        // the tests read back what it recorded through PayOrderHandler.of(server).
        HttpsViaStandIn.install();
        server = StandInServer.start(0).useAsProxy();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopServer() {
        // Stopping here means each test's @Before starts a new server, so the empty-orders check
        // in the last test sees no orders left over from earlier tests.
        server.stop();
    }

    /**
     * Polls up to 500 times, idling the main looper and sleeping 20 ms each round, so it waits
     * about 10 seconds (500 × 20 ms) for work on other threads to post back.
     */
    private static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            // The main looper holds posted tasks until it is idled, so results posted back from
            // the order request only run here.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // The condition is checked once more after the loop, so running out of rounds turns into a
        // failure with this message.
        assertTrue("condition not met in time", done.getAsBoolean());
    }

    /**
     * True if any broadcast sent during the test has PAY_CANCELLED as its action, wherever it sits
     * in the list and whatever extras it carries.
     */
    private boolean sentPayCancelled() {
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            if (PAY_CANCELLED.equals(sent.getAction())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void tappingWeChatPayOrdersAndReportsUnpaid() {
        // The price is in hundredths: 1999 is shown as "19.99" on the next check.
        Intent intent = new Intent(app, ChoosePayActivityForAll.class).putExtra("price", 1999L).putExtra("partUrl", "/goods/7");
        ChoosePayActivityForAll pay = Robolectric.buildActivity(ChoosePayActivityForAll.class, intent).setup().get();
        assertEquals("19.99", ((TextView) pay.findViewById(R.id.amount)).getText().toString());

        pay.findViewById(R.id.layout_wxpay).performClick();
        waitFor(pay::isFinishing);
        assertEquals("Payment not completed: WeChat Pay is not available", ShadowToast.getTextOfLatestToast());
        List<PayOrderHandler.Order> orders = PayOrderHandler.of(server).getOrders();
        // One click must create exactly one order.
        assertEquals(1, orders.size());
        assertEquals("wxpay", orders.get(0).method);
        // This activity reports shop "ApiPay", while ChoosePayActivity reports "Order" in the next
        // test.
        assertEquals("ApiPay", orders.get(0).shop);
        assertEquals("/goods/7", orders.get(0).part);
        assertEquals(app.getPackageName(), orders.get(0).packageName);
        // An unpaid result does not send the pay-cancelled broadcast; only the missing-order case
        // below sends it.
        assertTrue(!sentPayCancelled());
    }

    @Test
    public void confirmingTheDefaultAlipayOrdersAndReportsUnpaid() {
        Intent intent = new Intent(app, ChoosePayActivity.class).putExtra("price", 500L).putExtra("partUrl", "?id=3");
        ChoosePayActivity pay = Robolectric.buildActivity(ChoosePayActivity.class, intent).setup().get();

        // The confirm button is clicked without picking a method, so the order uses the default
        // method "alipay".
        pay.findViewById(R.id.button_confirm).performClick();
        waitFor(pay::isFinishing);
        assertEquals("Payment not completed: Alipay is not available", ShadowToast.getTextOfLatestToast());
        PayOrderHandler.Order order = PayOrderHandler.of(server).getOrders().get(0);
        assertEquals("alipay", order.method);
        assertEquals("Order", order.shop);
        assertEquals("?id=3", order.part);
    }

    @Test
    public void sheetWithoutOrderClosesAndTellsPayCancelled() {
        ChoosePayActivityForAll pay = Robolectric.buildActivity(ChoosePayActivityForAll.class,
                new Intent(app, ChoosePayActivityForAll.class).putExtra("price", 100L)).setup().get();
        // The activity is already finishing right after setup, with no waitFor, so the missing
        // part path is handled during creation.
        assertTrue(pay.isFinishing());
        assertEquals("订单有误", ShadowToast.getTextOfLatestToast());
        assertTrue(sentPayCancelled());
        // No request reached the server, so no order exists.
        assertTrue(PayOrderHandler.of(server).getOrders().isEmpty());
    }
}
