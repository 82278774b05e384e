/*
 * Runs the app under Robolectric as a command-line preview. The match property names JSON files of
 * nodes and their children, which are written into the stub database. The first file is written
 * before the activity starts, so the screen opens on it. After it and each later file, the looper
 * idles a second and every visible TextView with an id is printed, with the wait dialog's state.
 * Logs go to standard output, so stub messages such as interstitial shows appear among the
 * screens.
 */
package com.belnebex.livescores;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.Map;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/** Starts the app and prints its screen; see the README. */
@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void start() throws IOException {
        ShadowLog.stream = System.out;
        // An unset or empty property gives no files and prints only the opening screen;
        // a.json,b.json gives two steps.
        String[] files = System.getProperty("match", "").isEmpty() ? new String[0] : System.getProperty("match").split(",");
        if (files.length > 0) {
            write(files[0]);
        }
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        show(activity);
        for (int i = 1; i < files.length; i++) {
            write(files[i]);
            show(activity);
        }
    }

    private static void write(String file) throws IOException {
        System.out.println("== " + file);
        // The file must be an object of objects, node to child to value; each child is written
        // alone, so listeners run once per child.
        Map<String, Map<String, Object>> nodes = new ObjectMapper().readValue(new File(file), new TypeReference<Map<String, Map<String, Object>>>() {
        });
        for (Map.Entry<String, Map<String, Object>> node : nodes.entrySet()) {
            for (Map.Entry<String, Object> child : node.getValue().entrySet()) {
                FirebaseDatabase.getInstance().getReference(node.getKey()).child(child.getKey()).setValue(child.getValue());
            }
        }
    }

    private static void show(MainActivity activity) {
        // A full second covers delayed work, such as an interstitial shown 10 ms after its load.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        System.out.println("== Screen");
        print(activity.getWindow().getDecorView());
        System.out.println("\"Please wait...\" dialog up: " + ShadowDialog.getLatestDialog().isShowing());
    }

    private static void print(View view) {
        // Printed by resource entry name, walking every ViewGroup depth first.
        if (view instanceof TextView && view.isShown() && view.getId() != View.NO_ID) {
            System.out.println(view.getResources().getResourceEntryName(view.getId()) + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
