/*
 * Drives the app as a person on a phone would: it fills the contacts provider from a file,
 * launches Home and applies taps. After each step settle idles the main looper and background
 * pools, opens or reports started intents, pops finishing activities, and renders the top activity
 * and any showing dialog as text. The activity stack list is the state that open, tap and settle
 * push, read and pop.
 */
package com.cylelin.contactsmerge.device;

import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Email;
import android.provider.ContactsContract.CommonDataKinds.Event;
import android.provider.ContactsContract.CommonDataKinds.Note;
import android.provider.ContactsContract.CommonDataKinds.Organization;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.provider.ContactsContract.CommonDataKinds.Website;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.cylelin.contactsmerge.Home;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * Stand-in for the phone around the app, in the Robolectric host: its contacts (ContactsStandIn)
 * and accounts, its launcher, its screen and a person's taps. Activities of the app open on top of
 * each other as on a phone; intents for other apps are only reported, as no other app is here.
 */
public class Phone {

    /** Contacts file keys: the data kind, its column, and the kind's type column value if any. */
    private static final String[][] FIELDS = {
        {"phone", android.provider.ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE,
            android.provider.ContactsContract.CommonDataKinds.Phone.NUMBER, "2"},
        {"email", Email.CONTENT_ITEM_TYPE, Email.ADDRESS, null},
        {"note", Note.CONTENT_ITEM_TYPE, Note.NOTE, null},
        {"website", Website.CONTENT_ITEM_TYPE, Website.URL, null},
        {"company", Organization.CONTENT_ITEM_TYPE, Organization.COMPANY, null},
        {"title", Organization.CONTENT_ITEM_TYPE, Organization.TITLE, null},
        {"street", StructuredPostal.CONTENT_ITEM_TYPE, StructuredPostal.STREET, null},
        {"city", StructuredPostal.CONTENT_ITEM_TYPE, StructuredPostal.CITY, null},
        {"postcode", StructuredPostal.CONTENT_ITEM_TYPE, StructuredPostal.POSTCODE, null},
        {"birthday", Event.CONTENT_ITEM_TYPE, Event.START_DATE, String.valueOf(Event.TYPE_BIRTHDAY)},
    };

    private final Application app = RuntimeEnvironment.getApplication();
    private final ContentResolver resolver = app.getContentResolver();
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    private int toastsSeen;

    public Phone() {
        Robolectric.setupContentProvider(ContactsStandIn.class, ContactsContract.AUTHORITY);
    }

    /**
     * Adds a contacts file's contacts as a contacts app would. A line: a name, then
     * "; key=value" for any of the FIELDS keys (phone and email may repeat),
     * "; account=NAME,TYPE", "; photo=FILE" and "; starred". Blank lines and lines starting
     * with # are skipped.
     */
    public void addContacts(List<String> lines) {
        for (String line : lines) {
            if (line.trim().isEmpty() || line.startsWith("#")) {
                continue;
            }
            String[] parts = line.split(";");
            ContentValues raw = new ContentValues();
            Map<String, ContentValues> rows = new LinkedHashMap<>();
            List<ContentValues> data = new ArrayList<>();
            data.add(row(StructuredName.CONTENT_ITEM_TYPE, StructuredName.DISPLAY_NAME, parts[0].trim()));
            for (int i = 1; i < parts.length; i++) {
                String key = parts[i].trim().split("=", 2)[0];
                String value = parts[i].contains("=") ? parts[i].split("=", 2)[1].trim() : "";
                if (key.equals("starred")) {
                    raw.put(RawContacts.STARRED, 1);
                } else if (key.equals("photo")) {
                    raw.put(ContactsContract.Contacts.PHOTO_URI, Uri.fromFile(new File(value).getAbsoluteFile()).toString());
                } else if (key.equals("account")) {
                    Account account = new Account(value.split(",")[0].trim(), value.split(",")[1].trim());
                    raw.put(RawContacts.ACCOUNT_NAME, account.name);
                    raw.put(RawContacts.ACCOUNT_TYPE, account.type);
                    AccountManager.get(app).addAccountExplicitly(account, null, null);
                } else {
                    String[] field = field(key);
                    ContentValues row = rows.get(field[1]);
                    // a second value of the same column, such as a second phone, is a row of its own
                    if (row == null || row.containsKey(field[2])) {
                        row = row(field[1], field[2], value);
                        if (field[3] != null) {
                            row.put(Data.DATA2, field[3]);
                        }
                        rows.put(field[1], row);
                        data.add(row);
                    } else {
                        row.put(field[2], value);
                    }
                }
            }
            long rawId = ContentUris.parseId(resolver.insert(RawContacts.CONTENT_URI, raw));
            for (ContentValues row : data) {
                row.put(Data.RAW_CONTACT_ID, rawId);
                resolver.insert(Data.CONTENT_URI, row);
            }
        }
    }

    private static String[] field(String key) {
        for (String[] field : FIELDS) {
            if (field[0].equals(key)) {
                return field;
            }
        }
        throw new IllegalArgumentException("Unknown contacts file key: " + key);
    }

    private static ContentValues row(String mimetype, String column, String value) {
        ContentValues row = new ContentValues();
        row.put(Data.MIMETYPE, mimetype);
        row.put(column, value);
        return row;
    }

    /** Starts Home as the launcher would, and tells what the screen then shows. */
    public String launch() {
        open(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, Home.class));
        return settle();
    }

    /**
     * Does what a person does, and tells what the screen then shows: the id name of a view on
     * the screen (a dialog's first), row:N or check:N of the list, type:TEXT into the text field,
     * back, or open:ACTIVITY[:KEY=VALUE...] as another app would open one of the app's activities.
     */
    public String tap(String what) {
        if (what.startsWith("open:")) {
            String[] parts = what.split(":");
            Intent intent = new Intent().setClassName(app, app.getPackageName() + "." + parts[1]);
            for (int i = 2; i < parts.length; i++) {
                intent.putExtra(parts[i].split("=", 2)[0], parts[i].split("=", 2)[1]);
            }
            app.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            return settle();
        }
        if (stack.isEmpty()) {
            return "(the app is closed)\n";
        }
        View window = window();
        if (what.equals("back")) {
            Dialog dialog = dialog();
            if (dialog != null) {
                // Back goes straight to onBackPressed of the dialog or top activity, not through a
                // key event as on a phone, so key listeners never see it.
                dialog.onBackPressed();
            } else {
                top().onBackPressed();
            }
        } else if (what.startsWith("row:") || what.startsWith("check:")) {
            AdapterView<?> list = find(window, AdapterView.class);
            int position = Integer.parseInt(what.substring(what.indexOf(':') + 1));
            Adapter adapter = list == null ? null : list.getAdapter();
            if (adapter == null || position >= adapter.getCount()) {
                return "(no such row: " + what + ")\n" + settle();
            }
            // The row is built anew by the adapter rather than taken from the list on screen, so a
            // click reaches the list's item click listener but nothing held only by the shown row.
            View row = adapter.getView(position, null, list);
            if (what.startsWith("row:")) {
                list.performItemClick(row, position, adapter.getItemId(position));
            } else {
                find(row, CompoundButton.class).performClick();
            }
        } else if (what.startsWith("type:")) {
            EditText field = find(window, EditText.class);
            if (field == null) {
                return "(no text field on the screen)\n" + settle();
            }
            field.setText(what.substring(5));
        } else {
            int id = app.getResources().getIdentifier(what, "id", app.getPackageName());
            View view = id == 0 ? null : window.findViewById(id);
            if (view == null || !view.isShown()) {
                return "(not on the screen: " + what + ")\n" + settle();
            }
            view.performClick();
        }
        return settle();
    }

    private Activity top() {
        return stack.get(stack.size() - 1).get();
    }

    private void open(Intent intent) {
        if (!stack.isEmpty()) {
            stack.get(stack.size() - 1).pause().stop();
        }
        // Each intent pushes a new instance; launch modes and intent flags such as
        // FLAG_ACTIVITY_CLEAR_TOP, which on a phone could reuse or clear activities, are ignored.
        stack.add(Robolectric.buildActivity(activityClass(intent), intent).setup());
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * Waits until the app is done, opens what it started and closes what it finished, and tells
     * what the screen then shows; after a change to the contacts, the screen that follows it.
     */
    public String settle() {
        StringBuilder events = new StringBuilder();
        while (true) {
            idle();
            Intent intent = shadowOf(app).getNextStartedActivity();
            if (intent != null && intent.getComponent() != null
                    && intent.getComponent().getPackageName().equals(app.getPackageName())) {
                events.append("opens ").append(intent.getComponent().getShortClassName()).append('\n');
                open(intent);
            } else if (intent != null) {
                // No other app exists here, so an intent for one is only listed and the screen
                // stays as it was, where a phone would open that app.
                events.append("intent: ").append(intent.getAction()).append(' ').append(intent.getData())
                        .append(intent.getType() == null ? "" : " " + intent.getType())
                        .append(intent.getComponent() == null ? "" : " " + intent.getComponent().flattenToShortString())
                        .append('\n');
            } else if (!stack.isEmpty() && top().isFinishing()) {
                stack.remove(stack.size() - 1).pause().stop().destroy();
                if (!stack.isEmpty()) {
                    // The activity below is restarted without a result: what the finished one set
                    // with setResult does not reach its onActivityResult, as it would on a phone.
                    stack.get(stack.size() - 1).restart().resume();
                }
            } else {
                break;
            }
        }
        List<Toast> toasts = shadowOf(app).getShownToasts();
        for (; toastsSeen < toasts.size(); toastsSeen++) {
            events.append("toast: ").append((String) ReflectionHelpers.getField(shadowOf(toasts.get(toastsSeen)), "text")).append('\n');
        }
        if (stack.isEmpty()) {
            return events + "(the app is closed)\n";
        }
        StringBuilder screen = new StringBuilder("[" + top().getClass().getSimpleName() + "]\n");
        describe(top().getWindow().getDecorView(), screen);
        Dialog dialog = dialog();
        if (dialog != null) {
            screen.append("[dialog]\n");
            describe(dialog.getWindow().getDecorView(), screen);
        }
        return screen.append(events).toString();
    }

    /** Where android.os.AsyncTask, framework loaders and support-v4 r7's loaders run. */
    private static final ThreadPoolExecutor[] POOLS = {(ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR,
        ReflectionHelpers.getStaticField(ReflectionHelpers.loadClass(Phone.class.getClassLoader(),
            "android.support.v4.content.ModernAsyncTask"), "THREAD_POOL_EXECUTOR")};

    /** Runs the main looper until it and the app's background pools have nothing left to do. */
    private static void idle() {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (int quiet = 0; quiet < 3; ) {
            boolean busy = !looper.isIdle();
            for (ThreadPoolExecutor pool : POOLS) {
                busy |= pool.getActiveCount() > 0 || !pool.getQueue().isEmpty();
            }
            looper.idle();
            quiet = busy ? 0 : quiet + 1;
            try {
                Thread.sleep(busy ? 5 : 20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    private View window() {
        Dialog dialog = dialog();
        return dialog != null ? dialog.getWindow().getDecorView() : top().getWindow().getDecorView();
    }

    private static Dialog dialog() {
        Dialog showing = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                showing = dialog;
            }
        }
        return showing;
    }

    private static <T> T find(View view, Class<T> kind) {
        if (kind.isInstance(view) && view.getVisibility() == View.VISIBLE) {
            return kind.cast(view);
        }
        if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), kind);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** One line a view that shows something; a list's rows as its adapter gives them. */
    private static void describe(View view, StringBuilder screen) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof AdapterView) {
            Adapter adapter = ((AdapterView<?>) view).getAdapter();
            for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
                StringBuilder row = new StringBuilder();
                describe(adapter.getView(i, null, (ViewGroup) view), row);
                screen.append("  row ").append(i).append(": ").append(row.toString().trim().replace("\n", " | ")).append('\n');
            }
        } else if (view instanceof WebView) {
            screen.append("page: ").append(shadowOf((WebView) view).getLastLoadedUrl()).append('\n');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                describe(((ViewGroup) view).getChildAt(i), screen);
            }
        } else if (view instanceof CompoundButton) {
            screen.append(((CompoundButton) view).isChecked() ? "[x] " : "[ ] ").append(((CompoundButton) view).getText()).append('\n');
        } else if (view instanceof EditText) {
            screen.append("field: ").append(((EditText) view).getText()).append('\n');
        } else if (view instanceof Button) {
            screen.append('[').append(((Button) view).getText()).append("]\n");
        } else if (view instanceof TextView && ((TextView) view).length() > 0) {
            screen.append(((TextView) view).getText()).append('\n');
        } else if (view instanceof ImageView && view.hasOnClickListeners()) {
            screen.append('[').append(view.getContentDescription()).append("]\n");
        }
    }
}
