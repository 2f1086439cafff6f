/*
 * Reads the JNDI root prefix from the "raiz" key of a properties file at a fixed path when
 * constructed; DAO_POSTGRE prepends it to resource names.
 */
package com.br.dradezo.arq.glb.persistenciaII.standard;

import com.br.dradezo.arq.glb.log.standard.Log;
import com.br.dradezo.arq.glb.util.standard.BusinessException;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

public class JNDI_Config {

Log log;

private String raizJNDI;

	/**
 * @return Returns the raizJNDI.
 */
public String getRaizJNDI() {
		return this.raizJNDI;
	}


public JNDI_Config () throws BusinessException{

	log = new Log("glb", JNDI_Config.class);
	// Each new instance re-reads the file, once per JNDI connection.
	getConfig();

}
	 private void getConfig() throws BusinessException {


 	final String CST_METODO = "getConfig";
 	log.setInfo("Metodo iniciado", CST_METODO);

 	try {

	 	String pathFile = "C:/Sistemas/_config/jndi.properties";

		FileInputStream f = new FileInputStream(pathFile);
		log.setDebug("Criando o file input strean", CST_METODO);
		Properties p = new Properties();
		try {
			p.load(f);
		} finally {
			f.close();
		}
		log.setDebug("Obtendo o Properties", CST_METODO);
		// A missing key leaves raizJNDI null.
		this.raizJNDI = p.getProperty("raiz");
		log.setDebug("Raiz JNDI - " + this.raizJNDI , CST_METODO);

		}   catch (IOException e){
	 		// Covers a missing file too, since FileNotFoundException is an IOException.
	 		throw new BusinessException(e) ;
		}

	 }
}
