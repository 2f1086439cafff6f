package com.br.dradezo.arq.glb.persistencia.standard;

import com.br.dradezo.arq.glb.log.standard.Log;
import com.br.dradezo.arq.glb.util.standard.BusinessException;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * Logica de acesso a configurações existentes em arquivo de propriedades para a formação das fabricas para os
 * acesso aos bancos de dados ( JDBC e JNDI (DataSource)).
 *
 */
public class JNDI_Config
{
	/* Acesso a funcionalidades de log da classe */
	Log log;	
	/**
	 * Filled from the "raiz" property; stays null when that key is absent from the file.
	 */
	private String raizJNDI;		// Raiz do dataSource onde está localizado os bancos de dados.

	/**
	* Contrutor da classe, responsavel por carregar a configuração.
	* @throws BusinessException  Trata erros ocorridos ao ler o arquivo de configuração.
	*/
	public JNDI_Config() throws BusinessException
	{
		super();
		log = new Log("glb", JNDI_Config.class);
		
		// The file is read once per instance, in the constructor; a read failure makes
		// construction itself throw BusinessException.
		this.getConfig();		
	}//construtor



	/**
	* Le o arquivo de propriedades para obter as configuraçõs do ambiente onde
	* a aplicação esta.
	*
	* @exception  BusinessException Trata erros ocorridos ao ler o arquivo de configuração.
	*/
	private void getConfig() throws BusinessException
	{
		//1 - Declaração de variaveis---------------------------------------------------------------------		
		String CST_METODO="getConfig";
		log.setInfo("Metodo iniciado", CST_METODO);		
		
		//2 - Verificando qual é o arquivo do jndi::::::::::::::::::::::
		try{
			//Criando o file input stream
			String pathFile = "C:/Sistemas/_config/jndi.properties";
			
			// Fixed absolute path. A missing or unreadable file raises IOException, which is
			// rethrown as BusinessException.
			FileInputStream fis = new FileInputStream(pathFile);
			log.setDebug("Criando o file input strean", CST_METODO);
			
			//Criando o Propertios
			Properties props = new Properties();	

			//Setando o propertie atravez do file input stream
			try {
				props.load(fis);
			} finally {
				fis.close();
			}
			log.setDebug("Obtendo o Properties", CST_METODO);
			
			//Obter a raiz do arquivo
			raizJNDI= props.getProperty("raiz");
			log.setDebug((new StringBuffer().append("Raiz JNDI - ").append(raizJNDI).toString()), CST_METODO);
		}//try
		catch(IOException e){
			throw new BusinessException(e);
		}//catch
	}//getConfig

	public String getRaizJNDI()
	{
		// Returns null when the properties file has no "raiz" entry.
		return raizJNDI;
	}

}//class
