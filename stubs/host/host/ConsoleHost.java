// Stand-in for a device running the app with its Flutter UI: under Robolectric it launches MainActivity, takes
// Dart's calls, view creations and clock steps as lines of text, and prints what the app answers and shows.
package host;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.example.huayan.App;
import com.example.huayan.MainActivity;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ConsoleHost {

    private final Map<Activity, ActivityController<? extends Activity>> running = new LinkedHashMap<>();
    private List<String> printed = new ArrayList<>();
    private Activity mainActivity;
    private int toastsSeen;
    private int nextViewId;

    /**
     * Launches MainActivity in the running Robolectric test, whose runner has created App from the manifest.
     */
    public static ConsoleHost start() {
        ConsoleHost host = new ConsoleHost();
        host.mainActivity = host.launch(new Intent(App.getInstance(), MainActivity.class));
        host.settle();
        return host;
    }

    /**
     * Runs one input line, prints what it brought and returns those lines.
     */
    public List<String> exec(String line) {
        printed = new ArrayList<>();
        String[] parts = line.trim().split("\\s+", 3);
        try {
            if (parts[0].isEmpty()) {
                return printed;
            }
            if (parts.length < 2) {
                throw new IllegalArgumentException("expected <channel> <method> [JSON], view <type> [JSON] or wait <seconds>");
            }
            Object args = parts.length > 2 ? parseJson(parts[2]) : null;
            if ("wait".equals(parts[0])) {
                for (int i = Integer.parseInt(parts[1]); i > 0; i--) {
                    Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                    settle();
                }
            } else if ("view".equals(parts[0])) {
                createView(parts[1], args);
            } else {
                callFromDart(parts[0], parts[1], args);
            }
            settle();
        } catch (Exception e) {
            print("error " + e);
        }
        return printed;
    }

    private void callFromDart(String channel, String method, Object args) {
        String prefix = "result " + channel + " " + method + " ";
        engine().getDartExecutor().receive(channel, new MethodCall(method, args), new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                printSentToDart();
                print(prefix + format(result));
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                printSentToDart();
                print(prefix + "error " + errorCode + " " + errorMessage);
            }

            @Override
            public void notImplemented() {
                printSentToDart();
                print(prefix + "notImplemented");
            }
        });
    }

    private void createView(String viewType, Object params) {
        PlatformViewFactory factory = engine().getPlatformViewsController().getRegistry().getFactory(viewType);
        if (factory == null) {
            throw new IllegalArgumentException("no platform view registered as " + viewType);
        }
        int id = nextViewId++;
        PlatformView view = factory.create(mainActivity, id, params);
        mainActivity.addContentView(view.getView(), new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        print("view " + viewType + " " + id + " " + view.getView().getClass().getSimpleName());
    }

    private FlutterEngine engine() {
        return App.getInstance().getFlutterEngine();
    }

    /**
     * Runs the main looper and prints what it brought, launching started activities and ending finished ones,
     * until nothing more happens.
     */
    private void settle() {
        boolean changed = true;
        while (changed) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            printSentToDart();
            printToasts();
            changed = false;
            Intent intent;
            while ((intent = Shadows.shadowOf(App.getInstance()).getNextStartedActivity()) != null) {
                if (intent.getComponent() != null) {
                    launch(intent);
                    changed = true;
                }
            }
            Iterator<Map.Entry<Activity, ActivityController<? extends Activity>>> it = running.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<Activity, ActivityController<? extends Activity>> entry = it.next();
                if (entry.getKey().isFinishing()) {
                    it.remove();
                    entry.getValue().pause().stop().destroy();
                    print("activity " + entry.getKey().getClass().getSimpleName() + " finished");
                    changed = true;
                }
            }
        }
    }

    private Activity launch(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            print("activity " + type.getSimpleName() + " started");
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
            running.put(controller.get(), controller);
            printSentToDart();
            printToasts();
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private void printSentToDart() {
        for (DartExecutor.Message message : engine().getDartExecutor().takeSentToDart()) {
            print("dart " + message.channel + " " + message.call.method + " " + format(message.call.arguments));
        }
    }

    private void printToasts() {
        List<Toast> toasts = Shadows.shadowOf(App.getInstance()).getShownToasts();
        for (; toastsSeen < toasts.size(); toastsSeen++) {
            Toast toast = toasts.get(toastsSeen);
            String text = ReflectionHelpers.getField(Shadows.shadowOf(toast), "text");
            print("toast " + (text != null ? text : textIn(toast.getView())));
        }
    }

    /**
     * The text of the first TextView in the view, or null.
     */
    private static CharSequence textIn(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText();
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                CharSequence text = textIn(group.getChildAt(i));
                if (text != null) {
                    return text;
                }
            }
        }
        return null;
    }

    private void print(String line) {
        printed.add(line);
        System.out.println(line);
    }

    /**
     * JSON text as Map, List, String, Integer, Long, Double, Boolean or null.
     */
    private static Object parseJson(String text) throws JSONException {
        JSONTokener tokener = new JSONTokener(text);
        Object value = fromJson(tokener.nextValue());
        if (tokener.more()) {
            throw new JSONException("text after the JSON value: " + text);
        }
        return value;
    }

    private static Object fromJson(Object value) throws JSONException {
        if (value instanceof JSONObject) {
            JSONObject object = (JSONObject) value;
            Map<String, Object> map = new LinkedHashMap<>();
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, fromJson(object.get(key)));
            }
            return map;
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(fromJson(array.get(i)));
            }
            return list;
        }
        return value == JSONObject.NULL ? null : value;
    }

    /**
     * Maps and lists as JSON, anything else as its text.
     */
    private static String format(Object value) {
        if (value instanceof Map) {
            return new JSONObject((Map<?, ?>) value).toString();
        }
        if (value instanceof List) {
            return new JSONArray((List<?>) value).toString();
        }
        return String.valueOf(value);
    }

    /**
     * Runs the session under Robolectric and exits with its outcome (Robolectric leaves a thread that would keep
     * the program alive).
     */
    public static void main(String[] args) {
        runAndExit(Session.class);
    }

    /**
     * Runs a Robolectric session class and exits with its outcome.
     */
    public static void runAndExit(Class<?> session) {
        org.junit.runner.Result result = JUnitCore.runClasses(session);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /**
     * The session: the app starts, then each line of standard input runs until its end.
     */
    @RunWith(RobolectricTestRunner.class)
    public static class Session {

        @Test
        public void run() throws Exception {
            ConsoleHost host = start();
            System.out.println("ready: type <channel> <method> [JSON], view <type> [JSON] or wait <seconds>; end of input ends");
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
            String line;
            while ((line = in.readLine()) != null) {
                host.exec(line);
            }
        }
    }
}
