package com.veldedex.sdk;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The start: plays the Unity game's part under Robolectric. It launches MainActivity as Android
 * does, then makes the calls of the file named by -Dcalls, one a line, as the game's scripts do:
 * a static method's name and its arguments, split by spaces ("" is an empty string, null is null,
 * a Map is key=value,key=value). Agree and Disagree tap the privacy dialog. After each call it
 * prints the return value, the app's log and the views on the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHost {
    /** The tags that the app and its stand-ins log under; the framework's own lines are left out. */
    private static final Set<String> APP_TAGS = Set.of("MainActivity", "AdAgent", "Unity", "AppLovinSdk",
            "MaxAdServer", "GoogleBillingUtil", "VerifyPurchaseUtil", "YFDataAgent", "Adjust", "AdSettings");
    private static int printedLogs;

    /** Starts MainActivity as Android starts it in a new process. */
    static ActivityController<MainActivity> launch() throws Exception {
        // The statics of a new process: every flag of MainActivity and AdAgent starts false.
        for (Class<?> owner : new Class<?>[]{MainActivity.class, AdAgent.class}) {
            for (Field field : owner.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers) && field.getType() == boolean.class) {
                    field.setAccessible(true);
                    field.setBoolean(null, false);
                }
            }
        }
        Set<Thread> before = threads();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        settle(before);
        return controller;
    }

    /** Taps Agree or Disagree on the privacy dialog. */
    static void answer(String button) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton("Agree".equals(button) ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
        settle();
    }

    /** Runs the main looper, and waits (a second at most each) for the threads the app started. */
    static void settle() {
        settle(threads());
    }

    private static Set<Thread> threads() {
        return new HashSet<>(Thread.getAllStackTraces().keySet());
    }

    private static void settle(Set<Thread> before) {
        shadowOf(Looper.getMainLooper()).idle();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (!before.contains(thread) && !thread.isDaemon()) {
                try {
                    thread.join(1000);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The messages logged under the tag; the game's messages are under "Unity". */
    static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** Whether a line logged under the tag contains the text. */
    static boolean logged(String tag, String text) {
        return logs(tag).stream().anyMatch(message -> message.contains(text));
    }

    static Object call(String line) throws Exception {
        String[] words = line.trim().split("\\s+");
        for (Method method : MainActivity.class.getMethods()) {
            Class<?>[] types = method.getParameterTypes();
            if (method.getName().equals(words[0]) && Modifier.isStatic(method.getModifiers()) && types.length == words.length - 1) {
                Object[] args = new Object[types.length];
                for (int i = 0; i < types.length; i++) {
                    args[i] = argument(words[i + 1], types[i]);
                }
                return method.invoke(null, args);
            }
        }
        throw new NoSuchMethodException(line);
    }

    private static Object argument(String word, Class<?> type) {
        if (word.equals("null")) {
            return null;
        } else if (type == int.class) {
            return Integer.parseInt(word);
        } else if (type == Map.class) {
            Map<String, String> map = new HashMap<>();
            for (String pair : word.split(",")) {
                String[] keyValue = pair.split("=", 2);
                map.put(keyValue[0], keyValue[1]);
            }
            return map;
        }
        return word.equals("\"\"") ? "" : word;
    }

    private static void printLogs() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        for (; printedLogs < logs.size(); printedLogs++) {
            ShadowLog.LogItem item = logs.get(printedLogs);
            if (APP_TAGS.contains(item.tag)) {
                System.out.println("  log " + item.tag + ":" + item.msg);
            }
        }
    }

    private static String describe(View view) {
        String text = view.getClass().getSimpleName() + (view.getVisibility() == View.VISIBLE ? ""
                : view.getVisibility() == View.GONE ? "(gone)" : "(invisible)");
        if (view instanceof ViewGroup && ((ViewGroup) view).getChildCount() > 0) {
            List<String> children = new ArrayList<>();
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                children.add(describe(((ViewGroup) view).getChildAt(i)));
            }
            text += "[" + String.join(", ", children) + "]";
        }
        return text;
    }

    private static void printScreen(MainActivity activity) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        System.out.println("  screen " + describe(activity.findViewById(android.R.id.content))
                + (dialog != null && dialog.isShowing() ? " + privacy dialog" : ""));
    }

    @Test
    public void run() throws Exception {
        String calls = System.getProperty("calls");
        System.out.println("> launch MainActivity");
        MainActivity activity = launch().get();
        printLogs();
        printScreen(activity);
        for (String line : Files.readAllLines(Paths.get(calls))) {
            if (line.isBlank() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            if (line.equals("Agree") || line.equals("Disagree")) {
                answer(line);
            } else {
                Set<Thread> before = threads();
                Object result = call(line);
                settle(before);
                System.out.println("  returns " + (result == null ? "nothing"
                        : result instanceof String ? "\"" + result + "\"" : result));
            }
            printLogs();
            printScreen(activity);
        }
    }
}
