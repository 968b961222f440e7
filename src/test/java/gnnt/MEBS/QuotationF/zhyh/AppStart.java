/*
 * Starts the app under Robolectric and prints the visible text of its screens. start builds the
 * connect screen and prints it. Only when a socket property is set does it connect through
 * ConnectTest.connect, start the main screen with the resulting intent and print that screen too.
 * print walks each window's view tree depth first, indenting two spaces a level.
 */
package gnnt.MEBS.QuotationF.zhyh;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import gnnt.MEBS.QuotationF.zhyh.test.TestMainActivity;
import gnnt.MEBS.QuotationF.zhyh.test.TestOnlyQuotationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/**
 * The app's start under Robolectric, the host here: mvn -q test -Dtest=AppStart
 * [-Dip=localhost -Dsocket=PORT]. It shows the connect screen; given the quotation
 * server's address, it connects and shows the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        TestOnlyQuotationActivity activity = Robolectric.buildActivity(TestOnlyQuotationActivity.class).setup().get();
        print("connect screen", activity);
        String socket = System.getProperty("socket");
        // Without a port there is no server to reach, so the run ends after the connect screen.
        if (socket == null) {
            return;
        }
        Intent intent = ConnectTest.connect(activity, System.getProperty("ip", "localhost"), Integer.parseInt(socket));
        TestMainActivity main = Robolectric.buildActivity(TestMainActivity.class, intent).setup().get();
        // Runs the tasks the main screen posted while starting, so the printed tree holds what
        // they filled in.
        ShadowLooper.idleMainLooper();
        print("main screen", main);
    }

    static void print(String title, Activity activity) {
        System.out.println("== " + title + " ==");
        print(activity.getWindow().getDecorView(), "");
    }

    private static void print(View view, String indent) {
        // An invisible view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            // Buttons and edit fields are TextViews, so they print here under their own class
            // name. An empty field prints its hint, so it still shows what it asks for.
            String hint = textView.getText().length() == 0 && textView.getHint() != null ? " (hint: " + textView.getHint() + ")" : "";
            System.out.println(indent + view.getClass().getSimpleName() + ": " + textView.getText() + hint);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
