/*
 * Sends a text message through TPSmsMessages, one send per recipient. Login name, password and
 * sender id are loaded once from the system-level properties when the class loads, while the org
 * id is read for each instance and may be replaced by setVendor. Each sendMsg overload fills
 * recipients, content and message id or ids, then calls send, which passes the channel, branch and
 * service set by setVendor, so setVendor should run first.
 */
package com.evletix.intserv.basic.runtime.avenue;

import com.evletix.intserv.basic.runtime.Property;
import com.evletix.intserv.basic.util.log.Log;
import com.evletix.intserv.basic.util.log.LogFactory;
import com.evletix.sms.net.rmi.TPSmsMessages;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

public class MessageSender {
    
    private static Log log = LogFactory.getLog(MessageSender.class);
    /**
     * Shared by all instances; if loading fails the error is logged and the values stay null.
     */
    private static String userName = null;
	private static String password = null;
	private static String fromId = null;

    
	private String orgId = null;
	private String channelId = null;
	private String branchId = null;
	private String serviceId = null;
	private String[] toAddress = null;
    private String msgId = null;
    private String[] msgIds = null;
	private String content = null;
    	
    static {
        try {
        	userName = Property.getProperty(0,"SMS_USERNAME","");
        	password = Property.getProperty(0,"SMS_PASSWORD","");
        	fromId = Property.getProperty(0,"SMS_FROM_ID","");
        } catch (Exception e) {
        	log.error("init property failed!",e);
        }
    }

    public MessageSender() throws IOException {
        orgId = Property.getProperty(0,"SMS_ORG_ID","");
    }
    
    /**
     * For the four listed channels the org id becomes ORG_TPRS; other channels keep the one from
     * the constructor. organId is used as the branch id.
     */
    public void setVendor(String channel,String service,String organId) {
        channelId = channel;
        
        if("CHANNEL_GX".equals(channel)
                || "CHANNEL_YB".equals(channel)
		        || "CHANNEL_DY".equals(channel)
		        || "CHANNEL_XQ".equals(channel)
		        ) {
            orgId = "ORG_TPRS";
        }
        
        branchId = organId;
        serviceId = service;
    }
    
	public void sendMsg(List addressList,String content) throws Exception {
		this.content = content;
		this.msgId = null;
				
		log.debug("address size:" + addressList.size());
		// An empty list gives empty arrays, so nothing is sent to the previous recipients.
		this.toAddress = new String[addressList.size()];
		this.msgIds = new String[addressList.size()];
		
		for (int i = 0; i < addressList.size(); i++) {
			HashMap address = (HashMap)addressList.get(i);
			String mp = (String)address.get("CUST_MP");
			// Sets a per-recipient SEND_ID; msgId is cleared above, so these ids are used.
			String id = (String)address.get("SEND_ID");
			log.debug(mp);
			
			toAddress[i] = mp;
			msgIds[i] = id;			
		}

		send();
	}
	
	/**
	 * One id is used for every recipient in the list.
	 */
	public void sendMsg(List addressList,String content, String id) throws Exception {
		this.content = content;
		this.msgId = id;
		this.msgIds = null;
				
		log.debug("address size:" + addressList.size());
		this.toAddress = new String[addressList.size()];
		
		for (int i = 0; i < addressList.size(); i++) {
			HashMap address = (HashMap)addressList.get(i);
			String mp = (String)address.get("CUST_MP");
			log.debug(mp);
			
			toAddress[i] = mp;
		}

		send();
	}
	
	public void sendMsg(String[] toList,String content,String id) throws Exception {
		this.toAddress = toList;
		this.content = content;
		msgId = id;
		msgIds = null;
		
		send();
	}
	
	public void sendMsg(String mp,String content,String id) throws Exception {
		this.toAddress = new String[]{mp};
		this.content = content;
		msgId = id;
		msgIds = null;
	
		send();
	}
	
	private void send()  throws Exception {
		try {
			// Null or empty content returns without sending and without an error.
			if(content == null || "".equals(content)) {
				return;
			}
			TPSmsMessages msgs = new TPSmsMessages();
			
			msgs.setUsername(userName);
			msgs.setPassword(password);
			msgs.setFromID(fromId);
			msgs.setOrgID(orgId);

			msgs.setChannelID(channelId);
			msgs.setBranchID(branchId);
			msgs.setServiceID(serviceId);
			
			log.info("message vendor:" + channelId + "/" + branchId + "/" + serviceId);
			// Sets the shared id once; the loop below can replace it for each recipient.
			msgs.setIIP_ID(msgId);
			msgs.setLengthSMFLag("0");
		
			for ( int i=0; i<toAddress.length;i++) {
				
				
				msgs.setReceiver(toAddress[i]);
				msgs.setContents(content); 
				// Only the list send without an id sets per-recipient ids; each recipient then gets
				// its own id at the same index.
				if(msgId == null && msgIds != null) {
					msgs.setIIP_ID(msgIds[i]);
				}
				// An exception stops the loop after the earlier recipients have already been sent
				// to, and is logged and rethrown.
				msgs.send();
				
				log.info("send to " + toAddress[i] + " message: " + content);

			}
			
			
		} catch (Exception e) {
		    log.error("send message failed.",e);
			throw e;
		} 

	}
	
}
