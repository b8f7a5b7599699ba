package com.evlazo.android;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.evlazo.android.fokusonlibrary.api.SettingController;
import com.evlazo.android.fokusonlibrary.api.UserController;
import com.evlazo.android.fokusonlibrary.model.Setting;

import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

/**
 * Test set-up: starts the backend stand-in on a free loopback port, points the setting at it, and
 * runs the main looper until answers from it have arrived.
 */
public final class TestBackend {
    private static int sPort;

    public static Context start() throws Exception {
        if (sPort == 0) {
            Process process = new ProcessBuilder("python3", "stubs/backend/server.py", "0")
                    .redirectError(ProcessBuilder.Redirect.INHERIT).start();
            Runtime.getRuntime().addShutdownHook(new Thread(process::destroy));
            sPort = Integer.parseInt(new BufferedReader(new InputStreamReader(process.getInputStream())).readLine());
        }
        Context context = RuntimeEnvironment.getApplication();
        Setting setting = SettingController.getInstance(context).getSetting();
        setting.setRedirectRouterUrl("http://127.0.0.1:" + sPort + "/");
        SettingController.getInstance(context).update(setting);
        return context;
    }

    public static Context login(String username, String password) throws Exception {
        Context context = start();
        UserController.getInstance(context).login(username, password, null);
        waitFor(() -> UserController.getInstance(context).getActiveUser() != null);
        return context;
    }

    public static String statistics() throws Exception {
        return new Scanner(new URL("http://127.0.0.1:" + sPort + "/statistics").openStream(), "UTF-8").useDelimiter("\\A").next();
    }

    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean())
                return;
            if (System.currentTimeMillis() > deadline)
                throw new AssertionError("Timed out waiting for the backend's answer");
            Thread.sleep(10);
        }
    }
}
