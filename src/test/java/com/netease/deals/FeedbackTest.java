/*
 * Tests of the feedback form, which is opened through the Intent that the settings screen builds.
 * A sent text must reach StubBackend, raise a thank-you toast and close the form. Blank text, or
 * text sent while the server is down, must instead raise a toast that explains why and leave the
 * form open with nothing stored.
 */
package com.netease.deals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.netease.deals.activity.SettingActivity;
import com.netease.deals.activity.UserFeedBackActivity;
import com.netease.deals.thrift.feedback.FeedbackRequest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubs.backend.StubBackend;

/** The feedback form, opened from settings. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {
    @Before
    public void setUp() {
        AppTestSupport.startBackend();
    }

    private static UserFeedBackActivity openFromSettings() {
        SettingActivity s = Robolectric.buildActivity(SettingActivity.class).setup().get();
        s.findViewById(R.id.rl_netease_feedback).performClick();
        // The activity is built from the settings screen's own Intent, so it receives exactly the
        // extras the app passes.
        Intent intent = shadowOf(s).getNextStartedActivity();
        return Robolectric.buildActivity(UserFeedBackActivity.class, intent).setup().get();
    }

    private static void send(UserFeedBackActivity a, String text) {
        ((EditText) a.findViewById(R.id.et_netease_feedback)).setText(text);
        a.findViewById(R.id.bt_netease_send).performClick();
    }

    @Test
    public void sentFeedbackIsStoredAndClosesTheForm() {
        UserFeedBackActivity a = openFromSettings();
        // The backend's feedback list is kept across tests, so results are compared against this
        // count.
        int before = StubBackend.feedbacks().size();
        send(a, "希望多上些数码商品");
        // The form closes only after the server's reply, so isFinishing is polled.
        AppTestSupport.waitUntil("form closed", a::isFinishing);
        List<FeedbackRequest> stored = StubBackend.feedbacks();
        assertEquals(before + 1, stored.size());
        assertEquals("希望多上些数码商品", stored.get(before).getContent());
        assertEquals("提交成功,感谢您的反馈!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void blankOrUnsentFeedbackShowsWhyAndKeepsTheForm() {
        UserFeedBackActivity a = openFromSettings();
        int before = StubBackend.feedbacks().size();
        // Two spaces count as empty text and are refused without closing the form.
        send(a, "  ");
        AppTestSupport.waitUntil("refusal", () -> "反馈内容不能为空".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(a.isFinishing());

        // The expected tip is read before the server is stopped.
        String noNet = a.getString(R.string.no_network_tips);
        StubBackend.stop();
        try {
            send(a, "有问题");
            AppTestSupport.waitUntil("no-network tip", () -> noNet.equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            StubBackend.start();
        }
        assertFalse(a.isFinishing());
        // The failed send stored nothing on the server.
        assertEquals(before, StubBackend.feedbacks().size());
    }
}
