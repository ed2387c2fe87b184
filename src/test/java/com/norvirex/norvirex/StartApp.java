package com.norvirex.norvirex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonParser;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

/**
 * The start command (README): the backend stand-in with the data folder -Ddata=..., the app created
 * as Android creates it, then the launcher or the screen -Dscreen=... with extras
 * -Dextras=name=value,name=int:3,name=bool:true, signed in as the user of -Duser=<json file> where
 * it is given (and -Dsetup=<fixture class> storing what the screen reads); it prints the screen's texts and saves
 * target/screen-<name>.png. Run by: mvn test -Dtest=StartApp [-Dscreen=...] [-Ddata=...] [-Duser=...]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @BeforeClass
    public static void startServers() throws Exception {
        String data = System.getProperty("data");
        // A missing or empty -Ddata starts the backend with null.
        AppHost.startBackend(data == null || data.isEmpty() ? null : new File(data));
        // True only when -Dbroker is "true", in any letter case.
        if (Boolean.getBoolean("broker")) {
            AppHost.startBroker();
        }
    }

    @Test
    public void start() throws Exception {
        String screen = System.getProperty("screen", SplashActivity.class.getName());
        // The screen is given as a class name, so the component is set from the string.
        Intent intent = new Intent().setClassName("com.norvirex.norvirex", screen);
        String extras = System.getProperty("extras", "");
        // Splitting "" gives one empty entry, which is skipped along with any other entry that has
        // no "=". For example, "team=int:3" gives the extra team with int value 3. A value can
        // hold "=" but not ",". "int:x" throws NumberFormatException, and "bool:" with anything
        // but "true" gives false.
        for (String extra : extras.split(",")) {
            if (!extra.contains("=")) {
                continue;
            }
            String name = extra.substring(0, extra.indexOf('='));
            String value = extra.substring(extra.indexOf('=') + 1);
            if (value.startsWith("int:")) {
                intent.putExtra(name, Integer.parseInt(value.substring(4)));
            } else if (value.startsWith("bool:")) {
                intent.putExtra(name, Boolean.parseBoolean(value.substring(5)));
            } else {
                intent.putExtra(name, value);
            }
        }
        // -Dsetup=<class>: a fixture whose static setUp(Intent) stores what the screen reads and
        // puts the extras it needs that are not plain values (the scoring screen's match, players)
        String setup = System.getProperty("setup", "");
        if (!setup.isEmpty()) {
            // A static method invoked with no instance. It runs before the user is signed in and
            // before the screen is built.
            Class.forName(setup).getMethod("setUp", Intent.class).invoke(null, intent);
        }
        String user = System.getProperty("user", "");
        if (!user.isEmpty()) {
            // The file must hold one JSON object in UTF-8; anything else throws.
            NorviRex.getInstance().saveCurrentUser(JsonParser.parseString(
                    new String(Files.readAllBytes(new File(user).toPath()), StandardCharsets.UTF_8)).getAsJsonObject());
        }
        // Bound before the screen is built.
        AppHost.bindMqttService(NorviRex.getInstance());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(screen);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // the screen's clock runs with the wall clock, so that its delayed work happens too
        for (long waited = 0; waited < Long.getLong("wait", 1500); waited += 20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }

        View root = activity.getWindow().getDecorView();
        System.out.println("== screen " + screen);
        printTexts(root);
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next != null) {
            System.out.println("== started " + (next.getComponent() != null ? next.getComponent().getClassName() : next));
        }
        // The size comes from the layout for the configured qualifiers. At xhdpi (2 px per dp),
        // w360dp-h640dp gives 720 by 1280 pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Named after the screen's simple class name, so a later run of the same screen overwrites
        // it.
        File png = new File("target/screen-" + type.getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== saved " + png.getAbsolutePath());
    }

    private static void printTexts(View view) {
        // A view that is not visible is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are not printed. Output follows depth-first view order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
