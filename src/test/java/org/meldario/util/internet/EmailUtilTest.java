/*
 * Sends mail through EmailUtil to an in-process GreenMail server and reads it back over IMAPS,
 * checking subjects, bodies, saved attachments, search filters and folder closing. One server
 * serves every test: it starts once per class with a single user. Each test empties the mailboxes
 * and builds a fresh EmailUtil whose profile points at that server, so no test sees another's
 * mail. Tests that save attachments write into a per-test temporary folder, passing its path with
 * a trailing separator.
 */
package org.meldario.util.internet;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.security.Security;
import java.util.Date;

import javax.mail.Message;
import javax.mail.Part;
import javax.mail.Session;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.icegreen.greenmail.util.DummySSLSocketFactory;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

/**
 * Runs the mail jobs against GreenMail on 127.0.0.1: SMTP on a free port, IMAPS on 993, the port
 * fetchEmails uses.
 */
public class EmailUtilTest {

    /**
     * Every test sends to this address, and startServer registers it as the GreenMail user.
     */
    private static final String TO = "user@localhost";
    private static GreenMail greenMail;
    private static int smtpPort;

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private EmailUtil eu;

    @BeforeClass
    public static void startServer() throws Exception {
        // Trusts GreenMail's self-signed certificate, in the tests only.
        Security.setProperty("ssl.SocketFactory.provider", DummySSLSocketFactory.class.getName());
        // Port 0 makes the OS pick a free port. The socket is closed at once so that GreenMail can
        // bind the same number for SMTP.
        try (ServerSocket s = new ServerSocket(0)) {
            smtpPort = s.getLocalPort();
        }
        greenMail = new GreenMail(new ServerSetup[] {
            new ServerSetup(smtpPort, "127.0.0.1", ServerSetup.PROTOCOL_SMTP),
            new ServerSetup(993, "127.0.0.1", ServerSetup.PROTOCOL_IMAPS)});
        greenMail.start();
        // These login details must match the EmailProfile built in setUp, which the fetches use to
        // sign in.
        greenMail.setUser(TO, "user", "secret");
    }

    @AfterClass
    public static void stopServer() {
        greenMail.stop();
    }

    @Before
    public void setUp() throws Exception {
        // Emptying every mailbox before each test keeps message counts and newest picks
        // independent of earlier tests.
        greenMail.purgeEmailFromAllMailboxes();
        eu = new EmailUtil();
        // EmailProfile is an inner class, so it is created through the eu instance.
        eu.setProfile(eu.new EmailProfile("user", "secret", "127.0.0.1", smtpPort));
    }

    /**
     * Fetches the last quantity messages with no sender, subject or date filter.
     * fetchByFiltersAndNewest shows they come back in arrival order, not newest first.
     */
    private Message[] newest(int quantity) throws Exception {
        return eu.fetchEmails(quantity, null, null, null, false, true);
    }

    @Test
    public void sendPlainTextAndReadBack() throws Exception {
        // A blank attachment argument still gives a plain text message, and its body reads back as
        // the sent text once surrounding whitespace is trimmed.
        eu.sendEmail("a@localhost", TO, "Hi", "Hello there", " ");
        Message[] msgs = newest(1);
        assertEquals("Hi", msgs[0].getSubject());
        assertEquals("Hello there", eu.processMessage(msgs[0], null, false).trim());
    }

    @Test
    public void attachmentIsSavedUnderItsOwnName() throws Exception {
        File file = tmp.newFile("report.txt");
        Files.write(file.toPath(), "quarterly figures".getBytes());
        eu.sendEmail("a@localhost", TO, "Report", "See attached", file.getPath());

        File out = tmp.newFolder("out");
        // Passing true makes processMessage write attachments into the given directory. The file
        // keeps the name it was sent with, report.txt.
        eu.processMessage(newest(1)[0], out.getPath() + File.separator, true);
        assertArrayEquals(Files.readAllBytes(file.toPath()), Files.readAllBytes(new File(out, "report.txt").toPath()));
    }

    @Test
    public void fetchByFiltersAndNewest() throws Exception {
        eu.sendEmail("a@localhost", TO, "Invoice 42", "one", null);
        eu.sendEmail("b@localhost", TO, "Hello", "two", null);
        eu.sendEmail("b@localhost", TO, "Later", "three", null);
        // One day either side of now (86,400,000 ms) brackets the send time, so the date filter
        // keeps all three messages for yesterday and none for tomorrow.
        Date yesterday = new Date(System.currentTimeMillis() - 86400000L);
        Date tomorrow = new Date(System.currentTimeMillis() + 86400000L);

        // Quantity 0 with a filter returns every match; filtering on sender a@localhost finds only
        // the invoice mail.
        assertEquals("Invoice 42", eu.fetchEmails(0, "a@localhost", null, null, false, false)[0].getSubject());
        assertEquals(1, eu.fetchEmails(0, null, "Invoice", null, false, false).length);
        assertEquals(3, eu.fetchEmails(0, null, null, yesterday, false, false).length);
        assertEquals(0, eu.fetchEmails(0, null, null, tomorrow, false, false).length);
        // With the fifth argument true, none of the three just-delivered messages match.
        assertEquals(0, eu.fetchEmails(0, null, null, null, true, false).length);

        // The two newest of three come back oldest first, so Hello comes before Later.
        Message[] msgs = newest(2);
        assertEquals(2, msgs.length);
        assertEquals("Hello", msgs[0].getSubject());
        assertEquals("Later", msgs[1].getSubject());
        // After closeFolder, the folder that earlier fetched messages point to is closed, and its
        // store is disconnected.
        eu.closeFolder();
        assertFalse(msgs[0].getFolder().isOpen());
        assertFalse(msgs[0].getFolder().getStore().isConnected());
    }

    @Test
    public void forwardedMessageIsSavedInGivenFolder() throws Exception {
        // Builds a message/rfc822 part by hand and parses it back from raw bytes, so
        // processMessage gets a nested message without going through sendEmail.
        Session session = Session.getInstance(System.getProperties());
        MimeMessage inner = new MimeMessage(session);
        inner.setText("forwarded text");
        inner.setDisposition(Part.ATTACHMENT);
        inner.setFileName("forwarded.txt");
        inner.saveChanges();
        MimeMessage outer = new MimeMessage(session);
        outer.setFrom(new InternetAddress("a@localhost"));
        outer.setSubject("Fwd");
        outer.setContent(inner, "message/rfc822");
        outer.saveChanges();
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        outer.writeTo(raw);

        File out = tmp.newFolder("out");
        Message received = new MimeMessage(session, new ByteArrayInputStream(raw.toByteArray()));
        // The nested message's text is written under the file name that the inner part declares.
        eu.processMessage(received, out.getPath() + File.separator, true);
        assertEquals("forwarded text", new String(Files.readAllBytes(new File(out, "forwarded.txt").toPath())).trim());
    }
}
