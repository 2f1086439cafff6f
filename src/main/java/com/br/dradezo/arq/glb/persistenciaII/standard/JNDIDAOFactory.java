/*
 * Same name handling as JDBCDAOFactory, but the PostgreSQL DAO it returns obtains connections by
 * JNDI lookup.
 */
package com.br.dradezo.arq.glb.persistenciaII.standard;

import com.br.dradezo.arq.glb.log.standard.Log;
import com.br.dradezo.arq.glb.util.standard.BusinessException;

public class JNDIDAOFactory {

		public DAO createDAO (String jndi) throws BusinessException
		{
			final String CST_METODO = "execute";

			Log log = null;
			log = new Log("glb", JNDIDAOFactory.class);


			String sub;
			// Tratamento da String de conexão

			sub = null;
			if (jndi.length() >= 14){

  			sub = jndi.substring(0, 14);
  			log.setDebug("Substring jndi = " + sub, CST_METODO);

  			// Exactly 14 characters: "java:comp/env/" is removed, so "java:comp/env/jdbc/ptgrX"
  			// becomes "jdbc/ptgrX".
  			if (sub.equals("java:comp/env/")){
  				jndi = jndi.substring(14);
   			log.setDebug("jndi tratado - " + jndi, CST_METODO);

  			}
			}

			// Incio do processamento;
			String banco = null;

			// Characters 5 to 8 of the stripped name, uppercased, must equal "PTGR"; shorter names
			// throw StringIndexOutOfBoundsException.
			banco = jndi.substring(5,9).toUpperCase();

			log.setDebug("Banco - " + banco, CST_METODO);

			if (banco.equals(CatalogoDAO.CST_BANCO_POSTGRE))
			{
				log.setDebug("Chamando jndi postgre", CST_METODO);
				// Passes the stripped name; DAO_POSTGRE prepends the configured JNDI root before
				// lookup.
				return new DAO_POSTGRE(jndi, "JNDI");

			}else
			{

				log.setError("Jndi não encontrado - " + jndi, CST_METODO);


				throw new BusinessException ("Banco não encontrado");
			}
		}
}
