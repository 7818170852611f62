package com.hp.cdsplus.util.hpsmxmlutil;

/**
 * Example: raises a ticket and sends a notification.
 * Arguments: the properties file's path, a subject and a message.
 */
public class HpsmXmlMailExample {

    public static void main(String[] args) throws Exception {
            HpsmXmlMailUtils hpsmXmlMailUtils = new HpsmXmlMailUtils(args[0]);
            hpsmXmlMailUtils.createHpsmTicket(args[1]);
            hpsmXmlMailUtils.sendNotificationMail(args[1], args[2]);
    }
}
