/*
 * Drives the duplicate screens with taps and checks what they show. Each row reads as name or
 * number, group size and checkbox, and after a merge the provider's own names confirm how many
 * contacts remain.
 */
package com.cylelin.contactsmerge;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Duplicates by name and by number, and their group screens. */
public class DuplicatesTest extends OnPhone {

    @Test
    public void duplicatesByNameMergeTheCheckedNames() {
        // Case is ignored, so the three Ann Lee spellings form one row of 3, while Cy, alone,
        // forms none.
        start("Ann Lee", "ann lee", "ANN LEE", "Bob", "bob", "Cy");
        String duplicates = open("duplicates");
        assertTrue(duplicates, duplicates.contains("Duplicates by Name\n2 records.\n"));
        assertEquals(asList("Ann Lee | 3 | [ ]", "Bob | 2 | [ ]"), rows(duplicates));
        assertTrue(phone.tap("mymerge").contains("toast: No record selected\n"));

        // check:1 ticks Bob's row, the second one; merging then drops it and leaves only Ann Lee.
        phone.tap("check:1");
        String merged = phone.tap("mymerge");
        assertTrue(merged, merged.contains("toast: Contacts Merged Successfully.\n"));
        assertEquals(asList("Ann Lee | 3 | [ ]"), rows(merged));
        phone.tap("selectall");
        assertEquals(asList(), rows(phone.tap("mymerge")));
        // Each merged group now shows as a single contact under one name.
        assertEquals(asList("Ann Lee", "Bob", "Cy"), rows(open("allcontacts")));
    }

    @Test
    public void aNameGroupMergesJustItsContactsAndItsContactsCanBeViewedOrDeleted() {
        start("Ann", "ann", "Bob", "bob", "BOB");
        open("duplicates");
        String group = phone.tap("row:1");
        assertEquals(asList("Bob", "bob", "BOB"), rows(group));
        assertTrue(phone.tap("row:1").contains("[dialog]\nChoose a option\n[View]\n[Delete]\n"));
        assertTrue(phone.tap("view").contains(viewIntent("bob") + "\n"));
        // Opening the third contact, BOB, and deleting it leaves two in the group.
        phone.tap("row:2");
        assertEquals(asList("Bob", "bob"), rows(phone.tap("delete")));
        assertEquals(asList("Ann", "ann", "Bob", "bob"), names());

        // Merging from the group screen returns to the list, where Bob's row is gone.
        String back = phone.tap("mymerge");
        assertTrue(back, back.contains("Duplicates by Name\n1 records.\n") && back.contains("toast: Contacts Merged Successfully.\n"));
        assertEquals(asList("Ann | 2 | [ ]"), rows(back));
        assertEquals(asList("Ann", "ann", "Bob"), names());
    }

    @Test
    public void duplicatesByNumberListNumbersThatDifferentNamesShareAndMergeThem() {
        // "+" counts, and contacts of one name sharing a number are no duplicates
        start("Ann; phone=+1 (555) 010-1", "Bob; phone=+1 555 0101", "Cy; phone=555-0202", "Cy; phone=5550202",
                "Dee; phone=+44 1234", "Eve; phone=441234", "Fay; phone=777", "Gus; phone=7-7-7", "Hal; phone=(777)");
        String duplicates = open("duplicates2");
        assertTrue(duplicates, duplicates.contains("Duplicates by Number\n2 records.\n"));
        // A row shows its first contact's number as stored; 777, 7-7-7 and (777) all reduce to
        // 777, which gives a group of three.
        assertEquals(asList("+1 (555) 010-1 | 2 | [ ]", "777 | 3 | [ ]"), rows(duplicates));

        phone.tap("check:1");
        assertEquals(asList("+1 (555) 010-1 | 2 | [ ]"), rows(phone.tap("mymerge")));
        assertEquals(asList("Ann", "Bob"), rows(phone.tap("row:0")));
        phone.tap("row:1");
        assertTrue(phone.tap("view").contains(viewIntent("Bob") + "\n"));
        String back = phone.tap("mymerge");
        assertTrue(back, back.contains("Duplicates by Number\n0 records.\n") && back.contains("toast: Contacts Merged Successfully.\n"));
        // Ann's group and Fay's group each became one contact, named after their first member.
        assertEquals(asList("Ann", "Cy", "Cy", "Dee", "Eve", "Fay"), names());
    }
}
