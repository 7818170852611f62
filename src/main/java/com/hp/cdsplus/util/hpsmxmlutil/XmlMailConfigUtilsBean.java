/*
 * Holds the settings that HpsmXmlMailUtils loads from its properties file. The SMTP host and port,
 * the template path and the placeholder values are kept as plain strings. The sender, the ticket
 * recipient and the notify list are kept as parsed InternetAddress values. The two parse helpers
 * turn raw address text into those values and throw AddressException on text that does not parse.
 * The remaining methods store and return fields without checks.
 */
package com.hp.cdsplus.util.hpsmxmlutil;

import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;

public class XmlMailConfigUtilsBean {

    private String smtp_host;
    /**
     * Kept as text and put unchanged into mail.smtp.port.
     */
    private String smtp_port;
    /**
     * Path of the template file, which is opened only when a ticket mail is built.
     */
    private String hpsm_xml_template;
    private String callerEmail;
    private String configurationItem;
    private String service;
    private String description;
    private String information;
    private String impact;
    private String assignedToWorkgroup;
    private String category;
    private String subCategory;
    /**
     * The three address fields stay null until their setters run.
     */
    private InternetAddress hpsm_ticket_addr = null;
    private InternetAddress notify_from_addr = null;
    private InternetAddress[] notify_to_addr = null;

    /**
     * Parses a single address. An invalid address throws AddressException.
     */
    public InternetAddress getInetAddress(String addr) throws AddressException {
            return new InternetAddress(addr);
    }

    public InternetAddress[] getInetAddresses(String[] toAddr) throws AddressException {
            InternetAddress[] toAddrs = null;
            if (toAddr != null) {
                    toAddrs = new InternetAddress[toAddr.length];
                    int i = 0;
                    for (String addr : toAddr) {
                    toAddrs[i++] = new InternetAddress(addr);
                    }
            }
            return toAddrs;
    }

    public void setHpsm_ticket_addr(InternetAddress hpsm_ticket_addr) {
            this.hpsm_ticket_addr = hpsm_ticket_addr;
    }

    public InternetAddress getHpsm_ticket_addr() {
            return hpsm_ticket_addr;
    }

    public void setNotify_from_addr(InternetAddress notify_from_addr) {
            this.notify_from_addr = notify_from_addr;
    }

    public InternetAddress getNotify_from_addr() {
            return notify_from_addr;
    }

    public void setNotify_to_addr(InternetAddress[] notify_to_addr) {
            this.notify_to_addr = notify_to_addr;
    }

    /**
     * Returns the stored array itself, so changes a caller makes to it are seen by later sends.
     */
    public InternetAddress[] getNotify_to_addr() {
            return notify_to_addr;
    }

    public void setSmtp_host(String smtp_host) {
            this.smtp_host = smtp_host;
    }

    public String getSmtp_host() {
            return smtp_host;
    }

    public void setSmtp_port(String smtp_port) {
            this.smtp_port = smtp_port;
    }

    public String getSmtp_port() {
            return smtp_port;
    }

    public void setHpsm_xml_template(String hpsm_xml_template) {
            this.hpsm_xml_template = hpsm_xml_template;
    }

    public String getHpsm_xml_template() {
            return hpsm_xml_template;
    }

	public void setCallerEmail(String callerEmail) {
		this.callerEmail = callerEmail;
	}

	public String getCallerEmail() {
		return callerEmail;
	}

	public void setConfigurationItem(String configurationItem) {
		this.configurationItem = configurationItem;
	}

	public String getConfigurationItem() {
		return configurationItem;
	}

	public void setService(String service) {
		this.service = service;
	}

	public String getService() {
		return service;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getDescription() {
		return description;
	}

	public void setInformation(String information) {
		this.information = information;
	}

	public String getInformation() {
		return information;
	}

	public void setImpact(String impact) {
		this.impact = impact;
	}

	public String getImpact() {
		return impact;
	}

	public void setAssignedToWorkgroup(String assignedToWorkgroup) {
		this.assignedToWorkgroup = assignedToWorkgroup;
	}

	public String getAssignedToWorkgroup() {
		return assignedToWorkgroup;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getCategory() {
		return category;
	}

	public void setSubCategory(String subCategory) {
		this.subCategory = subCategory;
	}

	public String getSubCategory() {
		return subCategory;
	}
}
