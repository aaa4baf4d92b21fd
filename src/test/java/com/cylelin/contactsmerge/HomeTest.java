/*
 * Walks Home through taps and asserts on the printed screen text: which screen is on top, its
 * title and rows, and any intent or dialog a tap produced. The only thing tests share is a phone,
 * which start or launch builds fresh each time.
 */
package com.cylelin.contactsmerge;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

/** Home itself: the start, the sliding menu, More, the menu's icons, Back, and Individual. */
public class HomeTest extends OnPhone {

    @Test
    public void startShowsEveryContactByNameAndTheHelpPageOnTheFirstRunOnly() {
        // On the first run the help page comes up before Home, and button1 closes it.
        assertTrue(launch("bob", "Ann", "carl").startsWith("[HelpScreen]\npage: file:///android_asset/help.html\n"));
        String home = phone.tap("button1");
        assertTrue(home, home.startsWith("[Home]\n[Menu]\nAll Contacts\n3 records.\n"));
        assertEquals(asList("Ann", "bob", "carl"), rows(home));

        // Back, then Yes (the view button), closes the app, and a new launch goes straight to
        // Home, so the help page is not shown twice.
        phone.tap("back");
        phone.tap("view");
        assertTrue(phone.launch().startsWith("[Home]"));
    }

    @Test
    public void menuButtonShowsAndHidesTheMenuAndEachEntryShowsItsScreen() {
        start("Ann");
        assertTrue(phone.tap("imageView1").contains("[All Contacts]\n[All Accounts]\n[Duplicates by Name]"));
        // A second tap on the same button hides the menu again.
        assertFalse(phone.tap("imageView1").contains("[Duplicates by Name]"));
        // Each pair is a menu entry id and the title Home shows once that entry is picked.
        String[][] entries = {{"allaccounts", "All Accounts"}, {"duplicates", "Duplicates by Name"},
            {"duplicates2", "Duplicates by Number"}, {"birthday", "Birthday"}, {"organisation", "Organisation"},
            {"address", "Address"}, {"favourite", "Favourites"}, {"note", "Notes"}, {"web", "Website"},
            {"noname", "No Name"}, {"nophone", "No Phone"}, {"nophoneandemail", "No Phone and Email"},
            {"allcontacts", "All Contacts"}};
        for (String[] entry : entries) {
            String screen = open(entry[0]);
            assertTrue(screen, screen.startsWith("[Home]\n[Menu]\n" + entry[1] + "\n"));
        }
    }

    @Test
    public void moreOpensThePagesTheHelpAndAFeedbackMail() {
        start("Ann");
        assertTrue(open("more").contains("More\n[+]\n[Facebook]\n[Twitter]\n[Help]\n[Feedback]\n"));
        // The social buttons and Feedback each fire a VIEW or SENDTO intent, which the screen
        // prints as action and target.
        assertTrue(phone.tap("facebookbutton").contains("intent: android.intent.action.VIEW https://social.example/pages/sample-company\n"));
        assertTrue(phone.tap("twitterbutton").contains("intent: android.intent.action.VIEW https://microblog.example/samplecompany\n"));
        assertTrue(phone.tap("feedbackbutton").contains("intent: android.intent.action.SENDTO mailto:feedback@sample-company.example\n"));
        assertTrue(phone.tap("help").startsWith("[HelpScreen]\npage: file:///android_asset/help.html\n"));
        // Closing help returns to Home on the More page it was opened from.
        assertTrue(phone.tap("button1").startsWith("[Home]\n[Menu]\nMore\n"));
    }

    @Test
    public void menuIconsOpenTheBackupAppOrItsStorePageAndThePlusAddsAContact() {
        start("Ann");
        assertTrue(phone.tap("addimage").contains("intent: android.intent.action.INSERT null vnd.android.cursor.dir/contact\n"));
        // With no backup app installed, the backup icon opens that app's store page, and settings
        // opens this app's own store page.
        assertTrue(open("backup").contains("intent: android.intent.action.VIEW market://details?id=com.cylelin.youcloud.backup\n"));
        assertTrue(open("settings").contains("intent: android.intent.action.VIEW market://details?id=com.cylelin.contactsmerge\n"));
        assertTrue(open("more").startsWith("[Home]\n[Menu]\nMore\n"));
        // With activity checking on, Robolectric throws when no activity matches a started intent,
        // so the store page can't open and Home stays on screen with no intent line.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        String noStore = open("backup");
        assertTrue(noStore, noStore.startsWith("[Home]") && !noStore.contains("intent:"));
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);

        // Installs the backup package and makes its SplashActivity resolve for ACTION_RUN, so the
        // icon now starts that app instead of its store page.
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        PackageInfo backup = new PackageInfo();
        backup.packageName = "com.cylelin.youcloud.backup";
        packages.installPackage(backup);
        ComponentName splash = new ComponentName(backup.packageName, backup.packageName + ".SplashActivity");
        packages.addResolveInfoForIntent(new Intent(Intent.ACTION_RUN).setComponent(splash), new ResolveInfo());
        String run = open("backup");
        assertTrue(run, run.contains("intent: android.intent.action.RUN null com.cylelin.youcloud.backup/.SplashActivity\n"));
    }

    @Test
    public void backAsksBeforeClosingTheApp() {
        start("Ann");
        assertTrue(phone.tap("back").contains("[dialog]\nDo you want to exit?\n[Yes]\n[Cancel]\n"));
        // In this dialog the delete button is Cancel, so the dialog closes and Home remains.
        String kept = phone.tap("delete");
        assertTrue(kept, kept.startsWith("[Home]") && !kept.contains("[dialog]"));
        phone.tap("back");
        // The view button is Yes.
        assertEquals("(the app is closed)\n", phone.tap("view"));
    }

    @Test
    public void individualListsTheContactsOfTheAccountNamed() {
        launch("Ann; account=ann@example.com,com.google", "Bob; account=bob@example.com,com.google",
                "Cy; account=ann@example.com,com.google");
        // Only contacts whose account name matches the extra are listed.
        assertEquals(asList("Ann", "Cy"), rows(phone.tap("open:Individual:name=ann@example.com")));
    }
}
