/*
 * Loads app settings from a .properties file in the Android assets into one shared instance:
 * getInstance creates it with the first Context it is given, parsingConfig reads the file and
 * fills the fields, and the getters then hand the values out. Until a parse runs, the fields hold
 * Java defaults (0, false, null). Setters change only the in-memory values, never the file. Any
 * exception during a parse is printed and ends it, so fields set before the failing key keep their
 * new values and later ones keep their old ones.
 */
package com.base.library.config;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * 解析配置文件
 */
public class ConfigRead {
	private ConfigRead() {}
	private ConfigRead(Context context) {
		this.mContext = context;
	}
	//APP端学生ID
	private int sellid;
	//文件超时
	private int timeoutFile;
	//数据超时
	private int timeoutData;
	//服务器地址
	private String address;
	//端口号
	private int port;
	//ip
	private String ip;
	//是否调试状态
	private boolean debug;
	//后台状态
	private boolean platformBug;
	//后台服务器地址
	private String platformAddress;
	
	//数据库名称
	private String databaseName;
	//数据库版本号
	private int databaseVersion;
	
	//bean类路径
	private String beanPackageName;
	
	/**
	 * Classes named by database-class.N keys, rebuilt as a new list on every parse; null until the
	 * first parse.
	 */
	private List<Class<?>> databaseClass;
	
	private boolean isSendJson;
	
	private String protocolVersion;

	/**
	 * Properties from the last parsed file, replaced on each parsingConfig(String) call.
	 */
	private Properties properties;
	private static ConfigRead read = null;
	private Context mContext;
	
	/**
	 * Synchronized so two threads cannot create two instances; the Context passed on the first
	 * call is kept and later ones are ignored.
	 */
	public static synchronized ConfigRead getInstance(Context context){
		if(read == null){
			read = new ConfigRead(context);
		}
		return read;
	}
	/**
	 * 解析assets中的第一个.properties文件
	 */
	public void parsingConfig(){
		try {
			// Names come from the assets root only; the first one ending in ".properties" in the
			// order list returns is parsed and the rest are skipped. If none matches, nothing
			// changes.
			String[] fileList = mContext.getAssets().list("");
			for(String s : fileList){
				if(s.endsWith(".properties")){
					parsingConfig(s);
					break;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public void parsingConfig(String name){
		properties = new Properties();
		try {
			try (InputStream in = mContext.getAssets().open(name)) {
				properties.load(in);
			}
			// Values are seconds turned into milliseconds, e.g. timeout-file=30 gives 30000; a
			// missing key gives 100000.
			timeoutFile = Integer.valueOf(properties.getProperty("timeout-file", "100")) * 1000;
			timeoutData = Integer.valueOf(properties.getProperty("timeout-data", "100")) * 1000;
			sellid = Integer.valueOf(properties.getProperty("sellid","0"));
			address = properties.getProperty("address", "127.0.0.1:8080");
			port = Integer.valueOf(address.split(":")[1]);
			ip = address.split(":")[0];
			debug = Boolean.valueOf(properties.getProperty("debug", "false"));
			platformBug = Boolean.valueOf(properties.getProperty("platform-bug", "false"));
			platformAddress = properties.getProperty("platform-address", "false");
			databaseName = properties.getProperty("database-name", "qtspp");
			databaseVersion = Integer.valueOf(properties.getProperty("database-version", "1"));
			beanPackageName = properties.getProperty("database-class-package");
			isSendJson = Boolean.valueOf(properties.getProperty("isSendJson", "true"));
			protocolVersion = properties.getProperty("protocolVersion", "1.0");
			int profix = 1;
			databaseClass = new ArrayList<Class<?>>();
			// Reads database-class.1, database-class.2, and so on until a key is missing or empty,
			// so with keys 1 and 3 set and 2 missing only key 1 is read.
			while(true){
				String temp = properties.getProperty("database-class." + profix, "");
				if("".equals(temp)){
					break;
				}
				parsingDataClassList(temp);
				profix++;
				// Caps the scan at keys 1 to 99.
				if(profix >= 100){
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Each value is a comma list of simple names joined to database-class-package, so "User,Order"
	 * with package "a.b" loads a.b.User and a.b.Order; a class that cannot be found throws and
	 * ends the whole parse, keeping classes already added.
	 */
	private void parsingDataClassList(String classList) throws ClassNotFoundException{
		if(!"".equals(classList)){
			String[] temp = classList.split(",");
				for(String class1 : temp){
				databaseClass.add(Class.forName(beanPackageName + "." + class1));
			}
		}
	}

	public int getSellid() {
		return sellid;
	}
	public void setSellid(int sellid) {
		this.sellid = sellid;
	}
	public String getProtocolVersion() {
		return protocolVersion;
	}
	public void setProtocolVersion(String protocolVersion) {
		this.protocolVersion = protocolVersion;
	}
	public boolean isSendJson() {
		return isSendJson;
	}
	public void setSendJson(boolean isSendJson) {
		this.isSendJson = isSendJson;
	}
	public String getBeanPackageName() {
		return beanPackageName;
	}
	public void setBeanPackageName(String beanPackageName) {
		this.beanPackageName = beanPackageName;
	}
	public int getTimeoutFile() {
		return timeoutFile;
	}
	/**
	 * Takes milliseconds, matching what parsingConfig stores.
	 */
	public void setTimeoutFine(int timeoutFind) {
		this.timeoutFile = timeoutFind;
	}
	public int getTimeoutData() {
		return timeoutData;
	}
	public void setTimeoutData(int timeoutData) {
		this.timeoutData = timeoutData;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public boolean isDebug() {
		return debug;
	}
	public void setDebug(boolean debug) {
		this.debug = debug;
	}
	public boolean isPlatformBug() {
		return platformBug;
	}
	public void setPlatformBug(boolean platformBug) {
		this.platformBug = platformBug;
	}
	public String getPlatformAddress() {
		return platformAddress;
	}
	public void setPlatformAddress(String platformAddress) {
		this.platformAddress = platformAddress;
	}
	public String getDatabaseName() {
		return databaseName;
	}
	public void setDatabaseName(String databaseName) {
		this.databaseName = databaseName;
	}
	public int getDatabaseVersion() {
		return databaseVersion;
	}
	public void setDatabaseVersion(int databaseVersion) {
		this.databaseVersion = databaseVersion;
	}
	public List<Class<?>> getDatabaseClass() {
		return databaseClass;
	}
	public void setDatabaseClass(List<Class<?>> databaseClass) {
		this.databaseClass = databaseClass;
	}
	public int getPort() {
		return port;
	}
	public void setPort(int port) {
		this.port = port;
	}
	public String getIp() {
		return ip;
	}
	public void setIp(String ip) {
		this.ip = ip;
	}
	@Override
	public String toString() {
		return "ConfigRead [timeoutFine=" + timeoutFile + ", timeoutData=" + timeoutData + ", address=" + address +
				", debug=" + debug + ", platformBug=" + platformBug + ", platformAddress=" + platformAddress +
				", databaseName=" + databaseName + ", databaseVersion=" + databaseVersion +
				", beanPackageName=" + beanPackageName + ", databaseClass=" + databaseClass + "]";
	}
}
