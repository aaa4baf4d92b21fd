/*
 * Tests Nameduplicates and AppContactMeger directly, without the screens. Contacts are built by
 * hand with ids in the phone's order, and each merge runs to completion on the calling thread, so
 * its reported result and the provider's names can be checked right after.
 */
package com.cylelin.contactsmerge;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cylelin.contactsmerge.constants.AppContactMeger;
import com.cylelin.contactsmerge.constants.MergeInterface;
import com.cylelin.contactsmerge.constants.Nameduplicates;
import com.cylelin.contactsmerge.device.Phone;
import com.cylelin.contactsmerge.others.Contactsdetails;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

/** The rules that finding and merging duplicates rest on. */
public class MergeRulesTest extends OnPhone {

    /**
     * Holds the last value a merge reported; it is null until a callback arrives and is kept
     * across runs within a test.
     */
    private Boolean reported;

    private final MergeInterface callback = new MergeInterface() {
        @Override
        public void onTaskcompletet(boolean value) {
            reported = value;
        }
    };

    /** Runs the merge and gives what it reports on the main thread. */
    private Boolean run(AppContactMeger merge) {
        // Running the AsyncTask's work inline makes doInBackground finish inside startMerge.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        merge.startMerge();
        // onPostExecute is posted to the main looper, so idling the looper delivers the callback
        // before reported is read.
        shadowOf(Looper.getMainLooper()).idle();
        return reported;
    }

    /** The contacts file's contacts get the ids 1, 2, ... in order. */
    private static Contactsdetails contact(int id, String name, String phoneno) {
        // The lookup key, c plus the id, matches the keys the phone gives, and no photo is set.
        return new Contactsdetails(String.valueOf(id), "c" + id, name, null, phoneno);
    }

    private static List<String> ids(List<Contactsdetails> contacts) {
        List<String> ids = new ArrayList<>();
        for (Contactsdetails contact : contacts) {
            ids.add(contact.getId());
        }
        return ids;
    }

    @Test
    public void nameduplicatesKeepTheFirstContactOfEachNameOrNumber() {
        ArrayList<Contactsdetails> all = new ArrayList<>(asList(contact(1, "Ann", "+1 (555) 123-4567"),
                contact(2, "ann", "15551234567"), contact(3, "Bob", "555 1234"), contact(4, "ANN", "555-1234")));
        // By name, with case ignored, the first contact of each name is kept: Ann as 1 and Bob as
        // 3.
        assertEquals(asList("1", "3"), ids(Nameduplicates.Mygetduplicates(all)));
        assertEquals(asList("1", "3"), ids(Nameduplicates.Mygetduplicates_bynumber(all)));
    }

    @Test
    public void mergeJoinsTheCheckedRowsGroupsByNameOrByNumber() {
        phone = new Phone();
        phone.addContacts(asList("Ann; phone=(555) 010-1", "ann", "Bob; phone=+5550101", "bob", "Cy; phone=555 0101"));
        ArrayList<Contactsdetails> all = new ArrayList<>(asList(contact(1, "Ann", "(555) 010-1"), contact(2, "ann", null),
                contact(3, "Bob", "+5550101"), contact(4, "bob", null), contact(5, "Cy", "555 0101")));
        // The rows are Ann and Bob, and only Ann's is flagged, so a single group is merged.
        ArrayList<Contactsdetails> rows = new ArrayList<>(asList(all.get(0), all.get(2)));
        assertEquals(true, run(new AppContactMeger(RuntimeEnvironment.getApplication(), callback, all, rows,
                new ArrayList<>(asList(true, false)))));
        // Ann and ann, matched with case ignored, became one contact shown as Ann; Bob and bob
        // stay apart.
        assertEquals(asList("Ann", "Bob", "bob", "Cy"), names());

        ArrayList<Contactsdetails> numbers = new ArrayList<>(asList(all.get(0), all.get(2), all.get(4)));
        // By number, (555) 010-1 and 555 0101 both become 5550101, which joins Ann and Cy;
        // +5550101 keeps its plus, so Bob stays out.
        assertEquals(true, run(new AppContactMeger(RuntimeEnvironment.getApplication(), callback, numbers, rows,
                new ArrayList<>(asList(true, false)), true)));
        assertEquals(asList("Ann", "Bob", "bob"), names());
    }

    @Test
    public void aGroupOfOneContactIsLeftAloneAndAFailedMergeIsReported() {
        // Both entries share id 1, so merge finds one distinct contact and returns before it
        // touches the provider.
        ArrayList<Contactsdetails> twice = new ArrayList<>(asList(contact(1, "Ann", null), contact(1, "Ann", "555")));
        ArrayList<Contactsdetails> two = new ArrayList<>(asList(contact(1, "Ann", null), contact(2, "ann", null)));
        // no contacts provider on the phone yet
        assertEquals(true, run(new AppContactMeger(RuntimeEnvironment.getApplication(), callback, twice)));
        // Two distinct ids need the provider; with none, merge throws, the exception is caught and
        // false is reported.
        assertEquals(false, run(new AppContactMeger(RuntimeEnvironment.getApplication(), callback, two)));

        phone = new Phone();
        phone.addContacts(asList("Ann", "ann"));
        assertEquals(true, run(new AppContactMeger(RuntimeEnvironment.getApplication(), callback, two)));
        // With a provider, the pair is kept together as a single contact named Ann.
        assertEquals(asList("Ann"), names());
    }
}
