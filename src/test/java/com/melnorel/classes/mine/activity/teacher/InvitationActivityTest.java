package com.melnorel.classes.mine.activity.teacher;

import static com.melnorel.classes.Backend.idleUntil;
import static com.melnorel.classes.Backend.nextScreen;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.melnorel.backend.BackendServer;
import com.melnorel.backend.State;
import com.melnorel.classes.Backend;
import com.melnorel.classes.R;
import com.melnorel.classes.util.UserSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class InvitationActivityTest {

    private static final String MOBILE = "13800000091";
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

    private static String decode(ImageView view) throws Exception {
        Bitmap bm = ((BitmapDrawable) view.getDrawable()).getBitmap();
        int[] pixels = new int[bm.getWidth() * bm.getHeight()];
        bm.getPixels(pixels, 0, bm.getWidth(), 0, 0, bm.getWidth(), bm.getHeight());
        // the code draws dark modules on a transparent ground: read it on white
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = pixels[i] == 0 ? 0xffffffff : pixels[i];
        }
        RGBLuminanceSource source = new RGBLuminanceSource(bm.getWidth(), bm.getHeight(), pixels);
        // a drawn code, not a photo: read its module grid directly (the finder search misses a few ports' codes)
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source)),
                Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
    }

    /** The invitation shows the activity text and a QR code of the caller's link; sharing reports its error; the invitees are listed. */
    @Test
    public void invitationShowsQrCodeSharesAndListsInvitees() throws Exception {
        Backend.login(server, MOBILE, 2);
        State st = server.state();
        synchronized (st) {
            State.User me = st.user(MOBILE);
            State.User invitee = st.createUser("13800000092", 1);
            invitee.nickname = "李老师";
            State.Invite i = new State.Invite();
            i.id = st.nextId();
            i.inviterId = me.id;
            i.inviteeId = invitee.id;
            i.amount = 5;
            i.description = "邀请老师注册成功";
            i.createdtime = st.now();
            st.invites.add(i);
        }
        InvitationActivity invitation = Robolectric.buildActivity(InvitationActivity.class).setup().get();
        TextView text = (TextView) invitation.findViewById(R.id.tv_text);
        idleUntil(() -> text.getText().length() > 0);
        assertEquals("1.每邀请一位好友注册，奖励5元\n", text.getText().toString());
        assertEquals(View.VISIBLE, invitation.findViewById(R.id.ll_title).getVisibility());
        String link = decode((ImageView) invitation.findViewById(R.id.iv_share));
        assertEquals(st.getBaseUrl() + "/invite?mobile=" + MOBILE, link);

        invitation.findViewById(R.id.tv_share_qq).performClick();
        idleUntil(() -> "分享出错".equals(ShadowToast.getTextOfLatestToast()));
        invitation.findViewById(R.id.btn_confirm_share).performClick();
        idleUntil(() -> "您没有安装微信".equals(ShadowToast.getTextOfLatestToast()));

        invitation.findViewById(R.id.btn_next).performClick();
        Intent next = nextScreen(invitation);
        assertEquals(MyInvitationFriendsActivity.class.getName(), next.getComponent().getClassName());
        MyInvitationFriendsActivity friends = Robolectric.buildActivity(MyInvitationFriendsActivity.class, next).setup().get();
        ListView list = ((PullToRefreshListView) friends.findViewById(R.id.lv_myinvitationfriends)).getRefreshableView();
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("李老师", ((TextView) row.findViewById(R.id.tv_userName)).getText().toString());
        assertEquals("(老师)", ((TextView) row.findViewById(R.id.tv_usertype)).getText().toString());
        assertEquals("+5.0", ((TextView) row.findViewById(R.id.tv_reward)).getText().toString());
        assertEquals("邀请老师注册成功", ((TextView) row.findViewById(R.id.tv_amount)).getText().toString());
        synchronized (st) {
            assertEquals(st.invites.size(), rows(list));
        }
    }
    private static int rows(ListView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** The invitee list comes in pages of 20; pulling up past the last one says so; nobody invited shows the note. */
    @Test
    public void inviteeListPagesAndSaysWhenEmpty() throws Exception {
        Backend.login(server, MOBILE, 1);
        MyInvitationFriendsActivity none = Robolectric.buildActivity(MyInvitationFriendsActivity.class).setup().get();
        TextView note = (TextView) none.findViewById(R.id.tv_empty_data);
        idleUntil(() -> "您还未邀请好友，快去邀请好友得现金奖励！".equals(note.getText().toString()));
        assertEquals("已经没有新数据", ShadowToast.getTextOfLatestToast());

        State st = server.state();
        synchronized (st) {
            long me = st.user(MOBILE).id;
            for (int n = 0; n < 21; n++) {
                State.Invite i = new State.Invite();
                i.id = st.nextId();
                i.inviterId = me;
                i.inviteeId = st.createUser("1390000" + String.format("%04d", n), 2).id;
                i.amount = 5;
                i.description = "邀请家长注册成功";
                i.createdtime = st.now();
                st.invites.add(i);
            }
        }
        ShadowToast.reset();
        MyInvitationFriendsActivity friends = Robolectric.buildActivity(MyInvitationFriendsActivity.class).setup().get();
        PullToRefreshListView pull = (PullToRefreshListView) friends.findViewById(R.id.lv_myinvitationfriends);
        ListView list = pull.getRefreshableView();
        idleUntil(() -> rows(list) == 20);
        // a pull up at the end of the list
        pull.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        pull.setRefreshing(true);
        idleUntil(() -> rows(list) == 21);
        pull.setRefreshing(true);
        idleUntil(() -> "已经没有新数据".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(21, rows(list));
    }
}
