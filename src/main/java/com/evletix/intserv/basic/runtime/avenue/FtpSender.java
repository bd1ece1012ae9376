/*
 * Uploads a stream or a text to an FTP server picked by name from the FTP entries in ftp.xml. The
 * constructor copies host, port, credentials, base path and transfer type from the matching entry.
 * Each upload opens a new connection, logs in, sets the transfer type, changes into the target
 * directory (creating missing levels), puts the file and quits in the finally block. The ftp field
 * holds the connection only during an upload, and isExist and chdirForce work on it.
 */
package com.evletix.intserv.basic.runtime.avenue;

import com.evletix.intserv.basic.util.FileTools;
import com.evletix.intserv.basic.util.Tools;
import com.evletix.intserv.basic.util.XMLTools;
import com.evletix.intserv.basic.util.log.Log;
import com.evletix.intserv.basic.util.log.LogFactory;
import com.enterprisedt.net.ftp.FTPClient;
import com.enterprisedt.net.ftp.FTPTransferType;

import java.io.InputStream;
import java.io.ByteArrayInputStream;
import java.util.List;

import org.dom4j.Element;

public class FtpSender {
    private static Log log = LogFactory.getLog(FtpSender.class);
    
    /**
     * transferType stays 0 when TRANSFER_TYPE is neither ASCII nor BINARY, and then no type is set
     * on the connection.
     */
    public static final int ASCII = 1;
    public static final int BINARY = 2;
    
    private String host = null;
    private int port = 21;
    
    private String userName = null;
    private String password = null;
    
    /**
     * Base for relative target paths; once set from PATH it always ends with "/".
     */
    private String initPath = "/";
    private String fileSeparator = "/";
    
    private int transferType = 0;
    
    FTPClient ftp = null;
    
    /**
     * The loop does not stop at a match, so with duplicate NAME entries the last one wins; with no
     * match host stays null.
     */
    public FtpSender(String ftpName) throws Exception {
        Element config = XMLTools.ElementRoot(FileTools.toString("ftp.xml",null));        
        List list = config.elements("FTP");
        Element ftp = null;
        for(int i = 0; i < list.size(); i++) {
            ftp = (Element)list.get(i);
            if (ftpName.equals(ftp.elementTextTrim("NAME"))) {
                host = ftp.elementTextTrim("HOST");

                if(ftp.elementTextTrim("PORT") != null && !"".equals(ftp.elementTextTrim("PORT"))) {
                    // A non-numeric PORT makes parseInt throw out of the constructor.
                    port = Integer.parseInt(ftp.elementTextTrim("PORT"));
                }
                
                userName = ftp.elementTextTrim("USERNAME");
                password = ftp.elementTextTrim("PASSWORD");

                if(ftp.elementTextTrim("PATH") != null && !"".equals(ftp.elementTextTrim("PATH"))) {
                    initPath = ftp.elementTextTrim("PATH");
                    if(!initPath.endsWith("/")) {
                        initPath += "/";
                    }
                }

                if("ASCII".equals(ftp.elementTextTrim("TRANSFER_TYPE"))) {
                    transferType = ASCII;
                } else if ("BINARY".equals(ftp.elementTextTrim("TRANSFER_TYPE"))) {
                    transferType = BINARY;
                }

            }
        }
    }
    
    public void upload(InputStream inStream,String fileName,String filePath) throws Exception {
        try {
        	log.info("start ftp://" + this.host + ":" + this.port);
        	
        	
            ftp = new FTPClient(host,port);
            
        	ftp.login(userName,password);
        	
        	switch(transferType) {
	        	case ASCII:
	        		ftp.setType(FTPTransferType.ASCII);
	        		break;
	        	case BINARY:
	        		ftp.setType(FTPTransferType.BINARY);
	        		break;
	        	default:		
        	}
        	String path = chdirForce(filePath);
        	log.info("ftp chdir " + path);
        	
            // path always ends with "/", so "/out/" and "a.txt" give "/out/a.txt".
            ftp.put(inStream,path + fileName);
            
            log.info("ftp upload " + fileName);
        } finally {
        	// Errors from quit are swallowed so that an error from the upload itself is the one
        	// thrown.
        	try {
	        	if(ftp != null) {
	        		ftp.quit();
	        	}
        	} catch(Exception e) {        		
        	}
        	ftp = null;
        }
    }
    
    public void upload(String inText,String fileName,String filePath) throws Exception {
    	// The text is sent as its UTF-8 bytes.
    	InputStream inStream = new ByteArrayInputStream(inText.getBytes("UTF-8"));
    	
    	upload(inStream,fileName,filePath);
    }
    
	/**
	 * A successful chdir leaves the connection in that directory, which chdirForce relies on.
	 */
	private boolean isExist(String path) {
		try{
			ftp.chdir(path);
			return true;
		}catch(Exception e){
			return false;
		}
	}

	/**
	 * A null or empty path means initPath, a relative one is appended to it, and an absolute one
	 * is used as is; with initPath "/data/", "in/2" gives "/data/in/2".
	 */
	private String chdirForce(String filePath) throws Exception {
		String path = null;
		
		if(filePath == null || "".equals(filePath) ){
			path = initPath;
		} else if(!filePath.startsWith("/")) {
			path = initPath + filePath;
		} else {
			path = filePath;
		}
		
		try{
			if (!isExist(path)) {
				String[] subPath = Tools.splitStrings(path,fileSeparator);
				// Starts at the root and walks down: an existing level is entered by isExist
				// itself, and a missing one is made and then entered.
				ftp.chdir(fileSeparator);

				// walk down from the root, creating each missing directory level
				for(int i = 1;i < subPath.length; i++){
					if(!isExist(subPath[i])){
						ftp.mkdir(subPath[i]);
						ftp.chdir(subPath[i]);
					}
				}
			} else {
				ftp.chdir(path);
			}
		} catch(Exception e){
			throw e;
		}

		// The trailing "/" lets the caller append the file name directly.
		if(!path.endsWith("/")) {
			path += "/";
		}

		return path;
	}
}
