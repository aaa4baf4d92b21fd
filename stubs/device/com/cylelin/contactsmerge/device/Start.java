package com.cylelin.contactsmerge.device;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * The start: Home on the stand-in phone, on the contacts of the file named by the first argument,
 * then each further argument done as a tap (see Phone.tap). Prints what the screen shows after the
 * launch and after each tap.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    public static void main(String[] args) {
        // the Robolectric sandbox loads this class again: the arguments cross as a property
        System.setProperty("start.args", String.join("\n", args));
        Result result = new JUnitCore().run(Start.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        String[] args = System.getProperty("start.args").split("\n");
        Phone phone = new Phone();
        phone.addContacts(Files.readAllLines(Paths.get(args[0])));
        System.out.print("> launch\n" + phone.launch());
        for (int i = 1; i < args.length; i++) {
            System.out.print("> " + args[i] + "\n" + phone.tap(args[i]));
        }
    }
}
