package app.util2;

import static org.junit.Assert.assertEquals;

import java.math.BigDecimal;

import org.junit.Test;

/** Money as the seat, coupon and recharge screens pass it. */
public class NumberUtilsTest {

    @Test
    public void exactDecimalMoney() {
        assertEquals(37.5f, NumberUtils.subtract("50.00", "12.5"), 0f);
        assertEquals(0.2f, NumberUtils.subtract("0.3", "0.1"), 0f);
        assertEquals(-1f, NumberUtils.subtract(null, "1"), 0f);
        // the lowest recharge in cents, rounded up to whole yuan; no divisor gives 0
        assertEquals(50f, NumberUtils.divide("5000", "100", 0, BigDecimal.ROUND_UP), 0f);
        assertEquals(51f, NumberUtils.divide("5001", "100", 0, BigDecimal.ROUND_UP), 0f);
        assertEquals(0f, NumberUtils.divide("5000", "", 0, BigDecimal.ROUND_UP), 0f);
        // the seat screen's total and service fee
        assertEquals("71", NumberUtils.formatPrice(35.5f + 35.5f));
        assertEquals("29.9", NumberUtils.formatPrice(29.9f));
        assertEquals("35.55", NumberUtils.formatPrice(35.559f));
        assertEquals("0", NumberUtils.formatPrice(0f));
    }
}
