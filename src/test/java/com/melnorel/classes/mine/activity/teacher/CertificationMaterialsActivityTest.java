package com.melnorel.classes.mine.activity.teacher;

import static com.melnorel.classes.Backend.idleUntil;
import static com.melnorel.classes.Backend.nextScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.TextView;

import com.melnorel.backend.BackendServer;
import com.melnorel.backend.State;
import com.melnorel.classes.Backend;
import com.melnorel.classes.R;
import com.melnorel.classes.desktop.activity.MainActivity;
import com.melnorel.classes.util.UserSession;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The ID card is uploaded for certification; the list shows the audit state. */
@RunWith(RobolectricTestRunner.class)
public class CertificationMaterialsActivityTest {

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

    @Test
    public void identityCardIsUploadedAndAudited() throws Exception {
        Backend.login(server, "13900000051", 1);
        State.User me = server.state().user("13900000051");
        MainActivity main = Backend.openMine(R.id.ll_my_credentialsInfo);
        main.findViewById(R.id.ll_my_credentialsInfo).performClick();
        CertificationMaterialsActivity list = Robolectric.buildActivity(CertificationMaterialsActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        Backend.settle(); // the list of certificates is loaded before one is opened
        list.findViewById(R.id.ll_certificationmaterials_identity).performClick();
        Intent open = nextScreen(list);
        assertEquals(IdentityAuthenticationActivity.class.getName(), open.getComponent().getClassName());
        IdentityAuthenticationActivity id = Robolectric.buildActivity(IdentityAuthenticationActivity.class, open).setup().get();

        ((EditText) id.findViewById(R.id.et_name)).setText("王小明");
        ((EditText) id.findViewById(R.id.et_tel)).setText("110101199001011234");
        id.findViewById(R.id.tv_next_botton).performClick();
        assertEquals("未上传图片", ShadowToast.getTextOfLatestToast());

        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "id.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        id.findViewById(R.id.iv_upload).performClick();
        shadowOf(id).receiveResult(shadowOf(id).getNextStartedActivity(), 100, new Intent().putExtra("filePath", photo.getPath()));
        id.findViewById(R.id.tv_next_botton).performClick();
        idleUntil(() -> "王小明".equals(me.realname));
        State.Cert cert = server.state().certs.values().iterator().next();
        assertEquals("0", cert.certtype);
        assertEquals("110101199001011234", cert.certnum);
        assertTrue(server.state().attachments.containsKey(cert.attachmentId));
        assertEquals(0, cert.auditstatus);

        CertificationMaterialsActivity pending = Robolectric.buildActivity(CertificationMaterialsActivity.class).setup().get();
        TextView pendingState = (TextView) pending.findViewById(R.id.tv_certificationmaterials_identity_upload);
        idleUntil(() -> pending.getString(R.string.not_reviewed).equals(pendingState.getText().toString()));

        assertTrue(server.state().auditCertification(me.id, "0", true, null));
        CertificationMaterialsActivity again = Robolectric.buildActivity(CertificationMaterialsActivity.class).setup().get();
        TextView state = (TextView) again.findViewById(R.id.tv_certificationmaterials_identity_upload);
        idleUntil(() -> state.getText().length() > 0 && !pending.getString(R.string.not_reviewed).equals(state.getText().toString()));
        assertEquals("已通过", state.getText().toString());
    }
}
