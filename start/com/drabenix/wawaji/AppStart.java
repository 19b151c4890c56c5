package com.drabenix.wawaji;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.drabenix.wawaji.activities.LoginActivity;
import com.drabenix.wawaji.activities.MainCNActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import server.StandInServer;

/**
 * Starts the app as a user meets it, with Robolectric as the device: the stand-in server comes up, the launcher
 * activity of the manifest starts, each activity the app starts is opened in turn, the login screen is used to log
 * in by phone code, and the main screen it reaches is printed (activity, dialogs, visible texts) and saved as a
 * screenshot, app-start.png in the build folder. Run it with `mvn -B test -Dtest=AppStart`; it is no test.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {
    private static final String MOBILE = "13800000000";

    @Test
    public void start() throws Exception {
        // the stand-in server, and the device as Robolectric needs it (services it doesn't bind by itself)
        System.out.println("stand-in server: " + TestSession.startServer());
        Application app = RuntimeEnvironment.getApplication();
        Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        List<ActivityController<? extends Activity>> screens = new ArrayList<>();
        while (true) {
            System.out.println("start: " + next.getComponent().getShortClassName());
            screens.add(Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup());
            if (screens.get(screens.size() - 1).get() instanceof MainCNActivity) break;
            if (screens.get(screens.size() - 1).get() instanceof LoginActivity) logIn((LoginActivity) screens.get(screens.size() - 1).get());
            // the next of the app's own screens; system ones (the permission prompt) Robolectric doesn't show
            Intent[] started = new Intent[1];
            TestSession.waitFor(() -> (started[0] = shadowOf(app).getNextStartedActivity()) != null && started[0].getComponent() != null);
            next = started[0];
        }
        for (ActivityController<? extends Activity> c : screens) {
            // finished screens go away, as Android destroys them (Robolectric leaves that to its user)
            if (c.get().isFinishing()) c.pause().stop().destroy();
        }
        long settle = System.currentTimeMillis() + 3000;
        TestSession.waitFor(() -> System.currentTimeMillis() > settle);
        MainCNActivity main = (MainCNActivity) screens.get(screens.size() - 1).get();
        print(main);
        File png = new File("app-start.png").getAbsoluteFile();
        save(main, png);
        System.out.println("screenshot: " + png);
        StandInServer.stop();
    }

    /** Types the mobile, asks for the code, types the code the server "sent by SMS" and taps log in. */
    private static void logIn(LoginActivity login) {
        click(login.findViewById(R.id.mobile_login));
        View form = ((DialogFragment) login.getSupportFragmentManager().findFragmentByTag("LoginDialog")).getView();
        ((EditText) form.findViewById(R.id.phone_num)).setText(MOBILE);
        click(form.findViewById(R.id.get_code));
        TestSession.waitFor(() -> StandInServer.codeFor(MOBILE) != null);
        String code = StandInServer.codeFor(MOBILE);
        System.out.println("login: mobile " + MOBILE + ", code " + code);
        ((EditText) form.findViewById(R.id.code)).setText(code);
        click(form.findViewById(R.id.login));
    }

    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void print(FragmentActivity activity) {
        System.out.println("screen: " + activity.getClass().getSimpleName());
        List<String> texts = new ArrayList<>();
        texts(activity.getWindow().getDecorView(), texts);
        System.out.println("texts: " + String.join(" | ", texts));
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && f.getView() != null) {
                List<String> dialogTexts = new ArrayList<>();
                texts(f.getView(), dialogTexts);
                System.out.println("dialog " + f.getClass().getSimpleName() + ": " + String.join(" | ", dialogTexts));
            }
        }
    }

    private static void texts(View view, List<String> out) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new Rect())) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), out);
        }
    }

    /** The screen as the user sees it: the activity and, dimmed behind them, the dialogs it shows (centred). */
    private static void save(FragmentActivity activity, File png) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null && ((DialogFragment) f).getDialog().isShowing()) {
                View dialog = ((DialogFragment) f).getDialog().getWindow().getDecorView();
                canvas.drawColor(0x99000000);
                canvas.save();
                canvas.translate((root.getWidth() - dialog.getWidth()) / 2f, (root.getHeight() - dialog.getHeight()) / 2f);
                dialog.draw(canvas);
                canvas.restore();
            }
        }
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
