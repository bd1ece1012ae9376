package com.evletix.intserv.basic.runtime;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.PropertyResourceBundle;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

/**
 * Reads settings from resource bundles on the classpath, and falls back to .properties files under
 * the root path given by getRootPath().
 */
public class Property {

    
    private static Properties sysProperty = null;
    private static Properties appProperty = null;
    /**
     * Both paths are built once when the class loads, so a changed JNDI entry only takes effect
     * after the class is loaded again.
     */
    private static String strSysPropFilePath = getRootPath() + "/" + "is_sys.properties";
    private static String strAppPropFilePath = getRootPath() + "/" + "is_app.properties";

    private static Hashtable propertyMap = new Hashtable();
    
    public static String getProperty(int intLevel,String key) throws IOException {
        return getProperty(intLevel,key,"");    
    }

    public static String getProperty(int intLevel,String key,String defaultValue) throws IOException { 
        // A level of 0 selects is_sys. Any other value, including negative ones, selects is_app.
        if(intLevel==0) {
            if(sysProperty==null) {
                sysProperty = getPropObjFromBundle("is_sys");
            }
            if(sysProperty==null) {
                sysProperty = getPropObjFromFile(strSysPropFilePath);       
            }
            return sysProperty.getProperty(key, defaultValue);
        } else {
            if(appProperty==null) {
                appProperty = getPropObjFromBundle("is_app");
            }
            if(appProperty==null) {
                appProperty = getPropObjFromFile(strAppPropFilePath);       
            }       
            return appProperty.getProperty(key, defaultValue);
        }

    }   
    
	/**
	 * A missing or unreadable file is only printed, and an empty Properties object is returned.
	 * Every lookup then yields the default value.
	 */
	public static Properties getPropObjFromFile(String filePath) throws IOException {
	    Properties objProp = new Properties();
		
		File file = new File(filePath);
		InputStream inStream = null;
		try {
		    inStream = new FileInputStream(file);
		    //	Load the property file contents into a Properties object
		    
		    objProp.load(inStream);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if(inStream != null){
			    inStream.close();
			}
		}
		
		return objProp;
	}
	
    public static String getProperty(String bundleName, String key) throws IOException { 
        return getProperty(bundleName, key,"");
    }
       
	public static String getProperty(String bundleName, String key, String defaultValue) throws IOException {
	    // The cache is a synchronized Hashtable; concurrent first lookups may each load the
	    // bundle, and the last put stands.
	    Properties prop = (Properties)propertyMap.get(bundleName); 
	    
	    if(prop==null) {
	        prop = getPropObjFromBundle(bundleName);
	        
		    if (prop != null)
		    {
		        propertyMap.put(bundleName,prop);
		    }
	    }
	    
	    
		if (prop == null)
		{
		    prop = getPropObjFromFile(getRootPath() + "/" + bundleName + ".properties");
		    
		    if (prop != null)
		    {
		        propertyMap.put(bundleName,prop);
		    }		    
		}
		
		
		return prop.getProperty(key, defaultValue);
	}
	
    public static Properties getPropObjFromBundle(String bundleName) {
        Properties objProp = new Properties();
        
        // The bundle is looked up with the default locale, so a locale-specific bundle file can
        // override the base one.
        // A missing bundle gives null, so the callers fall back to the file under the root path.
        PropertyResourceBundle bundle;
        try {
            bundle = (PropertyResourceBundle)PropertyResourceBundle.getBundle(bundleName);
        } catch (MissingResourceException e) {
            return null;
        }

        Enumeration enm = bundle.getKeys();
        while (enm.hasMoreElements())
        {
            String key = (String)enm.nextElement();
            String value = bundle.getString(key);
            objProp.setProperty(key, value);
        }
        
        return objProp;
    }
	
    public static String getRootPath(){
        String result = null;
        
        try {
            Context ctx = new InitialContext();
            
            String file = (String)ctx.lookup("java:comp/env/intservConfigFile");
            
            if(file != null && !"".equals(file)) {
                return file;
            }
        } catch (NamingException e) {
            e.printStackTrace();
        }
        
        // With no JNDI entry, the root is cut from the URL of this class file, just before
        // "/com/evletix/" (or before "bin"). For example, "file:/app/classes/com/evletix/..."
        // gives "/app/classes". The cut at 10 assumes a "jar:file:/" prefix.
        result = Property.class.getResource("Property.class").toString();
        int index = result.indexOf("/com/evletix/");
        if(index == -1) {
            index = result.indexOf("bin");
        }
        result = result.substring(0,index);
        if(result.startsWith("jar")){
            result = result.substring(10);
        } else if(result.startsWith("file")) {
            result = result.substring(5);
        }

        return result;
    }

}
