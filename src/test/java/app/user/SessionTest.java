package app.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import app.context.AppContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The session the login screens hand over: LoginFragment and RegisterFragment call
 * updateUserWithListener(mobile, session); the session is what requests send and what decides
 * that the user is logged in, and it outlives a restart until logout clears it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SessionTest {

    @Test
    public void loginKeepsTheSessionUntilLogout() {
        AppContext app = AppContext.initialize(RuntimeEnvironment.getApplication());
        assertTrue(app.isLoggedOut());
        app.updateUserWithListener("13800000000", "abc123", (path, response) -> { });
        assertEquals("abc123", app.userSession.getSessionId());
        assertEquals("abc123", app.userSession.getToken());
        assertFalse(app.isLoggedOut());
        assertEquals("abc123", new Session(app.context, app.settings).getSessionId());

        app.clearUserData();
        assertTrue(app.isLoggedOut());
        assertEquals("", app.userSession.getToken());
    }
}
