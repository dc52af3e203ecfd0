// Stand-in for the JPush SDK (push service): broadcast constants as documented, and the alias kept on the device in SharedPreferences "jpush".
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.nio.charset.Charset;
import java.util.Set;
import java.util.regex.Pattern;

public class JPushInterface {
    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String ACTION_RICHPUSH_CALLBACK = "cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK";
    public static final String ACTION_CONNECTION_CHANGE = "cn.jpush.android.intent.CONNECTION";

    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
    public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.CONNECTION_CHANGE";

    static final String PREFS = "jpush";
    static final String KEY_ALIAS = "alias";

    private static final int MAX_ALIAS_BYTES = 40;
    private static final Pattern VALID = Pattern.compile("^[\\p{L}\\p{N}_\\-@!#$&*+=.|]*$");
    private static final Charset UTF8 = Charset.forName("UTF-8");

    public static void setAlias(Context context, String alias, TagAliasCallback callback) {
        apply(context, alias, callback);
    }

    public static void setAliasAndTags(Context context, String alias, Set<String> tags, TagAliasCallback callback) {
        apply(context, alias, callback);
    }

    private static void apply(Context context, final String alias, final TagAliasCallback callback) {
        int code = validate(alias);
        if (code == 0) {
            SharedPreferences.Editor editor = context.getApplicationContext() != null
                    ? context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                    : context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
            if (alias != null) {
                editor.putString(KEY_ALIAS, alias);
            }
            editor.apply();
        }
        if (callback == null) {
            return;
        }
        final int result = code;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.gotResult(result, alias, null);
            }
        });
    }

    private static int validate(String alias) {
        if (alias != null) {
            if (!VALID.matcher(alias).matches()) {
                return 6003;
            }
            if (alias.getBytes(UTF8).length > MAX_ALIAS_BYTES) {
                return 6004;
            }
        }
        return 0;
    }
}
