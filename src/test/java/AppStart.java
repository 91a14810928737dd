import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.InetAddress;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockWebServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.meldafen.ecdc.data.connect.ApiClient;

import server.StandInServer;

/**
 * The app's start: boots the application from the manifest in Robolectric, opens the launcher
 * activity, follows the activities it starts, and takes the steps given as arguments:
 * tap:<view id name or text>, long:<view id name or text> (a long press), type:<view id name>=<text>,
 * menu:<item title or id name> (an item of the screen's options menu), back, drawer (opens the side drawer),
 * wait:<ms>, deny (refuses the permissions last asked for), date:<yyyy-mm-dd> (sets the open date picker),
 * alarms (fires the alarms the app has set, in time order), account:<e-mail>, which picks that account in the
 * account chooser the sign-in opens, and cancel, which backs out of the activity last opened outside the app.
 * A view not on the screen is looked for by scrolling the screen's lists and scroll views.
 * After each step it prints the texts the screen shows and saves a PNG of it in target/start/.
 * The stand-in server (stubs/server) serves the app's backend on this machine meanwhile.
 */
public class AppStart {

    public static void main(String[] args) throws Exception {
        MockWebServer server = new MockWebServer();
        server.setDispatcher(new StandInServer());
        server.start(InetAddress.getLoopbackAddress(), 0);
        System.setProperty(ApiClient.BASE_URL_PROPERTY, server.url("/").toString());
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        System.setProperty("java.vm.name", "Dalvik");
        System.setProperty("start.steps", String.join("\n", args));
        org.junit.runner.Result result = JUnitCore.runClasses(Run.class);
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h800dp")
    public static class Run {
        private Activity current;
        private final List<Activity> opened = new ArrayList<>();
        private int toasts;
        private Intent outside;
        private int shot;

        @Test
        public void run() throws Exception {
            android.content.Context app = RuntimeEnvironment.getApplication();
            // a device has an ANDROID_ID; Robolectric's settings start without one
            android.provider.Settings.Secure.putString(app.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "5a7e1d0c0ffee000");
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            open(launch);
            show("start");
            for (String step : System.getProperty("start.steps", "").split("\n")) {
                if (step.isEmpty()) continue;
                String[] kv = step.split(":", 2);
                if (kv[0].equals("back")) back();
                else if (kv[0].equals("drawer")) drawer(current.getWindow().getDecorView());
                else if (kv[0].equals("wait")) { Thread.sleep(Long.parseLong(kv[1])); shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(Long.parseLong(kv[1]))); }
                else if (kv[0].equals("tap")) tap(find(kv[1]));
                else if (kv[0].equals("long")) {
                    View at = find(kv[1]);
                    while (!at.isLongClickable() && at.getParent() instanceof View) at = (View) at.getParent();
                    at.performLongClick();
                }
                else if (kv[0].equals("menu")) menu(kv[1]);
                else if (kv[0].equals("cancel")) shadowOf(current).receiveResult(outside, Activity.RESULT_CANCELED, null);
                else if (kv[0].equals("alarms")) {
                    org.robolectric.shadows.ShadowAlarmManager alarms = shadowOf((android.app.AlarmManager) app.getSystemService(android.content.Context.ALARM_SERVICE));
                    List<org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm> set = new ArrayList<>(alarms.getScheduledAlarms());
                    set.sort(null);
                    for (org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm alarm : set) {
                        if (!alarms.getScheduledAlarms().contains(alarm)) continue; // an earlier alarm's receiver cancelled it
                        alarms.fireAlarm(alarm);
                        settle();
                    }
                }
                else if (kv[0].equals("deny")) {
                    org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = shadowOf(current).getLastRequestedPermission();
                    int[] denied = new int[asked.requestedPermissions.length];
                    java.util.Arrays.fill(denied, android.content.pm.PackageManager.PERMISSION_DENIED);
                    current.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, denied);
                }
                else if (kv[0].equals("date")) {
                    String[] d = kv[1].split("-");
                    ((android.app.DatePickerDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).updateDate(Integer.parseInt(d[0]), Integer.parseInt(d[1]) - 1, Integer.parseInt(d[2]));
                }
                else if (kv[0].equals("account")) shadowOf(current).receiveResult(outside, Activity.RESULT_OK,
                        new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, kv[1]).putExtra(AccountManager.KEY_ACCOUNT_TYPE, "com.google"));
                else if (kv[0].equals("type")) {
                    String[] it = kv[1].split("=", 2);
                    ((EditText) find(it[0])).setText(it[1]);
                } else throw new IllegalArgumentException("unknown step: " + step);
                show(step);
            }
        }

        private void open(Intent intent) throws Exception {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            current = Robolectric.buildActivity(cls, intent).setup().get();
            opened.add(current);
        }

        /** Runs what is queued and lets animations (page scrolls, fades) finish, then follows an activity the current one started. */
        private void settle() throws Exception {
            for (int i = 0; i < 20; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
                if (ShadowToast.shownToastCount() > toasts) {
                    toasts = ShadowToast.shownToastCount();
                    Toast toast = ShadowToast.getLatestToast();
                    // the system tells a toast's callbacks that it is shown, and that it is hidden when its time is up
                    List<Toast.Callback> callbacks = ReflectionHelpers.getField(toast, "mCallbacks");
                    callbacks.forEach(Toast.Callback::onToastShown);
                    new Handler(Looper.getMainLooper()).postDelayed(() -> callbacks.forEach(Toast.Callback::onToastHidden),
                            toast.getDuration() == Toast.LENGTH_LONG ? 3500 : 2000);
                }
                Intent next = shadowOf(current).getNextStartedActivity();
                if (next != null && next.getComponent() != null
                        && next.getComponent().getPackageName().equals(current.getPackageName())) open(next);
                else if (next != null) System.out.println("  (opens outside the app: " + (outside = next) + ")");
                else if (i > 7) break;
                Thread.sleep(50);
            }
            // a finished activity gives the screen back to the one under it
            opened.removeIf(Activity::isFinishing);
            if (!opened.isEmpty()) current = opened.get(opened.size() - 1);
        }

        /** Picks an item (on the bar or in the overflow) of the screen's options menus, as a tap on it does. */
        private void menu(String key) {
            int id = current.getResources().getIdentifier(key, "id", current.getPackageName());
            for (android.view.Menu menu : menus(new ArrayList<>())) {
                for (int i = 0; i < menu.size(); i++) {
                    android.view.MenuItem item = menu.getItem(i);
                    if (item.isVisible() && (item.getItemId() == id || key.contentEquals(String.valueOf(item.getTitle())))) {
                        menu.performIdentifierAction(item.getItemId(), 0);
                        return;
                    }
                }
            }
            throw new IllegalArgumentException("no menu item " + key + " on " + current);
        }

        /** The menus of the toolbars shown, with their submenus. */
        private List<android.view.Menu> menus(List<android.view.Menu> out) {
            for (View root : roots()) toolbars(root, out);
            for (int m = 0; m < out.size(); m++) {
                for (int i = 0; i < out.get(m).size(); i++) if (out.get(m).getItem(i).isVisible() && out.get(m).getItem(i).hasSubMenu()) out.add(out.get(m).getItem(i).getSubMenu());
            }
            return out;
        }

        private void toolbars(View v, List<android.view.Menu> out) {
            if (v instanceof androidx.appcompat.widget.Toolbar && v.isShown()) out.add(((androidx.appcompat.widget.Toolbar) v).getMenu());
            if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) toolbars(((ViewGroup) v).getChildAt(i), out);
        }

        private List<View> roots() {
            List<View> roots = new ArrayList<>();
            View base = current.getWindow().getDecorView();
            for (View v : windowViews()) {
                android.content.Context c = v.getContext();
                while (c != current && c instanceof android.content.ContextWrapper) c = ((android.content.ContextWrapper) c).getBaseContext();
                if (v.isShown() && c == current) roots.add(v);
            }
            if (roots.isEmpty()) roots.add(current.getWindow().getDecorView());
            return roots;
        }

        @SuppressWarnings("unchecked")
        private List<View> windowViews() {
            try {
                Object global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
                java.lang.reflect.Field f = global.getClass().getDeclaredField("mViews");
                f.setAccessible(true);
                return new ArrayList<>((List<View>) f.get(global));
            } catch (ReflectiveOperationException e) {
                return List.of();
            }
        }

        /** A text's click goes to the nearest clickable view around it, or to its row in a list. */
        private void tap(View v) {
            for (View at = v; at.getParent() instanceof View; at = (View) at.getParent()) {
                if (at.isClickable()) { at.performClick(); return; }
                if (at.getParent() instanceof android.widget.AdapterView) {
                    android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) at.getParent();
                    int row = list.getPositionForView(at);
                    list.performItemClick(at, row, list.getItemIdAtPosition(row));
                    return;
                }
            }
            v.performClick();
        }

        /** Back closes the dialog on top, else goes to the activity. */
        private void back() {
            List<View> roots = roots();
            View top = roots.get(roots.size() - 1);
            if (top == current.getWindow().getDecorView()) { current.onBackPressed(); return; }
            top.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
            top.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_UP, android.view.KeyEvent.KEYCODE_BACK));
        }

        private boolean drawer(View v) {
            if (v instanceof androidx.drawerlayout.widget.DrawerLayout) { ((androidx.drawerlayout.widget.DrawerLayout) v).openDrawer(androidx.core.view.GravityCompat.START); return true; }
            if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (drawer(((ViewGroup) v).getChildAt(i))) return true;
            return false;
        }

        /** The view with that id name or text; when none is shown, the screen's lists and scroll views scroll on until one is. */
        private View find(String key) {
            do {
                List<View> roots = roots();
                for (int i = roots.size() - 1; i >= 0; i--) {
                    int id = current.getResources().getIdentifier(key, "id", current.getPackageName());
                    if (id == 0) id = current.getResources().getIdentifier(key, "id", "android");
                    View v = id != 0 ? byText(roots.get(i), key, id) : null;
                    if (v == null) v = byText(roots.get(i), key, 0);
                    if (v != null) return v;
                }
            } while (scroll(roots()));
            throw new IllegalArgumentException("no view " + key + " on " + current);
        }

        /** Scrolls each shown view that can scroll down by half its height; false when none could. */
        private boolean scroll(List<View> views) {
            boolean scrolled = false;
            for (View v : views) {
                if (v.isShown() && v.canScrollVertically(1)) {
                    if (v instanceof android.widget.AbsListView) ((android.widget.AbsListView) v).scrollListBy(v.getHeight() / 2);
                    else v.scrollBy(0, v.getHeight() / 2);
                    scrolled = true;
                }
                if (v instanceof ViewGroup) {
                    List<View> children = new ArrayList<>();
                    for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) children.add(((ViewGroup) v).getChildAt(i));
                    scrolled |= scroll(children);
                }
            }
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            return scrolled;
        }

        /** The first shown view with that id (or, for id 0, text or content description) that is not on a pager's page beside the screen; an open side drawer is looked in before the screen under it. */
        private View byText(View v, String text, int id) {
            int[] at = new int[2];
            v.getLocationOnScreen(at);
            if (v.isShown() && (id != 0 ? v.getId() == id : v instanceof TextView && text.contentEquals(((TextView) v).getText()) || v.getContentDescription() != null && text.contentEquals(v.getContentDescription()))
                    && at[0] < current.getWindow().getDecorView().getWidth() && at[0] + v.getWidth() > 0) return v;
            if (v instanceof ViewGroup) {
                int n = ((ViewGroup) v).getChildCount();
                boolean drawers = v instanceof androidx.drawerlayout.widget.DrawerLayout; // its drawers follow the content they cover; a closed one is hidden
                for (int i = 0; i < n; i++) {
                    View found = byText(((ViewGroup) v).getChildAt(drawers ? n - 1 - i : i), text, id);
                    if (found != null) return found;
                }
            }
            return null;
        }

        private void texts(View v, StringBuilder out) {
            if (!v.isShown() || !v.getGlobalVisibleRect(new android.graphics.Rect())) return;
            if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
                String id = (v.getId() >>> 24) == 0x7f ? v.getResources().getResourceEntryName(v.getId()) + ": " : "";
                out.append("  ").append(id).append(((TextView) v).getText()).append('\n');
            } else if (v.isClickable() && v.getContentDescription() != null) out.append("  (").append(v.getContentDescription()).append(")\n");
            if (v instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
            }
        }

        private void show(String step) throws Exception {
            settle();
            List<View> roots = roots();
            // the activity's window, then the windows over it (dialogs) centred on it; drawing also ends page scrolls
            View base = current.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(Math.max(1, base.getWidth()), Math.max(1, base.getHeight()), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            base.draw(canvas);
            base.draw(canvas); // the first draw ends scrolls (a closing drawer's shade) that the second then shows ended
            for (View root : roots) {
                if (root == base) continue;
                canvas.drawARGB(96, 0, 0, 0);
                canvas.save();
                canvas.translate((base.getWidth() - root.getWidth()) / 2f, (base.getHeight() - root.getHeight()) / 2f);
                root.draw(canvas);
                canvas.restore();
            }
            StringBuilder out = new StringBuilder("== " + step + " -> " + current.getClass().getSimpleName() + "\n");
            if (opened.isEmpty()) out.append("  (the app finished: its last activity closed)\n");
            for (View root : roots) texts(root, out);
            for (android.view.Menu menu : menus(new ArrayList<>())) {
                for (int i = 0; i < menu.size(); i++) if (menu.getItem(i).isVisible()) out.append("  menu: ").append(menu.getItem(i).getTitle()).append('\n');
            }
            File png = new File("target/start/" + (shot++) + ".png");
            png.getParentFile().mkdirs();
            try (FileOutputStream stream = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            }
            System.out.println(out + "  [screen: " + png + "]");
        }
    }
}
