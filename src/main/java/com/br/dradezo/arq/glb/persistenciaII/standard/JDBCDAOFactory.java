/*
 * Maps a resource name to a DAO for the JDBC path: drops a leading java:comp/env/ prefix, then
 * reads the database code from characters 5 to 8.
 */
package com.br.dradezo.arq.glb.persistenciaII.standard;

import com.br.dradezo.arq.glb.log.standard.Log;
import com.br.dradezo.arq.glb.util.standard.BusinessException;

class JDBCDAOFactory {

		public DAO createDAO (String jndi) throws BusinessException
		{
			final String CST_METODO = "execute";

			Log log = null;
			log = new Log("glb", JDBCDAOFactory.class);


			String sub;
			// Tratamento da String de conexão

			sub = null;

			if (jndi.length() >= 14){


   			sub = jndi.substring(0, 14);

  			log.setDebug("Substring jndi = " + sub, CST_METODO);

  			if (sub.equals("java:comp/env/")){
  				jndi = jndi.substring(14);
   			log.setDebug("jndi tratado - " + jndi, CST_METODO);

  			}
			}


			// Inicio do processamento;
			String banco = null;

			// For "jdbc/ptgrVendas" this yields "PTGR"; names shorter than 9 characters throw
			// StringIndexOutOfBoundsException.
			banco = jndi.substring(5,9).toUpperCase();

			log.setDebug("Banco - " + banco, CST_METODO);

			if (banco.equals(CatalogoDAO.CST_BANCO_POSTGRE)){
				log.setDebug("Chamando jdbc postgre", CST_METODO);
				// The stripped name is what JDBC_Config later uses to build its property keys.
				return new DAO_POSTGRE(jndi, "JDBC");
			}else{
				log.setError("Jndi não encontrado - " + jndi, CST_METODO);
				throw new BusinessException ("Banco não encontrado");
			}

		}

}
