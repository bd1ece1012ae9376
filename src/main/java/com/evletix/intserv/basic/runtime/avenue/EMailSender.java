/*
 * Builds and sends one SMTP mail with a text body and file attachments. Recipients, title, body
 * and attachment paths are held in fields, filled by the setters or by the sendEMail overloads,
 * and the private send reads the SMTP settings from the application-level properties, builds the
 * session and message, and hands it to Transport. Recipients must be set, by setTo or the list
 * form of sendEMail, before the content-only sendEMail runs. Attachments are kept as maps whose
 * FILE_NAME entry holds a file path.
 */
package com.evletix.intserv.basic.runtime.avenue;

import com.evletix.intserv.basic.runtime.Property;
import com.evletix.intserv.basic.util.log.Log;
import com.evletix.intserv.basic.util.log.LogFactory;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.Message;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

public class EMailSender {
    
    /**
     * Shared by all instances; each call passes loggerName, so the output goes under the name
     * given to setLogger.
     */
    private static Log log = LogFactory.getLog(EMailSender.class);
    
    private String loggerName = null;
	private String fromAddr = null;
	private InternetAddress[] toAddress = null;
	private String title = null;
	private String content = null;
    private String contentType = null;
    /**
     * Each entry is a HashMap with a FILE_NAME key holding a file path; send attaches them in list
     * order after the text part.
     */
    private List attachFile = new ArrayList();
	
    /**
     * Level 1 reads the application properties (is_app bundle, then file), and a missing key gives
     * "", so fromAddr can be empty here.
     */
    public EMailSender() throws Exception {
        this.fromAddr = Property.getProperty(1,"MAIL_FROM_ADDR");
    }
    
    public EMailSender(String sFromAddr,String sFromName) {
        this.fromAddr = sFromAddr;
    }
    
    public void setLogger(String name) {
        this.loggerName = name;
    }
    
	public void setFrom(String sFromAddr,String sFromName) {
		fromAddr = sFromAddr;
	}

	/**
	 * A null list keeps the earlier recipients; an AddressException is logged and not rethrown.
	 */
	public void setTo(ArrayList toList) {
	    if(toList == null) {
	        return;
	    }
	    
	    this.toAddress = new InternetAddress[toList.size()];
		try {
		    for(int i = 0; i < toList.size(); i++) {
		        toAddress[i] = new InternetAddress((String)toList.get(i));
		    }
		} catch (AddressException e) {
		    log.error(e,loggerName);
		}
	}
	
	public void setTitle(String title) {
		this.title = title;
	}

	public void setContent(String content) {
		this.content = content;
	}

    public void setContentType(String type) {
        this.contentType = type;
    }	
	
	/**
	 * Only the keys are used, as file paths, and the values are ignored; for example a key
	 * "/tmp/a.pdf" adds one entry with FILE_NAME "/tmp/a.pdf".
	 */
	public void addAttaches(HashMap attachMap) {
	    if(attachMap != null) {
		    String[] fileNames = (String[])attachMap.keySet().toArray(new String[0]);
		    
			for(int i = 0; i < fileNames.length; i++) {
				HashMap attach = new HashMap();
				attach.put("FILE_NAME",fileNames[i]);
				attachFile.add(attach);
			}
	    }
	}
	
	/**
	 * Each address map supplies CUST_EMAIL as the address and CUST_NAME as the display name; each
	 * attachment map must carry FILE_NAME and is copied before it is stored.
	 */
	public void sendEMail(List addressList,String title, String content,List attachList)  throws Exception {
	    this.title = title;
		this.content = content;
		
		log.debug("address size:" + addressList.size(),loggerName);
		// An empty list leaves the recipients from an earlier call in place.
		if(addressList.size() > 0) {
			this.toAddress = new InternetAddress[addressList.size()];
		}
		
		for (int i = 0; i < addressList.size(); i++) {
			HashMap address = (HashMap)addressList.get(i);
			String name = (String)address.get("CUST_NAME");
			String email = (String)address.get("CUST_EMAIL");
			log.debug(email,loggerName);
			
			toAddress[i] = new InternetAddress(email,name);
		}
		
		if(attachList != null) {
			for(int i = 0; i < attachList.size(); i++) {
				attachFile.add(new HashMap((HashMap)attachList.get(i)));
			}
		}		

		try {
			send();
		} catch (Exception e) {
			throw e;
		}
	}
	
	/**
	 * Sends with the recipients and title already held, from setTo and setTitle or an earlier
	 * sendEMail.
	 */
	public void sendEMail(String content,List attachList)  throws Exception {
		this.content = content;
				
		if(attachList != null) {
			for(int i = 0; i < attachList.size(); i++) {
				attachFile.add(new HashMap((HashMap)attachList.get(i)));
			}
		}		

		try {
			send();
		} catch (Exception e) {
			throw e;
		}
	}
	
	private void send()  throws Exception {
		try {
			log.debug("send():enter",loggerName);

			MimeMultipart multipart = new MimeMultipart();
			MimeMessage msg = null;
			Properties props = System.getProperties(); 
			// The SMTP host and port are read again on each send.
			props.put("mail.smtp.host",Property.getProperty(1,"MAIL_SMTP_HOST"));
			props.put("mail.smtp.port",Property.getProperty(1,"MAIL_SMTP_PORT")); 
			Session session = null;
			// Authentication is turned on only for the exact string "true"; the login uses the
			// MAIL_FROM_ADDR and MAIL_FROM_PWD properties rather than the fromAddr field.
			String isMailSmtp = Property.getProperty(1,"MAIL_SMTP_AUTH");
			if ("true".equals(isMailSmtp)) { 
				props.put("mail.smtp.auth", isMailSmtp); 
				SmtpAuthenticator myauth = new SmtpAuthenticator(Property.getProperty(1,"MAIL_FROM_ADDR"),Property.getProperty(1,"MAIL_FROM_PWD")); 
				session = Session.getInstance(props, myauth); 
			} else {
				session = Session.getInstance(props, null);
			}
			session.setDebug(false);
			msg = new MimeMessage(session);

			// The From header uses fromAddr, which can differ from the account used to log in.
			msg.setFrom(new InternetAddress(fromAddr));					
			msg.setRecipients(Message.RecipientType.TO, toAddress);
			msg.setSubject(title);
			
			MimeBodyPart mbp_text = new MimeBodyPart();
			
			// A type such as "text/html; charset=UTF-8" goes through setContent; with none,
			// setText sends the body as plain text.
			if(contentType != null && !"".equals(contentType)) {
			    mbp_text.setContent(content,contentType);
			} else {
			    mbp_text.setText(content);
			}
            //Attach body parts
			multipart.addBodyPart(mbp_text);
			for (int i = 0; i < attachFile.size() ; i++) {
				attachMail(multipart,(String)((HashMap)attachFile.get(i)).get("FILE_NAME"));
			}
			
			msg.setContent(multipart);			
			msg.setSentDate(new Date());

			log.debug("send():send",loggerName);
			
			Transport.send(msg);
			multipart =null;
			log.debug("send():leave",loggerName);
		} catch (Exception e) {
		    log.error(e,loggerName);
			throw e;
		} 

	}
	
	/**
	 * FileDataSource reads the file only when the message is written out, and getName gives the
	 * last part of the path, so "/tmp/a.pdf" is attached as "a.pdf".
	 */
	private void attachMail(Multipart multipart,String fileName)  throws Exception {
		MimeBodyPart mimeBodyPart = new MimeBodyPart(); 
		FileDataSource fds = new FileDataSource(fileName);
		
		mimeBodyPart.setDataHandler(new DataHandler(fds));
		mimeBodyPart.setFileName(fds.getName());
		mimeBodyPart.setHeader("Content-Transfer-Encoding", "base64");
		
		multipart.addBodyPart(mimeBodyPart);
		
		log.debug("attach file " + fds.getName(),loggerName);
	}
}
