package com.br.dradezo.arq.glb.persistencia.standard;

import com.br.dradezo.arq.glb.util.standard.BusinessException;

/**
 * Esta classe será uma abstract factory que deverá atuar como sendo uma
 * fábrica de DAO's, que retornará Daos da versão do Oracle, ou SQLServer ou
 * Postgree
 */
public interface DAOFactory {

	/**
	 * In DAO_ORACLE, jndi names the data source for JNDI or the configuration entry for JDBC.
	 */
	public abstract DAO createDAO(String jndi, String tipoConect, String modulo, Object credencial) throws BusinessException;
}
