/*
 * Feeds reply bodies straight into ResponseParser.parseResponse and checks the HttpResponse it
 * builds; the second argument is the message a body that is not JSON comes back with.
 */
package app.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The reply rules the login, order and expiry handling rest on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResponseParserTest {

    @Test
    public void readsCodeDataPictureCodeAndSession() {
        HttpResponse ok = ResponseParser.parseResponse("{\"code\":200,\"message\":\"成功\",\"data\":{\"session_id\":\"s1\"}}", "bad");
        assertTrue(ok.isSuccess());
        assertEquals("s1", ResponseParser.getSessionId(ok.data));

        // A 205 is not a success, yet its code and the server's message are kept for the caller to
        // act on.
        HttpResponse expired = ResponseParser.parseResponse("{\"code\":205,\"message\":\"登录已失效，请重新登录\",\"data\":{}}", "bad");
        assertFalse(expired.isSuccess());
        assertEquals(205, expired.code);
        assertEquals("登录已失效，请重新登录", expired.message);

        // Code 868 carries the picture address at the top level beside data; a null data comes
        // back as an empty string rather than null.
        HttpResponse picture = ResponseParser.parseResponse("{\"code\":868,\"message\":\"\",\"data\":null,\"image_url\":\"http://h/img/c.png\"}", "bad");
        assertEquals("http://h/img/c.png", picture.imageUrl);
        assertEquals("", picture.data);

        HttpResponse broken = ResponseParser.parseResponse("<html>", "数据解析错误");
        assertEquals(HttpResponse.CODE_PARSE_ERROR, broken.code);
        assertEquals("数据解析错误", broken.message);
    }
}
