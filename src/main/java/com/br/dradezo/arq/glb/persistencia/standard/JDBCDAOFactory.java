/*
 * Picks a database-specific DAO from a data-source name after a credential check. The name loses
 * an optional "java:comp/env/" prefix, and its characters at positions 5 to 8 choose SQL Server,
 * Oracle or PostgreSQL. Every DAO built here uses "JDBC" mode, so connections come from the
 * properties file and not from a JNDI lookup.
 */
package com.br.dradezo.arq.glb.persistencia.standard;

import com.br.dradezo.arq.glb.log.standard.Log;
import com.br.dradezo.arq.glb.util.standard.BusinessException;

class JDBCDAOFactory implements DAOFactory
{
	public JDBCDAOFactory()
	{
	}

	public DAO createDAO(String modulo, String jndi, String funcionalidade, Object credencial) throws BusinessException
	{
		final String CST_METODO = "createDAO";
		Log log; 
	    log = new Log("glb", JDBCDAOFactory.class); 
	    log.setInfo("Metodo iniciado", CST_METODO);
		
		String sub = null;

	    // Reads the properties file on every call to get the credential setting, which is
	    // normalized to "0" or "1".
	    JDBC_Config jdbcConf = new JDBC_Config();
	    ValidaCrecencial.valida(credencial, funcionalidade, jdbcConf.getUsoCredencial());
		
		log.setDebug(new StringBuffer("JNDI recebdo pelo programa - ").append(jndi).toString(), CST_METODO);

		// "java:comp/env/" is 14 characters long, so only names at least that long can carry the
		// prefix.
		if (jndi.length() >= 14)
		{
			sub = jndi.substring(0, 14); 
			log.setDebug(new StringBuffer("Substring jndi = ").append(sub).toString(), CST_METODO);
			
			if (sub.equals("java:comp/env/"))
			{
				jndi = jndi.substring(14);
				log.setDebug(new StringBuffer("jndi tratado - ").append(jndi).toString(), CST_METODO);
			}	
		}
		
		String banco = null;
		
		// "jdbc/msqlVendas" gives "msql", upper-cased to "MSQL", which selects SQL Server. After
		// stripping, the name needs at least 9 characters or substring throws
		// StringIndexOutOfBoundsException.
		banco = jndi.substring(5, 9).toUpperCase();
		log.setDebug(new StringBuffer("MODULO - ").append(modulo).append(" Banco de dados - ").append(banco).toString(), CST_METODO);

		if (banco.equals("MSQL"))
		{
			log.setDebug(new StringBuffer("MODULO - ").append(modulo).append(" Chamando jdbc sqlserver").toString(), CST_METODO);
			return (new DAO_SQLSERVER(jndi, "JDBC", modulo));
		}
		else if (banco.equals("ORAC"))
		{
			log.setDebug(new StringBuffer("MODULO - ").append(modulo).append(" Chamando jdbc oracle").toString(), CST_METODO);
			return (new DAO_ORACLE(jndi, "JDBC", modulo));
		}
		else if (banco.equals("PTGR"))
		{
			log.setDebug(new StringBuffer("MODULO - ").append(modulo).append(" Chamando jdbc postgre").toString(), CST_METODO);
			return (new DAO_POSTGRE(jndi, "JDBC", modulo));
		}
		else
		{
			log.setDebug(new StringBuffer("MODULO - ").append(modulo).append(" Banco desconhecido ou o nome jdbc fora do padrão").toString(), banco);
			// Callers receive null when the code matches none of the three databases.
			return null;
		}
	}
}
