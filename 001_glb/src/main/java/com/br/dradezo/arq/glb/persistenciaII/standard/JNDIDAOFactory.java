package com.br.dradezo.arq.glb.persistenciaII.standard;

import com.br.dradezo.arq.glb.log.standard.Log;
import com.br.dradezo.arq.glb.util.standard.BusinessException;

/**
 * JNDIDAO instanciando o DAO correto para a aplicação de acordo com o JNDI
 * passado para o método cretaeDAO;
 */
public class JNDIDAOFactory {

	/**
	 * Método que verifica o JNDI enviado pegando o banco e instanciando o DAO
	 * correto para a aplicação
	 *
	 * @param jndi
	 * @return DAO
	 * @throws BusinessException
	 */

	public DAO createDAO(String jndi) throws BusinessException {

		final String CST_METODO = "execute";

		Log log = new Log("glb", JNDIDAOFactory.class);
		String banco = null;
		banco = jndi.substring(19, 23).toUpperCase();

		if (banco.equals("PTGR")) {

			log.setDebug("Chamando jndi postgre", CST_METODO);
			return new DAO_POSTGRE(jndi, "JNDI");
		}

		log.setError("Jndi não encontrado - " + jndi, CST_METODO);
		throw new BusinessException("Banco não encontrado");

	}

}
