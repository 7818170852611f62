/*
 * Each test writes a fresh template and properties file into a temporary folder, points SMTP at a
 * GreenMail server on a free port, then builds HpsmXmlMailUtils from the properties file's path.
 * The rules start a new server and folder for every test, so received-message counts start at
 * zero. The tests check four things: settings load into the bean, a bad sender address fails
 * construction, the ticket mail carries the filled template, and the notification reaches both
 * recipients and closes its SMTP connection.
 */
package com.hp.cdsplus.util.hpsmxmlutil;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Properties;

import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.icegreen.greenmail.junit.GreenMailRule;
import com.icegreen.greenmail.util.ServerSetupTest;

public class HpsmXmlMailUtilsTest {

    /**
     * A dynamic port avoids clashing with anything already bound, so the port must be read from
     * the running server rather than fixed in the settings.
     */
    @Rule
    public final GreenMailRule greenMail = new GreenMailRule(ServerSetupTest.SMTP.dynamicPort());
    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    /**
     * The backslash and dollar sign are special in regex replacement strings; the ticket test
     * expects both to arrive unchanged in the mail body.
     */
    private static final String DESCRIPTION = "Disk C:\\data full, cost $5";

    /**
     * The parameter lets one test pass an unparseable sender while every other setting stays
     * valid; the returned value is the path of the properties file, not the template.
     */
    private String writeSettings(String notifyFromAddr) throws IOException {
            File template = folder.newFile();
            // The expected ticket body has no line breaks between these three lines, so the test
            // requires them to be joined without separators.
            Files.write(template.toPath(), Arrays.asList("<ticket>",
                            "#CallerEmail#|#ConfigurationItem#|#Service#|#Description#|#Information#",
                            "|#Impact#|#AssignedToWorkgroup#|#Area#|#Subarea#</ticket>"));
            Properties properties = new Properties();
            properties.setProperty("smtp_host", "localhost");
            properties.setProperty("smtp_port", String.valueOf(greenMail.getSmtp().getPort()));
            properties.setProperty("hpsm_xml_template", template.getPath());
            properties.setProperty("hpsm_ticket_addr", "tickets@hpsm.example");
            properties.setProperty("notify_from_addr", notifyFromAddr);
            properties.setProperty("notify_to_addr", "ops@one.example,oncall@two.example");
            properties.setProperty("callerEmail", "caller@example.com");
            properties.setProperty("configurationItem", "ci");
            properties.setProperty("service", "svc");
            properties.setProperty("description", DESCRIPTION);
            properties.setProperty("information", "info");
            properties.setProperty("impact", "3");
            properties.setProperty("assignedToWorkgroup", "group");
            // Per the expected body, category fills #Area# and subCategory fills #Subarea#.
            properties.setProperty("category", "cat");
            properties.setProperty("subCategory", "sub");
            File file = folder.newFile();
            try (FileOutputStream out = new FileOutputStream(file)) {
                    // store escapes the backslash and load undoes it, so the description reads
                    // back exactly.
                    properties.store(out, null);
            }
            return file.getPath();
    }

    @Test
    public void loadsSettingsAndRejectsInvalidAddress() throws Exception {
            XmlMailConfigUtilsBean bean = new HpsmXmlMailUtils(writeSettings("batch@example.com")).getXmlMailConfigUtilsBean();
            assertEquals(new InternetAddress("tickets@hpsm.example"), bean.getHpsm_ticket_addr());
            assertEquals(new InternetAddress("batch@example.com"), bean.getNotify_from_addr());
            assertArrayEquals(new InternetAddress[]{new InternetAddress("ops@one.example"),
                            new InternetAddress("oncall@two.example")}, bean.getNotify_to_addr());
            assertEquals("localhost", bean.getSmtp_host());
            assertEquals(DESCRIPTION, bean.getDescription());
            assertEquals("sub", bean.getSubCategory());
            try {
                    // The sender is parsed while the constructor loads settings, so construction
                    // itself must throw.
                    new HpsmXmlMailUtils(writeSettings("not an address@"));
                    fail("AddressException expected");
            } catch (AddressException expected) {
            }
    }

    @Test
    public void createHpsmTicketMailsFilledTemplate() throws Exception {
            new HpsmXmlMailUtils(writeSettings("batch@example.com")).createHpsmTicket("Load failed");
            MimeMessage[] received = greenMail.getReceivedMessages();
            assertEquals(1, received.length);
            assertEquals("tickets@hpsm.example", received[0].getAllRecipients()[0].toString());
            assertEquals("batch@example.com", received[0].getFrom()[0].toString());
            assertEquals("Load failed", received[0].getSubject());
            // Values appear in placeholder order; trim drops any line break added around the body
            // in transit.
            assertEquals("<ticket>caller@example.com|ci|svc|" + DESCRIPTION + "|info|3|group|cat|sub</ticket>",
                            received[0].getContent().toString().trim());
    }

    @Test
    public void sendNotificationMailReachesEveryAddress() throws Exception {
            new HpsmXmlMailUtils(writeSettings("batch@example.com")).sendNotificationMail("Done", "All loaded");
            for (String address : new String[]{"ops@one.example", "oncall@two.example"}) {
                    // GreenMail creates a user for each delivered address, so each inbox must hold
                    // exactly one message.
                    assertEquals(1, greenMail.getManagers().getImapHostManager()
                                    .getInbox(greenMail.getUserManager().getUserByEmail(address)).getMessageCount());
            }
            MimeMessage[] received = greenMail.getReceivedMessages();
            // Two received copies sharing one To header means a single message addressed to both,
            // not two separate sends.
            assertEquals(2, received.length);
            for (MimeMessage message : received) {
                    assertEquals("ops@one.example, oncall@two.example", message.getHeader("To", ", "));
                    assertEquals("Done", message.getSubject());
                    assertEquals("All loaded", message.getContent().toString().trim());
            }
            // GreenMail serves each connection on a thread named "<server><-<client>" until the client quits.
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                    if (thread.getName().startsWith(greenMail.getSmtp().getName() + "<-")) {
                            // A thread still alive after the five-second wait means the sender
                            // never closed its transport.
                            thread.join(5000);
                            assertFalse("SMTP connection left open", thread.isAlive());
                    }
            }
    }
}
