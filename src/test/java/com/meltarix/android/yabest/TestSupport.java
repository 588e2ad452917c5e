package com.meltarix.android.yabest;

import android.content.SharedPreferences;
import android.os.Looper;

import com.meltarix.android.yabest.model.ProtocolConst;
import com.meltarix.android.yabest.protocol.SESSION;

import org.json.JSONObject;
import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** What the tests share: waiting for the server's replies, and a logged-in session. */
public final class TestSupport {
    private TestSupport() {
    }

    /** Runs the main looper until the condition holds (replies come back on other threads); fails after 15 s. */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Signs in on the server and keeps uid and sid where the app's login screens keep them. */
    public static void login(String name, String password) throws Exception {
        JSONObject args = new JSONObject().put("name", name).put("password", password);
        JSONObject reply = post(ProtocolConst.SIGNIN, args);
        JSONObject session = reply.getJSONObject("data").getJSONObject("session");
        keep(session.getString("uid"), session.getString("sid"));
    }

    public static void logout() {
        keep("", "");
    }

    private static void keep(String uid, String sid) {
        SharedPreferences.Editor editor = RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", 0).edit();
        editor.putString("uid", uid);
        editor.putString("sid", sid);
        editor.commit();
        SESSION.getInstance().uid = uid;
        SESSION.getInstance().sid = sid;
    }

    /** A copy of the server's state now (the server runs outside Robolectric's class loader). */
    public static com.google.gson.JsonObject serverState() {
        try {
            Class<?> server = ClassLoader.getSystemClassLoader().loadClass("com.meltarix.server.ShopServer");
            // read under the lock that the server's handlers hold while they change the state
            synchronized (server) {
                return com.google.gson.JsonParser.parseString(String.valueOf(server.getField("state").get(null))).getAsJsonObject();
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Robolectric with the whole Apache HTTP client from the class path: the few older Apache classes that the Android
     * jar carries would otherwise be mixed into it, and break its HTTPS. Naming its SSL socket factory as a class also
     * keeps this sandbox apart from the default one, which Robolectric would otherwise reuse.
     */
    public static class Runner extends RobolectricTestRunner {
        public Runner(Class<?> test) throws InitializationError {
            super(test);
        }

        @Override
        protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
            return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method)).doNotAcquirePackage("org.apache.http.")
                    .doNotAcquireClass("org.apache.http.conn.ssl.SSLSocketFactory").build();
        }
    }

    /** Posts a request the way the app's models do and returns the whole reply. */
    public static JSONObject post(String path, JSONObject args) throws Exception {
        args.put("session", SESSION.getInstance().toJson());
        HttpURLConnection c = (HttpURLConnection) new URL(ProtocolConst.SERVER_URL + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = c.getOutputStream()) {
            out.write(("json=" + URLEncoder.encode(args.toString(), "UTF-8")).getBytes("UTF-8"));
        }
        try (InputStream in = c.getInputStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            return new JSONObject(bytes.toString("UTF-8"));
        }
    }
}
