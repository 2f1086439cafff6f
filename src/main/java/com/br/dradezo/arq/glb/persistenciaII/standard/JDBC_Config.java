/*
 * Loads the JDBC URL, user and password for one resource name from a properties file at a fixed
 * path, once, in the constructor; the getters only return those values.
 */
package com.br.dradezo.arq.glb.persistenciaII.standard;

import com.br.dradezo.arq.glb.log.standard.Log;
import com.br.dradezo.arq.glb.util.standard.BusinessException;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

class JDBC_Config {

	Log log;
	private String url;
	private String user;
	private String password;
private String jndi;




	/**
 * @return Returns the url.
 */
public String getUrl() {
		return this.url;
	}


	/**
 * @return Returns the user.
 */
public String getUser() {
		return this.user;
	}


	/**
 * @return Returns the password.
 */
public String getPassword() {
		return this.password;
	}


public JDBC_Config (String jndi) throws BusinessException{

	this.log = null;
	this.url = null;
	this.user = null;
	this.password = null;

	this.log = new Log("glb", JDBC_Config.class);

	this.jndi = jndi;

	// Runs the file read during construction, so a missing or unreadable file fails the
	// constructor with BusinessException.
	getConfig();

}


 private void getConfig() throws BusinessException {

 	final String CST_METODO = "getConfig";
 	log.setDebug("Metodo iniciado", CST_METODO);

 	try {

	 	String jdbc = null;
	 	String pathFile = "C:/Sistemas/_config/jdbc.properties";

		FileInputStream f = new FileInputStream(pathFile);
		log.setDebug("Criando o file input strean", CST_METODO);
		Properties p = new Properties();
		try {
			p.load(f);
		} finally {
			// Closing in finally releases the file even when load fails.
			f.close();
		}
		log.setDebug("Obtendo o Properties", CST_METODO);

 		log.setDebug("jndi - " + jndi, CST_METODO);
 		jdbc = jndi ;

 		log.setDebug("Obtendo o JDBC - " + jdbc, CST_METODO);
 		// Keys are a prefix plus the name with surrounding spaces trimmed; for "jdbc/ptgrVendas"
 		// the URL comes from "jdbc_jdbc/ptgrVendas". A missing key leaves the field null.
 		this.url = p.getProperty("jdbc_" + jdbc.trim());
 		log.setDebug("url - " + this.url, CST_METODO);
 		this.user = p.getProperty("user_" + jdbc.trim());
 		log.setDebug("user - " + this.user, CST_METODO);
 		this.password = p.getProperty("password_" + jdbc.trim());
 		log.setDebug ("Close file jdbc.properties", CST_METODO);

		}   catch (IOException e){
	 		throw new BusinessException(e) ;
		}

	 }
}
