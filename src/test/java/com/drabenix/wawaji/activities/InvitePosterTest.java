package com.drabenix.wawaji.activities;

import static com.drabenix.wawaji.activities.AccountJobsTest.idle;
import static com.drabenix.wawaji.activities.AccountJobsTest.main;
import static com.drabenix.wawaji.activities.AccountJobsTest.tap;
import static com.drabenix.wawaji.activities.AccountJobsTest.text;
import static com.drabenix.wawaji.activities.AccountJobsTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.bumptech.glide.request.FutureTarget;
import com.drabenix.wawaji.GlideHelper;
import com.drabenix.wawaji.R;
import com.drabenix.wawaji.TestSession;
import com.drabenix.wawaji.WaApplication;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * The invite posters, drawn as on a device (native graphics, where a recycled bitmap can't be drawn): each share screen
 * draws its own with the same QR picture. Apart from AccountJobsTest, whose avatar job needs the legacy graphics.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InvitePosterTest {

    @Before
    public void setUp() throws Exception {
        TestSession.startServer();
    }

    @After
    public void tearDown() {
        TestSession.stopServer();
    }

    @Test
    public void inviteAwardPageShowsTheCodeAndSharesThePosterAfterThePondDid() throws Exception {
        TestSession.login("13800000000");
        MainCNActivity main = main(2);
        // the QR picture is in Glide's memory, as while a screen holds it
        FutureTarget<Bitmap> held = GlideHelper.with(main).asBitmap()
                .load(WaApplication.getInstance().getPresetConfig().getAppQRCodeImg()).submit(180, 180);
        TestSession.waitFor(held::isDone);
        // the pond draws its poster first, with the same QR picture
        tap(main, R.id.pond, InviteActivity.class).findViewById(R.id.wechat).performClick();
        TestSession.waitFor(() -> "微信不可用，请确认已安装微信".equals(toast()));
        File poster = new File(WaApplication.getInstance().getExternalFilesDir(null), "share1.jpg");
        assertTrue(poster.delete());
        ShadowToast.reset();

        InviteAwardActivity award = tap(main, R.id.invite_award, InviteAwardActivity.class);
        assertEquals("DEMO01", text(award, R.id.tv_code));
        assertEquals("邀请成功，好友立得50抓币~", text(award, R.id.tv_invite_coins));
        award.findViewById(R.id.share_friends).performClick();
        TestSession.waitFor(() -> "微信不可用，请确认已安装微信".equals(toast()));
        assertTrue(poster.length() > 0);
        idle();
        award.findViewById(R.id.share_weibo).performClick();
        TestSession.waitFor(() -> "微博不可用，请确认已安装微博".equals(toast()));
        assertFalse(held.get().isRecycled());
    }
}
