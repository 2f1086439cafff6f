package com.br.dradezo.arq.glb.persistencia.standard;

import com.br.dradezo.arq.glb.log.standard.Log;
import com.br.dradezo.arq.glb.util.standard.BusinessException;

/**
 * Picks the DAO implementation from a four-letter database code embedded in the JNDI name and
 * validates the credential before building anything.
 */
class JNDIDAOFactory implements DAOFactory
{
		
	/**
	 * Fabrica que cria uma instância de objeto que implementa DAO, utilizando o JNDI(DataSource) informado. 
	 * O banco de dados JNDI é selecionado pelo nome JNDI(DataSource) ou seja, 
	 * o parâmetro do DAO_TIPO_JNDI tem que ter o formato do padrão JNDI de fábricas.
	 */
	public JNDIDAOFactory()
	{              
		super();
	}//construtor

	public DAO createDAO(String modulo, String jndi, String funcionalidade, Object credencial) throws BusinessException
	{
//		1 - Declaração de variaveis------------------------------------------------------------------------------------
		String CST_METODO="createDAO";
		Log log = new Log("glb", JNDIDAOFactory.class);
		log.setInfo("Metodo iniciado", CST_METODO);	
		String banco = null;
		
		
// 		2 - Validaçao da credencial parametrizada-----------------------------------------------------------------------		
 		String usoCredencial	= "1";
		// Validation always runs with usoCredencial "1", so a rejected credential throws here and
		// no DAO is created.
		ValidaCrecencial.valida(credencial, funcionalidade, usoCredencial);		
		  
  		//3 Verificando o banco de dados-----------------------------
  		log.setDebug("JNDI recebdo pelo programa - "+jndi, CST_METODO);  		
  		String sub = null;
  		// "java:comp/env/" is exactly 14 characters; names without that prefix are used unchanged.
  		if ( jndi.length() >= 14 ){
  			sub = jndi.substring(0,14);
  			log.setDebug("Substring jndi = "+sub, CST_METODO);
  			if ( sub.equals("java:comp/env/") ){
  				jndi = jndi.substring(14);
  				log.setDebug("jndi tratado - "+jndi, CST_METODO);
  			}//if
  		}//if  		

		// O tipo de banco vem dos caracteres 5 a 8 do nome JNDI
		banco = jndi.substring(5,9).toUpperCase();

		log.setDebug("MODULO - "+modulo+" Banco de dados - "+banco, CST_METODO);
		
		// Example: "java:comp/env/jdbc/MSQLvendas" becomes "jdbc/MSQLvendas", and characters 5 to
		// 8 give "MSQL".
		if(banco.equals("MSQL")){
			log.setDebug("MODULO - "+modulo+" Chamando jndi sqlserver ", CST_METODO);
			return new DAO_SQLSERVER(jndi, "JNDI", modulo);
		}//if
		else if(banco.equals("ORAC")){
			log.setDebug("MODULO - "+modulo+" Chamando jndi oracle ", CST_METODO);
			return new DAO_ORACLE(jndi, "JNDI", modulo);
		}//else if
		else if(banco.equals("PTGR")){
			log.setDebug("MODULO - "+modulo+" Chamando jndi postgre", CST_METODO);
			return new DAO_POSTGRE(jndi, "JNDI", modulo);
		}//else if
		else {
			log.setDebug("MODULO - "+modulo+" Banco desconhecido ou o nome jdbc fora do padrão", banco);
			// An unknown code returns null instead of throwing, so callers get no DAO.
			return null;
		}//else
	}//createDAO
}//JNDIDAOFactory
