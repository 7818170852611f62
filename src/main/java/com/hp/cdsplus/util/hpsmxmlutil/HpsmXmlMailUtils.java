/*
 * Sends plain-text mail over SMTP using settings read once from a properties file. The constructor
 * loads the file into an XmlMailConfigUtilsBean and parses the sender, ticket and notify addresses
 * on the way; both public send methods then read from that bean. createHpsmTicket reads the
 * template file named in the settings, fills its #...# placeholders from the bean and mails the
 * result to the single ticket address. sendNotificationMail mails caller text to the
 * comma-separated notify list. Both end in sendMail, which rebuilds the SMTP session from the
 * bean's host and port on every call.
 */
package com.hp.cdsplus.util.hpsmxmlutil;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

public class HpsmXmlMailUtils {

    /**
     * Filled only by loadProperties; nothing in this class calls its setters after loading.
     */
    private XmlMailConfigUtilsBean xmlMailConfigUtilsBean;
    public XmlMailConfigUtilsBean getXmlMailConfigUtilsBean() {
    	return xmlMailConfigUtilsBean;
    }
    /**
     * Shared by every sendMail call, which overwrites the same three keys each time.
     */
    private Properties objProperties = new Properties();
    private Session session = null;

    /**
     * A missing file throws IOException and an unparsable sender or notify address throws
     * AddressException here, before any mail is sent.
     */
    public HpsmXmlMailUtils(String propertiesFilepath) throws AddressException, IOException {
            //initialization of properties
            this.xmlMailConfigUtilsBean = new XmlMailConfigUtilsBean();
            loadProperties(propertiesFilepath);
    }

    /**
     * The template file is read again on each call, so edits to it take effect without building a
     * new object.
     */
    public void createHpsmTicket(String jobSubject) throws MessagingException, IOException {
            String messagebody =  prepareXmlMailMessage(xmlMailConfigUtilsBean.getHpsm_xml_template());
            sendMail(jobSubject, messagebody, xmlMailConfigUtilsBean.getNotify_from_addr(),
                            new InternetAddress[]{xmlMailConfigUtilsBean.getHpsm_ticket_addr()});
    }

    private String prepareXmlMailMessage(String hpsm_xml_template) throws IOException {
            FileInputStream fstream = new FileInputStream(hpsm_xml_template);
            // Get the object of DataInputStream
            DataInputStream in = new DataInputStream(fstream);
            // InputStreamReader uses the platform default charset, so a template saved in another
            // encoding may have its non-ASCII characters altered.
            BufferedReader br = new BufferedReader(new InputStreamReader(in));
            String strLine;
            StringBuffer xmlTemplate = new StringBuffer();

            //Read File Line By Line
            while ((strLine = br.readLine()) != null)   {
            xmlTemplate.append(strLine);
            }
            //Close the input stream
            in.close();

            String xmlString = xmlTemplate.toString();
            // replace fills each placeholder literally, so a '$' or '\' in a value arrives as
            // written. A property missing from the file gives null here, which throws
            // NullPointerException whether or not its placeholder occurs in the template.
            xmlString = xmlString.replace("#CallerEmail#", xmlMailConfigUtilsBean.getCallerEmail());
            xmlString = xmlString.replace("#ConfigurationItem#", xmlMailConfigUtilsBean.getConfigurationItem());
            xmlString = xmlString.replace("#Service#", xmlMailConfigUtilsBean.getService());
            xmlString = xmlString.replace("#Description#", xmlMailConfigUtilsBean.getDescription());
            xmlString = xmlString.replace("#Information#", xmlMailConfigUtilsBean.getInformation());
            xmlString = xmlString.replace("#Impact#", xmlMailConfigUtilsBean.getImpact());
            xmlString = xmlString.replace("#AssignedToWorkgroup#", xmlMailConfigUtilsBean.getAssignedToWorkgroup());
            // The #Area# and #Subarea# placeholders take the category and subCategory properties.
            xmlString = xmlString.replace("#Area#", xmlMailConfigUtilsBean.getCategory());
            xmlString = xmlString.replace("#Subarea#", xmlMailConfigUtilsBean.getSubCategory());
            return xmlString;
    }

    public void sendNotificationMail(String subject, String message) throws MessagingException {
            sendMail(subject, message, xmlMailConfigUtilsBean.getNotify_from_addr(),
                            xmlMailConfigUtilsBean.getNotify_to_addr());
    }

    /**
     * A key absent from the file stores null in its field; an absent notify_to_addr throws
     * NullPointerException at the split.
     */
    private void loadProperties(String propertiesFilepath) throws AddressException, IOException {
            xmlMailConfigUtilsBean = new XmlMailConfigUtilsBean();
            Properties properties = new Properties();
            try (FileInputStream propertiesStream = new FileInputStream(propertiesFilepath)) {
                    properties.load(propertiesStream);
            }
            xmlMailConfigUtilsBean.setAssignedToWorkgroup(properties.getProperty("assignedToWorkgroup"));
            xmlMailConfigUtilsBean.setConfigurationItem(properties.getProperty("configurationItem"));
            xmlMailConfigUtilsBean.setDescription(properties.getProperty("description"));
            xmlMailConfigUtilsBean.setHpsm_ticket_addr(xmlMailConfigUtilsBean.getInetAddress(properties.getProperty("hpsm_ticket_addr")));
            xmlMailConfigUtilsBean.setHpsm_xml_template(properties.getProperty("hpsm_xml_template"));
            xmlMailConfigUtilsBean.setImpact(properties.getProperty("impact"));
            xmlMailConfigUtilsBean.setInformation(properties.getProperty("information"));
            xmlMailConfigUtilsBean.setNotify_from_addr(xmlMailConfigUtilsBean.getInetAddress(properties.getProperty("notify_from_addr")));
            xmlMailConfigUtilsBean.setNotify_to_addr(xmlMailConfigUtilsBean.getInetAddresses(properties.getProperty("notify_to_addr").split(",")));
            xmlMailConfigUtilsBean.setService(properties.getProperty("service"));
            xmlMailConfigUtilsBean.setSmtp_host(properties.getProperty("smtp_host"));
            xmlMailConfigUtilsBean.setSmtp_port(properties.getProperty("smtp_port"));
            xmlMailConfigUtilsBean.setSubCategory(properties.getProperty("subCategory"));
            xmlMailConfigUtilsBean.setCategory(properties.getProperty("category"));
            xmlMailConfigUtilsBean.setCallerEmail(properties.getProperty("callerEmail"));
    }

    private void sendMail(String subject, String msg, InternetAddress fromAddr, InternetAddress[] toAddrs) throws MessagingException {
            // Host and port are passed on as the strings read from the file. With mail.smtp.auth
            // set to false, connect() does not log in.
            objProperties.put("mail.smtp.host", xmlMailConfigUtilsBean.getSmtp_host());
            objProperties.put("mail.smtp.port", xmlMailConfigUtilsBean.getSmtp_port());
            objProperties.put("mail.smtp.auth", "false");
            // getInstance builds a new Session from the current properties instead of sharing a
            // default one.
            session = Session.getInstance(objProperties, null);
            Message objMessage = new MimeMessage(session);
            objMessage.setRecipients(Message.RecipientType.TO,
                            toAddrs);
            objMessage.setFrom(fromAddr);
            objMessage.setSubject(subject);
            objMessage.setContent(msg, "text/plain");
            // The transport is chosen from the first recipient's address type, which for an
            // InternetAddress is SMTP. An empty recipient array fails here with
            // ArrayIndexOutOfBoundsException.
            Transport transport = session.getTransport(toAddrs[0]);
            transport.connect();
            // The connection is closed even when sending fails, and the exception still reaches
            // the caller.
            try {
                    transport.sendMessage(objMessage, toAddrs);
            } finally {
                    transport.close();
            }
    }
}
