package com.melnorel.classes.desktop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.ImRelay;
import com.melnorel.backend.BackendServer;
import com.melnorel.classes.Backend;
import com.melnorel.classes.util.UserSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityConnectionTest {

    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
        UserSession.clearUserSession();
    }

    @After
    public void tearDown() throws Exception {
        Backend.stop(server);
    }

    private MainActivity loggedInMain() throws Exception {
        Backend.login(server, "13800000001", 2);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        while (shadowOf(main).getNextStartedActivity() != null) {
            // the first-run overlay is not wanted here
        }
        return main;
    }

    private static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /** The account logs in on another device: the main screen logs out here and sends the user to log in again. */
    @Test
    public void loginElsewhereShowsConflictDialog() throws Exception {
        MainActivity main = loggedInMain();
        ImRelay.loginElsewhere(UserSession.getCurrentUser().getId());
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("您的账号已在其他设备登录，请重新登录", message(dialog));
        assertNull(UserSession.getCurrentUser());
        assertFalse(EMChatManager.getInstance().isConnected());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** A removed account: the main screen says so and logs out; the IM account no longer logs in. */
    @Test
    public void removedAccountIsLoggedOutAndCannotLogInToIm() throws Exception {
        MainActivity main = loggedInMain();
        String id = UserSession.getCurrentUser().getId();
        ImRelay.removeAccount(id);
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您的账号已被移除，请联系客服", message(dialog));
        assertNull(UserSession.getCurrentUser());
        assertTrue(main.getCurrentAccountRemoved());

        String[] error = new String[1];
        EMChatManager.getInstance().login(id, server.state().user(Long.parseLong(id)).impd, new EMCallBack() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int code, String message) {
                error[0] = message;
            }
        });
        assertEquals("invalid user or password", error[0]);
        assertFalse(EMChatManager.getInstance().isConnected());
    }
}
