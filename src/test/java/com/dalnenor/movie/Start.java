package com.dalnenor.movie;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dalnenor.movie.Activity.MainActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The app's start, Robolectric being its host here: runs MainActivity against the API server at
 * Constant_Api.url (stubs/api_server.py on this machine), taps the labels given in -Dtap (a menu
 * item, a cell or a button), one after the other, and prints the title and texts of each screen.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws InterruptedException {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (String label : ("," + System.getProperty("tap", "")).split(",")) {
            if (!label.isEmpty()) {
                tap(activity, label);
            }
            System.out.println(label + " -> " + MainActivity.toolbar.getTitle() + ": " + screen(activity));
        }
    }

    public static List<String> screen(MainActivity activity) throws InterruptedException {
        List<String> texts = new ArrayList<>();
        for (View view : topViews(activity)) {
            if (view instanceof TextView) {
                texts.add(((TextView) view).getText().toString());
            }
        }
        return texts;
    }

    // A menu item with this title, or else the view of the top screen that shows it.
    public static void tap(MainActivity activity, String label) throws InterruptedException {
        Menu menu = MainActivity.toolbar.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            if (label.equals(menu.getItem(i).getTitle().toString())) {
                menu.performIdentifierAction(menu.getItem(i).getItemId(), 0);
                shadowOf(getMainLooper()).idle();
                return;
            }
        }
        for (View view : topViews(activity)) {
            if (view instanceof TextView && label.equals(((TextView) view).getText().toString())) {
                view.performClick();
                shadowOf(getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("nothing shows " + label);
    }

    // The shown views of the top screen, once its request has ended and it is laid out.
    private static List<View> topViews(MainActivity activity) throws InterruptedException {
        ViewGroup frame = activity.findViewById(R.id.framlayout_main);
        View top = frame.getChildAt(frame.getChildCount() - 1);
        shadowOf(getMainLooper()).idle();
        for (int i = 0; i < 250 && shown(top).stream().anyMatch(view -> view instanceof ProgressBar); i++) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idle();
        }
        return shown(top);
    }

    private static List<View> shown(View view) {
        List<View> views = new ArrayList<>();
        if (view.getVisibility() == View.VISIBLE) {
            views.add(view);
            for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
                views.addAll(shown(((ViewGroup) view).getChildAt(i)));
            }
        }
        return views;
    }
}
