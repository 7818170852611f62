/*
 * Checks how getInetAddresses turns strings into addresses: null in gives null out, an empty array
 * gives an empty array, and input order is kept, so "b" before "a" stays that way.
 */
package com.hp.cdsplus.util.hpsmxmlutil;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;

import org.junit.Test;

public class XmlMailConfigUtilsBeanTest {

    @Test
    public void getInetAddressesRules() throws Exception {
            XmlMailConfigUtilsBean bean = new XmlMailConfigUtilsBean();
            assertNull(bean.getInetAddresses(null));
            assertEquals(0, bean.getInetAddresses(new String[0]).length);
            assertArrayEquals(new InternetAddress[]{new InternetAddress("b@example.com"), new InternetAddress("a@example.com")},
                            bean.getInetAddresses(new String[]{"b@example.com", "a@example.com"}));
            try {
                    // A valid first entry does not rescue the call; one unparseable string makes
                    // the whole conversion throw AddressException.
                    bean.getInetAddresses(new String[]{"a@example.com", "not an address@"});
                    fail("AddressException expected");
            } catch (AddressException expected) {
            }
    }
}
