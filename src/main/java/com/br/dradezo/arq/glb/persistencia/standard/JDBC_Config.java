/*
 * Loads connection settings from a properties file at a fixed absolute path, reading it again each
 * time an instance is built. The no-argument constructor reads only the credential setting. The
 * constructor that takes a name reads the url, user and password keyed by that name. Getters for
 * values the chosen constructor did not load return null.
 */
package com.br.dradezo.arq.glb.persistencia.standard;

import com.br.dradezo.arq.glb.log.standard.Log;
import com.br.dradezo.arq.glb.util.standard.BusinessException;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

class JDBC_Config 
{
	Log log = null;

	private String url = null;
	private String user = null;
	private String password = null;
	private String usoCredencial = null;
	private String jndi;
	private Properties p = null;
	
	public JDBC_Config() throws BusinessException 
	{
		log = new Log("glb", JDBC_Config.class); 

		getConfig();
		getCredencial();
	}
	
	public JDBC_Config(String jndi) throws BusinessException 
	{
		log = new Log("glb", JDBC_Config.class); 
		this.jndi = jndi;
		getConfig();
		getJdbc();
	}

	private void getConfig() throws BusinessException 
	{
		final String CST_METODO = "getConfig";
		log.setDebug("Metodo iniciado", CST_METODO);
		
		 try 
		 {
    		 String pathFile = "C:/Sistemas/_config/jdbc.properties";
	    	 
	    	 FileInputStream f = new FileInputStream(pathFile); 
	    	 
	    	 log.setDebug("Criando o file input strean", CST_METODO);

	    	 p = new Properties(); 	    	 
	    	 try {
	    		 p.load (f);
	    	 } finally {
	    		 // Closes the stream even when load fails.
	    		 f.close();
	    	 }
	    	 
	    	 log.setDebug("Obtendo o Properties", CST_METODO);
	    	 
	    	 log.setDebug("Fechando o file input strean", CST_METODO);
		 } 
	     catch (IOException e) 
	     {
	    	 // A missing or unreadable file, like any other IOException, reaches callers as
	    	 // BusinessException.
	    	 throw new BusinessException(e);
	     }
	}
	
	private void getJdbc() 
	{
		final String CST_METODO = "getJdbc";
		log.setDebug("Metodo iniciado", CST_METODO);

		String jdbc = null; 
		log.setDebug(new StringBuffer("jndi - ").append(this.jndi).toString(), CST_METODO);

		jdbc = this.jndi;
		log.setDebug(new StringBuffer("Obtendo o JDBC - ").append(jdbc).toString(), CST_METODO);

		
	    // The name is trimmed into key suffixes, so " msqlVendas " reads jdbc_msqlVendas,
	    // user_msqlVendas and password_msqlVendas; absent keys leave null.
	    this.url = p.getProperty("jdbc_" + jdbc.trim());
	    log.setDebug(new StringBuffer("url - ").append(this.url).toString(), CST_METODO);

	    this.user = p.getProperty("user_" + jdbc.trim());
	    log.setDebug(new StringBuffer("user - ").append(this.user).toString(), CST_METODO);

	    this.password = p.getProperty("password_" + jdbc.trim());
	}
	
	private void getCredencial() 
	{
		final String CST_METODO = "getcredencial";
		log.setDebug("Metodo iniciado", CST_METODO);

		this.usoCredencial = p.getProperty("usocredencial");
	    log.setDebug(new StringBuffer("usocredencial do properties - ").append(this.usoCredencial).toString(), CST_METODO);
	  
	    // A missing usocredencial entry defaults to "1".
	    if (this.usoCredencial == null)
	    {
	    	log.setDebug("CONFIGURAÇÃO PARA A CREDENCIAL INEXISTENTE", CST_METODO);
	    	this.usoCredencial = "1"; 
	    }
	    
	    // Any value other than "0" or "1", such as "2" or "yes", is also replaced by "1".
	    if (!this.usoCredencial.equals("0") && !this.usoCredencial.equals("1"))
	    {
	    	log.setDebug("Incorreta configuração para a credencial. Atribuido o valor 1", CST_METODO);
	    	this.usoCredencial = "1"; 
	    }
	    else
	    {
	    	log.setDebug("Configuração para a credencial correta", CST_METODO);
	    }
	}

	public String getPassword() 
	{
		return password;
	}
	
	public String getUrl() 
	{
		return url;
	}

	public String getUser() 
	{
		return user;
	}

	public String getUsoCredencial() 
	{
		return usoCredencial;
	}
}
